/*
 * Shows the current user's bookmarked law firms for the current event as a list and opens a detail
 * screen when one is tapped. onCreate builds the image options and sets up the shared image
 * loader, and onCreateView hands both to the list adapter. onCreateView reads a bookmark string
 * from the activity's database handler and turns it into LawFirm rows. It then shows either the
 * list or the no-result panel. A tap passes the firm's instanceId to a new
 * LawFirm_Details_Fragment, and branding colours the headers from the event's branding.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.adapters.LawFirmListAdapter;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LawFirm;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;

public class Me_Interest_LawFirm_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand {
	public AppPreferences pref;
	private LayoutInflater li;
	private View v;
	private TextView tv_webview, tv_taplink, tv_title;
	private ListView lv_me_list;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private ImageView homebtn;

	boolean isDetailClick = false;

	public Me_Interest_LawFirm_Fragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty or failing image URIs fall back to the placeholder drawable, and images are cached
		// in memory and on disk. Images are downsampled by powers of two and decoded as RGB_565,
		// which uses 2 bytes per pixel instead of 4, then faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(
				R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(
						true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(
								true).displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton configured from the host activity, so the host
		// must be a MainHome_Activity or this cast fails.
		imageLoader.init(ImageLoaderConfiguration.createDefault(
				(MainHome_Activity) getActivity()));
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.me_list_screen, container, false);
		
		/*
		 * Home Button
		 */
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		RelativeLayout rl_main_me_interest;
		rl_main_me_interest = (RelativeLayout) view
				.findViewById(R.id.rl_main_me_interest);

		((MainHome_Activity) getActivity()).setBackground(rl_main_me_interest);
		// On tablets, both this fragment's own header and the home button are hidden.
		if(((MainHome_Activity) getActivity()).util.isTablet){
			((RelativeLayout) view.findViewById(R.id.include_header)).setVisibility(View.GONE);
			homebtn.setVisibility(View.GONE);
		}
		/*
		 * header
		 */
		tv_title = (TextView) this.getActivity().findViewById(R.id.txt_topHeading);
		// The activity's header title is set from a caption lookup keyed by the current event ID
		// and the code "99".
		tv_title.setText(((MainHome_Activity) this.getActivity()).databaseHandler
				.getHeaderCaptionforList(((MainHome_Activity) this
						.getActivity()).util.currentevents.eventID,
						String.valueOf(99)));

		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);

		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);

		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);

		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		ArrayList<LawFirm> lawfirmData = null;
		// The list is filled only when a user exists with a non-blank userID. Otherwise no adapter
		// is set and both the list and the no-result panel keep their layout defaults.
		if (((MainHome_Activity) getActivity()).util.user != null 
				&& ((MainHome_Activity) getActivity()).util.user.userID
				.trim().length() > 0) {
			((MainHome_Activity) getActivity()).databaseHandler
			.open();
			// The bookmark string for entity code "1025" is read while the handler is open; the
			// same open–query–close bracket also covers the law-firm query.
			String bookmarkStr = ((MainHome_Activity) getActivity()).databaseHandler
					.getBookmarkByEntityID(((MainHome_Activity) getActivity()).util.currentevents.eventID,String.valueOf(1025),((MainHome_Activity)this
							.getActivity()).util.user.userID);
			// A null or blank bookmark string skips the law-firm query, leaving lawfirmData null.
			if(bookmarkStr!=null && bookmarkStr.trim().length()>0){
				lawfirmData = ((MainHome_Activity)this
						.getActivity()).databaseHandler
						.getBookmarkLawFirm(((MainHome_Activity) getActivity()).util.currentevents.eventID, 
								((MainHome_Activity)this
								.getActivity()).util.user.userID,bookmarkStr);
			
			}
			((MainHome_Activity)this
					.getActivity()).databaseHandler
					.close();
			// A null result becomes an empty list, so the adapter and the size check below never
			// see null.
			if (lawfirmData == null)
				lawfirmData = new ArrayList<LawFirm>();
			lv_me_list.setAdapter(new LawFirmListAdapter(getActivity(),
					android.R.layout.simple_list_item_1, lawfirmData,imageLoader,options));
			
			// For example, three bookmarked firms show the list and hide the panel, while zero
			// firms hide the list and show the no-result panel.
			if(lawfirmData.size()>0){
				lv_me_list.setVisibility(View.VISIBLE);
				((LinearLayout)view.findViewById(R.id.ll_no_result)).setVisibility(View.GONE);
			}else{
				lv_me_list.setVisibility(View.GONE);
				((LinearLayout)view.findViewById(R.id.ll_no_result)).setVisibility(View.VISIBLE);
			}

		}

		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
			                        int position, long id) {
				if (position > -1) {
					LawFirm lawfirm = (LawFirm) lv_me_list
							.getAdapter().getItem(position);

					// Only a non-null row opens the details screen.
					if (lawfirm != null) {
						System.out.println("----------LAWFIRM ID:-----"
								+ lawfirm.instanceId);

						Bundle bndl = new Bundle();
						// The detail fragment receives the firm's instanceId in its arguments
						// bundle under the key LAWFIRMID.
						bndl.putString("LAWFIRMID", lawfirm.instanceId);
						LawFirm_Details_Fragment lawfirmsDetail_Fragment = new LawFirm_Details_Fragment();
						lawfirmsDetail_Fragment.setArguments(bndl);

						// Tablets show the details in the tablet details pane, while phones
						// replace this fragment through util.startFragment.
						if (((MainHome_Activity) getActivity()).util.isTablet) {
							((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity)getActivity(),lawfirmsDetail_Fragment,"lawfirmsDetail_Fragment",true,true);
						} else {
							((MainHome_Activity) getActivity()).util
									.startFragment(
											Me_Interest_LawFirm_Fragment.this,
											lawfirmsDetail_Fragment, "lawfirmsDetail_Fragment");
						}
					}

				}
			}
		});
		branding(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the home button is handled; it toggles the activity's menu, and any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}
	}

	/**
	 * The top-bar colour goes on the header inside this view and also on the header in the
	 * activity layout, and tv_title gets the branding font colour as its background.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
	}
	
	@Override
	public void onDetach() {

	    super.onDetach();

	    try {

	        // The support Fragment's private mChildFragmentManager field is set to null after
	        // detaching. If the field is missing or access is refused, the checked exception is
	        // rethrown as a RuntimeException.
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
