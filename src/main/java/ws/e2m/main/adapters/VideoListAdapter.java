/*
 * Shows VideoG entries as rows with thumbnail, caption and relative creation date, and plays a
 * video when its row is tapped. getView fills the row, loads filepath as the thumbnail with Glide,
 * and attaches a click listener. That listener looks for a local copy under a per-event "Video"
 * folder. It plays an existing copy at once, or downloads it with VideoDownloadTask and plays it
 * when the task reports completion. playVideo hands the path to any app that accepts video/mp4.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.VideoDownloadTask;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.VideoWallGrid_Fragment;
import ws.e2m.main.util.UtilClass;

public class VideoListAdapter extends BaseAdapter{
	
	ArrayList<VideoG> videoGList;
	private Context mContext;
	File file;
	DisplayImageOptions options;
	ImageLoader imageLoader ;
	
	public VideoListAdapter(ArrayList<VideoG> videoGList,Context mContext,DisplayImageOptions options,ImageLoader imageLoader) {
		this.videoGList = videoGList;
		this.mContext = mContext;
		this.options = options;
		this.imageLoader=imageLoader;
	}

	@Override
	public int getCount() {
		return videoGList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoGList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Only inflation is skipped for recycled rows. The child views are looked up again on
		// every call.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater)
					mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = mInflater.inflate(R.layout.row_video_listing, parent, false);
		}

		final ImageView imageVideo = VideoWallGrid_Fragment.ViewHolder.get(v, R.id.iv_videoimage);
		final ImageView imagePlayBtn = VideoWallGrid_Fragment.ViewHolder.get(v, R.id.iv_play);

		final ProgressBar bar = (ProgressBar)v.findViewById(R.id.loading);
		final TextView videoName = (TextView) v.findViewById(R.id.tv_videoname);
		final LinearLayout layout=(LinearLayout)v.findViewById(R.id.ll_loading);
		final TextView videoDate = (TextView) v.findViewById(R.id.tv_videodate);
		
		
		final VideoG phg = videoGList.get(position);


		// createdDate is converted to local time and shown relative to now, using the current
		// event's date format.
		videoDate.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(phg.createdDate), 
				UtilClass.getInstance(false).currentevents.dateFormat));
		
		
		videoName.setText(phg.caption);
		
		
		try{
			
			String shortPath = phg.filepath;
			
			// filepath is loaded directly as the thumbnail, center-cropped, with a placeholder
			// until it arrives and a cross-fade when it does.
			Glide.with(mContext)
			.load(shortPath)
			.centerCrop()
			.placeholder(R.drawable.image_placeholder)
			.crossFade()
			.into(imageVideo);

			imagePlayBtn.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					String pVideopath=	phg.filepath;
					if(pVideopath.contains("_thumb.")){
						int pIndex = pVideopath.indexOf("_thumb.");
						String s = pVideopath.substring(0, pIndex);
						String pImage = s + ".mp4";
					}
					String extension = phg.filepath.substring(phg.filepath.lastIndexOf('.'));
					// The local file is named from the caption, e.g. caption "Keynote" with
					// eventID 7 and ID 55 gives getCSDirpath("") + "Video7_55/Keynote.mp4".
					String fileName=phg.caption+".mp4";
					String filePath=UtilClass.getInstance().getCSDirpath("")+"Video"+phg.eventID+"_"+phg.ID+"/";
					System.out.println("assest: " + filePath + fileName);
					// Each tap keeps its own copy of the file, so a download callback plays the file
					// of the row that was tapped.
					final File tapFile=new File(filePath + fileName);
					// The file field only keeps the path from the most recent tap on any row.
					file=tapFile;
					if(file.exists()){
						playVideo(file.getPath());
					}else{
						
						// With no network, a missing file is neither downloaded nor played, and
						// only a toast is shown.
						if(UtilClass.isNetworkAvailable(mContext)){
							VideoDownloadTask task=new VideoDownloadTask(mContext,phg,new ProcessTask() {
								
								@Override
								public void completeTask() {
									// Any failure while starting playback after the download is
									// swallowed without a message.
									try {
										playVideo(tapFile.getPath());
									} catch (Exception e) {
									}
								}
							});
							task.execute();
						}else{
							Toast.makeText(mContext, R.string.nonet, Toast.LENGTH_SHORT).show();
						}
					}
					// The analytics event is sent on every tap, whichever branch ran. It needs
					// mContext to be a MainHome_Activity.
					MyApplication.setGATracking((MainHome_Activity)mContext, "video", "Download Video", phg.filepath, null);
				}
			});
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return v;
	}
	
	public void playVideo(String pVideoFile) {

		System.out.println("Video File : "+pVideoFile);

		// Uri.parse on a plain path such as "/storage/x.mp4" yields a URI with no scheme, and that
		// is passed to the viewer as is.
		Uri fileUri = Uri.parse(pVideoFile);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/mp4");
		try{
			mContext.startActivity(intent);
		}catch(Exception e){
			Toast.makeText(mContext, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		}
	}
}
