package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class PaginationAttendeAdapter extends ArrayAdapter<Attendee>
{
	MainHome_Activity mActivity;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	DataBaseHandler databaseHandler;
	UtilClass util = UtilClass.getInstance();
	String displayFormat = "";
	Animation animZoomout;
	public PaginationAttendeAdapter(Context _contex,int _resourceId, List<Attendee> _attendes,String _displayformat)
	{
		super(_contex,_resourceId,_attendes);
		this.mActivity = (MainHome_Activity) _contex;
		this.displayFormat = _displayformat;
		databaseHandler = DataBaseHandler.getInstance(mActivity);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		final Attendee composer = getItem(position);
		if (v == null)
		{
			v = mActivity.getLayoutInflater().inflate(R.layout.row_speaker_amazing, null);
		}
		((RelativeLayout) v.findViewById(R.id.rl_speakerdetail_cont)).setVisibility(View.GONE);
		((RelativeLayout) v.findViewById(R.id.rl_attendeedetail_cont)).setVisibility(View.VISIBLE);
		TextView id_txtview1 = (TextView) v.findViewById(R.id.tv_attendee_name);
		id_txtview1.setTextColor(mActivity.util.currentevents.Branding.getFont());
		final ImageView iv_bookmrk=(ImageView)v.findViewById(R.id.iv_bookmrk);
		animZoomout = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
		String fullName = "";
		if(!UtilClass.isNullOrBlank(composer.attendeeName)){
			fullName = composer.attendeeName;
		}else{
			fullName= composer.firstName + " "+ composer.lastName;
		}
		String temp="";
		if(displayFormat.equalsIgnoreCase("1")){
			temp = composer.lastName+" "+composer.firstName;
		}else{
			temp = composer.firstName+" "+composer.lastName;
		}
		id_txtview1.setText(temp);
		TextView id_txtview2 = (TextView) v.findViewById(R.id.tv_attendee_desig);
		id_txtview2.setText(removeHTML(composer.designation));
		TextView id_txtview3 = (TextView) v.findViewById(R.id.tv_attendee_company);
		id_txtview3.setText(composer.company);
		
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270);
		shape.setColor(mActivity.util.currentevents.Branding.getIconback());
		TextView txt_noimg = (TextView) v.findViewById(R.id.txt_noimg);
		txt_noimg.setBackground(shape);
		if(displayFormat.equalsIgnoreCase("1")){
			txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.lastName, composer.firstName));
		}else {
			txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.firstName, composer.lastName));
		}
		txt_noimg.setVisibility(View.GONE);
		final ImageView id_image1 = (ImageView) v.findViewById(R.id.iv_speakerimage);
		final ProgressBar spinner = (ProgressBar) v.findViewById(R.id.loading);
		final LinearLayout ll_loading = (LinearLayout) v.findViewById(R.id.ll_loading);
		imageLoader.clearMemoryCache();

		if (!UtilClass.isNullOrBlank(composer.attendeeImage))
		{

			imageLoader.displayImage(composer.attendeeImage, id_image1, options, new SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
					spinner.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.VISIBLE);
					id_image1.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					id_image1.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					id_image1.setVisibility(View.VISIBLE);
				}
			}, new ImageLoadingProgressListener()
			{
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total)
				{
					spinner.setProgress(Math.round(100.0f * current / total));
				}
			});
			System.out.println("URL:" + composer.attendeeImage);
		}
		else
		{
			id_image1.setVisibility(View.GONE);
			txt_noimg.setVisibility(View.VISIBLE);
		}
		
		try
		{
			mActivity.databaseHandler.open();
			Boolean bookmark = mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID,"5",mActivity.util.user.userID,composer.attendeeID);
			if(bookmark)
			{
				iv_bookmrk.setImageResource(R.drawable.bookmarknew);
				iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
			}
			else
			{
				iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
				iv_bookmrk.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
			}
			mActivity.databaseHandler.close();
		}
		catch (NullPointerException e)
		{
			iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
		}
		
		iv_bookmrk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String accessToken = null;
				if (mActivity.util.user == null)
				{
					return;
				}
				if (mActivity.util.user != null && mActivity.util.user.userID.trim().length() > 0)
				{
					accessToken = mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
				if (UtilClass.isNetworkAvailable(mActivity))
				{
					
					
					if(mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID,"5",mActivity.util.user.userID,composer.attendeeID))
					{
						iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
						iv_bookmrk.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
						iv_bookmrk.startAnimation(animZoomout);
						mActivity.databaseHandler.deleteBookmark(mActivity.util.currentevents.eventID,"5",mActivity.util.user.userID,composer.attendeeID);
						String bookmarkDeleteMsg = mActivity.getResources().getString(R.string.bookmark_message_removed);
					}
					else
					{
						iv_bookmrk.setImageResource(R.drawable.bookmarknew);
						iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
						iv_bookmrk.startAnimation(animZoomout);
						mActivity.databaseHandler.insertBookmark(mActivity.util.currentevents.eventID,"5",composer.attendeeID,mActivity.util.user.userID);
						String bookmarkAddMsg = mActivity.getResources().getString(R.string.bookmark_message_added);
					}
					// BookmarkNewtask
					BookmarkNew_Task bookmarkNew_Task = new BookmarkNew_Task(mActivity, accessToken, new CompleteTask()
					{
						@Override
						public void completeTask(Object result)
						{
							if (result instanceof ParseBookmarkNew)
							{
								ParseBookmarkNew parseBookmarkNew = (ParseBookmarkNew) result;

								if (UtilClass.isNullOrBlank(parseBookmarkNew.statusCode))
								{
									if (parseBookmarkNew.message != null && parseBookmarkNew.message.trim().length() > 0)
									{
										return;
									}
									return;
								}
								else
								{
									int statusCode = Integer.parseInt(parseBookmarkNew.statusCode);
									if (statusCode > 0)
									{
										try
										{
											
											mActivity.databaseHandler.open();
											
											if (statusCode == 1)
											{

												MyApplication.setGATracking(mActivity, "Session", composer.attendeeName, "BookMark", null);
											}
											else if (statusCode == 2)
											{

												MyApplication.setGATracking(mActivity, "Session", composer.attendeeName, "Remove Bookmark", null);
											}
										}
										catch (SQLException e)
										{
											e.printStackTrace();
										}
										finally
										{
											if(mActivity.databaseHandler != null)
												mActivity.databaseHandler.close();
											
										}
									}
								}
							}
						}
					});
					bookmarkNew_Task.execute(mActivity.util.currentevents.eventID, mActivity.util.user.userID, composer.attendeeID, "5");
				}
				else
				{
					
					Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			}
		}); 
		
		return v;
	}
	public static String removeHTML(String descriptionString)
	{
		String ret = descriptionString.replaceAll("\\<.*?\\>", "");
		ret = ret.replaceAll("\r", "<br/>");
		ret = ret.replaceAll("<([bip])>.*?</\u0001>", "");
		ret = ret.replaceAll("\n", " ");
		ret = ret.replaceAll("\"", "&quot;");
		ret = ret.replaceAll("<(.*?)\\>", " ");//Removes all items in brackets
		ret = ret.replaceAll("<(.*?)\\\n", " ");
		ret = ret.replaceFirst("^\\s*\\>", " ");//Removes a stray closing bracket left at the start
		ret = ret.replaceAll("&quot;", "\"");
		ret = ret.replaceAll("&nbsp;", " ");
		ret = ret.replaceAll("&amp;", "&");
		return ret;
	}
}
