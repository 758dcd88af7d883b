/*
 * Holds a role's id, name and privileges text and copies them to and from a database row, reading
 * back the same three columns that getContentValue writes.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Role {
	public String roleID = "";
	public String privileges = "";
	public String roleName = "";

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("RoleID", roleID);
		values.put("RoleName", roleName);
		values.put("Privileges", privileges);
		return values;
	}

	public void setObject(Cursor c) {

		roleID = c.getString(c.getColumnIndex("RoleID"));
		roleName = c.getString(c.getColumnIndex("RoleName"));
		privileges = c
				.getString(c.getColumnIndex("Privileges"));

	}

}
