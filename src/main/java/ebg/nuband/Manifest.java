/*
 * Holds the Bluetooth permission name as a constant that code can refer to.
 */
package ebg.nuband;

@SuppressWarnings("unused")
public final class Manifest {
    public static final class permission {
        @SuppressWarnings("unused")
        public static final String
                BLUETOOTH = "android.permission.BLUETOOTH";
    }
}
