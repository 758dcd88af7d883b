/*
 * An empty ListFragment subclass that adds nothing to the support library's list fragment.
 */
package ws.e2m.inerativa.adapters;

import android.support.v4.app.ListFragment;

public class MenuSlidingFragment extends ListFragment {

}
