/*
 * Shows one attendee's score card: a name, image, position and points header, a bar whose width is
 * the user's points divided by the top score, and a pinned-header list of that user's scoring
 * entries split into app activities and badges. onCreateView binds views, copies the fragment
 * arguments into fields, then calls getDetailsData to fill the list and drawScorecardLayout to
 * size the bar. onConfigurationChanged recomputes the width and redraws the bar. Tapping the
 * header opens the user's own profile or the attendee's detail screen, and branding applies the
 * event colours.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.LeaderDetailAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.models.LeaderChild;
import ws.e2m.main.models.Leaders;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * branding is this class's implementation of the ChangeBrand callback and runs at the end of
 * onCreateView, after tv_Name, ll_points and homebtn are bound.
 */
public class LeaderbrdDetailsFragment extends Fragment implements ChangeBrand{
	private LinearLayout   ll_points;
	 
	private UtilClass util = UtilClass.getInstance();
	DataBaseHandler dbHandler;
	/**
	 * Top score from the TOPSCORE argument and the denominator of the bar width; it stays 0 when
	 * that key is absent.
	 */
	private int MAXVALUE;
	/**
	 * Points as text from the POINTS argument; drawScorecardLayout parses it with
	 * Integer.parseInt, so it must hold an integer string by the time the bar is drawn.
	 */
	private String point = "";
	private String userId = "";
	private String userImage = "";
	private String userName = "";
	private String position= "";
	private TextView tv_topheading;
	private ImageView homebtn;
	private View id_bar;
	private TextView tv_Name;
	private TextView tv_Score;
	private RelativeLayout leaderLayout;
	/**
	 * Width in pixels available to the score card; tablets keep only two thirds of the screen
	 * width.
	 */
	private int displayWidth;
	private int fullWidth;
	private TextView sno;
	private ArrayList<Leaders> leaderList = null;
	
	DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageView img_Logo;
	public AppPreferences pref;
	
	 private AmazingListView listView;
     private EventBranding ev;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		

		// Placeholder for empty or failing URIs, disk and memory caching, power-of-two
		// downsampling, 16-bit RGB_565 bitmaps and a 300 ms fade-in for the user image.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_speaker_attende)
		.showImageOnFail(R.drawable.no_speaker_attende)
		.cacheOnDisk(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();

imageLoader = ImageLoader.getInstance();
imageLoader.init(ImageLoaderConfiguration
.createDefault((MainHome_Activity) getActivity()));

		
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.leader_boarddetails_e2m, container,false);
        final Bundle b=getArguments();
        // Branding is read before id_bar is coloured below, so the current event must already be
        // set.
        ev = util.currentevents.Branding;
          listView = (AmazingListView) view.findViewById(R.id.listview);
		
		// The title text and home button belong to the activity's layout, not to this fragment's
		// inflated view.
		tv_topheading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		
		
		tv_topheading.setVisibility(View.VISIBLE);
		   tv_topheading.setText("Score Card");
		   
		   RelativeLayout rl_main_leaderboard_details = (RelativeLayout) view.findViewById(R.id.rl_main_leaderboard_details);
		   ((MainHome_Activity) getActivity()).setBackground(rl_main_leaderboard_details);
		   homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		   homebtn.setVisibility(View.VISIBLE);
		   leaderLayout =(RelativeLayout) view.findViewById(R.id.include_leader);
		   img_Logo = (ImageView) view
					.findViewById(R.id.id_image);
		   tv_Score =(TextView) view.findViewById(R.id.tvScore);
		   tv_Name =(TextView) view.findViewById(R.id.tvName);
		   id_bar=view.findViewById(R.id.id_bar);
		   sno=(TextView) view.findViewById(R.id.sno);
		   id_bar.setBackgroundColor(ev.getHeaderBar());
		   ll_points = (LinearLayout) view.findViewById(R.id.ll_points);
		   dbHandler = DataBaseHandler.getInstance(getActivity());
		   
