/*
 * Binds a list of Attendee objects to rows of a layout that holds both a speaker block and an
 * attendee block, and shows only the attendee block. Each row gets a name ordered by
 * displayFormat, a designation run through removeHTML, the company, an optional match value looked
 * up in hm by attendeeID, and an image loaded through the shared ImageLoader with a spinner while
 * it loads. When the URL is blank or the load fails, a round badge filled by
 * UtilClass.manipulateStringNoImage takes the image's place. Branding colours come from the
 * hosting MainHome_Activity, so the context must be that activity.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class AttendesGroupListAdapter extends BaseAdapter {
	/**
	 * The list behind getCount and getItem, held as passed in.
	 */
	private ArrayList<Attendee> objects;
	private Activity context;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	String displayFormat = "";
	/**
	 * Maps attendeeID to a match value as text; when null, every row hides the match panel.
	 */
	HashMap<String, String> hm;

	/**
	 * One set of display options serves every row: the same placeholder shows while loading, for
	 * an empty URI and on failure, and bitmaps are cached in memory and on disk, decoded at
	 * RGB_565 with power-of-two subsampling and faded in over 300 ms.
	 */
	public AttendesGroupListAdapter(Activity context, ArrayList<Attendee> list,HashMap<String, String> hm,String displayFormat) {
		super();
		objects = list;
		this.context = context;
		this.hm = hm;
		this.displayFormat = displayFormat;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_speaker_attende)
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();

		// The cast throws ClassCastException unless the context is a MainHome_Activity; getView
		// makes the same cast to read branding colours.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) context));

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Attendee composer = (Attendee) getItem(position);
		View res = convertView;
		// A row is inflated only when no recycled view is given, so every view below is set again
		// on each call to clear what the previous attendee left.
		if (res == null) {
			LayoutInflater vi = context.getLayoutInflater();
			res = vi.inflate(R.layout.row_attendes_group, null);

		}

		// This adapter always hides the speaker block and shows the attendee block of the shared
		// row layout.
		RelativeLayout rl_speakerdetail_cont = (RelativeLayout) res.findViewById(R.id.rl_speakerdetail_cont);
		rl_speakerdetail_cont.setVisibility(View.GONE);
		RelativeLayout rl_attendeedetail_cont = (RelativeLayout) res.findViewById(R.id.rl_attendeedetail_cont);
		rl_attendeedetail_cont.setVisibility(View.VISIBLE);
		
		// With no match map the panel is hidden and tv_match is left as it was.
		if(hm == null){
			res.findViewById(R.id.rl_macth).setVisibility(View.GONE);
		}
	((RelativeLayout) res.findViewById(R.id.rl_macth)).setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getTopBar());
	((TextView) res.findViewById(R.id.tv_matchPercentage)).setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getTopBar());
		TextView tv_attendee_name = (TextView) res.findViewById(R.id.tv_attendee_name);
		TextView tv_attendee_desig = (TextView) res.findViewById(R.id.tv_attendee_desig);
		TextView tv_attendee_company = (TextView) res.findViewById(R.id.tv_attendee_company);
		TextView tv_match = (TextView) res.findViewById(R.id.tv_match);
		
		tv_attendee_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
		
		if (hm != null) {
			String percentage = hm.get(composer.attendeeID);
			if(!UtilClass.isNullOrBlank(percentage)){
				// "85.00" is shown as "85", while "85.50" is shown unchanged. A missing or blank
				// value clears tv_match.
				if(percentage.endsWith(".00")){
					percentage = percentage.split("\\.")[0];
					tv_match.setText(percentage);
				}else
					tv_match.setText(percentage);
			}else{
				tv_match.setText("");
			}
		}
		
		// The corner radius is far larger than the badge, so its corners round fully into a circle
		// or pill.
		GradientDrawable shape =  new GradientDrawable();
	    shape.setCornerRadius(270);
	    shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
	    final TextView txt_noimg = (TextView) res.findViewById(R.id.txt_noimg);
	    txt_noimg.setBackground(shape);
	    // The badge starts hidden and is shown only when there is no image URL or the load fails.
	    txt_noimg.setVisibility(View.GONE);
	    String temp = "";
		// "1" puts the last name first and "2" the first name first, e.g. firstName "Ana" and
		// lastName "Rossi" give "Rossi Ana" for "1". Any other value leaves the name empty and
		// keeps the badge text from a recycled row.
		if(displayFormat.equalsIgnoreCase("1")){
	 		temp = composer.lastName + " " + composer.firstName;
	 		txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.lastName, composer.firstName));
	 	}else if(displayFormat.equalsIgnoreCase("2")){
	 		temp = composer.firstName + " " + composer.lastName;
	 		txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.firstName, composer.lastName));
	 	}
		tv_attendee_name.setText(temp);
		
		tv_attendee_desig.setText(removeHTML(composer.designation));
		tv_attendee_company.setText(composer.company);
		
	
		
		final ImageView id_image1 = (ImageView) res
				.findViewById(R.id.iv_speakerimage);
		final ProgressBar spinner = (ProgressBar) res
				.findViewById(R.id.loading);
		final LinearLayout ll_loading = (LinearLayout) res
				.findViewById(R.id.ll_loading);
		
		// Empties the loader's memory cache on every row bind, so each image is read again from
		// the disk cache or the network.
		imageLoader.clearMemoryCache();
		
		if (!UtilClass.isNullOrBlank(composer.attendeeImage)) {
			// The callbacks swap views: loading shows the spinner and hides the image, failure
			// hides both and shows the badge, success shows the image.
			imageLoader.displayImage(composer.attendeeImage, id_image1, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							ll_loading.setVisibility(View.VISIBLE);
							id_image1.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							id_image1.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							id_image1.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// Progress in percent, e.g. 512 of 2048 bytes gives round(25.0) = 25.
							spinner.setProgress(Math.round(100.0f * current
									/ total));
						}
					});
			System.out.println("URL:" + composer.attendeeImage);
		}else{
			// A null URI makes the loader show the empty-URI placeholder and replaces any pending
			// load tied to this recycled ImageView.
			imageLoader.displayImage(null,id_image1);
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
		// The id is the position itself, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	/**
	 * Turns markup into plain text for the designation line; htmlString must not be null. A tag
	 * that spans a line break survives the first pass, because the dot matches no newline:
	 * "<a\nhref>" is kept, the newline then becomes a space, and the later tag pass turns "<a
	 * href>" into one space.
	 */
	public static String removeHTML (String htmlString) 
    { 
         //Remove complete html elements 
            String textOnly = htmlString.replaceAll("\\<.*?\\>", ""); 
            // A carriage return becomes <br/>, which the tag pass below then turns into a space.
            // The entity &quot; leaves this method as a double quote.
            textOnly  = textOnly.replaceAll("\r","<br/>");
             textOnly = textOnly.replaceAll("<([bip])>.*?</\001>","");                       
             textOnly = textOnly.replaceAll("\n"," ");
             textOnly = textOnly.replaceAll("&quot;","\"");
             textOnly = textOnly.replaceAll("<(.*?)\\>", " ");     
             textOnly = textOnly.replaceAll("<(.*?)\\\n", " ");          
             // Drops a stray '>' left at the start after the tag pass.
             textOnly = textOnly.replaceFirst("^\\s*\\>", " ");
             // Non-breaking space entities become plain spaces.
             textOnly = textOnly.replaceAll("&nbsp;"," ");
             // Decoding &amp; last means "&amp;nbsp;" ends as the text "&nbsp;", not as a space.
             textOnly = textOnly.replaceAll("&amp;", "&");      
              return textOnly; 

    } 
}
