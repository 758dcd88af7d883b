/*
 * Lists resources by name and opens or shares the one a user picks. A row tap stores the row's
 * Resource in dfMap and, only when util.isEncryptionEnable is set, calls onShowResource.
 * onShowResource looks for a local copy under the content directory, in a folder named
 * eventID_resourceId. PDFs open in PDFViewActivity and Excel, Word and .pptx files open in an
 * external viewer, each after a ResourceDownloadTask when the copy is missing and the network is
 * up. Every other extension opens the remote URL in a WebFragment. The dialog from
 * showDialoguploadImage offers view, share and cancel for the current dfMap, and sharing sends the
 * local copy through shareMail.
 */
package ws.e2m.inerativa.adapters;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.ResourceDownloadTask;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.PDFViewActivity;
import ws.e2m.inerativa.screens.fragments.VideoLibrary_Fragment;
import ws.e2m.inerativa.screens.fragments.WebFragment;
import ws.e2m.inerativa.util.UtilClass;

public class VideoLibraryListAdapter extends ArrayAdapter<Resource> {
    
  
    /**
     * Set by each showDialoguploadImage call, and the dialog buttons dismiss the dialog through
     * this field.
     */
    public Dialog mDialog;
    MainHome_Activity mActivity;
    VideoLibrary_Fragment context;
    int layoutResourceId;
    /**
     * The constructor replaces this with the caller's list, which is also the list the superclass
     * counts.
     */
    ArrayList<Resource> maps_list = new ArrayList<Resource>();
    public Button share_prsntn, view_prsntn, cancel_btn;
    
    private class MapHolder {
        TextView maps_item;
        Resource tag;
    }

    UtilClass util = UtilClass.getInstance();
    
