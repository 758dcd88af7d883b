/*
 * Lists the attendees who liked an item, reading the liker ids and event id from the fragment
 * arguments and resolving each id to an Attendee through the activity's database handler. onCreate
 * prepares the shared image loader and its display options, and each row built later uses them.
 * onCreateView reads the arguments into fields before it calls populateCommentListView. That
 * method sorts the attendees by last name and inflates one row per attendee. Each row shows a
 * photo, or initials when there is no photo, and opens either the user's own profile or the
 * attendee's detail screen. The header, home button and branding colours belong to the host
 * MainHome_Activity, which this fragment finds and changes directly.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

@SuppressLint("ValidFragment")
public class LikeDialog_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    View view;
    private LinearLayout ll_like_Container;
    MainHome_Activity thisActivity;
    private DataBaseHandler dbHandler;
    private LinearLayout ll_like;

    RelativeLayout rl_like_dialog;
    ImageView homebtn;
    TextView txt_topHeading;
    TextView tv_count_like;
    LinearLayout ll_no_result;
    SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    SimpleDateFormat sdfDest = new SimpleDateFormat(
            "MMM d, yyyy, h:mm a");

    ImageLoader imageLoader;
    DisplayImageOptions options;
    ProcessTask processTask;
    /**
     * Holds either one attendee id or several ids joined by "|", taken from the "likedUsers"
     * argument. It stays empty when that argument is absent.
     */
    public String likeusers = "";
    public String EventID = "";
    /**
     * Defaults to "0" and is replaced only by a non-null "isForum" argument, trimmed.
     */
    public String isForum = "0";

    CommentDialog_Fragment frag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing URI and a failed load both fall back to the same placeholder drawable.
        // IN_SAMPLE_POWER_OF_2 downsamples by factors of 2, 4 and so on. RGB_565 stores 2 bytes
        // per pixel instead of the 4 of ARGB_8888, which halves bitmap memory. New images fade in
        // over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so every row in this fragment shares the
        // configuration set here.
        imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.like_dialog, container, false);
        // Every later access casts the host to MainHome_Activity, so this fragment only works
        // inside that activity; any other host throws ClassCastException.
        thisActivity = (MainHome_Activity) getActivity();

        dbHandler = DataBaseHandler.getInstance(thisActivity);
        ll_like_Container = (LinearLayout) view
                .findViewById(R.id.ll_like_Container);
        ll_like = (LinearLayout) view
                .findViewById(R.id.ll_like);


        rl_like_dialog = (RelativeLayout) view
                .findViewById(R.id.rl_like_dialog);


        thisActivity.setBackground(rl_like_dialog);

        tv_count_like = (TextView) view.findViewById(R.id.tv_count_like);

        // The home button and the heading live in the activity's layout, not in this fragment's
        // view, so they are looked up through getActivity(). Visibility 0 equals View.VISIBLE.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);

        homebtn.setVisibility(0);
        homebtn.setOnClickListener(this);
        txt_topHeading = (TextView) getActivity().findViewById(
                R.id.txt_topHeading);
        txt_topHeading.setText("Like(s)");


        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        ll_no_result.setVisibility(View.GONE);


        // Each key replaces its field's default only when it is present and its value is non-null.
        // Values are trimmed, so " 42 " becomes "42".
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("EventID")) {
                if (bundle.getString("EventID") != null)
                    EventID = bundle.getString("EventID").toString().trim();

            }
            if (bundle.containsKey("likedUsers")) {
                if (bundle.getString("likedUsers") != null)
                    likeusers = bundle.getString("likedUsers").toString().trim();

            }


            if (bundle.containsKey("isForum")) {
                if (bundle.getString("isForum") != null) {
                    isForum = bundle.getString("isForum").toString().trim();
                }

            }


        }

        // Must run after the arguments are parsed, because it reads likeusers and EventID.
        populateCommentListView();

        branding(view);

        return view;
    }

    /**
     * Resolves likeusers to attendees, sorts them by last name and adds one row per attendee to
     * ll_like. An empty result shows ll_no_result instead of ll_like_Container.
     */
    void populateCommentListView() {
        // Clears earlier rows so that calling this method again rebuilds the list instead of
        // appending duplicates.
        ll_like.removeAllViews();

        ArrayList<Attendee> dataObject=new ArrayList<Attendee>();

        thisActivity.databaseHandler.open();
        String splitArr[]=null;

        // liked users are stored as a "|"-separated list of attendee ids
        if(likeusers.contains("|")) {
             // String.split takes a regular expression, so the pipe must be escaped. For example,
             // "7|12|30" yields three ids.
             splitArr = likeusers.split("\\|");
        }

        if(splitArr!=null) {
            for (int i = 0; i < splitArr.length; i++) {
                // An id with no matching attendee returns null and is skipped, so the count shown
                // reflects only the attendees that were found.
                Attendee at =thisActivity.databaseHandler.getAttendeeByID(EventID,splitArr[i]);
                if(at!=null){
                    dataObject.add(at);
                }
            }
        }
        else{
            // Without a "|" the whole string is treated as a single attendee id.
            Attendee at=thisActivity.databaseHandler.getAttendeeByID(EventID,likeusers);
            if(at!=null){
                dataObject.add(at);
            }
        }

        thisActivity.databaseHandler.close();


        // Both last names are upper-cased and then compared ignoring case, so "adams" sorts before
        // "Baker".
        Collections.sort(dataObject, new Comparator<Attendee>() {
            @Override
            public int compare(final Attendee object1, final Attendee object2) {
                return  object1.lastName.toUpperCase().compareToIgnoreCase(object2.lastName.toUpperCase());
            }
        });


        if (dataObject != null && !dataObject.isEmpty()) {
            ll_no_result.setVisibility(View.GONE);
            ll_like_Container.setVisibility(View.VISIBLE);


            // For example, three found attendees produce "3 Like(s)".
            tv_count_like.setText(dataObject.size() + " Like(s)");
            final LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);


            for (Attendee attendee : dataObject) {
                // A final copy is needed because the row's click listener captures it.
                final Attendee attendee1 = attendee;

                final View commentView = inflater.inflate(
                        R.layout.row_speaker, null);
                RelativeLayout rl_speakerdetail_cont = (RelativeLayout) commentView
                        .findViewById(R.id.rl_speakerdetail_cont);


                RelativeLayout rl_attendeedetail_cont = (RelativeLayout) commentView
                        .findViewById(R.id.rl_attendeedetail_cont);
                // The row layout holds both a speaker section and an attendee section; 8 is
                // View.GONE and 0 is View.VISIBLE, so only the attendee part is shown.
                rl_speakerdetail_cont.setVisibility(8);
                rl_attendeedetail_cont.setVisibility(0);

                ImageView iv_bookmrk = (ImageView) commentView.findViewById(R.id.iv_bookmrk);
                iv_bookmrk.setVisibility(View.GONE);

                TextView id_txtview1 = (TextView) commentView
                        .findViewById(R.id.tv_attendee_name);

                id_txtview1.setTextColor(thisActivity.util.currentevents.Branding.getFont());

                GradientDrawable shape = new GradientDrawable();
                // A radius of 270 px turns the initials background into a circle or pill for any
                // view up to about 540 px tall.
                shape.setCornerRadius(270);
                shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                final TextView txt_noimg = (TextView) commentView
                        .findViewById(R.id.txt_noimg);
                txt_noimg.setBackground(shape);
                // The initials stay hidden until the image URL is blank or the load fails.
                txt_noimg.setVisibility(View.GONE);

                String temp = "";
                // The event setting chooses the name order. With "1", Jane Doe shows as "Doe
                // Jane"; with "2", as "Jane Doe". Any other value leaves the name empty and the
                // initials unset.
                String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                        String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
                        ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                if (displayFormat.equalsIgnoreCase("1")) {
                    temp += attendee.lastName + " " + attendee.firstName;
                    txt_noimg.setText(UtilClass.manipulateStringNoImage(
                            attendee.lastName, attendee.firstName));
                } else if (displayFormat.equalsIgnoreCase("2")) {
                    temp += attendee.firstName + " " + attendee.lastName;
                    txt_noimg.setText(UtilClass.manipulateStringNoImage(
                            attendee.firstName, attendee.lastName));
                }


                id_txtview1.setText(temp);
                TextView id_txtview2 = (TextView) commentView
                        .findViewById(R.id.tv_attendee_desig);

                id_txtview2.setText(attendee.designation);

                TextView id_txtview3 = (TextView) commentView
                        .findViewById(R.id.tv_attendee_company);
                id_txtview3.setText(attendee.company);

                final ImageView id_image1 = (ImageView) commentView
                        .findViewById(R.id.iv_speakerimage);


                final ProgressBar spinner = (ProgressBar) commentView
                        .findViewById(R.id.loading);
                final LinearLayout ll_loading = (LinearLayout) commentView
                        .findViewById(R.id.ll_loading);


                // Runs once per row, so bitmaps cached in memory for earlier rows are dropped.
                // Later loads come from the disk cache or the network.
                imageLoader.clearMemoryCache();
                if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                    imageLoader.displayImage(
                            attendee.attendeeImage, id_image1, options,
                            new SimpleImageLoadingListener() {
                                // The spinner replaces the photo while loading. A failure swaps in
                                // the initials, and success shows the photo again.
                                @Override
                                public void onLoadingStarted(String imageUri,View view) {
                                    spinner.setVisibility(View.VISIBLE);
                                    ll_loading.setVisibility(View.VISIBLE);
                                    id_image1.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                                            View view, FailReason failReason) {
                                    spinner.setVisibility(View.GONE);
                                    ll_loading.setVisibility(View.GONE);
                                    id_image1.setVisibility(View.GONE);
                                    txt_noimg.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                    spinner.setVisibility(View.GONE);
                                    ll_loading.setVisibility(View.GONE);
                                    id_image1.setVisibility(View.VISIBLE);
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri,
                                                             View view, int current, int total) {
                                    // Converts bytes loaded into a percentage. For example, 512 of
                                    // 2048 bytes gives 25.
                                    spinner.setProgress(Math.round(100.0f
                                            * current / total));
                                }
                            });
                    System.out.println("URL:" + attendee.attendeeImage);
                } else {
                    id_image1.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.VISIBLE);
                }

                // The chosen attendee is stored on the activity before the next fragment is
                // started.
                commentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainHome_Activity) getActivity()).currentAttendee = attendee1;
                        System.out.println("----------ATTENDEE ID:-----" + attendee1.toString());

                        // The user's own profile opens only when a user is set, its userID is not
                        // blank and that id equals the attendee's id ignoring case. Every other
                        // tap opens the attendee detail screen.
                        if (((MainHome_Activity) getActivity()).util.user != null
                                && ((MainHome_Activity) getActivity()).util.user.userID
                                .trim().length() > 0
                                && ((MainHome_Activity) getActivity()).util.user.userID
                                .equalsIgnoreCase(attendee1.attendeeID)) {

                            MyProfile_Fragment myProfile_Fragment = new MyProfile_Fragment();
                            ((MainHome_Activity) getActivity()).util.startFragment(
                                    LikeDialog_Fragment.this, myProfile_Fragment,
                                    "MyProfile_Fragment");
                        } else {
                            AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                            ((MainHome_Activity) getActivity()).util.startFragment(
                                    LikeDialog_Fragment.this, attendesDetail_Fragment,
                                    "AttendesDetail_Fragment");
                        }
                    }
                });

                // Rows are appended in sorted order, so the screen order matches the last-name
                // sort.
                ll_like.addView(commentView);

            }
        } else {
            // Reached when no id resolved to an attendee, including when likeusers is empty.
            ll_like_Container.setVisibility(View.GONE);
            ll_no_result.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void branding(View view) {

        RelativeLayout layout = (RelativeLayout)
                view.findViewById(R.id.include_header);
        layout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        RelativeLayout pp = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        pp.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

    }

    @Override
    public void onClick(View v) {

        // Only the home button is handled here; it toggles the activity's sm menu.
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).sm.toggle();
                break;

            default:

                break;

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // reset the support library's child fragment manager so it is not reused after detach
        try {
            // The field is looked up by its private name in the support library's Fragment class.
            // If that name is absent, NoSuchFieldException is rethrown unchecked and detaching the
            // fragment crashes.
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
