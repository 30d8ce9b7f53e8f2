package com.melsavia.android_melsavia_ble.model;

/**
 * A key pressed on the band (0x40 reply): 0x02 find phone, 0x09 end the incoming call.
 */
public class KeyModel extends Result {

    /**
     * The JSON key is keyCode for Power too, so renaming this field changes both replies.
     */
    private int keyCode;

    public KeyModel(int keyCode) {
        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
