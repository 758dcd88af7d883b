/*
 * Shows the signed-in user's bookmarked sponsors for the current event as a name-sorted list,
 * where a row opens the sponsor's details or toggles its bookmark. onCreateView wires the host
 * activity's header, the swipe refresh and the row click handler, then calls init(), which reads
 * bookmarks from the activity's database handler and installs a fresh SponsorAdapter or shows the
 * no-result view. The adapter's bookmark icon changes the local database first, then sends the
 * change to the server through BookmarkNew_Task, whose result only drives analytics or toasts.
 * Removing a bookmark and pull-to-refresh both rerun init(). Everything casts the host to
 * MainHome_Activity and reads its current event and user.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * ChangeBrand is served by branding(), which recolours headers from the current event's Branding.
 */
public class Me_Interest_Sponsors_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	private View v;
	private ListView lv_me_list;
	private TextView tv_title, tv_taplink, tv_webview;
	private LayoutInflater li;
	/**
	 * Holds the list built by the latest init() call, the same list the adapter shows.
	 */
	ArrayList<Sponsor> sponsorData;
	private SwipeRefreshLayout swipeLayout;
	public AppPreferences pref;
	ImageLoader imageLoader;
	LinearLayout ll_filtercontainer;
	private LinearLayout ll_no_result;
	boolean isDetailClick = false;
	private EditText edtxt_search;
	private ImageView homebtn;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_list_screen, container, false);

		// The home button lives in the activity layout, so it is found through getActivity()
		// rather than the inflated view.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		RelativeLayout rl_main_me_interest = (RelativeLayout) view.findViewById(R.id.rl_main_me_interest);
		((MainHome_Activity) getActivity()).setBackground(rl_main_me_interest);

		// On tablets the fragment's own header and the home button are hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
			homebtn.setVisibility(View.GONE);
		}
		ll_filtercontainer = (LinearLayout) view.findViewById(R.id.ll_filtercontainer);
		imageLoader = new ImageLoader(getActivity());
		tv_title = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// The title is a caption from the database for the current event ID and the key "8".
		tv_title.setText(((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(8)));
		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);

		li = LayoutInflater.from(getActivity());
		// The footer is inflated with no parent; only its two text views are kept.
		v = li.inflate(R.layout.footer, null);

		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		// The refresh spinner cycles through these four colours.
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

		// init() must run after lv_me_list and ll_no_result are assigned, since it sets the
		// adapter and toggles both views.
		init();

		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				if (position > -1) {
					// The sponsor is taken from the current adapter, so it matches the row shown
					// even after init() swaps adapters.
					Sponsor sponsor = (Sponsor) lv_me_list.getAdapter().getItem(position);
					if (sponsor != null) {
						System.out.println("----------SPONSOR ID:-----" + sponsor.instanceId);

						Bundle bndl = new Bundle();
						bndl.putString("SPONSORID", sponsor.instanceId);
						Sponsor_Details_Fragment_new Sponsor_Details_Fragment_new = new Sponsor_Details_Fragment_new();
						Sponsor_Details_Fragment_new.setArguments(bndl);
						// Tablets open details in the side pane through
						// startTabletDetailsFragment; phones replace this fragment.
						if (((MainHome_Activity) getActivity()).util.isTablet) {
							((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), Sponsor_Details_Fragment_new, "Sponsor_Details_Fragment_new", true, true);
						} else {
							((MainHome_Activity) getActivity()).util.startFragment(Me_Interest_Sponsors_Fragment.this, Sponsor_Details_Fragment_new, "Sponsor_Details_Fragment_new");
						}
					}
				}
			}
		});

		branding(view);
		return view;
	}

	private void init() {
		// With no user or a blank user ID nothing is loaded and the list keeps its previous
		// adapter, or none on the first call.
		if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
			ArrayList<Sponsor> tmpSponsor = null;
			((MainHome_Activity) getActivity()).databaseHandler.open();
			// Bookmarks for entity type "10" are fetched as one string; a blank result skips the
			// sponsor query, leaving an empty list and the no-result view.
			String bookmarkStr = ((MainHome_Activity) getActivity()).databaseHandler.getBookmarkByEntityID(((MainHome_Activity) getActivity()).util.currentevents.eventID, "10", ((MainHome_Activity) getActivity()).util.user.userID);
			if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
				tmpSponsor = ((MainHome_Activity) getActivity()).databaseHandler.getBookmarkSponsor(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID, bookmarkStr);
				if (tmpSponsor != null && !tmpSponsor.isEmpty()) {
					// Case-insensitive order, so "acme" sorts before "Beta".
					Collections.sort(tmpSponsor, new Comparator<Sponsor>() {
						@Override
						public int compare(Sponsor lhs, Sponsor rhs) {
							return lhs.sponsorname.compareToIgnoreCase(rhs.sponsorname);
						}
					});
				}
			}
			((MainHome_Activity) getActivity()).databaseHandler.close();
			// Replacing null with an empty list keeps the adapter and the size check below from
			// seeing null.
			if (tmpSponsor == null)
				tmpSponsor = new ArrayList<Sponsor>();
			sponsorData = tmpSponsor;
			lv_me_list.setAdapter(new SponsorAdapter(getActivity(), android.R.layout.simple_list_item_1, tmpSponsor));
			if (tmpSponsor.size() > 0) {
				lv_me_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			} else {
				lv_me_list.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * List adapter for the bookmarked sponsors
	 */
	class SponsorAdapter extends ArrayAdapter<Sponsor> {

		/**
		 * The adapter keeps its own list reference and its own database handler from
		 * DataBaseHandler.getInstance.
		 */
		private Activity context;
		private ArrayList<Sponsor> objects;
		private DataBaseHandler dbHandler;
		UtilClass util = UtilClass.getInstance();
		Animation animZoomout;

		public SponsorAdapter(Activity context, int textViewResourceId, ArrayList<Sponsor> list) {
			super(context, textViewResourceId, list);
			objects = list;
			this.context = context;
			dbHandler = DataBaseHandler.getInstance(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused; each call inflates a fresh row and loads the zoom-out
			// animation again.
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder viewholder = new ViewHolder();
			View view = li.inflate(R.layout.row_exhibitor, null);

			viewholder.tv_booth = (TextView) view.findViewById(R.id.tv_booth);
			viewholder.tv_company = (TextView) view.findViewById(R.id.tv_company);
			viewholder.iv_exhibitor = (ImageView) view.findViewById(R.id.iv_exhibitorimage);

			viewholder.tv_booth.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
			viewholder.iv_bookmrk = (ImageView) view.findViewById(R.id.iv_bookmrk);
			animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity) context), R.anim.zoomout);
			view.setTag(viewholder);
			final Sponsor sponsor = objects.get(position);

			if (objects != null && objects.size() > position) {

				// The booth line is set only for a non-blank booth number, e.g. "12" becomes
				// "Booth # 12".
				if (sponsor.BoothNo != null && sponsor.BoothNo.trim().length() > 0)
					viewholder.tv_booth.setText("Booth # " + sponsor.BoothNo);

				viewholder.tv_company.setText(sponsor.sponsorname);
				viewholder.tv_company.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

				// A blank or null logo URL shows the blank drawable instead of calling the image
				// loader.
				if (sponsor.sponsorlogoURL != null && sponsor.sponsorlogoURL.trim().length() > 0)
					imageLoader.DisplayImage(sponsor.sponsorlogoURL, viewholder.iv_exhibitor);
				else {
					viewholder.iv_exhibitor.setImageResource(R.drawable.blank);
				}
			}

			// The icon reflects the stored bookmark state, queried per row between open() and
			// close().
			dbHandler.open();
			if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "10", ((MainHome_Activity) context).util.user.userID, sponsor.instanceId)) {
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
					// Without a network a toast is shown and neither the database nor the icon
					// changes.
					if (UtilClass.isNetworkAvailable(context)) {
						// If already bookmarked then delete it from db
						dbHandler.open();
						// The same lookup as above decides whether this tap removes or adds the
						// bookmark.
						if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "10", util.user.userID, sponsor.instanceId)) {
							dbHandler.deleteBookmark(util.currentevents.eventID, "10", util.user.userID, sponsor.instanceId);
							dbHandler.close();
							context.getResources().getString(R.string.bookmark_message_removed);
							viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
							viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
							viewholder.iv_bookmrk.startAnimation(animZoomout);

							// Rebuilding the list drops this sponsor, since it is no longer
							// bookmarked.
							init();
						} else {
							// If not bookmarked record add it to db
							dbHandler.insertBookmark(util.currentevents.eventID, "10", sponsor.instanceId, util.user.userID);
							dbHandler.close();
							context.getResources().getString(R.string.bookmark_message_added);
							viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
							viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
							viewholder.iv_bookmrk.startAnimation(animZoomout);
						}
						// The access token is read from preferences only when a user with a
						// non-blank ID exists, otherwise it stays null.
						final String accessToken;
						if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0) {
							accessToken = ((MainHome_Activity) context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
						} else {
							accessToken = null;
						}

						// The task gets eventID, userID, instanceId and "10" in that order; the
						// local change is already stored whatever the server answers.
						new BookmarkNew_Task((MainHome_Activity) context, accessToken, new CompleteTask() {

							@Override
							public void completeTask(Object obj) {
								// The result may arrive after the fragment is detached, when
								// getActivity() would return null, so it is dropped unless
								// isAdded().
								if (isAdded()) {
									if (obj instanceof ParseBookmarkNew) {
										final ParseBookmarkNew parser = (ParseBookmarkNew) obj;
										if (!UtilClass.isNullOrBlank(parser.statusCode)) {
											int status = Integer.parseInt(parser.statusCode);
											// A positive status logs analytics: 1 logs "Bookmark",
											// 2 logs "Remove Bookmark", and other positive values
											// log nothing.
											if (status > 0) {
												try {
													dbHandler.open();
													if (status == 1) {
														MyApplication.setGATracking(getActivity(), "Sponsors", sponsor.sponsorname, "Bookmark", null);
													} else if (status == 2) {
														MyApplication.setGATracking(getActivity(), "Sponsors", sponsor.sponsorname, "Remove Bookmark", null);
													}
												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													if (dbHandler != null) {
														dbHandler.close();
													}
												}
											} else {
												// A zero or negative status shows the server message
												// only when it is non-blank.
												if (parser.message != null && parser.message.trim().length() > 0) {
													Toast.makeText(((MainHome_Activity) context), parser.message, Toast.LENGTH_SHORT).show();
												}
											}
										} else {
											// A blank status code also falls back to the server
											// message.
											if (parser.message != null && parser.message.trim().length() > 0) {
												Toast.makeText(((MainHome_Activity) context), parser.message, Toast.LENGTH_SHORT).show();
											}
										}
									}
								}
							}
						}).execute(util.currentevents.eventID, util.user.userID, sponsor.instanceId, "10");
					} else {
						Toast.makeText(((MainHome_Activity) context), R.string.nonet, Toast.LENGTH_SHORT).show();
					}
				}
			});
			return view;
		}

		/**
		 * Holds one row's views; it is set as the row's tag.
		 */
		private class ViewHolder {
			TextView tv_company, tv_booth;
			ImageView iv_exhibitor, iv_bookmrk;

		}
	}

	@Override
	public void onClick(View v) {
		// Only the home button is handled; it toggles the activity's menu.
		switch (v.getId()) {

			case R.id.btn_home :
				((MainHome_Activity) getActivity()).toggle();
				break;

			default :
				break;
		}
	}

	/**
	 * Colours both the fragment's header and the activity's header with the top bar colour, and
	 * the title view's background with the font colour.
	 */
	@Override
	public void branding(View view) {

		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onRefresh() {
		// Refresh reruns init(), which reads only the local database; with no network it shows a
		// toast and stops the spinner instead.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				// The optimized branch stops the spinner before reloading, the other branch after.
				if (UtilClass.IS_OPTIMIZED_SERVICE) {
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
					init();
				} else {
					init();
					swipeLayout.setRefreshing(false);
				}
			} catch (Exception e) {
				// Any exception from the reload just stops the spinner.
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

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears Fragment's private mChildFragmentManager field by reflection after detaching;
			// if the field is missing or not accessible, a RuntimeException is thrown.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
