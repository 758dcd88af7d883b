/*
 * Shows the current event's abstracts in two tabs. Tab 1 lists topics grouped under category
 * names, and tab 2 lists abstracts grouped under topic names; both are read from DataBaseHandler
 * into lists of (heading, items) pairs that CatTopicAdapter and TopicAbstractAdapter render in
 * AmazingListViews. onCreateView loads the data, wires up the search box, list taps and tab
 * buttons, then calls setTab, which redraws the tab strip and passes the chosen list to
 * populateList. Typing filters the active tab by name or author, tapping a topic narrows tab 2 to
 * that topic, and tapping an abstract opens AbstractDescription_fragment. selectedTab,
 * isDetailClick and the saved scroll offsets are fields, so the tab, a narrowed list and the
 * scroll position carry over when this instance rebuilds its view or resumes.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.CatTopicAdapter;
import ws.e2m.inerativa.adapters.TopicAbstractAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.AbstractChild;
import ws.e2m.inerativa.models.CategoryChildABS;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.TopicChild;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.ListSerializableClass;
import ws.e2m.inerativa.util.UtilClass;

/**
 * ChangeBrand is satisfied by branding(), which both colours the header and binds the tab and
 * search views the rest of the class relies on.
 */
public class Abstract_main_fragment extends Fragment implements
		View.OnClickListener, ChangeBrand

