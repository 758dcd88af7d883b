/*
 * Shows the shared picture from ImageTransform.thePic in a large preview and builds a strip of six
 * filtered thumbnails from a private copy kept in bmp. bmp stays the unfiltered source. Tapping a
 * thumbnail replaces thePic with that filter applied to bmp and shows the result. When the
 * fragment pauses, bmp is copied back into thePic, and it is copied out again on view creation and
 * resume. The next button makes the current thePic the new bmp and opens the template screen.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.CropFrameOverlay;
import ws.e2m.inerativa.uielements.TouchImageView;
import ws.e2m.inerativa.util.ProgressThreadClass;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("ValidFragment")
public class Fragment_ImageFilter extends Fragment implements ChangeBrand {

	private Button btn_right;

	private TextView tv_next;

	MainHome_Activity mainActivity;
	String s;

	private int page;

	private Bitmap bmp;

	private ImageView mainimg;

	private TouchImageView imgvwHolder;

	private CropFrameOverlay cp_img;

	UtilClass util = UtilClass.getInstance();

	public Fragment_ImageFilter(int title) {
		super();

		this.page = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.imgtemplate, container, false);
		mainimg = (ImageView) v.findViewById(R.id.mainimg);
		mainActivity = (MainHome_Activity) getActivity();

		tv_next = (TextView) v.findViewById(R.id.tv_next);

		// The copy made by createNewBitmap becomes this fragment's own bmp, which the thumbnails
		// and the filter taps read from. When thePic is null nothing is shown.
		if (ImageTransform.thePic != null) {
			bmp = ImageTransform.createNewBitmap(mainActivity,
					ImageTransform.thePic);
			mainimg.setImageBitmap(bmp);
		}

		tv_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adopts the shared picture, which after a thumbnail tap is the filtered one, so a
				// later onPause copies that result back into thePic.
				bmp = ImageTransform.thePic;

				util.startFragment(mainActivity, new Fragment_ImageTemplate(2),
						"Fragment_ImageTemplate(2)", false);
			}
		});

		v.findViewById(R.id.include_filter).setVisibility(View.VISIBLE);

		// showFilter runs from the onPreExecute hook, with the inflated view passed in. The
		// background hook does nothing.
		new ProgressThreadClass(mainActivity) {
			@Override
			public void onPreExecute() {
				showFilter(v);
			}

			@Override
			public void doinBackground() {

			}
		};
		branding(v);
		return v;
	}

	/**
	 * Colours the header from the current event's top-bar colour, and both the title container and
	 * the title text from its font colour, read through the host activity's util.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
	}

	@Override
	public void onPause() {
		super.onPause();
		// The copy is taken before the preview is cleared. The empty catch keeps an error here
		// from propagating out of onPause.
		try {
			if (bmp != null) {
				ImageTransform.thePic = ImageTransform.createNewBitmap(
						mainActivity, bmp);
				mainimg.setImageDrawable(null);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes bmp from thePic so that a picture changed by another screen while this one was
		// paused is picked up.
		if (ImageTransform.thePic != null) {
			bmp = ImageTransform.createNewBitmap(mainActivity,
					ImageTransform.thePic);
			mainimg.setImageBitmap(bmp);
		}
	}

	/**
	 * Fills lay_filter with one tappable thumbnail per filter index, each rendered from bmp, so it
	 * must run after bmp has been set.
	 */
	public void showFilter(View v) {

		LinearLayout lay_filter = (LinearLayout) v
				.findViewById(R.id.lay_filter);

		// Indices 0 to 5 go to ImageTransform.imagefilter. Thumbnail i is added at child position
		// i, so the strip order follows the index.
		for (int i = 0; i < 6; i++) {

			View convertView = ((LayoutInflater) mainActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.btn_image, null);
			ImageView filter = (ImageView) convertView
					.findViewById(R.id.filter);

			filter.setImageBitmap(ImageTransform.imagefilter(getActivity(),
					bmp, i));

			lay_filter.addView(convertView, i);
			// the tag carries the filter index for the click handler
			convertView.setTag("" + i);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The previous result is recycled before a new one is made. The isRecycled
					// check skips a bitmap that has already been freed.
					if (ImageTransform.thePic != null
							&& !ImageTransform.thePic.isRecycled()) {
						ImageTransform.thePic.recycle();
						ImageTransform.thePic = null;
					}
					try {
						// The tag string parses back to the index, so "3" gives 3. On any
						// exception, bmp itself becomes thePic and is shown.
						Integer in = Integer.valueOf((String) v.getTag());
						ImageTransform.thePic = ImageTransform.imagefilter(
								getActivity(), bmp, in);
						mainimg.setImageBitmap(ImageTransform.thePic);
					} catch (Exception e) {
						ImageTransform.thePic = bmp;
						mainimg.setImageBitmap(ImageTransform.thePic);
					}
				}
			});
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// reset the support library's private child fragment manager
		try {
			// Looks the field up by name through reflection. If the support library has no such
			// field, onDetach throws a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