		   DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			if (util.isTablet) {
				// Integer arithmetic, e.g. 1200 px wide: 1200 - 2400/6 = 1200 - 400 = 800 px.
				displayWidth = metrics.widthPixels - ((metrics.widthPixels)*2/6);
			} else {
				displayWidth = metrics.widthPixels;
			}
			
			 
			// Every key is optional; a missing key leaves the field at its default ("" for
			// strings, 0 for MAXVALUE).
			if(b!=null){
				if(b.containsKey("POINTS")){
					point=b.getString("POINTS");
					tv_Score.setText(point);
				}
				if(b.containsKey("USERID")){
					userId=b.getString("USERID");
				}
				if(b.containsKey("USERIMAGE")){
					userImage=b.getString("USERIMAGE");
					// An empty URL shows the placeholder directly instead of going through the
					// image loader.
					if (userImage.length() > 0) {
						imageLoader.displayImage(userImage, img_Logo, options);
					} else {
						img_Logo.setImageResource(R.drawable.no_speaker_attende);
					}
				}
				if(b.containsKey("USERNAME")){
					userName=b.getString("USERNAME");
					tv_Name.setText(userName);
				}
				
				if(b.containsKey("POSITION")){
					position=b.getString("POSITION");
					sno.setText(position);
				}
				// topscore
				if (b.containsKey("TOPSCORE")) {
					// A non-numeric TOPSCORE throws NumberFormatException here.
					MAXVALUE = Integer.parseInt(b.getString("TOPSCORE").toString());

				}
			}
			
			
			// Needs userId from the arguments above and the bound listView and leaderLayout.
			getDetailsData();
			//draw score card
			drawScorecardLayout(displayWidth);		
			
			//google analytics
			Tracker gaTracker = MyApplication.getGaTracker();
			// Tags the analytics screen name before the app-view hit is sent.
			gaTracker.set("&cd", UtilClass.CURRENT_EVENT_NAME_GA + ": Score Card");
			MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
			
