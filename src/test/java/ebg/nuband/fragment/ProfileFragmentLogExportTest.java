/*
 * Checks the log export from the profile screen end to end, with a GreenMail SMTP server on
 * loopback receiving the mail. setUp starts that server, sets the JavaMail system properties to
 * it, stores a signed-in profile, appends three connection rows to the CSV log, then opens the
 * dashboard straight on its Profile tab. Each test long-presses the profile's save button and
 * drives the description dialog that follows. The first unpacks the mailed zip and checks row
 * order and version lines. The second covers the offline refusal and the description checks, and
 * shows that no mail is sent.
 */
package ebg.nuband.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import ebg.nuband.Activity.DashBoardActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.R;
import ebg.nuband.Utility.FileHelper;
import ebg.nuband.Utility.Utility;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen's hidden log export: a long press on Edit zips the activity log and mails it,
 * with the description the user types, to support, here a GreenMail SMTP server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentLogExportTest {

    static {
        // Started once when the class loads, before any test; a static initializer cannot throw a
        // checked IOException, so it is rethrown unchecked.
        try {
            AppServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private GreenMail smtp;
    private Activity dashboard;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free port, so the port actually bound is read back from the running
        // server below, not assumed.
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // JavaMail sessions built from system properties reach the local server on its bound port;
        // SSL is off to match the plain SMTP setup.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        System.setProperty("mail.smtp.ssl.enable", "false");
        // Granted before launch, so any check for this permission during the export passes without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        AppConfig.preferencePutString("user_id", "7");
        // The user id "7" here and as the profile's last argument is what the attachment and entry
        // names NubandProLogs_7 are checked against.
        AppConfig.preferencePutString("personal_information", new Gson().toJson(new PersonalInformation("Kim Tan", "",
                "kim@example.org", true, 65, 175, 21, 0, 4000, 5000, "1990-01-01", "cm", "kg", true, "7")));
        // the band went away and came back a few times: rows the band link logs, here each with its own band
        for (int i = 0; i < 3; i++) {
            // The rows go in with addresses ending 50, 51, 52 in that order; the mail test later
            // expects 52 first, which shows the export reverses append order.
            FileHelper.getInstance(RuntimeEnvironment.getApplication()).appendDataToCsv(Utility.FileHelper.getDate(), null,
                    "Device Connection Status", "C0:11:22:33:44:5" + i, "iTouch", "", "");
        }
        // the splash screen's route for a signed-in user with a profile
        AppConfig.preferencePutBoolean("open_app", true);
        // Starts DashBoardActivity directly, in a fresh task, with the preferences set above
        // standing in for what the splash screen would check.
        dashboard = new Host().start(new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The idle lets the Profile tab's view settle before a test presses its buttons.
        dashboard.findViewById(R.id.loProfile).performClick();
        Host.idle(300);
    }

    @After
    public void tearDown() {
        // Each test gets its own server, so received messages never carry over between tests.
        smtp.stop();
    }

    @Test
    public void longPressOnEditMailsTheZippedLogWithTheDescription() throws Exception {
        // A long press, not a click, starts the export; a plain click on this button is the edit
        // action.
        dashboard.findViewById(R.id.rpvSave).performLongClick();
        Dialog description = awaitDescriptionDialog();
        ((EditText) description.findViewById(R.id.edtDescription)).setText("The band lost its connection twice today");
        description.findViewById(R.id.btn_ok).performClick();
        // Polls for up to 100 × 100 ms = 10 s; if nothing arrives, the index below throws and the
        // test fails.
        for (int i = 0; i < 100 && smtp.getReceivedMessages().length == 0; i++) {
            Host.idle(100);
        }

        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("Nuband Log File", mail.getSubject());
        assertEquals("info@company.example", mail.getAllRecipients()[0].toString());
        // Part 0 is the typed description as text, part 1 the zip attachment.
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        assertEquals("The band lost its connection twice today", parts.getBodyPart(0).getContent());
        BodyPart attachment = parts.getBodyPart(1);
        assertEquals("NubandProLogs_7.zip", attachment.getFileName());
        // zip4j's ZipFile opens a file on disk, so the attachment stream is copied to a temp file
        // first.
        File zip = File.createTempFile("log", ".zip");
        Files.copy(attachment.getInputStream(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ZipFile zipFile = new ZipFile(zip);
        FileHeader log = (FileHeader) zipFile.getFileHeaders().get(0);
        assertEquals("NubandProLogs_7.txt", log.getFileName());
        // The entry is encrypted, so the password must be set before it can be extracted.
        assertTrue(log.isEncrypted());
        // every row of the log, newest first, each with the app's version
        zipFile.setPassword("ZIP_PASSWORD_PLACEHOLDER");
        String folder = Files.createTempDirectory("log").toString();
        zipFile.extractFile(log, folder);
        String text = new String(Files.readAllBytes(new File(folder, log.getFileName()).toPath()), "UTF-8");
        // indexOf gives -1 for a missing address, so newest >= 0 together with the strict chain
        // newest < middle < oldest proves all three rows are present and in reverse order.
        int newest = text.indexOf("C0:11:22:33:44:52"), middle = text.indexOf("C0:11:22:33:44:51"), oldest = text.indexOf("C0:11:22:33:44:50");
        assertTrue(text, newest >= 0 && newest < middle && middle < oldest);
        // Limit -1 keeps trailing empty pieces, so pieces minus one is the exact number of
        // occurrences: three rows give four pieces, hence 3.
        assertEquals(3, text.split("App Version  :  1.12\n", -1).length - 1);
    }

    @Test
    public void exportIsRefusedOfflineAndWithoutADescriptionOfMoreThanTenCharacters() throws Exception {
        // The current network is kept so it can be restored after the offline step.
        ConnectivityManager connectivity = (ConnectivityManager) dashboard.getSystemService(Activity.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the long press must stop at the connectivity alert instead of
        // opening the description dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        dashboard.findViewById(R.id.rpvSave).performLongClick();
        Host.idle(100);
        Dialog offline = ShadowDialog.getLatestDialog();
        // android.R.id.message is the AlertDialog's message view.
        assertEquals("Please check the internet connectivity.", ((TextView) offline.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) offline).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        shadowOf(connectivity).setActiveNetworkInfo(network);
        dashboard.findViewById(R.id.rpvSave).performLongClick();
        Dialog description = awaitDescriptionDialog();
        EditText text = (EditText) description.findViewById(R.id.edtDescription);
        // OK with the field left empty gives the first, empty-input error.
        description.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please enter description", text.getError().toString());
        // "Band lost" is 9 characters, so it hits the rule that needs more than 10.
        text.setText("Band lost");
        description.findViewById(R.id.btn_ok).performClick();
        assertEquals("Description shouldn't be less than or equal to 10 characters", text.getError().toString());
        // The idle gives any send a chance to start; the dialog still showing and zero messages
        // prove none did.
        Host.idle(500);
        assertTrue(description.isShowing());
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    /**
     * Looks for a showing dialog that has the description field, because the latest dialog may
     * still be another one, such as the offline alert; it gives up after 10 s.
     */
    private static Dialog awaitDescriptionDialog() {
        for (int i = 0; i < 100; i++) {
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.edtDescription) != null) {
                return latest;
            }
            Host.idle(100);
        }
        throw new AssertionError("no description dialog");
    }
}
