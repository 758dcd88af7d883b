/*
 * Lists videos from a VideoG list, with each row showing a thumbnail loaded with Glide, the
 * caption and a formatted creation time. Tapping a row looks for a local copy named after the
 * caption in a per-video folder and plays it in an external video/mp4 player. When the copy is
 * missing and the network is up, the tap runs a VideoDownloadTask and plays the copy once the task
 * completes. Every tap is also recorded through MyApplication.setGATracking.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.VideoDownloadTask;
import ws.e2m.inerativa.models.VideoG;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.VideoWallGrid_Fragment;
import ws.e2m.inerativa.util.UtilClass;

public class VideoListAdapter extends BaseAdapter{

	ArrayList<VideoG> videoGList;
	private Context mContext;
	/**
	 * The file of the most recent tap, overwritten on every click.
	 */
	File file;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public VideoListAdapter(ArrayList<VideoG> videoGList, Context mContext, DisplayImageOptions options, ImageLoader imageLoader) {
		this.videoGList = videoGList;
		this.mContext = mContext;
		this.options = options;
		this.imageLoader = imageLoader;

	}

	@Override
	public int getCount() {
		return videoGList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoGList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so an item's id changes when the list above it changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // Rows are reused when convertView is given, but the child views are looked up again on
		 // every call.
		 View view = convertView;
		 ImageView imageVideo = null;
		 if(view==null){
			 LayoutInflater mInflater = (LayoutInflater) mContext
		       .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		   	
			view = mInflater.inflate(R.layout.row_video_listing, parent, false);
		 
		 }
		    imageVideo = (ImageView) VideoWallGrid_Fragment.ViewHolder.get(view,
		      R.id.iv_videoimage);
		    final ImageView imagePlayBtn = (ImageView) VideoWallGrid_Fragment.ViewHolder.get(view,
			      R.id.iv_play);
		    final ProgressBar bar = (ProgressBar) view.findViewById(R.id.loading);
		    final TextView videoName = (TextView)view.findViewById(R.id.tv_videoname);
		    final LinearLayout layout = (LinearLayout)view.findViewById(R.id.ll_loading);
		  	final TextView videoDate = (TextView)view.findViewById(R.id.tv_videodate);
		  	final VideoG phg = videoGList.get(position);		  	
		 	// createdDate is converted to local time and passed, with the current event's date
		 	// format, to UtilClass.timeDifferent.
		 	videoDate.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(phg.createdDate),UtilClass.getInstance(false).currentevents.dateFormat));
		   	videoName.setText(phg.caption);
		   	try{
			      final String shortPath = phg.filepath;     
			  
			     // The thumbnail is phg.filepath itself. The placeholder shows until Glide loads
			     // the image, which is then centre-cropped and cross-faded in.
			     Glide
	 				.with(mContext)
					.load(shortPath)
					.centerCrop()
					.placeholder(R.drawable.image_placeholder)
					.crossFade()
					.into(imageVideo);
				 imagePlayBtn.setVisibility(View.VISIBLE);
			     view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For example, ".../clip_thumb.jpg" becomes ".../clip.mp4", while a path
						// without "_thumb." is kept unchanged.
						String pVideopath = phg.filepath;
						 if(pVideopath.contains("_thumb.")){
				            int pIndex = pVideopath.indexOf("_thumb.");
				            pVideopath=   pVideopath.substring(0, pIndex)+".mp4";
						} 
						String extension = phg.filepath.substring(phg.filepath.lastIndexOf('.'));
				   	    // For example, caption "Keynote", eventID 3 and ID 9 give "<content
				   	    // dir>Video3_9/Keynote.mp4".
				   	    String fileName 	  = phg.caption+".mp4";
					    String filePath = UtilClass.getInstance().getCSDirpath("")+"Video"+phg.eventID+"_"+phg.ID+"/";
					    System.out.println("assest: "+ filePath + fileName);
					    // Also kept in a field. The download callback uses this tap's own copy, so
					    // a tap on another row before the download ends does not change it.
					    final File videoFile = new File(filePath+ fileName);
					    file = videoFile;
			            if(file.exists()) {
							playVideo(file.getPath());
						} else {
						    if (UtilClass.isNetworkAvailable(mContext)) {
								VideoDownloadTask task = new VideoDownloadTask(mContext, phg, new ProcessTask() {
									@Override
									public void completeTask() {
										try {
										   // Any failure while starting playback after the
										   // download is swallowed.
										   playVideo(videoFile.getPath());
										} catch (Exception e) {
										}
									}
									
								});
								task.execute();
							}else{
							  Toast.makeText(mContext, R.string.nonet, Toast.LENGTH_SHORT).show();
							}
						 }
			            // Runs on every tap, whether the video plays, starts downloading or hits
			            // the no-network toast. mContext must be a MainHome_Activity for the cast
			            // to succeed.
			            MyApplication.setGATracking((MainHome_Activity)mContext , "video" ,"Download Video",  phg.filepath, null);
					}
				});

		   	}catch(Exception ex){
		   		ex.printStackTrace();
		   	}
		
		return view;
	}


	/**
	 * Any exception from startActivity, not only a missing player, shows the no-compatible-player
	 * toast.
	 */
	public void playVideo(String pVideoFile){
		System.out.println("Video File : "+pVideoFile);
		Uri fileUri = Uri.fromFile(new File(pVideoFile));
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/mp4");
		try{
			mContext.startActivity(intent);
		}catch(Exception ex){
			Toast.makeText(mContext, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		}	
	}
}
