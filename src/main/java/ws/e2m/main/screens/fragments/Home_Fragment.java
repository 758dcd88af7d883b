/*
 * Builds the event home screen. On view creation it opens the activity's database handler, reads
 * the current event's banners and, for a signed-in user, that user's announcements, then closes
 * the handler. Announcements are sorted newest first, cut to five and inflated as tappable rows
 * that open a detail fragment. Banners rotate on the banner ImageView through a self-rescheduling
 * Runnable. Its index, current banner and decoded bitmap live in fields, so a recreated view can
 * show the last banner again. Tapping a banner shows a terms popup and, once that completes, opens
 * the banner's URL in a browser; colors come from the current event's Branding.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.Announcement;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.Banner;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class Home_Fragment extends Fragment implements
        View.OnClickListener, ChangeBrand {
    ImageView iv_banner;
    TextView tv_surveyCount;
    private TextView tv_taplink;
    private TextView tv_webview;
    private ImageView homebtn;
    private LinearLayout ll_announcement;
    private LinearLayout ll_survey;

    ArrayList<Banner> bannerList;
    Bitmap bannerBmp;
    Banner currentBanner;
    /**
     * Starts at -1 so the first run of the rotation Runnable increments it to 0 and shows the
     * first banner.
     */
    int bannerIndex = -1;
    /**
     * Set once the rotation Runnable is first posted. While the same fragment instance lives,
     * later onCreateView calls reuse currentBanner and bannerBmp instead of posting a second
     * Runnable.
     */
    boolean isBannerCreated = false;
    TextView tv_announcement_heading;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_screen, container, false);

        homebtn = (ImageView) view.findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        // On tablets the header included in this layout is hidden.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
            headerView.setVisibility(View.GONE);
        }
        tv_announcement_heading = (TextView) view.findViewById(R.id.tv_announcement_heading);
        tv_announcement_heading.setVisibility(View.GONE);

        ll_announcement = (LinearLayout) view.findViewById(R.id.ll_announcement);
        ll_survey = (LinearLayout) view.findViewById(R.id.ll_survey);

        iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
        tv_surveyCount = (TextView) view.findViewById(R.id.tv_surveyCount);
        tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) view.findViewById(R.id.tv_webview);

        // The survey block is hidden unconditionally; nothing in this class makes it visible
        // again.
        ll_survey.setVisibility(View.GONE);

        ((MainHome_Activity) getActivity()).databaseHandler.open();
        // Announcements are fetched only when a user object exists. Otherwise null is passed on
        // and no announcement rows are built.
        bannerList = ((MainHome_Activity) getActivity()).databaseHandler.getAllBanner(((MainHome_Activity) getActivity()).util.currentevents.eventID);
        ArrayList<Announcement> tmpAannouncements = null;
        if (((MainHome_Activity) getActivity()).util.user != null) {
            tmpAannouncements =
                ((MainHome_Activity) getActivity())
                        .databaseHandler.getAllAnnouncement(
                        ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                        ((MainHome_Activity) getActivity()).util.user.userID);
            if (((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
            }
        }
        ((MainHome_Activity) getActivity()).databaseHandler.close();

        createAnnouncementList(tmpAannouncements);


        // The banner view is made visible only for a user with a non-blank ID, but rotation is set
        // up whenever banners exist.
        if (bannerList != null && !bannerList.isEmpty()) {
            if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
                iv_banner.setVisibility(View.VISIBLE);

            if (!isBannerCreated) {
                isBannerCreated = true;
                // Rotates through the banners, rescheduling itself after each banner's interval
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Advances cyclically: with three banners the index goes 0, 1, 2, 0, and
                        // so on.
                        bannerIndex++;
                        if (bannerIndex >= bannerList.size()) {
                            bannerIndex = 0;
                        }
                        currentBanner = bannerList.get(bannerIndex);
                        if (currentBanner != null) {

                            // The image is stored as a Base64 string and decoded to a bitmap on
                            // each turn. A banner with no image data keeps the previous image and
                            // tag.
                            if (currentBanner.BannerImagePathData != null &&  currentBanner.BannerImagePathData.trim().length() > 0) {
                                bannerBmp = (UtilClass.getInstance().getImage(UtilClass.getInstance().getB64StringtoByteArray(currentBanner.BannerImagePathData)));
                                if (bannerBmp != null) {
                                    iv_banner.setImageBitmap(bannerBmp);
                                }
                                iv_banner.setTag(currentBanner);
                            }
                        }
                        // The interval is in seconds, so "5" reschedules after 5000 ms. A null or
                        // non-numeric interval stops the rotation on this banner.
                        if (currentBanner != null && currentBanner.interval != null) {
                            try {
                                int time = Integer.parseInt(currentBanner.interval.trim());
                                iv_banner.postDelayed(this, time * 1000);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                iv_banner.post(r);
            } else if (currentBanner != null) {
                iv_banner.setTag(currentBanner);
                if (bannerBmp != null) {
                    iv_banner.setImageBitmap(bannerBmp);
                }
            }
        }
        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds whichever banner is showing, so a tap acts on the banner visible
                // at that moment; with no banner tagged nothing happens.
                Object obj = iv_banner.getTag();
                if (obj instanceof Banner) {
                    final Banner banner = ((Banner) obj);
                    System.out.println("-------" + banner.url);
                    ((MainHome_Activity) getActivity()).databaseHandler.open();
                    // Fetches the terms content shown before leaving the app; if none is stored,
                    // the tap does nothing. The content is stamped with the user ID and the banner
                    // ID before the popup is shown.
                    AppContent appC = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent("Terms & Conditions", "External Links");
                    ((MainHome_Activity) getActivity()).databaseHandler.close();
                    if (appC != null) {
                        if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
                            appC.userID = ((MainHome_Activity) getActivity()).util.user.userID;
                        appC.ID = banner.bannerID;
                        ((MainHome_Activity)getActivity()).showPopUpDialog(appC, R.string.accept_btn, new CompleteTask()  {
                            @Override
                            public void completeTask(Object obj) {
                                String url = banner.url;
                                if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
                                    url = "http://" + url;
                                }
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(browserIntent);

                            }
                        });                    }
                }
            }
        });
        branding(view);
        return view;
    }
    /**
     * Joins the separate date and time strings and parses them with the given format. It returns
     * null when either part is null or blank or parsing fails, and the sort uses that null to push
     * such items to the end.
     */
    private Date parseAnnouncementDate(SimpleDateFormat sdf, Announcement item) {
        if (item.date == null || item.date.trim().length() == 0 || item.time == null || item.time.trim().length() == 0) {
            return null;
        }
        try {
            return sdf.parse(item.date + " " + item.time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sorts the list in place, keeps at most the first five and appends one inflated row per item
     * to the announcement container. A null list leaves the section empty and the heading hidden.
     */
    private void createAnnouncementList(ArrayList<Announcement> tmpAannouncements) {
         /* Show Announcements List */
        if(null!=tmpAannouncements) {
            if(!tmpAannouncements.isEmpty()){
                tv_announcement_heading.setVisibility(View.VISIBLE);
            }
            // sdf reads the stored 24-hour value, and sdfDate rewrites it for display as month
            // name, day, year and 12-hour time with AM/PM.
            final SimpleDateFormat sdfDate = new SimpleDateFormat("MMM d, yyyy, h:mm a");
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Collections.sort(tmpAannouncements, new Comparator<Announcement>() {
                @Override
                public int compare(Announcement lhs, Announcement rhs) {
                    int i = 0;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",new Locale("en"));
                    Date lhsDate = parseAnnouncementDate(sdf, lhs);
                    Date rhsDate = parseAnnouncementDate(sdf, rhs);
                    if (lhsDate != null && rhsDate != null) {
                        i = rhsDate.compareTo(lhsDate);
                    } else if (lhsDate != null) {
                        i = -1;
                    } else if (rhsDate != null) {
                        i = 1;
                    }
                    return i;
                }
            });

            // With eight sorted announcements only indexes 0 to 4 are kept; with three, all three
            // are.
            final ArrayList<Announcement> announcements = new ArrayList<>(5);
            if(tmpAannouncements.size()>5){
                for(int i=0;i<5;i++){
                    announcements.add(tmpAannouncements.get(i));
                }
            }else{
                announcements.addAll(tmpAannouncements);
            }
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (Announcement item : announcements) {
                final View convertView = layoutInflater.inflate(R.layout.row_announcement, null);
                TextView tv_title = (TextView) convertView.findViewById(R.id.tv_announcement_title);
                TextView tv_time = (TextView) convertView.findViewById(R.id.tv_announcement_time);

                tv_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                // The row's tag carries its announcement so the click listener can read it back
                // from the view.
                convertView.setTag(item);
                if (item.title != null && item.title.trim().length() > 0) {
                    tv_title.setText(Html.fromHtml(item.title));
                }

                try {
                    if (item.date != null && item.date.trim().length() > 0 && item.time != null && item.time.trim().length() > 0) {
                        Date date = sdf.parse(item.date + " " + item.time);
                        tv_time.setText(sdfDate.format(date));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object obj = v.getTag();
                        if (obj instanceof Announcement) {
                            final Announcement announcement = (Announcement) obj;
                            if(null!=announcement){
                                Bundle bndl = new Bundle();
                                // The detail fragment receives only the announcement's instance
                                // ID, under the ANNOUNCEMENTID key.
                                bndl.putString("ANNOUNCEMENTID", announcement.instanceId);

                                AnnouncementDetail_Fragment announcementDetail_Fragment = new AnnouncementDetail_Fragment();
                                announcementDetail_Fragment.setArguments(bndl);

                                ((MainHome_Activity)getActivity()).util.startFragment(Home_Fragment.this, announcementDetail_Fragment, "AnnouncementDetail_Fragment");
                            }
                        }
                    }
                });
                ll_announcement.addView(convertView);
            }
        }
         /* End of Show Annonouncements**/
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                // Pops every back stack entry, returning to the root screen.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the event's branding: top bar color to the header, and font color to the title
     * container and title background.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    /**
     * Clears the support Fragment's private child fragment manager field through reflection, so a
     * later attach does not keep the one tied to the previous host. If the field is missing or
     * inaccessible, the error is rethrown as a RuntimeException.
     */
    public void onDetach() {
        super.onDetach();
        try {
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
