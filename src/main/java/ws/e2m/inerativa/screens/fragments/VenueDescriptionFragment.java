package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ws.e2m.inerativa.screens.MainHome_Activity;

/**
 * Venue description (menu 31): the current event's venueDescription, shown by the description
 * screen that useful info shares (layout venue_desc), under the menu's header caption.
 */
public class VenueDescriptionFragment extends UsefulInfoDescriptionFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MainHome_Activity activity = (MainHome_Activity) getActivity();
		Bundle bundle = new Bundle();
		bundle.putString("DESCRIPTION", activity.util.currentevents.venueDescription);
		activity.databaseHandler.open();
		bundle.putString("TITLE", activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(31)));
		activity.databaseHandler.close();
		// MainHome_Activity keeps one instance, so the event's current text is read on each show.
		setArguments(bundle);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
