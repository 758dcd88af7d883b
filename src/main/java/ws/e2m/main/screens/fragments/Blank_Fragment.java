package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.util.UtilClass;

/**
 * The heading text arrives through the constructor, so lint's fragment check is silenced. It is
 * kept in the saved state, so a fragment that the system rebuilds shows it again.
 */
@SuppressLint("ValidFragment")
public class Blank_Fragment extends Fragment implements ChangeBrand {
	private TextView topHeading;

    private String title = "";
	UtilClass util = UtilClass.getInstance();

	public Blank_Fragment() {
	}

	public Blank_Fragment(String screenName) {
		title = screenName;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.blank_screen, container,false);
		
		topHeading = (TextView)view.findViewById(R.id.txt_topHeading);
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title", title);
		}

        topHeading.setText(title);

		branding(view);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
	}

	@Override
	public void branding(View view) {
		// Branding comes from the shared UtilClass instance, not from the hosting activity; only
		// the header background is colored.
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
	}


}
