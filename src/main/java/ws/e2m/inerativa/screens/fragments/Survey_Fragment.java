/*
 * Shows a "Feedback" list of Survey entries and opens the tapped survey's URI in a WebFragment.
 * onCreateView wires the header and the list, binds the dataObject field through populateList, and
 * logs the screen to Google Analytics and Flurry. A Flurry session is opened in onStart and closed
 * in onStop. The isDetailClick flag is set when a row is opened and read when the view is next
 * created. onDetach clears the support Fragment's child manager through reflection.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Survey;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class Survey_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	private ImageView homebtn;
	private TextView txt_topHeading,tv_taplink,tv_webview;
	/**
	 * Stays empty when the activity has no user; it is only read in onCreateView.
	 */
	String userID = "";
	private ListView listview;
	ArrayList<Survey> dataObject = new ArrayList<Survey>();
	SurveyAdapter adapter;
	/**
	 * Set when a row opens a survey; the next onCreateView clears it and skips the preference load
	 * for that pass.
	 */
	boolean isDetailClick = false;
	private EasyTracker easyTracker = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.survey_fragment, container, false);

		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Feedback");

		// Every getActivity() cast here assumes the host is MainHome_Activity; any other host
		// throws ClassCastException.
		if (((MainHome_Activity) getActivity()).util.user != null) {
			userID = ((MainHome_Activity) getActivity()).util.user.userID;
		}
		
		
		// The footer is never added to the list; it is only used as the view that branding
		// colours.
		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer, null);
		
		tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);

		listview = (ListView) view.findViewById(R.id.lv_surveylist);
		
		branding(footerView);

		// Passes the field, so the adapter shows whatever dataObject holds when the view is built.
		populateList(dataObject);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {

				if (position > -1) {
						// Reads through the ListView's own adapter, so the position maps to the
						// same list that getView draws.
						Survey survey = (Survey) listview.getAdapter().getItem(position);
						if (survey != null) {
							System.out.println("----------SURVEY NAME:-----" + survey.Name);
							isDetailClick = true;
							
							Bundle bndl = new Bundle();
							bndl.putString("TITLE", "Survey");
							// The survey is passed to WebFragment as the string keys "TITLE" and
							// "URL".
							bndl.putString("URL", survey.URI);
							WebFragment webFragment = new WebFragment();
							webFragment.setArguments(bndl);
							((MainHome_Activity) getActivity()).util.startFragment(Survey_Fragment.this, webFragment, "WebFragment");
						}
				}
			}
		});


		if (isDetailClick) {
			isDetailClick = false;
		} else {
			// The trim check means a user whose ID is only spaces does not trigger the
			// access-token load.
			if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
				((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
		}
		
		MyApplication.setScreenNameGa(((MainHome_Activity)getActivity()), "Start Feedback");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Start feedback");
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		try {
			// A Flurry failure is printed, not rethrown, so the lifecycle continues; onStop ends
			// the same session.
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		// Only the header's home button is handled; it toggles the activity's menu.
		switch (v.getId()) {
			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				break;
				
			default:
				break;
		}
	}
	
	void populateList(ArrayList<Survey> dataObject) {
		// Replaces only the parameter, so the dataObject field stays null if it was null.
		if(dataObject==null){
			dataObject = new ArrayList<Survey>();
		}
		// A new adapter is built on each call; the layout id goes to ArrayAdapter, but getView
		// inflates its own row layout.
		adapter = new SurveyAdapter(this, android.R.layout.simple_list_item_1, dataObject);
		listview.setAdapter(adapter);
		if(((MainHome_Activity)getActivity()).util.isTablet){
			((MainHome_Activity)getActivity()).updateMenuList();
		}
	}
	
	/**
	 * The view must contain include_header, rl_title_container and tv_title, or the lookup returns
	 * null and the cast call throws.
	 */
	public  void branding(View view)
	{
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Nulls the support library's private child-manager field after detach; if the field
			// is missing or inaccessible, the checked exception is rethrown unchecked and crashes
			// the detach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	class SurveyAdapter extends ArrayAdapter<Survey> {
		private ArrayList<Survey> objects;
		private Activity context;
		private Fragment fragment;

		SurveyAdapter(Fragment context, int textViewResourceId, ArrayList<Survey> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			// getView reads rows from this reference, while ArrayAdapter keeps the list passed to
			// super for getCount and getItem.
			this.objects = objects;
			this.fragment = context;
			this.context = context.getActivity();
		}

		/**
		 * Swaps only the list that getView reads; the list held by super is unchanged and nothing
		 * here calls notifyDataSetChanged.
		 */
		void setDataSource(ArrayList<Survey> data) {
			this.objects = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			// A new row is inflated only when there is no recycled view; a recycled row reuses the
			// TextView stored in its tag.
			if (v == null) {
				viewholder = new ViewHolder();
				v = li.inflate(R.layout.row_me_list, null);
				viewholder.tv_name = (TextView) v.findViewById(R.id.tv_me_value);
				v.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) v.getTag();
			}
			if (position > -1) {
				final Survey aSurvey = objects.get(position);
				viewholder.tv_name.setText(aSurvey.Name);
			}
			return v;
		}

		private class ViewHolder {
			TextView tv_name;
		}
	}
}
