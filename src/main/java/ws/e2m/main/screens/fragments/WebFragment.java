/*
 * Shows one URL from the fragment's arguments inside the host MainHome_Activity. Relative "write/"
 * image paths are loaded into an ImageView through ImageLoader, and absolute http(s) URLs go to
 * the WebView. While resumed, the fragment hides the activity's footer and banner, sets the bell
 * or notification status, and after a one-second delay sets orientation and touch mode from the
 * CAMEFROM argument. onPause restores the footer and banner and forces portrait. MyWebViewClient
 * sends mailto: and tel: links to other apps, loads every other link in the same WebView, and
 * toggles the progress view around page loads.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;

public class WebFragment extends Fragment implements ChangeBrand {
    RelativeLayout include_header, include_banner;
    private TextView txt_title, tv_title;
    private View progressView;
    WebView webview;
    Button btn_right;
    private ImageView homebtn, iv_view;
    private RelativeLayout rl_title_container;

    RelativeLayout rl_view;
    ImageLoader imageLoader;

    /**
     * Defaults to empty so the equalsIgnoreCase checks in onCreateView and in the delayed onResume
     * task never run on null when CAMEFROM is absent.
     */
    String comingFrom = "";;
    String url = "";

    public AppPreferences pref;
    Bundle bnd;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.web, container, false);

        // Banner, header, home button and top heading are looked up in the activity, not the
        // fragment view, so the changes made here affect the shared chrome around the fragment.
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_header=(RelativeLayout) getActivity().findViewById(R.id.include_header);
        homebtn=(ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        // The home button asks the host to toggle its menu, which assumes the fragment is only
        // ever attached to a MainHome_Activity.
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainHome_Activity) getActivity()).toggle();
            }
        });
        RelativeLayout rl_main_web=(RelativeLayout)view.findViewById(R.id.rl_main_web);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_web);

        tv_title=(TextView) getActivity().findViewById(R.id.txt_topHeading);
        rl_title_container=(RelativeLayout) view.findViewById(R.id.rl_title_container);
        txt_title=(TextView)view.findViewById(R.id.tv_title);
        progressView = view.findViewById(R.id.loading);
        btn_right = (Button) view.findViewById(R.id.btn_right_toggle);
        webview = (WebView) view.findViewById(R.id.webview);
        iv_view = (ImageView) view.findViewById(R.id.iv_view);
        rl_view = (RelativeLayout) view.findViewById(R.id.rl_view);
        webview.setVisibility(View.VISIBLE);
        iv_view.setVisibility(View.GONE);
        rl_view.setVisibility(View.GONE);


        imageLoader = new ImageLoader(getActivity());

        // Kept in a local variable so the initial URL can be routed through the client's
        // shouldOverrideUrlLoading further down.
        final MyWebViewClient mWebClient = new MyWebViewClient();

        // Overview mode zooms out so the page's full width fits the view. Built-in zoom with
        // display controls off gives pinch zoom without on-screen buttons.
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBuiltInZoomControls(true);

        webview.setWebChromeClient(new WebChromeClient() {
        });

        webview.setWebViewClient(mWebClient);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
        // The fragment must be created with an arguments Bundle, since containsKey is called on it
        // without a null check.
        bnd = getArguments();

        if(bnd.containsKey("CAMEFROM")) {
            if (bnd.getString("CAMEFROM") != null) {
                comingFrom = bnd.getString("CAMEFROM");
            }
        }
        if (bnd.containsKey("TITLE")) {
            if (bnd.getString("TITLE") != null) {
                tv_title.setText(bnd.getString("TITLE"));
            }
        }

        // For Vote and SPONSORS the in-page title bar is hidden; the activity heading set from
        // TITLE still shows.
        if (comingFrom.equalsIgnoreCase("Vote")) {
            rl_title_container.setVisibility(View.GONE);
        }

        if (comingFrom.equalsIgnoreCase("SPONSORS")) {
            rl_title_container.setVisibility(View.GONE);
        }

        // txt_title fills both the in-page title and a txt_topHeading view inside the fragment's
        // own layout, which is separate from the activity heading set from TITLE.
        if(bnd.containsKey("txt_title")) {
            if (bnd.getString("txt_title") != null) {
                txt_title.setText(bnd.getString("txt_title"));
                ((TextView) view.findViewById(R.id.txt_topHeading)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.txt_topHeading)).setText(bnd.getString("txt_title"));
            }
        }

        if(bnd.containsKey("URL")) {
            if (bnd.getString("URL") != null) {
                url = bnd.getString("URL");
                System.out.println("url: " + url);
                // Three cases follow. An http/https URL goes to the WebView. A relative URL such
                // as "write/a.png" becomes an image request under the fixed host. Any other
                // relative URL, for example "write/a.gif" or "docs/a.pdf", matches neither branch,
                // so nothing is loaded.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    // Relative "write/" image paths are shown as an image instead of a web page
                    if (url.startsWith("write/") && (url.endsWith(".bmp") || url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".tiff"))) {
                        webview.setVisibility(View.GONE);
                        rl_view.setVisibility(View.VISIBLE);
                        iv_view.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.GONE);
                        System.out.println("Image ");
                        // The image path is appended to a fixed base host, so "write/x.jpg" is
                        // fetched as that host plus "write/x.jpg".
                        imageLoader.DisplayImage("https://services.example/" + url, iv_view);
                    }
                } else {
                    webview.setVisibility(View.VISIBLE);
                    iv_view.setVisibility(View.GONE);
                    rl_view.setVisibility(View.GONE);
                    System.out.println("website ");
                    // Calling the client directly reuses its routing. An http(s) URL reaches the
                    // final else branch, which shows the progress view and calls loadUrl.
                    mWebClient.shouldOverrideUrlLoading(webview, bnd.getString("URL"));
                }
            }
        }
        //branding
        branding(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView.onResume restarts the WebView paused in onPause, so the two lifecycle methods
        // must stay paired.
        webview.onResume();

        if(bnd!=null){
            if(bnd.containsKey("txt_title")) {
                    // The "Change Password" page hides the bell; any other or missing txt_title,
                    // or no arguments, refreshes the notification status instead.
                    if(bnd.getString("txt_title").equalsIgnoreCase("Change Password")){
                        ((RelativeLayout)getActivity().findViewById(R.id.bell_rell)).setVisibility(View.GONE);
                    }
                else {
                    ((MainHome_Activity)getActivity()).setNotificationStatus();
                    }
            }
            else {
                ((MainHome_Activity)getActivity()).setNotificationStatus();
            }
        }
        else {
            ((MainHome_Activity)getActivity()).setNotificationStatus();
        }
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
        include_banner.setVisibility(View.GONE);
        // The window and orientation changes run one second later. isAdded guards the case where
        // the fragment is detached in that second, because getActivity would then return null.
        final Handler handlerMainFrag = new Handler();
        handlerMainFrag.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // A chat-bot page is locked to portrait and passes 1 to sm.setTouchModeAbove.
                // Every other source frees rotation and passes 2.
                if (comingFrom.equalsIgnoreCase("CHAT_BOT")) {
                    getActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
                } else {

                    getActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
                }
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reverses onResume: the footer and banner come back and portrait is forced at once. The
        // touch mode is reset to 1 after the same one-second delay.
        webview.onPause();
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
        include_banner.setVisibility(View.VISIBLE);
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final Handler handlerMainFrag = new Handler();
        handlerMainFrag.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);

            }
        }, 1000);

    }

    /**
     * Colors the header in both the fragment view and the activity with the event's top-bar color,
     * and the title container and title with its font color. It runs from onCreateView after the
     * views are bound.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }


    private void sslDialog() {
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Copied into a final local so the anonymous click listeners below can use it.
            final SslErrorHandler handlerError = handler;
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
            alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
            tv_yes.setEnabled(true);
            // The message is chosen from the primary error. For SSL_EXPIRED the dialog reads "The
            // certificate has expired. The page cannot be loaded securely." Unlisted errors keep
            // the generic first sentence.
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
            message += " The page cannot be loaded securely.";
            tv_message.setText(message);
            tv_yes.setText("OK");
            // Both buttons cancel the handler, so a page with a certificate error is never loaded,
            // whichever button is pressed.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handlerError.cancel();
                    alertDialog.dismiss();
                }
            });

            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handlerError.cancel();
                    alertDialog.dismiss();
                }
            });

            // Shows the dialog only if it is not already on screen.
            if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressView.setVisibility(View.VISIBLE);
            // For mailto:, the address, subject, body and cc are passed to an email chooser, and
            // the current page reloads. That reload ends in onPageFinished, which hides the
            // progress view. With no activity attached, nothing is started.
            if (url.startsWith("mailto:")) {
                MailTo mt = null;
                Activity activity = getActivity();
                if (activity != null) {

                    mt = MailTo.parse(url);
                    Intent i = newEmailIntent(activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                    activity.startActivity(i);
                    view.reload();
                }
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL only fills in the dialer, with no call permission needed. No page
                // load follows, so the progress view is hidden here directly.
                Intent intentcall = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intentcall);
                progressView.setVisibility(View.GONE);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * EXTRA_EMAIL and EXTRA_CC take String arrays, so single addresses are wrapped. A null cc
         * yields a null CC extra. The message/rfc822 type limits the chooser to apps that handle
         * email.
         */
        private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_CC, cc != null ? new String[]{cc} : null);
            intent.setType("message/rfc822");
            return intent;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The progress view shown in shouldOverrideUrlLoading is hidden when any page,
            // including a reload, finishes.
            progressView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reflection sets the support Fragment's private mChildFragmentManager field to null after
        // detaching. If the field is missing or inaccessible, the exception is rethrown as a
        // RuntimeException.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }
}
