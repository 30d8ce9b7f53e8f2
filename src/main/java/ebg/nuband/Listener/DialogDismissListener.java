/*
 * A single callback with no arguments, onDialogDismissed, for the implementer to act on.
 */
package ebg.nuband.Listener;

public interface DialogDismissListener {
    void onDialogDismissed();
}
