package ws.e2m.inerativa.adapters;

import android.annotation.SuppressLint;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Speaker;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("NewApi")
public class SpeakerListAdapter extends AmazingAdapter {

	Animation animZoomout;
	private DataSpeaker dt = null;
	List<Pair<String, List<Speaker>>> all = null;
	MainHome_Activity mActivity;
	UtilClass util = UtilClass.getInstance();
	DataBaseHandler databaseHandler;
	ImageLoader imageLoader;
	String displayFormat = "";
	String sortBy = "";
	private Fragment fg;
	DisplayImageOptions options;

	public SpeakerListAdapter(Fragment fg, ArrayList<Speaker> array,
			String displayFormat, String sortBy) {
		this.fg = fg;
		this.displayFormat = displayFormat;
		this.sortBy = sortBy;

		mActivity = (MainHome_Activity) fg.getActivity();
		databaseHandler = DataBaseHandler.getInstance(mActivity);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						R.drawable.no_speaker_attende)
				.showImageOnFail(
						R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(
				ImageLoaderConfiguration.createDefault((MainHome_Activity) fg
						.getActivity()));

		if (array != null) {

			dt = new DataSpeaker(array, sortBy);
			all = dt.getAllData();
			int k = 0;
			util.quicKScroll.clear();
			for (int i = 0; i < all.size(); i++) {

				if (i == 0) {
					util.quicKScroll.put(all.get(i).first, i);
				} else {
					List<Speaker> lp = all.get(i - 1).second;
					k = k + lp.size();
					util.quicKScroll.put(all.get(i).first, k);
				}
			}

		}
	}

	@Override
	public int getCount() {
		int res = 0;
		if (all != null) {
			for (int i = 0; i < all.size(); i++) {
				res += all.get(i).second.size();
			}
		}
		return res;
	}

