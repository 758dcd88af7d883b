/*
 * Shows a list of Session rows as swipeable RecyclerView items whose hidden actions toggle a
 * session's bookmark and its itinerary or agenda membership. Each bind reads the activity's
 * database handler and util (current event, user, branding) to pick icons, labels and dimming from
 * entity options and a capacity status string. It then wires click handlers that write through the
 * same handler, log analytics, start a BookmarkNew_Task to sync the bookmark, and ask the
 * SessionListFragment to refresh. The Context passed in must be a MainHome_Activity, because the
 * handler and util are taken from it. The swipe item manager inherited from RecyclerSwipeAdapter
 * closes open rows after each action.
 */
package ws.e2m.main.adapters;

import android.app.Dialog;
import android.content.Context;
import android.database.SQLException;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.SessionListFragment;
import ws.e2m.main.util.UtilClass;

/**
 * Each row's surface opens the session through ClickListener, and its pulled-out panel holds the
 * bookmark and itinerary actions.
 */
public class AgendaAdapter extends RecyclerSwipeAdapter<AgendaAdapter.SimpleViewHolder> {
	private Context mContext;
	private ArrayList<Session> msessionlist;
	private MainHome_Activity activity;
	private DataBaseHandler dbHandler;
	private UtilClass util;
	/**
	 * When true, removing a session from the itinerary also deletes its row from the list. When
	 * false, the list is only redrawn so the row's icon updates.
	 */
	private boolean isMyagenda;
	private Animation animZoomout;
	private SessionListFragment mSessionListFragment;
	private ClickListener clickListener;
	/**
	 * Holds the last result of util.checkSessionStatus. Both binding and the itinerary click
	 * handler overwrite it, so it belongs to no single row.
	 */
	private String sessionStatus = "";
	/**
	 * Entity options loaded during binding for capacity-enabled sessions. They supply the waitlist
	 * and register icons and labels used by the status branches below.
	 */
	private EntityOptions addToWaitList, register;
	private boolean isSessionAvailiable;
	private boolean isAddedWaitListDisabled = false;

	/**
	 * The session list is stored by reference, not copied, so the row removal in the itinerary
	 * handler also shrinks the caller's list.
	 */
	public AgendaAdapter(Context context, SessionListFragment mSessionListFragment, ArrayList<Session> sessionlist,
			boolean isMyagenda, ClickListener clickListener) {
		mContext = context;
		this.msessionlist = sessionlist;
		this.isMyagenda = isMyagenda;
		// Casts the context to MainHome_Activity; any other Context type throws ClassCastException
		// here.
		activity = (MainHome_Activity) mContext;
		dbHandler = activity.databaseHandler;
		util = activity.util;
		// Loaded once and reused by both bookmark click handlers for their tap feedback.
		animZoomout = AnimationUtils.loadAnimation(activity, R.anim.zoomout);
		this.mSessionListFragment = mSessionListFragment;
		this.clickListener = clickListener;
	}

