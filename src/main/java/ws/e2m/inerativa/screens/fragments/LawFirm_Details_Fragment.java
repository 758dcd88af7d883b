/*
 * Shows one law firm's details, chosen by the "LAWFIRMID" argument, using data read through
 * DataBaseHandler. onCreate prepares image options and the shared ImageLoader. onCreateView binds
 * views, some of which live in the activity's header, then runs branding and initdb. initdb loads
 * the firm, lookup lists and bookmark state, then calls initialize, which fills the logo, website,
 * states and practice areas and ends with createResourceList. Taps on the bookmark, website and
 * resource rows go to the server bookmark task, the browser and ResourceList_Fragment. onResume
 * and onStop show and hide the header bookmark controls that other screens share.
 */
package ws.e2m.inerativa.screens.fragments;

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
import android.view.View.OnClickListener;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class LawFirm_Details_Fragment extends Fragment implements OnClickListener, ChangeBrand
{
	/**
	 * Single shared helper from DataBaseHandler.getInstance; each method here opens it before
	 * querying and closes it afterwards.
	 */
	private DataBaseHandler dbHandler;
	
	
	/**
	 * The right-side button group, home button, bookmark icon and top heading are found through
	 * getActivity(), not in this fragment's layout, so other screens share them; that is why
	 * onStop hides them again.
	 */
	private LinearLayout ll_right_btns_session;
	private ImageView homebtn,iv_bookmark,iv_lawfirmimage;
	private TextView txt_topHeading,tv_lawfirm_state_title,tv_lawfirm_website_title,tv_lawfirm_title,tv_lawfirm_resources_list_view_title,tv_lawfirm_website
								,tv_lawfirm_state,tv_lawfirm_practicearea,tv_lawfirm_practicearea_title;

	private LinearLayout ll_lawfirm_website_container,ll_lawfirm_state_container,ll_lawfirm_practicearea_container,ll_lawfirm_resources_container,ll_lawfirm_resource_list_view;
	private RelativeLayout rl_lawfirm_details;
	private MainHome_Activity activity;
	/**
	 * Loaded in initdb; stays null when no row matches the event and firm id, and then initialize
	 * does nothing.
	 */
	private LawFirm mLawFirm;
	
    /**
     * Rebuilt on each createResourceList call, holding one summary Resource per category that has
     * at least one file for this firm.
     */
    private ArrayList<Resource> resourcelist = new ArrayList<Resource>();
    /**
     * Holds the Resource of the resource row tapped last.
     */
    private Resource dfMap;
    /**
     * Set only when the argument is present and non-empty; otherwise it stays null and is passed
     * to the queries as null.
     */
    private String lawfirmId;
    
    /**
     * Lookup lists whose keys are the ids stored comma-separated in the firm's state and
     * practiceArea fields, and whose values are the names to display.
     */
    ArrayList<LayoutChild> lawfirmstateList,lawfirmpracticeAreaList;
    
	private ProgressBar spinner;
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	String bookmarkStr =null;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Uses the blank drawable for empty or failed URIs, caches on disk and in memory,
		// downsamples by powers of two, decodes as RGB_565 to halve memory per pixel, honours EXIF
		// orientation and fades in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank).showImageOnFail(R.drawable.blank)
		.cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();	
		// Configures the process-wide ImageLoader singleton with default settings, using the host
		// activity as the context.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)getActivity()));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view=inflater.inflate(R.layout.lawfirm_details_fragment_view, container, false);
		activity = (MainHome_Activity) getActivity();
		dbHandler = DataBaseHandler.getInstance(getActivity());
		rl_lawfirm_details = (RelativeLayout) view.findViewById(R.id.rl_lawfirm_details);
		activity.setBackground(rl_lawfirm_details);
		Bundle bundle = getArguments();
		// A missing key, a null value and an empty string all leave lawfirmId unset.
		if (bundle != null && bundle.containsKey("LAWFIRMID") && bundle.getString("LAWFIRMID") != null && 
				bundle.getString("LAWFIRMID").length() >0) {
			lawfirmId = bundle.getString("LAWFIRMID");
		}
	    homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		ll_right_btns_session=(LinearLayout)getActivity().findViewById(R.id.ll_right_btns_session);
		ll_right_btns_session.setVisibility(View.VISIBLE);
	    iv_bookmark = (ImageView) getActivity().findViewById(R.id.iv_bookmark_btn);
	    // Starts with the inactive icon; initdb switches it to the active one when a local
	    // bookmark exists.
	    iv_bookmark.setImageResource(R.drawable.bookmark);
	    iv_bookmark.setVisibility(View.VISIBLE);
	    iv_bookmark.setOnClickListener(this);
		
		iv_lawfirmimage=(ImageView)view.findViewById(R.id.iv_lawfirmimage);
		spinner=(ProgressBar)view.findViewById(R.id.loading);
		
		ll_lawfirm_website_container=(LinearLayout)view.findViewById(R.id.ll_lawfirm_website_container);ll_lawfirm_website_container.setOnClickListener(this);
		ll_lawfirm_state_container=(LinearLayout)view.findViewById(R.id.ll_lawfirm_state_container);
		ll_lawfirm_practicearea_container=(LinearLayout)view.findViewById(R.id.ll_lawfirm_practicearea_container);
		ll_lawfirm_resources_container=(LinearLayout)view.findViewById(R.id.LL_lawfirm_resources_container);
		ll_lawfirm_resource_list_view=(LinearLayout)view.findViewById(R.id.ll_lawfirm_resource_list_view);
		
		tv_lawfirm_title=(TextView)view.findViewById(R.id.tv_lawfirm_title);
		tv_lawfirm_website_title=(TextView)view.findViewById(R.id.tv_lawfirm_website_title);tv_lawfirm_website=(TextView)view.findViewById(R.id.tv_lawfirm_website);
		tv_lawfirm_state_title=(TextView)view.findViewById(R.id.tv_lawfirm_state_title);tv_lawfirm_state=(TextView)view.findViewById(R.id.tv_lawfirm_state);
		tv_lawfirm_practicearea_title=(TextView)view.findViewById(R.id.tv_lawfirm_practicearea_title);tv_lawfirm_practicearea=(TextView)view.findViewById(R.id.tv_lawfirm_practicearea);
		tv_lawfirm_resources_list_view_title=(TextView)view.findViewById(R.id.tv_lawfirm_resources_list_view_title);
		
		
		// branding must come after the title views are bound, because it colours them, and initdb
		// comes last because it fills them.
		branding(view);
		initdb();
		return view;
	}
	private void initdb() 
	{
		dbHandler.open();
		// Looks up the firm by current event id and the id from the arguments.
		mLawFirm = dbHandler.getLawFirmInfo(activity.util.currentevents.eventID, lawfirmId);
		dbHandler.close();
		// The state and practice-area lookup lists are fetched by the layout codes "45" and "44"
		// and are later searched by key in the two helpers below.
		lawfirmstateList=dbHandler.getLayoutChild(activity.util.currentevents.eventID, "45", null, "");
		lawfirmpracticeAreaList=dbHandler.getLayoutChild(activity.util.currentevents.eventID, "44", null, "");
		bookmarkStr = dbHandler.getBookmarkByEntityID(activity.util.currentevents.eventID, "1025", activity.util.user.userID);
		// The icon reflects whether a local bookmark row exists for this event, entity code
		// "1025", user and firm instance.
		if(mLawFirm!=null && dbHandler.getBookmarkByEntityIDInstanceID(activity.util.currentevents.eventID,
				"1025", activity.util.user.userID, mLawFirm.instanceId)){
			 iv_bookmark.setImageResource(R.drawable.bookmark_active);
		}else{
		 iv_bookmark.setImageResource(R.drawable.bookmark);
		}
		if(mLawFirm!=null)
		{
			initialize();
		}

	}
	/**
	 * Linear, case-insensitive search of the state list by key; null entries are skipped and the
	 * first match wins, so "ab" matches a key "AB"; returns null when nothing matches.
	 */
	private LayoutChild getSelectedLawFirmStateById(String stateId) {
		for (LayoutChild f : lawfirmstateList) {
			if (f != null && f.key.equalsIgnoreCase(stateId)) {
				return f;
			}
		}
		return null;
	}
	/**
	 * Same search as the state lookup, but over the practice-area list.
	 */
	private LayoutChild getSelectedLawFirmPracById(String pracId) {
		for (LayoutChild f : lawfirmpracticeAreaList) {
			if (f != null && f.key.equalsIgnoreCase(pracId)) {
				return f;
			}
		}
		return null;
	}
	private void initialize()
	{
		if(mLawFirm!=null)
		{
			// The header caption comes from the database for code 99, and the text falls back to
			// "Details" when it is null or blank.
			String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID,String.valueOf(99));
			if(!UtilClass.isNullOrBlank(detailTitle))
				txt_topHeading.setText(detailTitle);
			else
				txt_topHeading.setText("Details");
			
			// Records the screen for analytics and logs a Flurry event named "<event name>: Law
			// Firm-<firm title>".
			MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Law Firm");
			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+": Law Firm-"+mLawFirm.title);
			if(!UtilClass.isNullOrBlank(mLawFirm.imageurl)){
		    	// The stored image path is relative, so it is appended to the fixed base URL.
		    	String logo = "https://cms.example/"+ mLawFirm.imageurl;
		    	// While loading, the spinner replaces the image; on failure or completion the
		    	// image returns, and on failure it shows the blank drawable set in options.
		    	imageLoader.displayImage(logo, iv_lawfirmimage, options, new SimpleImageLoadingListener() {
		    		@Override
		    		public void onLoadingStarted(String imageUri, View view) {
		    			spinner.setVisibility(View.VISIBLE);
		    			iv_lawfirmimage.setVisibility(View.GONE);
		    		}
		    		@Override
		    		public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
		    			spinner.setVisibility(View.GONE);
		    			iv_lawfirmimage.setVisibility(View.VISIBLE);
		    		}
		    		@Override
		    		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		    			spinner.setVisibility(View.GONE);
		    			iv_lawfirmimage.setVisibility(View.VISIBLE);
		    		}
		    	}, new ImageLoadingProgressListener() {
		    		@Override
		    		public void onProgressUpdate(String imageUri, View view, int current,int total) {
		    			// Converts bytes to a percentage, e.g. current 512 of total 2048 gives
		    			// round(100 * 512 / 2048) = 25.
		    			spinner.setProgress(Math.round(100.0f * current / total));
		    		}
		    	});
			}
			else
			{
				// Without an image path the blank drawable is set directly and the spinner is
				// never shown.
				iv_lawfirmimage.setVisibility(View.VISIBLE);
				iv_lawfirmimage.setImageResource(R.drawable.blank);
			}
			
			if(!UtilClass.isNullOrBlank(mLawFirm.title)){
				tv_lawfirm_title.setText(mLawFirm.title);
			}
			
			// Each section is hidden first and shown only when its field has text, so empty fields
			// collapse whatever the layout default is.
			ll_lawfirm_website_container.setVisibility(View.GONE);
			if(!UtilClass.isNullOrBlank(mLawFirm.website)){
				ll_lawfirm_website_container.setVisibility(View.VISIBLE);
				tv_lawfirm_website.setText(mLawFirm.website);
			}
			
			ll_lawfirm_state_container.setVisibility(View.GONE);
			if(!UtilClass.isNullOrBlank(mLawFirm.state)){
				ll_lawfirm_state_container.setVisibility(View.VISIBLE);
				String state=mLawFirm.state;
				// Each comma-separated id is looked up and unmatched ids are dropped; e.g.
				// "3,9,12" where only 3 and 12 are known gives "name3,name12". Pieces are not
				// trimmed, so " 9" would not match the key "9".
				String stateids[]=state.split(",");
				String states=null;
				if (stateids != null && stateids.length > 0) {
					for (String s : stateids) {
						LayoutChild lawfirmstatechild=getSelectedLawFirmStateById(s);
						if(lawfirmstatechild!=null){
							String lawfirmstate=lawfirmstatechild.value;
							if(states!=null){
								states=states+","+lawfirmstate;
							}
							else{
								states=lawfirmstate;
							}
						}
					}
				}
				// If no id resolves, the container and its title stay visible but the value text
				// is hidden.
				tv_lawfirm_state.setVisibility(View.GONE);
				if(!UtilClass.isNullOrBlank(states))
				{
					tv_lawfirm_state.setVisibility(View.VISIBLE);
					tv_lawfirm_state.setText(states);
				}
			}
			
			ll_lawfirm_practicearea_container.setVisibility(View.GONE);
			if(!UtilClass.isNullOrBlank(mLawFirm.practiceArea)){
				ll_lawfirm_practicearea_container.setVisibility(View.VISIBLE);
				// Practice areas follow the same id-to-name joining as states, using the
				// practice-area lookup list.
				String pracids[]=mLawFirm.practiceArea.split(",");
				String practices=null;
				if (pracids != null && pracids.length > 0) {
					for (String s : pracids) {
						LayoutChild lawfirmpracchild=getSelectedLawFirmPracById(s);
						if(lawfirmpracchild!=null){
							String lawfirmprac=lawfirmpracchild.value;
							if(practices!=null){
								practices=practices+","+lawfirmprac;
							}
							else{
								practices=lawfirmprac;
							}
						}
					}
				}
				tv_lawfirm_practicearea.setVisibility(View.GONE);
				if(!UtilClass.isNullOrBlank(practices)){
					tv_lawfirm_practicearea.setVisibility(View.VISIBLE);
					tv_lawfirm_practicearea.setText(practices);
				}
			}
			
			// The resource section is built last, after the firm's own fields are shown.
			createResourceList();
		}
		
	}
	/**
	 * Builds one row per resource category that has files for this firm: reads categories for code
	 * "12", counts each category's resources filtered by lawfirmId, then sorts the rows and
	 * inflates them into the resource list view.
	 */
	private void createResourceList() {
			resourcelist = new ArrayList<Resource>();
		    try {
		    	dbHandler.open();
	            ArrayList<LayoutChild> multipleLayoutChild = dbHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID,"12","");
	            if (multipleLayoutChild != null && multipleLayoutChild.size() > 0) {
					for (int index = 0; index < multipleLayoutChild.size(); index++) {
						LayoutChild laychd = multipleLayoutChild.get(index);
						if (laychd != null) {
							String catId = laychd.key;
							String catName = laychd.value;
							String catval=laychd.value;
							if(catId!=null){
								ArrayList<Resource> resCat = new ArrayList<Resource>();
								resCat=dbHandler.getResourcesByCategory(((MainHome_Activity) getActivity()).util.currentevents.eventID,"",catId,false, lawfirmId);
								if(resCat!=null){
								int count=resCat.size();
								// catName gains the count, e.g. "Briefs (3)", and is stored as
								// categoryTitlecaption for the next screen, while categoryName
								// keeps the plain name used for sorting and the row caption.
								catName=catName+" ("+count+")";
								if(count>0){
									String counter = "";
									// Singular for exactly one file, e.g. "1 File" versus "4
									// Files".
									if(count==1){counter=count+" File";	}else{counter=count+" Files";}
									// The unread count comes back as a string and is shown as the
									// row's badge.
									String unreadCount=dbHandler.getUnReadResourceCount(resCat);
									Resource res = new Resource();
									res.resourceName=counter;
									res.categoryId = catId;
									res.categoryName = catval;
									res.resdownloadCount = unreadCount;
									res.categoryTitlecaption = catName;
									resourcelist.add(res);
							    } 
							}}
					   }
				 }
	            }
	            } catch (SQLException e) {
	        } finally{
	       	// Closing in finally releases the database on both normal and exception paths.
	       	if(dbHandler!=null){
	       	 dbHandler.close();
	       	}
	       
	       }
		// Old rows are cleared and the section hidden before rebuilding, so repeated calls don't
		// duplicate rows, and a firm with no files shows no section.
		ll_lawfirm_resource_list_view.removeAllViews();
		ll_lawfirm_resources_container.setVisibility(View.GONE);
		if(resourcelist==null||resourcelist.size()<=0){
			return;
		}
		// Alphabetical by plain category name, ignoring case.
		Collections.sort(resourcelist, new Comparator<Resource>() {
			@Override
			public int compare(Resource lhs, Resource rhs) {
				return lhs.categoryName.toUpperCase().compareToIgnoreCase(rhs.categoryName.toUpperCase()); 
			}
		});
		ll_lawfirm_resources_container.setVisibility(View.VISIBLE);
		ll_lawfirm_resource_list_view.setVisibility(View.VISIBLE);
		for (final Resource resource : resourcelist){
			final View convertView = ((LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.row_res_cat_list, null);
			((TextView) convertView.findViewById(R.id.tv_caption)).setText(resource.categoryName); 
		    ((TextView) convertView.findViewById(R.id.tv_updatedate)).setText(resource.resourceName);
			((TextView) convertView.findViewById(R.id.tv_badge1)).setText(resource.resdownloadCount);
			
			((TextView) convertView.findViewById(R.id.tv_updatedate))
			.setTextColor(activity.util.currentevents.Branding.getFont());
			((ImageView) convertView.findViewById(R.id.id_image1))
			.setColorFilter(activity.util.currentevents.Branding.getHeaderBar());
			// The very large corner radius turns the badge background into a pill or circle filled
			// with the event's top-bar colour.
			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(270);
			shape.setColor(activity.util.currentevents.Branding.getTopBar());
			((TextView) convertView.findViewById(R.id.tv_badge1)).setBackground(shape);
			// The badge is hidden only when the unread count is exactly "0".
			if(resource.resdownloadCount.equalsIgnoreCase("0"))
				{
				((TextView) convertView.findViewById(R.id.tv_badge1)).setVisibility(View.GONE);
				}
			
			// The row's Resource is kept as its tag and read back in the click handler.
			convertView.setTag(resource);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dfMap = (Resource) convertView.getTag();
					System.out.println("resource id: " + dfMap.toString());
					String categoryName=dfMap.categoryName;
					String categoryId=dfMap.categoryId;
					String categoryTitlecaption=dfMap.categoryTitlecaption;
					// ResourceList_Fragment receives the category, the firm id as instanceID, the
					// fixed instanceName "Lawfirm" and the caption that includes the count.
					Bundle bndl = new Bundle();
			        bndl.putString("categoryName", categoryName);
			        bndl.putString("categoryId", categoryId);
			        bndl.putString("instanceID",lawfirmId);
			        bndl.putString("instanceName","Lawfirm");
			    	bndl.putString("categoryTitlecaption",categoryTitlecaption);
			    	ResourceList_Fragment mResourceList_Fragment=new ResourceList_Fragment();
			        mResourceList_Fragment.setArguments(bndl);
			        ((MainHome_Activity) getActivity()).util.startFragment(LawFirm_Details_Fragment.this, mResourceList_Fragment, "mResourceList_Fragment");			
				}
			});
			ll_lawfirm_resource_list_view.addView(convertView);
		}
		
	}
	@Override
	public void onResume(){
		super.onResume();
		iv_bookmark.setVisibility(View.VISIBLE);
		ll_right_btns_session.setVisibility(View.VISIBLE);
	}	
	@Override
	public void onStop() {
		super.onStop();
		iv_bookmark.setVisibility(View.GONE);
		ll_right_btns_session.setVisibility(View.GONE);
	
	}
	/**
	 * Colours the activity's header bar and this screen's section titles from the current event's
	 * branding.
	 */
	@Override
	public void branding(View view)
	{
		((RelativeLayout)getActivity().findViewById(R.id.include_header))
		.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		
		tv_lawfirm_website_title.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_lawfirm_state_title.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_lawfirm_practicearea_title.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_lawfirm_resources_list_view_title.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_lawfirm_title.setTextColor(activity.util.currentevents.Branding.getFont());
	}
	/**
	 * Routes the three registered click targets: the home button toggles the activity menu, the
	 * bookmark icon starts the server toggle, and the website container opens the browser.
	 */
	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId())
		{
		case R.id.btn_home:
			activity.toggle();
			break;
		case R.id.iv_bookmark_btn:
			addToBookMark();
			break;
		case R.id.ll_lawfirm_website_container:
			String url = mLawFirm.website.trim();
			if (!url.toUpperCase().startsWith("HTTP://")&&!url.toUpperCase().startsWith("HTTPS://")) {
				url = "http://" + url;
			}
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			break;
		}
		
	}
	/**
	 * Sends event id, user id, firm instance id and entity code "1025" to BookmarkNew_Task; the
	 * callback gets the parsed server response and mirrors the result in the local bookmark table.
	 */
	private void addToBookMark() {
		
		new BookmarkNew_Task(getActivity(), "", new CompleteTask(){
			@Override
			public void completeTask(Object obj) {
				if(obj instanceof ParseBookmarkNew){
					ParseBookmarkNew parser = (ParseBookmarkNew)obj;
					if(!UtilClass.isNullOrBlank(parser.statusCode)){
						// A positive status counts as success; zero, a negative status or a blank
						// code shows the server's message instead, if it has one.
						int status = Integer.parseInt(parser.statusCode);
						if(status > 0){
							String msg = "";
							try {
								dbHandler.open();
								// 1 = bookmark added on the server, 2 = bookmark removed
								if(status == 1){
									dbHandler.insertBookmark(activity.util.currentevents.eventID, "1025",  mLawFirm.instanceId, activity.util.user.userID);
									msg = getActivity().getResources().getString(R.string.bookmark_message_added);
								}else if(status == 2){
									dbHandler.deleteBookmark(activity.util.currentevents.eventID, "1025", mLawFirm.instanceId, activity.util.user.userID);
									msg = getActivity().getResources().getString(R.string.bookmark_message_removed);
								}
								// The icon is re-read from the database after the insert or
								// delete, so it matches the stored state and not just the status
								// code.
								if(dbHandler.getBookmarkByEntityIDInstanceID(activity.util.currentevents.eventID,
										"1025", activity.util.user.userID, mLawFirm.instanceId)){
									iv_bookmark.setImageResource(R.drawable.bookmark_active);
								}else{
								 iv_bookmark.setImageResource(R.drawable.bookmark);
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}finally{
								if(dbHandler != null){
									dbHandler.close();
								}
								// The toast sits in finally, so it appears even when a database
								// call throws; msg is then empty, as it is for a positive status
								// other than 1 or 2.
								Toast.makeText(getActivity(), msg,Toast.LENGTH_SHORT).show();
							}
						}else{
							if(parser.message != null && parser.message.trim().length()>0){
								Toast.makeText(getActivity(), parser.message,Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						if(parser.message != null && parser.message.trim().length()>0){
							Toast.makeText(getActivity(), parser.message,Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

		}).execute(activity.util.currentevents.eventID, activity.util.user.userID, mLawFirm.instanceId, "1025");
	}
	
	/**
	 * After detach, this clears the support Fragment's private child-manager field through
	 * reflection, so a new child manager is created the next time one is asked for; a missing or
	 * inaccessible field is rethrown as RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

	    // Reset the support Fragment's private child fragment manager via reflection
	    try {
	        Field childFragmentManager = Fragment.class.getDeclaredField( "mChildFragmentManager" );
	        childFragmentManager.setAccessible( true );
	        childFragmentManager.set( this, null );

	    } catch ( NoSuchFieldException e ) {
	        throw new RuntimeException( e );
	    } catch ( IllegalAccessException e ) {
	        throw new RuntimeException( e );
	    }
	}

}
