/*
 * Shows the results of one poll as a pie chart and as bar rows, one question at a time.
 * onCreateView reads PollId and PollName from the arguments, collects the poll's non-TextBox
 * question ids from the local database into QuestionIDList, and starts a fetch for the first
 * question. initService runs PollSurveyResultTask when online and calls initDB from its completion
 * callback, or calls initDB directly when offline; initDB then rebuilds every chart view from the
 * stored rows. index is the position in QuestionIDList and is moved by the prev and next buttons.
 * resultUpdate, when called, schedules a reload every 10 seconds, guarded by isRunningUpdate.
 * onPause and onStop stop that reload and restart the activity's own update service, which
 * onResume stops.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.PollSurveyResultTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.PollQuestion;
import ws.e2m.inerativa.models.PollResults;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("NewApi")
public class PollResultChartFragment extends Fragment implements
		View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Pie chart whose slices are removed and re-added on every initDB call.
	 */
	private PieGraph pg;
	/**
	 * Result rows for the current question, replaced in initDB. openSlidingFilter,
	 * populateProgress and barDes all read it, so they must run after it is loaded.
	 */
	ArrayList<PollResults> pollResultList;
	private DataBaseHandler dbHandler;
	private PieSlice slice;
	/**
	 * Scratch value shared by every drawing method; each one overwrites it per row, so it only
	 * holds the last computed percentage.
	 */
	int percentage;
	private String PollId;
	/**
	 * Sum of AnswerCount over the current rows, reset to 0 in initDB before summing. It is the
	 * denominator of every percentage, with 0 guarded so that each percentage becomes 0.
	 */
	private int total = 0;
	/**
	 * Position of QuestionID within QuestionIDList, starting at 0 and changed only by next and
	 * prev.
	 */
	private int index = 0;
	private boolean isNext = false;
	private ImageView chartChanger, iv_refresh,homebtn;
	private RelativeLayout pieMain, barRlMain;
	private LinearLayout barMain;
	private Button btn_nxt, btn_prev, btn_more;
	private LinearLayout ll_preview, des_ll,ll_no_result;
	private ScrollView sv_chart;
	private String QuestionID, PollName;
	private Animation anim;
	MainHome_Activity activity;
	/**
	 * Stays null when the poll has no questions, and is empty when every question is of Type
	 * TextBox; in both cases no fetch is started.
	 */
	ArrayList<String> QuestionIDList;
	private String qstn_txt;
	private TextView tv_heading, tv_poll_count,tv_count,tv_votes;

	private SwipeRefreshLayout swipeLayout;
	/**
	 * Pixel sizes read from dimension resources; the int cast drops any fractional pixel.
	 */
	private int heightwidth, heightwidth_pie_bg, heightwidth_bar,
			heightwidth_prgrs;
	private int stroke, stroke_pie;
	private RelativeLayout rl_main;

	public boolean isRunningUpdate = false;
	/**
	 * Null until resultUpdate creates it; shutDownPollResultUpdateService sets it back to null so
	 * that a later resultUpdate can create a new one.
	 */
	private ScheduledExecutorService resultRefreshservice;

	/**
	 * Views are bound and sizes read before the question list is built, because initService may
	 * call initDB synchronously on the offline path, and initDB draws into those views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_piegraph, container, false);

		pg = (PieGraph) v.findViewById(R.id.piegraph);
		// The heading, home button and counter belong to the activity's layout rather than the
		// inflated view, so they are looked up through getActivity.
		TextView txt_topHeading = (TextView) this.getActivity().findViewById(
				R.id.txt_topHeading);
		homebtn = (ImageView) this.getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		tv_poll_count = (TextView) this.getActivity().findViewById(
				R.id.tv_poll_count);
		activity = (MainHome_Activity) getActivity();

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);

		rl_main = (RelativeLayout) v.findViewById(R.id.rl_main);
		// dbHandler must be set here, before getAllPollQuestion and before any fetch uses it.
		dbHandler = activity.databaseHandler;

		tv_heading = (TextView) v.findViewById(R.id.tv_heading);
		barMain = (LinearLayout) v.findViewById(R.id.barMain);
		barRlMain = (RelativeLayout) v.findViewById(R.id.barRlMain);
		pieMain = (RelativeLayout) v.findViewById(R.id.pieMain);
		
		heightwidth = (int) getResources().getDimension(
				R.dimen.circle_size);
		heightwidth_pie_bg = (int) getResources().getDimension(
				R.dimen.pie_bg_size);
		heightwidth_bar = (int) getResources().getDimension(
				R.dimen.circle_size_bar);
		stroke = (int) getResources().getDimension(
				R.dimen.stroke_size);
		stroke_pie = (int) getResources().getDimension(
				R.dimen.stroke_size_pie);
		heightwidth_prgrs = (int) getResources().getDimension(
				R.dimen.size_bar);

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
		tv_count = (TextView) v.findViewById(R.id.tv_count);
		tv_votes = (TextView) v.findViewById(R.id.tv_votes);
		anim = AnimationUtils.loadAnimation(this.getActivity(),
				R.anim.left_to_right);

		((MainHome_Activity) this.getActivity()).setBackground(rl_main);

		// Each argument is taken only when present and non-empty; otherwise PollId or PollName
		// stays null, and txt_topHeading is then given that null value.
		Bundle bundle = this.getArguments();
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

		ArrayList<PollQuestion> lPollQuestions = dbHandler
				.getAllPollQuestion(activity.util.currentevents.eventID, PollId);
		if (lPollQuestions != null && !lPollQuestions.isEmpty()) {
			QuestionIDList = new ArrayList<String>();
			// Null entries and questions whose Type equals TextBox (case-insensitive) are skipped,
			// so index and the "n/m" counter count only the remaining questions.
			for (PollQuestion mPollQuestion : lPollQuestions) {
				if (mPollQuestion != null
						&& !mPollQuestion.Type
								.equalsIgnoreCase("TextBox")) {
					QuestionIDList.add(mPollQuestion.instanceId);
				}
			}
		}
		// With no usable question, QuestionID stays null and no fetch runs, so the chart area
		// keeps its inflated state.
		if (QuestionIDList != null && !QuestionIDList.isEmpty()) {
			QuestionID = QuestionIDList.get(index);
			initService(QuestionID, false);
		}
		// Runs after the buttons and tv_heading are bound, because it colours them.
		branding(v);
		
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		return v;
	}

	/**
	 * isautoUpdate is passed through to initDB, where true leaves the "n/m" counter unchanged. The
	 * callback checks isAdded because initDB uses getActivity and the fragment's views, which are
	 * not usable once the fragment is detached. Exceptions thrown by initDB are swallowed on both
	 * paths.
	 */
	private void initService(final String mQuestionID,
			final boolean isautoUpdate) {
		if (UtilClass.isNetworkAvailable(getActivity())) {

			new PollSurveyResultTask(getActivity(), dbHandler, new ProcessTask() {

				@Override
				public void completeTask() {
					if (isAdded() == true) {
						try {
							isRunningUpdate = false;
							initDB(mQuestionID, isautoUpdate);
						} catch (Exception ex) {

						}
					}

				}
			}, false).execute(new String[] { PollId, mQuestionID });

		} else {
			// Offline, the flag is cleared at once and the results already stored in the database
			// are redrawn before the toast is shown.
			isRunningUpdate = false;
			try {
				initDB(mQuestionID, isautoUpdate);
			} catch (Exception ex) {

			}

			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Differs from initService in passing true as the task's last argument and, when offline, only
	 * showing the toast without redrawing. The swipe spinner is stopped only if initDB runs.
	 */
	private void refreshData(final String mQuestionID, final boolean isautoUpdate) {
		if (UtilClass.isNetworkAvailable(getActivity())) {

			new PollSurveyResultTask(getActivity(), dbHandler, new ProcessTask() {

				@Override
				public void completeTask() {
					if (isAdded() == true) {
						try {
							isRunningUpdate = false;
							initDB(mQuestionID, isautoUpdate);
						} catch (Exception ex) {

						}
					}

				}
			}, true).execute(new String[] { PollId, mQuestionID });
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * A new executor is created only while the app is in the foreground and no live executor
	 * exists, so repeated calls do not stack timers. The initial delay of 0 makes the first reload
	 * immediate.
	 */
	public void resultUpdate() {
		if (!MainHome_Activity.isApplicationSentToBackground(activity)
				&& (resultRefreshservice == null
						|| resultRefreshservice.isTerminated() || resultRefreshservice
							.isShutdown())) {

			// Reload the current question's results every 10 seconds
			resultRefreshservice = Executors.newSingleThreadScheduledExecutor();
			resultRefreshservice.scheduleAtFixedRate(new Runnable() {

				@Override
				public void run() {
					// Skips a tick while a previous fetch is still pending. The flag is set here
					// and cleared in the task's completion callback, after an offline reload, on
					// failure or on shutdown.
					if (!isRunningUpdate) {
						isRunningUpdate = true;
						// initService updates views and shows a Toast, so the work is posted to
						// the UI thread instead of running on the executor thread.
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									initService(QuestionID, true);
								} catch (Exception ex) {
									isRunningUpdate = false;
								}
							}
						});
					}
				}
			}, 0, 10, TimeUnit.SECONDS);
		}
	}

	/**
	 * shutdown lets a tick that is already running finish but starts no new ones. The flag is
	 * reset so that the first tick of a later executor is not skipped.
	 */
	public void shutDownPollResultUpdateService() {
		if (resultRefreshservice != null) {
			try {
				if (resultRefreshservice.isShutdown() == false) {
					resultRefreshservice.shutdown();
					resultRefreshservice = null;
					isRunningUpdate = false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Stops the activity's update service and hides its footer and banner while the results are
	 * shown; onPause undoes these steps.
	 */
	@Override
	public void onResume() {
		super.onResume();
		tv_poll_count.setVisibility(View.VISIBLE);
		activity.shutDownUpdateService();
		((MainHome_Activity) this.getActivity()).setNotificationLayout(0);
		((MainHome_Activity) this.getActivity()).include_footer
				.setVisibility(View.GONE);
		((MainHome_Activity) this.getActivity()).include_banner
				.setVisibility(View.GONE);
	}

	/**
	 * Also stops the 10-second reload, so no fetch is started for a paused fragment.
	 */
	@Override
	public void onPause() {
		super.onPause();
		activity.updateService();
		shutDownPollResultUpdateService();
		((MainHome_Activity) this.getActivity())
				.setNotificationLayout(28);
		((MainHome_Activity) this.getActivity()).include_footer
				.setVisibility(View.VISIBLE);
		((MainHome_Activity) this.getActivity()).include_banner
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Repeats the shutdown and the activity service restart; both calls act again even if onPause
	 * has already run.
	 */
	@Override
	public void onStop() {
		super.onStop();
		tv_poll_count.setVisibility(View.GONE);
		shutDownPollResultUpdateService();
		activity.updateService();
	}

	/**
	 * The pie, the legend and the bar container are cleared first, so repeated reloads replace the
	 * drawn views instead of appending to them.
	 */
	private void initDB(String QuestionID, boolean isautoUpdate) {
		pollResultList = new ArrayList<PollResults>();
		pollResultList.clear();
		pg.removeSlices();
		des_ll.removeAllViews();
		barMain.removeAllViews();

		total = 0;
		pollResultList = dbHandler.getPollResults(QuestionID);
		
		// Ends the swipe-to-refresh spinner whether the rows turn out empty or not.
		if(swipeLayout.isRefreshing()){
			swipeLayout.setRefreshing(false);
		}

		if (pollResultList.size() != 0) {
			if (!isautoUpdate) {
				// Only manual loads update the counter; for example, index 2 of five questions
				// shows "3/5".
				tv_poll_count.setText((index + 1) + "/"
						+ QuestionIDList.size());
			}
			chartChanger.setVisibility(View.VISIBLE);
			iv_refresh.setVisibility(View.VISIBLE);
			btn_more.setVisibility(View.VISIBLE);
			// Index 0 hides prev and the last index hides next. A single question matches the
			// first branch and would still show next, so the check further down hides both
			// buttons.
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
			if(pollResultList.size()>0){
				sv_chart.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			}else{
				sv_chart.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
			// qstn_txt ends up as the last row's QuestionText. A non-numeric AnswerCount makes
			// parseInt throw, which is swallowed by the callers' catch blocks and leaves the views
			// already cleared.
			for (PollResults mPollResults : pollResultList) {
				qstn_txt = mPollResults.QuestionText;
				total = total + Integer.parseInt(mPollResults.AnswerCount);
			}
			if (!UtilClass.isNullOrBlank(qstn_txt))
				tv_heading.setText(Html.fromHtml(qstn_txt));

			tv_count.setText(Integer.toString(total));
			
			// Uses the singular label for 0 or 1 votes and the plural otherwise.
			if(total==0 || total==1)
				tv_votes.setText("VOTE");
			else
				tv_votes.setText("VOTES");

			for (int i = 0; i < pollResultList.size(); i++) {

				slice = new PieSlice();
				slice.setColor(Color.parseColor(pollResultList.get(i).OptionColor));
				// Integer division truncates; for example, counts 1, 1 and 1 with a total of 3
				// give 33 each, so the slices add up to 99 rather than 100.
				percentage = total == 0 ? 0
						: (Integer.parseInt(pollResultList.get(i).AnswerCount) * 100)
								/ total;
				slice.setValue(percentage);
				pg.addSlice(slice);

			}
			pg.setInnerCircleRatio(200);
			// The pie's background is a rounded shape with a white stroke, sized by the
			// pie_bg_size dimension.
			GradientDrawable shape_pie = new GradientDrawable();
			shape_pie.setCornerRadius(heightwidth_pie_bg);
			shape_pie.setStroke(stroke_pie,
					getActivity().getResources().getColor(R.color.white));
			pg.setBackground(shape_pie);
			// The legend goes into des_ll under the pie. barMain first receives one bar per row
			// from populateProgress and then the legend rows from barDes, so the bars appear above
			// their legend.
			openSlidingFilter(des_ll);
			for (int i = 0; i < pollResultList.size(); i++) {
				populateProgress(i);
			}

			barDes(barMain);
			// Runs after the index-based visibility above, overriding it when only one question
			// exists.
			if (QuestionIDList.size() == 1) {
				btn_prev.setVisibility(View.GONE);
				btn_nxt.setVisibility(View.GONE);
			}
		} else {
			// With no rows, the texts are blanked and the no-result layout replaces the chart
			// scroll view.
			tv_heading.setText("");
			tv_count.setText("");
			tv_votes.setText("");
			sv_chart.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds one legend row per result: a round badge outlined in the option's colour showing its
	 * percentage, followed by the option text in the event's brand font colour. alpha advances
	 * with i, so both always point at the same row. barMain is not cleared here because initDB has
	 * already cleared it.
	 */
	private void barDes(LinearLayout barMain) {
		for (int i = 0, alpha = 0; i < pollResultList.size(); i++) {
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

			// A radius this large rounds the square badge, whose side is the circle_size
			// dimension.
			shape.setCornerRadius(270);
			shape.setColor(getActivity().getResources().getColor(
					android.R.color.transparent));
			shape.setStroke(stroke, Color.parseColor(pollResultList.get(i).OptionColor));
			tv.setBackground(shape);
			percentage = total == 0 ? 0
					: (Integer.parseInt(pollResultList.get(i).AnswerCount) * 100)
							/ total;
			tv.setText(percentage + "%");
			tv.setTextColor(Color.parseColor(pollResultList.get(i).OptionColor));

			LinearLayout.LayoutParams lptvdes = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lptvdes.setMargins(10, 10, 10, 10);
			TextView tvdes = new TextView(getActivity());
			tvdes.setLayoutParams(lptvdes);
			tvdes.setSingleLine(false);
			tvdes.setText(Html.fromHtml(pollResultList.get(alpha).OptionValue));
			tvdes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getFont());
			parent.addView(tv);
			parent.addView(tvdes);
			barMain.addView(parent);
			alpha = alpha + 1;
		}
	}

	/**
	 * Adds one bar row: a bordered track that is the screen width minus 150 px wide, a fill in the
	 * option's colour inside it, and a round percentage badge. Widths are based on the full
	 * display width, not on the width of barMain.
	 */
	@SuppressLint("NewApi")
	private void populateProgress(int pos) {
		int width;
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		percentage = total == 0 ? 0
				: (Integer.parseInt(pollResultList.get(pos).AnswerCount) * 100)
						/ total;

		// The fill width scales the track's inner width (the screen width less 150 px, less the
		// track's 10 px padding on each side) by the truncated percentage. On a 1080 px display,
		// 33% gives (910 * 33) / 100 = 300 px.
		int calculatedwidth = ((width - 150 - 20) * percentage) / 100;

		RelativeLayout relativeLayoutBarTop = new RelativeLayout(getActivity());
		LinearLayout.LayoutParams relativeLayoutBarlpTop = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		relativeLayoutBarTop.setLayoutParams(relativeLayoutBarlpTop);
		relativeLayoutBarTop.setGravity(Gravity.CENTER);

		RelativeLayout relativeLayoutBar = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams relativeLayoutBarlp = new RelativeLayout.LayoutParams(
				width - 150, heightwidth_prgrs);

		relativeLayoutBarlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayoutBar.setLayoutParams(relativeLayoutBarlp);
		// The margins are set on params objects already attached to their views; because the same
		// objects are mutated before layout, the margins still take effect.
		relativeLayoutBarlp.setMargins(10, 10, 10, 10);
		relativeLayoutBar.setPadding(10, 10, 10, 10);
		relativeLayoutBarlpTop.setMargins(10, 10, 10, 10);
		GradientDrawable border = new GradientDrawable();

		border.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
				getResources().getColor(R.color.black));
		border.setColor(getActivity().getResources().getColor(R.color.bar_color));

		relativeLayoutBar.setBackground(border);

		RelativeLayout relativeLayout = new RelativeLayout(getActivity());

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				calculatedwidth, LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayout.setLayoutParams(rlp);
		relativeLayout.setBackgroundColor(Color.parseColor(pollResultList.get(pos).OptionColor));
		TextView tv = new TextView(getActivity());
		tv.setSingleLine(true);
		tv.setText(percentage + "%");
		tv.setTextColor(getActivity().getResources().getColor(
				android.R.color.white));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				heightwidth_bar, heightwidth_bar);
		// The badge is pinned to the right and centred vertically; it is added after the track, so
		// it draws on top of it.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		GradientDrawable shape = new GradientDrawable();

		shape.setCornerRadius(270);
		shape.setColor(Color.parseColor(pollResultList.get(pos).OptionColor));
		shape.setStroke(stroke, getActivity().getResources().getColor(
				android.R.color.white));

		tv.setLayoutParams(lp);
		tv.setBackground(shape);
		tv.setGravity(Gravity.CENTER);
		// Nesting order: the fill goes inside the track, then the track and the badge go into the
		// wrapper row, which is appended to barMain.
		relativeLayoutBar.addView(relativeLayout);
		relativeLayoutBarTop.addView(relativeLayoutBar);
		relativeLayoutBarTop.addView(tv);

		barMain.addView(relativeLayoutBarTop);

	}

	/**
	 * Builds the same kind of badge-and-text legend as barDes, but into the layout under the pie.
	 * It clears des_ll itself, so it can also be called outside initDB.
	 */
	@SuppressLint("NewApi")
	protected void openSlidingFilter(LinearLayout des_ll) {
		des_ll.removeAllViews();

		for (int i = 0, alpha = 0; i < pollResultList.size(); i++) {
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
			shape.setStroke(stroke, Color.parseColor(pollResultList.get(i).OptionColor));

			tv.setBackground(shape);
			percentage = total == 0 ? 0
					: (Integer.parseInt(pollResultList.get(i).AnswerCount) * 100)
							/ total;
			tv.setText(percentage + "%");

			tv.setTextColor(Color.parseColor(pollResultList.get(i).OptionColor));

			LinearLayout.LayoutParams lptvdes = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lptvdes.setMargins(10, 10, 10, 10);
			TextView tvdes = new TextView(getActivity());
			tvdes.setLayoutParams(lptvdes);
			tvdes.setSingleLine(false);
			tvdes.setText(Html.fromHtml(pollResultList.get(alpha).OptionValue));
			tvdes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getFont());
			parent.addView(tv);
			parent.addView(tvdes);
			des_ll.addView(parent);
			alpha = alpha + 1;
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
			// Toggles between the pie and bar layouts. The icon shows the chart type a tap will
			// switch to, and the newly shown layout plays the left_to_right animation.
			if (barRlMain.getVisibility() == View.VISIBLE) {
				chartChanger.setImageDrawable(getActivity().getResources()
						.getDrawable(R.drawable.bar_chart));
				pieMain.setVisibility(View.VISIBLE);
				barRlMain.setVisibility(View.GONE);
				pieMain.startAnimation(anim);

			} else {
				chartChanger.setImageDrawable(getActivity().getResources()
						.getDrawable(R.drawable.pie_chart));
				barRlMain.setVisibility(View.VISIBLE);
				pieMain.setVisibility(View.GONE);
				barRlMain.startAnimation(anim);
			}

			break;
		case R.id.btn_prev:
			// index is decremented first and checked afterwards, so the bounds check only guards
			// the list lookup and the fetch.
			prev();
			if (index >= 0 && index < QuestionIDList.size()) {
				QuestionID = QuestionIDList.get(index);
				initService(QuestionID, false);
			}
			break;

		case R.id.btn_next:

			// Checked before incrementing, so index never passes the last question.
			if (index >= 0 && index < (QuestionIDList.size() - 1)) {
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

	/**
	 * Colours the header, the three navigation buttons and the question heading from the current
	 * event's branding.
	 */
	@Override
	public void branding(View view) {

		((RelativeLayout) this.getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		btn_nxt.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		btn_prev.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		btn_more.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		tv_heading
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

	}

	/**
	 * Returns the new index, boxed; the callers in onClick ignore the return value.
	 */
	public Object next() {
		return (++this.index);
	}

	public Object prev() {
		return (--this.index);
	}

	/**
	 * Swipe gesture handler. initDB normally stops the spinner, and the catch stops it if
	 * initService throws before initDB runs.
	 */
	@Override
	public void onRefresh() {
		try {
			initService(QuestionID, false);
		} catch (Exception ex) {

			if(swipeLayout.isRefreshing()){
				swipeLayout.setRefreshing(false);
			}
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the support library's private child fragment manager via reflection
		try {
			// If the field is missing or cannot be written, the failure is rethrown as a
			// RuntimeException from onDetach.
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
