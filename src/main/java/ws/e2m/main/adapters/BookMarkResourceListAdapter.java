/*
 * Binds a list of Resource records to rows of a bookmark list fragment and handles taps on those
 * rows. getView sets each row's caption, a type icon chosen from the URL's extension, a bookmark
 * icon read from the local database, and a bold or normal caption from the unread flag. Tapping
 * the bookmark icon posts a BookmarkNew_Task, then mirrors the server's answer into the database
 * and redraws the icon. Tapping the row stores its Resource in dfMap and calls onShowResource,
 * which opens a PDF, office file, video or web page, downloading first when needed. dfMap and file
 * are shared by the tap handlers, the share dialog and the download callbacks, so they hold
 * whatever row was tapped last.
 */
package ws.e2m.main.adapters;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Resource;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.screens.fragments.BookMarkResource_Fragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class BookMarkResourceListAdapter extends ArrayAdapter<Resource> 
{
	/**
	 * Host fragment; supplies the activity, the layout inflater, and init(), which is called after
	 * a bookmark is removed.
	 */
	BookMarkResource_Fragment context;
	/**
	 * Replaced in the constructor by the same list given to super, so positions in getView match
	 * the adapter's own items.
	 */
	ArrayList<Resource> maps_list = new ArrayList<Resource>();
	int layoutResourceId;
	DataBaseHandler databaseHandler;
	Animation animZoomout;
	MainHome_Activity mActivity;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Local file path computed by the latest onShowResource call; the mp4 download callback reads
	 * it when the download finishes.
	 */
	File file;
	/**
	 * Resource of the most recently tapped row, read by onShowResource, the share button and the
	 * download callbacks.
	 */
	Resource dfMap;
	public Dialog mDialog;
	public Button view_prsntn, share_prsntn,cancel_btn;

	public BookMarkResourceListAdapter(BookMarkResource_Fragment context, int layoutResourceId, ArrayList<Resource> data)
	{
		super(context.getActivity(), layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		// The cast requires the fragment to be hosted by MainHome_Activity; any other host throws
		// ClassCastException here.
		this.mActivity = (MainHome_Activity) context.getActivity();
		this.databaseHandler = DataBaseHandler.getInstance(mActivity);
		this.maps_list = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View row = convertView;
		MapHolder holder = null;

		// Holder pattern: views are looked up only when a new row is inflated; a recycled row
		// brings its holder back through its tag.
		if (row == null) 
		{
			LayoutInflater inflater = this.context.getActivity().getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new MapHolder();

			holder.tv_caption = (TextView) row.findViewById(R.id.tv_caption);
			holder.id_image1 = (ImageView) row.findViewById(R.id.id_image1);
			holder.id_imgview1 = (ImageView) row.findViewById(R.id.id_imgview1);

			// A single field shared by all rows; it is reloaded each time a row is inflated, and
			// the icon click callbacks use whichever instance is current.
			animZoomout = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
		}
		else 
		{
			holder = (MapHolder) row.getTag();
		}

		final Resource item = maps_list.get(position);
		// The holder now points at the item for this position, so a tap on a recycled row resolves
		// to the item shown rather than the one it first held.
		holder.tag = item;
		row.setTag(holder);

		final MapHolder rowHolder=holder;

		holder.tv_caption.setText(item.resourceName);
		String extension = item.resourceURL.substring(item.resourceURL.lastIndexOf('.'));

		if (extension.equalsIgnoreCase(".pdf"))
		{
			holder.id_image1.setImageResource(R.drawable.resources_pdf);
		}
		else if (extension.equalsIgnoreCase(".mp4"))
		{
			holder.id_image1.setImageResource(R.drawable.resources_play);
		}
		else
		{
			holder.id_image1.setImageResource(R.drawable.resources_link);
		}

		// The handler is opened for the two queries below and closed right after them, as every
		// other database use in this class does.
		databaseHandler.open();

		// The "8" string is passed unchanged to the query, insert, delete and post data, so all of
		// them address the same set of bookmark records.
		boolean bookmarkStatus2 = databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID, item.resourceId);

		if (bookmarkStatus2)
		{
			holder.id_imgview1.setImageResource(R.drawable.bookmarknew);
			holder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
		}
		else
		{
			holder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
			holder.id_imgview1.setColorFilter(R.color.bkmrk_dselect);
		}
		// The unread check returns a string; only "1" makes the caption bold.
		if (databaseHandler.isResourceUnRead(item).equalsIgnoreCase("1"))
		{
			holder.tv_caption.setTypeface(null,Typeface.BOLD);
		}
		else
		{
			holder.tv_caption.setTypeface(null,Typeface.NORMAL);
		}

		databaseHandler.close();

		holder.id_imgview1.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view)
			{
				final String resourceID = item.resourceId;
				String access_token=null;
				// A token is loaded only for a user with a non-blank ID; otherwise the task
				// receives null.
				if(mActivity.util.user!=null && mActivity.util.user.userID.trim().length()>0)
				{
					access_token=mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
				BookmarkNew_Task task=new BookmarkNew_Task(mActivity, access_token, new CompleteTask()
				{
					
					@Override
					public void completeTask(Object obj)
					{
						
						if(obj instanceof ParseBookmarkNew)
						{
							ParseBookmarkNew parser=(ParseBookmarkNew) obj;
							if(!UtilClass.isNullOrBlank(parser.statusCode))
							{
								// statusCode must be numeric once it is non-blank; text such as
								// "ok" makes parseInt throw NumberFormatException, which is not
								// caught here.
								int status=Integer.parseInt(parser.statusCode);
								
								// Status 1 stores the bookmark and 2 deletes it and reloads the
								// fragment; other positive values change nothing but still redraw
								// the icon, while zero or negative values only show the server's
								// message.
								if(status>0)
								{
									try
									{
										databaseHandler.open();
										if(status==1)
										{
											databaseHandler.insertBookmark(util.currentevents.eventID,"8",item.resourceId,util.user.userID);
											
											mActivity.getResources().getString(R.string.bookmark_message_added);
										}
										else if(status==2)
										{
											databaseHandler.deleteBookmark(util.currentevents.eventID,"8",util.user.userID,item.resourceId);
											
											mActivity.getResources().getString(R.string.bookmark_message_removed);
											context.init();
										}
										
										// The icon is redrawn from the stored bookmark rather than
										// from the status code, so it always matches what the
										// database now holds.
										boolean bookmarkStatus = databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID, item.resourceId);

										if(bookmarkStatus)
										{
											rowHolder.id_imgview1.setImageResource(R.drawable.bookmarknew);
											rowHolder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
											rowHolder.id_imgview1.startAnimation(animZoomout);
										}
										else
										{
											rowHolder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
											rowHolder.id_imgview1.setColorFilter(R.color.bkmrk_dselect);
											rowHolder.id_imgview1.startAnimation(animZoomout);
										}
									}
									catch(SQLException e)
									{
										e.printStackTrace();
									}
									finally
									{
										// The finally block closes the handler even when an
										// insert, delete or query throws.
										if(databaseHandler!=null)
										{
											databaseHandler.close();
										}
									}
									
								}
								else
								{
									if(parser.message!=null && parser.message.trim().length()>0)
									{
										Toast.makeText(mActivity, parser.message, Toast.LENGTH_SHORT).show();
									}
								}
								
							}
							else
							{
								if(parser.message!=null && parser.message.trim().length()>0)
								{
									Toast.makeText(mActivity, parser.message, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				});
				
				// Order sent to the task: event ID, user ID, resource ID, then "8".
				String postData[]={util.currentevents.eventID,util.user.userID,resourceID,"8"};
				task.execute(postData);
			}
		});

		row.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// The clicked view's tag is the holder set in getView, so this is the item
				// currently bound to the row.
				dfMap = ((MapHolder) v.getTag()).tag;

				// Resources open only while encryption support is on; otherwise a work-in-progress
				// message is shown.
				if(UtilClass.isEncryptionEnable)
				{
					onShowResource(rowHolder);
				}
				else
				{
					Toast.makeText(context.getActivity(), R.string.work_progress, Toast.LENGTH_LONG).show();
				}
			}
		});

		return row;
	}

	/**
	 * Builds and shows a three-button dialog tinted with the event's top-bar color. The share
	 * button acts on dfMap, so it does something only after a row tap has set it; the view and
	 * cancel buttons only dismiss the dialog.
	 */
	public Dialog showDialoguploadImage() 
	{  
		mDialog = new Dialog(context.getActivity());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.upd_dig_img);

		view_prsntn = (Button) mDialog
				.findViewById(R.id.upld_take);
		share_prsntn = (Button) mDialog
				.findViewById(R.id.upld_lib);
		cancel_btn = (Button) mDialog
				.findViewById(R.id.cancel_btn);

		view_prsntn.setBackgroundColor(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getTopBar());
		share_prsntn.setBackgroundColor(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getTopBar());
		cancel_btn.setBackgroundColor(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getTopBar());

		view_prsntn.setText("View Resource");
		share_prsntn.setText("Share Resource");

		view_prsntn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				if (mDialog != null && mDialog.isShowing()) 
				{

					mDialog.dismiss();
				}
			}
		});
		share_prsntn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Sharing needs a selected resource with a non-blank URL; otherwise the tap does
				// nothing and the dialog stays open.
				if(dfMap!=null)
				{
					System.out.println("resource id: "+dfMap.instanceID);
					if(dfMap.resourceURL!=null && dfMap.resourceURL.trim().length()>0)
					{
						shareMail(dfMap);

						if (mDialog != null && mDialog.isShowing()) 
						{
							mDialog.dismiss();
						}
					}
				}
			}	
		});
		cancel_btn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				if (mDialog != null && mDialog.isShowing()) 
				{

					mDialog.dismiss();
				}
			}
		});
		mDialog.show();

		return mDialog;
	}

	private void onShowResource(final MapHolder holder)
	{
		System.out.println("resource id: "+dfMap.toString());

		String extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.'));
		String fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1,dfMap.resourceURL.length());
		String fName = fullfileName.substring(0,fullfileName.lastIndexOf('.'));
		String fileName = fName + "" +extension;
		String filePath = UtilClass.getInstance().getCSDirpath("") + dfMap.eventID+"_"+dfMap.resourceId+"/";
		System.out.println("assest: " + filePath + fileName);
		file = new File(filePath + fileName);

		final MapHolder mapholder=holder;
		if (extension.equalsIgnoreCase(".pdf"))
		{
			try 
			{
				if (file.exists())
				{
					// The view action is reported with code "9" only when online; offline, a toast
					// appears but the local file still opens.
					if(UtilClass.isNetworkAvailable(mActivity))
					{
						RegisterUserActionTask actionTask = new RegisterUserActionTask(mActivity,"", new CompleteTask() 
						{
							@Override
							public void completeTask(Object obj)
							{

							}
						});

						actionTask.execute(new String[]{dfMap.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID});
					}
					else
					{
						Toast.makeText(context.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
					}

					// Records the open in the database and drops the bold caption at once, without
					// waiting for the row to be rebound.
					databaseHandler.open();
					databaseHandler.insertorupdateResourceDownLoad(dfMap);
					databaseHandler.close();
					mapholder.tv_caption.setTypeface(null,Typeface.NORMAL);

					// The viewer receives the display name, folder, file name, encryption flag and
					// original URL, bundled under the key "bnd".
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);

					Intent intent = new Intent(mActivity,PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					mActivity.startActivity(intent);
				} 
				else
				{
					if (UtilClass.isNetworkAvailable(mActivity)) 
					{
						// When the PDF is not stored yet it is downloaded first; the callback
						// records it and calls openFile, which checks again that the file exists.
						ResourceDownloadTask task = new ResourceDownloadTask(mActivity, dfMap, new ProcessTask() 
						{

							@Override
							public void completeTask() 
							{
								databaseHandler.open();
								databaseHandler.insertorupdateResourceDownLoad(dfMap);
								databaseHandler.close();
								mapholder.tv_caption.setTypeface(null,Typeface.NORMAL);
								openFile(dfMap);
							}
						});
						task.execute();
					}
					else
					{
						Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx") || extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx") || extension.equalsIgnoreCase(".pptx"))
		{
			// getFileExtensionFromUrl returns the extension without the dot, for example "docx";
			// an unknown extension can leave mimetype null. ".ppt" is not listed here and falls to
			// the web branch.
			String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));

			if(UtilClass.isNetworkAvailable(mActivity))
			{
				RegisterUserActionTask actionTask = new RegisterUserActionTask(mActivity,"", new CompleteTask() 
				{
					@Override
					public void completeTask(Object obj) 
					{

					}
				});
				actionTask.execute(new String[]{dfMap.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID});
			}
			else
			{
				Toast.makeText(context.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			}

			try
			{
				// No download is started in this branch; the viewer is handed the local path
				// directly, and a missing viewer app gives a toast.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(filePath.toString() + fileName.toString())), mimetype);
				mActivity.startActivity(intent);
			}
			catch (ActivityNotFoundException anfe) 
			{
				Toast.makeText(mActivity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		else if(extension.equalsIgnoreCase(".mp4"))
		{
			// A stored video plays right away; otherwise it is downloaded and played from the file
			// field, which a later row tap may have replaced before the download finishes.
			if(file.exists())
			{
				playVideo(file.getPath(),dfMap.resourceId);
			}
			else
			{
				if(UtilClass.isNetworkAvailable(mActivity))
				{
					ResourceDownloadTask task = new ResourceDownloadTask(mActivity, dfMap, new ProcessTask() 
					{

						@Override
						public void completeTask()
						{
							databaseHandler.open();
							databaseHandler.insertorupdateResourceDownLoad(dfMap);
							databaseHandler.close();
							mapholder.tv_caption.setTypeface(null,Typeface.NORMAL);
							playVideo(file.getPath(),dfMap.resourceId);
						}
					});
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
			// Any other extension, for example a web page link, opens its URL in a WebFragment
			// after being recorded as viewed.
			if(UtilClass.isNetworkAvailable(mActivity))
			{
				RegisterUserActionTask actionTask = new RegisterUserActionTask(mActivity,"", new CompleteTask() 
				{
					@Override
					public void completeTask(Object obj) 
					{

					}
				});
				actionTask.execute(new String[]{dfMap.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID});
			}
			else
			{
				Toast.makeText(context.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			}

			Bundle bnd = new Bundle();
			bnd.putString("TITLE", dfMap.resourceName);
			bnd.putString("URL", dfMap.resourceURL);
			databaseHandler.open();
			databaseHandler.insertorupdateResourceDownLoad(dfMap);
			databaseHandler.close();
			mapholder.tv_caption.setTypeface(null,Typeface.NORMAL);
			WebFragment mWebFragment = new WebFragment();
			mWebFragment.setArguments(bnd);
			// The fragment is started through the shared utility with a fixed tag string and the
			// flag true.
			util.startFragment(context.getActivity(), mWebFragment, "new WebFragment()", true);
		}
	}

	/**
	 * Reports the view with code "9" when online, then asks the system to play the path as
	 * "video/mp4". Any failure to start an activity, not only a missing player, shows the
	 * no-compatible-player toast.
	 */
	public void playVideo(String pVideoFile,String resId)
	{
		if(UtilClass.isNetworkAvailable(mActivity))
		{
			RegisterUserActionTask actionTask = new RegisterUserActionTask(mActivity,"", new CompleteTask() 
			{
				@Override
				public void completeTask(Object obj) 
				{

				}
			});
			actionTask.execute(new String[]{resId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID});
		}
		else
		{
			Toast.makeText(context.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
		}

		System.out.println("Video File : " + pVideoFile);
		// Uri.parse of a plain path such as "/sdcard/x/clip.mp4" gives a URI with no scheme.
		Uri fileUri = Uri.parse(pVideoFile);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/mp4");
		try 
		{
			context.getActivity().startActivity(intent);
		} 
		catch (Exception e) 
		{
			Toast.makeText(context.getActivity(),R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the stored file through a chooser with the event name in the subject and the resource
	 * name in the body.
	 */
	private void shareMail(Resource resrc) 
	{
		System.out.println("resource id: "+resrc.toString());
		String extension = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('.'));

		try
		{
			// The file name here is built from resourceName, not from the URL as in
			// onShowResource. Example: name "Guide" with URL ".../guide.pdf" looks for
			// "Guide.pdf", so the file is found only if it was saved under that name.
			String fileName = resrc.resourceName + "" + extension;
			String filePath = UtilClass.getInstance().getCSDirpath("") + resrc.eventID+"_"+resrc.resourceId+"/";
			System.out.println("assest: " + filePath + fileName);
			File file = new File(filePath + fileName);

			if (file.exists())
			{
				Uri pngUri = Uri.fromFile(file);
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,UtilClass.CURRENT_EVENT_NAME_GA+": Session Resources");
				sendIntent.putExtra(Intent.EXTRA_TEXT, resrc.resourceName);
				sendIntent.setType("application/pdf/message/rfc822");
				sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
				context.startActivity(Intent.createChooser(sendIntent, "Email:"));
			}
			else
			{
				Toast.makeText(context.getActivity(), "File does not exists",Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Called from the PDF download callback; it acts only on ".pdf" URLs and does nothing for any
	 * other extension.
	 */
	void openFile(Resource dfMap)
	{
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.'));

		boolean isPDF = extension.equalsIgnoreCase(".pdf");

		try 
		{
			if (isPDF)
			{
				String fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('/') + 1,dfMap.resourceURL.length());
				String fName = fullfileName.substring(0,fullfileName.lastIndexOf('.'));
				String fileName = fName + "" +extension;
				String filePath = UtilClass.getInstance().getCSDirpath("") + dfMap.eventID+"_"+dfMap.resourceId+"/";
				System.out.println("assest: " + filePath + fileName);
				File file = new File(filePath + fileName);

				// Rebuilds the same path as onShowResource; if the download left no file, only a
				// toast is shown.
				if (file.exists()) 
				{
					if(UtilClass.isNetworkAvailable(mActivity))
					{
						RegisterUserActionTask actionTask = new RegisterUserActionTask(mActivity,"", new CompleteTask() 
						{
							@Override
							public void completeTask(Object obj) 
							{

							}
						});
						actionTask.execute(new String[]{dfMap.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID});
					}
					else
					{
						Toast.makeText(context.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
					}

					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);

					Intent intent = new Intent(mActivity,PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					mActivity.startActivity(intent);
				}
				else 
				{
					Toast.makeText(mActivity, "File does not exists",Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		} 

	}

	/**
	 * Row view cache; tag holds the Resource last bound to the row, which the row click handler
	 * reads back.
	 */
	private class MapHolder 
	{
		Resource tag;
		TextView tv_caption;
		ImageView id_image1, id_imgview1;
	}
}
