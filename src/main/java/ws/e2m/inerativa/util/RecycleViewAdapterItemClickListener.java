/*
 * Callback for a list item click, passing the view, position and item.
 */
package ws.e2m.inerativa.util;

import android.view.View;

public interface RecycleViewAdapterItemClickListener {

        void onItemClick(View v, int position, Object item);
}
