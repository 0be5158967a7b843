/*
 * Writes debug messages under one tag, and only while the enabled flag is set, which starts false.
 */
package jp.co.melvovo.android.skipmemo;

import android.util.Log;

public class DebugLog {
    private static String tag = "Skipmemo";
    private static boolean enabled = false;

    public static void log(String message)
    {
        if(enabled){
            Log.d(tag, message);
        }
    }
}
