/*
 * Shows the social-wall list and routes taps on it and on the activity's header icons to other
 * screens. onCreateView borrows the activity's util and database handler, shows the edit/filter
 * bar and home button from the activity's layout, and sets the header caption from the database.
 * It then fills the list with three fixed posts through SocialFeedAdapter. Adapter taps reach
 * clickListener, keyed by the tapped child view's id, and open share, comment or detail fragments
 * through util.startFragment. Header taps reach onClick: the edit icon opens the compose screen
 * and the filter icon opens a popup whose social option opens the filtered gallery.
 */
package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.michael.easydialog.EasyDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.SocialFeedAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.SocialFeedModel;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class SocialFeed_Fragment extends Fragment implements View.OnClickListener,ChangeBrand
{
	private EasyTracker easyTracker = null;
	private UtilClass util;
	private View view;
	private RecyclerView mRecyclerView;
	private SocialFeedAdapter mSocialFeedAdapter;
	private List<SocialFeedModel> mSocialFeedModels;
	private SocialFeedDetail_Fragment socialFeedDetail_Fragment;
	private SocialFeedAdapter.ClickListener clickListener;
	private TextView tv_addNew,txt_topHeading;
	private ImageView iv_post_edit,iv_post_filter;
	ImageView homebtn;
	/**
	 * Bar holding the edit and filter icons; it belongs to the activity layout and is made visible
	 * in onCreateView.
	 */
	private LinearLayout ll_post_edit_filter;
	/**
	 * Kept so the social option in onClick can dismiss the filter popup it came from; it stays
	 * null until the filter icon has been tapped.
	 */
	private EasyDialog easyDialog;
	private MainHome_Activity activity;
	private RelativeLayout include_banner,include_header;
	DataBaseHandler dataBaseHandler;
	private DataBaseHandler dbHandler;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The cast requires a MainHome_Activity host. util and the database handler are taken from
		// it, so the activity owns their state.
		activity = (MainHome_Activity) getActivity();
		activity.sm.setTouchModeAbove(2);
		view = inflater.inflate(R.layout.social_feed_fragment, container, false);
		this.util = activity.util;
		dataBaseHandler=activity.databaseHandler;
		
		ll_post_edit_filter = (LinearLayout) getActivity().findViewById(R.id.ll_post_edit_filter);
		iv_post_edit = (ImageView) getActivity().findViewById(R.id.iv_post_edit);
		iv_post_filter = (ImageView) getActivity().findViewById(R.id.iv_post_filter);

        ll_post_edit_filter.setVisibility(View.VISIBLE);
        // The fragment registers itself on views the activity owns, so taps on them reach this
        // fragment's onClick.
        iv_post_edit.setOnClickListener(this);
        iv_post_filter.setOnClickListener(this);
        
        homebtn=(ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		txt_topHeading=(TextView)getActivity().findViewById(R.id.txt_topHeading);
		// The header caption is fetched from the database using the current event ID and the
		// string "13".
		txt_topHeading.setText(dataBaseHandler.getHeaderCaptionforList(util.currentevents.eventID,String.valueOf(13)));
		
		mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// mVview carries the id of the tapped view inside a row, and that id picks the target.
		// Each target is started through util.startFragment with a new fragment instance and its
		// tag.
		clickListener = new SocialFeedAdapter.ClickListener()
		{
			@Override
			public void onAdapterItemClick(int mVview, int position, View view) 
			{
				switch (mVview) 
				{
				case R.id.ll_share:
					util.startFragment(true, getActivity(), new ShareAttendee_Fragment(), "shareAttendee_Fragment", true);
					break;
				case R.id.ll_comment:
					util.startFragment(true, getActivity(), new SocialFeedComments_Fragment(), "socialFeedComments_Fragment", true);
					break;
				case R.id.iv_post_image:
					socialFeedDetail_Fragment = new SocialFeedDetail_Fragment();
					util.startFragment(true, getActivity(), socialFeedDetail_Fragment, "socialFeedDetail_Fragment", true);
					util.mAnimating=true;
					break;

				case R.id.iv_post_edit:
					// A tooltip built from a layout resource, anchored below the filter icon and
					// dismissed by a touch outside it; its dismiss and show callbacks do nothing.
					new EasyDialog(getActivity())
							.setLayoutResourceId(R.layout.layout_tip_post_edit)
							.setGravity(EasyDialog.GRAVITY_BOTTOM)
							.setBackgroundColor(getActivity().getResources().getColor(R.color.white))
							.setLocationByAttachedView(iv_post_filter)
							.setTouchOutsideDismiss(true)
							.setMatchParent(false)
							.setMarginLeftAndRight(30, 30)
							.setOutsideColor(getActivity().getResources().getColor(R.color.translucent))
							.setOnEasyDialogDismissed(new EasyDialog.OnEasyDialogDismissed()
							{
								@Override
								public void onDismissed() 
								{
									
								}
							})
							.setOnEasyDialogShow(new EasyDialog.OnEasyDialogShow()
							{
								@Override
								public void onShow() {
									
								}
							})
							.show();
				
					break;

				default:
					break;
				}

			}
		};
		
		// Runs after clickListener is set so the adapter receives it. branding needs iv_post_edit
		// and iv_post_filter, which are bound above.
		initControl();
		branding(view);
				Tracker gaTracker = MyApplication.getGaTracker();
				// The "&cd" field sets the screen name on the shared tracker, so the app-view hit
				// sent next is recorded under the event name plus "-Social Wall".
				gaTracker.set("&cd",  ((MainHome_Activity) getActivity()).util.CURRENT_EVENT_NAME_GA + "-" + "Social Wall");
				MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		
		// The Flurry event name joins the current event name and "Social Wall" with a colon.
		FlurryAgent.logEvent(""+ ((MainHome_Activity) getActivity()).util.currentevents.eventName + ":" + "Social Wall");

		return view;
	}

	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Flurry failures are printed and swallowed; onStop ends the session the same way.
		try {
			FlurryAgent.onStartSession(getActivity(),
					((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initControl()
	{
		initList();
		initSocialFeedList();
	}

	private void initList()
	{
		// The list holds these three fixed posts.
		mSocialFeedModels = new ArrayList<>();
		SocialFeedModel socialFeedModel = new SocialFeedModel("Buy Acme Cement","Locate an Acme dealer near you for your construction material requirements.", "LOCATE US");
		mSocialFeedModels.add(socialFeedModel);

		SocialFeedModel socialFeedModel1 = new SocialFeedModel("Find an Architect","Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
		mSocialFeedModels.add(socialFeedModel1);

		SocialFeedModel socialFeedModel2 = new SocialFeedModel("Find a Mason","User-friendly search to locate a mason near you.", "CONNECT US");
		mSocialFeedModels.add(socialFeedModel2);
	}

	private void initSocialFeedList()
	{
		mSocialFeedAdapter = new SocialFeedAdapter(getActivity(), mSocialFeedModels);
		mRecyclerView.setAdapter(mSocialFeedAdapter);
		mSocialFeedAdapter.setAdapterItemClickListener(clickListener);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_home:
			  activity.toggle();
			break;
		case R.id.iv_post_edit:
			util.startFragment(true, getActivity(), new SocialFeedShare_Fragment(), "socialFeedShare_Fragment", true);
			break;
		case R.id.iv_post_filter:
			// The popup view is inflated again on each tap, and its four options point back at
			// this onClick, so a choice is handled by the cases below.
			View fView = getActivity().getLayoutInflater().inflate(R.layout.layout_tip_post_filter, null);
            TextView tv_post_all = (TextView) fView.findViewById(R.id.tv_post_all);
            TextView tv_post_social = (TextView) fView.findViewById(R.id.tv_post_social);
            TextView tv_post_photo = (TextView) fView.findViewById(R.id.tv_post_photo);
            TextView tv_post_video = (TextView) fView.findViewById(R.id.tv_post_video);
            
            tv_post_all.setOnClickListener(this);
            tv_post_social.setOnClickListener(this);
            tv_post_photo.setOnClickListener(this);
            tv_post_video.setOnClickListener(this);
            
			easyDialog = new EasyDialog(getActivity())
							.setLayout(fView)
							.setGravity(EasyDialog.GRAVITY_BOTTOM)
							.setBackgroundColor(getActivity().getResources().getColor(R.color.white))
							.setLocationByAttachedView(iv_post_filter)
							.setTouchOutsideDismiss(true)
							.setMatchParent(false)
							.setMarginLeftAndRight(30, 30)
							.setOutsideColor(getActivity().getResources().getColor(R.color.translucent))
							.setOnEasyDialogDismissed(new EasyDialog.OnEasyDialogDismissed() 
							{
								@Override
								public void onDismissed() 
								{
									
								}
							})
							.setOnEasyDialogShow(new EasyDialog.OnEasyDialogShow() 
							{
								@Override
								public void onShow() 
								{
									
								}
							});
			easyDialog.show();
			break;
		// Closes the filter popup if one was opened, then opens the filtered gallery screen.
		case R.id.tv_post_social:
			if(easyDialog!=null)
			{
				easyDialog.dismiss();
			}
			util.startFragment(true, getActivity(), new SocialFeedFilterGallery_Fragment(), "socialFeedFilterGallery_Fragment", true);
			break;
		default:
			break;
		}
	}
	@Override
	public void branding(View view) 
	{
		// Both header icons are tinted plain white, not with the event's branding colour.
		iv_post_edit.setColorFilter(getResources().getColor(R.color.white));
		iv_post_filter.setColorFilter(getResources().getColor(R.color.white));
		
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		
		try
		{
	        // Uses the same reflective reset of the support Fragment's child-manager field as the
	        // compose screen; a missing field or refused access is rethrown unchecked.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    }
		catch (NoSuchFieldException e)
	    {
	        throw new RuntimeException(e);
	    }
		catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
}
