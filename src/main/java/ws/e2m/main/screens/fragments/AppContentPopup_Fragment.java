/*
 * Dialog that shows one AppContent item's HTML, with a reject button that only closes it and an
 * accept button whose label is the string resource passed as viewType. Accept closes the dialog
 * and then branches on the item's Category and Name. A "Terms & Conditions" item in the Login,
 * External Links or Game category, with a signed-in user, reads the stored login access token
 * preference. Any other item reports back through the CompleteTask callback with null. Everything
 * the dialog needs is set by the four-argument constructor before it is shown.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * State comes through the constructor rather than arguments, so it exists only on instances built
 * in code; a popup the framework recreates through the no-argument constructor closes itself.
 */
@SuppressLint("ValidFragment")
public class AppContentPopup_Fragment extends DialogFragment implements ChangeBrand {
	TextView tv_header, tv_reject, tv_accept, tv_taplink, tv_webview;

	LoginDialog_Fragment frag;
	MainHome_Activity thisActivity;
	CompleteTask processTask;
	private DataBaseHandler dbHandler;
	AppContent displayContent;
	/**
	 * String resource ID that supplies the accept button's text;
	 * getResources().getString(showAccpt) needs a valid ID here.
	 */
	int showAccpt;

	public AppContentPopup_Fragment() {
	}

	public AppContentPopup_Fragment(MainHome_Activity mActivity, AppContent content, int viewType,
			CompleteTask processTask) {
		AppContentPopup_Fragment.this.thisActivity = mActivity;
		AppContentPopup_Fragment.this.processTask = processTask;
		AppContentPopup_Fragment.this.dbHandler = DataBaseHandler.getInstance(mActivity);
		AppContentPopup_Fragment.this.displayContent = content;
		showAccpt = viewType;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Recreated by the framework, the popup has lost its content and callback.
		if (displayContent == null) {
			// Turning off the dialog flag before dismiss() keeps the framework from treating the
			// null view as dialog content.
			setShowsDialog(false);
			dismiss();
			return null;
		}
		View view = inflater.inflate(R.layout.accept_customdialog, container, false);

		tv_header = (TextView) view.findViewById(R.id.tv_header);

		tv_reject = (TextView) view.findViewById(R.id.tv_reject);
		tv_accept = (TextView) view.findViewById(R.id.tv_accept);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		tv_reject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				AppContentPopup_Fragment.this.dismiss();
			}
		});

		tv_accept.setText(getResources().getString(showAccpt));
		tv_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				AppContentPopup_Fragment.this.dismiss();
				// Category and Name are trimmed and compared ignoring case, so " login " matches
				// "Login". The three Terms & Conditions branches all do the same thing, and only
				// the final else reaches processTask.
				if (displayContent.Category.trim().equalsIgnoreCase("Login")
						&& displayContent.Name.trim().equalsIgnoreCase("Terms & Conditions")) {
					if (thisActivity.util.user != null
							&& !UtilClass.isNullOrBlank(thisActivity.util.user.userID)) {

						thisActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
				} else if (displayContent.Category.trim().equalsIgnoreCase("External Links")
						&& displayContent.Name.trim().equalsIgnoreCase("Terms & Conditions")) {
					if (thisActivity.util.user != null
							&& !UtilClass.isNullOrBlank(thisActivity.util.user.userID)) {

						thisActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
				}
				else if (displayContent.Category.trim().equalsIgnoreCase("Game")
						&& displayContent.Name.trim().equalsIgnoreCase("Terms & Conditions")) {
					if (thisActivity.util.user != null
							&& !UtilClass.isNullOrBlank(thisActivity.util.user.userID)) {

						thisActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
				} else {
					// A null callback is allowed; the accept then only closes the dialog.
					if (processTask != null) {
						processTask.completeTask(null);
					}
				}
			}

		});
		// The content is trimmed and rendered as HTML into a TextView, so only the markup
		// Html.fromHtml understands is shown styled.
		tv_webview.setText(Html.fromHtml(displayContent.Content.trim()));
		branding(view);

		return view;
	}

	/**
	 * The header text takes the current event's branding font color from the hosting activity.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void branding(View view) {
		((TextView) view.findViewById(R.id.tv_header))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	/**
	 * Same reflective reset as the list screen: the private mChildFragmentManager field is set to
	 * null, and a missing or inaccessible field becomes a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