			branding(view);
		return view;
	}




	/**
	 * Loads the user's entries for the current event and turns each database row into LeaderChild
	 * items, either one activity item or several badge items, then installs the adapter and the
	 * header click handler.
	 */
	private void getDetailsData() {
		leaderList = new ArrayList<Leaders>();

		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();

		leaderList = dbHandler.getLeaders(util.currentevents.eventID, userId);

		dbHandler.close();
		

		// With no rows, neither the adapter nor the header click listener is set, so tapping the
		// header does nothing.
		if (leaderList != null && !leaderList.isEmpty()) {


                 List<Pair<String,List<LeaderChild>>>  resLeader=new ArrayList<Pair<String,List<LeaderChild>>>();
                 List<LeaderChild>  resActivity=new ArrayList<LeaderChild>();
                 List<LeaderChild>  resBadge=new ArrayList<LeaderChild>();
		        for(int j=0;j<leaderList.size();j++){

		            final Leaders leaders = leaderList.get(j);


		            // badge entries start with "#" and hold several count-name parts
		            if(leaderList.get(j).ActionName.startsWith("#"))
		            {
		            	String actionSt=leaderList.get(j).ActionName;
		            	actionSt=actionSt.substring(1);
		            	System.out.println("Total String == "+actionSt);
		            	// Splits on the literal separator "|*@#*|". Example
		            	// "3-Speaker:a|*@#*|1-Host" after the leading "#" is removed gives parts
		            	// "3-Speaker:a" and "1-Host".
		            	String[] actionAr = actionSt.split("\\|\\*\\@\\#\\*\\|");
		            	for(int x=0;x<actionAr.length;x++){
		            		// A part without "-" has no element 1, and reading it throws
		            		// ArrayIndexOutOfBoundsException.
		            		String[] actionIndiidual=actionAr[x].split("-");
		            		String actionCount=actionIndiidual[0].toString();
		            		System.out.println("actionCount == "+actionCount);
		            		String actionNameST=actionIndiidual[1].split("\\-")[0];
		            		// The name is the text before the first colon, so "3-Speaker:a" yields
		            		// count "3" and name "Speaker".
		            		String actionNameSt = actionNameST.split(":")[0];
		            		System.out.println("actionNameSt == "+actionNameSt);
		            		
		            		  LeaderChild leaderChild=new LeaderChild();
		            		  leaderChild.childName=String.valueOf(actionNameSt);
		            		  leaderChild.childCount=String.valueOf(actionCount);
		            		  resBadge.add(leaderChild);

		            	}

		            }else{
		            	
                      // Rows not starting with "#" become exactly one activity item with the
                      // stored name and count.
                      LeaderChild leaderChild=new LeaderChild();
                         leaderChild.childName=String.valueOf(leaderList.get(j).ActionName);
                         leaderChild.childCount=String.valueOf(leaderList.get(j).ActionCount);
                    
					     resActivity.add(leaderChild);

                       
		            }
		        }
		       
		        
				    // Both sections are always added, activities first and then badges, even when
				    // one of them is empty.
				    resLeader.add(new Pair<String, List<LeaderChild>>("App Activities", resActivity));
				    resLeader.add(new Pair<String, List<LeaderChild>>("Badges Earned", resBadge));
		
							// listView is passed only for layout parameters; attaching is false,
							// so the pinned header view is handed to the list unattached.
							View vw = LayoutInflater.from(getActivity()).inflate( R.layout.leadheaderlayout, listView, false);
					        listView.setPinnedHeaderView(vw);
							 LeaderDetailAdapter lAdapter=new LeaderDetailAdapter(getActivity(), resLeader);
						    
			        	    listView.setAdapter(lAdapter); 

					leaderLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Bundle bnd = new Bundle();
	                       bnd.putString("InstanceId", userId);

	                       // Looks up the attendee for the user shown on this card.
	                       Attendee attende = ((MainHome_Activity) getActivity()).util
	                               .getAttendeDetail(userId, dbHandler);
	                       if (attende != null) {
	                           ((MainHome_Activity) getActivity()).currentAttendee = attende;
	                           // If the signed-in user's non-blank ID matches this card's user,
	                           // ignoring case, the profile screen opens; otherwise the attendee
	                           // detail screen opens.
	                           if (((MainHome_Activity) getActivity()).util.user != null
	                                   && ((MainHome_Activity) getActivity()).util.user.userID
	                                           .trim().length() > 0
	                                   && ((MainHome_Activity) getActivity()).util.user.userID
	                                           .equalsIgnoreCase(userId)) {

	                               ((MainHome_Activity) getActivity()).util.startFragment(
	                            		   LeaderbrdDetailsFragment.this, new MyProfile_Fragment(),
	                                       "MyProfile_Fragment");

	                           } else {

	                        	   AttendesDetail_Fragment attendesDetail_Fragment=new AttendesDetail_Fragment();
	                        	               
	                               ((MainHome_Activity) getActivity()).util.startFragment(
	                            		   LeaderbrdDetailsFragment.this,attendesDetail_Fragment,
	                                       "AttendesDetail_Fragment");
	                           }
	                       } else {
	                           // No matching attendee record, so only a short toast is shown.
	                           Toast.makeText(((MainHome_Activity) getActivity()),
	                                   R.string.no_attendee, Toast.LENGTH_SHORT).show();
	                       }
						}
					});
		

		}
	}
	
	
	
	
	
	@Override
	public void branding(View view) {
		    EventBranding ev = util.currentevents.Branding;
			// The top-bar colour is applied to the header in both this view and the activity, so
			// both match the event.
			view.findViewById(R.id.include_header).setBackgroundColor(
					ev.getTopBar());
			getActivity().findViewById(R.id.include_header)
					.setBackgroundColor(ev.getTopBar());
			tv_Name.setTextColor(ev.getFont());
			ll_points.setBackgroundColor(ev.getTopBar());
			// This second call replaces the colour set just above, so ll_points ends up in the
			// header-bar colour.
			ll_points.setBackgroundColor(ev.getHeaderBar());
			// On phones the home button calls the activity's toggle; on tablets no listener is set
			// here.
			if(!util.isTablet){
				homebtn.setVisibility(View.VISIBLE);
				homebtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						((MainHome_Activity) getActivity()).toggle();
						
					}
				});
			}
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		   DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// This applies the same tablet reduction as onCreateView.
			if (util.isTablet) {
				displayWidth = metrics.widthPixels - ((metrics.widthPixels)*2/6);
			} else {
				displayWidth=metrics.widthPixels;
			}
		// Redraws the bar so its width follows the new screen width.
		drawScorecardLayout(displayWidth);	
		
	}
	
	
	
	/**
	 * Bar width = points × (width − margin) / MAXVALUE. Phone example: width 720 px, density 2,
	 * margin 135 dp = 270 px, fullWidth 450; points 30 and MAXVALUE 60 give 30 × 450 / 60 = 225
	 * px, with a height of 40 dp = 80 px.
	 */
	private void drawScorecardLayout(int width){
		if(util.isTablet){
		  fullWidth=width-dpToPx(120);
		}else{
			fullWidth=width-dpToPx(135);
		}
		// The product is computed in int before it is widened to double.
		double  doubleValue  = (Integer.parseInt(point)*fullWidth);
		// With MAXVALUE 0 the quotient is Infinity (NaN when points are also 0), and the int cast
		// below turns these into Integer.MAX_VALUE or 0.
		doubleValue=  doubleValue/MAXVALUE;
		System.out.println("--------------"+(doubleValue));
        LinearLayout.LayoutParams fieldparams = new LinearLayout.LayoutParams((int)doubleValue ,
               dpToPx(40));		
        id_bar.setLayoutParams(fieldparams);		
	}
	
	
	/**
	 * Uses the system display density and truncates toward zero, so 135 dp at density 1.5 gives
	 * 202 px.
	 */
	public int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}
	


