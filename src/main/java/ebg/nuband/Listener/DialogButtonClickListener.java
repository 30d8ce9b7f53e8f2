package ebg.nuband.Listener;

/**
 * Button callbacks of Utility.showDialog; requestCode tells which dialog was answered.
 */
public interface DialogButtonClickListener {
    /**
     * A listener shared by several dialogs has to branch on requestCode.
     */
    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);
}
