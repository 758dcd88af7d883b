/*
 * Lets the user add a friend by scanning a code: the view shows the user's own QR bitmap from a
 * stored path, and the scan button has the host activity launch CaptureURLActivity with request
 * code 362. The scan result comes back through onActivityResult, which reads the contact's extras
 * and hands them to addFriend. addFriend refuses the user's own email, then runs AddFriendTask. On
 * a server status of 1 the contact is also written to the device contacts. Most steps reach shared
 * state through MainHome_Activity's util and pref fields, so the fragment only works while hosted
 * by that activity.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.AddFriendTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.encoder.CaptureURLActivity;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.ParseAddFriend;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/*
 * Shows the user's QR image; the scan button opens CaptureURLActivity
 * and the scanned contact is added as a friend.
 */
public class MakeFriend_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private TextView tv_title, tv_taplink, tv_webview;
    private Button btn_scancard;

    private ImageView homebtn, qrImage;
    ImageLoader ivLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cardexchange_fragment, container, false);
        homebtn = (ImageView) view.findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        // On tablets the fragment's own header is hidden, while the title and button text below
        // are still set.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
            headerView.setVisibility(View.GONE);
        }
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("Make a friend");

        tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) view.findViewById(R.id.tv_webview);
        btn_scancard = (Button) view.findViewById(R.id.btn_scancard);
        btn_scancard.setText("Make a friend");
        btn_scancard.setOnClickListener(this);
        qrImage = (ImageView) view.findViewById(R.id.img);

        ivLoader = new ImageLoader(getActivity());

        // init needs qrImage already bound, and branding colors views looked up above, so both run
        // after the findViewById calls.
        init();
        branding(view);
        return view;
    }

    /*
     * Display the bitmap into the ImageView...
     */
    private void init() {
        Bitmap bmp;
        // No bitmap is loaded when the stored path is null or empty, and a null decode result
        // leaves the ImageView with whatever the layout supplies.
        if (((MainHome_Activity) getActivity()).util.user.qRImagePath != null
                && ((MainHome_Activity) getActivity()).util.user.qRImagePath.length() > 0) {
            bmp = ((MainHome_Activity) getActivity()).util.user.getImageBitmapQRImage(
                    ((MainHome_Activity) getActivity()).util.user.qRImagePath);
            if (bmp != null) {
                qrImage.setImageBitmap(bmp);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scancard:

                ((MainHome_Activity) getActivity()).setCurrentFragment(this);
                // ISBUSINESS_CARD is a global static flag; resetting it before each launch keeps a
                // true value set elsewhere from carrying into this scan.
                UtilClass.ISBUSINESS_CARD = false;
                Intent intent = new Intent(getActivity(), CaptureURLActivity.class);
                getActivity().startActivityForResult(intent, 362);

                break;
            case R.id.btn_home:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack
                // entry, not just the top one.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getExtras() != null) {
            // Logs only the extra keys, to show which fields the scanner returned.
            System.out.println("data: " + data.getExtras().keySet().toString());
        }

        // Only result code 1 is handled; any other code, including 0 from a cancelled scan, does
        // nothing.
        switch (resultCode) {
            case 1:
                // A result of 1 without an Intent shows the error toast. With an Intent but a
                // request code other than 362, nothing happens.
                if (data != null) {
                    if (requestCode == 362) {
                        // Any extra the scanner did not set comes back null and is passed to
                        // addFriend as is.
                        String DisplayName = data.getStringExtra("NAME"), jobTitle = data.getStringExtra("TITLE"),
                                company = data.getStringExtra("COMPANY"), address = data.getStringExtra("ADDRESS"), MobileNumber = data
                                .getStringExtra("PHONE"), emailID = data.getStringExtra("EMAIL"), url = data.getStringExtra("URL");
                        System.out.println("DisplayName: " + DisplayName + " jobTitle: " + jobTitle + " company: " + company + " address: "
                                + address + " MobileNumber: " + MobileNumber + " emailID: " + emailID + " url: " + url);
                        addFriend(DisplayName, jobTitle, company, address, MobileNumber, emailID, url);
                    }
                } else {
                    Toast.makeText(getActivity(), "Can't Open the Url", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    /*
     * mailID : mail ID of the scanned contact.
     * The access token is sent when a user is logged in. If the scanned mail ID equals the
     * user's own mail ID, a toast is shown and no friend is added.
     */
    private void addFriend(final String DisplayName, final String jobTitle, final String company, final String address,
                           final String MobileNumber, final String mailID, final String url) {
        System.out.println("mailID: " + mailID);
        // accessToken stays null unless the user has a non-blank userID, and the task is then
        // started without a token.
        String accessToken = null;
        if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
            accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

            // The self-check ignores letter case, so a scanned address that differs from the
            // user's only in case is still refused. A null mailID never matches, so the request
            // proceeds.
            if (((MainHome_Activity) getActivity()).util.user.email != null && ((MainHome_Activity) getActivity()).util.user.email.trim().length() > 0
                    && (((MainHome_Activity) getActivity()).util.user.email.equalsIgnoreCase(mailID))) {
                //	show toast stating you can't add yourself as a friend
                Toast.makeText(getActivity(), R.string.make_frnd, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The callback closes over the scanned fields, which is why the parameters are final. The
        // execute call below passes "24", the user's ID, the scanned mail ID and the current event
        // ID, in that order.
        AddFriendTask addFriendTask = new AddFriendTask(getActivity(), accessToken, new CompleteTask() {

            @Override
            public void completeTask(Object obj) {
                // The task finishes asynchronously; isAdded keeps the callback from using
                // getActivity after the fragment has been detached, when it would return null.
                if (isAdded()) {
                    System.out.println("======AddFriendTask completeTask==============");
                    // obj must be a ParseAddFriend. Its message is shown whatever the status.
                    ParseAddFriend parse = (ParseAddFriend) obj;
                    Toast.makeText(getActivity(), parse.message, Toast.LENGTH_SHORT).show();

                    // and also add them to the local device contact if his statusCode==1

                    if (Integer.parseInt(parse.statusCode) == 1) {
                        // statusCode is a string parsed with Integer.parseInt, so it must hold a
                        // number. Only 1 writes the contact, and the second toast appears only
                        // when createNewContact returns true.
                        if (((MainHome_Activity) getActivity()).util
                                .createNewContact(getActivity(), DisplayName, MobileNumber, mailID, company, jobTitle, address)) {
                            Toast.makeText(getActivity(), R.string.add_contact, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        });

        // 24 - for addFriendTask
        addFriendTask.execute(new String[]{"24", ((MainHome_Activity) getActivity()).util.user.userID, mailID,
                ((MainHome_Activity) getActivity()).util.currentevents.eventID});
    }

    /**
     * The header takes the event's top-bar color, and the title strip and scan button take its
     * font color. The button is looked up again from the passed view rather than through the
     * field.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getTopBar());
        ((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getFont());
        Button btn_scancard = (Button) view.findViewById(R.id.btn_scancard);
        btn_scancard.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear the private child fragment manager via reflection
        try {
            // getDeclaredField needs this exact private name in the support Fragment class. If it
            // is absent, the RuntimeException is thrown out of onDetach.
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
