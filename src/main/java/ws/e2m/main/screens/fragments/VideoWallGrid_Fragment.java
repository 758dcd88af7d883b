/*
 * Shows the current event's videos as a sectioned grid or a plain list, read from the host
 * activity's database handler and narrowed by the category key held in
 * activity.util.selectedVideoCategory. The screen uses some controls from its own layout and some
 * from the host activity's header, showing them on resume and hiding them on stop. initControls
 * and the filter dialog's click handler each rebuild the shared lists thisPhGList, mHeaderNames,
 * mHeaderPositions and sections, then create new grid and list adapters over them. Pull-to-refresh
 * runs a RefreshTask when online and then rebuilds from the database. Tapping a video plays a
 * local mp4 if one exists, or else downloads it first and then plays it through an ACTION_VIEW
 * intent.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import dev.dworks.libs.astickyheader.SimpleSectionedGridAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.FilterAdapter;
import ws.e2m.main.adapters.VideoListAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.VideoDownloadTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CSDialog;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Serves as the click listener for its own buttons and the activity's header buttons, as the
 * swipe-refresh listener, and as the ChangeBrand target that colors the header areas.
 */
public class VideoWallGrid_Fragment extends Fragment implements View.OnClickListener,ChangeBrand, AbsListView.OnScrollListener,SwipeRefreshLayout.OnRefreshListener{
  private View layoutview;
  private TextView list_grid_header;
  private TextView txt_topHeading,tv_addNew,txt_filter;
  private TextView topHeading;
  private ImageView btn_right,btn_filter1;
  private ImageView homebtn,filterGrid,filterList;
  private ListView list;
  MainHome_Activity activity ;
  private VideoListAdapter listAdapter;
  private GridView grid;
  ImageAdapter mAdapter;
  SimpleSectionedGridAdapter simpleSectionedGridAdapter;
  AlertDialog dialog;
  LinearLayout ll_no_result,ll_photowall_filter;
  File file;
  HashMap<String, String> filterKeyMap;
  private RelativeLayout bell_rell;
  private GeneralSwipeRefreshLayout swipeLayout;
  /**
   * Built index by index from mHeaderPositions and mHeaderNames, so the section at index i pairs
   * position i with name i.
   */
  private ArrayList<SimpleSectionedGridAdapter.Section> sections = new ArrayList<SimpleSectionedGridAdapter.Section>();
  /**
   * Start offsets in thisPhGList for each section; each rebuild adds at most one entry (offset 0),
   * and only when videos were found.
   */
  private ArrayList<Integer> mHeaderPositions;
  /**
   * Each rebuild adds one header name even when no videos are found, so this list can hold one
   * entry more than mHeaderPositions; sections are counted from the positions.
   */
  private ArrayList<String> mHeaderNames;

