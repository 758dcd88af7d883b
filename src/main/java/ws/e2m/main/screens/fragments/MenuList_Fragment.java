/*
 * Builds a short menu list for the host activity and binds it to a ListView through
 * MenuListAdapter. The list always holds the activity's item 0 and gains item 24 when a user with
 * a non-blank ID is signed in; the items are then sorted by menuOrder. init runs from onCreateView
 * once list_menu has been found, and it can run again safely because it clears arr_menu first.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.adapters.MenuListAdapter;
import ws.e2m.main.adapters.MoreItem;
import ws.e2m.main.screens.MainHome_Activity;

/*
This class handles event menu.
*/
public class MenuList_Fragment extends Fragment {
    public ArrayList<MoreItem> arr_menu = new ArrayList<>();
    public ListView list_menu;
    public MenuListAdapter menuListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_list, container, false);
        list_menu = (ListView) view.findViewById(R.id.list_menu);
        init();
        return view;
    }


    public void init() {
        arr_menu.clear();

        ((MainHome_Activity) getActivity()).databaseHandler.open();
        if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
        }

        // Item 0 is added for every user, and the database is held open around this call.
        arr_menu.add(((MainHome_Activity) getActivity()).getCsMoreItem(0));
        ((MainHome_Activity) getActivity()).databaseHandler.close();

        if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
            arr_menu.add(((MainHome_Activity) getActivity()).getCsMoreItem(24));
        }

        // Sorts by ascending menuOrder using an explicit three-way test that returns -1, 0 or 1;
        // for example, items with orders 5 and 2 end up with the 2 item first.
        Collections.sort(arr_menu, new Comparator<MoreItem>() {
            @Override
            public int compare(MoreItem lhs, MoreItem rhs) {
                return (lhs.menuOrder > rhs.menuOrder ? 1 : (lhs.menuOrder < rhs.menuOrder ? -1 : 0));
            }
        });

        list_menu.setAdapter(menuListAdapter = new MenuListAdapter((MainHome_Activity) getActivity(), android.R.layout.simple_list_item_1, arr_menu));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the support Fragment's private child fragment manager to null by reflection after
        // detaching, so a later attach does not reuse the old one; if that field is absent, the
        // reflection failure is rethrown as a RuntimeException.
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
