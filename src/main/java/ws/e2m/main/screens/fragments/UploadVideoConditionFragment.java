/*
 * Shows the terms for video upload and, on proceed, registers itself as the activity's current
 * fragment and opens a reused CSDialog for video upload. Its own layout holds the terms text and
 * the proceed button. The home button and heading are looked up in the host activity's view tree,
 * so the host must be a MainHome_Activity whose layout contains them. Views are found in
 * onCreateView, and listeners are attached later in onActivityCreated.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CSDialog;
import ws.e2m.main.util.AppPreferences;

public class UploadVideoConditionFragment extends Fragment implements
		View.OnClickListener, ChangeBrand {

	private Button mBtnProcced;

	private MainHome_Activity activity;

	public AppPreferences pref;

	private ImageView btn_home;

	private TextView mHeaderText;
	private TextView txt_tearms_condition;
	/**
	 * Created lazily on the first proceed tap and kept for later taps.
	 */
	CSDialog lDialog = null;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View lView = inflater
				.inflate(R.layout.record_video_codition, container, false);
		activity = (MainHome_Activity) getActivity();
		mBtnProcced = (Button) lView.findViewById(R.id.btn_record_procced);
		// Found through getActivity() rather than lView, because these header views belong to the
		// activity's layout.
		btn_home = (ImageView) getActivity().findViewById(R.id.btn_home);
		mHeaderText = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_tearms_condition = (TextView) lView.findViewById(R.id.txt_tearms_condition); 
		
		
		// The resource text is wrapped in html tags and parsed into styled text.
		txt_tearms_condition.setText(Html.fromHtml(
				"<html>"
						+ getActivity().getResources().getString(
								R.string.record_video_tearms) + "</html>"));
	
		RelativeLayout rl_main_upload_condition_video = (RelativeLayout) lView.findViewById(R.id.rl_main_upload_condition_video);
		((MainHome_Activity) getActivity()).setBackground(rl_main_upload_condition_video);
		branding(lView);
		return lView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so mHeaderText, mBtnProcced and btn_home are already set. The
		// heading here is a fixed English string.
		mHeaderText.setText("Upload Video");
		
		mBtnProcced.setOnClickListener(this);
		btn_home.setOnClickListener(this);
		btn_home.setVisibility(View.VISIBLE);
		// On tablets the button is made visible and then hidden straight away, so it ends up GONE.
		if(activity.util.isTablet){
			btn_home.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.btn_record_procced:
			  if (lDialog == null) {
                  lDialog = new CSDialog(getActivity());
              } 
			  ((MainHome_Activity) getActivity()).setCurrentFragment(this);
			  lDialog.showDialoguploadVideo();
			break;
		default:
			break;
		}
	}

	@Override
	public void branding(View view) {
		RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.include_header);
		headerLayout.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		// Colours both the header inside this fragment's layout and the activity's header with the
		// top-bar colour. mBtnProcced must already be found, which onCreateView does before it
		// calls branding.
		RelativeLayout headerLayout1 = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		headerLayout1.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		mBtnProcced.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());	
	}
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // The support Fragment's child manager is reset by reflection, and a missing or
	        // unwritable field is rethrown as a RuntimeException.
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
