/*
 * Single-method callback that receives a View.
 */
package ws.e2m.inerativa.models;

import android.view.View;

public interface ChangeBrand {

	void branding(View v);
}
