package jp.co.melvovo.android.skipmemo;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import jp.co.melvovo.android.sokumemo.R;

/**
 * Runs on every layout pass, sizing the list and button layouts to the screen height left after
 * the top layout and ad.
 */
class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final MainActivity activity;
    MainLayoutListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        View adContainer = activity.findViewById(R.id.adView);
        // Ad height counts as 0 when absent. Example: screenHeight 800, top 120, ad 50 gives 630
        // for both layouts.
        int adHeight = activity.topLayout.getHeight() + ((adContainer!=null)?adContainer.getHeight():0);
        activity.listLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        activity.screenHeight - adHeight));
        activity.buttonLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        activity.screenHeight - adHeight));

    }
}
