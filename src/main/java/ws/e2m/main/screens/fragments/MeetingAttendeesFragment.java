/*
 * Shows the attendees of the current event in a searchable list, limited to the company passed
 * under the "COMPANY" argument, and opens a meeting date chooser when a row is tapped.
 * onCreateView runs the setup steps in a fixed order. First it finds the views, then it reads the
 * configuration, attendees and sort settings from the database and builds a letter-to-row-offset
 * map in the shared activity.util.quicKScroll. After that it wires search and clicks, fills the
 * list and applies branding. The letter button opens a bottom dialog of A–Z circles, which uses
 * that map to decide which letters are active. onResume and onStop switch the host toolbar and
 * banner/footer between this screen's state and the default.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.adapters.DataAttende;
import ws.e2m.main.adapters.MeetingAttendeePaginationAdapter;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingAttendeesFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private View vw_root;
    private InputMethodManager imm;
    private TextView tv_abc;
    private TextView tv_header;
    private ImageView iv_toggle;
    private LinearLayout include_footer;
    private RelativeLayout include_banner;
    private ListView lv_attendee;
    private Dialog filterDialog;
    private RelativeLayout rl_no_result;
    private EditText edtxt_search;
    private ArrayList<Attendee> mlist_attendee;
    private String mcompany;
    private String displayFormat;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private MainHome_Activity activity;
    DisplayImageOptions options;
    ImageLoader imageLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Images with an empty or failing URI fall back to the placeholder drawable, are cached in
        // memory and on disk, are downsampled by powers of two, are decoded as RGB_565 (two bytes
        // per pixel), and fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        //init imageLoader
        imageLoader = ImageLoader.getInstance();
        // The cast assumes the host activity is MainHome_Activity, as it is everywhere else in
        // this fragment.
        imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initUI must run before initDB, because initDB writes through the activity field that
        // initUI sets. initDB must run before initData, which reads the meeting configuration to
        // set the header text.
        vw_root = inflater.inflate(R.layout.fragment_meeting_attendees, container, false);
        initUI();
        initDB();
        initData();
        search();
        clickViews();
        populateList();
        branding(vw_root);
        return vw_root;
    }

    private void initUI() {
        // The header, toggle button, banner and footer belong to the host activity's layout, so
        // they are found on the activity rather than on vw_root.
        activity = (MainHome_Activity) getActivity();
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_toggle = (ImageView) getActivity().findViewById(R.id.btn_home);
        lv_attendee = (ListView) vw_root.findViewById(R.id.lv_attendee);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
        edtxt_search = (EditText) vw_root.findViewById(R.id.edtxt_search);
        tv_abc = (TextView) vw_root.findViewById(R.id.txt_abc);
        tv_abc.setVisibility(View.VISIBLE);
        // Clearing here stops letters left from an earlier screen from showing as active. initDB
        // clears the map again before it refills it.
        activity.util.quicKScroll.clear();
    }

    private void initData() {
        // When no configuration row exists, the activity header keeps whatever text it already
        // had.
        if (meetingConfigurationAttendee != null) {
            tv_header.setText(meetingConfigurationAttendee.HeaderMeetingScreenText);
        }
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // mutate() gives this EditText its own drawable state, so the black tint does not spread
        // to other views that share the same background resource.
        edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        // The dialog is built once for each view creation and reused by openSlidingFilter, which
        // empties and refills its row each time it opens.
        filterDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.demo);
        filterDialog.setCancelable(true);
        filterDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume shows a back arrow and hides the banner and footer. onStop puts back the home
        // icon and shows both again, so the two must stay paired.
        iv_toggle.setImageResource(R.drawable.back);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);

    }

    @Override
    public void onStop() {
        super.onStop();
        iv_toggle.setImageResource(R.drawable.home);
        include_banner.setVisibility(View.VISIBLE);
        include_footer.setVisibility(View.VISIBLE);
    }

    private void clickViews() {
        // Both views are handled by this fragment's onClick, which switches on the view id.
        iv_toggle.setOnClickListener(this);
        tv_abc.setOnClickListener(this);
    }

    private void initDB() {
        // mcompany stays null when there are no arguments or no "COMPANY" key, and the null is
        // passed unchanged to getAllAttendeeByCompany.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("COMPANY")) {
                mcompany = bundle.getString("COMPANY");
            }
        }
        ((MainHome_Activity) getActivity()).databaseHandler.open();
        // Every query runs between open() and close() on the activity's shared databaseHandler.
        meetingConfigurationAttendee = ((MainHome_Activity) getActivity()).databaseHandler.getMeetingConfigurationAttendee(((MainHome_Activity) getActivity()).util.currentevents.eventID);
        mlist_attendee = ((MainHome_Activity) getActivity()).databaseHandler.getAllAttendeeByCompany(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID, mcompany);
        displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
        String lsortBy = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
        ((MainHome_Activity) getActivity()).databaseHandler.close();

        // Each group key maps to the row where that group starts, which is the sum of the sizes of
        // all earlier groups. For groups A(3), B(2), D(4): at i=0, A→0; at i=1, k=0+3 gives B→3;
        // at i=2, k=3+2 gives D→5.
        if (mlist_attendee != null) {
            DataAttende dt = new DataAttende(mlist_attendee, lsortBy);
            List<Pair<String, List<Attendee>>> all = dt.getAllData();
            int k = 0;
            activity.util.quicKScroll.clear();
            for (int i = 0; i < all.size(); i++) {
                if (i == 0) {
                    activity.util.quicKScroll.put(all.get(i).first, i);
                } else {
                    List<Attendee> lp = all.get(i - 1).second;
                    k = k + lp.size();
                    activity.util.quicKScroll.put(all.get(i).first, k);
                }
            }
        }
    }

    private void populateList() {
        // The adapter receives the whole list and its size. A null or empty list hides the
        // ListView and shows the no-result panel instead.
        if (mlist_attendee != null && mlist_attendee.size() > 0) {
            lv_attendee.setVisibility(View.VISIBLE);
            lv_attendee.setAdapter(new MeetingAttendeePaginationAdapter(getActivity(), mlist_attendee, mlist_attendee.size(), displayFormat));
            rl_no_result.setVisibility(View.GONE);
        } else {
            lv_attendee.setVisibility(View.GONE);
            rl_no_result.setVisibility(View.VISIBLE);
        }
        // The listener is set even when the list is empty. It reads the item from whichever
        // adapter is current, so taps on a filtered list resolve to the filtered attendees.
        lv_attendee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Attendee attendee = ((Attendee) lv_attendee.getAdapter().getItem(i));
                if (attendee != null) {
                    // A null item leaves the previously selected activity.currentAttendee in
                    // place.
                    activity.currentAttendee = attendee;
                }
                // The static date and location lists are emptied before the chooser opens, and the
                // bundle marks the chooser's source as "Attendee".
                UtilClass.mMeetingDateList.clear();
                UtilClass.mMeetingLocationList.clear();
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "Attendee");
                MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
                activity.util.startFragment(MeetingAttendeesFragment.this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
            }
        });
    }

    @Override
    public void branding(View view) {
        // The letter button takes its background from the event's header-bar branding color.
        tv_abc.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                // The toggle button shows the back arrow while this screen is resumed, so a tap
                // here acts as a back press.
                activity.onBackPressed();
                break;
            case R.id.txt_abc:
                openSlidingFilter();
                // Setting empty text fires onTextChanged with a blank string, which restores the
                // full list before the letter dialog is used.
                edtxt_search.setText("");
                imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
                break;
        }
    }

    private void search() {
        edtxt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText go on handling the touch itself, for example
                // to place the cursor, after it takes focus and the keyboard is forced open.
                edtxt_search.requestFocus();
                edtxt_search.setFocusableInTouchMode(true);
                imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });

        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed, and it just hides the keyboard. The
                // filtering itself happens as the user types.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter is a case-insensitive substring match on name, then company, then
                // designation. The else-if chain adds each attendee at most once. For example, "
                // Smi " becomes "smi" and matches the name "John Smith". Blank text shows every
                // attendee.
                String myStr = s.toString();
                ArrayList<Attendee> tempList = new ArrayList<Attendee>();
                if(!UtilClass.isNullOrBlank(myStr)) {
                    myStr = myStr.toLowerCase().trim();
                    if (mlist_attendee != null) {
                        lv_attendee.setVisibility(View.VISIBLE);
                        for (int i = 0; i < mlist_attendee.size(); i++) {
                            Attendee attendee = mlist_attendee.get(i);

                            if (attendee.attendeeName.toLowerCase().indexOf(myStr) > -1) {
                                tempList.add(attendee);
                            } else if (attendee.company.toLowerCase().indexOf(myStr) > -1) {
                                tempList.add(attendee);
                            } else if (attendee.designation.toLowerCase().indexOf(myStr) > -1) {
                                tempList.add(attendee);
                            }
                        }
                    }
                }else{
                    if (mlist_attendee != null){
                        tempList.addAll(mlist_attendee);
                    }
                }
                // Each keystroke builds a new adapter over the matches. No match hides the list
                // and shows the no-result panel.
                if (!tempList.isEmpty()) {
                    lv_attendee.setVisibility(View.VISIBLE);
                    lv_attendee.setAdapter(new MeetingAttendeePaginationAdapter(getActivity(), tempList, tempList.size(), displayFormat));
                    rl_no_result.setVisibility(View.GONE);
                } else {
                    lv_attendee.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Scans the full attendee list for the first entry whose initial matches the letter. It uses
     * the last name when the sort-by setting is "1" and the first name otherwise. With letter "C",
     * setting "1" and the list [Adams, Clark], it returns 1. It returns 0 when nothing matches.
     */
    private int getSelectedPosition(String text) {
        int pos = 0;
        if (mlist_attendee != null && !mlist_attendee.isEmpty()) {
            for (Attendee atten : mlist_attendee) {
                if (((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), ((MainHome_Activity) getActivity()).util.currentevents.eventID).equalsIgnoreCase("1")) {
                    if (atten.lastName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(text)) {
                        pos = mlist_attendee.indexOf(atten);
                        break;
                    }
                } else {
                    if (atten.firstName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(text)) {
                        pos = mlist_attendee.indexOf(atten);
                        break;
                    }
                }
            }
        }
        return pos;
    }

    @SuppressLint("NewApi")
    protected void openSlidingFilter() {
        // The dialog has one circle for each of the 26 letters.
        String[] prgmNameList = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        RowLayoutFilter row_main = (RowLayoutFilter) filterDialog.findViewById(R.id.row_main);
        row_main.removeAllViews();
        // Each cell is square and one twelfth of the device width wide, so a 1080 px wide screen
        // gives 90 px cells.
        int heightwidth = UtilClass.getDeviceWidth(getActivity().getApplicationContext());
        heightwidth = heightwidth / 12;


        int i = 0;
        LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
        ImageView imgFilter = new ImageView(getActivity());
        imgFilter.setLayoutParams(lpIv);
        imgFilter.setImageResource(R.drawable.clear_filter);
        imgFilter.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        // The clear-filter icon scrolls back to the first row and closes the dialog.
        imgFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lv_attendee.setSelection(0);
                filterDialog.dismiss();
            }
        });

        for (final String alpha : prgmNameList) {
            LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
            final TextView tv = new TextView(getActivity());
            tv.setLayoutParams(lptv);
            tv.setGravity(Gravity.CENTER);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            // A letter is drawn with a brand-colored ring only when quicKScroll has a group for
            // it. Otherwise it is faded and grey, and tapping it does nothing.
            if (((MainHome_Activity) getActivity()).util.quicKScroll.get(alpha) != null) {
                tv.setBackground(shape);
                tv.setText(alpha);
                tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            } else {
                tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
                tv.setText(alpha);
                tv.setTextColor(getResources().getColor(R.color.greylight));
            }

            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The scroll target comes from getSelectedPosition, not from the offset stored
                    // in quicKScroll. The map only decides whether the tap is accepted.
                    if (((MainHome_Activity) getActivity()).util.quicKScroll.get(tv.getText()) != null) {
                        String str = tv.getText().toString();
                        ((ListView) lv_attendee).setSelection(getSelectedPosition(str));
                        filterDialog.dismiss();
                    }
                }
            });
            // The letters take child indices 0 to 25, and the clear-filter icon is added last, at
            // index 26.
            row_main.addView(tv, i++);
        }
        row_main.addView(imgFilter, i++);

        TextView tv_cancel = (TextView) filterDialog.findViewById(R.id.filter_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });

        // The dialog sits at the bottom of the screen, spans the full width, uses wrap-content
        // height, has no dimming behind it and uses its own window animation.
        Window window = filterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        filterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        filterDialog.show();
    }
}
