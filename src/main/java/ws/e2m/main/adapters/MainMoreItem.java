/*
 * Holds a display name, bitmap and id; the name defaults to empty.
 */
package ws.e2m.main.adapters;

import android.graphics.Bitmap;

public class MainMoreItem {
	public String arr_name = "";
	public Bitmap arr_img;
	int id;
	public MainMoreItem(String name,Bitmap img,int id) {
		this.arr_name = name;
		this.arr_img = img;
		this.id =id;
	}
}
