/*
 * Turns a list of Resource entries into video rows, each showing a caption, a duration badge, a
 * "date . views" line and a thumbnail image. The constructor builds one DisplayImageOptions and
 * initialises the process-wide Universal Image Loader singleton. getView then reuses inflated rows
 * through a ViewHolder kept in the view tag. For each row, the thumbnail URL is derived from the
 * resource URL and loaded asynchronously, and the loader's callbacks swap a spinner and the image
 * in and out of view.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class VideoCatListAdapter extends ArrayAdapter<Resource> {
	/**
	 * The same list handed to super, so reading it by position in getView matches the count that
	 * ArrayAdapter reports.
	 */
	private ArrayList<Resource> resrc_list;
	private Fragment  fragment;
	private MainHome_Activity context;
	/**
	 * Layout inflated for each new row, not a TextView id, despite the name.
	 */
	int textViewResourceId;
	
	
	public VideoCatListAdapter(final Fragment context, int textViewResourceId, ArrayList<Resource> list) {
		super(context.getActivity(), textViewResourceId, list);
		resrc_list=list;
		fragment=context;
		// Requires the fragment's host activity to be a MainHome_Activity, otherwise the cast
		// throws; getView reads its util.currentevents for the font colour and the date format.
		this.context = (MainHome_Activity)context.getActivity();
		this.textViewResourceId = textViewResourceId;
		
		// Empty or failed URIs fall back to no_img, images are cached in memory and on disk,
		// decoded as RGB_565 and faded in over 300 ms.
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

		// The loader is a shared singleton, so every adapter instance draws through the same
		// loader; a second init on an already configured loader keeps the first configuration.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));

	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A new row is inflated and its views cached once; the caption colour is set only here, so
		// recycled rows keep the colour they were given at creation.
		if(convertView  == null){
			viewholder = new ViewHolder();

			// With a null parent the root's layout params in the XML are not applied.
			convertView = li.inflate(textViewResourceId, null);
			viewholder.txtCaption = (TextView) convertView.findViewById(R.id.tv_caption);
			viewholder.txtCaption.setTextColor(context.util.currentevents.Branding.getFont());
			viewholder.txtDuration =  (TextView) convertView.findViewById(R.id.tv_duration);
			viewholder.txtUploaddate  = (TextView) convertView.findViewById(R.id.tv_updatedate);
			viewholder.txtView =  (TextView) convertView.findViewById(R.id.tv_view);

			
			viewholder.iv  = (ImageView) convertView.findViewById(R.id.id_image1);
			viewholder.ivplay  = (ImageView) convertView.findViewById(R.id.iv_play);
			viewholder.tv_image_duration=(TextView) convertView.findViewById(R.id.tv_image_duration);
			convertView.setTag(viewholder);
		}
		else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// position indexes resrc_list directly, so it must stay in step with the adapter's own
		// list.
		Resource	res=resrc_list.get(position);
		
		viewholder.Tag=res;
		viewholder.txtCaption.setText(res.resourceName);
		viewholder.txtDuration.setText(res.FileAttribute);
		String duration=res.FileAttribute;
		// A leading zero hour is dropped from the badge, so "00:03:25" shows "03:25" while
		// "01:03:25" is shown whole; a non-blank value needs at least three characters after
		// trimming for substring(0, 3).
		if((duration==null)||(duration.trim().length()==0)){
			
			viewholder.tv_image_duration.setText("");
		}else{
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
		
		// Built on each bind from the event's dateFormat; the incoming text is parsed with sdf
		// ("yyyy-MM-dd HH:mm") and re-formatted into this pattern, and a parse failure leaves the
		// date empty.
		SimpleDateFormat sdfDest = new SimpleDateFormat(context.util.currentevents.dateFormat);
		String publisheddate = "";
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
		// "0" and "1" take the singular, so "1" gives "1 View" and "5" gives "5 Views"; ViewCount
		// must not be null.
		if(res.ViewCount.equalsIgnoreCase("1")||res.ViewCount.equalsIgnoreCase("0")){
			views= res.ViewCount+" View";
		}
		else{
			views= res.ViewCount+" Views";
		}
	
		// With no date the line still starts with the separator, e.g. " . 5 Views".
		viewholder.txtUploaddate.setText(publisheddate+" . "+views);
		
		// ".../clip.mp4" becomes ".../clip-thumb.jpg"; a URL without ".mp4" is passed through
		// unchanged.
		String thumbnailImage = res.resourceURL.replace(".mp4", "-thumb.jpg");
		  System.out.println("pVideopath"+ thumbnailImage);

		// Looked up on every bind rather than cached in the holder; both are captured by the
		// loader callbacks below.
		final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
		final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);
        // Final copy so the anonymous listeners can capture the holder.
        final ViewHolder holder=viewholder;
		if(!UtilClass.isNullOrBlank(thumbnailImage)){
			imageLoader.displayImage(thumbnailImage,viewholder.iv,options ,new SimpleImageLoadingListener(){
			 // While the image loads, the spinner replaces the image, the play icon and the
			 // duration badge; the success and failure callbacks bring back the image and the
			 // badge.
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
			 ll_loading.setVisibility(View.GONE);
			 holder.iv.setVisibility(View.VISIBLE);
			 holder.tv_image_duration.setVisibility(View.VISIBLE);
			 }
			 @Override
			 public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			 spinner.setVisibility(View.GONE);
			 ll_loading.setVisibility(View.GONE);
			 holder.iv.setVisibility(View.VISIBLE);
			 holder.tv_image_duration.setVisibility(View.VISIBLE);
			 }
			}, new ImageLoadingProgressListener() {
			 @Override
			 public void onProgressUpdate(String imageUri, View view, int current, int total) {
					 // Converts bytes to a percentage, e.g. 512 of 2048 gives 25.
					 spinner.setProgress(Math.round(100.0f * current / total));
			 }});
        }
		
		return convertView ;
		
	}


	
	
	/**
	 * Caches the row's child views; Tag records the Resource last bound to the row.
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
        
	}

	
	/**
	 * Parser for the incoming LastModifiedDate text, shared by every bind.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	DisplayImageOptions options;
	ImageLoader imageLoader;



}
