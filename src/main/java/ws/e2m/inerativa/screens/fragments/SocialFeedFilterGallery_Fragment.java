/*
 * Shows the social wall as a four-column grid of fixed sample entries inside MainHome_Activity and
 * opens the detail screen when a grid item is tapped. onCreateView does the setup: it wires
 * controls that live in the activity layout (the edit/filter bar, the home button and the header
 * title), builds the grid, creates the item click listener, then fills the adapter and applies
 * white tinting. The filter icon opens a tooltip-style popup and the home button toggles the
 * sliding menu. Flurry sessions open in onStart and close in onStop, and onDetach clears the
 * private child fragment manager through reflection.
 */
package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.michael.easydialog.EasyDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.SocialFeedGallaryAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.SocialFeedModel;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class SocialFeedFilterGallery_Fragment extends Fragment implements View.OnClickListener,ChangeBrand {

    private View view;
    private EasyTracker easyTracker = null;
	private RelativeLayout include_banner,include_header;
	/**
	 * Edit and filter icons live in the activity layout; branding tints them, so they must be
	 * looked up before branding runs.
	 */
	private ImageView iv_post_edit,iv_post_filter;
	private LinearLayout ll_post_edit_filter;
	private SocialFeedDetail_Fragment socialFeedDetail_Fragment;
	/**
	 * Taken from UtilClass.getInstance() at construction and used to push the detail fragment when
	 * a grid item is tapped.
	 */
	private UtilClass util;
	public SocialFeedFilterGallery_Fragment() {
		util = UtilClass.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
    	// disable swiping the sliding menu open on this screen
    	((MainHome_Activity)getActivity()).sm.setTouchModeAbove(2);
        view = inflater.inflate(R.layout.social_feed_filter_gallary, container, false);
		// These lookups search the activity's view hierarchy, not the inflated layout; if a view
		// is absent there, findViewById returns null and the following call on it throws.
		ll_post_edit_filter=(LinearLayout) getActivity().findViewById(R.id.ll_post_edit_filter);
        iv_post_edit=(ImageView) getActivity().findViewById(R.id.iv_post_edit);
		iv_post_filter=(ImageView) getActivity().findViewById(R.id.iv_post_filter);
        ll_post_edit_filter.setVisibility(View.VISIBLE);
		iv_post_edit.setOnClickListener(this);iv_post_filter.setOnClickListener(this);
        homebtn = (ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading=(TextView) getActivity().findViewById(R.id.txt_topHeading);
		// The shared header title keeps this text until another screen changes it.
		txt_topHeading.setText("Social Wall");

		mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
		// Four columns per row: the 36 sample entries from initList fill nine rows (36 / 4 = 9).
		mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

		// Created before initControl because initHomeList hands this listener to the adapter; if
		// it were built later, the adapter would be given null.
		clickListener=new SocialFeedGallaryAdapter.ClickListener() {
			@Override
			public void onAdapterItemClick(String url) {

				// Every tap opens the detail screen with an empty but non-null Bundle, which makes
				// that screen show its detail panels at once and hide its close label.
				Bundle bundle=new Bundle();
				SocialFeedDetail_Fragment socialFeedDetail_Fragment=new SocialFeedDetail_Fragment();
				socialFeedDetail_Fragment.setArguments(bundle);
				util.startFragment(true, getActivity(), socialFeedDetail_Fragment, "socialFeedDetail_Fragment", true);
			}
		};
		// Order matters: initControl needs mRecyclerView and clickListener assigned above, and
		// branding needs the icons found above.
		initControl();
		branding(view);
		// Uses the same "Photo Wall" name as the detail screen; the Flurry event is the current
		// eventName followed by ":Photo Wall".
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),"Photo Wall");
        FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":"+"Photo Wall");
        return view;
    }

   
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

	 @Override
	    public void onStart() {
	        super.onStart();
	        // Paired with onEndSession in onStop; any exception is printed and swallowed so the
	        // fragment still starts.
	        try {
				FlurryAgent.onStartSession(getActivity(), ((MainHome_Activity)getActivity()).util.FLURY_API_KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }

		/**
		 * Assigned in onCreateView with a four-column grid before initControl attaches the
		 * adapter.
		 */
		private RecyclerView mRecyclerView;
		private DataBaseHandler dbHandler;
		/**
		 * Replaced with a new list on each initList call, so rebuilding the view never appends
		 * duplicates to old entries.
		 */
		private List<SocialFeedModel> mSocialFeedModels;
		private SocialFeedGallaryAdapter mSocialFeedGallaryAdapter;
		private TextView tv_addNew;
		ImageView homebtn;
		private TextView txt_topHeading;
		/**
		 * Callback built in onCreateView and registered on the adapter in initHomeList.
		 */
		private SocialFeedGallaryAdapter.ClickListener clickListener;

		/**
		 * initList must run first because initHomeList builds the adapter from mSocialFeedModels.
		 */
		private void initControl() {
			initList();
			initHomeList();
		}

		/**
		 * Builds 36 entries by cycling through three samples: index i takes sample i % 3, so index
		 * 0 is the cement dealer, 1 the architect, 2 the mason, and index 35 is the mason again
		 * (35 % 3 = 2); each sample appears 12 times as a separate object.
		 */
		private void initList() {
			mSocialFeedModels = new ArrayList<>();
			SocialFeedModel socialFeedModel=new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
			mSocialFeedModels.add(socialFeedModel);
			SocialFeedModel socialFeedModel1=new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
			mSocialFeedModels.add(socialFeedModel1);
			SocialFeedModel socialFeedModel2=new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
			mSocialFeedModels.add(socialFeedModel2);
			SocialFeedModel socialFeedModel3=new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
			mSocialFeedModels.add(socialFeedModel3);
			SocialFeedModel socialFeedModel4=new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
			mSocialFeedModels.add(socialFeedModel4);
			SocialFeedModel socialFeedModel5=new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
			mSocialFeedModels.add(socialFeedModel5);
			SocialFeedModel socialFeedModel6=new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
			mSocialFeedModels.add(socialFeedModel6);
			SocialFeedModel socialFeedModel7=new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
			mSocialFeedModels.add(socialFeedModel7);
			SocialFeedModel socialFeedModel8=new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
			mSocialFeedModels.add(socialFeedModel8);
			SocialFeedModel socialFeedModel9=new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
			mSocialFeedModels.add(socialFeedModel9);
			SocialFeedModel socialFeedModel10=new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
			mSocialFeedModels.add(socialFeedModel10);
			SocialFeedModel socialFeedModel11=new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
			mSocialFeedModels.add(socialFeedModel11);
			SocialFeedModel socialFeedModel12=new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
			mSocialFeedModels.add(socialFeedModel12);
			SocialFeedModel socialFeedModel13=new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
			mSocialFeedModels.add(socialFeedModel13);
			SocialFeedModel socialFeedModel14=new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
			mSocialFeedModels.add(socialFeedModel14);
			SocialFeedModel socialFeedModel15=new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
			mSocialFeedModels.add(socialFeedModel15);
			SocialFeedModel socialFeedModel16=new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
			mSocialFeedModels.add(socialFeedModel16);
			SocialFeedModel socialFeedModel17=new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
			mSocialFeedModels.add(socialFeedModel17);
			SocialFeedModel socialFeedModel18=new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
			mSocialFeedModels.add(socialFeedModel18);
			SocialFeedModel socialFeedModel19=new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
			mSocialFeedModels.add(socialFeedModel19);
			SocialFeedModel socialFeedModel20=new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
			mSocialFeedModels.add(socialFeedModel20);
			// Index 21 starts the eighth pass through the cycle, since 21 / 3 = 7 full passes come
			// before it.
			SocialFeedModel socialFeedModel21=new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
			mSocialFeedModels.add(socialFeedModel21);
			SocialFeedModel socialFeedModel22=new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
			mSocialFeedModels.add(socialFeedModel22);
			SocialFeedModel socialFeedModel23=new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
			mSocialFeedModels.add(socialFeedModel23);
			SocialFeedModel socialFeedModel24=new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
			mSocialFeedModels.add(socialFeedModel24);
			SocialFeedModel socialFeedModel25=new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
			mSocialFeedModels.add(socialFeedModel25);
			SocialFeedModel socialFeedModel26=new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
			mSocialFeedModels.add(socialFeedModel26);
			SocialFeedModel socialFeedModel27=new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
			mSocialFeedModels.add(socialFeedModel27);
			SocialFeedModel socialFeedModel28=new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
			mSocialFeedModels.add(socialFeedModel28);
			SocialFeedModel socialFeedModel29=new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
			mSocialFeedModels.add(socialFeedModel29);
			SocialFeedModel socialFeedModel30=new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
			mSocialFeedModels.add(socialFeedModel30);
			SocialFeedModel socialFeedModel31=new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
			mSocialFeedModels.add(socialFeedModel31);
			SocialFeedModel socialFeedModel32=new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
			mSocialFeedModels.add(socialFeedModel32);
			SocialFeedModel socialFeedModel33=new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
			mSocialFeedModels.add(socialFeedModel33);
			SocialFeedModel socialFeedModel34=new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
			mSocialFeedModels.add(socialFeedModel34);
			SocialFeedModel socialFeedModel35=new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
			mSocialFeedModels.add(socialFeedModel35);
		}


		/**
		 * Needs mRecyclerView and clickListener already assigned; with a null recycler view the
		 * setAdapter call throws.
		 */
		private void initHomeList() {
			mSocialFeedGallaryAdapter = new SocialFeedGallaryAdapter(getActivity(), mSocialFeedModels);
			mRecyclerView.setAdapter(mSocialFeedGallaryAdapter);
			mSocialFeedGallaryAdapter.setAdapterItemClickListener(clickListener);
		}

	 @Override
	    public void onStop() {
	        super.onStop();
	        // Ends the Flurry session opened in onStart; failures are only printed.
	        try {
				FlurryAgent.onEndSession(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				// Toggles the activity's sliding menu; onCreateView registered this fragment as
				// the home button's click listener.
				case R.id.btn_home: {
					((MainHome_Activity) getActivity()).toggle();
					break;
				}
				case R.id.iv_post_filter: {
					// Inflated with a null parent; EasyDialog's setLayout takes the view as the
					// popup content.
					View popupView = getActivity().getLayoutInflater().inflate(R.layout.layout_tip_post_filter, null);
					// A new popup is built on every tap, anchored to the filter icon with bottom
					// gravity, a white background, a margin of 30 on each side and a translucent
					// overlay; touching outside dismisses it.
					EasyDialog dialog = new EasyDialog(getActivity())
							.setLayout(popupView)
							.setGravity(EasyDialog.GRAVITY_BOTTOM)
							.setBackgroundColor(getActivity().getResources().getColor(R.color.white))
							.setLocationByAttachedView(iv_post_filter)
							.setTouchOutsideDismiss(true)
							.setMatchParent(false)
							.setMarginLeftAndRight(30, 30)
							.setOutsideColor(getActivity().getResources().getColor(R.color.translucent))
							.setOnEasyDialogDismissed(new EasyDialog.OnEasyDialogDismissed() {
								// Both the dismiss and show callbacks are empty, so opening or
								// closing the popup changes nothing else on screen.
								@Override
								public void onDismissed() {
								}
							})
							.setOnEasyDialogShow(new EasyDialog.OnEasyDialogShow() {
								@Override
								public void onShow() {
								}
							});
					dialog.show();
					break;
				}
				default: {
					break;
				}
			}
		}

		@Override
		public void branding(View view) {
			// Forces both activity icons to white; getResources needs the fragment attached, which
			// holds while onCreateView calls this.
			iv_post_edit.setColorFilter(getResources().getColor(R.color.white));
			iv_post_filter.setColorFilter(getResources().getColor(R.color.white));
	    }

		@Override
		public void onDetach() {
			super.onDetach();
			// reset the support library's private child fragment manager so a re-attached fragment does not reuse it
			try {
				// If the support library has no field with this name, or it cannot be written,
				// detach fails with a RuntimeException rather than continuing.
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
