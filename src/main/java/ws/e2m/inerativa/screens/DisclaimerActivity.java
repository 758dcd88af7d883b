/*
 * Shows the current event's disclaimer HTML, read from the local database, in a web view, and
 * keeps the proceed button disabled until the whole text fits on screen or the user scrolls near
 * its end. Link taps are routed by scheme: mail links, phone links and plain http pages go to
 * other apps, while anything else opens inside the web view and raises a counter. While that
 * counter is non-zero, back reloads the disclaimer; otherwise back clears the stored current event
 * and returns to the event list, as cancel does. Proceed stores acceptance in preferences and
 * reports it to analytics. When online it also sends it to the server, then hands navigation to
 * the shared utility.
 */
package ws.e2m.inerativa.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Disclaimer;
import ws.e2m.inerativa.uielements.CustomAnimator;
import ws.e2m.inerativa.uielements.ObservableWebView;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class DisclaimerActivity extends Activity implements OnClickListener {
	private ObservableWebView webview;
	private TextView txt_proceed, txt_cancel;
	CustomAnimator ticker;
	public UtilClass util;
	/**
	 * Counts pages opened inside the web view since the disclaimer was last loaded; zero means the
	 * disclaimer itself is showing, and onBackPressed uses that to decide what back does.
	 */
	int count = 0;
	/**
	 * Stays empty when the database returns no disclaimer row, in which case the web view loads an
	 * empty page.
	 */
	String disclaimertext = "";
	public DataBaseHandler dbHandler;
	private AppPreferences pref;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.disclaimer);

		txt_proceed = (TextView) findViewById(R.id.txt_proceed);
		txt_proceed.setVisibility(View.VISIBLE);
		txt_proceed.setOnClickListener(this);

		txt_cancel = (TextView) findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(this);

		util = UtilClass.getInstance();
		pref = new AppPreferences(getApplicationContext());
		webview = (ObservableWebView) findViewById(R.id.webview);
		// The header takes the event's top bar colour only when a current event with branding is
		// set; otherwise the layout's own background stays.
		if (util != null) {
			if (util.currentevents != null && util.currentevents.Branding != null) {
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.include_header);
				layout.setBackgroundColor(util.currentevents.Branding
						.getTopBar());

			}
		}
		// Only the first row returned for the current event with the "true" argument is used; with
		// no rows the proceed label keeps its layout text.
		dbHandler = DataBaseHandler.getInstance(this);
		dbHandler.open();
		ArrayList<Disclaimer> l_disclaimerinfo = dbHandler
				.getAllDisclaimerInfo(
						UtilClass.getInstance().currentevents.eventID, "true");
		// Closed straight after the query; the same handler object is passed to
		// navigateToSplashWelcome later when proceed is tapped.
		dbHandler.close();
		if (l_disclaimerinfo != null && !l_disclaimerinfo.isEmpty()) {
			Disclaimer disclaimer = l_disclaimerinfo.get(0);
			txt_proceed.setText(disclaimer.acceptenceLabel);
			disclaimertext = disclaimer.disclaimerText;
		}

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {

				// Builds the branded alert for a certificate error; whichever button is pressed,
				// handler.cancel() stops the load, so the page behind an invalid certificate is
				// never shown.
				final Dialog alertDialog = new Dialog(DisclaimerActivity.this);
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alertDialog.setContentView(R.layout.custom_alert_dialog);
				// set the custom dialog components
				TextView tv_cancel = (TextView) alertDialog
						.findViewById(R.id.tv_cancel);
				TextView tv_yes = (TextView) alertDialog
						.findViewById(R.id.tv_yes);
				TextView tv_app_name = (TextView) alertDialog
						.findViewById(R.id.tv_app_name);
				TextView tv_message = (TextView) alertDialog
						.findViewById(R.id.tv_message);
				if (util != null && util.currentevents != null && util.currentevents.Branding != null) {
					tv_cancel.setTextColor(util.currentevents.Branding.getFont());
					tv_yes.setTextColor(util.currentevents.Branding.getFont());
					tv_app_name.setTextColor(util.currentevents.Branding.getFont());
					alertDialog.findViewById(R.id.v_sep).setBackgroundColor(
							util.currentevents.Branding.getFont());
				}
				tv_yes.setEnabled(true);

				String message = "SSL Certificate error."; // Use this if you
															// can't figure out
															// the error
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
				// Primary errors outside the four handled cases keep the generic text; every
				// message ends with the same closing sentence.
				message += " The page cannot be loaded securely.";
				tv_message.setText(message);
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

				if (alertDialog != null && !alertDialog.isShowing()) {
					alertDialog.show();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret = false;
				if (url.startsWith("mailto:")) {
					MailTo mt = MailTo.parse(url);
					Intent i = newEmailIntent(DisclaimerActivity.this,
							mt.getTo(), mt.getSubject(), mt.getBody(),
							mt.getCc());
					startActivity(i);
					// Reloads after the mail link is handed to another app, so the web view
					// redisplays the page it was on.
					view.reload();
					ret = true;
				} else if (url.startsWith("tel:")) {
					Intent tel = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					startActivity(tel);
					ret = true;
				} else if (url != null && url.startsWith("http://")) {
					view.getContext().startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					ret = true;
				} else {
					// page loaded inside the web view; back press reloads the disclaimer
					count = count + 1;
				}
				return ret;

			}

			// Waits 300 ms after the page finishes before measuring, then enables proceed only if
			// the content fits. With an 800 px view and 700 px of content, 800 > 680, so proceed
			// is enabled. With 1500 px of content it stays grey until the scroll callback enables
			// it.
			@Override
			public void onPageFinished(WebView view, String url) {
				final WebView view_v = view;
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						Log.i("DLSP", "Content Height: "
								+ view_v.getContentHeight());
						int webViewHeight = view_v.getHeight();
						// getContentHeight is in CSS pixels, so it is multiplied by the zoom scale
						// to compare with the view height in screen pixels.
						int wb_content_height = (int) Math.floor(webview
								.getContentHeight() * webview.getScale());

						System.out.println("webview content height  :"
								+ wb_content_height + " Webviewheight :"
								+ webViewHeight);
						// content fits without scrolling: allow proceeding right away
						if (webViewHeight > (wb_content_height - 20)) {
							txt_proceed.setEnabled(true);
							txt_proceed.setTextColor(Color.WHITE);
						} else {
							txt_proceed.setEnabled(false);
							txt_proceed.setTextColor(Color.GRAY);
						}
					}
				}, 300);
			}
		});
		webview.loadData(disclaimertext, "text/html; charset=utf-8", "utf-8");
		// t is the vertical scroll offset. With 1500 px of content and an 800 px view the cutoff
		// is 680, so proceed turns on once t reaches 680. This callback never disables the button
		// again; only a later onPageFinished does.
		webview.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
			@Override
			public void onScroll(int l, int t) {
				int height = (int) Math.floor(webview.getContentHeight()
						* webview.getScale());
				int webViewHeight = webview.getHeight();
				int cutoff = height - webViewHeight - 20;
				// enable proceeding once scrolled near the end
				if (t >= cutoff) {
					txt_proceed.setEnabled(true);
					txt_proceed.setTextColor(Color.WHITE);
				}
			}
		});

		ticker = (CustomAnimator) findViewById(R.id.ticker);
		ticker.resumeTicker();
	}

	/**
	 * Address and cc are wrapped in one-element arrays because EXTRA_EMAIL and EXTRA_CC take
	 * string arrays, and a null cc puts a null extra. The message/rfc822 type makes the system
	 * offer apps that handle email for the send action.
	 */
	private Intent newEmailIntent(Context context, String address,
			String subject, String body, String cc) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[] { cc });
		intent.setType("message/rfc822");
		return intent;
	}

	/**
	 * With count at zero, back leaves the disclaimer: it clears the stored current event and opens
	 * the event list. Otherwise it resets count and reloads the disclaimer text instead of
	 * stepping back through web history.
	 */
	@Override
	public void onBackPressed() {
		if (count == 0) {
			pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
			Intent intent = new Intent(this, EventListActivity.class);
			startActivity(intent);
			finish();
		} else {
			count = 0;
			webview.loadData(disclaimertext, "text/html; charset=utf-8", "utf-8");
		}
	}

	/**
	 * Passes the title, URL and origin to WebViewActivity under the TITLE, URL and CAMEFROM keys,
	 * then closes this screen.
	 */
	public void showInAppWebView(String titel, String url, String cameFrom) {
		Bundle bnd = new Bundle();
		bnd.putString("TITLE", titel);
		bnd.putString("URL", url);
		if (cameFrom != null || cameFrom != "") {
			bnd.putString("CAMEFROM", cameFrom);
		}
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtras(bnd);
		startActivity(intent);
		finish();
	}

	/**
	 * Shows the shared alert layout with its default texts; cancel only dismisses the dialog, and
	 * yes finishes this activity.
	 */
	public void exitApp() {
		final Dialog alertDialog = new Dialog(DisclaimerActivity.this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.custom_alert_dialog);
		// set the custom dialog components
		TextView tv_cancel = (TextView) alertDialog
				.findViewById(R.id.tv_cancel);
		TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
		tv_yes.setEnabled(true);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		tv_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (alertDialog != null && !alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Acceptance is stored as "true" under the event ID joined with the literal
		// "DislaimerAccepted"; any reader of this flag must build the same key.
		case R.id.txt_proceed:
			if (util.currentevents != null) {
				pref.SavePreferences(util.currentevents.eventID
						+ "DislaimerAccepted", "true");
			}
			// Google Analytics tracking
			if (util.currentevents != null
					&& !UtilClass
							.isNullOrBlank(util.currentevents.eventName)) {
				MyApplication.setGATracking(DisclaimerActivity.this,
						"Disclaimer", util.currentevents.eventName, "Accept",
						null);
			}

			// Sends the user action with arguments "1", "15", the user ID and the event ID; its
			// result is ignored and the navigation below does not wait for it. When offline, only
			// a toast is shown and nothing is sent.
			if (UtilClass.isNetworkAvailable(this)) {
				if (util.currentevents != null) {
						new RegisterUserActionTask(DisclaimerActivity.this, "",
								new CompleteTask() {

									@Override
									public void completeTask(Object obj) {
										// response is not used
									}
								}).execute(new String[] { "1", "15",
								util.user.userID, util.currentevents.eventID });

				}

			} else {
				Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT)
						.show();
			}

			// Navigation runs whether or not the action was sent; without a current event, the
			// proceed tap leaves the user on this screen.
			if (util.currentevents != null) {
				util.navigateToSplashWelcome(DisclaimerActivity.this,
						dbHandler, pref);
			}

			break;
		// Cancel clears the stored current event before returning to the event list, the same as
		// back when count is zero.
		case R.id.txt_cancel:
			pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");

			// Google Analytics tracking
			if (util.currentevents != null
					&& !UtilClass
							.isNullOrBlank(util.currentevents.eventName)) {
				MyApplication
						.setGATracking(DisclaimerActivity.this, "Disclaimer",
								util.currentevents.eventName, "Cancel", null);
			}

			Intent intent = new Intent(this, EventListActivity.class);
			startActivity(intent);
			finish();
			break;
		}

	}

}
