/*
 * Binds a mixed list of resource categories and single resources, and handles taps on their rows.
 * Each row inflates one layout holding two included views, and getView shows the resource view or
 * the category view according to the item's isResource flag. Resource rows take their icon from
 * the URL extension and their bookmark and unread state from the local database; the bookmark icon
 * sends a toggle request and applies the server's status locally. A tap on a resource row stores
 * the item in dfMap and calls onShowResource, which chooses PDF viewer, external document app,
 * video player or web page by extension, downloading first when needed. Category taps open a list
 * fragment.
 */
package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.ResourceCategory;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.screens.fragments.Etc_Fragment;
import ws.e2m.main.screens.fragments.ResourceCategory_Fragment;
import ws.e2m.main.screens.fragments.ResourceList_Fragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class ResourceCategoryListAdapter extends ArrayAdapter<ResourceCategory> {

	Context context;
	/**
	 * Resource currently being opened; set by the row click before onShowResource runs, and read
	 * again by onShowResource and playVideo, so it must be set before either is called.
	 */
	Resource dfMap;
	/**
	 * Local copy path worked out by onShowResource for dfMap; the document branch reads it after
	 * the download check.
	 */
	File file;
	int layoutResourceId;
	/**
	 * Replaced by the constructor with the same list handed to the superclass, so positions in
	 * getView index the items the adapter counts.
	 */
	ArrayList<ResourceCategory> me_list = new ArrayList<ResourceCategory>();
	MeHolder holders;
	DataBaseHandler databaseHandler;
	/**
	 * instanceID has no initializer and comes from the constructor; instanceName stays "" unless
	 * the fragment supplies a non-blank name.
	 */
	String instanceID,instanceName = "";
	/**
	 * Chooses which fragment a category tap starts: ResourceList_Fragment when true, Etc_Fragment
	 * otherwise.
	 */
	boolean isSessionResource = false;
	UtilClass util;
	ResourceCategory_Fragment frag;
	/**
	 * Reloaded each time a resource row is bound; the bookmark callback plays whichever instance
	 * was loaded last.
	 */
	Animation animZoomout;
	MainHome_Activity mActivity;

	/**
	 * The context is cast to MainHome_Activity here, so any other Context fails with
	 * ClassCastException; frag must be non-null because its instanceName is read.
	 */
	public ResourceCategoryListAdapter(Context context,
			ResourceCategory_Fragment frag, int layoutResourceId,
			ArrayList<ResourceCategory> data,boolean isSessionResource, String instanceID) {

		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.me_list = data;
		this.isSessionResource = isSessionResource;
		this.instanceID = instanceID;
		this.util = ((MainHome_Activity) context).util;
		this.frag = frag;
		if(!UtilClass.isNullOrBlank(frag.instanceName))
		{
			this.instanceName = frag.instanceName;
			System.out.println("InstanceName in ResourceCategoryListAdapter " +this.instanceName);
		}
		mActivity = (MainHome_Activity) context;
		// Shared database handler; each use below opens it just before its queries and closes it
		// right after.
		databaseHandler = DataBaseHandler.getInstance((MainHome_Activity) context);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MeHolder holder = null;
		final ResourceCategory mResourceCategory = me_list.get(position);
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated without a parent, so the row's layout params come from the ListView when it
			// is attached.
			row = inflater.inflate(layoutResourceId, null);
			holder = new MeHolder();

			holder.viewRes = (View) row.findViewById(R.id.include_resource);
			holder.viewCat = (View) row.findViewById(R.id.include_cat);

			// The resource view and the category view both contain R.id.tv_caption and
			// R.id.id_image1; looking them up inside each included view keeps the two apart.
			holder.tv_caption = (TextView) holder.viewRes.findViewById(R.id.tv_caption);
			holder.id_image1 = (ImageView) holder.viewRes.findViewById(R.id.id_image1);
			holder.id_imgview1 = (ImageView) holder.viewRes.findViewById(R.id.id_imgview1);
			
			holder.res_name = (TextView) holder.viewCat.findViewById(R.id.tv_caption);
			holder.view_count = (TextView) holder.viewCat.findViewById(R.id.tv_badge1);
			holder.tv_updatedate = (TextView) holder.viewCat.findViewById(R.id.tv_updatedate);
			holder.id_image2 = (ImageView) holder.viewCat.findViewById(R.id.id_image1);
		} else {
			holder = (MeHolder) row.getTag();
		}
		
		// Visibility is set on every bind because a recycled row may last have shown the other
		// kind of item.
		if(mResourceCategory != null && mResourceCategory.isResource)
		{
			holder.viewRes.setVisibility(View.VISIBLE);
			holder.viewCat.setVisibility(View.GONE ) ;
			
			animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) context, R.anim.zoomout);
			
		}
		else
		{
			holder.viewCat.setVisibility(View.VISIBLE);
			holder.viewRes.setVisibility(View.GONE); 
		}
		
		// The holder records the item the row shows now; the click listener reads it back from the
		// tag instead of capturing the position, so a recycled row opens its current item.
		holder.tag = mResourceCategory;
		row.setTag(holder);

		if(mResourceCategory != null && mResourceCategory.isResource)
		{
			final Resource item = mResourceCategory.mResource;
			holder.tv_caption.setText(item.resourceName);

			// The extension runs from the last '.' of the URL, so "files/guide.PDF" gives ".PDF",
			// which still matches the case-insensitive test for the PDF icon.
			String extension = item.resourceURL.substring(item.resourceURL.lastIndexOf('.'));
			if(extension.equalsIgnoreCase(".pdf"))
			{
				holder.id_image1.setImageResource(R.drawable.resources_pdf);
			}
			else if(extension.equalsIgnoreCase(".mp4"))
			{
				holder.id_image1.setImageResource(R.drawable.resources_play);
			}
			else {
				holder.id_image1.setImageResource(R.drawable.resources_link);
			}

			((MainHome_Activity) context).databaseHandler.open();
			// The same entity type "8" goes to every bookmark query, insert, delete and the
			// bookmark task, so they all address the same records.
			boolean isBookmarked = databaseHandler.getBookmarkByEntityIDInstanceID(
					util.currentevents.eventID, "8", util.user.userID,
					item.resourceId);

			if(isBookmarked){
				holder.id_imgview1.setImageResource(R.drawable.bookmarknew);
				holder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
			}
			else
			{
				holder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
				holder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));

			}
			// The database returns "1" for a resource not yet opened, and such captions are drawn
			// bold; opening the resource later resets them to normal.
			String read = databaseHandler.isResourceUnRead(item);
			if(read.equalsIgnoreCase("1"))
				holder.tv_caption.setTypeface(null, Typeface.BOLD);
			else
				holder.tv_caption.setTypeface(null, Typeface.NORMAL);			

			databaseHandler.close();		
			
			// Final copy so the asynchronous callback updates the icon of the row it was created
			// for.
			final MeHolder mholder = holder;
			
			// Keeps the holder of the most recently bound resource row.
			holders = holder;
			
			holder.id_imgview1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {

					String accessToken = null;
					// The access token stays null when there is no user or the user ID is blank;
					// otherwise it is read from saved preferences.
					if(mActivity.util.user!=null
							&&mActivity.util.user.userID.trim().length()>0)
						accessToken = mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					BookmarkNew_Task mTask = new BookmarkNew_Task(mActivity,accessToken, new CompleteTask() {
						
						@Override
						public void completeTask(Object obj) {
							if(obj instanceof ParseBookmarkNew){

								ParseBookmarkNew parser = (ParseBookmarkNew) obj;
								if(!UtilClass.isNullOrBlank(parser.statusCode)){
									// A positive status is success: 1 means the bookmark was added
									// and 2 that it was removed; any other positive value changes
									// nothing locally but still refreshes the icon.
									int status = Integer.parseInt(parser.statusCode);

									if(status>0){

										try {
											databaseHandler.open();
											if(status==1){
												databaseHandler.insertBookmark(util.currentevents.eventID, "8", item.resourceId, util.user.userID);
												Toast.makeText(mActivity, mActivity.getResources().getString(R.string.bookmark_message_added), Toast.LENGTH_SHORT).show();
											}
											else if(status==2){
												databaseHandler.deleteBookmark(util.currentevents.eventID, "8", util.user.userID, item.resourceId);
												Toast.makeText(mActivity, mActivity.getResources().getString(R.string.bookmark_message_removed), Toast.LENGTH_SHORT).show();
											}
											
											// The icon is set from the stored row rather than from
											// the status, so it always shows what the database now
											// holds.
											boolean isBookmarked = databaseHandler.getBookmarkByEntityIDInstanceID(
													util.currentevents.eventID, "8", util.user.userID,
													item.resourceId);

											if(isBookmarked){
												mholder.id_imgview1.setImageResource(R.drawable.bookmarknew);
												mholder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
												mholder.id_imgview1.startAnimation(animZoomout);
											}
											else
											{
												mholder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
												mholder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
												mholder.id_imgview1.startAnimation(animZoomout);

											}

										} catch (SQLException e) {

											e.printStackTrace();
										}
										finally{
											// The finally block closes the database even when the
											// insert or delete throws.
											if(databaseHandler!=null)
												databaseHandler.close();

										}


									}
									else{

										// A zero or negative status, or a blank status code, only
										// shows the server's message when it is not blank.
										if(parser.message!=null
												&&parser.message.trim().length()>0)
											Toast.makeText(mActivity, parser.message, Toast.LENGTH_SHORT).show();

									}
								}
								else{

									if(parser.message!=null
											&&parser.message.trim().length()>0)
										Toast.makeText(mActivity, parser.message, Toast.LENGTH_SHORT).show();
								}
							}

						}
					});

					// Argument order for the task is event ID, user ID, resource ID, then entity
					// type.
					mTask.execute(util.currentevents.eventID,util.user.userID,item.resourceId,"8");
				}
			});

		}
		else
		{
			holder.res_name.setText(mResourceCategory.categoryName);
			holder.view_count.setText(mResourceCategory.resdownloadCount);
			// The badge is hidden only for the exact text "0"; a count of "3" shows the badge with
			// that text.
			if(mResourceCategory.resdownloadCount.equalsIgnoreCase("0"))
				holder.view_count.setVisibility(View.GONE);
			else
				holder.view_count.setVisibility(View.VISIBLE);
			holder.tv_updatedate.setText(mResourceCategory.categoryCaption);
			
			holder.tv_updatedate.setTextColor(util.currentevents.Branding.getFont());
			holder.id_image2.setColorFilter(util.currentevents.Branding.getIconback());
			
			// A new rounded background in the branding top-bar color is built on every bind; the
			// large corner radius makes the badge a pill or circle.
			GradientDrawable shape =  new GradientDrawable();
		    shape.setCornerRadius(270);
		    shape.setColor(util.currentevents.Branding.getTopBar());
			
		    holder.view_count.setBackground(shape);
		}
		
		
		row.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				
				// The clicked view is the row, whose tag holds the holder set during binding.
				MeHolder holder = (MeHolder) v.getTag();
				final ResourceCategory mResourceCategory = holder.tag;
				if(mResourceCategory != null && mResourceCategory.isResource)
				{
					dfMap = mResourceCategory.mResource;
					onShowResource(holder);
				}
				else
				{

					String categoryName = mResourceCategory.categoryName;
					String categoryId = mResourceCategory.categoryId;
					String categoryTitlecaption = mResourceCategory.categoryTitlecaption;
					Bundle bndl = new Bundle();
					bndl.putString("categoryName", categoryName);
					bndl.putString("categoryId", categoryId);
					// instanceID is written here and then overwritten below, so the final value
					// depends only on whether the category is the local QR one.
					bndl.putString("instanceID", instanceID);
					bndl.putString("instanceName", instanceName);
					// The "LOCALQRRES" category also sets the static UtilClass.IS_QR_RES flag,
					// which outlives this adapter; every other category clears it.
					if(categoryId.equalsIgnoreCase("LOCALQRRES"))
					{
						bndl.putString("instanceID", "LOCALQRRES");
						UtilClass.IS_QR_RES= true;
					}
					else
					{
						bndl.putString("instanceID", instanceID);
						UtilClass.IS_QR_RES= false;
					}
					
					bndl.putString("categoryTitlecaption", categoryTitlecaption);
					// Both fragments get the same arguments, but only the one chosen by
					// isSessionResource is started.
					ResourceList_Fragment mResourceList_Fragment = new ResourceList_Fragment();
					mResourceList_Fragment.setArguments(bndl);
					Etc_Fragment mEtc_Fragment = new Etc_Fragment();
					mEtc_Fragment.setArguments(bndl);

					if(isSessionResource)
						mActivity.util.startFragment(mActivity, mResourceList_Fragment, "mResourceList_Fragment");
					else
						mActivity.util.startFragment(mActivity, mEtc_Fragment, "mEtc_Fragment");
				}

			}
		});

		return row;
	}

	/**
	 * Opens the selected resource (dfMap), downloading it first when needed.
	 * @param holder 
	 */
	private void onShowResource(final MeHolder holder) {
		// The local file name comes from the URL's last path segment. Example: "files/guide.pdf"
		// for event 7 and resource 42 gives extension ".pdf", file name "guide.pdf" and folder
		// "7_42/" under the app directory. With no '.' in the URL both parts stay empty, tracking
		// is skipped and the web branch handles it.
		String extension = "";
		if(dfMap.resourceURL.contains("."))
			extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.'));

		String fullfileName = "";
		String fName = "";
		if(dfMap.resourceURL.contains("/"))
			fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1, dfMap.resourceURL.length() );

		if(fullfileName.contains("."))
			fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));

		String fileName = fName + extension;
		String filePath = UtilClass.getInstance().getCSDirpath("") + dfMap.eventID  + "_" + dfMap.resourceId + "/";
		System.out.println("assest: "+filePath + fileName);
		
		file = new File(filePath + fileName);
		final MeHolder holdermap = holder;
		// The analytics event is sent only when a file name could be derived.
		if(!UtilClass.isNullOrBlank(fileName))
		MyApplication.setGATracking(mActivity,"Resource",instanceName,fileName,null);
		if(extension.equalsIgnoreCase(".pdf"))
		{
			try {
				if(file.exists())
				{
					// The view is reported with action "9" only when online; offline, a toast is
					// shown but the local PDF still opens.
					if(UtilClass.isNetworkAvailable(mActivity))
					{
						RegisterUserActionTask mRTask = new RegisterUserActionTask(mActivity, "", new CompleteTask() {
							@Override
							public void completeTask(Object obj) {


							}
						});
						mRTask.execute(dfMap.resourceId,"9",mActivity.util.user.userID,mActivity.util.currentevents.eventID);
					}
					else
					{
						Toast.makeText((MainHome_Activity)context, R.string.nonet, Toast.LENGTH_SHORT).show();
					}
					// Recording the download marks the resource as read, which is why the caption
					// is set back to normal right after.
					databaseHandler.open();
					databaseHandler.insertorupdateResourceDownLoad(dfMap);
					databaseHandler.close();
					holdermap.tv_caption.setTypeface(null,Typeface.NORMAL);
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME",dfMap.resourceName);
					bnd.putString("PDFPATH",filePath);
					bnd.putString("PDFURL",fileName);
					bnd.putString("instanceName",instanceName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL); 
					Intent intent = new Intent(mActivity, PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					mActivity.startActivity(intent);
				}
				else {
					// A missing PDF is downloaded first; the callback records it and calls
					// openFile, which rebuilds the same path from the resource.
					if(UtilClass.isNetworkAvailable(mActivity))
					{	
						ResourceDownloadTask t = new ResourceDownloadTask(mActivity, dfMap, new ProcessTask() {

							@Override
							public void completeTask() {
								databaseHandler.open();
								databaseHandler.insertorupdateResourceDownLoad(dfMap);
								databaseHandler.close();
								holdermap.tv_caption.setTypeface(null,Typeface.NORMAL);
								openFile(dfMap);
							}
						});
						t.execute();
					}
					else
					{
						Toast.makeText(mActivity, "File does not exists", Toast.LENGTH_SHORT).show();
					}
				 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx") ||
				extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx") || extension.equalsIgnoreCase(".pptx"))
		{
			if(UtilClass.isNetworkAvailable(mActivity))
			{
				RegisterUserActionTask mRTask = new RegisterUserActionTask(mActivity, "", new CompleteTask() {
					@Override
					public void completeTask(Object obj) {


					}
				});
				mRTask.execute(dfMap.resourceId,"9",mActivity.util.user.userID,mActivity.util.currentevents.eventID);
			}
			else
			{
				Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
			}

			// The MIME type comes from the URL's extension, for example application/msword for a
			// .doc URL.
			String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl( dfMap.resourceURL));
			// When the file is missing and the network is up, opening happens in the download
			// callback, and the return stops the open below from running on a file that does not
			// exist yet.
			if(!file.exists() && UtilClass.isNetworkAvailable(mActivity))
			{
				final String docMimetype = mimetype;
				final File docFile = file;
				ResourceDownloadTask t = new ResourceDownloadTask(mActivity, dfMap, new ProcessTask() {

					@Override
					public void completeTask() {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(docFile), docMimetype);
							mActivity.startActivity(intent);
						}
						catch (ActivityNotFoundException e) {
							Toast.makeText(mActivity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
						}
					}
				});
				t.execute();
				return;
			}
			// Reached when the file already exists locally, or when it is missing and there is no
			// network.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(filePath.toString() + fileName.toString())),
						mimetype);
				mActivity.startActivity(intent);
			} 
			catch (ActivityNotFoundException e) {
				Toast.makeText(mActivity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		else if(extension.equalsIgnoreCase(".mp4"))
		{
			if(file.exists())
			{
				databaseHandler.open();
				databaseHandler.insertorupdateResourceDownLoad(dfMap);
				databaseHandler.close();
				holdermap.tv_caption.setTypeface(null,Typeface.NORMAL);
				playVideo(file.getPath());
			}
			else {
				if(UtilClass.isNetworkAvailable(mActivity))
				{
					// The resource and file are captured because dfMap and file are fields that a
					// later tap can change before the download finishes.
					final Resource downloadRes = dfMap;
					final File downloadFile = file;
					ResourceDownloadTask t = new ResourceDownloadTask(mActivity, dfMap, new ProcessTask() {

						@Override
						public void completeTask() {

							databaseHandler.open();
							databaseHandler.insertorupdateResourceDownLoad(downloadRes);
							databaseHandler.close();
							holdermap.tv_caption.setTypeface(null,Typeface.NORMAL);

							// dfMap is restored before playVideo because playVideo reports its
							// view for dfMap's resource ID.
							dfMap = downloadRes;
							playVideo(downloadFile.getPath());
						}
					});
					t.execute();
				}
				else
				{
					Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			 
			}
		}
		else
		{
			// Any other extension, including none, is treated as a web link: the view is reported,
			// the resource is marked read, and its URL opens in WebFragment.
			if(UtilClass.isNetworkAvailable(mActivity))
			{
				RegisterUserActionTask mRTask = new RegisterUserActionTask(mActivity, "", new CompleteTask() {
					@Override
					public void completeTask(Object obj) {


					}
				});
				mRTask.execute(dfMap.resourceId,"9",mActivity.util.user.userID,mActivity.util.currentevents.eventID);
			}
			else
			{
				Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
			}

			Bundle bnd = new Bundle();
			bnd.putString("TITLE",dfMap.resourceName);
			bnd.putString("URL", dfMap.resourceURL);
			
			databaseHandler.open();
			databaseHandler.insertorupdateResourceDownLoad(dfMap);
			databaseHandler.close();
			holdermap.tv_caption.setTypeface(null,Typeface.NORMAL);
			
			WebFragment mWebFragment = new WebFragment();
			mWebFragment.setArguments(bnd);
			util.startFragment(mActivity, mWebFragment, "new WebFragment()", true);
		}
	}
	
	/**
	 * Only PDFs are handled; any other extension does nothing. The path rules must match
	 * onShowResource, or a downloaded file would not be found.
	 */
	void openFile(Resource mDFile) {
		String extension = mDFile.resourceURL.substring(mDFile.resourceURL
				.lastIndexOf('.'));

		boolean isPdf = extension.equalsIgnoreCase(".pdf");
		
		try {
		

		if (isPdf) {

			String fullfileName = mDFile.resourceURL.substring(
					mDFile.resourceURL.lastIndexOf('/') + 1,
					mDFile.resourceURL.length());

			String fName = fullfileName.substring(0,
					fullfileName.lastIndexOf('.'));

			String fileName = fName + extension;
			String filePath = UtilClass.getInstance().getCSDirpath("") + mDFile.eventID + "_"
					+ mDFile.resourceId + "/";

			System.out.println("assest: " + filePath + fileName);
			File file = new File(filePath + fileName);

			// If the file is still absent after a download, a toast is shown and nothing opens.
			if (file.exists()) {
			
				if(UtilClass.isNetworkAvailable(mActivity))
				{
				RegisterUserActionTask mRTask = new RegisterUserActionTask(
						mActivity, "", new CompleteTask() {
							@Override
							public void completeTask(Object obj) {

							}
						});
				mRTask.execute(mDFile.resourceId, "9",
						mActivity.util.user.userID, mActivity.util.currentevents.eventID);
				}
				else
				{
					Toast.makeText(mActivity,R.string.nonet,Toast.LENGTH_SHORT).show();
				}

				Bundle bnd = new Bundle();
				bnd.putString("PDFNAME", mDFile.resourceName);
				bnd.putString("PDFPATH", filePath);
				bnd.putString("PDFURL", fileName);
				bnd.putString("instanceName",this.instanceName);
				bnd.putString("ISENC", mDFile.isEncrypted);
				bnd.putString("RESOURCEURL", mDFile.resourceURL);
				Intent intent = new Intent(mActivity, PDFViewActivity.class);
				intent.putExtra("bnd", bnd);
				mActivity.startActivity(intent);
			} else {
	
				Toast.makeText(mActivity,"File does not exists", Toast.LENGTH_SHORT).show();
			}
		}
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}



	/**
	 * play video
	 * 
	 * @param pVideoFile
	 */
      
	public void playVideo(String pVideoFile){

		// The view is reported for dfMap, not for the file passed in, so dfMap must already point
		// to the resource being played.
		if(UtilClass.isNetworkAvailable(mActivity))
		{
		RegisterUserActionTask mRTask = new RegisterUserActionTask(
				mActivity, "", new CompleteTask() {
					@Override
					public void completeTask(Object obj) {

					}
				});
		mRTask.execute(dfMap.resourceId, "9",
				mActivity.util.user.userID, mActivity.util.currentevents.eventID);
		}
		else
		{
			Toast.makeText(mActivity,R.string.nonet,Toast.LENGTH_SHORT).show();
		}
		System.out.println("Video File : "+pVideoFile);
		Uri fileUri = Uri.fromFile(new File(pVideoFile));

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// The file URI is sent to an external app with type "video/mp4"; any failure to start one
		// shows the no-player message.
		intent.setDataAndType(fileUri, "video/mp4");

		try{
		mActivity.startActivity(intent);
		}catch (Exception e) {
			Toast.makeText(mActivity, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Holds the views of both included layouts, plus the item the row currently shows so that
	 * clicks can find it.
	 */
	private class MeHolder {
		TextView res_name,view_count,tv_caption,tv_updatedate;
		ImageView id_image1,id_image2,id_imgview1;
		ResourceCategory tag;
		View viewRes,viewCat;
	}
}
