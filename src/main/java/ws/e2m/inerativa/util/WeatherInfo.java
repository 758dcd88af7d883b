/*
 * Fills a venue detail view and keeps it interactive: the constructor writes the venue's name and
 * address, builds one tappable row per floor map found in the local database, hooks up the
 * directions button and tints headers and icons with the current event's branding colours. Weather
 * is not loaded on construction; a caller must invoke getWeatherReaport, which fetches it in the
 * background and writes the results into the same view when the task completes. Tapping a floor
 * map row opens a map fragment for that floor, and tapping the directions button hands the venue's
 * coordinates to Google Maps. Both the floor map lookup and branding read util.currentevents, so
 * an event must be selected before this class is built.
 */
package ws.e2m.inerativa.util;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.MultiWeatherTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.models.Venue;
import ws.e2m.inerativa.parser.GoogleWeatherHandler;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.ExchangeMap_Fragment;

public class WeatherInfo implements View.OnClickListener {

	private MainHome_Activity mActivity;
	private View mView;
	private Venue mVenue;
	private LayoutInflater mInflater;
	private UtilClass util;
	/**
	 * Floor maps in the same order as the ids in FloorMapIDs; an id with no database match leaves
	 * a null entry here, which row building skips.
	 */
	private ArrayList<DynamicFloorMap> mFloorMaplist;

	/**
	 * Order matters: the text fields and floor map rows are filled before branding recolours the
	 * headings, and the directions listener is this object's own onClick. The address line joins
	 * four fields with bare commas, so "1 Main St", "Springfield", "12345", "USA" shows as "1 Main
	 * St,Springfield,12345,USA".
	 */
	public WeatherInfo(MainHome_Activity pActivity,  View pView, Venue pVenue, LayoutInflater pInflater) {
		this.mActivity = pActivity;
		this.mView = pView;
		this.mVenue = pVenue;
		this.mInflater = pInflater;
		this.util = UtilClass.getInstance();
		((TextView) this.mView.findViewById(R.id.tv_venu_title)).setText(mVenue.Venue);
		((TextView) this.mView.findViewById(R.id.tv_venu_address)).setText(mVenue.Address + "," + mVenue.City + "," + mVenue.ZipCode + "," + mVenue.CountryName);
		((TextView) this.mView.findViewById(R.id.tv_venu_desc)).setText(mVenue.Address);
		initFloormap();
		((LinearLayout) this.mView.findViewById(R.id.ll_venu_action_direction)).setOnClickListener(this);
		branding(pView);
	}

