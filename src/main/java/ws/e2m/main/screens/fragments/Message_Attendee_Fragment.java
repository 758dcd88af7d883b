/*
 * Lists the attendees the current user can message for the current event, filters them as the user
 * types, and opens a message conversation when one is tapped. onCreate prepares the image display
 * options and the shared ImageLoader, and onCreateView wires the views and listeners, applies
 * branding and then calls createAttendeeList, which fills attendData from the database. The search
 * watcher builds a fresh filtered list from attendData on each keystroke and installs a new
 * adapter. A tap re-reads the attendee by ID and passes its fields to MessageDetail_Fragment in a
 * Bundle.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendesListAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class Message_Attendee_Fragment extends Fragment implements View.OnClickListener,ChangeBrand{
	MainHome_Activity activity;
	private ListView lstattendView;
	private LinearLayout ll_no_result;
	private ImageView homebtn;
	private EditText edtxt_search;
	private TextView txt_topHeading;
	/**
	 * Full unfiltered result of the last database load; the search watcher reads it but never
	 * changes it, so clearing the search restores every row.
	 */
	private ArrayList<Attendee> attendData;
	private DataBaseHandler dbHandler;
	ImageLoader imageLoader;
    DisplayImageOptions options;
    private InputMethodManager imm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Attendee photos fall back to the same placeholder drawable for an empty URI or a failed
		// load, are cached in memory and on disk, are downsampled by powers of two, are decoded as
		// RGB_565 (2 bytes per pixel instead of 4), and fade in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		//Getting the shared ImageLoader instance and initialising it
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.attendes_list_screen, container, false);
		dbHandler=DataBaseHandler.getInstance(getActivity());
		imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The home button and heading belong to the activity's layout, not this fragment's view,
		// so they are looked up through getActivity(); the button's clicks go to onClick, which
		// toggles the activity's menu.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading=(TextView) getActivity().findViewById(R.id.txt_topHeading);
		
		RelativeLayout rl_main_checkdin_attendee = (RelativeLayout) view.findViewById(R.id.rl_main_checkdin_attendee);
		((MainHome_Activity) getActivity()).setBackground(rl_main_checkdin_attendee);
		activity=((MainHome_Activity) getActivity());
		view.findViewById(R.id.ll_noattende).setVisibility(View.GONE);
		lstattendView=(ListView) view.findViewById(R.id.lv_attendes_list);
		lstattendView.setVisibility(View.VISIBLE);
		ll_no_result=(LinearLayout) view.findViewById(R.id.ll_noattende);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		// mutate() gives this EditText its own copy of the background drawable, so the black tint
		// does not spread to other views that share that drawable.
		edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The search key only hides the keyboard, because the TextWatcher below already
                // filters on every change; returning true marks the action as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null )
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String strSearchString = s.toString();
				ArrayList<Attendee> listFavourites = new ArrayList<Attendee>();

				// Blank or null text shows every loaded attendee; otherwise the text is
				// lower-cased and trimmed, so typing " Ann " searches for "ann".
				if (!UtilClass.isNullOrBlank(strSearchString)) {

					// Convert to lower-case and trim the search string
					strSearchString = strSearchString.toLowerCase().trim();
					if (attendData != null) {
						lstattendView.setVisibility(View.VISIBLE);
						ll_no_result.setVisibility(View.GONE);
						// Traverse list
						for (int index = 0; index < attendData.size(); index++) {
							Attendee tempAttendee = attendData.get(index);

							// An attendee matches when the search text appears anywhere in the
							// name, then company, then designation, compared in lower case. The
							// else-if chain adds each attendee at most once, e.g. "ann" matching
							// both the name "Joanna" and the company "Annex" still yields one row.
							if (tempAttendee.attendeeName.toLowerCase().indexOf(strSearchString) > -1) {
								listFavourites.add(tempAttendee);
							} else if (tempAttendee.company.toLowerCase().indexOf(strSearchString) > -1) {
								listFavourites.add(tempAttendee);
							} else if (tempAttendee.designation.toLowerCase().indexOf(strSearchString) > -1) {
								listFavourites.add(tempAttendee);
							}
						}
					}
				} else {
					if (attendData != null) {
						listFavourites.addAll(attendData);
					}
				}

				// An empty result swaps the list for the no-result panel; a non-empty one gets a
				// new adapter built with the event's name display format, read fresh from the
				// settings table.
				if (!listFavourites.isEmpty()) {
					ll_no_result.setVisibility(View.GONE);
					lstattendView.setVisibility(View.VISIBLE);

                    String nameFormat = ((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity)getActivity()).util.currentevents.eventID);

					AttendesListAdapter adapter = new AttendesListAdapter(getActivity(),
							android.R.layout.simple_list_item_1, listFavourites, imageLoader, options, true, nameFormat);

					lstattendView.setAdapter(adapter);
				} else {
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
			public void onItemClick(AdapterView<?> myadpater, View myview, int myitemint, long mylng) {

				// Rows flagged with isMessageDisabled equal to "true", in any case, ignore the
				// tap.
				if (myitemint > -1) {
					Attendee data = (Attendee) lstattendView.getAdapter().getItem(myitemint);
					if (data != null && !data.isMessageDisabled.equalsIgnoreCase("true")) {
                        if (getActivity().getCurrentFocus() != null )
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
						MessageDetail_Fragment msgDetail_Fragment = new MessageDetail_Fragment();
						Bundle b = new Bundle();

						// The adapter's Attendee is used only for its ID; the record is reloaded
						// from the database so the Bundle carries the stored values. A null result
						// shows the no_attendee toast instead of navigating.
						dbHandler.open();
						Attendee mAttendee = dbHandler.getAttendeeByID(activity.util.currentevents.eventID, data.attendeeID);
						dbHandler.close();

						if (mAttendee != null) {
							b.putString("SenderID", mAttendee.attendeeID);
							b.putString("SenderName", mAttendee.attendeeName);
							b.putString("SenderImage", mAttendee.attendeeImage);
							b.putString("DateTime", mAttendee.lastUpdatedDate);
							b.putString("SenderType", mAttendee.designation);
							b.putString("Company", mAttendee.company);
							// The detail screen reads these keys: the attendee is passed as the
							// sender, with designation as SenderType and lastUpdatedDate as
							// DateTime. The back press runs before startFragment, so the detail
							// fragment is started after this screen has been popped.
							msgDetail_Fragment.setArguments(b);
							((MainHome_Activity) getActivity()).onBackPressed();
							((MainHome_Activity) getActivity()).util.startFragment(Message_Attendee_Fragment.this,
									msgDetail_Fragment, "MsgDetail_Fragment");
						} else {
							Toast.makeText(activity, R.string.no_attendee, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		branding(view);
		createAttendeeList();
		return view;
	}

	/**
	 * Loads the messageable attendees for the current event and user, and sets the top heading
	 * from the database's list-header caption. The inner finally closes the handler even when a
	 * query throws. A SQLException from opening or querying hides the list and shows the no-result
	 * panel.
	 */
	private void createAttendeeList() {
		try {
			dbHandler.open();
			try {
				attendData=dbHandler.getMessageAllAttendee(activity.util.currentevents.eventID,activity.util.user.userID);
				txt_topHeading.setText(
						dbHandler.getHeaderCaptionforList(
								((MainHome_Activity) getActivity()).util.currentevents.eventID,
								String.valueOf(12)));
			} finally {
				dbHandler.close();
			}
			// A null query result becomes an empty list, so the search watcher and the adapter
			// always see a non-null list after a load that did not throw.
			if (attendData==null) {
				attendData=new ArrayList<Attendee>();
			}

            // The name format is read through the activity's databaseHandler rather than
            // dbHandler, after dbHandler has already been closed.
            String nameFormat = ((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity)getActivity()).util.currentevents.eventID);

			AttendesListAdapter adapter = new AttendesListAdapter(getActivity(),
					android.R.layout.simple_list_item_1, attendData, imageLoader, options, true, nameFormat);

			lstattendView.setAdapter(adapter);
			
		} catch (SQLException e) {
			lstattendView.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detaching, the support Fragment's private mChildFragmentManager field is set
            // to null through reflection. If that field is missing or cannot be accessed, the
            // reflection exception is rethrown as a RuntimeException, so this code depends on that
            // internal field name.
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
	public void branding(View view) {
		RelativeLayout rl_header= (RelativeLayout) getActivity().findViewById(R.id.include_header);
		// Colours the activity's shared header with the current event's top-bar branding colour.
		// The color is read from the event each time this runs.
		rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

	}
}
