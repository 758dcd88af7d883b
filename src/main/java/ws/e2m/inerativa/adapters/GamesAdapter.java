package ws.e2m.inerativa.adapters;

import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The games offered, one name a row; the row layout is a single TextView.
 */
public class GamesAdapter extends ArrayAdapter<String> {

	public GamesAdapter(FragmentActivity context, int textViewResourceId, ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
	}
}
