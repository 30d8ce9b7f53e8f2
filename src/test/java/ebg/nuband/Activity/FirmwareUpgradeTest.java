/*
 * Robolectric tests walk the firmware screens against an AppServer that holds firmware files and
 * accounts and a BandStandIn that advertises, beacons and answers the band's frames. Each test
 * picks its band model and server files, opens pages through Host, then checks what followed:
 * started service intents, the server's call log, stored preferences, toasts and dialog text, and
 * the activity log file. The constructor resets the state each test needs, and leave() clears the
 * band, the static upgrade flag and the host afterwards. A full upgrade run calls firmwarePage,
 * then upgrade, then awaitService, then completed, in that order.
 */
package ebg.nuband.Activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import ebg.nuband.Activity.firmware.FirmwareActivity;
import ebg.nuband.Activity.firmware.FirmwareUpgradeActivity;
import ebg.nuband.Activity.firmware_aid.FirmwareAidActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.Utility.FileHelper;
import ebg.nuband.service.NotificationService;
import ebg.nuband.firmware_upgrade.dialog.dia.Constants;
import ebg.nuband.firmware_upgrade.dialog.dia.NewDfuService;
import ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu.DfuBaseService2;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;
import ebg.nuband.standin.ShadowGifViewUtils;
import host.BandStandIn;
import no.nordicsemi.android.dfu.DfuBaseService;

import static ebg.nuband.Activity.PairingRulesTest.answer;
import static ebg.nuband.Activity.PairingRulesTest.message;
import static ebg.nuband.Activity.PairingRulesTest.tapBand;
import static ebg.nuband.Activity.PairingRulesTest.text;
import static ebg.nuband.fragment.SettingsFragmentTest.click;
import static ebg.nuband.fragment.SettingsFragmentTest.devicePage;
import static ebg.nuband.fragment.SettingsFragmentTest.received;
import static ebg.nuband.fragment.SettingsFragmentTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The firmware jobs: the firmware page (from the device page's settings), the upgrade it starts
 * (download from the server stand-in, the band's prepare command, the scan for the band or its
 * bootloader, the upgrade service), what the app does once the service reports completion, and
 * Firmware Aid. The transfer itself needs the band's bootloader, so the tests stop at the
 * service's start and then play the service's own completion broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifViewUtils.class, qualifiers = "w360dp-h720dp")
public class FirmwareUpgradeTest {

    /**
     * Two lines of hex text used as the content of every .hex file the server offers; the tests
     * compare the downloaded file with it byte for byte.
     */
    private static final byte[] HEX = ":0400000001020304F2\n:00000001FF\n".getBytes(StandardCharsets.US_ASCII);
    /**
     * The image the SUOTA test expects the band to end up holding, checked whole against what it
     * received.
     */
    private static final byte[] IMG = new byte[4801];

    static {
        // Byte i holds i*7 cut to 8 bits, so i = 40 gives 280, stored as 24; because 7 is odd, the
        // pattern repeats only every 256 bytes, and a shifted or dropped block fails the
        // comparison.
        for (int i = 0; i < IMG.length; i++) {
            IMG[i] = (byte) (i * 7);
        }
    }

