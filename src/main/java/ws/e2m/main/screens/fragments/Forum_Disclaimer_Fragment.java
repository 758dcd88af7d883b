/*
 * Shows a disclaimer in the event's brand colours, and its proceed button opens the forum list. On
 * tablets the list goes into the details pane through startTabletDetailsFragment; on other devices
 * it opens through startFragment. On tablets the header bar is also hidden. The home button pops
 * the whole back stack instead of toggling a menu.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

public class Forum_Disclaimer_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

	MainHome_Activity activity;
	private ImageView homebtn;
	Button btn_proceed;
	
	private TextView tv_taplink;
	private TextView tv_webview;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.forum_disclaimer_fragment, container, false);
		// This fragment uses the home button from its own layout, not the activity's.
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		activity = (MainHome_Activity) getActivity();

		if(activity.util.isTablet){
			RelativeLayout header_rl = (RelativeLayout)view.findViewById(R.id.include_header);
			header_rl.setVisibility(View.GONE);
		}
		
		
		btn_proceed=(Button) view.findViewById(R.id.btn_proceed);		
		btn_proceed.setOnClickListener(this);
		tv_taplink = (TextView)view.findViewById(R.id.tv_taplink);

		tv_webview = (TextView)view.findViewById(R.id.tv_webview);		
		
		branding(view);
		
		return view;
	}
		 
	@Override
	public void onClick(final View v) {		
		Fragment fragment = null;	
		switch (v.getId()) {
		case R.id.btn_home:
             // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
             getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
			
		case R.id.btn_proceed:
				// Both branches use the same "Forum_Fragment" tag for the new forum list.
				fragment = new Forum_Fragment();
				
				if (activity.util.isTablet) 
				{					
					activity.util.startTabletDetailsFragment(
							(MainHome_Activity) getActivity(), fragment, "Forum_Fragment", true,true);
				}
				else 
				{					
					activity.util.startFragment(this, fragment, "Forum_Fragment");
				}
				break;
				
		
		default:
			break;
		}
	}
	
	/**
	 * This is used to set Branding color
	 */
	public void branding(View view) {
		// The header gets the top bar colour, while the title container and the proceed button get
		// the brand font colour as their background.
		RelativeLayout include_header = (RelativeLayout) view.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
		RelativeLayout rl_title_container=(RelativeLayout) view.findViewById(R.id.rl_title_container);
		rl_title_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
	
		Button btn_proceed=(Button) view.findViewById(R.id.btn_proceed);
		btn_proceed.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				}
	
	/**
	 * Clears the private mChildFragmentManager field by reflection, in the same way as the other
	 * forum fragments; a missing or inaccessible field is rethrown as a RuntimeException.
	 */
	public void onDetach() {
		super.onDetach();
		
		try {
	        
	        Field childFragmentManager = Fragment.class.
	            getDeclaredField("mChildFragmentManager");
	        
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);
	        
	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}

}
