/*
 * Builds the event home screen from the activity's local database. It shows a rotating banner and
 * a list of announcements for the current event, and applies the event's branding colours. Banners
 * are read once in onCreateView, and a Runnable posted on the banner view cycles them on the UI
 * thread; onDestroyView cancels that loop. Tapping the banner shows the "Terms & Conditions"
 * content from "External Links" and, once the user accepts, opens the banner's url in a browser.
 * Tapping an announcement row opens AnnouncementDetail_Fragment with the row's instanceId.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.models.Announcement;
import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.models.Banner;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class Home_Fragment extends Fragment implements View.OnClickListener, ChangeBrand{

	private LinearLayout ll_announcement;
	private LinearLayout ll_survey;
	private ImageView homebtn; 
	private TextView tv_taplink;
	
    /**
     * Banners for the current event, loaded in onCreateView and read by the rotation Runnable on
     * every tick.
     */
    ArrayList<Banner> bannerList;
    ImageView iv_banner;
    Banner currentBanner;
    /**
     * Starts at -1 so the first tick moves it to 0 and shows the first banner.
     */
    int bannerIndex = -1;
    /**
     * Last decoded banner image, kept so the else branch below can show it again without decoding.
     */
    Bitmap bannerBmp;
    boolean isBannerCreated = false;
    /**
     * Kept so onDestroyView can remove the pending callback from iv_banner.
     */
    Runnable bannerRunnable;
	private TextView tv_webview,tv_surveyCount;
	TextView tv_announcement_heading;
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_screen, container, false);
		
		 homebtn = (ImageView) view.findViewById(R.id.btn_home);
		 homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		// On tablets the fragment's own header is hidden.
		if (((MainHome_Activity)getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}
		 tv_announcement_heading = (TextView) view.findViewById(R.id.tv_announcement_heading);
		 tv_announcement_heading.setVisibility(View.GONE);
		 ll_announcement= (LinearLayout) view.findViewById(R.id.ll_announcement);
		 ll_survey= (LinearLayout) view.findViewById(R.id.ll_survey);
		 iv_banner = (ImageView)view.findViewById(R.id.iv_banner);
		 tv_surveyCount = (TextView) view.findViewById(R.id.tv_surveyCount); 
		 tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		 tv_webview= (TextView) view.findViewById(R.id.tv_webview);
		 
		 ll_survey.setVisibility(View.GONE);
		 ((MainHome_Activity)getActivity()).databaseHandler.open();
		
		 // Read between open() and close() on the same handler, together with the announcements
		 // below.
		 bannerList = ((MainHome_Activity)getActivity()).databaseHandler.getAllBanner(((MainHome_Activity)getActivity()).util.currentevents.eventID);
		 
		 ArrayList<Announcement> tmpAannouncements = null;
		 // With no user the list stays null, and createAnnouncementList then adds no rows.
		 if(((MainHome_Activity)getActivity()).util.user!=null)
		 tmpAannouncements= ((MainHome_Activity)getActivity()).databaseHandler.getAllAnnouncement(((MainHome_Activity)getActivity()).util.currentevents.eventID, ((MainHome_Activity)getActivity()).util.user.userID);
		 if(((MainHome_Activity)getActivity()).util.user!=null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length()>0){
			}
		 ((MainHome_Activity)getActivity()).databaseHandler.close();	
		 
		 createAnnouncementList(tmpAannouncements);
		 if (bannerList != null && !bannerList.isEmpty()) {
			 
			 // The banner is shown only for a user with a non-blank userID, but rotation and the
			 // click listener are set up either way.
			 if(((MainHome_Activity)getActivity()).util.user!=null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length()>0){
				 iv_banner.setVisibility(View.VISIBLE);
			 }

			 // The flag keeps the rotation loop to one at a time. onDestroyView stops the loop and
			 // clears the flag, so a recreated view starts it again.
			 if (!isBannerCreated) {
					isBannerCreated = true;

					// Rotates through the banners, rescheduling itself after each banner's interval
					Runnable r = bannerRunnable = new Runnable() {
						@Override
						public void run() {
							// Wraps back to the start; with 3 banners, index 2 becomes 3 here and
							// is reset to 0.
							bannerIndex += 1;
							if (bannerIndex >= bannerList.size())
								bannerIndex = 0;

							currentBanner = bannerList.get(bannerIndex);

							if (currentBanner != null
									&& currentBanner.BannerImagePathData != null
									&& currentBanner.BannerImagePathData.trim()
											.length() > 0) {
								// The banner image is stored as a Base64 string and is decoded
								// into bytes and then a bitmap on every tick, on the UI thread.
								bannerBmp = UtilClass.getInstance().getImage(UtilClass.getInstance().getB64StringtoByteArray(currentBanner.BannerImagePathData));
								if (bannerBmp != null)
									iv_banner.setImageBitmap(bannerBmp);

								// The click listener reads the shown banner from this tag, so a
								// tap acts on whichever banner is showing at that moment.
								iv_banner.setTag(currentBanner);
							}

							// interval is whole seconds, so "5" reschedules after 5000 ms. A
							// missing or non-numeric value ends the rotation.
							if (currentBanner != null && currentBanner.interval != null) {
								try {
									int time = Integer.parseInt(currentBanner.interval);
									iv_banner.postDelayed(this, time * 1000);
								} catch (NumberFormatException e) {
								}
							}
						}
					};

					// post() runs the first tick on the UI thread after this method returns, not
					// inline.
					iv_banner.post(r);
				} else {
					// Rotation is still flagged as running, so no second loop is started; the last
					// banner and bitmap are put back on the view.
					if (currentBanner != null) {
						iv_banner.setTag(currentBanner);

						if (bannerBmp != null)
							iv_banner.setImageBitmap(bannerBmp);
					}
				}

				
			}
			
			// A tap does nothing until a Banner tag has been set, which happens only for banners
			// with image data.
			iv_banner.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Object obj = iv_banner.getTag();

					if (obj instanceof Banner) {
						final Banner banner = (Banner) obj;

						System.out.println("-------" + banner.url);

						((MainHome_Activity) getActivity()).databaseHandler
								.open();
						// The popup shows this shared content record, not banner-specific text;
						// the banner is tied to it by setting appC.ID to the bannerID below.
						AppContent appC = ((MainHome_Activity) getActivity()).databaseHandler
								.getAppContent("Terms & Conditions",
										"External Links");
						((MainHome_Activity) getActivity()).databaseHandler
								.close();

						// If the content record is missing, the tap does nothing.
						if (appC != null) {
							if (((MainHome_Activity) getActivity()).util.user != null
									&& ((MainHome_Activity) getActivity()).util.user.userID
											.trim().length() > 0) {
								appC.userID = ((MainHome_Activity) getActivity()).util.user.userID;
							}

							appC.ID = banner.bannerID;

							((MainHome_Activity) getActivity())
									.showPopUpDialog(appC, R.string.accept_btn,
											new CompleteTask() {
												@Override
												public void completeTask(
														Object obj) {
													String url = banner.url;
													if (!url.toUpperCase()
															.startsWith(
																	"HTTP://")
															&& !url.toUpperCase().startsWith("HTTPS://"))
														url = "http://" + url;

													Intent browserIntent = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse(url));
													startActivity(browserIntent);
												}
											});
						}
					}
				}
			});
			
			
		 // Runs after all views are bound, because branding looks up the header and title views in
		 // the same inflated layout.
		 branding(view);
		return view;
	}

	
	/**
	 * Sorts the given list in place, then adds one clickable row per announcement to
	 * ll_announcement; a null list adds nothing and leaves the heading hidden.
	 */
	private void createAnnouncementList(ArrayList<Announcement> tmpAannouncements) {
		if(tmpAannouncements!=null){
			if(!tmpAannouncements.isEmpty()){
				tv_announcement_heading.setVisibility(View.VISIBLE);
			}
			// sdf reads the stored "date time" pair, and sdfDate formats it for display; both use
			// the default locale, unlike the comparator's English parser.
			final SimpleDateFormat sdfDate = new SimpleDateFormat("MMM d, yyyy, h:mm a");
			final	SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Newest first
			Collections.sort(tmpAannouncements, new Comparator<Announcement>() {
	     	@Override
	     	public int compare(Announcement lhs, Announcement rhs) {
	     		// An announcement lacking a date or time, or failing to parse, sorts after dated ones.
	     		int result = 0;
	     		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en"));
	     			Date lhsDate = null;
	     			Date rhsDate = null;
	     			try {
	     				if (lhs.date != null && lhs.date.trim().length() > 0 && lhs.time != null && lhs.time.trim().length() > 0)
	     					lhsDate = sdf.parse(lhs.date + " "+ lhs.time);
	     			} catch (Exception e) {
	     			}
	     			try {
	     				if (rhs.date != null && rhs.date.trim().length() > 0 && rhs.time != null && rhs.time.trim().length() > 0)
	     				{
	     				rhsDate = sdf.parse(rhs.date + " "+ rhs.time);
	     				
	     				}
	     			} catch (Exception e) {

	     		}

	     		// rhs is compared to lhs, which puts the later date first; two undated items
	     		// compare equal and keep their relative order.
	     		if (lhsDate != null && rhsDate != null)
	     			result = rhsDate.compareTo(lhsDate);
	     		else if (lhsDate != null)
	     			result = -1;
	     		else if (rhsDate != null)
	     			result = 1;
	     		return result;
	     	}
	     } );
			ArrayList<Announcement> announcements=new ArrayList<Announcement>(5);
			  if(tmpAannouncements.size()>5){
				   for (int i = 0; i < 5; i++) {
					   announcements.add(tmpAannouncements.get(i));
				   }
			   }else{
				   announcements.addAll(tmpAannouncements);
			   }
			  LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
			  // Rows are built from tmpAannouncements, the whole sorted list.
			  for (Announcement item : tmpAannouncements) {
				  View convertView = layoutInflater.inflate(R.layout.row_announcement, null);
				  TextView tv_title = (TextView) convertView.findViewById(R.id.tv_announcement_title);
				  TextView tv_time= (TextView) convertView.findViewById(R.id.tv_announcement_time);
				  tv_title.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
				  // The click handler gets the announcement back from this tag, not from the loop
				  // variable.
				  convertView.setTag(item);
				  if(item.title!=null && item.title.trim().length()>0){
					tv_title.setText(Html.fromHtml(item.title)); 
				  }
				   try {
					   // When the date or time is blank the time label is left empty; a parse
					   // failure is only logged.
					   if(item.date!=null && item.date.trim().length()>0 && item.time!=null && item.time.trim().length()>0){
						   Date date = sdf.parse(item.date+" "+item.time);
						   tv_time.setText(sdfDate.format(date));
					   }
				} catch (ParseException e) {
					e.printStackTrace();
				}
				  convertView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							
								Object obj=v.getTag();
								if(obj instanceof Announcement){
									Announcement 
									announcement = (Announcement)obj;
									if(announcement!=null){
										   Bundle bndl= new Bundle();
										   bndl.putString("ANNOUNCEMENTID", announcement.instanceId);
										   AnnouncementDetail_Fragment announcementDetail_Fragment = new AnnouncementDetail_Fragment();
										   announcementDetail_Fragment.setArguments(bndl);
										   
										   ((MainHome_Activity)getActivity()).util.startFragment(Home_Fragment.this,announcementDetail_Fragment, "AnnouncementDetail_Fragment");
										   
									}
									
								}
							}
							
						});
				  ll_announcement.addView(convertView);
			  }
		}
	}
	 /**
	  * Handles only the home button, which pops every entry off the back stack, inclusive, so the
	  * app returns to the root screen.
	  */
	 @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	            case R.id.btn_home:
	            {
	            	getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
	            }break;

	        }
	    }

	 
	/**
	 * Colours the header with the top-bar colour, and the title container and title with the
	 * branding font colour; the view must be this fragment's inflated layout.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout rlHeader = (RelativeLayout) view.findViewById(R.id.include_header);
		rlHeader.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		RelativeLayout rl_title_container2 = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		rl_title_container2.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		View v_normalView2 = (TextView) view.findViewById(R.id.tv_title);
		v_normalView2.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}
	
	
	/**
	 * Removing the callback stops the self-rescheduling loop, so it does not keep running against
	 * a dead view; clearing the flag lets the next onCreateView start it again.
	 */
	@Override
	public void onDestroyView() {
		if (bannerRunnable != null) {
			iv_banner.removeCallbacks(bannerRunnable);
			bannerRunnable = null;
		}
		isBannerCreated = false;
		super.onDestroyView();
	}

	/**
	 * After the normal detach, clears the support library's private mChildFragmentManager field by
	 * reflection; if the field is not found or cannot be set, a RuntimeException is thrown.
	 */
	@Override
	public void onDetach() {
	    super.onDetach();

	    try {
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
