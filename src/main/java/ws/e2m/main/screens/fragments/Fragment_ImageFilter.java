/*
 * Shows the picture held in the static ImageTransform.thePic, offers six filtered versions of it
 * and passes the chosen one on to Fragment_ImageTemplate through that same field. The fragment
 * keeps its working picture in bmp. onCreateView and onResume rebuild bmp from thePic, and onPause
 * writes a bitmap built from bmp back into thePic. Each filter tap sets thePic to imagefilter
 * applied to bmp, so filters do not stack on one another.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CropFrameOverlay;
import ws.e2m.main.uielements.TouchImageView;
import ws.e2m.main.util.ProgressThreadClass;
import ws.e2m.main.util.UtilClass;

@SuppressLint("ValidFragment") public class Fragment_ImageFilter extends Fragment
		implements ChangeBrand

{

	String					s;

	MainHome_Activity		mainActivity;

	private ImageView		mainimg;

	private TouchImageView	imgvwHolder;

	private Button			btn_right;

	private TextView		tv_next;

	private CropFrameOverlay	cp_img;

	/**
	 * Base picture that every filter thumbnail and filter tap is computed from.
	 */
	private Bitmap				bmp;

	private int					page;

	UtilClass					util	= UtilClass.getInstance();

	public Fragment_ImageFilter(int p)

	{
		page = p;
	}

	@Override
	public View onCreateView(	LayoutInflater inflater,
								ViewGroup container,
								Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		final View v = inflater.inflate(R.layout.imgtemplate, container, false);
		mainimg = (ImageView) v.findViewById(R.id.mainimg);
		mainActivity = (MainHome_Activity) getActivity();

		tv_next = (TextView) v.findViewById(R.id.tv_next);

		if (ImageTransform.thePic != null)
		{
			bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic);
			mainimg.setImageBitmap(bmp);
		}

		tv_next.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
                // The picture now on screen, filtered or not, becomes bmp. thePic stays set so
                // Fragment_ImageTemplate can pick it up, and a later onPause rebuilds thePic from
                // this bmp.
                bmp = ImageTransform.thePic;
                util.startFragment(mainActivity, new Fragment_ImageTemplate(2), "Fragment_ImageTemplate(2)", false);


			}

		});

		// The imgtemplate layout is shared with the template screen; this screen reveals only the
		// filter strip.
		v.findViewById(R.id.include_filter).setVisibility(View.VISIBLE);
		// The thumbnail strip is built in this helper's onPreExecute; doinBackground has no work.
		ProgressThreadClass l = new ProgressThreadClass(mainActivity)
		{

			@Override
			public void onPreExecute()
			{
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
	 * Colours the header with the current event's top-bar colour, and the title container and
	 * title with its font colour, read through the activity's util.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

	}
	@Override
	public void onPause()
	{
		super.onPause();
		try
		{
			// Nothing is saved when no picture was loaded, and errors while rebuilding are
			// swallowed so the pause still completes.
			if (bmp != null)
			{

				ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity, bmp);
				mainimg.setImageDrawable(null);

			}
		}
		catch (Exception e)
		{

		}

	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Picks up whatever thePic holds on return, for example the bitmap onPause built from bmp.
		if (ImageTransform.thePic != null)
		{
			bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic);
			mainimg.setImageBitmap(bmp);

		}

	}

	public void showFilter(View v)
	{
		final LinearLayout lay_filter = (LinearLayout) v.findViewById(R.id.lay_filter);

		// Indexes 0 to 5 serve both as the filter number for imagefilter and as the button tag, so
		// the click handler can recover which filter was tapped.
		for (int i = 0; i < 6; i++)
		{
			final View convertView = ((LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.btn_image, null);
			ImageView filter = (ImageView) convertView.findViewById(R.id.filter);

			// Each thumbnail is the filter applied to the full bmp.
			filter.setImageBitmap(ImageTransform.imagefilter(getActivity(), bmp, i));

			lay_filter.addView(convertView, i); // add a new button to be clicked

			convertView.setTag("" + i);

			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Frees the previous result before a new one is made, but skips bmp itself,
					// which later taps still need, and any bitmap already recycled.
					if (ImageTransform.thePic != null && ImageTransform.thePic != bmp && !ImageTransform.thePic.isRecycled())
					{

						ImageTransform.thePic.recycle();

						ImageTransform.thePic = null;
					}

					try
					{
						// The tag was set as "" + i, so it parses back to a number from 0 to 5.
						Integer in = Integer.valueOf(((String) v.getTag()));

						ImageTransform.thePic = ImageTransform.imagefilter(getActivity(), bmp, in);
						mainimg.setImageBitmap(ImageTransform.thePic);

					}
					catch (Exception e)
					{

						// fall back to the original bitmap if filtering fails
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
		try {
			// Sets the support Fragment's private mChildFragmentManager to null by reflection
			// after detaching. A missing or unwritable field surfaces as a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}


}
