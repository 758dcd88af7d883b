/*
 * Displays a list of sessions in swipeable rows, each of which can reveal a bookmark action and an
 * itinerary action. onBindViewHolder fills in the time and title. It shows or hides each action
 * panel depending on whether the session has entity options "1" and "9". It reads the current
 * bookmark and itinerary state from the local database, opening and closing the handler around
 * those reads. A bookmark tap toggles the local bookmark right away, then sends a
 * BookmarkNew_Task; the task's status code decides which toast and analytics event follow. An
 * itinerary tap, when the network is up, removes the row only if the database reports the session
 * as removable.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.database.SQLException;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * The swipe state of each row is kept by the inherited mItemManger, which is why every removal and
 * every tap also goes through it.
 */
public class MyAgendaAdapter extends RecyclerSwipeAdapter<MyAgendaAdapter.SimpleViewHolder> {

	private Context mContext;

	/**
	 * This is the caller's list, held by reference, so the rows removed by the itinerary action
	 * also disappear from the caller's list.
	 */
	private ArrayList<Session> msessionlist;
	// Add a member variable in the adapter
	private ClickListener clickListener;

	/**
	 * Loaded once in the constructor and replayed on the bookmark icon each time a bookmark is
	 * toggled.
	 */
	private Animation animZoomout;
	private UtilClass util;
	/**
	 * Comes from casting the constructor's context, so building the adapter with any context other
	 * than MainHome_Activity throws ClassCastException.
	 */
	private MainHome_Activity activity;
	/**
	 * Taken from the activity; the bind code and the bookmark task callback open and close it
	 * around their database work.
	 */
	private DataBaseHandler dbHandler;

	// Create one method to set the listener
	public void setAdapterItemClickListener(ClickListener listener) {
		// While this is null, taps on a row's surface do nothing.
		this.clickListener = listener;
	}

	public interface ClickListener {// you could also use the OnItemClickListener from android
		public void onAdapterItemClick(View view, Session mSession);
	}

