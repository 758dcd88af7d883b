/*
 * Shows the signed-in user's stored QR image and lets them scan another person's card to send a
 * friend request for the current event. Tapping the scan button starts CaptureURLActivity through
 * the host activity with request code 362. The scanned fields come back in onActivityResult as
 * string extras and are passed to addFriend. addFriend skips the request when the scanned email
 * matches the user's own; otherwise it runs AddFriendTask, and when the server reports status 1 it
 * also saves a device contact. All user, event and branding data is read from the host
 * MainHome_Activity's util object, so the fragment must be attached to that activity type.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.AddFriendTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.encoder.CaptureURLActivity;
import ws.e2m.inerativa.imageloader.ImageLoader;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.parser.ParseAddFriend;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class MakeFriend_Fragment extends Fragment implements View.OnClickListener,ChangeBrand{
	private TextView tv_title,tv_taplink,tv_webview;
	private ImageView qrImage,homebtn;
	private Button btn_scancard;
	ImageLoader ivLoader;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.cardexchange_fragment, container,false);
		homebtn=(ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		// On tablets the whole included header layout is hidden.
		if(((MainHome_Activity)getActivity()).util.isTablet){
			((RelativeLayout)view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		}
		tv_title=(TextView)view.findViewById(R.id.tv_title);
		tv_title.setText("Make a friend");
		tv_taplink=(TextView)view.findViewById(R.id.tv_taplink);
		tv_webview=(TextView)view.findViewById(R.id.tv_webview);
		btn_scancard=(Button)view.findViewById(R.id.btn_scancard);
		btn_scancard.setText("Make a friend");
		btn_scancard.setOnClickListener(this);
		qrImage=(ImageView) view.findViewById(R.id.img);
		ivLoader=new ImageLoader(getActivity());
		// init needs qrImage to be bound first, and branding needs the inflated view before it is
		// returned.
		init();
		branding(view);
		return view;
	}
	/**
	 * The QR bitmap is set only when qRImagePath is non-null and non-empty and decoding returns a
	 * bitmap; in every other case the ImageView keeps what the layout supplies.
	 */
	private void init(){
		if(((MainHome_Activity) getActivity()).util.user.qRImagePath!=null && ((MainHome_Activity) getActivity()).util.user.qRImagePath.length()>0){
			Bitmap bmp=((MainHome_Activity) getActivity()).util.user.getImageBitmapQRImage(((MainHome_Activity) getActivity()).util.user.qRImagePath);
			if(bmp!=null){
				qrImage.setImageBitmap(bmp);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scancard:
			((MainHome_Activity)getActivity()).setCurrentFragment(MakeFriend_Fragment.this);
			((MainHome_Activity)getActivity()).util.ISBUSINESS_CARD = false;
			// The fragment is registered with the activity and ISBUSINESS_CARD is cleared before
			// the scanner opens. Because startActivityForResult is called on the activity, the
			// result is delivered to the activity. Request code 362 is the value that
			// onActivityResult below matches.
			Intent intent1 = new Intent(getActivity(),CaptureURLActivity.class);
			getActivity().startActivityForResult(intent1,362); 
			break;
		case R.id.btn_home:
			// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Only the extra keys are logged, and null data or null extras skip the log.
		if(data != null && data.getExtras() != null) {
			System.out.println("data: " + data.getExtras().keySet().toString());
		}
		// Only result code 1 is handled; every other result code does nothing.
		switch (resultCode) {
		case 1:
			if(data !=null) {
				if(requestCode == 362) {
					String DisplayName ="";
					String jobTitle = "";
					String company = "";
					String address = "";
					String MobileNumber = "";
					String emailID = "";
					String url = "";
					// getStringExtra returns null for a missing key, so that null replaces the
					// empty default and is passed on to addFriend.
					DisplayName = data.getStringExtra("NAME");
					jobTitle = data.getStringExtra("TITLE");
					company = data.getStringExtra("COMPANY");
					address = data.getStringExtra("ADDRESS");
					MobileNumber = data.getStringExtra("PHONE");
					emailID = data.getStringExtra("EMAIL");
					url = data.getStringExtra("URL");
					System.out.println("DisplayName: "+DisplayName +" jobTitle: "+jobTitle+" company: "+company+" address: "+address+" MobileNumber: "+MobileNumber+" emailID: "+emailID+" url: "+url);
					addFriend(DisplayName, jobTitle, company, address, MobileNumber, emailID, url);
				}
			} else {
				// A result code of 1 with no data intent shows this toast; a result with data but
				// a different request code is ignored silently.
				Toast.makeText(getActivity(), "Can't Open the Url", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}	
	private void addFriend(final String DisplayName, final String jobTitle, final String company,final String address, final String MobileNumber,final String mailID,String url) {
		System.out.println("mailID: "+mailID);
		// The token stays null when there is no user or the user ID is blank, and the task then
		// runs without one.
		String accessToken=null;
		if(((MainHome_Activity)getActivity()).util.user!=null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length()>0){
			accessToken=((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			// If the stored email equals the scanned one (case-insensitive), only a message is
			// shown and no request is sent. A null or blank stored email skips this check.
			if(((MainHome_Activity)getActivity()).util.user.email!=null && ((MainHome_Activity)getActivity()).util.user.email.trim().length()>0 && ((MainHome_Activity)getActivity()).util.user.email.equalsIgnoreCase(mailID)){
				Toast.makeText(getActivity(), R.string.make_frnd, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		AddFriendTask addFrndTask=new AddFriendTask(getActivity(),accessToken, new CompleteTask() {
			@Override
			public void completeTask(Object obj) {
				// The task may finish after the fragment is removed; isAdded guards every
				// getActivity call below.
				if(isAdded()){
					System.out.println("======AddFriendTask completeTask==============");
					ParseAddFriend parse=(ParseAddFriend) obj;
					Toast.makeText(getActivity(), parse.message, Toast.LENGTH_SHORT).show();
					// statusCode is parsed as an int. Only the value 1 leads to saving a device
					// contact from the scanned name, phone, email, company, title and address.
					if((Integer.parseInt(parse.statusCode))==1){
						boolean addcontctstatus=((MainHome_Activity)getActivity()).util.createNewContact(getActivity(),DisplayName, MobileNumber, mailID, company, jobTitle,address);
						if(addcontctstatus){
							Toast.makeText(getActivity(), R.string.add_contact, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		// Arguments in order: the fixed value "24", the user's ID, the scanned email, and the
		// current event ID.
		addFrndTask.execute("24", ((MainHome_Activity)getActivity()).util.user.userID,mailID, ((MainHome_Activity)getActivity()).util.currentevents.eventID);
	}
	/**
	 * Colors the header with the event's top-bar color, and the title container and scan button
	 * with its font color.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
	    ((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	    ((Button)view.findViewById(R.id.btn_scancard)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}
	@Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detaching, the support Fragment's private mChildFragmentManager field is set
            // to null by reflection. If the field is missing or cannot be accessed, the failure is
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