	@Override
	public Speaker getItem(int position) {
		int c = 0;
		if (all != null) {
			for (int i = 0; i < all.size(); i++) {

				if (position >= c && position < c + all.get(i).second.size()) {
					return all.get(i).second.get((position - c));
				}

				c += all.get(i).second.size();
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void onNextPageRequested(int page) {
	}

	@Override
	protected void bindSectionHeader(View view, int position,
			boolean displaySectionHeader) {
		if (displaySectionHeader) {
			view.findViewById(R.id.header).setVisibility(View.GONE);
			TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);

			lSectionTitle.setBackgroundColor(((MainHome_Activity) fg
					.getActivity()).util.currentevents.Branding.getHeaderBar());
		} else {
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {

		View res = convertView;
		final Speaker composer = getItem(position);
		if (res == null)
			res = fg.getActivity().getLayoutInflater()
					.inflate(R.layout.row_speaker_amazing, null);
		// Speaker conatiner
		((RelativeLayout) res.findViewById(R.id.rl_speakerimage_cont))
				.setVisibility(View.VISIBLE);
		// Speaker detail conatiner
		((RelativeLayout) res.findViewById(R.id.rl_speakerdetail_cont))
				.setVisibility(View.VISIBLE);
		// Attendee detail container
		((RelativeLayout) res.findViewById(R.id.rl_attendeedetail_cont))
				.setVisibility(View.GONE);

		/* Speaker Name */
		TextView lName = (TextView) res.findViewById(R.id.tv_speaker_name);
		lName.setTextColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getFont());
		final ImageView iv_bookmrk = (ImageView) res.findViewById(R.id.iv_bookmrk);

		// Load zoom out animation
		animZoomout = AnimationUtils.loadAnimation(mActivity,
				R.anim.zoomout);

		String SpeakerName = "";

		if (!UtilClass.isNullOrBlank(composer.speakerName)) {
			SpeakerName = composer.speakerName;
		}

		String temp = mActivity.util.getSpeakerName(composer,
				mActivity.databaseHandler,mActivity.util.currentevents.eventID);

		lName.setText(temp);

		/******************** Designation Setup ********************/

		TextView id_txtview2 = (TextView) res
				.findViewById(R.id.tv_speaker_desig);
		id_txtview2.setText(removeHTML(composer.designation));

		/********** Company Name ************/

		TextView id_txtview3 = (TextView) res
				.findViewById(R.id.tv_speaker_company);
		id_txtview3.setText(composer.company);

		/******************** "No Profile Image" textView Setup ********************/

		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270);
		shape.setColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getIconback());

		final TextView txt_noimg = (TextView) res.findViewById(R.id.txt_noimg);
		txt_noimg.setBackground(shape);

		if (displayFormat.equalsIgnoreCase("1")) {
			// LnameIname
			txt_noimg.setText(UtilClass.manipulateStringNoImage(
					composer.speakerLastName, composer.speakerFirstName));
		} else {
			// Name Pattern is IName Lname
			txt_noimg.setText(UtilClass.manipulateStringNoImage(
					composer.speakerFirstName, composer.speakerLastName));
		}

		txt_noimg.setVisibility(View.GONE);

		/******************** Image Setup ********************/
		final ImageView id_image1 = (ImageView) res
				.findViewById(R.id.iv_speakerimage);
		final ProgressBar spinner = (ProgressBar) res
				.findViewById(R.id.loading);
		final LinearLayout ll_loading = (LinearLayout) res
				.findViewById(R.id.ll_loading);

		if (!UtilClass.isNullOrBlank(composer.speakerImage)) {


			String URL=composer.speakerImage;
			if (!URL.startsWith("http") && !URL.startsWith("https"))
				URL = "https://cms.example/" + URL;
			imageLoader.displayImage(URL,
					id_image1, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							ll_loading.setVisibility(View.VISIBLE);
							id_image1.setVisibility(View.GONE);

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							id_image1.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							id_image1.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							spinner.setProgress(Math.round(100.0f * current
									/ total));
						}
					});
			System.out.println("URL:" + composer.speakerImage);
		} else {
			id_image1.setVisibility(View.GONE);
			txt_noimg.setVisibility(View.VISIBLE);
		}

		/********************* Bookmark Setup *********************/

		try {
			databaseHandler.open();
			if (databaseHandler.getBookmarkByEntityIDInstanceID(
					util.currentevents.eventID, "3", util.user.userID,
					composer.instanceId)) {
				iv_bookmrk
						.setImageResource(R.drawable.bookmarknew);
				iv_bookmrk.setColorFilter(((MainHome_Activity) fg
						.getActivity()).util.currentevents.Branding.getIconback());
			} else {
				iv_bookmrk
						.setImageResource(R.drawable.bookmark_deselect);
				iv_bookmrk.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
			}
			databaseHandler.close();
		} catch (NullPointerException e) {
			databaseHandler.close();
			iv_bookmrk
					.setImageResource(R.drawable.bookmark_deselect);
		}

		iv_bookmrk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(UtilClass.isNetworkAvailable((MainHome_Activity) fg.getActivity())) {
					String accessToken = null;

					if (mActivity.util.user != null && mActivity.util.user.userID.trim().length() > 0)
						accessToken = mActivity.pref
								.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
										.name());

					String bMessage = "";
					if (util.user == null)
						return;
					// Apply animation
					final boolean isBookmarked = databaseHandler.getBookmarkByEntityIDInstanceID(
							util.currentevents.eventID, "3",
							util.user.userID, composer.instanceId);
					if (isBookmarked) {
						databaseHandler.deleteBookmark(
								util.currentevents.eventID, "3",
								util.user.userID, composer.instanceId);
						iv_bookmrk
								.setImageResource(R.drawable.bookmark_deselect);
						iv_bookmrk.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
						iv_bookmrk.startAnimation(animZoomout);
						bMessage = mActivity.getResources()
								.getString(R.string.bookmark_message_removed);

					} else {
						databaseHandler.insertBookmark(
								util.currentevents.eventID, "3",
								composer.instanceId, util.user.userID);
						iv_bookmrk
								.setImageResource(R.drawable.bookmarknew);
						iv_bookmrk.setColorFilter(((MainHome_Activity) fg
								.getActivity()).util.currentevents.Branding
								.getIconback());
						iv_bookmrk.startAnimation(animZoomout);
						bMessage = mActivity.getResources().getString(
								R.string.bookmark_message_added);

					}

