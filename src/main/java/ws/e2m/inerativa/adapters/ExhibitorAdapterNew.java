/*
 * Shows exhibitors grouped into titled sections in a list with pinned headers, and lets the user
 * toggle a bookmark on each row. The constructor builds the sections through DataExhibitor and
 * records each section's first row in the shared UtilClass.quicKScroll map. getItem,
 * getSectionForPosition and getPositionForSection turn flat list positions into sections by
 * walking the section sizes in order. Each row loads its logo through the image loader with a
 * progress spinner and reads its bookmark state from the local database. Tapping the bookmark
 * flips the local record, then starts a BookmarkNew_Task whose returned status code chooses
 * between analytics tracking and a toast.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class ExhibitorAdapterNew extends AmazingAdapter {

	/**
	 * Must be a MainHome_Activity, because branding colours, the user and preferences are read by
	 * casting it.
	 */
	Activity context;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	DataExhibitor dt;
	/**
	 * Sections in display order, each a title paired with its exhibitors; every position method
	 * walks this list, so its order fixes the row order.
	 */
	List<Pair<String, List<Exhibitor>>> all;
	/**
	 * Loaded when a row is first inflated and shared by every row's bookmark icon.
	 */
	Animation animZoomout;
	private DataBaseHandler dbHandler;
	UtilClass util = UtilClass.getInstance();

	public ExhibitorAdapterNew(Activity context, ArrayList<Exhibitor> objects, int position,
			ArrayList<LayoutChild> tabs, ImageLoader imageLoader, DisplayImageOptions options) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;

		// The map is static and shared, so it is emptied first to drop titles left by an earlier
		// adapter.
		UtilClass.quicKScroll.clear();

		dbHandler = DataBaseHandler.getInstance(this.context);

		// The exhibitors, position and tabs go straight to DataExhibitor, which builds the
		// grouping used here.
		dt = new DataExhibitor(objects, position, tabs);
		all = dt.getAllData();

		// Map each section title to the list position of its first item
		int k = 0;
		for (int i = 0; i < all.size(); i++) {

			if (i == 0) {
				UtilClass.quicKScroll.put(all.get(i).first, i);
			} else {
				List<Exhibitor> obj = all.get(i - 1).second;
				// k adds up the sizes of the earlier sections, so sections of 3, 2 and 4
				// exhibitors start at 0, 3 and 5. If two sections share a title, the later start
				// replaces the earlier one.
				k = k + obj.size();
				UtilClass.quicKScroll.put(all.get(i).first, k);

			}

		}
		System.out.println("UtilClass.quicKScroll  adapter ==  " + UtilClass.quicKScroll.toString());

	}

	@Override
	public int getCount() {
		// The total is recomputed on each call as the sum of all section sizes, so it follows the
		// current contents of all.
		int res = 0;
		for (int i = 0; i < all.size(); i++) {
			res += all.get(i).second.size();
		}
		return res;
	}

	@Override
	public Exhibitor getItem(int position) {
		int c = 0;
		// Positions are matched against each section's range in turn. With sections of 3 and 2,
		// position 4 lies in [3, 5) and returns the second section's item 1. Any position past the
		// total returns null.
		for (int i = 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				return all.get(i).second.get(position - c);
			}
			c += all.get(i).second.size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The flat position doubles as the id, so ids are not stable if the sections change.
		return position;
	}

	@Override
	protected void onNextPageRequested(int page) {
	}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		// The title is found through getSectionForPosition and getSections, and the colour comes
		// from the event branding on the hosting activity.
		if (displaySectionHeader) {
			view.findViewById(R.id.header).setVisibility(View.GONE);
			TextView lSectionTitle = ((TextView) view.findViewById(R.id.header));
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
			lSectionTitle.setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
		} else {
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	private class ViewHolder {
		TextView tv_company, tv_booth, tv_cat;
		ImageView imageView;
		ImageView iv_bookmrk;
	}

	@Override
	public View getAmazingView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A new row is inflated only when there is no recycled view. A recycled view reuses the
		// holder stored in its tag.
		if (convertView == null) {
			viewholder = new ViewHolder();

			convertView = context.getLayoutInflater().inflate(R.layout.row_exhibitor_amazing, null);
			viewholder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			viewholder.tv_booth = (TextView) convertView.findViewById(R.id.tv_booth);
			viewholder.imageView = (ImageView) convertView.findViewById(R.id.iv_exhibitorimage);
			viewholder.tv_cat = (TextView) convertView.findViewById(R.id.tv_cat);

			viewholder.tv_company
					.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
			viewholder.iv_bookmrk = (ImageView) convertView.findViewById(R.id.iv_bookmrk);
			animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) context, R.anim.zoomout);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();

		}
		final Exhibitor exhibitor = getItem(position);
		viewholder.tv_company.setText(exhibitor.exhibitorName);
		// Both optional text views are hidden first and shown only when the exhibitor has a value.
		// This stops a recycled row from showing the previous exhibitor's category or booth.
		viewholder.tv_cat.setVisibility(View.GONE);
		if (!UtilClass.isNullOrBlank(exhibitor.typeName)) {
			viewholder.tv_cat.setVisibility(View.VISIBLE);
			viewholder.tv_cat.setText(exhibitor.typeName);
		} else {
			viewholder.tv_cat.setText("");
		}

		viewholder.tv_booth.setVisibility(View.GONE);
		if (!UtilClass.isNullOrBlank(exhibitor.boothNo)) {
			viewholder.tv_booth.setVisibility(View.VISIBLE);
			viewholder.tv_booth.setText("Booth # " + exhibitor.boothNo);
		} else {
			viewholder.tv_booth.setText("");
		}

		// Final copies so the image and click listeners can reach this row's views.
		final ViewHolder holder = viewholder;
		final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);

		if (!UtilClass.isNullOrBlank(exhibitor.logo)) {
			// Relative logo paths are resolved against the CMS host
			if (!exhibitor.logo.startsWith("http"))
				exhibitor.logo = "https://cms.example/" + exhibitor.logo;
			// Whichever way loading ends, the spinner is hidden and the image shown again.
			imageLoader.displayImage(exhibitor.logo, viewholder.imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
					holder.imageView.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.VISIBLE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					// Converts bytes read into a percentage, for example 512 of 2048 gives 25.
					spinner.setProgress(Math.round(100.0f * current / total));
				}
			});

		} else {
			// Visibility is restored because a recycled row may have hidden the image while an
			// earlier load was running; that load is cancelled so it cannot replace the blank.
			imageLoader.cancelDisplayTask(viewholder.imageView);
			spinner.setVisibility(View.GONE);
			viewholder.imageView.setVisibility(View.VISIBLE);
			viewholder.imageView.setImageResource(R.drawable.blank);
		}

		// The database is opened only around this lookup. Every bookmark call passes "7" as the
		// second argument along with the event, user and exhibitor instance id.
		dbHandler.open();
		if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "7", util.user.userID,
				exhibitor.instanceId)) {
			viewholder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
			viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
		} else {
			viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
			viewholder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
		}
		dbHandler.close();

		// A fresh listener is set on every bind so it captures this row's exhibitor, not the one a
		// recycled view last showed.
		viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UtilClass.isNetworkAvailable(context)) {
					// The local record and the icon change first, so the toggle shows at once,
					// before the task runs.
					if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "7", util.user.userID, exhibitor.instanceId)) {
						dbHandler.deleteBookmark(util.currentevents.eventID, "7", util.user.userID, exhibitor.instanceId);
						holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
						holder.iv_bookmrk.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
						holder.iv_bookmrk.startAnimation(animZoomout);
						Toast.makeText(context, context.getResources().getString(R.string.bookmark_message_removed), Toast.LENGTH_SHORT).show();
					} else {
						dbHandler.insertBookmark(util.currentevents.eventID, "7", exhibitor.instanceId, util.user.userID);
						holder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
						holder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

						holder.iv_bookmrk.startAnimation(animZoomout);
						String message = context.getResources().getString(R.string.bookmark_message_added);
					}

					// The token stays null unless a user with a non-blank userID is present, in
					// which case the stored login token is loaded.
					String accessToken = null;

					if (((MainHome_Activity) context).util.user != null
							&& ((MainHome_Activity) context).util.user.userID.trim().length() > 0)
						accessToken = ((MainHome_Activity) context).pref
								.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

					// Arguments are the event id, user id, exhibitor instance id and "7", in that
					// order.
					new BookmarkNew_Task((MainHome_Activity) context, accessToken, new CompleteTask() {

						@Override
						public void completeTask(Object object) {
							if (object instanceof ParseBookmarkNew) {

								ParseBookmarkNew _bookMark_data = (ParseBookmarkNew) object;

								// A blank status code skips parsing and only shows the returned
								// message if it has text.
								if (!UtilClass.isNullOrBlank(_bookMark_data.statusCode)) {
									int status_code = Integer.parseInt(_bookMark_data.statusCode);

									// A positive code of 1 tracks an added bookmark and 2 a
									// removed one. Other positive codes only open and close the
									// database. Zero or negative codes show the message.
									if (status_code > 0) {
										try {
											dbHandler.open();

											if (status_code == 1) {

												MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName,
														"Bookmarked a exhibitor", null);

											} else if (status_code == 2) {

												MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName,
														"Removed Bookmarked an exhibitor", null);

											}
										} catch (SQLException e) {
											e.printStackTrace();
										} finally {
											if (dbHandler != null)
												dbHandler.close();
										}
									} else {

										if (_bookMark_data.message != null && _bookMark_data.message.trim().length() > 0) {
											Toast.makeText((MainHome_Activity) context, _bookMark_data.message, Toast.LENGTH_SHORT)
													.show();
										}

									}

								} else {
									if (_bookMark_data.message != null && _bookMark_data.message.trim().length() > 0) {
										Toast.makeText((MainHome_Activity) context, _bookMark_data.message, Toast.LENGTH_SHORT)
												.show();
									}

								}
							}
						}
					}).execute(new String[] { util.currentevents.eventID, util.user.userID, exhibitor.instanceId, "7" });

				} else {
					// Without a network connection neither the local bookmark nor the icon
					// changes.
					Toast.makeText((MainHome_Activity) context, R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Both a negative position and a position outside every section (-1) leave the header
		// untouched.
		if (position > -1) {
			int secPosition = getSectionForPosition(position);
			if (secPosition > -1) {
				TextView lSectionHeader = (TextView) header;

				lSectionHeader.setText(getSections()[secPosition]);
				lSectionHeader.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// The section is clamped into range, so -2 becomes 0 and 7 with three sections becomes 2.
		// With no sections the loop never runs and the result is 0.
		if (section < 0)
			section = 0;
		if (section >= all.size())
			section = all.size() - 1;
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (section == i) {
				return c;
			}
			c += all.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns -1 for a position outside every section; configurePinnedHeader checks for this.
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				return i;
			}
			c += all.get(i).second.size();
		}
		return -1;
	}

	@Override
	public String[] getSections() {
		// Index i holds section i's title, matching the numbers used by the section methods.
		String[] res = new String[all.size()];
		for (int i = 0; i < all.size(); i++) {
			res[i] = all.get(i).first;
		}
		return res;
	}
}
