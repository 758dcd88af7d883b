/*
 * Gathers DynamicFloorMap objects into a single list that is only appended to and is exposed
 * directly through getFloormapList.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class DynamicFloormapList  extends Modify {

	private ArrayList<DynamicFloorMap> flrmapList = new ArrayList<DynamicFloorMap>();

	public void setFloormapList(ArrayList<DynamicFloorMap> floormapList) {
		flrmapList.addAll(floormapList);
	}

	public void setFloormapList(DynamicFloorMap floormapList, String evid) {
		flrmapList.add(floormapList);
	}

	/**
	 * Returns the backing list itself, not a copy, so edits made by the caller change this
	 * object's contents.
	 */
	public ArrayList<DynamicFloorMap> getFloormapList() {
		return flrmapList;
	}

}
