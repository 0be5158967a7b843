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
    public b_2 request;
    public boolean paused;
    public boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request. */
    public void a(b_2 request) {
        this.request = request;
    }

    /** Pauses. */
    public void b() {
        paused = true;
    }

    /** Resumes. */
    public void c() {
        paused = false;
    }

    /** Destroys. */
    public void a() {
        request = null;
        destroyed = true;
    }
}