{
	// local
	UtilClass util = UtilClass.getInstance();

	TextView btnCategory, btnTopic;
	View btnCategoryBackView, btnTopicBackView;
	public ArrayList<CategoryChildABS> allCatList;
	public ArrayList<TopicChild> allTopicList;
	AmazingListView listCategory, listTopic;
	/**
	 * Full tab 1 data: one pair per category, holding the category name and its topics, in
	 * database order.
	 */
	List<Pair<String, List<TopicChild>>> listCatTopic;
	AlertDialog dialog;
	DataBaseHandler dbHandler;
	EditText edtxt_search;
	ImageView tv_addComment, homebtn;
	LinearLayout ll_no_result;
	RelativeLayout rl_amaz_listview_cont;

	/**
	 * selectedTab is 1 for the category/topic tab and 2 for the topic/abstract tab; every branch
	 * in the class tests only these two values.
	 */
	int selectedTab = 1, selectedfilterIndex = 0;
	private InputMethodManager imm;
	TextView txt_topHeading;
	/**
	 * Set by callDetailsPage and consumed by the next onCreateView, so coming back from a detail
	 * screen restores the tab instead of resetting to tab 1.
	 */
	boolean isDetailClick = false;
	String sessionTrackName;
	private EasyTracker easyTracker = null;
	public AppPreferences pref;
	/**
	 * Full or narrowed tab 2 data: either one pair per topic from fetchTopicData, or a single pair
	 * from fetchSpecificTopic.
	 */
	List<Pair<String, List<AbstractChild>>> listTopicAbstract;
	/**
	 * Filtered copies produced by the search watcher; they are separate from the full lists, so
	 * clearing the query can fall back to the originals.
	 */
	List<Pair<String, List<TopicChild>>> templistCatTopic;
	List<Pair<String, List<AbstractChild>>> templistTopicAbstract;
	private GeneralSwipeRefreshLayout swipeLayout;

	HashMap<String, String> filterKeyMap;
	/**
	 * Scroll state saved in onPause and restored in onResume: the first visible row index and its
	 * pixel offset from the list's top padding, kept separately for each tab.
	 */
	int scrollCatindex = 0, cattop = 0, scrollTopicindex = 0, topictop = 0;
	private RelativeLayout bell_rell;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.abstract_main, container, false);
		// branding assigns btnCategory, btnTopic and edtxt_search, so it must run before those
		// fields are used further down.
		branding(view);

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		txt_topHeading = (TextView) getActivity()
				.findViewById(R.id.txt_topHeading);
		tv_addComment = (ImageView) view.findViewById(R.id.tv_addComment);
		tv_addComment.setVisibility(View.GONE);
		tv_addComment.setOnClickListener(this);

		// fetchCatData appends to this list, so it is recreated here to keep categories from
		// repeating each time the view is rebuilt.
		listCatTopic = new ArrayList<>();
		// Returning from a detail screen on tab 2 keeps the abstract list as it was, which may be
		// narrowed to one topic.
		boolean keepTopicList = isDetailClick && selectedTab == 2
				&& listTopicAbstract != null;
		if (!keepTopicList)
			listTopicAbstract = new ArrayList<>();
		templistCatTopic = new ArrayList<>();
		templistTopicAbstract = new ArrayList<>();

		bell_rell = (RelativeLayout) getActivity().findViewById(
				R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		// fetchCatData also assigns dbHandler, which the title fallback below uses, so this call
		// has to come first.
		fetchCatData();
		if (!keepTopicList)
			fetchTopicData();

		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforDetails(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(98));
		// A configured header caption takes priority; the stored title is used only when that
		// caption is null or blank.
		if (!UtilClass.isNullOrBlank(detailTitle))
			txt_topHeading.setText(detailTitle);
		else
			txt_topHeading.setText(dbHandler.getTitle(
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					String.valueOf(98)));

		LinearLayout ll_abstract = (LinearLayout) view
				.findViewById(R.id.ll_abstract);
		((MainHome_Activity) getActivity()).setBackground(ll_abstract);

		btnCategory.setOnClickListener(this);
		btnCategoryBackView = view.findViewById(R.id.btnCategoryBackView);
		btnTopic.setOnClickListener(this);
		btnTopicBackView = view.findViewById(R.id.btnTopicBackView);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);
		rl_amaz_listview_cont = (RelativeLayout) view
				.findViewById(R.id.rl_amaz_listview_cont);
		rl_amaz_listview_cont.setVisibility(View.VISIBLE);

		// The keyboard's search action only hides the keyboard and returns true to consume the
		// event, because filtering already happens on every keystroke. Any other action returns
		// false so the default handling still runs.
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					if (getActivity().getCurrentFocus() != null)
					{
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					handled = true;
				}
				return handled;
			}
		});

		edtxt_search.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

				// An empty or blank query gets the full list back from the search helpers.
				// Deleting the text therefore restores the complete list for the current tab.
				String str = s.toString();
				if (selectedTab == 1)
				{

					templistCatTopic = getSearchResultTopic(listCatTopic, str);
					if (templistCatTopic != null && (!templistCatTopic.isEmpty()))
					{
						ll_no_result.setVisibility(View.GONE);
						// The container is made visible again here because an earlier query with
						// no match may have hidden it.
						rl_amaz_listview_cont.setVisibility(View.VISIBLE);
						populateList(selectedTab, templistCatTopic,
								listTopicAbstract);
					}
					else
					{
						ll_no_result.setVisibility(View.VISIBLE);
						rl_amaz_listview_cont.setVisibility(View.GONE);
					}

				}
				else if (selectedTab == 2)
				{
					templistTopicAbstract = getSearchResultAbstract(
							listTopicAbstract, str);
					if (templistTopicAbstract != null && (!templistTopicAbstract.isEmpty()))
					{
						ll_no_result.setVisibility(View.GONE);
						rl_amaz_listview_cont.setVisibility(View.VISIBLE);
						// On tab 2, populateList reads only the abstract list; the category
						// argument is passed through unused.
						populateList(selectedTab, templistCatTopic,
								templistTopicAbstract);
					}
					else
					{
						ll_no_result.setVisibility(View.VISIBLE);
						rl_amaz_listview_cont.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		listCategory = (AmazingListView) view.findViewById(R.id.listCategory);
		listCategory
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> adapterview,
							View itemView, int position, long id)
					{

						// Guards against a negative position before asking the adapter for the
						// row.
						if (position > -1)
						{
							TopicChild topicbean = (TopicChild) listCategory
									.getAdapter().getItem(position);
							// The tapped row comes back as a TopicChild, and that topic's
							// abstracts become the whole of tab 2.
							fetchSpecificTopic(topicbean);
						}

					}
				});

		listTopic = (AmazingListView) view.findViewById(R.id.listTopic);
		listTopic
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> adapterview,
							View itemView, int position, long id)
					{

						if (position > -1)
						{
							AbstractChild abstractBean = (AbstractChild) listTopic
									.getAdapter().getItem(position);
							callDetailsPage(abstractBean);
						}

					}
				});

		// Returning from a detail screen restores the saved tab and clears the flag, so a later,
		// normal rebuild starts on tab 1 again.
		if (isDetailClick)
		{
			isDetailClick = false;
			setTab(selectedTab, listCatTopic, listTopicAbstract);
		}
		else
		{
			selectedTab = 1;
			selectedfilterIndex = -1;
			setTab(selectedTab, listCatTopic, listTopicAbstract);
		}

		// This view is always logged under the category screen name, even when a detail return
		// restores tab 2.
		MyApplication.getGaTracker().set(Fields.SCREEN_NAME,
				UtilClass.CURRENT_EVENT_NAME_GA + ": Abstract-Category");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
				+ ": Abstract-Category");

		return view;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any button is handled, so a tab switch never leaves it
		// covering the list.
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}

		switch (v.getId()) {
		case R.id.btnCategory:
			// Tapping the tab that is already selected does nothing, which avoids logging the
			// screen again and rebuilding the adapter.
			if (selectedTab != 1) {
				MyApplication.getGaTracker().set(Fields.SCREEN_NAME, UtilClass.CURRENT_EVENT_NAME_GA + ": Abstract-Category");
				MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
				selectedTab = 1;
				selectedfilterIndex = -1;

				// Clearing the query drops any filter from the previous tab. Because selectedTab
				// is already updated, any text callback this triggers works on the new tab.
				if (edtxt_search != null)
					edtxt_search.setText("");

				setTab(selectedTab, listCatTopic, listTopicAbstract);
			}
			break;
		case R.id.btnTopic:
			if (selectedTab != 2) {
				MyApplication.getGaTracker().set(Fields.SCREEN_NAME, UtilClass.CURRENT_EVENT_NAME_GA + ": Abstract-Topic");
				MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
				selectedTab = 2;
				selectedfilterIndex = -1;

				if (edtxt_search != null)
					edtxt_search.setText("");

				// The abstract list is reloaded in full here, which undoes any narrowing to one
				// topic made by tapping a topic on tab 1.
				fetchTopicData();

				setTab(selectedTab, listCatTopic, listTopicAbstract);
			}
			break;

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}
	}

	/**
	 * Recolours both tab buttons and both underline views with the header bar colour. The visible
	 * difference between tabs comes only from which back view is shown: btnTopicBackView for tab
	 * 1, btnCategoryBackView for tab 2.
	 */
	void setTab(int tabType,
			List<Pair<String, List<TopicChild>>> newlistCatTopic,
			List<Pair<String, List<AbstractChild>>> newlistTopicAbstract)
	{

		btnCategoryBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		btnTopicBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());

		if (tabType == 1)
		{
			if (getActivity().getCurrentFocus() != null)
			{
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}

			btnCategory
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getHeaderBar());
			btnTopic.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());

			btnTopicBackView.setVisibility(View.VISIBLE);
			btnCategoryBackView.setVisibility(View.GONE);

		}
		else if (tabType == 2)
		{
			if (getActivity().getCurrentFocus() != null)
			{
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			btnCategory
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getHeaderBar());
			btnTopic.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());

			btnTopicBackView.setVisibility(View.GONE);
			btnCategoryBackView.setVisibility(View.VISIBLE);
		}

		// Whatever tab is chosen, the list is rebuilt from the arguments, never from the filtered
		// temp lists.
		populateList(tabType, newlistCatTopic, newlistTopicAbstract);

	}

	/**
	 * The parameters shadow the fields of the same name, so only the lists passed in are shown. A
	 * new adapter and pinned header are built on every call, which resets the list's scroll
	 * position.
	 */
	void populateList(int tabType,
			List<Pair<String, List<TopicChild>>> templistCatTopic,
			List<Pair<String, List<AbstractChild>>> templistTopicAbstract)
	{
		if (tabType == 1)
		{
			if (templistCatTopic != null && (!templistCatTopic.isEmpty()))
			{
				listCategory.setVisibility(View.VISIBLE);
				listTopic.setVisibility(View.GONE);
		
				// The pinned header is inflated against the list without attaching it, so it gets
				// the list's layout parameters, and it is tinted with the event's top bar colour.
				View vw = LayoutInflater.from(getActivity()).inflate(R.layout.item_abstractor_header, listCategory, false);
				vw.setBackgroundColor(util.currentevents.Branding.getTopBar());

				listCategory.setPinnedHeaderView(vw);
				CatTopicAdapter lAdapter = new CatTopicAdapter(getActivity(), templistCatTopic);
				listCategory.setAdapter(lAdapter);

				if (templistCatTopic != null && templistCatTopic.size() > 0)
				{
					ll_no_result.setVisibility(View.GONE);
					listCategory.setVisibility(View.VISIBLE);
				}
				else
				{
					ll_no_result.setVisibility(View.VISIBLE);
					listCategory.setVisibility(View.GONE);
				}
			}
			else
			{
				// A null or empty list hides the whole list container and shows the no-result
				// panel.
				ll_no_result.setVisibility(View.VISIBLE);
				rl_amaz_listview_cont.setVisibility(View.GONE);
			}

		}
		else if (tabType == 2)
		{
			if (templistTopicAbstract != null && (!templistTopicAbstract.isEmpty()))
			{
				listCategory.setVisibility(View.GONE);
				listTopic.setVisibility(View.VISIBLE);

				View vw = LayoutInflater.from(getActivity()).inflate(R.layout.item_abstractor_header, listTopic, false);
				vw.setBackgroundColor(util.currentevents.Branding.getTopBar());

				listTopic.setPinnedHeaderView(vw);
				TopicAbstractAdapter lAdapter = new TopicAbstractAdapter(getActivity(), templistTopicAbstract);
				listTopic.setAdapter(lAdapter);
				if (templistTopicAbstract != null && templistTopicAbstract.size() > 0)
				{
					ll_no_result.setVisibility(View.GONE);
					listTopic.setVisibility(View.VISIBLE);
				}
				else
				{
					ll_no_result.setVisibility(View.VISIBLE);
					listTopic.setVisibility(View.GONE);
				}
			}
			else
			{
				ll_no_result.setVisibility(View.VISIBLE);
				rl_amaz_listview_cont.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Case-insensitive substring search over topic names and authors; the matching text can fall
	 * anywhere in either field. Example: with the query " Heart", the trimmed query "heart"
	 * applied to ("Cardio", [Heart Valves, Renal Care]) gives ("Cardio", [Heart Valves]), and
	 * categories with no match are left out. A blank query returns the same list object that was
	 * passed in. A null input with a real query returns an empty list.
	 */
	List<Pair<String, List<TopicChild>>> getSearchResultTopic(
			List<Pair<String, List<TopicChild>>> listCatTopic, String str)
	{
		List<Pair<String, List<TopicChild>>> tempList;

		if (!UtilClass.isNullOrBlank(str))
		{

			tempList = new ArrayList<>();

			str = str.toLowerCase().trim();
			if (listCatTopic != null)
			{
				for (int i = 0; i < listCatTopic.size(); i++)
				{
					List<TopicChild> listType = listCatTopic.get(i).second;

					List<TopicChild> tempListType = new ArrayList<TopicChild>();

					for (int j = 0; j < listType.size(); j++)
					{
						TopicChild topicChild = listType.get(j);
						// typeName and authorName must be non-null, because toLowerCase is called
						// on both.
						String name = topicChild.typeName.toLowerCase();
						String authorName = topicChild.authorName.toLowerCase();

						if (name.indexOf(str) > -1 || authorName.indexOf(str) > -1)
						{
							tempListType.add(topicChild);
						}
					}
					// Only categories with at least one match are kept, so no empty headings
					// appear in the results.
					if (tempListType != null && (!tempListType.isEmpty()))
					{
						tempList.add(new Pair<String, List<TopicChild>>(
								listCatTopic.get(i).first, tempListType));
					}
				}
			}
		}
		else
		{
			tempList = listCatTopic;
		}

		return tempList;
	}

	/**
	 * Works the same way as getSearchResultTopic, but matches on an abstract's title or author and
	 * keeps the topic name as the heading. Title and author must be non-null.
	 */
	List<Pair<String, List<AbstractChild>>> getSearchResultAbstract(
			List<Pair<String, List<AbstractChild>>> listTopic, String str)
	{
		List<Pair<String, List<AbstractChild>>> tempList;

		if (!UtilClass.isNullOrBlank(str))
		{

			tempList = new ArrayList<>();

			str = str.toLowerCase().trim();
			if (listTopic != null)
			{
				for (int i = 0; i < listTopic.size(); i++)
				{
					List<AbstractChild> listType = listTopic.get(i).second;

					List<AbstractChild> tempListType = new ArrayList<>();

					for (int j = 0; j < listType.size(); j++)
					{
						AbstractChild abstractChild = listType.get(j);
						String name = abstractChild.title.toLowerCase();
						String authorName = abstractChild.author.toLowerCase();

						if (name.indexOf(str) > -1 || authorName.indexOf(str) > -1)
						{
							tempListType.add(abstractChild);
						}
					}
					if (tempListType != null && (!tempListType.isEmpty()))
					{
						tempList.add(new Pair<String, List<AbstractChild>>(listTopic.get(i).first, tempListType));
					}
				}
			}
		}
		else
		{
			tempList = listTopic;
		}

		return tempList;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// The notification bell is hidden while this fragment is paused; onResume refreshes the
		// notification status.
		bell_rell.setVisibility(View.GONE);

		if (selectedTab == 1)
		{
			// Only the active tab's position is saved, so the other tab keeps its older values.
			scrollCatindex = listCategory.getFirstVisiblePosition();
			View v = listCategory.getChildAt(0);
			// The offset is the first child's top minus the list's top padding. Example: a top of
			// -30 with padding 10 gives -40. An empty list has no child, so the offset is 0.
			cattop = (v == null) ? 0 : (v.getTop() - listCategory.getPaddingTop());
		}

		else if (selectedTab == 2)
		{
			scrollTopicindex = listTopic.getFirstVisiblePosition();
			View v = listTopic.getChildAt(0);
			topictop = (v == null) ? 0 : (v.getTop() - listTopic.getPaddingTop());
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		// Clearing the search box on resume makes the full list show again before the saved
		// position is applied.
		if (edtxt_search != null)
			edtxt_search.setText("");
		// Restores the row index and pixel offset saved in onPause for whichever tab is active.
		if (selectedTab == 1)
			listCategory.setSelectionFromTop(scrollCatindex, cattop);
		else if (selectedTab == 2)
			listTopic.setSelectionFromTop(scrollTopicindex, topictop);
	}

	void callDetailsPage(AbstractChild abstractBean)
	{
		if (abstractBean != null)
		{
			if (getActivity().getCurrentFocus() != null)
			{
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}

			System.out.println("----------Abstract ID:-----" + abstractBean.abstractID);
			// Flag is set before navigating so that, when this instance rebuilds its view,
			// onCreateView keeps selectedTab and, on tab 2, the current abstract list.
			isDetailClick = true;
			ListSerializableClass listSerializableClass = new ListSerializableClass();
			listSerializableClass.setAbstractVal(abstractBean);

			Bundle bndl = new Bundle();
			// The detail screen receives the abstract wrapped in a ListSerializableClass under the
			// key ABSTRACTDETAILS.
			bndl.putSerializable("ABSTRACTDETAILS", listSerializableClass);
			((MainHome_Activity) getActivity()).util
					.startFragment(Abstract_main_fragment.this,
							new AbstractDescription_fragment(), "AbstractDescription_fragment", bndl);
		}
	}

	void fetchCatData()
	{
		// The handler is opened and closed around each query, including once per category in the
		// loop below.
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		allCatList = dbHandler.getAllAbstractCat(util.currentevents.eventID);
		dbHandler.close();
		if (allCatList != null && (!allCatList.isEmpty()))
		{
			for (int i = 0; i < allCatList.size(); i++)
			{
				dbHandler = DataBaseHandler.getInstance(getActivity());
				dbHandler.open();
				List<TopicChild> listTopic = dbHandler.getAllAbstractTopic(
						util.currentevents.eventID, allCatList.get(i).categoryID);
				// getAllAbstractTopic must return non-null here, because toString is called on the
				// result.
				System.out.println("== listTopic == " + listTopic.toString());
				dbHandler.close();
				// Appends rather than replaces, so callers must start from an empty listCatTopic.
				listCatTopic.add(new Pair<String, List<TopicChild>>(
						allCatList.get(i).categoryName, listTopic));
			}
		}
	}

	void fetchTopicData()
	{
		// Unlike fetchCatData, this method replaces the list itself, so calling it more than once
		// does not repeat topics.
		listTopicAbstract = new ArrayList<>();

		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		allTopicList = dbHandler.getAllAbstractTopic(util.currentevents.eventID);
		dbHandler.close();
		if (allTopicList != null && (!allTopicList.isEmpty()))
		{
			for (int i = 0; i < allTopicList.size(); i++)
			{
				dbHandler = DataBaseHandler.getInstance(getActivity());
				dbHandler.open();
				List<AbstractChild> listAbstract = dbHandler.getAllAbstract(
						util.currentevents.eventID, allTopicList.get(i).typeID);
				System.out.println("== allTopicList == "
						+ listAbstract.toString());
				dbHandler.close();
				// Each pair is headed by the topic's typeName; the result of getAllAbstract must
				// be non-null for the toString call above.
				listTopicAbstract.add(new Pair<String, List<AbstractChild>>(
						allTopicList.get(i).typeName, listAbstract));
			}
		}
	}

	/**
	 * Narrows tab 2 to the tapped topic alone and switches to that tab by hand. It applies the
	 * same colours and back-view state as setTab(2), then calls populateList directly, so the
	 * search text is not cleared and no screen view is logged.
	 */
	void fetchSpecificTopic(TopicChild topicBean)
	{

		listTopicAbstract = new ArrayList<>();

		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		List<AbstractChild> listAbstract = dbHandler.getAllAbstract(
				util.currentevents.eventID, topicBean.typeID);
		dbHandler.close();
		listTopicAbstract.add(new Pair<String, List<AbstractChild>>(
				topicBean.typeName, listAbstract));

		// Setting selectedTab before the list is drawn means the search watcher and onPause treat
		// the narrowed list as tab 2.
		selectedTab = 2;
		btnCategoryBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		btnTopicBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		if (getActivity().getCurrentFocus() != null)
		{
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		btnCategory.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		btnTopic.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		btnTopicBackView.setVisibility(View.GONE);
		btnCategoryBackView.setVisibility(View.VISIBLE);
		populateList(selectedTab, listCatTopic, listTopicAbstract);
	}

	@Override
	public void branding(View view)
	{

		RelativeLayout topbar = (RelativeLayout) view
				.findViewById(R.id.include_header);
		// The header is coloured both inside this view and in the activity's layout, since both
		// contain a view with the include_header id.
		topbar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		RelativeLayout topbar_temp = (RelativeLayout) getActivity()
				.findViewById(R.id.include_header);
		topbar_temp
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		Button btn_search = (Button) view.findViewById(R.id.btn_search);
		btn_search
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		btnCategory = (TextView) view.findViewById(R.id.btnCategory);
		btnTopic = (TextView) view.findViewById(R.id.btnTopic);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);

	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		try
		{
			// Reaches into the support Fragment's private mChildFragmentManager field and sets it
			// to null once the fragment is detached. This relies on that field name inside the
			// support library: if the field cannot be found or accessed, the exception is rethrown
			// as a RuntimeException on every detach.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		}
		catch (NoSuchFieldException e)
		{
			throw new RuntimeException(e);

		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}
}
