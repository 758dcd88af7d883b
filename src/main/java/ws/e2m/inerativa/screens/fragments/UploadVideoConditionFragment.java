/*
 * Shows the video upload terms screen and, on proceed, opens the upload-video dialog. onCreateView
 * inflates the layout, renders the terms as HTML, has the activity set the background and captures
 * the activity-owned home button and heading. onActivityCreated then sets their text, listeners
 * and visibility, so those views must already exist in the activity. branding colours the
 * fragment's header, the activity's header and the proceed button with the top-bar colour.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.CSDialog;
import ws.e2m.inerativa.util.AppPreferences;

public class UploadVideoConditionFragment extends Fragment implements View.OnClickListener,ChangeBrand{
		
	private ImageView btn_home;
	private Button mBtnProcced;
	private TextView mHeaderText,txt_tearms_condition;
	private MainHome_Activity activity;
	public AppPreferences pref;
	CSDialog lDialog = null;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View lView = inflater.inflate(R.layout.record_video_codition,container, false);
		activity = ((MainHome_Activity) getActivity());
		mBtnProcced = (Button )lView.findViewById(R.id.btn_record_procced);
		// btn_home and mHeaderText come from the activity's layout, not from lView, so this
		// fragment overwrites a listener and text that other screens also use.
		btn_home = (ImageView) getActivity().findViewById(R.id.btn_home);
		mHeaderText = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_tearms_condition  = (TextView )lView.findViewById(R.id.txt_tearms_condition );
		txt_tearms_condition.setText(Html.fromHtml("<html>"+ getActivity().getResources().getString(R.string.record_video_tearms)+"</html>"));
		RelativeLayout rl_main_upload_condition_video = (RelativeLayout) lView.findViewById(R.id.rl_main_upload_condition_video);
		((MainHome_Activity) getActivity()).setBackground(rl_main_upload_condition_video);
		// branding reads mBtnProcced, so it must run after that field is assigned above.
		branding(lView);
		return lView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mHeaderText.setText("Upload Video");
		mBtnProcced.setOnClickListener(this);
		btn_home.setOnClickListener(this);
		btn_home.setVisibility(View.VISIBLE);
		// The button is made visible first and then hidden on tablets, so its final state depends
		// only on isTablet.
		if(activity.util.isTablet){
			btn_home.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;
		case R.id.btn_record_procced:
			// The dialog is created on the first tap and reused on later ones. The fragment is
			// registered as the activity's current fragment before the dialog is shown.
			if(lDialog == null){
				lDialog = new CSDialog(getActivity());
			}
			((MainHome_Activity)getActivity()).setCurrentFragment(this);
			lDialog.showDialoguploadVideo();
			break;
		default:
			break;
		
		}

	}
	@Override
	public void branding(View lView) {
		
		RelativeLayout rl_include_header = (RelativeLayout)lView.findViewById(R.id.include_header);
		rl_include_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		RelativeLayout rl_include_header1 = (RelativeLayout)getActivity().findViewById(R.id.include_header);
		rl_include_header1.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		mBtnProcced.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
	}
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Clears the private child fragment manager field by reflection; a missing field or
	        // refused access surfaces as a RuntimeException.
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
