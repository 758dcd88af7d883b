/*
 * Fragment with no view: onCreateView returns null, so attaching it adds nothing to its container.
 */
package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class App_PollResultFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		return null;
	}

}
