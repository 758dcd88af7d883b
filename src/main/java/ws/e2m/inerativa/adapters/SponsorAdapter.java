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
import ws.e2m.inerativa.models.LayoutChildSponsor;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Sponsors in titled sections, by category (tabType 1) or by first letter (tabType 2), as
 * DataSponsor_new builds them. Each row shows the name, booth, category and logo.
 */
public class SponsorAdapter extends AmazingAdapter {

	Activity context;
	List<Pair<String, List<Sponsor>>> all;

	ImageLoader imageLoader;
	DisplayImageOptions options;

	public SponsorAdapter(Activity activity, ArrayList<Sponsor> list, int tabType,
			ArrayList<LayoutChildSponsor> layoutChildList, ImageLoader imageLoader, DisplayImageOptions options) {
		this(activity, new DataSponsor_new(list, tabType, layoutChildList).getAllData(), imageLoader, options);

		// Each section title maps to its first row, for the A-Z quick scroll.
		UtilClass.quicKScroll.clear();
		int k = 0;
		for (int i = 0; i < all.size(); i++) {
			UtilClass.quicKScroll.put(all.get(i).first, k);
			k += all.get(i).second.size();
		}
	}

	SponsorAdapter(Activity activity, List<Pair<String, List<Sponsor>>> all, ImageLoader imageLoader,
			DisplayImageOptions options) {
		context = activity;
		this.all = all;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		int res = 0;
		for (int i = 0; i < all.size(); i++) {
			res += all.get(i).second.size();
		}
		return res;
	}

	@Override
	public Sponsor getItem(int position) {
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
		return position;
	}

	@Override
	protected void onNextPageRequested(int page) {
	}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		// The row's category line names the section, so the row header stays hidden.
		view.findViewById(R.id.header).setVisibility(View.GONE);
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.row_exhibitor_amazing, parent, false);
			viewholder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			viewholder.tv_booth = (TextView) convertView.findViewById(R.id.tv_booth);
			viewholder.imageView = (ImageView) convertView.findViewById(R.id.iv_exhibitorimage);
			viewholder.tv_cat = (TextView) convertView.findViewById(R.id.tv_cat);
			viewholder.spinner = (ProgressBar) convertView.findViewById(R.id.loading);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		Sponsor sponsor = getItem(position);
		viewholder.tv_company.setText(sponsor.sponsorname);

		viewholder.tv_cat.setVisibility(View.GONE);
		if (!UtilClass.isNullOrBlank(sponsor.typeName)) {
			viewholder.tv_cat.setVisibility(View.VISIBLE);
			viewholder.tv_cat.setText(sponsor.typeName);
		}

		viewholder.tv_booth.setVisibility(View.GONE);
		if (!UtilClass.isNullOrBlank(sponsor.BoothNo)) {
			viewholder.tv_booth.setVisibility(View.VISIBLE);
			viewholder.tv_booth.setText("Booth # " + sponsor.BoothNo);
		}

		final ViewHolder holder = viewholder;
		viewholder.spinner.setVisibility(View.GONE);
		if (!UtilClass.isNullOrBlank(sponsor.sponsorlogoURL)) {
			imageLoader.displayImage(sponsor.sponsorlogoURL, viewholder.imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.spinner.setVisibility(View.VISIBLE);
							holder.imageView.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							holder.spinner.setVisibility(View.GONE);
							holder.imageView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							holder.spinner.setVisibility(View.GONE);
							holder.imageView.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							holder.spinner.setProgress(Math.round(100.0f * current / total));
						}
					});
		} else {
			viewholder.imageView.setVisibility(View.VISIBLE);
			viewholder.imageView.setImageResource(R.drawable.blank);
		}
		return convertView;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		if (position > -1) {
			int secPosition = getSectionForPosition(position);
			if (secPosition > -1) {
				((TextView) header).setText(getSections()[secPosition]);
			}
		}
	}

	@Override
	public int getPositionForSection(int section) {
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
		TextView tv_company, tv_booth, tv_cat;
		ImageView imageView;
		ProgressBar spinner;
	}
}
