/*
 * One menu entry: a label, an icon resource, a layout value, an id compared with the selected menu
 * index, and a menuOrder value.
 */
package ws.e2m.inerativa.adapters;

public class MoreItem {

	public String arr_name="";
	public int id =-1;
	public int menuOrder = 0;
	public int arr_img;
	public int arr_layout;


	public MoreItem(String name,int img, int step_activity, int id, int menuOrder){

		this.arr_name = name;
		this.arr_img = img;
		this.arr_layout= step_activity;
		this.id = id;
		this.menuOrder = menuOrder;
	}

}
