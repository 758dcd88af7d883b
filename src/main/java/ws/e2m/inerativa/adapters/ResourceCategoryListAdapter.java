/*
 * Binds a mixed list of resources and resource categories to rows of one layout, showing one of
 * two included sub-layouts per row. Tapping a resource row opens it by type: PDFs in
 * PDFViewActivity, office documents through ResourceListAdapter.viewOfficeFile, MP4 videos in an
 * external player, and anything else in a WebFragment. When no local copy exists under a
 * per-event, per-resource directory, the PDF, office and MP4 paths first download it with
 * ResourceDownloadTask. Tapping a category row starts a list fragment with the category's bundle,
 * and the bookmark icon on resource rows sends a BookmarkNew_Task whose answer is mirrored into
 * the local database. For each tap, getView's listener hands the chosen resource through the
 * shared dfMap field to onShowResource and playVideo, so they rely on running in that order.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.asynctask.ResourceDownloadTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.models.ResourceCategory;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.PDFViewActivity;
import ws.e2m.inerativa.screens.fragments.Etc_Fragment;
import ws.e2m.inerativa.screens.fragments.ResourceCategory_Fragment;
import ws.e2m.inerativa.screens.fragments.ResourceList_Fragment;
import ws.e2m.inerativa.screens.fragments.WebFragment;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Adapter over ResourceCategory items whose context must be a MainHome_Activity, since the
 * constructor and getView cast it and its util, pref and databaseHandler supply the current event,
 * user and stored state.
 */
@SuppressLint("NewApi")
public class ResourceCategoryListAdapter extends ArrayAdapter<ResourceCategory>
{
	Context context;
	int layoutResourceId;
	UtilClass util;
	/**
	 * Replaced in the constructor by the same list object given to ArrayAdapter, so getView reads
	 * the items the adapter counts.
	 */
	ArrayList<ResourceCategory> me_list = new ArrayList<ResourceCategory>();

	/**
	 * Local copy path worked out by the latest onShowResource call; the MP4 download callback
	 * captures its own copy so a later tap cannot change which file it plays.
	 */
	File file;
	boolean isSessionResource = false;
	String instanceName = "";
	String instanceID;
	/**
	 * Resource of the most recent resource-row tap. getView's click listener sets it before
	 * onShowResource, and playVideo reads it to log the view, so it has to point at the resource
	 * being played when playVideo runs.
	 */
	Resource dfMap;
	/**
	 * Last resource-row holder bound in getView; it is only used there to attach the bookmark
	 * listener, whose callback uses the captured mholder instead.
	 */
	MeHolder holders;
	ResourceCategory_Fragment frag;
	/**
	 * Loaded whenever a resource row is bound and replayed on the bookmark icon after a bookmark
	 * change; bookmark icons exist only on resource rows, so it is set before any bookmark
	 * callback uses it.
	 */
	Animation animZoomout;
	MainHome_Activity mActivity;
	DataBaseHandler databaseHandler ;