    /**
     * The Robolectric application; preferences, system services and the log file are all reached
     * through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppServer server;
    private final Host host;
    private BandStandIn band;

    public FirmwareUpgradeTest() throws Exception {
        // Clearing files makes the server's version lists hold only what this test adds.
        server = AppServer.start();
        server.files.clear();
        // The account the app reports its firmware version to; completed() and the Firmware Aid
        // test read firmwareVersion back from it by this email.
        AppServer.Account ann = new AppServer.Account();
        ann.userId = 7;
        ann.email = "ann@example.org";
        server.accounts.put(ann.email, ann);
        host = new Host();
        // The phone starts well above the 30% the upgrade needs, so only the charge test trips
        // that check.
        phoneBattery(90);
        // the activity log keeps the files folder of the app it was first made for
        Field log = FileHelper.class.getDeclaredField("mFileHelper");
        log.setAccessible(true);
        // Setting the static field to null drops the instance held for an earlier application, so
        // the next use builds one for this test's app.
        log.set(null, null);
    }

    @After
    public void leave() {
        // Not every test creates a band, hence the null check.
        if (band != null) {
            band.goAway();
        }
        // The flag is static, so it would otherwise carry one test's upgrade into the next.
        FirmwareUpgradeActivity.isUpgradeGoingOn = false;
        host.close();
        // Lets work already posted to the main looper run out before the next test.
        Host.idle(300);
    }

    @Test
    public void iTouchIsUpgradedThroughItsNordicBootloader() throws Exception {
        // Two versions on the server with the band on the older one, so the page must offer the
        // newer.
        server.addFile("itouch", "2.1.3.2.hex", HEX);
        server.addFile("itouch", "2.1.4.0.hex", HEX);
        // Model 1 is served from the itouch folder in these tests.
        band = new BandStandIn(1, "C0:11:22:33:44:1A");
        band.version = new int[]{2, 1, 3, 2};
        Activity page = firmwarePage();
        assertEquals("2.1.3.2", text(page, R.id.tvDVersion));
        assertEquals("New update is available", text(page, R.id.tvNoUpdate));
        assertEquals("2.1.4.0", text(page, R.id.tvDNewVersion));

        Activity upgrade = upgrade(page);
        Intent service = awaitService();
        // The band must have received a 0x0F frame before the service is started.
        assertTrue(received(band, 0x0F));
        assertEquals(DfuBaseService2.class.getName(), service.getComponent().getClassName());
        // The service targets the band's address with its last byte raised by one, not the address
        // the band advertises.
        assertEquals("C0:11:22:33:44:1B", service.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        String path = service.getStringExtra(DfuBaseService.EXTRA_FILE_PATH);
        // The download is saved under a zer_upg folder, named after its version.
        assertTrue(path.endsWith("/zer_upg/2.1.4.0.hex"));
        assertArrayEquals(HEX, Files.readAllBytes(new File(path).toPath()));

        // Percentages only move the progress text; the phase constant below ends the transfer.
        nordic(1);
        nordic(100);
        assertEquals("100%", text(upgrade, R.id.tvProgress));
        nordic(DfuBaseService.PROGRESS_COMPLETED);
        // The success dialog must not appear yet: the app waits for the band to come back.
        assertFalse(message().startsWith("Firmware has been upgraded"));
        // the band restarts into its new firmware: the dialog waits for its link to be up again
        band.dfu = false;
        // Advertising again as a normal band is what lets the waiting dialog finish.
        band.advertise();
        completed(upgrade, "2.1.4.0", path);
    }

    @Test
    public void theDashboardOffersANewerFirmwareOnItsFirstCheck() throws Exception {
        server.addFile("itouch", "2.1.4.0.hex", HEX);
        server.addFile("itouch", "2.1.10.0.hex", HEX); // the newest: versions compare by number
        band = new BandStandIn(1, "C0:11:22:33:44:3A");
        band.version = new int[]{2, 1, 3, 2};
        // Counted before pairing, so the loop below can tell when the dashboard makes its own
        // check.
        int asked = itouchLists();
        // notification access is given, so the dashboard asks nothing else
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        // the user pairs the band from the scan page and lands on the dashboard, which syncs
        band.advertise();
        // Preferences that make the scan page act for a logged-in user with this band's model.
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        AppConfig.preferencePutString("personal_information", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userid\":\"7\",\"stepsGoal\":6000}");
        AppConfig.preferencePutInteger("user_device_model", band.model);
        AppConfig.preferencePutBoolean("band_not_connected", true);
        Activity scan = host.start(new Intent(app, ConnectionActivity.class).putExtra("make_selection", false).putExtra("from_signup", true));
        Host.idle(500);
        tapBand(scan);
        assertTrue(host.next(5000) instanceof DashBoardActivity);
        // Waits up to 30 s (300 × 100 ms) for one more itouch list request than before.
        for (int i = 0; i < 300 && itouchLists() == asked; i++) {
            Host.idle(100);
        }
        Host.idle(500);
        // The trailing space is part of the expected message.
        assertEquals("New firmware version is available. Upgrade now? ", message());
        answer(AlertDialog.BUTTON_POSITIVE);
        Activity page = host.next(2000);
        assertTrue(page instanceof FirmwareActivity);
        assertTrue(page.getIntent().getBooleanExtra("from_dashboard", false));
        assertTrue(page.getIntent().getStringExtra("firmware_url").endsWith("/files/itouch/2.1.10.0.hex"));
        assertEquals("New update is available", text(page, R.id.tvNoUpdate));
        assertEquals("2.1.10.0", text(page, R.id.tvDNewVersion));
    }

    @Test
    public void flashHrIsUpgradedThroughSuota() throws Exception {
        // Model 7 is served from flashhr/I6HR as .img files rather than .hex.
        server.addFile("flashhr/I6HR", "1.2.2.8.img", IMG);
        server.addFile("flashhr/I6HR", "1.2.3.0.img", IMG);
        band = new BandStandIn(7, "C0:11:22:33:44:7A");
        band.version = new int[]{1, 2, 2, 8};
        Activity page = firmwarePage();
        assertEquals("New update is available", text(page, R.id.tvNoUpdate));

        Activity upgrade = upgrade(page);
        // Waits up to 5 s for the upgrade page to register its LE scan callback, since a beacon
        // sent before that is never seen.
        for (int i = 0; i < 50 && shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty(); i++) {
            Host.idle(100);
        }
        band.beacon();
        Intent service = awaitService();
        assertEquals(NewDfuService.class.getName(), service.getComponent().getClassName());
        // Unlike the Nordic path, the SUOTA service is handed the band's own device.
        assertEquals(band.address, ((BluetoothDevice) service.getParcelableExtra(Constants.EXTRA_DEVICE)).getAddress());
        String path = service.getStringExtra(Constants.EXTRA_FILE_PATH);
        assertTrue(path.endsWith("/zer_upg/1.2.3.0.img"));
        assertArrayEquals(IMG, Files.readAllBytes(new File(path).toPath()));

        // the service runs the SUOTA transfer with the band (its SPOTA service, as the stand-in offers it)
        Robolectric.buildService(NewDfuService.class, service).create().startCommand(0, 1);
        // Waits up to 30 s for the band to hold a full image.
        for (int i = 0; i < 300 && band.image == null; i++) {
            Host.idle(100);
        }
        assertArrayEquals(IMG, band.image);
        // The page shows 100% only once the whole image was sent.
        assertEquals("100%", text(upgrade, R.id.tvProgress));
        completed(upgrade, "1.2.3.0", path);
    }

    @Test
    public void theUpgradeNeedsANetworkAndCharge() throws Exception {
        server.addFile("itouch", "2.1.4.0.hex", HEX);
        band = new BandStandIn(1, "C0:11:22:33:44:2A");
        band.version = new int[]{2, 1, 3, 2};
        Activity page = firmwarePage();

        // The checks run in the order device battery, phone battery, network; 49 fails and 50
        // passes, so the band needs at least 50%.
        band.battery = 49;
        tapUpgrade(page);
        assertEquals("Device Battery is less then 50%.", ShadowToast.getTextOfLatestToast());
        band.battery = 50;
        // The phone needs at least 30%: 29 fails here, 30 passes.
        phoneBattery(29);
        tapUpgrade(page);
        assertEquals("Phone Battery is less then 30%.", ShadowToast.getTextOfLatestToast());
        phoneBattery(30);
        offline();
        tapUpgrade(page);
        assertEquals("Internet is not available.", ShadowToast.getTextOfLatestToast());
        // None of the three refused taps opened another page.
        assertNull(host.next(500));

        // offline, the page does not ask the server and closes on OK
        int asked = server.calls.size();
        host.start(new Intent(app, FirmwareActivity.class));
        Host.idle(300);
        assertEquals("Please check the internet connectivity.", message());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(host.back(1000) instanceof FirmwareActivity);
        // The offline page made no server call.
        assertEquals(asked, server.calls.size());
    }

    @Test
    public void theUpgradePageStopsOnAFailedDownloadOrABandNeverFound() throws Exception {
        server.addFile("itouch", "2.1.4.0.hex", HEX);
        AppConfig.preferencePutInteger("user_device_model", 1);
        AppConfig.preferencePutString("last_band_address", "C0:11:22:33:44:4A");
        // The files folder URL comes from the firmware list URL by swapping its /firmwares/ tail
        // for /files/itouch/.
        String files = System.getProperty("nuband.firmware.url").replaceFirst("/firmwares/.*", "/files/itouch/");

        // No 2.1.5.0.hex is on the server, so the download fails.
        Activity upgrade = host.start(new Intent(app, FirmwareUpgradeActivity.class).putExtra("firmware_url", files + "2.1.5.0.hex"));
        Host.idle(1000);
        assertEquals("Failed to download firmware. Please try again", message());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(upgrade.isFinishing());
        // A failed download starts no upgrade service.
        assertNull(startedUpgradeService());

        // no band answers the scan: it stops after 5 s, and the page gives up after 30 s
        BluetoothAdapter.getDefaultAdapter().enable();
        upgrade = host.start(new Intent(app, FirmwareUpgradeActivity.class).putExtra("firmware_url", files + "2.1.4.0.hex"));
        Host.idle(1000);
        // After the 5 s scan the timeout toast shows and the scan callback is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(app.getString(R.string.scan_timeout_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        upgrade.onBackPressed();
        // Back is ignored while the upgrade waits for the band.
        assertFalse(upgrade.isFinishing());
        // 25 s more makes the 30 s after which the page gives up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals("Connection lost between device and your band. Please restart your device's bluetooth and try again", message());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(upgrade.isFinishing());
        // Giving up clears the static upgrade flag.
        assertFalse(FirmwareUpgradeActivity.isUpgradeGoingOn);
    }

    @Test
    public void theNewestFileIsChosenByItsVersionNumbers() throws Exception {
        server.addFile("itouch", "2.1.3.2.hex", HEX);
        server.addFile("itouch", "2.1.4.0.hex", HEX);
        // Files with other extensions sit in the same folder; in every case the offered version
        // stays 2.1.4.0.
        server.addFile("itouch", "2.1.3.9.img", HEX);
        server.addFile("itouch", "notes.txt", HEX);
        AppConfig.preferencePutInteger("user_device_model", 1);
        // Installed version and expected status: older gets the offer; equal, newer by number (10
        // > 4) and empty get none.
        String[][] cases = {{"2.1.3.2", "New update is available"}, {"2.1.4.0", "No update available"},
                {"2.1.10.0", "No update available"}, {"", "No update available"}};
        for (String[] c : cases) {
            AppConfig.preferencePutString("version", c[0]);
            Activity page = host.start(new Intent(app, FirmwareActivity.class));
            awaitText(page, R.id.tvNoUpdate);
            // The installed version is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], text(page, R.id.tvNoUpdate));
            // The Upgrade button is shown only when an update is offered.
            assertEquals(c[1].startsWith("New"), page.findViewById(R.id.rpvDownload).isShown());
            assertEquals(c[1].startsWith("New") ? "2.1.4.0" : "", text(page, R.id.tvDNewVersion));
        }
    }

    @Test
    public void firmwareAidFlashesABandFoundInItsBootloader() throws Exception {
        server.addFile("itouch", "2.1.4.0.hex", HEX);
        server.addFile("itouch", "2.1.10.0.hex", HEX);
        band = new BandStandIn(1, "C0:11:22:33:44:FF");
        DashBoardActivity dash = devicePage(host, band.advertise(), false);
        click(dash, "firmware_aid");
        Activity aid = host.next(2000);
        assertTrue(aid instanceof FirmwareAidActivity);
        band.beacon();
        // 5.5 s is enough for Firmware Aid to finish scanning and decide.
        Host.idle(5500);
        assertEquals("Device firmware upgrade is not required.", message());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(aid.isFinishing());

        // In its bootloader the band is found by Firmware Aid and offered the install.
        band.dfu = true;
        aid = host.start(new Intent(app, FirmwareAidActivity.class));
        band.beacon();
        Host.idle(300);
        assertEquals("Are sure you want install firmware?", message());
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent service = awaitService();
        assertEquals(DfuBaseService2.class.getName(), service.getComponent().getClassName());
        // As on the upgrade page, the target is the band's address with the last byte raised by
        // one, here wrapping from FF to 00.
        assertEquals("C0:11:22:33:44:00", service.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertTrue(service.getStringExtra(DfuBaseService.EXTRA_FILE_PATH).endsWith("/zer_upg/2.1.10.0.hex"));
        nordic(DfuBaseService.PROGRESS_COMPLETED);
        assertEquals("Firmware has been installed successfully.", message());
        // Firmware Aid reports the version it installed, the newest on the server, to the account.
        assertEquals("2.1.10.0", server.accounts.get("ann@example.org").firmwareVersion);
        assertTrue(log().contains("Update Firmware Aid"));
    }

    /** The band connects, and the settings' firmware entry opens the firmware page, which asks the server. */
    private Activity firmwarePage() throws Exception {
        band.advertise();
        // Opens the device page with the band connected.
        DashBoardActivity dash = devicePage(host, band, true);
        int asked = server.calls.size();
        click(dash, "firmware");
        Activity page = host.next(5000);
        assertTrue(page instanceof FirmwareActivity);
        // Waits up to 5 s for the firmware page's server request, then for its status text.
        for (int i = 0; i < 50 && server.calls.size() == asked; i++) {
            Host.idle(100);
        }
        awaitText(page, R.id.tvNoUpdate);
        return page;
    }

