/*
 * Accumulates DynamicMapping objects in a single list that is only appended to and is handed out
 * by reference.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class DynamicMappingList  extends Modify{

	private ArrayList<DynamicMapping> mappingList = new ArrayList<DynamicMapping>();

	/**
	 * A null argument makes addAll throw NullPointerException, and an empty list leaves the
	 * contents unchanged.
	 */
	public void setMappingList(ArrayList<DynamicMapping> mappingList) {
		this.mappingList.addAll(mappingList);
	}

	public void setMappingList(DynamicMapping mappingList, String evid) {
		this.mappingList.add(mappingList);
	}

	public ArrayList<DynamicMapping> getMappingList() {
		return mappingList;
	}
}
