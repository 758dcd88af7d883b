/*
 * Gathers floor map mappings into one list that only grows.
 */
package ws.e2m.inerativa.models;

import java.util.ArrayList;

public class DynamicMappingList extends Modify {

	private ArrayList<DynamicMapping> mappingList = new ArrayList<DynamicMapping>();

	/**
	 * Adds all given mappings after those already held, keeping earlier ones; getMappingList hands
	 * back the held list itself.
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
