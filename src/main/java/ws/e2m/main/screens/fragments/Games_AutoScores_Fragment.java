/*
 * Shows the automatic-scores help screen: a titled text pane whose HTML body is read from the
 * local database under the key "Automatic Scores". onCreateView inflates the shared help layout
 * and wires the home and proceed buttons to onClick. It then works out a pane width from the
 * screen metrics, loads and renders the content, and applies branding. onConfigurationChanged
 * recomputes that width when the configuration changes. The host activity must be a
 * MainHome_Activity, whose util and databaseHandler fields these methods use.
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

public class Games_AutoScores_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	
	ImageView homebtn;
	TextView tv_taplink, tv_webview;
	TextView title;
	TextView tv_how_to_play;
	Button btn_proceed;
	int displayWidth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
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
		
		title = (TextView)view.findViewById(R.id.games_how_to_play_title);
		// The layout is shared with the how-to-play screen, so the title is set here in code.
		title.setText("Automatic Scores");
        
        tv_how_to_play = (TextView)view.findViewById(R.id.tv_how_to_play);
        
        btn_proceed = (Button)view.findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(this);
        
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Tablets get a third of the screen width using integer arithmetic: 1280 px gives 1280*2/6
        // = 2560/6 = 426.
        if(((MainHome_Activity)getActivity()).util.isTablet)
        	displayWidth = metrics.widthPixels*2/6;        
        else
        	displayWidth = metrics.widthPixels;
		
		tv_taplink = (TextView)view.findViewById(R.id.tv_taplink);
 		tv_webview = (TextView)view.findViewById(R.id.tv_webview);
        
        ((MainHome_Activity)getActivity()).databaseHandler.open();
		AppContent appC = ((MainHome_Activity)getActivity()).databaseHandler.getAppContent("Automatic Scores", ""); 
		((MainHome_Activity)getActivity()).databaseHandler.close();
		
		// With no matching row the text keeps what the layout defines; when a row exists its
		// Content must be non-null, since it is trimmed before HTML parsing.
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
	        	// Tablet width follows the new orientation. Portrait uses 1.6/5 of the width, so
	        	// 800 px gives (int)256.0 = 256. Landscape uses 2/6. Any other orientation value
	        	// leaves displayWidth unchanged.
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
		// Home empties the whole back stack, as in the games menu; proceed, like any other id,
		// does nothing.
		case R.id.btn_home:
			getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		break;
		
		case R.id.btn_proceed:
		default:
			break;
		}
		
	}
	/**
	 * Top-bar colour paints the header; font colour fills the title and proceed button
	 * backgrounds.
	 */
	@Override
	public void branding(View view)
	{
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.games_how_to_play_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());  //game how to play title 
		((Button)view.findViewById(R.id.btn_proceed)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont()); //proceed button		
	}

	/**
	 * Same reflective reset of the child fragment manager as the games menu; a missing or
	 * inaccessible field becomes a RuntimeException during detach.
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
