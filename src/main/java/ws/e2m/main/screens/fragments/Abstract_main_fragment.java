/*
 * Shows a conference event's abstracts in two tabs, each a pinned-header list. Tab 1 lists topics
 * grouped under category names, and tab 2 lists abstracts grouped under topic names. onCreateView
 * binds the views and loads the grouped lists from the database through fetchCatData and
 * fetchTopicData, then calls setTab, which styles the tab buttons and hands the data to
 * populateList to build a fresh adapter. Typing in the search box filters the active tab's groups
 * and repopulates the list. Tapping a topic narrows tab 2 to that topic's abstracts, and tapping
 * an abstract opens a detail fragment after setting isDetailClick, so the next onCreateView keeps
 * the abstract list and tab. onPause and onResume save and restore the active list's scroll
 * position.
 */
package ws.e2m.main.screens.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CatTopicAdapter;
import ws.e2m.main.adapters.TopicAbstractAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AbstractChild;
import ws.e2m.main.models.CategoryChildABS;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.TopicChild;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.ListSerializableClass;
import ws.e2m.main.util.UtilClass;

public class Abstract_main_fragment extends Fragment implements OnClickListener, ChangeBrand {
	private InputMethodManager imm;
	UtilClass util = UtilClass.getInstance();
	/**
	 * selectedTab is 1 for the category tab and 2 for the topic tab; setTab, populateList,
	 * onPause, onResume and the search watcher all branch on it and do nothing for any other
	 * value.
	 */
	int selectedTab = 1, selectedfilterIndex = 0;
	AlertDialog dialog;
	EditText edtxt_search;
	TextView btnCategory, btnTopic, txt_topHeading;
	View btnCategoryBackView, btnTopicBackView;
	AmazingListView listCategory, listTopic;
	ImageView homebtn, tv_addComment;
	HashMap<String, String> filterKeyMap;

	LinearLayout ll_no_result;
	/**
	 * Set by callDetailsPage just before navigating away and cleared in onCreateView, which uses
	 * it to skip reloading the abstract list and resetting the tab.
	 */
	boolean isDetailClick = false;
	/**
	 * Unfiltered data per tab: each pair holds a group caption and its rows; the search watcher
	 * always filters from these.
	 */
	List<Pair<String, List<TopicChild>>> listCatTopic;
	List<Pair<String, List<AbstractChild>>> listTopicAbstract;
	RelativeLayout rl_amaz_listview_cont;
	/**
	 * Filtered copies produced by the search watcher; when the query is blank they are the same
	 * list objects as the unfiltered ones.
	 */
	List<Pair<String, List<TopicChild>>> templistCatTopic;
	List<Pair<String, List<AbstractChild>>> templistTopicAbstract;
	DataBaseHandler dbHandler;
	public ArrayList<TopicChild> allTopicList;
	public ArrayList<CategoryChildABS> allCatList;
	public AppPreferences pref;
	private GeneralSwipeRefreshLayout swipeLayout;
	String sessionTrackName;
	// saved states
	int scrollCatindex = 0, cattop = 0, scrollTopicindex = 0, topictop = 0;
	private EasyTracker easyTracker = null;
	private RelativeLayout bell_rell;

	/**
	 * Order matters here: branding must run first because it assigns btnCategory, btnTopic and
	 * edtxt_search, and fetchCatData must run before the title lookup because it is what assigns
	 * dbHandler.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.abstract_main, container, false);

		branding(view);

		/* buttons */
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		// The home button belongs to the hosting activity's layout, not to this fragment's view,
		// so it is looked up through getActivity().
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		imm = (InputMethodManager) getActivity().getSystemService(
				MainHome_Activity.INPUT_METHOD_SERVICE);

		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		tv_addComment = (ImageView) view.findViewById(R.id.tv_addComment);
		tv_addComment.setVisibility(View.GONE);
		tv_addComment.setOnClickListener(this);
		// fetchCatData only appends to listCatTopic, so a fresh list is needed on every view
		// creation or the categories would appear twice.
		listCatTopic = new ArrayList<Pair<String, List<TopicChild>>>();
		// When coming back from the detail page the abstract list is kept as it was, which may be
		// the single-topic list built by fetchSpecificTopic.
		if (!isDetailClick || listTopicAbstract == null) {
			listTopicAbstract = new ArrayList<Pair<String, List<AbstractChild>>>();
		}

		templistCatTopic = new ArrayList<Pair<String, List<TopicChild>>>();
		templistTopicAbstract = new ArrayList<Pair<String, List<AbstractChild>>>();

		bell_rell = (RelativeLayout) getActivity()
				.findViewById(R.id.bell_rell);

