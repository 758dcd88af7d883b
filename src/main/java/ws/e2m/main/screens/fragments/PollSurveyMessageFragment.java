/*
 * Shows the closing screen of a poll or survey. The arguments choose the heading, the message, the
 * icon and which buttons appear, and a local database lookup can then hide the result button
 * again. The home button toggles the activity, the result button opens a chart fragment for the
 * same poll, and the more button goes back. The host activity's footer and banner are hidden while
 * this fragment is resumed and shown again on pause. The host is assumed to be a
 * MainHome_Activity, because getActivity() is cast to it throughout.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PollQuestion;
import ws.e2m.main.screens.MainHome_Activity;

@SuppressLint("NewApi")
public class PollSurveyMessageFragment extends Fragment implements
		View.OnClickListener, ChangeBrand {

	private TextView txt_topHeading;
	private Button btn_vw_result;
	private RelativeLayout rl_main;
	private ImageView homebtn;
	private Button btn_vw_more;
	private String pollName = "";
	private String message = "";
	private String messageCode = "";
	private String isPoll = "";
	private String pollId = "";
	private String isShowResult = "";
	private TextView tv_thanks;
	MainHome_Activity activity;
	private ImageView iv_info;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.poll_survey_message, container, false);
		rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
		((MainHome_Activity) getActivity()).setBackground(rl_main);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		activity = (MainHome_Activity) getActivity();
		Bundle bundle = getArguments();
		// Each argument is copied only when it is present, non-null and non-empty. A missing one
		// stays "", so the later equalsIgnoreCase checks fail instead of throwing.
		if (bundle != null) {
			if (bundle.containsKey("pollId")
					&& bundle.getString("pollId") != null
					&& bundle.getString("pollId").length() > 0) {
				pollId = bundle.getString("pollId");
			}
			if (bundle.containsKey("pollName")
					&& bundle.getString("pollName") != null
					&& bundle.getString("pollName").length() > 0) {
				pollName = bundle.getString("pollName");
			}
			if (bundle.containsKey("message")
					&& bundle.getString("message") != null
					&& bundle.getString("message").length() > 0) {
				message = bundle.getString("message");
			}
			if (bundle.containsKey("messageCode")
					&& bundle.getString("messageCode") != null
					&& bundle.getString("messageCode").length() > 0) {
				messageCode = bundle.getString("messageCode");
			}

			if (bundle.containsKey("isPoll")
					&& bundle.getString("isPoll") != null
					&& bundle.getString("isPoll").length() > 0) {
				isPoll = bundle.getString("isPoll");
			}
			if (bundle.containsKey("isShowResult")
					&& bundle.getString("isShowResult") != null
					&& bundle.getString("isShowResult").length() > 0) {
				isShowResult = bundle.getString("isShowResult");
			}
		}
		txt_topHeading.setText(pollName);
		// The home button is part of the activity layout, not this fragment's view, so it is
		// looked up on the activity.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		btn_vw_result = (Button) view.findViewById(R.id.btn_vw_result);
		btn_vw_result.setOnClickListener(this);

		btn_vw_more = (Button) view.findViewById(R.id.btn_vw_more);
		btn_vw_more.setOnClickListener(this);

		tv_thanks = (TextView) view.findViewById(R.id.tv_thanks);
		iv_info = (ImageView) view.findViewById(R.id.iv_info);
		// A messageCode of "1" shows the thank-you icon and relabels the result button. Any other
		// value, including the "" default, shows the not-started icon.
		if (messageCode.equalsIgnoreCase("1")) {
			iv_info.setBackground(getActivity().getResources().getDrawable(
					R.drawable.thankyou));
			btn_vw_result.setText("View Result");
		} else {
			iv_info.setBackground(getActivity().getResources().getDrawable(
					R.drawable.pollnotstarted));
		}
		tv_thanks.setText(message);
		// The result button is shown only when isPoll and isShowResult are both "1". For example,
		// isPoll "1" with isShowResult "0" leaves it gone.
		btn_vw_result.setVisibility(View.GONE);
		if (isPoll.equalsIgnoreCase("1") && isShowResult.equalsIgnoreCase("1")) {
			btn_vw_result.setVisibility(View.VISIBLE);
		}

		if (isPoll.equalsIgnoreCase("1")) {
			btn_vw_more.setText("More Polls");
		}

		// initdb runs after the visibility decision, so it can override that decision and hide the
		// button.
		initdb();

		branding(view);
		return view;
	}

	/**
	 * Loads this poll's questions for the current event. The result button is hidden only when
	 * exactly one question comes back and its Type is "TextBox".
	 */
	private void initdb() {
		ArrayList<PollQuestion> lPollQuestions = activity.databaseHandler
				.getAllPollQuestion(
						activity.util.currentevents.eventID,
						pollId);
		if (lPollQuestions != null && !lPollQuestions.isEmpty()
				&& lPollQuestions.size() == 1) {
			PollQuestion mPollQuestion;
			for (PollQuestion lpollQuestion : lPollQuestions) {
				mPollQuestion = lpollQuestion;
				if (mPollQuestion.Type.equalsIgnoreCase("TextBox")) {
					btn_vw_result.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Paints the activity header and both buttons with the event's top bar colour, and the message
	 * text with its font colour.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void branding(View view) {

		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		btn_vw_result
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		btn_vw_more
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		tv_thanks
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
	}

	@Override
	public void onClick(View v) {
		Fragment targetFragment;
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.btn_vw_result:
			// The chart fragment receives the id and name under "PollId" and "PollName". These are
			// capitalised differently from the keys this fragment reads.
			targetFragment = new PollResultChartFragment();
			Bundle mBundle = new Bundle();
			mBundle.putString("PollId", pollId);
			mBundle.putString("PollName", pollName);
			targetFragment.setArguments(mBundle);
			((MainHome_Activity) getActivity())
					.util
					.startFragment(
							getActivity(),
							targetFragment,
							"mPollResultChartFragment",
							true);
			break;
		case R.id.btn_vw_more:
			((MainHome_Activity) getActivity()).onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Restores the footer and banner that onResume hid.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.GONE);
	}

	/**
	 * After detaching, sets the support Fragment's private mChildFragmentManager field to null
	 * through reflection. If the field is missing or inaccessible, the checked exception is
	 * rethrown unchecked.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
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
