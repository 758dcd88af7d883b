/*
 * Holds one list entry's name, bitmap icon, id (default -1), child value and an unset flag. The
 * three-argument constructor leaves the child value at 0.
 */
package ws.e2m.main.adapters;

import android.graphics.Bitmap;

public class MoreItemNew 
{
	public String arr_name="";
	public boolean flag;
	public Bitmap arr_img;
	public int id = -1;
	public int chld;
	public MoreItemNew(String name, Bitmap img,int id,int Child)
	{
		this.arr_name = name;
		this.arr_img = img;
		this.id = id;
		this.chld = Child;
	}
	public MoreItemNew(String name, Bitmap img,int id)
	{
		this.arr_name = name;
		this.arr_img = img;
		this.id = id;
	}
}
