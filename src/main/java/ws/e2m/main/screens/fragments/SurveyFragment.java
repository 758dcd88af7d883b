/*
 * Shows the event's survey page in an embedded WebView. The URL is built from the current event ID
 * and user ID, and a loading view covers the page until each load finishes. onCreateView sets the
 * heading from the database, configures the WebView and starts the load through MyWebViewClient so
 * the loading view appears first. onResume and onPause switch the activity window out of and back
 * into full screen, and onPause also hides the bell view. Certificate errors show a dialog in the
 * event's colours.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class SurveyFragment extends Fragment implements ChangeBrand, View.OnClickListener {
	private WebView webview;
	Button btn_right;
	/**
	 * Made visible by MyWebViewClient before each load and hidden again in onPageFinished.
	 */
	LinearLayout progressView;
	public AppPreferences pref;
	MyWebViewClient mWebClient;
	private TextView topHeading;
	private DataBaseHandler databaseHandler;
	private ImageView homebtn;
	/**
	 * onCreateView builds the survey URL from this instance's currentevents and user, not from the
	 * activity's util.
	 */
	UtilClass util = UtilClass.getInstance();
	private RelativeLayout bell_rell;
	private String headstr = "";
	private EasyTracker easyTracker = null;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.venue_desc, container, false);
		topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		progressView = (LinearLayout) view.findViewById(R.id.loading);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		RelativeLayout rl_main_venue_desc = (RelativeLayout) view.findViewById(R.id.rl_main_venue_desc);
		((MainHome_Activity) getActivity()).setBackground(rl_main_venue_desc);
		mWebClient = new MyWebViewClient();
		webview = (WebView) view.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

		databaseHandler = DataBaseHandler.getInstance(getActivity());
		// Opened and closed around the single caption lookup, as in the sponsor list.
		databaseHandler.open();
		topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(11)));
		databaseHandler.close();
		// util.user must be set here, since user.userID is read without a null check.
		String webUrl = "https://survey.example/GeneralSurveyListForApp.aspx?EventID=" + util.currentevents.eventID + "&UserID=" + util.user.userID;
		System.out.println("Survey Url: " + webUrl);

		// Called directly instead of webview.loadUrl so the loading view is shown before the first
		// request. The client is already attached, so later link taps take the same path.
		mWebClient.shouldOverrideUrlLoading(webview, webUrl);

		// Colours the headers and replaces the home button listener set a few lines above.
		branding(view);

		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Survey");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":" + "Feedback List"); // Flurry

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();

		// Leaves full screen while the survey is showing; onPause sets the flags the other way
		// round, so the two must stay paired.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	@Override
	public void onPause() {
		super.onPause();
		// The activity's bell view is hidden whenever this fragment pauses.
		bell_rell.setVisibility(View.GONE);

		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			FragmentActivity activity = getActivity();
			UtilClass util = ((MainHome_Activity) getActivity()).util;
			FlurryAgent.onStartSession(activity, UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	public void branding(View lyttemp) {

		((RelativeLayout) lyttemp.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		// This replaces the fragment listener set in onCreateView, so home taps call toggle() here
		// and never reach onClick below.
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainHome_Activity) getActivity()).toggle();
			}
		});
	}

	/**
	 * Calls toggle on the activity's sm member; after branding runs, the home button no longer
	 * routes here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).sm.toggle();
			break;
		default:
			break;
		}

	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onDetach() {
		// Same reflective reset of the child fragment manager as in the sponsor list; a missing
		// field or denied access crashes with a RuntimeException.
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

	/**
	 * Inner class so it can reach progressView and the activity's branding; it keeps navigation
	 * inside this WebView and drives the loading view.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// Inform the user of the certificate error; the load is cancelled either way
			final Dialog alertDialog = new Dialog(getActivity());
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.custom_alert_dialog);
			TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
			TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
			TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
			TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
			// The dialog's labels and separator use the event's font colour.
			tv_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			tv_yes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			tv_app_name.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

			tv_yes.setEnabled(true);
			// Kept only when the primary error is none of the four listed cases. For example,
			// SSL_EXPIRED becomes "The certificate has expired." and then gains the suffix below.
			String message = "SSL Certificate error.";
			switch (error.getPrimaryError()) {
			case SslError.SSL_UNTRUSTED:
				message = "The certificate authority is not trusted.";
				break;
			case SslError.SSL_EXPIRED:
				message = "The certificate has expired.";
				break;
			case SslError.SSL_IDMISMATCH:
				message = "The certificate Hostname mismatch.";
				break;
			case SslError.SSL_NOTYETVALID:
				message = "The certificate is not yet valid.";
				break;
			}
			// Appended in every case, so the expired example reads "The certificate has expired.
			// The page cannot be loaded securely."
			message += " The page cannot be loaded securely.";
			tv_message.setText(message);
			tv_yes.setText("OK");
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.cancel();
					alertDialog.dismiss();

				}
			});
			tv_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					handler.cancel();
					alertDialog.dismiss();

				}
			});
			if (alertDialog != null && !alertDialog.isShowing()) {
				alertDialog.show();
			}

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			progressView.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressView.setVisibility(View.GONE);
		}
	}
}
