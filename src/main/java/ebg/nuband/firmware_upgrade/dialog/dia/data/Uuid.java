package ebg.nuband.firmware_upgrade.dialog.dia.data;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Uuid {
    /**
     * Parses the service UUIDs from the advertisement data.
     *
     * @param adv_data              the advertisement data bytes.
     * @return the list of parsed UUIDs.
     */
    public static List<UUID> parseFromAdvertisementData(byte[] adv_data) {
        ArrayList<UUID> uuids = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(adv_data).order(ByteOrder.LITTLE_ENDIAN);
        // Each structure is a length byte, a type byte and len-1 data bytes, so fewer than three
        // remaining bytes cannot hold one.
        while(buffer.remaining() > 2) {
            byte len = buffer.get();
            // A zero length marks padding and ends parsing. A negative length (above 127) or one
            // longer than what remains also stops it.
            if(len == 0) break;
            if(len < 0 || len > buffer.remaining()) break;
            byte type = buffer.get();
            // The length byte counts the type byte, which was already read
            int end = buffer.position() + len - 1;
            // For every type, parsing resumes at end, which skips unknown types and leftover
            // bytes.
            switch(type) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    while(len >= 2 && end - buffer.position() >= 2) {
                        // The short is read little-endian. For example, bytes 0F 18 give 0x180F
                        // and 0000180f-0000-1000-8000-00805f9b34fb. A negative short still formats
                        // as four hex digits.
                        uuids.add(UUID.fromString(String.format(
                                "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                        len -= 2;
                    }
                    break;
                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    while(len >= 16 && end - buffer.position() >= 16) {
                        // The 16 bytes come least significant first, so the low half is read
                        // before the high half.
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        uuids.add(new UUID(msb, lsb));
                        len -= 16;
                    }
                    break;
                default:
                    break;
            }
            ((Buffer) buffer).position(end);
        }
        return uuids;
    }
}
