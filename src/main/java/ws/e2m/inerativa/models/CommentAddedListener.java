/*
 * Single callback that receives a support-library Fragment.
 */
package ws.e2m.inerativa.models;

import android.support.v4.app.Fragment;

public interface CommentAddedListener {
	public void onCommentAdded(Fragment fragment);

}
