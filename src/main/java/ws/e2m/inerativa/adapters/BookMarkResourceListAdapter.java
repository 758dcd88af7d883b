/*
 * Shows the user's bookmarked resources in a list owned by BookMarkResource_Fragment and opens,
 * shares or un-bookmarks them. getView fills each row with a caption, which is bold while unread,
 * a type icon from the URL's extension and a bookmark icon read from the local database. Tapping
 * the bookmark icon runs BookmarkNew_Task, and its reply status adds or removes the local
 * bookmark. Tapping a row stores the resource in dfMap and onShowResource opens it by extension,
 * downloading it first when it is missing and the device is online. The dialog's share button
 * reads dfMap, so a row must have been tapped before sharing does anything.
 */
package ws.e2m.inerativa.adapters;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.asynctask.ResourceDownloadTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.PDFViewActivity;
import ws.e2m.inerativa.screens.fragments.BookMarkResource_Fragment;
import ws.e2m.inerativa.screens.fragments.WebFragment;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class BookMarkResourceListAdapter extends ArrayAdapter<Resource> {
	int layoutResourceId;
	BookMarkResource_Fragment context;
	/**
	 * The constructor replaces this with the caller's list, which is the same list passed to
	 * super, so getView reads the rows the adapter counts.
	 */
	ArrayList<Resource> maps_list = new ArrayList<Resource>();
	UtilClass util = UtilClass.getInstance();
	/**
	 * Loaded when a new row is inflated and shared by every row; the bookmark callback reads
	 * whichever instance is stored when the reply arrives.
	 */
	Animation animZoomout;
	MainHome_Activity mActivity;
	/**
	 * The resource of the last tapped row, read by onShowResource and by the dialog's share
	 * button.
	 */
	Resource dfMap;
	/**
	 * Local path of the resource being opened, set by onShowResource.
	 */
	File file;
	DataBaseHandler databaseHandler;
	public Dialog mDialog;
	public Button view_prsntn,cancel_btn,share_prsntn;
	
	/**
	 * The fragment must be attached, because its activity is cast to MainHome_Activity to reach
	 * util, pref and branding colours.
	 */
	public BookMarkResourceListAdapter(BookMarkResource_Fragment context,
			int layoutResourceId, ArrayList<Resource> data) {
		super(context.getActivity(), layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		mActivity = (MainHome_Activity) context.getActivity();
		databaseHandler=DataBaseHandler.getInstance(mActivity);
		maps_list = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row gets a new holder; a recycled row reuses the holder stored
		// in its tag.
		View row = convertView;
		final MapHolder holder;
		if (row == null) {
			LayoutInflater inflater = context.getActivity()
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new MapHolder();
			holder.tv_caption = (TextView) row.findViewById(R.id.tv_caption);
			holder.id_image1 = (ImageView) row.findViewById(R.id.id_image1);
			holder.id_imgview1 = (ImageView)row.findViewById(R.id.id_imgview1);
			animZoomout = AnimationUtils.loadAnimation(mActivity,R.anim.zoomout);
		
		} else {
			holder = (MapHolder) row.getTag();
		}

		final Resource item = maps_list.get(position);

		// Records which resource this row now shows, so the row click and the late bookmark reply
		// can tell whether the row was recycled.
		holder.tag = item;
		row.setTag(holder);
		holder.tv_caption.setText(item.resourceName);
		
		String extension = item.resourceURL.substring(item.resourceURL
								.lastIndexOf('.'));
		if (extension.equalsIgnoreCase(".pdf")) {
			holder.id_image1.setImageResource(R.drawable.resources_pdf);
		} else if (extension.equalsIgnoreCase(".mp4")) {
			holder.id_image1.setImageResource(R.drawable.resources_play);
		} else {
			holder.id_image1.setImageResource(R.drawable.resources_link);
		}

		// The database is opened only for the two lookups below and closed again before the click
		// handlers are attached.
		databaseHandler.open();
		// The same "8" is passed to the lookup, insert, delete and the server task, so all four
		// refer to the same kind of bookmark.
		if(databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID, item.resourceId)) {
				holder.id_imgview1.setImageResource(R.drawable.bookmarknew);
				holder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
		} else {
			holder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
			holder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
		}
		// A value of "1" marks the resource unread and bolds its caption; opening the resource
		// later resets the caption to normal.
		if(databaseHandler.isResourceUnRead(item).equalsIgnoreCase("1")){
			holder.tv_caption.setTypeface(null, Typeface.BOLD);
		}else{
			holder.tv_caption.setTypeface(null, Typeface.NORMAL);
		}
		databaseHandler.close();
		
		
		holder.id_imgview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				
				// Stays null when no user is logged in or the user id is blank, and the task then
				// receives a null token.
				String CSLoginAccessToken=null;
					if(mActivity.util.user!=null && mActivity.util.user.userID.trim().length()>0){
						CSLoginAccessToken=mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
					
						BookmarkNew_Task task=new BookmarkNew_Task(mActivity,CSLoginAccessToken,new CompleteTask(){

							@Override
							public void completeTask(Object obj) {
							// The parsed status code picks the action. 1 inserts the local
							// bookmark, 2 deletes it, and any other positive value changes nothing
							// but still repaints the icon. Zero, a negative value or a blank code
							// shows the server message when it has one.
							if (obj instanceof ParseBookmarkNew) {
									ParseBookmarkNew parser=(ParseBookmarkNew)obj;
									if(!UtilClass.isNullOrBlank(parser.statusCode)){
										
									int count= Integer.parseInt(parser.statusCode);
									if(count>0){	
									String bkmark_added_echo_message="";
								
								try {
								databaseHandler.open();		
									if(count==1){
										databaseHandler.insertBookmark(util.currentevents.eventID,"8", item.resourceId,util.user.userID);
	
										bkmark_added_echo_message=mActivity.getResources().getString(R.string.bookmark_message_added);
										Toast.makeText(mActivity, bkmark_added_echo_message, Toast.LENGTH_SHORT).show();
									} else if(count==2){
										databaseHandler.deleteBookmark(util.currentevents.eventID, "8", util.user.userID, item.resourceId);
										bkmark_added_echo_message=mActivity.getResources().getString(R.string.bookmark_message_removed);
										Toast.makeText(mActivity, bkmark_added_echo_message, Toast.LENGTH_SHORT).show();
										// After a removal the fragment's init is called on top of
										// the local delete.
										context.init();
									}
									
									// A recycled row now shows another resource.
									if (holder.tag != item)
										return;
									// The icon is chosen from what the database now holds rather
									// than from the status code, and the zoom animation runs on
									// both outcomes.
									if(databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,"8", util.user.userID, item.resourceId)){
										holder.id_imgview1.setImageResource(R.drawable.bookmarknew);
										holder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
										holder.id_imgview1.startAnimation(animZoomout);
									}
									else{
										holder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
										holder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
										holder.id_imgview1.startAnimation(animZoomout);
									}
									} catch (SQLException e) {
										e.printStackTrace();
									} finally {
										// Also runs after the early return for a recycled row, so
										// every path through the try closes the handler.
										if (databaseHandler != null)
										{databaseHandler.close();}
									}
								
									}else{
										//display the failure.
										if(parser.message!=null && parser.message.trim().length()>0)
										Toast.makeText(mActivity, parser.message, Toast.LENGTH_SHORT).show();
											
										
									}}
									else{
										if(parser.message!=null && parser.message.trim().length()>0)
										Toast.makeText(mActivity, parser.message, Toast.LENGTH_SHORT).show();
										
									}	
							}
								
							}});
						
						// Arguments go in this order: event id, user id, resource id, then "8".
						task.execute(new String[]{util.currentevents.eventID, util.user.userID,item.resourceId,"8"});
					
			}
		});
		
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The tag set in getView gives the resource this row shows at tap time, even if
				// the row was recycled after the listener was attached.
				dfMap = ((MapHolder) v.getTag()).tag;
				// With isEncryptionEnable false no resource is opened, and a work-in-progress
				// toast is shown instead.
				if(UtilClass.isEncryptionEnable){
				onShowResource(holder);
				}else{
					Toast.makeText(context.getActivity(), R.string.work_progress, Toast.LENGTH_LONG).show();
				}
			}
		});

		return row;
	}

	/**
	 * Each call builds a new dialog and overwrites mDialog and the three button fields. The
	 * buttons are tinted with the event's top-bar branding colour. "View Resource" and cancel only
	 * dismiss the dialog.
	 */
	public Dialog showDialoguploadImage() {
		mDialog = new Dialog(context.getActivity());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mDialog.setContentView(R.layout.upd_dig_img);
		view_prsntn = (Button) mDialog.findViewById(R.id.upld_take);
		share_prsntn = (Button) mDialog.findViewById(R.id.upld_lib);
		cancel_btn=(Button)mDialog.findViewById(R.id.cancel_btn);
		
		view_prsntn.setBackgroundColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getTopBar());
		share_prsntn.setBackgroundColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getTopBar());
		cancel_btn.setBackgroundColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getTopBar());
		view_prsntn.setText("View Resource");
		share_prsntn.setText("Share Resource");
		
		view_prsntn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(mDialog!=null && mDialog.isShowing())mDialog.dismiss();
			}
		});
		
		share_prsntn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing needs a tapped resource with a non-blank URL. Otherwise the dialog stays
				// open and nothing happens.
				if (dfMap!=null){
					System.out.println("resource id: "+dfMap.instanceID);
					if(dfMap.resourceURL != null && dfMap.resourceURL.trim().length()>0){
					shareMail(dfMap);
					if(mDialog!=null && mDialog.isShowing())mDialog.dismiss();
					}
				}
			}
		});
		
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDialog!=null && mDialog.isShowing())mDialog.dismiss();		
			}
		});

		mDialog.show();
		return mDialog;
	}		

	/**
	 * Works from the dfMap field, so the tap handler must set it first. The holder is passed in so
	 * the caption can be unbolded once the resource is opened or downloaded.
	 */
	private void onShowResource(final MapHolder holder){
		System.out.println("resource id: "+dfMap.toString());
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.'));
		String fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1, dfMap.resourceURL.length());
		String fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		String fileName = fName + extension;
		// Each resource has its own folder named after its event and resource ids. Event "12" with
		// resource "34" resolves to the CS directory plus "12_34/".
		String filePath = UtilClass.getInstance().getCSDirpath("")+dfMap.eventID+"_"+dfMap.resourceId+"/";
		System.out.println("assest: "+filePath+fileName);
		
	 file = new File(filePath + fileName);
		
			// A PDF already on disk is logged when online, recorded as downloaded, unbolded and
			// opened in PDFViewActivity. Without a network it still opens and only a toast is
			// added.
			if (extension.equalsIgnoreCase(".pdf")) {
				try {
					if (file.exists()) {
						if (UtilClass.isNetworkAvailable(mActivity)) {
		RegisterUserActionTask task = new RegisterUserActionTask(mActivity,"",new CompleteTask() {
				@Override
				public void completeTask(Object obj) {
									
		}
	});
	task.execute(new String[] { dfMap.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID });	
	} else {
	Toast.makeText(context.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
	}
		databaseHandler.open();
		databaseHandler.insertorupdateResourceDownLoad(dfMap);	
			databaseHandler.close();
			holder.tv_caption.setTypeface(null, Typeface.NORMAL);
		// PDFViewActivity receives the folder and the file name separately, along with the
		// encryption flag and the original URL, under the "bnd" extra.
		Bundle bnd = new Bundle();
		bnd.putString("PDFNAME", dfMap.resourceName);
			bnd.putString("PDFPATH", filePath);
			bnd.putString("PDFURL", fileName);
			bnd.putString("ISENC", dfMap.isEncrypted);
			bnd.putString("RESOURCEURL", dfMap.resourceURL);
		Intent intent = new Intent(mActivity,PDFViewActivity.class);	
		intent.putExtra("bnd", bnd);	
			mActivity.startActivity(intent);
	}else{
			// The download callback uses this copy because another row tap may replace dfMap
			// before the download finishes.
			final Resource pdfMap = dfMap;
			if (UtilClass.isNetworkAvailable(mActivity))
				{
					ResourceDownloadTask task = new ResourceDownloadTask(mActivity,dfMap, new ProcessTask() {										
				@Override
			public void completeTask() {									
					databaseHandler.open();	
					databaseHandler.insertorupdateResourceDownLoad(pdfMap);
					databaseHandler.close();
					holder.tv_caption.setTypeface(null, Typeface.NORMAL);										
					// openFile rebuilds the same path from the resource and opens the PDF only if
					// the download left it on disk.
					openFile(pdfMap);
									}
				});
				task.execute();															
				}else{
			Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
					}									
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						
				}else if (extension.equalsIgnoreCase(".xls")
						|| extension.equalsIgnoreCase(".xlsx")
						|| extension.equalsIgnoreCase(".doc")
						|| extension.equalsIgnoreCase(".docx")
						|| extension.equalsIgnoreCase(".pptx")) {
					// The MIME type comes from the URL's extension. An office file not yet on
					// the device is downloaded first when online.
					String mimetype = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));
					// The action is logged whether or not the file is already on disk.
					if (UtilClass.isNetworkAvailable(mActivity)) {
						
						RegisterUserActionTask task = new RegisterUserActionTask(mActivity,"",new CompleteTask() {
		@Override
		public void completeTask(Object obj) {
		}
		});				                    
		task.execute(new String[] { dfMap.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID });	
			} else {
		Toast.makeText(context.getActivity(), R.string.nonet,Toast.LENGTH_SHORT).show();
					}						
										
					if (file.exists()) {
						ResourceListAdapter.viewOfficeFile(mActivity, databaseHandler, holder.tv_caption, dfMap, file, mimetype);
					} else if (UtilClass.isNetworkAvailable(mActivity)) {
						// These copies let the callback open the right file even if a later tap
						// reassigns dfMap and file.
						final Resource docMap = dfMap;
						final File docFile = file;
						new ResourceDownloadTask(mActivity,dfMap, new ProcessTask() {
							@Override
							public void completeTask() {
								ResourceListAdapter.viewOfficeFile(mActivity, databaseHandler, holder.tv_caption, docMap, docFile, mimetype);
							}
						}).execute();
					} else {
						Toast.makeText(mActivity, "File does not exists", Toast.LENGTH_SHORT).show();
					}
										
					}else if (extension.equalsIgnoreCase(".mp4")) {
						// A video already on disk is played at once, and playVideo logs the
						// action. This path does not record the download or unbold the caption.
						if (file.exists()) {
							playVideo(file.getPath(),dfMap.resourceId);						
					}else {
							// These copies keep the callback tied to this video after the fields
							// change.
							final Resource vidMap = dfMap;
							final File vidFile = file;
							if (UtilClass.isNetworkAvailable(mActivity))
							{
								ResourceDownloadTask task = new ResourceDownloadTask(mActivity,dfMap, new ProcessTask() {	
					@Override
						public void completeTask() {					
						databaseHandler.open();	
						databaseHandler.insertorupdateResourceDownLoad(vidMap);	
											databaseHandler.close();
											holder.tv_caption.setTypeface(null, Typeface.NORMAL);
						// Reads the path and resource captured when the download was started.
						playVideo(vidFile.getPath(),vidMap.resourceId);	
									}
		});
						task.execute();														
							}else{
								Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}	
							}													
					}else{
						// Any other extension is treated as a web page. It is logged when online,
						// recorded as downloaded, unbolded and shown in a WebFragment with the
						// resource's title and URL.
						if (UtilClass.isNetworkAvailable(mActivity)) {
							RegisterUserActionTask task = new RegisterUserActionTask(mActivity,"", new CompleteTask() {						
					@Override
				public void completeTask(Object obj) {					
								}
							});
							task.execute(new String[] { dfMap.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID });	
						} else {					
					Toast.makeText(context.getActivity(), R.string.nonet,Toast.LENGTH_SHORT).show();
					}						
													
						Bundle bnd = new Bundle();
						bnd.putString("TITLE", dfMap.resourceName);
						bnd.putString("URL", dfMap.resourceURL);	
						databaseHandler.open();	
						databaseHandler.insertorupdateResourceDownLoad(dfMap);
						databaseHandler.close();
						holder.tv_caption.setTypeface(null, Typeface.NORMAL);
						WebFragment mWebFragment = new WebFragment();
						mWebFragment.setArguments(bnd);
						util.startFragment(context.getActivity(), mWebFragment,
								"new WebFragment()", true);
					}
				
	}				
	

	 /**
	  * The action is logged first, then the file is handed to any installed app that handles
	  * video/mp4. If no app can be started, the exception is caught and a toast is shown.
	  */
	 public void playVideo(String pVideoFile,String resId) {
	        
	       if (UtilClass.isNetworkAvailable(mActivity))
		{
				RegisterUserActionTask task = new RegisterUserActionTask(mActivity,"",
						new CompleteTask() {
							@Override
				public void completeTask(Object obj) {
									}
								});
			task.execute(new String[] { resId,"9", mActivity.util.user.userID, mActivity.util.currentevents.eventID });
								}
								else
								{
							Toast.makeText(context.getActivity(), R.string.nonet,Toast.LENGTH_SHORT).show();
								}
	        System.out.println("Video File : " + pVideoFile);
	        Uri fileUri = Uri.fromFile(new File(pVideoFile));
	       Intent intent = new Intent();
	       intent.setAction(Intent.ACTION_VIEW);
	       intent.setDataAndType(fileUri, "video/mp4");
	        try {
	           context.getActivity().startActivity(intent);
	           
	        } catch (Exception e) {
	        	        	
	           Toast.makeText(context.getActivity(), R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		         }
	     }
	 
	 
	 
	 /**
	  * The file name is the URL's whole last segment, and for a segment holding the extension this
	  * matches the name onShowResource builds. Only a file already on disk can be shared.
	  * Otherwise a toast is shown and nothing is sent.
	  */
	 private void shareMail( Resource resrc) {
			System.out.println("resource id: "+resrc.toString());
			String extension = resrc.resourceURL
									.substring(resrc.resourceURL.lastIndexOf('.'));
			try {
				
				// Looks for the file under the URL's last segment, as onShowResource does.
				String fileName = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('/') + 1);
					String filePath = UtilClass.getInstance().getCSDirpath("")+resrc.eventID+"_"+resrc.resourceId+"/";
					System.out.println("assest: "+filePath+fileName);
				
					File file = new File(filePath + fileName);
					
						if (file.exists()) {
								Uri pngUri = Uri.fromFile(file);
								Intent sendIntent = new Intent(Intent.ACTION_SEND);
								sendIntent.putExtra(Intent.EXTRA_SUBJECT,UtilClass.CURRENT_EVENT_NAME_GA +": Session Resources");
				sendIntent.putExtra(Intent.EXTRA_TEXT, resrc.resourceName);	
									String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1).toLowerCase());
									sendIntent.setType(mimetype != null ? mimetype : "*/*");
									sendIntent.putExtra(Intent.EXTRA_STREAM,pngUri);
									// The chooser is started through the fragment, with the file
									// attached as EXTRA_STREAM and the event name in the subject.
									context.startActivity(Intent.createChooser(sendIntent,
											"Email:"));
						} else {
								Toast.makeText(context.getActivity(), "File does not exists", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
							e.printStackTrace();
					}					
		}
	 
	 
	 
	 /**
	  * Used as the download callback in the PDF branch. It acts only on ".pdf" URLs, and any other
	  * extension returns without effect. The parameter hides the dfMap field, so only the passed
	  * resource is read.
	  */
	 void openFile(Resource dfMap)
		{
			String extension = dfMap.resourceURL
									.substring(dfMap.resourceURL.lastIndexOf('.'));
			boolean is_pdf = extension.equalsIgnoreCase(".pdf");			
			try
			{
			if(is_pdf)
			{	
				String fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1, dfMap.resourceURL.length());
				String fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
				String fileName = fName + extension;
				String filePath = UtilClass.getInstance().getCSDirpath("")+dfMap.eventID+"_"+dfMap.resourceId+"/";
				System.out.println("assest: "+filePath+fileName);
				
				File file = new File(filePath + fileName);
				if (file.exists()) 
				{
					if (UtilClass.isNetworkAvailable(mActivity))
					{
			RegisterUserActionTask task = new RegisterUserActionTask(mActivity,"",new CompleteTask() {									
			@Override
							public void completeTask(Object obj) {
							
		}
								});
		// The same "9" action code is used each time a resource is opened.
		task.execute(new String[]{ dfMap.resourceId,"9",mActivity.util.user.userID,mActivity.util.currentevents.eventID});
								}
								else
								{
				Toast.makeText(context.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
							}
					
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH",filePath);
					bnd.putString("PDFURL",fileName);
					bnd.putString("ISENC",dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					Intent intent = new Intent(mActivity,PDFViewActivity.class);
					intent.putExtra("bnd", bnd);	
					mActivity.startActivity(intent);
													
				} else {
					Toast.makeText(mActivity, "File does not exists", Toast.LENGTH_SHORT).show();
				}
			}
		}catch(Exception ex)
			{ex.printStackTrace();}	
		}
	
	/**
	 * Caches a row's views together with the resource the row currently shows, and the listeners
	 * compare and read that resource.
	 */
	private class MapHolder {
		TextView tv_caption;
		ImageView id_image1, id_imgview1;
		Resource tag;
	}
}
