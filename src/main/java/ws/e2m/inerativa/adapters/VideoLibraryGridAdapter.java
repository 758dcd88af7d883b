/*
 * Shows each Resource in a grid cell as a caption and a thumbnail, fetched through the shared
 * Universal Image Loader instance. The constructor builds the display options and initialises the
 * loader, and getView binds one Resource per call. Cells are reused through a ViewHolder kept in
 * the view's tag. The thumbnail URL is the resource URL with ".mp4" replaced by "-thumb.jpg". The
 * loader's callbacks switch the cell between a loading state, with a spinner showing percent
 * progress, and a finished state with image, play icon and caption.
 */
package ws.e2m.inerativa.adapters;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class VideoLibraryGridAdapter extends ArrayAdapter<Resource> {

	private MainHome_Activity context;
	private Fragment fragment;
	private ArrayList<Resource> resrc_list;
	int textViewResourceId;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * The fragment must already be attached to a MainHome_Activity, because its activity is passed
	 * to the superclass and cast here. An unattached fragment or a different host activity fails
	 * at this point. The same list object backs both the superclass and resrc_list.
	 */
	public VideoLibraryGridAdapter(Fragment context, int textViewResourceId, ArrayList<Resource> list) { 
		super(context.getActivity(), textViewResourceId, list);		
		 
		this.resrc_list = list;
		this.fragment = context;
		this.context = (MainHome_Activity) context.getActivity();
		this.textViewResourceId = textViewResourceId;
		// Empty URIs and failed loads both show no_img. Images are cached in memory and on disk,
		// scaled exactly to the view, decoded as RGB_565 with EXIF orientation applied, and faded
		// in over 300 ms.
		this.options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_img) 
		.showImageOnFail(R.drawable.no_img)
		.cacheOnDisk(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		
		// The loader is a process-wide singleton, so the configuration given here is shared with
		// every other user of ImageLoader.
		this.imageLoader= ImageLoader.getInstance();
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
	}
	
	/**
	 * Holds the cell's child views so that findViewById runs only when a cell is first inflated.
	 * Tag is overwritten with the bound Resource on every getView call.
	 */
	private class ViewHolder {
		TextView txtCaption;
		ImageView iv, ivplay;
		LinearLayout ll_loading;
		ProgressBar spinner;
		Resource Tag = null;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewholder;
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			viewholder = new ViewHolder();
			// Inflated without a parent, so the inflater does not apply the layout_ attributes on
			// the item layout's root.
			convertView = li.inflate(this.textViewResourceId, null);
			viewholder.txtCaption = (TextView) convertView.findViewById(R.id.txt_vw_title);
			viewholder.iv       = (ImageView) convertView.findViewById(R.id.image);
			viewholder.ivplay       = (ImageView) convertView.findViewById(R.id.iv_play);
			viewholder.ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);
			viewholder.spinner     = (ProgressBar) convertView.findViewById(R.id.loading);
			convertView.setTag(viewholder);
		}else {
    		viewholder = (ViewHolder) convertView.getTag();
    	}
		
		// The position indexes the same list the superclass counts, so it is within the range of
		// resrc_list.
		Resource res = resrc_list.get(position);
		viewholder.Tag = res;
		viewholder.txtCaption.setText(res.resourceName);
		
       // the thumbnail sits next to the video with a "-thumb.jpg" suffix
       final String thumbnailImage = res.resourceURL.replace(".mp4", "-thumb.jpg");
       System.out.println("pVideopath"+ thumbnailImage);
			
		// A request starts only for a non-blank URL. The replace above already needs resourceURL
		// to be non-null.
		if (!UtilClass.isNullOrBlank(thumbnailImage)) {

            // The callbacks below change this holder's views, which belong to the cell that owns
            // this convertView, whichever Resource it shows when they fire.
            final ViewHolder holder = viewholder;
            imageLoader.displayImage(thumbnailImage, viewholder.iv,options,
                    new SimpleImageLoadingListener(){

                         @Override
                         public void onLoadingStarted(String imageUri, View view) {
                             // While loading, the image, play icon and caption are hidden and only
                             // the spinner area is visible.
                             holder.spinner.setVisibility(View.VISIBLE);
                             holder.ll_loading.setVisibility(View.VISIBLE);
                             holder.iv.setVisibility(View.GONE);
                             holder.ivplay.setVisibility(View.GONE);
                             holder.txtCaption.setVisibility(View.GONE);
                         }
                         @Override
                         public void onLoadingFailed(String imageUri, View view,
                                                     FailReason failReason) {
                             // On failure the cell is restored exactly as on success, and the
                             // image view then shows no_img from the options.
                             holder.spinner.setVisibility(View.GONE);
                             holder.ll_loading.setVisibility(View.GONE);
                             holder.iv.setVisibility(View.VISIBLE);
                             holder.ivplay.setVisibility(View.VISIBLE);
                             holder.txtCaption.setVisibility(View.VISIBLE);

                         }
                         @Override
                         public void onLoadingComplete(String imageUri, View view,
                                                       Bitmap loadedImage) {
                             holder.spinner.setVisibility(View.GONE);
                             holder.ll_loading.setVisibility(View.GONE);
                             holder.iv.setVisibility(View.VISIBLE);
                             holder.ivplay.setVisibility(View.VISIBLE);
                             holder.txtCaption.setVisibility(View.VISIBLE);
                         }

                     }, new ImageLoadingProgressListener(){
                         @Override
                         public void onProgressUpdate(String imageUri, View view,
                                                      int current, int total) {

                             // Converts the amount loaded into a percentage. For example, 512 of
                             // 2048 gives round(25.0) = 25.
                             holder.spinner.setProgress(Math.round(100.0f*current/total));
                         }

                     }
            );
        }
		
		
		
		return convertView;
	}

}
