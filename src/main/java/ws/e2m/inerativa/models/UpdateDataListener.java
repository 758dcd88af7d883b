/*
 * Callback interface that passes the Fragment whose data has been updated.
 */
package ws.e2m.inerativa.models;

import android.support.v4.app.Fragment;

public interface UpdateDataListener {
	void onDataUpdated(Fragment pFragment);
}
