// The start command: runs the app under Robolectric, its host here, as Android would after a tap on
// its icon. The app's server stand-in runs on loopback; each screen the app reaches gets a line in
// the output and a PNG under target/screens. Run: mvn test -Dtest=AppStart (see README).
package ebg.nuband.standin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp") // the phone screen the tests use
public class AppStart {

    static {
        try {
            AppServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void run() throws Exception {
        int seconds = Integer.getInteger("start.seconds", 10);
        File screens = new File(System.getProperty("start.screens", "target/screens"));
        Host host = new Host();
        Activity screen = host.launch();
        for (int n = 1; screen != null && n <= 20; n++) {
            Host.idle(500);
            File png = Host.screenshot(screen, new File(screens, n + "-" + screen.getClass().getSimpleName() + ".png"));
            System.out.println("screen " + n + ": " + screen.getClass().getName() + " -> " + png.getPath());
            screen = host.next(seconds * 1000L);
        }
    }
}
