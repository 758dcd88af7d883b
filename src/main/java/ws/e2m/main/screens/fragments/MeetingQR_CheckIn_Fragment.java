/*
 * Shows the signed-in user's QR image and a button that opens the scanner, styled with the current
 * event's branding colours. onCreateView wires the activity's shared header views, then fills the
 * QR image, then sets the heading caption from the database, then applies branding and logs
 * analytics events. onStart and onStop bracket an analytics session. onResume and onPause refresh
 * and hide the activity's notification bell. onDetach clears the base Fragment's child fragment
 * manager field by reflection.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.encoder.CaptureURLActivity;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class MeetingQR_CheckIn_Fragment extends Fragment implements View.OnClickListener,ChangeBrand{

	private RelativeLayout bell_rell; 
	private TextView tv_taplink,tv_webview;
	private Button btn_scancard;
	private ImageView qrImage, homebtn;
	public AppPreferences pref;
	private TextView txt_topHeading;
	private EasyTracker easyTracker = null;
	ImageLoader ivLoader;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.meeting_qr_check, container,false);
		// The home button belongs to the activity's shared header; here a click toggles the
		// activity instead of going back.
		homebtn=(ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading=(TextView)view.findViewById(R.id.txt_topHeading);
		// The second lookup replaces the first, so the heading text set below goes to the
		// activity's header.
		txt_topHeading=(TextView)getActivity().findViewById(R.id.txt_topHeading);

		RelativeLayout rl_main_card_exchng=(RelativeLayout)view.findViewById(R.id.rl_main_card_exchng);
		((MainHome_Activity)getActivity()).setBackground(rl_main_card_exchng);
		tv_taplink=(TextView)view.findViewById(R.id.tv_taplink);
		tv_webview=(TextView)view.findViewById(R.id.tv_webview);

		btn_scancard=(Button)view.findViewById(R.id.btn_scancard);
		btn_scancard.setOnClickListener(this);
		qrImage = (ImageView)view.findViewById(R.id.img);
		ivLoader=new ImageLoader(getActivity());
		bell_rell=(RelativeLayout)getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity)getActivity()).setNotificationStatus();
		// Runs after qrImage is assigned, since init writes into it.
		init();
		((MainHome_Activity)getActivity()).databaseHandler.open();
		// The handler is opened only to read the caption for the current event id, then closed.
		txt_topHeading.setText(((MainHome_Activity)getActivity()).databaseHandler.getHeaderCaptionforList(((MainHome_Activity)getActivity()).util.currentevents.eventID,String.valueOf(43)));
		((MainHome_Activity)getActivity()).databaseHandler.close();
		branding(view);
		MyApplication.setScreenNameGa(((MainHome_Activity)getActivity()),"Business Card");
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":Start Exchange Card");
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		((MainHome_Activity)getActivity()).setNotificationStatus();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		bell_rell.setVisibility(View.GONE);
	}

	private void init() {
		// With no user, or a null or empty QR path, or a null decoded bitmap, the image keeps its
		// layout default.
		if( ((MainHome_Activity)getActivity()).util.user != null  && ((MainHome_Activity)getActivity()).util.user.qRImagePath != null && ((MainHome_Activity)getActivity()).util.user.qRImagePath.length() > 0 ){
			Bitmap bmp = ((MainHome_Activity)getActivity()).util.user.getImageBitmapQRImage(((MainHome_Activity)getActivity()).util.user.qRImagePath);
			if(bmp != null){
				qrImage.setImageBitmap(bmp);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try{
			// Session errors are printed and swallowed so the lifecycle call still completes.
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		}catch(Exception e){
			e.printStackTrace();
		}  
	}

	@Override
	public void onStop() {
		super.onStop();
		//Stop the analytics tracking
		try{
			FlurryAgent.onEndSession(getActivity());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scancard:
			Intent intent = new Intent(getActivity(), CaptureURLActivity.class);
			// The flag is cleared before the scanner starts. Because the activity starts it, the
			// result with request code 364 goes to the activity's onActivityResult, not this
			// fragment's.
			UtilClass.ISBUSINESS_CARD=false;
			getActivity().startActivityForResult(intent,364);
			break;

		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;

		default:
			break;
		}

	}

	/**
	 * Colours the header in both this layout and the activity, the title bar with the font colour,
	 * and the scan button with the top-bar colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((Button)view.findViewById(R.id.btn_scancard)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// The private mChildFragmentManager field of the support Fragment is set to null after
		// detach. If the field is missing or inaccessible, the error is rethrown as a
		// RuntimeException.
		try {
			Field childFragmentManagerField;
			childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManagerField.setAccessible(true);
			childFragmentManagerField.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
