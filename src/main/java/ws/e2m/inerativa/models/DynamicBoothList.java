/*
 * Collects booths in one list that only grows.
 */
package ws.e2m.inerativa.models;

import java.util.ArrayList;

public class DynamicBoothList extends Modify
{
	private ArrayList<DynamicBooth> boothList = new ArrayList<DynamicBooth>();

	/**
	 * Adds the given booths after any already held, so two calls keep both batches; getBoothList
	 * returns the held list itself.
	 */
	public void setBoothList(ArrayList<DynamicBooth> boothList) {

		this.boothList.addAll(boothList);
	}
	public void setBoothList(DynamicBooth boothList, String evid) {
		this.boothList.add(boothList);
	}

	public ArrayList<DynamicBooth> getBoothList() {
		return boothList;
	}
}
