/*
 * Dialog button handler that cancels the dialog it was clicked in, which runs that dialog's cancel
 * handling and dismisses it.
 */
package jp.co.melvovo.android.skipmemo;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
    final MainActivity activity;
    CancelClickListener(MainActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
