package ws.e2m.inerativa.screens;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of the screens that have the sliding menu behind their content. Subclasses set the menu's
 * view with setBehindContentView and reach the menu through sm.
 */
public class BaseActivity extends SlidingFragmentActivity {

	private int mTitleRes;

	/** The sliding menu of this screen; set in onCreate. */
	public SlidingMenu sm;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
		sm = getSlidingMenu();
	}
}
