/*
 * Lists Resource names and, on tap, opens a resource according to its file extension. Row clicks
 * store the tapped item in the shared field dfMap. onShowResource and the dialog's view and share
 * buttons read that field, so a row must be tapped before those actions act on anything. PDFs open
 * in PDFViewActivity from a per-event local folder and are downloaded first if missing, with
 * openFile run when the download finishes. Office documents go to an external viewer chosen by
 * MIME type, and anything else opens in a WebFragment.
 */
package ws.e2m.main.adapters;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.screens.fragments.VideoLibrary_Fragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.UtilClass;

public class VideoLibraryListAdapter extends ArrayAdapter<Resource> {

		int layoutResourceId;
		public Dialog mDialog;
		ArrayList<Resource> maps_list= new ArrayList<Resource>();
		MainHome_Activity mActivity;
		UtilClass util=UtilClass.getInstance();
		Resource dfMap;
		VideoLibrary_Fragment context;
		public Button cancel_btn,share_prsntn,view_prsntn;
		/**
		 * The fragment must be attached, and its activity must be a MainHome_Activity, or the cast
		 * in the constructor fails.
		 */
		public VideoLibraryListAdapter(VideoLibrary_Fragment context,
				int layoutResourceId, ArrayList<Resource> data) {
			super(context.getActivity(), layoutResourceId, data);
			this.layoutResourceId=layoutResourceId;
			this.context=context;
			mActivity=(MainHome_Activity) context.getActivity();
			maps_list=data;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;
			MapHolder holder = null;

			if (row == null) {
				LayoutInflater inflater = context.getActivity().getLayoutInflater();
				// Passing parent with attachToRoot false gives the row the list's layout params
				// without adding it to the list.
				row = inflater.inflate(layoutResourceId, parent, false);
				holder = new MapHolder();
				holder.maps_item = (TextView) row.findViewById(R.id.tv_maps_value);
				row.setTag(holder);
			} else {
				holder = (MapHolder) row.getTag();
			}
			Resource item = maps_list.get(position);
			holder.tag=item;
			holder.maps_item.setText(item.resourceName);
			// A fresh listener is set on every bind. It reads the resource from the row's tag at
			// click time, so a recycled row opens the item it currently shows.
			row.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dfMap = ((MapHolder)((View)v).getTag()).tag;
					// When isEncryptionEnable is false, taps only show a toast and no resource
					// opens.
					if(UtilClass.isEncryptionEnable){
						onShowResource();
					}else{
						Toast.makeText(context.getActivity(), "Work in Progress...", Toast.LENGTH_LONG).show();
					}
				}
			});

			return row;
		}
		

		private class MapHolder {
			TextView maps_item;
			Resource tag;
		
		}

		/**
		 * Each call builds a new dialog and reassigns mDialog and the three public button fields.
		 * The buttons act on whatever dfMap the last row tap left. The branding lookup needs
		 * currentevents and its Branding to be non-null.
		 */
		public Dialog showDialoguploadImage() {
		
			mDialog = new Dialog(context.getActivity());
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			mDialog.setContentView(R.layout.upd_dig_img);

			view_prsntn = (Button) mDialog.findViewById(R.id.upld_take);
			share_prsntn = (Button) mDialog.findViewById(R.id.upld_lib);
			cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);
			
			view_prsntn.setBackgroundColor(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getTopBar());
			share_prsntn.setBackgroundColor(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getTopBar());
			cancel_btn.setBackgroundColor(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getTopBar());
			
			view_prsntn.setText("View Resource");
			share_prsntn.setText("Share Resource");
			
			view_prsntn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onShowResource();
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			});
			share_prsntn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sharing needs a chosen resource with a non-blank URL. Otherwise the tap does
					// nothing and the dialog stays open.
					if (dfMap != null) {
					System.out.println("resource id: " + dfMap.instanceID);

					if(dfMap.resourceURL!=null && dfMap.resourceURL.trim().length()>0){
						shareMail(dfMap);
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				}
				}
			});
			
			cancel_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			});

			mDialog.show();
			return mDialog;
		}
		
		/**
		 * The extension is taken from the last path segment of resourceURL and is empty when that
		 * segment has no '.'.
		 */
		private void onShowResource(){
			System.out.println("resource id: " + dfMap.toString());

			// For ".../files/Guide.v2.pdf", fullfileName is "Guide.v2.pdf", extension ".pdf",
			// fName "Guide.v2", and fileName rebuilds "Guide.v2.pdf".
			String fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1, dfMap.resourceURL.length());
			String extension = fullfileName.lastIndexOf('.') >= 0 ? fullfileName.substring(fullfileName.lastIndexOf('.')) : "";
			String fName=fullfileName.substring(0,fullfileName.length() - extension.length());
			String fileName=fName+extension;
			
			// Local copies live in one folder per event and resource, e.g. event 12 and resource
			// 34 give getCSDirpath("") + "12_34/".
			String filePath= UtilClass.getInstance().getCSDirpath("")+dfMap.eventID+"_"+dfMap.resourceId+"/";
			System.out.println("assest: " + filePath + fileName);
			File file=new File(filePath + fileName);
			// equalsIgnoreCase also matches ".PDF". A URL whose last segment has no '.' gets an
			// empty extension and falls to the WebFragment branch.
			if (extension.equalsIgnoreCase(".pdf")) {
				try {
					if(file.exists()){
						Bundle bnd = new Bundle();
						bnd.putString("PDFNAME", dfMap.resourceName);
						bnd.putString("PDFPATH", filePath);
						bnd.putString("PDFURL", fileName);
						bnd.putString("ISENC", dfMap.isEncrypted);
						bnd.putString("RESOURCEURL", dfMap.resourceURL);
						Intent intent = new Intent(mActivity, PDFViewActivity.class);
						intent.putExtra("bnd", bnd);
						mActivity.startActivity(intent);
					}else{
						if(UtilClass.isNetworkAvailable(mActivity)){
							// openFile receives the resource that started the download.
							final Resource tapped = dfMap;
							// On completion the callback calls openFile, which checks again that
							// the file exists and toasts if it is still missing.
							ResourceDownloadTask task=new ResourceDownloadTask(mActivity,tapped,new ProcessTask() {
								
								@Override
								public void completeTask() {
									openFile(tapped);
								}
							});
							task.execute();
						}else{
							Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx") ||
					extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx") ||
					extension.equalsIgnoreCase(".pptx")) {

				// The MIME type comes from the URL's extension. The intent then points at the
				// local copy in filePath, and no download is attempted in this branch.
				String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(filePath.toString()+fileName.toString())),mimetype);
					mActivity.startActivity(intent);
				}catch(ActivityNotFoundException e) {
					Toast.makeText(mActivity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
				}catch(Exception e) {
					e.printStackTrace();
				}
			} else {
				// Remote resources of any other type are shown by URL inside the app rather than
				// from local storage.
				Bundle bnd = new Bundle();
				bnd.putString("TITLE", dfMap.resourceName);
				bnd.putString("URL", dfMap.resourceURL);
				WebFragment mWebFragment = new WebFragment();
				mWebFragment.setArguments(bnd);
				util.startFragment(context.getActivity(),mWebFragment, "new WebFragment()", true);
				
			}
		}
		
		/**
		 * Unlike onShowResource, the local name here is resourceName plus the URL's extension. For
		 * example, name "Agenda" with URL ".../a1.pdf" looks for "Agenda.pdf" in the same
		 * eventID_resourceId folder.
		 */
		private void shareMail(Resource resrc){
			System.out.println("resource id: " + resrc.toString());

			String extension = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('.'));
			
			try {
				String fileName=resrc.resourceName+extension;
				
				String filePath=UtilClass.getInstance().getCSDirpath("")+resrc.eventID+"_"+resrc.resourceId+"/";
				System.out.println("assest: " + filePath + fileName);
				File file=new File(filePath + fileName);
				if(file.exists()){
					Uri pngUri = Uri.fromFile(file);
					// Shares the downloaded resource file as an attachment
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_SUBJECT,
							util.CURRENT_EVENT_NAME_GA + ":Session Resources");
					sendIntent.putExtra(Intent.EXTRA_TEXT,resrc.resourceName );
					
					// The message/rfc822 type narrows the chooser toward email apps. The file
					// travels as EXTRA_STREAM with the resource name as body text.
					sendIntent.setType("message/rfc822");


					sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
					// Starting through the fragment, not the activity, routes the launch via the
					// fragment's startActivity.
					context.startActivity(Intent.createChooser(sendIntent, "Email:"));
				}else{
					Toast.makeText(context.getActivity(), "File does not exists", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Runs as the download callback. Only ".pdf" URLs are handled; any other extension returns
		 * without doing anything. It builds the same folder and file name as onShowResource, so it
		 * opens the file that method checked for.
		 */
		void openFile(Resource dfMap){
			String extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.'));
			
			if (extension.equalsIgnoreCase(".pdf")) {
				try {
					String fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1, dfMap.resourceURL.length());
					String fName=fullfileName.substring(0,fullfileName.lastIndexOf('.'));
					String fileName=fName+extension;
				
					String filePath= UtilClass.getInstance().getCSDirpath("")+dfMap.eventID+"_"+dfMap.resourceId+"/";
					System.out.println("assest: " + filePath + fileName);
					File file=new File(filePath + fileName);
					if(file.exists()){
						Bundle bnd = new Bundle();
						bnd.putString("PDFNAME", dfMap.resourceName);
						bnd.putString("PDFPATH", filePath);
						bnd.putString("PDFURL", fileName);
						bnd.putString("ISENC", dfMap.isEncrypted);
						bnd.putString("RESOURCEURL", dfMap.resourceURL);
						Intent intent = new Intent(mActivity, PDFViewActivity.class);
						intent.putExtra("bnd", bnd);
						mActivity.startActivity(intent);
					}
					else{
						Toast.makeText(mActivity, "File does not exists", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
