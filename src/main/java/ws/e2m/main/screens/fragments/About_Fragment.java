/*
 * Builds the About screen inside MainHome_Activity: app version, header text and colour, and tap
 * handling for website, email and three social rows. onCreateView runs initUI, initValue,
 * clickViews and branding in that order, because the later steps use the views and the package
 * manager found by the earlier ones. Each social row first tries an app link and falls back to the
 * web page when no activity can handle it. The website row opens WebFragment through the
 * activity's utility, passing the address and title as arguments.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;

@SuppressWarnings("unused")
public class About_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand {
	View view;
	private TextView txt_topHeading;
	private LinearLayout ll_website, ll_email, ll_description, ll_facebook,
			ll_twitter, ll_linkedin;
	private ImageView homebtn;
	/**
	 * intent and list are reused on every social tap and hold only the latest lookup.
	 */
	private Intent intent;
	private PackageManager packageManager;
	private List<ResolveInfo> list;
	private TextView tv_app_version;
	String versionName;
	public AppPreferences pref;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root must be kept in view before initUI runs, since initUI searches it.
		view = inflater.inflate(R.layout.about_app, container, false);
		initUI();
		initValue();
		clickViews();
		branding(view);
		return view;
	}

	private void initUI() {

		// The heading and the home button belong to the host activity's layout, not this
		// fragment's view. The casts elsewhere require that host to be a MainHome_Activity.
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		tv_app_version = (TextView) view.findViewById(R.id.tv_app_version);
		ll_website = (LinearLayout) view.findViewById(R.id.ll_website);
		ll_email = (LinearLayout) view.findViewById(R.id.ll_email);
		ll_description = (LinearLayout) view.findViewById(R.id.ll_description);
		ll_facebook = (LinearLayout) view.findViewById(R.id.ll_facebook);
		ll_twitter = (LinearLayout) view.findViewById(R.id.ll_twitter);
		ll_linkedin = (LinearLayout) view.findViewById(R.id.ll_linkedin);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);

	}

	private void initValue() {

		txt_topHeading.setText(getResources().getString(R.string.about));

		// If the package lookup fails, the label falls back to "Version 1.0".
		try {
			versionName = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			versionName = "1.0";
			e.printStackTrace();
		}
		tv_app_version.setText("Version " + versionName);
		RelativeLayout rl_main_about = (RelativeLayout) view
				.findViewById(R.id.rl_main_about);

		((MainHome_Activity) getActivity()).setBackground(rl_main_about);

		homebtn.setVisibility(View.VISIBLE);

		// Set here so that onClick can query app handlers; clickViews attaches the listeners only
		// after this has run.
		packageManager = getContext().getPackageManager();

		// Reports "About" as the current screen name through MyApplication.
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
				"About");

	}

	private void clickViews() {
		homebtn.setOnClickListener(this);
		ll_website.setOnClickListener(this);
		ll_email.setOnClickListener(this);
		ll_facebook.setOnClickListener(this);
		ll_twitter.setOnClickListener(this);
		ll_linkedin.setOnClickListener(this);
	}

	/**
	 * Colours only the host activity's header with the branding top bar colour; the view argument
	 * is not read.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The home button opens or closes the host's menu through toggle.
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.ll_website:

			String web = "https://www.examplecompany.example";
			if (!web.toUpperCase().startsWith("HTTP://")) {
			} else if (web.startsWith("HTTPS://")) {

			}
			// The keys URL and txt_title match the names WebViewActivity reads. "About_Fragment"
			// is the tag passed to startFragment.
			Bundle bnd1 = new Bundle();
			bnd1.putString("URL", web);
			bnd1.putString("txt_title", "Website");
			((MainHome_Activity) getActivity()).util.startFragment(this,
					new WebFragment(), "About_Fragment", bnd1);
			break;
		case R.id.ll_email:

			// Uses a chooser over mail apps. If no activity can take the intent, a short toast is
			// shown instead of the exception escaping.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "contact@examplecompany.example" });
			try {
				startActivity(Intent.createChooser(i, "Send mail..."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(getActivity(), R.string.no_email_client,
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.ll_facebook:
			intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("fb://page/" + "FACEBOOK_PAGE_ID"));
			// MATCH_DEFAULT_ONLY lists only activities that accept the default category. An empty
			// list means the app link cannot open, so the https page is used instead.
			list = packageManager.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			if (list.isEmpty()) {
				intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.facebook.com/ExampleCompany/"));
			}
			startActivity(intent);
			break;
		case R.id.ll_twitter:

			intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("twitter://" + "examplecompany"));
			// Same app-first, web-fallback lookup as the Facebook row.
			list = packageManager.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			if (list.isEmpty()) {
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://twitter.com/examplecompany?ref_src=twsrc%5Egoogle%7Ctwcamp%5Eserp%7Ctwgr%5Eauthor"));
			}
			startActivity(intent);

			break;
		case R.id.ll_linkedin:

			intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("linkedin://" + "examplecompany"));
			// Same app-first, web-fallback lookup as the Facebook row.
			list = packageManager.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			if (list.isEmpty()) {
				intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://www.linkedin.com/company/examplecompany"));
			}
			startActivity(intent);

			break;

		}
	}

	/**
	 * After the normal detach, reflection sets the support Fragment's private
	 * mChildFragmentManager field to null. If that field is missing or cannot be written, the
	 * checked exception is rethrown unchecked, which ends the detach with a crash.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
