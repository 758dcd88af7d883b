package ws.e2m.inerativa.j4x;

import static ws.e2m.inerativa.AppDriver.*;
import static ws.e2m.inerativa.AppDriver.rows;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	static void dump(String tag, View root, int id) {
		ListView lv = root.findViewById(id);
		StringBuilder sb = new StringBuilder();
		if (lv.getAdapter() != null) for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(lv.getAdapter().getItem(i)).append(" | ");
		System.out.println("DUMP " + tag + " vis=" + lv.getVisibility() + " n=" + (lv.getAdapter()==null?-1:lv.getAdapter().getCount()) + " : " + sb);
	}
	static void texts(String tag, View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		System.out.println("TEXTS " + tag + ": " + sb);
	}
	static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append("[").append(((TextView) v).getText()).append("]");
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
	}
	@Test
	public void explore() throws Exception {
		server();
		stubserver.StubServer.store().extras("101", "MeetingConfiguration").put("IsNewMeeting", "true");
		MainHome_Activity h = home("anna@example.com", "anna-pass", "101");
		android.content.Intent push = new android.content.Intent(h, MainHome_Activity.class).putExtra("PUSHMSGTYPE", "14").putExtra("PUSHMSGINSTANCEID", "1").putExtra("PUSHMSGEVENTID", "101");
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(h, push);
		settle();
		System.out.println("PUSH " + current(h));
		texts("info", current(h).getView());
		click(current(h).getView().findViewById(R.id.rl_add_calendar));
		System.out.println("CAL toast=" + toast() + " " + org.robolectric.Shadows.shadowOf(h.getContentResolver()).getInsertStatements());
		click(current(h).getView().findViewById(R.id.rl_reschedule));
		System.out.println("RESCH " + current(h));
		texts("resch", current(h).getView());
	}
	static void tap(ListView l, int i, int id) {
		View row = l.getAdapter().getView(i, null, l);
		click(row.findViewById(id));
	}
	static void pick(String tag, int i) {
		android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ListView lv = dlg.findViewById(R.id.listView);
		System.out.println("PICK " + tag + " " + rows(lv));
		lv.performItemClick(null, i, i); settle();
	}
}
