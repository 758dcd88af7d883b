/*
 * Shows a placeholder screen that tells the user to pick an item from the left menu, coloured with
 * the current event's branding. Its home button empties the whole back stack, and on tablets its
 * own header is hidden.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Lint's fragment check is silenced because a constructor takes an argument; type lives
 * only in this field, not in the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class AttendeBlank_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	String type;
	public AttendeBlank_Fragment(){
	}
	public AttendeBlank_Fragment(String type){
		this.type=type;
	}
	
	ImageView homebtn;
	private TextView tv_taplink, tv_webview,tv_no_attende;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.attende_blank_screen, container,false);
		
		homebtn = (ImageView)view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		// On tablets the header included in this layout is hidden, but branding still sets its
		// colour, so that view has to exist in the layout.
		if(((MainHome_Activity)getActivity()).util.isTablet)
			((RelativeLayout)view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		
		tv_taplink=(TextView)view.findViewById(R.id.tv_taplink);
		
		tv_webview=(TextView)view.findViewById(R.id.tv_webview);
		tv_no_attende=(TextView)view.findViewById(R.id.tv_no_attende);
		tv_no_attende.setText("PLEASE SELECT AN ITEM FROM LEFT MENU");
		branding(view);
		return view;
	}

	/**
	 * The header takes the branding's top bar colour, and the title container takes its font
	 * colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

		}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_home:
			// Passing null with POP_BACK_STACK_INCLUSIVE pops every back stack entry, returning to
			// the activity's root content.
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;

		}
	
	}
	
	

	/**
	 * Clears the support library's child fragment manager so it is not reused after detaching.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// The private field is reached by reflection; if the support library has no field with
			// that name, detaching throws a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	
}
