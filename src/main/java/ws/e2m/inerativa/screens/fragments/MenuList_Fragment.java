/*
 * Builds a list of menu entries supplied by the host activity, sorts them by menuOrder and shows
 * them in a ListView through MenuListAdapter. init fills the public list and adapter fields, and
 * onDetach nulls the support library's private child fragment manager.
 */
package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MenuListAdapter;
import ws.e2m.inerativa.adapters.MoreItem;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class MenuList_Fragment extends Fragment {

	public ArrayList<MoreItem> arr_menu = new ArrayList<MoreItem>();
	public MenuListAdapter menuListAdapter;
	public ListView list_menu;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.menu_list, container, false);

		list_menu = (ListView) view.findViewById(R.id.list_menu);
		init();

		return view;
	}

	public void init() {
		// Clearing first lets init run again without duplicating entries.
		arr_menu.clear();

		((MainHome_Activity)getActivity()).databaseHandler.open();
		// Entry 0 is added whether or not a user is logged in. Entry 24 is added below only when
		// the user exists and has a non-blank userID.
		if(((MainHome_Activity)getActivity()).util.user != null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length() >0) {
			arr_menu.add(((MainHome_Activity)getActivity()).getCsMoreItem(0));
		} else {
			arr_menu.add(((MainHome_Activity)getActivity()).getCsMoreItem(0));
		}
		((MainHome_Activity)getActivity()).databaseHandler.close();

		if(((MainHome_Activity)getActivity()).util.user != null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length() >0) {
			arr_menu.add(((MainHome_Activity) getActivity()).getCsMoreItem(24));
		}

		// Sort Menu items based on MenuOrder field
		Collections.sort(arr_menu, new Comparator<MoreItem>() {
			@Override
			public int compare(MoreItem lhs, MoreItem rhs) {
				// Sorts ascending by menuOrder using explicit comparisons instead of subtraction,
				// so extreme values cannot overflow. Because Collections.sort is stable, entries
				// with equal order keep their insertion order.
				return lhs.menuOrder > rhs.menuOrder ? 1 : (lhs.menuOrder < rhs.menuOrder) ? -1 : 0;
			}
		});


		list_menu.setAdapter(menuListAdapter = new MenuListAdapter((MainHome_Activity) getActivity(), android.R.layout.simple_list_item_1, arr_menu));
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clear the support library's private child fragment manager via reflection
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// A missing or inaccessible field becomes a RuntimeException, so with a support
			// library that lacks this field, detaching crashes.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