	public ResourceCategoryListAdapter(Context context, ResourceCategory_Fragment frag, int layoutResourceId, ArrayList<ResourceCategory> data, boolean isSessionResource, String instanceID)
	{
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		me_list = data;
		this.isSessionResource = isSessionResource;
		this.instanceID = instanceID;
		// Both casts require a MainHome_Activity; any other Context fails here with
		// ClassCastException.
		util = ((MainHome_Activity) context).util;
		this.frag = frag;
		// A blank fragment instance name keeps the empty default.
		if (!UtilClass.isNullOrBlank(frag.instanceName))
		{
			instanceName = frag.instanceName;
			System.out.println("InstanceName in ResourceCategoryListAdapter " + instanceName);
		}
		mActivity = (MainHome_Activity) context;
		databaseHandler = DataBaseHandler.getInstance((MainHome_Activity)context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		final ResourceCategory mResourceCategory = me_list.get(position);

		final MeHolder holder;
		// A new row builds its holder from both includes; tv_caption and id_image1 exist in each
		// include, so every lookup is scoped to its include view to get the right one.
		if (row == null)
		{

			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(layoutResourceId, null);
			holder = new MeHolder();
			holder.viewRes = row.findViewById(R.id.include_resource);
			holder.viewCat = row.findViewById(R.id.include_cat);

			holder.tv_caption = (TextView) holder.viewRes.findViewById(R.id.tv_caption);
			holder.id_image1 = (ImageView) holder.viewRes.findViewById(R.id.id_image1);
			holder.id_imgview1 = (ImageView) holder.viewRes.findViewById(R.id.id_imgview1);

			holder.res_name = (TextView) holder.viewCat.findViewById(R.id.tv_caption);
			holder.view_count = (TextView) holder.viewCat.findViewById(R.id.tv_badge1);
			holder.tv_updatedate = (TextView) holder.viewCat.findViewById(R.id.tv_updatedate);
			holder.id_image2 = (ImageView) holder.viewCat.findViewById(R.id.id_image1);

		}
		else
		{
			// Recycled rows carry the holder set as their tag on their first bind.
			holder = (MeHolder) row.getTag();
		}
		// isResource picks which include is visible; the other is set GONE so it takes no space in
		// the row.
		if (mResourceCategory != null && mResourceCategory.isResource)
		{
			holder.viewRes.setVisibility(View.VISIBLE);
			holder.viewCat.setVisibility(View.GONE);
			animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity) context), R.anim.zoomout);

		}
		else
		{
			holder.viewCat.setVisibility(View.VISIBLE);
			holder.viewRes.setVisibility(View.GONE);
		}
		// The item is stored in the holder and the holder set as the row's tag on every bind, so
		// the row click listener reads whichever item the row shows now, not the one it showed
		// when first inflated.
		holder.tag = mResourceCategory;
		row.setTag(holder);

		/*
		 * Resource rows show the resource with its bookmark toggle,
		 * other rows show the category.
		 */

		if (mResourceCategory != null && mResourceCategory.isResource)
		{
			final Resource item = mResourceCategory.mResource;
			holder.tv_caption.setText(item.resourceName);
			
			// The extension keeps its dot, for example "srv/docs/guide.PDF" gives ".PDF", which
			// the case-insensitive checks map to the PDF icon; anything other than .pdf or .mp4
			// gets the link icon.
			String extension = item.resourceURL.substring(item.resourceURL.lastIndexOf('.'));
			
			if(extension.equalsIgnoreCase(".pdf")){
				holder.id_image1.setImageResource(R.drawable.resources_pdf);
			}else if(extension.equalsIgnoreCase(".mp4")){
				holder.id_image1.setImageResource(R.drawable.resources_play);
			}else{
				holder.id_image1.setImageResource(R.drawable.resources_link);
			}

			((MainHome_Activity)context).databaseHandler.open();
			// Bookmark state comes from the local database, keyed by event id, entity-type code
			// "8", user id and resource id; the insert and delete in the click callback use the
			// same key.
			if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8",util.user.userID, item.resourceId))
			{
				holder.id_imgview1.setImageResource(R.drawable.bookmarknew);
				holder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
			}
			else
			{
				holder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
				holder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
			}
			
			// isResourceUnRead returns a string, and "1" bolds the caption; the open-resource
			// paths set it back to normal after recording the resource.
			if(databaseHandler.isResourceUnRead(item).equalsIgnoreCase("1") ){
				holder.tv_caption.setTypeface(null, Typeface.BOLD);
			}
			else
			{
				holder.tv_caption.setTypeface(null, Typeface.NORMAL);
			}
			databaseHandler.close();

			
			// Final copy so the anonymous task callback can reach this row's bookmark icon.
			final MeHolder mholder =  holder;
			holders =  holder;
			
			
			holders.id_imgview1.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0)
				{
					// The access token is read from preferences only when a user with a non-blank
					// id is present; otherwise null is passed to BookmarkNew_Task.
					String accessToken = null;
					if (mActivity.util.user != null &&  mActivity.util.user.userID.trim().length() > 0)
						accessToken = mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

					new BookmarkNew_Task(mActivity, accessToken, new CompleteTask()
					{

						@Override
						public void completeTask(Object obj)
						{

							if (obj instanceof ParseBookmarkNew)
							{
								ParseBookmarkNew parser = (ParseBookmarkNew) obj;
								if (!UtilClass.isNullOrBlank(parser.statusCode))
								{
									String message = "";
									// Status 1 means added and inserts the bookmark locally, 2
									// means removed and deletes it; other positive values change
									// nothing locally but still refresh the icon, while zero,
									// negative or blank codes only show the parser's message if it
									// is non-blank.
									int status = Integer.parseInt(parser.statusCode);
									if (status > 0)
									{
										try
										{
											databaseHandler.open();
											if (status == 1)
											{
												databaseHandler.insertBookmark(util.currentevents.eventID, "8", item.resourceId, util.user.userID);
												message = mActivity.getResources().getString(R.string.bookmark_message_added);
												Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
											}
											else if (status == 2)
											{
												databaseHandler.deleteBookmark(util.currentevents.eventID, "8", util.user.userID, item.resourceId);
												message = mActivity.getResources().getString(R.string.bookmark_message_removed);
												Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();

											}

											// The icon is read back from the database rather than
											// set from the status, so it shows the stored state
											// after the insert or delete, and animZoomout plays in
											// both cases.
											if(databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8",util.user.userID, item.resourceId))
											{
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
										}
										catch (SQLException e)
										{
											e.printStackTrace();
										}
										finally
										{
											// Closing in finally releases the handler opened above
											// even when an SQLException was caught.
											if(databaseHandler!=null){
												databaseHandler.close();
											}
										}
							
								
									}
									else 
									{
										if(parser.message != null && parser.message.trim().length()> 0 ){
											Toast.makeText(mActivity, parser.message, Toast.LENGTH_SHORT).show();
										}
									}
								}
								else 
								{
									if(parser.message != null && parser.message.trim().length()> 0 ){
										Toast.makeText(mActivity, parser.message, Toast.LENGTH_SHORT).show();
									}
								}
								
							}
							
						
						}
					}).execute(util.currentevents.eventID, util.user.userID, item.resourceId, "8");
					
				
					
					
				}});
			
			
	
		}
		else
		{
			holder.res_name.setText(mResourceCategory.categoryName);
			holder.view_count.setText(mResourceCategory.resdownloadCount);
			// The badge shows the category's download count; the string "0" hides it.
			if (mResourceCategory.resdownloadCount.equalsIgnoreCase("0"))
				holder.view_count.setVisibility(View.GONE);
			else
				holder.view_count.setVisibility(View.VISIBLE);

			holder.tv_updatedate.setText(mResourceCategory.categoryCaption);
			holder.tv_updatedate.setTextColor(util.currentevents.Branding.getFont());
			holder.id_image2.setColorFilter(util.currentevents.Branding.getIconback());
			GradientDrawable shape = new GradientDrawable();
			// A 270-pixel radius gives the badge fully rounded ends at ordinary badge heights,
			// filled with the branding top-bar color.
			shape.setCornerRadius(270);
			shape.setColor(util.currentevents.Branding.getTopBar());
			holder.view_count.setBackground(shape);

		}
		row.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The holder comes from the clicked view's tag, so the item bound at click time is
				// used.
				MeHolder meHolder = (MeHolder) v.getTag();
				ResourceCategory mResourceCategory = meHolder.tag;
				if (mResourceCategory != null && mResourceCategory.isResource)
				{
					// dfMap has to be set before onShowResource, which reads it throughout.
					dfMap = mResourceCategory.mResource;
					onShowResource(meHolder);
				}
				else
				{
					String categoryName = mResourceCategory.categoryName;
					String categoryId = mResourceCategory.categoryId;
					String categoryTitlecaption = mResourceCategory.categoryTitlecaption;

					Bundle bndl = new Bundle();
					bndl.putString("categoryName", categoryName);
					bndl.putString("categoryId", categoryId);

					bndl.putString("instanceID", instanceID);
					bndl.putString("instanceName", instanceName);
					
					// This overwrites the instanceID put just above: the "LOCALQRRES" category
					// passes that id as instanceID and sets util.IS_QR_RES, any other category
					// keeps the adapter's instanceID and clears the flag, so the flag matches the
					// last category opened.
					if(categoryId.equalsIgnoreCase("LOCALQRRES")){
						bndl.putString("instanceID","LOCALQRRES");
						mActivity.util.IS_QR_RES = true;
					}else{
						bndl.putString("instanceID", instanceID);
						mActivity.util.IS_QR_RES = false;
					}
					
					bndl.putString("categoryTitlecaption", categoryTitlecaption);

					ResourceList_Fragment mResourceList_Fragment = new ResourceList_Fragment();
					mResourceList_Fragment.setArguments(bndl);

					// Both fragments get the same bundle, but only one is started:
					// ResourceList_Fragment for session resources, Etc_Fragment otherwise.
					Etc_Fragment mEtc_Fragment = new Etc_Fragment();
					mEtc_Fragment.setArguments(bndl);

					if (isSessionResource)
						mActivity.util.startFragment(mActivity, mResourceList_Fragment, "mResourceList_Fragment");
					else
						mActivity.util.startFragment(mActivity, mEtc_Fragment, "mEtc_Fragment");
				}
			}
		});
		return row;

	}

	private void onShowResource(final MeHolder holder)
	{
		// These steps split resourceURL into a file name. Example: "srv/docs/guide.v2.pdf" gives
		// extension ".pdf", fullfileName "guide.v2.pdf", fName "guide.v2" and fileName
		// "guide.v2.pdf". A URL with no dot leaves both extension and fileName empty, so analytics
		// is skipped and the web branch handles it.
		String extension = "";
		if (dfMap.resourceURL.contains("."))
			extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.'));

		String fullfileName = "";
		String fName = "";
		
		if (dfMap.resourceURL.contains("/"))
			fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1, dfMap.resourceURL.length());
		
		if (fullfileName.contains("."))
			fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		
		String fileName = fName + extension;

		// Each resource gets its own directory named from its event id and resource id, so equal
		// file names from different resources do not collide; openFile builds the same path.
		String filePath = UtilClass.getInstance().getCSDirpath("") + dfMap.eventID + "_" + dfMap.resourceId + "/";
		System.out.println("assest: " + filePath + fileName);
		file = new File(filePath + fileName);
		
		final MeHolder holdermap =  holder;
		
		// Analytics is sent only when a file name could be derived.
		if (!UtilClass.isNullOrBlank(fileName))
		{
			MyApplication.setGATracking(mActivity, "Resource", instanceName, fileName, null);
		}

		// Branches compare the extension case-insensitively, in order PDF, office formats, MP4,
		// then everything else as a web page.
		if (extension.equalsIgnoreCase(".pdf"))
		{
			try
			{
				if (file.exists())
				{
					/*
					 * for ResourceViewTracking
					 */
					if (UtilClass.isNetworkAvailable(mActivity))
					{
						new RegisterUserActionTask(mActivity, "", new CompleteTask()
						{
							@Override
							public void completeTask(Object obj)
							{

							}
						}).execute(dfMap.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID);

					}
					else
					{		
						Toast.makeText(((MainHome_Activity) context), R.string.nonet, Toast.LENGTH_SHORT).show();
					}
					
					// The open is recorded in the database before the viewer starts, and the
					// caption is un-bolded at once without waiting for the list to rebind.
					databaseHandler.open();
					databaseHandler.insertorupdateResourceDownLoad(dfMap);
					databaseHandler.close();
					holdermap.tv_caption.setTypeface(null, Typeface.NORMAL);
					
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("instanceName", instanceName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);

					// PDFViewActivity gets everything in one bundle under "bnd": display name,
					// directory, file name, encryption flag and the original URL.
					Intent intent = new Intent(mActivity, PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					mActivity.startActivity(intent);
				}
				else
				{
					if (UtilClass.isNetworkAvailable(mActivity))
					{
						// After the download the callback records the resource tapped when it
						// started, un-bolds the caption, and opens it through openFile, which
						// derives the path again.
						final Resource downloaded = dfMap;
						ResourceDownloadTask task = new ResourceDownloadTask(mActivity, dfMap, new ProcessTask()
						{

							@Override
							public void completeTask()
							{	
								databaseHandler.open();
								databaseHandler.insertorupdateResourceDownLoad(downloaded);
								databaseHandler.close();
								holdermap.tv_caption.setTypeface(null, Typeface.NORMAL);
								
								openFile(downloaded);
							}
						}
								);
						task.execute();
					}
					else
					{
						// With no local copy and no network nothing opens; only a toast is shown.
						Toast.makeText(mActivity, "File does not exists", Toast.LENGTH_SHORT).show();

					}

				}
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		else if ( extension.equalsIgnoreCase(".xls") ||  extension.equalsIgnoreCase(".xlsx") || extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx") || extension.equalsIgnoreCase(".pptx") )
		{
			/*
			 * for ResourceViewTracking
			 */
			if (UtilClass.isNetworkAvailable(mActivity))
			{
				// Office files are logged as viewed before the existence check, so the view is
				// registered whether the file is already present, is downloaded next or cannot be
				// shown.
				new RegisterUserActionTask(mActivity, "", new CompleteTask()
				{
					@Override
					public void completeTask(Object obj)
					{

					}
				}).execute(dfMap.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID);

			}
			else
			{
				Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
			}
			
			// getFileExtensionFromUrl returns the extension without its dot, which MimeTypeMap
			// turns into a MIME type; an unknown extension gives null, which is passed on
			// unchanged.
			final String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));
			// Same path as file, built again as a final local so the download callback can use it.
			final File officeFile = new File(filePath.toString() + fileName.toString());
			if (officeFile.exists())
			{
				ResourceListAdapter.viewOfficeFile(mActivity, databaseHandler, holdermap.tv_caption, dfMap, officeFile, mimetype);
			}
			else if (UtilClass.isNetworkAvailable(mActivity))
			{
				// The resource is captured here because dfMap can be replaced by another tap
				// before the download finishes.
				final Resource downloaded = dfMap;
				new ResourceDownloadTask(mActivity, dfMap, new ProcessTask()
				{
					@Override
					public void completeTask()
					{
						ResourceListAdapter.viewOfficeFile(mActivity, databaseHandler, holdermap.tv_caption, downloaded, officeFile, mimetype);
					}
				}).execute();
			}
			else
			{
				Toast.makeText(mActivity, "File does not exists", Toast.LENGTH_SHORT).show();
			}
			

		}else if ( extension.equalsIgnoreCase(".mp4"))
		{
			// This branch does not log the view itself; playVideo does, using dfMap.
			if(file.exists()){
				databaseHandler.open();
				databaseHandler.insertorupdateResourceDownLoad(dfMap);
				databaseHandler.close();
				holdermap.tv_caption.setTypeface(null, Typeface.NORMAL);
				playVideo(file.getPath());
			}else{

				if (UtilClass.isNetworkAvailable(mActivity))
				{
					final Resource downloaded = dfMap;
					// videoFile captures file for the same reason downloaded captures dfMap: both
					// fields can change before the download completes.
					final File videoFile = file;
					ResourceDownloadTask task = new ResourceDownloadTask(mActivity, dfMap, new ProcessTask()
					{

						@Override
						public void completeTask()
						{	
							
							databaseHandler.open();
							databaseHandler.insertorupdateResourceDownLoad(downloaded);
							databaseHandler.close();
							holdermap.tv_caption.setTypeface(null, Typeface.NORMAL);
							// This plays this tap's copy of the file set above, before the
							// download started, and playVideo logs the view for this tap's resource.
							dfMap = downloaded;
							playVideo(videoFile.getPath());
						}
					}
							);
					task.execute();
				}
				else
				{
					Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();

				}
			}
			
		
		
			
			
		}
		else
		{
			/*
			 * for ResourceViewTracking
			 */
			if (UtilClass.isNetworkAvailable(mActivity))
			{
				// Any other extension, including none, is treated as a web link: it is logged,
				// recorded and opened in a WebFragment with the raw URL, with no download.
				new RegisterUserActionTask(mActivity, "", new CompleteTask()
				{
					@Override
					public void completeTask(Object obj)
					{

					}
				}).execute(dfMap.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID);

			}
			else
			{
				Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
			}
			
			Bundle bnd = new Bundle();
			bnd.putString("TITLE", dfMap.resourceName);
			bnd.putString("URL", dfMap.resourceURL);

			databaseHandler.open();
			databaseHandler.insertorupdateResourceDownLoad(dfMap);
			databaseHandler.close();
			holdermap.tv_caption.setTypeface(null, Typeface.NORMAL);
			
			
			final WebFragment mWebFragment = new WebFragment();
			mWebFragment.setArguments(bnd);
			util.startFragment((MainHome_Activity) context, mWebFragment, "new WebFragment()", true);
		}

	}

	void openFile(Resource dfMap)
	{
		// Extension, file name and directory are derived again from the resource passed in, not
		// from dfMap or file, by the same rules as onShowResource; here resourceURL has to contain
		// a '.' for the substring to succeed. Only PDFs are handled, and any other extension
		// returns without action.
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.'));
		if (extension.equalsIgnoreCase(".pdf"))
		{
			try
			{
				String fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1, dfMap.resourceURL.length());
				String fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
				String fileName = fName + extension;

				 String filePath = UtilClass.getInstance().getCSDirpath("") + dfMap.eventID + "_" + dfMap.resourceId +"/";
				System.out.println("assest: " + filePath  + fileName);
				 File file = new File(filePath + fileName);
				
				
				// Reached after a download, so a missing file means nothing ended up at the
				// expected path, and the user only gets a toast.
				if (file.exists())
				{
					/*
					 * for ResourceViewTracking
					 */
					if (UtilClass.isNetworkAvailable(mActivity))
					{
						new RegisterUserActionTask(mActivity, "", new CompleteTask()
						{
							@Override
							public void completeTask(Object obj)
							{

							}
						}).execute(dfMap.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID);

					}
					else
					{
						Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
					}
					
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("instanceName", instanceName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);

					Intent intent = new Intent(mActivity, PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					mActivity.startActivity(intent);
				}
				else
				{
					Toast.makeText(mActivity, "File does not exists", Toast.LENGTH_SHORT).show();

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Logs the view for dfMap rather than for the path given, so callers set dfMap to the resource
	 * being played first, as the MP4 download callback does.
	 */
	public void playVideo(String pVideoFile)
	{
		/*
		 * for ResourceViewTracking
		 */
		if (UtilClass.isNetworkAvailable(mActivity))
		{
			new RegisterUserActionTask(mActivity, "", new CompleteTask()
			{
				@Override
				public void completeTask(Object obj)
				{

				}
			}).execute(dfMap.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID);

		}
		else
		{
			Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
		}
		
		
		System.out.println("Video File : " + pVideoFile);
		// Opens a file: URI with the fixed type video/mp4; any exception from startActivity,
		// including when no app handles the intent, shows the no-compatible-player toast.
		Uri fileUri = Uri.fromFile(new File(pVideoFile));
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/mp4");
		try
		{
			mActivity.startActivity(intent);

		}
		catch (Exception e1)
		{
			Toast.makeText(mActivity, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Holds the views of both includes so a recycled row can switch between resource and category
	 * display without new lookups; tag is the item last bound to the row.
	 */
	private class MeHolder
	{
		View viewRes;
		TextView tv_caption;
		ImageView id_image1;
		ImageView id_imgview1;
		ResourceCategory tag;

		View viewCat;
		TextView res_name;
		TextView view_count;
		TextView tv_updatedate;
		ImageView id_image2;

	}
}
