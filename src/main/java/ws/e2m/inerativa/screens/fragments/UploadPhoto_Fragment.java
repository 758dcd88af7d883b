/*
 * Shows the photo upload instructions screen and opens the upload-image dialog from it.
 * onCreateView inflates the layout, fills the heading and an HTML-formatted content text, and
 * applies the event colours through branding. It then reports a screen view to Google Analytics
 * and an event to Flurry. The proceed button builds a CSDialog and shows its upload-image dialog,
 * and the home button asks MainHome_Activity to toggle. onStart and onStop open and close a Flurry
 * session, and displayWidth is derived from the screen width at creation and recomputed on each
 * configuration change.
 */
package ws.e2m.inerativa.screens.fragments;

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
import com.google.analytics.tracking.android.Tracker;

import java.lang.reflect.Field;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.CSDialog;

public class UploadPhoto_Fragment extends Fragment implements View.OnClickListener,ChangeBrand {
	ImageView homebtn;
	Button btn_proceed;
	TextView txt_topHeading;
	int displayWidth;
	TextView tv_taplink;
	TextView tv_webview;
	private LinearLayout progressView;
	private TextView webview;
	private EasyTracker easyTracker = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.upload_photo_fragment, container,false);

		homebtn=(ImageView)view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading=(TextView)view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(getResources().getString(R.string.photowall_uploadphoto_title));
		this.progressView = (LinearLayout) view.findViewById(R.id.loading);
		webview = (TextView) view.findViewById(R.id.webview);
		// The string resource is parsed by Html.fromHtml, so its markup renders as styled text
		// inside a plain TextView rather than as literal tags.
		webview.setText(Html.fromHtml(getActivity().getResources().getString(R.string.photo_upload_content)));
		btn_proceed=(Button)view.findViewById(R.id.btn_proceed);
		btn_proceed.setOnClickListener(this);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// On tablets the width is a third of the screen, so widthPixels 1200 gives 1200 * 2 / 6 =
		// 400, while phones keep the full width. The integer math multiplies first, so 2 / 6 is
		// never truncated to zero.
		if(((MainHome_Activity)getActivity()).util.isTablet)
		{
			displayWidth = displaymetrics.widthPixels * 2 / 6;
		}
		else
		{

			displayWidth = displaymetrics.widthPixels;
		}
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		
		// branding looks its views up in the freshly inflated view and reads colours from the
		// activity's current event, so it must run after inflation and while the fragment is
		// attached.
		branding(view);
		
		//TRACKER GA
		Tracker gaTracker = MyApplication.getGaTracker();
		// "&cd" is the Analytics screen-name field; it is set before send so the app view is
		// recorded under the event name plus "-Upload Photo".
		gaTracker.set("&cd",((MainHome_Activity) getActivity()).util.CURRENT_EVENT_NAME_GA+"-Upload Photo");	
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":Start Upload Photo");
		
		return view;
	}
	
	
	
	@Override
	public void onStart() {
		super.onStart();
		try
		{
			// Exceptions from starting the session are printed and swallowed, so a Flurry failure
			// does not stop the fragment from starting; onStop handles ending the session the same
			// way.
			FlurryAgent.onStartSession(getActivity(), ((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		try
		{
			FlurryAgent.onEndSession(getActivity());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// recompute the display width for the new orientation
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		if(((MainHome_Activity)getActivity()).util.isTablet)
		{
			// In tablet portrait the width uses 1.6/5, so 800px gives (int)(800 * 1.6 / 5) = 256;
			// landscape uses the same 2/6 as onCreateView. Any other orientation value leaves
			// displayWidth unchanged.
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				displayWidth = (int) (displaymetrics.widthPixels * 1.6 / 5);

			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				displayWidth = displaymetrics.widthPixels * 2 / 6;
			}
		}
		else
		{
			displayWidth = displaymetrics.widthPixels;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
				((MainHome_Activity)getActivity()).toggle();
			
			break;
			
		case R.id.btn_proceed:
			// A new CSDialog is built on each tap rather than kept in a field.
			CSDialog lDialog = new CSDialog(getActivity());
			lDialog.showDialoguploadImage();
			
			break;

		default:
			break;
		}
	}



	@Override
	public void branding(View v) {
		RelativeLayout rl_include_header = (RelativeLayout)v.findViewById(R.id.include_header);
		// The header gets the top-bar colour, while tv_top and the proceed button both take the
		// getFont value as their background colour.
		rl_include_header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

		TextView tv_top = (TextView)v.findViewById(R.id.tv_top);
		tv_top.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

		Button btn_proceed = (Button)v.findViewById(R.id.btn_proceed);
		btn_proceed.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

	
	}
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Reflection sets the support Fragment's private mChildFragmentManager field to null
	        // after detach. If the field is missing or access is refused, the checked exception is
	        // rethrown as a RuntimeException.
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
