/*
 * Shows the current event's attendees that can be messaged and filters them as the user types,
 * then opens a message detail screen for the one tapped. onCreate prepares the image options and
 * loader that every list adapter shares. onCreateView wires the views and listeners, then calls
 * createAttendeeList, which loads attendData from the database. The search watcher builds filtered
 * copies of attendData without changing it, and the item click reloads the chosen attendee by ID
 * before handing its details on as fragment arguments.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.AttendesListAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class Message_Attendee_Fragment extends Fragment implements
		View.OnClickListener,ChangeBrand {

	private InputMethodManager imm;
	private ListView lstattendView;
	private DataBaseHandler dbHandler;
	/**
	 * Full unfiltered result of the last database load; null only if that load failed, in which
	 * case searches find nothing.
	 */
	private ArrayList<Attendee> attendData;
	private EditText edtxt_search;
	private ImageView homebtn;
	private TextView txt_topHeading;
	MainHome_Activity activity;

	ImageLoader imageLoader;
    DisplayImageOptions options;
private LinearLayout ll_no_result;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 // Empty or failing image URIs fall back to the placeholder drawable; RGB_565 with
		 // power-of-two sampling keeps decoded bitmaps small.
		 options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
				.build();

		imageLoader = ImageLoader.getInstance();
		// The loader is set up here, before onCreateView builds any adapter that displays images
		// with it.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.attendes_list_screen, container,
				false);

		dbHandler = DataBaseHandler.getInstance(getActivity());
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// The home button and heading belong to the host activity's layout, not this fragment's
		// view, so they are looked up through getActivity().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		RelativeLayout rl_main_checkdin_attendee = (RelativeLayout) view
				.findViewById(R.id.rl_main_checkdin_attendee);
		((MainHome_Activity) getActivity())
				.setBackground(rl_main_checkdin_attendee);
		activity = (MainHome_Activity)getActivity();

		view.findViewById(R.id.ll_noattende).setVisibility(View.GONE);
		lstattendView = (ListView) view.findViewById(R.id.lv_attendes_list);
		lstattendView.setVisibility(View.VISIBLE);
		ll_no_result = (LinearLayout)view.findViewById(R.id.ll_noattende);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		// mutate() gives this field its own background drawable so the black tint does not reach
		// other views sharing the same drawable state.
		edtxt_search.getBackground().mutate()
				.setColorFilter(getResources().getColor(R.color.black),PorterDuff.Mode.SRC_ATOP);
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search key hides the keyboard and reports the action as handled; other
				// actions return false and get default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus()!=null)
					{imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);}
					handled = true;
				}
				return handled;
			}
		});
		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				String filteredText = s.toString();

				ArrayList<Attendee> tempList = new ArrayList<Attendee>();

				// Non-blank text is lowercased and trimmed, then matched as a substring of name,
				// then company, then designation; the else-if chain adds each attendee at most
				// once. Example: typing " Ann" becomes "ann" and matches an attendee named
				// "Joanna".
				if(!UtilClass.isNullOrBlank(filteredText)){
					filteredText = filteredText.toLowerCase().trim();
					if(attendData != null){
						lstattendView.setVisibility(View.VISIBLE);
						ll_no_result.setVisibility(View.GONE);
						for(int i = 0; i < attendData.size(); i ++){
							Attendee pst = attendData.get(i);
							if(pst.attendeeName.toLowerCase().indexOf(filteredText) > -1)
								tempList.add(pst);
							else if(pst.company.toLowerCase().indexOf(filteredText) > -1)
								tempList.add(pst);
							else if(pst.designation.toLowerCase().indexOf(filteredText) > -1)
								tempList.add(pst);
						}
					}
				}else{
					// Blank text restores the whole list.
					if(attendData != null)
						tempList.addAll(attendData);			
				}

				if(!tempList.isEmpty()){
					ll_no_result.setVisibility(View.GONE);
					lstattendView.setVisibility(View.VISIBLE);
					// The name display format is read again on every keystroke and passed to a
					// fresh adapter built over the filtered list.
					String nameFormat = ((MainHome_Activity) getActivity()).databaseHandler
							.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) getActivity()).util.currentevents.eventID);
					lstattendView.setAdapter(new AttendesListAdapter(getActivity(),
							android.R.layout.simple_list_item_1, tempList,
							imageLoader,options,true,nameFormat));	
				}else{	
					// An empty result, including the case where attendData is null, swaps the list
					// for the no-results panel.
					lstattendView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}	
			}//onTextChanged ends

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		lstattendView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int position, long id) {

				if (position > -1) {
					// The item comes from the current adapter, so positions refer to the filtered
					// list, not attendData.
					Attendee pst = (Attendee) lstattendView.getAdapter().getItem(position);

					if (pst == null )
						return;

					// Attendees flagged as message-disabled ignore the tap, compared
					// case-insensitively against "true".
					if(pst.isMessageDisabled.equalsIgnoreCase("true")){
						return;

					}
					
					if (getActivity().getCurrentFocus()!=null)
					{ imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);}

					MessageDetail_Fragment msgDetail_Fragment = new MessageDetail_Fragment();
					Bundle bnd = new Bundle();
					Attendee attendee = null;
					// The attendee is re-read by event and ID rather than taken from the list row;
					// if the lookup returns null, a toast is shown and nothing opens.
					dbHandler.open();
					attendee = dbHandler.getAttendeeByID(activity.util.currentevents.eventID, pst.attendeeID);
					dbHandler.close();
					if(attendee != null){
						bnd.putString("SenderID", attendee.attendeeID);
						bnd.putString("SenderName", attendee.attendeeName);
						bnd.putString("SenderImage", attendee.attendeeImage);
						bnd.putString("DateTime", attendee.lastUpdatedDate);
						// The designation is sent under the SenderType key and lastUpdatedDate
						// under DateTime.
						bnd.putString("SenderType", attendee.designation);
						bnd.putString("Company", attendee.company);
						// Arguments are attached before the fragment is started.
						msgDetail_Fragment.setArguments(bnd);
						// Going back detaches this screen, so the detail opens from the activity.
						activity.onBackPressed();
						activity.util.startFragment(
								activity, msgDetail_Fragment,
								"MsgDetail_Fragment");
					}else{
						Toast.makeText(activity, R.string.no_attendee, Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		branding(view);
		createAttendeeList();
		return view;
	}

	private void createAttendeeList() {
		try {
			dbHandler.open();
			// The inner finally closes the handler even when a query throws; an SQLException then
			// reaches the outer catch and shows the no-results panel.
			try {
				attendData = dbHandler.getMessageAllAttendee(
						activity.util.currentevents.eventID,
						activity.util.user.userID);
				// The header caption is looked up for the current event with the key 12, passed as
				// a string.
				txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(12)));
			} finally {
				dbHandler.close();
			}

			// fall back to an empty list when there is no data
			if (attendData == null) {
				attendData = new ArrayList<Attendee>();
			}
			String nameFormat = ((MainHome_Activity) getActivity()).databaseHandler
					.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) getActivity()).util.currentevents.eventID);
			lstattendView.setAdapter(new AttendesListAdapter(getActivity(),
					android.R.layout.simple_list_item_1, attendData,
					imageLoader,options,true,nameFormat));
		} catch (SQLException e) {
			e.printStackTrace();
			lstattendView.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the activity's home button is registered to this listener; it toggles the activity
		// via toggle().
		switch (v.getId()) {
			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Uses reflection to null the support Fragment's private mChildFragmentManager field
			// after detaching; if the field is missing or inaccessible, the failure is rethrown as
			// a RuntimeException.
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
	@Override
	public void branding(View view) {

		RelativeLayout ll_topbar =(RelativeLayout) getActivity().findViewById(R.id.include_header);

		// Colors the activity's header bar with the current event's top-bar branding color; the
		// passed view is not used.
		ll_topbar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}
}