	/**
	 * Replaces the listener given to the constructor; passing null turns off surface clicks,
	 * because the click handler checks for null.
	 */
	public void setAdapterItemClickListener(ClickListener listener) {
		clickListener = listener;
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myagenda_item, parent, false);
		SimpleViewHolder holder = new SimpleViewHolder(v);
		holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
			}
		});
		return holder;
	}

	/**
	 * Binding runs in this order: swipe setup and click wiring, resetting both action panels,
	 * loading capacity status and options, choosing bookmark and itinerary visuals from the
	 * database, then the time and title text. Every listener captures the bind-time position and
	 * session.
	 */
	@Override
	public void onBindViewHolder(final SimpleViewHolder viewholder, final int position) {

		// PullOut slides the action panel in beside the surface. rl_agenda_row is registered as
		// the panel revealed by dragging from the right edge.
		viewholder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
		viewholder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right,
				viewholder.swipeLayout.findViewById(R.id.rl_agenda_row));

		// Forwards the session at the bound position to the click listener; the list only has to
		// be non-empty.
		viewholder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null && msessionlist != null && msessionlist.size() > 0)
					clickListener.onAdapterItemClick(v, msessionlist.get(position));
			}
		});

		viewholder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});

		// The itinerary action either removes a session that is already in the itinerary or adds
		// it according to its capacity status. Without a network connection it only shows the
		// nonet toast.
		viewholder.ll_swap_myitienary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (UtilClass.isNetworkAvailable(activity)) {
					Session mSession = null;
					// Re-checks bounds because rows can be removed after this holder was bound, so
					// position may now lie past the end of the list.
					if (msessionlist != null && msessionlist.size() > 0 && msessionlist.size() > position)
						mSession = msessionlist.get(position);
					if (mSession != null) {
						// Splits into the removal path (the session is already in the user's
						// itinerary for the current event) and the add path driven by the status
						// string.
						boolean isExist = dbHandler.isSessionExistsInItinerary(util.currentevents.eventID,
								util.user.userID, mSession.instanceId);
						if (isExist) {
							// Removal goes ahead only when the itinerary entry is marked
							// removable; otherwise the code skips to the fragment refresh.
							boolean isRemove = activity.databaseHandler.isRemovableSessionExistsInItinerary(
									activity.util.currentevents.eventID, activity.util.user.userID,
									mSession.instanceId);
							if (isRemove) {
								if (isMyagenda) {
									// In agenda mode the row is dropped at once.
									// notifyItemRangeChanged makes the later rows rebind, so their
									// listeners capture the new, shifted positions.
									mItemManger.removeShownLayouts(viewholder.swipeLayout);
									msessionlist.remove(position);
									notifyItemRemoved(position);
									notifyItemRangeChanged(position, msessionlist.size());
								} else {
									// Outside agenda mode the session stays listed, so a full
									// redraw refreshes its itinerary icon.
									notifyDataSetChanged();
								}
								// The analytics action name depends on capacity: capacity-enabled
								// sessions log DeRegister, and others log Remove MyAgenda.
								if (mSession.CapacityEnabled.equalsIgnoreCase("true")) {
									MyApplication.setGATracking(activity, "Session", mSession.title, "DeRegister",
											null);
								} else {
									MyApplication.setGATracking(activity, "Session", mSession.title, "Remove MyAgenda",
											null);
								}
								util.removeFromMyAgenda(dbHandler, mSession, util.currentevents.eventID,
										mSession.instanceId, util.user.userID, isRemove, activity);
							}
							// Runs whether or not the entry could be removed, so the fragment
							// reloads after every tap on an existing entry.
							mSessionListFragment.onRefresh();
						} else {
							// Sessions closed for registration get no change, only a toast whose
							// text comes from the event setting
							// sess_cap_set_cap_daterange_invalid.
							if (util.isSessionAvaliableForRegistration(mSession)) {
								// Recomputed at click time, because the field's bind-time value
								// may belong to another row.
								sessionStatus = util.checkSessionStatus(mSession, dbHandler);
								// Status "2" needs confirmation: the session is added, and logged
								// as Add To WaitList, only when the dialog's Confirm button is
								// pressed.
								if (sessionStatus.equalsIgnoreCase("2")) {
									final Dialog alertDialog = new Dialog(activity);
									alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									alertDialog.setContentView(R.layout.custom_alert_dialog);

									TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
									TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
									TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
									
									tv_yes.setText("Confirm");
									tv_cancel.setText("Cancel");
									// The dialog text is the event setting
									// sess_cap_set_msg_wait_confirmation, so it can change per
									// event without code changes.
									tv_message.setText(dbHandler.getSettingValuebyName(
											"sess_cap_set_msg_wait_confirmation", util.currentevents.eventID));

									((TextView) alertDialog.findViewById(R.id.tv_app_name))
											.setTextColor(util.currentevents.Branding.getFont());
									// The title, separator and message take the event's branding
									// font color.
									alertDialog.findViewById(R.id.v_sep)
											.setBackgroundColor(util.currentevents.Branding.getFont());
									((TextView) alertDialog.findViewById(R.id.tv_message))
											.setTextColor(util.currentevents.Branding.getFont());

									tv_yes.setEnabled(true);
									tv_cancel.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											alertDialog.dismiss();
										}
									});

									tv_yes.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Reads the list again at confirm time by the captured
											// position, not the session found when the dialog
											// opened.
											Session session = msessionlist.get(position);
											util.addToMyItienary(dbHandler, util.currentevents.eventID,
													session.instanceId, util.user.userID, activity);
											MyApplication.setGATracking(activity, "Session", session.title,
													"Add To WaitList", null);
											alertDialog.dismiss();
											mSessionListFragment.onRefresh();
										}
									});
									if (alertDialog != null && !alertDialog.isShowing())
										alertDialog.show();
								} else if (sessionStatus.equalsIgnoreCase("7")) {
									// Status "7" adds to the itinerary directly and logs Register
									// to Agenda.
									util.addToMyItienary(dbHandler, util.currentevents.eventID, mSession.instanceId,
											util.user.userID, activity);
									MyApplication.setGATracking(activity, "Session", mSession.title,
											"Register to Agenda", null);
								} else if (sessionStatus.equalsIgnoreCase("3")) {
									// Status "3" removes the entry with the removable flag forced
									// to true and logs Remove From WaitList.
									util.removeFromMyAgenda(dbHandler, mSession, util.currentevents.eventID,
											mSession.instanceId, util.user.userID, true, activity);
									MyApplication.setGATracking(activity, "Session", mSession.title,
											"Remove From WaitList", null);
								} else if (sessionStatus.equalsIgnoreCase("1")) {
									// Status "1" adds to the itinerary and logs Add To MyAgenda.
									// Any other status changes nothing but still refreshes below.
									util.addToMyItienary(dbHandler, util.currentevents.eventID, mSession.instanceId,
											util.user.userID, activity);
									MyApplication.setGATracking(activity, "Session", mSession.title, "Add To MyAgenda",
											null);
								}
							} else {
								String message = dbHandler.getSettingValuebyName(
										"sess_cap_set_cap_daterange_invalid", util.currentevents.eventID);
								Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
							}
							// The fragment refresh and list redraw run after every add-path tap,
							// including the closed-registration case.
							mSessionListFragment.onRefresh();
							notifyDataSetChanged();
						}
					}
				} else {
					Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}
				// Closes every open swipe row whatever the outcome, including the offline case.
				mItemManger.closeAllItems();
			}
		});

		viewholder.tv_details.setTextColor(util.currentevents.Branding.getFont());
		final Session mSession = msessionlist.get(position);
		// Both action panels are hidden first, because a recycled view keeps the previous row's
		// visibility. They are shown again only if the session has entity option "1" (bookmark) or
		// "9" (itinerary).
		viewholder.ll_swap_bookmrk.setVisibility(View.GONE);
		viewholder.ll_swap_myitienary.setVisibility(View.GONE);

		// sessionStatus, addToWaitList and register are adapter fields shared by all rows. They
		// are reassigned here when a capacity-enabled session is bound; otherwise the status is cleared.
		if (mSession.CapacityEnabled.equalsIgnoreCase("true")) {

			sessionStatus = util.checkSessionStatus(mSession, dbHandler);

			// If either lookup returns null, the null checks below keep the generic itinerary icon
			// for that status.
			addToWaitList = dbHandler.getEntityOptionsByID(util.currentevents.eventID, "10", "SESN");
			register = dbHandler.getEntityOptionsByID(util.currentevents.eventID, "11", "SESN");
		} else {
			sessionStatus = "";
		}

		if (util.isSessionIconAvailiable(dbHandler, mSession, "1")) {
			viewholder.ll_swap_bookmrk.setVisibility(View.VISIBLE);
		}

		if (util.isSessionIconAvailiable(dbHandler, mSession, "9")) {
			viewholder.ll_swap_myitienary.setVisibility(View.VISIBLE);
		}

		// A NullPointerException anywhere in this block leaves the row showing the deselected
		// bookmark drawable.
		try {
			if (mSession != null && mSession.instanceId != null) {
				dbHandler.open();
				EntityOptions mEntityOptions = util.getSessionEntity(dbHandler, mSession, "1");
				if (mEntityOptions != null) {
					// A bookmarked session shows ImageURI with NameOff. An unbookmarked one shows
					// ImageURI2 with Name.
					if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID,
							mSession.instanceId)) {
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI));
						viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
						viewholder.tv_bookmark.setText(mEntityOptions.NameOff);
					} else {
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI2));
						viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
						viewholder.tv_bookmark.setText(mEntityOptions.Name);
					}
					// Applied after both branches, so the bookmark icon always ends up with the
					// branding icon color.
					viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
					viewholder.tv_bookmark.setTextColor(Color.BLACK);
				}

				EntityOptions mEntityOptionItienary = util.getSessionEntity(dbHandler, mSession, "9");
				if (mEntityOptionItienary != null) {
					// A session already in the itinerary shows the ImageURI2 image with NameOff.
					// These come from register when capacity is enabled and register was found,
					// and from the generic itinerary option otherwise.
					if (dbHandler.isSessionExistsInItinerary(util.currentevents.eventID, util.user.userID,
							mSession.instanceId)) {
						boolean isRemove = activity.databaseHandler.isRemovableSessionExistsInItinerary(
								activity.util.currentevents.eventID, activity.util.user.userID, mSession.instanceId);
						if (mSession.CapacityEnabled.equalsIgnoreCase("true") && register != null) {
							viewholder.iv_swap_myitienary
									.setImageBitmap(BitmapFactory.decodeFile(register.ImageURI2));
							viewholder.tv_myitienary.setText(register.NameOff);
						} else {
							viewholder.iv_swap_myitienary.setImageBitmap(
									BitmapFactory.decodeFile(mEntityOptionItienary.ImageURI2));
							viewholder.tv_myitienary.setText(mEntityOptionItienary.NameOff);
						}
						// Shown at full opacity only when the entry can be removed and
						// registration is still open; otherwise dimmed to 0.45.
						if (isRemove && util.isSessionAvaliableForRegistration(mSession)) {
							viewholder.iv_swap_myitienary.setAlpha(1f);
							viewholder.tv_myitienary.setAlpha(1f);
						} else {
							viewholder.iv_swap_myitienary.setAlpha(0.45f);
							viewholder.tv_myitienary.setAlpha(0.45f);
						}
					} else {
						// A session not in the itinerary starts from the ImageURI image and Name
						// at full opacity; the status branches below then override this.
						viewholder.iv_swap_myitienary.setImageBitmap(
								BitmapFactory.decodeFile(mEntityOptionItienary.ImageURI));
						viewholder.tv_myitienary.setText(mEntityOptionItienary.Name);
						viewholder.iv_swap_myitienary.setAlpha(1f);
						// The int overload sets image alpha on a 0 to 255 scale, so 255 is opaque
						// and 130 used below is about 130/255 ≈ 0.51.
						viewholder.iv_swap_myitienary.setAlpha(255);
						viewholder.tv_myitienary.setAlpha(1f);
						// A blank status, as set for sessions without capacity, skips all
						// overrides. Statuses "5", "6", "10" and "8" dim the action. "2" and "6"
						// show the waitlist image, "3" and "10" the waitlist off image with
						// NameOff, and "7" and "8" the register image.
						if(!UtilClass.isNullOrBlank(sessionStatus)){
							if (sessionStatus.equalsIgnoreCase("5")) {
								viewholder.iv_swap_myitienary.setAlpha(130);
								viewholder.tv_myitienary.setAlpha(0.45f);
							}  else if (sessionStatus.equalsIgnoreCase("2")) {
								if (addToWaitList != null) {
									viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(addToWaitList.ImageURI));
									viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
									viewholder.tv_myitienary.setText(addToWaitList.Name);
								}
							}  else if (sessionStatus.equalsIgnoreCase("6")) {
								if (addToWaitList != null) {
									viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(addToWaitList.ImageURI));
									viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
									viewholder.tv_myitienary.setText(addToWaitList.Name);
								}
								isAddedWaitListDisabled = true;
								viewholder.iv_swap_myitienary.setAlpha(130);
								viewholder.tv_myitienary.setAlpha(0.45f);
							}  else if (sessionStatus.equalsIgnoreCase("3")) {
							if (addToWaitList != null) {
								viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(addToWaitList.ImageURI2));
								viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
								viewholder.tv_myitienary.setText(addToWaitList.NameOff);
							}
						}  else if (sessionStatus.equalsIgnoreCase("10")) {
								if (addToWaitList != null) {
									viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(addToWaitList.ImageURI2));
									viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
									viewholder.tv_myitienary.setText(addToWaitList.NameOff);
								}
								isAddedWaitListDisabled = true;
								viewholder.iv_swap_myitienary.setAlpha(130);
								viewholder.tv_myitienary.setAlpha(0.45f);
							} else if (sessionStatus.equalsIgnoreCase("7")) {
							if (register != null) {
								viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(register.ImageURI));
								viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
								viewholder.tv_myitienary.setText(register.Name);
							}
						} else if (sessionStatus.equalsIgnoreCase("8")) {
							if (register != null) {
								viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(register.ImageURI));
								viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
								viewholder.tv_myitienary.setText(register.Name);
							}
							viewholder.iv_swap_myitienary.setAlpha(130);
							viewholder.tv_myitienary.setAlpha(0.45f);
						}
						}
						// Closed registration dims the action whatever the status branch chose.
						if (!util.isSessionAvaliableForRegistration(mSession)) {
							viewholder.iv_swap_myitienary.setAlpha(0.45f);
							viewholder.tv_myitienary.setAlpha(0.45f);
						}
					}

					// Runs for both itinerary states and replaces any color filter set above with
					// the branding icon color.
					viewholder.tv_myitienary.setTextColor(Color.BLACK);
					viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
				}

			}
			dbHandler.close();
		} catch (NullPointerException e1) {
			viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
		}

		// Toggles the bookmark locally first and updates the icon at once. It then sends eventID,
		// userID, instanceId and "2" to BookmarkNew_Task, whose callback only logs analytics or
		// shows the server message.
		viewholder.ll_swap_bookmrk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				EntityOptions mEntityOptions = util.getSessionEntity(dbHandler, mSession, "1");
				if (mEntityOptions != null) {
					if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID,
							mSession.instanceId)) {
						dbHandler.deleteBookmark(util.currentevents.eventID, "2", util.user.userID,
								mSession.instanceId);
						// Removing a bookmark shows ImageURI2 with Name, the reverse of the add
						// branch below.
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI2));
						viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
						viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
						viewholder.iv_bookmrk.startAnimation(animZoomout);
						viewholder.tv_bookmark.setText(mEntityOptions.Name);
						activity.getResources().getString(R.string.bookmark_message_removed);
					} else {
						dbHandler.insertBookmark(util.currentevents.eventID, "2", mSession.instanceId,
								util.user.userID);
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI));
						viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
						viewholder.iv_bookmrk.startAnimation(animZoomout);
						viewholder.tv_bookmark.setText(mEntityOptions.NameOff);
						activity.getResources().getString(R.string.bookmark_message_added);
					}
				}
				// Closes the swipe rows before the task starts, so the panel shuts at once without
				// waiting for the server.
				mItemManger.closeAllItems();
				new BookmarkNew_Task(activity, "", new CompleteTask() {
					@Override
					public void completeTask(Object result) {
						// Any result that is not a ParseBookmarkNew, including null, is ignored.
						if (result instanceof ParseBookmarkNew) {
							ParseBookmarkNew parser = (ParseBookmarkNew) result;
							if (!UtilClass.isNullOrBlank(parser.statusCode)) {
								int status = Integer.parseInt(parser.statusCode);
								// A positive status logs an analytics event. Zero, negative or
								// blank status codes show the server's message if it has text.
								if (status > 0) {
									String msg = "";
									try {
										// The database handler is opened for this block and closed
										// in finally, even when opening throws SQLException.
										dbHandler.open();
										// 1 = bookmark added, 2 = bookmark removed
										if (status == 1) {
											EasyTracker.getInstance(activity).send(MapBuilder
													.createEvent(
															UtilClass.CURRENT_EVENT_NAME_GA + "-Session",
															"Bookmark",
															util.currentevents.eventName + "-" + mSession.title, null)
													.build());
										} else if (status == 2) {
											EasyTracker.getInstance(activity).send(MapBuilder
													.createEvent(
															UtilClass.CURRENT_EVENT_NAME_GA + "-Session",
															"Remove Bookmark",
															util.currentevents.eventName + "-" + mSession.title, null)
													.build());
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
								} else {
									if (parser.message != null && parser.message.trim().length() > 0) {
										Toast.makeText(activity, parser.message, Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								if (parser.message != null && parser.message.trim().length() > 0) {
									Toast.makeText(activity, parser.message, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}).execute(util.currentevents.eventID, util.user.userID, mSession.instanceId, "2");
			}
		});
		// Same toggle and sync as the panel handler, bound to the icon itself so tapping either
		// one toggles. Changes to one handler must be copied to the other.
		viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				EntityOptions mEntityOptions = util.getSessionEntity(dbHandler, mSession, "1");
				if (mEntityOptions != null) {
					if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID,
							mSession.instanceId)) {
						dbHandler.deleteBookmark(util.currentevents.eventID, "2", util.user.userID,
								mSession.instanceId);
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI2));
						viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
						viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
						viewholder.iv_bookmrk.startAnimation(animZoomout);
						viewholder.tv_bookmark.setText(mEntityOptions.Name);
						activity.getResources().getString(R.string.bookmark_message_removed);
					} else {
						dbHandler.insertBookmark(util.currentevents.eventID, "2", mSession.instanceId,
								util.user.userID);
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI));
						viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
						viewholder.iv_bookmrk.startAnimation(animZoomout);
						viewholder.tv_bookmark.setText(mEntityOptions.NameOff);
						activity.getResources().getString(R.string.bookmark_message_added);
					}
				}
				mItemManger.closeAllItems();
				// The callback handles the result exactly as the panel handler's callback does.
				new BookmarkNew_Task(activity, "", new CompleteTask() {
					@Override
					public void completeTask(Object result) {
						if (result instanceof ParseBookmarkNew) {
							ParseBookmarkNew parser = (ParseBookmarkNew) result;
							if (!UtilClass.isNullOrBlank(parser.statusCode)) {
								int status = Integer.parseInt(parser.statusCode);
								if (status > 0) {
									String msg = "";
									try {
										dbHandler.open();
										if (status == 1) {
											EasyTracker.getInstance(activity).send(MapBuilder
													.createEvent(
															UtilClass.CURRENT_EVENT_NAME_GA + "-Session",
															"Bookmark",
															util.currentevents.eventName + "-" + mSession.title, null)
													.build());
										} else if (status == 2) {
											EasyTracker.getInstance(activity).send(MapBuilder
													.createEvent(
															UtilClass.CURRENT_EVENT_NAME_GA + "-Session",
															"Remove Bookmark",
															util.currentevents.eventName + "-" + mSession.title, null)
													.build());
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
								} else {
									if (parser.message != null && parser.message.trim().length() > 0) {
										Toast.makeText(activity, parser.message, Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								if (parser.message != null && parser.message.trim().length() > 0) {
									Toast.makeText(activity, parser.message, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}).execute(util.currentevents.eventID, util.user.userID, mSession.instanceId, "2");
			}
		});
		// Shows "start - end" from util.displayTime. If formatting throws, the time is left blank
		// but the title is still set.
		try {
			viewholder.tv_time
					.setText(util.displayTime(mSession.startTime) + " - " + util.displayTime(mSession.endTime));
			viewholder.tv_details.setText(mSession.title);
		} catch (Exception e) {
			viewholder.tv_time.setText("");
			viewholder.tv_details.setText(mSession.title);
		}
		// Lets the swipe item manager restore this position's open or closed state on the reused
		// view.
		mItemManger.bindView(viewholder.itemView, position);
	}

	@Override
	public int getItemCount() {
		// Uses the shared list's size, so removals made by the itinerary handler count here
		// immediately.
		return msessionlist.size();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	/**
	 * Caches the row's views once per inflation so binding does not repeat the findViewById
	 * lookups.
	 */
	public class SimpleViewHolder extends RecyclerView.ViewHolder {
		SwipeLayout swipeLayout;
		TextView tv_time, tv_details, tv_bookmark, tv_myitienary, tv_remove;
		ImageView iv_bookmrk, iv_swap_myitienary;
		LinearLayout ll_swap_myitienary, ll_myagenda_remove, ll_swap_bookmrk;

		public SimpleViewHolder(View itemView) {
			super(itemView);
			swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
			tv_time = (TextView) itemView.findViewById(R.id.tv_Time);
			tv_details = (TextView) itemView.findViewById(R.id.tv_Details);
			// iv_bookmrk refers to the swipe-panel icon R.id.iv_swap_bookmrk. The view whose id is
			// R.id.iv_bookmrk is hidden on creation.
			iv_bookmrk = (ImageView) itemView.findViewById(R.id.iv_swap_bookmrk);
			((ImageView) itemView.findViewById(R.id.iv_bookmrk)).setVisibility(View.GONE);
			ll_myagenda_remove = (LinearLayout) itemView.findViewById(R.id.ll_myagenda_remove);
			ll_swap_myitienary = (LinearLayout) itemView.findViewById(R.id.ll_swap_myitienary);
			ll_swap_bookmrk = (LinearLayout) itemView.findViewById(R.id.ll_swap_bookmrk);
			tv_myitienary = (TextView) itemView.findViewById(R.id.tv_myitienary);
			iv_swap_myitienary = (ImageView) itemView.findViewById(R.id.iv_swap_myitienary);
			tv_bookmark = (TextView) itemView.findViewById(R.id.tv_bookmark);
		}
	}

	/**
	 * Receives the tapped surface view and the session bound at that row's position.
	 */
	public interface ClickListener {
		void onAdapterItemClick(View view, Session session);
	}

}
