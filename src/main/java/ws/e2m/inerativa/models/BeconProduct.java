/*
 * Holds a product's text fields, all empty except ProductId, which starts null; getContentValue
 * returns null and setObject leaves the fields unchanged.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeconProduct {


	public String ProductId;

	public String Description = "";

	public String ImgUrl = "";

	public String Make = "";

	public String Price = "";

	public String ProductName = "";

	public String ProductURL = "";


	public BeconProduct(){

	}

	public ContentValues getContentValue (){

		return null;
	}

	public void setObject(Cursor cursor){
			}
}
