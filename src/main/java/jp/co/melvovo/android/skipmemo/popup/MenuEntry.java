package jp.co.melvovo.android.skipmemo.popup;

import android.view.View;

/**
 * One entry of an ItemPopup, shown by its title or, when it has none, by its icon.
 */
public class MenuEntry {
    String title;
    int icon;
    View.OnClickListener listener;

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setIcon(int icon)
    {
        this.icon = icon;
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        this.listener = listener;
    }
}
