/*
 * Declares an array adapter of MoreItemNew entries with no custom row binding.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

public class MoreAdapter extends ArrayAdapter<MoreItemNew> 
{
	public MoreAdapter(Context context, int resource) {
		super(context, resource);
	}
}
