/*
 * Turns an incoming SMS broadcast into one line of text that is pushed to the band. onReceive
 * drops any other action. getSms rebuilds the message from its PDUs and resolves the sender
 * through getContact. The contact's display name, with a leading +86 removed, is then joined with
 * the body and passed to MainDataCallback.sendAppMessageToBand under the SMS preference key.
 * Contact and Sms are plain holders that carry data between these steps.
 */
package ebg.nuband.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import ebg.nuband.R;
import ebg.nuband.ble.MainDataCallback;

public class SmsReceiver extends BroadcastReceiver {

    private String TAG = this.getClass().getSimpleName();
    public static final boolean D = true;
    /**
     * Both action strings are accepted here, and NotificationService registers this receiver for
     * the same two.
     */
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private static final String SMS_RECEIVED_NEW = "android.provider.Telephony.SMS_DELIVER";

    /**
     * Returns null when the intent has no extras. Otherwise it decodes every PDU and appends the
     * bodies in order, so a long message split over several PDUs comes back as one body.
     */
    public static Sms getSms(Context context, Intent intent) {
        StringBuilder address = new StringBuilder("");
        StringBuilder body = new StringBuilder("");

        Bundle bundle = intent.getExtras();       // ---get the SMS message passed in---

        if (bundle == null)
            return null;

        Object[] pdus = (Object[]) bundle.get("pdus");
        SmsMessage[] messages = new SmsMessage[pdus.length];

        for (int i = 0; i < pdus.length; i++) {
            messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
        }

        for (SmsMessage msg : messages) {
            // The sender is appended only when the builder's whole text differs from this PDU's
            // address. For two parts from 555, the first part appends 555 and the second sees
            // equal text and skips, so the address stays 555 rather than 555555.
            if (!address.toString().equals(msg.getDisplayOriginatingAddress())) {
                address.append(msg.getDisplayOriginatingAddress());
            }
            body.append(msg.getDisplayMessageBody());
        }

        // The contact lookup uses the joined address string.
        return new Sms(address.toString(), body.toString(), getContact(context, address.toString()));
    }

    /**
     * Starts with the display name equal to the number. It replaces that name with the name from
     * the first contacts row returned; with no row, the number stays as the name.
     */
    public static Contact getContact(Context context, String phoneNumber) {
        Contact contact = new Contact(phoneNumber);

        // An empty or null number is labelled Unknown Number. The lookup below still runs, and if
        // it throws, the catch resets the name to the number.
        if (TextUtils.isEmpty(phoneNumber))
            contact.setDisplayName("Unknown Number");

        Cursor cursor = null;
        try {

            String[] projection = {
                    ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.PhoneLookup.TYPE, ContactsContract.PhoneLookup.LABEL};
            Uri contactUri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            // The sort order carries LIMIT 1, so at most one row, ordered by display name, comes
            // back.
            cursor = context.getContentResolver().query(contactUri, projection, null, null, "display_name LIMIT 1");

            if (cursor.moveToNext()) {
                contact.setDisplayName(cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));
            }

        } catch (Exception e) {
            // Any failure during the query or read falls back to the raw number as the display
            // name.
            contact.setDisplayName(phoneNumber);
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return contact;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "+++ ON MESSAGE RECEIVE +++");

        // Only the two SMS actions are handled; every other action returns at once.
        if(!intent.getAction().equals(SMS_RECEIVED) && ! intent.getAction().equals(SMS_RECEIVED_NEW)){
            return;
        }

        Sms sms = getSms(context, intent);
        if (sms == null) {
            return;
        }

        // The display name is either the contact's name or the number itself, so the +86 strip
        // changes it only when no contact matched or the name starts with +86. For example,
        // +8613800000000 becomes 13800000000.
        String number = sms.getContact().getDisplayName();
        if (number.length() != 0) {
            if (number.startsWith("+86")) {
                number = number.substring(3, number.length());
            }
        }

        for (int i = 0; i < number.length(); i++) {
            number.charAt(i);
        }

        MainDataCallback callback = MainDataCallback.getInstance(context);

        // The SMS preference key is passed as the style argument, with the same type argument 2
        // that NotificationService passes.
        String mSmsStyle = context.getResources().getString(R.string.pref_push_sms);
        // The band receives the text as name : body.
        callback.sendAppMessageToBand(context, mSmsStyle, 2, number + " : " + sms.getBody());
    }

    /**
     * Holds a number and a display name. The constructor seeds the name with the number, so an
     * unmatched lookup still has text to show.
     */
    public static class Contact {
        private String number;
        private String displayName;

        /**
         * @param number - contact's mobile number
         */
        public Contact(String number) {
            this.number = number;
            this.displayName = number;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String name) {
            this.displayName = name;
        }
    }

    /**
     * Carries the joined sender string, the concatenated body and the resolved contact built by
     * getSms.
     */
    public static class Sms {
        private String number;
        private String body;
        private Contact contact;

        /**
         * default constructor
         */
        public Sms() {
        }

        /**
         * @param number  - sender's mobile number
         * @param body    - sms body
         * @param contact - contact info
         */
        public Sms(String number, String body, Contact contact) {
            this.number = number;
            this.body = body;
            this.contact = contact;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public Contact getContact() {
            return contact;
        }

        public void setContact(Contact contact) {
            this.contact = contact;
        }

    }
}
