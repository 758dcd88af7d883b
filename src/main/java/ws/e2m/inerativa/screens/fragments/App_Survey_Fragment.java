/*
 * Lists the current event's surveys from the local database and opens one only after a server
 * check allows it. onCreateView takes header views from the hosting MainHome_Activity, applies
 * branding, fills the list through populateList, and sets an item click that runs
 * VerifyPollSurveyTask. The server's answer either starts App_SurveyQuestion_Fragment or shows
 * PollSurveyMessageFragment with the server's text. Pull-to-refresh calls initService, which
 * downloads survey data into the database when online and then rebuilds the list from the
 * database. While resumed, the fragment hides the activity's footer and banner, and onPause shows
 * them again.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.GetPollSurveyMasterTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.VerifyPollSurveyTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.AppSurvey;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class App_Survey_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand, SwipeRefreshLayout.OnRefreshListener

{

	private ImageView homebtn;
	private TextView txt_topHeading, tv_thanks;;
	/**
	 * Rows from the last populateList call; each call replaces the list, and the current adapter
	 * holds the same list.
	 */
	ArrayList<AppSurvey> dataObject;
	private ListView listview;
	private DataBaseHandler databaseHandler;
	MainHome_Activity activity;
	private RelativeLayout bell_rell;
	LinearLayout ll_no_result;
	RelativeLayout rl_survey;
	SurveyAdapter adapter;
	/**
	 * Stays empty unless the activity's util has a user object; it is passed as the third argument
	 * of the verify task.
	 */
	String userID = "";
	private SwipeRefreshLayout swipeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.app_survey_fragment, container,
				false);
		// The home button, header caption and bell container belong to the activity layout, not
		// the inflated view, so they are found through getActivity().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(view.VISIBLE);
		homebtn.setOnClickListener(this);
		rl_survey = (RelativeLayout) view.findViewById(R.id.rl_survey);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		activity = (MainHome_Activity) getActivity();
		activity.setBackground(rl_survey);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		tv_thanks = (TextView) view.findViewById(R.id.tv_thanks);

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		// These four colours cycle in the refresh spinner.
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		databaseHandler = activity.databaseHandler;
		// The database is opened only for this caption lookup, which uses the current event ID and
		// the fixed key 11.
		databaseHandler.open();
		txt_topHeading.setText(databaseHandler
				.getHeaderCaptionforList(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(11)));
		databaseHandler.close();
		// With no user object, userID keeps its initial value.
		if (((MainHome_Activity) getActivity()).util.user != null)
			userID = ((MainHome_Activity) getActivity()).util.user.userID;

		listview = (ListView) view.findViewById(R.id.lv_surveylist);
		branding(view);
		// populateList uses listview, swipeLayout, ll_no_result and databaseHandler, so it must
		// run after all of them are assigned above.
		populateList();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					final int position, long id) {
				if (position > -1) {
					// The item comes from the adapter set most recently, so it matches the rows
					// now on screen.
					final AppSurvey survey = (AppSurvey) listview.getAdapter()
							.getItem(position);
					if (survey != null) {
						System.out
								.println("----------SURVEY NAME:-----"
										+ survey.title);

						// Message code "100" means the survey can be started
						if (UtilClass.isNetworkAvailable(getActivity())) {
							// Arguments go in this order: event ID, survey instance ID, user ID,
							// "0", revision number.
							new VerifyPollSurveyTask(getActivity(),
									new CompleteTask() {
										@Override
										public void completeTask(Object obj) {
											// The result arrives asynchronously; if the fragment
											// is no longer attached, getActivity() would be null,
											// so the result is dropped.
											if(isAdded()){
											ParseVerifyPollSurveyResponse parse = (ParseVerifyPollSurveyResponse) obj;
											if (parse.MessageCode
													.equalsIgnoreCase("100")) {
												// Instance ID, title and revision are passed under
												// keys that the question fragment reads.
												Bundle bndl = new Bundle();
												bndl.putString("surveyId",
														survey.instanceId);
												bndl.putString("surveyName",
														survey.title);
												bndl.putString("RevisionNo",
														survey.RevisionNo);
												App_SurveyQuestion_Fragment mApp_SurveyQuestion_Fragment = new App_SurveyQuestion_Fragment();
												mApp_SurveyQuestion_Fragment
														.setArguments(bndl);
												activity.util
														.startFragment(
																getActivity(),
																mApp_SurveyQuestion_Fragment,
																"mApp_SurveyQuestion_Fragment");
											} else {
												// Any code other than the start code shows the
												// server's MessageText, and the code itself is
												// passed on too.
												PollSurveyMessageFragment mPollSurveyMessageFragment = new PollSurveyMessageFragment();
												Bundle bundle = new Bundle();
												bundle.putString("pollName",
														survey.title);
												bundle.putString("message",
														parse.MessageText);
												bundle.putString("messageCode",
														parse.MessageCode);
												bundle.putString("isPoll", "0");
												mPollSurveyMessageFragment
														.setArguments(bundle);
												activity.util.startFragment(
														getActivity(),
														mPollSurveyMessageFragment,
														"mPollSurveyMessageFragment",
														true);
											}
												}
										}
									}).execute(
									new String[] {
											activity.util.currentevents.eventID,
											survey.instanceId, userID, "0",
											survey.RevisionNo });

						} else
							Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG)
									.show();
					}
				}

			}
		});

		// Records the screen name and an analytics event named after the event; for an event named
		// "Expo" this logs "Expo:Start feedback".
		MyApplication
				.setScreenNameGa((MainHome_Activity) getActivity(),
						"Start Feedback");
		FlurryAgent
				.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
						+ ":Start feedback");

		return view;
	}

	/**
	 * Empties the SurveyInfo, SurveyQuestionInfo and SurveyAnswerInfo tables, then inserts fixed
	 * rows for survey '1110': one survey, four questions and answer options keyed by question
	 * number.
	 */
	private void insertDummyData() {
		String sqlsurveyinfo = "DELETE FROM SurveyInfo";
		System.out.println("------DELETED-" + sqlsurveyinfo);
		databaseHandler.ExecuteRequest(sqlsurveyinfo);
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyInfo VALUES('1110','1','Feedback of the event','1','Thanks','Sorry','0')");

		// Each DELETE has no WHERE clause, so it removes every row in the table, not only the rows
		// for '1110'.
		String sql = "DELETE FROM SurveyQuestionInfo";
		System.out.println("------DELETED-" + sql);
		databaseHandler.ExecuteRequest(sql);
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyQuestionInfo VALUES('1110','1','1','Please Share feedback about the event','1','1','1')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyQuestionInfo VALUES('1110','1','2','What is you experience in this event','2','1','2')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyQuestionInfo VALUES('1110','1','3','How you Rate this Event','3','1','3')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyQuestionInfo VALUES('1110','1','4','Please Share your Thought','4','0','4')");

		sql = "DELETE FROM SurveyAnswerInfo";
		System.out.println("------DELETED-" + sql);
		databaseHandler.ExecuteRequest(sql);
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','1','Very Useful','1')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','2','Useful','2')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','3','Satisfactory','3')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','4','Average','4')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','5','Not Useful','5')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyAnswerInfo VALUES('1110','1','2','1','Good','1')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyAnswerInfo VALUES('1110','1','2','2','Very Good','2')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyAnswerInfo VALUES('1110','1','2','3','Bad','3')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyAnswerInfo VALUES('1110','1','3','1','asas','1')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyAnswerInfo VALUES('1110','1','3','2','asasdwsdw','2')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyAnswerInfo VALUES('1110','1','3','3','asasdwsdw','3')");
		databaseHandler
				.ExecuteRequest("INSERT INTO SurveyAnswerInfo VALUES('1110','1','4','1','Please Share your Thought','1')");
	}

	@Override
	public void onStart() {
		super.onStart();

		try {
			// This session start pairs with onEndSession in onStop; failures are printed and
			// ignored, so analytics cannot break the lifecycle.
			FlurryAgent.onStartSession(getActivity(),
					UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		// Footer and banner stay hidden only while this fragment is resumed; onPause shows them
		// again.
		super.onResume();
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.GONE);

		((MainHome_Activity) getActivity()).setNotificationStatus();
	}

	@Override
	public void onStop() {
		super.onStop();

		try {

			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the shared home button is handled, and it toggles the activity's menu.
		switch (v.getId()) {

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}
	}

	private void initService() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			// When the download reports completion, the list is rebuilt only if the fragment is
			// still attached.
			new GetPollSurveyMasterTask(getActivity(), databaseHandler, new ProcessTask() {

				@Override
				public void completeTask() {
					if(isAdded())
					populateList();
					
				}
			}, true).execute(new String[] { "0" });
		} else {
			// Offline, the list is rebuilt from rows already stored; that call also stops the
			// refresh spinner started by the pull.
			populateList();
		}

	}

	/**
	 * The refresh container stays visible so the user can always pull again; the no-result panel
	 * is shown only when the current event has no surveys.
	 */
	void populateList() {
		swipeLayout.setVisibility(View.VISIBLE);
		// The spinner is stopped here, so every path through initService ends it.
		if(swipeLayout.isRefreshing())
			swipeLayout.setRefreshing(false);
		ll_no_result.setVisibility(View.GONE);
		// A null result and an empty list both lead to the no-result panel.
		dataObject = databaseHandler.getAllSurveyInfo(activity.util.currentevents.eventID);
		if (dataObject != null && !dataObject.isEmpty()) {
			swipeLayout.setVisibility(View.VISIBLE);
			// A new adapter is built on each call instead of updating the old one.
			adapter = new SurveyAdapter(App_Survey_Fragment.this,
					android.R.layout.simple_list_item_1, dataObject);
			listview.setAdapter(adapter);
		}else{
			// Clearing the adapter removes rows left over from an earlier load.
			listview.setAdapter(null);
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows each survey's title in a row_me_list row, in the event's branding font colour.
	 */
	class SurveyAdapter extends ArrayAdapter<AppSurvey> {

		private ArrayList<AppSurvey> objects;
		private Fragment fragment;
		private Activity context;

		SurveyAdapter(Fragment context, int textViewResourceId,
				ArrayList<AppSurvey> objects) {

			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.fragment = context;
			this.context = context.getActivity();
		}

		/**
		 * Changes only the list getView reads titles from; ArrayAdapter keeps the list given to
		 * the constructor for its count and getItem.
		 */
		void setDataSource(ArrayList<AppSurvey> obj) {
			this.objects = obj;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ViewHolder viewholder;
			// Rows are recycled through a ViewHolder tag; the text colour is set only when a row
			// is inflated, so reused rows keep the colour from that time.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_me_list, null);
				viewholder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_me_value);
				viewholder.tv_name
						.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getFont());
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// Only the title changes per row; the holder's TextView is reused.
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

	@Override
	public void branding(View view) {
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		tv_thanks
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.VISIBLE);
		// The bell container is hidden whenever this fragment pauses.
		bell_rell.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		// A pull always goes through initService, which picks the online or offline path.
		initService();
	}
	@Override
	public void onDetach() {
	    super.onDetach();
	    // Clear the support library's child fragment manager so it is not reused after detach
	    try {
	        // The field is found by name through reflection; if it is missing or cannot be set,
	        // detach throws a RuntimeException instead of going on.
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
