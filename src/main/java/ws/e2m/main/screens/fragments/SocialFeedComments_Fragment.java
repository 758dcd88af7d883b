/*
 * Shows a RecyclerView of three hard-coded entries, each with a title, a description and a button
 * label, under a scrolling header that holds a sample image. The screen view is logged to Google
 * Analytics and Flurry. onCreateView inflates the layout, sets a vertical layout manager, builds
 * the entries in initList and binds them in initHomeList, then logs the view. The Flurry session
 * starts in onStart and ends in onStop. onResume hides the activity's banner, header and footer,
 * and onPause brings back the banner and header.
 */
package ws.e2m.main.screens.fragments;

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
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SocialFeedCommentsAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.SocialFeedModel;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.ImageDraweeView;
import ws.e2m.main.util.UtilClass;

public class SocialFeedComments_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private View view;
    ImageView homebtn;

    private RecyclerView mRecyclerView;
    private RecyclerViewHeader mRecyclerViewHeader;
    private SocialFeedCommentsAdapter mSocialFeedAdapter;

    private List<SocialFeedModel> mSocialFeedModels;
    private SocialFeedCommentsAdapter.ClickListener clickListener;

    private TextView txt_topHeading;
    private LinearLayout ll_top_details, ll_bottom_details;
    private EditText et_post_comment;
    private TextView tv_addNew;
    private RelativeLayout include_banner;
    private RelativeLayout include_header;
    private ImageView iv_post_image;

    private RelativeLayout rl_main;
    private DataBaseHandler dbHandler;

    private EasyTracker easyTracker = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // disable sliding menu touch
        ((MainHome_Activity)getActivity()).sm.setTouchModeAbove(2);
        view = inflater.inflate(R.layout.social_feed_comments, container, false);



        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_header  = (RelativeLayout) getActivity().findViewById(R.id.include_header);

        // Looked up in the activity's view hierarchy, not in this fragment's inflated view.
        et_post_comment = (EditText) getActivity().findViewById(R.id.et_post_comment);


        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);


        mRecyclerViewHeader = (RecyclerViewHeader) view.findViewById(R.id.header);

        ImageDraweeView iv_post_image = (ImageDraweeView) view.findViewById(R.id.iv_post_image);

        // The asset URI loads the sample picture bundled in the app's assets folder.
        iv_post_image.setImageURI(Uri.parse("asset://android_asset/sample_user.jpg"));

        LinearLayout ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
        // Setting any click listener makes the layout clickable, so taps on it stop there and do
        // not reach views beneath it.
        ll_comment.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });



        dbHandler = DataBaseHandler.getInstance(getActivity());
        dbHandler.open();
        // init controls
        initControl();
        setDisableEmoji();
        // branding (change color accordance to branding)
        branding(view);

        //// Google Analytics
        Tracker gaTracker = MyApplication.getGaTracker();
        // The screen name is set on the tracker before the app-view hit is sent, so the hit is
        // recorded as "<event name>-Photo Wall".
        gaTracker.set(Fields.SCREEN_NAME, UtilClass.CURRENT_EVENT_NAME_GA + "-" +"Photo Wall");
        MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

        // Log the Photo Wall screen to Flurry
        FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
                + ":" + "Photo Wall");

        return view;
    }

    /**
     * Emoji filtering is currently not applied.
     */
    private void setDisableEmoji() {
    }


    @Override
    public void onStart() {
        super.onStart();
        // Analytics failures are printed and not rethrown, so they cannot stop the fragment from
        // starting; onStop guards the session end the same way.
        try {
            // Flurry start session
            FlurryAgent.onStartSession(getActivity(),
                    UtilClass.FLURY_API_KEY);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        include_banner.setVisibility(View.GONE);
        include_header.setVisibility(View.GONE);
        ((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);

        // disable sliding menu touch
        ((MainHome_Activity)getActivity()).sm.setTouchModeAbove(2);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        include_banner.setVisibility(View.VISIBLE);
        include_header.setVisibility(View.VISIBLE);
    }

    /**
     * Method to set controls
     */
    private void initControl() {
        // The order matters: initList must fill mSocialFeedModels before initHomeList hands that
        // list to the adapter.
        initList();
        initHomeList();
    }



    private void initList() {

        mSocialFeedModels = new ArrayList<SocialFeedModel>();

        SocialFeedModel mSocialFeedModel = new SocialFeedModel("Buy Northwind Cement",
								"Locate a Northwind dealer near you for your construction material requirements.", 
								"LOCATE US" );
        mSocialFeedModels.add(mSocialFeedModel);


        mSocialFeedModel = new SocialFeedModel("Find an Architect",
								"Use the search facility to find an architect near you.", 
								"HIRE A ARCHITECT" );
        mSocialFeedModels.add(mSocialFeedModel);
        
        mSocialFeedModel = new SocialFeedModel("Find a Mason",
								"User-friendly search to locate a mason near you.", 
								"CONNECT US" );
        mSocialFeedModels.add(mSocialFeedModel);
        
    }


    private void initHomeList() {

        mSocialFeedAdapter = new SocialFeedCommentsAdapter(getActivity(), mSocialFeedModels);
        mRecyclerView.setAdapter(mSocialFeedAdapter);

        // The header is attached after the adapter is set, so it sits above the rows and scrolls
        // with them.
        mRecyclerViewHeader.attachTo(mRecyclerView, true);
        // set item onclick listener to recyclerview
        mSocialFeedAdapter.setAdapterItemClickListener(clickListener);
    }





    @Override
    public void onStop() {
        super.onStop();
        try {
            // Flurry end session
            FlurryAgent.onEndSession(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The home button opens or closes the activity's sliding menu.
            case R.id.btn_home: // To open menu
                ((MainHome_Activity) getActivity()).toggle();
                break;

        }
    }

    @Override
    public void branding(View view) {
    }


    @Override
    public void onDetach () {
        super.onDetach();
        try {
            // After detach, the support Fragment's private child manager is set to null through
            // reflection. A later attach then creates a new child manager instead of reusing the
            // one tied to the old activity. If the field is missing or cannot be written, the
            // error is rethrown as a RuntimeException.
            Field mChildFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            mChildFragmentManager.setAccessible(true);
            mChildFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
