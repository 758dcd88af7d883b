/*
 * Shows the current event's social and website links as a list and opens a tapped link in a
 * WebFragment. The list is built only from the event object held by the hosting MainHome_Activity,
 * not from a network call. onCreateView wires the views from both the fragment layout and the
 * activity header, fills the list and applies header branding. Pull-to-refresh checks connectivity
 * and then rebuilds the same list from that event. The activity's notification bell area is hidden
 * on pause and its status is reset on creation and resume.
 */
package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.SocialLinksAdapter;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.SocialLink;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class SocialLinksFragment extends Fragment implements View.OnClickListener,ChangeBrand, SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Cached host activity; its util.currentevents supplies every link and its databaseHandler
	 * supplies the heading.
	 */
	private MainHome_Activity activity;
	private ArrayList<SocialLink> sociallinks;
	private SwipeRefreshLayout swipeLayout;
    
    private RelativeLayout rl_main_sociallinks_list;
	private ListView lv_sociallinkslist;
	
	private RelativeLayout bell_rell;
	private TextView txt_topHeading;
	private ImageView homebtn;
	
	private LinearLayout ll_no_result;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.social_links_fragment, container, false);
		// The home button, heading and bell area belong to the activity's shared header, not to
		// this fragment's layout, so changes to them stay after the fragment leaves.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		activity = ((MainHome_Activity) getActivity());
		
		//set background image
		rl_main_sociallinks_list = (RelativeLayout)view.findViewById(R.id.rl_main_sociallinks_list);
		activity.setBackground(rl_main_sociallinks_list);
		
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		activity.databaseHandler.open();
		// Heading text is looked up by the current event id and the list key 38 passed as a
		// string.
		txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(38)));
		activity.databaseHandler.open();
		
		lv_sociallinkslist = (ListView) view.findViewById(R.id.lv_sociallinkslist);
		
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		
        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		
		swipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
	    swipeLayout.setOnRefreshListener(this);
	    swipeLayout.setColorScheme(android.R.color.holo_blue_bright, 
	                android.R.color.holo_green_light, 
	                android.R.color.holo_orange_light, 
	                android.R.color.holo_red_light);
	    
		lv_sociallinkslist.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Each tapped row is sent to analytics and then opened in a WebFragment with its
				// title and URL.
				if(position>-1){
					SocialLink sociallink = (SocialLink) lv_sociallinkslist.getAdapter().getItem(position);
					
					String sociallinkname = sociallink.title;
					String sociallinkweb = sociallink.website;
					
					// Instance id "4" marks the entry built from the event's blog field, so it is
					// tracked as a website rather than a social link.
					if(sociallink.instanceId.equals("4")){
						MyApplication.setGATracking(getActivity(), "Website Link", sociallinkname + " Profile View", sociallink.website, null);
					}else{
						MyApplication.setGATracking(getActivity(), "Social Link", sociallinkname + " Profile View", sociallink.website, null);
					}
					//Start fragment with URL
					Bundle bnd  = new Bundle();
					bnd.putString("TITLE", sociallinkname);
					bnd.putString("URL", sociallinkweb);
					// The bundle keys TITLE and URL are what the web screen receives;
					// "SocialLinksFragment" is passed as the tag.
					activity.util.startFragment(SocialLinksFragment.this, new WebFragment(),"SocialLinksFragment",bnd);
			
				}
			}
			
		});
		
		// The list must be filled before branding is applied; both need currentevents from the
		// activity.
		populateListView();
		
		branding(view);
		
		return view;
	}

	@Override
	public void onPause(){
		   super.onPause();
		   // Hides the activity-owned bell area when this screen is paused.
		   bell_rell.setVisibility(View.GONE);
	}
	
	private void initService() {
		// Stops the refresh spinner first, then rebuilds the list from the in-memory event data.
		if(swipeLayout.isRefreshing()){
			swipeLayout.setRefreshing(false);
		}
		populateListView();
	}

	private void populateListView() {
		// Rows are added in a fixed order (Facebook 1, LinkedIn 3, Twitter 2, Website 4), skipping
		// blank fields. For example, only twitter and blog set gives two rows: Twitter, then
		// Website. A null event gives an empty list.
		sociallinks = new ArrayList<SocialLink>();
		if(activity.util.currentevents != null){
			
			if(!UtilClass.isNullOrBlank(activity.util.currentevents.facebook)){
				SocialLink mSocialLink = new SocialLink();
				mSocialLink.title = "Facebook";
				mSocialLink.instanceId = "1";
				mSocialLink.website = activity.util.currentevents.facebook;
				sociallinks.add(mSocialLink);
			}
			
			if(!UtilClass.isNullOrBlank(activity.util.currentevents.linkedIn)){
				SocialLink mSocialLink = new SocialLink();
				mSocialLink.title = "LinkedIn";
				mSocialLink.instanceId = "3";
				mSocialLink.website = activity.util.currentevents.linkedIn;
				sociallinks.add(mSocialLink);
			}
			
			if(!UtilClass.isNullOrBlank(activity.util.currentevents.twitter)){
				SocialLink mSocialLink = new SocialLink();
				mSocialLink.title = "Twitter";
				mSocialLink.instanceId = "2";
				mSocialLink.website = activity.util.currentevents.twitter;
				sociallinks.add(mSocialLink);
			}
			
			if(!UtilClass.isNullOrBlank(activity.util.currentevents.blog)){
				SocialLink mSocialLink = new SocialLink();
				mSocialLink.title = "Website";
				mSocialLink.instanceId = "4";
				mSocialLink.website = activity.util.currentevents.blog;
				sociallinks.add(mSocialLink);
			}
			
		}
		// All three views are hidden first, so exactly one state is shown afterward: list and
		// swipe container, or the no-result panel.
		ll_no_result.setVisibility(View.GONE);
		lv_sociallinkslist.setVisibility(View.GONE);
		swipeLayout.setVisibility(View.GONE);
		
		if(!sociallinks.isEmpty()){
			lv_sociallinkslist.setVisibility(View.VISIBLE);
			swipeLayout.setVisibility(View.VISIBLE);
			// A new adapter replaces the old one on every rebuild, so refreshed data fully
			// replaces the previous rows.
			lv_sociallinkslist.setAdapter(new SocialLinksAdapter(this,android.R.layout.simple_list_item_1,sociallinks));
		}else{
			 ll_no_result.setVisibility(View.VISIBLE);
			 swipeLayout.setVisibility(View.GONE);
			
		}
		
	}

	@Override
    public void onRefresh() {
        // Without a connection only a toast is shown and the spinner is stopped; the list is left
        // as it was.
        if(UtilClass.isNetworkAvailable(getActivity())){
        	try{
        		initService();	
        	}catch (Exception e) {
        		 // Any exception during the rebuild is swallowed after the spinner is stopped.
        		 if(swipeLayout.isRefreshing()){
        		      swipeLayout.setRefreshing(false);
        		 }
        	}
        }else{
        	Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
        	if(swipeLayout.isRefreshing()){
        		     swipeLayout.setRefreshing(false);
        	 }
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
	}
	
	@Override
	public void branding(View view) {
		
		 RelativeLayout rl_header  = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		 
		 // The activity header gets the top-bar colour from the current event's branding.
		 rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Only the home button is handled here; it toggles the activity's menu.
		case R.id.btn_home:
			activity.toggle();
			break;
		}
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();

	    try {
	        // After detaching, the support Fragment's private mChildFragmentManager field is set
	        // to null by reflection. If the field is missing or cannot be accessed, the error is
	        // rethrown unchecked.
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
