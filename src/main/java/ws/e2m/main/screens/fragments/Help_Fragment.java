/*
 * Shows help text stored in the local database as HTML and sets the activity's shared home button
 * to clear the fragment back stack. onCreateView finds views in its own layout and in the host
 * activity, hides the activity header on tablets, fills the text, and then applies the current
 * event's branding colors.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * This class is used as help fragment 
 */
public class Help_Fragment extends Fragment implements OnClickListener,ChangeBrand{

	private ImageView homebtn;
	private TextView tv_help;
	private TextView tv_taplink, tv_webview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help, container, false);
		// The home button belongs to the activity layout, so this listener replaces whatever
		// listener another fragment set on it last.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		tv_help = (TextView) view.findViewById(R.id.tv_help);
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout rell_headerLayout = (RelativeLayout) getActivity()
					.findViewById(R.id.include_header);
			rell_headerLayout.setVisibility(View.GONE);
		}
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		

		((MainHome_Activity) getActivity()).databaseHandler.open();
		// The open and close calls bracket this one query; a null result leaves tv_help with its
		// layout text.
		AppContent appC = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent("Help","");
		((MainHome_Activity) getActivity()).databaseHandler.close();
		if(appC!=null)
		{
			tv_help.setText(Html.fromHtml(appC.Content));
		}

		branding(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home: {
			// Passing null with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, not just
			// this fragment.
			getActivity().getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Paints both this layout's header and the activity's header with the top-bar color, even on
	 * tablets where the activity header was hidden. The title container and the title get the font
	 * color.
	 */
	@Override
	public void branding(View view) {

		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

	}

	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Clears the support Fragment's private child manager field by reflection; if that
	        // field name is absent, detach fails with an unchecked exception.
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
