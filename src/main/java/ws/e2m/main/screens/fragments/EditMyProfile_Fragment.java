/*
 * Shows the profile edit screen. It inflates the edit layout, applies event branding to its
 * header, titles and section labels, and handles three buttons. Home clears the whole back stack,
 * cancel pops one entry, and save opens a new MyProfile_Fragment with an empty arguments bundle.
 * util is taken from the host MainHome_Activity in onCreateView and must be set before onClick
 * runs.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class EditMyProfile_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand{
	
	private ImageView homebtn;
	private ImageView saveprofilebtn;
	private ImageView cancelprofilebtn;
	
	private TextView tv_taplink;
	private TextView tv_webview;
	private UtilClass util;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_profile_edit, container, false);
		
		// Kept in a field because onClick reads isTablet; the cast assumes the host activity is
		// MainHome_Activity.
		util = ((MainHome_Activity) getActivity()).util;
		
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		// On tablets the header is hidden, though branding still colours it.
		if (util.isTablet) {
			RelativeLayout rl_include = (RelativeLayout) view.findViewById(R.id.include_header);
			rl_include.setVisibility(View.GONE);
		}
		
		saveprofilebtn=(ImageView)view.findViewById(R.id.iv_save_profile_btn);
		saveprofilebtn.setOnClickListener(this);
		cancelprofilebtn=(ImageView)view.findViewById(R.id.iv_cancel_profile_btn);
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
			getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		// On a tablet the back stack is emptied first, so no earlier entries remain under the
		// profile screen opened in the details pane; on a phone the profile screen is pushed
		// through startFragment on top of this one.
		case R.id.iv_save_profile_btn: {
			Bundle bnd=new Bundle();
			if(util.isTablet){
				getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				MyProfile_Fragment myProfile_Fragment = new MyProfile_Fragment();
				myProfile_Fragment.setArguments(bnd);
				util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), myProfile_Fragment
						 		,"MyProfile_Fragment", true, true);
			}
			else{
				((MainHome_Activity) getActivity()).util.startFragment(this, new MyProfile_Fragment(), "MyProfile_Fragment", bnd);
			}
			break;
		}
		case R.id.iv_cancel_profile_btn:
			// Unlike home, this pops only the topmost back stack entry.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		default:
			break;
		
		}

	}
	
	@Override
	public void branding(View view) {
		// The top bar colour goes to the header background; the Font colour becomes the background
		// of the title container and title, and the text colour of each section label below.
		RelativeLayout rl_include = (RelativeLayout) view.findViewById(R.id.include_header);
		rl_include.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout rl_title_container = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		rl_title_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView tv_edit_myprofileimage= (TextView) view.findViewById(R.id.tv_edit_myprofileimage);
		tv_edit_myprofileimage.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView tv_linkedin_title = (TextView) view.findViewById(R.id.tv_linkedin_title);
		tv_linkedin_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView tv_twitter_title = (TextView) view.findViewById(R.id.tv_twitter_title);
		tv_twitter_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView tv_myprofile_description_header= (TextView) view.findViewById(R.id.tv_myprofile_description_header);
		tv_myprofile_description_header.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView tv_receive_messages_title= (TextView) view.findViewById(R.id.tv_receive_messages_title);
		tv_receive_messages_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // After detaching, the private child fragment manager field is set to null by
	        // reflection; a missing or inaccessible field is rethrown as an unchecked exception.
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
