/*
 * Shows a list of exhibitors in one of two modes. With the ISEXHIBITOR argument it loads every
 * exhibitor whose type matches the event's exhibitor layout key. Otherwise it loads the signed-in
 * user's bookmarked exhibitors. Both modes store the full sorted list in exhibitorData, which the
 * search box filters by name or booth number into a fresh adapter on each keystroke. Each row's
 * bookmark icon updates the local database first and then sends a BookmarkNew_Task, whose reply
 * triggers an analytics event or a message. Pull-to-refresh and bookmark removal in bookmark mode
 * reload through init.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the click listener for the activity's home button, the branding target through branding,
 * and the refresh listener for the swipe container.
 */
public class Me_Interest_Exhibitor_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Footer row inflated in onCreateView; tv_taplink and tv_webview are looked up from it.
	 */
	private View v;
	private TextView tv_webview, tv_taplink, tv_title;
	private ListView lv_me_list;
	private LayoutInflater li;
	public AppPreferences pref;
	boolean isDetailClick = false;
	ImageLoader imageLoader;
	/**
	 * Full, unfiltered list that the search box filters from. It stays null in exhibitor mode when
	 * no layout child is "Exhibitor"/"Exhibitors" or the exhibitor query returns null, and init
	 * replaces it in bookmark mode.
	 */
	ArrayList<Exhibitor> exhibitorData;
	private EditText edtxt_search;
	private SwipeRefreshLayout swipeLayout;
	private LinearLayout ll_no_result;
	LinearLayout ll_filtercontainer;
	private ImageView homebtn;
	/**
	 * Chosen from the ISEXHIBITOR argument: true loads exhibitors by type, false loads bookmarks
	 * through init, and false also makes removing a bookmark reload the list.
	 */
	boolean isExhibitor = false;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_list_screen, container, false);
		// The home button belongs to the activity's layout, not this fragment's view, so it is
		// found through getActivity().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		RelativeLayout rl_main_me_interest = (RelativeLayout) view.findViewById(R.id.rl_main_me_interest);
		((MainHome_Activity) getActivity()).setBackground(rl_main_me_interest);
		// On tablets both the fragment's own header and the home button are hidden.
		if(((MainHome_Activity)getActivity()).util.isTablet){
			RelativeLayout rl_header = (RelativeLayout) view.findViewById(R.id.include_header);
			rl_header.setVisibility(View.GONE);
			homebtn.setVisibility(View.GONE);
		}
		ll_filtercontainer = (LinearLayout) view
				.findViewById(R.id.ll_filtercontainer);
		imageLoader = new ImageLoader(getActivity());
		tv_title = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// Caption for entity "7" of the current event; exhibitor mode overwrites it with
		// "Exhibitors" below.
		tv_title.setText(((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforList(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(7)));

		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);

		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);

		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		Bundle bundle = getArguments();

		if (bundle != null && bundle.containsKey("ISEXHIBITOR")) {
			isExhibitor = bundle.getBoolean("ISEXHIBITOR");
			tv_title.setText("Exhibitors");
			ll_filtercontainer.setVisibility(View.VISIBLE);
		}
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);

		edtxt_search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Rebuilds the visible list on every change. Non-blank text is lowercased and
				// trimmed, then matched as a substring of the name or booth number, so "12" keeps
				// an exhibitor with booth "B12". Blank text restores the whole exhibitorData list.
				String srch = s.toString();
				ArrayList<Exhibitor> tempList = new ArrayList<Exhibitor>();

				if (!UtilClass.isNullOrBlank(srch)) {
					srch = srch.toLowerCase().trim();

					if (exhibitorData != null) {
						for (int i = 0; i < exhibitorData.size(); i++) {

							Exhibitor data = exhibitorData.get(i);
							// The else-if adds an exhibitor once even when both its name and booth
							// match.
							if (data.exhibitorName.toLowerCase().indexOf(srch) > -1) {
								tempList.add(data);
							} else if (data.boothNo != null
									&& data.boothNo.toLowerCase().indexOf(srch) > -1) {
								tempList.add(data);
							}
						}
					}

				} else {
					if (exhibitorData != null) {
						tempList.addAll(exhibitorData);
					}

				}
				if (tempList != null) {
					// Results are sorted by name ignoring case, then shown in a new adapter, so
					// later item clicks read from the filtered list.
					Collections.sort(tempList,
							new Comparator<Exhibitor>() {

								public int compare(Exhibitor result1,
										Exhibitor result2) {
									return result1.exhibitorName
											.compareToIgnoreCase(result2.exhibitorName);
								}
							});
					lv_me_list.setAdapter(new ExhibitorAdapter(getActivity(),
							android.R.layout.simple_list_item_1, tempList));
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});

		if (isExhibitor) {
			((MainHome_Activity) getActivity()).databaseHandler.open();
			// Finds the first layout child of entity "7" whose value is "Exhibitor" or
			// "Exhibitors" and uses that child's key as the exhibitor type to keep.
			ArrayList<LayoutChild> layoutChildObjList = ((MainHome_Activity) getActivity()).databaseHandler
					.getLayoutChild(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							"7", null, "");
			if (layoutChildObjList != null) {
				for (LayoutChild layoutChild : layoutChildObjList) {
					String type = layoutChild.value.trim();
					if (type.equalsIgnoreCase("Exhibitor")
							|| type.equalsIgnoreCase("Exhibitors")) {

						ArrayList<Exhibitor> exhibitorObjList = ((MainHome_Activity) getActivity()).databaseHandler
								.getAllExhibitor(((MainHome_Activity) getActivity()).util.currentevents.eventID);

						if (exhibitorObjList != null) {
							exhibitorData = new ArrayList<Exhibitor>();
							for (Exhibitor exhibitor : exhibitorObjList) {
								// exhibitorType is a comma-separated list. For example, "Gold,
								// Silver" with key "silver" splits and trims to "Silver", which
								// matches ignoring case, so the exhibitor is added.
								String[] ar = exhibitor.exhibitorType
										.split(",");
								for (int m = 0; m < ar.length; m++) {
									String mkey = ar[m].trim();
									if (mkey
											.equalsIgnoreCase(layoutChild.key)) {
										exhibitorData.add(exhibitor);
									}
								}
							}
						}
						// Only the first matching layout child is used; later children are not
						// examined.
						break;
					}
				}
			}
			((MainHome_Activity) getActivity()).databaseHandler.close();
			// An adapter is set only when something matched; otherwise the list keeps no adapter
			// and the empty-state layout shows instead.
			if (exhibitorData != null && !exhibitorData.isEmpty()) {

				Collections.sort(exhibitorData,
						new Comparator<Exhibitor>() {

							public int compare(Exhibitor result1,
									Exhibitor result2) {
								return result1.exhibitorName
										.compareToIgnoreCase(result2.exhibitorName);
							}
						});
				lv_me_list.setAdapter(new ExhibitorAdapter(getActivity(),
						android.R.layout.simple_list_item_1, exhibitorData));

			}
			if (exhibitorData != null && exhibitorData.size() > 0) {
				lv_me_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			} else {
				lv_me_list.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}

		} else {
			init();
		}

		// Reads the item from the current adapter, so after a search the position refers to the
		// filtered list. The exhibitor's instanceId goes to the details fragment as EXHIBITORID.
		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long val) {
				if (position > -1) {
					Exhibitor exhibitor = (Exhibitor) lv_me_list.getAdapter()
							.getItem(position);

					if (exhibitor != null) {
						System.out
								.println("----------EXHIBITOR ID:-----"
										+ exhibitor.instanceId);
						Bundle bndl = new Bundle();
						bndl.putString("EXHIBITORID", exhibitor.instanceId);
						Exhibitor_Sponsor_Details_Fragment_new exhibitorsponsor = new Exhibitor_Sponsor_Details_Fragment_new();
						exhibitorsponsor.setArguments(bndl);
						// Tablets open details through startTabletDetailsFragment, phones through
						// startFragment with this fragment as the source.
						if (((MainHome_Activity) getActivity()).util.isTablet) {
							((MainHome_Activity) getActivity()).util
									.startTabletDetailsFragment(
											(MainHome_Activity) getActivity(),
											exhibitorsponsor,
											"Exhibitor_Sponsor_Details_Fragment",
											true, true);
						} else {
							((MainHome_Activity) getActivity()).util.startFragment(
									Me_Interest_Exhibitor_Fragment.this,
									exhibitorsponsor,
									"Exhibitor_Sponsor_Details_Fragment");
						}
					}
				}
			}
		});

		// Branding needs the inflated view because it colors the header inside it as well as the
		// activity's header.
		branding(view);

		return view;
	}

	/**
	 * Loads the user's bookmarked exhibitors, but only when a user with a non-blank userID exists;
	 * otherwise exhibitorData and the adapter stay as they were. The bookmark string for entity
	 * "7" is read first, and exhibitors are fetched only when it is non-blank.
	 */
	private void init() {
		if (((MainHome_Activity) getActivity()).util.user != null
				&& ((MainHome_Activity) getActivity()).util.user.userID.trim()
						.length() > 0) {
			ArrayList<Exhibitor> tmpExhibitor = null;
			((MainHome_Activity) getActivity()).databaseHandler.open();
			String bookmarkStr = ((MainHome_Activity) getActivity()).databaseHandler
					.getBookmarkByEntityID(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							"7",
							((MainHome_Activity) getActivity()).util.user.userID);
			if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
				tmpExhibitor = ((MainHome_Activity) getActivity()).databaseHandler
						.getBookmarkExhibitor(
								((MainHome_Activity) getActivity()).util.currentevents.eventID,
								((MainHome_Activity) getActivity()).util.user.userID,
								bookmarkStr);
				((MainHome_Activity) getActivity()).databaseHandler.close();

				if (tmpExhibitor != null && !tmpExhibitor.isEmpty()) {
					Collections.sort(tmpExhibitor,
							new Comparator<Exhibitor>() {

								public int compare(Exhibitor result1,
										Exhibitor result2) {
									return result1.exhibitorName
											.compareToIgnoreCase(result2.exhibitorName);
								}
							});

				}
			} else {
				((MainHome_Activity) getActivity()).databaseHandler.close();
			}
			// A missing result becomes an empty list, so the adapter is still replaced and the
			// empty-state layout is shown.
			if (tmpExhibitor == null) {
				tmpExhibitor = new ArrayList<Exhibitor>();
			}

			// Replacing exhibitorData makes later searches filter the freshly loaded bookmarks.
			exhibitorData = tmpExhibitor;
			lv_me_list.setAdapter(new ExhibitorAdapter(getActivity(),
					android.R.layout.simple_list_item_1, tmpExhibitor));

			if (tmpExhibitor.size() > 0) {
				lv_me_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			} else {
				lv_me_list.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Only the home button is handled; it calls the activity's toggle.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}
	}

	/**
	 * Row adapter that binds name, booth and logo and shows and toggles each exhibitor's bookmark
	 * state for entity "7".
	 */
	class ExhibitorAdapter extends ArrayAdapter<Exhibitor> {
		/**
		 * Singleton that supplies the event and user IDs used in every bookmark lookup, change and
		 * request.
		 */
		UtilClass util = UtilClass.getInstance();
		private ArrayList<Exhibitor> objects;
		private Activity context;
		private DataBaseHandler dbHandler;
		Animation animZoomout;

		public ExhibitorAdapter(Activity context, int textViewResourceId,
				ArrayList<Exhibitor> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			this.context = context;
			// Shared database handler; every use is wrapped in its own open/close pair.
			dbHandler = DataBaseHandler.getInstance(context);
		}

		/**
		 * convertView is ignored, so every call inflates a new row with a new holder and a new
		 * animation, and rereads the bookmark state from the database.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ViewHolder viewholder = new ViewHolder();
			View v = li.inflate(R.layout.row_exhibitor, null);
			viewholder.tv_booth = (TextView) v.findViewById(R.id.tv_booth);
			viewholder.tv_company = (TextView) v.findViewById(R.id.tv_company);
			viewholder.iv_exhibitor = (ImageView) v
					.findViewById(R.id.iv_exhibitorimage);
			viewholder.tv_booth
					.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
							.getFont());
			viewholder.iv_bookmrk = (ImageView) v.findViewById(R.id.iv_bookmrk);
			animZoomout = AnimationUtils.loadAnimation(
					((MainHome_Activity) context), R.anim.zoomout);
			v.setTag(viewholder);

			final Exhibitor exhibitor = objects.get(position);

			if (objects != null && objects.size() > position) {
				if (exhibitor.boothNo != null
						&& exhibitor.boothNo.trim().length() > 0) {
					// Booth text is set only for a non-blank booth number; otherwise the row
					// layout's default text stays.
					viewholder.tv_booth.setText("Booth # " + exhibitor.boothNo);
				}
				viewholder.tv_company.setText(exhibitor.exhibitorName);
				viewholder.tv_company
						.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
								.getFont());
				// Logos load through the fragment's ImageLoader; an empty logo shows the blank
				// drawable.
				if (exhibitor.logo != null && exhibitor.logo.trim().length() > 0) {
					imageLoader.DisplayImage(exhibitor.logo,
							viewholder.iv_exhibitor);
				} else {
					viewholder.iv_exhibitor.setImageResource(R.drawable.blank);
				}

			}

			// The initial icon comes from the local bookmarks table. Bookmarked rows get the
			// branded icon color, the rest get the deselect color.
			dbHandler.open();
			if (dbHandler.getBookmarkByEntityIDInstanceID(
					util.currentevents.eventID, "7", util.user.userID,
					exhibitor.instanceId)) {
				viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
				viewholder.iv_bookmrk
						.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
								.getIconback());
			} else {
				viewholder.iv_bookmrk
						.setImageResource(R.drawable.bookmark_deselect);
				viewholder.iv_bookmrk.setColorFilter(context.getResources()
						.getColor(R.color.bkmrk_dselect));
			}
			dbHandler.close();
			viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a network nothing changes and only the no-network toast appears.
					// With one, the local bookmark is toggled right away and the server request
					// follows.
					if (UtilClass.isNetworkAvailable(context)) {
						if (dbHandler.getBookmarkByEntityIDInstanceID(
								util.currentevents.eventID, "7",
								util.user.userID, exhibitor.instanceId)) {
							// Removal path: deletes the local bookmark and shows the deselected
							// icon with the zoom-out animation.
							dbHandler.deleteBookmark(util.currentevents.eventID,
									"7", util.user.userID, exhibitor.instanceId);
							((MainHome_Activity) context)
									.getResources().getString(
											R.string.bookmark_message_removed);
							viewholder.iv_bookmrk
									.setImageResource(R.drawable.bookmark_deselect);
							viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
							viewholder.iv_bookmrk
									.startAnimation(animZoomout);
							// In bookmarks mode, reloading from bookmarks replaces exhibitorData
							// and the adapter, so the removed exhibitor drops out of the list and
							// out of later searches.
							if (!isExhibitor) {
								init();
							}
						} else {
							// Add path: inserts the local bookmark and shows the branded icon with
							// the same animation.
							dbHandler.insertBookmark(
									util.currentevents.eventID, "7",
									exhibitor.instanceId, util.user.userID);
							((MainHome_Activity) context)
									.getResources().getString(
											R.string.bookmark_message_added);
							viewholder.iv_bookmrk
									.setImageResource(R.drawable.bookmarknew);
							viewholder.iv_bookmrk
									.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
											.getIconback());
							viewholder.iv_bookmrk.startAnimation(animZoomout);
						}

						// The access token is loaded only for a signed-in user and is otherwise
						// sent as null.
						String accessToken = null;
						if (((MainHome_Activity) context).util.user != null
								&& ((MainHome_Activity) context).util.user.userID.trim().length() > 0) {
							accessToken = ((MainHome_Activity) context).pref
									.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

						}
						BookmarkNew_Task asyncTask = new BookmarkNew_Task(
								(MainHome_Activity) context, accessToken,
								new CompleteTask() {
									@Override
									public void completeTask(Object obj) {
										// The reply can arrive after the fragment has left its
										// activity, so it is dropped then.
										if (!isAdded()) {
											return;
										}
										if (obj instanceof ParseBookmarkNew) {
											ParseBookmarkNew parser = (ParseBookmarkNew) obj;
											if (!UtilClass
													.isNullOrBlank(parser.statusCode)) {
												// A positive status logs analytics: 1 sends
												// "Bookmark", 2 sends "Remove Bookmark", and other
												// positive values send nothing. For event "Expo" and
												// exhibitor "Acme", the category is "Expo-Exhibitor"
												// and the label is "Expo-Acme".
												int statusCode = Integer
														.parseInt(parser.statusCode);
												if (statusCode > 0) {
													EasyTracker easyTracker = EasyTracker
															.getInstance(((MainHome_Activity) context));
													try {
														// The finally block closes the handler whether or
														// not an SQLException was thrown.
														dbHandler.open();

														if (statusCode == 1) {
															easyTracker
																	.send(MapBuilder
																			.createEvent(
																					util.currentevents.eventName
																							+ "-Exhibitor",
																					"Bookmark",
																					util.currentevents.eventName
																							+ "-"
																							+ exhibitor.exhibitorName,
																					null)
																			.build());
														} else if (statusCode == 2) {
															easyTracker
																	.send(MapBuilder
																			.createEvent(
																					util.currentevents.eventName
																							+ "-Exhibitor",
																					"Remove Bookmark",
																					util.currentevents.eventName
																							+ "-"
																							+ exhibitor.exhibitorName,
																					null)
																			.build());
														}
													} catch (SQLException e) {
														e.printStackTrace();
													} finally {
														if (dbHandler != null) {
															dbHandler.close();
														}
													}
												} else {
													// A zero or negative status, or a blank one, shows
													// the server's message if it has any text.
													if (parser.message != null
															&& parser.message
																	.trim()
																	.length() > 0) {
														Toast.makeText(context,
																parser.message,
																Toast.LENGTH_SHORT)
																.show();
													}
												}
											} else {
												if (parser.message != null
														&& parser.message
																.trim()
																.length() > 0) {
													Toast.makeText(
															context,
															parser.message,
															Toast.LENGTH_SHORT)
															.show();
												}
											}

										}
									}
								});

						// Parameters are passed in this order: event ID, user ID, exhibitor
						// instance ID, entity "7".
						asyncTask
								.execute(
										util.currentevents.eventID,
										util.user.userID,
										exhibitor.instanceId,
										"7");
					} else {
						Toast.makeText(context, R.string.nonet,
								Toast.LENGTH_SHORT).show();

					}

				}
			});

			return v;
		}

		/**
		 * Holds the row's views so the bookmark click listener can update its icon.
		 */
		private class ViewHolder {
			TextView tv_booth;
			TextView tv_company;
			ImageView iv_exhibitor;
			ImageView iv_bookmrk;
			
		}

	}

	/**
	 * Colors two headers with the top bar color: the one inside this fragment's view and the
	 * activity's own. It also sets the title's background to the branding font color.
	 */
	@Override
	public void branding(View v) {
		RelativeLayout title = (RelativeLayout) v
				.findViewById(R.id.include_header);
		title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		title = (RelativeLayout) getActivity().findViewById(
				R.id.include_header);
		title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		TextView txt_topHeading = (TextView) v.findViewById(R.id.tv_title);
		txt_topHeading
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

	}

	/**
	 * Uses reflection to set the support Fragment's private mChildFragmentManager field to null
	 * after detaching. If the support library in use has no such field, detaching fails with a
	 * RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the support library's private child fragment manager
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * init runs synchronously on the main thread. IS_OPTIMIZED_SERVICE only decides whether the
	 * spinner stops before or after it. Any exception from init is swallowed after stopping the
	 * spinner.
	 */
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				if (UtilClass.IS_OPTIMIZED_SERVICE) {
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
					init();
				} else {
					init();
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
				}
			} catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			// Offline, the list is left unchanged and only the spinner is stopped.
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

}
