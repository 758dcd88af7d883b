/*
 * Shows the user's agenda sessions in a swipeable RecyclerView, where each row pulls out bookmark
 * and itinerary actions. The constructor takes the shared database handler and utility object from
 * the hosting MainHome_Activity, so the context passed in must be that activity. onBindViewHolder
 * fills in time and title, decides which swipe actions to show from the session entity options "1"
 * and "9", and paints their icons from the local bookmark and itinerary tables. Tapping bookmark
 * toggles the local bookmark row, then sends the change to the server with BookmarkNew_Task and
 * shows the reply. Tapping itinerary drops the row from the list and hands the removal to
 * UtilClass, while surface taps go to the registered ClickListener.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.database.SQLException;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.EntityOptions;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Extends the swipe library's adapter, which supplies mItemManger to track which rows are swiped
 * open, by position.
 */
public class MyAgendaAdapter extends RecyclerSwipeAdapter<MyAgendaAdapter.SimpleViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list by reference, so removing a row here also shrinks the caller's list.
     */
    private ArrayList<Session> msessionlist = null;
    /**
     * May be null, and surface taps are then ignored.
     */
    private ClickListener clickListener;

    public void setAdapterItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private Animation animZoomout;
    private UtilClass util;
    private MainHome_Activity activity;
    private DataBaseHandler dbHandler;

    public MyAgendaAdapter(Context context, ArrayList<Session> list) {
        this.mContext = context;
        this.msessionlist = list;
        // The cast throws ClassCastException for any other context, and dbHandler and util are
        // read only once here.
        this.activity = (MainHome_Activity) mContext;
        this.dbHandler = activity.databaseHandler;
        this.util = activity.util;
        // One animation instance is shared by the bookmark icons of every row.
        animZoomout = AnimationUtils.loadAnimation(activity, R.anim.zoomout);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myagenda_item, parent, false);
        SimpleViewHolder holder = new SimpleViewHolder(v);
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewholder, final int position) {
        // set show mode.
        viewholder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        // Item click on the surface view
        viewholder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {

                                                                       @Override
                                                                       public void onClick(View v) {
                                                                           // Forwards a tap only when a listener is set and the
                                                                           // list is non-empty, using the position captured
                                                                           // when this row was bound.
                                                                           if (clickListener != null && msessionlist != null && msessionlist.size() > 0) {
                                                                               clickListener.onAdapterItemClick(v, msessionlist.get(position));
                                                                           }
                                                                       }
                                                                   }
        );
        viewholder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });

        viewholder.ll_swap_myitienary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removal needs a network connection; offline, a toast is shown and the list is
                // left as it is.
                if (UtilClass.isNetworkAvailable(activity)) {
                    Session mSession = null;
                    // Checks the captured position against the current size, since earlier
                    // removals may have shrunk the list after this row was bound.
                    if (msessionlist !=null && msessionlist.size() > 0 && msessionlist.size() > position) {
                        mSession = msessionlist.get(position);
                    }

                    if (mSession != null) {
                        boolean isExist = true;

                        if (isExist) {
                            // Only sessions that the database reports as removable for this event
                            // and user are taken off; otherwise the tap just closes the row.
                            boolean isRemove = activity.databaseHandler.isRemovableSessionExistsInItinerary(activity.util.currentevents.eventID, activity.util.user.userID, mSession.instanceId);
                            if (isRemove) {
                                // The open state is dropped before the item goes, and the range
                                // change rebinds the rows that follow so their handlers capture
                                // new positions; for example, removing index 2 of 5 leaves 4 items
                                // and calls notifyItemRangeChanged(2, 4).
                                mItemManger.removeShownLayouts(viewholder.swipeLayout);
                                msessionlist.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, msessionlist.size());
                                // The list and display are changed before this call is made.
                                util.removeFromMyAgenda(dbHandler, mSession, util.currentevents.eventID, mSession.instanceId, util.user.userID, isRemove, activity);
                            }
                        } else {
                            mItemManger.removeShownLayouts(viewholder.swipeLayout);
                            msessionlist.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, msessionlist.size());
                            util.removeFromMyAgenda(dbHandler, mSession, util.currentevents.eventID, mSession.instanceId, util.user.userID, isExist, activity);
                        }
                    }

                } else {
                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
                // Closes every open swipe row after each tap, whether online or not.
                mItemManger.closeAllItems();
            }
        });

        viewholder.tv_details.setTextColor(util.currentevents.Branding.getFont());

        final Session mSession = msessionlist.get(position);

        // Both panels are hidden first so a recycled row keeps nothing from its previous session;
        // option "1" then shows the bookmark panel and option "9" the itinerary panel.
        viewholder.ll_swap_bookmrk.setVisibility(View.GONE);
        viewholder.ll_swap_myitienary.setVisibility(View.GONE);

        if (util.isSessionIconAvailiable(dbHandler, mSession, "1")) {
            viewholder.ll_swap_bookmrk.setVisibility(View.VISIBLE);
        }

        if (util.isSessionIconAvailiable(dbHandler, mSession, "9")) {
            viewholder.ll_swap_myitienary.setVisibility(View.VISIBLE);
        }

        // The handler is opened for these lookups and closed at the end; a NullPointerException
        // inside falls back to the deselected bookmark drawable and closes the handler.
        try {
            if (mSession != null && mSession.instanceId != null) {
                dbHandler.open();
                EntityOptions mEntityOptions;
                mEntityOptions = util.getSessionEntity(dbHandler, mSession, "1");
                if (mEntityOptions != null) {
                    // The literal "2" goes as the entity id in every bookmark call in this adapter
                    // (lookup, delete, insert and task arguments), so these must stay in step.
                    if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID, mSession.instanceId)) {
                        // A bookmarked session shows ImageURI with NameOff; otherwise the row
                        // shows ImageURI2 with Name.
                        viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI));
                        viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
                        viewholder.tv_bookmark.setText(mEntityOptions.NameOff);
                    } else {
                        viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI2));
                        viewholder.iv_bookmrk.setColorFilter(activity.getResources().getColor(R.color.bkmrk_dselect));
                        viewholder.tv_bookmark.setText(mEntityOptions.Name);
                    }

                    // Runs after the branch, so the icon ends with the branding tint in both
                    // states.
                    viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
                    viewholder.tv_bookmark.setTextColor(Color.BLACK);
                }


                EntityOptions mEntityOptionItienary = util.getSessionEntity(dbHandler, mSession, "9");
                // The same removability check the itinerary tap uses; removable sessions are drawn
                // at alpha 1.0 and the others dimmed to 0.45, marking taps that will do nothing.
                boolean isRemove = activity.databaseHandler.isRemovableSessionExistsInItinerary(activity.util.currentevents.eventID, activity.util.user.userID, mSession.instanceId);

                if (mEntityOptionItienary != null) {
                    // The itinerary icon always uses ImageURI2 and the label NameOff; only the
                    // opacity reflects the state.
                    viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(mEntityOptionItienary.ImageURI2));
                    if (isRemove) {
                        viewholder.iv_swap_myitienary.setAlpha(1.0f);
                        viewholder.tv_myitienary.setAlpha(1.0f);
                    } else {
                        viewholder.iv_swap_myitienary.setAlpha(0.45f);
                        viewholder.tv_myitienary.setAlpha(0.45f);
                    }

                    viewholder.tv_myitienary.setText(mEntityOptionItienary.NameOff);
                    viewholder.tv_myitienary.setTextColor(Color.BLACK);
                    viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
                    // Shown whenever the option entity is found, apart from the availability check
                    // made above.
                    viewholder.ll_swap_myitienary.setVisibility(View.VISIBLE);
                }
                dbHandler.close();
            }
        } catch (NullPointerException e1) {
            viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
            if (dbHandler != null) {
                dbHandler.close();
            }
        }


        viewholder.ll_swap_bookmrk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Looks up the entity again at tap time; if it is null the local table and icon
                // are left as they are, but the server task is still sent.
                final EntityOptions mEntityOptions = util.getSessionEntity(dbHandler, mSession, "1");

                if (mEntityOptions != null) {
                    String activityMsg = "";

                    // Toggles the bookmark: an existing row is deleted, or a missing one inserted,
                    // before the server replies.
                    if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2",
                            util.user.userID, mSession.instanceId)) {
                        dbHandler.deleteBookmark(util.currentevents.eventID, "2",
                                util.user.userID, mSession.instanceId);
                        viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI2));
                        viewholder.iv_bookmrk.setColorFilter(activity.getResources().getColor(R.color.bkmrk_dselect));
                        viewholder.iv_bookmrk.startAnimation(animZoomout);
                        viewholder.tv_bookmark.setText(mEntityOptions.Name);

                        activityMsg = activity.getResources().getString(R.string.bookmark_message_removed);
                    } else {
                        dbHandler.insertBookmark(util.currentevents.eventID, "2",
                                mSession.instanceId, util.user.userID);
                        viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI));
                        viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
                        viewholder.iv_bookmrk.startAnimation(animZoomout);
                        viewholder.tv_bookmark.setText(mEntityOptions.NameOff);

                        activityMsg = activity.getResources().getString(R.string.bookmark_message_added);

                    }
                }
                mItemManger.closeAllItems();

                // The task takes its arguments in this order: event id, user id, instance id and
                // "2".
                new BookmarkNew_Task(activity, "", new CompleteTask() {

                    @Override
                    public void completeTask(Object obj) {
                        if (obj instanceof ParseBookmarkNew) {
                            ParseBookmarkNew parser = (ParseBookmarkNew) obj;
                            if (!UtilClass.isNullOrBlank(parser.statusCode)) {
                                // parseInt throws NumberFormatException on a non-numeric code. A
                                // status of 1 logs a "Bookmark" analytics event with the added
                                // message, 2 logs "Remove Bookmark" with the removed message, and
                                // other positive values show nothing.
                                int status = Integer.parseInt(parser.statusCode);
                                if (status > 0) {
                                    String msg = "";
                                    try {
                                        // The toast is shown from finally, so it still appears
                                        // after a caught SQLException.
                                        dbHandler.open();
                                        if (status == 1) {
                                            EasyTracker.getInstance(activity).send(MapBuilder.createEvent(UtilClass.CURRENT_EVENT_NAME_GA + "-Session", "Bookmark", util.currentevents.eventName + "-" + mSession.title, null).build());
                                            msg = activity.getResources().getString(R.string.bookmark_message_added);
                                        } else if (status == 2) {
                                            EasyTracker.getInstance(activity).send(MapBuilder.createEvent(UtilClass.CURRENT_EVENT_NAME_GA + "-Session", "Remove Bookmark", util.currentevents.eventName + "-" + mSession.title, null).build());
                                            msg = activity.getResources().getString(R.string.bookmark_message_removed);
                                        }
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (dbHandler != null) {
                                            dbHandler.close();
                                        }

                                        if (!UtilClass.isNullOrBlank(msg)) {
                                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else if (parser.message != null && parser.message.trim().length() > 0) {
                                    // A zero or negative status shows the server's message, if
                                    // that message is not blank.
                                    Toast.makeText(activity, parser.message, Toast.LENGTH_SHORT).show();
                                }
                            } else if (parser.message != null && parser.message.trim().length() > 0) {
                                Toast.makeText(activity, parser.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                ).execute(new String[]{util.currentevents.eventID, util.user.userID, mSession.instanceId, "2"});
            }
        });
        // Any exception while formatting time or title is swallowed, leaving the text from the
        // row's last use.
        try {
            viewholder.tv_time.setText(util.displayTime(mSession.startTime) + " - " + util.displayTime(mSession.endTime));
            viewholder.tv_details.setText(mSession.title);
        }catch (Exception e){}

        // Lets the item manager restore this position's open or closed swipe state on the recycled
        // view.
        mItemManger.bindView(viewholder.itemView, position);

    }

    @Override
    public int getItemCount() {
        // Reports the live size of the shared list, which shrinks as itinerary removals happen.
        return msessionlist.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row's swipe layout carries the same id, which the item manager uses to find it.
        return R.id.swipe;
    }

    /**
     * Looks up the row's views once per inflated row, so that each bind reuses them.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_details, tv_myitienary, tv_bookmark, tv_time, tv_remove;

        ImageView iv_bookmrk, iv_swap_myitienary;

        SwipeLayout swipeLayout;
        LinearLayout ll_myagenda_remove, ll_swap_myitienary, ll_swap_bookmrk;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            tv_time = (TextView) itemView.findViewById(R.id.tv_Time);
            tv_details = (TextView) itemView.findViewById(R.id.tv_Details);
            iv_bookmrk = (ImageView) itemView.findViewById(R.id.iv_swap_bookmrk);
            ll_myagenda_remove = (LinearLayout) itemView.findViewById(R.id.ll_myagenda_remove);

            ll_swap_myitienary = (LinearLayout) itemView.findViewById(R.id.ll_swap_myitienary);
            ll_swap_bookmrk = (LinearLayout) itemView.findViewById(R.id.ll_swap_bookmrk);

            tv_myitienary = (TextView) itemView.findViewById(R.id.tv_myitienary);
            iv_swap_myitienary = (ImageView) itemView.findViewById(R.id.iv_swap_myitienary);
            tv_bookmark = (TextView) itemView.findViewById(R.id.tv_bookmark);

        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Receives the tapped surface view and the session at the row's bound position.
     */
    public interface ClickListener {
        public void onAdapterItemClick(View view, Session item);
    }

}
