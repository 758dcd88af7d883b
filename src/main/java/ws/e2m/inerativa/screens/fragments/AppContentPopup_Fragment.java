/*
 * Announces an AppContent body in a modal with a label set by the caller for the accept button.
 * Reject only dismisses. Accept dismisses, then either reloads the stored access token preference
 * for Terms & Conditions content (Login, External Links or Game category, with a logged-in user)
 * or resumes the caller's CompleteTask with null. Everything the dialog needs arrives through the
 * four-argument constructor.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Confirmation dialog showing an AppContent body as HTML with accept and reject buttons. Its state
 * lives only in fields set by the constructor, so a popup the framework recreates through the
 * no-argument constructor closes itself.
 */
@SuppressLint("ValidFragment")
public class AppContentPopup_Fragment extends DialogFragment implements ChangeBrand {

	// Member variables
	TextView tv_header, tv_reject, tv_accept, tv_taplink, tv_webview;

	MainHome_Activity thisActivity;
	CompleteTask processTask;
	private DataBaseHandler dbHandler;
	AppContent displayContent;
	LoginDialog_Fragment frag;
	/**
	 * String resource id for the accept button's label, resolved in onCreateView.
	 */
	int showAccpt;

	public AppContentPopup_Fragment() {
	}

	/**
	 * The activity supplies util and pref for the accept handler. processTask may be null, in
	 * which case accept only closes the dialog.
	 */
	public AppContentPopup_Fragment(MainHome_Activity mainHome_Activity, AppContent appLink, int showAccpt, CompleteTask processTask) {
		thisActivity = mainHome_Activity;
		this.processTask = processTask;
		dbHandler = DataBaseHandler.getInstance(mainHome_Activity);
		displayContent = appLink;
		this.showAccpt = showAccpt;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

		// Recreated by the framework, the popup has lost its content and callback.
		if (displayContent == null) {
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
			public void onClick(View arg0) {
				AppContentPopup_Fragment.this.dismiss();
			}
		});

		// showAccpt must be a valid string resource id, otherwise getString throws
		// Resources.NotFoundException.
		tv_accept.setText(getResources().getString(showAccpt));
		tv_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed before the branches run, but the fields stay set, so the
				// branches can still use displayContent and thisActivity.
				AppContentPopup_Fragment.this.dismiss();
				// load local preference
				if (displayContent.Category.trim().equalsIgnoreCase("Login") && displayContent.Name.trim().equalsIgnoreCase("Terms & Conditions")) {
					if (thisActivity.util.user != null && !UtilClass.isNullOrBlank(thisActivity.util.user.userID))
						thisActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

				} else if (displayContent.Category.trim().equalsIgnoreCase("External Links") && displayContent.Name.trim().equalsIgnoreCase("Terms & Conditions")) {
					if (thisActivity.util.user != null && !UtilClass.isNullOrBlank(thisActivity.util.user.userID))
						thisActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

				} else if (displayContent.Category.trim().equalsIgnoreCase("Game") && displayContent.Name.trim().equalsIgnoreCase("Terms & Conditions")) {
					if (thisActivity.util.user != null && !UtilClass.isNullOrBlank(thisActivity.util.user.userID))
						thisActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

				} else {
					// RESUME TASK FROM LINK CLICKED.
					if (processTask != null) {
						processTask.completeTask(null);

					}
				}

			}
		});

		// Content is trimmed and then parsed by Html.fromHtml, so HTML tags become styled text in
		// an ordinary TextView rather than a web page.
		tv_webview.setText(Html.fromHtml(displayContent.Content.trim()));

		branding(view);
		return view;

	}

	@Override
	public void branding(View view) {
		((TextView) view.findViewById(R.id.tv_header)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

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
