/*
 * Lists the polls stored locally for the current event and session, and checks each chosen poll
 * with the server before opening it. onCreateView reads the title and session id from the
 * arguments, wires the views and fills the list from the database through populateList. A
 * pull-to-refresh calls onRefresh, then initService, which downloads poll data when online and
 * then refills the list. Tapping a poll runs VerifyPollSurveyTask, whose response decides between
 * the question screen and a message screen. The session id, user id and database handler are read
 * once in onCreateView and shared by all these paths.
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
import ws.e2m.main.models.AppPoll;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class App_Poll_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	private ListView listview;
	private SwipeRefreshLayout swipeLayout;
	LinearLayout ll_no_result;
	private TextView tv_thanks, txt_topHeading;
	ArrayList<AppPoll> dataObject;
	PollAdapter adapter;
	RelativeLayout rl_app_poll;
	private ImageView homebtn;
	/**
	 * sessionId stays "0" unless the arguments carry a non-empty SESSIONID, and userID stays empty
	 * when no user is logged in; both are sent to the server and used in the database query as
	 * they are.
	 */
	String userID = "", sessionId = "0";
	MainHome_Activity activity;
	private DataBaseHandler databaseHandler;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.app_poll_fragment, container, false);

		// The home button and heading live in the host activity's layout, not this fragment's, so
		// they are looked up through getActivity().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		Bundle bnd = getArguments();
		if (bnd != null && bnd.containsKey("TITLE")) {
			if (bnd.getString("TITLE") != null)
				txt_topHeading.setText(bnd.getString("TITLE"));

		}

		activity = (MainHome_Activity) getActivity();
		rl_app_poll = (RelativeLayout) view.findViewById(R.id.rl_app_poll);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		tv_thanks = (TextView) view.findViewById(R.id.tv_thanks);
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		// The database handler is borrowed from the activity, so this fragment and the activity
		// share one handler.
		activity.setBackground(rl_app_poll);
		databaseHandler = activity.databaseHandler;

		Bundle bundle = this.getArguments();

		if (bundle != null) {
			if (bundle.containsKey("SESSIONID"))
				if (bundle.getString("SESSIONID") != null
						&& bundle.getString("SESSIONID").length() > 0)
					sessionId = bundle.getString("SESSIONID");
		}

		// Without a logged-in user, userID keeps its empty default and is still passed to the
		// verify task.
		if (((MainHome_Activity) getActivity()).util.user != null)
			userID = ((MainHome_Activity) getActivity()).util.user.userID;

		listview = (ListView) view.findViewById(R.id.lv_polllist);
		// branding must run after tv_thanks is looked up above, since it sets that view's text
		// color.
		branding(view);
		populateList();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					final int position, final long id) {
				// The poll is read back from the list's adapter, so it is the same object
				// populateList bound to this row.
				if (position > -1) {
					final AppPoll mAppPoll = (AppPoll) listview.getAdapter()
							.getItem(position);

					if (mAppPoll != null) {
						System.out
								.println("----------POLL NAME:-----"
										+ mAppPoll.Title);
						Bundle bndl = new Bundle();
						bndl.putString("pollId", mAppPoll.instanceId);
						bndl.putString("pollName", mAppPoll.Title);
						bndl.putString("sessionId", sessionId);
						bndl.putString("RevisionNo", mAppPoll.RevisionNo);
						bndl.putString("isShowResult", mAppPoll.IsShowResult);
						// The anonymity flags are turned into strings because the receiving screen
						// reads every argument as a string.
						bndl.putString("IsAnonymous",
								String.valueOf(mAppPoll.IsAnonymous));
						bndl.putString("IsAnonymousMandatory",
								String.valueOf(mAppPoll.IsAnonymousMandatory));

						final App_PollQuestion_Fragment mApp_PollQuestion_Fragment_Fragment = new App_PollQuestion_Fragment();
						mApp_PollQuestion_Fragment_Fragment.setArguments(bndl);

						if (UtilClass.isNetworkAvailable(getActivity())) {
							new VerifyPollSurveyTask(getActivity(),
									new CompleteTask() {

										@Override
										public void completeTask(Object obj) {
											// The task can finish after the user has left this
											// screen; isAdded guards the getActivity calls that
											// follow, which would otherwise fail on a detached
											// fragment.
											if (isAdded()) {
												ParseVerifyPollSurveyResponse parse = (ParseVerifyPollSurveyResponse) obj;
												// Only message code "100" opens the question screen
												// prepared above; any other code opens
												// PollSurveyMessageFragment with the server's
												// message text.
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
													bundle.putString(
															"pollName",
															mAppPoll.Title);
													bundle.putString("message",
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
													// isPoll set to "1" tells the shared message screen
													// which kind of item it is showing, alongside the
													// poll id and result flag.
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
							// Offline taps open nothing and only show a toast, because the poll
							// must be verified first.
							Toast.makeText(getActivity(), R.string.nonet,
									Toast.LENGTH_LONG).show();
						}

					}
				}
			}
		});
		// The screen name for analytics and the Flurry event both use the current event's name, so
		// util.currentevents must be set before this fragment is created.
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
				"Start feedback");

		// Flurry - add screen view
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
				+ ":Start feedback");
		return view;

	}

	/**
	 * The activity's footer and banner are hidden while this screen is in front; onPause shows
	 * them again, so the two calls must stay paired.
	 */
	@Override
	public void onResume() {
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

	/**
	 * Empties the three poll tables and writes one poll, one question and five answers. Each
	 * DELETE runs before its INSERT, so running this again does not duplicate rows. The VALUES
	 * lists are positional, so their order must match each table's column order.
	 */
	private void insertDummyData() {

		String query = "DELETE FROM PollInfo";
		System.out.println("------DELETED-" + query);
		databaseHandler.ExecuteRequest(query);
		query = "INSERT INTO PollInfo VALUES('"
				+ "1110"
				+ "','"
				+ "1"
				+ "','"
				+ "1"
				+ "','"
				+ "1"
				+ "','"
				+ "2015-06-30 06:30"
				+ "','"

				+ "1"
				+ "','"
				+ "1"
				+ "','"
				+ "1"
				+ "','"
				+ "1"
				+ "','"

				+ "1"
				+ "','"
				+ "1"
				+ "','"
				+ "1"
				+ "','"
				+ "Speaker Poll"
				+ "','"
				+ "1"
				+ "','"

				+ "Thank You!,Your Poll has been submitted"
				+ "','"
				+ "Your Poll has been expired"
				+ "','"
				+ "0"
				+ "','"
				+ "0"
				+ "')";

		databaseHandler.ExecuteRequest(query);

		query = "DELETE FROM PollQuestionInfo";
		System.out.println("------DELETED-" + query);
		databaseHandler.ExecuteRequest(query);

		query = "INSERT INTO PollQuestionInfo VALUES('"
				+ "1110"
				+ "','"
				+ "1"
				+ "','"
				+ "1"
				+ "','"
				+ "How Satisfied with this Session"
				+ "','"
				+ "1"
				+ "','"
				+ "1"

				+ "')";
		databaseHandler.ExecuteRequest(query);

		query = "DELETE FROM PollAnswerInfo";
		System.out.println("------DELETED-" + query);
		databaseHandler.ExecuteRequest(query);

		query = "INSERT INTO PollAnswerInfo VALUES('"
				+ "1110"
				+ "','"
				+ "1"
				+ "','"
				+ "1"
				+ "','"
				+ "1"
				+ "','"
				+ "Very Useful"
				+ "','"
				+ "1"

				+ "')";
		databaseHandler.ExecuteRequest(query);

		query = "INSERT INTO PollAnswerInfo VALUES('"
				+ "1110"
				+ "','"
				+ "1"
				+ "','"
				+ "1"
				+ "','"
				+ "2"
				+ "','"
				+ "Useful"
				+ "','"
				+ "2"

				+ "')";

		databaseHandler.ExecuteRequest(query);

		query = "INSERT INTO PollAnswerInfo VALUES('"
				+ "1110"
				+ "','"
				+ "1"
				+ "','"
				+ "1"
				+ "','"
				+ "3"
				+ "','"
				+ "Satisfactory"
				+ "','"
				+ "3"

				+ "')";

		databaseHandler.ExecuteRequest(query);

		query = "INSERT INTO PollAnswerInfo VALUES('"
				+ "1110"
				+ "','"
				+ "1"
				+ "','"
				+ "1"
				+ "','"
				+ "4"
				+ "','"
				+ "Average"
				+ "','"
				+ "4"

				+ "')";

		databaseHandler.ExecuteRequest(query);

		query = "INSERT INTO PollAnswerInfo VALUES('"
				+ "1110"
				+ "','"
				+ "1"
				+ "','"
				+ "1"
				+ "','"
				+ "5"
				+ "','"
				+ "Not Useful"
				+ "','"
				+ "5"

				+ "')";

		databaseHandler.ExecuteRequest(query);
	}

	@Override
	public void onStart() {
		super.onStart();
		// flurry
		try {
			// Each Flurry session started here is ended in onStop; failures are only printed so
			// that analytics cannot stop the screen from starting.
			FlurryAgent.onStartSession(getActivity(),
					UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Flurry - remove session
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// For home button
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		default:
			break;
		}
	}

	/**
	 * When online, the fresh poll data is downloaded for this session and the list is redrawn only
	 * if the fragment is still attached. When offline, the list is redrawn from what is already
	 * stored, which also clears the refresh spinner.
	 */
	private void initService() {

		if (UtilClass.isNetworkAvailable(getActivity())) {
			new GetPollSurveyMasterTask(getActivity(), databaseHandler,
					new ProcessTask() {

						@Override
						public void completeTask() {
							if (isAdded())
								populateList();

						}
					}, true).execute(sessionId);
		} else {
			populateList();
		}

	}

	void populateList() {

		// Polls are filtered by the current event id and this fragment's session id; a null or
		// empty result shows the no-result panel instead of the list.
		dataObject = databaseHandler.getAllPollInfo(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				sessionId);
		// The swipe container always stays visible so pull-to-refresh remains possible; the
		// empty-result panel is shown only when there are no polls.
		swipeLayout.setVisibility(View.VISIBLE);
		ll_no_result.setVisibility(View.GONE);
		// Turning off the spinner here ends the pull-to-refresh started in onRefresh, whichever
		// path initService took.
		if (swipeLayout.isRefreshing())
			swipeLayout.setRefreshing(false);
		if (dataObject != null && !dataObject.isEmpty()) {
			swipeLayout.setVisibility(View.VISIBLE);
			adapter = new PollAdapter(this, android.R.layout.simple_list_item_1,
					dataObject);
			listview.setAdapter(adapter);
		} else {
			// The adapter is cleared so that a refresh which returns nothing does not leave the
			// previous polls on screen.
			listview.setAdapter(null);
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows each poll's title in a row_me_list row. Rows are reused through a ViewHolder kept in
	 * the view's tag, so the branding color is applied only when a row is first inflated.
	 */
	class PollAdapter extends ArrayAdapter<AppPoll> {

		private ArrayList<AppPoll> objects;
		private Fragment fragment;
		private Activity context;

		PollAdapter(Fragment context, int textViewResourceId,
				ArrayList<AppPoll> list) {
			super(context.getActivity(), textViewResourceId, list);
			this.objects = list;
			this.fragment = context;
			this.context = context.getActivity();
		}

		/**
		 * Only the list read by getView is replaced here. The item count and getItem still come
		 * from the list passed to the constructor, so a new list must have at least that many
		 * entries.
		 */
		void setDataSource(ArrayList<AppPoll> list) {
			this.objects = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;

			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_me_list, null);

				viewholder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_me_value);
				// The font color comes from the current event's branding, so later branding
				// changes reach only rows inflated after that change.
				viewholder.tv_name
						.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getFont());
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			if (position > -1) {
				AppPoll oItem = objects.get(position);

				viewholder.tv_name.setText(oItem.Title);

			}

			return convertView;

		}

		private class ViewHolder {
			TextView tv_name;

		}
	}

	/**
	 * Colors the activity's shared header bar and this screen's thanks text from the event
	 * branding. It needs tv_thanks to be already looked up.
	 */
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
	public void onRefresh() {
		initService();

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the support Fragment's private mChildFragmentManager field to
			// null after detaching, so the detached fragment no longer holds that manager. If the
			// field name is not present in the support library in use, the RuntimeException thrown
			// here crashes the app during detach.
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
