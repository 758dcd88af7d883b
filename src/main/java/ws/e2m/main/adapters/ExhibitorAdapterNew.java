/*
 * Shows exhibitors as a sectioned list where each row has a logo, booth, category and bookmark
 * toggle. The constructor gets (title, exhibitors) section pairs from DataExhibitor. getCount,
 * getItem, getSectionForPosition and getPositionForSection all walk those pairs adding up section
 * sizes, so flat positions run through the sections in order. The constructor also refills the
 * shared static UtilClass.quicKScroll map from each section title to its first position. Binding a
 * row reads its bookmark state from the local database, and a tap flips that state locally before
 * sending the change to the server in a BookmarkNew_Task.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class ExhibitorAdapterNew extends AmazingAdapter {

    Activity context;
    DataExhibitor dt;
    private DataBaseHandler dbHandler;
    // get a singleton instance of util class
    UtilClass util = UtilClass.getInstance();
    /**
     * Sections in display order, each a title with its exhibitors; the quick-scroll map is built
     * from this list once in the constructor, so every position method assumes it keeps the same
     * contents afterwards.
     */
    List<Pair<String, List<Exhibitor>>> all;
    /**
     * Zoom animation shared by all rows; it is reloaded each time a new row view is inflated and
     * is played when a bookmark icon is tapped.
     */
    Animation animZoomout;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * The activity must be a MainHome_Activity, since the header, row and click code cast it to
     * that type.
     */
    public ExhibitorAdapterNew(Activity activty, ArrayList<Exhibitor> list,
                               int tabType, ArrayList<LayoutChild> layoutChildList,
                               ImageLoader imageLoader, DisplayImageOptions options) {

        context = activty;

        this.imageLoader = imageLoader;
        this.options = options;

        // quicKScroll is static, so clearing it here means the sections of the most recently built
        // adapter replace any earlier ones.
        UtilClass.quicKScroll.clear();

        dbHandler = DataBaseHandler.getInstance(context);

        dt = new DataExhibitor(list, tabType, layoutChildList);
        all = dt.getAllData();

        // map each section title to the list position of its first item
        int k = 0;
        // k is the running total of the sizes of earlier sections: with sections A (3 items), B
        // (2) and C (4) the map gets A→0, B→3, C→5. A repeated title keeps only its last position.
        for (int i = 0; i < all.size(); i++) {
            if (i == 0) {
                UtilClass.quicKScroll.put(all.get(i).first, i);
            } else {
                List<Exhibitor> lp = all.get(i - 1).second;
                k = k + lp.size();
                UtilClass.quicKScroll.put(all.get(i).first, k);
            }
        }
        System.out.println("UtilClass.quicKScroll  adapter ==  " + UtilClass.quicKScroll.toString());
    }

    private class ViewHolder {
        ImageView imageView;
        TextView tv_booth, tv_company, tv_cat;
        ImageView iv_bookmrk;
    }

    @Override
    public int getCount() {
        // The row count is the sum of all section sizes; an empty section adds nothing.
        int res = 0;
        for (int i = 0; i < all.size(); i++) {
            res += all.get(i).second.size();
        }
        return res;
    }

    @Override
    public Exhibitor getItem(int position) {
        // Walks the sections keeping c as the first position of the current one; with sizes 3 and
        // 2, position 4 lands in the second section (c = 3) at index 1. A position at or past
        // getCount() returns null.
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
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {

        // Both branches leave the header view GONE; when a header is due, its text is still set to
        // the section title and its background to the event's header bar colour.
        if (displaySectionHeader) {
            view.findViewById(R.id.header).setVisibility(View.GONE);
            TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
            lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
            lSectionTitle.setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;

        // Rows are recycled: a view is inflated only when none is supplied, and its child views
        // are kept in a ViewHolder tag so later binds skip findViewById.
        if (convertView == null) {

            viewholder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.row_exhibitor_amazing, null);

            viewholder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            viewholder.tv_booth = (TextView) convertView.findViewById(R.id.tv_booth);
            viewholder.imageView = (ImageView) convertView.findViewById(R.id.iv_exhibitorimage);
            viewholder.tv_cat = (TextView) convertView.findViewById(R.id.tv_cat);
            // The company name colour comes from event branding and is set once per inflated view,
            // because it is the same for every row.
            viewholder.tv_company.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

            viewholder.iv_bookmrk = (ImageView) convertView.findViewById(R.id.iv_bookmrk);

            animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity) context), R.anim.zoomout);

            convertView.setTag(viewholder);

        } else {

            viewholder = (ViewHolder) convertView.getTag();
        }

        // Every field below is reset on each bind, including hiding and clearing an empty category
        // or booth, because a recycled view still shows the previous exhibitor.
        final Exhibitor composer = getItem(position);

        viewholder.tv_company.setText(composer.exhibitorName);
        viewholder.tv_cat.setVisibility(View.GONE);
        if (!UtilClass.isNullOrBlank(composer.typeName)) {
            viewholder.tv_cat.setVisibility(View.VISIBLE);
            viewholder.tv_cat.setText(composer.typeName);
        } else {
            viewholder.tv_cat.setText("");
        }
        viewholder.tv_booth.setVisibility(View.GONE);
        if (!UtilClass.isNullOrBlank(composer.boothNo)) {
            viewholder.tv_booth.setVisibility(View.VISIBLE);
            viewholder.tv_booth.setText("Booth # " + composer.boothNo);
        } else {
            viewholder.tv_booth.setText("");
        }

        final ViewHolder holder = viewholder;
        // The spinner is looked up on each bind rather than kept in the holder; the image
        // listeners below capture it and this row's holder.
        final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);

        if (!UtilClass.isNullOrBlank(composer.logo)) {
            // A logo path not starting with http gets the CMS host prefixed, and the result is
            // written back into the Exhibitor, so later binds of the same item see an absolute URL
            // and skip this step.
            if (!composer.logo.startsWith("http")) {

                composer.logo = "https://cms.example/" + composer.logo;
            }
            // While loading, the spinner replaces the image; on both success and failure the image
            // view is shown again and the spinner hidden.
            imageLoader.displayImage(composer.logo, viewholder.imageView, options,
                    new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            holder.imageView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                            holder.imageView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            holder.imageView.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {

                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Progress is a percentage: current 512 of total 2048 gives 25. The
                            // division is in float, so a zero total does not throw.
                            spinner.setProgress(Math.round(100.0f * current / total));
                        }
                    });
        } else {
            // Without a logo the placeholder drawable is shown.
            viewholder.imageView.setVisibility(View.VISIBLE);
            viewholder.imageView.setImageResource(R.drawable.blank);
        }

        // check bookmark data in database
        dbHandler.open();
        // The database is opened only around this lookup; the icon and its tint show whether this
        // user has bookmarked this instance in the current event.
        if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
                "7", util.user.userID, composer.instanceId)) {
            viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
            viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

        } else {
            viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
            viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
        }
        dbHandler.close();

        // A new listener is set on every bind so it acts on the exhibitor now in this row, not the
        // one the recycled view last showed.
        viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bookmark is toggled only when a network is available; otherwise the only
                // effect is the no-network toast.
                if (UtilClass.isNetworkAvailable(context)) {

                    // The local row is flipped and the icon updated before the server call, so the
                    // screen changes at once rather than after the task's result.
                    if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
                            "7", util.user.userID, composer.instanceId)) {

                        // remove
                        dbHandler.deleteBookmark(util.currentevents.eventID,
                                "7", util.user.userID, composer.instanceId);

                        holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                        holder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
                        holder.iv_bookmrk.startAnimation(animZoomout);

                        Toast.makeText(context, context.getResources().getString(R.string.bookmark_message_removed), Toast.LENGTH_SHORT).show();

                    } else {

                        // insert
                        dbHandler.insertBookmark(util.currentevents.eventID, "7",
                                composer.instanceId, util.user.userID);

                        holder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                        holder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                        holder.iv_bookmrk.startAnimation(animZoomout);

                        context.getResources().getString(R.string.bookmark_message_added);
                    }

                    String access_token = null;

                    // An access token is read from preferences only when there is a user with a
                    // non-blank ID; otherwise the task gets null.
                    if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0) {
                        access_token = ((MainHome_Activity) context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                    }

                    // start background task
                    BookmarkNew_Task bookmark = new BookmarkNew_Task((MainHome_Activity) context, access_token, new CompleteTask() {

                        @Override
                        public void completeTask(Object result) {

                            // Only a ParseBookmarkNew result is handled. A positive status code
                            // counts as success: 1 logs an analytics event for adding, 2 logs one
                            // for removing, and other positive codes log nothing. A zero, negative
                            // or blank code shows the server message as a toast, if there is one.
                            if (result instanceof ParseBookmarkNew) {
                                ParseBookmarkNew respnse = (ParseBookmarkNew) result;

                                if (!UtilClass.isNullOrBlank(respnse.statusCode)) {
                                    int msgCode = Integer.parseInt(respnse.statusCode);
                                    if (msgCode > 0) {
                                        try {
                                            // The database is opened and closed around the
                                            // tracking call, with close in finally so it runs even
                                            // if open throws SQLException.
                                            dbHandler.open();

                                            if (msgCode == 1) {
                                                MyApplication.setGATracking(context, "Exhibitor", composer.exhibitorName, "Bookmarked a exhibitor", null);
                                            } else if (msgCode == 2) {
                                                MyApplication.setGATracking(context, "Exhibitor", composer.exhibitorName, "Removed Bookmarked an exhibitor", null);
                                            }
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (dbHandler != null)
                                                dbHandler.close();
                                        }
                                    } else {
                                        if (respnse.message != null && respnse.message.trim().length() > 0)
                                            Toast.makeText(((MainHome_Activity) context), respnse.message, Toast.LENGTH_SHORT).show();
                                    }
                                } else {

                                    if (respnse.message != null && respnse.message.trim().length() > 0)
                                        Toast.makeText(((MainHome_Activity) context), respnse.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    // The task receives the event ID, user ID and instance ID in that order, then
                    // the same entity value used for the local lookups.
                    bookmark.execute(util.currentevents.eventID,
                            util.user.userID, composer.instanceId, "7");
                } else {

                    Toast.makeText((MainHome_Activity) context, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
            }

        });
        return convertView;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

        // Positions before the list, and positions getSectionForPosition cannot place (-1), are
        // skipped; otherwise the header text is set but the view is hidden.
        if (position > -1) {
            int secPosition = getSectionForPosition(position);
            if (secPosition > -1) {
                TextView lSectionHeader = (TextView) header;
                lSectionHeader.setText(getSections()[secPosition]);
                lSectionHeader.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // The section is clamped into range, so 7 with three sections becomes 2, and the result is
        // the sum of the sizes of the earlier sections. With no sections the clamp gives -1, the
        // loop does not run, and 0 is returned.
        if (section < 0) section = 0;
        if (section >= all.size()) section = all.size() - 1;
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
        // Uses the same running offsets as getItem to find the section that holds the position, or
        // returns -1 when the position is past the last item; configurePinnedHeader checks for
        // that -1.
        int c = 0;
        for (int i = 0; i < all.size(); i++) {
            if (position >= c && position < c + all.get(i).second.size()) {
                return i;
            }
            c += all.get(i).second.size();
        }
        return -1;
    }

    @Override
    public String[] getSections() {
        // Titles are in section order, so index i here matches section i from
        // getSectionForPosition and getPositionForSection.
        String[] res = new String[all.size()];
        for (int i = 0; i < all.size(); i++) {
            res[i] = all.get(i).first;
        }
        return res;
    }
}
