/*
 * Keeps the clear button in the right compound-drawable slot, with showClearButton deciding from
 * focus and text length. It runs once at creation, after every text change and on every focus
 * change, so the button tracks both. onTouchEvent treats a finger lifted over the button's strip
 * as a clear, and passes every other touch on to the EditText.
 */
package ws.e2m.inerativa.uielements;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end, shown while the field has focus and text;
 * a tap on the button empties the field.
 */
public class CleanableEditText extends EditText {

	private Drawable clearButton;

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		clearButton = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// 24 dp in pixels, so at density 2 the button is 48 by 48 px; setCompoundDrawables draws
		// nothing without bounds.
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		clearButton.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClearButton();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		showClearButton();
	}

	private void showClearButton() {
		Drawable[] drawables = getCompoundDrawables();
		boolean show = isFocused() && getText().length() > 0;
		// Only index 2 (the right slot) changes; the other three drawables are passed back as they
		// were.
		setCompoundDrawables(drawables[0], drawables[1], show ? clearButton : null, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showClearButton();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A lift (ACTION_UP) counts only right of width minus right padding minus button width: at
		// 500, 10 and 48, x above 442. setText("") then fires onTextChanged, which hides the
		// button.
		if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getPaddingRight() - clearButton.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
