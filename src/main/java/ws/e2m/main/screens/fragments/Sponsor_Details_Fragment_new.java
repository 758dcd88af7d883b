/*
 * Shows one sponsor's details for the current event inside MainHome_Activity. onCreateView reads
 * the SPONSORID and DynamicFlrBoothExh arguments and loads the sponsor and its lookup rows through
 * DataBaseHandler. It then fills the text fields, the logo, the photo pager, the resource category
 * rows and the bookmark icons, and applies the event branding last. Most taps go through the
 * single onClick switch, which mails, dials, saves a contact, opens the website or toggles the
 * bookmark. The resource helpers build a local path from the cache directory, event id and
 * resource id, and either open the file or download it first with ResourceDownloadTask. The click
 * handlers read the fields sponsor, pix, dfMap and layoutChildObjList, so they rely on
 * onCreateView having run with a sponsor found.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.LayoutChildSponsor;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.ListSerializableClass;
import ws.e2m.main.util.UtilClass;

/**
 * The fragment is its own click listener for the header home button, the bookmark icons, the
 * contact, phone, email and website views and the action rows; ChangeBrand adds branding(View),
 * which onCreateView calls once the content is filled.
 */
public class Sponsor_Details_Fragment_new extends Fragment implements  OnClickListener,ChangeBrand {


    /**
     * The three buttons and mDialog are assigned only by showDialoguploadImage, so they stay null
     * until that dialog has been built.
     */
    public Button cancel_btn;
    public Button share_prsntn;
    public Button view_prsntn;
    public Dialog mDialog;
    Context context;
    DataBaseHandler dbHandler;
    /**
     * Holds the Resource from the last tapped category row; the dialog buttons, onShowResource and
     * the download callbacks all read this one field.
     */
    Resource dfMap;
    LinearLayout exhib_resource_list_view;
    LinearLayout exhibitor_resources_container;
    /**
     * Set by onShowResource to the expected local copy of dfMap; the mp4 download callback reads
     * it back after the download ends.
     */
    File file;
    LinearLayout full_body;
    ImageView homebtn;
    ImageLoader imageLoader;
    String imageUrl;
    ImageView iv_contacts;
    ImageView iv_exhibitorimage;
    ImageView iv_icon_addtomyinterest;
    ImageView iv_icon_resource;
    ImageView iv_website;
    /**
     * Filled by getAllData and searched by getCategory to turn a sponsor type key into a display
     * name.
     */
    ArrayList<LayoutChildSponsor> layoutChildObjList;
    LinearLayout linearLayout;
    LinearLayout ll_addressContainer;
    LinearLayout ll_categoryContainer;
    LinearLayout ll_contactContainer;
    LinearLayout ll_contacts;
    LinearLayout ll_exhibitorDetails;
    LinearLayout ll_productContainer;
    LinearLayout ll_resource;
    LinearLayout ll_visit_booth;
    LinearLayout ll_visit_website;
    LinearLayout ll_website;
    LinearLayout ll_website_container;
    /**
     * Created anew in each onCreateView; openMap hands it the address bundle before starting it.
     */
    ExhibitorLocationFragment mapFragment;
    DisplayImageOptions options;
    ViewPager pager;
    public AppPreferences pref;
    RelativeLayout rl_body;
    Sponsor sponsor;
    ScrollView sv_spk_detailcont;
    TextView tv_address1;
    TextView tv_city_state_zip;
    TextView tv_contacts;
    TextView tv_country;
    TextView tv_email;
    TextView tv_exhibitor_booth;
    TextView tv_exhibitor_category;
    TextView tv_exhibitor_company;
    WebView tv_exhibitor_description;
    TextView tv_exhibitor_product;
    TextView tv_fname_lname;
    TextView tv_general;
    TextView tv_phone;
    TextView tv_resource;
    TextView tv_taplink;
    TextView tv_website;
    TextView tv_website_;
    TextView tv_webview;
    /**
     * Process-wide UtilClass instance; other lines reach the same kind of state through the
     * activity's util field instead.
     */
    UtilClass util = UtilClass.getInstance();
    /**
     * True only when the DynamicFlrBoothExh argument says so; it hides the visit-booth row.
     */
    boolean cameFrom_DynamicFlrBoothExh = false;
    String currentEventID = "";
    String sponsorID = "";
    private Animation animZoomout;
    /**
     * Rebuilt from scratch on every createResourceList call, one summary entry per non-empty
     * resource category.
     */
    private ArrayList<Resource> resourcelist = new ArrayList<Resource>();
    private LinearLayout ll_spnsr_bkmrk;
    private boolean isFullView = false;
    /**
     * The large bookmark icon inside this fragment's own layout, kept in step with iv_bookmark
     * whenever the state changes.
     */
    private ImageView iv_bkmrk;
    /**
     * Ends up pointing at the activity's iv_cancel_note_btn, which this screen reuses as a small
     * header bookmark icon.
     */
    private ImageView iv_bookmark;
    private RelativeLayout rl_title_container;
    /**
     * Full photo URLs built from SponsorMultiImageURLs; getPhotoExhibitor and the pager adapter
     * read it, so it must be filled before getPhotoExhibitor runs.
     */
    private String[] pix;

