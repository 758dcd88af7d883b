/*
 * Builds the card-exchange screen, then reads its header caption from the database under menu key
 * 23. The home button and header title are looked up in the activity's layout. The header colour
 * and the tablet hiding apply to this fragment's own view. Tapping scan records this fragment as
 * current and raises the business-card flag. It then starts the scanner from the activity, so the
 * result goes to the activity rather than to the fragment.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.encoder.CaptureURLActivity;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Exchange business cards (menu key 23): shows the user's own QR card for others to scan, and
 * opens the scanner for another attendee's card. The scan returns to MainHome_Activity's
 * onActivityResult as request 360, which adds the contact and connects the two users.
 */
public class CardExchange_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

	private ImageView homebtn, qrImage;
	private Button btn_scancard;
	private TextView txt_topHeading, tv_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cardexchange_fragment, container, false);
		MainHome_Activity activity = (MainHome_Activity) getActivity();
		// This searches the activity's attached views, not the view inflated above, which is not
		// attached yet.
		homebtn = (ImageView) activity.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) activity.findViewById(R.id.txt_topHeading);
		// On tablets, only the fragment's own header is hidden. The activity's title and home
		// button, found above, stay in use.
		if (activity.util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		}
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("Let others scan your card, or scan theirs");
		btn_scancard = (Button) view.findViewById(R.id.btn_scancard);
		btn_scancard.setText("Scan Business Card");
		btn_scancard.setOnClickListener(this);
		qrImage = (ImageView) view.findViewById(R.id.img);
		// The user's own card, as MeetingQR_CheckIn_Fragment and MakeFriend_Fragment show it.
		if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.qRImagePath)) {
			// A null bitmap leaves the image view as the layout defines it. A missing user or a
			// blank path skips decoding altogether.
			Bitmap bmp = activity.util.user.getImageBitmapQRImage(activity.util.user.qRImagePath);
			if (bmp != null) {
				qrImage.setImageBitmap(bmp);
			}
		}
		// The database is opened only around this single caption lookup. Key 23 is passed as the
		// string "23".
		activity.databaseHandler.open();
		txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(23)));
		activity.databaseHandler.close();
		// Branding runs after btn_scancard is assigned, because branding() colours that field.
		branding(view);
		MyApplication.setScreenNameGa(activity, "Business Card");
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scancard:
			((MainHome_Activity) getActivity()).setCurrentFragment(this);
			UtilClass.ISBUSINESS_CARD = true;
			// Started from the activity, so request 360 reaches MainHome_Activity.onActivityResult.
			getActivity().startActivityForResult(new Intent(getActivity(), CaptureURLActivity.class), 360);
			break;
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		default:
			break;
		}
	}

	@Override
	public void branding(View view) {
		MainHome_Activity activity = (MainHome_Activity) getActivity();
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(activity.util.currentevents.Branding.getFont());
		// The scan button takes the TopBar colour, while the title strip takes the Font colour.
		btn_scancard.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
	}
}
