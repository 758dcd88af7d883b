/*
 * Shows the event's photo album in an embedded WebView and lets the user open an upload dialog.
 * onCreateView builds the header, points the WebView at the album page for the current event ID,
 * applies branding and logs the screen to analytics. MyWebViewClient shows a loading view while
 * each page loads. onStart and onStop open and close a Flurry session. The host must be
 * MainHome_Activity, which is cast to that type throughout.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CSDialog;

public class PhotoWall_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand {

	private TextView txt_topHeading, tv_addNew;
	private DataBaseHandler dbHandler;
	private UploadPhoto_Fragment mUploadPhoto_Fragment;
	CSDialog lDialog = null;
	MyWebViewClient mWebClient;
	LinearLayout progressView;
	ImageView homebtn;
	private WebView webview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(2);
		View view = inflater.inflate(R.layout.photowall_fragment, container,
				false);
		
		
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		dbHandler = DataBaseHandler.getInstance(getActivity());
		// The caption is read from the database for key 16, but the fixed text set after the
		// database is closed replaces it.
		dbHandler.open();
		txt_topHeading
				.setText(dbHandler
						.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,
								String.valueOf(16)));
		dbHandler.close();
		txt_topHeading.setText("Photowall");

		tv_addNew = (TextView) view.findViewById(R.id.tv_addNew);
		tv_addNew.setVisibility(View.VISIBLE);
		tv_addNew.setOnClickListener(this);

		webview = (WebView) view.findViewById(R.id.webview);


		mUploadPhoto_Fragment = new UploadPhoto_Fragment();
		progressView = (LinearLayout) view.findViewById(R.id.loading);
		mWebClient = new MyWebViewClient();
		webview = (WebView) view.findViewById(R.id.webview);
		// JavaScript, zoom and a fixed mobile user agent are set before any load, so the album
		// page is requested with them.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUserAgentString(
				"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20)"
						+ " AppleWebKit/530.17 (KHTML, like Gecko)"
						+ " Version/4.0 Mobile Safari/530.17");

		// Calling the client directly shows the loading view and starts the first load through the
		// same path later link taps use; the event ID is passed as a query parameter.
		mWebClient
				.shouldOverrideUrlLoading(
						webview,
						"https://photos-test.example/photogallerynew/photoAlbum.aspx?EventID="
								+ ((MainHome_Activity) getActivity()).util.currentevents.eventID);

		
		branding(view);
		MyApplication.setScreenNameGa((((MainHome_Activity) getActivity())),
				"Photo Wall");
		// The Flurry event name is the event name followed by ":Photo Wall".
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Photo Wall");

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Analytics failures are printed and ignored, so they cannot stop the screen from
			// starting.
			FlurryAgent.onStartSession(getActivity(),
					((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:

			((MainHome_Activity) getActivity()).toggle();
			break;

		case R.id.tv_addNew:
		{
		
			// The upload dialog is created on the first tap and reused on later taps.
			if(lDialog == null)
			{
				lDialog = new CSDialog(getActivity());
				
			}
			lDialog.showDialoguploadImage();
			break;
		}

		}
	}

	/**
	 * Colours the header from the top-bar branding, and the title container and title from the
	 * font colour; all three views are looked up in this fragment's own view.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}
	
	/**
	 * Keeps every navigation inside the WebView: each new URL shows the loading view and is loaded
	 * here, and returning true keeps the system from handling it. onPageFinished hides the loading
	 * view again.
	 */
	public class MyWebViewClient extends WebViewClient {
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
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Nulls the support Fragment's private child manager after detach so it is not reused
			// on a later attach. Lookup or access failures are rethrown unchecked.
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