	/**
	 * Splits the comma separated id list, looks each id up for the current event with the database
	 * opened only around the lookups, then inflates one row per found map. For FloorMapIDs "3,7"
	 * two lookups run; if only "3" exists the list is [map3, null] and a single row is shown. A
	 * null or empty id string hides the floor map heading and adds no rows.
	 */
	private void initFloormap() {
		if (mVenue.FloorMapIDs != null && mVenue.FloorMapIDs.length() > 0) {
			mFloorMaplist = new ArrayList<DynamicFloorMap>();
			String[] mapIds = mVenue.FloorMapIDs.split(",");
			DataBaseHandler databaseHandler = DataBaseHandler.getInstance(mActivity);
			databaseHandler.open();
			if (mapIds != null && mapIds.length > 0) {
				for (int i = 0; i < mapIds.length; i++) {
					DynamicFloorMap lFloorMap = databaseHandler.getDynamicFloorMapByID(util.currentevents.eventID, mapIds[i]);
					mFloorMaplist.add(lFloorMap);
				}
			}
			databaseHandler.close();

			ViewGroup lFloorMapView = (LinearLayout) mView.findViewById(R.id.ll_floormap);

			// The heading is shown whenever the list has entries, even when every lookup returned
			// null and no row is added.
			if (mFloorMaplist != null && mFloorMaplist.size() > 0) {
				mView.findViewById(R.id.tv_heading_floormap).setVisibility(View.VISIBLE);

				for (int j = 0; j < mFloorMaplist.size(); j++) {
					DynamicFloorMap lDynamicFloorMap = mFloorMaplist.get(j);
					if (lDynamicFloorMap != null) {
						View lView = mInflater.inflate(R.layout.row_maps, null, false);
						// Each row's id is its list index and its tag is the map itself; the click
						// handler reads the map back from the tag.
						lView.setId(j);
						lView.setTag(mFloorMaplist.get(j));
						lFloorMapView.addView(lView);
						TextView lTextView = (TextView) lView.findViewById(R.id.tv_maps_value);
						lTextView.setText(mFloorMaplist.get(j).FloorMapName);

						lView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								DynamicFloorMap dfMap = (DynamicFloorMap) v.getTag();
								ExchangeMap_Fragment exchangeMap_Fragment = new ExchangeMap_Fragment();
								Bundle bnd = new Bundle();
								// The fragment receives the floor map id and name as string
								// arguments under these two keys.
								bnd.putString("DFLOORMAPID", dfMap.FloorMapID);
								bnd.putString("FLOOR_NAME", dfMap.FloorMapName);
								exchangeMap_Fragment.setArguments(bnd);
								mActivity.util.startFragment(mActivity, exchangeMap_Fragment, "ExchangeMap_Fragment", true);
							}
						});
					}
				}

			} else {
				mView.findViewById(R.id.tv_heading_floormap).setVisibility(View.GONE);
			}

		} else {
			mView.findViewById(R.id.tv_heading_floormap).setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when no network is available, so the weather fields keep whatever the layout
	 * shows. The task is given the venue's coordinates as one "latitude,longitude" string, such as
	 * "40.71,-74.00".
	 */
	public void getWeatherReaport() {
		if (UtilClass.isNetworkAvailable(mActivity)) {
			new MultiWeatherTask(mActivity, new CompleteTask() {

				@Override
				public void completeTask(Object obj) {
					// Any result that is not a GoogleWeatherHandler, including null, is ignored.
					if (obj instanceof GoogleWeatherHandler) {
						GoogleWeatherHandler weather = (GoogleWeatherHandler) obj;

						// Fields are written one by one, so if a later getter throws, the earlier
						// fields keep their new values and the exception is only printed.
						try {
							((TextView) mView.findViewById(R.id.tv_venu_weather_sunny)).setText(weather.getWeatherDetails().getWeather().toUpperCase());
							((TextView) mView.findViewById(R.id.tv_weather_tempreture)).setText(weather.getWeatherDetails().getTempFahrenheit());
							((TextView) mView.findViewById(R.id.tv_weather_wind_speed)).setText(weather.getWeatherDetails().getWindSpeedKm());
							((TextView) mView.findViewById(R.id.tv_weather_wind_type)).setText(weather.getWeatherDetails().getWindDirection().toUpperCase());
							((TextView) mView.findViewById(R.id.tv_weather_humidity_mesurement)).setText(weather.getWeatherDetails().getHumidity());
							((TextView) mView.findViewById(R.id.tv_venu_localtime)).setText(weather.getWeatherDetails().getLocalTime());

							// The icon is changed only for a non-empty name after trimming;
							// otherwise the layout's existing image stays.
							String iconName = weather.getWeatherDetails().getIcon().trim();
							if (iconName != null && iconName.length() > 0) {
								((ImageView) mView.findViewById(R.id.iv_venu_weather)).setImageResource(getWeatherImageFromDrawable(iconName));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).execute(mVenue.Latitude + "," + mVenue.Longitude);
		}
	}

	/**
	 * Maps a weather icon name to a drawable by exact, case-sensitive match; names with the "nt_"
	 * prefix select the night variants. Any unmatched name, including one that differs only in
	 * case such as "Rain", falls back to the clear drawable.
	 */
	public int getWeatherImageFromDrawable(String pImage) {
		int i = R.drawable.clear;

		if (pImage.equals("chanceflurries")) {
			i = R.drawable.chanceflurries;
		} else if (pImage.equals("chancerain")) {
			i = R.drawable.chancerain;
		} else if (pImage.equals("chancesleet")) {
			i = R.drawable.chancesleet;
		} else if (pImage.equals("chancesnow")) {
			i = R.drawable.chancesnow;
		} else if (pImage.equals("chancetstorms")) {
			i = R.drawable.chancetstorms;
		} else if (pImage.equals("clear")) {
			i = R.drawable.clear;
		} else if (pImage.equals("cloudy")) {
			i = R.drawable.cloudy;
		} else if (pImage.equals("flurries")) {
			i = R.drawable.flurries;
		} else if (pImage.equals("fog")) {
			i = R.drawable.fog;
		} else if (pImage.equals("hazy")) {
			i = R.drawable.hazy;
		} else if (pImage.equals("mostlycloudy")) {
			i = R.drawable.mostlycloudy;
		} else if (pImage.equals("mostlysunny")) {
			i = R.drawable.mostlysunny;
		} else if (pImage.equals("partlycloudy")) {
			i = R.drawable.partlycloudy;
		} else if (pImage.equals("partlysunny")) {
			i = R.drawable.partlysunny;
		} else if (pImage.equals("rain")) {
			i = R.drawable.rain;
		} else if (pImage.equals("sleet")) {
			i = R.drawable.sleet;
		} else if (pImage.equals("snow")) {
			i = R.drawable.snow;
		} else if (pImage.equals("sunny")) {
			i = R.drawable.sunny;
		} else if (pImage.equals("tstorms")) {
			i = R.drawable.tstorms;
		} else if (pImage.equals("nt_chanceflurries")) {
			i = R.drawable.nt_chanceflurries;
		} else if (pImage.equals("nt_chancerain")) {
			i = R.drawable.nt_chancerain;
		} else if (pImage.equals("nt_chancesleet")) {
			i = R.drawable.nt_chancesleet;
		} else if (pImage.equals("nt_chancesnow")) {
			i = R.drawable.nt_chancesnow;
		} else if (pImage.equals("nt_chancetstorms")) {
			i = R.drawable.nt_chancetstorms;
		} else if (pImage.equals("nt_clear")) {
			i = R.drawable.nt_clear;
		} else if (pImage.equals("nt_cloudy")) {
			i = R.drawable.nt_cloudy;
		} else if (pImage.equals("nt_flurries")) {
			i = R.drawable.nt_flurries;
		} else if (pImage.equals("nt_fog")) {
			i = R.drawable.nt_fog;
		} else if (pImage.equals("nt_hazy")) {
			i = R.drawable.nt_hazy;
		} else if (pImage.equals("nt_mostlycloudy")) {
			i = R.drawable.nt_mostlycloudy;
		} else if (pImage.equals("nt_mostlysunny")) {
			i = R.drawable.nt_mostlysunny;
		} else if (pImage.equals("nt_partlycloudy")) {
			i = R.drawable.nt_partlycloudy;
		} else if (pImage.equals("nt_partlysunny")) {
			i = R.drawable.nt_partlysunny;
		} else if (pImage.equals("nt_rain")) {
			i = R.drawable.nt_rain;
		} else if (pImage.equals("nt_sleet")) {
			i = R.drawable.nt_sleet;
		} else if (pImage.equals("nt_snow")) {
			i = R.drawable.nt_snow;
		} else if (pImage.equals("nt_sunny")) {
			i = R.drawable.nt_sunny;
		} else if (pImage.equals("nt_tstorms")) {
			i = R.drawable.nt_tstorms;
		}

		return i;
	}

	/**
	 * Builds a geo URI that searches for the given point and sends it straight to the Google Maps
	 * activity. Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six decimals,
	 * so 12.5, -3.25 becomes "geo:0,0?q=12.500000,-3.250000".
	 */
	public void displayDirection(LatLng pLatLng) {

		String uri = String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f", pLatLng.latitude, pLatLng.longitude);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		mActivity.startActivity(intent);

	}

	/**
	 * The header bar is looked up in the activity rather than in the passed view, so the
	 * activity's layout must contain include_header. The two headings take the header colour and
	 * the four icons are tinted with the icon colour.
	 */
	public void branding(View view) {

		((RelativeLayout) mActivity.findViewById(R.id.include_header)).setBackgroundColor(util.currentevents.Branding.getTopBar());
		((TextView) view.findViewById(R.id.tv_heading_weather)).setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		((TextView) view.findViewById(R.id.tv_heading_floormap)).setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		((ImageView) view.findViewById(R.id.iv_venu_localtime)).setColorFilter(util.currentevents.Branding.getIconback());
		((ImageView) view.findViewById(R.id.iv_venu_weather)).setColorFilter(util.currentevents.Branding.getIconback());
		((ImageView) view.findViewById(R.id.iv_weather_wind)).setColorFilter(util.currentevents.Branding.getIconback());
		((ImageView) view.findViewById(R.id.iv_weather_humidity)).setColorFilter(util.currentevents.Branding.getIconback());

	}

	@Override
	public void onClick(View v) {
		// Only the directions view is handled; clicks from any other id fall through to the empty
		// default.
		switch (v.getId()) {
		case R.id.ll_venu_action_direction:
			if (mVenue != null) {
				try {
					// Latitude and longitude are stored as strings; they are trimmed and parsed
					// here, and a value that does not parse is logged and no map is opened.
					LatLng vanuloc = new LatLng(Double.valueOf(mVenue.Latitude.trim()), Double.valueOf(mVenue.Longitude.trim()));
					displayDirection(vanuloc);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}
}
