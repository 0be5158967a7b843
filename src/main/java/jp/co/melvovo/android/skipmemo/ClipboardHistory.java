package jp.co.melvovo.android.skipmemo;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads and writes the text on the system clipboard.
 */
public class ClipboardHistory {
    public static void setText(Context context, String text)
    {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }

    /**
     * Returns null when the clipboard holds no text.
     */
    public static String getText(Context context)
    {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = cm.getText();
        return (text != null) ? text.toString() : null;
    }
}
