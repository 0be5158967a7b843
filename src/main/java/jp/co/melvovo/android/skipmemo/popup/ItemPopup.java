/*
 * Builds, on each show, a vertical column of views from the entries added so far and opens it as a
 * popup below the anchor, placed by the gravity in style. Entries and style must be set before
 * show, because the column is built from them only at that moment. dismiss closes the window that
 * the latest show opened, and it does nothing before the first show.
 */
package jp.co.melvovo.android.skipmemo.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup window at its anchor view listing its entries in a column. A tap on an entry runs that
 * entry's listener; the listener closes the popup.
 */
public class ItemPopup {
    final View anchor;
    final ArrayList<MenuEntry> entries = new ArrayList<MenuEntry>();
    /** Gravity of the popup beside its anchor, as in android.view.Gravity. */
    int style;
    /**
     * Set by show and null until then, which is why dismiss checks it first.
     */
    PopupWindow window;

    public ItemPopup(View anchor)
    {
        this.anchor = anchor;
    }

    public void addEntry(MenuEntry entry)
    {
        entries.add(entry);
    }

    public void setStyle(int style)
    {
        this.style = style;
    }

    public void show()
    {
        Context context = anchor.getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xFFFFFFFF);
        for (MenuEntry entry : entries) {
            View item;
            // An entry that has a title becomes a text row, and only an entry without one falls
            // back to its icon, so an entry given both shows only its text.
            if (entry.title != null) {
                TextView text = new TextView(context);
                text.setText(entry.title);
                text.setTextColor(0xFF000000);
                text.setPadding(24, 16, 24, 16);
                item = text;
            } else {
                ImageView image = new ImageView(context);
                image.setImageResource(entry.icon);
                image.setPadding(16, 8, 16, 8);
                item = image;
            }
            item.setOnClickListener(entry.listener);
            column.addView(item);
        }
        window = new PopupWindow(column, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A style left unset is 0, so no gravity is passed and the popup takes the default
        // placement below the anchor.
        window.showAsDropDown(anchor, 0, 0, style);
    }

    public void dismiss()
    {
        if (window != null) {
            window.dismiss();
        }
    }
}
