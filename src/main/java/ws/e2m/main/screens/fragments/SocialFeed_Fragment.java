/*
 * Shows the social wall: a RecyclerView of three fixed SocialFeedModel entries drawn by
 * SocialFeedAdapter, plus edit, filter and home icons that live in the host activity's header and
 * are bound to this fragment's onClick. Taps inside feed rows reach the adapter ClickListener with
 * the tapped child's view id, which shows a tooltip or starts the detail, share or comments
 * fragment through util.startFragment. The filter icon opens an EasyDialog tooltip whose option
 * views also route to onClick, where the social option closes it and opens the filtered gallery.
 * onCreateView also sets the header caption from the database and logs Google Analytics and Flurry
 * views, and onStart and onStop bracket a Flurry session.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.michael.easydialog.EasyDialog;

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

public class SocialFeed_Fragment extends Fragment implements View.OnClickListener,
        ChangeBrand {
    private View view;
    private TextView txt_topHeading;
    private LinearLayout ll_post_edit_filter; // layout containing two images
                                              // edit and gallery filter icons
    private ImageView iv_post_filter; // gallery filter icons image
    private ImageView iv_post_edit; // edit social feed and share button image
    private SocialFeedAdapter mSocialFeedAdapter;
    private List<SocialFeedModel> mSocialFeedModels;
    private RecyclerView mRecyclerView;
    private SocialFeedAdapter.ClickListener clickListener;
    private EasyTracker easyTracker = null;
    /**
     * Taken from the host activity in onCreateView, so it is null before that.
     */
    private UtilClass util;
    private DataBaseHandler dbHandler;
    private TextView tv_addNew;
    /**
     * Kept so the tv_post_social handler can dismiss the filter tooltip; it stays null until the
     * filter icon is first tapped.
     */
    private EasyDialog easyDialog; // tool tip
    private RelativeLayout include_banner;
    private RelativeLayout include_header;

    private SocialFeedDetail_Fragment socialFeedDetail_Fragment;
    /**
     * Set from activity.databaseHandler in onCreateView and used for the header caption.
     */
    DataBaseHandler dataBaseHandler;
    ImageView homebtn;
    /**
     * Host activity cast once in onCreateView; a host of any other type throws ClassCastException
     * there.
     */
    private MainHome_Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = ((MainHome_Activity) getActivity());
        // disables the sliding menu touch
        activity.sm.setTouchModeAbove(2);
        view = inflater.inflate(R.layout.social_feed_fragment, container, false);
        // util and dataBaseHandler are the host activity's own instances, so their state is shared
        // with that activity.
        util = activity.util;
        dataBaseHandler = activity.databaseHandler;

        // getting the controls id
        ll_post_edit_filter = (LinearLayout) getActivity().findViewById(
                R.id.ll_post_edit_filter);
        iv_post_edit = (ImageView) getActivity().findViewById(R.id.iv_post_edit);
        iv_post_filter = (ImageView) getActivity().findViewById(
                R.id.iv_post_filter);
        ll_post_edit_filter.setVisibility(View.VISIBLE);
        iv_post_edit.setOnClickListener(this);
        iv_post_filter.setOnClickListener(this);

        homebtn = (ImageView) getActivity().findViewById(
                R.id.btn_home);
        // The home button is made visible, and its click toggles the activity's sliding menu
        // through onClick.
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        // getting the views
        txt_topHeading = (TextView) getActivity().findViewById(
                R.id.txt_topHeading);
        // setting the caption value to the fragment
        txt_topHeading.setText(dataBaseHandler.getHeaderCaptionforList(
                util.currentevents.eventID,
                String.valueOf(13)));

        // getting social feed list
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Dispatch depends only on mVview, the id of the tapped child view, so the same id opens
        // the same screen from any row.
        clickListener = new SocialFeedAdapter.ClickListener() {

            @Override
            public void onAdapterItemClick(int mVview, int position, View view) {

                switch (mVview) {
                    // Shows a tooltip from layout_tip_post_edit anchored to the header's filter
                    // icon and closed by touching outside it; its show and dismiss callbacks are
                    // empty.
                    case R.id.iv_post_edit:
                        // On the first launch when edit icon is clicked
                        new EasyDialog(getActivity())
                                .setLayoutResourceId(R.layout.layout_tip_post_edit)
                                .setGravity(Gravity.CENTER_HORIZONTAL)
                                .setBackgroundColor(
                                        getActivity().getResources().getColor(
                                                R.color.white))
                                .setLocationByAttachedView(iv_post_filter)
                                .setTouchOutsideDismiss(true)
                                .setMatchParent(false)
                                .setMarginLeftAndRight(30, 30)
                                .setOutsideColor(
                                        getActivity().getResources().getColor(R.color.translucent))
                                .setOnEasyDialogDismissed(new EasyDialog.OnEasyDialogDismissed() {

                                    @Override
                                    public void onDismissed() {

                                    }
                                })
                                .setOnEasyDialogShow(new EasyDialog.OnEasyDialogShow() {

                                    @Override
                                    public void onShow() {

                                    }
                                }).show();
                        break;

                    case R.id.iv_post_image:
                        // when image post is clicked
                        socialFeedDetail_Fragment = new SocialFeedDetail_Fragment();
                        // Opens the detail screen under the tag socialFeedDetail_Fragment, then
                        // sets the static UtilClass.mAnimating to true.
                        util.startFragment(true, getActivity(),
                                socialFeedDetail_Fragment,
                                "socialFeedDetail_Fragment", true);
                        UtilClass.mAnimating = true;
                        break;

                    // Share and comment taps each start a new fragment instance, so no state
                    // carries over from an earlier visit.
                    case R.id.ll_share:
                        // when share button is clicked
                        util.startFragment(true, getActivity(),
                                new ShareAttendee_Fragment(),
                                "shareAttendee_Fragment", true);
                        break;

                    case R.id.ll_comment:
                        // when comment button is clicked
                        util.startFragment(true, getActivity(),
                                new SocialFeedComments_Fragment(),
                                "socialFeedComments_Fragment", true);
                        break;

                    default:
                        break;
                }

            }
        };
        // calls initialisation functions
        initControl();
        // calls branding
        branding(view);
        // Google Analytics screen name
        MyApplication
                .getGaTracker()
                .set("&cd",
                        util.CURRENT_EVENT_NAME_GA + "-Social Wall");
        // The screen name set just before is the event's GA name plus "-Social Wall" in the "&cd"
        // field, and this call sends one app-view hit carrying it.
        MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

        // Flurry event named after the current event with ":Social Wall" appended.
        FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
                + ":Social Wall");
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
        // Flurry Analytics
        try {
            // Paired with onEndSession in onStop; failures are only printed.
            FlurryAgent.onStartSession(getActivity(),
                    ((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // initializing the initial controls
    private void initControl() {
        // initList builds the list before initSocialFeedList passes it to the adapter.
        initList();
        initSocialFeedList();
    }

    // initializing the value to the list values
    private void initList() {
        // Three fixed entries of three strings each; no data is read from the database here.
        mSocialFeedModels = new ArrayList<SocialFeedModel>();

        SocialFeedModel socialFeedModel = new SocialFeedModel(
                "Buy Northwind Cement",
                "Locate an Northwind dealer near you for your construction material requirements.",
                "LOCATE US");
        mSocialFeedModels.add(socialFeedModel);

        SocialFeedModel socialFeedModel1 = new SocialFeedModel(
                "Find an Architect",
                "Use the search facility to find an architect near you.",
                "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel1);

        SocialFeedModel socialFeedModel2 = new SocialFeedModel("Find a Mason",
                "User-friendly search to locate a mason near you.",
                "CONNECT US");
        mSocialFeedModels.add(socialFeedModel2);
    }

    // initializing the value to the list adapter
    private void initSocialFeedList() {
        // clickListener was created in onCreateView before initControl ran, so the adapter
        // receives it already set.
        mSocialFeedAdapter = new SocialFeedAdapter(getActivity(),
                mSocialFeedModels);
        mRecyclerView.setAdapter(mSocialFeedAdapter);

        // handles clicks on the feed items
        mSocialFeedAdapter.setAdapterItemClickListener(clickListener);
    }

    @Override
    public void onStop() {
        super.onStop();// Flurry Analytics

        try {
            FlurryAgent.onEndSession(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // onclick listener for the items
    public void onClick(View v) {
        // Handles the header icons, the home button and the filter tooltip options, all of which
        // are bound to this fragment.
        switch (v.getId()) {

            case R.id.btn_home:
                activity.toggle();
                break;

            case R.id.iv_post_filter:
                // when gallery icon is clicked shows filter option in dialog
                // view
                final View fView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_tip_post_filter, null);
                // The tooltip's options are bound to this same onClick, so their ids are
                // dispatched by this switch; only tv_post_social has a case.
                TextView tv_post_all = (TextView) fView
                        .findViewById(R.id.tv_post_all);
                TextView tv_post_social = (TextView) fView
                        .findViewById(R.id.tv_post_social);
                TextView tv_post_photo = (TextView) fView
                        .findViewById(R.id.tv_post_photo);
                TextView tv_post_video = (TextView) fView
                        .findViewById(R.id.tv_post_video);

                // click listener for the items
                tv_post_all.setOnClickListener(this);
                tv_post_social.setOnClickListener(this);
                tv_post_photo.setOnClickListener(this);
                tv_post_video.setOnClickListener(this);

                // filter view shown as a tool tip
                easyDialog = new EasyDialog(getActivity())
                        .setLayout(fView)
                        .setGravity(Gravity.CENTER_HORIZONTAL)
                        .setBackgroundColor(
                                getActivity().getResources().getColor(
                                        R.color.white))
                        .setLocationByAttachedView(iv_post_filter)
                        .setTouchOutsideDismiss(true)
                        .setMatchParent(false)
                        .setMarginLeftAndRight(30, 30)
                        .setOutsideColor(
                                getActivity().getResources().getColor(
                                        R.color.translucent))
                        .setOnEasyDialogDismissed(new EasyDialog.OnEasyDialogDismissed() {

                            @Override
                            public void onDismissed() {

                            }
                        }).setOnEasyDialogShow(new EasyDialog.OnEasyDialogShow() {

                            @Override
                            public void onShow() {

                            }
                        });
                // The built dialog is kept in easyDialog so the option handler can close it.
                easyDialog.show();

                break;

            // Opens the post-composing screen, SocialFeedShare_Fragment, under the tag
            // socialFeedShare_Fragment.
            case R.id.iv_post_edit:
                // when share button is clicked. posting on social feed
                util.startFragment(true, getActivity(),
                        new SocialFeedShare_Fragment(),
                        "socialFeedShare_Fragment", true);
                break;

            case R.id.tv_post_social:
                // The null check covers a click arriving before any filter tooltip was built.
                if (easyDialog != null) {
                    easyDialog.dismiss();
                }
                // when social is selected in dialog filter view
                util.startFragment(true, getActivity(),
                        new SocialFeedFilterGallery_Fragment(),
                        "socialFeedFilterGallery_Fragment", true);
                break;

            default:
                break;
        }
    }

    /**
     * Unlike the share screen, these icons are tinted plain white rather than with the event's
     * branding colour.
     */
    @Override
    public void branding(View view) {
        // for branding only showing to icon for filter and edit
        iv_post_edit.setColorFilter(getResources().getColor(R.color.white));
        iv_post_filter.setColorFilter(getResources().getColor(R.color.white));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Same reflection as the share screen: clears the private mChildFragmentManager field on
        // detach and rethrows a missing field or denied access as a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
