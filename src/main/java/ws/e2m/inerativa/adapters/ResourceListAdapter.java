/*
 * Backs a fragment's list of event resources. Each row shows the resource name, an icon chosen by
 * the URL extension, a bookmark icon that follows the local database, and bold text while the
 * resource is unread. Tapping the bookmark icon sends a toggle task; the server status then
 * decides whether the local bookmark is inserted or deleted, and the icon is redrawn. Tapping a
 * row stores the resource in dfMap and opens it through onShowResource: a PDF viewer, an external
 * office or video app, or a WebFragment, downloading first when online. The share dialog later
 * reads dfMap to mail the local file.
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

import ws.e2m.inerativa.MyApplication;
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
import ws.e2m.inerativa.screens.fragments.ResourceList_Fragment;
import ws.e2m.inerativa.screens.fragments.WebFragment;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

  /**
   * dfMap, file, animZoomout and the dialog fields hold one value for the whole adapter, so
   * whichever row was last tapped or inflated is what they hold.
   */
  public class ResourceListAdapter extends ArrayAdapter<Resource>{
   /**
    * Set by each onShowResource call to the local path built from the tapped resource; the mp4
    * branch reads it, and its download callback keeps its own copy.
    */
   File file;
   /**
    * Reassigned each time showDialoguploadImage builds a dialog, so they refer to the most recent
    * dialog's buttons.
    */
   public Button share_prsntn,cancel_btn,view_prsntn;
   /**
    * Loaded whenever a new row view is inflated and shared by every row's bookmark animation; it
    * is null until the first inflation.
    */
   Animation animZoomout;
   public Dialog mDialog;
   /**
    * The resource of the last row tapped. onShowResource, playVideo and the share button all read
    * it, so it must be set before they run.
    */
   private Resource dfMap ;
    int layoutResourceId;
    ResourceList_Fragment context;
    /**
     * Replaced in the constructor by the same list passed to super, so the positions getView
     * receives index the items the adapter counts.
     */
    ArrayList<Resource> maps_list=new ArrayList<Resource>();
    UtilClass util=UtilClass.getInstance();
    MainHome_Activity mActivity;
    /**
     * Stays "" unless the fragment supplies a non-blank name; it is put into tracking labels, e.g.
     * "Docs" gives the category " Docs Resource".
     */
    String instanceName="";
    DataBaseHandler databaseHandler;
    public ResourceListAdapter(ResourceList_Fragment context,
            int layoutResourceId,
            ArrayList<Resource> data) {

        super(context.getActivity(), layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context=context;
        // The cast requires the fragment to be hosted by MainHome_Activity; its util and pref
        // fields are read throughout.
        mActivity=(MainHome_Activity)context.getActivity();
        // The shared handle is opened and closed around each group of queries rather than held
        // open across calls.
        databaseHandler=DataBaseHandler.getInstance(mActivity);
        maps_list = data;
        if( !UtilClass.isNullOrBlank(context.instanceName)){
            instanceName=context.instanceName;
            System.out.println("instanceName :"+instanceName);
        }


    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row whose MapHolder is already stored in its tag,
        // so no findViewById calls are repeated.
        View row = convertView;
        final MapHolder holder;
        if(row == null)
        {
            LayoutInflater inflater = context.getActivity().getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent,false);

            holder = new MapHolder();
            holder.tv_caption = (TextView)row.findViewById(R.id.tv_caption);
            holder.id_image1 = (ImageView)row.findViewById(R.id.id_image1);
            holder.id_imgview1 = (ImageView)row.findViewById(R.id.id_imgview1);
            // Loading here, not in the constructor, means the animation exists once any row has
            // been built.
            animZoomout = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
        }
        else
        {
            holder = (MapHolder)row.getTag();
        }

	  	// holder.tag is refreshed on every bind, so async callbacks can compare it with the item
	  	// they captured and detect that the row was rebound.
	  	final Resource item = maps_list.get(position);
         holder.tag=item;
         row.setTag(holder);
        holder.tv_caption.setText(item.resourceName);
	  	// The extension is everything from the last dot, e.g. ".../Agenda.PDF" gives ".PDF", which
	  	// matches ".pdf" ignoring case; "x.pdf?dl=1" gives ".pdf?dl=1" and falls to the link icon.
	  	String extension =item. resourceURL.substring(item.resourceURL.lastIndexOf('.'));
	  	 if(extension.equalsIgnoreCase(".pdf"))
	  		 holder.id_image1.setImageResource(R.drawable.resources_pdf);
	  	 else if(extension.equalsIgnoreCase(".mp4"))
	  		holder.id_image1.setImageResource(R.drawable.resources_play);
	  	else
	  		holder.id_image1.setImageResource(R.drawable.resources_link);

            // The bookmark state comes from the local table, keyed by event, the entity type "8",
            // user and resource; the same "8" is used when inserting, deleting and sending the
            // toggle.
            databaseHandler.open();
            if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID,item.resourceId)) {
                holder.id_imgview1.setImageResource(R.drawable.bookmarknew);
                holder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
            } else {
                holder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
                holder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
            }

            // A stored "1" marks the resource unread and shows its caption bold; opening a
            // resource rewrites the record and resets the caption to normal.
            if(databaseHandler.isResourceUnRead(item).equalsIgnoreCase("1"))
                holder.tv_caption.setTypeface(null,Typeface.BOLD);
            else
                holder.tv_caption.setTypeface(null,Typeface.NORMAL);

            // Closed before the listeners are attached; each listener reopens the handle itself
            // when it runs.
            databaseHandler.close();

        holder.id_imgview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The token stays null when no user is logged in or the user ID is blank, and the
                // task is still sent with null.
                String accessToken = null;
                if (mActivity.util.user != null && mActivity.util.user.userID.trim().length() > 0) {
                    accessToken = mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                }

                // Parameters are event ID, user ID, resource ID and the entity type "8"; the
                // result arrives in completeTask as a ParseBookmarkNew, and any other object is
                // ignored.
                new BookmarkNew_Task(mActivity, accessToken, new CompleteTask() {
                    @Override
                    public void completeTask(Object obj) {
                        if (obj instanceof ParseBookmarkNew) {
                            ParseBookmarkNew parser = (ParseBookmarkNew) obj;
                            if (!UtilClass.isNullOrBlank(parser.statusCode)) {
                                // Status 1 inserts the local bookmark and 2 deletes it; any other
                                // positive status changes nothing locally but still redraws the
                                // icon.
                                int status = Integer.parseInt(parser.statusCode);
                                if (status > 0) {
                                    try {
                                        databaseHandler.open();
                                        if (status == 1) {
                                            databaseHandler.insertBookmark(util.currentevents.eventID, "8", item.resourceId, util.user.userID);
                                            String toastMsg = mActivity.getResources().getString(R.string.bookmark_message_added);
                                            Toast.makeText(mActivity, toastMsg, Toast.LENGTH_SHORT).show();

                                            if (!UtilClass.isNullOrBlank(item.resourceName)) {

                                                MyApplication.setGATracking(mActivity, " " + instanceName + " Resource", item.resourceName, " Bookmarked", null);
                                            }

                                        } else if (status == 2) {
                                            databaseHandler.deleteBookmark(util.currentevents.eventID, "8", util.user.userID, item.resourceId);
                                            String toastMsg = mActivity.getResources().getString(R.string.bookmark_message_removed);
                                            Toast.makeText(mActivity, toastMsg, Toast.LENGTH_SHORT).show();

                                            if (!UtilClass.isNullOrBlank(item.resourceName)) {

                                                MyApplication.setGATracking(mActivity, " " + instanceName + " Resource", item.resourceName, " Removed Bookmark", null);
                                            }

                                        }

                                        // A recycled row now shows another resource.
                                        if (holder.tag != item)
                                            return;
                                        // The icon is redrawn from the database rather than from
                                        // the status, so it shows what is actually stored after
                                        // the insert or delete.
                                        if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID, item.resourceId)) {
                                            holder.id_imgview1.setImageResource(R.drawable.bookmarknew);
                                            holder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                                            holder.id_imgview1.startAnimation(animZoomout);
                                        } else {
                                            holder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
                                            holder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
                                            holder.id_imgview1.startAnimation(animZoomout);
                                        }

                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    } finally {
                                        // The finally block also runs after the early return
                                        // above, so the handle is closed even when the row was
                                        // rebound.
                                        if (databaseHandler != null) {
                                            databaseHandler.close();
                                        }
                                    }
                                } else {
                                    // A zero or negative status changes nothing locally; only a
                                    // non-blank server message is shown.
                                    if (parser.message != null && parser.message.trim().length() > 0) {
                                        Toast.makeText(mActivity, parser.message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // A null or blank status code likewise only shows the server
                                // message, if one is present.
                                if (parser.message != null && parser.message.trim().length() > 0) {
                                    Toast.makeText(mActivity, parser.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }).execute(util.currentevents.eventID, util.user.userID, item.resourceId, "8");
            }
        });

	  	row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The row's tag is the same MapHolder captured as holder, so holder_.tag is the
				// item currently bound to the tapped row.
				MapHolder holder_=(MapHolder)v.getTag();
				dfMap=holder_.tag;
				// Resources open only when UtilClass.isEncryptionEnable is true; otherwise the tap
				// just shows a notice.
				if(UtilClass.isEncryptionEnable) {
					// dfMap now holds the tapped item. The share button reads this shared field;
					// the completion callbacks in onShowResource keep their own copy.
					onShowResource(holder);
				}else {
					Toast.makeText(context.getActivity(), "Work in Progress...", Toast.LENGTH_LONG).show();
				}

			}
		});

        return row;

    }

	/**
	 * Builds and shows a fresh dialog on each call, stores it in mDialog and returns it; the
	 * buttons take the event branding's top bar color.
	 */
	public Dialog showDialoguploadImage() {
        mDialog = new Dialog(context.getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible around
        // the buttons.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(R.layout.upd_dig_img);

        view_prsntn = (Button)mDialog.findViewById(R.id.upld_take);
        share_prsntn   = (Button)mDialog.findViewById(R.id.upld_lib);
        cancel_btn = (Button)mDialog.findViewById(R.id.cancel_btn);

        view_prsntn.setBackgroundColor(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getTopBar());
        share_prsntn.setBackgroundColor(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getTopBar());
        cancel_btn.setBackgroundColor(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getTopBar());


        view_prsntn.setText("View Resource");
        share_prsntn.setText("Share Resource");

        // The view button has an empty handler, so tapping it does nothing.
        view_prsntn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {




            }
        });

        share_prsntn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing needs a prior row tap to fill dfMap and a non-blank URL; otherwise the
                // tap does nothing.
                if(dfMap!=null){
					System.out.println("resource id: "+dfMap.instanceID);
					if (dfMap.resourceURL != null && dfMap.resourceURL.trim().length() > 0) {

						shareMail(dfMap);
					}
				}



            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking is sent only when a showing dialog is actually dismissed.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    MyApplication.setGATracking(mActivity, " " + instanceName + " Resource", "Cancel", "Submit", null);
                }
            }
        });

        mDialog.show();
        return mDialog;
    }



    /** holder class for maps */
    private class MapHolder
    {
        TextView tv_caption;
        ImageView id_image1;
        ImageView id_imgview1;
        /**
         * The resource bound to this row; the bookmark callback checks it to avoid redrawing a row
         * that now shows another item.
         */
        Resource tag;
    }


	/**
	 * Opens dfMap by extension: ".pdf", office types and ".mp4" use a local copy in the resource's
	 * folder, downloading it first when online; every other extension opens the URL in a
	 * WebFragment. The holder's caption is set to normal once the resource is recorded as opened.
	 */
	private void onShowResource(MapHolder holder) {
		 System.out.println("resource id: "+dfMap.toString());
		 
		 String extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.'));
        String fullfileName="";
        String fName="";
        // Without a '/' the file name stays "", so fileName becomes just the extension, e.g.
        // ".pdf".
        if(dfMap.resourceURL.contains("/")) {
            fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/')+1, dfMap.resourceURL.length());
        }

        if(fullfileName.contains(".")){
            fName=fullfileName.substring(0, fullfileName.lastIndexOf('.'));

        }
		 // e.g. ".../docs/Agenda.pdf" gives fullfileName "Agenda.pdf", fName "Agenda" and fileName
		 // "Agenda.pdf".
		 String fileName = fName+extension;
		 // Each resource gets its own folder, e.g. event 12 and resource 7 give "<dir>12_7/";
		 // shareMail and openFile build the same path.
		 String filePath =  UtilClass.getInstance().getCSDirpath("")+dfMap.eventID+"_"+dfMap.resourceId+"/" ;
		 System.out.println("assest: "+ filePath+fileName);
	        file = new File(filePath+fileName);
	        Bundle bnd = new Bundle();
	        if (!UtilClass.isNullOrBlank(fileName)) {
                /** Log FILE  **/
                MyApplication.setGATracking(mActivity,"Resource",instanceName,fileName,null);


            }

	       if(extension.equalsIgnoreCase(".pdf")){
	        try {
	    	   if(file.exists()){

                   // The "9" action is registered only when online; offline shows a notice but the
                   // local PDF still opens.
                   if(UtilClass.isNetworkAvailable(mActivity)) {
                       new RegisterUserActionTask(mActivity,"",new CompleteTask(){

                           @Override
                           public void completeTask(Object obj) {
                           }}).execute(new String[] {dfMap.resourceId,"9",mActivity.util.user.userID,mActivity.util.currentevents.eventID});
                   }else {
                       Toast.makeText(context.getActivity(),R.string.nonet, Toast.LENGTH_SHORT).show();
                   }

                   // Recording the resource in the download table is what later makes
                   // isResourceUnRead stop returning "1".
                   databaseHandler.open();
                   databaseHandler.insertorupdateResourceDownLoad(dfMap);
                   databaseHandler.close();
                   holder.tv_caption.setTypeface(null, Typeface.NORMAL);

	    		   // PDFViewActivity receives the folder and file name separately, plus the
	    		   // encryption flag and the original URL, all inside one Bundle extra named
	    		   // "bnd".
	    		   bnd.putString("PDFNAME", dfMap.resourceName);
		       	   bnd.putString("PDFPATH", filePath);
		       	   bnd.putString("PDFURL", fileName);
                   bnd.putString("instanceName", instanceName);
                   bnd.putString("ISENC",dfMap.isEncrypted);
                   bnd.putString("RESOURCEURL",dfMap.resourceURL);
		       	   Intent intent = new Intent(mActivity,PDFViewActivity.class);
		       	   intent.putExtra("bnd", bnd);
		       	   mActivity.startActivity(intent);
			   	
	    	   }else{
                   // A missing file is downloaded when online; when offline the user only sees a
                   // notice.
                   if(UtilClass.isNetworkAvailable(mActivity)) {
                                           // The callback uses the resource tapped when the
                                           // download started, not the dfMap field.
                                           final Resource downloaded = dfMap;
                                           ResourceDownloadTask	task = new ResourceDownloadTask(mActivity, dfMap ,new ProcessTask() {
                           @Override
                           public void completeTask() {
                               databaseHandler.open();
                               databaseHandler.insertorupdateResourceDownLoad(downloaded);
                               databaseHandler.close();
                               holder.tv_caption.setTypeface(null, Typeface.NORMAL);

                               openFile(downloaded);
                           }
                       });
                           task.execute();
                       }else {
                               Toast.makeText(mActivity, "File does not exists", Toast.LENGTH_SHORT).show();
                       }
	    	   }
	        } catch (Exception e1) {
	        	e1.printStackTrace();
	        }
	       }else if(extension.equalsIgnoreCase(".xls")||extension.equalsIgnoreCase(".xlsx")|| extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx") || extension.equalsIgnoreCase(".pptx")){

                   // Covers ".xls", ".xlsx", ".doc", ".docx" and ".pptx"; other office extensions
                   // fall to the web branch below. The view is registered before the local file is
                   // checked.
                   if(UtilClass.isNetworkAvailable(mActivity)) {
                       new RegisterUserActionTask(mActivity,"",new CompleteTask(){

                           @Override
                           public void completeTask(Object obj) {

                           }}).execute(new String[] {dfMap.resourceId,"9",mActivity.util.user.userID,mActivity.util.currentevents.eventID});
                   }else {
                       Toast.makeText(context.getActivity(),R.string.nonet, Toast.LENGTH_SHORT).show();
                   }

                   // The MIME type comes from the URL's extension and is captured by the download
                   // callback, so it must not be reassigned.
                   String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));
                   // The same path as file, built again so the download callback can capture it as
                   // a final local.
                   final File officeFile = new File(filePath.toString() + fileName.toString());
                   if (officeFile.exists()) {
                       viewOfficeFile(mActivity, databaseHandler, holder.tv_caption, dfMap, officeFile, mimetype);
                   } else if (UtilClass.isNetworkAvailable(mActivity)) {
                       final Resource downloaded = dfMap;
                       new ResourceDownloadTask(mActivity, dfMap, new ProcessTask() {
                           @Override
                           public void completeTask() {
                               viewOfficeFile(mActivity, databaseHandler, holder.tv_caption, downloaded, officeFile, mimetype);
                           }
                       }).execute();
                   } else {
                       Toast.makeText(mActivity, "File does not exists", Toast.LENGTH_SHORT).show();
                   }


	       }else if(extension.equalsIgnoreCase(".mp4")){
	    	
	    	   // Video: plays the local copy, or downloads it first when online. The completion
	    	   // callback plays this tap's file and resource, not the fields at that moment.
	    	   if(file.exists()){

                   databaseHandler.open();
                   databaseHandler.insertorupdateResourceDownLoad(dfMap);
                   databaseHandler.close();
                   holder.tv_caption.setTypeface(null, Typeface.NORMAL);

	    	   		playVideo(file.getPath());

	    	   }
	    	   else{


			         // Offline with no local copy, only a notice is shown and nothing plays.
			         if(UtilClass.isNetworkAvailable(mActivity)){
			        	 final Resource downloaded = dfMap;
			        	 final File videoFile = file;
			        	 ResourceDownloadTask	task = new ResourceDownloadTask(mActivity, dfMap ,new ProcessTask() {
			       		    					@Override
			       		    					public void completeTask() {
                                                    databaseHandler.open();
                                                    databaseHandler.insertorupdateResourceDownLoad(downloaded);
                                                    databaseHandler.close();
                                                    holder.tv_caption.setTypeface(null, Typeface.NORMAL);

                                                    // playVideo reads dfMap for its tracking call, so
                                                    // the field is set back to this download's resource
                                                    // before playing.
                                                    dfMap = downloaded;
                                                    playVideo(videoFile.getPath());
			       		    					}
			       		    				});
			         task.execute();
			         }else
			        	 Toast.makeText(mActivity,R.string.nonet, Toast.LENGTH_SHORT).show();
		    }
	       }
                  else{

			    	// Any extension not matched above, e.g. ".html" or ".pdf?dl=1", is treated as
			    	// a link and shown in a WebFragment.
			    	if(UtilClass.isNetworkAvailable(mActivity)) {
                        new RegisterUserActionTask(mActivity,"",new CompleteTask(){

                            @Override
                            public void completeTask(Object obj) {

                            }}).execute(new String[] {dfMap.resourceId,"9",mActivity.util.user.userID,mActivity.util.currentevents.eventID});
                    }else {
                        Toast.makeText(context.getActivity(),R.string.nonet, Toast.LENGTH_SHORT).show();
                    }

			       // The WebFragment receives the title and URL under "TITLE" and "URL"; no local
			       // file is involved.
			       bnd.putString("TITLE", dfMap.resourceName);
			       bnd.putString("URL", dfMap.resourceURL);
                   // Links are marked as read as soon as they are opened, since nothing is
                   // downloaded.
                   databaseHandler.open();
                   databaseHandler.insertorupdateResourceDownLoad(dfMap);
                   databaseHandler.close();
                   holder.tv_caption.setTypeface(null, Typeface.NORMAL);
                   WebFragment mWebFragment = new WebFragment();
                   mWebFragment.setArguments(bnd);
                   util.startFragment(context.getActivity(),mWebFragment,"new WebFragment()",true);

			       
		    }
	        
	}

    /**
     * Registers a "9" view action for dfMap when online, then asks the system for an app that
     * plays the file as "video/mp4". dfMap must already point at the resource being played.
     */
    public void playVideo(String pVideoFile)
	{
		if(UtilClass.isNetworkAvailable(mActivity)) {
            new RegisterUserActionTask(mActivity,"",new CompleteTask(){

                @Override
                public void completeTask(Object obj) {

                }}).execute(new String[] {dfMap.resourceId,"9",mActivity.util.user.userID,mActivity.util.currentevents.eventID});
        }else {
            Toast.makeText(context.getActivity(),R.string.nonet, Toast.LENGTH_SHORT).show();
        }

    	System.out.println("Video File : "+pVideoFile);
	      	 Uri fileUri = Uri.fromFile(new File(pVideoFile));
	         Intent intent = new Intent();
	         intent.setAction(Intent.ACTION_VIEW);
	         intent.setDataAndType(fileUri, "video/mp4");
	         try {
				context.getActivity().startActivity(intent);
			} catch ( Exception e) {
				Toast.makeText(context.getActivity(),R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();;
			}
	}




	/** Marks the resource as read and opens the local office file in an external viewer. */
	static void viewOfficeFile(MainHome_Activity mActivity, DataBaseHandler databaseHandler, TextView caption,
			Resource res, File officeFile, String mimetype) {
		databaseHandler.open();
		databaseHandler.insertorupdateResourceDownLoad(res);
		databaseHandler.close();
		caption.setTypeface(null, Typeface.NORMAL);
		// The database record and caption are updated before launching, so the row reads as opened
		// even when no app can show the file.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(officeFile), mimetype);
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity,R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Looks up the shared file by the URL file name, e.g. ".../docs/Agenda.pdf" gives
	 * "Agenda.pdf", in the same per-resource folder. Nothing is sent if that file is
	 * missing.
	 */
	private void shareMail(Resource resrc) {
		System.out.println("resource id: "+resrc.toString());
		String extension = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('.'));
		try {
			// Unlike openFile, a URL without '/' yields an empty name here, so the lookup becomes
			// just the extension.
			String fullfileName = resrc.resourceURL.contains("/") ? resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('/')+1) : "";
			String fName = fullfileName.contains(".") ? fullfileName.substring(0, fullfileName.lastIndexOf('.')) : "";
			String fileName = fName+extension;

			String filePath =  UtilClass.getInstance().getCSDirpath("")+resrc.eventID+"_"+resrc.resourceId+"/" ;
			System.out.println("assest: "+ filePath+fileName);
			File file = new File(filePath+fileName);

			if (file.exists()) {

                MyApplication.setGATracking(mActivity," "+instanceName+" Resource","Shared",fileName,null);

				Uri pngUri = Uri.fromFile(file);
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				// The subject joins the current event name with ":Session Resources"; the body is
				// the resource name.
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,UtilClass.CURRENT_EVENT_NAME_GA+":"+"Session Resources");
				sendIntent.putExtra(Intent.EXTRA_TEXT,resrc.resourceName);
				String shareMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(resrc.resourceURL));
				sendIntent.setType(shareMime != null ? shareMime : "*/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
				// Started through the fragment, with a chooser titled "Email:" listing every app
				// that handles ACTION_SEND.
				context.startActivity(Intent.createChooser(sendIntent, "Email:"));
			} else {

				Toast.makeText(context.getActivity(), "File does not exists", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reopens a freshly downloaded resource; the parameter shadows the dfMap field, so only the
	 * resource passed in is used. Only ".pdf" is handled; any other extension returns without
	 * doing anything.
	 */
	void openFile(Resource dfMap){


		String extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.'));
           if(extension.equalsIgnoreCase(".pdf")) {
               try {

                   // With no '/', lastIndexOf gives -1 and the +1 makes the start index 0, so the
                   // whole URL becomes the file name.
                   String fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1, dfMap.resourceURL.length());
                   String fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
                   String fileName = fName + extension;
                   String filePath = UtilClass.getInstance().getCSDirpath("") + dfMap.eventID + "_" + dfMap.resourceId + "/";
                   System.out.println("assest: " + filePath + fileName);
                   File file = new File(filePath + fileName);
                   // After a download that produced no file, the user sees a notice instead of the
                   // viewer.
                   if (file.exists()) {


                       // Registers the view again after the download, with the same "9" action and
                       // the same offline notice as onShowResource.
                       if (UtilClass.isNetworkAvailable(mActivity)) {
                           new RegisterUserActionTask(mActivity, "", new CompleteTask() {

                               @Override
                               public void completeTask(Object obj) {

                               }
                           }).execute(new String[]{dfMap.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID});
                       } else {
                           Toast.makeText(context.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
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

                   } else {

                       Toast.makeText(mActivity, "File does not exists", Toast.LENGTH_SHORT).show();
                   }



               } catch (Exception e1) {
                   e1.printStackTrace();
               }
           }



	}


}
