/*
 * Fills a grid of user badges. Each cell shows the upper-cased title, an icon loaded
 * asynchronously through Universal Image Loader, a lock overlay when compareDateWithCurrentDate
 * returns a negative result for the activation date, and a circular progress of completed over
 * total items. The constructor builds shared display options (disk and memory cache, fade-in,
 * blank placeholder) and initialises the global ImageLoader singleton. getView resets image state
 * on each bind because cells are recycled. It then either starts an icon load, whose listener
 * toggles spinner, loading layout, image and lock, or draws a blank or blurred placeholder when
 * there is no URL.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.BadgeUserSpecific;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.uielements.CircularProgressBar;
import ws.e2m.main.util.UtilClass;

public class GamificationAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<BadgeUserSpecific> mBadge;
	ImageLoader imageLoader;
	UtilClass util = UtilClass.getInstance();
	DisplayImageOptions options;
	public GamificationAdapter(ArrayList<BadgeUserSpecific> mBadge,
			Context context) {
		this.mBadge = mBadge;
		this.mContext = context;
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// The context is cast to MainHome_Activity, so any other Context type throws
		// ClassCastException here; a null context skips initialising the loader.
		if ((MainHome_Activity) context != null) {
		
			imageLoader.init(ImageLoaderConfiguration
					.createDefault((MainHome_Activity) context));
		}
	}

	@Override
	public int getCount() {
		return mBadge.size();
	}

	@Override
	public Object getItem(int position) {
		mBadge.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View grid = convertView;
		ViewHolder lHolder = null;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			grid = new View(mContext);
			grid = inflater.inflate(R.layout.game_grid, null);
			lHolder = new ViewHolder();
			lHolder.textView = (TextView) grid.findViewById(R.id.grid_text);
			lHolder.grid_image = (ImageView) grid.findViewById(R.id.grid_image);
			lHolder.grid_image_bk = (CircleImageView) grid
					.findViewById(R.id.grid_image_bk);
			lHolder.grid_image_lock = (ImageView) grid
					.findViewById(R.id.grid_image_lock);
			lHolder.c2 = (CircularProgressBar) grid
					.findViewById(R.id.circularprogressbar);
			lHolder.spinner = (ProgressBar) grid.findViewById(R.id.loading);
			lHolder.ll_loading = (LinearLayout) grid.findViewById(R.id.ll_loading);
			grid.setTag(lHolder);
		} else {
			lHolder = (ViewHolder) grid.getTag();
		}
		lHolder.textView.setText((mBadge.get(position).BadgeTitle)
				.toUpperCase());

		// Reset on every bind because a recycled cell may still carry the 15% alpha or blurred
		// background of a locked badge.
		lHolder.grid_image_bk.setBackgroundResource(R.drawable.white_square);
		lHolder.grid_image_bk.setImageBitmap(null);
		lHolder.grid_image.setAlpha(1.0f);
		if (!UtilClass.isNullOrBlank(mBadge.get(position).BadgeIconUrl)) {
			final ViewHolder holder = lHolder;
			imageLoader.displayImage(mBadge.get(position).BadgeIconUrl,
					lHolder.grid_image, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The listener captures this bind's holder and position; the icon is
							// hidden and the spinner shown until loading ends.
							holder.spinner.setVisibility(View.VISIBLE);
							holder.ll_loading.setVisibility(View.VISIBLE);
							holder.grid_image.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							holder.spinner.setVisibility(View.GONE);
							holder.ll_loading.setVisibility(View.GONE);
							holder.grid_image.setVisibility(View.VISIBLE);
							// A negative comparison is treated as not yet active: the icon is
							// dimmed to 15% opacity and the lock is shown. Otherwise the lock is
							// hidden.
							if (util
									.compareDateWithCurrentDate(mBadge.get(
											position).BadgeActivatedOn) < 0) {
								holder.grid_image_lock
										.setVisibility(View.VISIBLE);
								holder.grid_image.setAlpha(0.150f);

							}
							else
								holder.grid_image_lock.setVisibility(View.GONE);

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							String old = mBadge.get(position).BadgeActivatedOn;
							if (util.compareDateWithCurrentDate(mBadge
									.get(position).BadgeActivatedOn) < 0) {
								// The icon is dimmed only when a bitmap actually arrived; the lock
								// is shown either way.
								if(loadedImage!=null)
								{
									holder.grid_image.setAlpha(0.150f);
								}
								holder.grid_image_lock
										.setVisibility(View.VISIBLE);
								
							} else {
								holder.grid_image_lock
										.setVisibility(View.GONE);
							}
							holder.spinner.setVisibility(View.GONE);
							holder.ll_loading.setVisibility(View.GONE);
							holder.grid_image.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {
							// Rounds loaded over total to a percentage, e.g. 30 of 120 gives 25.
							holder.spinner
									.setProgress(Math.round(100.0f * current
											/ total));
						}
					});
			System.out.println("URL:" + mBadge.get(position).BadgeIconUrl);

		} else {
			lHolder.grid_image.setVisibility(View.VISIBLE);
			lHolder.grid_image.setImageResource(R.drawable.blank);
			// A locked badge without a URL gets a blurred white square as its background, and the
			// foreground image is cleared with resource 0.
			if (util.compareDateWithCurrentDate(mBadge.get(position).BadgeActivatedOn) < 0) {

				lHolder.grid_image_bk.setImageBitmap(util
						.blur(mContext, BitmapFactory.decodeResource(
								mContext.getResources(), R.drawable.white_square)));
				lHolder.grid_image.setImageResource(0);
				lHolder.grid_image_lock.setVisibility(View.VISIBLE);

			} else {
				lHolder.grid_image_lock.setVisibility(View.GONE);
			}

		}
		// Completed over total is computed in float and truncated, e.g. 2 of 3 gives 66.66 and
		// then 66. A zero total skips the division and shows 0. The animation restarts from 0 on
		// every bind.
		if (mBadge.get(position).badgeTotalItem != 0) {
			float topCF = mBadge.get(position).badgeCompleteItem;
			float bottomCF = mBadge.get(position).badgeTotalItem;
			int proGressValue = (int) ((topCF / bottomCF) * 100);
			lHolder.c2.animateProgressTo(0, proGressValue,
					new CircularProgressBar.ProgressAnimationListener() {

						@Override
						public void onAnimationStart() {
						}

						@Override
						public void onAnimationProgress(int progress) {
						}

						@Override
						public void onAnimationFinish() {
						}
					});
		} else {
			lHolder.c2.setProgress((int) 0);
		}
		return grid;
	}

	class ViewHolder {
		TextView textView;
		ImageView grid_image;
		CircleImageView grid_image_bk;
		ImageView grid_image_lock;
		LinearLayout ll_loading;
		ProgressBar spinner;
		CircularProgressBar c2;
	}
}
