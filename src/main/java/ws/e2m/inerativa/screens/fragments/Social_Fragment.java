/*
 * Shows the current event's Twitter and LinkedIn links as tappable rows and opens the chosen one
 * in an external viewer. Rows whose URL is null or blank are hidden when the view is built. On
 * tap, a stored boolean preference for that network decides the path: if it is set, the link opens
 * at once. Otherwise the "Terms & Conditions" / "External Links" content is read from the host's
 * database and shown in a popup, and its proceed callback opens the link. The code needs a
 * MainHome_Activity host whose util.currentevents is set before onCreateView.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.Intent;
import android.net.Uri;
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
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;

public class Social_Fragment extends Fragment implements  View.OnClickListener, ChangeBrand{

	private TextView tv_taplink,tv_webview;

	private LinearLayout ll_twitter, ll_linkedin;
	
	MainHome_Activity activity;
	private ImageView homebtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View  view = inflater.inflate(R.layout.social_fragment, container, false);
		// The cast throws ClassCastException under any other host; the field is kept for onClick,
		// which reaches the database, preferences and event data through it.
		activity =  (MainHome_Activity) getActivity();
		
		homebtn=(ImageView)view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		// On tablets the included header is hidden, so the home button inside it is not shown.
		if(activity.util.isTablet)
		{
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}

		
		//Show each social network link only if the current event has one
		ll_twitter = (LinearLayout)view.findViewById(R.id.ll_twitter);
		ll_twitter.setOnClickListener(this);
		// A URL of only whitespace counts as missing, so "  " hides the row just as null does.
		if(activity.util.currentevents.twitter != null && activity.util.currentevents.twitter.trim().length() > 0)
		{
			ll_twitter.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_twitter.setVisibility(View.GONE);	
		}
		
		
		ll_linkedin = (LinearLayout)view.findViewById(R.id.ll_linkedin);
		ll_linkedin.setOnClickListener(this);
		if(activity.util.currentevents.linkedIn != null && activity.util.currentevents.linkedIn.trim().length() > 0)
		{
			ll_linkedin.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_linkedin.setVisibility(View.GONE);
		}
		
		if(((MainHome_Activity) getActivity()).util.isTablet)
		{
			RelativeLayout headerView;
			headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}
		
		tv_taplink = (TextView)view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView)view.findViewById(R.id.tv_webview);
		
		// Runs after inflation because branding looks up views by id inside this layout.
		branding(view);
		return view;
	}

	

	
	@Override
	public void onClick(View v) {

		
		switch (v.getId()) {
		
		case R.id.ll_twitter:
			
			// When the preference is true the terms popup is skipped and the link opens directly.
			if(activity.pref.getBooleanPref(AppPreferences.Storage.CS_SOCIAL_TWITTER.name())){
				String url = activity.util.currentevents.twitter.trim();
		        if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
		            url = "http://" + url;
		        }
			    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			    startActivity(intent);
							
			}else{
			// The handler is opened only around this single lookup and is closed before the dialog
			// appears.
			activity.databaseHandler.open();
			AppContent appCon = activity.databaseHandler.getAppContent("Terms & Conditions", "External Links");
			activity.databaseHandler.close();
			// If no content row is found, the tap does nothing and no link opens.
			if(appCon != null){
				// Category and Name are blanked on this fetched object before it goes to the
				// popup.
				appCon.Category = "";
				appCon.Name = "";
				// The link opens only from the proceed callback, and the callback repeats the same
				// URL normalisation.
				activity.showPopUpDialog(appCon, R.string.proceed_btn, new CompleteTask() {
					
					@Override
					public void completeTask(Object obj) {
						String url = activity.util.currentevents.twitter.trim();
				        if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
				            url = "http://" + url;
				        }
					    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					    startActivity(intent);
					}
				});				

            	   
            }
            }
			break; 
		case R.id.ll_linkedin:
			// Same flow as the Twitter row, using the CS_SOCIAL_IN preference and the linkedIn
			// URL.
			if(activity.pref.getBooleanPref(AppPreferences.Storage.CS_SOCIAL_IN.name())){
				String url = activity.util.currentevents.linkedIn.trim();
		        if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
		            url = "http://" + url;
		        }
			    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			    startActivity(intent);
							
			}else{
							
			activity.databaseHandler.open();
			AppContent appCon = activity.databaseHandler.getAppContent("Terms & Conditions", "External Links");
			activity.databaseHandler.close();
			if(appCon != null){
				appCon.Category = "";
				appCon.Name = "";
				activity.showPopUpDialog(appCon, R.string.proceed_btn, new CompleteTask() {
					
					@Override
					public void completeTask(Object obj) {
						String url = activity.util.currentevents.linkedIn.trim();
				        if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
				            url = "http://" + url;
				        }
					    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					    startActivity(intent);
					}
				});				
			
			}
		
			}
			        
			break;
			
		case R.id.btn_home:
			// A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, leaving only
			// the activity's base content.
			getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
			
		}
		
	}

	
	/**
	 * Colours the header with the event's top bar colour, and uses its font colour as the
	 * background of the title container, the title and both row labels.
	 */
	@Override
	public void branding(View view) {
		
		 
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		((TextView)view.findViewById(R.id.tv_linkedin)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_twitter)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
	}
	
	
	@Override
	public void onDetach()
	{
	    super.onDetach();
	    // Drop the child fragment manager so a reattached fragment does not reuse a stale one
	    try {
	        // Reflects on a private field of the support Fragment class; if the field does not
	        // exist, the NoSuchFieldException is rethrown unchecked and detach fails.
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
