package ebg.nuband.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import javax.mail.internet.MimeMessage;

import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.Utility.FileHelper;
import ebg.nuband.Utility.Utility;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentLogExportTest {

    static {
        try {
            AppServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void export() throws Exception {
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        System.setProperty("mail.smtp.ssl.enable", "false");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        AppConfig.preferencePutString("user_id", "1");
        AppConfig.preferencePutString("personal_information",
                "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userid\":\"1\",\"stepsGoal\":8000}");
        FileHelper log = FileHelper.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++)
            log.appendDataToCsv(Utility.FileHelper.getDate(), null, "Device Connection Status", "C0:11:22:33:44:55", "iTouch", "", "");
        Host host = new Host();
        host.launch();
        Activity dash = host.next(5000);
        dash.findViewById(R.id.loProfile).performClick();
        Host.idle(500);
        System.out.println("CLICK " + dash.findViewById(R.id.rpvSave));
        dash.findViewById(R.id.rpvSave).performLongClick();
        Dialog d = null;
        for (int i = 0; i < 50; i++) {
            Host.idle(100);
            d = ShadowDialog.getLatestDialog();
            if (d != null && d.findViewById(R.id.edtDescription) != null) break;
        }
        System.out.println("DIALOG " + d);
        ((EditText) d.findViewById(R.id.edtDescription)).setText("The band lost its connection twice today");
        d.findViewById(R.id.btn_ok).performClick();
        for (int i = 0; i < 50 && mail.getReceivedMessages().length == 0; i++) Host.idle(100);
        for (MimeMessage m : mail.getReceivedMessages()) {
            System.out.println("MAIL " + m.getSubject() + " " + m.getAllRecipients()[0]);
        }
        mail.stop();
    }
}
