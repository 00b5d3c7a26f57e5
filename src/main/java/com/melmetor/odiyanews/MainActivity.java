/*
 * Shows a drawer-driven list built from drawable arrays and opens the URL at the tapped row in
 * WebViewActivity. Each drawable array is paired by index with a URL array, and the field check
 * records which pair is on screen so item clicks resolve to the matching URL. With a connection,
 * the first screen and each drawer switch wait for an interstitial ad. During that wait a
 * one-second Timer posts ticks to the main thread; each tick shows the ad once it has loaded, and
 * after eleven ticks the wait gives up and proceeds. Timer, handler, dialog and tickCount are
 * shared by both waits and torn down in onDestroy.
 */
package com.melmetor.odiyanews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Decides, at start-up and on every drawer switch, whether to wait for an interstitial ad or
     * act at once.
     */
    ConnectionDetector detect_connection;
    ListView mainList;
    /**
     * Time in milliseconds of the last back press made with the drawer closed; it starts at 0, so
     * the first press never exits.
     */
    long back_pressed;
    /**
     * Selects the URL array that item clicks use: 0 (before any switch) and 1 use webUrll, 2 uses
     * engurl, 3 uses movieUrl and 4 uses crickUrl. It is always set together with the matching
     * adapter.
     */
    int check=0;
    /**
     * Lines up by index with imageId, so list position i opens webUrll[i]; both arrays hold 11
     * entries.
     */
    String webUrll[]={
            "http://sambad.in/",
            "http://www.dharitri.com/",
            "http://pragativadi.com/",
            "http://www.dinalipi.com/",
            "http://www.odishabhaskar.com/",
            "http://odishasamaya.com/",
            "http://epaper.prameyanews.com/",
            "http://www.anupambharatonline.com/",
            "http://www.orissapost.com/",
            "http://www.eodishasamachar.com/",
            "http://orissadiary.com/",
    };
    /**
     * Lines up by index with engIds; both hold 7 entries.
     */
    String engurl[]={
            "http://www.thehindu.com/",
            "http://www.deccanchronicle.com/location/india/odisha",
            "http://www.newindianexpress.com/states/odisha",
            "https://www.ndtv.com/topic/orissa",
            "http://www.firstpost.com/tag/odisha",
            "https://timesofindia.indiatimes.com/topic/Odisha/news",
            "http://zeenews.india.com/odisha",
    };
    String movieUrl[]={
            "https://www.filmipop.com/news/movies/marathi",
            "http://marathi.webdunia.com/",
    };
    /**
     * Lines up by index with crickIds; both hold 2 entries.
     */
    String crickUrl[]={
            "http://www.iplt20.com/",
            "http://www.cricbuzz.com/",
    };

    int [] imageId={

            R.drawable.sambad,
            R.drawable.dhatri,
            R.drawable.pragativadi,
            R.drawable.dinalpi,
            R.drawable.orissabhasker,
            R.drawable.samaya,
            R.drawable.prameya,
            R.drawable.bharat,
            R.drawable.orissapost,
            R.drawable.odiasamachar,
            R.drawable.oddiary,
    };


    int [] engIds={
            R.drawable.thehindu,
            R.drawable.deccan,
            R.drawable.indexp,
            R.drawable.ndtv,
            R.drawable.firstpost,
            R.drawable.toi,
            R.drawable.zee,
    };

    int [] movieIds={

    };

    int [] crickIds={
            R.drawable.ipl,
            R.drawable.crickbuz,
    };
    /**
     * Overwritten by whichever ad wait starts next, so only one wait can be tracked at a time.
     */
    Timer timer;
    Handler handler;
    InterstitialAd mInterstitialAd;
    private AdView mAdViewMain;
    /**
     * Counts the ticks of the current wait; it is reset to 0 at each start, and the wait gives up
     * once it exceeds 10.
     */
    int tickCount=0;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detect_connection=new ConnectionDetector(MainActivity.this);
        // On this path the layout is not set yet: the screen stays bare behind the progress dialog
        // until the ad closes or the wait gives up, and both of those paths build it.
        if (detect_connection.isConnectingToInternet()) {
            // startTimer runs before mInterstitialAd is assigned. This works because each tick is
            // posted to the main thread, so no tick can run until onCreate returns, and by then
            // the ad exists.
            startTimer();
            mInterstitialAd = new InterstitialAd(MainActivity.this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    setContentView(R.layout.activity_main);
                    IntializingWidgets();
                }

                // A failed load is not acted on here; the timer fallback builds the screen after
                // its eleventh tick instead.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                }
            });


        }
        else{

            // Offline, the screen is built at once and no ad or timer is started, so timer and
            // dialog stay null for onDestroy.
            setContentView(R.layout.activity_main);
            IntializingWidgets();
        }

    }

    @Override
    protected void onDestroy() {
        // A wait for the ad must not outlive the screen: stop its timer, drop ticks already
        // posted and close the dialog.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }
    /**
     * Builds the whole main screen: the layout, the imageId list (while check is still 0), the
     * item clicks, the drawer toggle, the navigation listener and the banner ad. It sets the
     * content view itself, so it works whether or not a caller already did.
     */
    public void IntializingWidgets(){
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mainList=findViewById(R.id.mainList);
        mainList.setAdapter(new CustomAdapter(this,imageId));

        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(MainActivity.this,WebViewActivity.class);
                // i is the row position and indexes the array chosen by check; for example, check
                // 2 and row 3 open engurl[3]. A check outside 0..4 starts WebViewActivity with no
                // url extra.
                if(check==0||check==1){
                    intent.putExtra("url",webUrll[i]);
                }else if(check==2) {

                    intent.putExtra("url",engurl[i]);
                }
                else if(check==3) {

                    intent.putExtra("url",movieUrl[i]);
                }
                else if(check==4) {

                    intent.putExtra("url",crickUrl[i]);
                }
                startActivity(intent);
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        mAdViewMain = findViewById(R.id.adViewMain);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdViewMain.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // Exits only if the previous press came under 1000 ms earlier. A press at t followed
            // by one at t+600 exits; a second press at t+1500 shows the toast again. back_pressed
            // is updated on every press, whether or not it exits.
            if (back_pressed + 1000 > System.currentTimeMillis()) super.onBackPressed();
            else Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
            back_pressed = System.currentTimeMillis();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings entry opens AboutActivity instead of a settings screen.
        if (item.getItemId()==R.id.action_settings)
        {
            Intent i=new Intent(MainActivity.this,AboutActivity.class);
            startActivity(i);
            return true;
        }
        else
            return super.onOptionsItemSelected(item);


    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // num1 starts at 1 and stays 1 on this path, so choosing this item waits on an
        // interstitial through loadAdd(1), and the list changes in loadCheck(1).
        if (id == R.id.nav_camera) {
            if (num1==1) {

                num1=1;
                loadAdd(1);
            } else {
                mainList.setAdapter(new CustomAdapter(this,imageId));
                check=1;
                num1++;
            }


        }
        else if (id == R.id.nav_gallery) {
            // Same pattern as the item above, switching to engIds through loadAdd(2).
            if (num2==1) {

                num2=1;
                loadAdd(2);
            } else {
                mainList.setAdapter(new CustomAdapter(this,engIds));
                check=2;
                num2++;
            }


        }
        else if (id == R.id.nav_view) {
            // Same pattern again, switching to crickIds through loadAdd(4).
            if (num4==1) {

                num4=1;
                loadAdd(4);
            } else {
                mainList.setAdapter(new CustomAdapter(this,crickIds));
                check=4;
                num4++;
            }

        } else if (id == R.id.nav_share) {

            shareApp();

        } else if (id == R.id.nav_send) {
            // The market URI opens the store page for this package through whatever app handles
            // that scheme.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melmetor.odiyanews"));
            startActivity(intent);

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes for every item, even while an ad wait carries on in the background.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Per-item counters read by onNavigationItemSelected, each starting at 1.
     */
    private int num1=1,num2=1,num3=1,num4=1;


    public void shareApp(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "app developed by my friends plz share it: https://play.google.com/store/apps/details?id=com.melmetor.odiyanews");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);

    }

    //TIMER SETTING
    private void startTimer() {
        //set a new Timer

      dialog = ProgressDialog.show(MainActivity.this, null, "please wait...", false, false);
        // Shows a progress dialog the user cannot cancel, then ticks every 1000 ms starting now.
        // The TimerTask runs on the Timer's own thread, so each tick is handed to the main thread
        // through handler. A loaded ad is shown and the timer stopped. Otherwise, on the eleventh
        // tick the dialog is dropped and the main screen built.
        timer = new Timer();
        tickCount=0;
        handler = new Handler();
        //run every second, starting now; the work is posted to the main thread
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        tickCount = tickCount + 1;
                        // isLoaded is polled on each tick rather than answered from a load
                        // callback.
                        if(mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                dialog.dismiss();
                            }
                        }

                        // Ticks arrive at 0, 1000, 2000 ms and so on, so tickCount reaches 11 at
                        // about 10000 ms.
                        if (tickCount > 10)
                        {

                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = null;
                            dialog.dismiss();
                            //after more than 10 ticks without a shown ad, show the main screen anyway
                            setContentView(R.layout.activity_main);
                            IntializingWidgets();
                        }

                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Runs the same wait as startTimer, but for a drawer switch: on giving up it calls
     * loadCheck(checkType) instead of rebuilding the screen. On the ad path, loadCheck is reached
     * through onAdClosed in loadAdd.
     */
    private void startTimer2(final int checkType) {
        //set a new Timer


        dialog = ProgressDialog.show(MainActivity.this, null, "please wait...", false, false);

        timer = new Timer();
        tickCount=0;
        handler = new Handler();
        //run every second, starting now; the work is posted to the main thread
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {


                        tickCount = tickCount + 1;
                        if(mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                dialog.dismiss();
                            }
                        }

                        // The fallback switches the list without the ad; the dialog is dismissed
                        // first so the new list is visible.
                        if (tickCount > 10)
                        {

                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = null;
                            dialog.dismiss();
                            //after more than 10 ticks without a shown ad, switch the list anyway
                            loadCheck(checkType);
                        }
                    }
                });


            }
        }, 0, 1000);
    }
    /**
     * Switches the list to type x, from 1 to 4. With a connection it starts the tick wait before
     * creating the ad, which works for the same reason as in onCreate; offline it switches at
     * once.
     */
    public void loadAdd(final int x) {

        if (detect_connection.isConnectingToInternet()) {
            startTimer2(x);
            mInterstitialAd = new InterstitialAd(MainActivity.this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // On the ad path, closing the ad is what performs the switch.
                    loadCheck(x);

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                }
            });


        }

        else

        {

            loadCheck(x);
        }

    }

    /**
     * Sets the adapter and check together so that clicks index the URL array matching the images
     * shown. Any x outside 1..4 leaves both unchanged.
     */
    public void loadCheck(int x)
    {
        if(x==1){

            mainList.setAdapter(new CustomAdapter(this,imageId));
            check=1;
        }else if(x==2){
            mainList.setAdapter(new CustomAdapter(this,engIds));
            check=2;
        }else if(x==3){
            mainList.setAdapter(new CustomAdapter(this,movieIds));
            check=3;
        }else if(x==4){
            mainList.setAdapter(new CustomAdapter(this,crickIds));
            check=4;
        }
    }

}
