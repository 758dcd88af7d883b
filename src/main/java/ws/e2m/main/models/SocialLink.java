/*
 * Plain holder for one social link's event, instance ID, website, image URL and title.
 */
package ws.e2m.main.models;

public class SocialLink {

    public String eventID = "";
    public String instanceId = "";
    public String website = "";
    public String imageurl = "";
    public String title = "";
}
