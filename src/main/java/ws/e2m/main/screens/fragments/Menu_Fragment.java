/*
 * Builds a welcome screen that shows a disclaimer above a grid of menu icons. onCreateView
 * inflates the layout, loads both menu string arrays and picks one according to isloggedin. init
 * then reads the Prelogin or Postlogin disclaimer from the host activity's database and calls
 * createList to lay out the icons four to a row. The number of cells follows the chosen string
 * array, while each cell's drawable comes from the icon array at the same position. Taps on the
 * tap link reach onClick, which logs a name when the view ID matches one of the icon drawables.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.MoreItem;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Menu_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	public String[] menu;
	public String[] menu_loggedin;
	String[] menu_not_logged;
	AppPreferences pref;

	private int screenWidth;
	private int screenHeight;

	/**
	 * Starts true, so onCreateView selects menu_loggedin unless this value is changed before the
	 * view is built.
	 */
	boolean isloggedin = true;

	LinearLayout ll_menu;

	public ArrayList<MoreItem> arr_menu = new ArrayList<MoreItem>();
	/**
	 * Indexed by menu position in createList, so entry j supplies the drawable for the j-th menu
	 * string, and the order here has to match the string arrays.
	 */
	int[] icon = { R.drawable.menu_icon_agenda,
			R.drawable.menu_icon_my_schedule, R.drawable.menu_icon_surveys,
			R.drawable.menu_icon_session_catalog,
			R.drawable.menu_icon_speakers,
			R.drawable.menu_icon_the_sponsors_exhibitors,
			R.drawable.menu_icon_me, R.drawable.menu_icon_the_exchange,
			R.drawable.menu_icon_map, R.drawable.menu_icon_attendee,
			R.drawable.menu_icon_messages, R.drawable.menu_icon_card_exchange,
			R.drawable.menu_icon_forums, R.drawable.menu_icon_the_game,
			R.drawable.menu_icon_social, R.drawable.menu_icon_photowall,
			R.drawable.menu_icon_etc, R.drawable.menu_icon_settings,
			R.drawable.menu_icon_disclosures,
			R.drawable.menu_icon_announcements, R.drawable.menu_icon_logout,
			R.drawable.menu_icon_login };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	TextView iv_taplink;
	TextView tv_webview;

	/**
	 * Reads the default display's full pixel size into screenWidth and screenHeight.
	 */
	private void getScreenDimension() {
		WindowManager w = getActivity().getWindowManager();
		Display d = w.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * Treats the argument as dp and converts it to pixels using the display density, truncating
	 * the result; for example, 10 at density 2.0 gives 20, and 3 at density 1.5 gives 4.
	 */
	public int IntegertoDIP(int in_width) {
		int width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, in_width, getActivity()
						.getResources().getDisplayMetrics());
		return width;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pref = new AppPreferences(getActivity().getApplicationContext());


         View view = inflater.inflate(R.layout.welcome_screen, container, false);

		iv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		iv_taplink.setOnClickListener(this);

		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		ll_menu = (LinearLayout) view.findViewById(R.id.ll_menu);

		menu_not_logged = getResources().getStringArray(R.array.menu_array);
		menu_loggedin = getResources().getStringArray(
				R.array.menu_array_loggedin);

		if (isloggedin)
			menu = menu_loggedin;
		else
			menu = menu_not_logged;

		init();

		return view;
	}


	private void init() {
		((MainHome_Activity) getActivity()).databaseHandler.open();
		AppContent appC;
		// A user counts as signed in only when util.user exists and its userID is non-blank after
		// trimming; that case selects the Postlogin disclaimer, and every other case selects
		// Prelogin.
		if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
			appC = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent("Disclaimer", "Postlogin");
		} else {
			appC = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent("Disclaimer", "Prelogin");
		}
		((MainHome_Activity) getActivity()).databaseHandler.close();

		// The disclaimer content is stored as HTML and shown as styled text in a TextView.
		tv_webview.setText(Html.fromHtml(appC.Content));
		// The tap link's text is cleared, but the click listener set in onCreateView stays
		// attached.
		iv_taplink.setText("");
		createList();
	}


	/*
	Builds rows of four menu icons, each sized to a quarter of the device width.
	*/
	@SuppressLint("NewApi")
	private void createList() {
		int width, height;
		// Cells are square and a quarter of UtilClass.devicesize.x wide; on a 1080-pixel-wide
		// device, each icon is 270 by 270 pixels before the 5-pixel margins.
		height = width = UtilClass.devicesize.x / 4;
		// Steps by four per row. With 22 menu entries, rows start at 0, 4, 8, 12, 16 and 20, and
		// the last row holds only entries 20 and 21 because the inner loop also stops at
		// itemCount.
		for (int i = 0, itemCount = menu.length; i < itemCount; i += 4) {
			LinearLayout llMain = new LinearLayout(getActivity());
			llMain.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			llMain.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = i; j < i + 4 && j < itemCount; j++) {
				// Any failure while building one cell, such as a menu longer than icon, is printed
				// and that cell is skipped, while the rest of the row is still added.
				try {
					LinearLayout.LayoutParams lpLL = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lpLL.setMargins(5, 5, 5, 5);

					// Each cell nests the image in a horizontal layout inside a vertical layout,
					// and the vertical layout carries the 5-pixel margins.
					LinearLayout ll = new LinearLayout(getActivity());
					ll.setLayoutParams(lpLL);
					ll.setOrientation(LinearLayout.VERTICAL);

					LinearLayout.LayoutParams lpRL = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					LinearLayout rl = new LinearLayout(getActivity());
					rl.setLayoutParams(lpRL);
					rl.setOrientation(LinearLayout.HORIZONTAL);

					ll.addView(rl);

					LinearLayout.LayoutParams lpWV = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lpWV.width = width;
					lpWV.height = height;
					lpWV.weight = 1f;

					ImageView webView = new ImageView(getActivity());
					webView.setLayoutParams(lpWV);
					webView.setBackground(getResources().getDrawable(icon[j]));
					webView.setClickable(true);
					rl.addView(webView);

					llMain.addView(ll);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			ll_menu.addView(llMain);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cases compare the clicked view's ID with drawable resource IDs and print the
		// matching name; any other ID falls through to default and does nothing.
		case R.drawable.menu_icon_agenda:
			System.out.println("menu_icon_agenda");
			break;
		case R.drawable.menu_icon_my_schedule:
			System.out.println("menu_icon_my_schedule");
			break;
		case R.drawable.menu_icon_surveys:
			System.out.println("menu_icon_surveys");
			break;
		case R.drawable.menu_icon_session_catalog:
			System.out.println("menu_icon_session_catalog");
			break;
		case R.drawable.menu_icon_speakers:
			System.out.println("menu_icon_speakers");
			break;
		case R.drawable.menu_icon_the_sponsors_exhibitors:
			System.out.println("menu_icon_the_sponsors_exhibitors");
			break;
		case R.drawable.menu_icon_me:
			System.out.println("menu_icon_me");
			break;
		case R.drawable.menu_icon_the_exchange:
			System.out.println("menu_icon_the_exchange");
			break;
		case R.drawable.menu_icon_map:
			System.out.println("menu_icon_map");
			break;
		case R.drawable.menu_icon_attendee:
			System.out.println("menu_icon_attendee");
			break;
		case R.drawable.menu_icon_messages:
			System.out.println("menu_icon_messages");
			break;
		case R.drawable.menu_icon_card_exchange:
			System.out.println("menu_icon_card_exchange");
			break;
		case R.drawable.menu_icon_forums:
			System.out.println("menu_icon_forums");
			break;
		case R.drawable.menu_icon_the_game:
			System.out.println("menu_icon_the_game");

			break;
		case R.drawable.menu_icon_social:
			System.out.println("menu_icon_social");
			break;
		case R.drawable.menu_icon_photowall:
			System.out.println("menu_icon_photowall");
			break;
		case R.drawable.menu_icon_etc:
			System.out.println("menu_icon_etc");
			break;
		case R.drawable.menu_icon_settings:
			System.out.println("menu_icon_settings");
			break;
		case R.drawable.menu_icon_disclosures:
			System.out.println("menu_icon_disclosures");
			break;
		case R.drawable.menu_icon_announcements:
			System.out.println("menu_icon_announcements");
			break;
		case R.drawable.menu_icon_logout:
			System.out.println("menu_icon_logout");
			break;
		case R.drawable.menu_icon_login:
			System.out.println("menu_icon_login");
			break;
		default:
			break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Sets the support Fragment's private mChildFragmentManager to null by reflection after
		// detaching; a support library without that field makes detach throw a RuntimeException.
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

	/**
	 * Colours the header background with the branding top-bar colour and the title's background
	 * with the branding font colour; view must contain both include_header and tv_title.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}
}
