/*
 * Gathers floor maps into one list that only grows.
 */
package ws.e2m.inerativa.models;

import java.util.ArrayList;

public class DynamicFloormapList extends Modify{

	private ArrayList<DynamicFloorMap> flrmapList = new ArrayList<DynamicFloorMap>();

	/**
	 * Adds all given maps after those already held, keeping earlier ones; getFloormapList hands
	 * back the held list itself.
	 */
	public void setFloormapList(ArrayList<DynamicFloorMap> floormapList) {

		flrmapList.addAll(floormapList);
	}

	public void setFloormapList(DynamicFloorMap floormapList, String evid) {
		flrmapList.add(floormapList);
	}

	public ArrayList<DynamicFloorMap> getFloormapList() {
		return flrmapList;
	}
}