		((MainHome_Activity) getActivity()).setNotificationStatus();

		fetchCatData();
		if (!isDetailClick) {
			fetchTopicData();
		}

		// Tries the event-specific header caption first; if it is null or blank the title comes
		// from dbHandler.getTitle with the same event ID and key.
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforDetails(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(98));

		if (!UtilClass.isNullOrBlank(detailTitle)) {
			txt_topHeading.setText(detailTitle);
		} else {
			txt_topHeading.setText(dbHandler.getTitle(
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					String.valueOf(98)));
		}
		LinearLayout ll_abstract = (LinearLayout) view
				.findViewById(R.id.ll_abstract);
		((MainHome_Activity) getActivity()).setBackground(ll_abstract);

		/* category and topic buttons */
		btnCategory.setOnClickListener(this);
		btnCategoryBackView = view.findViewById(R.id.btnCategoryBackView);
		btnTopic.setOnClickListener(this);
		btnTopicBackView = view.findViewById(R.id.btnTopicBackView);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);
		rl_amaz_listview_cont = (RelativeLayout) view
				.findViewById(R.id.rl_amaz_listview_cont);
		rl_amaz_listview_cont.setVisibility(View.VISIBLE);
		// The search key only hides the keyboard; filtering has already happened in the text
		// watcher on every keystroke.
		edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(
								getActivity().getCurrentFocus().getWindowToken(),
								0);
					}
					handled = true;
				}
				return handled;
			}
		});
		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters on each change, e.g. typing "smi" on tab 1 keeps only topics whose
				// typeName or authorName contains "smi"; the list container is made visible again
				// here because populateList only ever hides it.
				String str = s.toString();
				if (selectedTab == 1) {
					templistCatTopic = getSearchResultTopic(listCatTopic, str);
					if (templistCatTopic != null && !templistCatTopic.isEmpty()) {
						ll_no_result.setVisibility(View.GONE);
						rl_amaz_listview_cont.setVisibility(View.VISIBLE);
						populateList(selectedTab, templistCatTopic,
								listTopicAbstract);
					} else {
						ll_no_result.setVisibility(View.VISIBLE);
						rl_amaz_listview_cont.setVisibility(View.GONE);
					}
				} else if (selectedTab == 2) {
					templistTopicAbstract = getSearchResultAbstract(
							listTopicAbstract, str);
					if (templistTopicAbstract != null
							&& !templistTopicAbstract.isEmpty()) {
						ll_no_result.setVisibility(View.GONE);
						rl_amaz_listview_cont.setVisibility(View.VISIBLE);
						populateList(selectedTab, templistCatTopic,
								templistTopicAbstract);
					} else {
						ll_no_result.setVisibility(View.VISIBLE);
						rl_amaz_listview_cont.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		listCategory = (AmazingListView) view.findViewById(R.id.listCategory);
		listCategory.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The clicked row is taken from the adapter as a TopicChild and its abstracts are
				// loaded straight into tab 2.
				if (position > -1) {
					TopicChild topicChild = (TopicChild) listCategory
							.getAdapter().getItem(position);
					fetchSpecificTopic(topicChild);
				}
			}
		});

		listTopic = (AmazingListView) view.findViewById(R.id.listTopic);
		listTopic.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				if (position > -1) {
					AbstractChild abstractChild = (AbstractChild) listTopic
							.getAdapter().getItem(position);
					callDetailsPage(abstractChild);
				}
			}
		});

		// Returning from details restores the tab that was active; a fresh visit always starts on
		// the category tab.
		if (isDetailClick) {
			isDetailClick = false;
			setTab(selectedTab, listCatTopic, listTopicAbstract);
		} else {
			selectedTab = 1;
			selectedfilterIndex = -1;
			setTab(selectedTab, listCatTopic, listTopicAbstract);
		}

		// Google analytics call
		MyApplication.getGaTracker().set(
				"&cd",
				UtilClass.CURRENT_EVENT_NAME_GA + ": "
						+ "Abstract-Category");
		// The screen name set on the tracker just before is what this app-view hit is reported
		// under.
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		// Flurry call
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
				+ ": " + "Abstract-Category");

		return view;
	}

	/**
	 * Any click first hides the soft keyboard if some view has focus.
	 */
	@Override
	public void onClick(View v) {
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.btnCategory:
			// Only acts on an actual tab change, so tapping the active tab neither clears the
			// search nor reloads data.
			if (selectedTab != 1) {
				// Google analytics call
				MyApplication.getGaTracker().set(
						"&cd",
						UtilClass.CURRENT_EVENT_NAME_GA
								+ ": "
								+ "Abstract-Category");
				MyApplication.getGaTracker().send(
						MapBuilder.createAppView().build());
				selectedTab = 1;
				selectedfilterIndex = -1;
				if (edtxt_search != null) {
					edtxt_search.setText("");
				}
				setTab(selectedTab, listCatTopic, listTopicAbstract);
			}
			break;
		case R.id.btnTopic:
			if (selectedTab != 2) {
				// Google analytics call
				MyApplication.getGaTracker().set(
						"&cd",
						UtilClass.CURRENT_EVENT_NAME_GA + ": "
								+ "Abstract-Topic");
				MyApplication.getGaTracker().send(
						MapBuilder.createAppView().build());
				selectedTab = 2;
				selectedfilterIndex = -1;
				if (edtxt_search != null) {
					edtxt_search.setText("");
				}
				// Reloads every topic's abstracts, replacing a single-topic list left by
				// fetchSpecificTopic; if tab 2 is already active after a topic tap, this branch is
				// skipped and the narrowed list stays.
				fetchTopicData();
				setTab(selectedTab, listCatTopic, listTopicAbstract);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both tab buttons and both back views get the same header-bar colour; the active tab is
	 * marked only by which back view is shown: tab 1 shows btnTopicBackView, tab 2 shows
	 * btnCategoryBackView.
	 */
	void setTab(int tabType,
			List<Pair<String, List<TopicChild>>> newlistCatTopic,
			List<Pair<String, List<AbstractChild>>> newlistTopicAbstract) {
		btnCategoryBackView
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		btnTopicBackView
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		if (tabType == 1) {
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}
			btnCategory
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getHeaderBar());
			btnTopic.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnTopicBackView.setVisibility(View.VISIBLE);
			btnCategoryBackView.setVisibility(View.GONE);
		} else if (tabType == 2) {
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}
			btnCategory
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getHeaderBar());
			btnTopic.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnTopicBackView.setVisibility(View.GONE);
			btnCategoryBackView.setVisibility(View.VISIBLE);
		}
		populateList(tabType, newlistCatTopic, newlistTopicAbstract);
	}

	// tab 1 shows the category list, tab 2 the topic list
	void populateList(int tabType,
			List<Pair<String, List<TopicChild>>> templistCatTopic,
			List<Pair<String, List<AbstractChild>>> templistTopicAbstract) {
		// Each call inflates a new pinned header and a new adapter for the chosen tab. A null or
		// empty list shows the no-result view and hides the whole list container. The container is
		// never made visible again here; onCreateView and the search watcher do that.
		if (tabType == 1) {
			if (templistCatTopic != null && !templistCatTopic.isEmpty()) {
				listCategory.setVisibility(View.VISIBLE);
				listTopic.setVisibility(View.GONE);
				View vw = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_abstractor_header, listCategory, false);
				vw.setBackgroundColor(util.currentevents.Branding.getTopBar());
				listCategory.setPinnedHeaderView(vw);

				CatTopicAdapter lAdapter = new CatTopicAdapter(getActivity(),
						templistCatTopic);
				listCategory.setAdapter(lAdapter);

				if (templistCatTopic != null && templistCatTopic.size() > 0) {
					ll_no_result.setVisibility(View.GONE);
					listCategory.setVisibility(View.VISIBLE);
				} else {
					ll_no_result.setVisibility(View.VISIBLE);
					listCategory.setVisibility(View.GONE);
				}
			} else {
				ll_no_result.setVisibility(View.VISIBLE);
				rl_amaz_listview_cont.setVisibility(View.GONE);
			}
		} else if (tabType == 2) {
			if (templistTopicAbstract != null && !templistTopicAbstract.isEmpty()) {
				listCategory.setVisibility(View.GONE);
				listTopic.setVisibility(View.VISIBLE);
				View vw = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_abstractor_header, listTopic, false);
				vw.setBackgroundColor(util.currentevents.Branding.getTopBar());
				listTopic.setPinnedHeaderView(vw);
				TopicAbstractAdapter lAdapter = new TopicAbstractAdapter(
						getActivity(), templistTopicAbstract);
				listTopic.setAdapter(lAdapter);

				if (templistTopicAbstract != null
						&& templistTopicAbstract.size() > 0) {
					ll_no_result.setVisibility(View.GONE);
					listTopic.setVisibility(View.VISIBLE);
				} else {
					ll_no_result.setVisibility(View.VISIBLE);
					listTopic.setVisibility(View.GONE);
				}
			} else {
				ll_no_result.setVisibility(View.VISIBLE);
				rl_amaz_listview_cont.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A null or blank query returns the input list itself. Otherwise the query is lower-cased and
	 * trimmed, and each group keeps only children whose typeName or authorName contains it. Groups
	 * left empty are dropped, and group captions themselves are not searched. Example: [("Cardio",
	 * [typeName "Heart Failure", typeName "Valves"])] with query " Heart " gives [("Cardio",
	 * [Heart Failure])]. Null data with a non-blank query gives an empty list.
	 */
	List<Pair<String, List<TopicChild>>> getSearchResultTopic(
			List<Pair<String, List<TopicChild>>> data, String str) {
		List<Pair<String, List<TopicChild>>> searchResultData = data;
		if (!UtilClass.isNullOrBlank(str)) {
			searchResultData = new ArrayList<Pair<String, List<TopicChild>>>();
			String s = str.toLowerCase().trim();
			if (data != null) {
				for (int i = 0; i < data.size(); i++) {
					List<TopicChild> listType = data.get(i).second;
					List<TopicChild> tempListType = new ArrayList<TopicChild>();
					/* searching list with topic and author name */
					for (int j = 0; j < listType.size(); j++) {
						TopicChild topicChild = listType.get(j);
						if ((topicChild.typeName.toLowerCase().indexOf(s) > -1)
								|| (topicChild.authorName.toLowerCase()
										.indexOf(s) > -1)) {
							tempListType.add(topicChild);
						}
					}
					if (tempListType != null && !tempListType.isEmpty()) {
						searchResultData.add(new Pair<String, List<TopicChild>>(
								data.get(i).first, tempListType));
					}
				}
			}
		}
		return searchResultData;
	}

	/**
	 * Same filtering as getSearchResultTopic but on abstract title and author; a match on the
	 * topic caption alone keeps nothing.
	 */
	List<Pair<String, List<AbstractChild>>> getSearchResultAbstract(
			List<Pair<String, List<AbstractChild>>> data, String str) {
		List<Pair<String, List<AbstractChild>>> searchResultData = data;
		if (!UtilClass.isNullOrBlank(str)) {
			searchResultData = new ArrayList<Pair<String, List<AbstractChild>>>();
			String s = str.toLowerCase().trim();
			if (data != null) {
				for (int i = 0; i < data.size(); i++) {
					List<AbstractChild> listType = data.get(i).second;
					List<AbstractChild> tempListType = new ArrayList<AbstractChild>();
					/* searching list with abstract title and author name */
					for (int j = 0; j < listType.size(); j++) {
						AbstractChild abstractChild = listType.get(j);
						if ((abstractChild.title.toLowerCase().indexOf(s) > -1)
								|| (abstractChild.author.toLowerCase()
										.indexOf(s) > -1)) {
							tempListType.add(abstractChild);
						}
					}
					if (tempListType != null && !tempListType.isEmpty()) {
						searchResultData.add(new Pair<String, List<AbstractChild>>(
								data.get(i).first, tempListType));
					}
				}
			}
		}
		return searchResultData;
	}

	/**
	 * Saves the first visible row and its pixel offset for the active list only. Example: row 12
	 * scrolled so its top is at -30 with padding 0 stores 12 and -30. Subtracting the top padding
	 * lets setSelectionFromTop put the row back at the same spot.
	 */
	@Override
	public void onPause() {
		super.onPause();
		bell_rell.setVisibility(View.GONE);
		if (selectedTab == 1) {
			scrollCatindex = listCategory.getFirstVisiblePosition();
			View v = listCategory.getChildAt(0);
			cattop = (v == null) ? 0 : v.getTop()
					- listCategory.getPaddingTop();

		} else if (selectedTab == 2) {
			scrollTopicindex = listTopic.getFirstVisiblePosition();
			View v = listTopic.getChildAt(0);
			topictop = (v == null) ? 0 : v.getTop()
					- listTopic.getPaddingTop();
		}

	}

	/**
	 * Clearing the search text runs the watcher with an empty query, which repopulates the active
	 * tab with the full list and a new adapter; the scroll restore therefore has to come after it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		if (edtxt_search != null) {
			edtxt_search.setText("");
		}
		if (selectedTab == 1) {
			listCategory.setSelectionFromTop(scrollCatindex, cattop);
		} else if (selectedTab == 2) {
			listTopic.setSelectionFromTop(scrollTopicindex, topictop);
		}
	}

	// Loading Details page
	void callDetailsPage(AbstractChild abstractBean) {
		// A null abstract is ignored. isDetailClick is set before navigation so the rebuilt view
		// keeps its state. The abstract is wrapped in ListSerializableClass and passed to the
		// detail fragment under the key "ABSTRACTDETAILS".
		if (abstractBean != null) {

			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}
			System.out.println("----------Abstract ID:-----"
					+ abstractBean.abstractID);
			isDetailClick = true;
			ListSerializableClass listSerializableClass = new ListSerializableClass();
			listSerializableClass.setAbstractVal(abstractBean);
			Bundle bndl = new Bundle();
			bndl.putSerializable("ABSTRACTDETAILS", listSerializableClass);
			((MainHome_Activity) getActivity()).util.startFragment(this,
					new AbstractDescription_fragment(),
					"AbstractDescription_fragment", bndl);
		}
	}

	// Fetch associative Category data from DataBase
	void fetchCatData() {
		// Runs one query for the event's categories, then one topic query per category, opening
		// and closing the handler around each. Pairs are appended to listCatTopic in category
		// order, keyed by categoryName. A category with no topics is still added, carrying
		// whatever list the handler returned.
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		allCatList = dbHandler.getAllAbstractCat(util.currentevents.eventID);
		dbHandler.close();

		if (allCatList != null && !allCatList.isEmpty()) {
			for (int i = 0; i < allCatList.size(); i++) {
				// getting topics of the category
				dbHandler = DataBaseHandler.getInstance(getActivity());
				dbHandler.open();
				List<TopicChild> listTopic = dbHandler.getAllAbstractTopic(
						util.currentevents.eventID, allCatList.get(i).categoryID);
				System.out.println("== listTopic == " + listTopic.toString());
				dbHandler.close();
				listCatTopic.add(new Pair<String, List<TopicChild>>(
						allCatList.get(i).categoryName, listTopic));
			}
		}
	}

	// Fetch associative Topic data from DataBase
	void fetchTopicData() {
		// Unlike fetchCatData, this resets listTopicAbstract itself, so it is safe to call
		// repeatedly; groups are keyed by topic typeName in the order the topics were returned.
		listTopicAbstract = new ArrayList<Pair<String, List<AbstractChild>>>();
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		allTopicList = dbHandler.getAllAbstractTopic(util.currentevents.eventID);
		dbHandler.close();
		if (allTopicList != null && !allTopicList.isEmpty()) {
			for (int i = 0; i < allTopicList.size(); i++) {
				// getting abstracts of the topic
				dbHandler = DataBaseHandler.getInstance(getActivity());
				dbHandler.open();
				List<AbstractChild> listAbstract = dbHandler
						.getAllAbstract(util.currentevents.eventID,
								allTopicList.get(i).typeID);
				System.out.println("== allTopicList == "
						+ listAbstract.toString());
				dbHandler.close();
				listTopicAbstract.add(new Pair<String, List<AbstractChild>>(
						allTopicList.get(i).typeName, listAbstract));
			}

		}
	}

	/**
	 * Replaces the abstract list with a single group for the tapped topic and switches to tab 2.
	 * It repeats setTab's button styling inline instead of calling it. A later search on tab 2
	 * then filters only this one topic.
	 */
	void fetchSpecificTopic(TopicChild topicChild) {
		listTopicAbstract = new ArrayList<Pair<String, List<AbstractChild>>>();
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		List<AbstractChild> listAbstract = dbHandler.getAllAbstract(
				util.currentevents.eventID, topicChild.typeID);
		dbHandler.close();
		listTopicAbstract.add(new Pair<String, List<AbstractChild>>(
				topicChild.typeName, listAbstract));

		selectedTab = 2;
		btnCategoryBackView
		.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		btnTopicBackView
		.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}
		btnCategory
		.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		btnTopic.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		btnTopicBackView.setVisibility(View.GONE);
		btnCategoryBackView.setVisibility(View.VISIBLE);
		populateList(selectedTab, listCatTopic, listTopicAbstract);
	}

	/**
	 * Colours the header in both the fragment view and the activity layout and gives the search
	 * button the branding font colour. It also binds btnCategory, btnTopic and edtxt_search, which
	 * onCreateView uses right after calling it.
	 */
	@Override
	public void branding(View view) {
		// Header
		((RelativeLayout) view.findViewById(R.id.include_header))
		.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
		.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		((Button) view.findViewById(R.id.btn_search))
		.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

		btnCategory = (TextView) view.findViewById(R.id.btnCategory);

		btnTopic = (TextView) view.findViewById(R.id.btnTopic);

		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);

	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Sets the support Fragment's private mChildFragmentManager field to null after
			// detaching; if the field is absent or cannot be written, the exception is rethrown
			// unchecked and the detach fails.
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
}
