/*
 * On each run, posts work to the CustomAnimator's message queue that shows its next child and
 * copies the displayed child index into StaticUtility.tickerIndex.
 */
package ws.e2m.main.uielements;

import java.util.TimerTask;

class UpdateTimerTask extends TimerTask {
    CustomAnimator ticker;

    public UpdateTimerTask(CustomAnimator mTicker) {
        ticker = mTicker;
    }

    /**
     * Replaces the animator used by later runs.
     */
    public void setTimer(CustomAnimator mTicker) {
        ticker = mTicker;
    }

    @Override
    public void run() {
        ticker.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ticker.showNext();
                    StaticUtility.tickerIndex = ticker.getDisplayedChild();
                } catch (Exception e) {
                    ticker.setAnimateFirstView(true);
                    StaticUtility.tickerIndex = ticker.getDisplayedChild();
                }
            }
        });
    }
}
