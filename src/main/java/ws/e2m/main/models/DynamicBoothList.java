/*
 * Collects DynamicBooth objects in one list that only grows; callers read it through getBoothList.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class DynamicBoothList  extends Modify {

	private ArrayList<DynamicBooth> boothList = new ArrayList<DynamicBooth>();

	/**
	 * Appends to the current list instead of replacing it, so two calls keep both batches.
	 */
	public void setBoothList(ArrayList<DynamicBooth> boothList) {
		this.boothList.addAll(boothList);
	}

	public void setBoothList(DynamicBooth boothList,String evid) {
		this.boothList.add(boothList);
	}

	public ArrayList<DynamicBooth> getBoothList() {
		return boothList;
	}
}
