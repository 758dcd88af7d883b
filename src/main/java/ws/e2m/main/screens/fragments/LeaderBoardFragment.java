/*
 * Shows the current event's leaderboard as a list of rows, each with a bar whose width scales the
 * user's total score against a top score. onCreateView wires up the header, list and
 * swipe-to-refresh, then calls initleaderBoard. When the network is available, that method runs
 * LeaderBoardTask and rebuilds the list in its callback; offline it rebuilds straight from the
 * local database. prepareNewLeaderBoardList reads the rows, binds them through LeaderBoardAdapter
 * and restores the scroll position that onPause saved. Tapping a row opens
 * LeaderbrdDetailsFragment with that row's fields in a Bundle.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.LeaderBoardTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.models.Leaders;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class LeaderBoardFragment extends Fragment implements ChangeBrand,SwipeRefreshLayout.OnRefreshListener
{

	private MainHome_Activity activity;
	private UtilClass util = UtilClass.getInstance();
	private DataBaseHandler dbHandler;
	private ImageView  homebtn;
	private LinearLayout ll_no_result;
	private TextView include_header;
	private ListView list_LeaderBoard;
	private SwipeRefreshLayout swipeLayout;

	private ArrayList<Leaders> leaderList = null;
	public AppPreferences pref;
	/**
	 * Width in pixels that the bar widths are measured against: the full screen width on phones, a
	 * third of it on tablets.
	 */
	private int displayWidth;
	/**
	 * Index of the first visible row; onPause saves it together with top, and
	 * prepareNewLeaderBoardList uses both to restore the list position after each rebuild.
	 */
	int scrollindex=0;
	int top=0;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.leader_board, container,false);
		activity = (MainHome_Activity) getActivity();
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		include_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		RelativeLayout rl_main_leader_board_list=(RelativeLayout)view.findViewById(R.id.rl_main_leader_board_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main_leader_board_list);

		list_LeaderBoard =(ListView) view.findViewById(R.id.lst_leaderboard);
		ll_no_result=(LinearLayout) view.findViewById(R.id.ll_no_result);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (util.isTablet) {
			// Worked example: a tablet 1200 px wide gives 1200 * 2 / 6 = 400 px.
			displayWidth = metrics.widthPixels * 2 / 6;
		}
		else {
			displayWidth = metrics.widthPixels;
		}
		dbHandler=DataBaseHandler.getInstance(activity);
		// The handler is opened only for this single caption query and closed right after it.
		dbHandler.open();
		include_header.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(18)));
		dbHandler.close();
		swipeLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Leader Board");
		initleaderBoard();
		branding(view);
		return view;

	}
	@Override
	public void onPause()
	{
		super.onPause();

		scrollindex = list_LeaderBoard.getFirstVisiblePosition();
		View v = list_LeaderBoard.getChildAt(0);

		// Pixel offset of the first visible row below the list's top padding, or 0 when no row is
		// laid out; with scrollindex it lets setSelectionFromTop restore the exact scroll
		// position.
		top = (v == null) ? 0 : v.getTop() - list_LeaderBoard.getPaddingTop();

	}
	private void initleaderBoard()
	{
		if(UtilClass.isNetworkAvailable(getActivity()))
		{

			String accessToken = null;

			// A stored access token is sent only when a user with a non-blank userID is present;
			// otherwise the task gets null.
			if(activity.util.user!=null && !UtilClass.isNullOrBlank(activity.util.user.userID))
				accessToken=activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

			new LeaderBoardTask(activity, accessToken,activity.databaseHandler, new ProcessTask()
			{
				@Override
				public void completeTask() 
				{
					// The task can finish after the fragment has been removed, so views are
					// touched only while it is still added.
					if(isAdded())
					{
						// Stops the pull-to-refresh spinner when this load was started by
						// onRefresh.
						if(swipeLayout.isRefreshing())
							swipeLayout.setRefreshing(false);
						prepareNewLeaderBoardList();
					}
				}
			},true).execute(new String[]{"25",activity.util.currentevents.eventID});
		}
		else
		{
			prepareNewLeaderBoardList();
		}


	}
	private void prepareNewLeaderBoardList()
	{

		if(leaderList!=null)
			leaderList.clear();
		else
			leaderList = new ArrayList<Leaders>();	
		dbHandler.open();


		// The list is replaced by whatever the database returns for the event, which may be null;
		// the checks below cover that case.
		leaderList = dbHandler.getLeaderBoardList(util.currentevents.eventID);

		dbHandler.close();

		if(leaderList!=null && LeaderBoardFragment.this !=null && getActivity()!=null)
		{
			LeaderBoardAdapter adapter=new LeaderBoardAdapter(LeaderBoardFragment.this, android.R.layout.simple_list_item_1, leaderList);
			list_LeaderBoard.setAdapter(adapter);	
		}
		// A null or empty result hides the list and shows the no-result layout instead.
		if(leaderList!=null && !leaderList.isEmpty())
		{
			list_LeaderBoard.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);

		}
		else 
		{
			list_LeaderBoard.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}

		// On first creation both saved values are 0, so the list opens at its top row.
		list_LeaderBoard.setSelectionFromTop(scrollindex, top);

	}

	/**
	 * Binds Leaders rows to row_leader views, after sorting the given list in place by score.
	 */
	class LeaderBoardAdapter extends ArrayAdapter<Leaders>
	{

		private Activity context;

		private ArrayList<Leaders> object;

		DisplayImageOptions options;

		private ImageLoader imageLoader;
		/**
		 * Holds the TopScore of the most recently bound row that has a non-blank one, kept across
		 * getView calls; every bar is scaled against it.
		 */
		private int MAXVALUE;
		/**
		 * Longest bar width in pixels: displayWidth minus 120 dp on tablets or 135 dp on phones.
		 * For example, a 1080 px phone at density 3 gives 1080 - 405 = 675.
		 */
		private int fullWidth;

		private Fragment fragment;

		public LeaderBoardAdapter(Fragment context, int textViewResourceId,ArrayList<Leaders> objects) 
		{
			super(context.getActivity(), textViewResourceId, objects);
			object = objects;
			fragment = context;
			this.context = context.getActivity();

			if(util.isTablet)
				fullWidth=displayWidth-dpToPx(120);
			else
				fullWidth=displayWidth-dpToPx(135);



			options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.no_speaker_attende)
			.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
			.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300)).build();

			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity)context.getActivity())));

			// Highest total score first
			Collections.sort(objects,  new Comparator<Object>() {

				@Override
				public int compare(Object object1, Object object2) {

					Integer point1 = 0;
					Integer point2 = 0;

					point1 = Integer.parseInt(((Leaders)object1).TotalScore);
					point2 = Integer.parseInt(((Leaders)object2).TotalScore);

					// Comparing the second score against the first gives descending order, so 80
					// sorts ahead of 50; a non-numeric TotalScore makes parseInt throw.
					return point2.compareTo(point1);
				}
			});

		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// li to inflate the Custom layout
			final int pos = position;
			ViewHolder viewholder;
			// Views are inflated and given their branding colours only when no recycled view is
			// supplied; recycled rows reuse the holder stored in the tag.
			if (convertView == null)
			{
				viewholder = new ViewHolder();

				convertView = li.inflate(R.layout.row_leader, null);

				viewholder.ll_points=(LinearLayout) convertView.findViewById(R.id.ll_points);
				((LinearLayout)convertView.findViewById(R.id.ll_points1)).setBackgroundColor(((MainHome_Activity)context).util.currentevents.Branding.getHeaderBar());
				((View)convertView.findViewById(R.id.id_bar)).setBackgroundColor(((MainHome_Activity)context).util.currentevents.Branding.getHeaderBar());
				viewholder.ll_points.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());

				viewholder.tvName= (TextView)convertView.findViewById(R.id.tvName);
				viewholder.tvName.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
				viewholder.tvScore= (TextView)convertView.findViewById(R.id.tvScore);
				viewholder.tvPoints=(TextView)convertView.findViewById(R.id.tvPoints);

				viewholder.id_image=(ImageView)convertView.findViewById(R.id.id_image);
				viewholder.id_bar=(View)convertView.findViewById(R.id.id_bar);
				viewholder.sno=(TextView)convertView.findViewById(R.id.sno);
				((TextView)convertView.findViewById(R.id.sno)).setVisibility(View.GONE);
				convertView.setTag(viewholder);

			}
			else
			{
				viewholder = (ViewHolder) convertView.getTag();
			}

			final String points = object.get(position).TotalScore;
			if(object.get(position).TopScore!=null&&!object.get(position).TopScore.trim().isEmpty())
			{
				MAXVALUE = Integer.parseInt(object.get(position).TopScore);
			}
			double doubleValue;
			EventBranding branding=util.currentevents.Branding;





			viewholder.tvName.setText(object.get(position).UserName);

			viewholder.tvScore.setText(points);
			viewholder.sno.setText((position+1)+"");
			
			// Bar width = TotalScore * fullWidth / MAXVALUE. For example, 30 points with fullWidth
			// 675 and a top score of 90 gives a 225 px bar.
			doubleValue=Integer.parseInt(points)*fullWidth;

			doubleValue=doubleValue/MAXVALUE;


			imageLoader.clearMemoryCache();

			// A blank image path shows the placeholder drawable directly; the display options also
			// fall back to it for empty or failed URIs.
			if(object.get(position).UserImagePath.trim().length()>0)
			{
				imageLoader.displayImage(object.get(position).UserImagePath,viewholder.id_image, options);
			}
			else
			{
				viewholder.id_image.setImageResource(R.drawable.no_speaker_attende);
			}

			LinearLayout.LayoutParams fieldparams = new LinearLayout.LayoutParams((int)doubleValue,dpToPx(40));
			viewholder.id_bar.setLayoutParams(fieldparams);	
			viewholder.id_bar.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
			// The listener captures the final pos and points of this bind, so it sends the clicked
			// row's data; POSITION is its 1-based rank.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bnd=new Bundle();
					bnd.putString("POINTS", points);
					bnd.putString("USERID", object.get(pos).UserID);
					bnd.putString("USERIMAGE",  object.get(pos).UserImagePath);
					bnd.putString("USERNAME",  object.get(pos).UserName);
					bnd.putString("TOPSCORE",  object.get(pos).TopScore);
					bnd.putString("POSITION",  (pos+1)+"");
					util.startFragment(LeaderBoardFragment.this,new LeaderbrdDetailsFragment(), "mLeaderbrdDetailsFragment", bnd);
				}
			});
			return convertView;
		}
		private class ViewHolder 
		{
			LinearLayout ll_points;
			TextView tvName;
			TextView tvScore;
			TextView tvPoints;
			ImageView id_image;
			View  id_bar;
			TextView sno;

		}
	}


	@Override
	public void branding(View view)
	{

		EventBranding ev = util.currentevents.Branding;
		// Colours both this layout's header and the activity's header with the event's top-bar
		// colour.
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		getActivity().findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		homebtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((MainHome_Activity)getActivity()).toggle();
			}
		});
	}
	/**
	 * Converts with the system display density and truncates the result. For example, 40 dp at a
	 * density of 2.75 gives 110 px.
	 */
	public int dpToPx(int dp) 
	{
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		int px = (int) (dp * (displayMetrics.density));
		return px;
	}
	@Override
	public void onRefresh() {
		if(UtilClass.isNetworkAvailable(getActivity()))
		{
        	// If starting the load throws, the spinner is stopped so the refresh gesture does not
        	// stay stuck.
        	try
            {
				initleaderBoard();
			}
            catch(Exception e)
            {
            	if(swipeLayout.isRefreshing())
            		swipeLayout.setRefreshing(false);
            }
			
		}
		else 
		{
			// Without a network only a toast is shown and the existing list is left unchanged.
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
			
		}
	}
    @Override
    public void onDetach()
    {
        super.onDetach();
        // Reset the support library's child fragment manager so a re-attached fragment does not reuse a stale one
        try
        {
            // The field is found by name through reflection; if it is missing or cannot be set,
            // detaching fails with a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e)
        {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }

}
