/*
 * Shows the photo wall comments screen: a vertical RecyclerView with a scrolling header image and
 * three fixed feed entries built in code. onCreateView opens the database handler, builds the list
 * and its adapter, and logs a screen view to Google Analytics and an event to Flurry. A Flurry
 * session is started in onStart and ended in onStop. As with other full-screen fragments of the
 * host, onResume hides the activity's banner, header and footer and stops the sliding menu from
 * reacting to touches, and onPause shows the banner and header again.
 */
package ws.e2m.inerativa.screens.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.SocialFeedCommentsAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.SocialFeedModel;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.ImageDraweeView;
import ws.e2m.inerativa.util.UtilClass;

public class SocialFeedComments_Fragment extends Fragment implements View.OnClickListener,ChangeBrand {

	private EasyTracker easyTracker = null;
	private View view;
	private RelativeLayout rl_main, include_header, include_banner;
	private TextView txt_topHeading, tv_addNew;
	private EditText et_post_comment;
	private LinearLayout ll_top_details, ll_bottom_details;
	private RecyclerView mRecyclerView;
	private RecyclerViewHeader mRecyclerViewHeader;

	private SocialFeedCommentsAdapter mSocialFeedAdapter;
	private SocialFeedCommentsAdapter.ClickListener clickListener;
	private ImageView iv_post_image;
	private List<SocialFeedModel> mSocialFeedModels;
	private DataBaseHandler dbHandler;
	ImageView homebtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 2 = sliding menu touch mode "none"
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
		// The inflated layout is kept in the view field and also passed to branding.
		view = inflater.inflate(R.layout.social_feed_comments, container, false);

		include_banner = (RelativeLayout) getActivity().findViewById( R.id.include_banner);
		include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);

		// The comment box is found in the activity's layout, not in this fragment's view.
		et_post_comment = (EditText) getActivity().findViewById(R.id.et_post_comment);

		mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerViewHeader = (RecyclerViewHeader) view.findViewById(R.id.header);
		ImageDraweeView iv_post_image = (ImageDraweeView) view.findViewById(R.id.iv_post_image);
		iv_post_image.setImageURI(Uri.parse("asset://android_asset/" + "sample_person.jpg"));

		LinearLayout ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
		// A click listener, even with an empty body, makes the row clickable, so taps on it are
		// handled here rather than by the views behind it.
		ll_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		// Database Initialization
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		// Builds the model list first, then the adapter that receives it.
		initControl();
		setDisableEmoji();
		branding(view);
		Tracker gaTracker = MyApplication.getGaTracker();
		// "&cd" sets the Google Analytics screen name to the event name plus "-Photo Wall" before
		// the app view hit is sent.
		gaTracker.set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+"-Photo Wall" );
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":Photo Wall");
		return view;
	}

	private void setDisableEmoji() {
	}

	/**
	 * Any exception from starting the Flurry session is printed and swallowed, so an analytics
	 * failure does not stop the fragment from starting.
	 */
	@Override
	public void onStart() {
		super.onStart();

		try {
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the activity's banner, header and footer while this screen is resumed.
		include_banner.setVisibility(View.GONE);
		include_header.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Shows the banner and header again when the screen pauses.
		include_banner.setVisibility(View.VISIBLE);
		include_header.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses reflection to set the support Fragment's private mChildFragmentManager field to null
	 * after detaching, so the fragment keeps no reference to its old child manager.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// If the field name does not exist in the Fragment class in use, the detach fails with
			// a RuntimeException.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private void initControl() {
		initList();
		initHomeList();
	}

	/**
	 * Fills the feed with three fixed entries, each built from a title, a description and a button
	 * label.
	 */
	private void initList() {
		mSocialFeedModels = new ArrayList<SocialFeedModel>();
		SocialFeedModel tempModel = new SocialFeedModel("Buy Sample Cement",
				"Locate a Sample dealer near you for your construction material requirements.", "LOCATE US");
		mSocialFeedModels.add(tempModel);
		tempModel = new SocialFeedModel("Find an Architect",
				"Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
		mSocialFeedModels.add(tempModel);
		tempModel = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
		mSocialFeedModels.add(tempModel);
	}

	private void initHomeList() {
		// The layout manager was set in onCreateView, before the adapter and header are attached
		// here.
		mSocialFeedAdapter = new SocialFeedCommentsAdapter(getActivity(), mSocialFeedModels);
		mRecyclerView.setAdapter(mSocialFeedAdapter);
		mRecyclerViewHeader.attachTo(mRecyclerView,true);		//Scrollable Header
		mSocialFeedAdapter.setAdapterItemClickListener(clickListener);
	}

	/**
	 * Ends the Flurry session started in onStart, and prints and swallows any error in the same
	 * way.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the home button is handled, and it toggles the host activity's sliding menu; other IDs
	 * are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}
	}

	/**
	 * Applies no event colours on this screen.
	 */
	@Override
	public void branding(View view) {


	}
}
