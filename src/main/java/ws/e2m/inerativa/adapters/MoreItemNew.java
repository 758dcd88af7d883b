/*
 * A menu entry with a label, a bitmap icon and an id; only the second constructor sets chld, and
 * both constructors leave flag false.
 */
package ws.e2m.inerativa.adapters;

import android.graphics.Bitmap;

public class MoreItemNew {
	

	public String arr_name="";
	public Bitmap arr_img;
	public int id =-1;
	public int chld;
	public boolean flag;

	
	public MoreItemNew(String name, Bitmap img, int id){

		this.arr_name = name;
		this.arr_img = img;
		this.id = id;
	}
	
	
	public MoreItemNew(String name, Bitmap img, int id,int chld){

		this.arr_name = name;
		this.arr_img = img;
		this.id = id;
		this.chld=chld;
		
		
	}

}
