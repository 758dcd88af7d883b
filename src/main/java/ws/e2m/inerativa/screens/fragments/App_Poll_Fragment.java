/*
 * Shows the polls stored in the local database for the current event and session, and lets the
 * user pull down to reload them from the server. onCreateView reads the TITLE and SESSIONID
 * arguments, wires the host activity's header, applies branding and fills the list through
 * populateList. A pull-to-refresh runs initService, which downloads poll data and then calls
 * populateList again, or calls it straight away when offline. Tapping a poll first checks it with
 * the server: message code "100" opens the question screen, and any other code opens a message
 * screen showing the server's text. onResume hides the host's footer and banner, and onPause shows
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
import ws.e2m.inerativa.models.AppPoll;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class App_Poll_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Borrowed from the host activity in onCreateView; populateList and the refresh task both read
	 * it, so it must be set before either one runs.
	 */
	private DataBaseHandler databaseHandler;
	private ImageView homebtn;
	private TextView txt_topHeading;
	ArrayList<AppPoll> dataObject;

	PollAdapter adapter;
	/**
	 * userID stays empty when the host has no user. sessionId stays "0" unless a non-empty
	 * SESSIONID argument replaces it; it filters the polls read from the database and is sent with
	 * each refresh.
	 */
	String userID = "", sessionId = "0";

	private ListView listview;
	LinearLayout ll_no_result;
	RelativeLayout rl_app_poll;
	private TextView tv_thanks;

	private SwipeRefreshLayout swipeLayout;
	MainHome_Activity activity;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.app_poll_fragment,
				container, false);

		// The home button and the title live in the activity's layout, not in this fragment's
		// view, so they are looked up through getActivity().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);

		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		Bundle bnd = this.getArguments();
		if (bnd != null && bnd.containsKey("TITLE") && bnd.getString("TITLE") != null) {
			txt_topHeading.setText(bnd.getString("TITLE"));
		}

		// The cast assumes the host is MainHome_Activity; the fragment reads util, databaseHandler
		// and the footer and banner views from it.
		activity = (MainHome_Activity) getActivity();

		rl_app_poll = (RelativeLayout) view.findViewById(R.id.rl_app_poll);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		tv_thanks = (TextView) view.findViewById(R.id.tv_thanks);

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		activity.setBackground(rl_app_poll);

		databaseHandler = activity.databaseHandler;

		Bundle bundle = getArguments();

		if (bundle != null) {
			if (bundle.containsKey("SESSIONID") && bundle.getString("SESSIONID")!=null
					&& bundle.getString("SESSIONID").length() > 0) {
				sessionId = bundle.getString("SESSIONID");
			}
		}

		if (((MainHome_Activity) getActivity()).util.user != null) {
			userID = ((MainHome_Activity) getActivity()).util.user.userID;
		}

		listview = (ListView) view.findViewById(R.id.lv_polllist);

		// These calls must follow the lookups above: branding colours tv_thanks, and populateList
		// uses listview, swipeLayout and ll_no_result.
		branding(view);
		populateList();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {

				if (position > -1) {
					// The item comes from the list's current adapter, which is the PollAdapter
					// built over dataObject in populateList.
					final AppPoll mAppPoll = ((AppPoll) (App_Poll_Fragment.this.listview
							.getAdapter().getItem(position)));

					if (mAppPoll != null) {
						System.out
								.println("----------POLL NAME:-----"
										+ mAppPoll.Title);

						// The boolean flags are turned into strings, so the question screen has to
						// read every value with getString.
						Bundle bndl = new Bundle();
						bndl.putString("pollId", mAppPoll.instanceId);
						bndl.putString("pollName", mAppPoll.Title);
						bndl.putString("sessionId", sessionId);
						bndl.putString("RevisionNo", mAppPoll.RevisionNo);
						bndl.putString("isShowResult", mAppPoll.IsShowResult);
						bndl.putString("IsAnonymous",
								String.valueOf(mAppPoll.IsAnonymous));
						bndl.putString("IsAnonymousMandatory",
								String.valueOf(mAppPoll.IsAnonymousMandatory));

						// The question screen is built before the network call so the callback
						// only has to show it.
						final App_PollQuestion_Fragment mApp_PollQuestion_Fragment_Fragment = new App_PollQuestion_Fragment();
						mApp_PollQuestion_Fragment_Fragment.setArguments(bndl);

						// When offline, only a toast appears and the screen does not change.
						if (UtilClass.isNetworkAvailable(getActivity())) {
							// The verify task gets its arguments in this order: event ID, the
							// poll's instanceId, userID, "1" and RevisionNo.
							new VerifyPollSurveyTask(getActivity(),
									new CompleteTask() {
										@Override
										public void completeTask(
												final Object obj) {
											// The reply can arrive after the fragment has left its
											// activity; without this check getActivity() would
											// return null below.
											if (isAdded()) {
												ParseVerifyPollSurveyResponse parse = (ParseVerifyPollSurveyResponse) obj;

												// The code is compared without regard to case. For
												// example, "100" opens the questions, while any
												// other code, such as "101", goes to the message
												// screen with isPoll set to "1".
												if (parse.MessageCode
														.equalsIgnoreCase("100")) {
													((MainHome_Activity) getActivity()).util
															.startFragment(
																	getActivity(),
																	mApp_PollQuestion_Fragment_Fragment,
																	"mApp_PollQuestion_Fragment_Fragment");
												} else {
													PollSurveyMessageFragment mPollSurveyMessageFragment = new PollSurveyMessageFragment();

													Bundle bundle = new Bundle();
													bundle.putString("pollName",
															mAppPoll.Title);
													bundle.putString(
															"message",
															parse.MessageText);
													bundle.putString(
															"messageCode",
															parse.MessageCode);
													bundle.putString("pollId",
															mAppPoll.instanceId);
													bundle.putString(
															"isShowResult",
															mAppPoll.IsShowResult);
													bundle.putString("isPoll",
															"1");
													mPollSurveyMessageFragment
															.setArguments(bundle);

													activity.util
															.startFragment(
																	getActivity(),
																	mPollSurveyMessageFragment,
																	"mPollSurveyMessageFragment",
																	true);
												}
											}

										}
									}).execute(
									activity.util.currentevents.eventID,
									mAppPoll.instanceId, userID, "1",
									mAppPoll.RevisionNo);
						} else {
							Toast.makeText(getActivity(),
									R.string.nonet,
									Toast.LENGTH_LONG).show();
						}

					}
				}
			}
		});

		// Records the analytics screen name and logs a Flurry event of the form "<eventName>:Start
		// feedback".
		MyApplication.setScreenNameGa(
				((MainHome_Activity) getActivity()),
				"Start feedback");

		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
				+ ":" + "Start feedback");

		return view;

	}

	@Override
	public void onResume() {
		// The footer and banner stay hidden only while this screen is resumed; onPause makes them
		// visible again.
		super.onResume();

		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();

		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.VISIBLE);
	}

	private void insertDummyData() {
		String sql = "DELETE FROM PollInfo";
		System.out.println("------DELETED-" + sql);
		databaseHandler.ExecuteRequest(sql);

		sql = "INSERT INTO PollInfo VALUES('1110','1','1','1','2015-06-30 06:30','1','1','1','1','1','1','1','Speaker Poll','1','Thank You!,Your Poll has been submitted','Your Poll has been expired','0','0')";
		databaseHandler.ExecuteRequest(sql);

		sql = "DELETE FROM PollQuestionInfo";
		System.out.println("------DELETED-" + sql);
		databaseHandler.ExecuteRequest(sql);

		sql = "INSERT INTO PollQuestionInfo VALUES('1110','1','1','How Satisfied with this Session','1','1')";
		databaseHandler.ExecuteRequest(sql);

		sql = "DELETE FROM PollAnswerInfo";
		System.out.println("------DELETED-" + sql);
		databaseHandler.ExecuteRequest(sql);

		sql = "INSERT INTO PollAnswerInfo VALUES('1110','1','1','1','Very Useful','1')";
		databaseHandler.ExecuteRequest(sql);
		sql = "INSERT INTO PollAnswerInfo VALUES('1110','1','1','2','Useful','2')";
		databaseHandler.ExecuteRequest(sql);
		sql = "INSERT INTO PollAnswerInfo VALUES('1110','1','1','3','Satisfactory','3')";
		databaseHandler.ExecuteRequest(sql);
		sql = "INSERT INTO PollAnswerInfo VALUES('1110','1','1','4','Average','4')";
		databaseHandler.ExecuteRequest(sql);
		sql = "INSERT INTO PollAnswerInfo VALUES('1110','1','1','5','Not Useful','5')";
		databaseHandler.ExecuteRequest(sql);

	}

	@Override
	public void onStart() {
		super.onStart();

		// For FLurry
		try {
			// The Flurry session opens here and closes in onStop. Any exception is only printed,
			// so analytics errors never stop the screen from starting.
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// For FLurry
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

		// The header's home button calls the host's toggle().
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}

	/**
	 * Handles both refresh paths. Online, the master task gets sessionId and calls populateList
	 * when it finishes. Offline, populateList runs at once, so the refresh spinner stops either
	 * way.
	 */
	private void initService() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			new GetPollSurveyMasterTask(getActivity(), databaseHandler,
					new ProcessTask() {
						@Override
						public void completeTask() {
							// Skips the list update if the fragment was removed while the download
							// was running.
							if (isAdded()) {
								populateList();
							}
						}
					}, true).execute(sessionId);
		} else {
			populateList();
		}
	}

	/**
	 * Reloads the polls for the current event ID and sessionId from the database on each call, and
	 * builds a new adapter instead of updating the old one.
	 */
	void populateList() {
		dataObject = databaseHandler
				.getAllPollInfo(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						sessionId);

		// The refresh container stays visible so the user can always pull again; the empty
		// message is shown only when there are no polls.
		swipeLayout.setVisibility(View.VISIBLE);
		// Both refresh paths end here, so this is the single place where the spinner stops.
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
		ll_no_result.setVisibility(View.GONE);

		// When there are no polls, the adapter is cleared so rows from an earlier load do not stay
		// on screen. The empty-result view is then shown.
		if (dataObject == null || dataObject.isEmpty()) {
			listview.setAdapter(null);
			ll_no_result.setVisibility(View.VISIBLE);
		} else {
			adapter = new PollAdapter(this, android.R.layout.simple_list_item_1,
					dataObject);
			listview.setAdapter(adapter);
		}
	}

	/**
	 * Turns each AppPoll into a row showing its Title, coloured with the event's branding font
	 * colour.
	 */
	class PollAdapter extends ArrayAdapter<AppPoll> {

		private ArrayList<AppPoll> objects;
		private Fragment fragment;
		private Activity context;

		PollAdapter(Fragment context, int textViewResourceId,
				ArrayList<AppPoll> objects) {
			// ArrayAdapter gets the same list, so the row count comes from the superclass while
			// getView reads the rows from objects.
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.fragment = context;
			this.context = context.getActivity();
		}

		void setDataSource(ArrayList<AppPoll> objects) {
			this.objects = objects;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			// The inflater comes from the activity that was captured when the adapter was built.
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			// Inflated rows are reused through the view holder, so the font colour is set only
			// once, when a row is first created.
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

			if (position > -1) {
				// For example, position 2 shows the third poll's Title from the list read in
				// populateList.
				AppPoll aPoll = objects.get(position);
				viewholder.tv_name.setText(aPoll.Title);
			}
			return convertView;

		}

		private class ViewHolder {
			TextView tv_name;
		}
	}

	@Override
	public void branding(View view) {
		// Colours the activity's shared header with the event's top-bar colour and the thanks text
		// with its font colour.
		RelativeLayout include_header = (RelativeLayout) getActivity()
				.findViewById(R.id.include_header);
		include_header
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		tv_thanks
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
	}

	@Override
	public void onRefresh() {
		// A pull on the list reloads through initService, which always ends in populateList.
		initService();

	}

	
	@Override
	public void onDetach() {
	    super.onDetach();

	    // Drops the support library's child fragment manager so a re-attach does not reuse a stale one
	    try {
	        // The field is looked up by name on the support Fragment class. If it is missing or
	        // cannot be set, the error is rethrown unchecked and detaching fails.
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
