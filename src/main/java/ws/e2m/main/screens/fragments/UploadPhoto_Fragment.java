/*
 * Shows the photo-upload screen by inflating its own layout with a header, HTML-formatted
 * instructions and a proceed button. It colours these from the current event's branding and
 * records a Google Analytics screen view and a Flurry event. The host must be MainHome_Activity,
 * because several steps cast getActivity() to it and read its util for the tablet flag and the
 * current event. Taps go to onClick, where home toggles the activity's menu and proceed opens a
 * CSDialog for an image. Flurry sessions open in onStart and close in onStop, and onDetach clears
 * the support Fragment's child fragment manager by reflection.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CSDialog;
import ws.e2m.main.util.UtilClass;

public class UploadPhoto_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand {
	private EasyTracker easyTracker = null;
	ImageView homebtn;
	Button btn_proceed;

	TextView txt_topHeading;

	private LinearLayout progressView;
	private TextView webview;
	/**
	 * Width in pixels taken from the screen: a third of the width (2/6) on tablets and the full
	 * width on phones, recomputed in onConfigurationChanged.
	 */
	int displayWidth;
	TextView tv_taplink;

	TextView tv_webview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		View view = inflater.inflate(R.layout.upload_photo_fragment, container,
				false);
		
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(getResources().getString(
				R.string.photowall_uploadphoto_title));

		progressView = (LinearLayout) view.findViewById(R.id.loading);
		webview = (TextView) view.findViewById(R.id.webview);
		// Html.fromHtml turns the markup in the string resource into styled text for this
		// TextView.
		webview.setText(Html.fromHtml(getActivity().getResources().getString(R.string.photo_upload_content)));
		btn_proceed = (Button) view.findViewById(R.id.btn_proceed);
		btn_proceed.setOnClickListener(this);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) getActivity()).getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);		
		// The cast requires the host to be MainHome_Activity, otherwise it throws
		// ClassCastException. Example: a tablet 1200 px wide gives 1200*2/6 = 400.
		if(((MainHome_Activity)getActivity()).util.isTablet){
			displayWidth=displaymetrics.widthPixels*2/6;
		}else{
			displayWidth=displaymetrics.widthPixels;
		}
		
		tv_taplink = (TextView)view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView)view.findViewById(R.id.tv_webview);
		// Branding runs only after the views are found, because it looks up the header, tv_top and
		// the proceed button inside this view.
		branding(view);
		// The screen name is set on the shared tracker before sending, so the app-view hit is
		// filed under the current event name plus "-Upload Photo".
		MyApplication.getGaTracker().set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+"-Upload Photo");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":Start Upload Photo");
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A failure to start the Flurry session is printed and swallowed so the screen still
		// starts.
		try {
			FlurryAgent.onStartSession(getActivity(),UtilClass.FLURY_API_KEY);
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
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) getActivity()).getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		if(((MainHome_Activity)getActivity()).util.isTablet){
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Tablet portrait uses 1.6/5 of the width and landscape 2/6. Example: 800 px in
				// portrait gives (int)(800*1.6/5) = 256, and 1280 px in landscape gives 1280*2/6 =
				// 426 by integer division. Any other orientation value leaves displayWidth as it
				// was.
				displayWidth = (int) ((displaymetrics.widthPixels*1.6) / 5);
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				displayWidth = (int) (displaymetrics.widthPixels*2/6);
			}
		}else{
			displayWidth=displaymetrics.widthPixels;			
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.btn_proceed:
		{
			CSDialog lDialog = new CSDialog(getActivity());
			 // A fresh CSDialog is built on every tap before the image-upload dialog is shown.
			 lDialog.showDialoguploadImage();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void branding(View view) {
		RelativeLayout headerLayout = (RelativeLayout)view.findViewById(R.id.include_header);
		// The header takes the event's top-bar colour, while tv_top and the proceed button both
		// use the font colour as their background.
		headerLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		TextView tv_top = (TextView) view.findViewById(R.id.tv_top);
		tv_top.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		Button btn_proceed = (Button) view.findViewById(R.id.btn_proceed);
		btn_proceed.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Reflection on the support Fragment's private mChildFragmentManager sets it to null
	        // after detach, so a later attach of this instance does not keep the old child
	        // manager. If the field is absent, the rethrown RuntimeException stops the app.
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
