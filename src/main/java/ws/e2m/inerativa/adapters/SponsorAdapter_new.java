package ws.e2m.inerativa.adapters;

import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import ws.e2m.inerativa.models.LayoutChildSponsor;
import ws.e2m.inerativa.models.Sponsor;

/**
 * The sponsor list of the category and name tabs; the rows and sections are SponsorAdapter's. The
 * product list is taken, as ExhibitorAdapter takes it, and not shown.
 */
public class SponsorAdapter_new extends SponsorAdapter {

	public SponsorAdapter_new(FragmentActivity activity, ArrayList<Sponsor> list, int tabType,
			ArrayList<LayoutChildSponsor> layoutChildList, ArrayList<LayoutChildSponsor> productList,
			ImageLoader imageLoader, DisplayImageOptions options) {
		super(activity, list, tabType, layoutChildList, imageLoader, options);
	}
}
