/*
 * Builds a welcome screen with a disclaimer text and a grid of menu icons, four per row.
 * onCreateView inflates the layout and picks the logged-in or logged-out menu array. init then
 * loads the matching disclaimer from the host's database, and createList builds the grid. Each
 * icon's view ID is set to its drawable resource ID, which is how onClick recognises the tapped
 * icon; the handler only prints the icon's name. branding recolours the header and title from the
 * current event's branding.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MoreItem;
import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class Menu_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    public String[] menu_loggedin;
    AppPreferences pref;
    @SuppressWarnings ("unused")
    private int 	screenHeight;
    private int 	screenWidth;
    /**
     * Only the length of menu is used when building the grid; the icons come from the icon array
     * by position, not from the menu strings.
     */
    public String[] menu;
    TextView iv_taplink;
    LinearLayout ll_menu;
    TextView tv_webview;
    String[] menu_not_logged;
    /**
     * True when the host's user exists and has a non-blank userID. It is recomputed on each
     * onCreateView.
     */
    boolean isloggedin = true;
    public ArrayList<MoreItem> arr_menu = new ArrayList<MoreItem> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void getScreenDimension(){
        WindowManager w = getActivity().getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Converts a dp value to pixels using the activity's display density and drops the fraction;
     * at density 2.0, for example, 10 becomes 20, and at 1.5, 7 becomes 10.
     */
    public int IntegertoDIP(int i){

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i  , getActivity().getResources().getDisplayMetrics());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        pref = new AppPreferences(getActivity().getApplicationContext());
        View view = inflater.inflate(R.layout.welcome_screen, container, false);
        iv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
        iv_taplink.setOnClickListener(Menu_Fragment.this);
        tv_webview = (TextView) view.findViewById(R.id.tv_webview);
        ll_menu = (LinearLayout) view.findViewById(R.id.ll_menu);

        // Both arrays are read every time the view is created, and the login check decides which
        // one menu points to.
        menu_not_logged = getResources().getStringArray(R.array.menu_array);
        menu_loggedin = getResources().getStringArray(R.array.menu_array_loggedin);
        isloggedin = ((MainHome_Activity)getActivity()).util.user != null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length() > 0;
        if (isloggedin) {
            menu = menu_loggedin;
        } else {
            menu = menu_not_logged;
        }
        init();

        return view;
    }

    private void init() {
        ((MainHome_Activity)getActivity()).databaseHandler.open();
        AppContent appC;
        // The disclaimer variant is chosen by the same login test as isloggedin: "Postlogin" for a
        // user with an ID, "Prelogin" otherwise. The database is opened just for this one read and
        // closed after it.
        if(((MainHome_Activity)getActivity()).util.user != null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length() >0)
            appC = ((MainHome_Activity)getActivity()).databaseHandler.getAppContent("Disclaimer", "Postlogin");
        else
            appC = ((MainHome_Activity)getActivity()).databaseHandler.getAppContent("Disclaimer", "Prelogin");
        ((MainHome_Activity)getActivity()).databaseHandler.close();

        // The content is treated as HTML and shown as styled text. The tap link's text is cleared.
        tv_webview.setText(Html.fromHtml(appC.Content));
        iv_taplink.setText("");
        createList();
    }
    /**
     * Cell j of the grid shows icon[j] and takes that drawable's ID as its view ID, so this order
     * sets both the grid layout and which onClick case a cell reaches.
     */
    int[] icon = { R.drawable.menu_icon_agenda,
            R.drawable.menu_icon_my_schedule,
            R.drawable.menu_icon_surveys,
            R.drawable.menu_icon_session_catalog,
            R.drawable.menu_icon_speakers,
            R.drawable.menu_icon_the_sponsors_exhibitors,
            R.drawable.menu_icon_me,
            R.drawable.menu_icon_the_exchange,
            R.drawable.menu_icon_map,
            R.drawable.menu_icon_attendee,
            R.drawable.menu_icon_messages,
            R.drawable.menu_icon_card_exchange,
            R.drawable.menu_icon_forums,
            R.drawable.menu_icon_the_game,
            R.drawable.menu_icon_social,
            R.drawable.menu_icon_photowall,
            R.drawable.menu_icon_etc,
            R.drawable.menu_icon_settings,
            R.drawable.menu_icon_disclosures,
            R.drawable.menu_icon_announcements,
            R.drawable.menu_icon_logout,
            R.drawable.menu_icon_login
    };

    @SuppressLint("NewApi")
    private void createList() {
        UtilClass util = ((MainHome_Activity)getActivity()).util;

        // Each cell is a square a quarter of the device width wide, taken from util.devicesize.x;
        // on a 1080-pixel-wide device each icon is 270 by 270 pixels.
        int width  = util.devicesize.x/4;
        int hight = width;
        int listSize = menu.length;

        // Rows of four icons each
        for (int i = 0; i < listSize; i=i+4) {
            LinearLayout llMain = new LinearLayout(getActivity());
            llMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llMain.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = i; j < i+4; j++) {

                if(j>=listSize)
                    break;
                // If building one cell throws, the stack trace is printed and that cell is
                // skipped; the loop continues with the next cell, and the row is still added.
                try {

                    LinearLayout.LayoutParams lpLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so the gap around each cell is 5 px and does not
                    // scale with density.
                    lpLL.setMargins(5, 5, 5, 5);

                    LinearLayout ll = new LinearLayout(getActivity());
                    ll.setLayoutParams(lpLL);
                    ll.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams lpRL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    // Each icon sits in a horizontal layout nested inside a vertical cell layout,
                    // which is then added to the row.
                    LinearLayout rl = new LinearLayout(getActivity());
                    rl.setLayoutParams(lpRL);
                    rl.setOrientation(LinearLayout.HORIZONTAL);

                    ll.addView(rl);

                    LinearLayout.LayoutParams lpWV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lpWV.width = width;
                    lpWV.height = hight;
                    lpWV.weight = 1;

                    ImageView webView = new ImageView(getActivity());
                    webView.setLayoutParams(lpWV);
                    // View.setBackground needs API 16, which is why the method carries the NewApi
                    // suppression.
                    webView.setBackground(getResources().getDrawable(icon[j]));
                    webView.setClickable(true);
                    webView.setId(icon[j]);
                    webView.setOnClickListener(Menu_Fragment.this);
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
        // The cases match the drawable IDs that createList assigned as view IDs, and each one only
        // prints the icon's name to standard output. The tap link carries a layout ID, so its
        // clicks match no case.
        switch (v.getId()) {

            case R.drawable.menu_icon_agenda:
                System.out.println("menu_icon_agenda");
                break;
            case R.drawable.menu_icon_announcements:
                System.out.println("menu_icon_announcements");
                break;
            case R.drawable.menu_icon_attendee:
                System.out.println("menu_icon_attendee");
                break;
            case R.drawable.menu_icon_card_exchange:
                System.out.println("menu_icon_card_exchange");
                break;
            case R.drawable.menu_icon_disclosures:
                System.out.println("menu_icon_disclosures");
                break;
            case R.drawable.menu_icon_etc:
                System.out.println("menu_icon_etc");
                break;
            case R.drawable.menu_icon_forums:
                System.out.println("menu_icon_forums");
                break;
            case R.drawable.menu_icon_login:
                System.out.println("menu_icon_login");
                break;
            case R.drawable.menu_icon_logout:
                System.out.println("menu_icon_logout");
                break;
            case R.drawable.menu_icon_map:
                System.out.println("menu_icon_map");
                break;
            case R.drawable.menu_icon_me:
                System.out.println("menu_icon_me");
                break;
            case R.drawable.menu_icon_messages:
                System.out.println("menu_icon_messages");
                break;
            case R.drawable.menu_icon_my_schedule:
                System.out.println("menu_icon_my_schedule");
                break;
            case R.drawable.menu_icon_photowall:
                System.out.println("menu_icon_photowall");
                break;
            case R.drawable.menu_icon_session_catalog:
                System.out.println("menu_icon_session_catalog");
                break;
            case R.drawable.menu_icon_settings:
                System.out.println("menu_icon_settings");
                break;
            case R.drawable.menu_icon_social:
                System.out.println("menu_icon_social");
                break;
            case R.drawable.menu_icon_speakers:
                System.out.println("menu_icon_speakers");
                break;
            case R.drawable.menu_icon_surveys:
                System.out.println("menu_icon_surveys");
                break;
            case R.drawable.menu_icon_the_exchange:
                System.out.println("menu_icon_the_exchange");
                break;
            case R.drawable.menu_icon_the_game:
                System.out.println("menu_icon_the_game");
                break;
            case R.drawable.menu_icon_the_sponsors_exhibitors:
                System.out.println("menu_icon_the_sponsors_exhibitors");
                break;
        }
    }

    @SuppressWarnings ("deprecation")
    @Override
    public void branding(View view) {
        // The header and title are looked up in the view passed in. The header background gets the
        // event's top-bar colour, and the title's background gets the branding font colour.
        RelativeLayout rl_lt = (RelativeLayout) view.findViewById(R.id.include_header);
        rl_lt.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

        TextView tv_HeaderTitle = (TextView) view.findViewById(R.id.tv_title);
        tv_HeaderTitle.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());


    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clear the support library's private child fragment manager via reflection
        try {
            // As in the list menu fragment, the child fragment manager field is nulled by
            // reflection, and a missing or inaccessible field is rethrown as a RuntimeException.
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
