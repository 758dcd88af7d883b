package ws.e2m.main.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.Video_Category_Fragment;
import ws.e2m.main.util.UtilClass;

public class VideoLibraryAdapter extends ArrayAdapter<Resource> {
	private ArrayList<Resource> video_library_list;
	private Fragment  fragment;
	private MainHome_Activity context;
	int textViewResourceId;
	
	
	/**
	 * Requires the host activity to be a MainHome_Activity; textViewResourceId only reaches super,
	 * since getView always inflates row_video_library.
	 */
	public VideoLibraryAdapter(final Fragment context, int textViewResourceId, ArrayList<Resource> list) {
		super(context.getActivity(), textViewResourceId, list);
		video_library_list=list;
		fragment=context;
		this.context = (MainHome_Activity)context.getActivity();
		this.textViewResourceId = textViewResourceId;
		
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_img)
		.showImageOnFail(R.drawable.no_img)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();

		imageLoader = ImageLoader.getInstance();
		// The singleton is shared with other adapters, and a second init on an already configured
		// loader keeps the first configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));

	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The caption colour is set once at inflation, so recycled rows keep it.
		if(convertView  == null){
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_video_library, null);
			viewholder.txtCaption = (TextView) convertView.findViewById(R.id.tv_caption);
			viewholder.txtCaption.setTextColor(context.util.currentevents.Branding.getFont());
			viewholder.txtDuration =  (TextView) convertView.findViewById(R.id.tv_duration);
			viewholder.txtUploaddate  = (TextView) convertView.findViewById(R.id.tv_updatedate);
			viewholder.txtView =  (TextView) convertView.findViewById(R.id.tv_view);

			
			viewholder.iv  = (ImageView) convertView.findViewById(R.id.id_image1);
			viewholder.ivplay  = (ImageView) convertView.findViewById(R.id.iv_play);
			viewholder.tv_image_duration=(TextView) convertView.findViewById(R.id.tv_image_duration);
			viewholder.rl_video=(RelativeLayout) convertView.findViewById(R.id.rl_video);
			viewholder.tv_cat_name=(TextView) convertView.findViewById(R.id.tv_cat_name);
			
