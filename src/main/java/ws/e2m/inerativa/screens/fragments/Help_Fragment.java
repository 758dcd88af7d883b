/*
 * Shows the help screen by reading the stored "Help" content through the host activity's database
 * handler and rendering it as HTML. It also recolors the header and title from the current event's
 * branding. The home button lives in the activity's shared header, and this fragment uses it to
 * clear the back stack. Every activity access casts to MainHome_Activity, so no other host works.
 */
package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class Help_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	private TextView tv_help,tv_taplink,tv_webview;
	private ImageView homebtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help, container, false);
		homebtn = (ImageView) getActivity().findViewById(
				R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		tv_help = (TextView) view.findViewById(R.id.tv_help);
		// On tablets the activity-level header is hidden while this screen shows, though branding
		// still recolors it afterwards.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout include_header = (RelativeLayout) getActivity()
					.findViewById(R.id.include_header);
			include_header.setVisibility(View.GONE);
		}
		tv_taplink=(TextView) view.findViewById(R.id.tv_taplink);
		tv_webview=(TextView) view.findViewById(R.id.tv_webview);
		
	
		((MainHome_Activity) getActivity()).databaseHandler.open();
		AppContent appC = ((MainHome_Activity) getActivity()).databaseHandler
				.getAppContent("Help", "");
		((MainHome_Activity) getActivity()).databaseHandler.close();

		if (appC != null) {
			tv_help.setText(Html.fromHtml(appC.Content));
		}
		branding(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			// A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry at once.
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		default:
			break;
		}

	}

	@Override
	public void branding(View view) {

		RelativeLayout include_header = (RelativeLayout) view
				.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		include_header = (RelativeLayout) getActivity().findViewById(
				R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		include_header = (RelativeLayout) view
				.findViewById(R.id.rl_title_container);
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

	}
	
	@Override
	public void onDetach() {
	  super.onDetach();

	  // Reflection nulls the support Fragment's private child manager after detach, so a later
	  // reattach builds a new one. If the field is missing or inaccessible, the RuntimeException
	  // crashes the detach.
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
