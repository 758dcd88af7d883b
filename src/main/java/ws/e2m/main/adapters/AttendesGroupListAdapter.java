package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AttendesGroupListAdapter extends BaseAdapter {

	private Activity context;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	HashMap<String, String> hm;
	String displayFormat = "";

	private ArrayList<Attendee> objects;

	public AttendesGroupListAdapter(Activity context, ArrayList<Attendee> attendes, HashMap<String, String> hm,
			String displayformat) {
		super();
		this.objects = attendes;

		this.context = context;
		this.hm = hm;
		this.displayFormat = displayformat;

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_speaker_attende)
				.showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) context));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Attendee composer = (Attendee) getItem(position);

		View res = convertView;

		if (res == null) {
			res = context.getLayoutInflater().inflate(R.layout.row_attendes_group, null);
		}
		((RelativeLayout) res.findViewById(R.id.rl_speakerdetail_cont)).setVisibility(View.GONE);
		((RelativeLayout) res.findViewById(R.id.rl_attendeedetail_cont)).setVisibility(View.VISIBLE);
		if (hm == null) {
			res.findViewById(R.id.rl_macth).setVisibility(View.GONE);
		}

		((RelativeLayout) res.findViewById(R.id.rl_macth))
				.setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getTopBar());
		((TextView) res.findViewById(R.id.tv_matchPercentage))
				.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getTopBar());
		TextView tv_attendee_name = (TextView) res.findViewById(R.id.tv_attendee_name);
		TextView tv_attendee_desig = (TextView) res.findViewById(R.id.tv_attendee_desig);
		TextView tv_attendee_company = (TextView) res.findViewById(R.id.tv_attendee_company);
		TextView tv_match = (TextView) res.findViewById(R.id.tv_match);

		tv_attendee_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
		if (hm != null) {
			String percentage = hm.get(composer.attendeeID);
			tv_match.setText("");
			if (!UtilClass.isNullOrBlank(percentage) && percentage.endsWith(".00")) {
				percentage = percentage.split("\\.")[0];
				tv_match.setText(percentage);
			} else if (!UtilClass.isNullOrBlank(percentage)) {
				tv_match.setText(percentage);
			}
		}

		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270);
		shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
		final TextView txt_noimg = (TextView) res.findViewById(R.id.txt_noimg);
		txt_noimg.setBackground(shape);
		txt_noimg.setVisibility(View.GONE);
		String temp = "";
		if (displayFormat.equalsIgnoreCase("1")) {
			temp = composer.lastName + " " + composer.firstName;
			txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.lastName, composer.firstName));
		} else if (displayFormat.equalsIgnoreCase("2")) {
			temp = composer.firstName + " " + composer.lastName;
			txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.firstName, composer.lastName));
		}

		tv_attendee_name.setText(temp);
		tv_attendee_desig.setText(removeHTML(composer.designation).replace("&quot;", "\""));
		tv_attendee_company.setText(composer.company);

		final ImageView id_image1 = (ImageView) res.findViewById(R.id.iv_speakerimage);
		final ProgressBar spinner = (ProgressBar) res.findViewById(R.id.loading);
		final LinearLayout ll_loading = (LinearLayout) res.findViewById(R.id.ll_loading);

		imageLoader.clearMemoryCache();

		if (!UtilClass.isNullOrBlank(composer.attendeeImage)) {
			imageLoader.displayImage(composer.attendeeImage, id_image1, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.VISIBLE);
					id_image1.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					id_image1.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					id_image1.setVisibility(View.VISIBLE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					spinner.setProgress(Math.round(100.0f * current / total));
				}
			});
			System.out.println("URL:" + composer.attendeeImage);
		} else {
			imageLoader.displayImage(null, id_image1);
			spinner.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			id_image1.setVisibility(View.GONE);
			txt_noimg.setVisibility(View.VISIBLE);
		}
		return res;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static String removeHTML(String htmlString) {
		String noHTMLString = htmlString.replaceAll("\\<.*?\\>", "");
		String temp = noHTMLString.replaceAll("\r", "<br/>");
		// remove tags <b></b> <i></i> <p></p>
		String strNoBI = temp.replaceAll("<([bip])>.*?</\u0001>", "");

		// remove \n
		String strNoNewLine = strNoBI.replaceAll("\n", " ");
		String strDoub = strNoNewLine.replaceAll("\"", "&quot;");
		String strWat = strDoub.replaceAll("<(.*?)\\>", " ");// Removes all
																// items in
																// brackets
		String rest = strWat.replaceAll("<(.*?)\\\n", " ");
		String finis = rest.replaceFirst("(.*?)\\>", " ");
		String space = finis.replaceAll("&nbsp;", " ");
		String amp = space.replaceAll("&amp;", "&");
		return amp;
	}

}
