/*
 * Builds a SponsorAdapter from a fragment's sponsors, grouping them into sections with DataSponsor
 * and supplying its own image loader and display options. SponsorAdapter hides every row header,
 * but this class brings back the section title on the first row of each section.
 */
package ws.e2m.inerativa.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.screens.fragments.SponsorList_Fragment;

/**
 * Sponsors in one section per sponsor type, as DataSponsor builds them, with SponsorAdapter's
 * rows; the first row of each section shows the type.
 */
public class SponsorListAdapter extends SponsorAdapter {

	public SponsorListAdapter(SponsorList_Fragment fragment, ArrayList<Sponsor> list) {
		// Uses SponsorAdapter's package-private constructor, which does not call fillQuickScroll,
		// so UtilClass.quicKScroll stays as it was. The options give a blank image for empty or
		// failed URIs, disk and memory caching, power-of-two downsampling, RGB_565 bitmaps and a
		// 300 ms fade-in.
		super(fragment.getActivity(), new DataSponsor(list).getAllData(), imageLoader(fragment),
				new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank)
						.showImageOnFail(R.drawable.blank).cacheOnDisk(true).cacheInMemory(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
						.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build());
	}

	/**
	 * Must be static because it runs inside the super(...) arguments, before the instance exists.
	 * It initialises the shared singleton with a default configuration for the fragment's
	 * activity.
	 */
	private static ImageLoader imageLoader(SponsorList_Fragment fragment) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(fragment.getActivity()));
		return imageLoader;
	}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		showSectionTitle(view, position, displaySectionHeader);
	}
}
