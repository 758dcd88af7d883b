package ws.e2m.inerativa;

import org.robolectric.annotation.GraphicsMode;

/**
 * Launch with Robolectric's native graphics, which draw the screen's pixels into target/screen.png.
 * Robolectric ships that library for Linux x86_64, macOS and Windows; elsewhere the start command
 * runs Launch, whose picture stays blank.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchDrawn extends Launch {
}
