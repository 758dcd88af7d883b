package ws.e2m.inerativa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as Android starts it, with Robolectric as the host: stubs/server, the application
 * (Robolectric makes the manifest's MyApplication), then the manifest's launcher activity and each
 * activity the app starts after it, while the main looper runs, on a phone-sized 480x800 px screen.
 * Prints the screen it reached and saves it as target/screen.png (its text also in
 * target/screen.txt). Not a test: the start command (mvn -B test -Pstart) runs it, as LaunchDrawn
 * where Robolectric's native graphics draw the pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Launch {

	@Test
	public void launch() throws Exception {
		AppDriver.server();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// the looper runs, timers included; each activity the app starts is started in turn
		for (Activity next = screen; next != null; next = AppDriver.next()) {
			screen = next;
			AppDriver.elapse(10);
		}

		StringBuilder text = new StringBuilder(screen.getClass().getName() + "\n");
		View root = screen.getWindow().getDecorView();
		describe(root, text);
		System.out.print(text);
		new File("target").mkdirs();
		Files.write(new File("target/screen.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The text, hints and errors of the views shown. */
	private static void describe(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String name = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
			out.append("  ").append(v.getClass().getSimpleName()).append(' ').append(name).append(": \"")
					.append(t.getText()).append('"');
			if (t.getText().length() == 0 && t.getHint() != null) {
				out.append(" (hint \"").append(t.getHint()).append("\")");
			}
			if (t.getError() != null) {
				out.append(" (error \"").append(t.getError()).append("\")");
			}
			out.append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
