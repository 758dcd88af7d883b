/*
 * Feeds a sectioned exhibitor list to an AmazingAdapter. DataExhibitor turns the exhibitors, tab
 * type and layout children into ordered (section title, exhibitors) pairs, and every position here
 * is a flat index across those sections in order. getItem, getSectionForPosition and
 * getPositionForSection each walk the sections adding up their sizes to map between flat positions
 * and sections. The constructor also fills the static UtilClass.quicKScroll map with each section
 * title's starting flat position.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class ExhibitorAdapter extends AmazingAdapter {

	Activity context;
	DataExhibitor dt ;
	List<Pair<String, List<Exhibitor>>> all;

	ImageLoader imageLoader;
	DisplayImageOptions options;

	public ExhibitorAdapter(Activity activty,ArrayList<Exhibitor> list,int tabType,ArrayList<LayoutChild> layoutChildList,
			ArrayList<LayoutChild> productList,
			ImageLoader imageLoader,DisplayImageOptions options) {

		context = activty;
		this.imageLoader = imageLoader;
		this.options= options;

		// Cleared first because the map is static and would otherwise keep titles from an earlier
		// adapter.
		UtilClass.quicKScroll.clear();
		
		dt= new DataExhibitor(list,tabType, layoutChildList);
		all = dt.getAllData();

		// k is the running total of earlier sections' sizes; with sections of 3, 2 and 4
		// exhibitors, the titles map to 0, 3 and 5.
		int k=0;
		for (int i = 0; i < all.size(); i++) {
			if(i==0)
			{
				UtilClass.quicKScroll.put(all.get(i).first,i);
			}
			else
			{
				List<Exhibitor> lp=all.get(i-1).second;
				k=k+lp.size();
				UtilClass.quicKScroll.put(all.get(i).first,k);
			}
		}

		System.out.println("UtilClass.quicKScroll  adapter ==  "+UtilClass.quicKScroll.toString());
	}

	/**
	 * Sum of all section sizes, which is 9 for sections of 3, 2 and 4.
	 */
	@Override
	public int getCount() {
		int res = 0;
		for (int i = 0; i < all.size(); i++) {
			res += all.get(i).second.size();
		}
		return res;
	}

	/**
	 * With sizes 3, 2 and 4, position 4 skips section 0 (positions 0 to 2) and falls in section 1
	 * (3 to 4), returning its item 4 - 3 = 1. Positions past the end return null.
	 */
	@Override
	public Exhibitor getItem(int position) {
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				return all.get(i).second.get(position - c);

			}
			c += all.get(i).second.size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The flat position doubles as the ID, so an item's ID depends on its place in the current
		// data.
		return position;
	}

	@Override
	protected void onNextPageRequested(int page) {
	}

	/**
	 * Sets the section title and the current event's branding header-bar color, but the header
	 * view is GONE in both branches. The context must be a MainHome_Activity for the cast.
	 */
	@Override
	protected void bindSectionHeader(View view, int position,
			boolean displaySectionHeader) {
		if (displaySectionHeader) {
			view.findViewById(R.id.header).setVisibility(View.GONE);
			TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
			lSectionTitle.setBackgroundColor(((MainHome_Activity)context).util.currentevents.Branding.getHeaderBar());
		} else {
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(
					R.layout.row_exhibitor_amazing, null);

			viewholder.tv_company = (TextView) convertView
					.findViewById(R.id.tv_company);
			viewholder.tv_booth= (TextView) convertView
					.findViewById(R.id.tv_booth);
			viewholder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_exhibitorimage);
			
			viewholder.tv_cat = (TextView) convertView.findViewById(R.id.tv_cat);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		Exhibitor composer = getItem(position);
		viewholder.tv_company.setText(composer.exhibitorName);
		// Category and booth labels are hidden unless their value is non-blank, and their text is
		// cleared otherwise, so recycled rows show nothing stale.
		viewholder.tv_cat.setVisibility(View.GONE);
		if (!UtilClass.isNullOrBlank(composer.typeName))
		{
			viewholder.tv_cat.setVisibility(View.VISIBLE);
			viewholder.tv_cat.setText(composer.typeName);
		}
		else
			viewholder.tv_cat.setText( "");
		
		viewholder.tv_booth.setVisibility(View.GONE);
		if (!UtilClass.isNullOrBlank(composer.boothNo))
		{
			viewholder.tv_booth.setVisibility(View.VISIBLE);
			viewholder.tv_booth.setText("Booth # "+composer.boothNo);
		}
		else
		viewholder.tv_booth.setText( "");
		
		final ProgressBar spinner = (ProgressBar) convertView
				.findViewById(R.id.loading);
		if(!UtilClass.isNullOrBlank(composer.logo)) {
			final ViewHolder holder=viewholder;
			imageLoader.displayImage(composer.logo, viewholder.imageView,options,
					
				    new SimpleImageLoadingListener() {
				        @Override
				        public void onLoadingStarted(String imageUri, View view) {
				            spinner.setVisibility(View.VISIBLE);
				            holder.imageView.setVisibility(View.GONE);
				        }

				        @Override
				        public void onLoadingFailed(String imageUri, View view,
				                FailReason failReason) {
				            spinner.setVisibility(View.GONE);
				            holder.imageView.setVisibility(View.VISIBLE);
				        }

				        @Override
				        public void onLoadingComplete(String imageUri, View view,
				                Bitmap loadedImage) {
				            spinner.setVisibility(View.GONE);
				            holder.imageView.setVisibility(View.VISIBLE);
				        }
				    },

				    new ImageLoadingProgressListener() {
				        @Override
				        public void onProgressUpdate(String imageUri, View view, int current, int total) {
				            // Percent loaded, rounded; for example, 300 of 1200 bytes gives 25.
				            spinner.setProgress(Math.round(100.0f * current / total));
				        }
				    }
				
			
			);
		} else{
			// Without a logo, any load still pending for this recycled ImageView is cancelled and
			// the blank drawable is shown, so a previous exhibitor's logo cannot appear.
			imageLoader.cancelDisplayTask(viewholder.imageView);
			spinner.setVisibility(View.GONE);
			viewholder.imageView.setVisibility(View.VISIBLE);
			viewholder.imageView.setImageResource(R.drawable.blank);
		}
		return convertView;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// set the pinned view's text to the correct section
		if (position > -1) {
			int secPosition = getSectionForPosition(position);
			if (secPosition > -1) {
				TextView lSectionHeader = (TextView) header;
				lSectionHeader.setText(getSections()[secPosition]);
				lSectionHeader.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped: -1 becomes 0, and with three sections 5 becomes 2,
		// which returns 5 for sizes 3, 2 and 4. With no sections the clamp gives -1, the loop
		// never runs and 0 is returned.
		if (section < 0)
			section = 0;
		if (section >= all.size())
			section = all.size() - 1;
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (section == i) {
				return c;
			}
			c += all.get(i).second.size();
		}

		return 0;
	}

	/**
	 * Returns -1 for a position outside every section, which configurePinnedHeader checks for.
	 */
	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				return i;
			}
			c += all.get(i).second.size();
		}
		return -1;
	}

	@Override
	public String[] getSections() {
		String[] res = new String[all.size()];
		for (int i = 0; i < all.size(); i++) {
			res[i] = all.get(i).first;
		}
		return res;
	}

	private class ViewHolder {
		TextView tv_company,tv_booth;
		
		ImageView imageView;

		TextView tv_cat;
	}
}
