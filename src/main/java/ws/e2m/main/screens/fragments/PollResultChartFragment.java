/*
 * Shows the vote results of one poll question at a time, either as a pie chart with a legend or as
 * bar rows, and lets the user step through the poll's non-text questions. onCreateView reads
 * PollId and PollName from the arguments, builds QuestionIDList from the database and calls
 * initService for the first question. When online, initService fetches results with
 * PollSurveyResultTask and then calls initDB; when offline it calls initDB straight away. initDB
 * reads the stored results and rebuilds every chart view from pollResultList and total. A
 * single-thread scheduler started by resultUpdate repeats the fetch every ten seconds, guarded by
 * isRunningUpdate, and is shut down in onPause and onStop.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.PollSurveyResultTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PollQuestion;
import ws.e2m.main.models.PollResults;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Also serves as the branding target for the current event and as the swipe-to-refresh listener of
 * its own layout.
 */
@SuppressLint("NewApi")
public class PollResultChartFragment extends Fragment implements View.OnClickListener,
		ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Pie chart that initDB clears and refills with one slice per result row on every load.
	 */
	private PieGraph pg;
	/**
	 * Container that holds the bar rows from populateProgress followed by the legend rows from
	 * barDes, in that order.
	 */
	private LinearLayout barMain;
	private RelativeLayout barRlMain;
	private RelativeLayout pieMain;

	private TextView tv_heading;
	private DataBaseHandler dbHandler;
	/**
	 * Sum of AnswerCount over pollResultList. initDB resets and fills it before any chart builder
	 * runs, because every percentage is divided by it.
	 */
	private int total = 0;
	private Button btn_prev, btn_nxt, btn_more;
	/**
	 * Position of the shown question in QuestionIDList. It starts at 0 and only next() and prev()
	 * move it.
	 */
	private int index = 0;
	/** pollResultList for get all the result form DB */
	ArrayList<PollResults> pollResultList;
	private ImageView chartChanger;
	private LinearLayout des_ll;
	private int heightwidth,heightwidth_bar,heightwidth_pie_bg,heightwidth_prgrs;
	private int stroke,stroke_pie;
	/**
	 * Scratch value that each builder overwrites per row. It holds the share as a whole percent,
	 * truncated by integer division.
	 */
	int percentage;
	private Animation anim;
	private RelativeLayout rl_main;
	private ScrollView sv_chart;
	private String qstn_txt;
	private LinearLayout ll_preview, ll_no_result;
	private boolean isNext = false;
	/** instance to MainActivity */
	MainHome_Activity activity;
	/** pollId to get the pollId to current poll selected */
	private String PollId;
	/** PollName to get the pollName from poll Selected */
	private String PollName;
	
	/** TextView to display the poll count on ActionBar */
	private TextView tv_poll_count;
	/**
	 * Scheduler for the ten-second auto refresh. It is null or shut down when no refresh is
	 * running.
	 */
	private ScheduledExecutorService resultRefreshservice;
	/** QuestionID of the poll question currently shown */
	private String QuestionID;
	
	/**
	 * Ids of the poll's non-TextBox questions in database order. It stays null when the poll has
	 * no questions, and then no fetch is ever started.
	 */
	ArrayList<String> QuestionIDList;
	private TextView tv_count, tv_votes;
	private ImageView iv_refresh;
	private PieSlice slice;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * True while a scheduled fetch is in flight, so a tick that fires before the previous fetch
	 * completes is skipped.
	 */
	public boolean isRunningUpdate = false;
	private ImageView homebtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reference to the view we are going to return.
		View v = inflater.inflate(R.layout.fragment_piegraph, container, false);

		// The header views below belong to the activity, not this layout, so they are looked up
		// through getActivity().
		pg = (PieGraph) v.findViewById(R.id.piegraph);

		TextView txt_topHeading = ((TextView) getActivity().findViewById(
				R.id.txt_topHeading));
		homebtn = ((ImageView) getActivity().findViewById(
				R.id.btn_home));
		homebtn.setVisibility(View.VISIBLE);

		homebtn.setOnClickListener(this);

		tv_poll_count = ((TextView) getActivity().findViewById(
				R.id.tv_poll_count));
		activity = ((MainHome_Activity) getActivity());
		swipeLayout=(SwipeRefreshLayout)v.findViewById(R.id.swipe_container);
		rl_main=(RelativeLayout)v.findViewById(R.id.rl_main);
		// The fragment shares the activity's database handler and does not open its own.
		dbHandler = ((MainHome_Activity) getActivity()).databaseHandler;
		tv_heading=(TextView)v.findViewById(R.id.tv_heading);
		barMain = (LinearLayout) v.findViewById(R.id.barMain);
		barRlMain = (RelativeLayout) v.findViewById(R.id.barRlMain);
		pieMain = (RelativeLayout) v.findViewById(R.id.pieMain);
		// Dimension resources are converted to whole pixels once here and reused by every chart
		// rebuild.
		heightwidth = (int) getResources().getDimension(R.dimen.circle_size);
		heightwidth_pie_bg = (int) getResources().getDimension(R.dimen.pie_bg_size);
		heightwidth_bar = (int) getResources().getDimension(R.dimen.circle_size_bar);
		stroke = (int) getResources().getDimension(R.dimen.stroke_size);
		stroke_pie = (int) getResources().getDimension(R.dimen.stroke_size_pie);
		heightwidth_prgrs = (int) getResources().getDimension(R.dimen.size_bar);
		ll_preview = (LinearLayout) v.findViewById(R.id.ll_preview);
		btn_nxt = (Button) v.findViewById(R.id.btn_next);
		btn_nxt.setOnClickListener(this);

		btn_prev = (Button) v.findViewById(R.id.btn_prev);
		btn_prev.setOnClickListener(this);
		btn_more = (Button) v.findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);
		
		chartChanger = (ImageView) v.findViewById(R.id.chartChanger);
		chartChanger.setOnClickListener(this);
		iv_refresh = (ImageView) v.findViewById(R.id.iv_refresh);
		iv_refresh.setOnClickListener(this);
		des_ll = (LinearLayout) v.findViewById(R.id.des_ll);
		
		sv_chart = (ScrollView) v.findViewById(R.id.sv_chart);
		
		ll_no_result = (LinearLayout) v.findViewById(R.id.ll_no_result);
		tv_count=(TextView) v.findViewById(R.id.tv_count);
		tv_votes=(TextView) v.findViewById(R.id.tv_votes);
		anim = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right);
		((MainHome_Activity) getActivity()).setBackground(rl_main);
		// A key that is missing, null or empty leaves PollId or PollName null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("PollId")
					&& bundle.getString("PollId") != null
					&& bundle.getString("PollId").length() > 0) {
				PollId = bundle.getString("PollId");
			}
			if (bundle.containsKey("PollName")
					&& bundle.getString("PollName") != null
					&& bundle.getString("PollName").length() > 0) {
				PollName = bundle.getString("PollName");
			}
		}
		txt_topHeading.setText(PollName);

		ArrayList<PollQuestion> lPollQuestions = null;
		// Questions are looked up by the current event's id together with PollId.
		lPollQuestions = dbHandler.getAllPollQuestion(
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					PollId);
		
		// text box questions have no chart, so they are skipped
		if (lPollQuestions != null && !lPollQuestions.isEmpty()) {
				QuestionIDList = new ArrayList<String>();
				for (PollQuestion mPollQuestion : lPollQuestions) {
					if (mPollQuestion != null
							&& !mPollQuestion.Type
									.equalsIgnoreCase("TextBox")) {
						QuestionIDList.add(mPollQuestion.instanceId);
					}
				}
			
		}
		
		
		// Only the first question is loaded at creation. The others load when the user taps next
		// or prev.
		if (QuestionIDList != null && !QuestionIDList.isEmpty()) {
			QuestionID = QuestionIDList.get(index);
			initService(QuestionID, false);
		}

		// Runs after the buttons and heading are found, because branding colours them.
		branding(v);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, 
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
		
		return v;

	}

	/**
	 * Loads results for mQuestionID. isautoUpdate is passed through to initDB so scheduled
	 * refreshes leave the question counter alone.
	 */
	private void initService(final String mQuestionID,
			final boolean isautoUpdate) {

		if (UtilClass
				.isNetworkAvailable(getActivity())) {

			new PollSurveyResultTask(getActivity(), dbHandler,
					new ProcessTask() {
						@Override
						public void completeTask() {
						// The task finishes asynchronously, so the fragment may already be
						// detached. Skipping the rebuild then keeps initDB from touching views
						// with no activity.
						if (isAdded()) {
							try {
								isRunningUpdate = false;

								// Any exception from initDB, such as a non-numeric AnswerCount or
								// an unparsable OptionColor, is caught here and the callback ends
								// quietly.
								initDB(mQuestionID, isautoUpdate);
							} catch (Exception e) {

							}
						}
						}
					}, false).execute(PollId, mQuestionID);
		} else {
			// Offline, the flag is cleared at once and results already stored in the database are
			// still shown before the toast.
			isRunningUpdate = false;
			try {
				initDB(mQuestionID, isautoUpdate);
			} catch (Exception e) {

			}
			Toast.makeText(getActivity(), R.string.nonet,
					Toast.LENGTH_LONG).show();

		}
	}
	
	/**
	 * Same fetch as initService but passes true as the task's last argument. When offline it only
	 * shows the toast and does not reload from the database.
	 */
	private void refreshData(final String mQuestionID,
			final boolean isautoUpdate){
		if (UtilClass
				.isNetworkAvailable(getActivity())) {

			new PollSurveyResultTask(getActivity(), dbHandler,
					new ProcessTask() {
						@Override
						public void completeTask() {
						if (isAdded()) {
							try {
								isRunningUpdate = false;

								initDB(mQuestionID, isautoUpdate);
							} catch (Exception e) {

							}
						}
						}
					}, true).execute(PollId, mQuestionID);
		} else {
			Toast.makeText(getActivity(), R.string.nonet,
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Starts the ten-second refresh only while the app is in the foreground and no live scheduler
	 * exists, so repeated calls do not stack schedulers.
	 */
	public void resultUpdate() {
		

		if (!MainHome_Activity.isApplicationSentToBackground(activity)
				&& (resultRefreshservice == null
						|| resultRefreshservice.isTerminated() || resultRefreshservice
						.isShutdown())) {
			resultRefreshservice = Executors.newSingleThreadScheduledExecutor();
			// The first run starts with no delay. Each tick is posted to the UI thread because
			// initService and initDB touch views.
			resultRefreshservice.scheduleAtFixedRate(new Runnable() {

				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// completeTask clears this flag after initDB, so one fetch at most is
							// outstanding at a time.
							if (!isRunningUpdate) {
								try {
									isRunningUpdate = true;

									initService(QuestionID, true);
								} catch (Exception e) {
									isRunningUpdate = false;
								}

							}
						}
					});

				}
			}, 0L, 10L,
					TimeUnit.SECONDS);
		}
	}

	/**
	 * shutdown() stops further ticks but lets a tick already running finish. Nulling the field
	 * lets resultUpdate create a fresh scheduler later. A second call after the first does nothing
	 * because the field is null.
	 */
	public void shutDownPollResultUpdateService() {
		if (resultRefreshservice != null) {
			try {
				if (!resultRefreshservice.isShutdown()) {

					resultRefreshservice.shutdown();
					resultRefreshservice = null;
					isRunningUpdate = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * While this screen is visible, the activity's own update service is stopped and its footer
	 * and banner are hidden. onPause reverses all three.
	 */
	@Override
	public void onResume() {
		super.onResume();
		tv_poll_count.setVisibility(View.VISIBLE);

		activity.shutDownUpdateService();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The activity's service is restarted and this fragment's refresh is stopped, so only one
		// of the two polls runs at a time.
		activity.updateService();
		shutDownPollResultUpdateService();

		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_banner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop() {
		super.onStop();

		// onStop repeats the shutdown after onPause. The null check in
		// shutDownPollResultUpdateService makes the second call harmless.
		tv_poll_count.setVisibility(View.GONE);
		shutDownPollResultUpdateService();

		activity.updateService();

	}

	/** Loads the results of the question from the DB and builds the charts */
	private void initDB(String questionID, boolean isautoUpdate) {
		
		// Every chart container is emptied first, so repeated ten-second reloads replace the views
		// instead of appending to them.
		pollResultList = new ArrayList<PollResults>();
		pollResultList.clear();
		pg.removeSlices();
		des_ll.removeAllViews();
		barMain.removeAllViews();
		
		total = 0;

		// The list built above is replaced by the handler's result. The code below calls size() on
		// it, so it must not be null.
		pollResultList = dbHandler.getPollResults(questionID);
			
		// This is where a swipe refresh's spinner is stopped, once the reload has reached the
		// database step.
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
		// With no results, the charts stay cleared, the no-result layout is shown and the counter
		// and buttons are left untouched.
		if (pollResultList.size() != 0) {
			
			// Auto updates skip the counter. With 3 questions and index 2, a manual load shows
			// "3/3".
			if (!isautoUpdate) {
				tv_poll_count.setText((index + 1) + "/"
						+ QuestionIDList.size());
			}
			chartChanger.setVisibility(View.VISIBLE);
			iv_refresh.setVisibility(View.VISIBLE);
			btn_more.setVisibility(View.VISIBLE);
			// The first question shows only next and the last shows only prev. The single-question
			// check at the end of this branch then hides both.
			if (index == 0) {
				ll_preview.setVisibility(View.VISIBLE);
				btn_prev.setVisibility(View.GONE);
				btn_nxt.setVisibility(View.VISIBLE);
			} else if (index == QuestionIDList.size() - 1) {

				ll_preview.setVisibility(View.VISIBLE);
				btn_prev.setVisibility(View.VISIBLE);
				btn_nxt.setVisibility(View.GONE);
			} else {

				ll_preview.setVisibility(View.VISIBLE);
				btn_prev.setVisibility(View.VISIBLE);
				btn_nxt.setVisibility(View.VISIBLE);

			}

			if(pollResultList.size()>0)
			{
				sv_chart.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			}
			else
			{
				sv_chart.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}

			// Every row repeats the question text, so the last row's text is the one shown.
			// AnswerCount is parsed as a decimal int. For example, counts 2 and 6 give a total of
			// 8.
			for (PollResults mPollResults : pollResultList) {
				qstn_txt = mPollResults.QuestionText;
				total += Integer.parseInt(mPollResults.AnswerCount);
			}

			// A blank question text keeps whatever heading was shown before.
			if (!UtilClass.isNullOrBlank(qstn_txt)) {
				tv_heading.setText(Html.fromHtml(qstn_txt));
			}
			
			tv_count.setText(Integer.toString(total));
			// Zero and one take the singular label, anything larger the plural.
			if(total==0 || total==1){
				tv_votes.setText("VOTE");
			}else{
				tv_votes.setText("VOTES");
			}
			
			for (int i = 0; i < pollResultList.size(); i++) {
				slice= new PieSlice();
				slice.setColor(Color
						.parseColor(pollResultList.get(i).OptionColor));

				// The total == 0 guard avoids dividing by zero. With counts 1, 1 and 1, each slice
				// is 33, so the values can sum to less than 100.
				percentage = total == 0 ? 0 : (Integer.parseInt(pollResultList.get(i).AnswerCount) * 100)
						/ total;
				slice.setValue(percentage);
				pg.addSlice(slice);
			}
			pg.setInnerCircleRatio(200);
			
			GradientDrawable shape_pie = new GradientDrawable();
			shape_pie.setCornerRadius(heightwidth_pie_bg);
			shape_pie.setStroke(stroke_pie, getActivity().getResources().getColor(R.color.white));
			pg.setBackground(shape_pie);
		
			// The pie legend is built after the slices and shares their colours and percentages.
			openSlidingFilter(des_ll);
			
			
			// Bar rows are added to barMain before barDes appends its legend rows, which keeps the
			// bars above the legend.
			for (int i = 0; i < pollResultList.size(); i++) {
				populateProgress(i);
			}
			 barDes(barMain);
			 // This overrides the index-based choice above, because a single question leaves no
			 // other question to navigate to.
			 if(QuestionIDList.size()==1){
					btn_prev.setVisibility(View.GONE);
					btn_nxt.setVisibility(View.GONE);
				}
		} else {
			sv_chart.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds one legend row per result into barMain: a ring in the option's colour holding its
	 * percentage, followed by the option text as HTML. It matches openSlidingFilter except for the
	 * target container.
	 */
	private void barDes(LinearLayout barMain) {
		int alpha=0;
		
		for (int i = 0; i < pollResultList.size(); i++) {
			
			LinearLayout parent = new LinearLayout(getActivity());
			parent.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			parent.setOrientation(LinearLayout.HORIZONTAL);
			parent.setGravity(Gravity.CENTER);
			
			LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(
					heightwidth, heightwidth);
			lptv.setMargins(10, 10, 10, 10);
			TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lptv);
			tv.setGravity(Gravity.CENTER);
			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(270);
			shape.setColor(getActivity().getResources().getColor(
					android.R.color.transparent));
			
			shape.setStroke( stroke,Color.parseColor(pollResultList.get(i).OptionColor));
			tv.setBackground(shape);
			percentage = total == 0 ? 0 : (Integer.parseInt(pollResultList.get(i).AnswerCount)*100)/total;
			tv.setText(percentage+"%");
			tv.setTextColor(Color.parseColor(pollResultList.get(i).OptionColor) );
			
			LinearLayout.LayoutParams lptvdes = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 
					LayoutParams.WRAP_CONTENT);
			lptvdes.setMargins(10, 10, 10, 10);
			TextView tvdes = new TextView(getActivity());
			tvdes.setLayoutParams(lptvdes);
			tvdes.setSingleLine(false);
			tvdes.setText(Html.fromHtml(pollResultList.get(alpha).OptionValue));
			tvdes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			
			parent.addView(tv);
			parent.addView(tvdes);
			barMain.addView(parent);
			
			alpha++;
			}
	}

	
	@SuppressLint("NewApi")
	private void populateProgress(final int pos) {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;

		percentage = total == 0 ? 0 : (Integer.parseInt(pollResultList.get(pos).AnswerCount)*100)/total;
		
		// The fill width is the percentage of the track's inner width: the screen width minus 150
		// pixels, less the track's 10 pixel padding on each side. For example, a 1080 pixel screen
		// at 50% gives 455.
		int calculatedwidth = (width - 150 - 20) * percentage / 100;

		RelativeLayout relativeLayoutBarTop = new RelativeLayout(getActivity());
		LinearLayout.LayoutParams relativeLayoutBarlpTop = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT );
		relativeLayoutBarTop
				.setLayoutParams(relativeLayoutBarlpTop);
		relativeLayoutBarTop.setGravity(Gravity.CENTER);
		
		RelativeLayout relativeLayoutBar = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams relativeLayoutBarlp = new RelativeLayout.LayoutParams(
				(width-150),
				heightwidth_prgrs);
		
		// -1 is RelativeLayout.TRUE, the value rules that take no anchor expect.
		relativeLayoutBarlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		relativeLayoutBar
		.setLayoutParams(relativeLayoutBarlp);
		// Margins are set after setLayoutParams on the same params object, so they still apply
		// when the view is laid out.
		relativeLayoutBarlp.setMargins(10, 10, 10, 10);
		relativeLayoutBar.setPadding(10, 10, 10, 10);
		relativeLayoutBarlpTop.setMargins(10, 10, 10, 10);
		
		GradientDrawable border = new GradientDrawable();
		border.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.black));
		border.setColor(getActivity().getResources().getColor(R.color.bar_color));
		relativeLayoutBar.setBackground(border);
		
		RelativeLayout relativeLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				calculatedwidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		relativeLayout.setLayoutParams(rlp);
		relativeLayout.setBackgroundColor(Color.parseColor(pollResultList.get(pos).OptionColor));

		TextView tv = new TextView(getActivity());
		tv.setSingleLine(true);
		tv.setText(percentage + "%");
		tv.setTextColor(getActivity().getResources().getColor(android.R.color.white));
		
		// The label is a separate child of the top container. It is aligned to the right edge
		// instead of the end of the fill, so it stays in one place whatever the percentage.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(heightwidth_bar,heightwidth_bar);

		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270);
		shape.setColor(Color.parseColor(pollResultList.get(pos).OptionColor));
		shape.setStroke( stroke,getActivity().getResources().getColor(android.R.color.white));
		
		tv.setLayoutParams(lp);
		tv.setBackground(shape);
		tv.setGravity(Gravity.CENTER);

		relativeLayoutBar.addView(relativeLayout);
		relativeLayoutBarTop.addView(relativeLayoutBar);
		relativeLayoutBarTop.addView(tv);
		barMain.addView(relativeLayoutBarTop);
	}

	/**
	 * Builds the pie legend in des_ll with the same rings and HTML option texts as barDes. The
	 * container is emptied again here, so it stays correct even if called on its own.
	 */
	@SuppressLint("NewApi")
	protected void openSlidingFilter(LinearLayout des_ll) {

		int alpha=0;
		des_ll.removeAllViews();
		
		for (int i = 0; i < pollResultList.size(); i++) {
			
			LinearLayout parent = new LinearLayout(getActivity());
			parent.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			parent.setOrientation(LinearLayout.HORIZONTAL);
			parent.setGravity(Gravity.CENTER);
			
			LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(
					heightwidth, heightwidth);
			lptv.setMargins(10, 10, 10, 10);
			TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lptv);
			tv.setGravity(Gravity.CENTER);
			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(270);
			shape.setColor(getActivity().getResources().getColor(
					android.R.color.transparent));
			
			shape.setStroke( stroke,Color.parseColor(pollResultList.get(i).OptionColor));
			tv.setBackground(shape);
			percentage = total == 0 ? 0 : (Integer.parseInt(pollResultList.get(i).AnswerCount)*100)/total;
			tv.setText(percentage+"%");
			tv.setTextColor(Color.parseColor(pollResultList.get(i).OptionColor));
			
			LinearLayout.LayoutParams lptvdes = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 
					LayoutParams.WRAP_CONTENT);
			lptvdes.setMargins(10, 10, 10, 10);
			TextView tvdes = new TextView(getActivity());
			tvdes.setLayoutParams(lptvdes);
			tvdes.setSingleLine(false);
			tvdes.setText(Html.fromHtml(pollResultList.get(alpha).OptionValue));
			tvdes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			
			parent.addView(tv);
			parent.addView(tvdes);
			des_ll.addView(parent);
			
			alpha++;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:

			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.iv_refresh:
			refreshData(QuestionID, false);

			break;
		case R.id.chartChanger:
			// Toggles on the bar container's visibility: the hidden chart is shown and slid in
			// with the shared left_to_right animation, and the other is hidden.
			if(barRlMain.getVisibility()==View.VISIBLE)
			{
				chartChanger.setImageDrawable(getActivity().getResources().getDrawable(
						R.drawable.bar_chart));
				pieMain.setVisibility(View.VISIBLE);
				barRlMain.setVisibility(View.GONE);
				pieMain.startAnimation(anim);
			}
			else
			{
				chartChanger.setImageDrawable(getActivity().getResources().getDrawable(
						R.drawable.pie_chart));
				barRlMain.setVisibility(View.VISIBLE);
				pieMain.setVisibility(View.GONE);
				barRlMain.startAnimation(anim);
			}
			break;

		case R.id.btn_prev:
			// Unlike next, the index is moved before the range check. initDB hides this button
			// when index is 0.
			prev();
			if (index >= 0 && index < QuestionIDList.size()) {
				QuestionID = QuestionIDList.get(index);
				initService(QuestionID, false);
			}
			break;
		case R.id.btn_next:		
			// The bound stops at size - 1, so next() can never move index past the last question.
			if (index >= 0 && index < QuestionIDList.size() - 1) {
				next();
				
				QuestionID = QuestionIDList.get(index);
				initService(QuestionID, false);
			}
			
			break;
		case R.id.btn_more:
			((MainHome_Activity) getActivity()).onBackPressed();
			((MainHome_Activity) getActivity()).onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void branding(View view) {
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		btn_nxt.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		btn_prev.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		btn_more.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		tv_heading.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
	}

	/**
	 * Pre-increments the shared index and returns the new value boxed. onClick ignores the return
	 * value.
	 */
	public Object next() {
		return ++index;
	}

	public Object prev() {
		return --index;
	}

	/**
	 * Pull to refresh reuses initService with isautoUpdate false, so the counter is rewritten. A
	 * synchronous failure stops the spinner here, otherwise initDB stops it.
	 */
	@Override
	public void onRefresh() {
		
		try {
			initService(QuestionID, false);
		} catch (Exception e) {
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

	// clears the child fragment manager so a detached fragment does not keep a destroyed activity's state
	@Override
	public void onDetach() {
	    super.onDetach();

	    try {
	        // The field is found by its name in the support library's Fragment class. A failure to
	        // find or set it is rethrown as an unchecked exception, not ignored.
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
