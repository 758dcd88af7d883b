/*
 * Declares an empty list fragment that adds nothing to ListFragment.
 */
package ws.e2m.main.adapters;

import android.support.v4.app.ListFragment;

public class MenuSlidingFragment extends ListFragment {

}
