package ebg.nuband.firmware_upgrade.dialog.dia.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A SUOTA firmware image (.img). The band checks the image against a CRC byte, the XOR of all image
 * bytes, which is sent as the last byte. The bytes go out in blocks of BLOCK_SIZE (the last block
 * may be shorter), and each block in chunks of CHUNK_SIZE, the most one GATT write carries.
 */
public class File {
    public static final int BLOCK_SIZE = 240;
    public static final int CHUNK_SIZE = 20;

    private final byte[] bytes;

    public File(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        try {
            // The loop reads until end of stream. The stream is closed even if a read fails.
            while ((count = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            inputStream.close();
        }
        // The CRC is the XOR of the image bytes. For example, 0x01, 0x02 and 0x04 give 0x07. An
        // empty stream gives 0.
        byte crc = 0;
        for (byte b : out.toByteArray()) {
            crc ^= b;
        }
        // The CRC is appended to bytes, so it counts toward the blocks, chunks and progress.
        out.write(crc);
        bytes = out.toByteArray();
    }

    public int getNumberOfBlocks() {
        // Rounds up: 1001 bytes give 5 blocks.
        return (bytes.length + BLOCK_SIZE - 1) / BLOCK_SIZE;
    }

    public int getBlockSize(int block) {
        // For the last block of 1001 bytes this is 1001 - 960 = 41.
        return Math.min(BLOCK_SIZE, bytes.length - block * BLOCK_SIZE);
    }

    public int getNumberOfChunks(int block) {
        // Rounds up: 41 bytes give 3 chunks of 20, 20 and 1.
        return (getBlockSize(block) + CHUNK_SIZE - 1) / CHUNK_SIZE;
    }

    public int getTotalChunks() {
        int total = 0;
        for (int block = 0; block < getNumberOfBlocks(); block++) {
            total += getNumberOfChunks(block);
        }
        return total;
    }

    public byte[] getChunk(int block, int chunk) {
        int from = block * BLOCK_SIZE + chunk * CHUNK_SIZE;
        // The end is capped at the end of the block, so a chunk never crosses into the next block.
        int to = Math.min(from + CHUNK_SIZE, block * BLOCK_SIZE + getBlockSize(block));
        return Arrays.copyOfRange(bytes, from, to);
    }
}
