/*
 * Shows the details of one announcement: its title, its formatted date and time, and its HTML
 * description in a WebView. The announcement is read from the host activity's database using the
 * ID passed in the fragment arguments. The host must be MainHome_Activity, because the code reuses
 * its header views, its databaseHandler and the current event in util.currentevents for the event
 * ID, date format and branding colours. Links tapped in the description leave the WebView: web
 * links go to a viewer activity, mailto links to an email intent and tel links to the dialer. The
 * start and stop hooks open and close a Flurry session.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.Announcement;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class AnnouncementDetail_Fragment extends Fragment implements OnClickListener, ChangeBrand {

	private EasyTracker easyTracker = null;

	private ImageView homebtn;
	private TextView txt_topHeading, tv_announcement_title, tv_announcement_time, tv_description, tv_taplink,
			tv_webview;
	private WebView wv_description;
	/**
	 * Holds a value only when the arguments carry a non-empty ANNOUNCEMENTID; otherwise it stays
	 * null and the database lookup is skipped.
	 */
	String announcementID;
	LinearLayout announce_detail_container;
	public AppPreferences pref;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.announcement_details_fragment, container, false);

		// The home button belongs to the activity layout, not this fragment's view, so
		// getActivity() must be non-null here; tapping it reaches onClick, which toggles the
		// activity.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setVisibility(View.VISIBLE);

		// Asks the database for the detail caption of the current event using code "15"; a null or
		// blank result falls back to the string resource.
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(
				((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(15));

		if (!UtilClass.isNullOrBlank(detailTitle)) {
			txt_topHeading.setText(detailTitle);
		} else {
			txt_topHeading.setText(getResources().getString(R.string.announcement_detail_title));
		}

		RelativeLayout rl_main_announcement_details = (RelativeLayout) view
				.findViewById(R.id.rl_main_announcement_details);
		((MainHome_Activity) getActivity()).setBackground(rl_main_announcement_details);

		tv_announcement_title = (TextView) view.findViewById(R.id.tv_announcement_title);
		tv_announcement_time = (TextView) view.findViewById(R.id.tv_announcement_time);

		announce_detail_container = (LinearLayout) view.findViewById(R.id.announce_detail_container);
		tv_description = (TextView) view.findViewById(R.id.tv_description);

		wv_description = (WebView) view.findViewById(R.id.wv_description);
		wv_description.getSettings().setJavaScriptEnabled(true);
		wv_description.getSettings().setBuiltInZoomControls(true);
		wv_description.getSettings().setSupportZoom(true);
		// Every request the description makes from this WebView sends this fixed user-agent
		// string.
		wv_description
				.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17"
								+ " (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		wv_description.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				final Dialog alertDialog = new Dialog(getActivity());
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alertDialog.setContentView(R.layout.custom_alert_dialog);

				TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
				TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
				TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
				TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
				tv_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				tv_yes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				tv_app_name.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				alertDialog.findViewById(R.id.v_sep).setBackgroundColor(
						((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

				tv_yes.setEnabled(true);

				// Kept when the primary error is none of the four cases below. For SSL_EXPIRED the
				// message becomes "The certificate has expired. The page cannot be loaded
				// securely."
				String messageStr = "SSL Certificate error.";
				switch (error.getPrimaryError()) {
				case SslError.SSL_UNTRUSTED:
					messageStr = "The certificate authority is not trusted.";
					break;
				case SslError.SSL_EXPIRED:
					messageStr = "The certificate has expired.";
					break;
				case SslError.SSL_IDMISMATCH:
					messageStr = "The certificate Hostname mismatch.";
					break;
				case SslError.SSL_NOTYETVALID:
					messageStr = "The certificate is not yet valid.";
					break;
				}
				messageStr += " The page cannot be loaded securely.";
				tv_message.setText(messageStr);
				tv_yes.setText("OK");
				tv_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						handler.cancel();
						alertDialog.dismiss();
					}
				});
				tv_yes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						handler.cancel();
						alertDialog.dismiss();
					}
				});

				// Show the dialog
				if (alertDialog != null) {
					if (!alertDialog.isShowing()) {
						alertDialog.show();
					}
				}

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Returning true stops the WebView from loading the URL itself. The result stays
				// false for other schemes, and for mailto when the activity is gone, so the
				// WebView handles those.
				boolean result = false;

				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					result = true;
				} else if (url.startsWith("mailto:")) {
					Activity activity = getActivity();
					if (activity != null) {
						MailTo mt = MailTo.parse(url);
						Intent i = ((MainHome_Activity) getActivity()).util.newEmailIntent(activity, mt.getTo(),
								mt.getSubject(), mt.getBody(), mt.getCc());
						activity.startActivity(i);
						// Reloads the description after handing the address to the email intent.
						view.reload();
						result = true;
					}
				} else if (url.startsWith("tel:")) {
					result = true;
					// ACTION_DIAL only opens the dialer with the number filled in; it does not
					// place the call.
					Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(tel);
				}

				return result;
			}

		});
		wv_description.setBackgroundColor(Color.TRANSPARENT);

		wv_description.setLayerType(View.LAYER_TYPE_NONE, null);
		wv_description.getSettings().setDefaultTextEncodingName("utf-8");

		Bundle bundle = getArguments();
		// An empty string is ignored the same way as a missing key, so announcementID stays null.
		if (bundle != null && bundle.containsKey("ANNOUNCEMENTID")) {
			if (bundle.getString("ANNOUNCEMENTID") != null
					&& bundle.getString("ANNOUNCEMENTID").length() > 0)
				announcementID = bundle.getString("ANNOUNCEMENTID");

		}
		if (announcementID != null) {
			((MainHome_Activity) getActivity()).databaseHandler.open();
			Announcement announcement = ((MainHome_Activity) getActivity()).databaseHandler.getAnnouncementByID(
					((MainHome_Activity) getActivity()).util.currentevents.eventID, announcementID,
					((MainHome_Activity) getActivity()).util.user.userID);
			((MainHome_Activity) getActivity()).databaseHandler.close();

			if (announcement != null) {
				MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Alert Details");
				// The description container is shown only when the text is non-blank; otherwise it
				// keeps its layout default.
				if (announcement.description != null && announcement.description.trim().length() > 0) {
					announce_detail_container.setVisibility(View.VISIBLE);
					wv_description.loadData(announcement.description, "text/html; charset=utf-8", "utf-8");
				}

				if (announcement.title != null && announcement.title.trim().length() > 0) {
					tv_announcement_title.setText(announcement.title);
				}
				try {
					// The stored date must match yyyy-MM-dd and is re-rendered with the event's
					// pattern; the stored time is then appended unchanged except for case. For
					// example, a time of "6:30 pm" ends as ", 6:30 PM". The replace runs over the
					// whole string, so the formatted date part is changed too.
					SimpleDateFormat sdfDate = new SimpleDateFormat(
							((MainHome_Activity) getActivity()).util.currentevents.dateFormat);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// If either the date or the time is blank, the time view keeps its layout
					// text; a ParseException is only printed.
					if (announcement.date != null && announcement.date.trim().length() > 0) {
						if (announcement.time != null && announcement.time.trim().length() > 0) {
							Date date = sdf.parse(announcement.date);
							String formatteddate = sdfDate.format(date);
							String datestr = (formatteddate + ", " + announcement.time).replace("am", "AM").replace(
									"pm", "PM");
							tv_announcement_time.setText(datestr);
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		// This runs even when no announcement was found, so the logged ID can read "null".
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":"
				+ "Announcement : " + announcementID + " ");
		// These two views are looked up but not used further in the shown code.
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		// Must run after tv_announcement_title is assigned, because branding colours it.
		branding(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Failures from the analytics session are printed and ignored, so they never stop the
			// fragment from starting.
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The save button also lives in the activity layout; it is hidden again on every resume.
		ImageView btnSave = (ImageView) getActivity().findViewById(R.id.iv_save_profile_btn);
		btnSave.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		// Only the home button is handled; any other view falls through with no effect.
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		default:
			break;
		}

	}

	@Override
	public void branding(View sview) {

		// header branding
		RelativeLayout rl_header = (RelativeLayout) sview.findViewById(R.id.include_header);
		// Colours both this fragment's own header and the activity's header with the top bar
		// colour.
		rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		((RelativeLayout) sview.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		tv_announcement_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		// The section heading gets the header bar colour, while the title container and the title
		// text use the font colour.
		TextView tv_announce_detail_title = (TextView) sview.findViewById(R.id.tv_announce_detail_title);
		tv_announce_detail_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the support Fragment's private mChildFragmentManager to null,
			// so this instance keeps no child manager after detach. If the field is absent or
			// cannot be written, the checked exception is rethrown unchecked.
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
