package ws.e2m.inerativa.asynctask;

import android.widget.Toast;

import ws.e2m.inerativa.parser.ParseAddFriend;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Connects the signed-in user with the owner of a scanned business card in an event: the friend
 * request of AddFriendTask (svc/FriendRequest) for the card's email. The server's answer is
 * shown in a toast.
 */
public class UserConnectionTask extends AddFriendTask {

	private final String eventID;
	private final String email;

	public UserConnectionTask(final MainHome_Activity activity, String eventID, String email) {
		super(activity, activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name()),
				new CompleteTask() {
					@Override
					public void completeTask(Object result) {
						ParseAddFriend parser = (ParseAddFriend) result;
						if (!UtilClass.isNullOrBlank(parser.message)) {
							Toast.makeText(activity, parser.message, Toast.LENGTH_SHORT).show();
						}
					}
				});
		this.eventID = eventID;
		this.email = email;
	}

	@Override
	protected ParseAddFriend doInBackground(String... params) {
		return super.doInBackground("", UtilClass.getInstance().user.userID, email, eventID);
	}
}
