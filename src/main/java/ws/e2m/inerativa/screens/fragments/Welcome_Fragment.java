/*
 * Builds the welcome screen: it inflates the layout, wires the home button to the activity's
 * toggle, lays out a menu grid from arr_menu and runs a rotating banner for the current event. The
 * banner state (index, current banner, decoded bitmap, runnable) lives in fields, so it survives
 * when the view is destroyed and recreated. onDestroyView stops the rotation, and the next
 * onCreateView restarts it on the new ImageView. init runs before the banner list is read, so it
 * sees the list from the previous view creation, which is null the first time. Tapping a banner
 * shows a terms popup whose accept action opens the banner URL in a browser.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MoreItem;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.models.Banner;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class Welcome_Fragment extends Fragment implements ChangeBrand {


    /**
     * Six rows of four cells each. Row visibility in init is chosen by how many menu items there
     * are.
     */
    LinearLayout ll_menurow1, ll_menurow2, ll_menurow3, ll_menurow4, ll_menurow5,
            ll_menurow6;
    ScrollView sv_menu;
    public View createdView;

    public ArrayList<MoreItem> arr_menu = new ArrayList<>();

    /**
     * These three arrays run in parallel. Index i of each refers to the same grid cell, for slots
     * 0 to 23. init loops over iv_menu_icons_layouts.length and indexes the other two arrays with
     * the same i, so all three must stay the same length.
     */
    int[] iv_menu_icons = {R.id.iv_icon1, R.id.iv_icon2, R.id.iv_icon3, R.id.iv_icon4,
            R.id.iv_icon5, R.id.iv_icon6, R.id.iv_icon7, R.id.iv_icon8, R.id.iv_icon9,
            R.id.iv_icon10, R.id.iv_icon11, R.id.iv_icon12, R.id.iv_icon13, R.id.iv_icon14,
            R.id.iv_icon15, R.id.iv_icon16, R.id.iv_icon17, R.id.iv_icon18, R.id.iv_icon19,
            R.id.iv_icon20, R.id.iv_icon21, R.id.iv_icon22, R.id.iv_icon23, R.id.iv_icon24,};
    int[] tv_badges = {R.id.tv_badge1, R.id.tv_badge2, R.id.tv_badge3, R.id.tv_badge4,
            R.id.tv_badge5, R.id.tv_badge6, R.id.tv_badge7, R.id.tv_badge8, R.id.tv_badge9,
            R.id.tv_badge10, R.id.tv_badge11, R.id.tv_badge12, R.id.tv_badge13, R.id.tv_badge14,
            R.id.tv_badge15, R.id.tv_badge16, R.id.tv_badge17, R.id.tv_badge18, R.id.tv_badge19,
            R.id.tv_badge20, R.id.tv_badge21, R.id.tv_badge22, R.id.tv_badge23, R.id.tv_badge24};
    int[] iv_menu_icons_layouts = {R.id.ll_icon1, R.id.ll_icon2, R.id.ll_icon3, R.id.ll_icon4,
            R.id.ll_icon5, R.id.ll_icon6, R.id.ll_icon7, R.id.ll_icon8, R.id.ll_icon9,
            R.id.ll_icon10, R.id.ll_icon11, R.id.ll_icon12,
            R.id.ll_icon13, R.id.ll_icon14, R.id.ll_icon15, R.id.ll_icon16, R.id.ll_icon17,
            R.id.ll_icon18, R.id.ll_icon19, R.id.ll_icon20, R.id.ll_icon21, R.id.ll_icon22,
            R.id.ll_icon23, R.id.ll_icon24};

    ImageView iv_banner;
    TextView tv_taplink, tv_webview;

    ArrayList<Banner> bannerList;
    Banner currentBanner;
    Bitmap bannerBmp;
    /**
     * Starts at -1 so that the runnable's first increment selects banner 0.
     */
    int bannerIndex = -1;
    /**
     * Set once and never cleared. A recreated view therefore takes the restart branch instead of
     * building a second runnable.
     */
    boolean isBannerCreated = false;
    Runnable bannerRunnable;

    public Welcome_Fragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_screen, container, false);
        ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_home);
        btn_sliding.setVisibility(View.VISIBLE);
        btn_sliding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainHome_Activity) getActivity()).toggle();
            }
        });


        iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
        tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) view.findViewById(R.id.tv_webview);
        ll_menurow1 = (LinearLayout) view.findViewById(R.id.ll_menurow1);
        ll_menurow2 = (LinearLayout) view.findViewById(R.id.ll_menurow2);
        ll_menurow3 = (LinearLayout) view.findViewById(R.id.ll_menurow3);
        ll_menurow4 = (LinearLayout) view.findViewById(R.id.ll_menurow4);
        ll_menurow5 = (LinearLayout) view.findViewById(R.id.ll_menurow5);
        ll_menurow6 = (LinearLayout) view.findViewById(R.id.ll_menurow6);


        sv_menu = (ScrollView) view.findViewById(R.id.sv_menu);
        // Exposes the inflated root as a public field.
        createdView = view;
        init(view);

        ((MainHome_Activity) getActivity()).databaseHandler.open();
        // Only banners for the activity's current event ID are loaded.
        bannerList = ((MainHome_Activity) getActivity()).databaseHandler.getAllBanner(((MainHome_Activity) getActivity()).util.currentevents.eventID);
        ((MainHome_Activity) getActivity()).databaseHandler.close();
        if (bannerList != null && !bannerList.isEmpty()) {
            // The banner is shown only for a user whose trimmed userID is non-empty. Otherwise it
            // keeps the visibility init gave it.
            if (((MainHome_Activity) getActivity()).util.user != null &&
                    ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
                iv_banner.setVisibility(View.VISIBLE);
            }
            if (!isBannerCreated) {
                isBannerCreated = true;
                // Rotates through the banners, rescheduling itself after each banner's interval
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // With 3 banners the index runs -1 → 0, 1, 2, then wraps back to 0.
                        bannerIndex++;
                        if (bannerIndex >= bannerList.size()) {
                            bannerIndex = 0;
                        }
                        currentBanner = bannerList.get(bannerIndex);

                        if (currentBanner != null && currentBanner.BannerImagePathData != null && currentBanner.BannerImagePathData.trim().length() > 0) {
                            // The image is stored as a base64 string and decoded to a bitmap on
                            // every turn. The tag is set even when decoding yields null, so a
                            // click still resolves to this banner.
                            bannerBmp = UtilClass.getInstance().getImage(UtilClass.getInstance().getB64StringtoByteArray(currentBanner.BannerImagePathData));
                            if (bannerBmp != null) {
                                iv_banner.setImageBitmap(bannerBmp);
                            }
                            iv_banner.setTag(currentBanner);
                        }
                        // The interval is read as whole seconds. For example, "5" reschedules the
                        // next banner 5000 ms later. A row without a whole-number interval ends
                        // the rotation.
                        Integer time = bannerIntervalSeconds(currentBanner);
                        if (time == null) {
                            return;
                        }
                        iv_banner.postDelayed(this, time * 1000);
                    }
                };
                bannerRunnable = r;
                iv_banner.post(r);
            } else {
                // Reuses the bitmap decoded before, instead of decoding again for the new view.
                if (currentBanner != null) {
                    iv_banner.setTag(currentBanner);
                    if (bannerBmp != null) {
                        iv_banner.setImageBitmap(bannerBmp);
                    }
                }
                // Restarts the rotation that onDestroyView stopped, on the new ImageView.
                if (bannerRunnable != null) {
                    // If currentBanner is null, the rotation never ran a turn, so it starts at
                    // once. Otherwise the current banner gets its full interval again before the
                    // next one shows.
                    if (currentBanner == null) {
                        iv_banner.post(bannerRunnable);
                    } else {
                        Integer time = bannerIntervalSeconds(currentBanner);
                        if (time != null) {
                            iv_banner.postDelayed(bannerRunnable, time * 1000);
                        }
                    }
                }
            }
        }
        iv_banner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the banner last shown. Before the first turn it holds no Banner,
                // and the click does nothing.
                Object obj = iv_banner.getTag();
                if (obj instanceof Banner) {
                    final Banner banner = (Banner) obj;

                    System.out.println("-------" + banner.url);
                    ((MainHome_Activity) getActivity()).databaseHandler.open();
                    // If no "Terms & Conditions" content exists under "External Links", the popup
                    // never appears and the URL is not opened.
                    AppContent appC = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent("Terms & Conditions", "External Links");
                    ((MainHome_Activity) getActivity()).databaseHandler.close();
                    if (appC != null) {
                        if (((MainHome_Activity) getActivity()).util.user != null &&
                                ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
                            appC.userID = ((MainHome_Activity) getActivity()).util.user.userID;
                        }
                        // The banner's ID and, for a logged-in user, the userID are written onto
                        // the content object passed to the popup.
                        appC.ID = banner.bannerID;
                        ((MainHome_Activity) getActivity()).showPopUpDialog(appC, R.string.accept_btn, new CompleteTask() {
                            @Override
                            public void completeTask(Object obj) {
                                // Runs only when the popup's accept action completes the task.
                                String url = banner.url;
                                //add http:// if it does not exist
                                if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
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
        // Clearing first means arr_menu holds only what this call adds: at most the single item
        // below.
        arr_menu.clear();

        ((MainHome_Activity) getActivity()).databaseHandler.open();
        // The banner is hidden for users without a userID. It is made visible only if a non-empty
        // banner list has already been loaded.
        if (((MainHome_Activity) getActivity()).util.user != null &&
                ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
            if (bannerList != null && !bannerList.isEmpty()) {
                iv_banner.setVisibility(View.VISIBLE);
            }
        } else {
            iv_banner.setVisibility(View.GONE);
        }
        ((MainHome_Activity) getActivity()).databaseHandler.close();

        if (((MainHome_Activity) getActivity()).util.user != null &&
                ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
            // Slot 24 of the activity's item set is added only for a logged-in user.
            arr_menu.add(((MainHome_Activity) getActivity()).getCsMoreItem(24));
        }

        Collections.sort(arr_menu, new Comparator<MoreItem>() {
            @Override
            public int compare(MoreItem lhs, MoreItem rhs) {
                // Sorts by ascending menuOrder. Equal orders compare as 0, and Collections.sort is
                // stable, so they keep their insertion order.
                return lhs.menuOrder > rhs.menuOrder ? 1 : (lhs.menuOrder < rhs.menuOrder) ? -1 : 0;
            }
        });


        // Row k is shown when the size exceeds 4·(k−1). For example, 5 items show rows 1 and 2,
        // and 0 items hide every row.
        int menuSize = arr_menu.size();
        if (menuSize > 0) {
            ll_menurow1.setVisibility(View.VISIBLE);
        } else {
            ll_menurow1.setVisibility(View.GONE);
        }
        if (menuSize > 4) {
            ll_menurow2.setVisibility(View.VISIBLE);
        } else {
            ll_menurow2.setVisibility(View.GONE);
        }
        if (menuSize > 8) {
            ll_menurow3.setVisibility(View.VISIBLE);
        } else {
            ll_menurow3.setVisibility(View.GONE);
        }
        if (menuSize > 12) {
            ll_menurow4.setVisibility(View.VISIBLE);
        } else {
            ll_menurow4.setVisibility(View.GONE);
        }
        if (menuSize > 16) {
            ll_menurow5.setVisibility(View.VISIBLE);
        } else {
            ll_menurow5.setVisibility(View.GONE);
        }
        if (menuSize > 20) {
            ll_menurow6.setVisibility(View.VISIBLE);
        } else {
            ll_menurow6.setVisibility(View.GONE);
        }


        int layoutSize = iv_menu_icons_layouts.length;
        for (int i = 0; i < layoutSize; i++) {
            // INVISIBLE rather than GONE, so empty cells still take up their space and the grid
            // keeps its alignment.
            view.findViewById(iv_menu_icons_layouts[i]).setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < menuSize; i++) {
            MoreItem moreItem = arr_menu.get(i);

            // Items past the 24th cell get no cell and are not shown.
            if (i < layoutSize) {
                moreItem.arr_layout = iv_menu_icons_layouts[i];
                view.findViewById(moreItem.arr_layout).setVisibility(View.VISIBLE);
                view.findViewById(moreItem.arr_layout).setTag(moreItem);
                ((ImageView) view.findViewById(iv_menu_icons[i])).setBackgroundResource(moreItem.arr_img);
                view.findViewById(tv_badges[i]).setVisibility(View.GONE);
                view.findViewById(moreItem.arr_layout).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreItem moreItem = (MoreItem) v.getTag();
                    }
                });
            }
        }
        if (menuSize > 0) {
            // Resets the scroll to the top-left corner whenever the menu has items.
            sv_menu.setScrollX(0);
            sv_menu.setScrollY(0);
        }
    }

    /**
     * Implements ChangeBrand with an empty body, so branding calls leave this screen unchanged.
     */
    @Override
    public void branding(View view) {

    }

    /**
     * Returns the interval in whole seconds, or null when the banner or its interval is null or
     * the text is not an integer. For example, "5" gives 5 and "5s" gives null.
     */
    private static Integer bannerIntervalSeconds(Banner banner) {
        if (banner == null || banner.interval == null) {
            return null;
        }
        try {
            return Integer.parseInt(banner.interval);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the pending callback stops the runnable from reposting itself onto the
        // ImageView of the destroyed view. The fields stay as they are, so onCreateView can resume
        // the rotation.
        if (iv_banner != null && bannerRunnable != null) {
            iv_banner.removeCallbacks(bannerRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {

        super.onDetach();
        // Reset the support library's private child fragment manager via reflection
        try {
            // The field name is looked up at runtime. If the Fragment class in use lacks it or
            // refuses access, the checked exception is rethrown as a RuntimeException from
            // onDetach.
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
