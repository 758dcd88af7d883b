/*
 * instantiateItem inflates one page for each position, starts its image load and returns the page
 * view itself as the key object; isViewFromObject matches keys by identity and destroyItem removes
 * that view. The full list and the tapped position go to ViewPager_Fragment in a Bundle under
 * "PAGERDETAILS" and "POSITION".
 */
package ws.e2m.inerativa.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.fragments.ViewPager_Fragment;
import ws.e2m.inerativa.util.ListSerializableClass;
import ws.e2m.inerativa.util.UtilClass;

/**
 * One page per image URL; a tap on a page opens the images full screen in ViewPager_Fragment at
 * that page.
 */
public class ImagePagerAdapter extends PagerAdapter {

	/**
	 * The fragment from which the full-screen viewer is started on a tap.
	 */
	private Fragment fragment;
	private LayoutInflater inflater;
	private ArrayList<String> images;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ImagePagerAdapter(Fragment fragment, FragmentActivity activity, ArrayList<String> images,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(activity);
		this.images = images;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's view is its own key, so identity is the whole test.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View imageLayout = inflater.inflate(R.layout.pager_image, container, false);
		final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The spinner starts hidden and is handed, with the image view, to the listener of this
		// load.
		spinner.setVisibility(View.GONE);

		SpinnerImageListener listener = new SpinnerImageListener(spinner, imageView);
		imageLoader.displayImage(images.get(position), imageView, options, listener, listener);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole list goes to the viewer, not just this image; the final position lets
				// each page's click pass its own index.
				ListSerializableClass listSerializableClass = new ListSerializableClass();
				listSerializableClass.setlistPicVal(images);
				Bundle bndl = new Bundle();
				bndl.putSerializable("PAGERDETAILS", listSerializableClass);
				bndl.putInt("POSITION", position);
				UtilClass.getInstance().startFragment(fragment, new ViewPager_Fragment(), "ViewPager_Fragment", bndl);
			}
		});

		// The page is added at index 0 of the container and also returned as its key.
		container.addView(imageLayout, 0);
		return imageLayout;
	}
}
