/*
 * Binds a list of Session objects to swipeable agenda rows. Each row's right-swipe panel holds a
 * bookmark toggle and an itinerary action, and their icon, label and opacity come from entity
 * options plus a status code returned by util.checkSessionStatus. Taps on the itinerary panel add
 * the session, waitlist it, register it or remove it through the utility object and database
 * handler, then ask the owning fragment to refresh. Bookmark taps change the local bookmark table
 * and the row at once, then run a BookmarkNew_Task whose parsed result picks the analytics event
 * and the toast. The database handler and utility object are borrowed from the MainHome_Activity,
 * and sessionStatus, addToWaitList and register are shared fields that each bind and each
 * itinerary tap overwrite.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.EntityOptions;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.SessionListFragment;
import ws.e2m.inerativa.util.UtilClass;

/**
 * RecyclerSwipeAdapter supplies mItemManger. The adapter uses it to register each bound row, to
 * close a removed row's swipe layout and to close every open row after a tap.
 */
public class AgendaAdapter extends RecyclerSwipeAdapter<AgendaAdapter.SimpleViewHolder> {

	private Context mContext;
	private ArrayList<Session> msessionlist;
	private boolean isMyagenda; // used for my agenda to remove events from interface
	/**
	 * Set by casting the constructor's context, so constructing with any other Context type throws
	 * ClassCastException before any field after this cast is assigned.
	 */
	private MainHome_Activity activity;
	private DataBaseHandler dbHandler;
	private UtilClass util;
	/**
	 * Status code for whichever row was bound or tapped most recently. It is empty when that row's
	 * CapacityEnabled is not "true", and the status checks in onBindViewHolder then skip all their
	 * branches.
	 */
	private String sessionStatus = "";
	/**
	 * Entity options loaded with IDs "10" and "11" for "SESN". They are fetched only for
	 * capacity-enabled rows and set to null otherwise, so every read of them is null-guarded.
	 */
	private EntityOptions addToWaitList, register;
	private boolean isSessionAvailiable;
	/**
	 * Loaded once in the constructor and replayed on the bookmark icon each time a bookmark is
	 * toggled.
	 */
	private Animation animZoomout;
	/**
	 * Set to true while binding a row whose status is "6" or "10". The adapter itself never reads
	 * it.
	 */
	private boolean isAddedWaitListDisabled = false;
	/**
	 * Its onRefresh is called after itinerary changes, so the fragment can reload the list this
	 * adapter shows.
	 */
	private SessionListFragment mSessionListFragment;

	/**
	 * May be null, in which case taps on a row surface do nothing.
	 */
	private ClickListener clickListener;

	/**
	 * The list is kept by reference, so rows removed in my-agenda mode also disappear from the
	 * caller's list. The context must be a MainHome_Activity, because databaseHandler and util are
	 * read from it.
	 */
	public AgendaAdapter(Context context, SessionListFragment mSessionListFragment, ArrayList<Session> sessionlist, boolean isMyagenda, final ClickListener clickListener) {
		this.mContext = context;
		msessionlist = sessionlist;
		this.isMyagenda = isMyagenda;
		this.activity = (MainHome_Activity) context;
		this.dbHandler = activity.databaseHandler;
		this.util = activity.util;
		animZoomout = AnimationUtils.loadAnimation(activity, R.anim.zoomout);
		this.mSessionListFragment = mSessionListFragment;
		this.clickListener = clickListener;
	}

	/**
	 * Receives the tapped surface view and the session at the row's bound position.
	 */
	public interface ClickListener {
		public void onAdapterItemClick(View view, Session session);

	}

	/**
	 * Replaces the listener given to the constructor. The surface click handler reads the field
	 * when the tap happens, so rows that are already bound use the new listener too.
	 */
	public void setAdapterItemClickListener(final ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates myagenda_item without attaching it to the parent, because RecyclerView attaches
		// the row itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.myagenda_item, parent, false);
		SimpleViewHolder holder = new SimpleViewHolder(v);
		holder.swipeLayout.addSwipeListener(new SimpleSwipeListener());
		return holder;
	}

