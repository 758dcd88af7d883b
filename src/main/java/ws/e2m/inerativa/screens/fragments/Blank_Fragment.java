package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.EventBranding;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Shows only a title with a branded header. The title comes through the constructor and is kept
 * in the saved state, so a fragment that the system rebuilds shows it again.
 */
@SuppressLint("ValidFragment")
public class Blank_Fragment extends Fragment implements ChangeBrand {

	private TextView topHeading;
	private String title = "";
	UtilClass util = UtilClass.getInstance();

	public Blank_Fragment() {
	}

	public Blank_Fragment(String title) {
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.blank_screen, container, false);
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title", title);
		}
		topHeading.setText(this.title);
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
		// The shared UtilClass instance must already hold currentevents with branding before this
		// view is created.
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(
				ev.getTopBar());

	}

}
