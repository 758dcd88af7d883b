/*
 * Shows a fixed six-entry exchange menu and turns each tap into navigation through the hosting
 * MainHome_Activity's util helper, which also supplies the event ID, the tablet flag and the
 * branding colours. Entry 0 opens ExchangeMap_Fragment, entry 5 opens
 * Me_Interest_Exhibitor_Fragment with ISEXHIBITOR set, and entries 1 to 4 go through getResCount.
 * getResCount gathers matching resources from the database: a single match is handed to showPDF,
 * and several matches open ResourceList_Fragment. On tablets each target goes to the details pane
 * after the back stack is cleared; on phones it is pushed with startFragment.
 */
package ws.e2m.main.screens.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import ws.e2m.main.R;
import ws.e2m.main.adapters.ExchangeListAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.util.UtilClass;

public class ExchangeList_Fragment extends Fragment implements OnClickListener,ChangeBrand{

	private ListView lv_exchange_list;
	private ArrayList<String> exchange_list;
	private LayoutInflater li;
	private TextView tv_taplink,tv_webview;
	private View v;
	/**
	 * Filled from the current event in onCreateView; every database query in getResCount and
	 * showPDF's folder path depend on it.
	 */
	public String eventID="";
	DataBaseHandler dbHandler;
	private ArrayList<LayoutChild> layout_list;
	/**
	 * Built on the first resource lookup, then cleared and reused on each later tap, so it only
	 * ever holds the results of the latest lookup.
	 */
	private ArrayList<Resource> resrc_list;
	private ImageView homebtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.exchange_list_screen, container,false);
		homebtn=(ImageView)view.findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
		
		dbHandler=DataBaseHandler.getInstance(getActivity());
		// The cast requires the host to be MainHome_Activity; any other activity throws
		// ClassCastException here and in every later cast.
		eventID=((MainHome_Activity)getActivity()).util.currentevents.eventID;
		
		// Tablets hide this fragment's own header, although branding still colours it.
		if(((MainHome_Activity)getActivity()).util.isTablet){
			RelativeLayout rltopHead=(RelativeLayout)view.findViewById(R.id.include_header);
			rltopHead.setVisibility(View.GONE);
		}
		
		lv_exchange_list=(ListView)view.findViewById(R.id.lv_exchange_list);
		
		
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink=(TextView) v.findViewById(R.id.tv_taplink);
		tv_webview=(TextView) v.findViewById(R.id.tv_webview);
		
		init();
		branding(view);
		return view;
		
	}
	
	private void init() {
		
		// The list position of each string is what onItemClick dispatches on, so reordering these
		// entries means updating the position branches as well.
		String[] values=new String[]{
				getResources().getString(R.string.exchange_map),
				getResources().getString(R.string.exchange_xstage),
				getResources().getString(R.string.exchange_showcase),
				getResources().getString(R.string.exchange_experience),
				getResources().getString(R.string.exchange_tecttestdrive),
				getResources().getString(R.string.exchange_exhibitors)
		};
		
		exchange_list=new ArrayList<String>();
		for(int i=0;i<values.length;i++){
			exchange_list.add(values[i]);
		}
		
		ExchangeListAdapter adapter=new ExchangeListAdapter(getActivity(),R.layout.row_exchange_list,exchange_list);
		
		lv_exchange_list.setAdapter(adapter);
		
		
		lv_exchange_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				int p=position;
				
				if(p>-1)
					
				{
					// The item text is fetched only for the null check; the branch taken depends
					// on the position alone.
					String myitem=(String) lv_exchange_list.getAdapter().getItem(p);
					
					if(myitem!=null)
					{
						String entityType="";
						
		    			if(p==0)
		    			{
		    				if(((MainHome_Activity)getActivity()).util.isTablet){
		    				// On a tablet the whole back stack is popped inclusively first, so the
		    				// map replaces whatever the details pane held instead of stacking on
		    				// it.
		    				getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			    			ExchangeMap_Fragment fragment=new ExchangeMap_Fragment();
			    			((MainHome_Activity)getActivity()).util.startTabletDetailsFragment((MainHome_Activity)getActivity(), fragment, "ExchangeMap_Fragment",true,true);	
            			}
		    				else{		    				
		    					((MainHome_Activity)getActivity()).util.startFragment(ExchangeList_Fragment.this, new ExchangeMap_Fragment(),"ExchangeMap_Fragment");
		    				}
		    			}
		    			else if(p==1)
		    			{
		    				// These literal entity types are passed to getLayoutChild as the last
		    				// argument, so they must match the names stored in the database, not
		    				// the localized menu labels.
		    				entityType="X-Stage";
		    				getResCount(entityType);
		    			}
		    			else if(p==2)
		    			{
		    				entityType="Showcase";
		    				getResCount(entityType);
		    			}
		    			else if(p==3)
		    			{
		    				entityType="Experiences";
		    				getResCount(entityType);
		    			}
		    			else if(p==4)
		    			{
		    				entityType="Tech Test Drive";
		    				getResCount(entityType);
		    			}
		    			else if(p==5)
		    			{
		    				Bundle bundle=new Bundle();
		    				// ISEXHIBITOR tells the shared interest/exhibitor fragment to open in
		    				// exhibitor mode.
		    				bundle.putBoolean("ISEXHIBITOR", true);
		    				Me_Interest_Exhibitor_Fragment frag = new Me_Interest_Exhibitor_Fragment();
		    				frag.setArguments(bundle);
		    				
		    				if(((MainHome_Activity)getActivity()).util.isTablet){
				    			((MainHome_Activity)getActivity()).util.startTabletDetailsFragment((MainHome_Activity)getActivity(), frag, "Me_Interest_Exhibitor_Fragment",true,true);
		    				}else{
		    					((MainHome_Activity)getActivity()).util.startFragment(ExchangeList_Fragment.this, frag, "Me_Interest_Exhibitor_Fragment");
		    				}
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
			// Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack entry
			// and returns to the root screen.
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Looks up layout children for the event by entity name, then maps each child's key to a
	 * resource and skips keys with no resource. For example, three children of which one has no
	 * resource give two resources, which opens the list screen; one resource opens its PDF; zero
	 * shows the no_record toast.
	 */
	private void getResCount(String ResName)
	{
		dbHandler.open();
		layout_list=dbHandler.getLayoutChild(eventID, "12", "",ResName);
		if(resrc_list==null){
			resrc_list=new ArrayList<Resource>();
		}else{
			resrc_list.clear();
		}
		Resource temp_rsrc;
		if(layout_list!=null){
		for(LayoutChild lc:layout_list){
			temp_rsrc=dbHandler.getResource(eventID, "", "1", "", "", false, lc.key);
			if(temp_rsrc!=null)
			resrc_list.add(temp_rsrc);
		}
		}
		// The database is closed before any navigation or toast.
		dbHandler.close();
		if(resrc_list!=null && !resrc_list.isEmpty())
		{
			System.out.println("resrc_list size: "+resrc_list.size());
			if(resrc_list.size()==1){
				dbHandler.open();
				// The single match is looked up again with its resourceTypeID as the key argument,
				// and the PDF is opened from that second result.
				Resource resrc=dbHandler.getResource(eventID, "", "", "", "",false, resrc_list.get(0).resourceTypeID);
				dbHandler.close();
				if(resrc!=null){
				showPDF(resrc);}
				
			}else{
				Bundle bnd2=new Bundle();
				// The entity name travels to ResourceList_Fragment under RESOURCENAME on both the
				// tablet and phone paths.
				bnd2.putString("RESOURCENAME",ResName);
				if(((MainHome_Activity)getActivity()).util.isTablet){
					getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					ResourceList_Fragment resList_Fragment=new ResourceList_Fragment();
					resList_Fragment.setArguments(bnd2);
					((MainHome_Activity)getActivity()).util.startTabletDetailsFragment((MainHome_Activity)getActivity(), resList_Fragment, "ResourceList_Fragment",true,true);
				}else{
					((MainHome_Activity)getActivity()).util.startFragment(ExchangeList_Fragment.this, new ResourceList_Fragment(),"ResourceList_Fragment",bnd2);
				}
			}
			
		}
		else{
			Toast.makeText(getActivity() ,R.string.no_record , Toast.LENGTH_SHORT ).show();
		}
		
	}

	
	
	
	/**
	 * Acts only on URLs whose extension is ".pdf", compared without case; other resources are
	 * ignored silently. For example, ".../docs/guide.PDF" gives extension ".PDF" and fileName
	 * "guide.PDF", looked up under the CS directory in "<eventID>_<resourceId>/".
	 */
	private void showPDF(final Resource resrc) {
		System.out.println("resource id: "+resrc.toString());
		String extension=resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('.'));
		if(extension.equalsIgnoreCase(".pdf")){
			try{
				String fullfileName=resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('/')+1,resrc.resourceURL.length());
				String fName=fullfileName.substring(0, fullfileName.lastIndexOf('.'));
				// Rebuilding the name from its stem plus the extension gives the same string as
				// fullfileName.
				String fileName=fName+extension;
			String filePath=UtilClass.getInstance().getCSDirpath("");
			filePath=filePath+resrc.eventID+"_"+resrc.resourceId+"/";
			System.out.println("assest: "+filePath+fileName);
			
			File file =new File(filePath+fileName);
			if(file.exists())
			{
				Bundle bnd=new Bundle();
				bnd.putString("PDFNAME", resrc.resourceName);
				bnd.putString("PDFPATH", filePath);
				bnd.putString("PDFURL",fileName);
				bnd.putString("ISENC",resrc.isEncrypted);
				bnd.putString("RESOURCEURL", resrc.resourceURL);
				Intent intent=new Intent(getActivity(),PDFViewActivity.class);
				// PDFViewActivity receives the folder and the file name separately, along with the
				// encryption flag and the source URL, all inside one bundle stored under "bnd".
				intent.putExtra("bnd", bnd);
				getActivity().startActivity(intent);
			}else{
				if(UtilClass.isNetworkAvailable(getActivity())){
					// Download the file, then try to open it again
					ResourceDownloadTask task=new ResourceDownloadTask(getActivity(),resrc,new ProcessTask() {
						
						@Override
						public void completeTask() {
							// The callback calls showPDF again after the download, so the
							// file-exists branch opens it; isAdded stops this when the fragment is
							// no longer attached to its activity.
							if(isAdded())
								showPDF(resrc);
						}
					});
					task.execute();
				}else{
					Toast.makeText(getActivity(),"File does not exists", Toast.LENGTH_SHORT).show();
				}
			}
			}catch(Exception e){
				// Any failure in building the path, checking the file or launching only prints a
				// stack trace, with no message to the user.
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void branding(View view){
		RelativeLayout rl=(RelativeLayout) view.findViewById(R.id.include_header);
		rl.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());		
		TextView txtview=(TextView) view.findViewById(R.id.tv_title);
		txtview.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}
	
	
	
	@Override
	public void onDetach() {
		super.onDetach();	
		
		// Reset the support library's child fragment manager through reflection
        try {
                Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                // Nulls the support library's child fragment manager after detach; if the field is
                // missing or inaccessible, the RuntimeException makes detach crash.
                childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
        }
 				
	}
	
	
}
