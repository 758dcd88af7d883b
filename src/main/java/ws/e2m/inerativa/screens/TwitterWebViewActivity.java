package ws.e2m.inerativa.screens;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Twitter's authorisation page in a WebView. The caller passes the authorisation URL of its
 * request token as "URL" and starts this screen for a result. When the page redirects to the
 * callback with an oauth_verifier, the verifier is left in UtilClass.verifier and the result is
 * RESULT_OK; a denial or Back gives RESULT_CANCELED.
 */
public class TwitterWebViewActivity extends Activity {

	private static TwitterWebViewActivity instance;

	public static Activity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.twitter_webview);
		instance = this;

		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if (!uri.isHierarchical()) {
					return false;
				}
				String verifier = uri.getQueryParameter("oauth_verifier");
				if (verifier != null) {
					UtilClass.verifier = verifier;
					setResult(RESULT_OK);
					finish();
					return true;
				}
				if (uri.getQueryParameter("denied") != null) {
					setResult(RESULT_CANCELED);
					finish();
					return true;
				}
				return false;
			}
		});
		webview.loadUrl(getIntent().getStringExtra("URL"));
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
