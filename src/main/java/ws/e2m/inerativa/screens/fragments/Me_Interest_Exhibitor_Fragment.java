/*
 * Lists exhibitors for the current event in one of two modes, picked by the fragment arguments. In
 * exhibitor mode it shows exhibitors whose type list matches a layout key read from the database.
 * Otherwise init() shows the signed-in user's bookmarked exhibitors. Both modes fill
 * exhibitorData, which the search box filters and sorts by name, and which the list adapter draws
 * with a bookmark toggle per row. Each toggle first updates the local bookmark table, then sends
 * BookmarkNew_Task, whose reply drives analytics events or a toast. Pull-to-refresh reruns init(),
 * and tapping a row opens the exhibitor details fragment.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.imageloader.ImageLoader;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class Me_Interest_Exhibitor_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	View v;
	private LinearLayout ll_no_result;
	private EditText edtxt_search;
	boolean isDetailClick = false;
	private ListView lv_me_list;
	private LayoutInflater li;
	private TextView tv_title, tv_taplink, tv_webview;
	/**
	 * Unfiltered source list that the search box filters from; it stays null until a mode loads
	 * data, and while null every search shows an empty list.
	 */
	ArrayList<Exhibitor> exhibitorData;
	private ImageView homebtn;
	ImageLoader imageLoader;
	LinearLayout ll_filtercontainer;
	private SwipeRefreshLayout swipeLayout;

	/**
	 * Set from the ISEXHIBITOR argument; it picks the data source in onCreateView and decides
	 * whether removing a bookmark reloads the list.
	 */
	boolean isExhibitor = false;

	public AppPreferences pref;

	public Me_Interest_Exhibitor_Fragment() {
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_list_screen, container, false);
		// The home button and the header title live in the activity's layout, not in this
		// fragment's view, so they are looked up through getActivity().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		final RelativeLayout rl_main_me_interest = (RelativeLayout) view.findViewById(R.id.rl_main_me_interest);
		((MainHome_Activity) getActivity()).setBackground(rl_main_me_interest);

		// On tablets the fragment's own header and the home button are hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout upperLayout = (RelativeLayout) view.findViewById(R.id.include_header);
			upperLayout.setVisibility(View.GONE);
			homebtn.setVisibility(View.GONE);
		}

		ll_filtercontainer = (LinearLayout) view.findViewById(R.id.ll_filtercontainer);
		imageLoader = new ImageLoader(getActivity());
		tv_title = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// Header caption for entity type "7" of the current event; in exhibitor mode it is
		// replaced by "Exhibitors" just below.
		tv_title.setText(((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(7)));
		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

		Bundle bundle = getArguments();
		// The key's presence alone sets the title and shows the filter container, while
		// isExhibitor takes the stored boolean, which picks the data source further down.
		if (bundle != null && bundle.containsKey("ISEXHIBITOR")) {
			isExhibitor = bundle.getBoolean("ISEXHIBITOR");
			tv_title.setText("Exhibitors");
			ll_filtercontainer.setVisibility(View.VISIBLE);
		}
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Matches the lower-cased, trimmed query as a substring of the name first and then
				// of the booth number; the else-if adds each exhibitor at most once. For example,
				// " A1 " becomes "a1" and matches the name "Alpha1" or the booth "A12". A blank
				// query restores the whole of exhibitorData.
				String str = s.toString();
				ArrayList<Exhibitor> tempList = new ArrayList<Exhibitor>();
				if (!UtilClass.isNullOrBlank(str)) {
					str = str.toLowerCase().trim();
					if (exhibitorData != null) {
						for (int i = 0; i < exhibitorData.size(); i++) {
							Exhibitor exhibitor = exhibitorData.get(i);

							if (exhibitor.exhibitorName.toLowerCase().indexOf(str) > -1) {
								tempList.add(exhibitor);
							} else if (exhibitor.boothNo != null && exhibitor.boothNo.toLowerCase().indexOf(str) > -1) {
								tempList.add(exhibitor);
							}
						}
					}
				} else {
					if (exhibitorData != null) {
						tempList.addAll(exhibitorData);
					}
				}

				// tempList is never null here, so each keystroke sorts the result by name,
				// ignoring case, and installs a fresh adapter over it.
				if (tempList != null) {
					Collections.sort(tempList, new Comparator<Exhibitor>() {
						@Override
						public int compare(Exhibitor lhs, Exhibitor rhs) {
							return lhs.exhibitorName.compareToIgnoreCase(rhs.exhibitorName);
						}
					});
					lv_me_list.setAdapter(new ExhibitorAdapter(getActivity(), android.R.layout.simple_list_item_1, tempList));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Exhibitor mode takes the first layout child whose trimmed value is "Exhibitor" or
		// "Exhibitors", keeps the exhibitors tagged with that child's key, and the break stops the
		// search there. If no child matches, exhibitorData stays null and the empty view is shown.
		if (isExhibitor) {
			((MainHome_Activity) getActivity()).databaseHandler.open();
			ArrayList<LayoutChild> layoutChildObjList = ((MainHome_Activity) getActivity()).databaseHandler.getLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "7", null, "");
			if (layoutChildObjList != null) {
				for (LayoutChild layoutChild : layoutChildObjList) {
					String value = layoutChild.value.trim();
					if (value.equalsIgnoreCase("Exhibitor") || value.equalsIgnoreCase("Exhibitors")) {
						ArrayList<Exhibitor> exhibitorObjList = ((MainHome_Activity) getActivity()).databaseHandler.getAllExhibitor(((MainHome_Activity) getActivity()).util.currentevents.eventID);
						if (exhibitorObjList != null) {
							exhibitorData = new ArrayList<Exhibitor>();

							// keep exhibitors whose comma-separated type list contains this layout key
							for (Exhibitor exhibitor : exhibitorObjList) {
								// For example, a type list "Gold, Silver" splits into "Gold" and "
								// Silver"; after trimming, the second matches a key "silver"
								// because the comparison ignores case.
								String[] ar = exhibitor.exhibitorType.split(",");
								for (int m = 0; m < ar.length; m++) {
									String key = ar[m].trim();
									if (key.equalsIgnoreCase(layoutChild.key)) {
										exhibitorData.add(exhibitor);
									}
								}
							}
						}

						break;
					}
				}
			}
			((MainHome_Activity) getActivity()).databaseHandler.close();

			// The adapter is only set for a non-empty list; the empty case relies on the
			// visibility switch below to show ll_no_result.
			if (exhibitorData != null && !exhibitorData.isEmpty()) {
				Collections.sort(exhibitorData, new Comparator<Exhibitor>() {
					@Override
					public int compare(Exhibitor lhs, Exhibitor rhs) {
						return lhs.exhibitorName.compareToIgnoreCase(rhs.exhibitorName);
					}
				});

				lv_me_list.setAdapter(new ExhibitorAdapter(getActivity(), android.R.layout.simple_list_item_1, exhibitorData));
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

		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				if (position > -1) {
					// The item comes from the current adapter, so after a search the position maps
					// to the filtered row rather than to exhibitorData.
					Exhibitor exhibitor = (Exhibitor) lv_me_list.getAdapter().getItem(position);
					if (exhibitor != null) {

						System.out.println("----------EXHIBITOR ID:-----" + exhibitor.instanceId);
						final Bundle bndl = new Bundle();
						bndl.putString("EXHIBITORID", exhibitor.instanceId);
						Exhibitor_Sponsor_Details_Fragment_new exhibitor_Sponsor_Details_Fragment_new = new Exhibitor_Sponsor_Details_Fragment_new();
						exhibitor_Sponsor_Details_Fragment_new.setArguments(bndl);
						// Tablets open the details in the tablet details area, and phones replace
						// this fragment; both receive the instanceId under EXHIBITORID.
						if (((MainHome_Activity) getActivity()).util.isTablet) {
							((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), exhibitor_Sponsor_Details_Fragment_new, "Exhibitor_Sponsor_Details_Fragment", true, true);
						} else {
							((MainHome_Activity) getActivity()).util.startFragment(Me_Interest_Exhibitor_Fragment.this, exhibitor_Sponsor_Details_Fragment_new, "Exhibitor_Sponsor_Details_Fragment");
						}
					}
				}
			}
		});

		branding(view);
		return view;
	}

	/**
	 * Bookmarks mode; it does nothing unless a user with a non-blank userID is present. It is
	 * called from onCreateView, from onRefresh and after a bookmark is removed in this mode.
	 */
	private void init() {
		if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
			ArrayList<Exhibitor> tmpExhibitor = null;
			((MainHome_Activity) getActivity()).databaseHandler.open();
			// The bookmark string for entity "7" is passed straight to getBookmarkExhibitor; when
			// it is null or blank, no exhibitors are fetched.
			String bookmarkStr = ((MainHome_Activity) getActivity()).databaseHandler.getBookmarkByEntityID(((MainHome_Activity) getActivity()).util.currentevents.eventID, "7", ((MainHome_Activity) getActivity()).util.user.userID);
			if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
				tmpExhibitor = ((MainHome_Activity) getActivity()).databaseHandler.getBookmarkExhibitor(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID, bookmarkStr);
				if (tmpExhibitor != null && !tmpExhibitor.isEmpty()) {
					Collections.sort(tmpExhibitor, new Comparator<Exhibitor>() {
						@Override
						public int compare(Exhibitor lhs, Exhibitor rhs) {
							return lhs.exhibitorName.compareToIgnoreCase(rhs.exhibitorName);
						}
					});
				}
			}
			((MainHome_Activity) getActivity()).databaseHandler.close();

			// Normalising null to an empty list lets the adapter and the size check below run
			// unconditionally, which shows ll_no_result when nothing is bookmarked.
			if (tmpExhibitor == null) {
				tmpExhibitor = new ArrayList<Exhibitor>();
			}

			// exhibitorData is replaced so that later searches filter the bookmark list just
			// loaded.
			exhibitorData = tmpExhibitor;
			lv_me_list.setAdapter(new ExhibitorAdapter(getActivity(), android.R.layout.simple_list_item_1, tmpExhibitor));

			if (tmpExhibitor.size() > 0) {
				lv_me_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			} else {
				lv_me_list.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		// Only the activity's home button is registered with this listener; it calls the
		// activity's toggle().
		switch (v.getId()) {

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}
	}

	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// reset the support Fragment's private child fragment manager via reflection
		try {
			// After super.onDetach(), the support Fragment's private mChildFragmentManager is set
			// to null by reflection; a missing field or a refused access is rethrown as a
			// RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				if (UtilClass.IS_OPTIMIZED_SERVICE) {
					if (swipeLayout.isRefreshing()) {swipeLayout.setRefreshing(false);}
					init();
				} else {
					init();
					swipeLayout.setRefreshing(false);
				}
			} catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}

		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}

		}
	}

	/**
	 * Draws rows from the list it is given, which is exhibitorData or a search result, and handles
	 * bookmark toggling per row through the shared DataBaseHandler instance.
	 */
	class ExhibitorAdapter extends ArrayAdapter<Exhibitor> {
		private Activity context;
		private ArrayList<Exhibitor> objects;
		Animation animZoomout;
		UtilClass util = UtilClass.getInstance();
		private DataBaseHandler dbHandler;

		public ExhibitorAdapter(Activity context, int textViewResourceId, ArrayList<Exhibitor> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			this.context = context;
			dbHandler = DataBaseHandler.getInstance(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ViewHolder viewholder = new ViewHolder();

			View view = li.inflate(R.layout.row_exhibitor, null);
			viewholder.tv_booth = (TextView) view.findViewById(R.id.tv_booth);
			viewholder.tv_company = (TextView) view.findViewById(R.id.tv_company);
			viewholder.iv_exhibitor = (ImageView) view.findViewById(R.id.iv_exhibitorimage);
			viewholder.tv_booth.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
			viewholder.iv_bookmrk = (ImageView) view.findViewById(R.id.iv_bookmrk);
			animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity) context), R.anim.zoomout);
			view.setTag(viewholder);
			final Exhibitor exhibitor = objects.get(position);
			if (objects != null) {
				if (objects.size() > position) {

					// The booth line is set only for a non-blank booth number. Exhibitors without
					// a logo get the blank drawable instead of a loaded image.
					if (exhibitor.boothNo != null && exhibitor.boothNo.trim().length() > 0) {
						viewholder.tv_booth.setText("Booth # " + exhibitor.boothNo);
					}
					viewholder.tv_company.setText(exhibitor.exhibitorName);
					viewholder.tv_company.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
					if (exhibitor.logo != null && exhibitor.logo.trim().length() > 0) {
						imageLoader.DisplayImage(exhibitor.logo, viewholder.iv_exhibitor);
					} else {
						viewholder.iv_exhibitor.setImageResource(R.drawable.blank);
					}
				}
			}

			dbHandler.open();
			// The bookmark icon reflects the local table; when util.user is null the short-circuit
			// skips the query, and the row shows as not bookmarked.
			boolean isBookmark = util.user != null && dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "7", util.user.userID, exhibitor.instanceId);
			if (isBookmark) {
				viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
				viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
			} else {
				viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
				viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
			}
			dbHandler.close();

			viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (UtilClass.isNetworkAvailable(context)) {
						// The state is re-read from the database rather than taken from the value
						// captured at bind time, so toggles made since the row was drawn are
						// respected.
						boolean isBookmark = dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "7", util.user.userID, exhibitor.instanceId);
						if (isBookmark) {
							dbHandler.deleteBookmark(util.currentevents.eventID, "7", util.user.userID, exhibitor.instanceId);

							((MainHome_Activity) context).getResources().getString(R.string.bookmark_message_removed);
							viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
							viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
							viewholder.iv_bookmrk.startAnimation(animZoomout);
							// Rebuilds the list from the bookmark table in bookmarks mode, so the
							// row just removed disappears; exhibitor mode keeps its list.
							if (!isExhibitor)
								Me_Interest_Exhibitor_Fragment.this.init();
						} else {
							dbHandler.insertBookmark(util.currentevents.eventID, "7", exhibitor.instanceId, util.user.userID);
							((MainHome_Activity) context).getResources().getString(R.string.bookmark_message_added);
							viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
							viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
							viewholder.iv_bookmrk.startAnimation(animZoomout);
						}

						// The access token is only loaded for a signed-in user; otherwise the task
						// receives null.
						String accesstoken = null;
						if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0)
							accesstoken = ((MainHome_Activity) context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

						// The local table is already updated at this point; the task sends
						// eventID, userID, instanceId and "7" in that order, and its reply only
						// drives analytics or a toast.
						new BookmarkNew_Task((MainHome_Activity) context, accesstoken, new CompleteTask() {

							@Override
							public void completeTask(Object obj) {
								// isAdded() skips the reply when the fragment is no longer
								// attached, because the reply arrives later from the task.
								if (isAdded()) {
									if (obj instanceof ParseBookmarkNew) {
										ParseBookmarkNew parser = (ParseBookmarkNew) obj;
										if (!UtilClass.isNullOrBlank(parser.statusCode)) {
											// A positive status leads to analytics; zero or a
											// negative value, or a blank code, leads to a toast of
											// the server's message when it has one.
											int status = Integer.parseInt(parser.statusCode);
											if (status > 0) {
												EasyTracker easyTracker = EasyTracker.getInstance((MainHome_Activity) context);

												try {
													dbHandler.open();
													// 1 = bookmark added, 2 = bookmark removed
													if (status == 1) {
														// For example, with the event "Expo" and the
														// exhibitor "Acme", the category is "Expo-Exhibitor"
														// and the label is "Expo-Acme". Positive statuses
														// other than 1 or 2 send nothing.
														easyTracker.send(MapBuilder.createEvent(util.currentevents.eventName + "-Exhibitor", "Bookmark", util.currentevents.eventName + "-" + exhibitor.exhibitorName, null).build());
													} else if (status == 2) {
														easyTracker.send(MapBuilder.createEvent(util.currentevents.eventName + "-Exhibitor", "Remove Bookmark", util.currentevents.eventName + "-" + exhibitor.exhibitorName, null).build());
													}
												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													if (dbHandler != null) {
														dbHandler.close();
													}
												}

											} else {
												if (parser.message != null && parser.message.trim().length() > 0) {
													Toast.makeText((MainHome_Activity) context, parser.message, Toast.LENGTH_SHORT).show();
												}
											}

										} else {
											if (parser.message != null && parser.message.trim().length() > 0) {
												Toast.makeText((MainHome_Activity) context, parser.message, Toast.LENGTH_SHORT).show();
											}
										}

									}
								}

							}
						}).execute(new String[] { util.currentevents.eventID, util.user.userID, exhibitor.instanceId, "7" });
					} else {
						Toast.makeText(((MainHome_Activity) context), R.string.nonet, Toast.LENGTH_SHORT).show();
					}
				}
			});
			return view;
		}

		/**
		 * Holds the four row views looked up in getView, so the click listener can change the
		 * bookmark icon of its own row.
		 */
		private class ViewHolder {
			private TextView tv_booth, tv_company;
			private ImageView iv_exhibitor, iv_bookmrk;
		}
	}
}
