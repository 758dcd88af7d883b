/*
 * Shows one link from the fragment arguments, either as a page in an embedded WebView or, for a
 * relative image path under "write/", as a picture loaded into an ImageView. The fragment also
 * drives the host activity's shared header, footer, banner and window flags. The full-screen
 * button hides them. A touch on the page brings the header back. onResume hides the footer and
 * banner and frees rotation, while onPause shows them again and locks portrait. Link clicks go
 * through MyWebViewClient, which sends mail and phone links to other apps, loads http and https
 * pages in place and refuses pages with certificate errors. The progress view is shown when a link
 * is routed and hidden when the page finishes or the link is not loaded here.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

/**
 * ChangeBrand supplies the branding(View) hook that colours the screens. The touch listener is
 * used only to leave full-screen mode when the page is touched.
 */
public class LiveCastPresentation extends Fragment implements ChangeBrand, View.OnTouchListener {

	private ImageView iv_view,homebtn;
	RelativeLayout include_banner,include_header;
	ImageLoader imageLoader;
	RelativeLayout rl_view;
	public AppPreferences pref;
	private RelativeLayout rl_title_container,full_tab;
	private TextView tv_title,txt_title;
	private View progressView;
	Button btn_right;
	WebView webview;
	/**
	 * Starts empty rather than null so the equalsIgnoreCase checks below work when no CAMEFROM
	 * argument was passed.
	 */
	String comingFrom = "";
	public static boolean onBacKPressed = false;
	 String url = "";
	
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.web, container, false);
		// These views are found in the activity's layout, not the fragment's, so changes to them
		// outlive this fragment and are undone in onPause.
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		
		homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((MainHome_Activity) getActivity()).toggle();
			}
		});

		RelativeLayout rl_main_web = (RelativeLayout) view.findViewById(R.id.rl_main_web);
		((MainHome_Activity) getActivity()).setBackground(rl_main_web);
		tv_title = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		rl_title_container = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		txt_title = (TextView) view.findViewById(R.id.tv_title);
		
		full_tab = (RelativeLayout)getActivity().findViewById(R.id.fullscreen);

		full_tab.setVisibility(View.VISIBLE);
		
		full_tab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
				((MainHome_Activity)getActivity()).include_header.setVisibility(View.GONE);
				include_banner.setVisibility(View.GONE);
				
				// FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it has to be cleared as
				// well or the status bar stays visible.
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		});
		
		progressView = view.findViewById(R.id.loading);
		btn_right = (Button) view.findViewById(R.id.btn_right_toggle);
		webview = (WebView) view.findViewById(R.id.webview);
		// onTouch returns false, so the page still gets every touch for scrolling and clicking.
		webview.setOnTouchListener(this);
		
		
		iv_view = (ImageView) view.findViewById(R.id.iv_view);
		rl_view = (RelativeLayout) view.findViewById(R.id.rl_view);

		webview.setVisibility(View.VISIBLE);
		iv_view.setVisibility(View.GONE);
		rl_view.setVisibility(View.GONE);
		imageLoader = new ImageLoader(getActivity());

		// Kept in a local variable so the initial URL below can be sent through the same routing
		// that link clicks use.
		final MyWebViewClient mWebClient = new MyWebViewClient();
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebChromeClient(new WebChromeClient()
		{
		});
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setDisplayZoomControls(false);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);
		webview.getSettings().setAllowContentAccess(true);
		webview.getSettings().setAllowFileAccess(false);
		webview.getSettings().setAllowFileAccessFromFileURLs(false);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// getArguments() is dereferenced without a check, so the fragment must always be created
		// with an arguments bundle.
		Bundle bnd = getArguments();
		if (bnd.containsKey("CAMEFROM")) {
			if (bnd.getString("CAMEFROM") != null) {
				comingFrom = bnd.getString("CAMEFROM");
			}
		}

		if (bnd.containsKey("TITLE")) {
			if (bnd.getString("TITLE") != null) {
				tv_title.setText(bnd.getString("TITLE"));
			}
		}

		// A CAMEFROM of "Vote" or "SPONSORS", in any letter case, hides the in-page title bar.
		if (comingFrom
				.equalsIgnoreCase("Vote")) {
			rl_title_container.setVisibility(View.GONE);
		}
		if (comingFrom
				.equalsIgnoreCase("SPONSORS")) {
			rl_title_container.setVisibility(View.GONE);
		}

		
		// This looks up txt_topHeading inside the fragment's own layout, which is a different view
		// from tv_title, the activity's heading.
		if (bnd.containsKey("txt_title")) {
			if (bnd.getString("txt_title") != null) {
				
				txt_title.setText(bnd.getString("txt_title"));
				((TextView) view 
				.findViewById(R.id.txt_topHeading)).setVisibility(View.VISIBLE);
				((TextView) view 
						.findViewById(R.id.txt_topHeading)).setText(bnd.getString("txt_title"));
			}
		}

		if (bnd.containsKey("URL")) {
			if (bnd.getString("URL") != null) {

				 url = bnd.getString("URL");
				
				System.out.println("url: "+url);
				
				if (url.startsWith("http://") || url.startsWith("https://")) {
					webview.setVisibility(View.VISIBLE);
					iv_view.setVisibility(View.GONE);
					rl_view.setVisibility(View.GONE);
					System.out.println("website ");
					// Calling the client directly shows the progress view and, for http or https,
					// ends in view.loadUrl. This check is case-sensitive, unlike isWebUrl.
					mWebClient.shouldOverrideUrlLoading(webview, bnd.getString("URL"));
				} else {
					// Relative image paths are shown in the image view instead of the web view
					if (url.startsWith("write/")) {
						// The suffix test is case-sensitive, so "photo.PNG" falls through and
						// nothing is displayed.
						if (url.endsWith(".bmp") || url.endsWith(".jpeg") || url.endsWith(".jpg")
								|| url.endsWith(".png") || url.endsWith(".tiff")) {
							webview.setVisibility(View.GONE);
							rl_view.setVisibility(View.VISIBLE);
							iv_view.setVisibility(View.VISIBLE);
							progressView.setVisibility(View.GONE);
							System.out.println("Image ");
							// The relative path is appended to a fixed host prefix. "write/a.png"
							// becomes the prefix followed by "write/a.png".
							imageLoader.DisplayImage("https://media.example/" + url, iv_view);
						}
					}
				}
			}
		}

		branding(view);
		return view;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only landscape hides the home button and only portrait shows it. An undefined
		// orientation leaves it as it was.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			homebtn.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			homebtn.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	public void onResume() {

		
		super.onResume();
		// Paired with webview.onPause() in onPause so the page resumes its timers and media along
		// with the fragment.
		webview.onResume();
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
		include_banner.setVisibility(View.GONE);
		
		// This is the reverse of the full-screen click, so every resume starts out of full screen.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 2: sliding menu touch mode "none"
		((MainHome_Activity)getActivity()).sm.setTouchModeAbove(2);
		 full_tab.setVisibility(View.VISIBLE);
		// Rotation is allowed only while this fragment is resumed. onPause locks the activity back
		// to portrait.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		if(getView() == null){
		}
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		// Everything changed on resume or by the full-screen button is put back here so the next
		// screen gets the normal header, footer and banner.
		webview.onPause();
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.VISIBLE);
		((MainHome_Activity)getActivity()).include_header.setVisibility(View.VISIBLE);
		include_banner.setVisibility(View.VISIBLE);
		
		 full_tab.setVisibility(View.GONE);
		
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public class MyWebViewClient extends WebViewClient {

	  
		@Override
		public void onReceivedSslError(
				  WebView view, final SslErrorHandler handler, SslError error) {

				  final Dialog alertDialog = new Dialog(getActivity());
					alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					alertDialog.setContentView(R.layout.custom_alert_dialog);
 					
					TextView tv_cancel=(TextView) alertDialog.findViewById(R.id.tv_cancel);
					TextView tv_yes=(TextView) alertDialog.findViewById(R.id.tv_yes);
					 TextView tv_app_name=(TextView) alertDialog.findViewById(R.id.tv_app_name);
					TextView tv_message=(TextView) alertDialog.findViewById(R.id. tv_message);
					
					tv_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
					tv_yes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
					tv_app_name.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
					 alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

					tv_yes.setEnabled(true);
					
				  String message = "SSL Certificate error.";
				  // The primary error picks the first sentence. SSL_EXPIRED gives "The certificate
				  // has expired. The page cannot be loaded securely.", and any other code keeps
				  // "SSL Certificate error."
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

				  
				  if (alertDialog != null && !alertDialog.isShowing()) {
					  alertDialog.show();
				  }
	 }
	
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			progressView.setVisibility(View.VISIBLE);
			// A mailto link is split by MailTo into to, subject, body and cc, then sent as a share
			// intent. The page is reloaded afterwards, and onPageFinished hides the progress view.
			// If the fragment has no activity, nothing is sent.
			if (url.startsWith("mailto:")) {
				Activity c = getActivity();
				if (c != null) {
					MailTo mt = MailTo.parse(url);
					Intent i = newEmailIntent(c, mt.getTo(), mt.getSubject(),
							mt.getBody(), mt.getCc());
					c.startActivity(i);
					view.reload();
				}
			} else if (url.startsWith("tel:")) {
				// ACTION_DIAL only opens the dialer with the number filled in. No call is placed
				// and no permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
				progressView.setVisibility(View.GONE);
			} else if (isWebUrl(url)) {
				view.loadUrl(url);

			} else {
				progressView.setVisibility(View.GONE);
			}
			return true;
		}

		private boolean isWebUrl(String url) {
			String scheme = Uri.parse(url).getScheme();
			return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
		}

		private Intent newEmailIntent(Context context, String address,
				String subject, String body, String cc) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
			intent.putExtra(Intent.EXTRA_TEXT, body);
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			// A missing cc puts a null extra rather than an array holding null.
			intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[] { cc });
			// The message/rfc822 type limits receivers to apps that handle email.
			intent.setType("message/rfc822");
			return intent;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the page leaves full screen and shows the header again
		if(v.getId() == R.id.webview){
		
			// Only ACTION_DOWN restores the header and window, so one tap is enough to leave full
			// screen.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				((MainHome_Activity)getActivity()).include_header.setVisibility(View.VISIBLE);
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		return false;
	}
	
	/**
	 * Both the fragment's own include_header and the activity's include_header get the top-bar
	 * colour. The fragment layout must contain include_header, rl_title_container and tv_title, or
	 * these casts fail on null.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
		.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
		.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		
		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	 
		
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
	    // Drop the child fragment manager so a reattached fragment does not reuse a stale one
	    try {
	        // The private support-library field is looked up by name. If it is renamed or access
	        // is refused, the error is rethrown unchecked and the detach fails.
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