			convertView.setTag(viewholder);
		}
		else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		Resource	res=video_library_list.get(position);
		// Both sections are hidden first so a recycled row from the other kind shows no stale
		// section; exactly one is then made visible below.
		viewholder.tv_cat_name.setVisibility(View.GONE);
		viewholder.rl_video.setVisibility(View.GONE);
		viewholder.Tag=res;
		
		if(!res.isCategory){
			viewholder.rl_video.setVisibility(View.VISIBLE);
			viewholder.txtCaption.setText(res.resourceName);
			viewholder.txtDuration.setText(res.FileAttribute);
			String duration=res.FileAttribute;
			if((duration==null)||(duration.trim().length()==0)){
				
				viewholder.tv_image_duration.setText("");
			}else{
				// Drops a leading "00:" hour, so "00:03:25" shows "03:25"; a non-blank value needs
				// at least three characters after trimming.
				String substrdur=duration.trim().substring(0, 3);
				if(substrdur.equalsIgnoreCase("00:")){
				   substrdur=duration.trim().substring(3);
				   viewholder.tv_image_duration.setText(substrdur);
				}else{
					viewholder.tv_image_duration.setText(duration);	
				}
			    
			    System.out.println("substrdur:"+substrdur);
			}
		   
			
			System.out.println("duration"+duration);
			
			
			String publisheddate = "";
			// The incoming text is parsed with sdf ("yyyy-MM-dd HH:mm") and re-formatted in the
			// event's dateFormat; a parse failure leaves the date empty.
			SimpleDateFormat sdfDest = new SimpleDateFormat(context.util.currentevents.dateFormat);
			if (res.LastModifiedDate != null) {
				String date = "";
				
				try {
					if (!UtilClass.isNullOrBlank(res.LastModifiedDate))
						date = sdfDest.format(sdf.parse(res.LastModifiedDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				publisheddate = date;
			}
			String views="";
			// "0" and "1" get "View", any other count gets "Views"; ViewCount must not be null for
			// video rows.
			if(res.ViewCount.equalsIgnoreCase("1")||res.ViewCount.equalsIgnoreCase("0")){
				views= res.ViewCount+" View";
			}
			else{
				views= res.ViewCount+" Views";
			}
		
			viewholder.txtUploaddate.setText(publisheddate+" . "+views);
			
			// ".../clip.mp4" maps to ".../clip-thumb.jpg"; a URL without ".mp4" is used unchanged.
			String thumbnailImage = res.resourceURL.replace(".mp4", "-thumb.jpg");
			  System.out.println("pVideopath"+ thumbnailImage);

			final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
			final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);
	        final ViewHolder holder=viewholder;
			if(!UtilClass.isNullOrBlank(thumbnailImage)){
				imageLoader.displayImage(thumbnailImage,viewholder.iv,options ,new SimpleImageLoadingListener(){
				 @Override
				 public void onLoadingStarted(String imageUri, View view) {
				 spinner.setVisibility(View.VISIBLE);
				 ll_loading.setVisibility(View.VISIBLE);
				 holder.iv.setVisibility(View.GONE);
				 holder.ivplay.setVisibility(View.GONE);
				 holder.tv_image_duration.setVisibility(View.GONE);
				 }
				 @Override
				 public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				 spinner.setVisibility(View.GONE);
				 holder.ivplay.setVisibility(View.VISIBLE);
				 ll_loading.setVisibility(View.GONE);
				 holder.iv.setVisibility(View.VISIBLE);
				 holder.tv_image_duration.setVisibility(View.VISIBLE);
				 }
				 @Override
				 public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				 spinner.setVisibility(View.GONE);
				 holder.ivplay.setVisibility(View.VISIBLE);
				 ll_loading.setVisibility(View.GONE);
				 holder.iv.setVisibility(View.VISIBLE);
				 holder.tv_image_duration.setVisibility(View.VISIBLE);
				 }
				}, new ImageLoadingProgressListener() {
				 @Override
				 public void onProgressUpdate(String imageUri, View view, int current, int total) {
						 // Progress as a percentage, e.g. 300 of 1200 bytes gives 25.
						 spinner.setProgress(Math.round(100.0f * current / total));
				 }});
	        }
			
				
			}else{
				
				// Header rows show only the category caption, in the branding font colour.
				viewholder.tv_cat_name.setVisibility(View.VISIBLE);
				viewholder.tv_cat_name.setTextColor(context.util.currentevents.Branding.getFont());
				viewholder.tv_cat_name.setText(res.categoryCaption);
			}
		
		
		
		//Setting listener for the row view
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The resource is read from the tapped row's holder, not captured at bind
					// time, so a recycled row acts on whatever it was last bound to; the listener
					// is replaced on every bind.
					ViewHolder meHolder = (ViewHolder) v.getTag();
					Resource mVideoResource = meHolder.Tag;
					if(mVideoResource!=null){
						if(!mVideoResource.isCategory){
						onShowVideo(mVideoResource);
						}else{
							// The category's name and id are passed to the fragment under the keys
							// "categoryName" and "categoryId".
							Bundle bndl=new Bundle();
		    		        String categoryName=mVideoResource.categoryName;
		    				String categoryId=mVideoResource.categoryId;
		    				
		    				bndl.putString("categoryName", categoryName);
		    				bndl.putString("categoryId", categoryId);
		    				
		    				Video_Category_Fragment video_Category_Fragment =new Video_Category_Fragment();
		    				video_Category_Fragment.setArguments(bndl);
		    				context.util.startFragment(getContext(),video_Category_Fragment,"video_Category_Fragment");
		    					
						}
					}
			}
			});
		return convertView ;
		
	}


	/**
	 * Maps the resource to a local path and plays it, downloading it first if needed. For example,
	 * eventID 12, resourceId 34 and a URL ending "/media/intro.mp4" give getCSDirpath("") +
	 * "12_34/intro.mp4". The URL's last segment must contain a '.', or the substring calls throw.
	 */
	private void onShowVideo(final Resource mVideoResource) {
		String resourceId = mVideoResource.resourceId;
		String extension=mVideoResource.resourceURL.substring(mVideoResource.resourceURL.lastIndexOf('.'));

		String filePath= UtilClass.getInstance().getCSDirpath("")
				+mVideoResource.eventID+"_"+ resourceId +"/";
		int pos=mVideoResource.resourceURL.lastIndexOf('/')+1;
		String fullfileName=mVideoResource.resourceURL.substring(pos, mVideoResource.resourceURL.length());
		 String fName=fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		 // Rebuilds the file name from the base name plus the trimmed text after the URL's last
		 // dot.
		 String fileName =fName+"."+mVideoResource.resourceURL.substring(mVideoResource.resourceURL.lastIndexOf(".")+1).trim();
		final File file = new File(filePath + fileName);
	
		System.out.println("assest: " + filePath+ fileName);
		
		// A file already on disk plays at once, without any network check.
		if (file.exists()) {
			
			playVideo(file.getPath(), mVideoResource.resourceId);
			
		}else	
		if (UtilClass.isNetworkAvailable(context)){
			ResourceDownloadTask task = new ResourceDownloadTask(context,mVideoResource,new ProcessTask() {
				@Override
				public void completeTask() {
					// Checked again after the download, so the player starts only if the file was
					// actually written.
					if (file.exists()) {
						playVideo(file.getPath(), mVideoResource.resourceId);
					}
				}
			});
			task.execute();
		} else {
			// Neither a local copy nor a network is available, so nothing plays.
			Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
		}
		System.out.println("download video path == " + file.getPath().toString());
		
		// The analytics event is sent whichever branch ran above, including the offline toast.
		MyApplication.setGATracking(context, "Video Library", fileName, "View", null);
		
	}



/**
 * Registers the view as action "9" with the resource id, user id and event id when online. When
 * offline it shows a toast but still launches the player, since the file is local.
 */
public void playVideo(String pVideoFile, String id) {
		System.out.println("Video File : " + pVideoFile);

		if (UtilClass.isNetworkAvailable(context)) {
			new RegisterUserActionTask(context, "", new CompleteTask() {
						
				@Override
				public void completeTask(Object obj) {

						}
			}).execute(id, "9", context.util.user.userID,context.util.currentevents.eventID);

		} else {
			Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
		}

		Uri fileUri = Uri.parse(pVideoFile);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/*");
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Extends the video-row holder with the header text and the video container, so one row layout
	 * serves both kinds.
	 */
	private class ViewHolder {
		Resource Tag=null;
        TextView txtCaption;
        TextView txtDuration;
        TextView txtUploaddate;
        TextView txtView;
        ImageView iv;
        ImageView ivplay;
        TextView tv_image_duration;
        TextView tv_cat_name;
        
        RelativeLayout rl_video;
	}

	
	/**
	 * Parser for the incoming LastModifiedDate text, shared across binds.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	DisplayImageOptions options;
	ImageLoader imageLoader;



}
