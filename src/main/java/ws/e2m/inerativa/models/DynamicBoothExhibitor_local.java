/*
 * Holds an event ID, title and instance ID; the constructor resets all three to empty strings.
 */
package ws.e2m.inerativa.models;

public class DynamicBoothExhibitor_local {

    public String EventID = "";
    public String Title= "";
    public String Instanceid= "";
  
    public DynamicBoothExhibitor_local() {
        super();

        EventID = "";
        Title = "";
        Instanceid = "";

    }
}
