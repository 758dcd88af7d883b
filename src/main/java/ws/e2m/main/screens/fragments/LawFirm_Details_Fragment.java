/*
 * Shows the details of one law firm, looked up by the "LAWFIRMID" argument, and lets the user
 * bookmark it, open its website and open its resource categories. onCreateView binds the
 * fragment's own views and several views owned by the host activity, applies branding, then calls
 * initdb, which loads the firm, the lookup lists and the bookmark state before initialize fills
 * the views. initialize ends by calling createResourceList, which builds one clickable row per
 * resource category that has files for this firm. Bookmark taps run a background task whose result
 * updates the local bookmark table and the shared header icon.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LawFirm;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Details screen of a law firm.
 */
public class LawFirm_Details_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand {
	private MainHome_Activity activity;
	private DataBaseHandler dbHandler;

	private LinearLayout ll_lawfirm_website_container,
			ll_lawfirm_state_container, ll_lawfirm_practicearea_container,
			ll_lawfirm_resources_container, ll_lawfirm_resource_list_view;

	private RelativeLayout rl_lawfirm_details;
	private TextView tv_lawfirm_title, tv_lawfirm_website_title,
			tv_lawfirm_website, tv_lawfirm_state_title, tv_lawfirm_state,
			tv_lawfirm_practicearea_title, tv_lawfirm_practicearea,
			tv_lawfirm_resources_list_view_title;

