/*
 * Shows the event's photo album in a WebView and lets the user start an image upload. onCreateView
 * sets up the header and enables JavaScript and zoom. It then loads the album URL, built from the
 * event ID, through MyWebViewClient, which shows a loading view on each navigation and hides it
 * when a page finishes. The add-new button opens a CSDialog upload dialog. Flurry sessions open in
 * onStart and end in onStop, and screen and event names are logged on creation.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.CSDialog;

public class PhotoWall_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

	private TextView txt_topHeading, tv_addNew;
	private DataBaseHandler dbHandler;
	private UploadPhoto_Fragment mUploadPhoto_Fragment;
	private WebView webview;
	MyWebViewClient mWebClient;
	LinearLayout progressView;
	ImageView homebtn;
	CSDialog lDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
		View view = inflater.inflate(R.layout.photowall_fragment, container, false);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		dbHandler = DataBaseHandler.getInstance(getActivity());

		dbHandler.open();
		// The database is opened only for this caption lookup for list id 16 and closed straight
		// afterwards.
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(16)));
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
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setSupportZoom(true);

		webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		String url = "https://photowall.example/photogallerynew/photoAlbum.aspx?EventID=" + ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		// The first page is loaded by calling the client's override directly, so the loading view
		// appears before the request starts.
		mWebClient.shouldOverrideUrlLoading(webview, url);

		branding(view);
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Photo Wall");

		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":" + "Photo Wall");
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Flurry errors are printed and swallowed so they cannot stop the fragment from starting
		// or stopping.
		try {
			FlurryAgent.onStartSession(getActivity(), ((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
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
			if (lDialog == null)
				lDialog = new CSDialog(getActivity());
			lDialog.showDialoguploadImage();

			break;

		default:

			break;
		}
	}

	/**
	 * Uses the fragment's progressView as the loading indicator, so it works only while this
	 * fragment's view exists.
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
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont()));
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont()));
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Same reflective reset as in MySeatingFragment: the private child fragment manager is
			// cleared after detach, and reflection errors are rethrown unchecked.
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
