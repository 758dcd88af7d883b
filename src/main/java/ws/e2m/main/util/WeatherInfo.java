/*
 * Fills a venue detail view with the venue's name, address, floor map rows, weather and brand
 * colours, and opens map navigation to the venue. The constructor does all the setup in order: it
 * writes the text fields, builds the floor map rows from database records listed in the venue's
 * comma-separated IDs, wires the direction row to this class's click handler, and applies the
 * current event's branding colours. Weather is not loaded by the constructor; getWeatherReaport
 * must be called separately, and its background task writes the results into the same view when it
 * completes. Floor map rows open a map fragment through the activity's shared utility, while the
 * direction row builds a geo intent from the venue's latitude and longitude strings.
 */
package ws.e2m.main.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MultiWeatherTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.Venue;
import ws.e2m.main.parser.GoogleWeatherHandler;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.ExchangeMap_Fragment;

/**
 * Acts as the click listener only for the direction row registered in the constructor; floor map
 * rows get their own anonymous listeners in initFloormap, so onClick never sees them.
 */
public class WeatherInfo implements View.OnClickListener {
    /**
     * Host activity; it supplies the header view, the database context, the fragment launcher and
     * the context for starting the maps intent.
     */
    private MainHome_Activity mActivity;
    /**
     * Root of the venue detail layout; every findViewById except the header lookup in branding
     * searches this view.
     */
    private View mView;
    private UtilClass util;
    /**
     * Source of all displayed text and of the coordinates; the constructor dereferences it
     * directly, so it must not be null here.
     */
    private Venue mVenue;
    /**
     * Stays null unless the venue has a non-empty FloorMapIDs string; when filled it can hold null
     * entries for IDs the database lookup did not match.
     */
    private ArrayList<DynamicFloorMap> mFloorMaplist;
    /**
     * Used to inflate one row_maps layout per floor map found.
     */
    private LayoutInflater mInflater;

    public WeatherInfo(MainHome_Activity pActivity, View pView,
                       Venue pVenue, LayoutInflater pInflater) {

        // The fields are assigned before any helper runs, because initFloormap, branding and the
        // weather callback all read them rather than taking parameters.
        this.mActivity = pActivity;
        this.mView = pView;
        this.mVenue = pVenue;
        this.mInflater = pInflater;
        // Shared utility whose currentevents supplies both the event ID for floor map lookups and
        // the Branding colours.
        util = UtilClass.getInstance();
        ((TextView) mView.findViewById(R.id.tv_venu_title))
                .setText(mVenue.Venue);
        ((TextView) mView.findViewById(R.id.tv_venu_address))
                .setText(mVenue.Address + "," + mVenue.City
                        + "," + mVenue.ZipCode + "," + mVenue.CountryName);
        ((TextView) mView.findViewById(R.id.tv_venu_desc))
                .setText(mVenue.Address);
        // Runs after the text fields are set and before branding, so the floor map heading already
        // exists with its visibility decided when branding colours it.
        initFloormap();
        ((LinearLayout) mView.findViewById(R.id.ll_venu_action_direction))
                .setOnClickListener(this);
        // pView is the same view stored in mView, so branding colours widgets inside this venue
        // layout.
        branding(pView);

    }

