/*
 * Binds a list of Resource items into rows that show a caption, a file-type icon, a bookmark
 * toggle and bold text for unread items, reading bookmark and read state from the local database
 * each time a row is bound. Tapping the bookmark icon runs a bookmark task and, from its status
 * code, inserts or deletes the local bookmark and redraws the icon. Tapping a row stores its item
 * in the shared dfMap field and then opens it by extension: PDFs and MP4s are opened from a local
 * folder or downloaded first, office files go to an external viewer, and anything else opens in a
 * WebFragment. Most opens mark the item as read in the database and register a user action when
 * the network is up. A separate dialog offers sharing the same dfMap as an email attachment, so
 * dfMap must be set by a row tap before that dialog is used.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.MyApplication;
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
import ws.e2m.main.screens.fragments.ResourceList_Fragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Array adapter that also holds the open and share logic for resources, so the row listeners and
 * the dialog talk through its fields rather than through arguments.
 */
public class ResourceListAdapter extends ArrayAdapter<Resource> {
	/**
	 * Same list that is passed to the superclass, so getView and the superclass agree on
	 * positions.
	 */
	ArrayList<Resource> maps_list = new ArrayList<Resource>();
	MainHome_Activity mActivity;
	UtilClass util = UtilClass.getInstance();
	int layoutResourceId;
	/**
	 * Loaded only when a new row is inflated and shared by every row afterwards for the bookmark
	 * toggle animation.
	 */
	Animation animZoomout;

	public Button view_prsntn, share_prsntn, cancel_btn;
	ResourceList_Fragment context;
	/**
	 * The resource of the last tapped row; onShowResource, playVideo and the share button all read
	 * it, so it must be assigned before any of them runs.
	 */
	private Resource dfMap;
	/**
	 * Stays empty unless the fragment provides a non-blank name; it is only used to build
	 * analytics labels and to pass on to the PDF viewer.
	 */
	String instanceName = "";
	public Dialog mDialog;
	/**
	 * Shared database handle; each use below opens it and closes it again around its own queries.
	 */
	DataBaseHandler databaseHandler;
	/**
	 * Set by onShowResource and read later by the MP4 download callback, so a later tap replaces
	 * the path that an earlier pending callback will play.
	 */
	File file;

