// Stand-in for SlidingMenu's SlidingFragmentActivity (com.jeremyfeinstein.slidingmenu.lib.app), a
// library no registry serves: a support FragmentActivity whose content (setContentView) shows above
// a menu (setBehindContentView) that its SlidingMenu slides into view.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private final SlidingMenu slidingMenu = new SlidingMenu();
	private boolean installed;

	private void install() {
		if (!installed) {
			installed = true;
			super.setContentView(slidingMenu.getLayout(this));
		}
	}

	/** The layout, with the layout parameters its root asks for. */
	private View inflate(int layoutResID) {
		return getLayoutInflater().inflate(layoutResID, new FrameLayout(this), false);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(inflate(layoutResID));
	}

	@Override
	public void setContentView(View view) {
		install();
		slidingMenu.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		setContentView(view);
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(inflate(layoutResID));
	}

	public void setBehindContentView(View view) {
		install();
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
