/*
 * Placeholder screen asking the user to pick an item from the left menu, with a header colored
 * from the current event's branding and a home button that empties the whole back stack. On
 * tablets its own header is hidden.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;

@SuppressLint("ValidFragment")
public class AttendeBlank_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand {

	private TextView tv_webview, tv_taplink, tv_no_attende;
	ImageView homebtn;
	String type;

	public AttendeBlank_Fragment() {
	}

	public AttendeBlank_Fragment(String type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.attende_blank_screen, container,
				false);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		// On tablets the fragment's header is hidden, but branding still looks it up and paints
		// it, so the view must exist in the layout either way.
		if (((MainHome_Activity) getActivity()).util.isTablet) {

			((RelativeLayout) view.findViewById(R.id.include_header))
					.setVisibility(View.GONE);
		}

		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		tv_no_attende = (TextView) view.findViewById(R.id.tv_no_attende);

		tv_no_attende.setText("PLEASE SELECT AN ITEM FROM LEFT MENU");

		branding(view);

		return view;
	}

	/**
	 * The top bar color goes to the header background and the branding font color to the title
	 * container background; both views must exist in the layout passed in, or the call fails with
	 * a NullPointerException.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity())
						.util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity())
						.util.currentevents.Branding.getFont());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_home:
			// Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack
			// entry, so control returns to the activity's base content.
			getActivity().getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detach, mChildFragmentManager is set to null through reflection, and a missing or
		// inaccessible field becomes a RuntimeException.
		try {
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
