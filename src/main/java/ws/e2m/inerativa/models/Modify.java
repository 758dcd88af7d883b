/*
 * Abstract base holding an update date, a deletion marker and a table name, all as strings.
 */
package ws.e2m.inerativa.models;

public abstract class  Modify {

	public  String LastUpdatedDate ="";
    public String Deleted = "";  
    public String TableName ="";   
}
