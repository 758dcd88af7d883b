/*
 * Plain holder of five string fields, all starting empty, with no methods.
 */
package ws.e2m.inerativa.models;

public class SocialLink {

    public String eventID = "";

    public String instanceId = "";

    public String website = "";

    public String imageurl = "";

    public String title = "";

}
