/*
 * Click handler bound to one action index: it closes and forgets any open popup menu on the
 * activity, then runs handleAction with that index.
 */
package jp.co.melvovo.android.skipmemo;

import android.view.View;

class PositionClickListener implements View.OnClickListener{
    final MainActivity activity;
    int index;

    PositionClickListener(MainActivity activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if(activity.popupMenu != null){
            activity.popupMenu.dismiss();
            activity.popupMenu = null;
        }
        activity.handleAction(index);
    }
}
