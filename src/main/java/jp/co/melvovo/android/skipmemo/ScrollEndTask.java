/*
 * Timer task that hands the end-of-scroll snap to the activity's handler instead of touching views
 * from the timer thread.
 */
package jp.co.melvovo.android.skipmemo;

import java.util.TimerTask;

class ScrollEndTask extends TimerTask{
    final MainActivity activity;
    ScrollEndTask(MainActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.handler.post(new ScrollEndRunnable(this));
    }
}
