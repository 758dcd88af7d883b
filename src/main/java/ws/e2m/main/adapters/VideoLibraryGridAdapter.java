/*
 * Binds a list of Resource items to grid cells that show a caption and a video thumbnail fetched
 * through Universal Image Loader. The constructor builds one set of display options and
 * initialises the shared ImageLoader instance. Each getView call then reuses cells through a
 * ViewHolder kept in the view tag and derives the thumbnail address from the resource URL. The
 * load listener switches the cell between a spinner panel and the image, play icon and caption.
 * The list given to the constructor is the same one handed to ArrayAdapter, so the adapter's count
 * and resrc_list read the same items.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class VideoLibraryGridAdapter extends ArrayAdapter<Resource>{

		SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		private ArrayList<Resource> resrc_list ;

		private MainHome_Activity context;
		
		private Fragment fragment;

		int textViewResourceId;


		DisplayImageOptions options;
		ImageLoader imageLoader ;



		public VideoLibraryGridAdapter(Fragment context, int textViewResourceId,
				ArrayList<Resource> list) {
			// getActivity() must be non-null here, so the fragment has to be attached when the
			// adapter is built.
			super(context.getActivity(), textViewResourceId, list);
			resrc_list = list;
			fragment=context;
			// The cast needs the fragment's host to be a MainHome_Activity, otherwise construction
			// fails with a ClassCastException.
			this.context =(MainHome_Activity) context.getActivity();
			this.textViewResourceId=textViewResourceId;
			
			// Empty or failed URIs both fall back to no_img, and results are cached in memory and
			// on disk. RGB_565 stores 2 bytes per pixel, and the fade-in runs for 300 ms.
			options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img).cacheOnDisk(true).cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
			
			imageLoader = ImageLoader.getInstance();
			// ImageLoader is a process-wide singleton, so this configures the same instance used
			// by every other adapter that calls getInstance().
			imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
			
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater li=
					(LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE
							);
			final ViewHolder viewholder;
			if (convertView == null) {
				viewholder= new ViewHolder();


				// The layout is inflated only when no recycled view is offered. The null root
				// means attributes on the layout's root element are not applied as layout params.
				convertView = li.inflate(
						textViewResourceId		, null);   


				viewholder.txtCaption=(TextView) convertView.findViewById(R.id.txt_vw_title);
				
				viewholder.iv=(ImageView) convertView.findViewById(R.id.image);
				
				viewholder.ivplay=(ImageView) convertView.findViewById(R.id.iv_play);
				
				viewholder.ll_loading=(LinearLayout) convertView.findViewById(R.id.ll_loading);
				
				viewholder.spinner=(ProgressBar) convertView.findViewById(R.id.loading);

				// Storing the holder in the tag lets recycled cells skip the five findViewById
				// lookups.
				convertView.setTag(viewholder);
			}
			else{
				viewholder= (VideoLibraryGridAdapter.ViewHolder) convertView.getTag();
			}


			final Resource emp=resrc_list.get(position);
			viewholder.Tag = emp;

			
			viewholder.txtCaption.setText(emp.resourceName);


			// The video thumbnail sits next to the video with a "-thumb.jpg" suffix
			String pVideopath=	emp.resourceURL.replace(".mp4","-thumb.jpg");
			System.out.println("pVideopath"+pVideopath);


			// pVideopath is resourceURL with each ".mp4" replaced, e.g. ".../clip.mp4" becomes
			// ".../clip-thumb.jpg", while a URL without ".mp4" is requested unchanged. A blank
			// result starts no load.
			if(UtilClass.isNullOrBlank(pVideopath)){

			}else{


				final ViewHolder holder=viewholder;

				// While loading, only the spinner panel is visible. Completion and failure both
				// restore image, play icon and caption, and failure shows no_img through the
				// options.
				imageLoader.displayImage(pVideopath, viewholder.iv, options, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						holder.spinner.setVisibility(View.VISIBLE);
						holder.ll_loading.setVisibility(View.VISIBLE);
						holder.iv.setVisibility(View.GONE);
						holder.ivplay.setVisibility(View.GONE);
						holder.txtCaption.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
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
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						// Reports progress as a whole percent, e.g. 512 of 2048 bytes gives 25.
						holder.spinner.setProgress(Math.round(100.0f * current / total));
					}
				});

			}


			return convertView;

		}


		/**
		 * Holds the views of one cell. Tag is overwritten with the resource bound by the latest
		 * getView call for that cell.
		 */
		private class ViewHolder{
			TextView txtCaption;
			ImageView iv;
			ImageView ivplay;
			LinearLayout ll_loading;
			ProgressBar spinner;
			Resource Tag=null;

		}


		
	}