    /**
     * The fragment must be attached to a MainHome_Activity, since its activity is cast here.
     */
    public VideoLibraryListAdapter(VideoLibrary_Fragment context, int layoutResourceId, ArrayList<Resource> data) {
        super(context.getActivity(), layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mActivity = (MainHome_Activity)context.getActivity();
        this.maps_list = data;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        MapHolder holder = null;
        if (row == null) {
            LayoutInflater inflater = context.getActivity().getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new MapHolder();
            holder.maps_item = (TextView) row.findViewById(R.id.tv_maps_value);
            row.setTag(holder);
        } else {
            holder = (MapHolder) row.getTag();
        }
        Resource item = maps_list.get(position);
        holder.tag = item;
        holder.maps_item.setText(item.resourceName);
        // The listener reads the Resource from the row's holder at click time. Because the
        // holder's tag is rebound above on every call, a recycled row opens the item it currently
        // shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dfMap = ((MapHolder) v.getTag()).tag;
                // Without the flag a tap only shows a toast and nothing opens, though dfMap is
                // still updated for the dialog.
                if (util.isEncryptionEnable) {
                    onShowResource();
                }else{
                    Toast.makeText(context.getActivity(), "Work in Progress...", Toast.LENGTH_LONG).show();
                }
            }
        });
        return row;
    }
	
	
	
	/**
	 * Builds and shows a new dialog on each call. The view and share buttons act on dfMap, so a
	 * row must have been tapped first.
	 */
	public Dialog showDialoguploadImage() {
		mDialog = new Dialog(context.getActivity());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window background is made transparent so that only the layout's own drawing shows
		// around the buttons.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.upd_dig_img);
		view_prsntn =  (Button) mDialog.findViewById(R.id.upld_take);
		share_prsntn  =  (Button) mDialog.findViewById(R.id.upld_lib);
		cancel_btn =  (Button) mDialog.findViewById(R.id.cancel_btn);
		// All three buttons take the current event's top bar brand colour from the hosting
		// MainHome_Activity.
		view_prsntn.setBackgroundColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getTopBar());
		share_prsntn.setBackgroundColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getTopBar());
		cancel_btn.setBackgroundColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getTopBar());
		view_prsntn.setText("View Resource");
		share_prsntn.setText("Share Resource");
		view_prsntn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The resource is opened before the dialog closes, and the dialog is dismissed
				// only if it is still showing.
				onShowResource();
				if(mDialog!=null && mDialog.isShowing())
					mDialog.dismiss();
			}
		});
		share_prsntn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When no resource is selected or its URL is blank, nothing happens and the dialog
				// stays open.
				if(dfMap!=null){
					System.out.println("resource id: "+dfMap.instanceID);
						if(dfMap.resourceURL!=null && dfMap.resourceURL.trim().length()>0){
						shareMail(dfMap);
						if(mDialog!=null && mDialog.isShowing())
							mDialog.dismiss();
				    }
				}
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mDialog!=null && mDialog.isShowing())
					mDialog.dismiss();
			}
		});
		mDialog.show();
		return mDialog;
	}
	
	/**
	 * The last tapped Resource, shared by the row listeners, the dialog buttons and
	 * onShowResource.
	 */
	Resource dfMap;
    
    /**
     * Chooses how to open dfMap from its URL extension, compared case-insensitively, so ".PDF"
     * also takes the PDF branch.
     */
    private void onShowResource() {
    	System.out.println("resource id: "+dfMap.toString());
    	 // resourceURL must be non-null. The extension keeps its dot, is empty when the last path
    	 // segment has no '.', and is taken outside any try block.
    	 String extension = dfMap.resourceURL.lastIndexOf('.') > dfMap.resourceURL.lastIndexOf('/') ? dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.')) : "";
    	// Example: ".../docs/guide.pdf" gives fullfileName "guide.pdf", fName "guide" and fileName
    	// "guide.pdf". A last segment with no '.' gives fName equal to fullfileName.
    	final String fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1,dfMap.resourceURL.length());
    	String fName = fullfileName.lastIndexOf('.') < 0 ? fullfileName : fullfileName.substring(0, fullfileName.lastIndexOf('.'));
        // Rebuilds the last path segment, so fileName always equals fullfileName.
        final String fileName = fName+extension;
	    // For example, eventID 12 and resourceId 7 give the folder "<content dir>12_7/". shareMail
	    // and openFile build the same path, so a downloaded copy is found by all three.
	    String filePath  = UtilClass.getInstance().getCSDirpath("")+dfMap.eventID+"_"+dfMap.resourceId+"/";
	    System.out.println("assest: "+ filePath + fileName);
	    File file = new File(filePath+ fileName);	
    	
	     if(extension.equalsIgnoreCase(".pdf")){
	    	 try{
	    		if (file.exists()) {
	    			// PDFViewActivity receives the display name, folder, file name, encryption
	    			// flag and remote URL inside one Bundle under the extra "bnd".
	    			Bundle bnd = new Bundle();
	    			bnd.putString("PDFNAME", dfMap.resourceName);
	   				bnd.putString("PDFPATH", filePath);
	   				bnd.putString("PDFURL",fileName);
	   				bnd.putString("ISENC", dfMap.isEncrypted);
	   				bnd.putString("RESOURCEURL", dfMap.resourceURL);
	   				Intent intent = new Intent(mActivity, PDFViewActivity.class);
	    			intent.putExtra("bnd", bnd);
	   				mActivity.startActivity(intent);
	        	} else {
	        		// A missing file with no network only shows the no-network toast.
	        		if (UtilClass.isNetworkAvailable(mActivity)) {
	        			final Resource downloaded = dfMap;
	        			ResourceDownloadTask task = new ResourceDownloadTask(mActivity, dfMap,new ProcessTask() {
	        				@Override
	        				public void completeTask() {
	        					// The resource captured when the download started is the one
	        					// opened, even if another row was tapped in the meantime.
	        					openFile(downloaded);
	        				}});
	        			// When the download finishes, openFile checks for the file again and shows
	        			// a toast if it is still missing.
	        			task.execute();
	        		} else {
	        			Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
	        		}
	        	}
	    	 }catch(Exception ex){
	    		 // Any exception in this branch is only printed, and the user sees nothing.
	    		 ex.printStackTrace();
	    	 }
	     }else if (extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx") || extension.equalsIgnoreCase(".doc")||extension.equalsIgnoreCase(".docx")||extension.equalsIgnoreCase(".pptx")) {
	    	 // The MIME type comes from the URL's extension. The local copy is handed to the
	    	 // external viewer, after a download when it is not on the device yet.
	    	 String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));
	    	 if (file.exists()) {
	    		 viewOfficeFile(file, mimetype);
	    	 } else if (UtilClass.isNetworkAvailable(mActivity)) {
	    		 // The callback captures this call's file and MIME type, so it opens the resource
	    		 // that started the download.
	    		 new ResourceDownloadTask(mActivity, dfMap,new ProcessTask() {
	    			 @Override
	    			 public void completeTask() {
	    				 viewOfficeFile(file, mimetype);
	    			 }}).execute();
	    	 } else {
	    		 Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
	    	 }
	     }else {
    	    // Other types are not downloaded. The remote URL and name go to a WebFragment opened
    	    // through util.startFragment.
    	    Bundle bnd  = new Bundle();
    		bnd.putString("TITLE", dfMap.resourceName);
    		bnd.putString("URL", dfMap.resourceURL);
    		WebFragment mWebFragment = new WebFragment(); 
    		mWebFragment.setArguments(bnd);
    		util.startFragment(context.getActivity(), mWebFragment, "new WebFragment()", true);
	     }
	}
    
    /** Opens the local office file in an external viewer. */
    private void viewOfficeFile(File officeFile, String mimetype) {
    	// A missing viewer app gives the no-support toast, and any other failure is only printed.
    	try{
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setDataAndType(Uri.fromFile(officeFile),mimetype);
    		mActivity.startActivity(intent);
    	}catch (ActivityNotFoundException ex) {
    		// notify user
    		Toast.makeText(mActivity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Looks for the URL's file name in the resource's folder. Example: name "Guide" with URL
     * ".../g1.pdf" gives "g1.pdf".
     */
    private void shareMail(Resource resrc){
        System.out.println("resource id: "+resrc.toString());
   	 String extension = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('.'));
   	try{
   	    // The name is taken directly from the URL's last segment, which matches the name
   	    // onShowResource rebuilds.
   	    String fileName 	  = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('/') + 1);
	    String filePath = UtilClass.getInstance().getCSDirpath("")+resrc.eventID+"_"+resrc.resourceId+"/";
	    System.out.println("assest: "+ filePath + fileName);
	    File file = new File(filePath+ fileName);		   
		if(file.exists()){
		  Uri pngUri = Uri.fromFile(file);
		  Intent sendIntent = new Intent(Intent.ACTION_SEND);
		  // The subject is the current event name followed by ":Session Resources", and the body
		  // text is the resource name.
		  sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA+ ":Session Resources");
		  sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, resrc.resourceName);
		  String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(resrc.resourceURL));
		  sendIntent.setType(mimetype != null ? mimetype : "*/*");
		  sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
		  // The chooser is started from the fragment, with "Email:" as its title.
		  context.startActivity(Intent.createChooser(sendIntent, "Email:"));
		}else{
			// Sharing never downloads anything, so without a local copy only a toast is shown.
			Toast.makeText(context.getActivity(), "File does not exists", Toast.LENGTH_SHORT).show();
		}
	
	 }catch(Exception ex){
		ex.printStackTrace();
	 }
   }
    
	/**
	 * Download callback for PDFs. Only the ".pdf" extension is handled, and any other extension
	 * does nothing. The parameter shadows the dfMap field, so the resource captured when the
	 * download started is the one used.
	 */
	void openFile(Resource dfMap){
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.'));
		if(extension.equalsIgnoreCase(".pdf")){
		   	 try{
		   		final String fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1,dfMap.resourceURL.length());
		    	String fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		        final String fileName = fName+extension;
			    String filePath  = UtilClass.getInstance().getCSDirpath("")+dfMap.eventID+"_"+dfMap.resourceId+"/";
			    System.out.println("assest: "+ filePath + fileName);
			    File file = new File(filePath+ fileName);	
	    		if (file.exists()) {
	    			Bundle bnd = new Bundle();
	    			bnd.putString("PDFNAME", dfMap.resourceName);
	   				bnd.putString("PDFPATH", filePath);
	   				bnd.putString("PDFURL",fileName);
	   				bnd.putString("ISENC", dfMap.isEncrypted);
	   				bnd.putString("RESOURCEURL", dfMap.resourceURL);
	   				Intent intent = new Intent(mActivity, PDFViewActivity.class);
	    			intent.putExtra("bnd", bnd);
	   				mActivity.startActivity(intent);
	        	} else {
	        			// Reached when the download finished without leaving the file at the
	        			// expected path.
	        			Toast.makeText(mActivity, "File does not exists", Toast.LENGTH_SHORT).show();
	        	}
		   	 }catch(Exception ex){
		   		 ex.printStackTrace();
		   	 }
		    }
	  }
	
   
}
