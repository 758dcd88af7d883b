package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.imageloader.ImageLoader;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class GamePlayTrivia_Fragment extends Fragment implements
		ChangeBrand {

	Button btn_right;
	private TextView tv_title;
	Bundle bnd;
	String comingFrom = "";
	String url = "";

	UtilClass util = UtilClass.getInstance();

	private View progressView;
	private ImageView iv_view;
	RelativeLayout rl_view;
	private ImageView homebtn;
	ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

		View view = inflater.inflate(R.layout.web, container, false);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		});

		// On tablets this fragment's own header is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view
					.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}

		progressView = view.findViewById(R.id.loading);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		btn_right = (Button) view.findViewById(R.id.btn_right_toggle);
		WebView webview = (WebView) view.findViewById(R.id.webview);
		iv_view = (ImageView) view.findViewById(R.id.iv_view);
		rl_view = (RelativeLayout) view.findViewById(R.id.rl_view);

		// Only the WebView is used; the image view and its container stay hidden.
		webview.setVisibility(View.VISIBLE);
		iv_view.setVisibility(View.GONE);
		rl_view.setVisibility(View.GONE);

		imageLoader = new ImageLoader(getActivity());

		MyWebViewClient mWebClient = new MyWebViewClient();
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		// Replaces the default user agent with a fixed mobile browser string.
		String userAgent = "Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17";
		webview.getSettings().setUserAgentString(userAgent);

		
		// Arguments must be supplied, since containsKey is called on them directly.
		bnd = getArguments();
		if (bnd.containsKey("TITLE")) {
			if (bnd.getString("TITLE") != null) {
				tv_title.setText(bnd.getString("TITLE"));
			}
		}
		if (bnd.containsKey("URL")) {
			if (bnd.getString("URL") != null) {
				url = bnd.getString("URL");
				System.out.println("url: " + url);

				if (url.startsWith("http://") || url.startsWith("https://")) {
					webview.setVisibility(View.VISIBLE);
					iv_view.setVisibility(View.GONE);
					rl_view.setVisibility(View.GONE);
					System.out.println("website ");
					// Calls the client directly instead of loadUrl so the progress view is shown
					// before the first load.
					mWebClient.shouldOverrideUrlLoading(webview, url);

				} 
			}
		}

		return view;
	}

	/**
	 * Colors the header with the event's top-bar color, and the title container and title with its
	 * font color.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(R.id.include_header);
		relativeLayout
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		RelativeLayout relativeLayout3 = (RelativeLayout) view
				.findViewById(R.id.rl_title_container);
		relativeLayout3
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

	}

	/**
	 * Sets the support Fragment's private mChildFragmentManager to null by reflection; a missing
	 * field or an access failure is rethrown unchecked.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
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

	/**
	 * Every navigation, including links followed inside the page, loads in this same WebView with
	 * the progress view shown. Returning true tells the WebView the load was handled here.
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
			// Hides the progress view, so it is visible for as long as each page is loading.
			progressView.setVisibility(View.GONE);
		}
	}

}
