/*
 * Shows a remote contact page in a WebView with JavaScript enabled, and a small progress bar that
 * stays visible until the page finishes loading or fails.
 */
package ws.e2m.main.screens;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import ws.e2m.main.R;

public class Request_Trial extends Activity {
	String TAG="Request ";
	WebView webview;
	ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request__trial);
		webview=(WebView) findViewById(R.id.web_request);
		progressBar=(ProgressBar)findViewById(R.id.progressSmall);
		progressBar.setVisibility(View.VISIBLE);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setWebViewClient(new WebViewClient() {

			 // Every link tapped inside the page is loaded in this same WebView instead of being
			 // handed to another app.
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                Log.i(TAG, "Processing webview url click...");
	                view.loadUrl(url);
	                return true;
	            }

	            // Hides the spinner once a page has loaded, including each followed link.
	            public void onPageFinished(WebView view, String url) {
	                Log.i(TAG, "Finished loading URL: " +url);
	                progressBar.setVisibility(View.GONE);
	                
	            }

	            // Any load error hides the progress bar and shows the same no-network toast,
	            // whatever the error code.
	            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	                Log.e(TAG, "Error: " + description);
	                progressBar.setVisibility(View.GONE);
	                Toast.makeText(Request_Trial.this, R.string.nonet, Toast.LENGTH_SHORT).show();
	            }
		});
		webview.loadUrl("http://www.trial-portal.example/contact");
	}

}
