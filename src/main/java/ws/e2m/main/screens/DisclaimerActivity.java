/*
 * Shows an event's disclaimer as HTML in a WebView, with a proceed button whose enabled state
 * tracks whether the whole text has been seen. onCreate loads the first disclaimer record for the
 * current event, puts its acceptance label on proceed and loads its text into the web view. After
 * each page load, onPageFinished disables proceed if the content is taller than the view, and the
 * scroll callback re-enables it near the end of the text. Proceed stores an acceptance flag, logs
 * analytics and user action "15", then calls UtilClass.navigateToSplashWelcome. Cancel, and back
 * with no in-page navigation, clear the current event and return to the event list.
 */
package ws.e2m.main.screens;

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
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Disclaimer;
import ws.e2m.main.uielements.CustomAnimator;
import ws.e2m.main.uielements.ObservableWebView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class DisclaimerActivity extends Activity implements View.OnClickListener {
    private TextView txt_proceed, txt_cancel;
    private ObservableWebView webview;
    public UtilClass util;
    public DataBaseHandler dbHandler;
    private AppPreferences pref;
    CustomAnimator ticker;
    /**
     * count holds the number of links followed inside the web view since the disclaimer text was
     * last loaded; onBackPressed uses it to choose between reloading the text and leaving.
     */
    int count = 0;
    /**
     * disclaimertext stays "" when the event has no disclaimer record, so the web view then loads
     * empty content.
     */
    String disclaimertext = "";
   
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
        // The header is tinted with the branding top-bar colour only when the event and its
        // branding are present.
        if (util != null && util.currentevents != null
                && util.currentevents.Branding != null) {
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.include_header);
            rl.setBackgroundColor(util.currentevents.Branding.getTopBar());
        }


        dbHandler = DataBaseHandler.getInstance(this);
        dbHandler.open();
        // Unlike the guarded checks elsewhere, this query dereferences util.currentevents
        // directly, so onCreate requires a current event.
        ArrayList<Disclaimer> l_disclaimerinfo = dbHandler.getAllDisclaimerInfo(UtilClass.getInstance().
                currentevents.eventID, "true");
        dbHandler.close();

        // Only the first record is used. With no record, proceed keeps its layout text.
        if (l_disclaimerinfo != null && !l_disclaimerinfo.isEmpty()) {
            Disclaimer disclaimer = l_disclaimerinfo.get(0);
            txt_proceed.setText(disclaimer.acceptenceLabel);
            disclaimertext = disclaimer.disclaimerText;
        }
        
        
        webview.setWebViewClient(new WebViewClient() {
        
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                SslError error) {
            // Every SSL error shows a custom dialog, and both of its buttons cancel the handler,
            // so the failing page is never loaded whichever is tapped.
            final Dialog alertDialog = new Dialog(DisclaimerActivity.this);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.custom_alert_dialog);
            TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
            TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
            TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
            TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);

            // Dialog text and separator take the branding font colour only when branding exists;
            // otherwise the layout colours stay.
            if (util != null && util.currentevents != null
                    && util.currentevents.Branding != null) {
            tv_cancel.setTextColor(util.currentevents.Branding.getFont());
            tv_yes.setTextColor(util.currentevents.Branding.getFont());
            tv_app_name.setTextColor(util.currentevents.Branding.getFont());

            View v_sep = (View) alertDialog.findViewById(R.id.v_sep);
            v_sep.setBackgroundColor(util.currentevents.Branding.getFont());
            }
            
            tv_yes.setEnabled(true);
            
            
            String message = "SSL Certificate error.";
            // Primary error codes other than these four keep the generic "SSL Certificate error."
            // prefix, and every message gets the same closing sentence.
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
            
            if ((alertDialog != null) && !alertDialog.isShowing())
                alertDialog.show();
         }
            
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            
            // For a mailto link, the parsed recipient, subject, body and cc go into a send intent,
            // and the current page is reloaded.
            if (url.startsWith("mailto:")) {
                MailTo mt = MailTo.parse(url);
                Intent i = newEmailIntent(DisclaimerActivity.this, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                startActivity(i);
                view.reload();
                return true;
              } 
            
            else if (url.startsWith("tel:")) { 

                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent dirCall = new Intent(Intent.ACTION_DIAL, Uri.parse(url)); 
                    startActivity(dirCall);
                    return true; 
            }  
            
            else if (url != null && url.startsWith("http://")) {
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                return true;
            } else {
                // Counts in-page navigations so back returns to the disclaimer text
                count++;
                return false;
            }
        }

        
        @Override
        public void onPageFinished(final WebView view, String url) {
            // Enable proceed right away when the whole text fits on screen
            Handler myHandler = new Handler();
            // The measurement runs 300 ms after the page finishes rather than at once, and it runs
            // after every load, including the reload from onBackPressed.
            myHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Log.i("DLSP", "Content Height: " + view.getContentHeight());
                    int Webviewheight = view.getHeight();
                    // Content height is scaled to screen pixels. For example, 800 × 2.0 = 1600 px
                    // against a 1000 px view: 1000 > 1580 is false, so proceed is disabled and
                    // greyed.
                    int wb_content_height = (int) Math.floor(webview
                            .getContentHeight() * webview.getScale());

                    System.out.println("webview content height  :"
                            + wb_content_height + " Webviewheight :"
                            + Webviewheight);
                    // The 20 px tolerance counts content that overflows by less than 20 px as
                    // fully visible.
                    if ((Webviewheight > wb_content_height - 20)) {
                        txt_proceed.setEnabled(true);
                        txt_proceed.setTextColor(Color.WHITE);
                    } else {
                        txt_proceed.setEnabled(false);
                        txt_proceed
                                .setTextColor(Color.GRAY);
                    }
                }
            }, 300);
        }

    });
        
        
    // The text is given an explicit UTF-8 charset so that non-ASCII disclaimer text renders
    // correctly.
    webview.loadData(disclaimertext, "text/html; charset=utf-8", "utf-8");
    
    // Enable proceed once the user has scrolled to the end of the text
    webview.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
        public void onScroll(int l, int t)
        {
             int contentHt = (int) Math.floor(
                     webview.getContentHeight() * webview.getScale());
             
             int webviewHt = webview.getHeight();
                 
             // Using the numbers above, limit = 1600 − 1000 − 20 = 580, so any vertical offset t
             // of 580 or more enables proceed. Scrolling back up never disables it again.
             int limit = contentHt-webviewHt-20;
             
             if(t>=(limit))
             {
                 txt_proceed.setEnabled(true);
                 txt_proceed.setTextColor(Color.WHITE);
             }
        }
    });
    
    ticker=(CustomAnimator)findViewById(R.id.ticker);
    ticker.resumeTicker();
    }

    /**
     * Builds a send intent with the "message/rfc822" type. The single recipient is wrapped in an
     * array, and the cc extra is null when no cc was parsed.
     */
    private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc != null ? new String[] { cc } : null);
        intent.setType("message/rfc822");
    return intent;
    }

    @Override
    public void onBackPressed() {
        // count 0 means the disclaimer text itself is showing, so back leaves the disclaimer.
        // Otherwise back resets count and reloads the text in place.
        if (count == 0) {
            pref.SavePreferences(
                    AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
            Intent myIntent = new Intent(this, EventListActivity.class);
            startActivity(myIntent);
            finish();
        } else {
            count = 0;
            webview.loadData(disclaimertext, "text/html; charset=utf-8", "utf-8");
        }
    }

    /**
     * Bundles "TITLE", "URL" and "CAMEFROM", opens WebViewActivity and finishes this screen.
     */
    public void showInAppWebView(String titel, String url, String cameFrom) {
        Bundle bnd = new Bundle();
        bnd.putString("TITLE", titel);
        bnd.putString("URL", url);
        if (cameFrom != null || cameFrom != "") {
            bnd.putString("CAMEFROM", cameFrom);
        }
        Intent webViewIntent = new Intent(this, WebViewActivity.class);
        webViewIntent.putExtras(bnd);
        startActivity(webViewIntent);
        finish();
    }

    /**
     * The confirm dialog's yes button finishes the activity, and cancel only dismisses the dialog.
     * No message text is set here, so the layout's defaults show.
     */
    public void exitApp() {

        final Dialog alertDialog = new Dialog(DisclaimerActivity.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.custom_alert_dialog);
        TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
        TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
        tv_yes.setEnabled(true);

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if ((alertDialog != null) && !alertDialog.isShowing())
            alertDialog.show();
    }
    
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_proceed:

	            	if (util.currentevents != null) {
		                // Acceptance is stored under "<eventID>DislaimerAccepted" with the key
		                // spelled as written, so any reader must use the same spelling.
		                pref.SavePreferences(
		                		util.currentevents.eventID + "DislaimerAccepted",
		                        "true");
	            	}
	                
	            	if (util.currentevents != null && 
	            			!UtilClass.isNullOrBlank(util.currentevents.eventName)) {
	                	MyApplication.setGATracking(this, "Disclaimer", util.currentevents.eventName, "Accept", null);
	                } 
	            	
	            	if(UtilClass.isNetworkAvailable(DisclaimerActivity.this)){
	            		if (util.currentevents != null) {
		    	        // Action "15" is sent with "1" as its first argument instead of the event
		    	        // id. util.user must be set, and the callback ignores the result.
		    	        new RegisterUserActionTask(DisclaimerActivity.this, "", new CompleteTask() {
		                    @Override
		                    public void completeTask(Object obj) {
		                    }

		                }).execute("1",
		                		"15",
		    	                util.user.userID,
		    	                util.currentevents.eventID);
	            	}
            	}
	            else{
	            	Toast.makeText(DisclaimerActivity.this, R.string.nonet, Toast.LENGTH_SHORT).show();
            	}
                
                if(util.currentevents != null){
                    	// Navigation after acceptance is left to UtilClass; nothing happens when
                    	// there is no current event.
                    	util.navigateToSplashWelcome(DisclaimerActivity.this,	dbHandler, pref);
                } 	
               
                break;

            case R.id.txt_cancel:
                // Cancel clears the current event before returning to the event list, as back does
                // when count is 0.
                pref.SavePreferences(
                        AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
                if (util.currentevents != null && 
	        			!UtilClass.isNullOrBlank(util.currentevents.eventName)) {
	            	MyApplication.setGATracking(this, "Disclaimer", util.currentevents.eventName, "Cancel", null);
	            }
                Intent myIntent = new Intent(this, EventListActivity.class);
                startActivity(myIntent);
                finish();
                break;
        }
    }

}
