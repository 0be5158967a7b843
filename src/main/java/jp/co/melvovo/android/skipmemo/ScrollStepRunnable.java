/*
 * One animation step, run through the activity's handler. It moves the scroll view down 13 pixels
 * while the view is above half the screen height, and cancels the shared timer once it is there.
 */
package jp.co.melvovo.android.skipmemo;

class ScrollStepRunnable implements Runnable {
    final ScrollTimerTask task;
    ScrollStepRunnable(ScrollTimerTask task){
        this.task = task;
    }
    @Override
    public void run() {
        DebugLog.log("incoming Timer:" + task.activity.screenHeight);
        // Step scroll
        int offset = task.activity.scrollView.getScrollY();
        if(offset < task.activity.screenHeight / 2){
            task.activity.scrollView.scrollTo(0,
                    offset + 13);
        } else{
            task.activity.timer.cancel();
        }
    }
}
