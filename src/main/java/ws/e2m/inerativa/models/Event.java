/*
 * Holds one event's details as strings, moves them to and from a database row, and formats its
 * date range for display. getContentValue and setObject share one set of column names, and
 * setObject also copies the four colour strings into Branding so EventBranding's getters reflect a
 * loaded row. Neither method touches the banner, media, useful-info or disclaimer lists or
 * mEventSetting. The two duration methods parse startDate and endDate with the pattern yyyy-MM-dd
 * HH:mm:ss and return an empty string when either fails to parse.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Event {
    /**
     * None of these lists is written by getContentValue or read by setObject; only the scalar
     * string fields map to columns.
     */
    public List<Banner> listBanner = new ArrayList<Banner>();
    public List<EventMediaInfo> listMediaInfo = new ArrayList<EventMediaInfo>();
    public List<UsefulInfo> listUsefulInfo = new ArrayList<UsefulInfo>();
    public List<Disclaimer> listDisclaimerInfo = new ArrayList<Disclaimer>();

    /**
     * setObject copies font, headerBar, topBar and iconback into this object. Assigning those
     * Event fields directly does not update it.
     */
    public EventBranding Branding = new EventBranding();

    public EventSetting mEventSetting = new EventSetting();
    public String clientID = "";
    public String contactInfo = "";
    public String description = "";
    public String direction = "";
    public String endDate = "";
    public String eventID = "";
    public String eventLogo = "";
    public String eventName = "";
    public String lastUpdatedDate = "";
    public String moreMenu = "";
    public String organizers = "";
    public String shortAddress = "";
    /**
     * Must be in yyyy-MM-dd HH:mm:ss form for getDurationDate and getMapEventDurationDate to
     * produce any text.
     */
    public String startDate = "";
    public String timeZoneDateFormat = "";
    public String venueDescription = "";
    public String venueGeoLocation = "";
    public String facebook = "";
    public String linkedIn = "";
    public String twitter = "";
    public String blog = "";
    public String allowAnonymousQA = "";
    public String allowAnonymousRate = "";
    public String allowAnonymousVote = "";
    public String bannerEnabled = "";
    public String font = "";
    public String headerBar = "";
    public String topBar = "";
    public String dateFormat = "";
    public String userId = "";
    public String iconback = "";
    public String TintURL = "";
    public String fb_page_id="";
    public String twitter_hashtag="";
    /**
     * These three share flags start as the string "false" and are stored under the
     * FacebookEnabled, TwitterEnabled and YammerEnabled columns.
     */
    public String IsFacebookShareEnable="false";
    public String IsTwitterShareEnable="false";
    public String IsYammerShareEnable="false";

    public String toString() {
        return "EventName: " + eventName + " eventID:" + eventID;
    }

    /**
     * Builds a short range label. When both dates fall in the same year, the year is shown once at
     * the end, as "dd MMM - dd MMM yyyy". Otherwise each date carries its own year, as "dd MMM
     * yyyy - dd MMM yyyy". Month names come from the default locale because no Locale is passed.
     */
    public String getDurationDate() {
        String strFormattedDate = "";

        try {
            SimpleDateFormat sdC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date StartDate = sdC.parse(startDate);
            Date EndDate = sdC.parse(endDate);

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
            SimpleDateFormat sdy = new SimpleDateFormat("yyyy");
            // The years are compared by formatting each date as yyyy and parsing that text to an
            // int. Two dates only days apart but on either side of a year boundary therefore take
            // this first branch.
            if (Integer.parseInt("" + sdy.format(StartDate)) != Integer.parseInt("" + sdy.format(EndDate))) {

                strFormattedDate = sdf.format(StartDate) + " " + sdy.format(StartDate) + " - " + sdf.format(EndDate) + " " + sdy.format(EndDate);
            }
            else {

                strFormattedDate = sdf.format(StartDate) + " - " + sdf.format(EndDate) + " " + sdy.format(StartDate);
            }
        }
        catch (ParseException e) {
            // A ParseException from either date leaves strFormattedDate empty, so callers get an
            // empty string rather than a partial range. Exceptions of other types are not caught
            // here.
            e.printStackTrace();
        }

        return strFormattedDate;
    }
    /**
     * Formats the full range with times. Each end is written as "MMM dd, yyyy, h:mm a", where h is
     * the 12-hour clock and a is the AM/PM marker, and the two are joined by " - ". The year is
     * repeated on both sides even when it is the same.
     */
    public String getMapEventDurationDate() {
        String strFormattedDate = "";

        try {
            SimpleDateFormat sdC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date StartDate = sdC.parse(startDate);
            Date EndDate = sdC.parse(endDate);

            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy, h:mm a");
            strFormattedDate = sdf.format(StartDate) + " - " + sdf.format(EndDate);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return strFormattedDate;
    }
    /**
     * Writes the same columns setObject reads, TintURL included.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("ClientID", clientID);
        values.put("ContactInfo", contactInfo);
        values.put("Description", description);
        values.put("Direction", direction);
        values.put("EndDate", endDate);
        values.put("EventLogo", eventLogo);
        values.put("EventName", eventName);
        values.put("LastUpdatedDate", lastUpdatedDate);
        values.put("MoreMenu", moreMenu);
        values.put("Organizers", organizers);
        values.put("ShortAddress", shortAddress);
        values.put("StartDate", startDate);
        values.put("TimeZoneDateFormat", timeZoneDateFormat);

        values.put("VenueDescription", venueDescription);
        values.put("VenueGeoLocation", venueGeoLocation);
        values.put("Facebook", facebook);
        values.put("Twitter", twitter);
        values.put("LinkedIn", linkedIn);
        values.put("Blog", blog);
        values.put("AllowAnonymousQA", allowAnonymousQA);
        values.put("AllowAnonymousRate", allowAnonymousRate);
        values.put("AllowAnonymousVote", allowAnonymousVote);
        values.put("BannerEnabled", bannerEnabled);

        values.put("Font", font);
        values.put("HeaderBar", headerBar);
        values.put("TopBar", topBar);
        values.put("DateFormat", dateFormat);
        values.put("UserId", userId);
        values.put("iconback", iconback);
        values.put("TintURL", TintURL);
        // Here the pairing does not follow field names. IsFacebookShareEnable goes to
        // FacebookEnabled, fb_page_id to FaceBookPage and twitter_hashtag to TwitterPage.
        values.put("FacebookEnabled", IsFacebookShareEnable);
        values.put("TwitterEnabled", IsTwitterShareEnable);
        values.put("YammerEnabled", IsYammerShareEnable);
        values.put("FaceBookPage", fb_page_id);
        values.put("TwitterPage", twitter_hashtag);


        return values;
    }

    /**
     * Requires a cursor positioned on a row whose projection includes every column named below.
     * Each field is overwritten, so null column values replace the empty-string and "false"
     * defaults with null.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        clientID = c.getString(c.getColumnIndex("ClientID"));
        contactInfo = c.getString(c.getColumnIndex("ContactInfo"));
        description = c.getString(c.getColumnIndex("Description"));
        direction = c.getString(c.getColumnIndex("Direction"));
        endDate = c.getString(c.getColumnIndex("EndDate"));
        eventLogo = c.getString(c.getColumnIndex("EventLogo"));
        eventName = c.getString(c.getColumnIndex("EventName"));
        lastUpdatedDate = c.getString(c.getColumnIndex("LastUpdatedDate"));
        moreMenu = c.getString(c.getColumnIndex("MoreMenu"));
        organizers = c.getString(c.getColumnIndex("Organizers"));
        shortAddress = c.getString(c.getColumnIndex("ShortAddress"));
        startDate = c.getString(c.getColumnIndex("StartDate"));
        timeZoneDateFormat = c.getString(c.getColumnIndex("TimeZoneDateFormat"));
        venueDescription = c.getString(c.getColumnIndex("VenueDescription"));
        venueGeoLocation = c.getString(c.getColumnIndex("VenueGeoLocation"));
        facebook = c.getString(c.getColumnIndex("Facebook"));
        twitter = c.getString(c.getColumnIndex("Twitter"));
        linkedIn = c.getString(c.getColumnIndex("LinkedIn"));
        blog = c.getString(c.getColumnIndex("Blog"));
        allowAnonymousQA = c.getString(c.getColumnIndex("AllowAnonymousQA"));
        allowAnonymousRate = c.getString(c.getColumnIndex("AllowAnonymousRate"));
        allowAnonymousVote = c.getString(c.getColumnIndex("AllowAnonymousVote"));
        bannerEnabled = c.getString(c.getColumnIndex("BannerEnabled"));
        font = c.getString(c.getColumnIndex("Font"));
        headerBar = c.getString(c.getColumnIndex("HeaderBar"));
        topBar = c.getString(c.getColumnIndex("TopBar"));
        dateFormat = c.getString(c.getColumnIndex("DateFormat"));
        userId = c.getString(c.getColumnIndex("UserId"));
        iconback = c.getString(c.getColumnIndex("iconback"));
        TintURL = c.getString(c.getColumnIndex("TintURL"));
        IsFacebookShareEnable = c.getString(c.getColumnIndex("FacebookEnabled"));
        IsTwitterShareEnable = c.getString(c.getColumnIndex("TwitterEnabled"));
        IsYammerShareEnable = c.getString(c.getColumnIndex("YammerEnabled"));
        fb_page_id = c.getString(c.getColumnIndex("FaceBookPage"));
        twitter_hashtag = c.getString(c.getColumnIndex("TwitterPage"));

        // This copy runs after the strings are read, so Branding's colour getters parse the loaded
        // values. A null or malformed value makes each getter fall back to its own fixed colour.
        Branding.Font = font;
        Branding.HeaderBar = headerBar;
        Branding.TopBar = topBar;
        Branding.iconback = iconback;
    }
}