	public MyAgendaAdapter(Context context, ArrayList<Session> sessionlist) {
		super();
		mContext = context;
		msessionlist = sessionlist;
		activity = (MainHome_Activity) mContext;
		dbHandler = activity.databaseHandler;
		util = activity.util;

		// Load Animations from anim folder
		animZoomout = AnimationUtils.loadAnimation(activity, R.anim.zoomout);
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.myagenda_item, parent, false);
		SimpleViewHolder holder = new SimpleViewHolder(v);
		holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(final SimpleViewHolder viewholder,
			final int position) {
		// Rows are recycled, so the click listeners and visibilities below are set again on each
		// bind. Closures capture the position as it was at bind time.
		viewholder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
		// Passes the session at the bound position to the listener; an empty list is skipped so
		// that get() cannot fail.
		viewholder.swipeLayout.getSurfaceView().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (clickListener != null) {
							if (msessionlist != null && msessionlist.size() > 0) {
								clickListener.onAdapterItemClick(v,
										msessionlist.get(position));
							}
						}
					}
				});

		viewholder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {

			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});
		// Removes the session from the itinerary, but only when the network is available; without
		// it, a toast is shown and nothing else changes.
		viewholder.ll_swap_myitienary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final boolean isNetworkAvailable = UtilClass
						.isNetworkAvailable(activity);
				if (isNetworkAvailable) {
					Session mSession = null;
					// The position was captured at bind time, so it is checked against the current
					// size in case earlier removals have shortened the list.
					if (msessionlist != null && msessionlist.size() > 0
							&& msessionlist.size() > position) {
						mSession = msessionlist.get(position);
					}
					if (mSession != null) {
						boolean isExist = true;
						boolean isRemove = false;
						if (isExist) {
							isRemove = activity.databaseHandler.isRemovableSessionExistsInItinerary(
									activity.util.currentevents.eventID,
									activity.util.user.userID,
									mSession.instanceId);
							if (isRemove) {
								// Clears the open swipe state before the row goes away.
								// notifyItemRangeChanged then rebinds the rows below so their
								// captured positions shift. Example: removing index 1 from 4 items
								// leaves 3, and the range (1, 3) rebinds rows 1 and 2.
								mItemManger.removeShownLayouts(viewholder.swipeLayout);
								msessionlist.remove(position);
								notifyItemRemoved(position);
								notifyItemRangeChanged(position, msessionlist.size());

								// The local and screen list are updated first; the database and
								// agenda removal is then handed to util with isRemove, which is
								// true at this point.
								util.removeFromMyAgenda(dbHandler,
										mSession,
										util.currentevents.eventID,
										mSession.instanceId,
										util.user.userID, isRemove, activity);
							}
						} else {
							mItemManger.removeShownLayouts(viewholder.swipeLayout);
							msessionlist.remove(position);
							notifyItemRemoved(position);
							notifyItemRangeChanged(position, msessionlist.size());

							util.removeFromMyAgenda(dbHandler,
									mSession,
									util.currentevents.eventID,
									mSession.instanceId,
									util.user.userID, isExist, activity);
						}
					}

				} else {
					Toast.makeText(activity,
							R.string.nonet, Toast.LENGTH_SHORT).show();
				}
				// Runs on every tap, with or without network, so the revealed actions always
				// close.
				mItemManger.closeAllItems();

			}
		});

		viewholder.tv_details.setTextColor(util.currentevents.Branding.getFont());

		final Session mSession = msessionlist.get(position);

		// Both panels are hidden first because a recycled row may still show the panels of an
		// earlier session; each is shown again only if its entity option ("1" bookmark, "9"
		// itinerary) exists.
		viewholder.ll_swap_bookmrk.setVisibility(View.GONE);
		viewholder.ll_swap_myitienary.setVisibility(View.GONE);

		if (util.isSessionIconAvailiable(dbHandler, mSession, "1")) {
			viewholder.ll_swap_bookmrk.setVisibility(View.VISIBLE);
		}
		if (util.isSessionIconAvailiable(dbHandler, mSession, "9")) {
			viewholder.ll_swap_myitienary.setVisibility(View.VISIBLE);
		}

		try {
			if (mSession != null && mSession.instanceId != null) {

				// The open must come before the queries below, and the finally block closes the
				// handler even if one of them throws.
				dbHandler.open();
				try {

				EntityOptions mEntityOptions = util.getSessionEntity(
						dbHandler, mSession, "1");

				if (mEntityOptions != null) {
					// A bookmarked session gets ImageURI, the branding tint and NameOff. Any other
					// session gets ImageURI2, the deselected colour and Name. The bookmark tap
					// handler below uses the same pairing.
					if (dbHandler.getBookmarkByEntityIDInstanceID(
							util.currentevents.eventID, "2",
							util.user.userID,
							mSession.instanceId)) {

						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory
								.decodeFile(mEntityOptions.ImageURI));
						viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
						viewholder.tv_bookmark.setText(mEntityOptions.NameOff);
					} else {
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory
								.decodeFile(mEntityOptions.ImageURI2));
						viewholder.iv_bookmrk.setColorFilter(activity.getResources().getColor(R.color.bkmrk_dselect));
						viewholder.tv_bookmark.setText(mEntityOptions.Name);
					}
					viewholder.tv_bookmark.setTextColor(Color.BLACK);
				}
				//ITIENARY
				EntityOptions mEntityOptionItienary = util
				.getSessionEntity(dbHandler,
						mSession, "9");
				// Looked up even when there is no itinerary option, because the same flag decides
				// the alpha below.
				boolean isRemove = activity.databaseHandler.isRemovableSessionExistsInItinerary(
						activity.util.currentevents.eventID,
						activity.util.user.userID,
						mSession.instanceId);

				if (mEntityOptionItienary != null) {
					viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory
							.decodeFile(mEntityOptionItienary.ImageURI2));
					// dim the itinerary action when the session cannot be removed
					if (isRemove) {
						viewholder.iv_swap_myitienary.setAlpha((float) 1);
						viewholder.tv_myitienary.setAlpha((float) 1);
					} else {
						viewholder.iv_swap_myitienary.setAlpha((float) 0.45);
						viewholder.tv_myitienary.setAlpha((float) 0.45);
					}
					viewholder.tv_myitienary.setText(mEntityOptionItienary.NameOff);
					viewholder.tv_myitienary.setTextColor(Color.BLACK);
					viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
					viewholder.ll_swap_myitienary.setVisibility(View.VISIBLE);

				}
				//ITIENARY END
				} finally {
					dbHandler.close();
				}
			}
		} catch (NullPointerException e) {
			// A NullPointerException anywhere in the bind block above falls back to the deselected
			// bookmark drawable.
			viewholder.iv_bookmrk
			.setImageResource(R.drawable.bookmark_deselect);
		}
		//bookmark click listener
		viewholder.ll_swap_bookmrk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Flips the local bookmark first, so the icon changes before the server replies.
				// The "2" used here matches the type passed to the task below.
				EntityOptions mEntityOptions = util.getSessionEntity(
						dbHandler, mSession, "1");

				if (mEntityOptions != null) {
					if (dbHandler.getBookmarkByEntityIDInstanceID(
							util.currentevents.eventID, "2",
							util.user.userID, mSession.instanceId)) {

						// Already bookmarked: the row is deleted and the icon switches to the
						// deselected image, tint and Name.
						dbHandler.deleteBookmark(
								util.currentevents.eventID, "2",
								util.user.userID, mSession.instanceId);

						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory
								.decodeFile(mEntityOptions.ImageURI2));
						viewholder.iv_bookmrk.setColorFilter(activity.getResources().getColor(R.color.bkmrk_dselect));
						viewholder.iv_bookmrk.startAnimation(animZoomout);
						viewholder.tv_bookmark.setText(mEntityOptions.Name);

						activity.getResources().getString(R.string.bookmark_message_removed);

					} else {
						// Not yet bookmarked: a row is inserted and the icon switches to the
						// selected image, branding tint and NameOff.
						dbHandler.insertBookmark(util.currentevents.eventID,
								"2", mSession.instanceId,
								util.user.userID);
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory
								.decodeFile(mEntityOptions.ImageURI));
						viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());

						viewholder.iv_bookmrk.startAnimation(animZoomout);
						viewholder.tv_bookmark.setText(mEntityOptions.NameOff);

						activity.getResources().getString(R.string.bookmark_message_added);
					}

				}
				mItemManger.closeAllItems();

				// Runs even when the session has no bookmark option, so the server request is sent
				// whether or not the local state was changed.
				new BookmarkNew_Task(
						activity,
						"", new CompleteTask() {

							@Override
							public void completeTask(Object obj) {

								if (obj instanceof ParseBookmarkNew) {
									ParseBookmarkNew parser = (ParseBookmarkNew) obj;
									if (!UtilClass
											.isNullOrBlank(parser.statusCode)) {
										// A positive status counts as success: 1 means added and 2
										// means removed. Any other positive value leaves msg
										// empty, so no toast is shown.
										int status = Integer
												.parseInt(parser.statusCode);
										if (status > 0) {

											String msg = "";

											try {
												dbHandler.open();
												if (status == 1) {// bookmarked
													msg = activity.getResources().getString(R.string.bookmark_message_added);
													EasyTracker easyTracker = EasyTracker
															.getInstance(activity);
													easyTracker
													.send(MapBuilder
															.createEvent(
																	UtilClass.CURRENT_EVENT_NAME_GA
																	+ "-Session",
																	"Bookmark",
																	util.currentevents.eventName
																	+ "-"
																	+ mSession.title,
																	null)
																	.build());

												} else if (status == 2) {// removed bookmark
													msg = activity.getResources().getString(R.string.bookmark_message_removed);
													EasyTracker easyTracker = EasyTracker
															.getInstance(activity);
													easyTracker
													.send(MapBuilder
															.createEvent(
																	UtilClass.CURRENT_EVENT_NAME_GA
																	+ "-Session",
																	"Remove Bookmark",
																	util.currentevents.eventName
																	+ "-"
																	+ mSession.title,
																	null)
																	.build());
												}
											} catch (SQLException e) {
												e.printStackTrace();
											} finally {
												if (dbHandler != null) {
													// The toast is shown in this finally block, after
													// the handler is closed, so it still appears if an
													// SQLException was caught.
													dbHandler.close();
												}
												if (!UtilClass
														.isNullOrBlank(msg)) {
													Toast.makeText(activity,
															msg,
															Toast.LENGTH_SHORT)
															.show();
												}
											}

										} else {// error
											// A status of zero or below shows the server message,
											// but only if it is not blank.
											if (parser.message != null
													&& parser.message.trim()
													.length() > 0) {
												Toast.makeText(activity,
														parser.message,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									} else if (parser.message != null
											&& (parser.message.trim().length() > 0)) {
										// A blank status code falls back to the server message,
										// when there is one.
										Toast.makeText(activity,
												parser.message,
												Toast.LENGTH_SHORT).show();
									}
								} // instance of parsebookmark
							}

						}).execute(util.currentevents.eventID,
								util.user.userID, mSession.instanceId,
								"2");
			}
		});

		try {
			// Any exception here is swallowed, so the row may keep the text from an earlier bind.
			viewholder.tv_time
			.setText(util.displayTime(mSession.startTime)
					+ " - "
					+ util.displayTime(mSession.endTime));
			viewholder.tv_details.setText(mSession.title);
		} catch (Exception e) {
		}

		// Registers the row with the swipe item manager so that its open or closed state follows
		// the position.
		mItemManger.bindView(viewholder.itemView, position);
	}

	@Override
	public int getItemCount() {
		return msessionlist.size();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Must match the SwipeLayout id that SimpleViewHolder looks up in each row.
		return R.id.swipe;
	}

	/**
	 * Looks up each row's views once at creation so that binding does not search the view tree
	 * again.
	 */
	public class SimpleViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
		SwipeLayout swipeLayout;
		TextView tv_time;
		TextView tv_details;
		ImageView iv_bookmrk;
		LinearLayout ll_myagenda_remove;
		LinearLayout ll_swap_myitienary;
		LinearLayout ll_swap_bookmrk;
		TextView tv_myitienary;
		ImageView iv_swap_myitienary;
		TextView tv_bookmark;
		TextView tv_remove;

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
}
