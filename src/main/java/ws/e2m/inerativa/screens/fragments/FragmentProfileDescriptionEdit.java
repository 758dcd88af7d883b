package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Edits the profile description. MyProfileEdit_Fragment opens it with the description as "DES"
 * (its line breaks as <br/>) and itself as the target; Save hands the text back to the target's
 * onActivityResult as "DES", under the target's request code with RESULT_OK, and goes back.
 */
public class FragmentProfileDescriptionEdit extends Fragment implements View.OnClickListener {

	private EditText et_description;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_description_edit, container, false);
		ImageView homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		((TextView) view.findViewById(R.id.txt_topHeading)).setText("Description");
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		et_description = (EditText) view.findViewById(R.id.et_description);
		String des = getArguments() != null ? getArguments().getString("DES") : null;
		if (des != null) {
			et_description.setText(des.replace("<br/>", "\n"));
		}
		Button btn_save = (Button) view.findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			String des = et_description.getText().toString().trim();
			// Kept until the profile is saved, as MyProfileEdit_Fragment reads it.
			UtilClass.description = des;
			if (getTargetFragment() != null) {
				Intent data = new Intent();
				data.putExtra("DES", des);
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
			}
			getActivity().onBackPressed();
			break;
		case R.id.btn_home:
			getActivity().onBackPressed();
			break;
		default:
			break;
		}
	}
}