    /** Taps Upgrade; the band is asked for its battery. */
    private void tapUpgrade(Activity page) {
        // The battery request is one more frame than the band had received before the tap.
        int frames = band.frameCount();
        tap(page.findViewById(R.id.rpvDownload));
        band.awaitFrames(frames + 1);
        // Lets the page act on the band's battery reply.
        Host.idle(300);
    }

    private Activity upgrade(Activity page) throws Exception {
        tapUpgrade(page);
        Activity upgrade = host.next(5000);
        assertTrue(upgrade instanceof FirmwareUpgradeActivity);
        return upgrade;
    }

    private Intent awaitService() {
        // Polls up to 10 s, 100 ms at a time.
        for (int i = 0; i < 100; i++) {
            Intent started = startedUpgradeService();
            if (started != null) {
                return started;
            }
            Host.idle(100);
        }
        throw new AssertionError("no upgrade service started");
    }

    /** The next firmware upgrade service the app started, or null; other services it started are passed over. */
    private static Intent startedUpgradeService() {
        // getNextStartedService removes each intent it returns, so service intents passed over
        // here can't be read later.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Matching the package segment covers both the Nordic service and the SUOTA service.
            if (started.getComponent() != null && started.getComponent().getClassName().contains(".firmware_upgrade.")) {
                return started;
            }
        }
        return null;
    }

    /** What the Nordic library's service broadcasts for the band in DFU mode: a percentage or a phase. */
    private void nordic(int progress) {
        // Sent through the androidx LocalBroadcastManager, so only receivers registered on that
        // manager get it.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, progress)
                        .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, "C0:11:22:33:44:1B"));
        // Lets the upgrade page handle the broadcast before the next step.
        Host.idle(300);
    }

    /** The success dialog, the version stored and reported, the log row, the file gone; OK opens the dashboard. */
    private void completed(Activity upgrade, String version, String path) throws Exception {
        // Waits up to 10 s for the success dialog.
        for (int i = 0; i < 100 && !message().startsWith("Firmware has been upgraded"); i++) {
            Host.idle(100);
        }
        assertTrue(message().startsWith("Firmware has been upgraded successfully with version " + version));
        // The new version is kept in the "version" preference, which the firmware page reads.
        assertEquals(version, AppConfig.preferenceGetString("version", ""));
        // The report to the server can lag the dialog, so this waits up to 5 s more.
        for (int i = 0; i < 50 && !version.equals(server.accounts.get("ann@example.org").firmwareVersion); i++) {
            Host.idle(100);
        }
        assertEquals(version, server.accounts.get("ann@example.org").firmwareVersion);
        assertTrue(log(), log().contains("Update Firmware"));
        // The downloaded file is deleted after a successful upgrade.
        assertFalse(new File(path).exists());
        answer(AlertDialog.BUTTON_POSITIVE);
        // OK starts the dashboard as the next activity.
        assertEquals(DashBoardActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(upgrade.isFinishing());
    }

    private int itouchLists() {
        int count = 0;
        // Iterates a copy of the call list, made by toArray.
        for (String call : server.calls.toArray(new String[0])) {
            // Only exact "get_file_list itouch" calls count.
            count += call.equals("get_file_list itouch") ? 1 : 0;
        }
        return count;
    }

    private String log() throws Exception {
        // The activity log file under the app's files folder, read whole as UTF-8 text.
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "NubandLog/log_file.csv").toPath()), StandardCharsets.UTF_8);
    }

    private void awaitText(Activity page, int id) {
        // Waits up to 5 s; if the text stays empty it returns anyway, and the caller's assertion
        // fails.
        for (int i = 0; i < 50 && text(page, id).isEmpty(); i++) {
            Host.idle(100);
        }
    }

    private void phoneBattery(int percent) {
        // Sets the charge the app reads through BatteryManager.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, percent);
    }

    private void offline() {
        // No active network: the app sees itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