    /**
     * Turns the venue's comma-separated FloorMapIDs into clickable rows under ll_floormap, and
     * hides the floor map heading when there is nothing to look up.
     */
    private void initFloormap() {

        // Both a null and an empty FloorMapIDs string go straight to the else branch, which hides
        // the heading and leaves mFloorMaplist null.
        if (mVenue.FloorMapIDs != null && mVenue.FloorMapIDs.length() > 0) {
            mFloorMaplist = new ArrayList<>();
            // String.split drops trailing empty pieces, so "12,34," gives two IDs, while "12,,34"
            // gives three with an empty middle ID that is still passed to the lookup.
            String[] mapIds = mVenue.FloorMapIDs.split(",");

            DataBaseHandler databaseHandler = DataBaseHandler.getInstance(mActivity);
            // The handler is opened once for the whole batch of lookups and closed once afterwards
            // rather than per ID.
            databaseHandler.open();
            if (mapIds != null && mapIds.length > 0) {
                for (int i = 0; i < mapIds.length; i++) {
                    // Each lookup is scoped to the current event's ID; the result is added even
                    // when it is null, so list positions stay aligned with the order of IDs in the
                    // string.
                    DynamicFloorMap lFloorMap = databaseHandler.getDynamicFloorMapByID(util.currentevents.eventID, mapIds[i]);
                    mFloorMaplist.add(lFloorMap);
                }
            }

            databaseHandler.close();

            // The rows are appended to whatever this container already holds; nothing here clears
            // it first.
            ViewGroup lFloorMapView = (LinearLayout) mView.findViewById(R.id.ll_floormap);

            // The heading is made visible whenever the list has entries, which holds for any
            // non-empty ID string even if every lookup returned null and no row is added below.
            if (mFloorMaplist != null && mFloorMaplist.size() > 0) {

                mView.findViewById(R.id.tv_heading_floormap).setVisibility(View.VISIBLE);
                int len = mFloorMaplist.size();

                for (int j = 0; j < len; j++) {
                    DynamicFloorMap lDynamicFloorMap = mFloorMaplist.get(j);
                    // Null entries from unmatched IDs are skipped, so with IDs "12,99,34" where 99
                    // has no record, two rows are added with view IDs 0 and 2.
                    if (lDynamicFloorMap != null) {
                        // Inflated with a null parent and attachToRoot false, then added by hand
                        // with addView on the next lines.
                        View lView = mInflater.inflate(R.layout.row_maps, null,
                                false);
                        // The row's view ID is its position in mFloorMaplist, counting skipped
                        // null entries, not its position among the added rows.
                        lView.setId(j);

                        // The record is kept on the row as its tag, so the shared click handler
                        // reads the floor map from the clicked view instead of capturing the loop
                        // index.
                        lView.setTag(mFloorMaplist.get(j));

                        lFloorMapView.addView(lView);
                        TextView lTextView = (TextView) lView
                                .findViewById(R.id.tv_maps_value);
                        lTextView.setText(mFloorMaplist.get(j).FloorMapName);

                        // Each row gets a fresh listener, but all of them behave the same and
                        // depend only on the clicked view's tag.
                        lView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // The tag is always the non-null DynamicFloorMap stored on this
                                // row, because rows are only created for non-null entries.
                                DynamicFloorMap dfMap = (DynamicFloorMap) v.getTag();
                                ExchangeMap_Fragment exchangeMap_Fragment = new ExchangeMap_Fragment();
                                // The fragment receives the floor map's ID under "DFLOORMAPID" and
                                // its display name under "FLOOR_NAME".
                                Bundle bnd = new Bundle();
                                bnd.putString("DFLOORMAPID", dfMap.FloorMapID);
                                bnd.putString("FLOOR_NAME", dfMap.FloorMapName);
                                exchangeMap_Fragment.setArguments(bnd);
                                // Fragment replacement goes through the activity's utility with
                                // the tag "ExchangeMap_Fragment"; the true flag is passed through
                                // unchanged.
                                mActivity.util.startFragment(mActivity, exchangeMap_Fragment,
                                        "ExchangeMap_Fragment", true);

                            }
                        });

                    }

                }
            } else {
                // Reached when the ID string is non-empty but produced an empty list.
                mView.findViewById(R.id.tv_heading_floormap).setVisibility(View.GONE);
            }
        } else {
            // Reached when the venue has no floor map IDs at all.
            mView.findViewById(R.id.tv_heading_floormap).setVisibility(View.GONE);
        }


    }

    /**
     * To display weather report
     */
    public void getWeatherReaport() {


        // Without a network connection nothing is started, and the weather views keep whatever the
        // layout shows by default.
        if (UtilClass.isNetworkAvailable(mActivity)) {
            // The task is given the activity and a callback; it hands its result to completeTask
            // as a plain Object, so the callback checks the type before using it.
            new MultiWeatherTask(mActivity, new CompleteTask() {

                @Override
                public void completeTask(final Object obj) {

                    // Any result that is not a GoogleWeatherHandler, including null, is ignored
                    // and leaves the weather views unchanged.
                    if (obj instanceof GoogleWeatherHandler) {
                        final GoogleWeatherHandler weather = (GoogleWeatherHandler) obj;
                        // The fields are filled one after another inside a single try, so an
                        // exception partway through leaves the earlier fields updated and the
                        // later ones untouched.
                        try {
                            ((TextView) mView.findViewById(R.id.tv_venu_weather_sunny))
                                    .setText(weather.getWeatherDetails().getWeather().toUpperCase());
                            ((TextView) mView.findViewById(R.id.tv_weather_tempreture))
                                    .setText(weather.getWeatherDetails().getTempFahrenheit());
                            ((TextView) mView.findViewById(R.id.tv_weather_wind_speed))
                                    .setText(weather.getWeatherDetails().getWindSpeedKm());
                            ((TextView) mView.findViewById(R.id.tv_weather_wind_type))
                                    .setText(weather.getWeatherDetails().getWindDirection()
                                            .toUpperCase());
                            ((TextView) mView.findViewById(R.id.tv_weather_humidity_mesurement))
                                    .setText(weather.getWeatherDetails().getHumidity());
                            ((TextView) mView.findViewById(R.id.tv_venu_localtime))
                                    .setText(weather.getWeatherDetails().getLocalTime());

                            // The icon name is trimmed before lookup so surrounding whitespace
                            // does not break the exact string match in
                            // getWeatherImageFromDrawable; an empty name keeps the current image.
                            String iconName = weather.getWeatherDetails().getIcon().trim();
                            if (iconName != null && iconName.length() > 0) {
                                ((ImageView) mView.findViewById(R.id.iv_venu_weather)).setImageResource(getWeatherImageFromDrawable(iconName));
                            }

                        } catch (Exception e) {
                            // Failures are only logged; the user sees partial or default weather
                            // values rather than an error.
                            e.printStackTrace();
                        }
                    }
                }
            }).execute(mVenue.Latitude + "," + mVenue.Longitude);

        }

    }

    /**
     * to get the corresponding weather image to displayl
     */
    public int getWeatherImageFromDrawable(String pImage) {


        // The clear drawable is the fallback, so any name that matches none of the branches below,
        // including an empty string or a differently cased "Rain", is shown as clear.
        int resId = R.drawable.clear;

        // Matching is exact and case-sensitive through String.equals; a null argument throws
        // NullPointerException here, which the weather callback's try block catches.
        if (pImage.equals("chanceflurries")) {
            resId = R.drawable.chanceflurries;
        } else

            if (pImage.equals("chancerain")) {
                resId = R.drawable.chancerain;
            } else

                if (pImage.equals("chancesleet")) {
                    resId = R.drawable.chancesleet;
                } else

                    if (pImage.equals("chancesnow")) {
                        resId = R.drawable.chancesnow;
                    } else

                        if (pImage.equals("chancetstorms")) {
                            resId = R.drawable.chancetstorms;
                        } else

                            if (pImage.equals("clear")) {
                                resId = R.drawable.clear;
                            } else

                                if (pImage.equals("cloudy")) {
                                    resId = R.drawable.cloudy;
                                } else

                                    if (pImage.equals("flurries")) {
                                        resId = R.drawable.flurries;
                                    } else

                                        if (pImage.equals("fog")) {
                                            resId = R.drawable.fog;
                                        } else

                                            if (pImage.equals("hazy")) {
                                                resId = R.drawable.hazy;
                                            } else

                                                if (pImage.equals("mostlycloudy")) {
                                                    resId = R.drawable.mostlycloudy;
                                                } else

                                                    if (pImage.equals("mostlysunny")) {
                                                        resId = R.drawable.mostlysunny;
                                                    } else

                                                        if (pImage.equals("partlycloudy")) {
                                                            resId = R.drawable.partlycloudy;
                                                        } else

                                                            if (pImage.equals("partlysunny")) {
                                                                resId = R.drawable.partlysunny;
                                                            } else

                                                                if (pImage.equals("rain")) {
                                                                    resId = R.drawable.rain;
                                                                } else

                                                                    if (pImage.equals("sleet")) {
                                                                        resId = R.drawable.sleet;
                                                                    } else

                                                                        if (pImage.equals("snow")) {
                                                                            resId = R.drawable.snow;
                                                                        } else

                                                                            if (pImage.equals("sunny")) {
                                                                                resId = R.drawable.sunny;
                                                                            } else

                                                                                if (pImage.equals("tstorms")) {
                                                                                    resId = R.drawable.tstorms;
                                                                                } else

                                                                                    if (pImage.equals("nt_chanceflurries")) {
                                                                                        resId = R.drawable.nt_chanceflurries;
                                                                                    } else

                                                                                        if (pImage.equals("nt_chancerain")) {
                                                                                            resId = R.drawable.nt_chancerain;
                                                                                        } else

                                                                                            if (pImage.equals("nt_chancesleet")) {
                                                                                                resId = R.drawable.nt_chancesleet;
                                                                                            } else

                                                                                                if (pImage.equals("nt_chancesnow")) {
                                                                                                    resId = R.drawable.nt_chancesnow;
                                                                                                } else

                                                                                                    if (pImage.equals("nt_chancetstorms")) {
                                                                                                        resId = R.drawable.nt_chancetstorms;
                                                                                                    } else

                                                                                                        if (pImage.equals("nt_clear")) {
                                                                                                            resId = R.drawable.nt_clear;
                                                                                                        } else

                                                                                                            if (pImage.equals("nt_cloudy")) {
                                                                                                                resId = R.drawable.nt_cloudy;
                                                                                                            } else

                                                                                                                if (pImage.equals("nt_flurries")) {
                                                                                                                    resId = R.drawable.nt_flurries;
                                                                                                                } else

                                                                                                                    if (pImage.equals("nt_fog")) {
                                                                                                                        resId = R.drawable.nt_fog;
                                                                                                                    } else

                                                                                                                        if (pImage.equals("nt_hazy")) {
                                                                                                                            resId = R.drawable.nt_hazy;
                                                                                                                        } else

                                                                                                                            if (pImage.equals("nt_mostlycloudy")) {
                                                                                                                                resId = R.drawable.nt_mostlycloudy;
                                                                                                                            } else

                                                                                                                                if (pImage.equals("nt_mostlysunny")) {
                                                                                                                                    resId = R.drawable.nt_mostlysunny;
                                                                                                                                } else

                                                                                                                                    if (pImage.equals("nt_partlycloudy")) {
                                                                                                                                        resId = R.drawable.nt_partlycloudy;
                                                                                                                                    } else

                                                                                                                                        if (pImage.equals("nt_partlysunny")) {
                                                                                                                                            resId = R.drawable.nt_partlysunny;
                                                                                                                                        } else

                                                                                                                                            if (pImage.equals("nt_rain")) {
                                                                                                                                                resId = R.drawable.nt_rain;
                                                                                                                                            } else

                                                                                                                                                if (pImage.equals("nt_sleet")) {
                                                                                                                                                    resId = R.drawable.nt_sleet;
                                                                                                                                                } else

                                                                                                                                                    if (pImage.equals("nt_snow")) {
                                                                                                                                                        resId = R.drawable.nt_snow;
                                                                                                                                                    } else

                                                                                                                                                        if (pImage.equals("nt_sunny")) {
                                                                                                                                                            resId = R.drawable.nt_sunny;
                                                                                                                                                        } else

                                                                                                                                                            if (pImage.equals("nt_tstorms")) {
                                                                                                                                                                resId = R.drawable.nt_tstorms;
                                                                                                                                                            }
        // Exactly one branch can match, because every name is distinct and the chain stops at the
        // first equal string.
        return resId;
    }

    /**
     * open google map for location navigation
     */
    public void displayDirection(LatLng pLatLng) {
        // Locale.ENGLISH forces a dot as the decimal separator so the comma between latitude and
        // longitude stays unambiguous; %f prints six decimals, so 52.52 and 13.405 become
        // "geo:0,0?q=52.520000,13.405000".
        String uri = String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f",
                pLatLng.latitude, pLatLng.longitude);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
                .parse(uri));
        // The intent is bound to a specific component, so it opens only that maps activity;
        // startActivity throws ActivityNotFoundException when that component is not installed.
        intent.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        // The activity is launched from the host activity's context rather than the view's.
        mActivity.startActivity(intent);

    }

    // **********************************************************************************************
    // Branding
    // *************************************************************************************************

    public void branding(View view) {
        // The header is looked up in the activity's layout, not in the venue view, because it lies
        // outside the venue layout.
        RelativeLayout rlheader = (RelativeLayout) mActivity.findViewById(R.id.include_header);
        // Every colour comes from the current event's Branding object, so the same venue screen
        // takes different colours per event.
        rlheader.setBackgroundColor(util.currentevents.Branding.getTopBar());
        ((TextView) view.findViewById(R.id.tv_heading_weather)).setBackgroundColor(util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.tv_heading_floormap)).setBackgroundColor(util.currentevents.Branding.getHeaderBar());
        ((ImageView) view.findViewById(R.id.iv_venu_localtime)).setColorFilter(util.currentevents.Branding.getIconback());
        ((ImageView) view.findViewById(R.id.iv_venu_weather)).setColorFilter(util.currentevents.Branding.getIconback());
        ((ImageView) view.findViewById(R.id.iv_weather_wind)).setColorFilter(util.currentevents.Branding.getIconback());
        ((ImageView) view.findViewById(R.id.iv_weather_humidity)).setColorFilter(util.currentevents.Branding.getIconback());


    }

    /**
     * Handles only the direction row; every other view ID falls through to the default branch and
     * does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_venu_action_direction:
                // Checked again here although the constructor already dereferences mVenue, so a
                // null venue never reaches the parsing step.
                if (mVenue != null) {
                    try {
                        // The coordinate strings are trimmed and parsed as doubles, so " 52.52 "
                        // is accepted while empty or non-numeric text throws
                        // NumberFormatException.
                        LatLng vanuloc = new LatLng(Double.valueOf(mVenue.Latitude.trim()), Double.valueOf(mVenue.Longitude.trim()));
                        displayDirection(vanuloc);
                    } catch (NumberFormatException e) {
                        // Unparsable coordinates are only logged, so the tap opens no map.
                        e.printStackTrace();
                    }
                }

                // Only reached after the direction attempt, whether or not the coordinates parsed.
                break;


            // No other view registers this class as its listener in the code here, so this branch
            // is only a catch-all.
            default:
                break;
        }

    }
}
