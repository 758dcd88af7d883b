/*
 * Shows the game-help screen, reading its HTML body from the local database under the key "Game
 * Help" and rendering it in the help layout's text view. It follows the same sequence as the
 * automatic-scores screen: inflate, wire home and proceed to onClick, and compute a pane width
 * from the display. It then loads content over a short-lived database connection and applies
 * branding. onConfigurationChanged refreshes that width on rotation, and onDetach resets the child
 * fragment manager by reflection. Every method depends on the host being a MainHome_Activity.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;

public class Games_HowToPlayFragment extends Fragment implements View.OnClickListener, ChangeBrand {
	ImageView homebtn;
	TextView tv_taplink, tv_webview;
	TextView title;
	TextView tv_how_to_play;
	Button btn_proceed;
	int displayWidth;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.game_help_fragment, container,
				false);

		homebtn = (ImageView)view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		if(((MainHome_Activity)getActivity()).util.isTablet)
			((RelativeLayout)view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		
		// The title keeps the text from the layout; unlike the automatic-scores screen, none is
		// set here.
		title = (TextView)view.findViewById(R.id.games_how_to_play_title);
        
        tv_how_to_play = (TextView)view.findViewById(R.id.tv_how_to_play);
        
        btn_proceed = (Button)view.findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(this);
        
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Phones use the full width; tablets a third, e.g. 1200 px gives 1200*2/6 = 400.
        if(((MainHome_Activity)getActivity()).util.isTablet)
        	displayWidth = metrics.widthPixels*2/6;        
        else
        	displayWidth = metrics.widthPixels;
		
		tv_taplink = (TextView)view.findViewById(R.id.tv_taplink);
 		tv_webview = (TextView)view.findViewById(R.id.tv_webview);
        
        ((MainHome_Activity)getActivity()).databaseHandler.open();
		// Looked up between open and close, so the handler is released before the view is
		// returned.
		AppContent appC = ((MainHome_Activity)getActivity()).databaseHandler.getAppContent("Game Help", ""); 
		((MainHome_Activity)getActivity()).databaseHandler.close();
		
		// A null result leaves the layout's default text; otherwise Content must be non-null,
		// since it is trimmed before Html.fromHtml turns the markup into styled text.
		if(appC!= null)
		{
			tv_how_to_play.setText(Html.fromHtml(appC.Content.trim()));
		}
		
		branding(view);
		return view;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		 DisplayMetrics metrics = new DisplayMetrics();
	        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        if(((MainHome_Activity)getActivity()).util.isTablet)
	        {
	        	// On tablets, portrait takes 1.6/5 of the width (1000 px gives 320) and landscape
	        	// 2/6 (1000 px gives 333 by integer division); other orientation values keep the
	        	// previous width.
	        	if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT)
	        	{
	        		displayWidth = (int)(metrics.widthPixels*1.6/5);
	        	}
	        	else if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
	        	{
	        		displayWidth = metrics.widthPixels*2/6;
	        	}
	        }        
	        else
	        {
	        	displayWidth = metrics.widthPixels;
	        }
		
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Home pops every back-stack entry; proceed shares the default branch and has no action.
		case R.id.btn_home:
			getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		break;
		
		case R.id.btn_proceed:
		default:
			break;
		}
		
	}
	/**
	 * Same colour mapping as the automatic-scores screen: top bar on the header, font colour
	 * behind the title and proceed button.
	 */
	@Override
	public void branding(View view)
	{
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.games_how_to_play_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());  //game how to play title 
		((Button)view.findViewById(R.id.btn_proceed)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont()); //proceed button		
	}

	/**
	 * Clears the private child fragment manager after detach so a new one is built on the next
	 * attach; reflection failures surface as RuntimeException.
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
