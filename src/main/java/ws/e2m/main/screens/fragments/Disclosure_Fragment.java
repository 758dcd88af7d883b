/*
 * Shows the event's disclosure text. On view creation it reads the stored app content with key
 * "Disclosure" through the host activity's database handler, renders the trimmed content as HTML
 * and colours the header from the current event's branding. The home button clears the whole back
 * stack. Every lookup casts the activity to MainHome_Activity, so the fragment only works inside
 * that activity.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;

public class Disclosure_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

	private ImageView homebtn;
	private TextView tv_disclosure;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.disclosure_fragment, container, false);
		
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		// On tablets the shared header is hidden, but branding below still colours it.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout rl_include = (RelativeLayout) view.findViewById(R.id.include_header);
			rl_include.setVisibility(View.GONE);
		}
		
		tv_disclosure=(TextView) view.findViewById(R.id.tv_disclosure);
		
		((MainHome_Activity)getActivity()).databaseHandler.open();
		AppContent appC=((MainHome_Activity)getActivity()).databaseHandler.getAppContent("Disclosure", "");
		((MainHome_Activity)getActivity()).databaseHandler.close();
		
		tv_disclosure.setText(Html.fromHtml(appC.Content.trim()));
		branding(view);
		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_home:
			// A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry and leaves the
			// back stack empty.
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		default:
			break;
		}

	}
	
	
	@Override
	public void branding(View view) {
		RelativeLayout rl_include = (RelativeLayout) view.findViewById(R.id.include_header);
		rl_include.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout rl_title_container = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		rl_title_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // After detaching, the private child fragment manager field of the support Fragment is
	        // set to null by reflection; if the field is absent or inaccessible, the failure is
	        // rethrown unchecked.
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
