/*
 * Shows a full-screen detail view for one social-feed post inside MainHome_Activity. While it is
 * visible it hides the activity's banner, header and footer and locks the sliding menu with touch
 * mode 2. The arguments Bundle controls the top and bottom detail panels: with any Bundle they are
 * shown at once and the close label is hidden. Without one, they stay as the layout sets them
 * until a tap on the main area fades them in. onCreateView must run before onActivityCreated,
 * onResume and onPause, which use the views it looks up, and the back key is caught on the focused
 * root view and passed to the activity.
 */
package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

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

public class SocialFeedDetail_Fragment extends Fragment implements View.OnClickListener,ChangeBrand {

    /**
     * Root view inflated in onCreateView; onActivityCreated works on it again through getView().
     */
    private View view;
    private EasyTracker easyTracker = null;
    private ImageView iv_post_image;
	/**
	 * Banner and header belong to the activity layout, not to this fragment, so hiding them in
	 * onResume changes the shared screen until onPause shows them again.
	 */
	private RelativeLayout include_banner,include_header;
	private LinearLayout ll_top_details,ll_bottom_details;
	private TextView tv_close;
	private RelativeLayout rl_main;
	private IBackPressed mBackPressed;
	/**
	 * Arguments captured in onCreateView; onClick tests this for null, so tap-to-reveal only
	 * happens when the fragment was created without arguments.
	 */
	Bundle bundle=null;
	
    public SocialFeedDetail_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
    	// disable swiping the sliding menu open on this screen
    	((MainHome_Activity)getActivity()).sm.setTouchModeAbove(2);
        view = inflater.inflate(R.layout.social_feed_details, container, false);
        include_banner=(RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_header=(RelativeLayout) getActivity().findViewById(R.id.include_header);
		iv_post_image=(ImageView) view.findViewById(R.id.iv_post_image);
		rl_main=(RelativeLayout) view.findViewById(R.id.rl_main);
		ll_top_details=(LinearLayout) view.findViewById(R.id.ll_top_details);
		ll_bottom_details=(LinearLayout) view.findViewById(R.id.ll_bottom_details);
		tv_close=(TextView) view.findViewById(R.id.tv_close);
		
		// The gallery screen always passes a Bundle, even an empty one, so opening from there
		// shows both panels immediately and removes the close label.
		bundle=getArguments();
		if(bundle!=null){
			ll_bottom_details.setVisibility(View.VISIBLE);
			ll_top_details.setVisibility(View.VISIBLE);
			tv_close.setVisibility(View.GONE);
		}

		branding(view);
		// Both analytics calls report the "Photo Wall" name; the Flurry event is the current
		// event's name plus ":Photo Wall", e.g. an eventName of "Summit" gives "Summit:Photo
		// Wall".
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),"Photo Wall");
        FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":"+"Photo Wall");
        return view;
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

	    @Override
	    public void onResume() {
	    	super.onResume();
			
	        // Runs on every resume, so returning to this screen hides the bars again after onPause
	        // restored them; onPause does not bring the footer back.
	        include_banner.setVisibility(View.GONE);
			include_header.setVisibility(View.GONE);
			((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
			((MainHome_Activity)getActivity()).sm.setTouchModeAbove(2);
	    }

	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	    	super.onActivityCreated(savedInstanceState);
	    	
	    	// Must be loaded before any tap can reach onClick, which starts this animation on both
	    	// panels.
	    	pulse = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
	    	rl_main.setOnClickListener(this);

	    	// The root view has to be focusable and focused for the key listener below to receive
	    	// the back key.
	    	getView().setFocusableInTouchMode(true);
			getView().requestFocus();
	        getView().setOnKeyListener( new View.OnKeyListener()
	        {
	            @Override
	            public boolean onKey( View v, int keyCode, KeyEvent event )
	            {
	 
	                // Only the key-down event is handled, so one press triggers back navigation
	                // once; the matching key-up falls through and returns false.
	                if( event.getAction() == KeyEvent.ACTION_DOWN )
	                {
	                    switch( keyCode )
	                    {
	                        case KeyEvent.KEYCODE_BACK:
	                    		// The shared UtilClass flag is set first, so it is already true
	                    		// while the activity runs its back navigation.
	                    		UtilClass.mAnimatingEnd = true;
								getActivity().onBackPressed();
	                            return true;            
	                    }
	                }
	 
	                return false;
	            }
	        });
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        // Restores the activity bars that onResume hid, so the next screen finds them visible.
	        include_banner.setVisibility(View.VISIBLE);
			include_header.setVisibility(View.VISIBLE);

	    }

		private RecyclerView mRecyclerView;
		private DataBaseHandler dbHandler;
		private List<SocialFeedModel> mSocialFeedModels;
		private SocialFeedAdapter mSocialFeedAdapter;
		private TextView tv_addNew;
		ImageView homebtn;
		private TextView txt_topHeading;
		private SocialFeedAdapter.ClickListener clickListener;

		private void initControl() {
			initList();
			initHomeList();
		}

		/**
		 * Builds a fixed list of three entries in order: cement dealer, architect, mason.
		 */
		private void initList() {
			mSocialFeedModels = new ArrayList<>();
			SocialFeedModel socialFeedModel=new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
			mSocialFeedModels.add(socialFeedModel);
			SocialFeedModel socialFeedModel1=new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
			mSocialFeedModels.add(socialFeedModel1);
			SocialFeedModel socialFeedModel2=new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
			mSocialFeedModels.add(socialFeedModel2);
		}


		private void initHomeList() {
			mSocialFeedAdapter = new SocialFeedAdapter(getActivity(), mSocialFeedModels);
			mRecyclerView.setAdapter(mSocialFeedAdapter);
			mSocialFeedAdapter.setAdapterItemClickListener(clickListener);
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
				case R.id.btn_home: {
					((MainHome_Activity) getActivity()).toggle();
					break;
				}
				case R.id.rl_main: {
					// With arguments present the panels were already made visible in onCreateView,
					// so the tap does nothing; without them each tap sets both visible and replays
					// the fade-in.
					if (bundle == null) {
						ll_bottom_details.setVisibility(View.VISIBLE);
						ll_top_details.setVisibility(View.VISIBLE);
						ll_bottom_details.startAnimation(pulse);
						ll_top_details.startAnimation(pulse);
					}
					break;
				}
				default: {
					break;
				}
			}
		}
		/**
		 * Fade-in animation loaded in onActivityCreated and shared by both detail panels.
		 */
		Animation pulse;
		public interface IBackPressed {
			void onBackPressed();
		}
		@Override
		public void branding(View view) {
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
