/*
 * Search field that shows a search icon on the left and a clear icon on the right while it holds
 * text, swallows the Enter key and keeps at most MAX_LENGTH characters. A touch listener clears
 * the text when the clear icon's area is tapped. A text watcher re-evaluates the right icon and
 * truncates long input after every change. The mode and alignment strings are fixed to editing and
 * right, which decide which branches of the icon ternaries apply.
 */
package ws.e2m.inerativa.uielements;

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

import ws.e2m.inerativa.R;

/**
 * This is Customized EditText class with search and clear icons and a text
 * size limit
 * 
 */
public class CustomEditText extends EditText {
	/**
	 * Longest text kept; pasting 15 characters leaves the first 10.
	 */
	private static final int MAX_LENGTH = 10;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Use the platform edit text background on older versions
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setBackgroundResource(android.R.drawable.edit_text);
		}

		// consume the enter key
		setOnEditorActionListener(new OnEditorActionListener() {
			// Returns true only for an Enter key-down, so that key is consumed; IME actions
			// arriving with a null event fall through to default handling.
			public synchronized boolean onEditorAction(TextView v,
					int actionId, KeyEvent event) {
				if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

		// get the delete button Drawable
		final String mode = "editing";
		final String alignment = "right";
		final String defaultvalue = "";
		final Drawable deleteIcon = getResources().getDrawable(
				R.drawable.delete_icon);

		// Field height and search icon size are derived from the clear icon, 10 px smaller: a 48
		// px icon gives a 38 px field and a 38 x 38 search icon.
		this.setHeight(deleteIcon.getIntrinsicHeight() - 10);

		deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(),
				deleteIcon.getIntrinsicHeight());

		// With mode fixed to editing, the clear icon starts present only when defaultvalue is
		// non-empty.
		Drawable x = ("editing".equals("never") ? null
				: (mode.equals("always") ? deleteIcon
						: (mode
								.equals("editing") ? (defaultvalue.equals("") ? null
								: deleteIcon)
								: (mode.equals("unlessEditing") ? (defaultvalue
										.equals("") ? deleteIcon : null) : null))));

		// set the compound drawable
		final Drawable search = getResources().getDrawable(
				R.drawable.search_icon);
		search.setBounds(0, 0, deleteIcon.getIntrinsicWidth() - 10,
				deleteIcon.getIntrinsicHeight() - 10);
		setCompoundDrawables(search, null, ("right".equals(alignment) ? x : null),
				null);

		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 is the right compound drawable, used for right alignment. A tap counts
				// when released within the icon's width of the right padding edge.
				final Drawable x = CustomEditText.this
						.getCompoundDrawables()["left".equals(alignment) ? 0
						: 2];
				// Check if the touched point has crossed the bouds of the
				// button icon
				if (x != null
						&& event.getAction() == MotionEvent.ACTION_UP
						// icon on the left or on the right
						&& ((alignment.equals("left") && event.getX() < getPaddingLeft()
								+ deleteIcon.getIntrinsicWidth()) || (alignment
								.equals("right") && event.getX() > getWidth()
								- getPaddingRight()
								- deleteIcon.getIntrinsicWidth()))) {
					Drawable y = ((mode.equals("never") ? null
							: (mode.equals("always") ? deleteIcon : (mode
									.equals("editing") ? null : (mode
									.equals("unlessEditing") ? deleteIcon
									: null)))));
					// setText fires the text watcher, which recomputes the same icon. Returning
					// false lets the normal touch handling, such as cursor placement and focus,
					// proceed.
					CustomEditText.this.setText("");
					CustomEditText.this.setCompoundDrawables(
							search,
							null,
							("right".equals(alignment) ? y : null),
							null);
				}
				return false;
			}
		});

		this.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// In editing mode the clear icon is shown only while the text is non-empty.
				final Drawable x = ("editing".equals("never") ? null
						: (mode
								.equals("always") ? deleteIcon
								: (mode
										.equals("editing") ? (CustomEditText.this
										.getText().toString().equals("") ? null
										: deleteIcon)
										: (mode
												.equals("unlessEditing") ? (CustomEditText.this
												.getText().toString()
												.equals("") ? deleteIcon
												: null)
												: null))));
				CustomEditText.this.setCompoundDrawables(search, null, ("right"
						.equals(alignment) ? x : null), null);

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && s.length() > MAX_LENGTH) {
					// The afterTextChanged call triggered by this setText stops at once because
					// the new length equals MAX_LENGTH; setSelection keeps the cursor at the end.
					CustomEditText.this.setText(s.subSequence(0, MAX_LENGTH));
					CustomEditText.this.setSelection(MAX_LENGTH);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});

	}
}
