package ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu.internal.scanner;

import ebg.nuband.firmware_upgrade.dialog.dia.data.Uuid;

import java.util.UUID;

/**
 * Tells whether a scan record advertises a service.
 */
public class ScannerServiceParser {

    /**
     * True when one of the advertised service UUIDs starts like the required one (the 0000xxxx
     * that holds a 16-bit UUID), whatever base follows: the band in DFU mode advertises the
     * legacy DFU service 00001530-1212-efde-1523-785feabcd123, and the app asks for 0x1530 in the
     * Bluetooth base form.
     */
    public static boolean decodeDeviceAdvData(byte[] scanRecord, UUID requiredUuid) {
        // These are the first 32 bits of the UUID, the eight leading hex digits, such as 00001530.
        long required = requiredUuid.getMostSignificantBits() >>> 32;
        for (UUID uuid : Uuid.parseFromAdvertisementData(scanRecord)) {
            // The remaining 96 bits are ignored, so any base with the same leading bits matches.
            if (uuid.getMostSignificantBits() >>> 32 == required) {
                return true;
            }
        }
        return false;
    }
}
