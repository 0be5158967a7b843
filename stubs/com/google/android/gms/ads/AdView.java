/*
 * Stand-in for the ad service's banner view, which is not rebuilt here. It shows nothing and
 * fetches nothing: it only keeps the state that AdViewManager drives (loaded, paused, destroyed).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /** The request last loaded, null before the first load and after destroy. */
    public AdRequest request;
    public boolean paused;
    public boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        request = null;
        destroyed = true;
    }
}