	/**
	 * The fragment must already be attached and its activity must be a MainHome_Activity, because
	 * the cast and the database lookup need it at construction time.
	 */
	public ResourceListAdapter(ResourceList_Fragment context,
			int layoutResourceId, ArrayList<Resource> data) {
		super(context.getActivity(), layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		mActivity = (MainHome_Activity) context.getActivity();
		databaseHandler = DataBaseHandler.getInstance(mActivity);
		this.maps_list = data;
		if (!UtilClass.isNullOrBlank(context.instanceName)) {
			instanceName = context.instanceName;
			System.out.println("instanceName :" + instanceName);
		}
	}

	/**
	 * Recycles rows through the MapHolder stored in the row tag, then refreshes the caption, icons
	 * and listeners for the item at this position on every call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		MapHolder holder = null;

		// New rows are inflated and their views looked up once; recycled rows reuse the holder
		// found in their tag.
		if (row == null) {
			LayoutInflater inflater = context.getActivity().getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new MapHolder();

			holder.tv_caption = (TextView) row.findViewById(R.id.tv_caption);
			holder.id_image1 = (ImageView) row.findViewById(R.id.id_image1);

			holder.id_imgview1 = (ImageView) row.findViewById(R.id.id_imgview1);

			animZoomout = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
		} else {
			holder = (MapHolder) row.getTag();
		}

		// The holder's item is replaced on every bind, so a recycled row's click handler always
		// sees the item now shown, not the one it was first created for.
		final Resource item = maps_list.get(position);
		holder.tag = item;

		row.setTag(holder);

		holder.tv_caption.setText(item.resourceName);

		// resourceURL must contain a '.', or substring(-1) throws; the extension includes the dot,
		// e.g. "a/b/guide.v2.pdf" gives ".pdf".
		String extension = item.resourceURL.substring(item.resourceURL
				.lastIndexOf('.'));
		if (extension.equalsIgnoreCase(".pdf")) {
			holder.id_image1.setImageResource(R.drawable.resources_pdf);
		} else if (extension.equalsIgnoreCase(".mp4")) {
			holder.id_image1.setImageResource(R.drawable.resources_play);
		} else {
			holder.id_image1.setImageResource(R.drawable.resources_link);
		}


		// The database is opened for the bookmark query and the unread query and closed right
		// after both, once per bind.
		databaseHandler.open();
		// The literal "8" is used the same way in this lookup, in the insert, in the delete and in
		// the task arguments, so all of them refer to the same kind of bookmark.
		final boolean didUserActionExist = databaseHandler
				.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8",
						util.user.userID, item.resourceId);
		if (didUserActionExist) {

			holder.id_imgview1.setImageResource(R.drawable.bookmarknew);
			holder.id_imgview1
					.setColorFilter(mActivity.util.currentevents.Branding.getIconback());

		} else {

			holder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
			holder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));

		}

		// The caption is bold only when the handler returns "1" for this item; any other value
		// shows it in normal weight.
		if (databaseHandler.isResourceUnRead(item).equalsIgnoreCase("1")) {

			holder.tv_caption.setTypeface(null, Typeface.BOLD);
		} else {
			holder.tv_caption.setTypeface(null, Typeface.NORMAL);
		}

		databaseHandler.close();

		// Final copy so the anonymous listeners can update the same holder's views after the async
		// task finishes.
		final MapHolder clickHolder = holder;
		holder.id_imgview1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The access token is only loaded when a user with a non-blank ID is set;
				// otherwise the task gets null.
				String accessToken = null;
				if (mActivity.util.user != null
						&& mActivity.util.user.userID.trim().length() > 0) {
					accessToken = mActivity.pref
							.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}

				// The callback runs when the task finishes and only acts on a ParseBookmarkNew
				// result; any other object is ignored.
				BookmarkNew_Task bookmarktask = new BookmarkNew_Task(mActivity,
						accessToken, new CompleteTask() {

					@Override
					public void completeTask(Object obj) {
						if (obj instanceof ParseBookmarkNew) {
							ParseBookmarkNew objbookmarkParser = (ParseBookmarkNew

									) obj;
							if (!UtilClass
									.isNullOrBlank(objbookmarkParser.statusCode)) {
								// statusCode must be numeric here, since parseInt is called once
								// the blank check passes.
								int statusCode = Integer
										.parseInt(objbookmarkParser.statusCode);
								// Positive codes change the local state; zero or negative codes
								// only show the server message, if there is a non-blank one.
								if (statusCode > 0) {
									try {
										databaseHandler.open();
										String msg = null;
										// Code 1 inserts the local bookmark and code 2 deletes it;
										// any other positive code changes nothing but still
										// refreshes the icon below.
										if (statusCode == 1) {
											// bookmark added
											databaseHandler.insertBookmark(
													util.currentevents.eventID, "8",
													item.resourceId,
													util.user.userID);
											msg = mActivity.getResources()
													.getString(
															R.string.bookmark_message_added);
											if (!UtilClass
													.isNullOrBlank(item.resourceName)) {
												MyApplication
														.setGATracking(
																mActivity,
																" " + instanceName
																		+ " Resource",
																item.resourceName,
																" Bookmarked",
																null);
											}
										} else if (statusCode == 2) {
											// bookmark removed
											databaseHandler
													.deleteBookmark(
															util.currentevents.eventID,
															"8",
															util.user.userID,
															item.resourceId);
											msg = mActivity
													.getResources()
													.getString(
															R.string.bookmark_message_removed);
											if (!UtilClass
													.isNullOrBlank(item.resourceName)) {
												MyApplication
														.setGATracking(
																mActivity,
																" " + instanceName
																		+ " Resource",
																item.resourceName,
																" Removed Bookmark",
																null);
											}
										}
										// The icon is redrawn from the database after the insert
										// or delete instead of from the status code, so it shows
										// whatever state was actually stored.
										boolean isBookmarkExist = databaseHandler
												.getBookmarkByEntityIDInstanceID(
														util.currentevents.eventID,
														"8",
														util.user.userID,
														item.resourceId);
										if (isBookmarkExist) {
											clickHolder.id_imgview1
													.setImageResource(R.drawable.bookmarknew);
											clickHolder.id_imgview1
													.setColorFilter(mActivity.util.currentevents.Branding
															.getIconback());

											clickHolder.id_imgview1
													.startAnimation(animZoomout);
										} else {
											clickHolder.id_imgview1
													.setImageResource(R.drawable.bookmark_deselect);
											clickHolder.id_imgview1
													.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));

											clickHolder.id_imgview1
													.startAnimation(animZoomout);
										}

									} catch (SQLException e) {
										e.printStackTrace();
									} finally {
										// Closes the handler on success and after a caught
										// SQLException, so the next bind can open it again.
										if (databaseHandler != null) {
											databaseHandler.close();
										}
									}
								} else {
									if (objbookmarkParser.message != null
											&& objbookmarkParser.message
											.trim().length() > 0) {
										Toast.makeText(
												mActivity,
												objbookmarkParser.message,
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								// A blank status code is treated as a failure and only shows the
								// server message.
								if (objbookmarkParser.message != null
										&& objbookmarkParser.message
										.trim().length() > 0) {
									Toast.makeText(mActivity,
											objbookmarkParser.message,
											Toast.LENGTH_SHORT)
											.show();
								}
							}
						}
					}
				});

				// Task arguments are event ID, user ID, resource ID and the same "8" used in the
				// local lookups.
				bookmarktask.execute(new String[] {
						util.currentevents.eventID,
						util.user.userID, item.resourceId, "8"

				});
			}

		});

		// Row taps first copy the tapped item into dfMap, because onShowResource reads that field
		// and not its argument.
		row.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dfMap = ((MapHolder) v.getTag()).tag;
				// Resources open only when UtilClass.isEncryptionEnable is true; otherwise the tap
				// just shows a "Work in Progress..." toast.
				if (UtilClass.isEncryptionEnable) {
					onShowResource(clickHolder);
				} else {
					Toast.makeText(context.getActivity(), "Work in Progress...",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		return row;

	}

	/**
	 * Builds and shows a title-less dialog whose buttons use the event's top-bar branding colour,
	 * and keeps it in mDialog so the cancel button can dismiss it.
	 */
	public Dialog showDialoguploadImage() {
		mDialog = new Dialog(context.getActivity());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
		mDialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(R.layout.upd_dig_img);

		/* ----------- Button ----------- */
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

		/* ----------- Button Actions ----------- */
		view_prsntn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		share_prsntn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing needs a row to have been tapped before, which sets dfMap, and a
				// non-blank URL.
				if (dfMap != null) {
					System.out.println("resource id: " + dfMap.instanceID);
					if (dfMap.resourceURL != null
							&& dfMap.resourceURL.trim().length() > 0) {
						shareMail(dfMap);
					}
				}

			}
		});
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses only while the dialog is showing, so the analytics event is not sent
				// twice.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
					MyApplication.setGATracking(mActivity, " " + instanceName + " Resource",
							"Cancel", "Submit", null);
				}
			}
		});
		mDialog.show();
		return mDialog;
	}

	/**
	 * Works out the local path from dfMap's URL and opens the resource by extension, downloading
	 * PDFs and MP4s when they are missing and the network is up.
	 */
	@SuppressWarnings("deprecation")
	private void onShowResource(final MapHolder holder) {

		System.out.println("resource id: " + dfMap.toString());
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL
				.lastIndexOf('.'));

		// The file name is rebuilt from the last URL segment, e.g. "a/b/guide.v2.pdf" gives
		// fullfileName "guide.v2.pdf", fName "guide.v2" and fileName "guide.v2.pdf".
		String fName = "";
		String fullfileName = "";
		// With no '/' in the URL, fullfileName stays empty, so fName is empty and fileName becomes
		// just the extension, e.g. ".pdf".
		if (dfMap.resourceURL.contains("/")) {
			fullfileName = dfMap.resourceURL.substring(
					dfMap.resourceURL.lastIndexOf('/') + 1,
					dfMap.resourceURL.length());
		}

		if (fullfileName.contains(".")) {
			fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		}

		String fileName = fName + extension;

		// Each resource has its own folder named eventID_resourceId, e.g. event 12 and resource 34
		// give ".../12_34/".
		String filePath = UtilClass.getInstance().getCSDirpath("")
				+ dfMap.eventID + "_" + dfMap.resourceId + "/";

		System.out.println("assest: " + filePath + fileName);
		file = new File(filePath + fileName);
		if (!UtilClass.isNullOrBlank(fileName)) {

			MyApplication.setGATracking(mActivity, "Resource", instanceName,
					fileName, null);
		}
		// PDF branch: an existing local file opens at once; a missing file is downloaded first and
		// then opened through openFile.
		if (extension.equalsIgnoreCase(".pdf")) {
			try {

				// Only this branch registers the user action itself; the download path leaves that
				// to openFile.
				if (file.exists()) {
					if (UtilClass.isNetworkAvailable(mActivity)) {
						RegisterUserActionTask userActTask = new RegisterUserActionTask(
								mActivity, "", new CompleteTask() {

							@Override
							public void completeTask(Object obj) {
							}
						});

						userActTask.execute(new String[]{dfMap.resourceId,
								"9",
								mActivity.util.user.userID,
								mActivity.util.currentevents.eventID});
					} else {
						Toast.makeText(context.getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();
					}
					// Stores the resource as downloaded, which goes with un-bolding the caption as
					// read.
					databaseHandler.open();

					databaseHandler.insertorupdateResourceDownLoad(dfMap);
					databaseHandler.close();
					holder.tv_caption.setTypeface(null, Typeface.NORMAL);

					// PDFViewActivity gets the folder and the file name as separate extras, plus
					// the encryption flag and the original URL.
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
					// Without network a missing PDF cannot be fetched, so only a toast is shown.
					if (UtilClass.isNetworkAvailable(mActivity)) {
						ResourceDownloadTask res_task = new ResourceDownloadTask(
								mActivity, dfMap, new ProcessTask() {

							@Override
							public void completeTask() {

								databaseHandler.open();

								databaseHandler
										.insertorupdateResourceDownLoad(dfMap);
								databaseHandler.close();
								holder.tv_caption
										.setTypeface(null, Typeface.NORMAL);
								// Runs after the download finishes; openFile checks for the file
								// again and opens it if it exists.
								openFile(dfMap);
							}
						});
						res_task.execute(new Void[0]);
					} else {
						Toast.makeText(mActivity, "File does not exists",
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

			// Office documents: the action is registered and an external viewer is started on the
			// local path, with no existence check and no download.
			if (UtilClass.isNetworkAvailable(mActivity)) {
				RegisterUserActionTask userActTask = new RegisterUserActionTask(
						mActivity, "", new CompleteTask() {

					@Override
					public void completeTask(Object obj) {
					}
				});

				userActTask.execute(new String[]{dfMap.resourceId,
						"9",
						mActivity.util.user.userID,
						mActivity.util.currentevents.eventID});
			} else {
				Toast.makeText(context.getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}

			// The MIME type comes from the URL's extension; if it is unknown, mimetype is null and
			// the intent is sent with a null type.
			String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(filePath.toString()
						+ fileName.toString())), mimetype);

				mActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No installed app can handle this file type.
				Toast.makeText(mActivity, R.string.no_device_support_resource,
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (extension.equalsIgnoreCase(".mp4")) {
			// MP4 branch: the same local-or-download logic as PDFs, but it ends in playVideo,
			// which also registers the action.
			if (file.exists()) {
				databaseHandler.open();
				databaseHandler.insertorupdateResourceDownLoad(dfMap);
				databaseHandler.close();
				holder.tv_caption.setTypeface(null, Typeface.NORMAL);
				playVideo(file.getPath());
			} else {
				if (UtilClass.isNetworkAvailable(mActivity)) {
					ResourceDownloadTask res_task = new ResourceDownloadTask(
							mActivity, dfMap, new ProcessTask() {

						@Override
						public void completeTask() {

							databaseHandler.open();

							databaseHandler.insertorupdateResourceDownLoad(dfMap);
							databaseHandler.close();
							holder.tv_caption.setTypeface(null, Typeface.NORMAL);

							// Reads the file field as set when this open started, so a later tap
							// that changes that field changes which path is played.
							playVideo(file.getPath());
						}
					});
					res_task.execute(new Void[0]);
				} else {
					Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT)
							.show();
				}

			}
		} else {

			// Any other extension is handled as a link: the action is registered, the item is
			// marked read and the URL is opened in a WebFragment.
			if (UtilClass.isNetworkAvailable(mActivity)) {
				RegisterUserActionTask userActTask = new RegisterUserActionTask(
						mActivity, "", new CompleteTask() {

					@Override
					public void completeTask(Object obj) {
					}
				});

				userActTask.execute(new String[]{dfMap.resourceId,
						"9",
						mActivity.util.user.userID,
						mActivity.util.currentevents.eventID});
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

			// The boolean argument and the tag string are passed on unchanged to
			// util.startFragment.
			WebFragment mWebFragment = new WebFragment();
			mWebFragment.setArguments(bnd);
			util.startFragment(context.getActivity(), mWebFragment,
					"new WebFragment()", true);

		}
	}

	/**
	 * Registers the action using dfMap, so dfMap must already refer to the video being played,
	 * then starts any player for "video/mp4".
	 */
	public void playVideo(String pVideoFile) {
		if (UtilClass.isNetworkAvailable(mActivity)) {
			RegisterUserActionTask userActTask = new RegisterUserActionTask(mActivity,
					"", new CompleteTask() {

				@Override
				public void completeTask(Object obj) {
				}
			});

			userActTask.execute(new String[]{dfMap.resourceId,
					"9",
					mActivity.util.user.userID,
					mActivity.util.currentevents.eventID});
		} else {
			Toast.makeText(context.getActivity(), R.string.nonet,
					Toast.LENGTH_SHORT).show();
		}
		System.out.println("Video File : " + pVideoFile);

		Uri fileUri = Uri.fromFile(new File(pVideoFile));
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);

		// The MIME type is fixed, so the path's own extension does not change which players are
		// offered.
		intent.setDataAndType(fileUri, "video/mp4");
		try {
			context.getActivity().startActivity(intent);
		} catch (Exception e) {

			// Any failure to start the player, including no matching app, ends in the same toast.
			Toast.makeText(context.getActivity(),
					R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * This looks for the file name taken from the URL, as onShowResource and openFile do.
	 */
	private void shareMail(Resource resrc) {
		// Shares the local copy as an attachment; unlike onShowResource, the name is the whole
		// last URL segment and is not rebuilt.
		System.out.println("resource id: " + resrc.toString());
		String extension = resrc.resourceURL.substring(resrc.resourceURL
				.lastIndexOf('.'));

		try {
			// With no '/' in the URL, lastIndexOf gives -1, so the whole URL is used as the file
			// name.
			String fileName = resrc.resourceURL.substring(resrc.resourceURL
					.lastIndexOf('/') + 1);
			String filePath = UtilClass.getInstance().getCSDirpath("")
					+ resrc.eventID + "_" + resrc.resourceId + "/";

			System.out.println("assest: " + filePath + fileName);
			File file = new File(filePath + fileName);
			if (file.exists()) {

				MyApplication.setGATracking(mActivity, " " + instanceName + " Resource",
						"Shared", fileName, null);

				Uri pngUri = Uri.fromFile(file);
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						UtilClass.CURRENT_EVENT_NAME_GA + ":Session Resources");
				sendIntent.putExtra(Intent.EXTRA_TEXT, resrc.resourceName);
				// The dot is dropped and the rest lower-cased before the lookup, e.g. ".PDF"
				// becomes "pdf".
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						extension.substring(1).toLowerCase());
				sendIntent.setType(mimeType != null ? mimeType : "*/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
				// Started through the fragment, with a chooser titled "Email:" that lists every
				// app able to handle ACTION_SEND.
				context.startActivity(Intent.createChooser(sendIntent, "Email:"));
			} else {
				Toast.makeText(context.getActivity(), "File does not exists",
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Used after a download finishes and acts only on PDFs; any other extension returns without
	 * doing anything.
	 */
	@SuppressWarnings("deprecation")
	void openFile(Resource dfMap) {
		String fName = "";
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL
				.lastIndexOf('.'));
		if (extension.equalsIgnoreCase(".pdf")) {
			try {

				// Here a URL with no '/' gives index 0, so the whole URL becomes fullfileName,
				// which is not the same as onShowResource.
				String fullfileName = dfMap.resourceURL.substring(
						dfMap.resourceURL.lastIndexOf('/') + 1,
						dfMap.resourceURL.length());
				// Throws if the name segment has no '.', and the catch below then swallows it, so
				// nothing opens.
				fName = fullfileName
						.substring(0, fullfileName.lastIndexOf('.'));

				String fileName = fName + extension;
				String filePath = UtilClass.getInstance().getCSDirpath("")
						+ dfMap.eventID + "_" + dfMap.resourceId + "/";

				System.out.println("assest: " + filePath + fileName);
				File file = new File(filePath + fileName);
				if (file.exists()) {
					if (UtilClass.isNetworkAvailable(mActivity)) {
						RegisterUserActionTask userActTask = new RegisterUserActionTask(
								mActivity, "", new CompleteTask() {

							@Override
							public void completeTask(Object obj) {
							}
						});

						userActTask.execute(new String[]{dfMap.resourceId,
								"9",
								mActivity.util.user.userID,
								mActivity.util.currentevents.eventID});
					} else {
						Toast.makeText(context.getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();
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
					Toast.makeText(mActivity, "File does not exists",
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Row view cache stored in each row's tag; tag is the item bound last and is what the row
	 * click handler reads.
	 */
	private class MapHolder {

		TextView tv_caption;
		ImageView id_image1, id_imgview1;
		Resource tag;
	}

}
