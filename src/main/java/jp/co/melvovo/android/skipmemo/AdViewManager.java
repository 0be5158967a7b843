/*
 * Holds one AdView taken from an activity's layout and forwards the activity's lifecycle to it.
 * init looks the view up and loads one ad request, pause and resume are passed on, and destroy
 * releases the view and clears the field so a later init can look it up again.
 */
package jp.co.melvovo.android.skipmemo;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import jp.co.melvovo.android.sokumemo.R;

public class AdViewManager {
    AdView adView;

    void destroy()
    {
        if(adView != null){
            adView.destroy();
            adView = null;
        }
    }
    void init(Activity activity)
    {
        // Skipped while a view is held, so repeated init calls send only one ad request.
        if (this.adView == null) {
            this.adView = (AdView) activity
                    .findViewById(R.id.adView);

            if (this.adView != null) {
                // テストデバイスのIDのハッシュ値を設定へ追加します。
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("033cdf5e08e438d0")
                        .addTestDevice("0146AFFC10013012").build();

                this.adView.loadAd(adRequest);
            }
        }
    }
    void resume()
    {
        if (this.adView != null) {
            this.adView.resume();
        }

    }
    void pause() {
        if (this.adView != null) {
            this.adView.pause();
        }
    }
}
