/*
 * Groups one update's floor maps, booths and mappings, each list starting empty, with a
 * last-updated date and deleted marker.
 */
package ws.e2m.inerativa.models;

public class DynamicFloor extends Modify{

    public DynamicFloormapList dynaFloormapList = new DynamicFloormapList();
    public DynamicBoothList dynaBoothList = new DynamicBoothList();
    public DynamicMappingList dynaMappingList = new DynamicMappingList();
    public String LastUpdatedDate = "";
    public String Deleted ="";

}
