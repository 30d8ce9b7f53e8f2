package ebg.nuband.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import ebg.nuband.AppConfig;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.R;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard asks the server stand-in for the app's latest version on every resume and offers the
 * store page when the server lists a newer one than 1.12.
 */
@RunWith(RobolectricTestRunner.class)
public class DashBoardUpdateCheckTest {

    /**
     * Started once when the class loads. A static initializer cannot throw the checked
     * IOException, so a failed start is rethrown unchecked and the class fails to load.
     */
    static final AppServer server;

    static {
        try {
            server = AppServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aNewerVersionListedByTheServerIsOfferedOnTheNextResume() throws Exception {
        // Removing the entry before adding it leaves only one entry under this name. The entry
        // lists version 1.12 with empty content.
        server.files.remove("check_app_version");
        server.addFile("check_app_version", "1.12", new byte[0]);
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        AppConfig.preferencePutString("user_id", "7");
        // The profile is stored as Gson JSON under the key the dashboard reads for a signed-in
        // user.
        AppConfig.preferencePutString("personal_information", new Gson().toJson(new PersonalInformation("Kim Tan", "",
                "kim@example.org", true, 65, 175, 21, 0, 4000, 5000, "1990-01-01", "cm", "kg", true, "7")));
        Host host = new Host();
        host.launch();
        Activity dashboard = host.next(5000);
        assertTrue(dashboard instanceof DashBoardActivity);
        // Waits for the check made on the first resume and keeps the count, so the next wait can
        // tell a new check apart.
        int checks = awaitVersionCheck(0);
        Host.idle(300);
        // A listed version equal to 1.12 must not bring up a dialog, even after a further 300 ms
        // of idle time.
        assertNull(ShadowDialog.getLatestDialog());

        server.files.remove("check_app_version");
        server.addFile("check_app_version", "1.13", new byte[0]);
        // Pausing and resuming starts a second check against the server, which now lists 1.13.
        host.pauseAndResume(dashboard);
        awaitVersionCheck(checks);
        // The dialog follows the server's reply asynchronously, so this polls for it for up to 50
        // × 100 ms = 5 s.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            Host.idle(100);
        }
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("New Update Available", ((TextView) update.findViewById(R.id.alertTitle)).getText().toString());
        ((AlertDialog) update).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        // The positive button starts an activity whose data is the store's market URI for the
        // app's package.
        assertEquals("market://details?id=ebg.nuband",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** Waits until the server has been asked for the version list more often than the given count; returns the count. */
    private static int awaitVersionCheck(int before) {
        // Polls for up to 100 × 100 ms = 10 s.
        for (int i = 0; i < 100 && count() <= before; i++) {
            Host.idle(100);
        }
        assertTrue(count() > before);
        // Reads the count again rather than returning before + 1, because more than one check may
        // have arrived.
        return count();
    }

    private static int count() {
        int count = 0;
        // Counts over an array copy of the calls rather than iterating the server's live
        // collection.
        for (String call : server.calls.toArray(new String[0])) {
            count += call.equals("get_file_list check_app_version") ? 1 : 0;
        }
        return count;
    }
}