	/**
	 * Firm loaded in initdb; when it is null, initialize leaves every view unfilled, and the click
	 * and bookmark paths that read its fields must not run.
	 */
	private LawFirm mLawFirm;
	private String lawfirmId;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ProgressBar spinner;
	private ImageView iv_lawfirmimage, iv_bookmark, homebtn;
	private LinearLayout ll_right_btns_session;
	private TextView txt_topHeading;
	private ArrayList<ws.e2m.main.models.Resource> resourcelist = new ArrayList<ws.e2m.main.models.Resource>();
	/**
	 * Lookup lists filled by initdb before initialize runs; the getSelected helpers iterate them,
	 * so they must be assigned first.
	 */
	ArrayList<LayoutChild> lawfirmstateList;
	ArrayList<LayoutChild> lawfirmpracticeAreaList;
	String bookmarkStr = null;
	/**
	 * Holds the Resource of the row tapped most recently, read back from the row's tag.
	 */
	private ws.e2m.main.models.Resource dfMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty or failed image URIs show the blank drawable, results are cached in memory and on
		// disk, and images are decoded at RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The loader is a process-wide singleton, and init is called on it every time this
		// fragment is created.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.lawfirm_details_fragment_view,
				container, false);
		// The host is cast to MainHome_Activity, so this fragment only works inside that activity.
		this.activity = ((MainHome_Activity) getActivity());
		this.dbHandler = DataBaseHandler
				.getInstance(LawFirm_Details_Fragment.this.getActivity());

		rl_lawfirm_details = (RelativeLayout) view
				.findViewById(R.id.rl_lawfirm_details);
		// The activity applies its background to this fragment's root layout.
		activity.setBackground(rl_lawfirm_details);

		Bundle bundle = getArguments();
		// lawfirmId is set only when the argument exists and is non-empty; otherwise it stays null
		// and is passed as null to the database lookups.
		if (bundle != null) {
			if (bundle.containsKey("LAWFIRMID")) {
				if (bundle.getString("LAWFIRMID") != null
						&& bundle.getString("LAWFIRMID").length() > 0) {
					lawfirmId = bundle.getString("LAWFIRMID");
				}

			}
		}

		// The home button, header title, bookmark icon and right-button group belong to the
		// activity layout, not to this fragment's view, so they are shared with other screens.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		ll_right_btns_session = (LinearLayout) getActivity().findViewById(
				R.id.ll_right_btns_session);

		ll_right_btns_session.setVisibility(View.VISIBLE);
		iv_bookmark = (ImageView) getActivity().findViewById(
				R.id.iv_bookmark_btn);
		iv_bookmark.setImageResource(R.drawable.bookmark);

		iv_bookmark.setVisibility(View.VISIBLE);
		iv_bookmark.setOnClickListener(this);

		// initialize fragment
		this.iv_lawfirmimage = (ImageView) view
				.findViewById(R.id.iv_lawfirmimage);
		this.spinner = (ProgressBar) view.findViewById(R.id.loading);
		this.ll_lawfirm_website_container = (LinearLayout) view
				.findViewById(R.id.ll_lawfirm_website_container);
		this.ll_lawfirm_website_container.setOnClickListener(this);

		this.ll_lawfirm_state_container = (LinearLayout) view
				.findViewById(R.id.ll_lawfirm_state_container);
		this.ll_lawfirm_practicearea_container = (LinearLayout) view
				.findViewById(R.id.ll_lawfirm_practicearea_container);

		this.ll_lawfirm_resources_container = (LinearLayout) view
				.findViewById(R.id.LL_lawfirm_resources_container);
		this.ll_lawfirm_resource_list_view = (LinearLayout) view
				.findViewById(R.id.ll_lawfirm_resource_list_view);

		this.tv_lawfirm_title = (TextView) view
				.findViewById(R.id.tv_lawfirm_title);
		this.tv_lawfirm_website_title = (TextView) view
				.findViewById(R.id.tv_lawfirm_website_title);
		this.tv_lawfirm_website = (TextView) view
				.findViewById(R.id.tv_lawfirm_website);
		this.tv_lawfirm_state_title = (TextView) view
				.findViewById(R.id.tv_lawfirm_state_title);
		this.tv_lawfirm_state = (TextView) view
				.findViewById(R.id.tv_lawfirm_state);
		this.tv_lawfirm_practicearea_title = (TextView) view
				.findViewById(R.id.tv_lawfirm_practicearea_title);
		this.tv_lawfirm_practicearea = (TextView) view
				.findViewById(R.id.tv_lawfirm_practicearea);
		this.tv_lawfirm_resources_list_view_title = (TextView) view
				.findViewById(R.id.tv_lawfirm_resources_list_view_title);

		// branding must come after the title TextViews are bound, because it sets their text
		// color.
		branding(view);

		// initdb runs last because it writes to iv_bookmark and initialize fills every bound view.
		initdb();
		return view;
	}

	/**
	 * Initialize database to fetch data
	 */
	private void initdb() {
		// fETCHING Data from Database
		this.dbHandler.open();
		// The firm is read between open and close for the current event and lawfirmId.
		this.mLawFirm = dbHandler.getLawFirmInfo(
				activity.util.currentevents.eventID, lawfirmId);
		this.dbHandler.close();

		// Both lookup lists are fetched by event and a fixed layout key; the state list later
		// resolves the ids stored in mLawFirm.state, and the practice-area list resolves
		// mLawFirm.practiceArea.
		lawfirmstateList = dbHandler.getLayoutChild(
				activity.util.currentevents.eventID, "45", null, "");
		lawfirmpracticeAreaList = dbHandler.getLayoutChild(
				activity.util.currentevents.eventID, "44", null, "");
		bookmarkStr = dbHandler.getBookmarkByEntityID(
				activity.util.currentevents.eventID, "1025",
				activity.util.user.userID);
		// The icon shows the active drawable only when a bookmark row exists for this firm's
		// instanceId, the current user and the current event; a null firm falls to the plain icon.
		if (mLawFirm != null && dbHandler.getBookmarkByEntityIDInstanceID(
				activity.util.currentevents.eventID, "1025",
				activity.util.user.userID, mLawFirm.instanceId)) {
			iv_bookmark.setImageResource(R.drawable.bookmark_active);
		} else {
			iv_bookmark.setImageResource(R.drawable.bookmark);
		}

		initialize();
	}

	/**
	 * Returns the first non-null entry whose key equals value ignoring case, or null when none
	 * does; value is compared as given, without trimming.
	 */
	private LayoutChild getSelectedLawFirmStateById(String value) {
		LayoutChild lawfirmstates = null;
		for (LayoutChild lawfirmstate : lawfirmstateList) {
			if (lawfirmstate != null
					&& lawfirmstate.key.equalsIgnoreCase(value)) {
				lawfirmstates = lawfirmstate;
				break;
			}
		}

		return lawfirmstates;
	}

	/**
	 * Same search as the state helper, applied to the practice-area list.
	 */
	private LayoutChild getSelectedLawFirmPracById(String value) {
		LayoutChild lawfirmpracs = null;
		for (LayoutChild lawfirmprac : lawfirmpracticeAreaList) {
			if (lawfirmprac != null
					&& lawfirmprac.key.equalsIgnoreCase(value)) {
				lawfirmpracs = lawfirmprac;
				break;
			}
		}

		return lawfirmpracs;
	}

	/**
	 * Initialize all views with this method
	 */
	private void initialize() {

		if (mLawFirm != null) {
			// Header caption comes from the database for the current event; a null or blank result
			// falls back to "Details".
			String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler
					.getHeaderCaptionforDetails(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							String.valueOf(99));
			if (!UtilClass.isNullOrBlank(detailTitle)) {
				txt_topHeading.setText(detailTitle);
			} else {
				txt_topHeading.setText("Details");
			}
			MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
					"Law Firm");
			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
					+ ": Law Firm-" + mLawFirm.title);

			// set imaage to view
			if (!UtilClass.isNullOrBlank(mLawFirm.imageurl)) {
				// The image URL is formed by prefixing a fixed base address to the firm's relative
				// imageurl.
				String logo = "https://cms.example/" + mLawFirm.imageurl;
				// The listeners swap the spinner and the image: loading start shows the spinner
				// and hides the image, while either completion or failure hides the spinner and
				// shows the image.
				imageLoader.displayImage(logo, iv_lawfirmimage, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								spinner.setVisibility(View.VISIBLE);
								iv_lawfirmimage.setVisibility(View.GONE);

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								iv_lawfirmimage.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								iv_lawfirmimage.setVisibility(View.VISIBLE);

							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								// Progress is scaled to a percentage; for example 512 of 2048
								// bytes gives round(25.0) = 25.
								spinner.setProgress(Math
										.round(100.0f * current / total));
							}
						});
			}

			else {
				iv_lawfirmimage.setVisibility(View.VISIBLE);
				iv_lawfirmimage.setImageResource(R.drawable.blank);
			}

			// set name
			if (!UtilClass.isNullOrBlank(mLawFirm.title)) {
				tv_lawfirm_title.setText(mLawFirm.title);
			}

			// set website if any
			ll_lawfirm_website_container.setVisibility(View.GONE);
			if (!UtilClass.isNullOrBlank(mLawFirm.website)) {
				ll_lawfirm_website_container.setVisibility(View.VISIBLE);
				tv_lawfirm_website.setText(mLawFirm.website);
			}

			ll_lawfirm_state_container.setVisibility(View.GONE);
			if (!UtilClass.isNullOrBlank(mLawFirm.state)) {
				ll_lawfirm_state_container.setVisibility(View.VISIBLE);
				String state = mLawFirm.state;
				// Ids are split on commas and each is resolved to its display value; ids with no
				// match are dropped. Example: "3,7" where only key 3 maps to "Ohio" yields "Ohio",
				// and both matching gives "Ohio,Texas".
				String[] stateids = state.split(",");
				String states = null;

				for (String value : stateids) {
					LayoutChild lawfirmstatechild = getSelectedLawFirmStateById(value);
					if (lawfirmstatechild != null) {
						String lawfirmstate = lawfirmstatechild.value;
						if (states != null) {
							states = states + ("," + lawfirmstate);
						} else {
							states = lawfirmstate;
						}
					}
				}

				// Set State

				tv_lawfirm_state.setVisibility(View.GONE);
				// The state text stays hidden when no id resolved, even though its container is
				// visible.
				if (!UtilClass.isNullOrBlank(states)) {
					tv_lawfirm_state.setVisibility(View.VISIBLE);
					tv_lawfirm_state.setText(states);
				}
			}

			ll_lawfirm_practicearea_container.setVisibility(View.GONE);
			if (!UtilClass.isNullOrBlank(mLawFirm.practiceArea)) {
				ll_lawfirm_practicearea_container.setVisibility(View.VISIBLE);
				String pracid = mLawFirm.practiceArea;
				// Practice areas are resolved and joined the same way as states.
				String[] pracids = pracid.split(",");
				String practices = null;

				for (String value : pracids) {
					LayoutChild lawfirmpracchild = getSelectedLawFirmPracById(value);
					if (lawfirmpracchild != null) {
						String lawfirmprac = lawfirmpracchild.value;
						if (practices != null) {
							practices = practices + ("," + lawfirmprac);
						} else {
							practices = lawfirmprac;
						}
					}
				}

				// Set PracticeAreas

				tv_lawfirm_practicearea.setVisibility(View.GONE);
				if (!UtilClass.isNullOrBlank(practices)) {
					tv_lawfirm_practicearea.setVisibility(View.VISIBLE);
					tv_lawfirm_practicearea.setText(practices);
				}
			}

			createResourceList();

		}
	}

	/**
	 * Rebuilds resourcelist from scratch, then replaces all rows in the resource list view; the
	 * whole section is hidden when no category has files for this firm.
	 */
	private void createResourceList() {

		int count = 0;
		resourcelist = new ArrayList<ws.e2m.main.models.Resource>();
		try {
			// open database, create category combo
			dbHandler.open();
			// The categories come from a layout lookup with a fixed key for the current event;
			// each category key selects the resources filtered by lawfirmId.
			ArrayList<LayoutChild> multipleLayoutChild = dbHandler
					.getMultipleLayoutChild(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							"12", "");
			if (multipleLayoutChild != null && multipleLayoutChild.size() > 0) {
				for (int index = 0; index < multipleLayoutChild.size(); index++) {
					LayoutChild laychd = multipleLayoutChild.get(index);

					if (laychd != null) {
						String catId = laychd.key;
						String catName = laychd.value;
						String catval = laychd.value;
						if (catId != null) {
							ArrayList<Resource> resCat = new ArrayList<Resource>();
							resCat = dbHandler
									.getResourcesByCategory(
											((MainHome_Activity) getActivity()).util.currentevents.eventID,
											"", catId, false, lawfirmId);
							if (resCat != null) {
								count = resCat.size();
								// The caption gets the count appended, e.g. "Forms" with 3
								// resources becomes "Forms (3)", while categoryName keeps the bare
								// name used for sorting and display.
								catName = catName + " (" + count + ")";
								if (count > 0) {
									String fileCount;
									// Singular only for exactly one: 1 gives "1 File", 3 gives "3
									// Files".
									if (count == 1)
										fileCount = count + " File";
									else
										fileCount = count + " Files";

									// The unread count is returned as a string and shown in the
									// row badge.
									String unreadCount = dbHandler
											.getUnReadResourceCount(resCat);

									Resource res = new Resource();
									res.resourceName = fileCount;
									res.categoryId = catId;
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
			// The database is closed in finally, so it closes whether the loop finishes or a
			// SQLException ends it early.
			if (dbHandler != null) {
				dbHandler.close();
			}
		}

		ll_lawfirm_resource_list_view.removeAllViews();
		this.ll_lawfirm_resources_container.setVisibility(View.GONE);
		if (resourcelist != null && resourcelist.size() > 0) {

			// Rows are ordered by category name without regard to case, so "forms" and "Forms"
			// compare equal and "Agenda" sorts before "forms".
			Collections.sort(resourcelist, new Comparator<Resource>() {
				@Override
				public int compare(Resource lhs, Resource rhs) {
					return lhs.categoryName.toUpperCase().compareToIgnoreCase(
							rhs.categoryName.toUpperCase());
				}
			});

			this.ll_lawfirm_resources_container.setVisibility(View.VISIBLE);
			this.ll_lawfirm_resource_list_view.setVisibility(View.VISIBLE);

			for (ws.e2m.main.models.Resource resource : resourcelist) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Each row is inflated without a parent and added to the list view at the end of
				// the iteration.
				final View convertView = inflater.inflate(
						R.layout.row_res_cat_list, null);

				((TextView) convertView.findViewById(R.id.tv_caption))
						.setText(resource.categoryName);
				((TextView) convertView.findViewById(R.id.tv_updatedate))
						.setText(resource.resourceName);
				((TextView) convertView.findViewById(R.id.tv_badge1))
						.setText(resource.resdownloadCount);

				((TextView) convertView.findViewById(R.id.tv_updatedate))
						.setTextColor(activity.util.currentevents.Branding
								.getFont());
				((ImageView) convertView.findViewById(R.id.id_image1))
						.setColorFilter(activity.util.currentevents.Branding
								.getHeaderBar());
				// The badge background is a rounded shape filled with the event's top-bar color; a
				// 270 radius rounds a small badge into a pill or circle.
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(activity.util.currentevents.Branding.getTopBar());
				((TextView) convertView.findViewById(R.id.tv_badge1))
						.setBackground(shape);

				// The badge is hidden only when the unread count string equals "0"; any other
				// value, including an empty one, keeps it shown.
				if (resource.resdownloadCount.equalsIgnoreCase("0")) {
					((TextView) convertView.findViewById(R.id.tv_badge1))
							.setVisibility(View.GONE);
				}

				// The Resource is stored as the row's tag so the click handler reads the row's own
				// category rather than a loop variable.
				convertView.setTag(resource);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The tapped category is passed to ResourceList_Fragment with this firm's
						// id as the instance, so the list there is limited to this firm.
						dfMap = (ws.e2m.main.models.Resource) convertView
								.getTag();
						System.out.println("resource id: " + dfMap.toString());
						final Bundle bndl = new Bundle();

						String categoryName = dfMap.categoryName;
						String categoryId = dfMap.categoryId;
						String categoryTitlecaption = dfMap.categoryTitlecaption;

						bndl.putString("categoryName", categoryName);
						bndl.putString("categoryId", categoryId);
						bndl.putString("instanceID", lawfirmId);
						bndl.putString("instanceName", "Lawfirm");
						bndl.putString("categoryTitlecaption",
								categoryTitlecaption);

						final ResourceList_Fragment mResourceList_Fragment = new ResourceList_Fragment();
						mResourceList_Fragment.setArguments(bndl);

						((MainHome_Activity) getActivity()).util
								.startFragment(
										LawFirm_Details_Fragment.this,
										mResourceList_Fragment,
										"mResourceList_Fragment");
					}
				});

				ll_lawfirm_resource_list_view.addView(convertView);

			}

		}
	}

	@Override
	public void onResume() {
		// The shared header controls are shown again on every resume because onStop hides them.
		super.onResume();
		this.iv_bookmark.setVisibility(View.VISIBLE);
		this.ll_right_btns_session.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop() {
		// Hiding the shared controls on stop keeps the bookmark icon from showing on screens that
		// replace this one.
		super.onStop();
		this.iv_bookmark.setVisibility(View.GONE);
		this.ll_right_btns_session.setVisibility(View.GONE);
	}

	/**
	 * Colors the activity header with the event's top-bar color and the fragment's section titles
	 * and firm title with its font color.
	 */
	@Override
	public void branding(View view) {

		/***********  Applying Branding  Cuurent Events ************/
		
	    RelativeLayout header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
	    header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
	    this.tv_lawfirm_website_title.setTextColor(activity.util.currentevents.Branding.getFont());
	    this.tv_lawfirm_state_title.setTextColor(activity.util.currentevents.Branding.getFont());
	    this.tv_lawfirm_practicearea_title.setTextColor(activity.util.currentevents.Branding.getFont());
	    this.tv_lawfirm_resources_list_view_title.setTextColor(activity.util.currentevents.Branding.getFont());
	    this.tv_lawfirm_title.setTextColor(activity.util.currentevents.Branding.getFont());
	 
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		

		

		case R.id.btn_home:
			activity.toggle();
			break;

		case R.id.iv_bookmark_btn:
			addToBookMark();
			break;
			
		// The website row is clickable only while visible, which initialize allows only for a
		// non-blank website.
		case R.id.ll_lawfirm_website_container:
			// open link
			String url = mLawFirm.website.trim();
			if (!url.toUpperCase().startsWith("HTTP://")
					&& !url.toUpperCase().startsWith("HTTPS://")) {
				url = "http://" + url;
			}
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * Sends event id, user id, the firm's instanceId and the fixed entity key to the bookmark
	 * task; the callback reads the parsed status to decide the local change.
	 */
	private void addToBookMark() {
		BookmarkNew_Task task = new BookmarkNew_Task(getActivity(), "",
				new CompleteTask() {
					@Override
					public void completeTask(Object obj) {
						if (obj instanceof ParseBookmarkNew) {
							String msg = "";
							ParseBookmarkNew parser = (ParseBookmarkNew) obj;
							if (!UtilClass.isNullOrBlank(parser.statusCode)) {
								// Status 1 inserts a local bookmark row and status 2 deletes it;
								// any other positive status changes nothing locally and shows an
								// empty message.
								int status = Integer
										.parseInt(parser.statusCode);
								if (status > 0) {
									try {
										dbHandler.open();
										if (status == 1) {
											dbHandler
													.insertBookmark(
															activity.util.currentevents.eventID,
															"1025",
															mLawFirm.instanceId,
															activity.util.user.userID);
											msg = getActivity()
													.getResources()
													.getString(
															R.string.bookmark_message_added);
										} else if (status == 2) {
											dbHandler
													.deleteBookmark(
															activity.util.currentevents.eventID,
															"1025",
															mLawFirm.instanceId,
															activity.util.user.userID);
											msg = getActivity()
													.getResources()
													.getString(
															R.string.bookmark_message_removed);
										}
										// The icon is set from a fresh query after the insert or
										// delete, so it reflects the table's state rather than the
										// status code alone.
										if (dbHandler
												.getBookmarkByEntityIDInstanceID(
														activity.util.currentevents.eventID,
														"1025",
														activity.util.user.userID,
														mLawFirm.instanceId)) {
											iv_bookmark
													.setImageResource(R.drawable.bookmark_active);
										} else {
											iv_bookmark
													.setImageResource(R.drawable.bookmark);
										}
									} catch (SQLException e) {
										e.printStackTrace();
									} finally {
										if (dbHandler != null) {
											dbHandler.close();
										}
										// The toast is shown from finally, so it appears even when
										// the database step throws.
										Toast.makeText(getActivity(), msg,
												Toast.LENGTH_SHORT).show();
									}
								} else if (parser.message != null
										&& parser.message.trim().length() > 0) {
									Toast.makeText(getActivity(),
											parser.message, Toast.LENGTH_SHORT)
											.show();
								}
							} else if (parser.message != null
									&& parser.message.trim().length() > 0) {
								Toast.makeText(getActivity(), parser.message,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		// execute runs the request asynchronously; the callback above runs when the task
		// completes.
		task.execute(activity.util.currentevents.eventID,
				activity.util.user.userID, mLawFirm.instanceId, "1025");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// After detaching, the private mChildFragmentManager field of the support Fragment is
			// cleared through reflection; if the field is missing or not writable, the exception
			// is rethrown as a RuntimeException.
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
