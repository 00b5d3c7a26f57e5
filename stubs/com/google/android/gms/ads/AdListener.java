// Stand-in for the ad service, which is not rebuilt here: the callbacks an ad would make.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
