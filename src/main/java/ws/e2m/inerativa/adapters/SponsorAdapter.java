package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.LayoutChildSponsor;
import ws.e2m.inerativa.models.Sponsor;

/**
 * Sponsors in titled sections, by category (tabType 1) or by first letter (tabType 2), as
 * DataSponsor_new builds them. Each row shows the name, booth, category and logo.
 */
public class SponsorAdapter extends CompanyRowAdapter<Sponsor> {

	public SponsorAdapter(Activity activity, ArrayList<Sponsor> list, int tabType,
			ArrayList<LayoutChildSponsor> layoutChildList, ImageLoader imageLoader, DisplayImageOptions options) {
		this(activity, new DataSponsor_new(list, tabType, layoutChildList).getAllData(), imageLoader, options);
		fillQuickScroll();
	}

	SponsorAdapter(Activity activity, List<Pair<String, List<Sponsor>>> all, ImageLoader imageLoader,
			DisplayImageOptions options) {
		super(activity, all, imageLoader, options);
	}

	@Override
	String name(Sponsor sponsor) {
		return sponsor.sponsorname;
	}

	@Override
	String logo(Sponsor sponsor) {
		return sponsor.sponsorlogoURL;
	}

	@Override
	String category(Sponsor sponsor) {
		return sponsor.typeName;
	}

	@Override
	String booth(Sponsor sponsor) {
		return sponsor.BoothNo;
	}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		// The row's category line names the section, so the row header stays hidden.
		view.findViewById(R.id.header).setVisibility(View.GONE);
	}
}