/**
 * After detaching, clears the support Fragment's private mChildFragmentManager by reflection; if
 * that field is not found or cannot be set, the exception is rethrown as a RuntimeException.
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
 * Inner adapter that uses the enclosing fragment's util for font colours and binds only entries
 * whose ActionName does not start with "#"; for those entries convertView is returned as passed
 * in.
 */
class PointsAdapter extends ArrayAdapter<Leaders> {

	
		private ArrayList<Leaders> object;
		private Activity context;
		private Fragment fragment;
		@SuppressWarnings("unchecked")
		public PointsAdapter(Fragment context, int textViewResourceId,
				ArrayList<Leaders> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.object = objects;
			this.fragment = context;
			this.context = context.getActivity();
		}
		
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
		 LayoutInflater li = (LayoutInflater) context
                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(!object.get(position).ActionName.startsWith("#")){
				
			
			
		
 
				final ViewHolder viewholder ;
				
				// A new row is inflated only when none is recycled; the font colours are set once
				// here and are kept when the row is reused.
				if(convertView == null)
				{
					viewholder = new ViewHolder();

					 convertView = li
			                    .inflate(R.layout.points_layout, null);
					
					viewholder.tvAction = (TextView) convertView.findViewById(R.id.action);
					
					viewholder.tvPoints = (TextView) convertView.findViewById(R.id.points);
					((TextView) convertView.findViewById(R.id.action)).setTextColor(util.currentevents.Branding.getFont());
					((TextView) convertView.findViewById(R.id.points)).setTextColor(util.currentevents.Branding.getFont());
					convertView.setTag(viewholder);
				}
				else
				{
					viewholder = (ViewHolder) convertView.getTag();
				}
				
				
              
				// Values are rebound on every call, because a recycled row still shows the
				// previous entry's text.
				viewholder.tvPoints.setText(object.get(position).ActionCount);
				viewholder.tvAction.setText(object.get(position).ActionName);
				
           
			}
			return convertView;
			
		}

		
		
		/**
		 * Caches the two TextViews so recycled rows skip findViewById.
		 */
		private class ViewHolder
		{
			
			TextView tvAction, tvPoints;
			
		}
		

		

	
}
}
