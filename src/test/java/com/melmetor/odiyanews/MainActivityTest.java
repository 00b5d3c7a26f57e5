/*
 * Robolectric tests that drive MainActivity through its real views and read back the intents it
 * starts, the dialogs it shows and the toasts it raises. Each test first fixes the network state
 * through the shadow ConnectivityManager, then builds the activity, because the tests expect the
 * online or offline branch to be chosen during setup. Helpers open and settle the drawer, pick
 * navigation items, tap list rows and return the url handed to WebViewActivity. Online paths are
 * checked by waiting in real time for the "please wait..." dialog to be hidden, then idling the
 * main looper so posted work runs.
 */
package com.melmetor.odiyanews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Null active network info makes ConnectionDetector report no connection; a connected,
     * available Wi-Fi info makes it report one.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * setup runs onCreate, so the network state must be set before it to steer the first screen.
     */
    private static MainActivity start(boolean online) {
        setOnline(online);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Checks that "please wait..." shows, then waits until the timer gives up and hides it. */
    private static void awaitAdTimeout() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("please wait...", ((ShadowProgressDialog) shadowOf(dialog)).getMessage());
        // The 20000 ms cap makes a dialog that never closes fail the assert below instead of
        // hanging; each 200 ms sleep lets real time pass, then idle runs whatever the main looper
        // has queued meanwhile.
        long end = System.currentTimeMillis() + 20000;
        while (dialog.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
    }

    /** Runs a drawer's slide to its end: nothing draws here, so nothing else calls computeScroll. */
    private static void settle(DrawerLayout drawer) {
        // 50 steps of 20 ms give one second of simulated time, with a computeScroll after each
        // step to move the slide forward.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private static void openDrawer(DrawerLayout drawer) {
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    private static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.mainList);
    }

    private static void choose(MainActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Flags 0 make the item act as if it were tapped in the menu.
        nav.getMenu().performIdentifierAction(itemId, 0);
    }

    /** Taps row i and returns the url that the started WebViewActivity got. */
    private static String tap(MainActivity activity, int i) {
        // View is null and position and id are both i, matching CustomAdapter, whose id is the
        // position.
        list(activity).performItemClick(null, i, i);
        // getNextStartedActivity removes the intent it returns, so each tap reads only its own
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void startOfflineShowsTheOdiaLogosAtOnce() {
        MainActivity activity = start(false);
        ListView list = list(activity);
        // The first screen has 11 rows, with the Sambad logo in row 0.
        assertEquals(11, list.getAdapter().getCount());
        ImageView row = (ImageView) list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.sambad, shadowOf(row.getDrawable()).getCreatedFromResId());
        assertNotNull(activity.findViewById(R.id.adViewMain));
    }

    @Test
    public void startOnlineWaitsForTheAdThenShowsTheList() throws InterruptedException {
        MainActivity activity = start(true);
        // Online, no list exists yet: the screen waits for the ad before building it.
        assertNull(list(activity));
        awaitAdTimeout();
        assertEquals(11, list(activity).getAdapter().getCount());

        // Closed while it waits: the dialog goes and the timer ticks no more.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        // Taken before destroy, so this is the new activity's wait dialog, not the first one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        closed.destroy();
        assertFalse(dialog.isShowing());
        // Sleeping 1.5 s and idling would let a live timer tick; an unchanged count shows that
        // destroy stopped it.
        int ticks = closed.get().tickCount;
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ticks, closed.get().tickCount);
    }

    @Test
    public void tapOpensThatPapersSiteInTheWebView() {
        MainActivity activity = start(false);
        assertEquals("http://www.dharitri.com/", tap(activity, 1));
        // Row 10 is the last of the 11 Odia rows.
        String url = tap(activity, 10);
        assertEquals("http://orissadiary.com/", url);

        Intent intent = new Intent(activity, WebViewActivity.class).putExtra("url", url);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // setContentView puts the WebView as the only child of the content frame.
        ViewGroup content = web.findViewById(android.R.id.content);
        assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void drawerSectionsSwitchTheListAndItsSitesThenCloseTheDrawer() {
        MainActivity activity = start(false);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        openDrawer(drawer);
        choose(activity, R.id.nav_gallery);
        // Choosing an item closes the drawer with a slide, so it must be settled again before
        // checking.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(7, list(activity).getAdapter().getCount());
        assertEquals("http://www.thehindu.com/", tap(activity, 0));

        // Each section switch replaces both the row count and the urls behind the rows, here 2
        // rows with row 1 opening the cricket site.
        choose(activity, R.id.nav_view);
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals("http://www.cricbuzz.com/", tap(activity, 1));

        choose(activity, R.id.nav_camera);
        assertEquals(11, list(activity).getAdapter().getCount());
        assertEquals("http://sambad.in/", tap(activity, 0));
    }

    @Test
    public void drawerSectionOnlineSwitchesWhenTheAdWaitGivesUp() throws InterruptedException {
        MainActivity activity = start(false);
        // Going online after start means only the section choice sees the connection, so the old
        // 11 rows stay until the ad wait gives up and the 7-row list replaces them.
        setOnline(true);
        choose(activity, R.id.nav_gallery);
        assertEquals(11, list(activity).getAdapter().getCount());
        awaitAdTimeout();
        assertEquals(7, list(activity).getAdapter().getCount());
    }

    @Test
    public void shareSendsTheStoreLink() {
        MainActivity activity = start(false);
        choose(activity, R.id.nav_share);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // Only checks that the store link appears somewhere in the shared text.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT)
                .contains("play.google.com/store/apps/details?id=com.melmetor.odiyanews"));
    }

    @Test
    public void rateOpensTheStorePage() {
        MainActivity activity = start(false);
        choose(activity, R.id.nav_send);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.melmetor.odiyanews", intent.getDataString());
    }

    @Test
    public void menuAboutOpensAboutActivity() {
        MainActivity activity = start(false);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's action_settings item is the one that leads to AboutActivity.
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        ViewGroup content = about.findViewById(android.R.id.content);
        assertEquals(about.getString(R.string.about_text),
                ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnlyOnASecondQuickPress() {
        MainActivity activity = start(false);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening the drawer first so that the first back press has a drawer to close.
        openDrawer(drawer);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // A back press that closes the drawer does not count toward exiting.
        assertFalse(activity.isFinishing());

        // With the drawer closed, the first press only records its time and shows the toast.
        activity.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A press more than 1000 ms after the last one only shows the toast again.
        activity.back_pressed -= 1500;
        // This press is again more than 1000 ms after the last one, so it only restarts the wait.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Only a press within 1000 ms of the previous one finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
