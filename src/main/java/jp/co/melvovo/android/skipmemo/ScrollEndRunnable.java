/*
 * Runs through the activity's handler to snap the scroll view to half the screen height and stop
 * the shared timer.
 */
package jp.co.melvovo.android.skipmemo;

class ScrollEndRunnable implements Runnable {
    final ScrollEndTask task;
    ScrollEndRunnable(ScrollEndTask task)
    {
        this.task = task;
    }
    @Override
    public void run() {
        // Set restore position(0,screen height / 2)
        task.activity.scrollView.scrollTo(0, task.activity.screenHeight / 2);
        task.activity.timer.cancel();
    }
}
