/*
 * Checks the firmware upgrade piece by piece and then as whole SUOTA runs: the Nordic bootloader
 * address, finding the DFU service in advertisement bytes, cutting an image into blocks and
 * chunks, and NewDfuService's broadcasts. The SUOTA tests start the service directly, collect
 * every PROGRESS, UPGRADE_COMPLETE, BROADCAST_ERROR and DISCONNECT local broadcast into the shared
 * list heard, and poll with Host.idle until a DISCONNECT arrives. leave() sends away any band a
 * test used, so no link survives into the next test.
 */
package ebg.nuband.firmware_upgrade;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import ebg.nuband.Activity.firmware.FirmwareUpgradeActivity;
import ebg.nuband.firmware_upgrade.dialog.dia.BluetoothGattSingleton;
import ebg.nuband.firmware_upgrade.dialog.dia.Constants;
import ebg.nuband.firmware_upgrade.dialog.dia.NewDfuService;
import ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu.internal.scanner.ScannerServiceParser;
import ebg.nuband.standin.Host;
import host.BandStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the firmware upgrade rests on: the Nordic bootloader's address and advertisement, the
 * SUOTA image's blocks, chunks and CRC, and the SUOTA upgrade's progress, end and errors as
 * NewDfuService runs it against the band stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every broadcast the receiver registered in upgrade() hears, in arrival order; each test
     * instance starts with an empty list.
     */
    private final List<Intent> heard = new ArrayList<>();
    /**
     * Set only by the SUOTA tests; it stays null in the others, which leave() checks before
     * calling goAway.
     */
    private BandStandIn band;

    @After
    public void leave() {
        if (band != null) {
            band.goAway();
        }
        // 300 ms of idling lets the app handle the band's leaving before the next test.
        Host.idle(300);
    }

    @Test
    public void theBootloaderIsAtTheBandsAddressPlusOneOnTheLastByte() {
        // Built without running its lifecycle; only getDfuMacOfNordic is called on it.
        FirmwareUpgradeActivity upgrade = Robolectric.buildActivity(FirmwareUpgradeActivity.class).get();
        // The last byte goes up by one and is written in upper-case hex: 1a becomes 1B, and 0F
        // becomes 10.
        assertEquals("C0:11:22:33:44:1B", upgrade.getDfuMacOfNordic("C0:11:22:33:44:1a"));
        assertEquals("C0:11:22:33:44:10", upgrade.getDfuMacOfNordic("C0:11:22:33:44:0F"));
        // no carry into the byte before
        assertEquals("C0:11:22:33:44:00", upgrade.getDfuMacOfNordic("C0:11:22:33:44:FF"));
    }

    @Test
    public void theDfuServiceIsFoundInTheAdvertisementInEitherForm() {
        UUID dfu = UUID.fromString("00001530-0000-1000-8000-00805f9b34fb");
        byte[] legacy = {2, 1, 6, 17, 7, 0x23, (byte) 0xd1, (byte) 0xbc, (byte) 0xea, 0x5f, 0x78, 0x23, 0x15, (byte) 0xde,
                (byte) 0xef, 0x12, 0x12, 0x30, 0x15, 0x00, 0x00, 4, 9, 'D', 'f', 'u'};
        byte[] shortList = {2, 1, 6, 5, 3, 0x0F, 0x18, 0x30, 0x15};
        byte[] partial = {3, 2, 0x30, 0x15};
        // battery service, DFU control point (0x1531), and the band's own 128-bit service
        byte[] others = {5, 3, 0x0F, 0x18, 0x31, 0x15, 17, 7, (byte) 0xfb, 0x34, (byte) 0x9b, 0x5f, (byte) 0x80, 0, 0,
                (byte) 0x80, 0, 0x10, 0, 0, 0, (byte) 0xff, 0, 0};
        // a list cut short by the end of the record
        byte[] cut = {2, 1, 6, 17, 7, 0x23, (byte) 0xd1, (byte) 0xbc};
        // legacy, shortList, the same bytes padded with zeros to 62, and partial all count as
        // carrying the DFU service, so zero padding after the data does not stop the search.
        assertTrue(ScannerServiceParser.decodeDeviceAdvData(legacy, dfu));
        assertTrue(ScannerServiceParser.decodeDeviceAdvData(shortList, dfu));
        assertTrue(ScannerServiceParser.decodeDeviceAdvData(Arrays.copyOf(shortList, 62), dfu));
        assertTrue(ScannerServiceParser.decodeDeviceAdvData(partial, dfu));
        // Other service ids and a list running past the end of the data must not match, and the
        // cut record must not make the parse throw.
        assertFalse(ScannerServiceParser.decodeDeviceAdvData(others, dfu));
        assertFalse(ScannerServiceParser.decodeDeviceAdvData(cut, dfu));
    }

    @Test
    public void anImageGoesOutInBlocksOfChunksEndingWithItsCrc() throws Exception {
        // The CRC is the XOR of all 500 bytes, worked out here apart from the File class.
        byte[] bytes = image(500);
        byte crc = 0;
        for (byte b : bytes) {
            crc ^= b;
        }
        ebg.nuband.firmware_upgrade.dialog.dia.data.File file =
                new ebg.nuband.firmware_upgrade.dialog.dia.data.File(new ByteArrayInputStream(bytes));
        // With the CRC the data is 501 bytes: two full blocks of 240 and 21 left over, cut into
        // 20-byte chunks as 12, 12 and 2 (20 plus 1), 26 in all.
        assertEquals(3, file.getNumberOfBlocks());
        assertEquals(Arrays.asList(240, 240, 21), Arrays.asList(file.getBlockSize(0), file.getBlockSize(1), file.getBlockSize(2)));
        assertEquals(Arrays.asList(12, 12, 2), Arrays.asList(file.getNumberOfChunks(0), file.getNumberOfChunks(1), file.getNumberOfChunks(2)));
        assertEquals(26, file.getTotalChunks());
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        for (int block = 0; block < 3; block++) {
            for (int chunk = 0; chunk < file.getNumberOfChunks(block); chunk++) {
                byte[] c = file.getChunk(block, chunk);
                assertTrue(c.length <= 20);
                sent.write(c);
            }
        }
        // The chunks joined in order must equal the image followed by the one CRC byte, with
        // nothing padded or reordered.
        byte[] expected = Arrays.copyOf(bytes, 501);
        expected[500] = crc;
        assertArrayEquals(expected, sent.toByteArray());
    }

    @Test
    public void suotaSendsTheImageAndCountsProgressUpToTheEnd() throws Exception {
        // Model 7 offers the SUOTA service that the model 1 band in the error test lacks.
        band = new BandStandIn(7, "C0:11:22:33:44:7B").advertise();
        byte[] bytes = image(2401);
        upgrade(bytes);
        awaitDisconnect();

        assertArrayEquals(bytes, band.image);
        assertEquals(0x05060300, band.gpioMap);
        // 2402 bytes with the CRC: 11 blocks, 121 chunks
        List<Integer> percents = new ArrayList<>();
        // All but the last two broadcasts, the completion and the disconnect, must be progress
        // reports.
        for (Intent intent : heard.subList(0, heard.size() - 2)) {
            assertEquals(Constants.PROGRESS, intent.getAction());
            assertEquals(121, intent.getIntExtra("numberOfBlocks", 0));
            // The extra named numberOfBlocks holds 121, the chunk total; with integer division, a
            // blockCounter of 121 gives exactly 100.
            percents.add(intent.getIntExtra("blockCounter", 0) * 100 / 121);
        }
        // Percents start at 0, 1, 2 and rise strictly to 100, so no percent is reported twice.
        assertEquals(Arrays.asList(0, 1, 2), percents.subList(0, 3));
        assertEquals(100, (int) percents.get(percents.size() - 1));
        for (int i = 1; i < percents.size(); i++) {
            assertTrue(percents.get(i) > percents.get(i - 1));
        }
        assertEquals(Constants.UPGRADE_COMPLETE, heard.get(heard.size() - 2).getAction());
        // the band rebooted into the new image, the service closed its link
        assertEquals(Constants.DISCONNECT, heard.get(heard.size() - 1).getAction());
        // The GATT held by BluetoothGattSingleton has been closed, not only disconnected.
        assertTrue(shadowOf(BluetoothGattSingleton.getGatt()).isClosed());
    }

    @Test
    public void suotaErrorsAreReported() throws Exception {
        // a band without the SUOTA service: the link is dropped and the service ends
        band = new BandStandIn(1, "C0:11:22:33:44:1C").advertise();
        upgrade(image(300));
        awaitDisconnect();
        assertEquals(Constants.BROADCAST_ERROR, heard.get(0).getAction());
        assertEquals(Constants.ERROR_SERVICE_NOT_FOUND, heard.get(0).getIntExtra("errorCode", 0));
        // Nothing reached the band, so its image is still null.
        assertNull(band.image);

        // an image file that cannot be opened: error 16
        heard.clear();
        // The receiver registered by upgrade() is still in place, so this second start, with start
        // id 2 and a path to a file that does not exist, also reports into heard.
        Robolectric.buildService(NewDfuService.class, new Intent(app, NewDfuService.class)
                .putExtra(Constants.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.address))
                .putExtra(Constants.EXTRA_FILE_PATH, new File(app.getFilesDir(), "none.img").getPath())).create().startCommand(0, 2);
        // Waits up to 50 rounds of 100 ms for the first broadcast.
        for (int i = 0; i < 50 && heard.isEmpty(); i++) {
            Host.idle(100);
        }
        assertEquals(Constants.BROADCAST_ERROR, heard.get(0).getAction());
        assertEquals(16, heard.get(0).getIntExtra("errorCode", 0));
    }

    /** Writes the image and starts NewDfuService on the band as the upgrade page does; hears what it reports. */
    private void upgrade(byte[] bytes) throws Exception {
        // The image goes to fw.img in the app's files directory, replacing any earlier one.
        File file = new File(app.getFilesDir(), "fw.img");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{Constants.PROGRESS, Constants.UPGRADE_COMPLETE, Constants.BROADCAST_ERROR, Constants.DISCONNECT}) {
            filter.addAction(action);
        }
        // A new receiver is registered on each call, and each one adds to heard, so one call per
        // test keeps each broadcast counted once.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
        // The service is built, created and given start id 1, with the band's device and the file
        // path in its intent.
        Robolectric.buildService(NewDfuService.class, new Intent(app, NewDfuService.class)
                .putExtra(Constants.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.address))
                .putExtra(Constants.EXTRA_FILE_PATH, file.getPath())).create().startCommand(0, 1);
    }

    private void awaitDisconnect() {
        // Idles in 100 ms steps, up to 300 times, until the latest broadcast is DISCONNECT;
        // afterwards it only checks that something was heard, so callers check the last action
        // themselves.
        for (int i = 0; i < 300 && (heard.isEmpty() || !heard.get(heard.size() - 1).getAction().equals(Constants.DISCONNECT)); i++) {
            Host.idle(100);
        }
        assertFalse(heard.isEmpty());
    }

    private static byte[] image(int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Byte i is i·31 + 7 cut to a byte (7, 38, 69, …), so neighbouring bytes differ and a
            // misplaced chunk would show.
            bytes[i] = (byte) (i * 31 + 7);
        }
        return bytes;
    }
}