  /**
   * A single list instance that is cleared and refilled in place and handed to both the grid
   * adapter and the list adapter.
   */
  private ArrayList<VideoG> thisPhGList;
  CSDialog lDialog = null;
  private EasyTracker easyTracker = null;
  public AppPreferences pref;
  UtilClass util = UtilClass.getInstance();
  /**
   * Position of the last choice in the filter dialog; it starts at 0, which is the "All" entry,
   * and is used to pre-check that row.
   */
  int selectedfilterIndex = 0;
  ArrayList<LayoutChild> videoCatList = new ArrayList<LayoutChild>();
  /**
   * Read only by the filter dialog; onResume and initControls go by the static UtilClass.vWall
   * instead, and only the two toggle buttons set both.
   */
  private boolean inGrid = true;
  DisplayImageOptions options;
  ImageLoader imageLoader;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Options for the list adapter's image loading: a noimage placeholder for empty or failed
    // URIs, disk and memory caching, power-of-two downsampling, RGB_565 bitmaps (2 bytes per
    // pixel) and a 300 ms fade-in.
    options = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.noimage)
    .showImageOnFail(R.drawable.noimage)
    .resetViewBeforeLoading(true)
    .cacheOnDisk(true)
    .cacheInMemory(true)
    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
    .bitmapConfig(Bitmap.Config.RGB_565) 
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(300))
    .build();

    imageLoader = ImageLoader.getInstance();
    // The loader is a process-wide singleton, set up here with a default configuration built from
    // the host activity.
    imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)getActivity()));
  }

  @SuppressLint("NewApi") @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // attachToRoot is false because the fragment manager attaches the returned view itself.
    layoutview = inflater.inflate(R.layout.pw_activity_grid,
        container, false);
    // The home button belongs to the activity's layout; this screen makes it visible and takes
    // over its click.
    homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
    homebtn.setVisibility(View.VISIBLE);
    homebtn.setOnClickListener(this);
    tv_addNew = (TextView) layoutview.findViewById(R.id.tv_addNew);
    tv_addNew.setOnClickListener(this);
    txt_topHeading = (TextView)getActivity().findViewById(R.id.txt_topHeading);
    txt_topHeading.setVisibility(View.VISIBLE);

    LinearLayout ll_main_pw_grid = (LinearLayout) layoutview.findViewById(R.id.ll_main_pw_grid);	
    ((MainHome_Activity) getActivity()).setBackground(ll_main_pw_grid);
    txt_filter = (TextView) layoutview.findViewById(R.id.txt_filter);
    txt_filter.setVisibility(View.GONE);
    list_grid_header = (TextView) layoutview.findViewById(R.id.tv_section_title);

    txt_filter.setOnClickListener(this);
    activity = (MainHome_Activity)getActivity();
    // The database stays open only for the one caption lookup and is closed right after it.
    activity.databaseHandler.open();

    // The heading text is looked up by the current event ID and the fixed list key "17".
    txt_topHeading.setText(activity.databaseHandler
        .getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,
            String.valueOf(17)));

    activity.databaseHandler.close();
    ImageView btn_camera = (ImageView) layoutview.findViewById(R.id.btn_right_camera);
    btn_camera.setVisibility(View.GONE);
    // The video camera button also lives in the activity header; onStop hides it again and
    // onResume shows it.
    btn_right = (ImageView) getActivity().findViewById(R.id.btn_right_video_camera);
    btn_right.setVisibility(View.VISIBLE);
    btn_right.setOnClickListener(this);
    bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
    ((MainHome_Activity) getActivity()).setNotificationStatus();
    btn_filter1 = (ImageView) layoutview.findViewById(R.id.btn_filter1);
    btn_filter1.setVisibility(View.VISIBLE);
    btn_filter1.setOnClickListener(this);
    // The filter container is an activity view, so this fragment must hide it itself when it
    // stops.
    ll_photowall_filter = (LinearLayout) getActivity().findViewById(R.id.ll_photowall_filter);
    ll_photowall_filter.setVisibility(View.VISIBLE);

    filterGrid = (ImageView)layoutview.findViewById(R.id.iv_change_grid);
    filterList = (ImageView)layoutview.findViewById(R.id.iv_change_list);
    filterList.setOnClickListener(this);
    filterGrid.setOnClickListener(this);
    ll_no_result = (LinearLayout) layoutview.findViewById(R.id.ll_no_result);

    swipeLayout = (GeneralSwipeRefreshLayout) layoutview.findViewById(R.id.swipe_container);
    swipeLayout.setOnRefreshListener(this);

    // The four colors cycle in the refresh spinner.
    swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
        android.R.color.holo_green_light,
        android.R.color.holo_orange_light,
        android.R.color.holo_red_light);

    grid = (GridView) layoutview.findViewById(R.id.grid);

    list = (ListView) layoutview.findViewById(R.id.list);	

    // Tells the refresh layout whether the visible view can still scroll up, so a pull starts a
    // refresh only at the very top. It returns true when the first visible position is above 0,
    // there is no child yet, or the first child's top is negative; for example, item 0 with top
    // -12 px means the pull scrolls instead of refreshing.
    swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
      @Override
      public boolean canChildScrollUp() {
        boolean scrollupstatus = false;
        // The mode comes from the static UtilClass.vWall, so the check follows whichever of the
        // grid or the list is showing.
        if(UtilClass.vWall.equalsIgnoreCase("GRID")){
          if (grid.getFirstVisiblePosition() > 0 || grid.getChildAt(0) == null
              || grid.getChildAt(0).getTop() < 0) {
            scrollupstatus = true;
          }
        } else{
          if (list.getFirstVisiblePosition() > 0 || list.getChildAt(0) == null
              || list.getChildAt(0).getTop() < 0) {
            scrollupstatus = true;
          }
        }

        return scrollupstatus;
      }
    });

    // Runs after activity and every view used by initControls have been assigned; branding then
    // colors the inflated header areas.
    initControls(layoutview);
    branding(layoutview);
    MyApplication
    .setScreenNameGa((MainHome_Activity) getActivity(), "Video Wall");
    // The Flurry event name is the current event's name followed by ":Start Video Wall".
    FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Start Video Wall");
    return layoutview;

  }

  @Override
  public void onPause() {
    super.onPause();
    ((MainHome_Activity)getActivity()).setNotificationLayout(0);
    bell_rell.setVisibility(View.GONE); 
  }

  /**
   * Online, runs a RefreshTask whose completion callback stops the spinner and rebuilds the
   * screen; offline, rebuilds from the local database at once.
   */
  public void init() {
    if (UtilClass.isNetworkAvailable(activity)) {
      ProcessTask mTask = new ProcessTask() {
        public void completeTask() {

          // The task may finish after the fragment has left its activity, in which case the
          // callback does nothing.
          if (isAdded()) {

            if (swipeLayout.isRefreshing()) {
              swipeLayout.setRefreshing(false);
            }
            initControls(layoutview);
          }
        }
      };
      // The constructor gets the activity, the completion callback, false and the key "2".
      RefreshTask refresh = new RefreshTask(activity, mTask, false, "2");
      refresh.execute();
    } else {
      initControls(layoutview);
    }
  }



  @Override
  public void onStart() {
    super.onStart();
    // Paired with onEndSession in onStop; any exception is printed and not rethrown, so analytics
    // can't stop the screen from starting.
    try {
      FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    try {
      FlurryAgent.onEndSession(getActivity());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Hides the activity-level filter container and the buttons this screen showed, so the next
    // screen does not keep them.
    ll_photowall_filter = (LinearLayout) getActivity().findViewById(R.id.ll_photowall_filter);
    ll_photowall_filter.setVisibility(View.GONE);
    btn_right.setVisibility(View.GONE);
    btn_filter1.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v) {
    // Dispatches on the id of the clicked view, covering both this layout's views and the activity
    // header views whose listener was set here.
    switch (v.getId()) {
    case R.id.btn_right_video_camera:
      UploadVideoConditionFragment uploadVideoCondition_Fragment = new UploadVideoConditionFragment();
      ((MainHome_Activity) getActivity()).util.startFragment(this,
          uploadVideoCondition_Fragment, "RecordVideoFragment",true);
      break;
    case R.id.btn_home:
      ((MainHome_Activity) getActivity()).toggle();
      break;
    case R.id.btn_filter1:
      openFilterDialog();

      break;

    // The button for the mode being shown is hidden and the other shown; writing the static vWall
    // makes the choice hold for onResume, initControls and later instances.
    case R.id.iv_change_grid:
      filterGrid.setVisibility(View.GONE);
      filterList.setVisibility(View.VISIBLE);
      list.setVisibility(View.GONE);
      grid.setVisibility(View.VISIBLE);
      inGrid = true;
      UtilClass.vWall = "GRID";
      break;

    case R.id.iv_change_list:
      filterGrid.setVisibility(View.VISIBLE);
      filterList.setVisibility(View.GONE);
      grid.setVisibility(View.GONE);
      list.setVisibility(View.VISIBLE);
      inGrid = false;
      UtilClass.vWall = "LIST";
      break;
    default:
      break;
    }
  }

  @Override
  public void branding(View view) {
    RelativeLayout include_header = (RelativeLayout) view.findViewById(R.id.include_header);
    include_header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

    RelativeLayout rl_title_container = (RelativeLayout) view.findViewById(R.id.rl_title_container);
    rl_title_container.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
    tv_title.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

    RelativeLayout include_list_grid_header = (RelativeLayout) view.findViewById(R.id.include_list_grid_header);
    include_list_grid_header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
  }

  @Override
  public void onResume() {
    super.onResume();
    ((MainHome_Activity) getActivity()).setNotificationStatus();
    ((MainHome_Activity) getActivity()).setNotificationLayout(28);
    // Switches the window to fullscreen by adding the fullscreen flag and clearing the forced
    // non-fullscreen flag.
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
    ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);

    // Restores grid or list from the static vWall, since another screen may have changed the
    // window while this one was stopped.
    if(UtilClass.vWall.equalsIgnoreCase("GRID")){
      grid.setVisibility(View.VISIBLE);
      list.setVisibility(View.GONE);
      filterGrid.setVisibility(View.GONE);
      filterList.setVisibility(View.VISIBLE);
    }else{
      grid.setVisibility(View.GONE);
      list.setVisibility(View.VISIBLE);
      filterGrid.setVisibility(View.VISIBLE);
      filterList.setVisibility(View.GONE);
    }

    ll_photowall_filter = (LinearLayout) getActivity().findViewById(R.id.ll_photowall_filter);
    ll_photowall_filter.setVisibility(View.VISIBLE);
    btn_right.setVisibility(View.VISIBLE);
    btn_filter1.setVisibility(View.VISIBLE);
  }

  /**
   * Reloads everything from the database and installs new adapters. It returns at once when the
   * fragment has no activity, which can happen when it is called from a task callback.
   */
  private void initControls(View view) {
    if (getActivity() != null) {
      activity.databaseHandler.open();

      videoCatList = new ArrayList<LayoutChild>();
      // Loads the event's categories stored under the fixed key "35"; a null or empty result
      // leaves videoCatList empty.
      ArrayList<LayoutChild> allCategory = activity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "35", null);
      if(allCategory!=null && !allCategory.isEmpty())
        for (LayoutChild laychild: allCategory) {
          // The category whose value equals UtilClass.NO_VIDEO_CATEGORY (ignoring case) is left
          // out, so it is never a filter choice or a header name.
          if(laychild!=null && !laychild.value.equalsIgnoreCase(UtilClass.NO_VIDEO_CATEGORY)){
            videoCatList.add(laychild);
          }
        }

      if (mHeaderNames == null) {

        // The category count is only a starting capacity; the list gets a single name below.
        if(videoCatList!=null && !videoCatList.isEmpty())
          mHeaderNames = new ArrayList<String>(videoCatList.size());
        else
          mHeaderNames = new ArrayList<String>();

      } else {
        mHeaderNames.clear();
      }

      if (mHeaderPositions == null) {
        mHeaderPositions = new ArrayList<Integer>();
      } else {
        mHeaderPositions.clear();
      }
      if (thisPhGList == null) {
        thisPhGList = new ArrayList<VideoG>();
      } else {
        thisPhGList.clear();
      }
      String category = "";
      int startIndex = 0;
      // "-1" marks "All"; the query then gets an empty category string and the header reads "All".
      if(!(activity.util.selectedVideoCategory.equalsIgnoreCase("-1"))){
        category = activity.util.selectedVideoCategory;
      }

      ArrayList<VideoG> videoGs = activity.databaseHandler
          .getAllVideoG(activity.util.currentevents.eventID,null,category,"");
      if(activity.util.selectedVideoCategory.equalsIgnoreCase("-1"))
        mHeaderNames.add("All");
      else
        mHeaderNames.add(getPhotoCategoryName(activity.util.selectedVideoCategory));
      if(videoGs!=null && !videoGs.isEmpty()){
        for (int j = 0; j < videoGs.size(); j++) {
          // Every video is stamped with the same category name as the header.
          if(activity.util.selectedVideoCategory.equalsIgnoreCase("-1"))
            videoGs.get(j).categoryName = "All";
          else
            videoGs.get(j).categoryName =  getPhotoCategoryName(activity.util.selectedVideoCategory);
        }

        thisPhGList.addAll(videoGs);

        // One section starting at offset 0; for example, 7 videos give positions [0] and names
        // ["All"], one section covering items 0 to 6.
        mHeaderPositions.add(startIndex); 

        startIndex = startIndex + videoGs.size();
      }
      activity.databaseHandler.close();

      if (sections == null) {
        sections = new ArrayList<SimpleSectionedGridAdapter.Section>();
      } else {
        sections.clear();
      }

      // New adapters are created on each rebuild rather than notifying the old ones.
      mAdapter = new ImageAdapter(getActivity(),thisPhGList);
      for(int i=0;i<mHeaderPositions.size();i++){
        sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(i), mHeaderNames.get(i)));
      }
      // Wraps mAdapter so a header cell, inflated from pw_grid_item_header and tinted with the
      // header bar color, is placed at each section start; it is given the grid and the sections
      // before it becomes the grid's adapter.
      simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(getActivity(), mAdapter, R.layout.pw_grid_item_header, R.id.header_layout, R.id.imgheader, activity.util.currentevents.Branding.getHeaderBar());

      simpleSectionedGridAdapter.setGridView(grid);
      simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));
      grid.setAdapter(simpleSectionedGridAdapter);	

      // Safe because exactly one header name was added above.
      list_grid_header.setText(mHeaderNames.get(0));

      listAdapter = new VideoListAdapter(thisPhGList,getActivity(),options,imageLoader);
      if(UtilClass.vWall.equalsIgnoreCase("GRID")){
        grid.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        // With no videos, the swipe area and header are hidden and the no-result panel shown;
        // initControls never reverses this, only showResultViews does.
        if (thisPhGList.isEmpty()) {
          swipeLayout.setVisibility(View.GONE);
          RelativeLayout include_list_grid_header = (RelativeLayout) view
              .findViewById(R.id.include_list_grid_header);
          include_list_grid_header.setVisibility(View.GONE);
          ll_no_result.setVisibility(View.VISIBLE);
        }
        filterGrid.setVisibility(View.GONE);
        filterList.setVisibility(View.VISIBLE);        }
      else{
        grid.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        if (thisPhGList.isEmpty()) {
          swipeLayout.setVisibility(View.GONE);
          RelativeLayout include_list_grid_header = (RelativeLayout) view
              .findViewById(R.id.include_list_grid_header);
          include_list_grid_header.setVisibility(View.GONE);
          ll_no_result.setVisibility(View.VISIBLE);
        }
        filterGrid.setVisibility(View.VISIBLE);
        filterList.setVisibility(View.GONE);
      }

      // The list adapter is set in both modes so switching modes needs no rebuild.
      list.setAdapter( listAdapter );
    }
  }


  /**
   * Shows the swipe area and header again and hides the no-result panel when there are videos.
   */
  private void showResultViews() {
    // With an empty list nothing changes, so a no-result panel shown earlier stays visible.
    if (!thisPhGList.isEmpty()) {
      swipeLayout.setVisibility(View.VISIBLE);
      layoutview.findViewById(R.id.include_list_grid_header).setVisibility(View.VISIBLE);
      ll_no_result.setVisibility(View.GONE);
    }
  }

  /**
   * Linear search of videoCatList for a key equal to id, ignoring case; for example, id "12"
   * returns the value of the child whose key is "12". Returns null when no child matches or the
   * list is empty.
   */
  private String getPhotoCategoryName(String id){
    String CatName = null;
    if(videoCatList!=null && !videoCatList.isEmpty())
      for (int i = 0; i < videoCatList.size(); i++) {
        LayoutChild chld = videoCatList.get(i);
        if(id.equalsIgnoreCase(chld.key)){
          CatName = chld.value;
          break;
        }
      }
    return CatName;
  }

  /**
   * Caches child-view lookups in a SparseArray kept as the row view's tag and keyed by view id.
   * The first call for an id runs findViewById and stores the result; later calls on the same,
   * possibly recycled, row return the cached view. The row's tag must not be used for anything
   * else, or the cast fails.
   */
  public static class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
      SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
      if (viewHolder == null) {
        viewHolder = new SparseArray<View>();
        view.setTag(viewHolder);
      }
      View childView = viewHolder.get(id);
      // A cached null counts as a miss, so a missing id is looked up again on every call.
      if (childView == null) {
        childView = view.findViewById(id);
        viewHolder.put(id, childView);
      }
      return (T) childView;
    }
  }
  /**
   * Supplies the grid cells wrapped by SimpleSectionedGridAdapter; it reads videoGList directly,
   * returns null from getItem and uses the position as the item id.
   */
  private class ImageAdapter extends BaseAdapter {

    ArrayList<VideoG> videoGList;
    private LayoutInflater mInflater;

    public ImageAdapter(Context context,ArrayList<VideoG> objects) {
      mInflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      videoGList = objects;
    }

    public int getCount() {
      return videoGList.size();
    }

    public Object getItem(int position) {
      return null;
    }

    public long getItemId(int position) {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

      // Inflates a new cell only when there is no recycled one to reuse.
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.vw_grid_item, parent,
            false);
      }
      // The image and play icon come through the ViewHolder cache; the other views are found again
      // on each bind.
      final ImageView image = ViewHolder.get(convertView, R.id.image);
      final ImageView iv_play = ViewHolder.get(convertView, R.id.iv_play);
      final ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.loading);
      TextView txt_vw_title = (TextView) convertView.findViewById(R.id.txt_vw_title);
      LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);

      final VideoG phg = videoGList.get(position);

      txt_vw_title.setText(phg.caption);

      try {

        String shortPath = phg.filepath;
        // Glide is tied to the activity's lifecycle and loads the video's file path into the cell
        // with a center crop, a placeholder and a cross-fade.
        Glide.with(VideoWallGrid_Fragment.this.getActivity())
        .load(shortPath)
        .centerCrop()
        .placeholder(R.drawable.image_placeholder)
        .crossFade()
        .into(image);

        // Set on every bind, replacing the listener from the row's earlier use, so it always
        // refers to the video now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {

            String assest = "";

            String pVideopath = phg.filepath;
            if (pVideopath.contains("_thumb.")) {
              int pIndex = pVideopath.indexOf("_thumb.");
              assest = pVideopath.substring(0,pIndex)+ ".mp4";
            }

            String extn = phg.filepath.substring(phg.filepath.lastIndexOf('.'));
            final String fileName = phg.caption+".mp4";

            // The local copy is expected at the CS directory + "Video" + eventID + "_" + ID + "/"
            // + caption + ".mp4"; for example, event 5, video 42, caption "Intro" gives
            // <dir>Video5_42/Intro.mp4.
            String filePath = UtilClass.getInstance().getCSDirpath("")+"Video"+phg.eventID + "_" + phg.ID
                + "/";
            assest = filePath +fileName;

            System.out.println("assest: " + assest);
            // file is local to this tap, so the download callback plays the path this tap
            // computed.
            final File file = new File(assest);
            // An existing file plays at once; otherwise it is downloaded when online, or a
            // no-network toast is shown.
            if(file.exists()){
              playVideo(file.getPath());     
            }else{
              if (UtilClass.isNetworkAvailable(getActivity())) {

                VideoDownloadTask task = new VideoDownloadTask(getActivity(),phg,new ProcessTask() {

                  @Override
                  public void completeTask() {
                    // The download may finish after the fragment has gone, so playback only starts
                    // while it is still added.
                    if (isAdded()) {
                      try{
                        playVideo(file.getPath());
                      } catch (Exception e) {
                      }
                    }    

                  }
                }); 
                task.execute();

              }else{
                Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
              }
            }
            // The tracking event is sent on every tap, whether the video played, started
            // downloading or hit the offline toast.
            MyApplication.setGATracking(VideoWallGrid_Fragment.this.getActivity(),"Video Wall", "Download Video", fileName,null);

          }
        });

      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return convertView;
    }
  }	

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

    // Only a fling can pause work, and only below SDK 11; every other state, such as idle or touch
    // scroll, resumes it. On SDK 19 a fling changes nothing.
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {

      // Before Honeycomb pause image loading on scroll to help with performance
      if (Build.VERSION.SDK_INT < 11) {
        setPauseWork(true);
      }
    } else {
      setPauseWork(false);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {

  }
  protected boolean mPauseWork = false;
  private final Object mPauseWorkLock = new Object();	
  /**
   * Writes the flag under mPauseWorkLock; clearing it also calls notifyAll to wake any thread
   * waiting on that lock.
   */
  public void setPauseWork(boolean pauseWork) {
    synchronized (mPauseWorkLock) {
      mPauseWork = pauseWork;
      if (!mPauseWork) {
        mPauseWorkLock.notifyAll();
      }
    }
  }

  public void playVideo(String pVideoFile) {
    System.out.println("Video File : " + pVideoFile);
    // A plain path such as /storage/x/Intro.mp4 has no scheme, so it is wrapped as a file Uri;
    // values that already carry a scheme are used as given.
    Uri file = Uri.parse(pVideoFile);
    if (file.getScheme() == null) {
      file = Uri.fromFile(new File(pVideoFile));
    }
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setDataAndType(file, "video/mp4");
    // When no activity can handle an mp4 view intent, or the launch fails in any other way, the
    // user sees a no-compatible-player toast.
    try {
      startActivity(intent);
    } catch (Exception ex) {
      Toast.makeText(getActivity(), R.string.no_compatible_player_found, Toast.LENGTH_SHORT)
          .show();
    }
  }
  /**
   * Builds a single-choice list of "All" (key "-1") plus each category that has at least one
   * video, and shows it only if it has more than one entry. Picking a row saves its key as the
   * selected category and rebuilds the lists, sections and adapters for it.
   */
  void openFilterDialog(){
    String title = "Filter by Category";
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View convertView = (View) inflater.inflate(R.layout.filter_dialog, null);
    alertDialog.setView(convertView);
    final ListView lv = (ListView) convertView.findViewById(R.id.listView);

    final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
    cancelButton.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

    View view_bottom = (View) convertView.findViewById(R.id.view_bottom);
    view_bottom.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

    TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
    tv_title.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

    View view_sep = (View) convertView.findViewById(R.id.view_sep);
    view_sep.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> arg0, View v, int position,
          long arg3) {
        // A normal row click always has a position of 0 or above, so this passes for every click.
        if(position > -1){
          if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
          }

          // The FilterAdapter's items are the LayoutChild objects built below.
          LayoutChild layoutChild = (LayoutChild)lv.getAdapter().getItem(position);
          if(layoutChild!=null){
            selectedfilterIndex = position;
            activity.util.selectedVideoCategory = layoutChild.key;
            // A specific category: its videos are queried by key, with the database open only for
            // that query.
            if(!layoutChild.key.equalsIgnoreCase("-1")){
              activity.databaseHandler.open();
              ArrayList<VideoG> videoGs = activity.databaseHandler
                  .getAllVideoG(activity.util.currentevents.eventID,null,layoutChild.key,"");
              activity.databaseHandler.close();
              // A non-null result, even an empty one, rebuilds the screen; a null result clears
              // everything and shows a no-record toast.
              if(videoGs!=null){

                int startIndex = 0;

                if (mHeaderNames != null){ 
                  mHeaderNames.clear();
                }
                if (thisPhGList != null){ 
                  thisPhGList.clear();
                }
                if (mHeaderPositions != null){ 
                  mHeaderPositions.clear();
                }
                if (sections != null) { 
                  sections.clear();
                }
                // The header shows the chosen category's value, and each video is stamped with it.
                mHeaderNames.add(layoutChild.value);


                if(videoGs!=null && !videoGs.isEmpty()){
                  for (int j = 0; j < videoGs.size(); j++) {
                    videoGs.get(j).categoryName = layoutChild.value;
                  }

                  thisPhGList.addAll(videoGs);

                  mHeaderPositions.add(startIndex); 

                  startIndex = startIndex + videoGs.size();
                }

                mAdapter = new ImageAdapter(getActivity(),thisPhGList);

                // Keeps whichever mode inGrid says is showing after the rebuild.
                if(inGrid){
                  grid.setVisibility(View.VISIBLE);
                  list.setVisibility(View.GONE);
                }else{
                  grid.setVisibility(View.GONE);
                  list.setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < mHeaderPositions.size(); i++) {
                  sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions
                      .get(i), mHeaderNames.get(i)));
                }
                simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(
                    getActivity(), mAdapter,R.layout.pw_grid_item_header,
                    R.id.header_layout, R.id.imgheader, activity.util.currentevents.Branding.getHeaderBar());

                simpleSectionedGridAdapter.setGridView(grid);
                simpleSectionedGridAdapter.setSections(sections
                    .toArray(new SimpleSectionedGridAdapter.Section[0]));
                grid.setAdapter(simpleSectionedGridAdapter);		

                list_grid_header.setText(mHeaderNames.get(0));
                listAdapter = new VideoListAdapter(thisPhGList,getActivity(),options,imageLoader);
                list.setAdapter( listAdapter );
                // Brings the swipe area and header back when an earlier empty result hid them.
                showResultViews();

              }else{

                // The no-record path empties the shared lists and the grid but does not create a
                // new list adapter.
                if (mHeaderNames != null){ 
                  mHeaderNames.clear();
                }
                if (thisPhGList != null){ 
                  thisPhGList.clear();
                }
                if (mHeaderPositions != null){ 
                  mHeaderPositions.clear();
                }
                if (sections != null) { 
                  sections.clear();
                }

                mAdapter = new ImageAdapter(getActivity(),thisPhGList);

                simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(
                    getActivity(), mAdapter,R.layout.pw_grid_item_header,
                    R.id.header_layout, R.id.imgheader, activity.util.currentevents.Branding.getHeaderBar());

                simpleSectionedGridAdapter.setGridView(grid);
                simpleSectionedGridAdapter.setSections(sections
                    .toArray(new SimpleSectionedGridAdapter.Section[0]));
                grid.setAdapter(simpleSectionedGridAdapter);		
                Toast.makeText(VideoWallGrid_Fragment.this.getActivity(), R.string.no_record, Toast.LENGTH_LONG).show();
              }
            }else{
              // The "All" row: the same rebuild as initControls, and since the key was just set to
              // "-1" the header becomes "All".
              activity.databaseHandler.open();
              int startIndex = 0;
              if (mHeaderNames != null){ 
                mHeaderNames.clear();
              }
              if (thisPhGList != null){ 
                thisPhGList.clear();
              }
              if (mHeaderPositions != null){ 
                mHeaderPositions.clear();
              }
              if (sections != null) { 
                sections.clear();
              }
              String category = "";
              // An empty category string is what initControls also passes for "All".
              ArrayList<VideoG> videoGs = activity.databaseHandler.getAllVideoG(activity.util.currentevents.eventID,null,category,"");
              if(activity.util.selectedVideoCategory.equalsIgnoreCase("-1"))
                mHeaderNames.add("All");
              else
                mHeaderNames.add(getPhotoCategoryName(activity.util.selectedVideoCategory));
              if(videoGs!=null && !videoGs.isEmpty()){
                for (int j = 0; j < videoGs.size(); j++) {
                  if(activity.util.selectedVideoCategory.equalsIgnoreCase("-1"))
                    videoGs.get(j).categoryName = "All";
                  else
                    videoGs.get(j).categoryName =  getPhotoCategoryName(activity.util.selectedVideoCategory);
                }

                thisPhGList.addAll(videoGs);

                mHeaderPositions.add(startIndex); 

                startIndex = startIndex + videoGs.size();
              }

              activity.databaseHandler.close();

              mAdapter = new ImageAdapter(getActivity(),thisPhGList);
              for(int i=0;i<mHeaderPositions.size();i++){
                sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(i), mHeaderNames.get(i)));
              }

              if(inGrid){
                grid.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
              }else{
                grid.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
              }
              simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(
                  getActivity(), mAdapter,R.layout.pw_grid_item_header,
                  R.id.header_layout, R.id.imgheader, activity.util.currentevents.Branding.getHeaderBar());

              simpleSectionedGridAdapter.setGridView(grid);
              simpleSectionedGridAdapter.setSections(sections
                  .toArray(new SimpleSectionedGridAdapter.Section[0]));
              grid.setAdapter(simpleSectionedGridAdapter);		

              // Safe because a header name was added just above.
              list_grid_header.setText(mHeaderNames.get(0));
              listAdapter = new VideoListAdapter(thisPhGList,getActivity(),options,imageLoader);
              list.setAdapter( listAdapter );
              showResultViews();
            }
          }
        }
      }				
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }
      }
    });	
    final TextView textView = (TextView) convertView
        .findViewById(R.id.tv_title);
    textView.setText(title);
    ArrayList<LayoutChild> layoutChildList = new ArrayList<LayoutChild>();

    // The "All" entry always comes first, at position 0.
    LayoutChild all = new LayoutChild();
    all.key = "-1";
    all.value = "All";

    layoutChildList.add(all);    

    if(videoCatList!=null && !videoCatList.isEmpty())
      for (int k = 0; k < videoCatList.size(); k++) {
        LayoutChild layoutChild = videoCatList.get(k);
        LayoutChild child = new LayoutChild();
        // One query per category, each with its own open and close, to leave out categories with
        // no videos.
        activity.databaseHandler.open();
        ArrayList<VideoG> videoGs = activity.databaseHandler
            .getAllVideoG(activity.util.currentevents.eventID,null,videoCatList.get(k).key,"");
        activity.databaseHandler.close();
        if(videoGs!=null && videoGs.size()>0){
          child.key = layoutChild.key;
          child.value = layoutChild.value;
          layoutChildList.add(child);
        }
      }
    FilterAdapter adapter = new FilterAdapter(VideoWallGrid_Fragment.this, android.R.layout.simple_list_item_single_choice,
        layoutChildList);
    lv.setAdapter(adapter);

    // The index is a position in this freshly built list, so it checks whatever entry now sits
    // there.
    if (selectedfilterIndex > -1) {
      lv.setItemChecked(selectedfilterIndex, true);
    }

    dialog = alertDialog.create();
    // More than one entry means at least one category besides "All" has videos; otherwise a toast
    // is shown in place of the dialog.
    if (lv.getCount() > 1) {
      dialog.show();

      // Size the dialog to its list, title and cancel button once laid out
      new Handler().post(new Runnable() {
        @Override
        public void run() {
          int dialogheight = 0;
          int buttonHeight = cancelButton.getHeight();
          int buttonPadding = cancelButton.getTotalPaddingTop()*2 + cancelButton.getTotalPaddingBottom()*2;
          int toalbuttonheight = buttonHeight + buttonPadding;

          int listViewHeight = lv.getHeight();

          dialogheight = listViewHeight + toalbuttonheight + textView
              .getHeight();
          dialogheight = dialogheight + 20;

          // The width stays wrap-content; only the height is set.
          dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,dialogheight);
        }
      });

    }else{
      Toast.makeText(getActivity(), R.string.no_cat_record, Toast.LENGTH_LONG).show();
    }

  }

  @Override
  public void onRefresh() {
    // Offline, the user gets a no-network toast and the spinner is stopped at once.
    if (UtilClass.isNetworkAvailable(getActivity())) {
      try {
        // With the optimized service the spinner stops before init runs; otherwise it keeps
        // spinning until init's task callback stops it.
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
          if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
          }
          init();
        } else {
          init();
        }
      } catch (Exception e) {
        // Any exception while starting the refresh stops the spinner so it does not keep spinning.
        if (swipeLayout.isRefreshing()) {
          swipeLayout.setRefreshing(false);
        }
      }
    } else {
      Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
      if (swipeLayout.isRefreshing()) {
        swipeLayout.setRefreshing(false);
      }
    }
  }

  /**
   * Clears the support library's child fragment manager after detaching.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    try {
      // The private field is found by name on the support Fragment class; if it is missing or
      // can't be set, the error is rethrown as a RuntimeException.
      Field childFragmentManager = android.support.v4.app.Fragment.class.getDeclaredField("mChildFragmentManager");
      childFragmentManager.setAccessible(true);
      childFragmentManager.set(this, null);

    } catch (NoSuchFieldException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }


}
