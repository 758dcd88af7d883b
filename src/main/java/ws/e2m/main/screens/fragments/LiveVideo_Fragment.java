/*
 * Plays a live video stream full screen inside MainHome_Activity. onCreateView binds the views and
 * sets the screen title from a database caption. It then takes the stream address from the
 * VIDEOURL argument, falling back to an empty string, and hands it to the EMVideoView with this
 * fragment as its prepared listener. onResume and onPause form a pair: the first hides the host's
 * header, footer and banner, goes full screen, changes the sliding menu's touch mode and frees the
 * orientation, and the second reverses each change and locks portrait. onCreateView, onResume and
 * onPause all cast the host to MainHome_Activity.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.SoundPool;
import android.media.session.MediaController;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devbrackets.android.exomedia.core.audio.ExoMediaPlayer;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;

import ws.e2m.main.R;
import ws.e2m.main.models.LiveVideo;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class LiveVideo_Fragment extends Fragment implements OnPreparedListener {

    LiveVideo liveVideo;
    private String LiveCastVideoURL;
    RelativeLayout include_header;
    RelativeLayout include_banner;
    private TextView txt_topHeading;
    private Activity mActivity;
    private AppPreferences mPref;
    MediaController mc;
    EMVideoView emVideoView;
    SoundPool soundPool;
    private ExoMediaPlayer emp;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_livevideo, container, false);

        mActivity = getActivity();
        mPref = new AppPreferences(getActivity());
        assignUiElements(view);
        LiveCastVideoURL = "";

        Bundle bundle = getArguments();
        // The URL is taken only when the key is present and its value is non-null and non-empty;
        // otherwise the empty string set just above stays in place.
        if (bundle != null) { // no arguments passed
            if (bundle.containsKey("VIDEOURL")) {
                if (bundle.getString("VIDEOURL") != null && bundle.getString("VIDEOURL").length() > 0) {
                    LiveCastVideoURL = bundle.getString("VIDEOURL");
                }
            }
        }

        // This runs after assignUiElements, so emVideoView is already bound; an empty URL is still
        // parsed and passed to the view.
        setupVideoView(LiveCastVideoURL);
        return view;
    }

    private void assignUiElements(View view) {
        emVideoView = (EMVideoView) view.findViewById(R.id.video_view);
        // The banner, header and title views belong to the host activity's layout, not to this
        // fragment's inflated view, so they are looked up through getActivity().
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        LiveCastVideoURL = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID,
        String.valueOf(51));
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        // The title is the database caption for the current event and the key "51"; a null or
        // blank caption falls back to the LiveCastDetails string resource.
        String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(51));
        if (!UtilClass.isNullOrBlank(detailTitle)) {
            txt_topHeading.setText(detailTitle);

        } else {
            txt_topHeading.setText(getResources().getString(R.string.LiveCastDetails));
        }
        txt_topHeading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).include_header.setVisibility(View.GONE);
        // include_banner is assigned in assignUiElements, so this relies on onCreateView having
        // run before onResume.
        include_banner.setVisibility(View.GONE);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // disable sliding menu touch while the video is shown
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
        // Orientation is left free while the video shows; onPause puts it back to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
        ((MainHome_Activity) getActivity()).include_header.setVisibility(View.VISIBLE);
        include_banner.setVisibility(View.VISIBLE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // restore sliding menu touch
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
        // Each change made in onResume is reversed here, so leaving the fragment restores the
        // host's layout, window flags, sliding menu touch and portrait lock.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setupVideoView(String LiveCastVideoURL) {
        // The listener is registered before the URI is set, so the view already has it when
        // loading of that URI begins.
        emVideoView.setOnPreparedListener(this);
        emVideoView.setVideoURI(Uri.parse(LiveCastVideoURL));
    }

    public void onPrepared(ExoMediaPlayer em) {
        emVideoView.start();
    }

    @Override
    public void onPrepared() {
    }

}
