package ws.e2m.inerativa.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.MatchCategoryCollection;
import ws.e2m.inerativa.models.RowLayout;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.inerativa.screens.fragments.MatcheAttendesList_Fragment;
import ws.e2m.inerativa.screens.fragments.MyProfile_Fragment;
import ws.e2m.inerativa.util.UtilClass;

public class NetworkingAdapter extends AmazingAdapter {

	private DataAttende dt = null;
	List<Pair<String, List<Attendee>>> all = null;

	UtilClass util = UtilClass.getInstance();
	private Fragment fg;
	private Activity context;
	String sortBy = "";
	String displayFormat = "";
	String matchEnabled = "";

	int newTabType;
	TextView lName;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	public NetworkingAdapter(Fragment context, ArrayList<Attendee> data, HashMap<String, String> hm, int newTabType, HashMap<String, ArrayList<MatchCategoryCollection>> hm_tag, String sortBy,
			String displayFormat, String matchEnabled) {

		fg = context;
		this.context = (MainHome_Activity) fg.getActivity();
		this.hm = hm;
		this.newTabType = newTabType;
		this.hm_tag = hm_tag;
		this.sortBy = sortBy;
		this.displayFormat = displayFormat;
		this.matchEnabled = matchEnabled;

		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) fg.getActivity())));

		if (data != null) {

			dt = new DataAttende(data, sortBy);
			all = dt.getAllData();

			// quick-scroll index: section title -> first position of that section
			util.quicKScroll.clear();
			int k = 0;
			for (int i = 0; i < all.size(); i++) {

				if (i == 0) {
					util.quicKScroll.put(all.get(i).first, i);
				} else {

					List<Attendee> lp = all.get(i - 1).second;
					k = k + lp.size();
					util.quicKScroll.put(all.get(i).first, k);
				}

			}

		}
	}

	@Override
	protected void onNextPageRequested(int page) {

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
	public Attendee getItem(int position) {
		int c = 0;
		if (all != null) {
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					return all.get(i).second.get(position - c);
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
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		view.findViewById(R.id.header).setVisibility(View.GONE);

		if (displaySectionHeader) {
			view.findViewById(R.id.header).setVisibility(View.VISIBLE);
			final TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
			lSectionTitle
					.setBackgroundColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getHeaderBar());
		} else {
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View getAmazingView(final int position, View convertView, ViewGroup parent) {
		View res = convertView;

		final Attendee composer = getItem(position);
		if (res == null)
			res = fg.getActivity().getLayoutInflater().inflate(R.layout.row_networking_amazing, null);

		((RelativeLayout) res.findViewById(R.id.rl_macth)).setVisibility(View.GONE);
		((RelativeLayout) res.findViewById(R.id.rl_speakerdetail_cont)).setVisibility(View.GONE);
		((RelativeLayout) res.findViewById(R.id.rl_attendeedetail_cont)).setVisibility(View.VISIBLE);

		lName = (TextView) res.findViewById(R.id.tv_attendee_name);
		lName.setTextColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getFont());
		TextView tv_match = (TextView) res.findViewById(R.id.tv_match);

		TextView tv1_tag1 = (TextView) res.findViewById(R.id.tv1_tag1);

		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(8);
		shape.setColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getTopBar());
		tv1_tag1.setVisibility(View.GONE);

		RowLayout rl_association = (RowLayout) res.findViewById(R.id.rl_association);
		rl_association.removeAllViews();
		rl_association.setVisibility(View.GONE);
		if (hm != null && hm.containsKey(composer.attendeeID)) {
			if (hm.get(composer.attendeeID).equalsIgnoreCase("0.00") || hm.get(composer.attendeeID).equalsIgnoreCase("0")
					|| hm.get(composer.attendeeID).equalsIgnoreCase("")) {

				((RelativeLayout) res.findViewById(R.id.rl_macth)).setVisibility(View.GONE);

			} else {
				((RelativeLayout) res.findViewById(R.id.rl_macth)).setVisibility(View.VISIBLE);
				System.out.println("hm.get(composer.attendeeID) == " + hm.get(composer.attendeeID));
				tv_match.setText(hm.get(composer.attendeeID));

			}
		} else {
			((RelativeLayout) res.findViewById(R.id.rl_macth)).setVisibility(View.GONE);

		}
		if (matchEnabled.equalsIgnoreCase("FALSE")) {
			((RelativeLayout) res.findViewById(R.id.rl_macth)).setVisibility(View.GONE);

			res.findViewById(R.id.rl_tagging).setVisibility(View.GONE);
		}

		if (hm_tag != null && hm_tag.containsKey(composer.attendeeID)) {
			if (hm_tag.get(composer.attendeeID).size() > 0) {

				tv1_tag1.setVisibility(View.GONE);

				rl_association.setVisibility(View.VISIBLE);
				rl_association.removeAllViews();
				for (int i = 0; i < hm_tag.get(composer.attendeeID).size(); i++) {
					final int temp_i = i;

					TextView tv_event = new TextView(context);
					tv_event.setPadding(5, 5, 5, 5);
					tv_event.setTextColor(Color.parseColor("#ffffff"));
					tv_event.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

					GradientDrawable shape1 = new GradientDrawable();
					shape1.setCornerRadius(10);
					// specify the color of the background
					shape1.setColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getTopBar());

					tv_event.setBackground(shape1);

					tv_event.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					tv_event.setText(hm_tag.get(composer.attendeeID).get(i).Keyword);
					tv_event.setSingleLine(true);
					tv_event.setEllipsize(TextUtils.TruncateAt.END);

					tv_event.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							System.out.println("Keyword == " + hm_tag.get(composer.attendeeID).get(temp_i).Keyword);
							String keyword = hm_tag.get(composer.attendeeID).get(temp_i).Keyword;

							MatcheAttendesList_Fragment matched_attendelist_Fragment = new MatcheAttendesList_Fragment();
							Bundle bndl = new Bundle();
							bndl.putString("Keyword", keyword);
							((MainHome_Activity) context).util.startFragment(fg, matched_attendelist_Fragment, "MatcheAttendesList_Fragment", bndl);

						}
					});
					rl_association.addView(tv_event);
				}
				if (hm_tag.get(composer.attendeeID).size() > 2) {

					tv1_tag1.setVisibility(View.VISIBLE);
					tv1_tag1.setText("+" + (hm_tag.get(composer.attendeeID).size() - 2));
					tv1_tag1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							System.out.println("++ === " + (hm_tag.get(composer.attendeeID).size() - 2) + "+");

							final Attendee attendee = composer;

							if (attendee != null) {

								((MainHome_Activity) context).currentAttendee = attendee;
								System.out.println("----------ATTENDEE ID:-----" + attendee.toString());

								if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0
										&& ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {

									Bundle bndl = new Bundle();
									bndl.putInt("tabSeleted", 2);
									((MainHome_Activity) context).util.startFragment(fg, new MyProfile_Fragment(), "MyProfile_Fragment", bndl);

								} else {
									AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
									Bundle bndl = new Bundle();
									bndl.putInt("tabSeleted", 2);
									((MainHome_Activity) context).util.startFragment(fg, attendesDetail_Fragment, "AttendesDetail_Fragment", bndl);

								}

							}

						}

					});

				} else {
					tv1_tag1.setVisibility(View.GONE);

				}
			} else {
				rl_association.removeAllViews();
				rl_association.setVisibility(View.GONE);

			}
		}

		((RelativeLayout) res.findViewById(R.id.rl_macth)).setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getTopBar());
		((TextView) res.findViewById(R.id.tv_matchPercentage)).setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getTopBar());

		String temp = "";
		GradientDrawable shape1 = new GradientDrawable();
		shape1.setCornerRadius(270);
		shape1.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
		final TextView txt_noimg = (TextView) res.findViewById(R.id.txt_noimg);
		txt_noimg.setBackground(shape1);
		txt_noimg.setVisibility(View.GONE);
		if (displayFormat.equalsIgnoreCase("1")) {

			temp = composer.lastName + " " + composer.firstName;
			txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.lastName, composer.firstName));

		} else if (displayFormat.equalsIgnoreCase("2")) {
			temp = composer.firstName + " " + composer.lastName;
			txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.firstName, composer.lastName));

		}

		lName.setText(temp);

		final TextView id_txtview2 = ((TextView) res.findViewById(R.id.tv_attendee_desig));
		id_txtview2.setText(removeHTML(composer.designation));

		final TextView id_txtview3 = ((TextView) res.findViewById(R.id.tv_attendee_company));

		id_txtview3.setText(composer.company);
		TextView tv_timing = ((TextView) res.findViewById(R.id.tv_timing));
		try {

			if (newTabType == 0) {

				tv_timing.setVisibility(View.GONE);

			} else {

				tv_timing.setText(UtilClass.timeDifferent(UtilClass.convertToLocalAroundMe(composer.lastUpdatedDate), util.currentevents.dateFormat));
				tv_timing.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			tv_timing.setText("");

		}

		final ImageView id_image1 = (ImageView) res.findViewById(R.id.iv_speakerimage);
		final ProgressBar spinner = (ProgressBar) res.findViewById(R.id.loading);
		imageLoader.clearMemoryCache();

		if (!UtilClass.isNullOrBlank(composer.attendeeImage)) {

			imageLoader.displayImage(composer.attendeeImage, id_image1, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
					id_image1.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
					id_image1.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					id_image1.setVisibility(View.VISIBLE);
				}
			}, new ImageLoadingProgressListener() {

				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					spinner.setProgress(Math.round(100.0f * current / total));

				}
			});

			System.out.println("URL:" + composer.attendeeImage);

		} else {

			id_image1.setVisibility(View.GONE);
			txt_noimg.setVisibility(View.VISIBLE);
		}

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
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (section == i) {
					return c;
				}
				c += all.get(i).second.size();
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

	HashMap<String, String> hm;
	HashMap<String, ArrayList<MatchCategoryCollection>> hm_tag;

	public static String removeHTML(String htmlString) {
		String text = htmlString.replaceAll("\\<.*?\\>", "").replaceAll("\r", "<br/>").replaceAll("<([bip])>.*?</\u0001>", "").replaceAll("\n", " ")
				.replaceAll("&quot;", "\"").replaceAll("<(.*?)\\>", " ").replaceAll("<(.*?)\\\n", " ").replaceFirst("^\\s*\\>", " ").replaceAll("&nbsp;", " ")
				.replaceAll("&amp;", "&");

		return text;
	}
}
