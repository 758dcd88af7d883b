/*
 * An ArrayAdapter of MoreItemNew that starts empty and adds nothing beyond the base class.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

public class MoreAdapter extends ArrayAdapter<MoreItemNew> {
	
	public MoreAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

}
