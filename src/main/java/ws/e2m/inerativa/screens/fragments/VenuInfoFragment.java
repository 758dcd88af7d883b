/*
 * Shows details for one venue: it reads the venue from the local database using the VENUID
 * argument, starts a weather report for it, then looks up the nearest Google Place to its
 * coordinates to get a photo, phone number and website. The lookup is a chain of AsyncTasks.
 * PlacesTask downloads nearby-search JSON and ParserTask parses it. For the first place, if it has
 * photos, ParserTask starts ImageDownloadTask for the photo and GooglePlacesDetailTask for the
 * details, whose JSON goes to GooglePlaceParserTask. The results land in the shared fields
 * venuePhone, venueWebsite and venuImage, which the click handlers read later. onCreateView must
 * run before onActivityCreated, because it binds the views and keeps the inflater that WeatherInfo
 * needs.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.GooglePlaceDetail;
import ws.e2m.inerativa.models.Photo;
import ws.e2m.inerativa.models.Place;
import ws.e2m.inerativa.models.Venue;
import ws.e2m.inerativa.parser.GooglePlaceJSONParser;
import ws.e2m.inerativa.parser.PlaceJSONParser;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;
import ws.e2m.inerativa.util.WeatherInfo;

public class VenuInfoFragment extends Fragment implements OnClickListener {
	/**
	 * Appended as the key parameter to every Places URL built here: nearby search, details and
	 * photo.
	 */
	private static final String				GOOGLE_PLACES_APIKEY	= "YOUR_GOOGLE_PLACES_API_KEY";
	private View							view;
	private ImageView						homebtn;
	/**
	 * Set only in onActivityCreated, and only when the VENUID argument is present and non-empty;
	 * otherwise no lookups run.
	 */
	private String							mVenuid		= null;
	/**
	 * Null until getVenuDetails runs, and still null if the database has no match; in that case
	 * the image lookup is skipped, but WeatherInfo still receives it.
	 */
	private Venue							mVenue;
	private WeatherInfo						mWeatherInfo;
	MainHome_Activity						activity;
	private DataBaseHandler					databaseHandler;
	RelativeLayout							rl_venu_detail;
	/**
	 * Holds the last parsed nearby-search result, of which only the first element is ever used.
	 */
	Place[]									mPlaces		= null;
	ProgressBar								loading;
	ImageView								iv_google_image, iv_venu_action_direction, iv_phone, iv_website;
	LinearLayout							ll_google_image, ll_venu_action_direction, ll_phone, ll_website;
	UtilClass								util;
	public AppPreferences					pref;
	/**
	 * Filled from the place-details response, so before that arrives a tap on the phone row finds
	 * it empty and shows the not-found toast.
	 */
	String									venuePhone	= "";
	String									venueWebsite= "";
	/**
	 * Photo URL built in showgoogleImage and passed to ForumImageFragment as IMAGEPATH when the
	 * image is tapped.
	 */
	String									venuImage	= "";
	LinearLayout							ll_phone_website;
	private TextView						tv_phone_title, tv_website_title;
	private ImageView						iv_venu_action_direction_back;
	private TextView						txt_topHeading;
	/**
	 * Kept so onActivityCreated can hand the same inflater to WeatherInfo.
	 */
	private LayoutInflater	inflater;

	/**
	 * Binds views from this layout and from the host activity's header (txt_topHeading, btn_home),
	 * tints icons from the current event's branding, and wires the click handlers. The casts to
	 * MainHome_Activity tie this screen to that activity.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		view = inflater.inflate(R.layout.fragment_venu_info, container, false);

		activity = ((MainHome_Activity) getActivity());
		util = activity.util;
		txt_topHeading = (TextView)getActivity().findViewById(R.id.txt_topHeading);
		homebtn = (ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		ll_google_image = (LinearLayout) view.findViewById(R.id.ll_google_image);
		iv_google_image = (ImageView) view.findViewById(R.id.iv_google_image);
		iv_venu_action_direction_back = (ImageView) view.findViewById(R.id.iv_venu_action_direction_back);
		iv_venu_action_direction = (ImageView) view.findViewById(R.id.iv_venu_action_direction);
		loading = (ProgressBar) view.findViewById(R.id.loading);
		rl_venu_detail = (RelativeLayout) view.findViewById(R.id.rl_venu_detail);
		ll_venu_action_direction = (LinearLayout) view.findViewById(R.id.ll_venu_action_direction);
		ll_phone_website = (LinearLayout) view.findViewById(R.id.ll_phone_website);
		ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
		ll_website = (LinearLayout) view.findViewById(R.id.ll_website);
		iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
		iv_website = (ImageView) view.findViewById(R.id.iv_website);
		tv_phone_title = (TextView) view.findViewById(R.id.tv_phone_title);
		tv_website_title = (TextView) view.findViewById(R.id.tv_website_title);
		
		// Branding colours are read from util.currentevents, so the current event must already be
		// set when this screen opens.
		iv_phone.setColorFilter(util.currentevents.Branding.getIconback());
		iv_website.setColorFilter(util.currentevents.Branding.getIconback());
		tv_phone_title.setTextColor(util.currentevents.Branding.getFont());
		tv_website_title.setTextColor(util.currentevents.Branding.getFont());
		iv_venu_action_direction_back.setColorFilter(util.currentevents.Branding.getIconback());
		ll_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UtilClass.isNullOrBlank(venuePhone)) {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					// The number is trimmed before the tel: URI is built, and the intent is
					// wrapped in a chooser titled "Call using".
					callIntent.setData(Uri.parse("tel:" + venuePhone.trim()));
					startActivity(Intent.createChooser(callIntent, "Call using"));
				} else
					Toast.makeText(getActivity(), "Phone Number not Found", Toast.LENGTH_SHORT).show();
			}
		});

		ll_website.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UtilClass.isNullOrBlank(venueWebsite)) {
					if (!venueWebsite.toUpperCase().startsWith("HTTP://") && !venueWebsite.toUpperCase().startsWith("HTTPS://")) {
						venueWebsite = "http://" + venueWebsite;
					}
					Bundle bnd = new Bundle();
					// The URL also serves as the page title passed to WebFragment.
					bnd.putString("TITLE", venueWebsite);
					bnd.putString("URL", venueWebsite);
					WebFragment mWebFragment = new WebFragment();
					mWebFragment.setArguments(bnd);
					util.startFragment(getActivity(), mWebFragment, "new WebFragment()", true);

				} else
					Toast.makeText(getActivity(), "Website Not Found", Toast.LENGTH_SHORT).show();

			}
		});

		iv_google_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle args = new Bundle();
				if (!UtilClass.isNullOrBlank(venuImage)) {
					args.putString("IMAGEPATH", venuImage);
				} else
					args.putString("IMAGEPATH", venuImage);

				ForumImageFragment mforumImageFragment = new ForumImageFragment();
				mforumImageFragment.setArguments(args);
				((MainHome_Activity) getActivity()).util.startFragment(getActivity(), mforumImageFragment, "mforumImageFragment", true);

			}
		});

		// The header caption is looked up by the current event id and the fixed section value 28,
		// passed as a string.
		txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforDetails(activity.util.currentevents.eventID,String.valueOf(28)));
		rl_venu_detail.setBackgroundColor(util.currentevents.Branding.getTopBar());
		iv_venu_action_direction.setColorFilter(getActivity().getResources().getColor(R.color.white));
		// On tablets the home button and the footer are hidden.
		if(((MainHome_Activity) getActivity()).util.isTablet){
			homebtn.setVisibility(View.GONE);
			view.findViewById(R.id.include_footer).setVisibility(View.GONE);

		}
		RelativeLayout rl_main_venu= (RelativeLayout)view.findViewById(R.id.rl_main_venu);
		
				((MainHome_Activity) getActivity()).setBackground(rl_main_venu);
			
			MyApplication.setScreenNameGa(activity, "Venu Info & Timing");

		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// Together these checks rule out missing arguments, a missing key, a null value and an
		// empty string before any loading starts.
		if (bundle != null && bundle.containsKey("VENUID") && bundle.getString("VENUID") != null && bundle.getString("VENUID").length() > 0) {
			mVenuid = bundle.getString("VENUID");
			// This is a synchronous database read and must finish first, because mVenue goes into
			// the WeatherInfo constructor on the next line.
			getVenuDetails(mVenuid);
			mWeatherInfo = new WeatherInfo((MainHome_Activity) getActivity(), view, mVenue, inflater);
			mWeatherInfo.getWeatherReaport();

			if (mVenue != null) {
				// The venue's coordinates are passed as strings straight into the nearby-search
				// URL.
				getVenuImage(mVenue.Latitude, mVenue.Longitude);

			}
		}

		// The root view takes focus so its key listener receives the back key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only ACTION_DOWN is acted on; the matching ACTION_UP falls through and returns
				// false, so each back press starts a single MultiVenueFragment.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					if (keyCode == KeyEvent.KEYCODE_BACK) {

						MultiVenueFragment mMultiVenueFragment = new MultiVenueFragment();
						Bundle bndl = new Bundle();
						bndl.putBoolean("COMINGFROMMENU", true);
						mMultiVenueFragment.setArguments(bndl);
						((MainHome_Activity) getActivity()).util.startFragment(getActivity(), mMultiVenueFragment, "VenueFragment", false);
						return true;

					}

				}

				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the home button is routed here; tapping it calls the activity's toggle().
		switch (v.getId()) {
			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				break;

			default:
				break;
		}
	}

	/**
	 * Opens the shared DataBaseHandler, reads the venue for the current event id and closes the
	 * handler again; a null id leaves mVenue unchanged.
	 */
	private void getVenuDetails(String pVenuId) {

		if (pVenuId != null) {

			databaseHandler = DataBaseHandler.getInstance(getActivity());
			databaseHandler.open();
			mVenue = databaseHandler.getVenuById(((MainHome_Activity) getActivity()).util.currentevents.eventID, pVenuId);
			databaseHandler.close();

		}

	}

	/**
	 * Builds a nearby-search URL ranked by distance, so the closest place comes first. For
	 * example, latitude "12.5" and longitude "77.1" give
	 * location=12.5,77.1&rankby=distance&sensor=true&key=… before PlacesTask starts the chain.
	 */
	private void getVenuImage(String latitude, String longitude) {
		StringBuilder sb = new StringBuilder("https://maps.googleapis.com/maps/api/place/nearbysearch/json?");

		// Address location
		sb.append("location=" + latitude + "," + longitude);

		sb.append("&rankby=" + "distance");
		sb.append("&sensor=" + "true");
		sb.append("&key=" + GOOGLE_PLACES_APIKEY);
		Log.d("getVenuImage", "" + sb);

		PlacesTask placesTask = new PlacesTask();
		placesTask.execute(sb.toString());
	}

	/**
	 * Builds the details URL for the place id taken from the nearby search; GooglePlacesDetailTask
	 * downloads it and GooglePlaceParserTask reads it.
	 */
	private void getGooglePlaceDetails(String placeid) {

		String placesDetailsUrl = "placeid=" + placeid;
		String key = "&key=" + GOOGLE_PLACES_APIKEY;
		GooglePlacesDetailTask mGooglePlacesDetailTask = new GooglePlacesDetailTask();

		mGooglePlacesDetailTask.execute("https://maps.googleapis.com/maps/api/place/details/json?" + placesDetailsUrl + key);
	}

	/**
	 * Builds a photo URL with size limits; width "1000" and height "1000" give
	 * maxwidth=1000&maxheight=1000. Only the first photo's reference is used, and with no photos
	 * nothing is downloaded and venuImage keeps its previous value.
	 */
	private void showgoogleImage(Place mPlace, String width, String height) {

		Photo[] photos = mPlace.mPhotos;
		String parameters = "https://maps.googleapis.com/maps/api/place/photo?";
		String output = "key=" + GOOGLE_PLACES_APIKEY;
		String sensor = "sensor=true";
		String googleMaxWidth = "maxwidth=" + width;
		String googleMaxHeight = "maxheight=" + height;
		parameters += "&" + output + "&" + sensor + "&" + googleMaxWidth + "&" + googleMaxHeight;
		if (photos.length > 0) {
			ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
			String googleImage = "photoreference" + "=" + photos[0].mPhotoReference;
			parameters += "&" + googleImage ;
			Log.d("googleImage", "" + parameters);
             // Stored before the download, so tapping the image opens the viewer with the same URL
             // whether or not the bitmap has arrived.
             venuImage = parameters;

			imageDownloadTask.execute(parameters);
		}

	}

	/**
	 * Opens a connection and decodes the response body into a Bitmap. Errors inside the try block
	 * are logged rather than thrown, which leaves the result null.
	 */
	private Bitmap downloadImage(String strUrl) throws IOException {
		Bitmap bitmap = null;
		InputStream iStream = null;

		try {
			URL url = new URL(strUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();
			iStream = urlConnection.getInputStream();
			bitmap = BitmapFactory.decodeStream(iStream);
		}

		catch (Exception e) {
			Log.d("Exception while downloading url", e.toString());
		} finally {
			iStream.close();
		}
		return bitmap;

	}

	/**
	 * Reads the whole response into one string. Errors inside the try block are logged, and if one
	 * occurs the method returns an empty string instead of partial data.
	 */
	private String downloadUrl(String strUrl) throws IOException {
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			// Creating an http connection to communcate with url
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			// Lines are joined without separators, which is harmless for the JSON bodies read
			// here.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		}
		catch (Exception e) {
			Log.d("Exception while downloading url", e.toString());
		} finally {
			try {
				iStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			urlConnection.disconnect();
		}
		return data;
	}

	/**
	 * First link of the chain: it downloads on a background thread, then onPostExecute on the UI
	 * thread hands the raw text to ParserTask, even when the download produced an empty string.
	 */
	private class PlacesTask extends AsyncTask<String, Integer, String> {
		String data = null;

		// Invoked by execute() method of this object
		@Override
		protected String doInBackground(String... url) {
			try {
				Log.d("URL:", url[0]);
				data = downloadUrl(url[0]);
			}
			catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(String result) {

			ParserTask parserTask = new ParserTask();

			parserTask.execute(result);
		}
	}

	/**
	 * Parses nearby-search JSON with PlaceJSONParser; any parse error is logged and yields null,
	 * and onPostExecute then does nothing.
	 */
	private class ParserTask extends AsyncTask<String, Integer, Place[]> {

		JSONObject	jObject;

		@Override
		protected Place[] doInBackground(String... jsonData) {

			Place[] places = null;
			PlaceJSONParser placeJsonParser = new PlaceJSONParser();
			try {
				jObject = new JSONObject(jsonData[0]);
				places = placeJsonParser.parse(jObject);

			}
			catch (Exception e) {
				Log.d("Exception", e.toString());
			}
			return places;
		}

		@Override
		protected void onPostExecute(Place[] places) {

			if (places != null) {

				mPlaces = places;

				System.out.println("Places  Found " + places.length);
				if (places.length > 0) {
					Place place = places[0];

					// The photo and details lookups start only when the first place has photos.
					// Otherwise the image area is hidden and the phone and website icons are
					// dimmed to alpha 100 of 255, and the phone and website fields stay empty.
					if (place.mPhotos != null && place.mPhotos.length > 0) {
						showgoogleImage(place, "1000", "1000");

						getGooglePlaceDetails(place.mPlaceId);
					} else {
						ll_google_image.setVisibility(View.GONE);
						((ImageView) view.findViewById(R.id.iv_phone)).setAlpha(100);
						((ImageView) view.findViewById(R.id.iv_website)).setAlpha(100);
					}
				}

			}

		}
	}

	/**
	 * Shows the progress bar while the photo downloads, then shows the image view with the result,
	 * which may be null.
	 */
	private class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {

		Bitmap	bitmap	= null;

		@Override
		protected Bitmap doInBackground(String... url) {
			try {
				loading.setVisibility(View.VISIBLE);
				iv_google_image.setVisibility(View.GONE);
				bitmap = downloadImage(url[0]);
			}
			catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			loading.setVisibility(View.GONE);
			iv_google_image.setVisibility(View.VISIBLE);
			iv_google_image.setImageBitmap(result);

		}
	}

	/**
	 * Same pattern as PlacesTask, but for the details endpoint; it passes its text on to
	 * GooglePlaceParserTask.
	 */
	private class GooglePlacesDetailTask extends AsyncTask<String, Integer, String> {
		String	data	= null;

		// Invoked by execute() method of this object
		@Override
		protected String doInBackground(String... url) {
			try {
				Log.d("URL:", url[0]);
				data = downloadUrl(url[0]);

			}
			catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(String result) {
			GooglePlaceParserTask mGooglePlaceParserTask = new GooglePlaceParserTask();
			mGooglePlaceParserTask.execute(result);

		}
	}

	/**
	 * Parses the details JSON with GooglePlaceJSONParser and logs any exception, which leaves the
	 * result null.
	 */
	private class GooglePlaceParserTask extends AsyncTask<String, Integer, GooglePlaceDetail> {

		JSONObject	jObject;

		@Override
		protected GooglePlaceDetail doInBackground(String... jsonData) {

			GooglePlaceDetail mGooglePlaceDetail = null;
			GooglePlaceJSONParser mGooglePlaceJSONParser = new GooglePlaceJSONParser();
			try {
				jObject = new JSONObject(jsonData[0]);
				mGooglePlaceDetail = mGooglePlaceJSONParser.parse(jObject);

			}
			catch (Exception e) {
				Log.d("Exception", e.toString());
			}
			return mGooglePlaceDetail;
		}

		@Override
		protected void onPostExecute(GooglePlaceDetail mGooglePlaceDetail) {
			// Parsing fails when the details download failed
			if (mGooglePlaceDetail == null)
				return;

			// Both fields are overwritten with the parsed values, which may be null; the click
			// handlers check them with isNullOrBlank before use.
			venuePhone = mGooglePlaceDetail.international_phone_number;
			venueWebsite = mGooglePlaceDetail.website;
            // Missing values dim their icon to alpha 100, matching ParserTask's handling of a
            // place without photos.
            if(UtilClass.isNullOrBlank(venuePhone))
			((ImageView) view.findViewById(R.id.iv_phone)).setAlpha(100);
            if(UtilClass.isNullOrBlank(venueWebsite))
			((ImageView) view.findViewById(R.id.iv_website)).setAlpha(100);
		}
	}
	
	/**
	 * After detaching, clears Fragment's private mChildFragmentManager field through reflection,
	 * so no child manager from this attachment is kept. If the field does not exist or cannot be
	 * set, the reflection error is rethrown as a RuntimeException.
	 */
	@Override
    public void onDetach() {
        super.onDetach();

        try {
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
