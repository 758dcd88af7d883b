/*
 * Shows one row per message conversation: the sender's name in the configured order, the date and
 * time of the last message, and its text. Each row also shows the sender's photo or, failing that,
 * their initials on a rounded branded badge. The sender is looked up through the activity's util
 * and database handler. Photos load asynchronously through the shared Universal Image Loader
 * instance configured here, with a progress spinner driven by loader callbacks. Rows reuse a
 * ViewHolder kept in the view tag.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.MessageList;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MessageAdapter extends ArrayAdapter<MessageList>{
	
	 	private MainHome_Activity context;
	 	/**
	 	 * "1" puts the last name first and "2" the first name first; any other value leaves the
	 	 * name line and the initials blank.
	 	 */
	 	String displayFormat = "";
	 	private Fragment fragment=null;
	    private ArrayList<MessageList> objects;
	    private class ViewHolder
	    {
	    	TextView txtTopic;
	        TextView txtOwner;
	        TextView txtTime;
	        TextView txtComments;
	        ImageView iv;
	        MessageList Tag = null;
	     }
	    /**
	     * Missing or failed images fall back to the placeholder drawable. Results are cached in
	     * memory and on disk, and decoded as RGB_565 at a power-of-two sample size to reduce
	     * memory use.
	     */
	    DisplayImageOptions options;
	    ImageLoader imageLoader;
	    public MessageAdapter(Fragment context, int textViewResourceId,
	                    ArrayList<MessageList> objects,String displayFormat) {
	            super(context.getActivity(), textViewResourceId, objects);
	            this.objects = objects;
	            this.fragment = context;
	            this.context = (MainHome_Activity) context.getActivity();
	            this.displayFormat = displayFormat;

        		options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        		

			imageLoader = ImageLoader.getInstance();
			// Runs on every construction, with the library's default configuration built from the
			// activity context.
			imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));

	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	            LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            ViewHolder viewholder;
	            if (convertView == null){
	            		viewholder=new ViewHolder();
	                    convertView = li.inflate(R.layout.row_post, null);
	                    viewholder.txtTopic=(TextView)convertView.findViewById(R.id.tv1);
	                    // The branded font colour is set only on inflation, so recycled rows keep
	                    // it.
	                    viewholder.txtTopic.setTextColor(context.util.currentevents.Branding.getFont());
	                    viewholder.txtOwner=(TextView)convertView.findViewById(R.id.tv2);
	                    viewholder.txtTime=(TextView)convertView.findViewById(R.id.tv3);
	                    viewholder.txtComments=(TextView)convertView.findViewById(R.id.tv4);
	                    viewholder.iv=(ImageView)convertView.findViewById(R.id.id_image1);
	            }
	            else{
	            		viewholder=(ViewHolder)convertView.getTag();
	            }
	             // Looked up on every call because the holder has no field for the initials badge.
	             final TextView txt_noimg=(TextView)convertView.findViewById(R.id.txt_noimg);
	             
	               

	            MessageList pst = objects.get(position);
	            viewholder.Tag = pst;
	            // Setting the tag after binding also covers newly inflated rows, whose holder has
	            // not been stored yet.
	            convertView.setTag(viewholder);
	            
	            Attendee attende = context.util.getAttendeDetail(pst.SenderID, context.databaseHandler);

				// When no attendee is found, the row shows the time and message with a blank name
				// and the placeholder photo.
				if(attende!=null)
				{
					String lname = "";
					GradientDrawable shape =  new GradientDrawable();
				    
					// Rounds the badge background with a 270-pixel corner radius and fills it with
					// the event's branded icon-background colour.
					shape.setCornerRadius( 270 );
					shape.setColor(context.util.currentevents.Branding.getIconback());
					txt_noimg.setBackground(shape);
										
					// Hidden until the photo is known to be missing or has failed to load.
					txt_noimg.setVisibility(View.GONE);
					
					if(displayFormat.equalsIgnoreCase("1"))
					{
						lname = attende.lastName+" "+attende.firstName;
						txt_noimg.setText(UtilClass.manipulateStringNoImage(attende.lastName,attende.firstName));						
					}
					else if(displayFormat.equalsIgnoreCase("2"))
					{
						lname = attende.firstName+" "+attende.lastName;
						txt_noimg.setText(UtilClass.manipulateStringNoImage(attende.firstName,attende.lastName));						
					}
					viewholder.txtTopic.setText(lname);
					viewholder.txtOwner.setVisibility(View.GONE);
					// DateTime must hold a date and a time separated by a space; without a space,
					// the [1] index throws ArrayIndexOutOfBoundsException.
					String st_DATE = pst.DateTime.split(" ")[0];
					String st_TIME = pst.DateTime.split(" ")[1];
					viewholder.txtTime.setText(UtilClass.getInstance().displayMessageDate(st_DATE)+" "+UtilClass.getInstance().displayMesageTime(st_TIME));
					viewholder.txtComments.setText(pst.LastMessage);

					final ProgressBar spinner;
					spinner = (ProgressBar) convertView.findViewById(R.id.loading);
					if (!UtilClass.isNullOrBlank(attende.attendeeImage))
					{
						// Captured as final so the loader callbacks, which run later, update this
						// row's views.
						final ViewHolder holder = viewholder; 
						imageLoader.displayImage(attende.attendeeImage, holder.iv, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								// While loading, the spinner replaces the photo; a failure shows
								// the initials badge instead, and success reveals the photo.
								spinner.setVisibility(View.VISIBLE);
								holder.iv.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

								spinner.setVisibility(View.GONE);
								holder.iv.setVisibility(View.GONE);
								txt_noimg.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								holder.iv.setVisibility(View.VISIBLE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri, View view, int current, int total) {
								// Converts the bytes loaded into a percentage, e.g. 512 of 2048
								// gives 25.
								spinner.setProgress(Math.round(100.0f * current / total));
							}
						});
					}
					else
					{							
						// With no image URL, the initials badge takes the photo's place.
						viewholder.iv.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);							
					}
				}
				else
				{
					// Cancels any load still pending from the row's earlier item, so a late result
					// cannot replace the placeholder shown here.
					imageLoader.cancelDisplayTask(viewholder.iv);
					convertView.findViewById(R.id.loading).setVisibility(View.GONE);
					txt_noimg.setText("");
					txt_noimg.setVisibility(View.GONE);
					viewholder.iv.setImageResource(R.drawable.no_speaker_attende);
					viewholder.iv.setVisibility(View.VISIBLE);
					viewholder.txtTopic.setText("");
					viewholder.txtOwner.setVisibility(View.GONE);
					String st_DATE = pst.DateTime.split(" ")[0];
					String st_TIME = pst.DateTime.split(" ")[1];
					viewholder.txtTime.setText(UtilClass.getInstance().displayMessageDate(st_DATE)+" "+UtilClass.getInstance().displayMesageTime(st_TIME));
					viewholder.txtComments.setText(pst.LastMessage);
				}
	            return convertView;
	    }    
	   


}
