package ws.e2m.inerativa.adapters;

import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.models.LayoutChild;

/**
 * Law firms in titled sections, by first letter (tabType 1), state (2) or practice area (3), as
 * DataLawFirm builds them. Each row shows the firm's title and image; the first row of a section
 * shows its title.
 */
public class LawFirmAdapter extends CompanyRowAdapter<LawFirm> {

	public LawFirmAdapter(FragmentActivity activity, ArrayList<LawFirm> list, int tabType,
			ArrayList<LayoutChild> lawfirmstateList, ArrayList<LayoutChild> lawfirmpracticeAreaList,
			ImageLoader imageLoader, DisplayImageOptions options) {
		super(activity, new DataLawFirm(list, tabType, lawfirmstateList, lawfirmpracticeAreaList).getAllData(),
				imageLoader, options);
		fillQuickScroll();
	}

	@Override
	String name(LawFirm lawfirm) {
		return lawfirm.title;
	}

	@Override
	String logo(LawFirm lawfirm) {
		return lawfirm.imageurl;
	}
}
