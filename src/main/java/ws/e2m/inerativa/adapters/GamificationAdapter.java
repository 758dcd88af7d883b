/*
 * Draws a grid of user badges, each with a title, an icon loaded from its URL, a lock marker and a
 * circular completion gauge. Rows are recycled through a holder, so each call first resets the
 * views that an earlier badge may have changed. The icon is loaded asynchronously, and the
 * listener callbacks switch between the loading spinner and the image. The lock and the dimmed
 * icon depend on how util.compareDateWithCurrentDate rates the badge's activation date. Completion
 * is the ratio of completed items to total items.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.BadgeUserSpecific;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.CircleImageView;
import ws.e2m.inerativa.uielements.CircularProgressBar;
import ws.e2m.inerativa.util.UtilClass;

public class GamificationAdapter extends BaseAdapter 
{
	UtilClass util = UtilClass.getInstance();
	ArrayList<BadgeUserSpecific> mBadge;
	Context mContext;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	class ViewHolder
	{
		TextView textView;
		ImageView grid_image;
		CircleImageView grid_image_bk;
		ImageView grid_image_lock;
		CircularProgressBar c2;
		ProgressBar spinner;
		LinearLayout ll_loading;
	}

	public GamificationAdapter(ArrayList<BadgeUserSpecific> gdata,Context mCon) 
	{
		mBadge = gdata;
		mContext = mCon;
		// Empty URIs and failed loads both show the blank drawable, and images are cached in
		// memory and on disk and decoded at RGB_565 with power-of-two subsampling to save memory,
		// then faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.blank)
		.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		imageLoader = ImageLoader.getInstance();
		// The context is cast to MainHome_Activity here, so the adapter must be created with that
		// activity.
		if((MainHome_Activity) mContext!=null)
			imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)mContext));
	}
	@Override
	public int getCount() {
		return mBadge.size();
	}
	@Override
	public Object getItem(int position) {
		BadgeUserSpecific bRetailerDeal=mBadge.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View grid;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder lHolder;
		if (convertView == null) {
			grid = new View(mContext);
			grid = inflater.inflate(R.layout.game_grid, null);
			lHolder = new ViewHolder();
			
			lHolder.textView = (TextView) grid.findViewById(R.id.grid_text);
			lHolder.grid_image = (ImageView) grid.findViewById(R.id.grid_image);
			lHolder.grid_image_bk = (CircleImageView) grid.findViewById(R.id.grid_image_bk);
			lHolder.grid_image_lock = (ImageView) grid.findViewById(R.id.grid_image_lock);
			lHolder.c2 = (CircularProgressBar) grid.findViewById(R.id.circularprogressbar);
			lHolder.spinner = (ProgressBar) grid.findViewById(R.id.loading);
			lHolder.ll_loading = (LinearLayout) grid.findViewById(R.id.ll_loading);
			grid.setTag(lHolder);
			
		}  
		else 
		{
			grid = convertView;
			lHolder = (ViewHolder) grid.getTag();
		}
		lHolder.textView.setText(mBadge.get(position).BadgeTitle.toUpperCase());  
		// These resets clear the blurred background and the dimming that a previously shown badge
		// may have left on a recycled cell.
		lHolder.grid_image_bk.setBackgroundResource(R.drawable.white_square);
		lHolder.grid_image_bk.setImageBitmap(null);
		lHolder.grid_image.setAlpha(1.0f);
		if(!UtilClass.isNullOrBlank(mBadge.get(position).BadgeIconUrl))
		{
			final ViewHolder holder = lHolder;
			// The listener captures position, so each callback reads the badge this cell was bound
			// to when the load began.
			imageLoader.displayImage(mBadge.get(position).BadgeIconUrl,lHolder.grid_image, options,new SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The image is hidden and the spinner shown until one of the callbacks below
					// runs.
					holder.spinner.setVisibility(View.VISIBLE);
					holder.ll_loading.setVisibility(View.VISIBLE);
					holder.grid_image.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
					holder.spinner.setVisibility(View.GONE);
					holder.ll_loading.setVisibility(View.GONE);
					holder.grid_image.setVisibility(View.VISIBLE);
					// badges that are not active yet are shown locked
					if(util.compareDateWithCurrentDate(mBadge.get(position).BadgeActivatedOn)<0)
					{
						holder.grid_image_lock.setVisibility(View.VISIBLE);
						holder.grid_image.setAlpha(0.15f);
					}
					else
					{
						holder.grid_image_lock.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) 
				{
					String date = mBadge.get(position).BadgeActivatedOn;
					if(util.compareDateWithCurrentDate(mBadge.get(position).BadgeActivatedOn)<0)
					{
						// When the load yields no bitmap, the alpha stays at 1.0 and only the lock
						// is shown.
						if(loadedImage!=null)
							holder.grid_image.setAlpha(0.15f);
						holder.grid_image_lock.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.grid_image_lock.setVisibility(View.GONE);
					}
					holder.spinner.setVisibility(View.GONE);
					holder.ll_loading.setVisibility(View.GONE);
					holder.grid_image.setVisibility(View.VISIBLE);
				}
			},new ImageLoadingProgressListener()
			{
				@Override
				public void onProgressUpdate(String imageUri, View view,int current, int total) {
					// Turns the loaded and total counts into a percentage, for example 512 of 2048
					// gives 25.
					holder.spinner.setProgress(Math.round(100.0f * current / total));
				}
			});
			System.out.println("URL:"+mBadge.get(position).BadgeIconUrl);
		}
		else
		{
			lHolder.grid_image.setVisibility(View.VISIBLE);
			// With no icon URL, the blank drawable is set directly and no loader callbacks run.
			lHolder.grid_image.setImageResource(R.drawable.blank);
			if(util.compareDateWithCurrentDate(mBadge.get(position).BadgeActivatedOn)<0)
			{
				Bitmap bb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.white_square);
				// A locked badge without an icon shows a blurred white square behind an empty
				// image.
				lHolder.grid_image_bk.setImageBitmap(util.blur(mContext, bb));
				lHolder.grid_image.setImageResource(0);
				lHolder.grid_image_lock.setVisibility(View.VISIBLE);
			}
			else
			{
				lHolder.grid_image_lock.setVisibility(View.GONE);
			}
		}
		
		// A total of zero skips the division and shows an empty gauge.
		if(mBadge.get(position).badgeTotalItem!=0)
		{
			// completion percentage of the badge
			float top = mBadge.get(position).badgeCompleteItem;
			float below = mBadge.get(position).badgeTotalItem;
			// Float division keeps the fraction, so 3 of 8 gives 0.375, and truncating after
			// multiplying by 100 animates the gauge from 0 to 37.
			float prog = top/below;
			int proGressValue = 0;
			proGressValue = (int)(prog*100);
			lHolder.c2.animateProgressTo(0, proGressValue,new CircularProgressBar.ProgressAnimationListener() 
			{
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
		}
		else
		{
			lHolder.c2.setProgress(0);
		}
		return grid;
	}
	
}
