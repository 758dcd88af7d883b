/*
 * Shows a searchable list of the current event's attendees, read from the local database, and
 * opens a detail screen when a row is tapped. onCreate prepares the image display options and the
 * shared image loader. onCreateView inflates the layout, reads the optional "ATTENDEES" argument,
 * wires the search box, the row clicks and the activity's home button, applies the branding
 * colours and then calls createAttendeeList. The full result is held in attendData, and each text
 * change builds a filtered copy with a new adapter. Every step casts the host to MainHome_Activity
 * and reads the current event from its util object, so the fragment works only inside that
 * activity.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.AttendeListAdapter;
import ws.e2m.inerativa.adapters.AttendesListAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements ChangeBrand through branding(View) and handles clicks only for the activity's home
 * button.
 */
public class SessionOnlineAttendee_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private View view;
    private ImageView homebtn;
    private TextView tv_taplink, tv_webview;
    private DataBaseHandler dbHandler;
    private ListView lstattendView;
    private LayoutInflater li;
    private View v;
    private LinearLayout ll_no_result;
    public AppPreferences pref;
    /**
     * Unfiltered list loaded by createAttendeeList; the search watcher filters from it and handles
     * it being null before the first load.
     */
    private ArrayList<Attendee> attendData;
    private EditText edtxt_search;
    private InputMethodManager imm;
    /**
     * Set to true whenever a tapped row resolves to an attendee.
     */
    boolean isDetailClick = false;
    /**
     * Filter value passed to getAllAttendee; it stays null unless the "ATTENDEES" argument holds a
     * non-empty string.
     */
    String strAttendee;

    DisplayImageOptions options;
    ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing or failed images show the no_speaker_attende drawable. RGB_565 uses two bytes
        // per pixel, and power-of-two sampling decodes large images at reduced size. Each image
        // fades in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

        // The loader is a process-wide singleton and is initialised here with the default
        // configuration from the host activity's context.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity)getActivity())));
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.attendes_list_screen, container, false);

        dbHandler = DataBaseHandler.getInstance(getActivity());
        // Used to hide the soft keyboard after a search action or a row tap.
        imm = ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));

        // The home button and the top heading belong to the activity's layout, not this fragment's
        // view, so they are found through getActivity().
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);


        ((TextView) getActivity().findViewById(R.id.txt_topHeading)).setText("Checked-in attendees");

        RelativeLayout rl_main_checkdin_attendee = (RelativeLayout) view.findViewById(R.id.rl_main_checkdin_attendee);
        ((MainHome_Activity)getActivity()).setBackground(rl_main_checkdin_attendee);

        // for tablet header gone...
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
            headerView.setVisibility(View.GONE);
        }
            
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("ATTENDEES")) {
                // An empty string is treated like a missing key, so strAttendee is not
                // overwritten.
                if (bundle.getString("ATTENDEES") != null && bundle.getString("ATTENDEES").length() > 0) {
                    strAttendee = bundle.getString("ATTENDEES");
                }
            }
        }

        // The no-result panel starts hidden; the search watcher shows it only when a filter yields
        // nothing.
        view.findViewById(R.id.ll_noattende).setVisibility(View.GONE);

        lstattendView = (ListView) view.findViewById(R.id.lv_attendes_list);
        lstattendView.setVisibility(View.VISIBLE);
        li = LayoutInflater.from(getActivity());
        v = li.inflate(R.layout.footer, null);

        tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) v.findViewById(R.id.tv_webview);
        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_noattende);

        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);

        // The search key only dismisses the keyboard and reports the action as handled; the list
        // itself is filtered by the text watcher below.
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Runs on every edit and rebuilds the visible list from attendData, never from the
        // currently shown subset, so deleting characters widens the results again.
        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String query = s.toString();

                ArrayList<Attendee> tempList = new ArrayList<Attendee>();
                Attendee spk;

                // A null or blank query restores the whole list.
                if (!UtilClass.isNullOrBlank(query)) {
                    // The query is lower-cased and trimmed so matching is a case-insensitive
                    // substring test.
                    query = query.toLowerCase().trim();
                    if (attendData != null) {

                        lstattendView.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);

                        // Name, company and designation are checked in that order, and the else-if
                        // chain adds each attendee at most once. For example, the query "ac"
                        // matches both the name "Jack" and the company "Acme", yet the attendee is
                        // added only once.
                        for (int i = 0; i < attendData.size(); i++) {
                            spk = attendData.get(i);
                            if (spk.attendeeName.toLowerCase().indexOf(query) > -1) {
                                tempList.add(spk);
                            } else if (spk.company.toLowerCase().indexOf(query) > -1) {
                                tempList.add(spk);
                            } else if (spk.designation.toLowerCase().indexOf(query) > -1) {
                                tempList.add(spk);
                            }
                        }
                    }
                } else {

                    if (attendData != null) {
                        tempList.addAll(attendData);
                    }

                }
                // A new adapter is created on each keystroke, and the sort and name-format
                // settings are read from the database each time.
                if (!tempList.isEmpty()) {

                    ll_no_result.setVisibility(View.GONE);
                    lstattendView.setVisibility(View.VISIBLE);

                    String sortBy = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                            "settings_sortinggrouping_attendees_sortby", ((MainHome_Activity) getActivity()).util.currentevents.eventID);

                    String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                            "Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) getActivity()).util.currentevents.eventID);

                    // Filtered results use AttendeListAdapter with the sort setting, while the
                    // first load uses AttendesListAdapter.
                    lstattendView.setAdapter(new AttendeListAdapter(SessionOnlineAttendee_Fragment.this, tempList, false,
                            sortBy, displayFormat));

                } else {

                    // No match swaps the list for the no-result panel.
                    lstattendView.setVisibility(View.GONE);
                    ll_no_result.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        lstattendView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View clickedView, int position, long id) {
                if (position > -1) {

                    // The item comes from whichever adapter is currently set, so a position in a
                    // filtered list maps to the filtered attendee.
                    Attendee attendee = (Attendee) lstattendView.getAdapter().getItem(position);

                    if (attendee != null) {

                        System.out.println("----------ATTENDEE ID:-----" + attendee.attendeeID);

                        isDetailClick = true;

                        ((MainHome_Activity) getActivity()).currentAttendee = attendee;

                        // Hides the keyboard before navigating so it does not stay open over the
                        // next screen.
                        if (getActivity().getCurrentFocus() != null) {

                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                        }

                        // Opens the user's own profile when the tapped attendee ID equals the
                        // logged-in user's ID, ignoring case. A missing user or a blank user ID
                        // always leads to the detail screen.
                        if ((((MainHome_Activity) getActivity()).util.user != null)
                                && (((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
                                && (((MainHome_Activity) getActivity()).util.user.userID
                                .equalsIgnoreCase(attendee.attendeeID))) {
                            // Tablets show the target in the details pane, while phones replace
                            // this fragment through util.startFragment.
                            if (((MainHome_Activity) getActivity()).util.isTablet) {
                                ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(
                                        ((MainHome_Activity) getActivity()), new MyProfile_Fragment(),
                                        "MyProfile_Fragment", true, true);

                            } else {
                                ((MainHome_Activity) getActivity()).util.startFragment(
                                        SessionOnlineAttendee_Fragment.this, new MyProfile_Fragment(),
                                        "MyProfile_Fragment");
                            }
                        } else {

                            // The chosen attendee reaches the detail fragment only through the
                            // activity's currentAttendee, which is set above.
                            AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                            if (((MainHome_Activity) getActivity()).util.isTablet) {
                                ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(
                                        ((MainHome_Activity) getActivity()), attendesDetail_Fragment,
                                        "AttendesDetail_Fragment", true, true);

                            } else {

                                ((MainHome_Activity) getActivity()).util.startFragment(
                                        SessionOnlineAttendee_Fragment.this, attendesDetail_Fragment,
                                        "AttendesDetail_Fragment");
                            }

                        }

                    }
                }

            }
        });

        // Branding runs before the list is loaded; it needs both this fragment's header and the
        // activity's header.
        branding(view);

        createAttendeeList();

        return view;
    }

    /**
     * Opens the database, loads the attendees for the current event and strAttendee, and closes it
     * again. A null result becomes an empty list so the search code has data to read. On
     * SQLException nothing is shown, and attendData keeps any earlier value.
     */
    private void createAttendeeList() {

        try {
            dbHandler.open();
            attendData = dbHandler.getAllAttendee(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                    strAttendee);

            dbHandler.close();
            if (attendData == null) {
                attendData = new ArrayList<Attendee>();
            }

            String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
                    .getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
                            ((MainHome_Activity) getActivity()).util.currentevents.eventID);

            // The first adapter also receives the image loader and display options so attendee
            // photos load asynchronously.
            lstattendView.setAdapter(new AttendesListAdapter(getActivity(), android.R.layout.simple_list_item_1,
                    attendData, imageLoader, options, false, displayFormat));

        } catch (SQLException e) {
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Toggles the activity's menu via toggle().
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
            default:
                break;
        }

    }

    /**
     * Colours the fragment's header and the activity's header with the event's top-bar colour. The
     * title container and search button take the event's font colour.
     */
    @Override
    public void branding(View view) {

        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(
                ((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(
                ((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

        ((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(
                ((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

        ((Button) view.findViewById(R.id.btn_search)).setBackgroundColor(
                ((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

    }

    /**
     * super.onDetach runs first, and only then is the child manager cleared through reflection.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Reset the support library's child fragment manager so it is not reused after detach
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // If the field is not found under that name, detaching ends in an unchecked exception.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }
}