	@Override
	public void onBindViewHolder(final SimpleViewHolder viewholder, final int position) {
		// To support right swipe
		viewholder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
		// Reveals rl_agenda_row as the bottom view when the row is dragged from its right edge.
		viewholder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewholder.swipeLayout.findViewById(R.id.rl_agenda_row));

		// The handler captures the position from bind time. The size check avoids calling get on
		// an empty list.
		viewholder.swipeLayout.getSurfaceView().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (clickListener != null) {
							if (msessionlist != null && msessionlist.size() > 0) {
								clickListener.onAdapterItemClick(v, msessionlist
										.get(position));
							}
						}
					}
				});
		viewholder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});
		/*
		 * Add to my agenda on right swiping click event
		 */
		viewholder.ll_swap_myitienary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every itinerary change needs the network. When offline, only the nonet toast is
				// shown, and open rows are still closed at the end of the handler.
				boolean isNetworkAvailable = UtilClass.isNetworkAvailable(activity);
				if (isNetworkAvailable) {
					Session mSession;
					mSession = null;
					/**
					 * Check mSessionList size and position and If greater
					 */
					if (msessionlist != null && msessionlist.size() > 0) {
						// The captured position can be stale after earlier removals shrink the
						// list, so a session is taken only if the position is still in range.
						// Otherwise mSession stays null and nothing is changed.
						if (msessionlist.size() > position) {
							mSession = msessionlist.get(position);
						}
					}
					if (mSession != null) {
						// Session already in this user's itinerary for the current event, so the
						// tap is a removal. The else branch handles adding, waitlisting and
						// registration instead.
						if (dbHandler.isSessionExistsInItinerary(util.currentevents.eventID, util.user.userID, mSession.instanceId)) {
							final boolean isExist;
							isExist = true;
							if (isExist)/** If Yes */ {
								final boolean isRemove;
								// If the entry is not removable, no list or database change
								// happens, but the fragment is still refreshed below.
								isRemove = activity.databaseHandler.isRemovableSessionExistsInItinerary(activity.util.currentevents.eventID,
										activity.util.user.userID, mSession.instanceId);
								if (isRemove) {
									// In my-agenda mode the row disappears right away. Its swipe
									// layout is dropped from the manager, it is removed from the
									// list, and the following rows are rebound so their captured
									// positions stay correct. Example: removing position 2 of 5
									// leaves 4 items, and notifyItemRangeChanged(2, 4) rebinds
									// from position 2 onward.
									if (isMyagenda) {
										mItemManger.removeShownLayouts(viewholder.swipeLayout);
										msessionlist.remove(position);
										notifyItemRemoved(position);
										notifyItemRangeChanged(position, msessionlist.size());
									} else {
										// Other lists keep the row and only rebind it, so the icon
										// can switch back to its add state.
										notifyDataSetChanged();
									}
									/**
									 * Called to remove from db
									 */
									if (mSession.CapacityEnabled.equalsIgnoreCase("true")) {
                                        MyApplication.setGATracking(activity, "Session", mSession.title, "DeRegister", null);
									} else {
                                        MyApplication.setGATracking(activity, "Session", mSession.title, "Remove MyAgenda", null);
									}
									// The database removal runs after the adapter update and
									// receives isRemove, which is true on this path.
									util.removeFromMyAgenda(dbHandler, mSession, util.currentevents.eventID, mSession.instanceId, util.user.userID, isRemove, activity);
								}
							} else/** If No */ {
								mItemManger.removeShownLayouts(viewholder.swipeLayout);
								msessionlist.remove(position);
								notifyItemRemoved(position);
								notifyItemRangeChanged(position, msessionlist.size());
								util.removeFromMyAgenda(dbHandler, mSession, util.currentevents.eventID, mSession.instanceId, util.user.userID, isExist, activity);
							}
							mSessionListFragment.onRefresh();/** Work as refresh on agenda tab */
						} else {
							// Sessions outside their registration window get only a toast, with
							// text read from the "sess_cap_set_cap_daterange_invalid" setting.
							if (util.isSessionAvaliableForRegistration(mSession)) {
								// The status is computed again at tap time instead of being read
								// from the shared field, which holds whichever row was bound last.
								// "2" asks for confirmation first. "7" and "1" add the session,
								// and "3" removes it. Any other code changes nothing before the
								// refresh.
								sessionStatus = util.checkSessionStatus(mSession, dbHandler);
								if (sessionStatus.equalsIgnoreCase("2")/** For Waitlist */) {
									// The confirmation dialog is styled with the event's branding
									// font color, and its message comes from the
									// "sess_cap_set_msg_wait_confirmation" setting.
									final Dialog alertDialog = new Dialog(activity);
									alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									alertDialog.setContentView(R.layout.custom_alert_dialog);
									TextView tv_cancel, tv_yes, tv_message;
									tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
									tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
									tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
									tv_yes.setText("Confirm");
									tv_cancel.setText("Cancel");
									tv_message.setText(dbHandler.getSettingValuebyName("sess_cap_set_msg_wait_confirmation", util.currentevents.eventID));
									((TextView) alertDialog.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
									alertDialog.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());
									((TextView) alertDialog.findViewById(R.id.tv_message)).setTextColor(util.currentevents.Branding.getFont());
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
											/**
											 * Add to db as usual
											 */
											Session mSession = msessionlist.get(position);
											util.addToMyItienary(dbHandler, util.currentevents.eventID, mSession.instanceId, util.user.userID, activity);
                                            MyApplication.setGATracking(activity, "Session", mSession.title, "Add To WaitList", null);
											alertDialog.dismiss();
											mSessionListFragment.onRefresh();
										}
									});
									// Prevents showing the same dialog twice.
									if (alertDialog != null && !alertDialog.isShowing()) {
										alertDialog.show();
									}
								} else if (sessionStatus.equalsIgnoreCase("7")/** Confirm Registration */) {
									util.addToMyItienary(dbHandler, util.currentevents.eventID, mSession.instanceId, util.user.userID, activity);
                                    MyApplication.setGATracking(activity, "Session", mSession.title, "Register to Agenda", null);
								} else if (sessionStatus.equalsIgnoreCase("3")/** Remove From Waitlist */) {
									util.removeFromMyAgenda(dbHandler, mSession, util.currentevents.eventID, mSession.instanceId, util.user.userID, true, activity);
                                    MyApplication.setGATracking(activity, "Session", mSession.title, "Remove From WaitList", null);
								} else if (sessionStatus.equalsIgnoreCase("1")/** Add to agenda */) {
									util.addToMyItienary(dbHandler, util.currentevents.eventID, mSession.instanceId, util.user.userID, activity);
                                    MyApplication.setGATracking(activity, "Session", mSession.title, "Add To MyAgenda", null);
								}
							} else {
								String message = dbHandler.getSettingValuebyName("sess_cap_set_cap_daterange_invalid", util.currentevents.eventID);
								Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
							}
							// Refreshes the fragment and rebinds every row after any outcome in
							// this branch, including the date-range toast.
							mSessionListFragment.onRefresh();
							notifyDataSetChanged();
						}
					}
				} else {
					Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}
				// Runs whether or not anything changed, so the swiped row slides shut after every
				// tap, including offline taps.
				mItemManger.closeAllItems();
			}
		});
		viewholder.tv_details.setTextColor(util.currentevents.Branding.getFont());
		// The session this row shows. The bookmark handlers below close over it, while the
		// itinerary handler looks it up again by position.
		final Session mSession = msessionlist.get(position);
		/**
		 * Hide bookmark and itienary options by default
		 */
		viewholder.ll_swap_bookmrk.setVisibility(View.GONE);
		viewholder.ll_swap_myitienary.setVisibility(View.GONE);

		if (mSession.CapacityEnabled.equalsIgnoreCase("true")) { /** If capacity is enabled true */
			// sessionStatus, addToWaitList and register are adapter fields, not per row. A row
			// whose capacity is not "true" clears them.
			sessionStatus = util.checkSessionStatus(mSession, dbHandler);
			addToWaitList = dbHandler.getEntityOptionsByID(util.currentevents.eventID, "10", "SESN");
			register = dbHandler.getEntityOptionsByID(util.currentevents.eventID, "11", "SESN");
		} else {
			sessionStatus = "";
			addToWaitList = null;
			register = null;
		}
		/**
		 * check the status of bookmark
		 */
		boolean isbookmarkAvailable = util.isSessionIconAvailiable(dbHandler, mSession, "1");
		if (isbookmarkAvailable) {
			viewholder.ll_swap_bookmrk.setVisibility(View.VISIBLE);
		}
		/**
		 * check the status of Personal Agenda
		 */
		boolean personalAgendaAvailable = util.isSessionIconAvailiable(dbHandler, mSession, "9");
		if (personalAgendaAvailable) {
			viewholder.ll_swap_myitienary.setVisibility(View.VISIBLE);
		}
		// Only NullPointerException is caught. It falls back to the bookmark_deselect icon and
		// skips the close call, so the handler is left as open.
		try {
			if (mSession != null && mSession.instanceId != null) {
				// Opened for the lookups below and closed only at the end of the try block.
				dbHandler.open();
				/**
				 * Set the bookmark text
				 */
				EntityOptions mEntityOptions = util.getSessionEntity(dbHandler, mSession, "1");
				if (mEntityOptions != null) {
					// Bookmarked rows show ImageURI with NameOff, and other rows show ImageURI2
					// with Name. Bookmarks are stored with entity ID "2" and the session's
					// instance ID.
					boolean isBookmark = dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID, mSession.instanceId);
					if (isBookmark) {
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI));
						viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
						viewholder.tv_bookmark.setText(mEntityOptions.NameOff);
					} else {
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI2));
						viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
						viewholder.tv_bookmark.setText(mEntityOptions.Name);
					}
					// Whatever filter the branch above set, the icon ends up tinted with the
					// branding icon color.
					viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
					viewholder.tv_bookmark.setTextColor(Color.BLACK);
				}
				/**
				 * Set the Itienary text
				 */
				EntityOptions mEntityOptionItienary = util.getSessionEntity(dbHandler, mSession, "9");
				if (mEntityOptionItienary != null) {
                    // Already in the itinerary. Capacity-enabled rows with loaded register options
                    // show the register image and NameOff, and other rows use the "9" options. The
                    // icon is fully opaque only when the entry is removable and registration is
                    // open; otherwise it is dimmed to 0.45.
                    if (dbHandler.isSessionExistsInItinerary(util.currentevents.eventID, util.user.userID, mSession.instanceId))/** If Already Exists */ {
                        final boolean isRemove;
                        isRemove = activity.databaseHandler.isRemovableSessionExistsInItinerary(activity.util.currentevents.eventID,
                                activity.util.user.userID, mSession.instanceId);
                        if (mSession.CapacityEnabled.equalsIgnoreCase("true") && register != null) {
                            viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(register.ImageURI2));
                            viewholder.tv_myitienary.setText(register.NameOff);
                        } else {
                            viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(mEntityOptionItienary.ImageURI2));
                            viewholder.tv_myitienary.setText(mEntityOptionItienary.NameOff);
                        }
                        if (isRemove && util.isSessionAvaliableForRegistration(mSession)) {
                            viewholder.iv_swap_myitienary.setAlpha(1.0f);
                            viewholder.tv_myitienary.setAlpha(1);/** Work As enable(true) icon */
                        } else {
                            viewholder.iv_swap_myitienary.setAlpha((float) 0.45);
                            viewholder.tv_myitienary.setAlpha((float) 0.45);/** Work As disable(false) icon */
                        }
                    } else {
                        // Not in the itinerary yet. The row starts with the "9" add image and Name
                        // at full opacity, and the status checks below may then dim it or change
                        // it.
                        viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(mEntityOptionItienary.ImageURI));
                        viewholder.tv_myitienary.setText(mEntityOptionItienary.Name);
                        viewholder.iv_swap_myitienary.setAlpha(255);
                        viewholder.iv_swap_myitienary.setAlpha(1.0f);
                        viewholder.tv_myitienary.setAlpha(1);
                        // Status table: "5" dims the icon. "2" and "6" show the waitlist ImageURI
                        // with Name, "3" and "10" show ImageURI2 with NameOff, and "7" and "8"
                        // show the register image with Name. "6", "10" and "8" are also dimmed.
                        if (!UtilClass.isNullOrBlank(sessionStatus)) {
                            if (sessionStatus.equalsIgnoreCase("5")/** If Session is Disabled */) {
                                // The int overload of ImageView.setAlpha uses 0 to 255, so 130 is
                                // about 51 percent opacity. The float overload on the text uses 0
                                // to 1.
                                viewholder.iv_swap_myitienary.setAlpha(130);
                                viewholder.tv_myitienary.setAlpha((float) 0.45);
                            } else if (sessionStatus.equalsIgnoreCase("2")/** If Add To Wait List Enable */) {
                                if (addToWaitList != null) {
                                    viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(addToWaitList.ImageURI));
                                    viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
                                    viewholder.tv_myitienary.setText(addToWaitList.Name);
                                }
                            } else if (sessionStatus.equalsIgnoreCase("6")/** If Add To Wait List Disable */) {
                                if (addToWaitList != null) {
                                    viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(addToWaitList.ImageURI));
                                    viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
                                    viewholder.tv_myitienary.setText(addToWaitList.Name);
                                }
                                isAddedWaitListDisabled = true;
                                viewholder.iv_swap_myitienary.setAlpha(130);
                                viewholder.tv_myitienary.setAlpha((float) 0.45);

                            } else if (sessionStatus.equalsIgnoreCase("3")/** If Remove From Wait List Enable */) {
                                if (addToWaitList != null) {
                                    viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(addToWaitList.ImageURI2));
                                    viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
                                    viewholder.tv_myitienary.setText(addToWaitList.NameOff);
                                }
                            } else if (sessionStatus.equalsIgnoreCase("10")/** If Remove From Wait List Disable */) {
                                if (addToWaitList != null) {
                                    viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(addToWaitList.ImageURI2));
                                    viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
                                    viewholder.tv_myitienary.setText(addToWaitList.NameOff);
                                }
                                isAddedWaitListDisabled = true;
                                viewholder.iv_swap_myitienary.setAlpha(130);
                                viewholder.tv_myitienary.setAlpha((float) 0.45);
                            } else if (sessionStatus.equalsIgnoreCase("7")/** If Confirm Registation Enable */) {
                                if (register != null) {
                                    viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(register.ImageURI));
                                    viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
                                    viewholder.tv_myitienary.setText(register.Name);
                                }
                            } else if (sessionStatus.equalsIgnoreCase("8")/** If Confirm Registation Disable */) {
                                if (register != null) {
                                    viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(register.ImageURI));
                                    viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
                                    viewholder.tv_myitienary.setText(register.Name);
                                }
                                viewholder.iv_swap_myitienary.setAlpha(130);
                                viewholder.tv_myitienary.setAlpha((float) 0.45);
                            }
                        }
                        // A session outside its registration window is dimmed whatever its status,
                        // overriding the full opacity set above.
                        if (!util.isSessionAvaliableForRegistration(mSession)) {
                            viewholder.iv_swap_myitienary.setAlpha((float) 0.45);
                            viewholder.tv_myitienary.setAlpha((float) 0.45);
                        }
                    }
                    // Shared by both itinerary branches: black label text and the branding tint
                    // replace any filter set earlier.
                    viewholder.tv_myitienary.setTextColor(Color.BLACK);
                    viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
                }
			}
			// Closes the handler opened at the start of the try block.
			dbHandler.close();
		} catch (NullPointerException e) {
			viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
		}
		/**
		 * For bookmark functionality
		 */
		viewholder.ll_swap_bookmrk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EntityOptions mEntityOptions = util.getSessionEntity(dbHandler,mSession, "1");
				if (mEntityOptions != null) {
					boolean isBookmark = dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID, mSession.instanceId);
					if (isBookmark) {
						dbHandler.deleteBookmark(util.currentevents.eventID, "2", util.user.userID, mSession.instanceId);
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI2));
						viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
						viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
						viewholder.iv_bookmrk.startAnimation(animZoomout);
						viewholder.tv_bookmark.setText(mEntityOptions.Name);
						String message = activity.getResources().getString(R.string.bookmark_message_removed);
					} else {
						dbHandler.insertBookmark(util.currentevents.eventID,"2",mSession.instanceId,util.user.userID);
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI));
						viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
						viewholder.iv_bookmrk.startAnimation(animZoomout);
						viewholder.tv_bookmark.setText(mEntityOptions.NameOff);
						String message = activity.getResources().getString(R.string.bookmark_message_added);
					}
				}
				// Closes the swiped row before the background request starts.
				mItemManger.closeAllItems();
				BookmarkNew_Task mBookmarkNew_Task=new BookmarkNew_Task(activity,"",new CompleteTask() {
					@Override
					public void completeTask(Object data) {
						if (data instanceof ParseBookmarkNew) {
							ParseBookmarkNew mParseBookmarkNew = (ParseBookmarkNew) data;
							if (!UtilClass.isNullOrBlank(mParseBookmarkNew.statusCode)) {
								int status = Integer.parseInt(mParseBookmarkNew.statusCode);
								if (status > 0) {
									String message = "";
									try {
										// Opened only around the analytics and message work. The
										// finally block closes it and shows the toast even when
										// SQLException is thrown.
										dbHandler.open();
										if (status == 1) {
											EasyTracker easyTracker = EasyTracker.getInstance(activity);
											easyTracker.send(MapBuilder.createEvent(UtilClass.CURRENT_EVENT_NAME_GA+"-Session","Bookmark",util.currentevents.eventName + "-" + mSession.title, null).build());
											message = activity.getResources().getString(R.string.bookmark_message_added);
										} else if (status == 2) {
											EasyTracker easyTracker = EasyTracker.getInstance(activity);
											easyTracker.send(MapBuilder.createEvent(UtilClass.CURRENT_EVENT_NAME_GA+"-Session","Remove Bookmark",util.currentevents.eventName + "-" + mSession.title,null).build());
											message = activity.getResources().getString(R.string.bookmark_message_removed);
										}
									} catch (SQLException e) {
										e.printStackTrace();
									} finally {
										if (dbHandler != null) {
											dbHandler.close();
										}
										if (!UtilClass.isNullOrBlank(message)) {
											Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									if (mParseBookmarkNew.message != null && mParseBookmarkNew.message.trim().length() > 0) {
										Toast.makeText(activity, mParseBookmarkNew.message, Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								if (mParseBookmarkNew.message != null && mParseBookmarkNew.message.trim().length() > 0) {
									Toast.makeText(activity, mParseBookmarkNew.message, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				});
				mBookmarkNew_Task.execute(util.currentevents.eventID, util.user.userID, mSession.instanceId, "2");
			}

		});
		// Tapping the icon itself does the same local toggle and server request as tapping the
		// bookmark panel.
		viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EntityOptions mEntityOptions = util.getSessionEntity(dbHandler, mSession, "1");
				if (mEntityOptions != null) {
					boolean isBookmark = dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID, mSession.instanceId);
					if (isBookmark) {
						dbHandler.deleteBookmark(util.currentevents.eventID, "2", util.user.userID, mSession.instanceId);
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI2));
						viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
						viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
						viewholder.iv_bookmrk.startAnimation(animZoomout);
						viewholder.tv_bookmark.setText(mEntityOptions.Name);
						String message = activity.getResources().getString(R.string.bookmark_message_removed);
					} else {
						dbHandler.insertBookmark(util.currentevents.eventID, "2", mSession.instanceId, util.user.userID);
						viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mEntityOptions.ImageURI));
						viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
						viewholder.iv_bookmrk.startAnimation(animZoomout);
						viewholder.tv_bookmark.setText(mEntityOptions.NameOff);
						String message = activity.getResources().getString(R.string.bookmark_message_added);
					}
				}
				mItemManger.closeAllItems();
				BookmarkNew_Task mBookmarkNew_Task = new BookmarkNew_Task(activity, "", new CompleteTask() {
					@Override
					public void completeTask(Object data) {
						if (data instanceof ParseBookmarkNew) {
							ParseBookmarkNew mParseBookmarkNew = (ParseBookmarkNew) data;
							if (!UtilClass.isNullOrBlank(mParseBookmarkNew.statusCode)) {
								int status = Integer.parseInt(mParseBookmarkNew.statusCode);
								if (status > 0) {
									String message = "";
									try {
										dbHandler.open();
										if (status == 1) {
											EasyTracker easyTracker = EasyTracker.getInstance(activity);
											easyTracker.send(MapBuilder.createEvent(UtilClass.CURRENT_EVENT_NAME_GA + "-Session", "Bookmark", util.currentevents.eventName + "-" + mSession.title, null).build());
											message = activity.getResources().getString(R.string.bookmark_message_added);
										} else if (status == 2) {
											EasyTracker easyTracker = EasyTracker.getInstance(activity);
											easyTracker.send(MapBuilder.createEvent(UtilClass.CURRENT_EVENT_NAME_GA + "-Session", "Remove Bookmark", util.currentevents.eventName + "-" + mSession.title, null).build());
											message = activity.getResources().getString(R.string.bookmark_message_removed);
										}
									} catch (SQLException e) {
										e.printStackTrace();
									} finally {
										if (dbHandler != null) {
											dbHandler.close();
										}
										if (!UtilClass.isNullOrBlank(message)) {
											Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									if (mParseBookmarkNew.message != null && mParseBookmarkNew.message.trim().length() > 0) {
										Toast.makeText(activity, mParseBookmarkNew.message, Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								if (mParseBookmarkNew.message != null && mParseBookmarkNew.message.trim().length() > 0) {
									Toast.makeText(activity, mParseBookmarkNew.message, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				});
				mBookmarkNew_Task.execute(util.currentevents.eventID, util.user.userID, mSession.instanceId, "2");
			}
		});
		// An error while formatting the time leaves the time empty and still shows the title.
		try {
			viewholder.tv_time.setText(util.displayTime(mSession.startTime) + " - " + util.displayTime(mSession.endTime));
			viewholder.tv_details.setText(mSession.title);
		} catch (Exception e) {
			viewholder.tv_time.setText("");
			viewholder.tv_details.setText(mSession.title);
		}
		// Registers this row with the swipe manager under its position, so open and closed state
		// follows the position when views are recycled.
		mItemManger.bindView(viewholder.itemView, position);

	}

	@Override
	public int getItemCount() {
		// Read from the live list, so removals made in my-agenda mode change the count at once.
		return msessionlist.size();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	/**
	 * Caches the row's views once per inflated item. The iv_bookmrk field is bound to the swipe
	 * panel's iv_swap_bookmrk view.
	 */
	public class SimpleViewHolder extends RecyclerView.ViewHolder {
		SwipeLayout swipeLayout;
		ImageView iv_bookmrk, iv_swap_myitienary;
		TextView tv_time, tv_details, tv_bookmark, tv_remove, tv_myitienary;
		LinearLayout ll_myagenda_remove, ll_swap_myitienary,ll_swap_bookmrk;

		public SimpleViewHolder(View itemView) {
			super(itemView);
			swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
			tv_time = (TextView) itemView.findViewById(R.id.tv_Time);
			tv_details = (TextView) itemView.findViewById(R.id.tv_Details);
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
}
