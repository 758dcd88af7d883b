package ws.e2m.inerativa.home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.screens.MainHome_Activity;

@RunWith(RobolectricTestRunner.class)
public class KeyMapProbeTest {

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
	}

	@Test
	public void probe() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		int[] keys = {5,6,7,8,11,12,13,14,15,16,17,18,20,21,22,23,27,28,29,30,31,32,33,34,36,37,38,41,42,43,44,45,50,51,98,99,500};
		for (int k : keys) {
			try {
				Object f = AppDriver.open(home, k);
				System.out.println("KEY " + k + " -> " + (f == null ? null : f.getClass().getSimpleName()));
			} catch (Throwable t) {
				System.out.println("KEY " + k + " !! " + t);
				t.printStackTrace(System.out);
			}
		}
	}
}
