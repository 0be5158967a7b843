package jp.co.melvovo.android.skipmemo;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import jp.co.melvovo.android.sokumemo.R;

/**
 * General settings screen. Every setting is stored in the default shared preferences; its last
 * entry opens SelectIntentActivity, the button settings.
 */
public class MyPreferenceActivity extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
