/*
 * Shows a web page in a WebView with JavaScript enabled, with a progress spinner visible until a
 * page finishes loading or an error is reported. Link clicks load in the same WebView, and load
 * errors show the no-network toast.
 */
package ws.e2m.inerativa.screens;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import ws.e2m.inerativa.R;

public class Request_Trial extends Activity {

	WebView webview;
	ProgressBar progressBar;
	String TAG = "Request ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.request__trial);

		webview = (WebView) findViewById(R.id.web_request);
		progressBar = (ProgressBar) findViewById(R.id.progressSmall);
		progressBar.setVisibility(View.VISIBLE);
		
		
		webview.getSettings().setJavaScriptEnabled(true);
		
		// Draw the scrollbars as an overlay at the view's edge
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " +url);
          		// Runs for every finished page, including later navigations. The spinner is never
          		// shown again after this, so later loads show no progress.
          		progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
          		progressBar.setVisibility(View.GONE);
                Toast.makeText(Request_Trial.this, R.string.nonet,Toast.LENGTH_SHORT).show(); 
            }
        });
		
		// Starts the first load; the spinner stays up until one of the callbacks above hides it.
		webview.loadUrl("http://www.trial-request.example/contact");
	}
}
