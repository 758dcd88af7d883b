/*
 * Lists the current event's surveys from the local database, lets the user pull to refresh, and
 * checks a tapped survey with the server before opening it. onCreateView takes header views and
 * the shared DataBaseHandler from the host MainHome_Activity, sets the heading, applies branding
 * colours and fills the list from stored rows only. A pull-to-refresh calls onRefresh, then
 * initService, which downloads survey data with GetPollSurveyMasterTask when online and refills
 * the list through populateList. A tap runs VerifyPollSurveyTask, whose reply code picks either
 * the question screen or a message screen. onResume hides the host's footer and banner and onPause
 * shows them again, so those two must stay paired.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GetPollSurveyMasterTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.VerifyPollSurveyTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSurvey;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class App_Survey_Fragment extends Fragment implements View.OnClickListener,ChangeBrand,SwipeRefreshLayout.OnRefreshListener {
	private ImageView homebtn;
	private ListView  listview;
	RelativeLayout rl_survey;
	private SwipeRefreshLayout swipeLayout;
	private TextView txt_topHeading,tv_thanks;
	private DataBaseHandler databaseHandler;
	private RelativeLayout bell_rell;
    MainHome_Activity activity;
	/**
	 * Stays as the empty string when the host has no user object, and is still sent as the third
	 * argument of the verify task.
	 */
	String userID = "";
	LinearLayout ll_no_result;
	SurveyAdapter adapter;
 	/**
 	 * Holds the rows from the last populateList call and is replaced on every call.
 	 */
 	ArrayList<AppSurvey> dataObject;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
     	View view = inflater.inflate(R.layout.app_survey_fragment, container, false);
     	// The home button belongs to the host activity's header, not this fragment's layout, so
     	// each new instance of this fragment sets itself as its click listener.
     	homebtn  = (ImageView) getActivity().findViewById(R.id.btn_home);
     	homebtn.setVisibility(View.VISIBLE);

     	homebtn.setOnClickListener(this);
     	rl_survey = (RelativeLayout)view.findViewById(R.id.rl_survey);
     	txt_topHeading	= (TextView)getActivity().findViewById(R.id.txt_topHeading);  
     	bell_rell =	(RelativeLayout) getActivity().findViewById(R.id.bell_rell);
     	((MainHome_Activity)getActivity()).setNotificationStatus();

        activity= ((MainHome_Activity)getActivity());
        activity.setBackground(rl_survey);
         
     	ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
     	tv_thanks = (TextView) view.findViewById(R.id.tv_thanks);
     	
     	swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
     	swipeLayout.setOnRefreshListener(this);
     	swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
     	                android.R.color.holo_orange_light, android.R.color.holo_red_light);
     	// The handler is shared with the host activity, so it is opened only around the single
     	// heading query and closed again straight after.
     	databaseHandler = activity.databaseHandler;
     	
     	databaseHandler.open();  
     	// The heading caption is looked up by the current event ID and the fixed list key "11".
     	txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity)getActivity()).util.currentevents.eventID, String.valueOf(11)));
     	databaseHandler.close();

     	
     	if(((MainHome_Activity)getActivity()).util.user!=null){
     		userID = ((MainHome_Activity)getActivity()).util.user.userID;
     	}
     
    	listview = (ListView) view.findViewById(R.id.lv_surveylist);
     	// Must run after tv_thanks is assigned above, because branding sets its text colour.
     	branding(view);
     	
     		// Reads stored rows only; nothing is downloaded until the user pulls to refresh.
     		populateList();	
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
    			if(position >-1){
    				final AppSurvey survey = (AppSurvey)listview.getAdapter().getItem(position);
    				if(survey!= null ){
    					System.out.println("----------SURVEY NAME:-----" + survey.title);
							if (UtilClass.isNetworkAvailable(getActivity())) {
							// Arguments are event ID, survey instance ID, user ID, the fixed flag
							// "0" and the revision number. The isAdded check drops a reply that
							// arrives after this fragment has left its activity, when getActivity
							// would be null.
							new VerifyPollSurveyTask(getActivity(),new CompleteTask() {
								@Override
								public void completeTask(Object response) {
									if(isAdded()) {

									ParseVerifyPollSurveyResponse parse = (ParseVerifyPollSurveyResponse) response;
									// Code "100" opens the question screen with the survey ID,
									// title and revision. Any other code, for example "101", shows
									// the server's message text on PollSurveyMessageFragment with
									// isPoll set to "0".
									if (parse.MessageCode.equalsIgnoreCase("100")) {
										Bundle bndl = new Bundle();
										bndl.putString("surveyId", survey.instanceId);
										bndl.putString("surveyName", survey.title);
										bndl.putString("RevisionNo", survey.RevisionNo);
										App_SurveyQuestion_Fragment mApp_SurveyQuestion_Fragment = new App_SurveyQuestion_Fragment();
										mApp_SurveyQuestion_Fragment.setArguments(bndl);
										activity.util.startFragment(getActivity(),mApp_SurveyQuestion_Fragment, "mApp_SurveyQuestion_Fragment");

									} else {
										PollSurveyMessageFragment mPollSurveyMessageFragment = new PollSurveyMessageFragment();
										Bundle bundle = new Bundle();
										bundle.putString("pollName",survey.title);
										bundle.putString("message", parse.MessageText);
										bundle.putString("messageCode",parse.MessageCode);
										bundle.putString("isPoll","0");
										mPollSurveyMessageFragment.setArguments(bundle);
										activity.util.startFragment(getActivity(),mPollSurveyMessageFragment, "mPollSurveyMessageFragment",true);

									}
								}
								}
							}).execute(activity.util.currentevents.eventID,survey.instanceId,userID,"0", survey.RevisionNo);
							} else {
								// Offline taps show a toast and open nothing; no request is queued
								// for later.
								Toast.makeText(getActivity(),R.string.nonet,Toast.LENGTH_LONG).show();
							}

    				}
    			}
    		}
    	});
  		// The Flurry event name is the event name plus a fixed suffix, so an event named "Expo"
  		// logs "Expo:Start feedback".
  		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Start Feedback");
        FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":"+"Start feedback");
     	return view;
   }
    
    
    
	private void insertDummyData() {
		String sql = "DELETE FROM SurveyInfo";
		System.out.println("------DELETED-"+sql);
		databaseHandler.ExecuteRequest(sql);
		
		sql = "INSERT INTO SurveyInfo VALUES('1110','1','Feedback of the event','1','Thanks','Sorry','0')";
		databaseHandler.ExecuteRequest(sql);
		
		
		sql = "DELETE FROM SurveyQuestionInfo";
		System.out.println("------DELETED-"+sql);
		databaseHandler.ExecuteRequest(sql);

		
		sql = "INSERT INTO SurveyQuestionInfo VALUES('1110','1','1','Please Share feedback about the event','1','1','1')";
		databaseHandler.ExecuteRequest(sql);
		sql = "INSERT INTO SurveyQuestionInfo VALUES('1110','1','2','What is you experience in this event','2','1','2')";
		databaseHandler.ExecuteRequest(sql);
		sql = "INSERT INTO SurveyQuestionInfo VALUES('1110','1','3','How you Rate this Event','3','1','3')";
		databaseHandler.ExecuteRequest(sql);
		sql = "INSERT INTO SurveyQuestionInfo VALUES('1110','1','4','Please Share your Thought','4','0','4')";
		databaseHandler.ExecuteRequest(sql);
		
	
		sql = "DELETE FROM SurveyAnswerInfo";
		System.out.println("------DELETED-"+sql);
		databaseHandler.ExecuteRequest(sql);
		
		
		sql = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','1','Very Useful','1')";
		databaseHandler.ExecuteRequest(sql);
		sql = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','2','Useful','2')";
		databaseHandler.ExecuteRequest(sql);
		sql = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','3','Satisfactory','3')";
		databaseHandler.ExecuteRequest(sql);
		sql = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','4','Average','4')";
		databaseHandler.ExecuteRequest(sql);
		sql = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','5','Not Useful','5')";
		databaseHandler.ExecuteRequest(sql);
					
		sql = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','2','1','Good','1')";
		databaseHandler.ExecuteRequest(sql);
		
		sql = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','2','2','Very Good','2')";
		databaseHandler.ExecuteRequest(sql);
		
		sql = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','2','3','Bad','3')";
		databaseHandler.ExecuteRequest(sql);
		

		sql = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','3','1','asas','1')";
		databaseHandler.ExecuteRequest(sql);
		
		sql = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','3','2','asasdwsdw','2')";
		databaseHandler.ExecuteRequest(sql);
		
		sql = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','3','3','asasdwsdw','3')";
		databaseHandler.ExecuteRequest(sql);
		
		
		sql = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','4','1','Please Share your Thought','1')";
		databaseHandler.ExecuteRequest(sql);

	}
		
	/**
	 * Analytics errors are printed and swallowed so a failed session start cannot stop the
	 * fragment from starting; onStop ends the same session.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try{
			
		FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Hides the host's footer and banner while this screen is visible; onPause makes both visible
	 * again.
	 */
	@Override
	public void onResume() {
		super.onResume();
        ((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
        ((MainHome_Activity)getActivity()).include_banner.setVisibility(View.GONE);
 		((MainHome_Activity)getActivity()).setNotificationStatus();

   	}

	@Override
	public void onStop() {
		super.onStop();
		try{
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the home button is handled; it calls the host's toggle(), and every other view ID
		// is ignored.
		switch(v.getId()){
		case R.id.btn_home: 
			 ((MainHome_Activity)getActivity()).toggle();
			 break;
		default:
			break;
		}
	}
	
	/**
	 * When online, the download task gets "0" and true, and populateList runs in its callback only
	 * if the fragment is still added. When offline, the list is refilled at once from rows already
	 * stored.
	 */
	private void initService(){
		if(UtilClass.isNetworkAvailable(getActivity())){
			new GetPollSurveyMasterTask(getActivity(), databaseHandler,new ProcessTask() {
				// data downloaded
				@Override
				public void completeTask() {
					if(isAdded()) {
						populateList();
					}
				}
			},true).execute("0");
		
		
		}else{
			populateList();
		}
	
	}

	/**
	 * Both the list container and the empty-result view are hidden first, so exactly one of them
	 * ends up visible. With no rows, the swipe container stays hidden and only the empty view
	 * shows.
	 */
	void populateList() {
		swipeLayout.setVisibility(View.GONE);
		ll_no_result.setVisibility(View.GONE);
		dataObject = databaseHandler.getAllSurveyInfo(activity.util.currentevents.eventID);
		// A null or empty result from the database is treated the same way.
		if (dataObject != null && !dataObject.isEmpty()) {
			swipeLayout.setVisibility(View.VISIBLE);
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
			// A new adapter is built on every refresh instead of updating the old one.
			adapter = new SurveyAdapter(this, android.R.layout.simple_list_item_1, dataObject);
			listview.setAdapter(adapter);
		} else {
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}
	

	 /**
	  * Draws each survey's title in a recycled row and keeps its own reference to the list it was
	  * built with, which getView reads from.
	  */
	 class SurveyAdapter extends ArrayAdapter<AppSurvey> {
			private ArrayList<AppSurvey> objects;
			private Fragment fragment;
	    	private Activity context;

			 SurveyAdapter(Fragment context, int textViewResourceId,ArrayList<AppSurvey> list) {
				super(context.getActivity(), textViewResourceId,list);
				this.objects = list;
	    		fragment = context;
	    		this.context = context.getActivity();
	    	}

			 void setDataSource(ArrayList<AppSurvey> objects) {
				this.objects = objects;
			}
 
			 @Override
			 public View getView(int position, View convertView,ViewGroup parent) {
				 LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 ViewHolder viewholder;
				 // Rows are inflated and given the branding font colour only when no recycled view
				 // is available. Recycled rows reuse the ViewHolder stored in the view's tag and
				 // keep the colour they were created with.
				 if (convertView == null) {
					 viewholder =  new ViewHolder();
					 convertView = li.inflate(R.layout.row_me_list, null);
					 viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_me_value);
					 viewholder.tv_name.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
					 convertView.setTag(viewholder);
					} else {
						 viewholder = (ViewHolder) convertView.getTag();
					}
					if (position > -1) {
						AppSurvey aSurvey = objects.get(position);
						viewholder.tv_name.setText(aSurvey.title);
					}
					return convertView;
			 }

			 private class ViewHolder {
				TextView tv_name;
			}
		}
	 
	/**
	 * Colours the host's header bar with the event's top-bar colour and the thank-you text with
	 * the event's font colour.
	 */
	public void branding(View  view){
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		tv_thanks.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}

	 
	@Override
	public void onPause() {
		super.onPause();
        ((MainHome_Activity)getActivity()).include_footer.setVisibility(View.VISIBLE);
        ((MainHome_Activity)getActivity()).include_banner.setVisibility(View.VISIBLE);
		// The notification bell container is hidden when leaving this screen; onCreateView calls
		// the host's setNotificationStatus for it on the way in.
		bell_rell.setVisibility(View.GONE);
	 }
	

	 
	@Override
	public void onRefresh() {
		initService();
	}

	/**
	 * Clears the support Fragment's private mChildFragmentManager field through reflection, so a
	 * later attach does not keep the child manager set up for the previous activity. If the field
	 * is missing or cannot be written, the error is rethrown unchecked and ends the detach with a
	 * crash.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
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
