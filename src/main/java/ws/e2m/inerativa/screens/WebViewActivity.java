/*
 * Shows one page or image chosen by the launching Intent's extras, using a WebView whose client
 * handles every navigation. onCreate reads the CAMEFROM, TITLE, txt_title and URL extras to set
 * header text, hide parts of the screen and choose between web and image display. An http(s) URL
 * is handed straight to MyWebViewClient.shouldOverrideUrlLoading, which also routes mailto: and
 * tel: links. The comingFrom value set in onCreate is read again by onKeyUp to decide where Back
 * leads. The progress view is shown when a load starts and hidden when a page finishes, on a tel:
 * link, or in image mode.
 */
package ws.e2m.inerativa.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.util.UtilClass;

public class WebViewActivity extends Activity {
	Button btn_right;
	/**
	 * comingFrom defaults to empty, so the equalsIgnoreCase checks in onCreate and onKeyUp simply
	 * fail when no CAMEFROM extra was passed.
	 */
	String comingFrom = "", url = "";
	UtilClass util = UtilClass.getInstance();
	private TextView tv_title;
	private ImageView homebtn;
	private TextView txt_title;
	private ImageView iv_view;
	RelativeLayout rl_view;
	private View progressView;
	private LinearLayout ll_buttonLayout;
	private RelativeLayout rl_title_container;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_app);
		tv_title = (TextView) findViewById(R.id.txt_topHeading);
		rl_title_container = (RelativeLayout) findViewById(R.id.rl_title_container);
		txt_title = (TextView) findViewById(R.id.tv_title);
		progressView = findViewById(R.id.loading);
		btn_right = (Button) findViewById(R.id.btn_right_toggle);
		WebView webview = (WebView) findViewById(R.id.webview);
		iv_view = (ImageView) findViewById(R.id.iv_view);
		rl_view = (RelativeLayout) findViewById(R.id.rl_view);
		webview.setVisibility(View.VISIBLE);
		iv_view.setVisibility(View.GONE);
		rl_view.setVisibility(View.GONE);
		ll_buttonLayout = (LinearLayout) findViewById(R.id.ll_buttonLayout);
		MyWebViewClient mWebClient = new MyWebViewClient();
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		// This fixed mobile user agent replaces the device default on every request made by this
		// WebView.
		webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		// The launching Intent is expected to carry an extras bundle; each key is checked for
		// presence and non-null before it is used.
		Bundle bnd = getIntent().getExtras();
		if (bnd.containsKey("CAMEFROM") && bnd.getString("CAMEFROM") != null) {
			comingFrom = bnd.getString("CAMEFROM");
		}
		if (bnd.containsKey("TITLE") && bnd.getString("TITLE") != null) {
			tv_title.setText(bnd.getString("TITLE"));
		}
		// Vote and Sponsors hide the title container and EventList hides the button row; matching
		// ignores case.
		if (comingFrom.equalsIgnoreCase("Vote")) {
			rl_title_container.setVisibility(View.GONE);
		}
		if (comingFrom.equalsIgnoreCase("SPONSORS")) {
			rl_title_container.setVisibility(View.GONE);
		}
		if (comingFrom.equalsIgnoreCase("EventList")) {
			ll_buttonLayout.setVisibility(View.GONE);
		}
		// txt_title fills both the inner title and the top heading and forces the heading visible,
		// overriding any TITLE text set above.
		if (bnd.containsKey("txt_title") && bnd.getString("txt_title") != null) {
			txt_title.setText(bnd.getString("txt_title"));
			((TextView) findViewById(R.id.txt_topHeading)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txt_topHeading)).setText(bnd.getString("txt_title"));
		}
			if (bnd.containsKey("URL") && bnd.getString("URL") != null) {
				url = bnd.getString("URL");
				System.out.println("url: "+url);
				if (url.startsWith("http://") || url.startsWith("https://")) {
					webview.setVisibility(View.VISIBLE);
					iv_view.setVisibility(View.GONE);
					rl_view.setVisibility(View.GONE);
					System.out.println("website ");
					// Calling the client directly makes the first load show the progress view and
					// follow the same mailto/tel/loadUrl routing as in-page links.
					mWebClient.shouldOverrideUrlLoading(webview, bnd.getString("URL"));
				} else if (url.startsWith("write/") && (url.endsWith(".bmp") ||
						url.endsWith(".jpeg") ||
						url.endsWith(".jpg") ||
						url.endsWith(".png") ||
						url.endsWith(".tiff"))) {
					// In image mode the spinner is hidden here, because no page load will call
					// onPageFinished to hide it.
					webview.setVisibility(View.GONE);
					rl_view.setVisibility(View.VISIBLE);
					iv_view.setVisibility(View.VISIBLE);
					progressView.setVisibility(View.GONE);
					System.out.println("Image ");
				}

        }
	}


	/**
	 * Back from EventList or Disclaimer relaunches that screen and finishes this one; from
	 * anywhere else it asks for confirmation. Returning false in the dialog case skips
	 * super.onKeyUp, so the activity stays open until Yes calls finish. Other keys go straight to
	 * the superclass.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (comingFrom.equalsIgnoreCase("EventList")) {
				startActivity(new Intent(this.getApplicationContext(), EventListActivity.class));
				finish();
			} else if (comingFrom.equalsIgnoreCase("Disclaimer")) {
				startActivity(new Intent(this.getApplicationContext(), DisclaimerActivity.class));
				finish();
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(R.string.app_name);
				alertDialog.setMessage("Do you want to exit?");
				alertDialog.setIcon(R.mipmap.ic_launcher);
				alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				if (!alertDialog.isShowing()) {
					alertDialog.show();
				}
				return false;
			}
		}
		return super.onKeyUp(keyCode, event);
	}


	/**
	 * Builds an ACTION_SEND intent from the parts of a parsed mailto: link, using the
	 * message/rfc822 type that mail apps register for. CC is added only when the link had one.
	 */
	private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (cc != null) intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
		intent.setType("message/rfc822");
		return intent;
	}

	/**
	 * Keeps all navigation inside this WebView except mailto: and tel: links, and drives the
	 * activity's shared progress view.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// A custom dialog explains the certificate problem; both buttons call handler.cancel,
			// so a page with an SSL error is never loaded.
			final Dialog alertDialog = new Dialog(WebViewActivity.this);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.custom_alert_dialog);
			TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
			TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
			TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
			TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
			// Branding colors apply only when a current event with Branding is loaded in the
			// UtilClass singleton; otherwise the layout defaults stay.
			if (util.currentevents != null && util.currentevents.Branding != null) {
				tv_cancel.setTextColor(util.currentevents.Branding.getFont());
				tv_yes.setTextColor(util.currentevents.Branding.getFont());
				tv_app_name.setTextColor(util.currentevents.Branding.getFont());
				alertDialog.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());
			}
			tv_yes.setEnabled(true);
			String message = "SSL Certificate error.";
			// Maps the primary error to a message, and unlisted codes keep the generic text. For
			// example, SSL_EXPIRED gives "The certificate has expired. The page cannot be loaded
			// securely."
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
			if (null != alertDialog && !alertDialog.isShowing()) {
				alertDialog.show();
			}

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			progressView.setVisibility(View.VISIBLE);
			if (url.startsWith("mailto:")) {

				MailTo mt = MailTo.parse(url);
				Intent i = newEmailIntent(WebViewActivity.this, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
				startActivity(i);
				// Reloading after handing off the email lets onPageFinished clear the progress
				// view that was shown above.
				view.reload();
				return true;
			}
			if (url.startsWith("tel:")) {
				// ACTION_DIAL opens the dialer prefilled with the number without placing a call;
				// no page load follows, so progress is hidden here.
				Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(tel);
				progressView.setVisibility(View.GONE);
				return true;
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressView.setVisibility(View.GONE);
		}
	}

}
