/*
 * Shows PhotoG items as rows with a Glide-loaded thumbnail, a caption, a relative creation time,
 * and like and comment counts. Tapping a row opens PH_ImagePagerFragment through the activity's
 * util.startFragment, passing the photo's category, ID, caption and category name as arguments.
 * The hosting fragment fg must be attached to a MainHome_Activity when a row is tapped.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.PhotoG;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.PH_ImagePagerFragment;
import ws.e2m.inerativa.screens.fragments.VideoWallGrid_Fragment;
import ws.e2m.inerativa.util.UtilClass;

public class Photo_List_Adapter extends BaseAdapter {

	private Context mContext;

	ArrayList<PhotoG> photoGList;
	public UtilClass util = UtilClass.getInstance();
	DisplayImageOptions options;
	ImageLoader imageLoader;
	File file;
	/**
	 * Starts null; while it is null or empty, getPhotoCategoryName returns null, so CATEGORYNAME
	 * is passed as null.
	 */
	ArrayList<LayoutChild> photoCatList = null;
	private Fragment fg;
	public Photo_List_Adapter(ArrayList<PhotoG> photoGList,Context mContext,DisplayImageOptions options, ImageLoader imageLoader,Fragment fg) {
		 this.photoGList = photoGList;
		 this.mContext = mContext;
		 this.options = options;
		 this.imageLoader = imageLoader;
		 this.fg=fg;
	
	}

	@Override
	public int getCount() {
		return photoGList.size();
	}

	@Override
	public Object getItem(int position) {
		return photoGList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with parent and false takes the parent's layout params without attaching the
		// row.
		if (convertView == null) {

			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.row_video_listing, parent, false);
		}

		ImageView imageVideo = (ImageView) VideoWallGrid_Fragment.ViewHolder.get(convertView,R.id.iv_videoimage);	
		final ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.loading);
		TextView videoName = (TextView) convertView.findViewById(R.id.tv_videoname);
		
		final LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_loading);
		TextView videoDate = (TextView) convertView.findViewById(R.id.tv_videodate);
		TextView tv_view = (TextView) convertView.findViewById(R.id.tv_view);
		TextView tv_like = (TextView) convertView.findViewById(R.id.tv_like);
		TextView tv_view2 = (TextView) convertView.findViewById(R.id.tv_view2);
		TextView tv_cmnt = (TextView) convertView.findViewById(R.id.tv_cmnt);
		LinearLayout ll_lyk=(LinearLayout)convertView.findViewById(R.id.ll_lyk);
		LinearLayout ll_cmnt=(LinearLayout)convertView.findViewById(R.id.ll_cmnt);

		final PhotoG phg = photoGList.get(position);
		// createdDate is converted to local time first, then shown as a difference formatted with
		// the event's dateFormat.
		videoDate.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(phg.createdDate), util.currentevents.dateFormat));

		videoName.setText(phg.caption);
		tv_view.setText(phg.totalLike);
		tv_view2.setText(phg.totalComment);
		
		// totalLike and totalComment must be numeric text, or parseInt throws. A count of "1"
		// gives the singular label and every other value the plural, e.g. "0" gives "Likes".
		if(Integer.parseInt(phg.totalLike)==1){
			tv_like.setText("Like");
		}else{
			tv_like.setText("Likes");
		}
		if(Integer.parseInt(phg.totalComment)==1){
			tv_cmnt.setText("Comment");
		}else{
			tv_cmnt.setText("Comments");
		}
		// A count of "0" hides its whole group (container, number and label); any other count
		// shows it again, which resets recycled rows.
		if((!UtilClass.isNullOrBlank(phg.totalComment)) || (!UtilClass.isNullOrBlank(phg.totalLike))) {

			if (phg.totalComment.equalsIgnoreCase("0")) {
				ll_cmnt.setVisibility(View.GONE);
				tv_view2.setVisibility(View.GONE);
				tv_cmnt.setVisibility(View.GONE);
}else{
				ll_cmnt.setVisibility(View.VISIBLE);
				tv_view2.setVisibility(View.VISIBLE);
				tv_cmnt.setVisibility(View.VISIBLE);
			}
			if (phg.totalLike.equalsIgnoreCase("0")) {
				ll_lyk.setVisibility(View.GONE);
				tv_view.setVisibility(View.GONE);
				tv_like.setVisibility(View.GONE);

			} else {
				ll_lyk.setVisibility(View.VISIBLE);
				tv_view.setVisibility(View.VISIBLE);
				tv_like.setVisibility(View.VISIBLE);
			}
		}
		try {
			String shortPath=phg.filepath;
			// Glide shows the placeholder until the file path loads and crops the image to fill
			// the ImageView.
			Glide.with(mContext).load(shortPath).centerCrop().placeholder(R.drawable.image_placeholder).crossFade().into(imageVideo);

			// The listener captures this position's phg, so a recycled row always opens the photo
			// it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle args = new Bundle();
					args.putString("CATEGORY", phg.category);
					args.putString("INSTANCEID", phg.ID);
					args.putString("TITLE", phg.caption);
					args.putString("CATEGORYNAME",getPhotoCategoryName(phg.category));
					System.out.println("photoInstncID: "+phg.ID);
					PH_ImagePagerFragment mPH_ImagePagerFragment = new PH_ImagePagerFragment();
					mPH_ImagePagerFragment.setArguments(args);
					
					((MainHome_Activity) fg.getActivity()).util.startFragment(fg,new PH_ImagePagerFragment(),"mPH_ImagePagerFragment", args);
					


				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		return convertView;
	}
	/**
	 * Returns the value of the first LayoutChild whose key matches id, ignoring case, or null when
	 * nothing matches.
	 */
	private String getPhotoCategoryName(String id){
		String categoryName=null;
		if(photoCatList!=null  && !photoCatList.isEmpty()) {
			for(int i=0;i<photoCatList.size();i++){
				LayoutChild chld=photoCatList.get(i);
				if(id.equalsIgnoreCase(chld.key)){
					categoryName=chld.value;
					break;
				}
			}
		}
		
		return categoryName;
	}

}
