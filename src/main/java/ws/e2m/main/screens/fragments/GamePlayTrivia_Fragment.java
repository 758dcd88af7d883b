package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import ws.e2m.main.util.UtilClass;

public class GamePlayTrivia_Fragment extends Fragment implements ChangeBrand {
	// Initializing Variables
	private ImageView homebtn;
	private TextView tv_title;
	private View progressView;
	private ImageView iv_view;
	RelativeLayout rl_view;
	/**
	 * url is reassigned only when the arguments carry a non-null "URL".
	 */
	String comingFrom = "", url = "";
	UtilClass util = UtilClass.getInstance();
	ImageLoader imageLoader;
	Bundle bnd;
	Button btn_right;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.web, container, false);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(homeBtnListener);
		// On tablets the whole header is hidden, home button included.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}
		progressView = view.findViewById(R.id.loading);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		btn_right = (Button) view.findViewById(R.id.btn_right_toggle);
		WebView webview = (WebView) view.findViewById(R.id.webview);
		iv_view = (ImageView) view.findViewById(R.id.iv_view);
		rl_view = (RelativeLayout) view.findViewById(R.id.rl_view);
		// Starts in web mode with the image views hidden; no code here switches back to them.
		webview.setVisibility(View.VISIBLE);
		iv_view.setVisibility(View.GONE);
		rl_view.setVisibility(View.GONE);
		imageLoader = new ImageLoader(getActivity());
		MyWebViewClient mWebClient = new MyWebViewClient();
		WebSettings setting = webview.getSettings();
		setting.setBuiltInZoomControls(true);
		// Setting WebViewClient
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		// A fixed mobile browser user agent is sent with every request from this WebView.
		webview.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

		// The arguments must be set before the view is created; with none, containsKey is called
		// on null.
		bnd = this.getArguments();
		if (bnd.containsKey("TITLE") && bnd.getString("TITLE") != null) {
			tv_title.setText(bnd.getString("TITLE"));
		}

		if (bnd.containsKey("URL") && bnd.getString("URL") != null) {
			url = bnd.getString("URL");
			System.out.println("url: " + url);
			if (url.startsWith("http://") || url.startsWith("https://")) {
				webview.setVisibility(View.VISIBLE);
				iv_view.setVisibility(View.GONE);
				rl_view.setVisibility(View.GONE);
				System.out.println("website ");
				// Calling the client directly shows the progress view and starts the load, the
				// same path that later link taps take.
				mWebClient.shouldOverrideUrlLoading(webview, url);

			}
		}
		return view;
	}

	View.OnClickListener homeBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, returning to
			// the activity's base screen.
			getActivity().getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	};

	@Override
	public void branding(View view) {
		RelativeLayout header_top_rl = (RelativeLayout) view.findViewById(R.id.include_header);
		header_top_rl.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		RelativeLayout header_bottom_rl = (RelativeLayout) view
				.findViewById(R.id.rl_title_container);
		header_bottom_rl.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

		TextView module_tv = (TextView) view.findViewById(R.id.tv_title);
		module_tv.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			progressView.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressView.setVisibility(View.GONE);
		}
	}

	// Clears the support library's private child fragment manager via reflection
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// A missing or inaccessible field is rethrown unchecked, so detaching crashes instead
			// of carrying on.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
