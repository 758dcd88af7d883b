/*
 * Shows Session rows grouped into titled sections built by DataCatalog from the constructor's
 * lists, and lets the user toggle a bookmark on each row. Section titles are date strings in the
 * "MMM d, yyyy" form; they are parsed with sdf and reformatted with the current event's dateFormat
 * for both the inline and the pinned header. Position and section lookups walk the groups in all
 * in order. A bookmark tap first flips the local database record and the icon, then runs
 * BookmarkNew_Task, whose callback reports the server result by toast and analytics. The Activity
 * passed in is cast to MainHome_Activity throughout, so it must be one.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.database.SQLException;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.EntityOptions;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class CatalogAdapter extends AmazingAdapter {

    /**
     * Built once in the constructor by DataCatalog; nothing in this class rebuilds it, so a new
     * adapter is needed for new data.
     */
    List<Pair<String, List<Session>>> all;
    private DataBaseHandler dbHandler;
    Activity context;
    /**
     * Chooses the row time text: 1 and 3 show only the start and end times, and every other value
     * also puts the start date in front.
     */
    int tabType;
    MainHome_Activity mActivity;
    /**
     * When false, inline headers are always hidden and the pinned header is never updated.
     */
    private Boolean isHeader = true;
    /**
     * Reloaded on every inflation; the click listeners read the field when a tap happens, so they
     * all use the most recently loaded animation.
     */
    Animation animZoomout;
    /**
     * Parses the section titles. The fixed English locale lets month names parse whatever the
     * device locale is.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", new Locale("en"));
    public TextView lSectionTitle;
    UtilClass util = UtilClass.getInstance();


    public CatalogAdapter(Activity activty, ArrayList<Session> catalogList,
                          int tabType, ArrayList<LayoutChild> layoutChildList,
                          ArrayList<Session> trackList, Boolean isHeader) {
        this.context = activty;
        this.tabType = tabType;
        // A shared handler that is opened before each database use and closed after it.
        dbHandler = DataBaseHandler.getInstance(context);
        DataCatalog catalogData = new DataCatalog(catalogList, tabType,
                layoutChildList, trackList);
        all = catalogData.getAllData();
        this.isHeader = isHeader;

    }

    @Override
    public int getCount() {
        int res = 0;
        for (int i = 0; i < all.size(); i++) {
            res += all.get(i).second.size();
        }
        return res;
    }

    @Override
    public Session getItem(int position) {
        int c = 0;
        for (int i = 0; i < all.size(); i++) {
            if (position >= c && position < c + all.get(i).second.size()) {
                return all.get(i).second.get(position - c);
            }
            c += all.get(i).second.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void onNextPageRequested(int page) {

    }

    @Override
    protected void bindSectionHeader(View view, final int position, boolean displaySectionHeader) {
        if (displaySectionHeader) {
            // isHeader overrides displaySectionHeader and hides the header.
            if (isHeader == false) {
                view.findViewById(R.id.header).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.header).setVisibility(View.VISIBLE);

                lSectionTitle = ((TextView) view.findViewById(R.id.header));
                lSectionTitle.setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());

                String startDate = getSections()[getSectionForPosition(position)];

                Date date;
                try {
                    // Reparses the title text into a Date for reformatting. If the title does not
                    // match "MMM d, yyyy", the exception is printed and the header keeps its
                    // previous text.
                    date = sdf.parse(startDate);
                    // No locale is passed, so the output follows the device's default locale.
                    SimpleDateFormat sdfDest = new SimpleDateFormat(((MainHome_Activity) context).util.currentevents.dateFormat);
                    lSectionTitle.setText(sdfDest.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    @Override
    public View getAmazingView(final int position, View convertView, ViewGroup parent) {
        View res = convertView;
        final ViewHolder viewholder;
        if (res == null) {
            viewholder = new ViewHolder();
            res = context.getLayoutInflater().inflate(R.layout.row_catalog_amazing, null);
            viewholder.tv_time = (TextView) res.findViewById(R.id.tv_Time);
            viewholder.tv_details = (TextView) res.findViewById(R.id.tv_Details);
            viewholder.tv_details.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
            viewholder.iv_bookmrk = (ImageView) res.findViewById(R.id.iv_bookmrk);
            // Loaded once per inflated row and stored in the shared field, not in the holder.
            animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity) context), R.anim.zoomout);
            res.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) res.getTag();
        }
        final Session catalog = getItem(position);

        // The icon is hidden first because rows are recycled. It becomes visible only when
        // isSessionIconAvailiable accepts this session.
        viewholder.iv_bookmrk.setVisibility(View.GONE);

        if (catalog != null
                && util.isSessionIconAvailiable(dbHandler, catalog, "1"))
            viewholder.iv_bookmrk.setVisibility(View.VISIBLE);


        try {
            // When a bookmark record exists for this session, the icon uses ImageURI; otherwise it
            // uses ImageURI2. Both are tinted with the branding icon color.
            if (catalog.instanceId != null) {


                dbHandler.open();

                if (catalog != null) {
                    EntityOptions mEntityOptions = util.getSessionEntity(dbHandler, catalog, "1");
                    if (mEntityOptions != null) {
                        if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
                                "2", util.user.userID, catalog.instanceId)) {
                            viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI));
                            viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                        } else {
                            viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI2));
                            viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
                            viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
                        }
                    }
                }
                dbHandler.close();

            }
        } catch (NullPointerException e) {
            // Any NullPointerException in the lookup above, including one from a null session,
            // falls back to the deselected bookmark drawable.
            viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
        }
        final ViewHolder holder = viewholder;
        viewholder.iv_bookmrk
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stays null when the user ID is blank, and the task still runs with it.
                        String accessToken = null;

                        if (((MainHome_Activity) context).util.user != null
                                && ((MainHome_Activity) context).util.user.userID.trim().length() > 0)
                            accessToken = ((MainHome_Activity) context).pref
                                    .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
                                            .name());

                        // With no user, the tap changes neither the local record nor the server.
                        if (util.user == null) {
                            return;
                        }
                        // Toggles the local bookmark and flips the icon at once, before the server
                        // answers: an existing record is deleted and the icon shows ImageURI2,
                        // otherwise a record is inserted and the icon shows ImageURI.
                        EntityOptions mEntityOptions = util.getSessionEntity(dbHandler, catalog, "1");
                        if (mEntityOptions != null) {
                            if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
                                    "2", util.user.userID, catalog.instanceId)) {
                                dbHandler.deleteBookmark(util.currentevents.eventID,
                                        "2", util.user.userID, catalog.instanceId);
                                holder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI2));
                                holder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                                holder.iv_bookmrk.startAnimation(animZoomout);
                                ((MainHome_Activity) context).getResources()
                                        .getString(R.string.bookmark_message_removed);
                            } else {
                                dbHandler.insertBookmark(util.currentevents.eventID,
                                        "2", catalog.instanceId, util.user.userID);
                                holder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI));
                                holder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                                holder.iv_bookmrk.startAnimation(animZoomout);
                                ((MainHome_Activity) context).getResources()
                                        .getString(R.string.bookmark_message_added);
                            }
                        }

                        // The server request runs whether or not entity options were found, so the
                        // local toggle may be skipped while the request is still sent.
                        BookmarkNew_Task mTask = new BookmarkNew_Task(
                                ((MainHome_Activity) context), accessToken,
                                new CompleteTask() {

                                    @Override
                                    public void completeTask(Object result) {
                                        // Only a ParseBookmarkNew result is handled; any other
                                        // result is ignored without a message.
                                        if (result instanceof ParseBookmarkNew) {
                                            ParseBookmarkNew parser = (ParseBookmarkNew) result;
                                            if (!UtilClass
                                                    .isNullOrBlank(parser.statusCode)) {
                                                // A non-numeric status code makes parseInt throw a
                                                // NumberFormatException here.
                                                int status = Integer
                                                        .parseInt(parser.statusCode);

                                                // Status 1 is tracked as "BookMarked" and toasts the
                                                // added message, and status 2 is tracked as "Remove
                                                // Bookmark" and toasts the removed message. Any
                                                // other positive status leaves msg blank, so nothing
                                                // is shown.
                                                if (status > 0) {
                                                    String msg = "";
                                                    try {
                                                        dbHandler.open();

                                                        if (status == 1) {
                                                            MyApplication
                                                                    .setGATracking(
                                                                            ((MainHome_Activity) context),
                                                                            "Session",
                                                                            catalog.title,
                                                                            "BookMarked",
                                                                            null);
                                                            msg = ((MainHome_Activity) context).getResources()
                                                                    .getString(R.string.bookmark_message_added);
                                                        } else if (status == 2) {
                                                            MyApplication
                                                                    .setGATracking(
                                                                            ((MainHome_Activity) context),
                                                                            "Session",
                                                                            catalog.title,
                                                                            "Remove Bookmark",
                                                                            null);
                                                            msg = ((MainHome_Activity) context).getResources()
                                                                    .getString(R.string.bookmark_message_removed);
                                                        }

                                                    } catch (SQLException e) {

                                                        e.printStackTrace();
                                                    } finally {
                                                        // close runs in finally, so the handler is closed
                                                        // even after an SQLException, and the toast is still
                                                        // shown.
                                                        if (dbHandler != null) {
                                                            dbHandler.close();
                                                        }
                                                        if (!UtilClass.isNullOrBlank(msg))
                                                            Toast.makeText(
                                                                    ((MainHome_Activity) context),
                                                                    msg,
                                                                    Toast.LENGTH_SHORT)
                                                                    .show();
                                                    }
                                                } else if (parser.message != null
                                                        && parser.message.trim()
                                                        .length() > 0) {
                                                    // A status of zero or less shows the server's
                                                    // message when it is not blank.
                                                    Toast.makeText(
                                                            ((MainHome_Activity) context),
                                                            parser.message,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            } else if (parser.message != null
                                                    && parser.message.trim()
                                                    .length() > 0) {
                                                // A blank status code also falls back to the
                                                // server's message.
                                                Toast.makeText(
                                                        ((MainHome_Activity) context),
                                                        parser.message,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    }

                                });

                        // The task arguments are event ID, user ID, session instance ID and the
                        // same "2" that the local bookmark calls use.
                        mTask.execute(new String[]{
                                util.currentevents.eventID,
                                util.user.userID,
                                catalog.instanceId, "2"});
                    }
                });

        try {
            // A session such as one from 9:45 to 10:30 would read "<start> - <end>" on tabs 1 and
            // 3, and "<date> <start> - <end>" on every other tab, each part formatted by
            // displayDate or displayTime.
            if (tabType == 1 || tabType == 3) {
                viewholder.tv_time.setText(((MainHome_Activity) context).util
                        .displayTime(catalog.startTime)
                        + " - "
                        + ((MainHome_Activity) context).util
                        .displayTime(catalog.endTime));
            } else {
                viewholder.tv_time
                        .setText(((MainHome_Activity) context).util
                                .displayDate(catalog.startDate)
                                + " "
                                + ((MainHome_Activity) context).util
                                .displayTime(catalog.startTime)
                                + " - "
                                + ((MainHome_Activity) context).util
                                .displayTime(catalog.endTime));
            }
            // Any exception in this block is dropped, so a row that cannot be formatted keeps the
            // text left from its last use.
            viewholder.tv_details.setText(catalog.title);
        } catch (Exception e) {
        }

        return res;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Updates the pinned header only when headers are enabled and the position lies in a
        // section. It uses the same parse and reformat as the inline header, but it does not set a
        // background color.
        if (isHeader) {
            if (position > -1) {
                int secPosition = getSectionForPosition(position);
                if (secPosition > -1) {
                    TextView lSectionHeader = (TextView) header;
                    String startDate = getSections()[secPosition];
                    Date date = null;
                    try {

                        date = sdf.parse(startDate);
                        SimpleDateFormat sdfDest = new SimpleDateFormat(((MainHome_Activity) context).util.currentevents.dateFormat);
                        lSectionHeader.setText(sdfDest.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Clamps section into 0..size-1 and returns the count of rows before it. With no groups, 0
        // is returned.
        if (section < 0)
            section = 0;
        if (section >= all.size())
            section = all.size() - 1;
        int c = 0;
        for (int i = 0; i < all.size(); i++) {
            if (section == i) {
                return c;
            }
            c += all.get(i).second.size();
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int c = 0;
        for (int i = 0; i < all.size(); i++) {
            if (position >= c && position < c + all.get(i).second.size()) {
                return i;
            }
            c += all.get(i).second.size();
        }
        // Reached when the position lies outside every group.
        return -1;
    }

    @Override
    public String[] getSections() {
        // Raw titles in "MMM d, yyyy" form; the headers reformat them for display.
        String[] res = new String[all.size()];
        for (int i = 0; i < all.size(); i++) {
            res[i] = all.get(i).first;
        }
        return res;
    }

    /**
     * Holds the row's views so a recycled row needs no lookups.
     */
    private class ViewHolder {

        TextView tv_time;
        TextView tv_details;
        ImageView iv_bookmrk;
    }

}
