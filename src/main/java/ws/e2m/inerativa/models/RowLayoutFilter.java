package ws.e2m.inerativa.models;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout of the filter dialogs (letter and date cells), laid out as RowLayout does.
 */
public class RowLayoutFilter extends RowLayout {

	public RowLayoutFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
