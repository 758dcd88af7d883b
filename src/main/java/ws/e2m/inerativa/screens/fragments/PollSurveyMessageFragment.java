/*
 * Shows the message screen reached after a poll or survey, configured entirely from string
 * arguments. onCreateView copies the arguments, picks the image and button labels from messageCode
 * and isPoll, and shows the result button only for polls that allow it. initdb then checks the
 * local database for a single free-text question. The result button opens PollResultChartFragment
 * and the other button goes back. The activity's footer and banner are hidden while this screen is
 * resumed and shown again on pause.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.PollQuestion;
import ws.e2m.inerativa.screens.MainHome_Activity;

@SuppressLint("NewApi")
public class PollSurveyMessageFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private RelativeLayout rl_main;
    private Button btn_vw_result;
    private ImageView homebtn, iv_info;
    /**
     * Each of these stays an empty string unless the arguments supply a non-empty value, so the
     * equalsIgnoreCase checks below never receive null.
     */
    private String pollName = "", message = "", messageCode = "", isPoll = "", pollId = "", isShowResult = "";
    private Button btn_vw_more;
    private TextView txt_topHeading, tv_thanks;
    MainHome_Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.poll_survey_message, container, false);
        rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
        ((MainHome_Activity) getActivity()).setBackground(rl_main);
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        activity = (MainHome_Activity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each key is copied only when it is present, non-null and non-empty; otherwise the
            // empty-string default stays.
            if (bundle.containsKey("pollId") && bundle.getString("pollId") != null
                    && bundle.getString("pollId").length() > 0) {
                pollId = bundle.getString("pollId");
            }
            if (bundle.containsKey("pollName") && bundle.getString("pollName") != null
                    && bundle.getString("pollName").length() > 0) {
                pollName = bundle.getString("pollName");
            }
            if (bundle.containsKey("message") && bundle.getString("message") != null
                    && bundle.getString("message").length() > 0) {
                message = bundle.getString("message");
            }
            if (bundle.containsKey("messageCode") && bundle.getString("messageCode") != null
                    && bundle.getString("messageCode").length() > 0) {
                messageCode = bundle.getString("messageCode");
            }
            if (bundle.containsKey("isPoll") && bundle.getString("isPoll") != null
                    && bundle.getString("isPoll").length() > 0) {
                isPoll = bundle.getString("isPoll");
            }
            if (bundle.containsKey("isShowResult") && bundle.getString("isShowResult") != null
                    && bundle.getString("isShowResult").length() > 0) {
                isShowResult = bundle.getString("isShowResult");
            }

        }
        // The header text view belongs to the activity, so the poll name replaces whatever title
        // the previous screen set.
        txt_topHeading.setText(pollName);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        btn_vw_result = (Button) view.findViewById(R.id.btn_vw_result);
        btn_vw_result.setOnClickListener(this);
        btn_vw_more = (Button) view.findViewById(R.id.btn_vw_more);
        btn_vw_more.setOnClickListener(this);
        tv_thanks = (TextView) view.findViewById(R.id.tv_thanks);
        iv_info = (ImageView) view.findViewById(R.id.iv_info);
        // Only messageCode "1" gets the thank-you image and the relabelled result button. Any
        // other value, including an empty one, shows the not-started image.
        if (messageCode.equalsIgnoreCase("1")) {
            iv_info.setBackground(getActivity().getResources().getDrawable(R.drawable.thankyou));
            btn_vw_result.setText("View Result");
        } else {
            iv_info.setBackground(getActivity().getResources().getDrawable(R.drawable.pollnotstarted));

        }
        tv_thanks.setText(message);
        // Hidden by default and shown only when both isPoll and isShowResult are "1"; initdb,
        // called afterwards, may hide it again.
        btn_vw_result.setVisibility(View.GONE);
        if (isPoll.equalsIgnoreCase("1") && isShowResult.equalsIgnoreCase("1")) {
            btn_vw_result.setVisibility(View.VISIBLE);
        }
        if (isPoll.equalsIgnoreCase("1")) {
            btn_vw_more.setText("More Polls");

        }
        initdb();
        branding(view);
        return view;
    }

    // A single free-text question has no chartable result
    private void initdb() {
        // Questions are looked up by the current event's ID and by pollId, which is empty when the
        // arguments did not supply it.
        ArrayList<PollQuestion> lPollQuestions = activity.databaseHandler.getAllPollQuestion(activity.util.currentevents.eventID, pollId);
        // The size check makes the loop body run exactly once; a poll with more questions keeps
        // the button as set in onCreateView.
        if (lPollQuestions != null && !lPollQuestions.isEmpty() && lPollQuestions.size() == 1)
            for (PollQuestion mPollQuestion : lPollQuestions) {
                if (mPollQuestion.Type.equalsIgnoreCase("TextBox")) {
                    btn_vw_result.setVisibility(View.GONE);
                }
            }

    }


    public void branding(View view) {

        ((RelativeLayout) getActivity().findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        btn_vw_result.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        btn_vw_more.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        tv_thanks.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
            case R.id.btn_vw_result:
                PollResultChartFragment mPollResultChartFragment = new PollResultChartFragment();
                Bundle bundle = new Bundle();
                // These keys start with capitals ("PollId", "PollName"), unlike the lowercase keys
                // this fragment reads.
                bundle.putString("PollId", pollId);
                bundle.putString("PollName", pollName);
                mPollResultChartFragment.setArguments(bundle);
                ((MainHome_Activity) getActivity()).util.startFragment(getActivity(), mPollResultChartFragment,
                        "mPollResultChartFragment", true);
                break;
            case R.id.btn_vw_more:
                ((MainHome_Activity) getActivity()).onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Restores the footer and banner that onResume hides, so other screens show them again.
     */
    public void onPause() {
        super.onPause();

        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
        ((MainHome_Activity) getActivity()).include_banner.setVisibility(View.VISIBLE);
    }

    public void onResume() {
        super.onResume();

        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).include_banner.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // After the base detach, reflection clears the support Fragment's private
            // mChildFragmentManager field. If the field is not found or cannot be written, the
            // checked exception is rethrown unchecked and detaching crashes.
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