					new BookmarkNew_Task(mActivity, accessToken,
							new CompleteTask() {
								@Override
								public void completeTask(Object obj) {
									if (obj instanceof ParseBookmarkNew) {
										ParseBookmarkNew parser = (ParseBookmarkNew) obj;
										if (!UtilClass
												.isNullOrBlank(parser.statusCode)) {
											int status = Integer
													.parseInt(parser.statusCode);
											if (status > 0) {
												try {
													databaseHandler.open();

													if (status == 1) {
														MyApplication
																.setGATracking(
																		mActivity,
																		"Speaker",
																		composer.speakerName,
																		"Bookmark a Speaker",
																		null);

													} else if (status == 2) {

														MyApplication
																.setGATracking(
																		mActivity,
																		"Speaker",
																		composer.speakerName,
																		"Removed Bookmark a Speaker",
																		null);

													}

												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													if (databaseHandler != null)
														databaseHandler.close();
												}

											} else {
												// Refused by the server: the local toggle is undone.
												if (isBookmarked) {
													databaseHandler.insertBookmark(util.currentevents.eventID, "3", composer.instanceId, util.user.userID);
													iv_bookmrk.setImageResource(R.drawable.bookmarknew);
													iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
												} else {
													databaseHandler.deleteBookmark(util.currentevents.eventID, "3", util.user.userID, composer.instanceId);
													iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
													iv_bookmrk.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
												}
												if (parser.message != null
														&& parser.message
														.trim().length() > 0)
													Toast.makeText(
															mActivity,
															parser.message,
															Toast.LENGTH_SHORT)
															.show();

											}
										} else {
											if (parser.message != null
													&& parser.message.trim()
													.length() > 0)
												Toast.makeText(mActivity,
														parser.message,
														Toast.LENGTH_SHORT)
														.show();
										}
									}
								}
							}).execute(util.currentevents.eventID,
							util.user.userID, composer.instanceId, "3");

				}
			}
		});

		return res;
	}


	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		if (position > -1) {
			int secPosition = getSectionForPosition(position);
			if (secPosition > -1) {

				TextView lSectionHeader = (TextView) header;

				lSectionHeader.setText(getSections()[secPosition]);
			}
		}
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0)
			section = 0;
		if (all != null) {
			if (section >= all.size())
				section = all.size() - 1;
			int i = 0;
			for (int j = 0; j < all.size(); j++) {
				if (section == j) {
					return i;
				}
				i += all.get(j).second.size();
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		if (all != null) {
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return i;
				}
				c += all.get(i).second.size();
			}
		}
		return -1;
	}

	@Override
	public String[] getSections() {
		String[] res = null;
		if (all != null) {
			res = new String[all.size()];
			for (int i = 0; i < all.size(); i++) {
				res[i] = all.get(i).first;
			}
		}
		return res;
	}

	public static String removeHTML(String htmlString) {
		String finalStr = htmlString.replaceAll("\\<.*?\\>", "")
				.replaceAll("\r", "<br/>").replaceAll("<([bip])>.*?</\u0001>", "")
				.replaceAll("\n", " ").replaceAll("\"", "&quot;")
				.replaceAll("<(.*?)\\>", " ").replaceAll("<(.*?)\\\n", " ")
				.replaceFirst("(.*?)\\>", " ").replaceAll("&nbsp;", " ")
				.replaceAll("&amp;", "&").replaceAll("&quot;", "\"");

		return finalStr;
	}
}
