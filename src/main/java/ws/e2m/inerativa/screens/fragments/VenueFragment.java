/*
 * Shows the current event's venue and timing screen: its name, venue, date, a live weather reading
 * and an embedded map. onCreateView inflates the layout, binds the views and reads the header
 * caption from the database. It then calls initialize, which fills the text, starts an
 * asynchronous weather lookup for the venue location and swaps the map fragment into the child
 * container. After that, branding colours the activity header and wires the home button. Event
 * data comes from the shared util.currentevents object, and onDetach clears the child fragment
 * manager through reflection.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.maps.MapView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.WeatherTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.EventBranding;
import ws.e2m.inerativa.parser.GoogleWeatherHandler;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class VenueFragment extends Fragment implements ChangeBrand {

    MapView mapview;
    Bundle savedInstnc;
    View view;
    TextView tv_weather, event_name, event_date, event_venue;
    private ImageView iv_weather;
    LinearLayout lay_wheather;
    ImageLoader imageLoader;
    /**
     * Created anew in each onCreateView and placed into the rl_imageView container by initialize.
     */
    private DisplayMapFragment mapFragment;
    /**
     * Must be assigned before initialize runs, because initialize commits the map transaction
     * through it.
     */
    private FragmentManager fragmentManager;
    RelativeLayout rl_imageView;
    UtilClass util = UtilClass.getInstance();
    public AppPreferences pref;
    private ImageView homebtn;
    private DataBaseHandler databaseHandler;
    private String comingFrom = "";
    private String dateTimeStr = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedInstnc = savedInstanceState;
    }


    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the framework adds the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.mapxml, container, false);

        // disable sliding menu touch on the content above
        ((MainHome_Activity) getActivity()).sm
                .setTouchModeAbove(2);

        mapFragment = new DisplayMapFragment();
        // The home button belongs to the host activity's layout, so it is looked up through
        // getActivity rather than this view; branding sets its click handler later.
        homebtn = ((ImageView) getActivity().findViewById(
                R.id.btn_home));
        homebtn.setVisibility(View.VISIBLE);

        RelativeLayout rl_main_map = (RelativeLayout) view
                .findViewById(R.id.rl_main_map);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_map);


        // ImageLoader is a process-wide singleton; it is initialised here on each view creation,
        // before the weather callback can use it for the icon.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        event_name = (TextView) view.findViewById(R.id.event_name);
        event_date = (TextView) view.findViewById(R.id.event_date);
        event_venue = (TextView) view.findViewById(R.id.event_venue);
        lay_wheather = (LinearLayout) view.findViewById(R.id.lay_wheather);

        fragmentManager = getChildFragmentManager();
        databaseHandler = DataBaseHandler.getInstance(getActivity());
        // The database is opened only around the header caption query and closed straight after
        // it.
        databaseHandler.open();

        TextView topHeading = (TextView) getActivity().findViewById(
                R.id.txt_topHeading);

        topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                String.valueOf(28)));
        databaseHandler.close();

        tv_weather = (TextView) view.findViewById(R.id.tv_weather);
        iv_weather = (ImageView) view.findViewById(R.id.iv_weather);

        // Order matters: initialize needs the text views and fragmentManager bound above, and
        // branding needs homebtn.
        initialize();

        branding(view);


        // The screen name is set on the shared tracker before the app view hit is sent, so the hit
        // carries this name.
        MyApplication.getGaTracker().set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+": Location & Timing");
        MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
        FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Venue & Timing details");

        return view;
    }

    public void onStart() {
        super.onStart();
        try {
            // The Flurry session follows this fragment's start and stop; any exception is printed
            // and ignored so the screen still starts.
            FlurryAgent.onStartSession(getActivity(),
                    UtilClass.FLURY_API_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStop() {
        super.onStop();
        try {
            FlurryAgent.onEndSession(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initialize() {

        event_name.setText(util.currentevents.eventName);
        event_name.setTextColor(util.currentevents.Branding.getFont("ff"));
        event_venue.setText("Venue: "+util.currentevents.venueDescription);
        if (UtilClass.isNetworkAvailable(getActivity())) {
            // The venue's geo location is the task argument, and the callback receives the parsed
            // result when the lookup finishes.
            new WeatherTask(new CompleteTask() {
                @Override
                public void completeTask(Object object) {
                    // isAdded stops views being touched if the fragment was detached while the
                    // task ran; a result that is not a GoogleWeatherHandler is ignored.
                    if (isAdded() && object != null && object instanceof GoogleWeatherHandler) {
                        GoogleWeatherHandler weatherHandler = (GoogleWeatherHandler) object;

                        if (weatherHandler != null) {
                            try {
                                // The text is set only when both readings are non-blank; for
                                // example, 21 and 70 become 21°C|70°F. An exception here is
                                // printed, and the icon step below still runs.
                                if (!UtilClass.isNullOrBlank(weatherHandler.getWeatherDetails().getTempCelcius())&& !UtilClass.isNullOrBlank(weatherHandler.getWeatherDetails().getTempFahrenheit())) {
                                    String temp = weatherHandler.getWeatherDetails().getTempCelcius()+Html.fromHtml("&deg;C")+"|"+weatherHandler.getWeatherDetails().getTempFahrenheit()+Html.fromHtml("&deg;F");
                                    tv_weather.setText(temp);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (weatherHandler != null && weatherHandler.getWeatherDetails() != null) {
                            String iconURL = weatherHandler.getWeatherDetails().getIconURL();
                            if (!UtilClass.isNullOrBlank(iconURL)) {
                                if (UtilClass.isHttpsEnable)
                                    imageLoader.displayImage(iconURL, iv_weather);
                                else
                                    imageLoader.displayImage(iconURL.replace("https:", "http:"), iv_weather);
                            }
                        }
                    }
                }
            }).execute(((MainHome_Activity) getActivity()).util.currentevents.venueGeoLocation);
        } else {
            // Offline, only a toast is shown and the weather views keep their inflated content;
            // the date and map steps below still run.
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
                    .show();
        }

        dateTimeStr = util.currentevents.getMapEventDurationDate();

        // The date is written only while the view is empty, so any existing text is kept.
        if (event_date.getText() != null && event_date.getText().toString().length() <= 0) {
            System.out.println(dateTimeStr);
            event_date.setText(dateTimeStr);
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace rather than add, so the container ends up holding just this one map fragment.
        ft.replace(R.id.rl_imageView,
                mapFragment, "mapFragment");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();

    }

    public void branding(View view) {
        EventBranding ev = util.currentevents.Branding;

        getActivity().findViewById(R.id.include_header)
                .setBackgroundColor(ev.getTopBar());

        // The click handler calls the activity's toggle.
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainHome_Activity) getActivity()).toggle();
            }
        });



    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager field after detaching, so that a
            // later getChildFragmentManager call builds a new one. If the field is absent in the
            // support library in use, the detach ends in a RuntimeException.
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
