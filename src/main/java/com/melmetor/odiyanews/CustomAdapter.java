/*
 * Supplies a list with one row per drawable id in the given array, each row an ImageView showing
 * that drawable. Row count, item and id all come from the same array index, so the array's length
 * and order fix what the list shows; the array is held as passed, not copied.
 */
package com.melmetor.odiyanews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One row per drawable id, each showing that paper's logo.
 */
public class CustomAdapter extends BaseAdapter {
    private final Context context;
    private final int[] logoIds;

    /**
     * The context is used only to build new row views; logoIds must be non-null, and an empty
     * array gives an empty list.
     */
    public CustomAdapter(Context context, int[] logoIds) {
        this.context = context;
        this.logoIds = logoIds;
    }

    @Override
    public int getCount() {
        return logoIds.length;
    }

    @Override
    public Object getItem(int position) {
        return logoIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when it is an ImageView and only swaps its image, so scrolling
        // builds no new view for rows that come back.
        ImageView logo = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        logo.setImageResource(logoIds[position]);
        return logo;
    }
}
