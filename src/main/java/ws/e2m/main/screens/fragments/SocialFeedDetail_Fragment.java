/*
 * Shows the detail view of one social-wall post and, while it is resumed, hides the host
 * activity's banner, header and footer and locks the sliding menu's touch mode. onCreateView reads
 * the arguments. When arguments exist, the top and bottom detail bars show at once and the close
 * label is hidden; otherwise onClick reveals the bars with a fade-in when the main area is tapped.
 * onActivityCreated depends on rl_main and the root view set up in onCreateView to wire tap and
 * back-key handling. Flurry sessions open in onStart and close in onStop.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SocialFeedAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.SocialFeedModel;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class SocialFeedDetail_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private View view;
    private RelativeLayout include_banner, include_header;
    private EasyTracker easyTracker = null;
    private DataBaseHandler dbHandler;

    private List<SocialFeedModel> mSocialFeedModels;
    private ImageView iv_post_image;
    // Variable to hold a reference to our listener
    private IBackPressed mBackPressed;

    public interface IBackPressed {
        public void onBackPressed();
    }

    ImageView homebtn;
    private TextView tv_addNew, txt_topHeading;

    private RecyclerView mRecyclerView;
    private SocialFeedAdapter mSocialFeedAdapter;
    private SocialFeedAdapter.ClickListener clickListener;
    Animation pulse;
    private LinearLayout ll_top_details, ll_bottom_details;
    private RelativeLayout rl_main;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 2 = no touch mode for the sliding menu
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
        view = inflater.inflate(R.layout.social_feed_details, container, false);
        // The banner and header belong to the activity's layout, not this fragment's, so they are
        // found through getActivity() and switched off in onResume and back on in onPause.
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        iv_post_image = (ImageView) view.findViewById(R.id.iv_post_image);
        rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
        ll_top_details = (LinearLayout) view.findViewById(R.id.ll_top_details);
        ll_bottom_details = (LinearLayout) view.findViewById(R.id.ll_bottom_details);
        tv_close = (TextView) view.findViewById(R.id.tv_close);
        // Any arguments at all count as non-null here, even the empty Bundle the gallery passes.
        // In that case the bars start visible and later taps on rl_main change nothing.
        bundle=getArguments();
        if(bundle !=null) {
            ll_bottom_details.setVisibility(View.VISIBLE);
            ll_top_details.setVisibility(View.VISIBLE);
            tv_close.setVisibility(View.GONE);
        }

        branding(view);
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Photo Wall");
        FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":" + "Photo Wall");

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        try {
            FlurryAgent.onStartSession(getActivity(), ((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Hidden on every resume rather than once in onCreateView, because onPause turns banner
        // and header back on each time the fragment leaves the foreground.
        include_banner.setVisibility(View.GONE);
        include_header.setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
        ((MainHome_Activity)getActivity()).sm.setTouchModeAbove(2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pulse = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        rl_main.setOnClickListener(this);
        // The root view must be focusable and hold focus, or the key listener below never receives
        // the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of a back press is handled and consumed; the matching
                // key-up and every other key return false and pass on.
                if( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // The shared flag is set before the activity handles the back press, so it is
                    // already true while that navigation runs.
                    UtilClass.mAnimatingEnd = true;
                    getActivity().onBackPressed();
                    return true;
                }
                return false;
            }
        } );

    }

    @Override
    public void onPause()
    {
        super.onPause();
        include_banner.setVisibility(View.VISIBLE);
        include_header.setVisibility(View.VISIBLE);
    }

    private void initControl() {
        // Order matters: initList fills mSocialFeedModels, which initHomeList then hands to the
        // adapter.
        initList();
        initHomeList();
    }


    private void initList() {
        mSocialFeedModels = new ArrayList<>();
        // Three fixed sample entries, each built from a title, a description and a short
        // upper-case label.
        SocialFeedModel socialFeedModel = new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
        mSocialFeedModels.add(socialFeedModel);

        SocialFeedModel socialFeedModel1 = new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel1);

        SocialFeedModel socialFeedModel2 = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
        mSocialFeedModels.add(socialFeedModel2);
    }

    private void initHomeList() {
        mSocialFeedAdapter = new SocialFeedAdapter(getActivity(), mSocialFeedModels);
        mRecyclerView.setAdapter(mSocialFeedAdapter);
        mSocialFeedAdapter.setAdapterItemClickListener(clickListener);
    }

    /**
     * Holds the arguments captured in onCreateView; null means the fragment was opened without
     * arguments, which is the only case where taps on rl_main reveal the detail bars.
     */
    Bundle bundle=null;
    @Override
    public void onStop() {
        super.onStop();
        try {
            FlurryAgent.onEndSession(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView tv_close;
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
            case R.id.rl_main:
                // Each tap in the no-arguments case replays the fade-in on both bars, even when
                // they are already visible.
                if(bundle==null) {
                    ll_bottom_details.setVisibility(View.VISIBLE);
                    ll_top_details.setVisibility(View.VISIBLE);
                    ll_bottom_details.startAnimation(pulse);
                    ll_top_details.startAnimation(pulse);
                }
                break;

        }
    }

    @Override
    public void branding(View view) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child-manager field, so the framework creates
            // a fresh child manager if this fragment is attached again.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // Lookup failures are rethrown unchecked, so a support library without this field
            // makes detaching crash.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
