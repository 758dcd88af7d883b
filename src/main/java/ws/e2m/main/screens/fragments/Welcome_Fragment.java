/*
 * Builds the home welcome screen: a banner strip and a grid of up to 24 menu tiles in six rows of
 * four. onCreateView inflates the layout, calls init to fill the grid, then loads the current
 * event's banners from the hosting MainHome_Activity's database handler and starts a
 * self-rescheduling runnable that rotates them on the banner view. Tapping the banner shows the
 * activity's terms popup, and accepting opens the banner's URL in a browser. The banner index,
 * current banner and decoded bitmap live on the fragment, so they outlast a destroyed view.
 * onDestroyView cancels the runnable so the next view can start its own.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.R;
import ws.e2m.main.adapters.MoreItem;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.Banner;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class Welcome_Fragment extends Fragment implements ChangeBrand {
    /**
     * The last view inflated by onCreateView, kept public so other classes can reach it.
     */
    public View createdView;
    LinearLayout ll_menurow1;
    LinearLayout ll_menurow2;
    LinearLayout ll_menurow3;
    LinearLayout ll_menurow4;
    LinearLayout ll_menurow5;
    LinearLayout ll_menurow6;
    ImageView iv_banner;
    TextView tv_taplink;
    TextView tv_webview;
    /**
     * Menu entries for the grid, rebuilt from empty on each init call and sorted by menuOrder
     * before binding.
     */
    public ArrayList<MoreItem> arr_menu = new ArrayList<>();

    /**
     * These three arrays are index-aligned: slot i uses icon i, badge i and container i. Their
     * shared length of 24 caps how many menu items can be shown.
     */
    int[] iv_menu_icons = {R.id.iv_icon1, R.id.iv_icon2, R.id.iv_icon3, R.id.iv_icon4, R.id.iv_icon5, R.id.iv_icon6, R.id.iv_icon7, R.id.iv_icon8, R.id.iv_icon9, R.id.iv_icon10, R.id.iv_icon11, R.id.iv_icon12, R.id.iv_icon13, R.id.iv_icon14, R.id.iv_icon15, R.id.iv_icon16, R.id.iv_icon17, R.id.iv_icon18, R.id.iv_icon19, R.id.iv_icon20, R.id.iv_icon21, R.id.iv_icon22, R.id.iv_icon23, R.id.iv_icon24};
    int[] tv_badges = {R.id.tv_badge1, R.id.tv_badge2, R.id.tv_badge3, R.id.tv_badge4, R.id.tv_badge5, R.id.tv_badge6, R.id.tv_badge7, R.id.tv_badge8, R.id.tv_badge9, R.id.tv_badge10, R.id.tv_badge11, R.id.tv_badge12, R.id.tv_badge13, R.id.tv_badge14, R.id.tv_badge15, R.id.tv_badge16, R.id.tv_badge17, R.id.tv_badge18, R.id.tv_badge19, R.id.tv_badge20, R.id.tv_badge21, R.id.tv_badge22, R.id.tv_badge23, R.id.tv_badge24};
    int[] iv_menu_icons_layouts = {R.id.ll_icon1, R.id.ll_icon2, R.id.ll_icon3, R.id.ll_icon4, R.id.ll_icon5, R.id.ll_icon6, R.id.ll_icon7, R.id.ll_icon8, R.id.ll_icon9, R.id.ll_icon10, R.id.ll_icon11, R.id.ll_icon12, R.id.ll_icon13, R.id.ll_icon14, R.id.ll_icon15, R.id.ll_icon16, R.id.ll_icon17, R.id.ll_icon18, R.id.ll_icon19, R.id.ll_icon20, R.id.ll_icon21, R.id.ll_icon22, R.id.ll_icon23, R.id.ll_icon24};
    ScrollView sv_menu;
    ArrayList<Banner> bannerList;
    Banner currentBanner;
    Bitmap bannerBmp;
    /**
     * Starts at -1 so the first run of the rotation shows index 0. It is never reset, so a
     * recreated view resumes after the last banner shown.
     */
    int bannerIndex = -1;
    /**
     * Set while a rotation runnable is posted on the current view and cleared in onDestroyView,
     * so each view runs at most one rotation runnable.
     */
    boolean isBannerCreated = false;
    Runnable bannerRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated and all views looked up before init runs, because init reads
        // iv_banner, the row layouts and sv_menu. Note that init runs before bannerList is
        // reloaded below, so its banner visibility check sees the list from any earlier view.
        View view = inflater.inflate(R.layout.welcome_screen, container, false);
        ImageView btn_sliding = view.findViewById(R.id.btn_home);
        btn_sliding.setVisibility(View.VISIBLE);

        btn_sliding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainHome_Activity) getActivity()).toggle();
            }
        });
        iv_banner = view.findViewById(R.id.iv_banner);
        tv_taplink = view.findViewById(R.id.tv_taplink);
        tv_webview = view.findViewById(R.id.tv_webview);
        ll_menurow1 = view.findViewById(R.id.ll_menurow1);
        ll_menurow2 = view.findViewById(R.id.ll_menurow2);
        ll_menurow3 = view.findViewById(R.id.ll_menurow3);
        ll_menurow4 = view.findViewById(R.id.ll_menurow4);
        ll_menurow5 = view.findViewById(R.id.ll_menurow5);
        ll_menurow6 = view.findViewById(R.id.ll_menurow6);
        sv_menu = view.findViewById(R.id.sv_menu);
        createdView = view;
        init(view);
        ((MainHome_Activity) getActivity()).databaseHandler.open();
        bannerList = ((MainHome_Activity) getActivity()).databaseHandler.getAllBanner(((MainHome_Activity) getActivity()).util.currentevents.eventID);
        ((MainHome_Activity) getActivity()).databaseHandler.close();
        if (bannerList != null && !bannerList.isEmpty()) {
            // The banner is only made visible for a user with a non-blank userID. Otherwise it
            // keeps the visibility set by init.
            if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
                iv_banner.setVisibility(View.VISIBLE);
            if (!isBannerCreated) {
                isBannerCreated = true;
                // Cycles through the banners, rescheduling itself by each banner's interval in seconds
                bannerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        bannerIndex++;
                        if (bannerIndex >= bannerList.size()) {
                            bannerIndex = 0;
                        }
                        // Because of the wrap above, the index stays in range even if the list is
                        // shorter than on a previous view.
                        currentBanner = bannerList.get(bannerIndex);
                        if (currentBanner != null && currentBanner.BannerImagePathData != null && currentBanner.BannerImagePathData.trim().length() > 0) {
                            // The image is stored as a Base64 string and decoded to bytes and then
                            // to a bitmap on every rotation. If decoding yields null, the previous
                            // image stays on screen, but the tag still moves to the new banner.
                            bannerBmp = UtilClass.getInstance().getImage(UtilClass.getInstance().getB64StringtoByteArray(currentBanner.BannerImagePathData));
                            if (bannerBmp != null)
                                iv_banner.setImageBitmap(bannerBmp);
                            iv_banner.setTag(currentBanner);
                        }
                        // The interval is a string in seconds: "5" gives a 5000 ms delay. A
                        // value that does not parse stops the rotation on the banner shown.
                        int time;
                        try {
                            time = Integer.parseInt(currentBanner.interval);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The runnable posts itself again, so exactly one chain runs until
                        // onDestroyView removes it.
                        iv_banner.postDelayed(this, time * 1000);
                    }
                };
                // The first banner is posted rather than run inline, so it is shown once the view
                // is attached and laid out.
                iv_banner.post(bannerRunnable);
            } else {
                // When a rotation is already marked as running, no second runnable is posted. The
                // cached banner and bitmap are put back on the new view instead.
                if (currentBanner != null) {
                    iv_banner.setTag(currentBanner);
                    if (bannerBmp != null)
                        iv_banner.setImageBitmap(bannerBmp);
                }
            }
        }
        iv_banner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the banner last set by the rotation. A click before any banner has
                // been tagged does nothing.
                Object obj = iv_banner.getTag();
                if (obj instanceof Banner) {
                    final Banner banner = (Banner) obj;
                    System.out.println("-------" + banner.url);
                    ((MainHome_Activity) getActivity()).databaseHandler.open();
                    // The popup content is the stored "Terms & Conditions" entry from "External
                    // Links". If it is missing, the click has no effect.
                    AppContent appC = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent("Terms & Conditions", "External Links");
                    ((MainHome_Activity) getActivity()).databaseHandler.close();
                    if (appC != null) {
                        if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
                            appC.userID = ((MainHome_Activity) getActivity()).util.user.userID;
                        // The popup content is reused to carry the banner ID and, for a signed-in
                        // user, the user ID.
                        appC.ID = banner.bannerID;
                        ((MainHome_Activity) getActivity()).showPopUpDialog(appC, R.string.accept_btn, new CompleteTask() {

                            @Override
                            public void completeTask(Object obj) {
                                String url = banner.url;
                                if (!(url.toUpperCase().startsWith("HTTP://") || url.toUpperCase().startsWith("HTTPS://"))) {
                                    url = "http://" + url;
                                }
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(url));
                                startActivity(browserIntent);
                            }
                        });
                    }
                }
            }
        });
        return view;
    }

    @SuppressLint("NewApi")
    public void init(View view) {
        arr_menu.clear();
        ((MainHome_Activity) getActivity()).databaseHandler.open();
        // With a signed-in user, the banner is shown only when banners are already loaded. Without
        // one, it is hidden.
        if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
            if (bannerList != null && !bannerList.isEmpty())
                iv_banner.setVisibility(View.VISIBLE);
        } else {
            iv_banner.setVisibility(View.GONE);
        }
        ((MainHome_Activity) getActivity()).databaseHandler.close();
        // Menu item 24 from the activity is the only entry added, and only for a signed-in user.
        // For a guest the list stays empty, and every row below is hidden.
        if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
            arr_menu.add(((MainHome_Activity) getActivity()).getCsMoreItem(24));
        }
        // Sorts ascending by menuOrder, and equal orders compare as 0.
        Collections.sort(arr_menu, new Comparator<MoreItem>() {
            public int compare(MoreItem o1, MoreItem o2) {
                return o1.menuOrder > o2.menuOrder ? 1 : (o1.menuOrder < o2.menuOrder) ? -1 : 0;
            }
        });
        // Each row holds four tiles, so row n shows when there are more than 4·(n−1) items. For
        // example, 5 items show rows 1 and 2 and hide rows 3 to 6.
        int menuSize = arr_menu.size();
        if (menuSize > 0)
            ll_menurow1.setVisibility(View.VISIBLE);
        else
            ll_menurow1.setVisibility(View.GONE);
        if (menuSize > 4)
            ll_menurow2.setVisibility(View.VISIBLE);
        else
            ll_menurow2.setVisibility(View.GONE);
        if (menuSize > 8)
            ll_menurow3.setVisibility(View.VISIBLE);
        else
            ll_menurow3.setVisibility(View.GONE);
        if (menuSize > 12)
            ll_menurow4.setVisibility(View.VISIBLE);
        else
            ll_menurow4.setVisibility(View.GONE);
        if (menuSize > 16)
            ll_menurow5.setVisibility(View.VISIBLE);
        else
            ll_menurow5.setVisibility(View.GONE);
        if (menuSize > 20)
            ll_menurow6.setVisibility(View.VISIBLE);
        else
            ll_menurow6.setVisibility(View.GONE);
        // All 24 containers are first set INVISIBLE rather than GONE. Unused slots in a visible
        // row therefore keep their space and the grid stays aligned.
        int layoutSize = iv_menu_icons_layouts.length;
        for (int i = 0; i < layoutSize; i++) {
            view.findViewById(iv_menu_icons_layouts[i]).setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < menuSize; i++) {
            MoreItem moreItem = arr_menu.get(i);
            // Items past the 24th slot get no container and are not shown.
            if (i < layoutSize) {
                // The chosen container ID is written back onto the item, and the item is set as
                // the container's tag, so a click can recover the item from the view.
                moreItem.arr_layout = iv_menu_icons_layouts[i];
                view.findViewById(moreItem.arr_layout).setVisibility(View.VISIBLE);
                view.findViewById(moreItem.arr_layout).setTag(moreItem);
                ((ImageView) view.findViewById(iv_menu_icons[i])).setBackgroundResource(moreItem.arr_img);
                // Badges are always hidden here.
                view.findViewById(tv_badges[i]).setVisibility(View.GONE);

                view.findViewById(moreItem.arr_layout).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MoreItem moreItem = (MoreItem) v.getTag();
                    }
                });
            }
        }
        // An empty menu leaves the scroll position as it was. A non-empty one scrolls back to the
        // top-left.
        if (menuSize > 0) {
            sv_menu.setScrollX(0);
            sv_menu.setScrollY(0);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes any pending rotation so the runnable never fires against a destroyed view.
        // Clearing the flag lets the next onCreateView post a fresh runnable.
        if (iv_banner != null && bannerRunnable != null)
            iv_banner.removeCallbacks(bannerRunnable);
        isBannerCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clear the support library's child fragment manager so a stale one is not reused after detach
        try {
            // The lookup depends on the support Fragment class declaring a private field with
            // exactly this name. If it does not, the reflection exceptions are rethrown unchecked,
            // so detaching fails immediately.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Required by ChangeBrand. This screen applies nothing to the given view.
     */
    @Override
    public void branding(View view) {
    }
}
