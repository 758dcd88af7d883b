/*
 * Plain holder of five public strings for one feed item, with no persistence code.
 */
package ws.e2m.inerativa.models;

public class SocialFeedModel {

    public String title;
    public String details;
    public String type;
    public String thumbUrl;
    public String url;


    public SocialFeedModel(){

    }

    /**
     * thumbUrl and url are not set here and stay null.
     */
    public SocialFeedModel(String title, String details, String type){
        this.title = title;
        this.details = details;
        this.type = type;
    }
}
