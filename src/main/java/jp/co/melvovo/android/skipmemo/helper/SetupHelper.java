package jp.co.melvovo.android.skipmemo.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.co.melvovo.android.skipmemo.MainActivity;
import jp.co.melvovo.android.sokumemo.R;

public class SetupHelper {
    /**
     * First start: stores the defaults of the general settings screen. prefs is the default
     * shared preferences, where PreferenceManager writes them.
     */
    public static void setup(Context context, SharedPreferences prefs)
    {
        PreferenceManager.setDefaultValues(context, R.xml.preferences, true);
    }

    /**
     * Cuts the stored history to the size set in "history_num".
     */
    public static void update(Context context)
    {
        MainActivity.saveHistory(context, MainActivity.loadHistory(context));
    }
}
