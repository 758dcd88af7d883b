/*
 * Shows one attendee's score card: their name, image and rank from the fragment arguments, a bar
 * sized by their points against the top score, and a two-section list of activity counts and
 * badges read from the database. onCreateView reads the arguments into fields and then calls
 * getDetailsData, which loads the leader rows, splits them into sections and sets the list
 * adapter. It then calls drawScorecardLayout, which sizes the bar from those fields.
 * onConfigurationChanged measures the screen again and redraws the bar. Tapping the leader block
 * opens either the signed-in user's profile or the attendee detail screen, and all colours come
 * from the current event's branding.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.LeaderDetailAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.EventBranding;
import ws.e2m.inerativa.models.LeaderChild;
import ws.e2m.inerativa.models.Leaders;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

@SuppressWarnings({ "deprecation", "rawtypes" })
public class LeaderbrdDetailsFragment extends Fragment implements ChangeBrand{

	private RelativeLayout leaderLayout;
	private TextView tv_Score;
	private TextView tv_Name;
	private View id_bar;
	private ImageView img_Logo;
	private LinearLayout ll_points;
	// Pixel width left for the score bar after a fixed dp margin is taken off; set in
	// drawScorecardLayout.
	private int fullWidth;
	// Top score from the TOPSCORE argument, used as the divisor for the bar width; stays 0 when
	// that key is absent.
	private int MAXVALUE;
	
	private TextView sno;
	private ImageView homebtn;
	private TextView tv_topheading;
	private UtilClass util = UtilClass.getInstance();
	DataBaseHandler dbHandler;
	//  ListView
	private AmazingListView listView; 

	// Arguments 
	private String point = "";
	private String userId = "";
	private String userImage = "";
	private String userName = "";
	private String position = "";

	private EventBranding ev;

	private ArrayList<Leaders> leaderList = null;

	DisplayImageOptions options;
	private ImageLoader imageLoader;

	private int displayWidth;

	public AppPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Empty or failing image URIs fall back to the same placeholder; RGB_565 uses two bytes
		// per pixel, and images fade in over 300 ms.
		options  = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// The global loader gets a default configuration built from the host activity, which this
		// cast requires to be a MainHome_Activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
	}

	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.leader_boarddetails_e2m, container, false);
		Bundle bundle = getArguments();
		ev = util.currentevents.Branding;
		
		listView = (AmazingListView) view.findViewById(R.id.listview);

		// The heading and home button belong to the activity layout, so they are looked up on
		// getActivity() rather than on the inflated view.
		tv_topheading = (TextView)getActivity().findViewById(R.id.txt_topHeading);
		tv_topheading.setVisibility(View.VISIBLE);
		tv_topheading.setText("Score Card");
		
		RelativeLayout rl_main_leaderboard_details=(RelativeLayout)view.findViewById(R.id.rl_main_leaderboard_details);
		((MainHome_Activity) getActivity()).setBackground(rl_main_leaderboard_details);

		homebtn = (ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		
		leaderLayout = (RelativeLayout)view.findViewById(R.id.include_leader);

		img_Logo = (ImageView)view.findViewById(R.id.id_image);
		tv_Score = (TextView)view.findViewById(R.id.tvScore);
		tv_Name = (TextView)view.findViewById(R.id.tvName);
		id_bar = view.findViewById(R.id.id_bar);
		sno = (TextView)view.findViewById(R.id.sno);
		id_bar.setBackgroundColor(ev.getHeaderBar());
		
		ll_points = (LinearLayout)view.findViewById(R.id.ll_points);
		dbHandler = DataBaseHandler.getInstance(getActivity());

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Tablets keep two thirds of the width, e.g. 1200 px gives 1200 - 2400/6 = 800 px.
		if(util.isTablet) {
			displayWidth = (displayMetrics.widthPixels) - ((displayMetrics.widthPixels*2)/6);
		}
		else {
			displayWidth = displayMetrics.widthPixels;
		}
		// Each key is optional and a missing one keeps the default. A non-numeric TOPSCORE throws
		// NumberFormatException.
		if (bundle != null) {
			if(bundle.containsKey("POINTS")){
				point = bundle.getString("POINTS");
				tv_Score.setText(point);
			}
			if(bundle.containsKey("USERID")){
				userId = bundle.getString("USERID");
			}
			if(bundle.containsKey("USERIMAGE")){
				userImage = bundle.getString("USERIMAGE");
				// An empty URL sets the placeholder directly instead of going through the loader.
				if(userImage.length() > 0){
					imageLoader.displayImage(userImage, img_Logo, options);
					
				}else{
					img_Logo.setImageResource(R.drawable.no_speaker_attende);
				}	
			}
			if(bundle.containsKey("USERNAME")){
				userName = bundle.getString("USERNAME");
				tv_Name.setText(userName);
			}
			if(bundle.containsKey("POSITION")){
				position = bundle.getString("POSITION");
				sno.setText(position);
			}
			if (bundle.containsKey("TOPSCORE")) {
				MAXVALUE = Integer.parseInt(bundle.getString("TOPSCORE")
						.toString());
			}
		}
		// Both calls depend on fields filled above: getDetailsData queries by userId, and
		// drawScorecardLayout uses point and MAXVALUE.
		getDetailsData();
		drawScorecardLayout(displayWidth);

		// Sets the screen-name dimension on the tracker before sending the app-view hit, so the
		// hit carries that name.
		Tracker gaTracker = MyApplication.getGaTracker();
		UtilClass util = ((MainHome_Activity) getActivity()).util;
		gaTracker.set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+": Score Card" );
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

		// Runs last because it uses tv_Name, ll_points and homebtn, which are assigned above.
		branding(view);
		return view;
	}

	private void getDetailsData() {
		leaderList = new ArrayList<Leaders>();
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		// Loads the rows for the current event and this user, with open and close around the
		// query.
		leaderList = dbHandler.getLeaders(util.currentevents.eventID , userId);
		dbHandler.close();

		// With no rows, no adapter is set and the leader block gets no click listener.
		if(leaderList != null && !leaderList.isEmpty()){
			List<Pair<String, List<LeaderChild>>> resLeader = new ArrayList<Pair<String, List<LeaderChild>>>();
			List<LeaderChild> resActivity = new ArrayList<LeaderChild>();
			List<LeaderChild> resBadge = new ArrayList<LeaderChild>();

			for(int j=0; j < leaderList.size(); j++){
				Leaders leaders = leaderList.get(j);
				
				// A leading "#" marks a row that packs several badges into one string. Pieces are
				// separated by the literal "|*@#*|", each piece is "count-name", and the name is
				// cut at its first colon. For example, "#3-Networker:x|*@#*|1-Speaker" yields
				// (Networker, 3) and (Speaker, 1); a name such as "2-Top-Scorer" keeps only "Top",
				// and a piece with no hyphen throws ArrayIndexOutOfBoundsException.
				if(leaderList.get(j).ActionName.startsWith("#")){
					String actionSt=leaderList.get(j).ActionName;
					actionSt=actionSt.substring(1);
					System.out.println("Total String == "+actionSt);
					String[] actionAr=actionSt.split("\\|\\*\\@\\#\\*\\|");
					for (int x=0;x<actionAr.length;x++) {
						
						String[] actionIndiidual=actionAr[x].split("-");
						String actionCount=actionIndiidual[0].toString();
						System.out.println("actionCount == "+actionCount);
						String actionNameSt=actionIndiidual[1].split("\\-")[0].split(":")[0];
						System.out.println("actionNameSt == "+actionNameSt);
						
						LeaderChild leaderChild = new LeaderChild();
						leaderChild.childName = String.valueOf(actionNameSt);
						leaderChild.childCount = String.valueOf(actionCount);
						resBadge.add(leaderChild);
					}
				}else{
					LeaderChild leaderChild = new LeaderChild();
					leaderChild.childName = String.valueOf(leaderList.get(j).ActionName);
					leaderChild.childCount = String.valueOf(leaderList.get(j).ActionCount);
					resActivity.add(leaderChild);
				}
			}
			// Both sections are always added in this order, even when one is empty; the first
			// element of each pair is the section title.
			resLeader.add(new Pair<String, List<LeaderChild>>("App Activities", resActivity));
			resLeader.add(new Pair<String, List<LeaderChild>>("Badges Earned", resBadge));

			// Inflated with listView as parent only for layout params, without being attached to
			// it.
			View vw = LayoutInflater.from(getActivity()).inflate(R.layout.leadheaderlayout, listView, false);
			listView.setPinnedHeaderView(vw);

			LeaderDetailAdapter lAdapter = new LeaderDetailAdapter(getActivity(), resLeader);
			listView.setAdapter(lAdapter);

			leaderLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bnd = new Bundle();
					bnd.putString("InstanceId", userId);

					Attendee attende;

					// The attendee is looked up in the database and stored on the activity before
					// navigation; if none is found, a toast is shown instead.
					attende = ((MainHome_Activity)getActivity()).util.getAttendeDetail(userId, dbHandler);
					if(attende!= null){
						((MainHome_Activity)getActivity()).currentAttendee = attende;
						// Opens the profile screen when a user is signed in with a non-blank id
						// that matches this userId, ignoring case.
						if(((MainHome_Activity)getActivity()).util.user != null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length() > 0 && ((MainHome_Activity)getActivity()).util.user.userID.equalsIgnoreCase(userId)){
							((MainHome_Activity)getActivity()).util.startFragment(LeaderbrdDetailsFragment.this, new MyProfile_Fragment(), "MyProfile_Fragment");
						}else{
							AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
							((MainHome_Activity)getActivity()).util.startFragment(LeaderbrdDetailsFragment.this, attendesDetail_Fragment, "AttendesDetail_Fragment");
						}

					}else{
						Toast.makeText(((MainHome_Activity)getActivity()), R.string.no_attendee, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	// Lists Leaders rows as action and count pairs, keeping a ViewHolder in each row view's tag so
	// recycled rows skip findViewById.
	class PointsAdapter extends ArrayAdapter<Leaders> {
		private ArrayList<Leaders> object;
		private Fragment fragment;
		private Activity context;

		public PointsAdapter(Fragment context, int textViewResourceId, ArrayList<Leaders> objects) {
			super(context.getActivity(), textViewResourceId,objects);
			this.object = objects;
			this.fragment = context;
			this.context = (Activity) context.getActivity();
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder = null;
			// Rows whose names start with "#" are left unfilled here and convertView is returned
			// unchanged.
			if(!object.get(position).ActionName.startsWith("#")) {
				if (convertView == null) {
					viewholder = new ViewHolder();
					convertView = li.inflate(R.layout.points_layout,null);
					viewholder.tvAction = (TextView) convertView.findViewById(R.id.action);
					viewholder.tvPoints = (TextView) convertView.findViewById(R.id.points);
					((TextView) convertView.findViewById(R.id.action)).setTextColor(util.currentevents.Branding.getFont());
					((TextView) convertView.findViewById(R.id.points)).setTextColor(util.currentevents.Branding.getFont());
					convertView.setTag(viewholder);
				} else {
					viewholder = (ViewHolder) convertView.getTag();
				}
				viewholder.tvPoints.setText((object.get(position).ActionCount));
				viewholder.tvAction.setText((object.get(position).ActionName));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView tvAction;
			TextView tvPoints;
		}
	}

	@Override
	public void branding(View view) {
		// Re-reads the branding so the colours match the current event when this is called through
		// ChangeBrand.
		EventBranding ev = util.currentevents.Branding;
		// The header is coloured both in this fragment's layout and in the activity's layout.
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		getActivity().findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		tv_Name.setTextColor(ev.getFont());
		ll_points.setBackgroundColor(ev.getTopBar());
		ll_points.setBackgroundColor(ev.getHeaderBar());
		// On phones the home button calls the activity's toggle(); tablets get no listener here.
		if(!util.isTablet){
			homebtn.setVisibility(View.VISIBLE);
			homebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((MainHome_Activity)getActivity()).toggle();					
				}
			});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Tablets keep two thirds of the screen width, as in onCreateView.
		if(util.isTablet) {
			displayWidth = (displayMetrics.widthPixels) - ((displayMetrics.widthPixels*2)/6);
		}
		else {
			displayWidth = displayMetrics.widthPixels;
		}
		// The bar is resized to match the new width.
		drawScorecardLayout(displayWidth);
	}

	// Bar width is point * fullWidth / MAXVALUE, after a margin of 120 dp on tablets or 135 dp on
	// phones. Example: width 1080 at density 3 gives fullWidth 1080 - 405 = 675, and point 40 with
	// MAXVALUE 80 gives 27000 / 80 = 337.5, so the bar is 337 px wide and 120 px tall. The
	// multiplication runs in int before it is widened to double.
	private void drawScorecardLayout(int width){
		if(util.isTablet){
			fullWidth = width - dpToPx(120);
		}
		else{
			fullWidth = width - dpToPx(135);
		}
		double doubleValue = (Integer.parseInt(point)* fullWidth);
		doubleValue = doubleValue / MAXVALUE;
		System.out.println("--------------"+doubleValue);
		android.widget.LinearLayout.LayoutParams fieldparams = new LinearLayout.LayoutParams((int)doubleValue,dpToPx(40));
		id_bar.setLayoutParams(fieldparams);
	}

	// Uses the system display density and truncates, e.g. 40 dp at density 2.0 gives 80 px and 135
	// dp at 1.5 gives 202.
	public int dpToPx(int dp) {
		int px = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
		return px;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Uses reflection to set the support Fragment's private mChildFragmentManager to null
		// after detach. A missing field or denied access is rethrown as a RuntimeException.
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
