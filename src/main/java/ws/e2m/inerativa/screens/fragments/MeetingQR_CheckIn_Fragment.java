/*
 * Shows the signed-in user's QR code with a button that opens a scanner, inside the host
 * activity's shared header. onCreateView wires the views, loads the QR bitmap, fetches the header
 * caption from the database and applies the event's branding colors. Flurry sessions open in
 * onStart and close in onStop, and failures in either are only printed. The activity is cast to
 * MainHome_Activity throughout, so the fragment works only under that activity.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.encoder.CaptureURLActivity;
import ws.e2m.inerativa.imageloader.ImageLoader;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingQR_CheckIn_Fragment extends Fragment implements View.OnClickListener, ChangeBrand
{

	private ImageView	homebtn;
	public AppPreferences pref;
	private Button		btn_scancard;
	private TextView	txt_topHeading;
	private ImageView	qrImage;
	ImageLoader			ivLoader;
	private EasyTracker	easyTracker	= null;
	private RelativeLayout bell_rell;
	private TextView tv_taplink,tv_webview;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate ( R.layout.meeting_qr_check, container, false );
		homebtn = (ImageView)getActivity().findViewById ( R.id.btn_home );
		// btn_home belongs to the host activity, and this fragment replaces its listener, so taps
		// go to whichever fragment set the listener last.
		homebtn.setVisibility ( View.VISIBLE );
		homebtn.setOnClickListener ( this );
		txt_topHeading = (TextView)view.findViewById ( R.id.txt_topHeading );
		// This lookup replaces the one above, so the caption is written to the activity's header
		// view.
		txt_topHeading = (TextView)getActivity().findViewById ( R.id.txt_topHeading );
		RelativeLayout rl_main_card_exchng = (RelativeLayout)view.findViewById(R.id.rl_main_card_exchng);
		((MainHome_Activity)getActivity()).setBackground(rl_main_card_exchng);
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		btn_scancard = (Button)view.findViewById ( R.id.btn_scancard );
		btn_scancard.setOnClickListener ( this );
		qrImage = (ImageView)view.findViewById ( R.id.img );
		ivLoader = new ImageLoader(getActivity());
		bell_rell = (RelativeLayout)getActivity().findViewById ( R.id.bell_rell );
		((MainHome_Activity)getActivity()).setNotificationStatus();
		init ();
		((MainHome_Activity)getActivity()).databaseHandler.open ();
		// The caption is looked up by the current event's ID and the fixed key 43, and the
		// database is open only around that call.
		txt_topHeading.setText ( ((MainHome_Activity)getActivity()).databaseHandler.getHeaderCaptionforList ( ((MainHome_Activity)getActivity()).util.currentevents.eventID, String.valueOf ( 43 ) ) );
		((MainHome_Activity)getActivity()).databaseHandler.close ();
		branding(view);
		MyApplication.setScreenNameGa ( (MainHome_Activity)getActivity(), "Business Card");
		FlurryAgent.logEvent ( ( (MainHome_Activity)getActivity() ).util.currentevents.eventName+":Start Exchange Card");
		return view;
	}
	
	@Override
	public void onResume () {
		super.onResume();
		((MainHome_Activity)getActivity()).setNotificationStatus();
	}
	@Override
	public void onPause () {
		super.onPause();
		// The bell area is hidden while paused, and onResume asks the activity to set the
		// notification status again.
		bell_rell.setVisibility(View.GONE);
	}

	private void init ()
	{
		// The QR image is replaced only if a user exists with a non-empty image path and the
		// bitmap loads; otherwise the layout's image stays.
		if ( ( (MainHome_Activity)getActivity() ).util.user != null && ( (MainHome_Activity)getActivity() ).util.user.qRImagePath != null && ( (MainHome_Activity)getActivity() ).util.user.qRImagePath.length () > 0 )
		{
			Bitmap bmp = ( (MainHome_Activity)getActivity() ).util.user.getImageBitmapQRImage ( ( (MainHome_Activity)getActivity() ).util.user.qRImagePath );
			if ( bmp != null )
			{
				qrImage.setImageBitmap ( bmp );
			}
		}
	}

	@Override
	public void onStart ()
	{
		super.onStart ();

		try
		{
			FlurryAgent.onStartSession ( getActivity (), ( (MainHome_Activity)getActivity() ).util.FLURY_API_KEY );
		}
		catch ( Exception e )
		{
			e.printStackTrace ();
		}
	}

	@Override
	public void onStop ()
	{
		super.onStop ();
		try
		{
			FlurryAgent.onEndSession ( getActivity () );

		}
		catch ( Exception e )
		{
			e.printStackTrace ();
		}
	}

	@Override
	public void onClick ( View v )
	{
		switch ( v.getId () )
		{
			case R.id.btn_scancard:
				Intent intent = new Intent( getActivity (), CaptureURLActivity.class);
				// The flag is cleared before launch. Because the scanner is started through the
				// activity, the result with request code 364 arrives in the activity's
				// onActivityResult, not in this fragment's.
				UtilClass.ISBUSINESS_CARD = false;
				getActivity().startActivityForResult ( intent, 364 );
				break;
			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				break;
		}
	}

	@Override
	public void branding(View parent) {
		// include_header is colored both in this layout and in the activity, so the top bar
		// matches the event branding in either case.
		RelativeLayout rl_title = (RelativeLayout) parent.findViewById ( R.id.include_header );
		rl_title.setBackgroundColor ( ( (MainHome_Activity)getActivity() ).util.currentevents.Branding.getTopBar () );
		rl_title = (RelativeLayout)getActivity().findViewById ( R.id.include_header );
		rl_title.setBackgroundColor ( ( (MainHome_Activity)getActivity() ).util.currentevents.Branding.getTopBar () );
		rl_title = (RelativeLayout)parent.findViewById ( R.id.rl_title_container );
		rl_title.setBackgroundColor ( ( (MainHome_Activity)getActivity() ).util.currentevents.Branding.getFont () );
		((Button)parent.findViewById ( R.id.btn_scancard )).setBackgroundColor ( ( (MainHome_Activity)getActivity() ).util.currentevents.Branding.getTopBar () );
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Once detached, the support Fragment's private mChildFragmentManager field is set to
			// null by reflection; if the field can't be found or accessed, detaching throws a
			// RuntimeException.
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
