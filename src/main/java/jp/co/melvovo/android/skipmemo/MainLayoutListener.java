package jp.co.melvovo.android.skipmemo;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import jp.co.melvovo.android.sokumemo.R;

/**
 * Runs on every layout pass, sizing the two spacers to the screen height left after the launcher
 * bar and ad.
 */
class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final MainActivity activity;
    MainLayoutListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        View adContainer = activity.findViewById(R.id.adView);
        // Ad height counts as 0 when absent. Example: screenHeight 800, bar 120, ad 50 gives 630
        // for both spacers.
        int barAndAdHeight = activity.horizontalScroll.getHeight() + ((adContainer!=null)?adContainer.getHeight():0);
        // New params ask for another layout pass, which calls this again: set them only when the
        // height changes, or the screen is laid out anew on every frame.
        int height = activity.screenHeight - barAndAdHeight;
        if (activity.spacer1.getLayoutParams().height == height) {
            return;
        }
        activity.spacer1.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        activity.spacer2.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));

    }
}
