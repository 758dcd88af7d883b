/*
 * Shows a four-column grid of social-wall items inside the host activity's shell. It reveals the
 * activity's edit, filter and home buttons, sets the heading and fills the grid from a fixed list
 * of sample models. onCreateView builds the item click listener before initControl, so the adapter
 * receives it. It calls branding only after the toolbar icons are found, because branding tints
 * them. Tapping a grid item opens SocialFeedDetail_Fragment with an empty argument Bundle, the
 * filter icon shows an anchored tip dialog, and home toggles the sliding menu.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SocialFeedGallaryAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.SocialFeedModel;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class SocialFeedFilterGallery_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private View view;
    private RelativeLayout include_banner, include_header;
    private EasyTracker easyTracker = null;
    private DataBaseHandler dbHandler;
    /**
     * Shared singleton helper; the grid's click listener uses it to push the detail fragment.
     */
    private UtilClass util = UtilClass.getInstance();
    private RecyclerView mRecyclerView;
    private List<SocialFeedModel> mSocialFeedModels;
    private ImageView iv_post_edit, iv_post_filter;
    private LinearLayout ll_post_edit_filter;

    ImageView homebtn;
    private TextView tv_addNew, txt_topHeading;
    private SocialFeedDetail_Fragment socialFeedDetail_Fragment;

    private SocialFeedGallaryAdapter mSocialFeedGallaryAdapter;
    private SocialFeedGallaryAdapter.ClickListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 2 = no touch mode for the sliding menu
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
        view = inflater.inflate(R.layout.social_feed_filter_gallary, container, false);
        // These controls are part of the activity's layout, so they are found through
        // getActivity(); this fragment makes the container visible and attaches itself as their
        // click handler.
        ll_post_edit_filter = (LinearLayout) getActivity().findViewById(R.id.ll_post_edit_filter);
        iv_post_edit = (ImageView) getActivity().findViewById(R.id.iv_post_edit);
        iv_post_filter = (ImageView) getActivity().findViewById(R.id.iv_post_filter);
        ll_post_edit_filter.setVisibility(View.VISIBLE);
        // This fragment is the listener for the activity-level buttons, and onClick dispatches on
        // the view id.
        iv_post_edit.setOnClickListener(this);
        iv_post_filter.setOnClickListener(this);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        txt_topHeading.setText("Social Wall");

        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        // With span count 4, item i lands in row i / 4 and column i % 4, so the 36 items from
        // initList fill 9 full rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        clickListener = new SocialFeedGallaryAdapter.ClickListener() {
            @Override
            public void onAdapterItemClick(String url) {
                // An empty but non-null Bundle is enough for SocialFeedDetail_Fragment to show its
                // detail bars at once and hide its close label.
                Bundle bundle = new Bundle();
                Fragment fragment = new SocialFeedDetail_Fragment();
                fragment.setArguments(bundle);

                // Each tap creates a new detail fragment instance and pushes it under the tag
                // socialFeedDetail_Fragment; no instance is reused between taps.
                util.startFragment(true, getActivity(), fragment, "socialFeedDetail_Fragment", true);
            }
        };

        // Must stay after the clickListener assignment, because initHomeList passes clickListener
        // to the adapter; moving this call earlier would hand the adapter a null listener.
        initControl();
        // Runs after iv_post_edit and iv_post_filter are looked up, since branding tints them and
        // would dereference null fields if called earlier.
        branding(view);
        // Reports the screen as Photo Wall to both Google Analytics and Flurry. The Flurry event
        // name is the current event's name, a colon and the screen name, so an event named Expo
        // logs Expo:Photo Wall.
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Photo Wall");
        FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":" + "Photo Wall");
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
        try {
            // Any exception while starting the session, including a failed cast of the activity,
            // is printed and swallowed so the fragment still starts.
            FlurryAgent.onStartSession(getActivity(), ((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initControl() {
        initList();
        initHomeList();
    }


    private void initList() {
        // Builds 36 entries by repeating the same three samples twelve times, each as a separate
        // object. The numeric suffixes on the variables are out of order; only the add order
        // decides what the grid shows.
        mSocialFeedModels = new ArrayList<>();
        SocialFeedModel socialFeedModel = new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
        mSocialFeedModels.add(socialFeedModel);

        SocialFeedModel socialFeedModel1 = new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel1);

        SocialFeedModel socialFeedModel2 = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
        mSocialFeedModels.add(socialFeedModel2);

        // The cycle runs cement, architect, mason regardless of suffix, so index i shows sample i
        // % 3. Row 1 starts at index 4, which is the architect entry, so each row's first cell
        // moves one step along the cycle.
        SocialFeedModel socialFeedModel15 = new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
        mSocialFeedModels.add(socialFeedModel15);

        SocialFeedModel socialFeedModel16 = new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel16);

        SocialFeedModel socialFeedModel17 = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
        mSocialFeedModels.add(socialFeedModel17);

        SocialFeedModel socialFeedModel18 = new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
        mSocialFeedModels.add(socialFeedModel18);

        SocialFeedModel socialFeedModel19 = new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel19);

        SocialFeedModel socialFeedModel20 = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
        mSocialFeedModels.add(socialFeedModel20);

        // Indices 9 through 20 come from socialFeedModel3 through socialFeedModel14.
        SocialFeedModel socialFeedModel3 = new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
        mSocialFeedModels.add(socialFeedModel3);

        SocialFeedModel socialFeedModel4 = new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel4);

        SocialFeedModel socialFeedModel5 = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
        mSocialFeedModels.add(socialFeedModel5);

        SocialFeedModel socialFeedModel6 = new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
        mSocialFeedModels.add(socialFeedModel6);

        SocialFeedModel socialFeedModel7 = new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel7);

        SocialFeedModel socialFeedModel8 = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
        mSocialFeedModels.add(socialFeedModel8);

        SocialFeedModel socialFeedModel9 = new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
        mSocialFeedModels.add(socialFeedModel9);

        SocialFeedModel socialFeedModel10 = new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel10);

        SocialFeedModel socialFeedModel11 = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
        mSocialFeedModels.add(socialFeedModel11);

        SocialFeedModel socialFeedModel12 = new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
        mSocialFeedModels.add(socialFeedModel12);

        SocialFeedModel socialFeedModel13 = new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel13);

        SocialFeedModel socialFeedModel14 = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
        mSocialFeedModels.add(socialFeedModel14);

        // From here on each variable's suffix equals its list index, 21 to 35.
        SocialFeedModel socialFeedModel21 = new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
        mSocialFeedModels.add(socialFeedModel21);

        SocialFeedModel socialFeedModel22 = new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel22);

        SocialFeedModel socialFeedModel23 = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
        mSocialFeedModels.add(socialFeedModel23);

        SocialFeedModel socialFeedModel24 = new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
        mSocialFeedModels.add(socialFeedModel24);

        SocialFeedModel socialFeedModel25 = new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel25);

        SocialFeedModel socialFeedModel26 = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
        mSocialFeedModels.add(socialFeedModel26);

        SocialFeedModel socialFeedModel27 = new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
        mSocialFeedModels.add(socialFeedModel27);

        SocialFeedModel socialFeedModel28 = new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel28);

        SocialFeedModel socialFeedModel29 = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
        mSocialFeedModels.add(socialFeedModel29);

        SocialFeedModel socialFeedModel30 = new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
        mSocialFeedModels.add(socialFeedModel30);

        SocialFeedModel socialFeedModel31 = new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel31);

        SocialFeedModel socialFeedModel32 = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
        mSocialFeedModels.add(socialFeedModel32);
        SocialFeedModel socialFeedModel33 = new SocialFeedModel("Buy ACC Cement", "Locate an ACC dealer near you for your construction material requirements.", "LOCATE US");
        mSocialFeedModels.add(socialFeedModel33);

        SocialFeedModel socialFeedModel34 = new SocialFeedModel("Find an Architect", "Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
        mSocialFeedModels.add(socialFeedModel34);

        SocialFeedModel socialFeedModel35 = new SocialFeedModel("Find a Mason", "User-friendly search to locate a mason near you.", "CONNECT US");
        // The last of 36 entries sits at index 35, the rightmost cell of the ninth row (35 / 4 =
        // 8, 35 % 4 = 3).
        mSocialFeedModels.add(socialFeedModel35);
    }

    private void initHomeList() {
        // initList must have run first, or the adapter receives a null list.
        mSocialFeedGallaryAdapter = new SocialFeedGallaryAdapter(getActivity(), mSocialFeedModels);
        mRecyclerView.setAdapter(mSocialFeedGallaryAdapter);
        // The listener built in onCreateView is what routes grid taps to the detail screen.
        mSocialFeedGallaryAdapter.setAdapterItemClickListener(clickListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Ends the Flurry session begun in onStart; any failure is only printed.
            FlurryAgent.onEndSession(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
            case R.id.iv_post_filter:
                // Inflated without a parent because the view becomes the dialog's content through
                // setLayout.
                View fView = getActivity().getLayoutInflater().inflate(R.layout.layout_tip_post_filter, null);
                // The dialog points at iv_post_filter and closes on a touch outside it. It keeps
                // 30 on each side and dims the rest of the screen with the translucent colour; its
                // show and dismiss callbacks do nothing.
                EasyDialog dialog = new EasyDialog(getActivity())
                        .setLayout(fView)
                        .setGravity(1)
                        .setBackgroundColor(getActivity().getResources().getColor(R.color.white))
                        .setLocationByAttachedView(iv_post_filter)
                        .setTouchOutsideDismiss(true)
                        .setMatchParent(false)
                        .setMarginLeftAndRight(30, 30)
                        .setOutsideColor(getActivity().getResources().getColor(R.color.translucent))
                        .setOnEasyDialogDismissed(new EasyDialog.OnEasyDialogDismissed() {

                            @Override
                            public void onDismissed() {

                            }
                        })
                        .setOnEasyDialogShow(new EasyDialog.OnEasyDialogShow() {

                            @Override
                            public void onShow() {

                            }
                        });
                // A new dialog is built and shown on each tap of the filter icon.
                dialog.show();
                break;

        }
    }

    @Override
    public void branding(View view) {
        // Tints both activity toolbar icons white. getResources needs the fragment to be attached,
        // which holds when onCreateView calls this.
        iv_post_edit.setColorFilter(getResources().getColor(R.color.white));
        iv_post_filter.setColorFilter(getResources().getColor(R.color.white));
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
