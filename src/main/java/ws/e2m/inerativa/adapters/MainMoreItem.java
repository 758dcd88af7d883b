/*
 * Holds a name, bitmap and id; the constructor replaces the empty-name default.
 */
package ws.e2m.inerativa.adapters;

import android.graphics.Bitmap;

public class MainMoreItem {

	public String arr_name = "";
	public Bitmap arr_img;
	int id;

	public MainMoreItem(String name, Bitmap bmp, int id) {
		super();
		this.arr_name = name;
		this.arr_img = bmp;
		this.id = id;
	}

}
