package ebg.nuband.Model;

import java.util.List;

/**
 * Gson target for the server's firmware file list: "firmwares" (each with a file name under
 * "version", such as "2.1.5.hex") and the "firmware_file_path" the files are served from.
 */
public class FirmwareVersionListModel {
    /**
     * Null when the JSON has no "firmwares" key, because Gson leaves absent fields unset.
     */
    private List<Firmwares> firmwares;
    private String firmware_file_path;

    public List<Firmwares> getFirmwares() {
        return firmwares;
    }

    public String getFirmware_file_path() {
        return firmware_file_path;
    }

    public static class Firmwares {
        private String version;

        public String getVersion() {
            return version;
        }
    }
}