    TextView txt_topHeading,txt_addtomyinterest;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing or failed images show the blank drawable. Results are cached on disk and in
        // memory and decoded with power-of-two downsampling into RGB_565, which takes 2 bytes per
        // pixel instead of 4. Each image fades in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank).showImageOnFail(R.drawable.blank).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a singleton shared with the rest of the app, and init is called again on
        // every onCreate of this fragment.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
    }

    public void onStart() {
        super.onStart();
    }


    /**
     * Shows the activity's right-button row again after a pause, keeps the header bookmark icon
     * hidden, and passes 2 to setTouchModeAbove; onPause passes 1, so that value holds only while
     * this fragment is resumed.
     */
    public void onResume() {
        super.onResume();
        ((LinearLayout) getActivity().findViewById(R.id.ll_right_btns)).setVisibility(View.VISIBLE);
        iv_bookmark.setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);

    }
    /**
     * Undoes what onCreateView and onResume showed on the shared activity header, so the next
     * screen starts with the right-button row hidden.
     */
    public void onStop()
    {
        super.onStop();
        LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
        ll_right_btns.setVisibility(View.GONE);
        iv_bookmark.setVisibility(View.GONE);
    }

    /**
     * Restores the activity's banner, footer and header, and passes 1 to setTouchModeAbove, so
     * leaving this screen returns the shared chrome to its default state.
     */
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).include_banner.setVisibility(View.VISIBLE);
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.include_header).setVisibility(View.VISIBLE);
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);

    }

    /**
     * The address travels twice, once through setArguments and once as the bundle given to
     * startFragment; both carry the same ADDRESS key.
     */
    private void openMap(String address) {

        Bundle args = new Bundle();
        args.putString("ADDRESS", address);

        mapFragment.setArguments(args);
        ((MainHome_Activity) getActivity()).util.startFragment(this, mapFragment, "mapFragment", args);
    }
    /**
     * Builds the whole screen in order: find views, read the arguments, load the lookup rows, hook
     * up the description WebView, load the sponsor, fill the fields, then call initialize,
     * createResourceList, getPhotoExhibitor and branding. If no sponsor is found, only the empty
     * view is returned and a delayed back press removes the screen.
     */
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.exhibitor_sponsor_details_fragment_view_new, container, false);
        // Stored for later use by generateIndicators and by the registerUserAction calls in
        // onClick, which cast it to MainHome_Activity.
        context = getActivity();
        mapFragment = new ExhibitorLocationFragment();
        // The home button belongs to the activity, not to this layout; the btn_home case in
        // onClick toggles the activity when it is tapped.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        linearLayout = (LinearLayout) view.findViewById(R.id.countlinear);
        pager = (ViewPager) view.findViewById(R.id.pager);
        sv_spk_detailcont = (ScrollView) view.findViewById(R.id.sv_spk_detailcont);
        full_body = (LinearLayout) view.findViewById(R.id.full_linear);
        rl_body = (RelativeLayout) view.findViewById(R.id.rl_body);
        rl_title_container = (RelativeLayout) view.findViewById(R.id.rl_title_container);
        ll_spnsr_bkmrk = (LinearLayout) view.findViewById(R.id.ll_spnsr_bkmrk);

        txt_topHeading=(TextView)getActivity().findViewById(R.id.txt_topHeading);
        // The caption comes from the database for the current event under key 8; when it is null
        // or blank the heading falls back to the fixed text.
        final String detailTitle=((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(8));

        if(!UtilClass.isNullOrBlank(detailTitle))
        {
            txt_topHeading.setText(detailTitle);
        }else
        {
            txt_topHeading.setText("Sponsors Info");
        }
        RelativeLayout rl_main_exhibitor_sponsor_details= (RelativeLayout)view.findViewById(R.id.rl_main_exhibitor_sponsor_details);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_exhibitor_sponsor_details);
        // On tablets the header copy inside this layout is hidden, while branding still colours
        // it.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            ((RelativeLayout) view.findViewById(R.id.include_header)).setVisibility(View.GONE);
        }



        // Played on iv_bkmrk each time the bookmark is toggled in onClick.
        animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) getActivity(), R.anim.zoomout);

        Bundle bundle = this.getArguments();

        // SPONSORID is taken only when present and non-empty; otherwise sponsorID stays "" and the
        // sponsor lookup below runs with an empty id. A missing DynamicFlrBoothExh key counts as
        // false.
        if (bundle != null) {
            if (bundle.containsKey("SPONSORID") && bundle.getString("SPONSORID") != null && bundle.getString("SPONSORID").length() > 0) {
                sponsorID = bundle.getString("SPONSORID");
            }

            if (bundle.containsKey("DynamicFlrBoothExh")) {
                cameFrom_DynamicFlrBoothExh = bundle.getBoolean("DynamicFlrBoothExh", false);
            } else {
                cameFrom_DynamicFlrBoothExh = false;
            }

        }

        // The interest row stays hidden, but its text and icon are still switched to the remove
        // state below when the sponsor is among the user's bookmarks.
        LinearLayout ll_add_to_my_interest= (LinearLayout) view.findViewById(R.id.ll_add_to_my_interest);
        ll_add_to_my_interest.setOnClickListener(this);
        ll_add_to_my_interest.setVisibility(View.GONE);
        txt_addtomyinterest=(TextView)view.findViewById(R.id.txt_addtomyinterest);
        iv_icon_addtomyinterest=(ImageView)view.findViewById(R.id.iv_icon_addtomyinterest);

        ll_resource = (LinearLayout) view.findViewById(R.id.ll_resource);
        ll_contacts = (LinearLayout) view.findViewById(R.id.ll_contacts);
        ll_contacts.setOnClickListener(this);

        ll_website = (LinearLayout) view.findViewById(R.id.ll_website);
        ll_website.setOnClickListener(this);

        iv_icon_resource=(ImageView)view.findViewById(R.id.iv_icon_resource);
        iv_contacts=(ImageView)view.findViewById(R.id.iv_contacts);
        iv_website=(ImageView)view.findViewById(R.id.iv_website);
        tv_resource=(TextView)view.findViewById(R.id.tv_resource);
        tv_contacts=(TextView)view.findViewById(R.id.tv_contacts);
        tv_website_=(TextView)view.findViewById(R.id.tv_website_);



        ll_visit_website = (LinearLayout) view.findViewById(R.id.ll_visit_website);
        ll_visit_website.setOnClickListener(this);
        ll_visit_booth = (LinearLayout) view.findViewById(R.id.ll_visit_booth);
        ll_visit_booth.setOnClickListener(this);
        // Set from the arguments read above, so this check has to come after the bundle is parsed.
        if(cameFrom_DynamicFlrBoothExh){
            ll_visit_booth.setVisibility(View.GONE);
        }

        tv_exhibitor_company = (TextView) view.findViewById(R.id.tv_exhibitor_company);




        ll_contactContainer = (LinearLayout) view.findViewById(R.id.ll_contactContainer);
        ll_addressContainer = (LinearLayout) view.findViewById(R.id.ll_addressContainer);
        ll_website_container = (LinearLayout) view.findViewById(R.id.ll_website_container);
        // getCategory depends on the list loaded here, and it is called later in this method;
        // moving this call below the category loop would leave every category blank.
        getAllData();
        RelativeLayout rl_body = (RelativeLayout) view.findViewById(R.id.rl_body);

        // A click listener makes rl_body clickable, so taps on its empty areas are consumed here
        // and do nothing.
        rl_body.setOnClickListener(new OnClickListener() {


            public void onClick(View v) {

            }
        });

        // Address, website, name, email and country start hidden and are shown only when the
        // sponsor has a value; phone starts visible.
        tv_address1 = (TextView) view.findViewById(R.id.tv_address1);
        tv_address1.setVisibility(View.GONE);
        tv_website = (TextView) view.findViewById(R.id.tv_website);
        tv_website.setVisibility(View.GONE);
        tv_website.setOnClickListener(this);
        tv_city_state_zip = (TextView) view.findViewById(R.id.tv_city_state_zip);
        tv_city_state_zip.setVisibility(View.GONE);
        tv_fname_lname = (TextView) view.findViewById(R.id.tv_fname_lname);
        tv_fname_lname.setVisibility(View.GONE);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
        tv_phone.setVisibility(View.VISIBLE);

        tv_email = (TextView) view.findViewById(R.id.tv_email);
        tv_email.setOnClickListener(this);
        tv_email.setVisibility(View.GONE);
        tv_country = (TextView) view.findViewById(R.id.tv_country);
        tv_country.setVisibility(View.GONE);

        // Both resource views start hidden; createResourceList shows them only once at least one
        // category has files.
        exhibitor_resources_container = (LinearLayout) view.findViewById(R.id.exhibitor_resources_container);
        exhib_resource_list_view = (LinearLayout) view.findViewById(R.id.exhib_resource_list_view);

        exhibitor_resources_container.setVisibility(View.GONE);
        exhib_resource_list_view.setVisibility(View.GONE);


        tv_exhibitor_booth = (TextView) view.findViewById(R.id.tv_exhibitor_booth);
        tv_general = (TextView) view.findViewById(R.id.tv_general);

        ll_productContainer = (LinearLayout) view.findViewById(R.id.ll_productContainer);
        tv_exhibitor_product = (TextView) view.findViewById(R.id.tv_exhibitor_product);
        ll_categoryContainer = (LinearLayout) view.findViewById(R.id.ll_categoryContainer);
        tv_exhibitor_category = (TextView) view.findViewById(R.id.tv_exhibitor_category);
        ll_exhibitorDetails = (LinearLayout) view.findViewById(R.id.ll_exhibitorDetails);
        tv_exhibitor_description = (WebView) view.findViewById(R.id.tv_exhibitor_description);
        // Certificate errors in the description WebView are put to the user, and the page is
        // not loaded: each button calls handler.cancel() and dismisses the dialog.
        tv_exhibitor_description.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final Dialog alertDialog = new Dialog(getActivity());
                // Hide the dialog title
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.custom_alert_dialog);
                TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
                TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
                TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
                tv_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_yes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_app_name.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_yes.setEnabled(true);
                String message = "SSL Certificate error.";
                // A single text is chosen by error type, with the generic text kept for any other
                // type; for example, an expired certificate shows "The certificate has expired.
                // The page cannot be loaded securely."
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;

                    default:
                        break;
                }

                message += " The page cannot be loaded securely.";
                tv_message.setText(message);
                tv_yes.setText("OK");
                tv_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        handler.cancel();
                        alertDialog.dismiss();
                    }
                });
                tv_yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        handler.cancel();
                        alertDialog.dismiss();

                    }
                });
                if (alertDialog != null && !alertDialog.isShowing()) {
                    alertDialog.show();
                }


            }

            // Links inside the description leave the WebView. http and https links open in an
            // external viewer, mailto links go to util.newEmailIntent with the parsed to, subject,
            // body and cc, and tel links open the dialer. Any other scheme returns false so the
            // WebView handles it itself. A mailto link while detached from the activity also
            // returns false.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean bOverride = false;
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    bOverride = true;

                } else if (url.startsWith("mailto:")) {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        // Extract the email address
                        MailTo mt = MailTo.parse(url);
                        Intent i = ((MainHome_Activity) getActivity()).util.newEmailIntent(activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                        activity.startActivity(i);
                        view.reload();
                        bOverride = true;
                    }
                } else if (url.startsWith("tel:")) {
                    Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(tel);
                    bOverride = true;
                }
                return bOverride;
            }

        });

        // Colour value 0 is fully transparent, so the branded background set on the parent layout
        // shows through the description.
        tv_exhibitor_description.setBackgroundColor(0);
        tv_exhibitor_description.setLayerType(WebView.LAYER_TYPE_NONE, null);

        // Matches the utf-8 charset passed to loadDataWithBaseURL further down.
        tv_exhibitor_description.getSettings().setDefaultTextEncodingName("utf-8");
        iv_exhibitorimage = (ImageView) view.findViewById(R.id.iv_exhibitorimage);
        tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) view.findViewById(R.id.tv_webview);


        // The activity's right-button row is made visible here and again in onResume, and onStop
        // hides it.
        LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
        ll_right_btns.setVisibility(View.VISIBLE);
        // The layout's save-note button is hidden first. The field is then pointed at the
        // activity's cancel-note button, which becomes the header bookmark icon, and it is hidden
        // until needed.
        iv_bookmark = (ImageView) view.findViewById(R.id.iv_save_note_btn);
        iv_bookmark.setVisibility(View.GONE);
        iv_bookmark = (ImageView) getActivity().findViewById(R.id.iv_cancel_note_btn);
        iv_bookmark.setImageResource(R.drawable.bookmark);
        iv_bookmark.setVisibility(View.GONE);

        iv_bookmark.setOnClickListener(this);
        iv_bkmrk = (ImageView) view.findViewById(R.id.iv_bkmrk);
        iv_bkmrk.setVisibility(View.VISIBLE);
        iv_bkmrk.setOnClickListener(this);


        // The id is taken from the activity's util here, while the sponsor lookup below uses this
        // fragment's util field.
        dbHandler = DataBaseHandler.getInstance(getActivity());
        currentEventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
        ArrayList<LayoutChild> layoutchildColl = null;
        sponsor = dbHandler.getSponsorByID(util.currentevents.eventID, sponsorID);
        // With no sponsor the whole fill-in block is skipped; the else branch at the end posts a
        // back press instead.
        if (sponsor != null) {
            try {

                dbHandler.open();

                if (sponsor != null) {

                    // layoutchildColl is looked up by the sponsor type only when sponsortype is
                    // non-empty; otherwise it stays null and the category and product blocks below
                    // are skipped.
                    if (sponsor.sponsortype != null && sponsor.sponsortype.length() > 0) {
                        layoutchildColl = dbHandler.getLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "10", sponsor.sponsortype, "");


                    }
                    // The stored bookmark string is a comma-separated list of ids. For example,
                    // "12,45,7" with sponsorID "45" matches on the second entry, ignoring case,
                    // and switches the interest row to its remove text and icon. Entries are not
                    // trimmed, so " 45" would not match.
                    if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {

                        String bookmarkStr = dbHandler.getBookmarkByEntityID(util.currentevents.eventID, "10", util.user.userID);
                        if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
                            String ar[] = bookmarkStr.split(",");

                            for (String str : ar) {
                                if (str.equalsIgnoreCase(sponsorID)) {


                                    txt_addtomyinterest.setText(getResources().getString(R.string.sessioninfo_icon_removefrommyinterest_title));
                                    iv_icon_addtomyinterest.setImageResource(R.drawable.remove_from_my_interest);

                                    break;


                                }
                            }
                        }
                    }
                }
            } catch (SQLException e) {
            } finally {
                if (dbHandler != null) {
                    dbHandler.close();
                }
            }

            if (sponsor != null) {
                tv_exhibitor_company.setText(sponsor.sponsorname);

                // The spinner covers the logo while it loads; each callback below hides one of the
                // two views and shows the other.
                final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
                if (sponsor.sponsorlogoURL != null && sponsor.sponsorlogoURL.trim().length() > 0) {

                    imageLoader.displayImage(sponsor.sponsorlogoURL, iv_exhibitorimage, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            iv_exhibitorimage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            spinner.setVisibility(View.GONE);
                            iv_exhibitorimage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            iv_exhibitorimage.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {

                            // The progress is a percentage, e.g. 300 of 1200 bytes gives
                            // round(25.0) = 25. If total is 0, the float division gives infinity
                            // or NaN, which Math.round turns into Integer.MAX_VALUE or 0.
                            spinner.setProgress(Math.round(100.0f * current / total));

                        }
                    });

                } else {
                    // Without a logo URL the image view shows the same blank drawable the loader
                    // uses for failures.
                    iv_exhibitorimage.setVisibility(View.VISIBLE);
                    iv_exhibitorimage.setImageResource(R.drawable.blank);
                }

                // Produces text such as "Booth # 12"; a blank booth number leaves whatever the
                // layout already shows.
                if (sponsor.BoothNo != null && sponsor.BoothNo.trim().length() > 0) {
                    tv_exhibitor_booth.setText("Booth # " + sponsor.BoothNo);
                }

                // Each comma-separated type key is trimmed and mapped through getCategory; unknown
                // or private keys give null and are dropped. For example, "3, 5" where 3 maps to
                // "Gold" and 5 is private gives "Gold", and two names are joined with a comma and
                // no space.
                if (!UtilClass.isNullOrBlank(sponsor.sponsortype)) {
                    String st = "";
                    String ar[] = sponsor.sponsortype.split(",");
                    // A type made only of commas splits into zero parts, so the else branch looks
                    // up the whole raw string as one key.
                    if (ar.length > 0) {

                        for (int m = 0; m < ar.length; m++) {
                            String key = ar[m].trim();
                            if (!UtilClass.isNullOrBlank(key)) {
                                String tmpSt = getCategory(key);
                                if (!UtilClass.isNullOrBlank(tmpSt)) {
                                    if (st.length() > 0) {
                                        st = st + ",";
                                    }
                                    st = st + tmpSt;
                                }

                            }
                        }
                    } else {
                        st = getCategory(sponsor.sponsortype);
                    }
                    if (sponsor.sponsortype != null && sponsor.sponsortype.trim().length() > 0 && !UtilClass.isNullOrBlank(st)) {
                        tv_general.setText(st);
                    }
                }

                System.out.println("sponsor.SponsorMultiImageURLs  =****= "+sponsor.SponsorMultiImageURLs);

                // Parts are split on the literal "||" (escaped because split takes a regex), and
                // each part gets a fixed media prefix. For example, "a.jpg||b.jpg" gives two URLs.
                // A value that splits into nothing leaves pix empty, and getPhotoExhibitor then
                // builds no pager.
                if (sponsor.SponsorMultiImageURLs != null && sponsor.SponsorMultiImageURLs.trim().length() > 0) {


                    pix = sponsor.SponsorMultiImageURLs.split("\\|\\|");

                    if (pix.length > 0) {
                        rl_title_container.setVisibility(View.VISIBLE);
                        for (int i = 0; i < pix.length; i++) {
                            pix[i] = "https://media.example//" + pix[i];
                            System.out.println("pix  =" + i + "= " + pix[i].toString());
                        }
                    }
                } else {
                    rl_title_container.setVisibility(View.GONE);
                }

                if (sponsor.Address != null && sponsor.Address.trim().length() > 0) {
                    ll_addressContainer.setVisibility(View.VISIBLE);
                    tv_address1.setText(sponsor.Address);
                    tv_address1.setVisibility(View.VISIBLE);

                }
                // The website text is stored, but the container and text stay hidden; the
                // visit-website row further down is what shows the link.
                if (sponsor.website != null && sponsor.website.trim().length() > 0) {
                    ll_website_container.setVisibility(View.GONE);
                    tv_website.setVisibility(View.GONE);
                    tv_website.setText(sponsor.website);
                }
                // ImageView.setAlpha(int) works on a 0–255 scale while View.setAlpha(float) works
                // on 0–1, so 130 is about 51% opacity for the icon against 45% for the text when
                // there is no website.
                if (sponsor.website != null && sponsor.website.trim().length() > 0) {
                    iv_website.setAlpha(255);
                    tv_website.setAlpha( (float) 1.0);
                }else
                {
                    iv_website.setAlpha(130);
                    tv_website.setAlpha( (float) 0.45);
                }

                // Phone, email and country each show the shared contact container once any one of
                // them has a value, and each adds its own label prefix.
                if (sponsor.ContactNo != null && sponsor.ContactNo.trim().length() > 0) {

                    ll_contactContainer.setVisibility(View.VISIBLE);
                    tv_phone.setVisibility(View.VISIBLE);
                    tv_phone.setText("Phone: " + sponsor.ContactNo);
                }
                System.out.println("Sponsor Email: " + sponsor.Email);
                if (sponsor.Email != null && sponsor.Email.trim().length() > 0) {
                    ll_contactContainer.setVisibility(View.VISIBLE);
                    tv_email.setVisibility(View.VISIBLE);
                    tv_email.setText("Email: " + sponsor.Email);
                    System.out.println("Sponsor Email: " + sponsor.Email);
                }
                System.out.println("Sponsor country: " + sponsor.CountryName);
                if (sponsor.CountryName != null && sponsor.CountryName.trim().length() > 0) {
                    ll_contactContainer.setVisibility(View.VISIBLE);
                    tv_country.setVisibility(View.VISIBLE);
                    tv_country.setText("country: " + sponsor.CountryName);
                    System.out.println("Sponsor country: " + sponsor.CountryName);
                }
                // Joins the looked-up values with ", ", e.g. rows "Print" and "Web" give "Print,
                // Web". The text is set, but the category container is left hidden.
                if (layoutchildColl != null && !layoutchildColl.isEmpty()) {

                    String categoryStr = "";
                    for (LayoutChild lychd : layoutchildColl) {
                        if (categoryStr == "") {
                            categoryStr = lychd.value;
                        } else {
                            categoryStr = categoryStr + ", " + lychd.value;
                        }
                    }

                    if (categoryStr.trim().length() > 0) {
                        ll_categoryContainer.setVisibility(View.GONE);
                        tv_exhibitor_category.setText(categoryStr);
                    }
                }
                // The same join runs again for the product text from the same rows, so product and
                // category show identical strings.
                if (layoutchildColl != null && !layoutchildColl.isEmpty()) {

                    String product = "";
                    for (LayoutChild lychd : layoutchildColl) {
                        if (product == "") {
                            product = lychd.value;
                        } else {
                            product = product + ", " + lychd.value;
                        }
                    }

                    if (product.trim().length() > 0) {

                        tv_exhibitor_product.setText(product);
                    }
                }
                // The description is HTML rendered with an empty base URL, and its links are
                // routed through shouldOverrideUrlLoading above.
                if (sponsor.Description != null && sponsor.Description.trim().length() > 0) {
                    ll_exhibitorDetails.setVisibility(View.VISIBLE);
                    tv_exhibitor_description.loadDataWithBaseURL("", sponsor.Description, "text/html; charset=utf-8", "utf-8", null);
                }

                // The visit-website row follows the same non-blank website test used for the alpha
                // above.
                if (sponsor.website != null && sponsor.website.trim().length() > 0) {
                    ll_visit_website.setVisibility(View.VISIBLE);
                } else {
                    ll_visit_website.setVisibility(View.GONE);
                }



            }
            // These calls run only when a sponsor was found, since they sit inside the non-null
            // branch.
            MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Sponsor Info");

            ((MainHome_Activity) getActivity()).util.registerUserAction((MainHome_Activity) getActivity(), "14", sponsorID);

            // Order matters here. initialize needs a non-null sponsor, which is why
            // it is called only inside this branch. getPhotoExhibitor needs pix, which was filled
            // above.
            initialize();
            createResourceList();
            getPhotoExhibitor();

            // Branding comes last so that it colours views that have already been filled and made
            // visible.
            branding(view);

        } else {
            // The back press is delayed by 500 ms, after the empty view has been returned and
            // attached; it calls the activity's onBackPressed.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ((MainHome_Activity) getActivity()).onBackPressed();
                }
            }, 500);
        }
        return view;
    }

    @SuppressLint("NewApi")
    private void createResourceList() {
        // Starting from a new list means repeated calls do not duplicate entries.
        resourcelist = new ArrayList<Resource>();
        String categoryId = "";
        try {
            dbHandler.open();


            // The category list is fetched with "12", and each category's resources are then
            // filtered to this sponsor by passing sponsorID.
            ArrayList<LayoutChild> multipleLayoutChild = dbHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "12","");

            if (multipleLayoutChild != null && multipleLayoutChild.size() > 0) {
                for (int index = 0; index < multipleLayoutChild.size(); index++) {
                    LayoutChild laychd = multipleLayoutChild.get(index);
                    if (laychd != null) {
                        categoryId = laychd.key;
                        String catName = laychd.value;
                        String catval = laychd.value;
                        if (categoryId != null) {
                            ArrayList<Resource> resCat = new ArrayList<Resource>();

                            resCat = dbHandler.getResourcesByCategory(((MainHome_Activity) getActivity()).util.currentevents.eventID, "", categoryId, false,sponsorID);

                            if (resCat != null) {
                                // Categories with no files are left out. For a category
                                // "Brochures" with 3 files, the summary has resourceName "3
                                // Files", categoryTitlecaption "Brochures (3)" and categoryName
                                // "Brochures"; with 1 file it reads "1 File".
                                int count = resCat.size();
                                catName += " (" + count + ")";
                                if (count > 0) {
                                    String fileCount = "";
                                    String unreadCount = "";

                                    if (count == 1) {
                                        fileCount = count + " File";
                                    } else {
                                        fileCount = count + " Files";
                                    }
                                    // The unread count comes back as a string and is shown as the
                                    // row badge.
                                    unreadCount = dbHandler.getUnReadResourceCount(resCat);


                                    Resource res = new Resource();
                                    res.resourceName = fileCount;
                                    res.categoryId = categoryId;
                                    res.categoryName = catval;
                                    res.resdownloadCount = unreadCount;
                                    res.categoryTitlecaption = catName;
                                    resourcelist.add(res);
                                }
                            }
                        }
                    }
                }
            }
        } catch (SQLException e) {
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
            }
        }

        // Old rows are removed first so a rebuild does not stack a second copy under the first.
        exhib_resource_list_view.removeAllViews();
        exhibitor_resources_container.setVisibility(View.GONE);
        if (resourcelist != null && resourcelist.size() > 0) {
            // Rows are ordered by category name ignoring case, so "apps" sorts before "Brochures".
            Collections.sort(resourcelist, new Comparator<Resource>() {
                @Override
                public int compare(Resource lhs, Resource rhs) {
                    return lhs.categoryName.toUpperCase().compareToIgnoreCase(rhs.categoryName.toUpperCase());
                }
            });

            exhibitor_resources_container.setVisibility(View.VISIBLE);
            exhib_resource_list_view.setVisibility(View.VISIBLE);
            // Each summary becomes one inflated row: category name, file count, and an unread
            // badge tinted with the branding colours.
            for (Resource resource : resourcelist) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View convertView = inflater.inflate(R.layout.row_res_cat_list,
                        null);

                TextView tv_items = ((TextView) convertView
                        .findViewById(R.id.tv_caption));
                tv_items.setText(resource.categoryName);

                TextView tv_desc = ((TextView) convertView
                        .findViewById(R.id.tv_updatedate));
                tv_desc.setText(resource.resourceName);

                TextView tv_downld_cnt = ((TextView) convertView
                        .findViewById(R.id.tv_badge1));
                tv_downld_cnt.setText(resource.resdownloadCount);

                ((TextView) convertView
                        .findViewById(R.id.tv_updatedate)).setTextColor(util.currentevents.Branding.getFont());

                ImageView iv_resource_typeicon = ((ImageView) convertView.findViewById(R.id.id_image1));
                iv_resource_typeicon.setColorFilter(util.currentevents.Branding.getHeaderBar());
                GradientDrawable shape = new GradientDrawable();
                // A radius far larger than the badge height rounds its ends fully, giving a pill
                // or circle shape.
                shape.setCornerRadius(270f);
                shape.setColor(util.currentevents.Branding.getTopBar());
                ((TextView) convertView
                        .findViewById(R.id.tv_badge1)).setBackground(shape);

                // A badge of "0" is hidden, so only categories with unread files show one.
                if (resource.resdownloadCount.equalsIgnoreCase("0")) {
                    ((TextView) convertView
                            .findViewById(R.id.tv_badge1)).setVisibility(View.GONE);
                }
                // The summary is kept as the row's tag so the click handler reads the right entry;
                // the tap opens ResourceList_Fragment for that category with this sponsor as the
                // instance.
                convertView.setTag(resource);
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dfMap = (Resource) convertView.getTag();
                        System.out.println("resource id: " + dfMap.toString());
                        Bundle bndl = new Bundle();
                        String categoryName = dfMap.categoryName;
                        String categoryId = dfMap.categoryId;
                        String categoryTitlecaption = dfMap.categoryTitlecaption;
                        bndl.putString("categoryName", categoryName);
                        bndl.putString("categoryId", categoryId);
                        bndl.putString("instanceID", sponsorID);
                        bndl.putString("instanceName", "Sponsor");
                        bndl.putString("categoryTitlecaption", categoryTitlecaption);

                        ResourceList_Fragment mResourceList_Fragment = new ResourceList_Fragment();
                        mResourceList_Fragment.setArguments(bndl);
                        ((MainHome_Activity) getActivity()).util.startFragment(Sponsor_Details_Fragment_new.this, mResourceList_Fragment, "mResourceList_Fragment");

                    }
                });

                exhib_resource_list_view.addView(convertView);
            }
        }
    }
    /**
     * Builds and shows a branded dialog. View hands dfMap to onShowResource, Share mails it only
     * when its resourceURL is non-blank, and Cancel dismisses the dialog. View and Share leave the
     * dialog open. dfMap must already be set.
     */
    public Dialog showDialoguploadImage() {

        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setContentView(R.layout.upd_dig_img);

        view_prsntn = (Button) mDialog.findViewById(R.id.upld_take);
        share_prsntn = (Button) mDialog.findViewById(R.id.upld_lib);
        cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);

        view_prsntn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        share_prsntn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        cancel_btn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        view_prsntn.setText("View Resource");
        share_prsntn.setText("Share Resource");
        view_prsntn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onShowResource();
            }
        });

        share_prsntn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dfMap != null) {
                    System.out.println("resource id: " + dfMap.instanceID);
                    if (dfMap.resourceURL != null && dfMap.resourceURL.trim().length() > 0) {
                        shareMail(dfMap);

                    }
                }
            }
        });

        cancel_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });

        mDialog.show();
        return mDialog;
    }


    // ---------------set up the sponsor photo pager
    private void getPhotoExhibitor() {
        // Does nothing when pix is null or empty. Otherwise it adds one indicator dot per photo
        // and opens the pager on the first photo.
        if (pix != null && pix.length > 0) {

            generateIndicators(pix.length);

            ImageAdapter imageAdapter = new ImageAdapter(pix);
            pager.setAdapter(imageAdapter);

            pager.setCurrentItem(0);
            // Keeps one page on each side of the current one alive in the adapter.
            pager.setOffscreenPageLimit(1);

            pager.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Disallow the touch request for parent scroll on touch of child view
                    pager.getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning false lets the pager still handle the swipe after its parent has
                    // been told not to intercept it.
                    Log.e("Touch", "Touch");
                    return false;
                }
            });

            pager.setOnPageChangeListener(new OnPageChangeListener() {
                // Remembers the last selected page so its dot can be reset. For example, moving
                // from page 0 to page 2 sets dot 0 back to non_selected and dot 2 to selected.
                int oldPosition = 0;

                public void onPageSelected(int position) {
                    ((ImageView) linearLayout.getChildAt(oldPosition)).setBackgroundResource(R.drawable.non_selected);
                    oldPosition = position;
                    ((ImageView) linearLayout.getChildAt(position)).setBackgroundResource(R.drawable.selected);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

        }
    }


    /**
     * dfMap must be set and have a non-null resourceURL. The local path is the cache directory
     * plus eventID_resourceId/ plus the file name. For example, a URL ending in "guide.v2.pdf"
     * gives extension ".pdf" and file name "guide.v2.pdf". The extension then chooses a branch:
     * PDF, office document, mp4, or anything else, which opens in WebFragment.
     */
    private void onShowResource() {
        System.out.println("resource id: " + dfMap.toString());
        // Without a '.' in resourceURL the extension is empty; without one in the last segment
        // the whole segment is the name.
        String extension = dfMap.resourceURL.lastIndexOf('.') >= 0 ? dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.')) : "";
        String fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1, dfMap.resourceURL.length());
        String fName = fullfileName.lastIndexOf('.') >= 0 ? fullfileName.substring(0, fullfileName.lastIndexOf('.')) : fullfileName;
        String fileName = fName + extension;
        String filePath = UtilClass.getInstance().getCSDirpath("") + dfMap.eventID + "_" + dfMap.resourceId + "/";

        System.out.println("assest: " + filePath + fileName);
        file = new File(filePath + fileName);
        if (extension.equalsIgnoreCase(".pdf")) {
            try {

                // An existing PDF opens at once. The view is logged with action "9" only when
                // online; offline just shows a toast, and the PDF still opens.
                if (file.exists()) {
                    if (UtilClass.isNetworkAvailable(getActivity()))
                        new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
                            @Override
                            public void completeTask(Object obj) {

                            }
                        }).execute(dfMap.resourceId, "9", ((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                    else
                        Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();

                    Bundle bnd = new Bundle();
                    bnd.putString("PDFNAME", dfMap.resourceName);
                    bnd.putString("PDFPATH", filePath);
                    bnd.putString("PDFURL", fileName);
                    bnd.putString("instanceName", "Sponsor");
                    bnd.putString("ISENC", dfMap.isEncrypted);
                    bnd.putString("RESOURCEURL", dfMap.resourceURL);

                    Intent intent = new Intent(getActivity(), PDFViewActivity.class);
                    intent.putExtra("bnd", bnd);
                    getActivity().startActivity(intent);
                } else {
                    if (UtilClass.isNetworkAvailable(getActivity())) {
                        // A missing PDF is downloaded first; the callback checks isAdded because
                        // the fragment may have left the screen during the download.
                        ResourceDownloadTask task = new ResourceDownloadTask(getActivity(), dfMap, new ProcessTask() {

                            @Override
                            public void completeTask() {
                                if (isAdded()) {
                                    openFile(dfMap);
                                }
                            }
                        });
                        task.execute();
                    } else {
                        Toast.makeText(getActivity(), R.string.no_file, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx") || extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx") || extension.equalsIgnoreCase(".pptx")) {
            if (UtilClass.isNetworkAvailable(getActivity()))
                new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
                    @Override
                    public void completeTask(Object obj) {

                    }
                }).execute(dfMap.resourceId, "9", ((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
            else
                Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
            final String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));
            // A missing file with a network is downloaded and opened in the callback, and the
            // return keeps the code below from trying to open it before it exists. Offline, the
            // code goes on to try the path anyway.
            if (!file.exists() && UtilClass.isNetworkAvailable(getActivity())) {
                final File docFile = file;
                ResourceDownloadTask task = new ResourceDownloadTask(getActivity(), dfMap, new ProcessTask() {

                    @Override
                    public void completeTask() {
                        if (isAdded()) {
                            openDocument(docFile, mimetype);
                        }
                    }
                });
                task.execute();
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The path is built the same way as file above, so this opens the same location.
                intent.setDataAndType(Uri.fromFile(new File(filePath.toString() + fileName.toString())), mimetype);
                getActivity().startActivity(intent);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (extension.equalsIgnoreCase(".mp4")) {
            // A local mp4 plays at once; otherwise it is downloaded and then played, or a toast
            // shows when offline.
            if (file.exists()) {
                playVideo(file.getPath(), dfMap.resourceId);
            } else {
                if (UtilClass.isNetworkAvailable(getActivity())) {
                    ResourceDownloadTask task = new ResourceDownloadTask(getActivity(), dfMap, new ProcessTask() {

                        @Override
                        public void completeTask() {
                            if (isAdded()) {
                                playVideo(file.getPath(), dfMap.resourceId);
                            }
                        }
                    });
                    task.execute();
                } else {
                    Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (UtilClass.isNetworkAvailable(getActivity()))
                new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
                    @Override
                    public void completeTask(Object obj) {

                    }
                }).execute(dfMap.resourceId, "9", ((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
            else
                Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();

            // Any other extension is not stored locally; the resource URL opens in WebFragment
            // with the resource name as title.
            Bundle bnd = new Bundle();
            bnd.putString("TITLE", dfMap.resourceName);
            bnd.putString("URL", dfMap.resourceURL);
            WebFragment mWebFragment = new WebFragment();
            mWebFragment.setArguments(bnd);
            util.startFragment(getActivity(), mWebFragment, "new WebFragment()", true);

        }
    }

    /**
     * Called only from the office-document download callback; if no app on the device can view
     * that mime type, ActivityNotFoundException becomes a long toast.
     */
    private void openDocument(File docFile, String mimetype) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(docFile), mimetype);
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs action "9" for resId when online, then hands the local file to any app that takes
     * video/mp4. Any failure to start one, not only a missing app, shows the no-player toast.
     */
    public void playVideo(String pVideoFile, String resId) {
        if (UtilClass.isNetworkAvailable(getActivity()))
            new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
                @Override
                public void completeTask(Object obj) {

                }
            }).execute(resId, "9", ((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
        else
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
        System.out.println("Video File : " + pVideoFile);
        Uri fileUri = Uri.fromFile(new File(pVideoFile));
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "video/mp4");
        try {
            getActivity().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks the file up by the file name taken from the URL, as onShowResource does.
     */
    private void shareMail(Resource resrc) {


        // The file name is the URL's last segment taken whole. The mail has the event name in its
        // subject, the resource name as body text and the local file attached. When the file is
        // missing, only a toast appears.
        System.out.println("resource id: " + resrc.toString());
        String extension = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('.'));
        try {
            String fileName = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('/') + 1);
            String filePath = UtilClass.getInstance().getCSDirpath("") + resrc.eventID + "_" + resrc.resourceId + "/";
            System.out.println("assest: " + filePath + fileName);
            File file = new File(filePath + fileName);


            if (file.exists()) {

                Uri pngUri = Uri.fromFile(file);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA + ": Exhibitor Resources");
                sendIntent.putExtra(Intent.EXTRA_TEXT, resrc.resourceName);
                sendIntent.setType("application/pdf/message/rfc822");
                sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
                getActivity().startActivity(Intent.createChooser(sendIntent, "Email:"));

            } else {
                Toast.makeText(getActivity(), R.string.no_file, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a download finishes and acts only on PDFs; other extensions return without doing
     * anything. The path is rebuilt the same way as in onShowResource, so both find the same
     * downloaded file.
     */
    private void openFile(Resource dfMap) {

        // Unlike onShowResource, the extension and base name here assume the URL contains a dot.
        String extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.'));
        if (extension.equalsIgnoreCase(".pdf") == true) {
            try {
                String fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1, dfMap.resourceURL.length());
                String fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
                String fileName = fName + extension;
                String filePath = UtilClass.getInstance().getCSDirpath("") + dfMap.eventID + "_" + dfMap.resourceId + "/";
                System.out.println("assest: " + filePath + fileName);
                File file = new File(filePath + fileName);
                // Even right after a download, the file is checked again; if it is not there, the
                // no_file toast shows instead of the viewer.
                if (file.exists()) {


                    if (UtilClass.isNetworkAvailable(getActivity()))
                        new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
                            @Override
                            public void completeTask(Object obj) {

                            }
                        }).execute(dfMap.resourceId, "9", ((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                    else
                        Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
                    Bundle bnd = new Bundle();
                    bnd.putString("PDFNAME", dfMap.resourceName);
                    bnd.putString("PDFPATH", filePath);
                    bnd.putString("PDFURL", fileName);
                    bnd.putString("instanceName", "Sponsor");
                    bnd.putString("ISENC", dfMap.isEncrypted);
                    bnd.putString("RESOURCEURL", dfMap.resourceURL);

                    Intent intent = new Intent(((MainHome_Activity) getActivity()), PDFViewActivity.class);
                    intent.putExtra("bnd", bnd);
                    ((MainHome_Activity) getActivity()).startActivity(intent);

                } else {
                    Toast.makeText(((MainHome_Activity) getActivity()), R.string.no_file, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Requires a non-null sponsor; without a user the icons show the unbookmarked state. Sets both the header icon and the large icon to
     * the stored bookmark state, inside an open/close pair.
     */
    void initialize() {
        // The bookmark here is looked up by sponsor.instanceId, while the interest row in
        // onCreateView matches on sponsorID.
        dbHandler.open();
        if (((MainHome_Activity) getActivity()).util.user != null && dbHandler.getBookmarkByEntityIDInstanceID(((MainHome_Activity) getActivity()).util.currentevents.eventID, "10", ((MainHome_Activity) getActivity()).util.user.userID, sponsor.instanceId)) {
            iv_bookmark.setImageResource(R.drawable.bookmark_active);
            iv_bkmrk.setImageResource(R.drawable.bookmarkbig);

            // The active state is tinted with the event's Iconback colour; the inactive state uses
            // the fixed bkmrk_dselect colour, the same pair onClick applies when toggling.
            iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        } else {
            iv_bookmark.setImageResource(R.drawable.bookmark);
            iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
            iv_bkmrk.setColorFilter(getResources().getColor(R.color.bkmrk_dselect));
        }
        dbHandler.close();
    }



    /**
     * Applies the event branding by view id: TopBar on the fragment's and the activity's headers,
     * Font on labels and titles, HeaderBar behind the section title bars, and Iconback as a tint
     * on the three action icons. Each id must exist in the inflated layout, since the lookups are
     * used without null checks.
     */
    @Override
    public void branding(View view) {


        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
        view.findViewById(R.id.v_sep1).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
        ((TextView)view.findViewById(R.id.txt_addtomyinterest)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
        ((TextView)view.findViewById(R.id.tv_website_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
        ((TextView)view.findViewById(R.id.tv_booth_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
        ((TextView)view.findViewById(R.id.tv_exhibitor_company)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
        ((TextView)view.findViewById(R.id.tv_prd_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
        ((TextView)view.findViewById(R.id.tv_session_info_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
        ((TextView)view.findViewById(R.id.tv_sesssion_add_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
        ((TextView)view.findViewById(R.id.tv_session_contact_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
        ((TextView)view.findViewById(R.id.tv_session_desc_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());

        ((TextView)view.findViewById(R.id.tv_exhib_websitetitle)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
        ((TextView)view.findViewById(R.id.resources_list_view_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

        ((TextView)view.findViewById(R.id.tv_resource)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
        ((TextView)view.findViewById(R.id.tv_contacts)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
        ((TextView)view.findViewById(R.id.tv_website_)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

        ((ImageView) view.findViewById(R.id.iv_icon_resource)).setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
        ((ImageView) view.findViewById(R.id.iv_contacts)).setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
        ((ImageView) view.findViewById(R.id.iv_website)).setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());


    }





    @Override
    public void onClick(View v) {

        // Dispatches on the tapped view's id; ids without a case, such as the header bookmark's
        // reused id, fall to default and do nothing.
        switch (v.getId()) {

            case R.id.tv_email: {

                // Sends the trimmed address as the only recipient; without any app for
                // message/rfc822, the catch shows a toast instead of crashing.
                if (sponsor != null && sponsor.Email != null && sponsor.Email.trim().length() > 0) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");

                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{sponsor.Email.trim()});
                    try {
                        startActivity(Intent.createChooser(i, "Send mail..."));
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }

                }

                break;
            }

            // Both website rows log the tap with action "20" for sponsor.instanceId and open the
            // raw website value in WebFragment; no scheme is added here, unlike the tv_website
            // case.
            case R.id.ll_visit_website:
            case R.id. ll_website: {


                if (sponsor.website != null && sponsor.website.trim().length() > 0) {
                    MyApplication.setGATracking(getActivity(), "Sponsers", sponsor.sponsorname, "sponser website (" + sponsor.website + ")", null);
                    util.registerUserAction((MainHome_Activity) context, "20", sponsor.instanceId);

                    ((MainHome_Activity) getActivity()).databaseHandler.open();


                    Bundle bnd = new Bundle();
                    bnd.putString("TITLE", sponsor.sponsorname);
                    bnd.putString("URL", sponsor.website);
                    WebFragment mWebFragment = new WebFragment();
                    mWebFragment.setArguments(bnd);
                    util.startFragment(getActivity(), mWebFragment, "new WebFragment()", true);
                }
                break;
            }
            case R.id.tv_website: {


                if (sponsor.website != null && sponsor.website.trim().length() > 0) {
                    String url = sponsor.website.trim();
                    if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
                        url = "http://" + url;
                    }
                    MyApplication.setGATracking(getActivity(), "Sponsers", sponsor.sponsorname, "sponser website (" + url + ")", null);
                    MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), sponsor.sponsorname + ": Website");

                    Bundle bnd = new Bundle();
                    bnd.putString("URL", url);
                    bnd.putString("txt_title", "Exhibitors Website");
                    ((MainHome_Activity) getActivity()).util.startFragment(this, new WebFragment(), "Exhibitor_Sponsor_Details", bnd);
                }
                break;
            }



            // Needs both a network and a signed-in user, otherwise the tap does nothing. The local
            // bookmark row is flipped first, along with both icons and the zoom animation, and
            // then BookmarkNew_Task sends the change to the server.
            case R.id.iv_bkmrk:
            case R.id.ll_spnsr_bkmrk:
            {

                if (UtilClass.isNetworkAvailable(getActivity()) && util.user != null) {
                    util.registerUserAction((MainHome_Activity) context, "19", sponsor.instanceId);

                    // Whether the sponsor is bookmarked is read from the local table by event,
                    // entity type "10", user and sponsor.instanceId, the same key initialize uses.
                    if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "10", util.user.userID, sponsor.instanceId)) {
                        dbHandler.deleteBookmark(util.currentevents.eventID, "10", util.user.userID, sponsor.instanceId);
                        iv_bookmark.setImageResource(R.drawable.bookmark);
                        iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
                        iv_bkmrk.setColorFilter(getResources().getColor(R.color.bkmrk_dselect));
                        iv_bkmrk.startAnimation(animZoomout);
                        String bookmarkmsgremoved = getActivity().getResources().getString(R.string.bookmark_message_removed);

                    } else {


                        iv_bookmark.setImageResource(R.drawable.bookmark_active);
                        iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
                        iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_bkmrk.startAnimation(animZoomout);
                        dbHandler.insertBookmark(util.currentevents.eventID, "10", sponsor.instanceId, util.user.userID);
                        String bookmarkmsgadded = getActivity().getResources().getString(R.string.bookmark_message_added);

                    }
                    // When the user has no id, the token stays null and the task is started
                    // without one.
                    String accessToken = null;
                    if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
                        accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                    }
                    // The local change made above stays even when the server answers with a status
                    // of 0 or less; that case only shows the server's message, if any.
                    new BookmarkNew_Task(getActivity(), accessToken, new CompleteTask() {
                        @Override
                        public void completeTask(Object obj) {

                            if (isAdded()) {
                                if (obj instanceof ParseBookmarkNew) {
                                    ParseBookmarkNew parser = (ParseBookmarkNew) obj;
                                    if (!UtilClass.isNullOrBlank(parser.statusCode)) {
                                        // Status 1 is tracked as "Bookmark" and 2 as "Remove a
                                        // Bookmark"; any other positive status opens and closes
                                        // the handler without tracking.
                                        int status = Integer.parseInt(parser.statusCode);
                                        if (status > 0) {
                                            try {
                                                dbHandler.open();

                                                if (status == 1) {
                                                    MyApplication.setGATracking(getActivity(), "Sponsors", sponsor.sponsorname, "Bookmark", null);

                                                } else if (status == 2) {
                                                    MyApplication.setGATracking(getActivity(), "Sponsors", sponsor.sponsorname, "Remove a Bookmark", null);

                                                }

                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (dbHandler != null) {
                                                    dbHandler.close();
                                                }
                                            }
                                        } else if (parser.message != null && parser.message.trim().length() > 0) {
                                            Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (parser.message != null && parser.message.trim().length() > 0) {
                                            Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    }).execute(util.currentevents.eventID, util.user.userID, sponsor.instanceId, "10");

                }
                break;
            }
            // Tapping the activity's home button, wired up in onCreateView, toggles the activity.
            case R.id.btn_home: {
                ((MainHome_Activity) getActivity()).toggle();
                break;
            }

            case R.id.tv_phone:
            {
                // ACTION_CALL places the call directly rather than opening the dialer, so it
                // relies on the app holding the phone-call permission.
                if (sponsor != null && sponsor.ContactNo != null && sponsor.ContactNo.trim().length() > 0)
                {
                    MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), sponsor.sponsorname+ ": Contact Details");
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + sponsor.ContactNo.trim()));
                    startActivity(Intent.createChooser(callIntent, "Call using"));

                }
                break;
            }
            case R.id.ll_contacts:
            {
                // A contact is saved only when the sponsor has both a name and a phone number;
                // email is passed along but may be blank. An existing match by number or email
                // shows contact_exist instead of adding a duplicate.
                if (sponsor != null) {

                    String DisplayName = sponsor.sponsorname;
                    String jobTitle = "";
                    String company = "";
                    String address = "";
                    String MobileNumber = sponsor.ContactNo;
                    String emailID = sponsor.Email;
                    String url = "";

                    if (!UtilClass.isNullOrBlank(DisplayName) && !UtilClass.isNullOrBlank(MobileNumber)) {

                        MyApplication.setGATracking(getActivity(), "Sponsers", sponsor.sponsorname, "Saved Contact", null);

                        System.out.println("DisplayName ::" + DisplayName + "TITLE::" + jobTitle + "COMPANY::" + company + "ADDRESS::" + address + "PHONE::" + MobileNumber + "EMAIL:::" + emailID + " url: " + url);

                        if (!((MainHome_Activity) getActivity()).util.checkContactExists(getActivity(), MobileNumber, emailID)) {
                            if (((MainHome_Activity) getActivity()).util.createNewContact(getActivity(), DisplayName, MobileNumber, emailID, company, jobTitle, address)) {
                                Toast.makeText(getActivity(), R.string.add_contact, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.contact_exist, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.failed_add_contact, Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getActivity(), R.string.empty_contact, Toast.LENGTH_LONG).show();
                }




                break;
            }

            default:
                break;

        }

    }

    /**
     * Copies the URLs into a list wrapped in ListSerializableClass so they can travel in the
     * Bundle, then opens ViewPager_Fragment at the tapped position.
     */
    public void callPagerDetail(String pix[], int pos) {
        ArrayList<String> listPic = new ArrayList<String>();


        for (int j = 0; j < pix.length; j++) {

            listPic.add(pix[j]);

        }
        ListSerializableClass listSerializableClass = new ListSerializableClass();
        listSerializableClass.setlistPicVal(listPic);
        Bundle bndl = new Bundle();
        bndl.putSerializable("PAGERDETAILS", listSerializableClass);
        bndl.putInt("POSITION", pos);
        ((MainHome_Activity) getActivity()).util.startFragment(this, new ViewPager_Fragment(), "ViewPager_Fragment", bndl);
    }

    /**
     * Adds count dots of 15×15 pixels, each with a 5-pixel right margin, and marks the first one
     * selected. count must be at least 1, and linearLayout must start empty so dot indexes line up
     * with pager positions.
     */
    private void generateIndicators(int count) {

        for (int i = 0; i < count; i++) {
            ImageView imgView = new ImageView(context);
            imgView.setBackgroundResource(R.drawable.non_selected);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    15, 15);
            layoutParams.setMargins(0, 0, 5, 0);
            imgView.setLayoutParams(layoutParams);
            linearLayout.addView(imgView);
        }



            ((ImageView) linearLayout.getChildAt(0)).setBackgroundResource(R.drawable.selected);


    }

    /**
     * Loads the sponsor lookup rows for entity type "10" with no filter, between an open and a
     * close of the shared handler.
     */
    void getAllData() {
        dbHandler = DataBaseHandler.getInstance(getActivity());
        dbHandler.open();


        layoutChildObjList = dbHandler.getLayoutChildSponsor(util.currentevents.eventID, "10", null, "");

        dbHandler.close();
    }

    /**
     * Returns the value of the first non-null row whose key matches ignoring case and whose
     * isPrivate is not "true". For example, key "gold" matches a row keyed "GOLD". It returns null
     * when sponsor is null, when the list is empty, or when no row matches.
     */
    private String getCategory(String key) {


        if (sponsor != null && layoutChildObjList != null && !layoutChildObjList.isEmpty()) {
            for (LayoutChildSponsor mLayoutChild : layoutChildObjList) {
                if (mLayoutChild != null) {
                    if ((mLayoutChild.key).equalsIgnoreCase(key) && !mLayoutChild.isPrivate.equalsIgnoreCase("true")) {
                        return mLayoutChild.value;
                    }
                }
            }
            return null;
        }
        return null;
    }


    /**
     * After the normal detach, the support Fragment's private mChildFragmentManager field is set
     * to null by reflection. If that field is missing or not accessible, the error is rethrown as
     * a RuntimeException.
     */
    @Override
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

    /**
     * On every transform call, resets the zoom of the page's PH_PhotoGalleryTouchImageView, found
     * by id image; the page must contain that view type.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

        public void transformPage(View view, float arg1) {

            PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) view.findViewById(R.id.image);
            if (imageView.isZoomed()) {
                imageView.resetZoom();
            }
        }
    }

    /**
     * Supplies one pager page per URL in its own pix array. Each page inflates pager_image, loads
     * the image with a spinner, and opens the full-screen viewer at its position when tapped.
     */
    private class ImageAdapter extends PagerAdapter {
        String pix[];
        RelativeLayout imageLayout;
        private LayoutInflater inflater;

        ImageAdapter(String pix[]) {

            inflater = LayoutInflater.from(getActivity());

            this.pix = pix;
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever the adapter is
            // notified of a change.
            return POSITION_NONE;
        }

        /**
         * Removes exactly the view that instantiateItem returned, since that view is also the
         * page's key object.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pix.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position)
        {

            imageLayout = (RelativeLayout) inflater.inflate(R.layout.pager_image, view, false);

            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final String thumbNailimgePath = pix[position];


            // The position is stored on the image so the click listener can read back which page
            // was tapped.
            imageView.setTag(position);


            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            // Both branches make the same call; for a blank path the loader shows the blank
            // empty-URI image set in options.
            if (!UtilClass.isNullOrBlank(thumbNailimgePath)) {

                imageLoader.displayImage(thumbNailimgePath, imageView, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        spinner.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        spinner.setProgress(Math.round(100.0f * current / total));

                    }
                });

            } else {

                imageLoader.displayImage(thumbNailimgePath, imageView, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        spinner.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        spinner.setProgress(Math.round(100.0f * current / total));

                    }
                });
            }


            // The page is added to the container at index 0, and this same layout is returned as
            // the page's key.
            view.addView(imageLayout, 0);

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tag holds an Integer, which the cast unboxes to the page index passed to
                    // callPagerDetail.
                    callPagerDetail(pix, (int) imageView.getTag());

                }
            });

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages match their key by identity, because instantiateItem returns the page view
            // itself as the key.
            return view.equals(object);
        }

        /**
         * No adapter state is saved or restored, so the pages are rebuilt from pix each time.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
