/*
 * Shows a list of video resources as rows with a caption, a duration, the upload date with a view
 * count, and a thumbnail that loads in the background. Each row keeps its Resource in a ViewHolder
 * tag. A tap reads that Resource and either plays a local copy or first downloads it with
 * ResourceDownloadTask and plays it when the download completes. Playing registers a user action
 * when a network is available, then hands the file to any app that can view video. The hosting
 * activity must be MainHome_Activity, because the code reads branding, date format, user and event
 * IDs from its util field.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import ws.e2m.main.util.UtilClass;

public class VideolibraynocatListAdapter extends ArrayAdapter<Resource> {

	/**
	 * Layout resource that is inflated for each new row.
	 */
	int textViewResourceId;
	private ArrayList<Resource> resrc_list;
	private Fragment fragment;
	private MainHome_Activity context;	
	 ImageLoader imageLoader;
	 DisplayImageOptions options;
	 /**
	  * Parses LastModifiedDate in the form "yyyy-MM-dd HH:mm". A string in any other form throws
	  * ParseException, and the date text is left empty.
	  */
	 SimpleDateFormat   sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public VideolibraynocatListAdapter(Fragment context, int textViewResourceId,ArrayList<Resource> resrc_list) {
		super(context.getActivity(), textViewResourceId, resrc_list);
		this.resrc_list = resrc_list;
		this.fragment = context;
		// This cast requires the fragment's activity to be MainHome_Activity. getView and
		// playVideo read its util field.
		this.context =(MainHome_Activity) context.getActivity();
		this.textViewResourceId =textViewResourceId;
		

		// An empty URI or a failed load shows no_img. Images are cached in memory and on disk,
		// decoded as RGB_565 (two bytes per pixel) and faded in over 300 ms.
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
		
	
		// Initialises the shared ImageLoader singleton with its default configuration, which
		// displayImage in getView needs.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only a newly inflated row gets a holder, stored as its tag. A recycled row reuses its
		// holder, so every value below must be set again on each call.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(textViewResourceId, null);
			viewholder.txtCaption = (TextView) convertView.findViewById(R.id.tv_caption);
			// The branding font colour is applied only when the row is inflated. Recycled rows
			// keep it.
			viewholder.txtCaption.setTextColor(context.util.currentevents.Branding.getFont());
			viewholder.txtDuration = (TextView) convertView.findViewById(R.id.tv_duration);
			viewholder.txtUploaddate = (TextView) convertView.findViewById(R.id.tv_updatedate);
			viewholder.txtView = (TextView) convertView.findViewById(R.id.tv_view);
			viewholder.iv = (ImageView) convertView.findViewById(R.id.id_image1);
			viewholder.ivplay = (ImageView) convertView.findViewById(R.id.iv_play);
			viewholder.tv_image_duration = (TextView) convertView.findViewById(R.id.tv_image_duration);
			
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
	
		Resource res = resrc_list.get(position);

		// The click listener reads the current item of a recycled row from this field.
		viewholder.Tag = res;

		viewholder.txtCaption.setText(res.resourceName);
		viewholder.txtDuration.setText(res.FileAttribute);
		
		String duration=res.FileAttribute;
		if(duration!=null){
		if(duration.trim().length()!=0){
			// Drop a leading "00:" hour part from the displayed duration
			String substrdur=duration.trim().length()<3?duration.trim():duration.trim().substring(0, 3);
			if(substrdur.equalsIgnoreCase("00:")){
				substrdur=duration.trim().substring(3);
				viewholder.tv_image_duration.setText(substrdur);
			}else{
				viewholder.tv_image_duration.setText(duration);
			}
			System.out.println("substrdur:"+substrdur);
		}else{
			viewholder.tv_image_duration.setText("");
		}
		}else{
			viewholder.tv_image_duration.setText("");
			
		}
		System.out.println("duration"+duration);
		String publisheddate="";
		// The output pattern comes from the current event. sdf parses the stored date and sdfDest
		// reformats it for display.
		SimpleDateFormat sdfDest = new SimpleDateFormat(context.util.currentevents.dateFormat);
		if(res.LastModifiedDate!=null){
		try {
			// A blank date gives "". A ParseException also leaves it as "", so the row reads " . 5
			// Views".
			publisheddate = UtilClass.isNullOrBlank(res.LastModifiedDate)
					? "" : sdfDest.format(sdf.parse(res.LastModifiedDate));
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		
		}
		
		 String  views = res.ViewCount;
			// "0" and "1" take the singular word. Any other count, for example "5", becomes "5
			// Views".
			if(res.ViewCount.equalsIgnoreCase("1")||res.ViewCount.equalsIgnoreCase("0") ){
		    views=res.ViewCount+" View"; 
			 }else{
			    views=res.ViewCount+" Views";
		      }

		viewholder.txtUploaddate.setText(publisheddate + " . " + views);
		
		// The thumbnail URL is derived from the video URL, so "clip.mp4" becomes "clip-thumb.jpg".
		// A URL without ".mp4" is passed to the loader unchanged.
		String  thumbnailImage = res.resourceURL.replace(".mp4", "-thumb.jpg");
		
		System.out.println("pVideopath"+thumbnailImage);
		final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
	    final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);
		if(!UtilClass.isNullOrBlank(thumbnailImage)){
			// A final copy so that the anonymous listeners can capture this row's holder.
			final ViewHolder holder = viewholder;
			imageLoader.displayImage(thumbnailImage, viewholder.iv, options,
					new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// While loading, the image, play icon and duration are hidden. The callbacks
					// below show the image, play icon and duration again.
					spinner.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.VISIBLE);
					holder.iv.setVisibility(View.GONE);
					holder.ivplay.setVisibility(View.GONE);	
					holder.tv_image_duration.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					holder.iv.setVisibility(View.VISIBLE);
					holder.ivplay.setVisibility(View.VISIBLE);
					holder.tv_image_duration.setVisibility(View.VISIBLE);

				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					holder.iv.setVisibility(View.VISIBLE);
					holder.ivplay.setVisibility(View.VISIBLE);
					holder.tv_image_duration.setVisibility(View.VISIBLE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view,
						int current, int total) {
					// Converts bytes into a percentage. For example, 512 of 2048 gives 25.
					spinner.setProgress(Math.round(100.0f * current / total));
				}
			});
		}
		// Set on every bind. The Resource is read from the tag at click time, so it always matches
		// the row's current item.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder meHolder = (ViewHolder) v.getTag();
				Resource mVideoResource = meHolder.Tag;
				if (mVideoResource != null) {
					onShowVideo(mVideoResource);
					
				}
			}
		});
		

		return convertView;
	}
	
	/**
	 * Builds the local path as the CS directory plus "eventID_resourceId/" plus the file name
	 * taken from the URL. With eventID 7, resourceId 42 and "talk.mp4", that is
	 * "<dir>7_42/talk.mp4".
	 */
	private  void onShowVideo(final Resource res) {
		String videoPath = res.resourceURL;
		String ext = videoPath.substring(res.resourceURL.lastIndexOf('.'));
		String pVideopath = UtilClass.getInstance()
				.getCSDirpath("") + res.eventID + "_" + res.resourceId + "/";
		// The text after the last '/' is split at its last '.' into a prefix, which is then
		// rejoined with the trimmed extension.
		String Previousfilename = res.resourceURL.substring(res.resourceURL.lastIndexOf('/') + 1, res.resourceURL.length());
		String filenamPrefix = Previousfilename.substring(0, Previousfilename.lastIndexOf('.'));
		String filename = filenamPrefix + '.' + res.resourceURL.substring(res.resourceURL.lastIndexOf(".") + 1).trim();
		System.out.println("assest: " + pVideopath + filename);

		final File file = new File(pVideopath + filename);
		if (file.exists()) {
			playVideo(file.getPath(), res.resourceId);
		} else {
			// A missing file is downloaded only when a network is available. The completion
			// callback plays the video only if the file now exists.
			if (UtilClass.isNetworkAvailable(context)) {
				ResourceDownloadTask task = new ResourceDownloadTask(context,
						res, new ProcessTask() {

							@Override
							public void completeTask() {
								if (file.exists()) {
									playVideo(file.getPath(), res.resourceId);
								}
							}

						});
				task.execute();

			} else {
				Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
			}
		}
		System.out.println("download video path == " + file.getPath().toString());
		// Sends tracking with the local path on every tap, whether the file was played, downloaded
		// or not fetched.
		if (!UtilClass.isNullOrBlank(file.getPath())) {
			MyApplication.setGATracking(context, "Video Wall", file.getPath(), "Download Video", null);
		}

	}
	/**
	 * When online, registers action code "9" with the resource, user and event IDs. When offline,
	 * shows only a toast. In both cases the video intent is still launched.
	 */
	public void playVideo(String pVideoFile, String resId) {
		System.out.println("Video File : " + pVideoFile);
		if (UtilClass.isNetworkAvailable(context)) {
			new RegisterUserActionTask(context,"", new CompleteTask() {

				@Override
				public void completeTask(Object obj) {
				}

			}).execute(resId, "9", context.util.user.userID,
					context.util.currentevents.eventID);
		}else {
			Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
		}
		
		Uri fileUri =Uri.parse(pVideoFile);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/*");
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		} 

	}



		private class ViewHolder {
		TextView txtCaption;
		TextView txtDuration;
		TextView txtUploaddate;
		TextView txtView;
		ImageView iv;
		ImageView ivplay;
		TextView tv_image_duration;
		/**
		 * The Resource last bound to this row. It is null until the first bind.
		 */
		Resource Tag = null;

	}

}
