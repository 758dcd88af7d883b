/*
 * Shows the event's disclosure text and lets the user jump back to the start screen. onCreateView
 * inflates the layout, reads the "Disclosure" record through the host activity's database handler,
 * renders its trimmed content as HTML, and colours the header from the current event's branding.
 * The home button clears the whole back stack.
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

public class Disclosure_Fragment extends Fragment implements View.OnClickListener, ChangeBrand{

	private ImageView homebtn;
	private TextView tv_disclosure;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.disclosure_fragment, container, false);
		
		homebtn=(ImageView)view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		// On tablets the inline header is hidden. branding still finds and colours it, because
		// GONE only hides the view and leaves it in the layout.
		if(((MainHome_Activity)getActivity()).util.isTablet){
		
			((RelativeLayout) view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		}
		
		tv_disclosure = (TextView) view.findViewById(R.id.tv_disclosure);
		
		((MainHome_Activity)getActivity()).databaseHandler.open();
		// The handler is opened just for this one read and closed right after. The returned record
		// and its Content are dereferenced without a null check, so the record must exist.
		AppContent appC = ((MainHome_Activity)getActivity()).databaseHandler.getAppContent("Disclosure", "");
		((MainHome_Activity)getActivity()).databaseHandler.close();

		// Html.fromHtml turns tags in the stored text into styled spans. trim first drops
		// surrounding whitespace so no blank lines lead or trail.
		tv_disclosure.setText(Html.fromHtml(appC.Content.trim()));
		
		branding(view);
		
		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_home:
			// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, not
			// just this fragment.
			getActivity().getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
			
		default:
			break;
		}

	}

	@Override
	public void branding(View view) {
		
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		try {
	        // After detaching, the support library Fragment's private mChildFragmentManager field
	        // is set to null through reflection. If the field is absent or inaccessible, the
	        // exception is rethrown unchecked and detach fails.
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
