/*
 * Shows a fragment's list of Resource rows: each row gets a caption, an icon chosen by the URL's
 * extension, a bookmark icon read from DataBaseHandler, and a bold caption while the resource is
 * unread. Tapping the bookmark icon runs BookmarkNew_Task, then mirrors the server's status into
 * the local bookmark table and redraws the icon. Tapping a row stores its Resource in dfMap, which
 * onShowResource and the share dialog both read later. onShowResource works out a local path of
 * the form dirpath + eventID_resourceId/ + file name. It then opens that file if present,
 * downloads it first when online, or sends non-file types to a WebFragment.
 */
package ws.e2m.inerativa.adapters;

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
import ws.e2m.inerativa.screens.fragments.Etc_Fragment;
import ws.e2m.inerativa.screens.fragments.WebFragment;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class EtcListAdapter extends ArrayAdapter<Resource> {
	Etc_Fragment context;
	/**
	 * Holds the same list that was passed to the superclass; getView reads rows by position from
	 * it.
	 */
	ArrayList<Resource> maps_list = new ArrayList<Resource>();
	int layoutResourceId;
	/**
	 * Shared by every row and reloaded each time a new row is inflated; the bookmark callback
	 * plays it after a toggle.
	 */
	Animation animZoomout;
	UtilClass util = UtilClass.getInstance();
	MainHome_Activity mActivity;
	DataBaseHandler databaseHandler;
	/**
	 * The resource of the last tapped row; set by the row click listener and read by
	 * onShowResource and the share button.
	 */
	Resource dfMap;
	public Dialog mDialog;
	public Button view_prsntn, share_prsntn, cancel_btn;
	String instanceName = "";
	/**
	 * The local path most recently computed by onShowResource.
	 */
	File file;

	public EtcListAdapter(Etc_Fragment context, int layoutResourceId,
			ArrayList<Resource> data) {
		super(context.getActivity(), layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.mActivity = (MainHome_Activity) context.getActivity();
		this.databaseHandler = DataBaseHandler.getInstance(mActivity);
		this.maps_list = data;
		this.instanceName = context.instanceName;
		// A blank instance name becomes "", so the tracking call and the PDF bundle never get null
		// from this field.
		if (UtilClass.isNullOrBlank(instanceName)) {
			instanceName = "";
		}
		System.out.println(" Etc ListAdapter  " + instanceName);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final MapHolder holder;
		// Standard view recycling: a new row gets a MapHolder here, and a recycled row reuses the
		// holder stored in its tag.
		if (row == null) {
			LayoutInflater inflater = context.getActivity()
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new MapHolder();
			holder.tv_caption = (TextView) row.findViewById(R.id.tv_caption);
			holder.id_image1 = (ImageView) row.findViewById(R.id.id_image1);
			holder.id_imgview1 = (ImageView) row.findViewById(R.id.id_imgview1);
			animZoomout = AnimationUtils.loadAnimation(mActivity,
					R.anim.zoomout);
		} else {
			holder = (MapHolder) row.getTag();
		}
		final Resource item = maps_list.get(position);
		// The holder is re-bound to the current item on every call, so row clicks and async
		// callbacks can tell which resource the row shows now.
		holder.tag = item;
		row.setTag(holder);
		holder.tv_caption.setText(item.resourceName);
		// The extension keeps its dot and comes from the last '.' in the whole URL, e.g.
		// ".../Guide.PDF" gives ".PDF", which matches case-insensitively.
		final String extension = item.resourceURL.substring(item.resourceURL
				.lastIndexOf('.'));
		if (extension.equalsIgnoreCase(".pdf")) {
			holder.id_image1.setImageResource(R.drawable.resources_pdf);
		} else if (extension.equalsIgnoreCase(".mp4")) {
			holder.id_image1.setImageResource(R.drawable.resources_play);
		} else {
			holder.id_image1.setImageResource(R.drawable.resources_link);
		}

		// The database stays open only for the bookmark and unread queries, and is closed again
		// below.
		databaseHandler.open();

		// The same "8" string is used as the entity type here, in the task call and in the insert
		// and delete calls, so all of them must change together.
		if (databaseHandler.getBookmarkByEntityIDInstanceID(
				this.util.currentevents.eventID,
				"8", this.util.user.userID,
				item.resourceId)) {
			holder.id_imgview1
					.setImageResource(R.drawable.bookmarknew);
			holder.id_imgview1
					.setColorFilter(mActivity.util.currentevents.Branding
							.getIconback());

		} else {
			holder.id_imgview1
					.setImageResource(R.drawable.bookmark_deselect);
			holder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
		}
		
		// Unread Notification update
				if (databaseHandler.isResourceUnRead(item)
						.equalsIgnoreCase("1")) {
					holder.tv_caption.setTypeface(null, Typeface.BOLD);
				} else {
					holder.tv_caption.setTypeface(null, Typeface.NORMAL);
				}

		databaseHandler.close();
		
		// QR resource lists hide the bookmark icon.
		if (mActivity.util.IS_QR_RES) {
			holder.id_imgview1.setVisibility(View.GONE);
		}
		
		holder.id_imgview1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				String accessToken = null;
				// A token is loaded only for a user with a non-blank ID; otherwise the task gets
				// null.
				if (mActivity.util.user != null
						&& mActivity.util.user.userID.trim().length() > 0) {
					accessToken = mActivity.pref
							.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}

				new BookmarkNew_Task(mActivity, accessToken, new CompleteTask() {
					@Override
					public void completeTask(Object obj) {
						if (obj instanceof ParseBookmarkNew) {
							ParseBookmarkNew parser = (ParseBookmarkNew) obj;
							if (!UtilClass.isNullOrBlank(parser.statusCode)) {
								// Any positive status updates the table and redraws the icon.
								// Status 1 inserts a bookmark, status 2 deletes it, and other
								// positive values change nothing. Zero or below only shows the
								// server message, if there is one.
								int status = Integer.parseInt(parser.statusCode);
								if (status > 0) {
									try {
										databaseHandler.open();
										if (status == 1) {
											databaseHandler.insertBookmark(
													util.currentevents.eventID,
													"8",
													item.resourceId,
													util.user.userID);
											String bookmark_message_added = mActivity
													.getResources()
													.getString(
															R.string.bookmark_message_added);
										} else if (status == 2) {
											databaseHandler.deleteBookmark(
													util.currentevents.eventID,
													"8",
													util.user.userID,
													item.resourceId);

											String bookmark_message_removed = mActivity
													.getResources()
													.getString(
															R.string.bookmark_message_removed);
										}

										// A recycled row now shows another resource.
										if (holder.tag != item)
											return;
										// The icon is redrawn from a fresh table query rather than
										// from the status, so it always matches what is stored.
										if (databaseHandler
												.getBookmarkByEntityIDInstanceID(
														util.currentevents.eventID,
														"8",
														util.user.userID,
														item.resourceId)) {
											holder.id_imgview1
													.setImageResource(R.drawable.bookmarknew);
											holder.id_imgview1
													.setColorFilter(mActivity.util.currentevents.Branding
															.getIconback());
											holder.id_imgview1
													.startAnimation(animZoomout);

										} else {
											holder.id_imgview1
													.setImageResource(R.drawable.bookmark_deselect);
											holder.id_imgview1
													.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
											holder.id_imgview1
													.startAnimation(animZoomout);
										}

									} catch (SQLException e) {
										e.printStackTrace();
									} finally {
										// This also runs when the stale-row check returns early,
										// so the database is closed on every path.
										if (databaseHandler != null) {
											databaseHandler.close();
										}

									}

								} else {
									if (parser.message != null
											&& parser.message.trim().length() > 0)
										Toast.makeText(
												mActivity,
												parser.message,
												Toast.LENGTH_SHORT
												).show();
								}
							} else {
								if (parser.message != null
										&& parser.message.trim().length() > 0)
									Toast.makeText(mActivity,
											parser.message,
											Toast.LENGTH_SHORT
											).show();
							}

						}
					}
				}).execute(
								util.currentevents.eventID,
								util.user.userID,
								item.resourceId,
								"8"
							);

			}

		});
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The clicked view's tag is the holder, so this picks up whatever item getView
				// last bound to this row.
				dfMap = ((MapHolder) v.getTag()).tag;
				if (UtilClass.isEncryptionEnable) {
					onShowResource(holder);
				} else {
					Toast.makeText(context.getActivity(),"Work in Progress...", Toast.LENGTH_LONG).show();
				}
			}
		});
		return row;

	}

	/**
	 * Builds a new dialog on every call and replaces mDialog and the three button fields with it.
	 * The first button only dismisses the dialog. The share button mails dfMap's downloaded file.
	 * All three buttons take the current event's top-bar colour.
	 */
	public Dialog showDialoguploadImage() {

		mDialog = new Dialog(context.getActivity());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.upd_dig_img);

		view_prsntn = (Button) mDialog.findViewById(R.id.upld_take);
		share_prsntn = (Button) mDialog.findViewById(R.id.upld_lib);
		cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);
		view_prsntn
				.setBackgroundColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding
						.getTopBar());
		share_prsntn
				.setBackgroundColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding
						.getTopBar());
		cancel_btn
				.setBackgroundColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding
						.getTopBar());
		view_prsntn.setText("View Resource");
		share_prsntn.setText("Share Resource");
		view_prsntn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}

			}
		});

		share_prsntn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sharing needs a tapped resource with a non-blank URL; otherwise the dialog stays
				// open.
				if (dfMap != null) {
					System.out.println("resource id: " + dfMap.instanceID);
					if (dfMap.resourceURL != null
							&& dfMap.resourceURL.trim().length() > 0) {

						shareMail(dfMap);
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}

				}

			}
		});

		cancel_btn.setOnClickListener(new OnClickListener() {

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

	private void onShowResource(final MapHolder holder) {

		System.out.println("resource id: " + dfMap.toString());

		// A URL without a dot gives an empty extension, which falls through to the web branch
		// below.
		final String extension = dfMap.resourceURL.contains(".") ? dfMap.resourceURL
				.substring(dfMap.resourceURL.lastIndexOf('.')) : "";

		String fullfileName = "", fName = "";
		if (dfMap.resourceURL.contains("/"))
			fullfileName = dfMap.resourceURL.substring(
					dfMap.resourceURL.lastIndexOf('/') + 1,
					dfMap.resourceURL.length());
		if (fullfileName.contains("."))
			fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		String fileName = fName + extension;

		String filePath = UtilClass.getInstance().getCSDirpath("")
				+ dfMap.eventID + "_" + dfMap.resourceId + "/";
		System.out.println("assest: " + filePath + fileName);

		// This is kept in a field, and the download callbacks use local copies of it and dfMap.
		file = new File(filePath + fileName);
		final File localFile = file;
		final Resource resource = dfMap;

		if (!UtilClass.isNullOrBlank(fileName)) {
			// Tracking is skipped when fileName is blank, e.g. a URL with neither '/' nor '.'.
			MyApplication.setGATracking(mActivity, "Resource",
					instanceName, fileName, null);
		}

		// PDF, office types and mp4 open the local copy if it exists, or download first when
		// online. Anything else opens the remote URL in a WebFragment.
		if (extension.equalsIgnoreCase(".pdf")) {

			try {

				if (file.exists()) {
					// The network is only needed to register the view action under type "9";
					// offline, a toast shows and the local PDF still opens.
					if (UtilClass.isNetworkAvailable(mActivity)) {
						new RegisterUserActionTask(mActivity,
								"",
								new CompleteTask() {
									@Override
									public void completeTask(Object obj) {
									}
								}).execute(dfMap.resourceId, "9",
								mActivity.util.user.userID,
								mActivity.util.currentevents.eventID);
					} else {
						Toast.makeText(context.getActivity(),
								R.string.nonet,
						Toast.LENGTH_SHORT).show();
					}
					databaseHandler.open();
					// Records the resource as downloaded, so the unread check in getView no longer
					// bolds it; the caption is un-bolded at once to match.
					databaseHandler.insertorupdateResourceDownLoad(dfMap);
					databaseHandler.close();
					holder.tv_caption.setTypeface(null, Typeface.NORMAL);
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("instanceName", instanceName);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					// PDFViewActivity gets everything in one Bundle under "bnd": its directory in
					// PDFPATH, its bare file name in PDFURL, and the encryption flag in ISENC.
					Intent intent = new Intent(mActivity, PDFViewActivity.class);
						intent.putExtra("bnd", bnd);
					mActivity.startActivity(intent);
				} else {
					if (UtilClass.isNetworkAvailable(mActivity)) {
						ResourceDownloadTask task = new ResourceDownloadTask(
								mActivity, dfMap, new ProcessTask() {
									// This runs after the download finishes and uses the resource
									// that was tapped for this download.
									@Override
									public void completeTask() {

										databaseHandler.open();
										databaseHandler
												.insertorupdateResourceDownLoad(resource);
										databaseHandler.close();
										holder.tv_caption.setTypeface(null,
												Typeface.NORMAL);
										// openFile rebuilds the same path from the resource and
										// opens it in PDFViewActivity.
										openFile(resource);

									}

								});
						task.execute();

					} else {
						Toast.makeText(mActivity, R.string.nonet,
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (extension.equalsIgnoreCase(".xls")
				|| extension.equalsIgnoreCase(".xlsx")
				|| extension.equalsIgnoreCase(".doc")
				|| extension.equalsIgnoreCase(".docx")
				|| extension.equalsIgnoreCase(".pptx")) {

			// The MIME type comes from the URL's own extension, and viewOfficeFile uses it for the
			// local file.
			String mimetype = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(
							MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));
			// The view action is registered before the file is checked, so it is sent even when
			// the file is missing and no download can start.
			if (UtilClass.isNetworkAvailable(mActivity))
				new RegisterUserActionTask(mActivity,
						"", new CompleteTask() {
							@Override
							public void completeTask(Object obj) {
							}
						}).execute(dfMap.resourceId, "9",
						mActivity.util.user.userID,
						mActivity.util.currentevents.eventID);
			else {
				Toast.makeText(context.getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
			if (file.exists()) {
				ResourceListAdapter.viewOfficeFile(mActivity, databaseHandler, holder.tv_caption, dfMap, file, mimetype);
			} else if (UtilClass.isNetworkAvailable(mActivity)) {
				new ResourceDownloadTask(mActivity, dfMap, new ProcessTask() {
					@Override
					public void completeTask() {
						ResourceListAdapter.viewOfficeFile(mActivity, databaseHandler, holder.tv_caption, resource, localFile, mimetype);
					}
				}).execute();
			} else {
				Toast.makeText(mActivity, "File does not exists",
						Toast.LENGTH_SHORT).show();
			}
		} else if (extension.equalsIgnoreCase(".mp4")) {
			if (file.exists()) {
				databaseHandler.open();
				databaseHandler.insertorupdateResourceDownLoad(dfMap);
				databaseHandler.close();
				holder.tv_caption.setTypeface(null, Typeface.NORMAL);
				// playVideo registers the view action itself, so this branch does not register it
				// here.
				playVideo(file.getPath(), dfMap.resourceId);
			} else {
				if (UtilClass.isNetworkAvailable(mActivity)) {
					ResourceDownloadTask task = new ResourceDownloadTask(
							mActivity, dfMap, new ProcessTask() {
								@Override
								public void completeTask() {
									databaseHandler.open();
									databaseHandler
											.insertorupdateResourceDownLoad(resource);
									databaseHandler.close();
									holder.tv_caption.setTypeface(null,
											Typeface.NORMAL);
									playVideo(localFile.getPath(), resource.resourceId);

								}
							});
					task.execute();
				} else {
					Toast.makeText(mActivity, R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// Every other extension, including an empty one, opens the remote URL in a
			// WebFragment. The resource is still marked as downloaded, which clears its unread
			// state.
			if (UtilClass.isNetworkAvailable(mActivity)) {
				new RegisterUserActionTask(mActivity,
						"", new CompleteTask() {
							@Override
							public void completeTask(Object obj) {
							}
						}).execute(dfMap.resourceId, "9",
						mActivity.util.user.userID,
						mActivity.util.currentevents.eventID);
			} else {
				Toast.makeText(context.getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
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
	 * Registers the view action when online, then hands the file to an external player. A path
	 * starting with "/" becomes a file Uri; anything else is parsed as a Uri as given.
	 */
	public void playVideo(String pVideoFile, String resId) {
		if (UtilClass.isNetworkAvailable(mActivity)) {
			new RegisterUserActionTask(mActivity, "",
					new CompleteTask() {
						@Override
						public void completeTask(Object obj) {
						}
					}).execute(resId, "9",
					mActivity.util.user.userID,
					mActivity.util.currentevents.eventID);
		} else {
			Toast.makeText(context.getActivity(), R.string.nonet,
					Toast.LENGTH_SHORT).show();
		}

		System.out.println("Video File : " + pVideoFile);
		Uri fileUri = pVideoFile.startsWith("/") ? Uri.fromFile(new File(pVideoFile))
				: Uri.parse(pVideoFile);

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);

		intent.setDataAndType(fileUri, "video/mp4");
		// If starting the player throws, e.g. when no app handles video/mp4, a toast is shown
		// instead of crashing.
		try {
			context.getActivity().startActivity(intent);
		} catch (Exception ex) {
			Toast.makeText(context.getActivity(),
					R.string.no_compatible_player_found, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * The file name here is the URL's base name plus its extension, e.g. ".../a.pdf" gives
	 * "<dir>12_34/a.pdf", the same file that onShowResource opens.
	 */
	private void shareMail(Resource resrc) {

		System.out.println("resource id: " + resrc.toString());
		// Unlike onShowResource, this needs a '.' in the URL to find the extension, and it assumes
		// the file is already downloaded.
		final String extension = resrc.resourceURL
				.substring(resrc.resourceURL.lastIndexOf('.'));
		try {
			String fullfileName = resrc.resourceURL
					.substring(resrc.resourceURL.lastIndexOf('/') + 1);
			String fileName = (fullfileName.contains(".") ? fullfileName.substring(0,
					fullfileName.lastIndexOf('.')) : "") + extension;
			String filePath = UtilClass.getInstance().getCSDirpath("")
					+ resrc.eventID + "_" + resrc.resourceId + "/";
			System.out.println("assest: " + filePath + fileName);

			File file = new File(filePath + fileName);

			if (file.exists()) {
				Uri pngUri = Uri.fromFile(file);

				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						UtilClass.CURRENT_EVENT_NAME_GA
								+ ": Session Resources");
				sendIntent.putExtra(Intent.EXTRA_TEXT, resrc.resourceName);
				String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						extension.substring(1).toLowerCase());
				sendIntent.setType(mimetype != null ? mimetype : "*/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
				// The chooser is started through the fragment (context), not through mActivity.
				context.startActivity(Intent.createChooser(sendIntent, "Email:"));
			} else {
				Toast.makeText(context.getActivity(),
						"File does not exists", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only on PDF URLs; any other extension returns without doing anything. It uses the same
	 * path rule as onShowResource. Unlike that method's PDF branch, it puts no instanceName in the
	 * bundle and writes no download record. The download callback writes that record before
	 * calling it.
	 */
	void openFile(Resource dfMap) {

		final String extension = dfMap.resourceURL.substring(dfMap.resourceURL
				.lastIndexOf('.'));
		boolean isPdf = extension.equalsIgnoreCase(".pdf");

		try {

			if (isPdf) {

				String fullfileName = dfMap.resourceURL.substring(
						dfMap.resourceURL.lastIndexOf('/') + 1,
						dfMap.resourceURL.length());
				String fName = fullfileName.substring(0,
						fullfileName.lastIndexOf('.'));
				String fileName = fName + extension;
				String filePath = UtilClass.getInstance().getCSDirpath("")
						+ dfMap.eventID + "_" + dfMap.resourceId + "/";
				System.out.println("assest: " + filePath + fileName);

				File file = new File(filePath + fileName);

				// If the download did not produce the file, the user gets a toast and no activity
				// starts.
				if (file.exists()) {

					if (UtilClass.isNetworkAvailable(mActivity))
						new RegisterUserActionTask(mActivity,
								"",
								new CompleteTask() {
									@Override
									public void completeTask(Object obj) {
									}
								}).execute(dfMap.resourceId, "9",
								mActivity.util.user.userID,
								mActivity.util.currentevents.eventID);
					else {
						Toast.makeText(context.getActivity(),
								R.string.nonet,
								 Toast.LENGTH_SHORT).show();
					}

					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					Intent intent = new Intent(mActivity, PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					mActivity.startActivity(intent);
				} else {
					Toast.makeText(mActivity,
							"File does not exists",
							Toast.LENGTH_SHORT).show();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The view holder kept in each row's tag; tag is the Resource the row currently shows, and
	 * async callbacks compare it to spot recycled rows.
	 */
	private class MapHolder {
		TextView tv_caption;
		ImageView id_image1, id_imgview1;

		Resource tag;
	}

}
