/*
 * Shows the current event's social and web links in a pull-to-refresh list and opens a tapped link
 * in a WebFragment. onCreateView wires views from both the fragment layout and the host activity's
 * header, then fills the list through populateListView, which builds SocialLink rows from fields
 * of the current event. A swipe runs onRefresh, then initService, which stops the spinner and
 * rebuilds the list from the same in-memory event data. The host must be a MainHome_Activity,
 * because getActivity() is cast to it to reach its util, databaseHandler and header helpers.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SocialLinksAdapter;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.SocialLink;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class SocialLinksFragment extends Fragment implements android.view.View.OnClickListener,ChangeBrand,SwipeRefreshLayout.OnRefreshListener {
	private ArrayList<SocialLink> sociallinks;
	private ListView lv_sociallinkslist;
	private MainHome_Activity activity;
	
	private ImageView homebtn;
	private RelativeLayout bell_rell,rl_main_sociallinks_list;
	private LinearLayout ll_no_result;
	private TextView txt_topHeading;

	private SwipeRefreshLayout swipeLayout;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
			    Bundle savedInstanceState) {
			
			View v = inflater.inflate(R.layout.social_links_fragment, container,false);
			
			// The home button, heading and bell are looked up in the activity layout, not in v, so
			// this fragment changes header state that other screens share.
			homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
			homebtn.setVisibility(View.VISIBLE);
			 homebtn.setOnClickListener(this);
			 
			 activity=(MainHome_Activity) getActivity();

			 rl_main_sociallinks_list=(RelativeLayout) v.findViewById(R.id.rl_main_sociallinks_list);
			 activity.setBackground(rl_main_sociallinks_list);
			 
			 txt_topHeading=(TextView) getActivity().findViewById(R.id.txt_topHeading);
				activity.databaseHandler.open();
				// The heading text is read from the database using the current event ID and the
				// fixed list key "38".
				txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,String.valueOf(38)));
				activity.databaseHandler.open();
			 lv_sociallinkslist= (ListView) v.findViewById(R.id.lv_sociallinkslist);
			 ll_no_result= (LinearLayout) v.findViewById(R.id.ll_no_result);
        // Kept in a field so onPause can hide the bell when this screen goes away.
        bell_rell=(RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();

			 swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
				swipeLayout.setOnRefreshListener(this);
				swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
						android.R.color.holo_green_light,
						android.R.color.holo_orange_light,
						android.R.color.holo_red_light);
			 
			 lv_sociallinkslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				    @Override
				    public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				        // Only a position of -1 or lower is ignored; every real row goes on to
				        // open its link.
				        if (position>-1) {

							SocialLink sociallink = (SocialLink) SocialLinksFragment.this.lv_sociallinkslist.getAdapter().getItem(position);

							String sociallinkname = sociallink.title;
							String sociallinkweb = sociallink.website;
							// populateListView gives instanceId "4" only to the blog entry, so the
							// website is tracked under "Website Link" and the other three entries
							// under "Social Link".
							if (sociallink.instanceId.equals("4")) {
								MyApplication.setGATracking(getActivity(), "Website Link", sociallinkname + " Profile View", sociallink.website, null);
							} else {
								MyApplication.setGATracking(getActivity(), "Social Link", sociallinkname + " Profile View", sociallink.website, null);
							}
							Bundle bnd = new Bundle();
							bnd.putString("TITLE",sociallinkname);
							bnd.putString("URL", sociallinkweb);
							// WebFragment receives the row's title and URL under the keys TITLE
							// and URL.
							activity.util.startFragment(SocialLinksFragment.this,new WebFragment(), "SocialLinksFragment",bnd);
				        }
				    }
				});
			
				populateListView();
				
				branding(v);
				
			return v;
		}
		
		@Override
        public void onPause() {
			super.onPause();
            bell_rell.setVisibility(View.GONE);
		}

	/**
	 * No network request happens here, so a refresh only rebuilds the list from the event data
	 * already held by the activity.
	 */
	private void initService() {
		if(swipeLayout.isRefreshing())
		swipeLayout.setRefreshing(false);
	populateListView();
	} 
	
//  SOCIAL LINKS
	private void populateListView() {
		 // Rows are added in the order Facebook (1), LinkedIn (3), Twitter (2), Website (4), and
		 // null or blank fields are skipped. For example, an event with only facebook and blog set
		 // gives two rows: Facebook, then Website. If currentevents is null, the list stays empty
		 // and the no-result view is shown.
		 sociallinks = new ArrayList<SocialLink>();
		 if(activity.util.currentevents!=null){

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

			// All three views are hidden first, so each call leaves exactly one state visible: the
			// list, or the no-result view.
			ll_no_result.setVisibility(View.GONE);
			lv_sociallinkslist.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.GONE);
			if(!sociallinks.isEmpty()){	
				lv_sociallinkslist.setVisibility(View.VISIBLE);
				swipeLayout.setVisibility(View.VISIBLE);
				// A new adapter is built on each call, replacing whatever the list held before.
				lv_sociallinkslist.setAdapter(new SocialLinksAdapter(this,android.R.layout.simple_list_item_1,sociallinks));
			}else{
				ll_no_result.setVisibility(View.VISIBLE);
				swipeLayout.setVisibility(View.GONE);
				}
	}	

	@Override
	public void onRefresh() {
		// In both the exception path and the offline path, the spinner is stopped so the refresh
		// indicator does not keep spinning.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				initService();
			} catch (Exception e) {
				if(swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
	        }
		} else {

			Toast.makeText(getActivity(), R.string.nonet,Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
	}

	@Override
	public void branding(View title) {
		
		RelativeLayout topbar = (RelativeLayout) getActivity().findViewById(R.id.include_header); 
		// The View argument is not used. The activity's header bar takes its colour from the
		// current event's branding.
		topbar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
	}
	/**
	 * Only the shared home button is handled, and it toggles the activity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			activity.toggle();
			break;
		
		default:
			break;
		}
	}

	// Reset the private child fragment manager so it is not reused after detach
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// The private field is looked up by name on the support Fragment class. If the field
			// is missing or access is denied, the error is rethrown as a RuntimeException.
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
