/*
 * Builds each row of a LawFirm list from the row_exhibitor layout and reuses recycled rows through
 * a ViewHolder kept in the view's tag. A newly inflated row hides the booth and bookmark views and
 * takes the event's branding font color once. Every call then sets the title and either starts an
 * ImageLoader download with the caller's options or shows the blank drawable.
 */
package ws.e2m.inerativa.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The user's bookmarked law firms: each row shows the firm's title and image.
 */
public class LawFirmListAdapter extends ArrayAdapter<LawFirm> {

	private FragmentActivity context;
	private ImageLoader imageLoader;
	/**
	 * Passed unchanged to every displayImage call, so all rows share the same loading and caching
	 * behaviour.
	 */
	private DisplayImageOptions options;

	public LawFirmListAdapter(FragmentActivity context, int textViewResourceId, ArrayList<LawFirm> objects,
			ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Only a fresh row needs its holder, hidden views and text color; a recycled row already
		// carries them, so this setup runs once per row view.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.row_exhibitor, parent, false);
			viewholder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			viewholder.iv_lawfirm = (ImageView) convertView.findViewById(R.id.iv_exhibitorimage);
			convertView.findViewById(R.id.tv_booth).setVisibility(View.GONE);
			convertView.findViewById(R.id.iv_bookmrk).setVisibility(View.GONE);
			viewholder.tv_company.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		LawFirm lawfirm = getItem(position);
		viewholder.tv_company.setText(lawfirm.title);
		// Without the else branch, a recycled row for a firm with no image would keep showing the
		// previous firm's picture.
		if (!UtilClass.isNullOrBlank(lawfirm.imageurl)) {
			imageLoader.displayImage(lawfirm.imageurl, viewholder.iv_lawfirm, options);
		} else {
			viewholder.iv_lawfirm.setImageResource(R.drawable.blank);
		}
		return convertView;
	}

	/**
	 * Caches the two views looked up by ID, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tv_company;
		ImageView iv_lawfirm;
	}
}
