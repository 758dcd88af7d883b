/*
 * Shows a disclaimer with a Proceed button that opens the forum topic list. On tablets the forum
 * opens through startTabletDetailsFragment, and on phones through startFragment. The home button
 * clears the whole back stack. branding colours the header, title bar and Proceed button from the
 * current event's branding.
 */
package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class Forum_Disclaimer_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	MainHome_Activity activity;
	Button btn_proceed;
	private TextView tv_taplink;
	private TextView tv_webview;
	private ImageView homebtn;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.forum_disclaimer_fragment, container, false);
		// Unlike the hashtag screen, the home button here is taken from this fragment's own
		// inflated layout.
		homebtn = (ImageView) view.findViewById(R.id.btn_home);

		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		activity = (MainHome_Activity) getActivity();

		// On tablets the fragment's own header is hidden. branding still colours it, so the view
		// must exist in the layout.
		if (activity.util.isTablet) {
			RelativeLayout header = (RelativeLayout) view.findViewById(R.id.include_header);
			header.setVisibility(View.GONE);
		}

		btn_proceed = (Button) view.findViewById(R.id.btn_proceed);
		btn_proceed.setOnClickListener(this);

		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		branding(view);

		return view;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			// Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, not
			// just this screen.
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.btn_proceed:
			Forum_Fragment forum_fragment = new Forum_Fragment();
			// A new Forum_Fragment is created on each click, so each one starts with isDetailClick
			// false and syncs from the network.
			if (activity.util.isTablet) {
				activity.util.startTabletDetailsFragment((MainHome_Activity) getActivity(), forum_fragment,
						"Forum_Fragment", true, true);
			} else {
				activity.util.startFragment(this, forum_fragment, "Forum_Fragment");
			}
			break;
		}

	}

	@Override
	public void branding(final View v) {
		RelativeLayout include_header = (RelativeLayout) v.findViewById(R.id.include_header);
		include_header.setBackgroundColor(
		((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		RelativeLayout rl_title_container = (RelativeLayout) v.findViewById(R.id.rl_title_container);
		rl_title_container.setBackgroundColor(
		((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		// The button is looked up again from the passed view, so branding relies only on its
		// argument and not on fields set earlier.
		Button btn_proceed = (Button) v.findViewById(R.id.btn_proceed);
		btn_proceed.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	/**
	 * Clears the private child-manager field by reflection. A missing or inaccessible field makes
	 * the detach throw an unchecked exception.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			final Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (final NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (final IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
