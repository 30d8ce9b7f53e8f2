/*
 * Checks what reaches the band when other apps post notifications, an SMS arrives or a call rings.
 * Before each test a band is connected through GoalRemindersTest.connectedBand and
 * NotificationService is created. post calls its onNotificationPosted directly, while sms and call
 * send system broadcasts. Each expectation reads the band's next text with nextMessage, so a test
 * shows that something was skipped by checking that a later item is the first text the band gets.
 */
package ebg.nuband.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.Preference;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import ebg.nuband.Activity.PushSettingsActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.receiver.GoalRemindersTest;
import ebg.nuband.standin.Host;
import host.BandStandIn;

import static ebg.nuband.receiver.GoalRemindersTest.nextMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forwarding to the band: NotificationService passes on the notifications of the apps it names,
 * and the SMS and call receivers it registers pass on messages and incoming calls, each under its
 * push setting.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationForwardingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BandStandIn band;
    private NotificationService service;

    @Before
    public void connectAndStart() {
        // The band is connected before the service is created.
        band = GoalRemindersTest.connectedBand("C0:22:33:44:55:10");
        // Only onCreate runs; the SMS and call broadcasts below depend on what the created service
        // sets up.
        service = Robolectric.buildService(NotificationService.class).create().get();
    }

    @After
    public void disconnect() {
        band.goAway();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forwardsEachNamedAppSmsAndCall() {
        // Each entry is a package name and the label expected in front of its text; a forwarded
        // text reads "label: title-text".
        String[][] apps = {{"com.whatsapp", "WhatsApp"}, {"com.google.android.gm", "Gmail"}, {"com.twitter.android", "Twitter"},
                {"com.facebook.katana", "Facebook"}, {"com.skype.raider", "Skype"}, {"com.tencent.mobileqq", "QQ"},
                {"com.tencent.wechat", "WeChat"}};
        for (String[] a : apps) {
            post(a[0], "Ann", "See you at 6");
            assertEquals(a[1] + ": Ann-See you at 6", nextMessage(band));
        }
        sms("+8613912345678", "Hi");
        // The expected number has the leading +86 removed, with " : " before the message.
        assertEquals("13912345678 : Hi", nextMessage(band));
        call("+8613912345678", TelephonyManager.EXTRA_STATE_RINGING);
        // A ringing call sends the number alone.
        assertEquals("13912345678", nextMessage(band));
    }

    @Test
    public void skipsWhatIsOffRepeatedOrNotNamed() {
        // With WhatsApp, SMS and call pushes off and com.example.chat not among the named apps,
        // none of the next four may reach the band; the first text it gets must be Skype's.
        AppConfig.preferencePutBoolean(app.getString(R.string.pref_push_whatsapp), false);
        AppConfig.preferencePutBoolean(app.getString(R.string.pref_push_sms), false);
        AppConfig.preferencePutBoolean(app.getString(R.string.pref_push_phone_call), false);
        post("com.whatsapp", "Ann", "Lunch?");
        post("com.example.chat", "Ann", "Lunch?");
        sms("+8613912345678", "Hi");
        call("+8613912345678", TelephonyManager.EXTRA_STATE_RINGING);
        post("com.skype.raider", "Ann", "Lunch?");
        assertEquals("Skype: Ann-Lunch?", nextMessage(band));

        AppConfig.preferencePutBoolean(app.getString(R.string.pref_push_phone_call), true);
        // An IDLE phone state is not an incoming call, and the identical Skype notification must
        // be skipped as a repeat, so Gmail's text must come first.
        call("+8613912345678", TelephonyManager.EXTRA_STATE_IDLE);
        post("com.skype.raider", "Ann", "Lunch?");
        post("com.google.android.gm", "Bob", "Lunch?");
        assertEquals("Gmail: Bob-Lunch?", nextMessage(band));
    }

    @Test
    public void pushSettingsTurnAllOffThenOneOn() throws Exception {
        // Names the service in enabled_notification_listeners, the secure setting where Android
        // lists listeners that have notification access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "ebg.nuband/ebg.nuband.service.NotificationService");
        Activity screen = new Host().start(new Intent(app, PushSettingsActivity.class));
        ListView list = screen.getFragmentManager().findFragmentById(R.id.fragment_push_setting).getView().findViewById(android.R.id.list);
        // Turning All off and then WhatsApp on must leave only WhatsApp on: Facebook's post is
        // skipped, and the SMS and All preferences read false.
        click(list, "All");
        click(list, "WhatsApp");
        post("com.facebook.katana", "Ann", "Hello");
        post("com.whatsapp", "Ann", "Hello");
        assertEquals("WhatsApp: Ann-Hello", nextMessage(band));
        assertFalse(AppConfig.preferenceGetBoolean(app.getString(R.string.pref_push_sms), true));
        assertFalse(AppConfig.preferenceGetBoolean(app.getString(R.string.pref_push_all), true));
    }

    private static void click(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Preference && title.equals(((Preference) row).getTitle().toString())) {
                // Clicks every row whose Preference title matches, passing that row's view as the
                // list itself would; rows that are not Preference objects are ignored.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    /** What the system hands the listener when an app posts a notification. */
    private void post(String pkg, String title, String text) {
        Notification n = new Notification.Builder(app, "chat").setContentTitle(title).setContentText(text).build();
        // Arguments: the package as both package and op package, id 1, no tag, uid 1000, initial
        // pid 0, this process's user, no group key and post time 0.
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 1000, 0, n, Process.myUserHandle(), null, 0));
    }

    /** What the phone broadcasts on a text message: one SMS-DELIVER PDU, international sender, UCS-2 text. */
    private void sms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // Drops the "+" and pads an odd digit count with F so the digits fill whole bytes;
        // "+8613912345678" has 13 digits, so an F is added.
        String digits = from.substring(1) + (from.length() % 2 == 0 ? "F" : "");
        // The address length byte is the digit count (13 here), not the byte count.
        pdu.write(new byte[]{0, 4, (byte) (from.length() - 1), (byte) 0x91}, 0, 4);
        // Each pair is written swapped, with the second digit in the high nibble: "86" becomes
        // 0x68 and the last pair "8F" becomes 0xF8.
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        // UTF-16BE gives two bytes per character, so "Hi" is 4 bytes; the length is written as one
        // byte, so the text must stay under 256 bytes.
        byte[] body = text.getBytes(Charset.forName("UTF-16BE"));
        pdu.write(new byte[]{0, 8, 0x42, 0x10, 0x51, 0x01, 0, 0, 0, (byte) body.length}, 0, 10);
        pdu.write(body, 0, body.length);
        // The pdus extra carries an array holding the single PDU.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new byte[][]{pdu.toByteArray()}));
    }

    private void call(String from, String state) {
        // A phone state change carrying both the state and the caller's number.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, from));
    }
}
