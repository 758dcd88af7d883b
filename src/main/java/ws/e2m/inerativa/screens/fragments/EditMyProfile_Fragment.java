/*
 * Presents the profile editing screen and colours its header, title bar and section headings from
 * the current event's branding. onClick handles two buttons. Home clears the whole back stack.
 * Save moves to MyProfile_Fragment with an empty bundle: on tablets it first clears the back stack
 * and opens the profile in the detail pane, on phones it pushes it with startFragment from this
 * fragment.
 */
package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class EditMyProfile_Fragment extends Fragment implements
		View.OnClickListener,ChangeBrand {
		
	private ImageView homebtn, saveprofilebtn, cancelprofilebtn;
	private UtilClass util;
	private TextView tv_taplink, tv_webview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.my_profile_edit, container, false);
		// util comes from the host activity, so the fragment must be attached to a
		// MainHome_Activity. onClick relies on this field having been set here.
		util = ((MainHome_Activity)getActivity()).util;
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		// Tablet layouts hide the inline header; branding still colours the hidden view.
		if (util.isTablet) {

			((RelativeLayout) view.findViewById(R.id.include_header))
					.setVisibility(View.GONE);
		}
		
		saveprofilebtn = (ImageView) view
				.findViewById(R.id.iv_save_profile_btn);
		saveprofilebtn.setOnClickListener(this);

		cancelprofilebtn = (ImageView) view
				.findViewById(R.id.iv_cancel_profile_btn);
		cancelprofilebtn.setOnClickListener(this);
		
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		
		branding(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			getActivity().getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		
		case R.id.iv_save_profile_btn:
			Bundle bnd = new Bundle();
			// On tablets the back stack is emptied before the profile opens in the detail pane, so
			// this edit screen is not left underneath it.
			if (util.isTablet) {
				getActivity().getSupportFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				MyProfile_Fragment myProfile_Fragment = new MyProfile_Fragment(); 
				myProfile_Fragment.setArguments(bnd);
				util.startTabletDetailsFragment((MainHome_Activity)getActivity(), myProfile_Fragment, "MyProfile_Fragment", true, true);
			} else {
				((MainHome_Activity) getActivity()).util
						.startFragment(this,
								new MyProfile_Fragment(), "MyProfile_Fragment",
								bnd);
			}
					
			
	
			break;
			
		default:
			break;

		}
	}

	/**
	 * The branding font colour is used two ways: as the background of the title bar and as the
	 * text colour of the section headings. Only the header uses the top bar colour.
	 */
	@Override
	public void branding(View view) {
		
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_edit_myprofileimage)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_linkedin_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_twitter_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_myprofile_description_header)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_receive_messages_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		try {
	        // Clears the support Fragment's private mChildFragmentManager through reflection after
	        // detach. A missing field or denied access is rethrown as a RuntimeException.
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
