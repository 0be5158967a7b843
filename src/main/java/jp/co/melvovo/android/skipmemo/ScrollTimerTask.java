/*
 * Timer task fired on each animation tick that posts one ScrollStepRunnable to the activity's
 * handler, keeping view work off the timer thread.
 */
package jp.co.melvovo.android.skipmemo;

import java.util.TimerTask;

class ScrollTimerTask extends TimerTask {
    final MainActivity activity;
    ScrollTimerTask(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.handler.post(new ScrollStepRunnable(this));
    }
}
