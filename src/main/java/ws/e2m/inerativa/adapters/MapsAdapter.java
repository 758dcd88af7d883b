/*
 * Fills one list row per DynamicFloorMap with its name. When the map has an image path, it loads a
 * circular thumbnail through Universal Image Loader and shows a progress layout until loading
 * finishes. Rows are recycled through a MapHolder stored as the row tag, and each holder records
 * the item it currently shows. The click handler reads that item from the tapped row, stops
 * analytics tracking for the activity, and opens ExchangeMap_Fragment with the map's id and name.
 * The fragment's activity must be a MainHome_Activity.
 */
package ws.e2m.inerativa.adapters;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.ExchangeMap_Fragment;
import ws.e2m.inerativa.screens.fragments.Maps_Fragment;
import ws.e2m.inerativa.uielements.CircleImageView;
import ws.e2m.inerativa.util.UtilClass;

public class MapsAdapter extends ArrayAdapter<DynamicFloorMap> {
	
	int layoutResourceId;
	/**
	 * Despite its name, this holds the hosting fragment. It supplies the inflater and activity and
	 * is the origin passed when starting the next fragment.
	 */
	Maps_Fragment context;
		
	ArrayList<DynamicFloorMap> maps_list = new ArrayList<DynamicFloorMap>();
	UtilClass util = UtilClass.getInstance();
	
	DisplayImageOptions options;
	ImageLoader imageLoader;
	MainHome_Activity mActivity;

	public MapsAdapter(Maps_Fragment context, int layoutResourceId,
			ArrayList<DynamicFloorMap> data) {
		super(context.getActivity(), layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.mActivity = (MainHome_Activity) context.getActivity();
		// Replaces the empty list created at declaration with the caller's list, the same one
		// given to super, so getView and ArrayAdapter read the same data.
		this.maps_list = data;

		// Images are cached on disk and in memory. No loading placeholder is set, because the
		// spinner layout covers the loading state.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_img)		////Set image for empty uri
		.showImageOnFail(R.drawable.no_img)				////Set image for loading failed
		.cacheOnDisk(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)	////scale type
		.bitmapConfig(Bitmap.Config.RGB_565)					//Set bit map
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity)context.getActivity())));	

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MapHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = context.getActivity().getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new MapHolder();
			holder.maps_item = (TextView) row
					.findViewById(R.id.tv_maps_value);
			holder.iv_mapimage = (CircleImageView) row.findViewById(R.id.iv_mapimage);
			holder.rl_mapImageContainer = (RelativeLayout) row.findViewById(R.id.rl_mapImageContainer);
			holder.spinner = (ProgressBar) row.findViewById(R.id.loading);
			holder.ll_loading = (LinearLayout) row.findViewById(R.id.ll_loading);
			row.setTag(holder);			
		}

		else {
			holder = (MapHolder) row.getTag();
		}

		DynamicFloorMap item = maps_list.get(position);

		// The click listener gets its item from here rather than from a captured position, so a
		// recycled row always reports the item bound last.
		holder.tag = item;

		holder.maps_item.setText(item.FloorMapName);
		// The container is forced visible on every bind; only the image, spinner and loading
		// layout change per item.
		holder.rl_mapImageContainer.setVisibility(View.VISIBLE);

		if(!UtilClass.isNullOrBlank(item.ImageFilePath)){
			
			// Anonymous listeners need a final reference to reach this holder's views.
			final MapHolder holderRef = holder;

			imageLoader.displayImage(item.ImageFilePath, holder.iv_mapimage, options,new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					holderRef.spinner.setVisibility(View.VISIBLE);
					holderRef.ll_loading.setVisibility(View.VISIBLE);
					// While loading, the image view is hidden and the spinner takes its place.
					holderRef.iv_mapimage.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					holderRef.spinner.setVisibility(View.GONE);
					holderRef.ll_loading.setVisibility(View.GONE);
					// On failure both the image and the loading views are hidden, so only the name
					// remains.
					holderRef.iv_mapimage.setVisibility(View.GONE);
				}


				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					holderRef.spinner.setVisibility(View.GONE);
					holderRef.ll_loading.setVisibility(View.GONE);
					holderRef.iv_mapimage.setVisibility(View.VISIBLE);
				}
			},new ImageLoadingProgressListener() {

				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					// Converts bytes to a percentage; for example, 512 of 2048 gives round(25.0) =
					// 25.
					holderRef.spinner.setProgress(Math.round(100.0f * current / total));

				}
			});
		} else{
			// With no image path any earlier load on this row is cancelled, and the image view and
			// loading layout are hidden.
			imageLoader.cancelDisplayTask(holder.iv_mapimage);
			holder.spinner.setVisibility(View.GONE);
			holder.ll_loading.setVisibility(View.GONE);
			holder.iv_mapimage.setVisibility(View.GONE);

		}

		// Each bind replaces the row's listener. The listener reads the holder back from the
		// clicked row's tag, which was set at inflation.
		row.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				MapHolder holder = (MapHolder)v.getTag();
				DynamicFloorMap dfMap = holder.tag;
				
				Bundle bnd = new Bundle();
				bnd.putString("DFLOORMAPID", dfMap.FloorMapID);
				bnd.putString("FLOOR_NAME", dfMap.FloorMapName);
				// Analytics tracking for the activity is stopped before control moves to the map
				// fragment.
				EasyTracker.getInstance(mActivity).activityStop(mActivity);

				// Opens the exchange map with this fragment as origin, the tag
				// "ExchangeMap_Fragment", and the bundle keys DFLOORMAPID and FLOOR_NAME.
				mActivity.util.startFragment(context, new ExchangeMap_Fragment(),"ExchangeMap_Fragment", bnd);
				
			}
		});

		return row;

	}

	private class MapHolder {
		TextView maps_item;
		CircleImageView iv_mapimage;
		ProgressBar spinner;
		LinearLayout ll_loading;
		RelativeLayout rl_mapImageContainer;
		DynamicFloorMap tag;
	}



}
