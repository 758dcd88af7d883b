/*
 * Lists the signed-in user's bookmarked law firms for the current event and opens a law firm
 * detail screen when a row is tapped. When the view is built, it reads the user's bookmark string
 * from the host activity's database handler and loads the matching LawFirm rows between open() and
 * close(). The rows go to a LawFirmListAdapter that uses the image loader and display options set
 * up in onCreate. Either the list or a no-result panel is shown, depending on whether any rows
 * came back. The header button, title text and colours live in the host activity, which is cast to
 * MainHome_Activity throughout, so the fragment must be attached to that activity.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.LawFirmListAdapter;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;

public class Me_Interest_LawFirm_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

	boolean isDetailClick = false;
	private ListView lv_me_list;
	private LayoutInflater li;
	private View v;
	private TextView tv_taplink, tv_webview;
	private TextView tv_title;
	private ImageView homebtn;
	public AppPreferences pref;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing or failed photos both show the same placeholder drawable, and RGB_565 uses two
		// bytes per pixel instead of ARGB_8888's four, which keeps list thumbnails light.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.me_list_screen, container, false);

		// header initilize
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		// The home button belongs to the activity layout rather than this fragment's view, so it
		// is shown and rewired every time the view is rebuilt.
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		/** Set Background **/
		RelativeLayout rl_main_me_interest = (RelativeLayout) view.findViewById(R.id.rl_main_me_interest);
		((MainHome_Activity) getActivity()).setBackground(rl_main_me_interest);

		// On tablets the fragment's own header and the home button are hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header)).setVisibility(View.GONE);
			homebtn.setVisibility(View.GONE);
		}

		// The title view is looked up in the activity layout, so setting its text changes the
		// shared top heading.
		tv_title = (TextView) getActivity().findViewById(R.id.txt_topHeading);

		// set Main Heading Text
		tv_title.setText(((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(99)));

		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);

		// WORKING With Footer

		li = LayoutInflater.from(getActivity());

		v = li.inflate(R.layout.footer, null);

		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		// The list gets an adapter only when a user is present with a non-blank userID; otherwise
		// it keeps the layout's default state and has no rows to tap.
		if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
			
			ArrayList<LawFirm> lawfirmData = null;

			((MainHome_Activity) getActivity()).databaseHandler.open();

			String bookmarkStr = ((MainHome_Activity) getActivity()).databaseHandler.getBookmarkByEntityID(
					((MainHome_Activity) getActivity()).util.currentevents.eventID, "1025", ((MainHome_Activity) getActivity()).util.user.userID);

			// A null or blank bookmark string means nothing is bookmarked, so the law firm query
			// is skipped and lawfirmData stays null.
			if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
				
			lawfirmData = ((MainHome_Activity) getActivity()).databaseHandler.getBookmarkLawFirm(
						((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID,
						bookmarkStr);
			}
			((MainHome_Activity) getActivity()).databaseHandler.close();

			// Null is turned into an empty list so the adapter and the size check below work
			// without a null test.
			if (lawfirmData == null) {
				lawfirmData = new ArrayList<LawFirm>();
			}


			lv_me_list.setAdapter(new LawFirmListAdapter(getActivity(), android.R.layout.simple_list_item_1, lawfirmData, imageLoader, options));

			// For example, two bookmarked firms show the list, while zero hides it and shows
			// ll_no_result.
			if (lawfirmData.size() > 0) {
				lv_me_list.setVisibility(View.VISIBLE);
				((LinearLayout)view.findViewById(R.id.ll_no_result)).setVisibility(View.GONE);
			} else {
				lv_me_list.setVisibility(View.GONE);
				((LinearLayout)view.findViewById(R.id.ll_no_result)).setVisibility(View.VISIBLE);
			}
		}

		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Only non-negative positions are used; the row's instanceId is passed to the
				// detail fragment under the "LAWFIRMID" key.
				if (position > -1) {

					LawFirm lawfirm = (LawFirm) lv_me_list.getAdapter().getItem(position);

					if (lawfirm != null) {
						
						System.out.println("----------LAWFIRM ID:-----" + lawfirm.instanceId);

						Bundle bndl = new Bundle();
						bndl.putString("LAWFIRMID", lawfirm.instanceId);

						LawFirm_Details_Fragment lawfirmsDetail_Fragment = new LawFirm_Details_Fragment();
						lawfirmsDetail_Fragment.setArguments(bndl);

						// Tablets open the detail through startTabletDetailsFragment, and phones
						// replace this fragment through startFragment.
						if (((MainHome_Activity) getActivity()).util.isTablet) {
							((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(
								(MainHome_Activity) getActivity(), lawfirmsDetail_Fragment, "lawfirmsDetail_Fragment",
									true, true);
						} else {
							((MainHome_Activity) getActivity()).util.startFragment(Me_Interest_LawFirm_Fragment.this,
								lawfirmsDetail_Fragment, "lawfirmsDetail_Fragment");
						}
					}
				}
			}
		});

		// Colours are applied after every view lookup above, so the header views already exist.
		branding(view);

		return view;

	}

	@Override
	public void onClick(View v) {
		// Only btn_home reacts, by calling the activity's toggle(); other ids are ignored.
		switch (v.getId()) {

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}
	}

	@Override
	public void branding(View view) {

		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// After detach, the support Fragment's private mChildFragmentManager is set to null
			// through reflection, so no child manager from the old attachment stays on this
			// instance. If the field is missing or inaccessible, the error is rethrown as a
			// RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);

			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	
}
