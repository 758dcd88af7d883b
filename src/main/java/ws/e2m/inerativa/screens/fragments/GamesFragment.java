/*
 * Shows the games menu. It inflates the menu layout, wires the home button and three menu rows
 * (leaderboard, play, help) to one click handler, and colours the views from the current event
 * branding. Each row click creates a new detail fragment. On tablets the back stack is cleared and
 * that fragment goes to the activity's tablet details slot; on phones it is started from this
 * fragment through the util helper. Every branch casts getActivity() to MainHome_Activity, so the
 * fragment must be hosted there, and on detach the child fragment manager is cleared by
 * reflection.
 */
package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class GamesFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    ImageView homebtn, iv_play_game, iv_game_help, iv_leadeboard;
    LinearLayout ll_play_game, ll_game_help, ll_leadeboard;
    TextView tv_taplink, tv_webview;
    int orientation;

    /**
     * Taken when the fragment object is created; the tablet checks in onClick read isTablet from
     * this instance.
     */
    UtilClass util = UtilClass.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.games_fragment_view, container, false);

        homebtn = (ImageView) view.findViewById(R.id.btn_home);

        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        // The header is hidden on tablets, yet branding still looks up and colours include_header,
        // so the view must stay in the layout.
        if (((MainHome_Activity) getActivity()).util.isTablet == true) {
            RelativeLayout rlheader = (RelativeLayout) view.findViewById(R.id.include_header);
            rlheader.setVisibility(View.GONE);
        }
        ll_leadeboard = (LinearLayout) view.findViewById(R.id.ll_leadeboard);
        ll_leadeboard.setOnClickListener(this);
        ll_play_game = (LinearLayout) view.findViewById(R.id.ll_play_game);
        ll_play_game.setOnClickListener(this);
        ll_game_help = (LinearLayout) view.findViewById(R.id.ll_game_help);
        ll_game_help.setOnClickListener(this);

        tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) view.findViewById(R.id.tv_webview);

        // Runs last, after every view is looked up, and works on the inflated tree passed in,
        // because getView() is still null until onCreateView returns.
        branding(view);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; an id not listed here matches no case and nothing happens.
        switch (v.getId()) {
            case R.id.btn_home:

                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack,
                // not just the top one.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                break;
            case R.id.ll_leadeboard:

                Games_LeaderboardFragment mLeaderboardFragment = new Games_LeaderboardFragment();

                // On tablets the stack is cleared first, so the new fragment does not pile onto an
                // earlier detail screen; the tag string names the fragment for later lookup.
                if (util.isTablet == true) {

                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), mLeaderboardFragment, "mLeaderboardFragment", true, true);

                } else {
                    ((MainHome_Activity) getActivity()).util.startFragment(this, mLeaderboardFragment, "mLeaderboardFragment");
                }
                break;
            case R.id.ll_play_game:

                Games_PlayGameFragment mPlayGameFragment = new Games_PlayGameFragment();

                // Same split as the leaderboard case: clear and use the tablet details slot, or
                // start from this fragment on phones.
                if (util.isTablet == true) {

                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), mPlayGameFragment, "mPlayGameFragment", true, true);

                } else {
                    ((MainHome_Activity) getActivity()).util.startFragment(this, mPlayGameFragment, "mPlayGameFragment");
                }

                break;
            case R.id.ll_game_help:

                Games_HowToPlayFragment mhHowToPlayFragment = new Games_HowToPlayFragment();

                // Same split again; on this path the tag differs from the class name and must be
                // matched as written if the fragment is looked up.
                if (util.isTablet == true) {

                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), mhHowToPlayFragment, "mhHowToPlayFragment", true, true);

                } else {
                    ((MainHome_Activity) getActivity()).util.startFragment(this, mhHowToPlayFragment, "mhHowToPlayFragment");
                }
                break;
        }

    }

    /**
     * Every colour comes from util.currentevents.Branding, so that object must be loaded before
     * the view is created, or this throws NullPointerException.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        RelativeLayout rlTitle = ((RelativeLayout) view.findViewById(R.id.rl_title_container));

        //set info header background color & children color
        rlTitle.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        TextView tvTitle = ((TextView) view.findViewById(R.id.tv_title));
        // The title container takes the font colour, while the title itself takes the top bar
        // colour, so the two contrast.
        tvTitle.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        //set menu text color
        TextView tvLeaderboard = ((TextView) view.findViewById(R.id.tv_leaderboard));
        // All three menu labels share the top bar colour, the same colour as the header
        // background.
        tvLeaderboard.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        TextView tvPlay = ((TextView) view.findViewById(R.id.tv_play_game));
        tvPlay.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        TextView tvHelp = ((TextView) view.findViewById(R.id.tv_play_help));
        tvHelp.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

    }


    @Override
    public void onDetach() {
        // The base class finishes its own detach before its private field is reset below.
        super.onDetach();
        // clear the private child fragment manager so a fresh one is created on reattach
        try {
            Field f;
            // Looked up on Fragment.class rather than getClass(), because the field is private in
            // the support Fragment base class and getDeclaredField only sees fields declared on
            // the class it is called on.
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            // Without this, set() on a private field throws IllegalAccessException.
            f.setAccessible(true);
            f.set(this, null);
        } catch (NoSuchFieldException e) {
            // If the support Fragment class in use has no such field, the failure is rethrown
            // unchecked, so detaching crashes instead of keeping the old manager.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
