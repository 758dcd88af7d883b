/*
 * Shows one speaker's detail screen inside MainHome_Activity. It reads the speaker named by the
 * "SpeakerId" argument from the local database and fills in the profile, photo, social links, the
 * speaker's sessions and the speaker's resources. Bookmark icons follow a local bookmark table and
 * a BookmarkNew_Task server call. onCreateView wires the views, then runs branding,
 * createSessionList, initialize and createResourceList in that order, or pops back when no speaker
 * is found. Tapping a resource row stores it in the fields dfMap and viewRes, which
 * onShowResource, openFile, playVideo and the download callbacks read when they run, so the latest
 * tap decides what a finished download opens.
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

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
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.ResourceCategory;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Serves as the click listener for the header, bookmark, photo and social icons through one
 * onClick switch. As a ChangeBrand, its branding(View) recolours the screen from
 * util.currentevents.Branding.
 */
@SuppressLint("NewApi")
public class SpeakerDetail_Fragment extends Fragment implements
		OnClickListener, ChangeBrand {
	/**
	 * Progress bar over the speaker photo; it is shown while the image loader fetches and hidden
	 * when loading ends or when there is no image URL.
	 */
	ProgressBar spinner;
	/**
	 * txt_noimg is the name-based placeholder that takes the photo's place when the image URL is
	 * blank or loading fails.
	 */
	private TextView txt_noimg, tv_speaker_name, tv_speaker_desig,
			tv_speaker_company, tv_speaker_social_title, txt_addtomyinterest,
			txt_topHeading,tv_taplink,tv_webview;
	/**
	 * A WebView rather than a TextView, so the speaker profile renders as HTML; its WebViewClient
	 * sends tapped links to other apps.
	 */
	private WebView tv_speakerdescription;
	private ImageView iv_speakerimage;
	/**
	 * Buttons of the dialog built in showDialoguploadImage; they are reassigned each time that
	 * dialog is created.
	 */
	public Button view_prsntn, share_prsntn, cancel_btn;
	/**
	 * homebtn is looked up in the activity's shared header, so the visibility and listener set
	 * here stay on it after this fragment leaves.
	 */
	private ImageView homebtn, iv_icon_addtomyinterest, iv_icon_linkedin,
			iv_icon_twitter, iv_icon_facebook;
	private UtilClass util;
	/**
	 * Starts as an empty list, so the row loop in createSessionList is skipped when the database
	 * read fails before reassigning it.
	 */
	private ArrayList<Session> sessionlist = new ArrayList<Session>();
	private ArrayList<ResourceCategory> no_cat_res_list;
	private LinearLayout ll_spkr_bkmrk, speaker_profile_container,
			speaker_social_container, speaker_resources_container,
			sessionlistview, spk_resource_list_view, speaker_session_container;
	/**
	 * Set to true only when the "COMINGFROM" argument is exactly "SessionInfo".
	 */
	private boolean isComingFromSessionInfo = false;
	private View v;
	public AppPreferences pref;
	File file;
	/**
	 * Latest dialog from showDialoguploadImage; the cancel button dismisses it only while it is
	 * still showing.
	 */
	public Dialog mDialog;
	private ImageLoader imageLoader;
	private DataBaseHandler databaseHandler;
	/**
	 * Zoom-out animation played on bookmark icons after a toggle; createResourceList reloads it
	 * for every resource row, so the field holds the last one loaded.
	 */
	private Animation animZoomout;
	/**
	 * iv_bookmark is the activity's header button fitted with bookmark drawables but kept hidden;
	 * iv_bkmrk is the in-layout icon handled in onClick. initialize and onClick update both
	 * together.
	 */
	private ImageView iv_bookmark, iv_bkmrk;
	/**
	 * speakerId stays "" unless the "SpeakerId" argument is a non-empty string; eventId is
	 * refreshed from util.currentevents inside the list builders.
	 */
	String speakerId = "", eventId = "";
	private EasyTracker easyTracker = null;
	Speaker speaker;
	/**
	 * Resource categories read in createResourceList; each child's key is used as the category id
	 * and its value as the category name.
	 */
	ArrayList<LayoutChild> multipleLayoutChild;
	/**
	 * Built in onCreate and reused for the speaker photo's displayImage call.
	 */
	DisplayImageOptions options;
	RelativeLayout rl_speakerimage_cont;
	private View viewRes;
	/**
	 * cat_list holds one synthetic summary Resource per category that has resources. resourcelist
	 * is cat_list followed by the sorted category "0" resources, and it is what gets rendered.
	 */
	private ArrayList<Resource> cat_list, resourcelist;
	/**
	 * Setting read in onCreateView; when it equals "1", createSessionList passes the last name
	 * first to manipulateStringNoImage.
	 */
	String displayFormat = "";
	/**
	 * The resource last tapped. It is shared by the row click handler, the dialog buttons,
	 * onShowResource and the download callbacks, which read it when they run, not when they were
	 * created.
	 */
	Resource dfMap;
	ArrayList<Resource> no_res_list;
	/**
	 * Photo options: an empty or failed URI shows no_speaker_attende, and results are cached in
	 * memory and on disk. Bitmaps are downsampled by powers of two and decoded as RGB_565, which
	 * uses two bytes per pixel instead of four. EXIF orientation is honoured and images fade in
	 * over 300 ms.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Initialises the library-wide ImageLoader singleton with a default configuration built
		// from the hosting activity.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));
	}

	/**
	 * Builds the screen in a fixed order. It adjusts the activity's shared header, wires every
	 * view and listener, reads speakerId from the arguments, and only then looks up the speaker.
	 * branding, createSessionList and initialize depend on views and util assigned above, so they
	 * must stay after these lookups.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.speaker_detail, container, false);
		// Found on the activity, not on the inflated view, because the home button belongs to the
		// shared header.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		// The header title comes from a caption stored per event; a null or blank caption falls
		// back to the literal "Speaker Info".
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforDetails(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(6));
		if (!UtilClass.isNullOrBlank(detailTitle)) {
			txt_topHeading.setText(detailTitle);
		} else {
			txt_topHeading.setText("Speaker Info");
		}
		String listTitle = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforList(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(27));
		// A blank list caption leaves the resources section title from the layout unchanged.
		if (!UtilClass.isNullOrBlank(listTitle)) {
			TextView attendeListTitle = (TextView) view
					.findViewById(R.id.resources_list_view_title);
			attendeListTitle.setText(listTitle);
		}
		LinearLayout ll_right_btns = (LinearLayout) getActivity()
				.findViewById(R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.VISIBLE);
		// Reuses the activity's note-cancel button as a header bookmark icon. It is hidden here
		// and again in onResume and onStop, while its image still tracks iv_bkmrk.
		iv_bookmark = (ImageView) getActivity().findViewById(
				R.id.iv_cancel_note_btn);
		iv_bookmark.setImageResource(R.drawable.bookmark);
		getActivity().findViewById(R.id.iv_save_note_btn).setVisibility(
				View.GONE);
		iv_bookmark.setVisibility(View.GONE);
		iv_bookmark.setOnClickListener(this);

		iv_bkmrk = (ImageView) view.findViewById(R.id.iv_bkmrk);
		iv_bkmrk.setVisibility(View.VISIBLE);
		iv_bkmrk.setOnClickListener(this);

		ll_spkr_bkmrk = (LinearLayout) view.findViewById(R.id.ll_spkr_bkmrk);
		ll_spkr_bkmrk.setOnClickListener(this);

		((ImageView) view.findViewById(R.id.iv_save_note_btn))
				.setVisibility(View.GONE);
		RelativeLayout rl_main_speaker_details = (RelativeLayout) view
				.findViewById(R.id.rl_main_speaker_details);
		((MainHome_Activity) getActivity())
				.setBackground(rl_main_speaker_details);

		animZoomout = AnimationUtils.loadAnimation(
				(MainHome_Activity) getActivity(), R.anim.zoomout);

		iv_speakerimage = (ImageView) view.findViewById(R.id.iv_speakerimage);
		iv_speakerimage.setOnClickListener(this);
		rl_speakerimage_cont = (RelativeLayout) view
				.findViewById(R.id.rl_speakerimage_cont);

		tv_speaker_name = (TextView) view.findViewById(R.id.tv_speaker_name);
		tv_speaker_desig = (TextView) view.findViewById(R.id.tv_speaker_desig);
		tv_speaker_company = (TextView) view
				.findViewById(R.id.tv_speaker_company);
		txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);

		speaker_profile_container = (LinearLayout) view
				.findViewById(R.id.speaker_profile_container);
		tv_speakerdescription = (WebView) view.findViewById(R.id.tv_description);
		// Routes links tapped in the profile HTML. http and https open in an external viewer,
		// mailto builds an email intent through util.newEmailIntent, and tel opens the dialer. Any
		// other scheme returns false, so the WebView loads it itself.
		tv_speakerdescription.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the page load instead of proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean handled = false;
				if (url != null
						&& (url.startsWith("http://") || url
								.startsWith("https://"))) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					handled = true;
				} else {
					if (url.startsWith(MailTo.MAILTO_SCHEME)) {
						Activity activity = getActivity();
						// getActivity returns null once the fragment is detached, so the email
						// hand-off is skipped then and the link counts as unhandled.
						if (null != activity) {
							final MailTo mt = MailTo.parse(url);
							Intent i = ((MainHome_Activity) getActivity()).util
									.newEmailIntent(activity, mt.getTo(),
											mt.getSubject(), mt.getBody(),
											mt.getCc());
							activity.startActivity(i);
							view.reload();
							handled = true;
						}
					} else if (url.startsWith("tel:")) {
						final Intent tel = new Intent(Intent.ACTION_DIAL,
								Uri.parse(url));
						startActivity(tel);
						handled = true;
					}
				}
				return handled;
			}
		});
		// A transparent background lets the branded screen background set through setBackground
		// show behind the profile HTML.
		tv_speakerdescription.setBackgroundColor(Color.TRANSPARENT);
		tv_speakerdescription.setLayerType(WebView.LAYER_TYPE_NONE, null);
		// UTF-8 as the default encoding matches the charset that createSessionList passes to
		// loadDataWithBaseURL.
		tv_speakerdescription.getSettings().setDefaultTextEncodingName("utf-8");
		speaker_social_container = (LinearLayout) view
				.findViewById(R.id.speaker_social_container);
		// The social section starts hidden. createSessionList shows it only when at least one link
		// is present and the event does not disable social links.
		speaker_social_container.setVisibility(View.GONE);

		tv_speaker_social_title = (TextView) view
				.findViewById(R.id.tv_speaker_social_title);

		iv_icon_linkedin = (ImageView) view.findViewById(R.id.iv_icon_linkedin);
		iv_icon_twitter = (ImageView) view.findViewById(R.id.iv_icon_twitter);
		iv_icon_facebook = (ImageView) view.findViewById(R.id.iv_icon_facebook);

		// Each icon stays hidden until createSessionList finds that isNullOrBlank is false for its
		// link, so onClick only receives taps on icons whose link passed that check.
		iv_icon_linkedin.setVisibility(View.GONE);
		iv_icon_twitter.setVisibility(View.GONE);
		iv_icon_facebook.setVisibility(View.GONE);

		iv_icon_linkedin.setOnClickListener(this);
		iv_icon_twitter.setOnClickListener(this);
		iv_icon_facebook.setOnClickListener(this);

		speaker_session_container = (LinearLayout) view
				.findViewById(R.id.speaker_session_container);
		sessionlistview = (LinearLayout) view
				.findViewById(R.id.session_list_view);
		String listTitlesession = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforList(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(5));
		if (!UtilClass.isNullOrBlank(listTitlesession)) {
			TextView sessionlist = (TextView) view
					.findViewById(R.id.session_list_view_title);
			sessionlist.setText(listTitlesession);
		}
		speaker_resources_container = (LinearLayout) view
				.findViewById(R.id.speaker_resources_container);
		spk_resource_list_view = (LinearLayout) view
				.findViewById(R.id.spk_resource_list_view);

		((LinearLayout) view.findViewById(R.id.ll_addtomyinterest))
				.setOnClickListener(this);
		txt_addtomyinterest = (TextView) view
				.findViewById(R.id.txt_addtomyinterest);
		iv_icon_addtomyinterest = (ImageView) view
				.findViewById(R.id.iv_icon_addtomyinterest);

		// The more menu and add-to-schedule controls in this layout are hidden on this screen.
		LinearLayout ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
		ll_more.setVisibility(View.GONE);
		LinearLayout ll_addtoschedule = (LinearLayout) view
				.findViewById(R.id.ll_addtoschedulecontainer);
		ll_addtoschedule.setVisibility(View.GONE);

		
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		
		spinner = (ProgressBar) view.findViewById(R.id.loading);

		// Database handler for this fragment; most queries below are bracketed by open and close
		// calls on it.
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		util = ((MainHome_Activity) getActivity()).util;
		speakerId = "";
		eventId = "";
		Bundle bundle = getArguments();
		// Without a bundle or a non-empty "SpeakerId", speakerId stays "" and is passed as is to
		// getSpeakerByID.
		if (bundle != null) {
			if (bundle.containsKey("SpeakerId")
					&& bundle.getString("SpeakerId") != null
					&& bundle.getString("SpeakerId").length() > 0) {
				speakerId = bundle.getString("SpeakerId");
			}
			if (bundle.containsKey("COMINGFROM")
					&& bundle.getString("COMINGFROM") != null
					&& bundle.getString("COMINGFROM").length() > 0
					&& bundle.getString("COMINGFROM").equals("SessionInfo")) {
				isComingFromSessionInfo = true;
			}
		}

		// Read once here; createSessionList uses it to order the names passed to
		// manipulateStringNoImage.
		displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
				.getSettingValuebyName(
						String.valueOf("settings_sortinggrouping_speakers_namedisplayformat"),
						((MainHome_Activity) getActivity()).util.currentevents.eventID);

		speaker = ((MainHome_Activity) getActivity()).databaseHandler
				.getSpeakerByID(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						speakerId);
		// All build steps run only for an existing speaker; registerUserAction receives the code
		// "11" and speakerId before any view is filled.
		if (speaker != null) {
			((MainHome_Activity) getActivity()).util.registerUserAction(
					(MainHome_Activity) getActivity(),
					"11", speakerId);
			branding(view);
			createSessionList();
			initialize();
			createResourceList();
		} else {
			// With no speaker the view is still returned. A Handler bound to the main looper then
			// pops back through the activity's onBackPressed 500 ms later.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					((MainHome_Activity) getActivity()).onBackPressed();
				}
			}, 500);
		}
		return view;
	}

	/**
	 * Re-shows the activity's right-hand button group, which onStop hides, while keeping the
	 * header bookmark hidden.
	 */
	@Override
	public void onResume() {
		LinearLayout ll_right_btns = (LinearLayout) getActivity()
				.findViewById(R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.VISIBLE);
		iv_bookmark.setVisibility(View.GONE);
		super.onResume();
	}

	/**
	 * Sets both bookmark icons from the local bookmark table, queried with code "3" and the
	 * speaker's instanceId. A matching row gives the active drawables tinted with the event's icon
	 * colour; otherwise the deselected drawables and the bkmrk_dselect colour are used. A
	 * NullPointerException, for example from a null util.user, leaves both icons deselected.
	 */
	void initialize() {
		try {
			databaseHandler.open();
			if (databaseHandler.getBookmarkByEntityIDInstanceID(
					util.currentevents.eventID,
					"3",
					util.user.userID,
					speaker.instanceId)) {
				iv_bookmark.setImageResource(R.drawable.bookmark_active);
				iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
				iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
			} else {
				iv_bookmark.setImageResource(R.drawable.bookmark);
				iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
				iv_bkmrk.setColorFilter(getResources().getColor(R.color.bkmrk_dselect));
			}
			databaseHandler.close();
		} catch (NullPointerException e) {
			iv_bookmark.setImageResource(R.drawable.bookmark);
			iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
		}
	}

	/**
	 * Sorts sessionlist in place by startDate ("yyyy-MM-dd"), then by startTime ("HH:mm") when the
	 * dates are equal. For example, two sessions on the same day at "14:00" and "09:30" end up
	 * with "09:30" first. Values are trimmed before parsing, and any parse failure, including a
	 * null field, makes the pair compare as equal.
	 */
	public void sort() {
		Collections.sort(sessionlist, new Comparator<Session>() {
			public int compare(Session lhs, Session rhs) {
				// Locale.ENGLISH keeps parsing independent of the device locale.
				SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd",
						Locale.ENGLISH);
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
						Locale.ENGLISH);
				try {
					Date date1 = inFormat.parse(lhs.startDate.trim());
					Date date2 = inFormat.parse(rhs.startDate.trim());
					if (date1.compareTo(date2) == 0) {
						Date lhsDate = sdf.parse(lhs.startTime.trim());
						Date rhsDate = sdf.parse(rhs.startTime.trim());
						return lhsDate.compareTo(rhsDate) == 0 ? lhsDate
								.compareTo(rhsDate) : lhsDate
								.compareTo(rhsDate);
					} else {
						return date1.compareTo(date2);
					}

				} catch (Exception e) {
					return 0;
				}
			}
		});
	}

	/**
	 * Returns the key of the first layout child whose value equals catName ignoring case. For
	 * example, a child with key "4" and value "Slides" matches "slides" and yields "4". A null or
	 * empty list, or no match, yields null; null children are skipped.
	 */
	private String getCategoryId(ArrayList<LayoutChild> multipleLayoutChild,
			String catName) {
		String categoryId = null;
		if (multipleLayoutChild != null && !multipleLayoutChild.isEmpty()) {
			for (LayoutChild layoutchild : multipleLayoutChild) {
				if (layoutchild != null
						&& layoutchild.value.equalsIgnoreCase(catName)) {
					categoryId = layoutchild.key;
					break;
				}
			}
		}
		return categoryId;
	}

	/**
	 * Builds the resource section in two parts. First comes one summary row per category that has
	 * resources for this speaker, then the category "0" resources as individual rows sorted by
	 * name. Category rows open ResourceList_Fragment; resource rows open through onShowResource
	 * and carry their own bookmark toggle.
	 */
	@SuppressLint("NewApi")
	private void createResourceList() {

		eventId = util.currentevents.eventID;
		// Fresh lists on every call, so a rebuild does not carry rows over from an earlier pass.
		resourcelist = new ArrayList<Resource>();
		cat_list = new ArrayList<Resource>();
		no_cat_res_list = new ArrayList<ResourceCategory>();
		no_res_list = new ArrayList<Resource>();
		try {
			databaseHandler.open();
			multipleLayoutChild = databaseHandler.getMultipleLayoutChild(
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					"12", "");
			// A SQLException here is swallowed; categories added before it still render, and the
			// finally block closes the handler.
			if (multipleLayoutChild != null && !multipleLayoutChild.isEmpty()) {

				for (int index = 0; index < multipleLayoutChild.size(); index++) {

					LayoutChild laychd = multipleLayoutChild.get(index);
					// Categories whose name equals UtilClass.NO_RESOURCE_CATEGORY get no summary
					// row.
					if (laychd != null
							&& !laychd.value
									.equalsIgnoreCase(UtilClass.NO_RESOURCE_CATEGORY)) {
						String category_id = laychd.key;
						String catName = laychd.value;
						String catval = laychd.value;
						if (category_id != null) {
							ArrayList<Resource> resCat = new ArrayList<Resource>();
							resCat = databaseHandler
									.getResourcesByCategory(
											((MainHome_Activity) getActivity()).util.currentevents.eventID,
											"", category_id, false, speakerId);
							if (resCat != null) {
								// Worked example: a category "Slides" with 3 resources gets
								// categoryTitlecaption "Slides (3)" and resourceName "3 Files". A
								// count of exactly 1 gives "1 File", and a count of 0 adds no row.
								int count = resCat.size();

								catName += " (" + count + ")";

								if (count > 0) {
									String fileCount = "";
									if (count == 1) {
										fileCount = count + " File";
									} else {
										fileCount = count + " Files";
									}
									// The category's unread count is kept as a string in
									// resdownloadCount and shown as the row badge, which is hidden
									// when it equals "0".
									String unreadCount = databaseHandler
											.getUnReadResourceCount(resCat);
									// Synthetic Resource whose categoryName carries the category
									// name; a non-empty categoryName is what makes the render loop
									// treat it as a category row.
									Resource res = new Resource();
									res.resourceName = fileCount;
									res.categoryId = category_id;
									res.categoryName = catval;
									res.resdownloadCount = unreadCount;
									res.categoryTitlecaption = catName;
									cat_list.add(res);
								}
							}
						}
					}
				}
			}
		} catch (SQLException e1) {
		} finally {
			if (databaseHandler != null) {
				databaseHandler.close();
			}
		}

		// Clears old rows and hides the section; it becomes visible again only when at least one
		// row is built.
		spk_resource_list_view.removeAllViews();
		speaker_resources_container.setVisibility(View.GONE);
		String category_id = "0";
		if (!UtilClass.isNullOrBlank(category_id)) {
			// Resources stored under category id "0" for this speaker are listed one by one after
			// the category rows.
			no_res_list = databaseHandler.getResourcesByCategory(
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					"", category_id, false, speakerId);
		}
		resourcelist.addAll(cat_list);
		if (no_res_list != null && !no_res_list.isEmpty()) {

			// sort resources by name asc
			Collections.sort(no_res_list, new Comparator<Resource>() {
				@Override
				public int compare(Resource lhs, Resource rhs) {

					// Upper-casing and compareToIgnoreCase both ignore case, so "agenda" sorts
					// before "Budget".
					String lhsval = lhs.resourceName.toUpperCase();
					String rhsval = rhs.resourceName.toUpperCase();
					return lhsval.compareToIgnoreCase(rhsval);
				}
			});
			resourcelist.addAll(no_res_list);
		}
		if (resourcelist != null && resourcelist.size() > 0) {

			speaker_resources_container.setVisibility(View.VISIBLE);
			// Each entry inflates row_res_list, which holds a resource include and a category
			// include; exactly one of them is made visible.
			for (Resource resc : resourcelist) {
				final Resource mResource = resc;
				LayoutInflater li = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View convertView = li
						.inflate(R.layout.row_res_list, null);
				viewRes = (View) convertView.findViewById(R.id.include_resource);
				View viewCat = (View) convertView.findViewById(R.id.include_cat);

				// An empty categoryName selects the file layout; any other value selects the
				// category layout.
				if (resc.categoryName.equalsIgnoreCase("")) {
					viewRes.setVisibility(View.VISIBLE);
					viewCat.setVisibility(View.GONE);

					((TextView) viewRes.findViewById(R.id.tv_caption))
							.setText(resc.resourceName);
					// The icon comes from the text after the URL's last '.', compared ignoring
					// case. ".pdf" gives the PDF icon, ".mp4" the play icon, and anything else the
					// link icon; for example "files/deck.v2.PDF" gives ".PDF" and the PDF icon.
					String extension = resc.resourceURL.substring(resc.resourceURL
							.lastIndexOf('.'));
					if (extension.equalsIgnoreCase(".pdf")) {
						((ImageView) viewRes.findViewById(R.id.id_image1))
								.setImageResource(R.drawable.resources_pdf);
					} else if (extension.equalsIgnoreCase(".mp4")) {
						((ImageView) viewRes.findViewById(R.id.id_image1))
								.setImageResource(R.drawable.resources_play);
					} else {
						((ImageView) viewRes.findViewById(R.id.id_image1))
								.setImageResource(R.drawable.resources_link);
					}
					animZoomout = AnimationUtils.loadAnimation(
							(MainHome_Activity) getActivity(), R.anim.zoomout);
					((MainHome_Activity) getActivity()).databaseHandler.open();
				
					
					// The initial icon comes from the local bookmark table, queried with code "8"
					// and the resource id. The query is skipped when util.user is null, which
					// leaves the deselected icon.
					if (util.user != null && databaseHandler.getBookmarkByEntityIDInstanceID(
							util.currentevents.eventID,
							"8",
							util.user.userID, resc.resourceId)) {

						((ImageView) viewRes.findViewById(R.id.id_imgview1))
								.setImageResource(R.drawable.bookmarknew);
						((ImageView) viewRes.findViewById(R.id.id_imgview1))
								.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
										.getIconback());
					} else {
						((ImageView) viewRes.findViewById(R.id.id_imgview1))
								.setImageResource(R.drawable.bookmark_deselect);
						((ImageView) viewRes.findViewById(R.id.id_imgview1))
								.setColorFilter(R.color.bkmrk_dselect);
					}
					// isResourceUnRead returns a string: "1" makes the caption bold and any other
					// value normal. playVideo and openFile later reset the caption to normal.
					String isResourceUnread = databaseHandler
							.isResourceUnRead(resc);
					if (isResourceUnread.equalsIgnoreCase("1")) {
						((TextView) viewRes.findViewById(R.id.tv_caption))
								.setTypeface(null, Typeface.BOLD);
					} else {
						((TextView) viewRes.findViewById(R.id.tv_caption))
								.setTypeface(null, Typeface.NORMAL);
					}
					databaseHandler.close();

					// row whose bookmark icon is updated when the task completes
					final View resourceRow = viewRes;
					(viewRes.findViewById(R.id.id_imgview1))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View view) {
									// The access token is loaded only for a user with a non-blank
									// userID; otherwise null is passed to BookmarkNew_Task.
									String accessToken = null;
									if (((MainHome_Activity) getActivity()).util.user != null
											&& ((MainHome_Activity) getActivity()).util.user.userID
													.trim().length() > 0) {
										accessToken = ((MainHome_Activity) getActivity()).pref
												.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
														.name());
									}
									// The server decides the toggle. The task receives the event
									// id, user id, resource id and "8", and its result drives the
									// local table in completeTask.
									new BookmarkNew_Task(
											(MainHome_Activity) getActivity(),
											accessToken,
											new CompleteTask() {

												@Override
												public void completeTask(
														Object obj) {
													// isAdded skips all work if the fragment was removed
													// while the task ran, when getActivity and resources
													// are no longer usable.
													if (isAdded()) {
														if (obj instanceof ParseBookmarkNew) {
															ParseBookmarkNew parser = (ParseBookmarkNew) obj;
															if (!UtilClass
																	.isNullOrBlank(parser.statusCode)) {
																// statusCode must parse as an integer. On 1, the
																// callback tracks "Bookmarked" and inserts the local
																// row. On 2, it tracks "Removed Bookmark" and
																// deletes the row.
																int status = Integer
																		.parseInt(parser.statusCode);

																if (status > 0) {
																	try {
																		databaseHandler
																				.open();
																		if (status == 1) {
																			MyApplication
																					.setGATracking(
																							getActivity(),
																							"Resource",
																							"Speaker ("
																									+ speaker.speakerName
																									+ ")",
																							"Bookmarked : "
																									+ mResource.resourceName,
																							null);
																			databaseHandler
																					.insertBookmark(
																							util.currentevents.eventID,
																							"8",
																							mResource.resourceId,
																							util.user.userID);
																			((MainHome_Activity) getActivity())
																					.getResources()
																					.getString(
																							R.string.bookmark_message_added);
																		} else if (status == 2) {
																			MyApplication
																					.setGATracking(
																							getActivity(),
																							"Resource",
																							"Speaker ("
																									+ speaker.speakerName
																									+ ")",
																							"Removed Bookmark : "
																									+ mResource.resourceName,
																							null);
																			databaseHandler
																					.deleteBookmark(
																							util.currentevents.eventID,
																							"8",
																							util.user.userID,
																							mResource.resourceId);
																			((MainHome_Activity) getActivity())
																					.getResources()
																					.getString(
																							R.string.bookmark_message_removed);
																		}

																		// The icon follows a fresh query of the local table
																		// rather than the status itself, and the zoom-out
																		// animation plays in both cases.
																		if (databaseHandler
																				.getBookmarkByEntityIDInstanceID(
																						util.currentevents.eventID,
																						"8",
																						util.user.userID,
																						mResource.resourceId)) {

																			((ImageView) resourceRow
																					.findViewById(R.id.id_imgview1))
																					.setImageResource(R.drawable.bookmarknew);
																			((ImageView) resourceRow
																					.findViewById(R.id.id_imgview1))
																					.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
																							.getIconback());
																			((ImageView) resourceRow
																					.findViewById(R.id.id_imgview1))
																					.startAnimation(animZoomout);
																		} else {
																			((ImageView) resourceRow
																					.findViewById(R.id.id_imgview1))
																					.setImageResource(R.drawable.bookmark_deselect);
																			((ImageView) resourceRow
																					.findViewById(R.id.id_imgview1))
																					.setColorFilter(R.color.bkmrk_dselect);
																			((ImageView) resourceRow
																					.findViewById(R.id.id_imgview1))
																					.startAnimation(animZoomout);
																		}

																	} catch (SQLException e) {
																		e.printStackTrace();
																	} finally {
																		if (databaseHandler != null) {
																			databaseHandler
																					.close();
																		}
																	}
																} else {
																	// A status of 0 or below leaves the local table
																	// untouched and shows the server message if it is
																	// non-blank.
																	if (parser.message != null
																			&& parser.message
																					.trim()
																					.length() > 0) {
																		Toast.makeText(
																				(MainHome_Activity) getActivity(),
																				parser.message,
																				Toast.LENGTH_SHORT)
																				.show();
																	}
																}
															} else {
																// A blank status code is handled the same way: only
																// a non-blank message is shown.
																if (parser.message != null
																		&& parser.message
																				.trim()
																				.length() > 0) {
																	Toast.makeText(
																			(MainHome_Activity) getActivity(),
																			parser.message,
																			Toast.LENGTH_SHORT)
																			.show();
																}
															}
														}
													}
												}
											})
											.execute(
													new String[] {
															util.currentevents.eventID,
															util.user.userID,
															mResource.resourceId,
															"8" });
								
								}
							});

				} else {
					// Category row: the caption shows the category name, the update-date text
					// shows the "N File(s)" string from resourceName, and the badge shows the
					// unread count.
					viewCat.setVisibility(View.VISIBLE);
					viewRes.setVisibility(View.GONE);
					((TextView) viewCat.findViewById(R.id.tv_caption))
							.setText(resc.categoryName);
					((TextView) viewCat.findViewById(R.id.tv_updatedate))
							.setText(resc.resourceName);
					((TextView) viewCat.findViewById(R.id.tv_badge1))
							.setText(resc.resdownloadCount);
					((TextView) viewCat.findViewById(R.id.tv_updatedate))
							.setTextColor(util.currentevents.Branding.getFont());
					((ImageView) viewCat.findViewById(R.id.id_image1))
							.setColorFilter(util.currentevents.Branding
									.getHeaderBar());
					// A corner radius this large relative to the badge gives it fully rounded
					// ends; the fill uses the event's top-bar colour.
					GradientDrawable shape = new GradientDrawable();
					shape.setCornerRadius(270);
					shape.setColor(util.currentevents.Branding.getTopBar());

					((TextView) convertView.findViewById(R.id.tv_badge1))
							.setBackground(shape);
					// No badge is shown for zero unread items.
					if (resc.resdownloadCount.equalsIgnoreCase("0")) {
						((TextView) convertView.findViewById(R.id.tv_badge1))
								.setVisibility(View.GONE);
					}
				}

				// The tag carries the row's Resource, so the click handler reads the entry of its
				// own row even though the loop variable moves on.
				convertView.setTag(resc);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Storing the tapped entry in dfMap and its include in viewRes is what
						// lets onShowResource, playVideo and openFile act on this row later.
						dfMap = (Resource) convertView.getTag();
						if (dfMap.categoryName.equalsIgnoreCase("")) {
							viewRes = convertView.findViewById(R.id.include_resource);
							onShowResource();
						} else {
							System.out.println("resource id: "
									+ dfMap.toString());
							// Category rows pass the category name, id and caption, plus speakerId
							// as instanceID; instanceName is added only when speaker is set.
							Bundle bndl = new Bundle();
							String categoryName = dfMap.categoryName;
							String categoryId = dfMap.categoryId;
							String categoryTitlecaption = dfMap.categoryTitlecaption;
							bndl.putString("categoryName", categoryName);
							bndl.putString("categoryId", categoryId);
							bndl.putString("instanceID", speakerId);
							if (speaker != null) {
								bndl.putString("instanceName", "Speaker ("
										+ speaker.speakerFirstName + " "
										+ speaker.speakerLastName + ")");
							}

							bndl.putString("categoryTitlecaption",
									categoryTitlecaption);
							ResourceList_Fragment mResourceList_Fragment = new ResourceList_Fragment();
							mResourceList_Fragment.setArguments(bndl);

							((MainHome_Activity) getActivity()).util
									.startFragment(SpeakerDetail_Fragment.this,
											mResourceList_Fragment,
											"mResourceList_Fragment");
						}
					}
				});
				spk_resource_list_view.addView(convertView);
			}
		}
	}

	/**
	 * Shows a dialog without a title bar, with view, share and cancel buttons tinted in the
	 * event's top-bar colour. View and share act on dfMap, so a row must have been selected first.
	 * Only cancel dismisses the dialog.
	 */
	public Dialog showDialoguploadImage() {
		mDialog = new Dialog(getActivity());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 is fully transparent, so only the content layout's own background
		// is drawn.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(R.layout.upd_dig_img);

		view_prsntn = (Button) mDialog.findViewById(R.id.upld_take);
		share_prsntn = (Button) mDialog.findViewById(R.id.upld_lib);
		cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);
		view_prsntn
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		share_prsntn
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		cancel_btn
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		view_prsntn
				.setText("View Resource");
		share_prsntn
				.setText("Share Resource");
		view_prsntn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShowResource();
			}
		});
		share_prsntn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share does nothing when no resource is selected or when its URL is blank.
				if (dfMap != null) {
					System.out.println("resource id: " + dfMap.instanceID);

					if (dfMap.resourceURL != null
							&& dfMap.resourceURL.trim().length() > 0) {
						shareMail(dfMap);
					}
				}
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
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

	/**
	 * Opens dfMap according to its extension. Before branching it logs an analytics event and
	 * records the open through insertorupdateResourceDownLoad, whichever branch follows. PDFs open
	 * locally or are downloaded first, Office files go to an external viewer, MP4s play after an
	 * optional download, and any other URL opens in WebFragment.
	 */
	private void onShowResource() {
		System.out.println("resource id: " + dfMap.toString());
		String extension;

		// Worked example: for a URL ending "docs/agenda.final.pdf", extension is ".pdf",
		// fullfileName is "agenda.final.pdf", fName is "agenda.final" and fileName is
		// "agenda.final.pdf".
		extension = dfMap.resourceURL.substring(dfMap.resourceURL
				.lastIndexOf('.'));

		String fullfileName = dfMap.resourceURL.substring(
				dfMap.resourceURL.lastIndexOf('/') + 1,
				dfMap.resourceURL.length());
		String fName = fullfileName;

		if (fullfileName.lastIndexOf('.') > -1) {
			fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		}
		String fileName = fName + extension;

		String speakerResource = "";
		if (speaker != null) {
			speakerResource = "Speaker (" + speaker.speakerFirstName + " "
					+ speaker.speakerLastName + ")";
		}
		MyApplication.setGATracking(getActivity(),
				"Resource", speakerResource, fileName,
				null);
		databaseHandler.open();

		databaseHandler.insertorupdateResourceDownLoad(dfMap);
		databaseHandler.close();
		// Local copies live in a per-resource folder. Event "12" and resource "40" give the CS
		// directory plus "12_40/agenda.final.pdf", and shareMail and openFile build the same path.
		String filePath = UtilClass.getInstance().getCSDirpath("")
				+ dfMap.eventID + "_" + dfMap.resourceId + "/";
		System.out.println("assest: " + filePath + fileName);
		// Stored in the field so that the MP4 download callback reads this path when it fires.
		file = new File(filePath + fileName);
		if (extension.equalsIgnoreCase(".pdf"))

		{
			try {

				// An existing PDF opens even when offline. The network check only decides between
				// registering the view through RegisterUserActionTask with code "9" and showing a
				// no-network toast.
				if (file.exists()) {

					if (UtilClass.isNetworkAvailable(getActivity())) {
						new RegisterUserActionTask(getActivity(), "",
								new CompleteTask() {

									@Override
									public void completeTask(Object obj) {

									}

								}).execute(new String[] { dfMap.resourceId,
								"9",
								((MainHome_Activity) getActivity()).util.user.userID,
								((MainHome_Activity) getActivity()).util.currentevents.eventID });
					} else {
						Toast.makeText(getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();
					}
					
					// PDFViewActivity receives all values inside one "bnd" extra: the display
					// name, folder, file name, the isEncrypted flag and the original URL.
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					if (speaker != null) {
						bnd.putString("instanceName", "Speaker ("
								+ speaker.speakerFirstName + " "
								+ speaker.speakerLastName + ")");
					}
					Intent intent = new Intent(getActivity(),
							PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					getActivity().startActivity(intent);

				} else {

					// A missing PDF is downloaded first, and openFile runs on completion only
					// while the fragment is still added; offline, the "File does not exists" toast
					// is shown.
					if (UtilClass.isNetworkAvailable(getActivity())) {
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
						Toast.makeText(getActivity(), "File does not exists",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if (extension.equalsIgnoreCase(".xls")
				|| extension.equalsIgnoreCase(".xlsx")
				|| extension.equalsIgnoreCase(".doc")
				|| extension.equalsIgnoreCase(".docx")
				|| extension.equalsIgnoreCase(".pptx"))

		{
			// Office files register the view when online, then open the local path with
			// ACTION_VIEW. If no app can handle it, ActivityNotFoundException shows
			// no_device_support_resource.
			if (UtilClass.isNetworkAvailable(getActivity())) {
				new RegisterUserActionTask(getActivity(), "",
						new CompleteTask() {

							@Override
							public void completeTask(Object obj) {

							}

						}).execute(new String[] { dfMap.resourceId,
						"9",
						((MainHome_Activity) getActivity()).util.user.userID,
						((MainHome_Activity) getActivity()).util.currentevents.eventID });
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
			// The MIME type comes from the URL's extension through MimeTypeMap; an unmapped
			// extension leaves mimetype null.
			String mimetype = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(
							MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));
			Intent intent;
			try {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.fromFile(new File(filePath.toString()
								+ fileName.toString())), mimetype);
				getActivity().startActivity(intent);
			} catch (ActivityNotFoundException e1) {
				Toast.makeText(getActivity(),
						R.string.no_device_support_resource, Toast.LENGTH_LONG)
						.show();

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if (extension.equalsIgnoreCase(".mp4"))
	
		{

			// An existing MP4 plays at once. Otherwise it is downloaded and played on completion
			// if the fragment is still added, using the path in the file field at that moment.
			if (file.exists()) {
				playVideo(file.getPath(), dfMap.resourceId);
			} else {

				if (UtilClass.isNetworkAvailable(getActivity())) {
					ResourceDownloadTask task = new ResourceDownloadTask(
							getActivity(), dfMap, new ProcessTask() {

								@Override
								public void completeTask() {
									if (isAdded()) {
										playVideo(file.getPath(),
												dfMap.resourceId);
									}
								}

							});
					task.execute();
				} else {
					Toast.makeText(getActivity(), R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}
			}

		} else {

			// Any other extension is treated as a web resource: the view is registered when
			// online, and the URL opens in WebFragment with TITLE and URL arguments.
			if (UtilClass.isNetworkAvailable(getActivity())) {
				new RegisterUserActionTask(getActivity(), "",
						new CompleteTask() {

							@Override
							public void completeTask(Object obj) {

							}

						}).execute(new String[] { dfMap.resourceId,
						"9",
						((MainHome_Activity) getActivity()).util.user.userID,
						((MainHome_Activity) getActivity()).util.currentevents.eventID });
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
			Bundle bnd = new Bundle();
			bnd.putString("TITLE", dfMap.resourceName);
			bnd.putString("URL", dfMap.resourceURL);
			WebFragment mWebFragment = new WebFragment();
			mWebFragment.setArguments(bnd);
			util.startFragment(getActivity(), mWebFragment,
					"new WebFragment()", true);
		}
	}

	/**
	 * Resets the current viewRes caption to normal weight, registers the view with code "9" when
	 * online, and hands the file to an external player as video/mp4. Any exception from
	 * startActivity, such as no matching player, shows no_compatible_player_found.
	 */
	public void playVideo(String pVideoFile,String resId) {
		((TextView) viewRes
				.findViewById(R.id.tv_caption))
				.setTypeface(null, Typeface.NORMAL);
		if (UtilClass.isNetworkAvailable(getActivity())) {
			new RegisterUserActionTask(getActivity(), "", new CompleteTask() {

				@Override
				public void completeTask(Object obj) {

				}

			}).execute(new String[] { resId,
					"9",
					((MainHome_Activity) getActivity()).util.user.userID,
					((MainHome_Activity) getActivity()).util.currentevents.eventID });
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
		}
		System.out.println("Video File : " + pVideoFile);
		Uri fileUri = Uri.fromFile(new File(pVideoFile));
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/mp4");
		try {
			getActivity().startActivity(intent);
		} catch (Exception e1) {
			Toast.makeText(getActivity(), R.string.no_compatible_player_found,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shares the cached file named after the file name in the URL, from the resource's
	 * folder. When that file is absent, it shows no_file instead of starting a chooser.
	 */
	private void shareMail(Resource resrc) {
		System.out.println("resource id: " + resrc.toString());
		String extension;
		File file;

		extension = resrc.resourceURL.substring(resrc.resourceURL
				.lastIndexOf('.'));
		try {
			String fullfileName = resrc.resourceURL.substring(
					resrc.resourceURL.lastIndexOf('/') + 1);
			String fName = fullfileName;
			if (fullfileName.lastIndexOf('.') > -1) {
				fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
			}
			// The base name plus the extension rebuilds the last path segment, for example
			// "agenda.final.pdf".
			String fileName = fName + extension;
			String filePath = UtilClass.getInstance().getCSDirpath("")
					+ resrc.eventID + "_" + resrc.resourceId + "/";
			System.out.println("assest: " + filePath + fileName);
			file = new File(filePath + fileName);

			if (file.exists()) {
				Uri pngUri = Uri.fromFile(file);
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						UtilClass.CURRENT_EVENT_NAME_GA + ": Speaker Resources");
				sendIntent.putExtra(Intent.EXTRA_TEXT, resrc.resourceName);
				String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						extension.substring(1).toLowerCase(Locale.ENGLISH));
				if (type == null) {
					type = "*/*";
				}
				sendIntent.setType(type);
				sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
				getActivity().startActivity(
						Intent.createChooser(sendIntent, "Email:"));
			} else {
				Toast.makeText(getActivity(), R.string.no_file,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Download-completion handler that acts only on PDFs and rebuilds the path the same way as
	 * onShowResource. When the file now exists, it resets the caption weight, registers the view
	 * when online and opens PDFViewActivity; otherwise it shows no_file. Other extensions do
	 * nothing, and the parameter shadows the dfMap field.
	 */
	private void openFile(Resource dfMap) {

		String extension = dfMap.resourceURL.substring(dfMap.resourceURL
				.lastIndexOf('.'));
		File file;
		boolean isPDF = extension.equalsIgnoreCase(".pdf");
		try {

			if (isPDF) {
				String fullfileName = dfMap.resourceURL.substring(
						dfMap.resourceURL.lastIndexOf('/') + 1,
						dfMap.resourceURL.length());
				String fName = fullfileName.substring(0,
						fullfileName.lastIndexOf('.'));
				String fileName = fName + extension;
				String filePath = UtilClass.getInstance().getCSDirpath("")
						+ dfMap.eventID + "_" + dfMap.resourceId + "/";
				System.out.println("assest: " + filePath + fileName);
				file = new File(filePath + fileName);

				if (file.exists()) {
					((TextView) viewRes
							.findViewById(R.id.tv_caption))
							.setTypeface(null, Typeface.NORMAL);
					if (UtilClass.isNetworkAvailable(getActivity())) {
						new RegisterUserActionTask(getActivity(), "",
								new CompleteTask() {

									@Override
									public void completeTask(Object obj) {

									}

								}).execute(new String[] { dfMap.resourceId,
								"9",
								((MainHome_Activity) getActivity()).util.user.userID,
								((MainHome_Activity) getActivity()).util.currentevents.eventID });
					} else {
						Toast.makeText(getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();
					}
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					if (speaker != null) {
						bnd.putString("instanceName", "Speaker ("
								+ speaker.speakerFirstName + " "
								+ speaker.speakerLastName + ")");
					}
					Intent intent = new Intent(
							(MainHome_Activity) getActivity(),
							PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					((MainHome_Activity) getActivity()).startActivity(intent);
				} else {
					Toast.makeText((MainHome_Activity) getActivity(),
							R.string.no_file, Toast.LENGTH_SHORT).show();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts a Flurry analytics session that onStop ends, pairing the two calls with the
	 * fragment's started lifetime; failures are only printed.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(getActivity(),
					UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Hides the activity's right-hand buttons so the next screen does not inherit them;
		// onResume shows the group again.
		LinearLayout ll_right_btns = (LinearLayout) getActivity()
				.findViewById(R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.GONE);
		iv_bookmark.setVisibility(View.GONE);
	}

	/**
	 * Reloads the speaker, overwriting the field set in onCreateView, and fills the photo, name,
	 * designation, company, social links, profile HTML and interest label. It logs analytics and
	 * Flurry events, all inside one open database window. After the finally block closes the
	 * database, it builds one clickable row per session, ordered by sort().
	 */
	private void createSessionList() {

		System.out.println(" == ABCD Event == "
				+ util.currentevents.eventName);
		eventId = util.currentevents.eventID;
		try {
			databaseHandler.open();
			speaker = databaseHandler.getSpeakerByID(eventId, speakerId);

			if (speaker != null) {
				MyApplication
						.setGATracking(getActivity(),
								"Speaker",
								speaker.speakerName,
								"Speaker Details", null);
				// The speaker's sessions column is trimmed and passed to getSpeakerSession
				// together with the event id.
				sessionlist = databaseHandler.getSpeakerSession(eventId,
						speaker.sessions.trim());
				rl_speakerimage_cont.setVisibility(View.VISIBLE);
				spinner.setVisibility(View.VISIBLE);
				iv_speakerimage.setVisibility(View.VISIBLE);

				// Round backdrop for the placeholder, in the event's icon colour.
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
				txt_noimg.setBackground(shape);

				String firstName = "";
				String lastName = "";
				if (speaker != null
						&& !UtilClass.isNullOrBlank(speaker.speakerFirstName)) {
					firstName = speaker.speakerFirstName;
				}
				if (speaker != null
						&& !UtilClass.isNullOrBlank(speaker.speakerLastName)) {
					lastName = speaker.speakerLastName;
				}
				if (!UtilClass.isNullOrBlank(firstName + " " + lastName)) {
					// A setting of "1" passes the last name before the first name to
					// manipulateStringNoImage; any other value, including "", passes the first
					// name first.
					if (displayFormat.equalsIgnoreCase("1")) {
						txt_noimg
								.setText(UtilClass.manipulateStringNoImage(
										lastName, firstName));
					} else {
						txt_noimg
								.setText(UtilClass.manipulateStringNoImage(
										firstName, lastName));
					}
				}
				// The placeholder is prepared but hidden; it appears only when there is no image
				// URL or loading fails.
				txt_noimg.setVisibility(View.GONE);
				if (speaker.speakerImage != null
						&& speaker.speakerImage.trim().length() > 0) {

					// The loading callbacks swap the spinner, photo and placeholder: the spinner
					// shows during loading, success shows the photo, and failure shows the
					// placeholder.
					imageLoader.displayImage(
							speaker.speakerImage,
							iv_speakerimage,
							options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										final View view) {
									spinner.setVisibility(View.VISIBLE);
									iv_speakerimage.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									iv_speakerimage.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

									spinner.setVisibility(View.GONE);
									iv_speakerimage.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									// Progress as a percentage: 512 of 2048 gives
									// Math.round(25.0), which is 25.
									spinner.setProgress(Math.round(100.0f
											* current / total));
								}
							});
				} else {
					spinner.setVisibility(View.GONE);
					iv_speakerimage.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}
				// getSpeakerName builds the displayed name from the speaker, the activity's
				// database handler and the event id; designation and company are shown as stored.
				tv_speaker_name.setText(util.getSpeakerName(
						speaker,
						((MainHome_Activity) getActivity()).databaseHandler,
						util.currentevents.eventID));
				tv_speaker_desig.setText(speaker.designation);
				tv_speaker_company.setText(speaker.company);

				if (!UtilClass.isNullOrBlank(speaker.twitter)
						|| !UtilClass.isNullOrBlank(speaker.linkedIn)
						|| !UtilClass.isNullOrBlank(speaker.facebook)) { // twitter,linkedin,fb
																			// visibility

					speaker_social_container.setVisibility(View.VISIBLE);
				}

				if (!UtilClass.isNullOrBlank(speaker.linkedIn)) {
					iv_icon_linkedin.setVisibility(View.VISIBLE);
					speaker_social_container.setVisibility(View.VISIBLE);
				}
				if (!UtilClass.isNullOrBlank(speaker.twitter)) {
					iv_icon_twitter.setVisibility(View.VISIBLE);
					speaker_social_container.setVisibility(View.VISIBLE);
				}
				if (!UtilClass.isNullOrBlank(speaker.facebook)) {
					iv_icon_facebook.setVisibility(View.VISIBLE);
					speaker_social_container.setVisibility(View.VISIBLE);
				}

				// A case-insensitive "FALSE" in the event's isSocialLinksEnabled hides the whole
				// social section, even when links exist.
				if (((MainHome_Activity) getActivity()).util.currentevents.mEventSetting.isSocialLinksEnabled
						.equalsIgnoreCase("FALSE")) {
					speaker_social_container.setVisibility(View.GONE);
				}
				if (speaker.speakerProfile != null
						&& speaker.speakerProfile.trim().length() > 0) {
					speaker_profile_container.setVisibility(View.VISIBLE);
					// Profile HTML loads with an empty base URL and a UTF-8 charset; a blank
					// profile leaves the container as the layout defines it.
					tv_speakerdescription.loadDataWithBaseURL("",
							speaker.speakerProfile,
							"text/html; charset=utf-8", "utf-8", null);
				}

				if (util.user != null
						&& util.user.userID.trim().length() > 0) {
					// Bookmarked ids for code "3" arrive as one comma-separated string, such as
					// "7,12,40". The interest label switches to its remove variant when any
					// element equals speakerId ignoring case.
					String bookmarkStr = databaseHandler
							.getBookmarkByEntityID(
									util.currentevents.eventID,
									"3",
									util.user.userID);

					if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
						String[] ar = bookmarkStr.split(",");
						for (String bookmarkedId : ar) {
							if (bookmarkedId
									.equalsIgnoreCase(speakerId)) {
								txt_addtomyinterest
										.setText(getResources()
												.getString(
														R.string.sessioninfo_icon_removefrommyinterest_title));
								iv_icon_addtomyinterest
										.setImageResource(R.drawable.remove_from_my_interest);
								break;
							}
						}
					}
				}

			}

			// The Flurry event name combines the event name with speakerId and is logged even when
			// no speaker was found.
			FlurryAgent
					.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
							+ ":Speaker : "
							+ speakerId + " Screen");
		} catch (SQLException e1) {
		} finally {

			if (databaseHandler != null) {
				databaseHandler.close();
			}
		}
		// Rows are built after the database is closed; sessionlist still holds the initial empty
		// list if the read failed before assigning it.
		sessionlistview.removeAllViews();

		if (sessionlist != null && sessionlist.size() > 0) {

			speaker_session_container.setVisibility(View.VISIBLE);
			sort();
			for (Session session : sessionlist) {
				LayoutInflater li = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View convertView = li.inflate(R.layout.row_session, null);
				TextView sessionTopicName = (TextView) convertView
						.findViewById(R.id.tv_sessiontopic_name);
				TextView sessionDatetime = (TextView) convertView
						.findViewById(R.id.tv_sessiondate);
				sessionTopicName.setText(session.title);
				// A non-empty start time adds the formatted time after the formatted date;
				// otherwise only the date is shown.
				if (session.startTime != null && session.startTime != ""
						&& session.startTime.length() > 0) {
					sessionDatetime.setText(util.displayDate(session.startDate)
							+ " " + util.displayTime(session.startTime));
				} else {
					sessionDatetime.setText(util.displayDate(session.startDate));
				}
				convertView.setTag(session);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Session rows open SessionInfo_Fragment with SESSIONID and COMINGFROM set
						// to "SpeakerDetail". Tablets use startTabletDetailsFragment, and phones
						// use startFragment from this fragment.
						Session sessionObj = (Session) convertView.getTag();
						SessionInfo_Fragment sessionInfo_Fragment = new SessionInfo_Fragment();
						Bundle bndl = new Bundle();
						bndl.putString("SESSIONID", sessionObj.instanceId);
						bndl.putString("COMINGFROM", "SpeakerDetail");
						sessionInfo_Fragment.setArguments(bndl);
						if (util.isTablet) {
							util.startTabletDetailsFragment(
									(MainHome_Activity) getActivity(),
									sessionInfo_Fragment,
									"SessionInfo_Fragment", true, true);
						} else {
							util.startFragment(SpeakerDetail_Fragment.this,
									sessionInfo_Fragment,
									"SessionInfo_Fragment");
						}
					}
				});
				sessionlistview.addView(convertView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_icon_facebook:
			String facebookurl;

			facebookurl = speaker.facebook.trim();
			if (!UtilClass.isNullOrBlank(facebookurl)
					&& (facebookurl.startsWith("http://") || facebookurl
							.startsWith("https://"))) {

				if (UtilClass.isNetworkAvailable(getActivity())) {
					Bundle bndfacebook = new Bundle();
					bndfacebook.putString("URL", facebookurl);
					bndfacebook.putString("txt_title", "Facebook");
					((MainHome_Activity) getActivity()).util.startFragment(
							this, new WebFragment(),
							"AttendeDetail_Fragment", bndfacebook);
				} else {
					Toast.makeText(getActivity(), R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), R.string.invalid_url,
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.iv_icon_twitter:
			String twitterurl;

			twitterurl = speaker.twitter.trim();
			if (!UtilClass.isNullOrBlank(twitterurl)
					&& (twitterurl.startsWith("http://") || twitterurl
							.startsWith("https://"))) {
				if (UtilClass.isNetworkAvailable(getActivity())) {
					Bundle bnd = new Bundle();
					bnd.putString("URL", twitterurl);
					bnd.putString("txt_title", "Twitter");
					((MainHome_Activity) getActivity()).util.startFragment(
							this, new WebFragment(),
							"AttendeDetail_Fragment", bnd);
				} else {
					Toast.makeText(getActivity(), R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), R.string.invalid_url,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_icon_linkedin:
			String linkedinurl;

			linkedinurl = speaker.linkedIn.trim();
			if (!UtilClass.isNullOrBlank(linkedinurl)
					&& (linkedinurl.startsWith("http://") || linkedinurl
							.startsWith("https://"))) {
				if (UtilClass.isNetworkAvailable(getActivity())) {
					Bundle bndlinkedin = new Bundle();
					bndlinkedin.putString("URL", linkedinurl);
					bndlinkedin.putString("txt_title", "LinkedIn");
					((MainHome_Activity) getActivity()).util.startFragment(
							this,
							new WebFragment(),
							"AttendeDetail_Fragment", bndlinkedin);
				} else {
					Toast.makeText(getActivity(), R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), R.string.invalid_url,
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Speaker bookmark toggle, online only; with util.user null nothing changes. The local
		// table and both icons flip before the server replies. The server result then only logs
		// analytics on status 1, deletes the local row again on status 2, and shows the message on
		// 0 or below, leaving the local flip in place.
		case R.id.iv_bkmrk:
			if (UtilClass.isNetworkAvailable(getActivity())) {
				String accessToken = null;
				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID
								.trim().length() > 0) {
					accessToken = ((MainHome_Activity) getActivity()).pref
							.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
									.name());
				}
				if (util.user == null) {
					break;
				}
				// An existing row means this tap removes the bookmark. deleteBookmark takes the
				// user before the instance id, while insertBookmark takes the instance id before
				// the user.
				if (databaseHandler.getBookmarkByEntityIDInstanceID(
						util.currentevents.eventID,
						"3",
						util.user.userID, speaker.instanceId)) {
					databaseHandler.deleteBookmark(
							util.currentevents.eventID,
							"3",
							util.user.userID, speaker.instanceId);
					iv_bookmark.setImageResource(R.drawable.bookmark);
					iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
					iv_bkmrk.setColorFilter(R.color.bkmrk_dselect);
					iv_bkmrk.startAnimation(animZoomout);
					getActivity().getResources().getString(
							R.string.bookmark_message_removed);
				} else {
					databaseHandler.insertBookmark(
							util.currentevents.eventID,
							"3",
							speaker.instanceId, util.user.userID);
					iv_bookmark.setImageResource(R.drawable.bookmark_active);
					iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
					iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					iv_bkmrk.startAnimation(animZoomout);
					getActivity()
							.getResources()
							.getString(R.string.bookmark_message_added);
				}

				// Task arguments are the event id, user id, speaker instanceId and "3", matching
				// the local rows touched above.
				new BookmarkNew_Task(getActivity(), accessToken,
						new CompleteTask() {

							@Override
							public void completeTask(Object obj) {
								if (isAdded()) {
									if (obj instanceof ParseBookmarkNew) {
										ParseBookmarkNew parser = (ParseBookmarkNew) obj;
										if (!UtilClass
												.isNullOrBlank(parser.statusCode)) {
											int status = Integer
													.parseInt(parser.statusCode);

											if (status > 0) {
												try {
													databaseHandler.open();
													if (status == 1) {
														MyApplication
																.setGATracking(
																		getActivity(),
																		"Speaker",
																		speaker.speakerName,
																		"Bookmark a Speaker",
																		null);
													} else if (status == 2) {
														MyApplication
																.setGATracking(
																		getActivity(),
																		"Speaker",
																		speaker.speakerName,
																		"Removed Bookmark a Speaker",
																		null);
														databaseHandler
																.deleteBookmark(
																		util.currentevents.eventID,
																		"3",
																		util.user.userID,
																		speaker.instanceId);

													}

												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													if (databaseHandler != null) {
														databaseHandler.close();
													}
												}
											} else {
												if (parser.message != null
														&& parser.message
																.trim().length() > 0) {
													Toast.makeText(
															getActivity(),
															parser.message,
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										} else {
											if (parser.message != null
													&& parser.message.trim()
															.length() > 0) {
												Toast.makeText(getActivity(),
														parser.message,
														Toast.LENGTH_SHORT)
														.show();
											}
										}

									}
								}
							}

						})
						.execute(new String[] { util.currentevents.eventID,
								util.user.userID, speaker.instanceId,
								"3" });
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}

			break;

		// The home button in the shared header calls the activity's toggle.
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		// A photo tap opens ForumImageFragment with the speaker name and an image path: the one
		// from getfullImagePath when it is non-blank, otherwise the raw URL. Nothing opens when
		// the speaker has no image.
		case R.id.iv_speakerimage:
			Bundle args = new Bundle();
			String fullimagePath = ((MainHome_Activity) getActivity()).util
					.getfullImagePath(speaker.speakerImage);
			
			if (!UtilClass.isNullOrBlank(fullimagePath)) {
				args.putString("IMAGEPATH", fullimagePath);
			}else{
				args.putString("IMAGEPATH", speaker.speakerImage);
			}
			args.putString("SPEAKERNAME", speaker.speakerName);
			if (!UtilClass.isNullOrBlank(speaker.speakerImage)) {
				ForumImageFragment mforumImageFragment = new ForumImageFragment();
				mforumImageFragment.setArguments(args);
				((MainHome_Activity) getActivity()).util
						.startFragment(this, mforumImageFragment, "mforumImageFragment",
								true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the event's branding. The top-bar colour goes on both the fragment's and the
	 * activity's include_header, the header-bar colour on the section titles, and the font colour
	 * on the name, separator and action captions.
	 */
	@Override
	public void branding(View view) {

		RelativeLayout include_header = (RelativeLayout) view
				.findViewById(R.id.include_header);
		include_header
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		// The same id is looked up again on the activity, so the shared header gets the same
		// colour as the fragment's own header.
		include_header = (RelativeLayout) getActivity().findViewById(
				R.id.include_header);
		include_header
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		tv_speaker_name.setTextColor(util.currentevents.Branding.getFont());

		((TextView) view.findViewById(R.id.tv_description_title))
				.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		((TextView) view.findViewById(R.id.session_list_view_title))
				.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		((TextView) view.findViewById(R.id.resources_list_view_title))
				.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		view.findViewById(R.id.view_spk_info_sep).setBackgroundColor(
				util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.txt_addtomyinterest))
				.setTextColor(util.currentevents.Branding.getFont());

		((TextView) view
				.findViewById(R.id.sessioninfo_icon_addtocalander_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.sessioninfo_icon_poll_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		tv_speaker_social_title.setBackgroundColor(util.currentevents.Branding
				.getHeaderBar());

	}

	/**
	 * The reflection targets the field declared on the support Fragment class itself, so it
	 * applies to this subclass. A missing or inaccessible field is rethrown as a RuntimeException
	 * out of onDetach.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// reset the support library's private child fragment manager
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
