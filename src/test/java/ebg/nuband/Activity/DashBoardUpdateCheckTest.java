package ebg.nuband.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import ebg.nuband.AppConfig;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashBoardUpdateCheckTest {

    static AppServer server;

    static {
        try {
            server = AppServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void updateCheck() throws Exception {
        server.addFile("check_app_version", "1.13", new byte[0]);
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        AppConfig.preferencePutString("user_id", "1");
        AppConfig.preferencePutString("personal_information",
                "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userid\":\"1\",\"stepsGoal\":8000}");
        Host host = new Host();
        host.launch();
        Activity dash = host.next(5000);
        System.out.println("SCREEN " + dash);
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) Host.idle(100);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + " " + (d instanceof AlertDialog ? ((TextView) d.findViewById(android.R.id.message)).getText() : ""));
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        System.out.println("STARTED " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
