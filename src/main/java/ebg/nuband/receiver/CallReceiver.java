package ebg.nuband.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import ebg.nuband.R;
import ebg.nuband.ble.MainDataCallback;

/**
 * Registered by NotificationService for PHONE_STATE. When the phone starts ringing, the caller's
 * contact name (or number) is sent to the band as an incoming-call message, if the phone-call push
 * setting is on.
 */
public class CallReceiver extends BroadcastReceiver {

    private String TAG = this.getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "+++ ON PHONE STATE +++");

        // Other actions reach this receiver and are ignored.
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // Only the ringing state sends a message. Off-hook and idle are ignored.
        if (!TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            return;
        }

        // The number is empty or null when it is hidden or not delivered, and the band then shows
        // "Unknown Number".
        String incoming = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        String number = TextUtils.isEmpty(incoming) ? "Unknown Number"
                : SmsReceiver.getContact(context, incoming).getDisplayName();
        // Drops the +86 prefix, so "+86123" becomes "123".
        if (number.startsWith("+86")) {
            number = number.substring(3, number.length());
        }

        MainDataCallback callback = MainDataCallback.getInstance(context);

        // Type 1 is the band's incoming-call message, as type 2 is its text message.
        String mCallStyle = context.getResources().getString(R.string.pref_push_phone_call);
        // The push setting's key decides inside sendAppMessageToBand whether anything is sent.
        callback.sendAppMessageToBand(context, mCallStyle, 1, number);
    }
}
