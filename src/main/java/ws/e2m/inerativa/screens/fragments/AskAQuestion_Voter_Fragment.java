/*
 * Shows who voted on one session Q&A item, loaded from the local database, along with an anonymous
 * vote count, a live text filter and pull-to-refresh. onCreateView reads the Q&A id and total vote
 * count from the fragment arguments and wires the views. It then calls setData to fill the list
 * and doSearch to install the filter listeners. onRefresh may run a RefreshTask and afterwards
 * calls setData again, which re-applies any search text so the filter runs over the reloaded rows.
 * onResume and onPause hide and restore the host's banner, footer, fullscreen flag and home icon,
 * and tapping a voter opens either the user's own profile or an attendee detail screen.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.CustomListViewVoterAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.SessionQAReaction;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements ChangeBrand so branding can tint the host's shared header, and OnClickListener so it
 * can take over the host's home button as a back button.
 */
public class AskAQuestion_Voter_Fragment extends Fragment implements
		OnClickListener, ChangeBrand, OnRefreshListener {
	private EditText edtxt_search;
	private TextView tv_ananymous_count;
	private RelativeLayout rl_anonymous_count;
	private TextView txt_topHeading;
	private ListView lv_voter_list;
	private RelativeLayout include_banner;
	private LinearLayout include_footer;

	private CustomListViewVoterAdapter adapter;
	/**
	 * Full, unfiltered reactions for the current Q&A, reloaded by setData; the search filter
	 * builds new lists from it and never changes it.
	 */
	private ArrayList<SessionQAReaction> sessionQAReactions;
	private String sessionQAId;
	private String sessionQAName;
	private Context context;

	/**
	 * Kept as the string the database returns and compared textually with "0" and "1" to decide
	 * visibility and singular or plural wording.
	 */
	private String anonymousCount = "0";
	private DisplayImageOptions options;
	private RelativeLayout rl_main_qa_vote;
	private InputMethodManager imm;

	/**
	 * Name display setting read from the event settings and handed to every adapter this fragment
	 * creates.
	 */
	private String displayformat;

	private DataBaseHandler dataBaseHandler;
	private UtilClass util;
	private MainHome_Activity activity;
	private RelativeLayout rl_no_result;
	/**
	 * Taken from the TOTALVOTE argument and shown in the heading as is; stays "0" when the
	 * argument is absent.
	 */
	private String totalVote="0";
	private SwipeRefreshLayout swipeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Voter images fall back to the same placeholder for empty or failed URIs, are cached in
		// memory and on disk, are decoded as RGB_565 (2 bytes per pixel instead of 4 for
		// ARGB_8888) and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.askaquestion_votes, container,
				false);

		// The host must be MainHome_Activity, otherwise this cast throws; the database handler and
		// util object are shared from it rather than created here.
		activity = ((MainHome_Activity) getActivity());
		dataBaseHandler = activity.databaseHandler;
		util = activity.util;

		// Banner and footer live in the activity layout, so they are kept here for onResume and
		// onPause to toggle.
		include_banner = (RelativeLayout) getActivity().findViewById(
				R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(
				R.id.include_footer);

		((ImageView) getActivity().findViewById(R.id.btn_home))
				.setImageResource(R.drawable.back);
		((ImageView) getActivity().findViewById(R.id.btn_home))
				.setOnClickListener(this);

		context = getActivity();

		rl_main_qa_vote = (RelativeLayout) view
				.findViewById(R.id.rl_main_qa_vote);
		activity.setBackground(rl_main_qa_vote);
		// Arguments are optional: missing keys leave sessionQAId null and totalVote at "0".
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("SESSIONQAID")) {
				sessionQAId = bundle.getString("SESSIONQAID");
			}

			if (bundle.containsKey("SESSIONQANAME")) {
				sessionQAName = bundle.getString("SESSIONQANAME");
			}

			if (bundle.containsKey("TOTALVOTE")) {
				totalVote = bundle.getString("TOTALVOTE");
			}

		}

		lv_voter_list = (ListView) view.findViewById(R.id.lv_vote_list);
		lv_voter_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position > -1) {
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(), 0);
					}

					// The item comes from the adapter currently set, so after filtering the
					// position maps into the filtered list, not the full one.
					SessionQAReaction mSessionQAReaction = (SessionQAReaction) lv_voter_list
							.getAdapter().getItem(position);
					Attendee attende = null;

					// The voter is looked up by the reaction's postedBy in the current event; if
					// no attendee is found the tap does nothing.
					attende = activity.databaseHandler.getAttendeeByID(
							util.currentevents.eventID,
							mSessionQAReaction.postedBy);

					if (attende != null) {

						// The detail fragment is started without arguments; the chosen attendee is
						// left in activity.currentAttendee.
						activity.currentAttendee = attende;
						System.out.println("----------ATTENDEE ID:-----"
								+ attende.toString());

						// A case-insensitive match with a non-blank logged-in user id opens the
						// user's own profile; a missing user or any other id opens attendee
						// details.
						if (util.user != null
								&& util.user.userID.trim().length() > 0
								&& util.user.userID
										.equalsIgnoreCase(attende.attendeeID)) {
							util.startFragment(AskAQuestion_Voter_Fragment.this,
									new MyProfile_Fragment(),
									"MyProfile_Fragment");
						} else {

							AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
							util.startFragment(
									AskAQuestion_Voter_Fragment.this,
									attendesDetail_Fragment,
									"AttendesDetail_Fragment");
						}
					}

				}
			}
		});
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		tv_ananymous_count = (TextView) view
				.findViewById(R.id.tv_ananymous_count);

		rl_anonymous_count = (RelativeLayout) view
				.findViewById(R.id.rl_anonymous_count);

		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		// mutate() gives this field its own drawable state, so the black tint is not shared with
		// other views using the same background.
		edtxt_search
				.getBackground()
				.mutate()
				.setColorFilter(getResources().getColor(R.color.black),
						PorterDuff.Mode.SRC_ATOP);

		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		rl_no_result = (RelativeLayout) view.findViewById(R.id.rl_no_result);

		swipeLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);

        // Configure the refreshing colors
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeLayout.setVisibility(View.VISIBLE);
		// setData runs before doSearch installs the TextWatcher, so this first load is never
		// filtered.
		setData();

		doSearch();

		// The list stays visible with no named voters when anonymous votes exist, e.g. 0 reactions
		// and anonymousCount "3" shows only the anonymous row; with both empty the no-result panel
		// is shown.
		if (sessionQAReactions != null && sessionQAReactions.size() > 0) {
			lv_voter_list.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);
		} else {
			if (!anonymousCount.equalsIgnoreCase("0")) {
				lv_voter_list.setVisibility(View.VISIBLE);
				rl_no_result.setVisibility(View.GONE);
			} else {
				lv_voter_list.setVisibility(View.GONE);
				rl_no_result.setVisibility(View.VISIBLE);
			}
		}
		
		
		return view;
	}

	/**
	 * Reloads reactions, anonymous count and display format from the database on each call and
	 * replaces the adapter, so it can serve as both first load and refresh.
	 */
	private void setData() {
		sessionQAReactions = dataBaseHandler.getAllSessionQAReactions(
				util.currentevents.eventID, sessionQAId);
		anonymousCount = dataBaseHandler.getAnonymousReactionCount(
				util.currentevents.eventID, sessionQAId);
		displayformat = dataBaseHandler.getSettingValuebyName(
				String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
				activity.util.currentevents.eventID);
		lv_voter_list
				.setAdapter(new CustomListViewVoterAdapter(context,
						R.layout.askaquestion_votes_listrow,
						sessionQAReactions, displayformat, options));
		
		// Only switches to the list when rows exist; with no rows it leaves the current visibility
		// unless anonymous votes change it below.
		if (sessionQAReactions != null && sessionQAReactions.size() > 0) {
			lv_voter_list.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);
		}

		// The heading uses the total passed in the arguments, not the size of the loaded list.
		txt_topHeading.setText("Votes("+totalVote+")");

		rl_anonymous_count.setVisibility(View.GONE);

		// For example "1" gives "1 Anonymous Vote" and "5" gives "5 Anonymous Votes"; for "0" the
		// row stays hidden.
		if (!anonymousCount.equalsIgnoreCase("0")) {
			if (anonymousCount.equalsIgnoreCase("1")) {
				tv_ananymous_count.setText(anonymousCount
						+ " Anonymous Vote");
			} else {
				tv_ananymous_count.setText(anonymousCount
						+ " Anonymous Votes");
			}
			rl_anonymous_count.setVisibility(View.VISIBLE);
			lv_voter_list.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);
		}
		
		// Re-apply any search text still in the box to the reloaded list.
		if (!UtilClass.isNullOrBlank(edtxt_search.getText().toString())) {
			// Setting the same text fires onTextChanged, which re-filters the freshly loaded list
			// and replaces the adapter just set; the selection then moves the cursor back to the
			// end.
			edtxt_search.setText(edtxt_search.getText().toString());
			edtxt_search.setSelection(edtxt_search.length());
		}

		 // Stops the spinner in case setData was reached from a pull-to-refresh.
		 if (swipeLayout.isRefreshing()) {
             swipeLayout.setRefreshing(false);
	        }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each change made here is undone in onPause, so other screens get the fullscreen flag,
		// banner, footer, sliding menu and home icon back.
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// sliding menu touch mode: none
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(2);

		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);

		((ImageView) getActivity().findViewById(R.id.btn_home))
				.setImageResource(R.drawable.back);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Restores what onResume changed for the screens shown after this one.
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// sliding menu touch mode: fullscreen
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(1);

		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);

		((ImageView) getActivity().findViewById(R.id.btn_home))
				.setImageResource(R.drawable.home);
	}

	@Override
	public void onClick(View v) {
		// hide keyborad
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}

		// The home button was set to the back icon in onCreateView, so it acts as back here.
		switch (v.getId()) {
		case R.id.btn_home:

			getActivity().onBackPressed();
			break;
		case R.id.tv_addNew:
			// When any view still has focus, the tap only hides the keyboard and does not navigate
			// back.
			if (getActivity().getCurrentFocus() != null) {
				return;
			}

			getActivity().onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics session is bounded by onStart and onStop; any exception is printed and the
		// fragment keeps running.
		try {
			FragmentActivity activity = getActivity();
			UtilClass util = ((MainHome_Activity) getActivity()).util;
			FlurryAgent.onStartSession(activity,
					UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Colours the host's header with the current event's top-bar branding colour; the view
	 * argument is not used.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(util.currentevents.Branding.getTopBar());
	}

	@Override
	public void onRefresh() {
		try {
			// Online, the refresh task runs and setData runs when it completes; offline, setData
			// just re-reads the local database.
			if (UtilClass.isNetworkAvailable(getActivity())) {
				new RefreshTask(activity, new ProcessTask()
				{

					@Override
					public void completeTask() {
						// The task can finish after the fragment has been detached, so views are
						// only touched while it is still added.
						if (isAdded())
						{
							if(swipeLayout.isRefreshing()){
								swipeLayout.setRefreshing(false);
							}
							setData();
						}
						
					}
				}, false, "2").execute();
			} else {
				if(swipeLayout.isRefreshing()){
					swipeLayout.setRefreshing(false);
				}
				setData();
			}
		} catch (Exception e) {
			// On failure the spinner is stopped but the list is not reloaded.
			if(swipeLayout.isRefreshing()){
				swipeLayout.setRefreshing(false);
			}
		}
	}
	
	private void doSearch() {
		// The keyboard search action only hides the keyboard; the filtering itself happens on each
		// text change below.
		edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// hide keyborad
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(), 0);
					}

					return true;
				}
				return false;
			}
		});

		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String currentText = s.toString();
				// A new list is built on each keystroke, so the full list in the field is never
				// altered.
				ArrayList<SessionQAReaction> sessionQAReactions = new ArrayList<SessionQAReaction>();

				if (!UtilClass.isNullOrBlank(currentText)) {
					// Case-insensitive substring match on first name, last name, company and
					// designation, e.g. "ac" matches firstName "Jack" or company "Acme"; the
					// continue statements add each reaction at most once.
					currentText = currentText.toLowerCase().trim();

					if (AskAQuestion_Voter_Fragment.this.sessionQAReactions != null) {
						lv_voter_list.setVisibility(View.VISIBLE);
						rl_no_result.setVisibility(View.GONE);
						for (SessionQAReaction mSessionQAReaction : AskAQuestion_Voter_Fragment.this.sessionQAReactions) {
							if (mSessionQAReaction.firstName.toLowerCase()
									.indexOf(currentText) > -1) {
								sessionQAReactions.add(mSessionQAReaction);
								continue;
							}

							if (mSessionQAReaction.lastName.toLowerCase()
									.indexOf(currentText) > -1) {
								sessionQAReactions.add(mSessionQAReaction);
								continue;
							}

							if (mSessionQAReaction.company.toLowerCase()
									.indexOf(currentText) > -1) {
								sessionQAReactions.add(mSessionQAReaction);
								continue;
							}

							if (mSessionQAReaction.designation.toLowerCase()
									.indexOf(currentText) > -1) {
								sessionQAReactions.add(mSessionQAReaction);
							}
						}
					}

				} else {
					// Blank text restores the whole loaded list.
					if (AskAQuestion_Voter_Fragment.this.sessionQAReactions != null) {
						sessionQAReactions.addAll(AskAQuestion_Voter_Fragment.this.sessionQAReactions);
					}

				}

				// An empty result hides the list and shows the no-result panel, even when
				// anonymous votes exist.
				if (!sessionQAReactions.isEmpty()) {
					rl_no_result.setVisibility(View.GONE);
					lv_voter_list.setVisibility(View.VISIBLE);
					lv_voter_list
							.setAdapter(new CustomListViewVoterAdapter(
									context, R.layout.askaquestion_votes_listrow,
									sessionQAReactions, displayformat, options));
				} else {
					lv_voter_list.setVisibility(View.GONE);
					rl_no_result.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Resets the support Fragment's private child manager field to null through
	        // reflection; if no field by that name exists, detaching fails with a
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

}
