/*
 * On each run, posts to the ticker's UI thread to advance one child and store the shown index in
 * StaticUtility.tickerIndex. If showNext throws, it turns on first-view animation instead.
 */
package ws.e2m.inerativa.uielements;

import java.util.TimerTask;

class UpdateTimerTask extends TimerTask{

	CustomAnimator ticker;
	public UpdateTimerTask(CustomAnimator mTicker) {
		ticker = mTicker;
	}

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
					StaticUtility.tickerIndex = ticker
							.getDisplayedChild();
				} catch (Exception e) {
					ticker.setAnimateFirstView(true);
					StaticUtility.tickerIndex = ticker
							.getDisplayedChild();
				}
			}
		});
	}
}
