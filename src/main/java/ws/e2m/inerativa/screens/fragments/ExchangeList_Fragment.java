/*
 * Shows a list of six exchange sections and sends each tap to a destination screen: the map, a
 * resource list or PDF for four named resource groups, or the exhibitor list. onCreateView reads
 * the current event ID and the database handler from the hosting MainHome_Activity before init
 * fills and wires the list, so both are set before any tap can happen. A resource-group tap runs
 * getResCount, which queries the database and then shows a toast, opens the single match through
 * showPDF, or opens ResourceList_Fragment. showPDF opens a local PDF in PDFViewActivity, or
 * downloads it first when the network is up and calls itself again when the download finishes.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.ExchangeListAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.ResourceDownloadTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.PDFViewActivity;
import ws.e2m.inerativa.util.UtilClass;

public class ExchangeList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

	private ListView lv_exchange_list;
	/**
	 * Labels shown in the list, in the same order as the position cases in the item click handler.
	 */
	private ArrayList<String> exchange_list;
	private LayoutInflater li;
	private View v;
	private TextView tv_taplink,tv_webview;
	DataBaseHandler dbHandler;
	/**
	 * Event that every database query in this fragment is scoped to, copied from the activity's
	 * current event in onCreateView.
	 */
	public String eventID = "";
	private ArrayList<LayoutChild> layout_list;
	/**
	 * Reused between taps: getResCount clears it rather than reallocating, so it only holds the
	 * results of the latest lookup.
	 */
	private ArrayList<Resource> resrc_list;
	private ImageView homebtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is passed explicitly to branding because getView() is not yet set while
		// onCreateView runs.
		View view = inflater.inflate(R.layout.exchange_list_screen, container,
				false);	
		
		this.homebtn=(ImageView) view.findViewById(R.id.btn_home);
		this.homebtn.setVisibility(View.VISIBLE);
		this.homebtn.setOnClickListener(this);
		
		this.dbHandler = DataBaseHandler.getInstance(getActivity());
		this.eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		
		// On tablets the header is hidden, presumably because the activity supplies its own.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header))
					.setVisibility(View.GONE);
		} 
		lv_exchange_list = (ListView) view.findViewById(R.id.lv_exchange_list);
		li = LayoutInflater.from(getActivity());
		// The footer is inflated with no parent, so it is not attached to this fragment's layout.
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		
		// init needs lv_exchange_list assigned above, and the click handlers it installs rely on
		// eventID and dbHandler already being set.
		init();	
		branding(view);
		return view;
	}

	private void init() {
		String[] values = new String[] {
				getResources().getString(R.string.exchange_map),
				getResources().getString(R.string.exchange_xstage),
				getResources().getString(R.string.exchange_showcase),
				getResources().getString(R.string.exchange_experience),
				getResources().getString(R.string.exchange_tecttestdrive),
				getResources().getString(R.string.exchange_exhibitors) };

		// Copies the array into a list because ExchangeListAdapter is given an ArrayList.
		exchange_list = new ArrayList<String>();
		for (int i = 0; i < values.length; i++) {
			exchange_list.add(values[i]);
		}
		lv_exchange_list.setAdapter(new ExchangeListAdapter(getActivity(),
				R.layout.row_exchange_list, exchange_list));
		lv_exchange_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions index straight into the label array, so reordering the strings in
				// values also requires reordering the cases below.
				if (position > -1) {
					String str = (String) lv_exchange_list.getAdapter()
							.getItem(position);
					if (str != null) {
						switch (position) {
						case 0:
							if (((MainHome_Activity) getActivity()).util.isTablet) {
								// On tablets the whole back stack is cleared first so the map
								// replaces, rather than stacks on, whatever detail screen is open.
								getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								((MainHome_Activity) getActivity()).util
								.startTabletDetailsFragment(
										(MainHome_Activity) getActivity(),
										new ExchangeMap_Fragment(),"ExchangeMap_Fragment", true,true);
							} else {							
								((MainHome_Activity) getActivity()).util
										.startFragment(ExchangeList_Fragment.this,
												new ExchangeMap_Fragment(),"ExchangeMap_Fragment");	
							}							
							break;
						case 1:
							// The argument must equal the stored resource name, because
							// getResCount matches it against layout children in the database.
							getResCount("X-Stage");
							break;
						case 2:
							getResCount("Showcase");
							break;
						case 3:
							getResCount("Experiences");
							break;
						case 4:
							getResCount("Tech Test Drive");
							break;
						case 5:							
							// ISEXHIBITOR tells Me_Interest_Exhibitor_Fragment to show exhibitors;
							// only the list screen is pushed here, without clearing the tablet
							// back stack.
							Bundle bnd5 = new Bundle();
							bnd5.putBoolean("ISEXHIBITOR", true);
							Me_Interest_Exhibitor_Fragment exhibitorFragment = new Me_Interest_Exhibitor_Fragment();
							exhibitorFragment.setArguments(bnd5);
							if (((MainHome_Activity) getActivity()).util.isTablet) {
								((MainHome_Activity) getActivity()).util
								.startTabletDetailsFragment(
										(MainHome_Activity) getActivity(),
										exhibitorFragment,"Me_Interest_Exhibitor_Fragment", true,true);
							} else {
								((MainHome_Activity) getActivity()).util
								.startFragment(ExchangeList_Fragment.this,
										exhibitorFragment,"Me_Interest_Exhibitor_Fragment");
							}							
							break;
						default:
							break;
						}
					}
				}
				
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			// Pops every entry with POP_BACK_STACK_INCLUSIVE, returning to the activity's base
			// screen.
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		default:
			break;
		}
	}


	/**
	 * Collects resources for a named group and chooses the screen from the count: zero gives a
	 * toast, one opens the PDF, more opens a list. The database is opened and closed around each
	 * query batch, so it is not left open while navigating.
	 */
	private void getResCount(String ResName) {
		dbHandler.open();
		boolean checkAccessibility = false;
		// Fetches the layout children for this group; each child's key then selects one resource
		// in the loop below.
		layout_list = dbHandler.getLayoutChild(eventID, "12", "",
				ResName);
		if (resrc_list == null) {
			resrc_list = new ArrayList<Resource>();
		} else {
			resrc_list.clear();
		}
		if (layout_list != null) {
			for (LayoutChild lc : layout_list) {
				// A child with no matching resource returns null and is skipped, so the list can
				// be shorter than layout_list.
				Resource temp_rsrc = dbHandler.getResource(eventID, "", "1",
						"", "", checkAccessibility, lc.key);
				if (temp_rsrc != null) {
					resrc_list.add(temp_rsrc);
				}
			}
		}
		dbHandler.close();

		if (resrc_list == null || resrc_list.isEmpty()) {
			Toast.makeText(getActivity(), R.string.no_record, Toast.LENGTH_SHORT)
					.show();
		} else {
			System.out.println("resrc_list size: " + resrc_list.size());
			// With one hit, the resource is loaded again by its resourceTypeID with the
			// accessibility flag false, and that record is what showPDF receives.
			if (resrc_list.size() == 1) {
				dbHandler.open();
				Resource resrc = dbHandler.getResource(eventID, "", "", "",
						"", false, resrc_list.get(0).resourceTypeID);
				dbHandler.close();
				if (resrc != null) {
					showPDF(resrc);
				}
			} else {
				// With several hits, only the group name is passed; ResourceList_Fragment does its
				// own lookup from RESOURCENAME.
				Bundle bnd2 = new Bundle();
				bnd2.putString("RESOURCENAME", ResName);
				// The tablet path sets arguments on the fragment directly, while the phone path
				// hands the bundle to startFragment.
				if (((MainHome_Activity) getActivity()).util.isTablet) {
					getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);					
					ResourceList_Fragment resList_Fragment = new ResourceList_Fragment(); 
					resList_Fragment.setArguments(bnd2);
					((MainHome_Activity) getActivity()).util
							.startTabletDetailsFragment(
									(MainHome_Activity) getActivity(),
									resList_Fragment,
									"ResourceList_Fragment", true,true);
				} else {
					((MainHome_Activity) getActivity()).util
							.startFragment(this,
									new ResourceList_Fragment(),
									"ResourceList_Fragment",bnd2);
				}
			}
		}
	}

	/*
	 * Display the PDF
	 */
	private void showPDF(final Resource resrc) {
		System.out.println("resource id: "+resrc.toString());
		// Takes everything from the last dot, so a resourceURL ending in files/docs/guide.pdf
		// gives the extension .pdf; any other extension ends the method with no action.
		String extension = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('.'));
		if (extension.equalsIgnoreCase(".pdf")) {
			try {
				// For files/docs/guide.pdf this yields guide.pdf, then fName guide, and fileName
				// is rebuilt as guide.pdf.
				String fullfileName = resrc.resourceURL.substring(
						resrc.resourceURL.lastIndexOf('/') + 1,
						resrc.resourceURL.length());
				String fName = fullfileName.substring(0,
						fullfileName.lastIndexOf('.'));
				String fileName = fName + extension;
				// Downloads live in a folder named eventID_resourceId, so event 5 and resource 12
				// give the folder 5_12/ under the storage directory.
				String filePath = UtilClass.getInstance().getCSDirpath("")+resrc.eventID+"_"+resrc.resourceId +"/";
				System.out.println("assest: " + filePath+fileName);
				File file = new File(filePath + fileName);
				// A file already on disk opens at once; PDFViewActivity receives the folder and
				// the file name separately inside the bnd extra.
				if (file.exists()) {
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", resrc.resourceName);
					bnd.putString("PDFPATH", filePath); // asset folder path of pdf
					bnd.putString("PDFURL", fileName); // local name of downloaded pdf
					bnd.putString("ISENC", resrc.isEncrypted);
					bnd.putString("RESOURCEURL", resrc.resourceURL);
					Intent intent = new Intent(getActivity(),
							PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					getActivity().startActivity(intent);
				} else {
					// Without a network there is no copy to show, so the user only sees a toast.
					if (UtilClass.isNetworkAvailable(getActivity())) {
						ResourceDownloadTask task = new ResourceDownloadTask(
								getActivity(), resrc, new ProcessTask() {

									@Override
									public void completeTask() {
										// The download finishes later, so showPDF runs again only
										// while this fragment is still attached; the second call
										// finds the file and opens it.
										if (ExchangeList_Fragment.this.isAdded()) {
											showPDF(resrc);
										}
									}
								});
						task.execute();
					}else {
						Toast.makeText(getActivity(), "File does not exists", Toast.LENGTH_SHORT).show();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}

	/**
	 * Colours the header with the event's top bar colour and gives the title the event's font
	 * colour as its background.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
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
			// Through reflection, sets the support Fragment's private mChildFragmentManager to
			// null once detached; if the field is missing or not accessible, the error is rethrown
			// as a RuntimeException.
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
