/*
 * Fills the list rows of an Etc_Fragment with Resource items and opens, shares or bookmarks them.
 * getView draws each row: the caption, an icon chosen from the URL's extension, and a bookmark
 * icon and bold or normal caption read from DataBaseHandler, which is opened and closed around
 * each use. Tapping the bookmark icon runs BookmarkNew_Task and mirrors a successful toggle into
 * the database. Tapping a row stores its resource in dfMap, which onShowResource and the share
 * dialog then read. onShowResource sends PDFs to PDFViewActivity, office files to an ACTION_VIEW
 * intent, mp4 files to playVideo and anything else to WebFragment, downloading PDFs and videos
 * first when they are missing.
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
import ws.e2m.main.screens.fragments.Etc_Fragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class EtcListAdapter extends ArrayAdapter<Resource> {

	/**
	 * The owning fragment; it supplies the activity, the inflater and instanceName.
	 */
	Etc_Fragment context;
	/**
	 * Holds the same list object that was passed to super, so getView reads rows by position from
	 * the adapter's own data.
	 */
	ArrayList<Resource> maps_list = new ArrayList<>();
	MainHome_Activity mActivity;
	int layoutResourceId;
	/**
	 * Loaded only when a new row is inflated, and played on the bookmark icon after a toggle.
	 */
	Animation animZoomout;
	/**
	 * The resource of the most recently tapped row; it is null until the first tap, which is why
	 * the share dialog checks it.
	 */
	Resource dfMap;
	/**
	 * Overwritten by each onShowResource call with the local path for the resource being opened.
	 */
	File file;
	UtilClass util = UtilClass.getInstance();
	DataBaseHandler databaseHandler;
	/**
	 * Passed to analytics tracking and to PDFViewActivity; blank or null values are normalised to
	 * "".
	 */
	String instanceName = "";

	public EtcListAdapter(Etc_Fragment context, int layoutResourceId,
			ArrayList<Resource> data) {
		super(context.getActivity(), layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		// The cast requires the fragment to be hosted by MainHome_Activity.
		mActivity = (MainHome_Activity) context.getActivity();
		databaseHandler = DataBaseHandler.getInstance(mActivity);
		maps_list = data;
		instanceName = context.instanceName;
		if (UtilClass.isNullOrBlank(instanceName))
			instanceName = "";
		System.out.println(" Etc ListAdapter  " + instanceName);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row whose MapHolder is already stored in its tag.
		View row = convertView;
		MapHolder holder = null;
		if (row == null) {
			LayoutInflater inflater = context.getActivity().getLayoutInflater();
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

		// holder.tag is reassigned on every bind, so async callbacks can tell whether the row
		// still shows the same resource.
		final Resource item = maps_list.get(position);
		holder.tag = item;
		row.setTag(holder);

		holder.tv_caption.setText(item.resourceName);
		// The extension runs from the last '.', so ".../guide.PDF" gives ".PDF", which still
		// matches the pdf icon because the comparison ignores case.
		String extension = item.resourceURL.substring(item.resourceURL
				.lastIndexOf('.'));
		if (extension.equalsIgnoreCase(".pdf")) {
			holder.id_image1.setImageResource(R.drawable.resources_pdf);
		} else if (extension.equalsIgnoreCase(".mp4")) {

			holder.id_image1.setImageResource(R.drawable.resources_play);

		}  else {
			holder.id_image1.setImageResource(R.drawable.resources_link);
		}

		databaseHandler.open();

		// A bookmark is keyed by event ID, the literal "8", user ID and resource ID; the bookmark
		// callback uses the same key for insert, delete and re-query.
		if (databaseHandler.getBookmarkByEntityIDInstanceID(
				util.currentevents.eventID, "8", util.user.userID,
				item.resourceId)) {
			holder.id_imgview1.setImageResource(R.drawable.bookmarknew);
			holder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding
					.getIconback());

		} else {
			holder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
			holder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
		}

		// isResourceUnRead returns "1" for unread resources, which get a bold caption;
		// onShowResource sets it back to normal once the resource is opened.
		if (databaseHandler.isResourceUnRead(item).equalsIgnoreCase("1"))
			holder.tv_caption.setTypeface(null, Typeface.BOLD);
		else {
			holder.tv_caption.setTypeface(null, Typeface.NORMAL);
		}
		databaseHandler.close();
		
		if(UtilClass.IS_QR_RES)
			holder.id_imgview1.setVisibility(View.GONE);
		// The holder is copied to a final local so the anonymous listeners below can reach it.
		final MapHolder holderRef = holder;

		holder.id_imgview1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The access token is sent only when a user with a non-blank ID is logged in;
				// otherwise the task receives null.
				String pc = null;
				if (mActivity.util.user != null
						&& mActivity.util.user.userID.trim().length() > 0) {
					pc = mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
							.name());
				}
				BookmarkNew_Task task = new BookmarkNew_Task(mActivity, pc,
						new CompleteTask() {
							@Override
							public void completeTask(Object result) {

								if (result instanceof ParseBookmarkNew) {
									ParseBookmarkNew data = (ParseBookmarkNew) result;
									if (!UtilClass.isNullOrBlank(data.statusCode)) {
										int statusCode = Integer
												.parseInt(data.statusCode);
										// Status 1 inserts the bookmark and status 2 deletes it;
										// other positive codes change nothing but still redraw the
										// icon. Zero or negative codes show the server message
										// instead.
										if (statusCode > 0) {
											try {
												databaseHandler.open();
												String message = "";
												if (statusCode == 1) {
													databaseHandler
															.insertBookmark(
																	util.currentevents.eventID,
																	"8",
																	item.resourceId,
																	util.user.userID);
													message = mActivity
															.getResources()
															.getString(
																	R.string.bookmark_message_added);
												} else if (statusCode == 2) {

													databaseHandler
															.deleteBookmark(
																	util.currentevents.eventID,
																	"8",
																	util.user.userID,
																	item.resourceId);
													message = mActivity
															.getResources()
															.getString(
																	R.string.bookmark_message_removed);
												}
												// The icon is drawn from a fresh database read
												// rather than from the status code. For example,
												// status 1 inserts the row, the query returns true,
												// and the icon turns to the filled image in the
												// branding colour.
												boolean isBookmarked = databaseHandler
														.getBookmarkByEntityIDInstanceID(
																util.currentevents.eventID,
																"8",
																util.user.userID,
																item.resourceId);
												// A recycled row now shows another resource.
												if (holderRef.tag != item)
													return;
												if (isBookmarked) {

													holderRef.id_imgview1
															.setImageResource(R.drawable.bookmarknew);
													holderRef.id_imgview1
															.setColorFilter(mActivity.util.currentevents.Branding
																	.getIconback());
													holderRef.id_imgview1.startAnimation(animZoomout);

												} else {

													holderRef.id_imgview1
															.setImageResource(R.drawable.bookmark_deselect);
													holderRef.id_imgview1
															.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
													holderRef.id_imgview1.startAnimation(animZoomout);
												}

											} catch (SQLException e) {
												e.printStackTrace();
											} finally {
												// Closing in finally keeps the database balanced
												// even if the insert, delete or query throws
												// SQLException.
												if (databaseHandler != null)
													databaseHandler.close();
											}
										} else {
											if (data.message != null
													&& data.message.trim()
															.length() > 0) {
												Toast.makeText(mActivity,
														data.message,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									} else {
										// A blank statusCode is handled like a failure: only a
										// non-blank message is shown.
										if (data.message != null
												&& data.message.trim()
														.length() > 0) {
											Toast.makeText(mActivity,
													data.message,
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						});
				// The arguments are event ID, user ID, resource ID and "8", the same entity key
				// used in the local bookmark table.
				task.execute(util.currentevents.eventID, util.user.userID,
						item.resourceId, "8");
			}
		});

		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The resource is read from the clicked view's tag rather than from the closure,
				// so a recycled row opens the resource it currently shows.
				MapHolder viewHolder = (MapHolder) v.getTag();
				dfMap = viewHolder.tag;
				// Resources open only while UtilClass.isEncryptionEnable is set; otherwise a
				// placeholder toast is shown.
				if (UtilClass.isEncryptionEnable) {


					onShowResource(holderRef);
				}

				else {
					Toast.makeText(context.getActivity(), "Work in Progress...",

							Toast.LENGTH_LONG).show();
				}

			}
		});
		return row;
	}

	/**
	 * View holder cached in each row's tag; tag is the Resource the row is currently bound to.
	 */
	private class MapHolder {
		TextView tv_caption;
		ImageView id_image1, id_imgview1;
		Resource tag;

	}

	public Button view_prsntn, share_prsntn, cancel_btn;
	public Dialog mDialog;

	/**
	 * Builds and shows a three-button dialog that acts on dfMap. The view button only dismisses
	 * it, share passes dfMap to shareMail, and cancel dismisses. The buttons are kept in public
	 * fields and take the event's top-bar branding colour.
	 */
	public Dialog showDialoguploadImage() {
		mDialog = new Dialog(context.getActivity());

		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent background lets the layout's own shape show instead of the default
		// dialog frame.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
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
		view_prsntn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}

			}
		});

		share_prsntn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing needs a tapped resource with a non-blank URL; otherwise the tap does
				// nothing and the dialog stays open.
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
	 * Derives the local file from dfMap's URL. For ".../docs/guide.pdf" with eventID "12" and
	 * resourceId "34": extension ".pdf", fullfileName "guide.pdf", fName "guide", file "<CS
	 * dir>12_34/guide.pdf". A URL without a '.' gives an empty extension and ends in the web-view
	 * branch.
	 */
	private void onShowResource(final MapHolder holder) {
		// Copied into a final local so download callbacks keep the resource that was tapped even
		// if dfMap changes before they run.
		final Resource mResourceModel = dfMap;
		System.out.println("resource id: " + mResourceModel.toString());

		String extension = "";
		String fullfileName = "";
		if(mResourceModel.resourceURL.contains(".")){
			extension = mResourceModel.resourceURL
					.substring(mResourceModel.resourceURL.lastIndexOf('.'));
		}

		String fName = "";
		if(mResourceModel.resourceURL.contains("/")){
			fullfileName = mResourceModel.resourceURL
					.substring(mResourceModel.resourceURL.lastIndexOf('/') + 1,
                            mResourceModel.resourceURL.length());
		}
		if(fullfileName.contains(".")){
			fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		}
		String fileName = fName + extension;
		String filePath = UtilClass.getInstance().getCSDirpath("")
				+ mResourceModel.eventID + "_" + mResourceModel.resourceId + "/";
		System.out.println("assest: " + filePath + fileName);

		// Also kept in a local so the mp4 download callback plays this path when it finishes.
		file = new File(filePath + fileName);
		final File videoFile = file;

		final MapHolder holderRef = holder;

		// Analytics are recorded only when a file name could be derived.
		if (!UtilClass.isNullOrBlank(fileName)) {
			MyApplication.setGATracking(mActivity, "Resource", instanceName,
					fileName, null);
		}
		if (extension.equalsIgnoreCase(".pdf")) {

			try {

				if (file.exists()) {
					// Registering the view (action "9") is fire-and-forget with an empty callback.
					// Offline, a toast is shown but the local PDF still opens.
					if (UtilClass.isNetworkAvailable(mActivity)) {
						RegisterUserActionTask registerUserActionTask = new RegisterUserActionTask(
								mActivity, "", new CompleteTask() {
									@Override
									public void completeTask(Object result) {

									}

								});
						registerUserActionTask.execute(mResourceModel.resourceId,
								"9",
								mActivity.util.user.userID,
								mActivity.util.currentevents.eventID
								);
					} else {
						Toast.makeText(context.getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();
					}
					// Marks the resource as downloaded or read in the database, which makes
					// getView draw its caption normal from then on.
					databaseHandler.open();
					databaseHandler.insertorupdateResourceDownLoad(mResourceModel);
					databaseHandler.close();
					holderRef.tv_caption.setTypeface(null, Typeface.NORMAL);

					// The bundle carries the PDF's directory and file name separately, its
					// encryption flag and the source URL for PDFViewActivity.
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", mResourceModel.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", mResourceModel.isEncrypted);
					bnd.putString("instanceName",instanceName);
					bnd.putString("RESOURCEURL",mResourceModel.resourceURL);

					Intent intent = new Intent(mActivity,
							PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					mActivity.startActivity(intent);

				} else {
					// A missing PDF is downloaded only when the network is available; offline,
					// only a toast is shown and nothing opens.
					if (UtilClass.isNetworkAvailable(mActivity)) {
						ResourceDownloadTask task = new ResourceDownloadTask(
								mActivity, mResourceModel, new ProcessTask() {

									@Override
									public void completeTask() {

										databaseHandler.open();
										// This records and opens the resource that was tapped
										// when the download started.
										databaseHandler
												.insertorupdateResourceDownLoad(mResourceModel);
										databaseHandler.close();
										holderRef.tv_caption
												.setTypeface(null, Typeface.NORMAL);
										// openFile rebuilds the path from the resource itself and
										// opens the PDF once the download has finished.
										openFile(mResourceModel);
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

		}
		else if (extension.equalsIgnoreCase(".xls")
				|| extension.equalsIgnoreCase(".xlsx")
				|| extension.equalsIgnoreCase(".doc")
				|| extension.equalsIgnoreCase(".docx")
				|| extension.equalsIgnoreCase(".pptx")) {
			// The MIME type comes from the URL's extension through Android's MimeTypeMap; these
			// types are opened from the local path without an existence check or download.
			String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));

			if (UtilClass.isNetworkAvailable(mActivity)) {
				RegisterUserActionTask registerUserActionTask = new RegisterUserActionTask(
						mActivity, "", new CompleteTask() {
					@Override
					public void completeTask(Object result) {

					}

				});
				registerUserActionTask.execute(mResourceModel.resourceId,
						"9",
						mActivity.util.user.userID,
						mActivity.util.currentevents.eventID
				);
			} else {
				Toast.makeText(context.getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(filePath.toString()+ fileName.toString())),mimetype);
				mActivity.startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				// No installed app can handle the type, so the user is told the device can't open
				// it.
				Toast.makeText(mActivity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
			}

			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (extension.equalsIgnoreCase(".mp4")) {

			// A cached video is marked as read and played at once; otherwise it is downloaded and
			// then played from the same path.
			if (file.exists()) {
				databaseHandler.open();
				databaseHandler.insertorupdateResourceDownLoad(mResourceModel);
				databaseHandler.close();
				holderRef.tv_caption.setTypeface(null, Typeface.NORMAL);
				playVideo(file.getPath(), mResourceModel.resourceId);
			} else {
				if (UtilClass.isNetworkAvailable(mActivity)) {
					ResourceDownloadTask task = new ResourceDownloadTask(
							mActivity, mResourceModel, new ProcessTask() {

								@Override
								public void completeTask() {

									databaseHandler.open();
									databaseHandler
											.insertorupdateResourceDownLoad(mResourceModel);
									databaseHandler.close();
									holderRef.tv_caption
											.setTypeface(null, Typeface.NORMAL);
									// Uses the path that onShowResource built for this
									// resource when the download started.
									playVideo(videoFile.getPath(),
											mResourceModel.resourceId);
								}
							});
					task.execute();
				} else {

					Toast.makeText(mActivity, R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}

			}
		}
		else {
			// Anything that is not a PDF, office file or mp4 is treated as a web link and shown in
			// a WebFragment with the resource's name as title and its URL.
			if (UtilClass.isNetworkAvailable(mActivity)) {
				RegisterUserActionTask registerUserActionTask = new RegisterUserActionTask(
						mActivity, "", new CompleteTask() {
					@Override
					public void completeTask(Object result) {

					}

				});
				registerUserActionTask.execute(mResourceModel.resourceId,
						"9",
						mActivity.util.user.userID,
						mActivity.util.currentevents.eventID
				);
			} else {
				Toast.makeText(context.getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
			Bundle bnd = new Bundle();
			bnd.putString("TITLE", mResourceModel.resourceName);
			bnd.putString("URL", mResourceModel.resourceURL);
			databaseHandler.open();
			databaseHandler.insertorupdateResourceDownLoad(mResourceModel);
			databaseHandler.close();
			holderRef.tv_caption.setTypeface(null, Typeface.NORMAL);
			WebFragment mWebFragment = new WebFragment();
			mWebFragment.setArguments(bnd);
			util.startFragment(context.getActivity(), mWebFragment, "new WebFragment()",Boolean.valueOf(true));
		}

	}

	/**
	 * Registers the view (action "9") when online, then asks the system for a video player for the
	 * given path. Any exception from startActivity, including no player being found, becomes a
	 * toast.
	 */
	public void playVideo(String pVideoFile, String id) {
		if (UtilClass.isNetworkAvailable(mActivity)) {
			RegisterUserActionTask registerUserActionTask = new RegisterUserActionTask(
					mActivity, "", new CompleteTask() {
				@Override
				public void completeTask(Object result) {

				}

			});
			registerUserActionTask.execute(id,
					"9",
					mActivity.util.user.userID,
					mActivity.util.currentevents.eventID
			);
		} else {
			Toast.makeText(context.getActivity(), R.string.nonet,
					Toast.LENGTH_SHORT).show();
		}
		System.out.println("Video File : " + pVideoFile);

		Uri fileUri = Uri.parse(pVideoFile);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);

		intent.setDataAndType(fileUri, "video/mp4");
		try {
			context.getActivity().startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context.getActivity(),
					R.string.no_compatible_player_found,

					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The file name here is the URL's own file name, as in onShowResource. For example,
	 * ".../a1.pdf" looks for "a1.pdf". resourceURL must contain a '.'.
	 */
	private void shareMail(Resource resrc) {
		System.out.println("resource id: " + resrc.toString());
		String extension = resrc.resourceURL.substring(resrc.resourceURL
				.lastIndexOf('.'));
		File file;
		try {

			// The path uses the same "<eventID>_<resourceId>/" directory that onShowResource
			// downloads into.
			String fileName = resrc.resourceURL
					.substring(resrc.resourceURL.lastIndexOf('/') + 1);
			String filePath = UtilClass.getInstance().getCSDirpath("")
					+ resrc.eventID + "_" + resrc.resourceId + "/";
			System.out.println("assest: " + filePath + fileName);

			file = new File(filePath + fileName);

			if (file.exists()) {
				Uri pngUri = Uri.fromFile(file);
				// The file is attached as EXTRA_STREAM, and the "message/rfc822" type steers the
				// chooser toward email apps.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA
						+ ": Session Resources");
				sendIntent.putExtra(Intent.EXTRA_TEXT, resrc.resourceName);
				sendIntent.setType("message/rfc822");
				sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
				// The fragment starts the chooser, with the event name in the subject and the
				// resource name as the body.
				context.startActivity(Intent
						.createChooser(sendIntent, "Email:"));
			} else {
				Toast.makeText(context.getActivity(), "File does not exists",
						Toast.LENGTH_SHORT).show();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Download-finished callback for PDFs: it rebuilds the same local path as onShowResource and
	 * opens it in PDFViewActivity. Resources with any other extension are ignored here.
	 */
	void openFile(Resource resrc) {
		Resource mResourceModel = resrc;
		String extension = mResourceModel.resourceURL
				.substring(mResourceModel.resourceURL.lastIndexOf('.'));
		if (extension.equalsIgnoreCase(".pdf")) {

			try {

				String fullfileName = mResourceModel.resourceURL
						.substring(
								mResourceModel.resourceURL.lastIndexOf('/') + 1,
								mResourceModel.resourceURL.length());
				String fName = fullfileName.substring(0,
						fullfileName.lastIndexOf('.'));
				String fileName = fName + extension;
				String filePath = UtilClass.getInstance().getCSDirpath("")
						+ mResourceModel.eventID + "_"
						+ mResourceModel.resourceId + "/";
				System.out.println("assest: " + filePath + fileName);

				File file = new File(filePath + fileName);
				// The file can still be missing after the download callback, so it is checked
				// again before the viewer is launched.
				if (file.exists()) {
					if (UtilClass.isNetworkAvailable(mActivity)) {
						RegisterUserActionTask registerUserActionTask = new RegisterUserActionTask(
								mActivity, "", new CompleteTask() {
							@Override
							public void completeTask(Object result) {

							}

						});
						registerUserActionTask.execute(mResourceModel.resourceId,
								"9",
								mActivity.util.user.userID,
								mActivity.util.currentevents.eventID
						);
					} else {
						Toast.makeText(context.getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();
					}
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", mResourceModel.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", mResourceModel.isEncrypted);
					bnd.putString("RESOURCEURL", mResourceModel.resourceURL);

					Intent intent = new Intent(mActivity,
							PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					mActivity.startActivity(intent);

				}

				else
					Toast.makeText(mActivity, "File does not exists",
							Toast.LENGTH_SHORT).show();
			}

			catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
