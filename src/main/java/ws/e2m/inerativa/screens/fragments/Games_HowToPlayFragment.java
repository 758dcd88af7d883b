/*
 * Shows the game help screen. It inflates the shared help layout, keeps that layout's title, loads
 * the help body stored under "Game Help" in the activity's database and renders it as HTML. Like
 * the automatic scores screen, it computes a content width at creation and again on configuration
 * changes, and colours the header, title and proceed button from the event branding. The home
 * button clears the whole back stack and other clicks do nothing. Every activity access casts to
 * MainHome_Activity, so it must be hosted there.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class Games_HowToPlayFragment extends Fragment implements View.OnClickListener, ChangeBrand {
    ImageView homebtn;
    TextView title, tv_how_to_play, tv_taplink, tv_webview;
    Button btn_proceed;

    /**
     * Full screen width on phones; on tablets a fraction that depends on orientation.
     */
    int displayWidth;

    /**
     * Kept public and without arguments so the framework can re-create the fragment after process
     * or state restore.
     */
    public Games_HowToPlayFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_help_fragment, container, false);

        homebtn = (ImageView) view.findViewById(R.id.btn_home);

        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        // Hidden on tablets, but branding below still colours it, so the view must remain in the
        // layout.
        if (((MainHome_Activity) getActivity()).util.isTablet == true) {
            RelativeLayout rlheader = (RelativeLayout) view.findViewById(R.id.include_header);
            rlheader.setVisibility(View.GONE);
        }

        title = (TextView) view.findViewById(R.id.games_how_to_play_title);
        tv_how_to_play = (TextView) view.findViewById(R.id.tv_how_to_play);

        btn_proceed = (Button) view.findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // For example, a 1920 px tablet screen gives 1920*2/6 = 640 whatever its orientation at
        // creation.
        if (((MainHome_Activity) getActivity()).util.isTablet == true) {
            displayWidth = ((displaymetrics.widthPixels * 2) / 6);

        } else {
            displayWidth = ((displaymetrics.widthPixels));
        }

        tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) view.findViewById(R.id.tv_webview);

        //how to play
        ((MainHome_Activity) getActivity()).databaseHandler.open();

        // Opened for this single lookup and closed at once; appC.Content is read after close.
        AppContent appC = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent(
                "Game Help", "");
        ((MainHome_Activity) getActivity()).databaseHandler.close();

        // A missing row leaves the layout's default text in place.
        if (appC != null) {

            tv_how_to_play.setText(Html.fromHtml(appC.Content.trim()));

        }

        // Uses the inflated tree directly, since getView() returns null until this method returns.
        branding(view);

        return view;
    }

    /**
     * Recomputes displayWidth: a phone 720 px wide keeps 720, and a tablet switches between the
     * portrait 1.6/5 and landscape 2/6 fractions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        if (((MainHome_Activity) getActivity()).util.isTablet == true) {

            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

                // The double result is truncated by the int cast: 1001*1.6/5 = 320.32 becomes 320.
                displayWidth = (int) ((displaymetrics.widthPixels * 1.6) / 5);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                displayWidth = ((displaymetrics.widthPixels * 2) / 6);

            }
        } else {
            displayWidth = ((displaymetrics.widthPixels));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:

                // A null name with the inclusive flag pops every back stack entry.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                break;
            default:
                break;
        }

    }

    @Override
    public void branding(View view) {

        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        ((TextView) view.findViewById(R.id.games_how_to_play_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        ((Button) view.findViewById(R.id.btn_proceed)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

    }


    /**
     * Resets the private mChildFragmentManager of the support Fragment to null after the base
     * detach runs; if the field is missing or cannot be written, a RuntimeException is thrown from
     * detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // clear the private child fragment manager so a fresh one is created on reattach
        try {
            Field f;
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
            f.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
