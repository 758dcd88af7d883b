/*
 * Subclasses supply each item's name and logo, and optionally its category and booth; the
 * sectioned list goes to SectionedAdapter. getAmazingView inflates a row or reuses a recycled one,
 * and keeps its views in a ViewHolder set as the row's tag. It then fills each field and hides the
 * ones the item lacks.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Sections of companies (sponsors, law firms) in row_exhibitor_amazing rows: the name, the
 * category and booth where the company has them, and the logo with a spinner while it loads.
 */
public abstract class CompanyRowAdapter<T> extends SectionedAdapter<T> {

	Activity context;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	CompanyRowAdapter(Activity activity, List<Pair<String, List<T>>> all, ImageLoader imageLoader,
			DisplayImageOptions options) {
		super(all);
		context = activity;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	abstract String name(T item);

	abstract String logo(T item);

	/**
	 * The null default keeps the category line hidden; booth works the same way.
	 */
	String category(T item) {
		return null;
	}

	String booth(T item) {
		return null;
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Only new rows inflate the layout; a recycled row brings its holder in its tag.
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
		T item = getItem(position);
		viewholder.tv_company.setText(name(item));

		// Reset first, because a recycled row may still show the previous item's category; the
		// booth and spinner are reset the same way.
		viewholder.tv_cat.setVisibility(View.GONE);
		if (!UtilClass.isNullOrBlank(category(item))) {
			viewholder.tv_cat.setVisibility(View.VISIBLE);
			viewholder.tv_cat.setText(category(item));
		}

		viewholder.tv_booth.setVisibility(View.GONE);
		if (!UtilClass.isNullOrBlank(booth(item))) {
			viewholder.tv_booth.setVisibility(View.VISIBLE);
			viewholder.tv_booth.setText("Booth # " + booth(item));
		}

		viewholder.spinner.setVisibility(View.GONE);
		// With a logo, the loader fills the image view, and one listener object serves as both its
		// loading and its progress listener. Without a logo, the blank drawable replaces any image
		// left by a recycled row.
		if (!UtilClass.isNullOrBlank(logo(item))) {
			SpinnerImageListener listener = new SpinnerImageListener(viewholder.spinner, viewholder.imageView);
			imageLoader.displayImage(logo(item), viewholder.imageView, options, listener, listener);
		} else {
			viewholder.imageView.setVisibility(View.VISIBLE);
			viewholder.imageView.setImageResource(R.drawable.blank);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_company, tv_booth, tv_cat;
		ImageView imageView;
		ProgressBar spinner;
	}
}
