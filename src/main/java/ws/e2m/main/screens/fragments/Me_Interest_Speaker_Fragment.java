/*
 * Shows the signed-in user's bookmarked speakers for the current event, read from the local
 * database through the host MainHome_Activity, whose util (current event, user, branding) and
 * databaseHandler fields every method here relies on. init fills the ListView with a
 * SpeakerAdapter, and onRefresh calls it again on pull-to-refresh. A row tap opens
 * SpeakerDetail_Fragment, either in the tablet detail pane or as a phone fragment switch. Each
 * row's bookmark icon changes the bookmark in the local database, sends it to the server through
 * BookmarkNew_Task, and logs an analytics event or shows the server message depending on the
 * returned status.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.drawable.GradientDrawable;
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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own click listener for the activity's home button, its own refresh listener for the
 * swipe container, and a ChangeBrand so the event's branding colours can be applied to its views.
 */
public class Me_Interest_Speaker_Fragment extends Fragment implements View.OnClickListener,ChangeBrand,SwipeRefreshLayout.OnRefreshListener {
	private LayoutInflater li;
	private View v;
	public AppPreferences pref;
	private ListView lv_me_list;
	private TextView tv_title , tv_taplink ,tv_webview;
	private ImageView homebtn;
	/**
	 * Not read or written anywhere in this class.
	 */
	boolean isDetailClick = false;
	ImageLoader imageLoader;
	private LinearLayout ll_no_result;
	/**
	 * The pull-to-refresh container around the list; onRefresh must set its refreshing flag back
	 * to false on every path, or the spinner keeps turning.
	 */
	private	SwipeRefreshLayout swipeLayout;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.me_list_screen, container, false);

		// The home button and the title view live in the activity's layout, not in this fragment's
		// view, so they are looked up through getActivity().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		ll_no_result = (LinearLayout)view.findViewById(R.id.ll_no_result);

		RelativeLayout rl_main_me_interest = (RelativeLayout) view.findViewById(R.id.rl_main_me_interest);
		((MainHome_Activity) getActivity()).setBackground(rl_main_me_interest);

		// On tablets, both this fragment's own header and the activity's home button are hidden.
		if(((MainHome_Activity) getActivity()).util.isTablet){
			RelativeLayout headerView  =(RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
			homebtn.setVisibility(View.GONE);
		}
		imageLoader = new ImageLoader(getActivity());
		tv_title = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// The caption is read from the database for the current event ID and the fixed key "6".
		tv_title.setText(((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList( 
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(6)));
		
		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);	
		li = LayoutInflater.from(getActivity());		
		// The footer is inflated without a parent, and only its two text views are kept.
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

		// Runs after lv_me_list and ll_no_result are bound, because init writes to both.
		init();
		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position,
					long id) {

				// Every real list position is 0 or more, so any row tap reaches the adapter
				// lookup.
				if (position > -1) {

					Speaker speaker = (Speaker) lv_me_list.getAdapter().getItem(position);

					if (speaker != null) {
						System.out.println( "----------SPEAKER ID:-----"  + speaker.instanceId); 
						Bundle bndl = new Bundle();
						// The detail fragment gets only the speaker's instance ID, under the key
						// "SpeakerId".
						bndl.putString("SpeakerId", speaker.instanceId);
						SpeakerDetail_Fragment speakerDetail_Fragment = new SpeakerDetail_Fragment();
						speakerDetail_Fragment.setArguments(bndl);
						if(((MainHome_Activity) getActivity()).util.isTablet){
							((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), speakerDetail_Fragment,"SpeakerDetail_Fragment",true,true);
						}else{
							((MainHome_Activity) getActivity()).util.startFragment(Me_Interest_Speaker_Fragment.this , speakerDetail_Fragment,"SpeakerDetail_Fragment");
						}
					}
				}
			}
		});
		branding(view);
		return view;

	}

	/**
	 * Loads the list only when a user with a non-blank userID is set; otherwise the list and the
	 * empty-state view keep whatever they showed before. The query first reads the user's bookmark
	 * string for the event with entity type "3", then resolves it to Speaker rows.
	 */
	private void init()
	{
		if (((MainHome_Activity) getActivity()).util.user != null
				&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) 
		{
			ArrayList<Speaker> speakerData = null;
			((MainHome_Activity) getActivity()).databaseHandler.open();
		
			String bookmarkStr = ((MainHome_Activity) getActivity()).databaseHandler.getBookmarkByEntityID(((MainHome_Activity) getActivity()).util.currentevents.eventID,
					"3",((MainHome_Activity) getActivity()).util.user.userID);
		
			if (bookmarkStr != null && bookmarkStr.trim().length() > 0) 
			{
				speakerData = ((MainHome_Activity) getActivity()).databaseHandler.getBookmarkSpeaker(((MainHome_Activity) getActivity()).util.currentevents.eventID,
						((MainHome_Activity) getActivity()).util.user.userID,bookmarkStr);
				((MainHome_Activity) getActivity()).databaseHandler.close();
			}
			
			// A blank bookmark string or a null query result becomes an empty list, so the adapter
			// is always set and the empty-state branch below is reached.
			if (speakerData == null) 
			{
				speakerData = new ArrayList<Speaker>();
			}
			lv_me_list.setAdapter(new SpeakerAdapter(getActivity(),android.R.layout.simple_list_item_1, speakerData));

			if(speakerData.size() >0){
				lv_me_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);

			}else{
				lv_me_list.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Builds one row per bookmarked speaker and owns each row's bookmark toggle; it keeps its own
	 * DataBaseHandler singleton and the UtilClass singleton for the event and user IDs.
	 */
	class SpeakerAdapter extends ArrayAdapter<Speaker> {

		private DataBaseHandler databaseHandler;
		private ArrayList<Speaker> objects;
		private Activity context;
		UtilClass util = UtilClass.getInstance();
		Animation animZoomout;

		public SpeakerAdapter(Activity context,int textViewResourceId,	ArrayList<Speaker> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			this.context = context;
			databaseHandler = DataBaseHandler.getInstance(context);
		}

		/**
		 * convertView is ignored: every call inflates a new row_speaker row and a new ViewHolder,
		 * so nothing from an earlier row carries over.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ViewHolder viewholder = new ViewHolder();

			View row;
			row = li.inflate(R.layout.row_speaker, null);
			viewholder.tv_desig = (TextView) row.findViewById(R.id.tv_speaker_desig);
			viewholder.tv_name = (TextView) row.findViewById(R.id.tv_speaker_name);
			viewholder.tv_company = (TextView) row.findViewById(R.id.tv_speaker_company);
			viewholder.iv_speaker = (ImageView) row.findViewById(R.id.iv_speakerimage);
			viewholder.tv_name.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			viewholder.iv_bookmrk = (ImageView) row.findViewById(R.id.iv_bookmrk);

			// The zoom-out animation is loaded again for each row and is played on the bookmark
			// icon whenever it is toggled.
			animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) context, R.anim.zoomout);	
			row.setTag(viewholder);
			final Speaker speaker = objects.get(position);
			if(objects!= null && objects.size() > position){

				GradientDrawable shape = new GradientDrawable();
				// On a view no taller or wider than 540 pixels, the radius is cut to half the
				// smaller side, so the initials placeholder draws as a circle or pill.
				shape.setCornerRadius(270);
				shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
				TextView txt_noimg = (TextView) row.findViewById(R.id.txt_noimg);
				txt_noimg.setBackground(shape);
				txt_noimg.setVisibility(View.GONE);

				String lname="";
				// The event setting picks the name order: "1" gives last then first, and "2" gives
				// first then last. Any other value leaves lname empty, so the name view shows
				// blank. The initials placeholder follows the same order.
				String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_speakers_namedisplayformat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);

				if(displayFormat.equalsIgnoreCase("1")){
					lname = speaker.speakerLastName + " " + speaker.speakerFirstName;
					txt_noimg.setText(UtilClass.manipulateStringNoImage(speaker.speakerLastName, speaker.speakerFirstName));
				}else if(displayFormat.equalsIgnoreCase("2")){
					lname = speaker.speakerFirstName + " " + speaker.speakerLastName;
					txt_noimg.setText(UtilClass.manipulateStringNoImage(speaker.speakerFirstName, speaker.speakerLastName));
				}

				viewholder.tv_name.setText(lname);
				viewholder.tv_desig.setText(speaker.designation);
				viewholder.tv_company.setText(speaker.company);

				// Without an image URL, the photo view is hidden and the initials placeholder is
				// shown in its place.
				if(speaker.speakerImage != null && speaker.speakerImage.trim().length()>0){
					if(imageLoader != null){
						imageLoader.DisplayImage(speaker.speakerImage,viewholder.iv_speaker);
					}
				}else{
					viewholder.iv_speaker.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}
			}

			try{
				databaseHandler.open();
				// Shows the filled, brand-tinted icon if a bookmark exists for this event, user
				// and speaker, and the grey deselected icon if not.
				if(databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "3", util.user.userID,speaker.instanceId) == true){
					viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
					viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
				}else{
					viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
					viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
				}		
				databaseHandler.close();
			}catch(NullPointerException e){
				viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
			}

			viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					// With no network the local bookmark is not changed and nothing is sent; only
					// the "no network" toast is shown.
					if(UtilClass.isNetworkAvailable(context)){
						if(databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "3", util.user.userID,speaker.instanceId)== true){

							databaseHandler.deleteBookmark(util.currentevents.eventID, "3", util.user.userID,speaker.instanceId);
							String bookmark_remove_message = ((MainHome_Activity)context).getResources().getString(R.string.bookmark_message_removed);
							
							viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
							viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
							viewholder.iv_bookmrk.startAnimation(animZoomout);
							// Removing a bookmark reloads the whole list through init, so the
							// unbookmarked speaker drops out of this screen. Adding one only
							// changes the icon.
							init();
							
						}else{

							databaseHandler.insertBookmark(util.currentevents.eventID, "3", speaker.instanceId, util.user.userID);
							String bookmark_message_added = ((MainHome_Activity)context).getResources().getString(R.string.bookmark_message_added);

							viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
							viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
							viewholder.iv_bookmrk.startAnimation(animZoomout);
						}

						// The token stays null when no user ID is set, and the task is then
						// started without one.
						String accessToken = null;
						if(((MainHome_Activity) context).util.user != null &&
								((MainHome_Activity) context).util.user.userID.trim().length()>0){
							accessToken =  ((MainHome_Activity) context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
						}	

						// Sends event ID, user ID, speaker instance ID and entity type "3", in
						// that order, after the local database has already been changed above.
						new BookmarkNew_Task((MainHome_Activity)context, accessToken, new CompleteTask() {
							@Override
							public void completeTask(Object object) {
								// The callback may arrive after the fragment has left its
								// activity; isAdded() stops it from touching a detached fragment.
								if(isAdded()){

									if(object instanceof ParseBookmarkNew){
										ParseBookmarkNew parser = (ParseBookmarkNew) object;
										if(!UtilClass.isNullOrBlank(parser.statusCode)){
											int status = Integer.parseInt(parser.statusCode);

											// A positive status means success. Status 1 logs a
											// "Bookmark" event and status 2 a "Remove Bookmark"
											// event, both labelled with the event name and speaker
											// name. A zero or negative status, or a blank status
											// code, shows the server's message instead, when there
											// is one.
											if(status>0){

												try{
													databaseHandler.open();
													if(status == 1){
														EasyTracker easyTracker = EasyTracker.getInstance((MainHome_Activity)context);
														easyTracker.send(MapBuilder.createEvent(util.currentevents.eventName+"-Speaker", 
																"Bookmark",util.currentevents.eventName+"-"+speaker.speakerName,null).build());
													}else if(status == 2){
														EasyTracker easyTracker = EasyTracker.getInstance((MainHome_Activity)context);
														easyTracker.send(MapBuilder.createEvent(util.currentevents.eventName+"-Speaker", 
																"Remove Bookmark",util.currentevents.eventName+"-"+speaker.speakerName,null).build());
													}
												}catch (SQLException e) {
													e.printStackTrace();
												}finally{
													// The handler opened just above is closed whether or
													// not the analytics call throws.
													if(databaseHandler != null){
														databaseHandler.close();
													}
												}

											}else{
												if(parser.message != null && parser.message.trim().length() > 0){
													Toast.makeText((MainHome_Activity)context, parser.message, 
															Toast.LENGTH_SHORT).show();
												}
											}
										}else{
											if(parser.message != null && parser.message.trim().length() > 0){
												Toast.makeText((MainHome_Activity)context, parser.message, 
														Toast.LENGTH_SHORT).show();
											}
										}
									}
								}	
							}
						}).execute(util.currentevents.eventID, util.user.userID, speaker.instanceId,"3");
					}else{
						Toast.makeText((MainHome_Activity)context,R.string.nonet, Toast.LENGTH_SHORT).show();
					}
				}
			});


			return row;
		}

		/**
		 * Holds the row's views so the click listener can change the bookmark icon. Rows are never
		 * recycled, so the tag set on each row is not read back.
		 */
		private class ViewHolder {
			TextView tv_name;
			TextView tv_desig;
			TextView tv_company;
			ImageView iv_speaker;
			ImageView iv_bookmrk;
		}
	}

	@Override
	public void onClick(View v) {

		// Only the activity's home button is registered here; it calls the host activity's
		// toggle().
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}
	/**
	 * Applies the event's top-bar colour to the header in this fragment's view and to the
	 * activity's header, and the font colour to the title's background. It runs at the end of
	 * onCreateView, after the tablet branch has hidden the local header.
	 */
	@Override
	public void branding(View rootView) {
		((RelativeLayout) rootView.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity())
				.util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity())
				.util.currentevents.Branding.getTopBar());
		((TextView) rootView.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity())
				.util.currentevents.Branding.getFont());

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Drop the support library's child fragment manager so a re-attach does not reuse a stale one
		try {
			// Reaches the support Fragment's private field by reflection; if the field is missing
			// or cannot be set, detaching throws a RuntimeException.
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
		// The reload itself reads only the local database, but the network is still checked first.
		// With no network, a toast is shown and the spinner is stopped without reloading.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				// Both branches reload from the local database. The optimized-service branch
				// stops the spinner first and the other branch stops it after the reload.
				if(UtilClass.IS_OPTIMIZED_SERVICE){
					if(swipeLayout.isRefreshing()){
						swipeLayout.setRefreshing(false);
					}
					init();
				}else{
					init();
					if(swipeLayout.isRefreshing()){
						swipeLayout.setRefreshing(false);
					}
				}
			}catch(Exception e){
				if(swipeLayout.isRefreshing()){
					swipeLayout.setRefreshing(false);
				}
			}
		}else{
			Toast.makeText(getActivity(),R.string.nonet,Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing()){
				swipeLayout.setRefreshing(false);
			}
		}
	}

}
