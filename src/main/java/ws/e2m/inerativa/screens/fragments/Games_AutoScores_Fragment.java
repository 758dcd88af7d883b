/*
 * Shows the automatic scores help text. It reuses the game help layout with a new title, loads the
 * page body from the activity's database under the key "Automatic Scores" and renders it as HTML.
 * A content width is computed when the view is created and recomputed on configuration changes.
 * The header, title and proceed button are coloured from the current event branding. The click
 * switch handles only the home button, which clears the back stack; every activity access casts to
 * MainHome_Activity.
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

public class Games_AutoScores_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
    ImageView homebtn;
    TextView title, tv_how_to_play, tv_taplink, tv_webview;
    Button btn_proceed;
    /**
     * Pixel width taken from the screen width: the full width on phones, a fraction of it on
     * tablets.
     */
    int displayWidth;


    /**
     * The framework re-creates fragments through this no-argument constructor, so it must stay
     * public and take no arguments.
     */
    public Games_AutoScores_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Recomputes displayWidth from fresh screen metrics. Example: a tablet in portrait 1200 px
     * wide gives (int)(1200*1.6/5) = 384, and in landscape 1920 px wide gives 1920*2/6 = 640.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        if (((MainHome_Activity) getActivity()).util.isTablet == true) {

            // On a tablet, an orientation that is neither portrait nor landscape leaves
            // displayWidth at its previous value.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

                displayWidth = (int) ((displaymetrics.widthPixels * 1.6) / 5);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // Multiplying before dividing keeps integer precision: 1000*2/6 = 333, where
                // 1000/6*2 would give 332.
                displayWidth = ((displaymetrics.widthPixels * 2) / 6);

            }
        } else {
            displayWidth = ((displaymetrics.widthPixels));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_help_fragment, container, false);

        homebtn = (ImageView) view.findViewById(R.id.btn_home);

        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        if (((MainHome_Activity) getActivity()).util.isTablet == true) {
            RelativeLayout rlheader = (RelativeLayout) view.findViewById(R.id.include_header);
            rlheader.setVisibility(View.GONE);
        }

        title = (TextView) view.findViewById(R.id.games_how_to_play_title);
        // Only the title text and the content key set this screen apart from the game help screen,
        // which inflates the same layout.
        title.setText("Automatic Scores");
        tv_how_to_play = (TextView) view.findViewById(R.id.tv_how_to_play);
        btn_proceed = (Button) view.findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // At creation, tablets always get the 2/6 fraction whatever the orientation; the 1.6/5
        // portrait fraction is applied only in onConfigurationChanged.
        if (((MainHome_Activity) getActivity()).util.isTablet == true) {
            displayWidth = ((displaymetrics.widthPixels * 2) / 6);

        } else {
            displayWidth = ((displaymetrics.widthPixels));
        }

        tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) view.findViewById(R.id.tv_webview);

        //automatic scores text
        ((MainHome_Activity) getActivity()).databaseHandler.open();

        // The database is opened just for this one read and closed before appC.Content is used, so
        // the text must already be held in the returned object.
        AppContent appC = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent(
                "Automatic Scores", "");
        ((MainHome_Activity) getActivity()).databaseHandler.close();

        // With no row for the key, the text view keeps the layout's default text.
        if (appC != null) {

            // trim removes surrounding whitespace before Html.fromHtml turns the markup into
            // styled text.
            tv_how_to_play.setText(Html.fromHtml(appC.Content.trim()));

        }

        branding(view);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:

                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                break;
            default:
                break;
        }

    }

    /**
     * The header is coloured even when hidden on tablets; the title and the proceed button both
     * take the font colour.
     */
    @Override
    public void branding(View view) {

        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        ((TextView) view.findViewById(R.id.games_how_to_play_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        ((Button) view.findViewById(R.id.btn_proceed)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

    }


    /**
     * After detach, the private mChildFragmentManager of the support Fragment is set to null by
     * reflection, and a missing or inaccessible field is rethrown as RuntimeException.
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
