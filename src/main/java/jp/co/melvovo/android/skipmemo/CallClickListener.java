/*
 * Dialog button handler that places a phone call to the stored number. It can go through a chooser
 * titled with the lbSelect string, then it closes the activity that showed the dialog.
 */
package jp.co.melvovo.android.skipmemo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.melvovo.android.sokumemo.R;

class CallClickListener implements DialogInterface.OnClickListener{
    final MainActivity activity;
    final String number;
    final boolean useChooser;
    CallClickListener(MainActivity activity, String number, boolean useChooser)
    {
        this.activity = activity;
        this.number = number;
        this.useChooser = useChooser;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent next = null;
        if (useChooser) {
            next = Intent.createChooser(intent, activity
                    .getString(R.string.lbSelect));
        } else {
            next = intent;
        }
        // finish runs only when startActivity returns; if it throws, the exception is dropped and
        // the activity stays open.
        try {
            activity.startActivity(next);
            activity.finish();
        } catch (Exception e) {
        }
    }
}
