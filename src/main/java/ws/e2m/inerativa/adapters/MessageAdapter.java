/*
 * Lists message threads. For each MessageList it looks up the sender attendee and shows the name
 * in the event's display format, the date and time, the last message, and the sender's photo
 * loaded with Universal Image Loader. When there is no photo, or it fails to load, an initials
 * badge is shown instead. The constructor sets the image options and initialises the shared
 * ImageLoader singleton. When no attendee matches, the row is cleared so a recycled view does not
 * keep an earlier sender's name or picture.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.MessageList;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MessageAdapter extends ArrayAdapter<MessageList> {

	/**
	 * Images are cached in memory and on disk and decoded as RGB_565 at power-of-two sample sizes
	 * to save memory; an empty URI or a failed load shows the no_speaker_attende drawable.
	 */
	DisplayImageOptions options;
	private ArrayList<MessageList> objects;
	private Fragment fragment;
	private MainHome_Activity context;
	ImageLoader imageLoader;
	/**
	 * "1" gives last-name-first and "2" gives first-name-first; any other value leaves the name
	 * and initials unset.
	 */
	String displayFormat = "";

	public MessageAdapter(Fragment context, int textViewResourceId,ArrayList<MessageList> moreList, String Format) {
		super(context.getActivity(), textViewResourceId, moreList);
		objects = moreList;
		this.fragment = context;
		this.context = (MainHome_Activity) context.getActivity();
		displayFormat = Format;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		// Initialises the singleton with a default configuration built from the activity.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this.context);
		imageLoader.init(config);

	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_post, null);


			viewholder.txtTopic = (TextView) convertView.findViewById(R.id.tv1);
			viewholder.txtTopic.setTextColor(context.util.currentevents.Branding.getFont());
			viewholder.txtOwner = (TextView) convertView.findViewById(R.id.tv2);
			viewholder.txtTime = (TextView) convertView.findViewById(R.id.tv3);
			viewholder.txtComments = (TextView) convertView.findViewById(R.id.tv4);
			viewholder.iv = (ImageView) convertView.findViewById(R.id.id_image1);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// The initials view is not held in the ViewHolder, so it is looked up again on every bind.
		TextView txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
		MessageList mList = objects.get(position);

		// The holder is tagged here on every bind, which also covers freshly inflated rows, since
		// the inflate branch does not set the tag itself.
		viewholder.Tag = mList;
		convertView.setTag(viewholder);

		Attendee attende = this.context.util.getAttendeDetail(
				mList.SenderID, this.context.databaseHandler);
		String lname = "";
		// When no attendee matches SenderID, the row's name and photo are cleared and only the time
		// and last message are shown.
		if(attende!=null) {
			// A corner radius of 270 makes the initials background round for the badge, tinted
			// with the branding icon colour; the badge stays hidden unless the photo is missing or
			// fails.
			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius(270);
			gd.setColor(this.context.util.currentevents.Branding.getIconback());
			txt_noimg.setBackground(gd);
			txt_noimg.setVisibility(View.GONE);
			// With lastName "Doe" and firstName "Ann", format "1" shows "Doe Ann" and format "2"
			// shows "Ann Doe".
			if (displayFormat.equalsIgnoreCase("1")) {
				lname = (attende.lastName + " " + attende.firstName);
				txt_noimg.setText(UtilClass.manipulateStringNoImage(
						attende.lastName, attende.firstName));
			} else if (displayFormat.equalsIgnoreCase("2")) {
				lname = (attende.firstName + " " + attende.lastName);
				txt_noimg.setText(UtilClass.manipulateStringNoImage(
						attende.firstName, attende.lastName));
			}
			viewholder.txtTopic.setText(lname);
			viewholder.txtOwner.setVisibility(View.GONE);
			// DateTime must hold a date and a time separated by a space; without a space, index 1
			// throws ArrayIndexOutOfBoundsException.
			String st_DATE = mList.DateTime.split(" ")[0];
			String st_TIME = mList.DateTime.split(" ")[1];

			viewholder.txtTime.setText(UtilClass.getInstance().displayMessageDate(st_DATE) + " " +
					UtilClass.getInstance().displayMesageTime(st_TIME));
			viewholder.txtComments.setText(mList.LastMessage);

			final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
			if (!UtilClass.isNullOrBlank(attende.attendeeImage)) {
				// Final copies let the anonymous listeners below reach this row's views.
				final ViewHolder holder = viewholder;

				final TextView noimg = txt_noimg;
				imageLoader.displayImage(attende.attendeeImage, viewholder.iv, options, new SimpleImageLoadingListener() {

					// While loading, the spinner shows and the image hides; on failure the
					// initials badge replaces the image; on success the image shows and the badge
					// stays hidden.
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
						holder.iv.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.GONE);
						holder.iv.setVisibility(View.GONE);
						noimg.setVisibility(View.VISIBLE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						holder.iv.setVisibility(View.VISIBLE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						// Converts bytes read into a percentage, e.g. 512 of 2048 gives 25.
						spinner.setProgress(Math.round(100.0f * current / total));
					}
				});
			} else {
				viewholder.iv.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);
			}
		} else {
			// Cancels any pending load for this reused ImageView, so an image requested for an
			// earlier sender cannot land in this row.
			imageLoader.cancelDisplayTask(viewholder.iv);
			viewholder.txtTopic.setText("");
			viewholder.txtTime.setText(UtilClass.getInstance().displayMessageDate(mList.DateTime.split(" ")[0]) + " " +
					UtilClass.getInstance().displayMesageTime(mList.DateTime.split(" ")[1]));
			viewholder.txtComments.setText(mList.LastMessage);
			viewholder.iv.setImageDrawable(null);
			viewholder.iv.setVisibility(View.GONE);
			txt_noimg.setText("");
			txt_noimg.setVisibility(View.GONE);
			convertView.findViewById(R.id.loading).setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		/**
		 * Holds the MessageList this row was last bound to.
		 */
		MessageList Tag = null;
		TextView txtTopic, txtOwner, txtTime, txtComments;
		ImageView iv;
	}
}
