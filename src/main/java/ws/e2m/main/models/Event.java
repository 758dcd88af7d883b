/*
 * Holds one event's details as strings and moves them to and from a database row. getContentValue
 * writes the scalar fields under fixed column keys, and setObject reads the same keys back from a
 * cursor and then copies the four styling values into Branding. Neither method writes or reads the
 * banner, media, useful-info and disclaimer lists, Branding or mEventSetting, so those must be
 * filled separately. getDurationDate and getMapEventDurationDate turn startDate and endDate, which
 * must be in the form yyyy-MM-dd HH:mm:ss, into display text.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Event {
    /**
     * These lists are not part of the stored row; getContentValue and setObject leave them
     * untouched.
     */
    public List<Banner> listBanner = new ArrayList<Banner>();
    public List<EventMediaInfo> listMediaInfo = new ArrayList<EventMediaInfo>();
    public List<UsefulInfo> listUsefulInfo = new ArrayList<UsefulInfo>();
    public List<Disclaimer> listDisclaimerInfo = new ArrayList<Disclaimer>();
    /**
     * Only setObject updates this, by copying font, headerBar, topBar and iconback into it;
     * changes made to those plain fields afterwards are not reflected here.
     */
    public EventBranding Branding = new EventBranding();
    /**
     * Keeps its own defaults; nothing in this class loads or saves it.
     */
    public EventSetting mEventSetting = new EventSetting();
    public String clientID = "";
    public String contactInfo = "";
    public String description = "";
    public String direction = "";
    /**
     * Both duration methods parse this and startDate with the pattern yyyy-MM-dd HH:mm:ss; any
     * other layout makes them return an empty string.
     */
    public String endDate = "";
    public String eventID = "";
    public String eventLogo = "";
    public String eventName = "";
    public String lastUpdatedDate = "";
    public String moreMenu = "";
    public String organizers = "";
    public String shortAddress = "";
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
    public String fb_page_id = "";
    public String twitter_hashtag = "";
    /**
     * The share flags are kept as text, defaulting to the string false, and are stored under the
     * FacebookEnabled, TwitterEnabled and YammerEnabled columns.
     */
    public String IsFacebookShareEnable = "false";
    public String IsTwitterShareEnable = "false";
    public String IsYammerShareEnable = "false";

    @Override
    public String toString() {
        return "EventName: " + this.eventName + " eventID:" + this.eventID;
    }

    /**
     * Produces dd MMM - dd MMM yyyy when both ends fall in the same year, printing the start's
     * year once. If the years differ, each end carries its own year, as dd MMM yyyy - dd MMM yyyy.
     * The years are compared as integers parsed from the yyyy output, and month names follow the
     * default locale.
     */
    public String getDurationDate() {
        String strDate = "";
        try {
            SimpleDateFormat sdC = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date StartDate = sdC.parse(this.startDate);
            Date EndDate = sdC.parse(this.endDate);

            SimpleDateFormat sdf = new SimpleDateFormat(

                    "dd MMM");

            SimpleDateFormat sdy = new SimpleDateFormat(

                    "yyyy");

            int startYear = Integer.parseInt(sdy.format(StartDate)
                    + "");
            int endYear = Integer.parseInt(sdy.format(EndDate)
                    + "");

            if (startYear != endYear) {
                strDate = sdf.format(StartDate) + " " + sdy.format(StartDate) + " - " + sdf.format(EndDate) + " " + sdy.format(EndDate);
            } else {
                strDate = sdf.format(StartDate) + " - " + sdf.format(EndDate) + " " + sdy.format(StartDate);
            }

        } catch (ParseException pe) {
            // On a parse failure strDate is never assigned, so the caller gets an empty string
            // rather than a partial range. Only ParseException is caught here.
            pe.printStackTrace();
        }

        return strDate;
    }

    /**
     * Unlike getDurationDate, this prints both ends in full with times, as MMM dd, yyyy, h:mm a on
     * each side of the dash, whatever the years. A parse failure likewise yields an empty string.
     */
    public String getMapEventDurationDate() {
        String strDate = "";
        try {
            SimpleDateFormat sdC = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date StartDate = sdC.parse(this.startDate);
            Date EndDate = sdC.parse(this.endDate);

            SimpleDateFormat sdf = new SimpleDateFormat(
                    "MMM dd, yyyy, h:mm a");

            strDate = sdf.format(StartDate) + " - " + sdf.format(EndDate);

        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return strDate;
    }

    /**
     * These keys must match the ones setObject reads, or a saved event comes back with missing
     * fields, so a new persisted field needs a key in both. Keys are not always the field name:
     * IsFacebookShareEnable goes to FacebookEnabled and fb_page_id to FaceBookPage.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("EventID", eventID);
        cv.put("ClientID", clientID);
        cv.put("ContactInfo", contactInfo);
        cv.put("Description", description);
        cv.put("Direction", direction);
        cv.put("EndDate", endDate);
        cv.put("EventLogo", eventLogo);
        cv.put("EventName", eventName);
        cv.put("LastUpdatedDate", lastUpdatedDate);
        cv.put("MoreMenu", moreMenu);
        cv.put("Organizers", organizers);
        cv.put("ShortAddress", shortAddress);
        cv.put("StartDate", startDate);
        cv.put("TimeZoneDateFormat", timeZoneDateFormat);
        cv.put("VenueDescription", venueDescription);
        cv.put("VenueGeoLocation", venueGeoLocation);
        cv.put("Facebook", facebook);
        cv.put("Twitter", twitter);
        cv.put("LinkedIn", linkedIn);
        cv.put("Blog", blog);
        cv.put("AllowAnonymousQA", allowAnonymousQA);
        cv.put("AllowAnonymousRate", allowAnonymousRate);
        cv.put("AllowAnonymousVote", allowAnonymousVote);
        cv.put("BannerEnabled", bannerEnabled);
        cv.put("Font", font);
        cv.put("HeaderBar", headerBar);
        cv.put("TopBar", topBar);
        cv.put("DateFormat", dateFormat);
        cv.put("UserId", userId);
        cv.put("iconback", iconback);
        cv.put("TintURL", TintURL);

        cv.put("FacebookEnabled", IsFacebookShareEnable);
        cv.put("TwitterEnabled", IsTwitterShareEnable);
        cv.put("YammerEnabled", IsYammerShareEnable);
        cv.put("FaceBookPage", fb_page_id);
        cv.put("TwitterPage", twitter_hashtag);

        return cv;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must move it to a row first. A NULL
     * column value replaces the field's empty-string default with null.
     */
    public void setObject(Cursor c) {

        this.eventID = c.getString(c.getColumnIndex("EventID"));
        this.clientID = c.getString(c.getColumnIndex("ClientID"));
        this.contactInfo = c.getString(c.getColumnIndex("ContactInfo"));
        this.description = c.getString(c.getColumnIndex("Description"));
        this.direction = c.getString(c.getColumnIndex("Direction"));
        this.endDate = c.getString(c.getColumnIndex("EndDate"));
        this.eventLogo = c.getString(c.getColumnIndex("EventLogo"));
        this.eventName = c.getString(c.getColumnIndex("EventName"));
        this.lastUpdatedDate = c.getString(c.getColumnIndex("LastUpdatedDate"));
        this.moreMenu = c.getString(c.getColumnIndex("MoreMenu"));
        this.organizers = c.getString(c.getColumnIndex("Organizers"));
        this.shortAddress = c.getString(c.getColumnIndex("ShortAddress"));
        this.startDate = c.getString(c.getColumnIndex("StartDate"));
        this.timeZoneDateFormat = c.getString(c
                .getColumnIndex("TimeZoneDateFormat"));
        this.venueDescription = c
                .getString(c.getColumnIndex("VenueDescription"));
        this.venueGeoLocation = c.getString(c
                .getColumnIndex("VenueGeoLocation"));
        this.facebook = c.getString(c.getColumnIndex("Facebook"));
        this.twitter = c.getString(c.getColumnIndex("Twitter"));
        this.linkedIn = c.getString(c.getColumnIndex("LinkedIn"));
        this.blog = c.getString(c.getColumnIndex("Blog"));
        this.allowAnonymousQA = c.getString(c
                .getColumnIndex("AllowAnonymousQA"));
        this.allowAnonymousRate = c.getString(c
                .getColumnIndex("AllowAnonymousRate"));
        this.allowAnonymousVote = c.getString(c
                .getColumnIndex("AllowAnonymousVote"));
        this.bannerEnabled = c.getString(c.getColumnIndex("BannerEnabled"));
        this.font = c.getString(c.getColumnIndex("Font"));
        this.headerBar = c.getString(c.getColumnIndex("HeaderBar"));
        this.topBar = c.getString(c.getColumnIndex("TopBar"));
        this.dateFormat = c.getString(c.getColumnIndex("DateFormat"));
        this.userId = c.getString(c.getColumnIndex("UserId"));
        this.iconback = c.getString(c.getColumnIndex("iconback"));
        this.TintURL = c.getString(c.getColumnIndex("TintURL"));

        this.IsFacebookShareEnable = c.getString(c
                .getColumnIndex("FacebookEnabled"));
        this.IsTwitterShareEnable = c.getString(c
                .getColumnIndex("TwitterEnabled"));
        this.IsYammerShareEnable = c.getString(c
                .getColumnIndex("YammerEnabled"));
        this.fb_page_id = c.getString(c.getColumnIndex("FaceBookPage"));
        this.twitter_hashtag = c.getString(c.getColumnIndex("TwitterPage"));

        // Branding is filled last, from the values just read, so its color getters use this row's
        // styling.
        this.Branding.Font = font;
        this.Branding.HeaderBar = headerBar;
        this.Branding.TopBar = topBar;
        this.Branding.iconback = iconback;
    }
}
