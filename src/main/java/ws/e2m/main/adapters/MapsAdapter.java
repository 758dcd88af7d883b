/*
 * Lists DynamicFloorMap entries for a Maps_Fragment, one row per floor map with its name and, when
 * an image path exists, an asynchronously loaded image with a progress spinner. Row views are
 * reused through a MapHolder kept as the row's tag, and the holder also carries the bound item. A
 * tap reads that item back from the tag, stops EasyTracker's activity tracking, and opens an
 * ExchangeMap_Fragment with the floor map's id and name in a Bundle.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.R;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.ExchangeMap_Fragment;
import ws.e2m.main.screens.fragments.Maps_Fragment;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.util.UtilClass;

public class MapsAdapter extends ArrayAdapter<DynamicFloorMap> {
	/**
	 * Replaced in the constructor by the same list given to super, so maps_list.get(position)
	 * matches what the ArrayAdapter counts.
	 */
	ArrayList<DynamicFloorMap> maps_list = new ArrayList<DynamicFloorMap>();
	UtilClass util = UtilClass.getInstance();
	MainHome_Activity mActivity;
	Maps_Fragment context;
	int layoutResourceId;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public MapsAdapter(Maps_Fragment context, int layoutResourceId, ArrayList<DynamicFloorMap> data) {
		super(context.getActivity(), layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.mActivity = (MainHome_Activity)context.getActivity();
		this.maps_list = data;

		// No-path and failed loads show no_img; images are cached in memory and on disk, decoded
		// as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), and faded in over 300 ms.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_img)
				.showImageOnFail(R.drawable.no_img)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		this.imageLoader = ImageLoader.getInstance();
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(context.getActivity()));
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		final MapHolder holder;
		// Only inflate and look up child views when no recycled row is offered; otherwise the
		// cached holder is reused.
		if (row == null) {
			LayoutInflater inflater = context.getActivity().getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new MapHolder();
			holder.maps_item = (TextView) row.findViewById(R.id.tv_maps_value);
			holder.iv_mapimage = (CircleImageView)row.findViewById(R.id.iv_mapimage);
			holder.rl_mapImageContainer = (RelativeLayout)row.findViewById(R.id.rl_mapImageContainer);
			holder.spinner = (ProgressBar)row.findViewById(R.id.loading);
			holder.ll_loading = (LinearLayout)row.findViewById(R.id.ll_loading);
			row.setTag(holder);
		} else {
			holder = (MapHolder) row.getTag();
		}

		final DynamicFloorMap item = maps_list.get(position);
		// Updated on every bind so a recycled row's click opens the map it now shows, not the one
		// it was first built for.
		holder.tag = item;
		holder.maps_item.setText(item.FloorMapName);

		holder.rl_mapImageContainer.setVisibility(View.VISIBLE);
		if(!UtilClass.isNullOrBlank(item.ImageFilePath)){
			final MapHolder loadingHolder = holder;
			// The listener swaps views by load state: started shows the spinner and hides the
			// image, failed hides everything, and complete hides the spinner and shows the image.
			imageLoader.displayImage(item.ImageFilePath, holder.iv_mapimage, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loadingHolder.spinner.setVisibility(View.VISIBLE);
							loadingHolder.ll_loading.setVisibility(View.VISIBLE);
							loadingHolder.iv_mapimage.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							loadingHolder.spinner.setVisibility(View.GONE);
							loadingHolder.ll_loading.setVisibility(View.GONE);
							loadingHolder.iv_mapimage.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							loadingHolder.spinner.setVisibility(View.GONE);
							loadingHolder.ll_loading.setVisibility(View.GONE);
							loadingHolder.iv_mapimage.setVisibility(View.VISIBLE);
						}
					},
					new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							// Converts bytes to a percentage, e.g. 512 of 2048 gives
							// Math.round(25.0f) = 25; the float division avoids integer
							// truncation.
							loadingHolder.spinner.setProgress(Math.round(100.0f * current / total));
						}
					});

		} else {
			// With no path, any load still bound to this recycled image view is cancelled, so an
			// earlier row's image cannot appear here, and the loading views are hidden.
			imageLoader.cancelDisplayTask(holder.iv_mapimage);
			holder.spinner.setVisibility(View.GONE);
			holder.ll_loading.setVisibility(View.GONE);
			holder.iv_mapimage.setVisibility(View.GONE);
		}

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// v is the row itself, whose tag is the MapHolder set above.
				DynamicFloorMap dfMap = ((MapHolder)v.getTag()).tag;
				Bundle bnd = new Bundle();
				bnd.putString("DFLOORMAPID", dfMap.FloorMapID);	
				bnd.putString("FLOOR_NAME", dfMap.FloorMapName);
				// Tracking is stopped on the activity before the next fragment is started.
				EasyTracker.getInstance(mActivity).activityStop(mActivity);
				mActivity.util.startFragment(context, new ExchangeMap_Fragment(),"ExchangeMap_Fragment", bnd);				
			}
		});
		return row;
	}

	private class MapHolder {
		TextView maps_item;
		CircleImageView iv_mapimage;
		RelativeLayout rl_mapImageContainer;
		LinearLayout ll_loading;
		DynamicFloorMap tag;
		ProgressBar spinner;
	}
}
