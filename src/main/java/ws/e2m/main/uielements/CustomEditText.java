/*
 * Search field with a search icon on the left and a clear icon on the right that appears only
 * while there is text. A touch listener clears the text when the clear icon's area is tapped. A
 * TextWatcher both toggles that icon and cuts input to MAX_LENGTH characters. The editor action
 * listener swallows the Enter key-down.
 */
package ws.e2m.main.uielements;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ws.e2m.main.R;

public class CustomEditText extends EditText {

	/**
	 * Longest text kept; afterTextChanged trims anything past it.
	 */
	private static final int MAX_LENGTH = 10;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Older platforms get the framework's edit text background set explicitly.
		if (Build.VERSION.SDK_INT < 14) {
			setBackgroundResource(android.R.drawable.edit_text);
		}

		setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public synchronized boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Returning true marks the Enter key-down as handled, so the default action
					// for it does not run.
					return true;
				}
				return false;
			}
		});

		final String dLeftRightStr = "right";

		String leftRightStr = dLeftRightStr;

		Drawable x = getResources().getDrawable(R.drawable.delete_icon);

		// The field height follows the clear icon, at 10 px less than its intrinsic height.
		this.setHeight(x.getIntrinsicHeight() - 10);

		x.setBounds(0, 0, x.getIntrinsicWidth(), x.getIntrinsicHeight());

		// Set the resource for the right icon based on whether the text is empty or not.
		Drawable rightIconId = ("editing".equals("never")) ? null : ("editing".equals("always")) ? x
				: ("editing".equals("editing")) ? (("".equals("")) ? null : x) : ("editing".equals("unlessEditing")) ? (("".equals("")) ? x : null)
						: null;

		// Set the resource for the left icon.
		Drawable searchIcon = getResources().getDrawable(R.drawable.search_icon);

		// The search icon is drawn 10 px smaller in each dimension than the clear icon.
		searchIcon.setBounds(0, 0, x.getIntrinsicWidth() - 10, x.getIntrinsicHeight() - 10);

		// The text starts empty, so the right icon resolves to null and only the search icon shows
		// at first.
		setCompoundDrawables(searchIcon, null, (leftRightStr.equals("right")) ? rightIconId : null, null);

		// Clear the text when the icon is pressed by listening for the
		// ACTION_UP signal.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right drawable, so taps are ignored while
				// the clear icon is hidden.
				if (getCompoundDrawables()[("right".equals("left")) ? 0 : 2] != null) {
					// A tap counts when released within one icon width of the right padding; for
					// example, width 400, paddingRight 10 and a 48 px icon accept x > 342.
					if (event.getAction() == MotionEvent.ACTION_UP
							&& ((("right".equals("left")) && (event.getX() < getPaddingLeft() + x.getIntrinsicWidth()) || ("right".equals("right"))
									&& (event.getX() > getWidth() - getPaddingRight() - x.getIntrinsicWidth())))) {

						// This resolves to null, so the clear icon is removed along with the text.
						Drawable delete = ("editing".equals("never")) ? null : ("editing".equals("always")) ? x
								: ("editing".equals("editing")) ? (("".equals("")) ? null : null) : ("editing".equals("unlessEditing")) ? (("".equals("")) ? x
										: null) : null;

						setText("");
						setCompoundDrawables(searchIcon, null, ("right".equals("right")) ? delete : null, null);

					}
				}
				// Returning false lets normal touch handling, such as cursor placement, still run.
				return false;
			}
		});

		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Resolves to the clear icon when the text is non-empty and to null when it is
				// empty.
				Drawable delete = ("editing".equals("never")) ? null : ("editing".equals("always")) ? x : ("editing".equals("editing")) ? ((getText()
						.toString().equals("")) ? null : x) : ("editing".equals("unlessEditing")) ? ((getText().toString().equals("")) ? x : null) : null;

				setCompoundDrawables(searchIcon, null, ("right".equals("right")) ? (delete) : null, null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Pasting 14 characters keeps the first 10, with the cursor at the end. setText
				// re-enters this method, which then stops because the length is now 10.
				if (s != null && s.length() > MAX_LENGTH) {
					setText(s.subSequence(0, MAX_LENGTH));
					setSelection(MAX_LENGTH);
				}
			}
		});
	}
}
