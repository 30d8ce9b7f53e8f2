/*
 * Static helpers keep no per-object state; the only shared state is the progress dialog, its
 * Handler and its pending timeout, which the three showProgressDialog forms set and
 * dismissProgressDialog clears, so every close of the tracked dialog goes through that one method.
 * The dialog helpers check that an Activity is not finishing before building an AlertDialog. The
 * date helpers read the device's default time zone and locale; the string forms go through
 * parseDbDate, and the week forms also go through weekWithinYear. The chart helpers fix axis
 * labels through value formatters that map bar or line x values to text. The job helpers schedule
 * and cancel two JobScheduler jobs by their AppConstants ids.
 */
package ebg.nuband.Utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;

import ebg.nuband.AppConfig;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Listener.DialogDismissListener;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.R;
import ebg.nuband.Volley.ApiResponse;
import ebg.nuband.Volley.VolleyServiceCall;
import ebg.nuband.service.CleanupLogsJobService;
import ebg.nuband.service.SyncJobService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers shared by the screens, services and the database: navigation, dialogs, toasts,
 * dates in the forms the database stores (months 1-12, dates yyyyMMdd), chart styling, device
 * checks, files and the two background jobs.
 */
public final class Utility {

    /**
     * Log tag for the Log.e calls in dismissProgressDialog, loadJSONFromAsset and createDBBackup.
     */
    private static final String TAG = "Utility";

    /**
     * The one progress dialog the showProgressDialog forms show and dismissProgressDialog closes.
     */
    private static ProgressDialog mProgressDialog;
    /**
     * Main-looper Handler that holds the pending timeout posted by the timeout form of
     * showProgressDialog; it is kept so dismissProgressDialog can remove that callback later.
     */
    private static Handler mProgressHandler;
    /**
     * The Runnable posted for the current timeout; dismissProgressDialog removes it and sets it to
     * null, so at most one timeout is pending at a time.
     */
    private static Runnable mProgressTimeout;

    /**
     * Reconnect job delay; SyncJobService schedules the next run itself each time it runs.
     */
    private static final long RECONNECTION_DELAY_MILLIS = 60 * 1000;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 is computed in int arithmetic and stays below
     * Integer.MAX_VALUE (2,147,483,647), so it does not overflow before it is widened to long.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private Utility() {
    }

    /**
     * Called only by the timeout form of showProgressDialog, on the main thread, and only when the
     * timeout, not dismissProgressDialog, closed the dialog.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    // ---------------------------------------------------------------- navigation

    /**
     * Starts the given screen with the extras (none when null). finishCurrent closes the calling
     * screen; clearTask also drops every other screen of the task, as after a login or logout.
     */
    public static void redirectToActivity(Activity from, Class<?> to, boolean finishCurrent, boolean clearTask, Bundle extras) {
        Intent intent = new Intent(from, to);
        if (extras != null)
            intent.putExtras(extras);
        // FLAG_ACTIVITY_CLEAR_TASK only has an effect together with FLAG_ACTIVITY_NEW_TASK, so
        // both flags are added as a pair.
        if (clearTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        from.startActivity(intent);
        // finish() runs after startActivity, so the new screen is started while the calling
        // Activity is still alive.
        if (finishCurrent)
            from.finish();
    }

    public static void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        try {
            // The market: scheme only resolves when a store app is installed; otherwise
            // startActivity throws ActivityNotFoundException and the catch opens the same page as
            // a web link.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    // ---------------------------------------------------------------- dialogs and progress

    public static void showDialog(Context context, String title, String msg, String positiveButton, String negativeButton, DialogButtonClickListener listener, int requestCode, boolean isCancelable) {
        // Same dialog with no dismiss listener.
        showDialog(context, title, msg, positiveButton, negativeButton, listener, requestCode, isCancelable, null);
    }

    /**
     * Shows an alert whose buttons report requestCode to the listener. The negative button is left
     * out when its text is null or empty; dismissListener, when given, hears every close.
     */
    public static void showDialog(Context context, String title, String msg, String positiveButton, String negativeButton, final DialogButtonClickListener listener, final int requestCode, boolean isCancelable, final DialogDismissListener dismissListener) {
        // A dialog shown on a finishing Activity's window can fail with a bad window token, so
        // nothing is shown in that case and no listener is ever called.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(isCancelable);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener the buttons still close the dialog; nobody is told which button
                // was pressed.
                if (listener != null)
                    listener.onPositiveButtonClicked(requestCode);
            }
        });
        // TextUtils.isEmpty is true for both null and "", so either value gives a one-button
        // dialog.
        if (!TextUtils.isEmpty(negativeButton)) {
            builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onNegativeButtonClicked(requestCode);
                }
            });
        }
        // The dismiss listener also fires after a button click, because the AlertDialog buttons
        // close the dialog.
        if (dismissListener != null) {
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissListener.onDialogDismissed();
                }
            });
        }
        // The built dialog is not kept anywhere, so a caller cannot close it later; it ends
        // through a button or, when cancelable, through back or an outside touch.
        builder.show();
    }

    /**
     * Shown by VolleyServiceCall when there is no network: the negative button sends the same
     * request again through a new VolleyServiceCall.
     */
    public static void showTimeOutDialog(final Context context, final ApiResponse callback, String title, String msg, String positiveButton, String negativeButton, final DialogButtonClickListener listener, final int requestCode, final String url, final int requestType, boolean isCancelable, final Map<String, String> params) {
        // Same finishing-Activity guard as showDialog; when it returns, neither the listener nor
        // the retry ever runs.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(isCancelable);
        // The positive button only reports requestCode to the listener; the request is not sent
        // again.
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onPositiveButtonClicked(requestCode);
            }
        });
        // Unlike showDialog, the negative button here is always added, whatever its text.
        builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each click builds a new VolleyServiceCall with the same callback, so the retried
                // response reaches the ApiResponse that made the first request, with the same
                // requestType, url and params.
                new VolleyServiceCall(callback, context, null).postDataVolley(requestType, url, params, null);
            }
        });
        builder.show();
    }

    /**
     * Builds but does not show the dialog, and does not store it in mProgressDialog, so
     * dismissProgressDialog will not close it; the caller owns it. It is not cancelable, so the
     * back key cannot close it.
     */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showProgressDialog(Context context) {
        // Default message for callers that pass none.
        showProgressDialog(context, "Please wait...");
    }

    public static void showProgressDialog(Context context, String message) {
        // Closing the old dialog first keeps at most one tracked progress dialog and drops any
        // pending timeout; this happens even when the new context turns out to be finishing.
        dismissProgressDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        // mProgressDialog stays null when the guard above returns, which the timeout form relies
        // on to skip its timeout.
        mProgressDialog = getProgressDialog(context, message);
        mProgressDialog.show();
    }

    /**
     * Like showProgressDialog, but if the dialog is still showing after timeoutMillis it is closed
     * and listener.onDismiss() runs. A close through dismissProgressDialog cancels the timeout.
     */
    public static void showProgressDialog(Context context, String message, int timeoutMillis, final OnDismissListener listener) {
        showProgressDialog(context, message);
        // The dialog is captured so the timeout can tell whether the dialog it was posted for is
        // still the current one.
        final ProgressDialog shown = mProgressDialog;
        // Null here means the context was finishing and no dialog was shown, so no timeout is
        // posted and the listener is never called.
        if (shown == null)
            return;
        // Handler on the main looper, so the timeout Runnable runs on the UI thread, where the
        // dialog may be dismissed.
        mProgressHandler = new Handler(Looper.getMainLooper());
        mProgressTimeout = new Runnable() {
            @Override
            public void run() {
                // Example: with timeoutMillis 30000, if neither dismissProgressDialog nor another
                // showProgressDialog ran within 30 s, the same dialog is still current and
                // showing, so it is closed and the listener runs.
                if (mProgressDialog == shown && shown.isShowing()) {
                    // The dialog is dismissed before the listener runs, so the listener may show a
                    // new progress dialog without this call closing it again.
                    dismissProgressDialog();
                    listener.onDismiss();
                }
            }
        };
        // The delay is in milliseconds; zero or a negative value runs the timeout on the next pass
        // of the main loop.
        mProgressHandler.postDelayed(mProgressTimeout, timeoutMillis);
    }

    public static void dismissProgressDialog() {
        // Removing the callback first means a dialog closed here can never set off the timeout
        // listener later.
        if (mProgressHandler != null && mProgressTimeout != null)
            mProgressHandler.removeCallbacks(mProgressTimeout);
        mProgressTimeout = null;
        ProgressDialog dialog = mProgressDialog;
        // The field is cleared before dismiss() is called, so the tracked state is reset even if
        // dismiss throws below.
        mProgressDialog = null;
        // A dialog that is already closed, for example by its window going away, is skipped.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the owning screen's window is already gone
                Log.e(TAG, "dismissProgressDialog: " + e.getMessage());
            }
        }
    }

    // ---------------------------------------------------------------- toasts

    public static void showToast(Context context, String message, int duration) {
        // duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(context, message, duration).show();
    }

    public static void showCustomToast(Context context, String message) {
        // Alert style by default.
        showCustomToast(context, message, AppMsg.STYLE_ALERT);
    }

    /**
     * AppMsg shows inside an Activity; from any other context a plain Toast is shown.
     */
    public static void showCustomToast(Context context, String message, AppMsg.Style style) {
        // AppMsg is attached to an Activity's layout, so only an Activity context can use it;
        // services and the application context get a short Toast instead.
        if (context instanceof Activity)
            AppMsg.makeText((Activity) context, message, style).show();
        else
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // ---------------------------------------------------------------- date and time

    public static int getCurrentDay() {
        // 1 to 31, in the device's default time zone.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 1 for January, as the database stores months.
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so January's 0 becomes 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The week of the year within the calendar year getCurrentYear gives, the week
     * DataBaseHelper.getStartEndDate turns back into dates.
     */
    public static int getCurrentWeek() {
        // A new Calendar is made here because weekWithinYear may move the Calendar it is given.
        return weekWithinYear(Calendar.getInstance());
    }

    /**
     * Calendar.WEEK_OF_YEAR, except at the turn of the year, where that week belongs to the next
     * or the last year: it is then counted on past the year's last week, or back as week 0, which
     * the lenient Calendar resolves to the same days.
     */
    private static int weekWithinYear(Calendar cal) {
        // The calendar year, which can differ from the week's own year in the first or last days
        // of the year.
        int year = cal.get(Calendar.YEAR);
        // The week year is earlier when early January days still belong to the last week of the
        // previous year, as under a locale whose first week needs four days and where 1 January is
        // a Friday; week 0 of this year then names that same week.
        if (cal.getWeekYear() < year) {
            return 0;
        }
        // The week year is later when late December days already fall in week 1 of the next year,
        // where WEEK_OF_YEAR would return 1.
        if (cal.getWeekYear() > year) {
            // Going back one week lands on a week counted in this year; for example, if that week
            // is 52, the result is 53. The add changes the given Calendar, and both callers pass a
            // new instance.
            cal.add(Calendar.DATE, -7);
            return cal.get(Calendar.WEEK_OF_YEAR) + 1;
        }
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * The month (1-12) of a yyyyMMdd date; -1 when it cannot be read.
     */
    public static int getCurrentMonth(String yyyyMMdd) {
        // Example: a date whose MM part is 03 gives 3.
        Calendar cal = parseDbDate(yyyyMMdd);
        return cal == null ? -1 : cal.get(Calendar.MONTH) + 1;
    }

    public static int getCurrentYear(String yyyyMMdd) {
        Calendar cal = parseDbDate(yyyyMMdd);
        // -1 for text that does not parse.
        return cal == null ? -1 : cal.get(Calendar.YEAR);
    }

    public static int getCurrentWeek(String yyyyMMdd) {
        Calendar cal = parseDbDate(yyyyMMdd);
        // Same week numbering as getCurrentWeek, taken from the parsed date; -1 when it cannot be
        // read.
        return cal == null ? -1 : weekWithinYear(cal);
    }

    private static Calendar parseDbDate(String yyyyMMdd) {
        try {
            // A default Calendar is used, so the week rules and time zone follow the device
            // locale, as getCurrentWeek does.
            Calendar cal = Calendar.getInstance();
            // SimpleDateFormat is lenient by default, so out-of-range parts roll over instead of
            // failing; a day 32 moves into the next month. Only text that cannot be read at all
            // gives null.
            cal.setTime(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(yyyyMMdd));
            return cal;
        } catch (ParseException e) {
            return null;
        }
    }

    public static int getCurrentHour() {
        // 0 to 23.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * Today as yyyyMMdd, the form of water_detail_date.
     */
    public static String getCurrentDate() {
        // Local time zone; a new formatter per call, so no formatter is shared between threads.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    public static String getCurrentDateTime() {
        // 12-hour hh with an AM/PM marker, the same pattern FileHelper.getDate uses.
        return new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault()).format(new Date());
    }

    /**
     * {Sunday, Saturday} of this week, the same days DataBaseHelper.getStartEndDate gives.
     */
    public static String[] getCurrentWeekDates() {
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so adding 1 minus the day goes back
        // to Sunday; on a Wednesday (4) that adds -3.
        cal.add(Calendar.DATE, 1 - cal.get(Calendar.DAY_OF_WEEK));
        String first = AppConstants.datem.format(cal.getTime());
        // Sunday plus 6 days is the week's Saturday.
        cal.add(Calendar.DATE, 6);
        return new String[]{first, AppConstants.datem.format(cal.getTime())};
    }

    public static String[] getCurrentMonthDates() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String first = AppConstants.datem.format(cal.getTime());
        // getActualMaximum gives 28 to 31 for the current month, for example 29 in a leap-year
        // February.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new String[]{first, AppConstants.datem.format(cal.getTime())};
    }

    public static String[] getCurrentYearDates() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_YEAR, 1);
        String first = AppConstants.datem.format(cal.getTime());
        // 365 or 366, so the second value is 31 December.
        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
        return new String[]{first, AppConstants.datem.format(cal.getTime())};
    }

    /**
     * True when the calendar's date is today.
     */
    public static boolean CompareDateWithCurrentDate(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        // Only the year and the day of the year are compared, so the time of day does not matter;
        // each Calendar reads these fields in its own time zone.
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Re-formats a date; text that does not parse comes back unchanged.
     */
    public static String ChangedateFormate(String date, SimpleDateFormat from, SimpleDateFormat to) {
        try {
            // DateFormat.parse(String) reads from the start of the text and can ignore trailing
            // characters, so text with extra characters after a valid date may still be converted.
            return to.format(from.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static String changeDateFormat(String date, String fromPattern, String toPattern) {
        // New formatters on each call, so no SimpleDateFormat, which keeps parse state, is shared
        // between callers.
        return ChangedateFormate(date, new SimpleDateFormat(fromPattern, Locale.getDefault()), new SimpleDateFormat(toPattern, Locale.getDefault()));
    }

    /**
     * Null when the text does not parse with the pattern.
     */
    public static Date getDate(String date, String pattern) {
        try {
            // Like parseDbDate, parsing is lenient, so out-of-range values roll over rather than
            // give null.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Midnight seven days ago.
     */
    public static Date getPrevious7thDate() {
        Calendar cal = Calendar.getInstance();
        // Days are subtracted before the time is cleared; a call at 15:30 gives the day seven days
        // back at 00:00:00.000.
        cal.add(Calendar.DATE, -7);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * The date seven days ago as dd/MM/yyyy.
     */
    public static String getPrevious7thDay() {
        // Built on getPrevious7thDate, so both describe the same day.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(getPrevious7thDate());
    }

    /**
     * Days in the month; month is 0-based (0 = January).
     */
    public static int getMaxDaysInMonth(int month, int year) {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current date and time, so set(year, month, 1) alone defines the day;
        // day 1 also keeps short months from rolling over.
        cal.clear();
        cal.set(year, month, 1);
        // Example: month 1 (February) in a year divisible by 4 but not by 100 gives 29; month 0
        // gives 31.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * "H:m" (unpadded 24-hour) to "hh:mm AM/PM", or "hh:mm" without withAmPm.
     */
    public static String Time24to12format(String time, boolean withAmPm) {
        try {
            // "H:m" accepts unpadded text such as "9:5" as well as "21:45".
            Date date = new SimpleDateFormat("H:m", Locale.getDefault()).parse(time);
            // Example: "21:45" becomes "09:45 PM" with the marker (the marker text follows the
            // default locale), or "09:45" without it; "0:30" becomes "12:30 AM".
            return new SimpleDateFormat(withAmPm ? "hh:mm a" : "hh:mm", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            // Text that does not parse is returned as it came in.
            return time;
        }
    }

    public static int getHours(int minutes) {
        // Integer division: 135 gives 2; a negative count gives a negative or zero result.
        return minutes / 60;
    }

    public static int getMinutes(int minutes) {
        // The remainder: 135 gives 15.
        return minutes % 60;
    }

    /**
     * An int keeps no leading zero, so the value comes back as it is; formatTimeSTR gives the
     * two-digit text.
     */
    public static int formatTime(int time) {
        return time;
    }

    public static String formatTimeSTR(int time) {
        // Pads to at least two digits: 5 gives "05", while 123 stays "123".
        return String.format(Locale.getDefault(), "%02d", time);
    }

    /**
     * Minutes as hh:mm text.
     */
    public static String getTimeByMinutes(float minutes) {
        // Rounds to whole minutes first: 125.6 becomes 126, which gives "02:06".
        int total = Math.round(minutes);
        return formatTimeSTR(getHours(total)) + ":" + formatTimeSTR(getMinutes(total));
    }

    // ---------------------------------------------------------------- numbers, text, bits

    public static double round(double value, int places) {
        // Example: round(3.14159, 2) scales to 314.159, rounds to 314 and divides back to 3.14;
        // the result is a double, so it is the nearest binary value, not an exact decimal.
        double factor = Math.pow(10, places);
        return Math.round(value * factor) / factor;
    }

    public static String getFirstCap(String text) {
        if (TextUtils.isEmpty(text))
            return text;
        // Only the first character is upper-cased, in the default locale; "walking" gives
        // "Walking", and null or "" is returned unchanged.
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    public static String convertBase64(String text) {
        // NO_WRAP leaves out line breaks; for example "ab" encodes to "YWI=".
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Compares dotted versions part by part (digits only): 1 when first is newer, 0 when equal,
     * -1 when older.
     */
    public static int compareVersion(String first, String second) {
        // split("\\.") drops trailing empty parts, so "1.2." splits like "1.2".
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0, so "2" and "2.0" compare as equal.
            long x = i < a.length ? versionPart(a[i]) : 0;
            long y = i < b.length ? versionPart(b[i]) : 0;
            // Parts are compared as numbers, so "1.10" is newer than "1.9": 10 > 9 gives 1.
            if (x != y)
                return x > y ? 1 : -1;
        }
        return 0;
    }

    /**
     * Orders dotted versions newest first, by compareVersion.
     */
    public static final Comparator<String> NEWEST_VERSION_FIRST = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // The arguments are swapped to sort in descending order: "1.2", "1.10", "1.9" sort to
            // "1.10", "1.9", "1.2".
            return compareVersion(b, a);
        }
    };

    private static long versionPart(String part) {
        // Non-digits are removed, so "2b" reads as 2 and "rc" as 0; a run of more than 19 digits
        // overflows long and Long.parseLong throws NumberFormatException.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * Bit pos counts from the lowest bit (0 Sunday ... 6 Monday, 7 repeat).
     */
    public static byte setBitOnBytePosition(byte value, int pos, boolean on) {
        // Example: value 1 with pos 6 on gives 65 (binary 01000001); pos 7 is the sign bit, so
        // setting it on 0 gives -128.
        return (byte) (on ? (value | (1 << pos)) : (value & ~(1 << pos)));
    }

    public static boolean isBitSetOnPosition(byte value, int pos) {
        // The byte is sign-extended to int, but bits 0 to 7 keep their values, so any pos from 0
        // to 7 reads correctly.
        return (value & (1 << pos)) != 0;
    }

    // ---------------------------------------------------------------- sports and sleep

    public static String getSportNameById(int code) {
        // Unknown codes give "" rather than null.
        switch (code) {
            case AppConstants.SPORT_ID.PEDOMETER:
                return "Walking";
            case AppConstants.SPORT_ID.SIT_UP:
                return "Sit-up";
            case AppConstants.SPORT_ID.PUSHUP:
                return "Push-up";
            case AppConstants.SPORT_ID.ROPE_SKIPPING:
                return "Rope skipping";
            case AppConstants.SPORT_ID.MOUNTAIN_CLIMBING:
                return "Mountain climbing";
            case AppConstants.SPORT_ID.BADMINTON:
                return "Badminton";
            case AppConstants.SPORT_ID.BASKETBALL:
                return "Basketball";
            case AppConstants.SPORT_ID.FOOTBALL:
                return "Football";
            case AppConstants.SPORT_ID.SWIMMING:
                return "Swimming";
            case AppConstants.SPORT_ID.VOLLEBALL:
                return "Volleyball";
            case AppConstants.SPORT_ID.TABLE_TENNIS:
                return "Table tennis";
            case AppConstants.SPORT_ID.BOWLING:
                return "Bowling";
            case AppConstants.SPORT_ID.TENNIS:
                return "Tennis";
            case AppConstants.SPORT_ID.CYCLING:
                return "Cycling";
            case AppConstants.SPORT_ID.SKIING:
                return "Skiing";
            case AppConstants.SPORT_ID.SKATING:
                return "Skating";
            case AppConstants.SPORT_ID.ROCK_CLIMBING:
                return "Rock climbing";
            case AppConstants.SPORT_ID.FITNESS:
                return "Fitness";
            case AppConstants.SPORT_ID.DANCING:
                return "Dancing";
            case AppConstants.SPORT_ID.PLANK:
                return "Plank";
            case AppConstants.SPORT_ID.BODY_BUILDING_EXERCISE:
                return "Body building";
            case AppConstants.SPORT_ID.YOGA:
                return "Yoga";
            case AppConstants.SPORT_ID.SHUTTLECOCK:
                return "Shuttlecock";
            case AppConstants.SPORT_ID.MULTISPORT:
                return "Multisport";
            default:
                return "";
        }
    }

    public static int getSportImageIdHD(int code) {
        // Codes not listed, PEDOMETER among them, fall to the pedometer icon; MULTISPORT is the
        // only case that returns a drawable rather than a mipmap.
        switch (code) {
            case AppConstants.SPORT_ID.ROPE_SKIPPING:
                return R.mipmap.ropeskipping;
            case AppConstants.SPORT_ID.MOUNTAIN_CLIMBING:
                return R.mipmap.mountain_climbing;
            case AppConstants.SPORT_ID.BADMINTON:
                return R.mipmap.badminton;
            case AppConstants.SPORT_ID.BASKETBALL:
                return R.mipmap.basketball;
            case AppConstants.SPORT_ID.FOOTBALL:
                return R.mipmap.football;
            case AppConstants.SPORT_ID.SWIMMING:
                return R.mipmap.swimming;
            case AppConstants.SPORT_ID.VOLLEBALL:
                return R.mipmap.volleyball;
            case AppConstants.SPORT_ID.TABLE_TENNIS:
                return R.mipmap.table_tennis;
            case AppConstants.SPORT_ID.BOWLING:
                return R.mipmap.bowling;
            case AppConstants.SPORT_ID.TENNIS:
                return R.mipmap.tennis;
            case AppConstants.SPORT_ID.CYCLING:
                return R.mipmap.cycling;
            case AppConstants.SPORT_ID.SKIING:
                return R.mipmap.sking;
            case AppConstants.SPORT_ID.SKATING:
                return R.mipmap.skating;
            case AppConstants.SPORT_ID.ROCK_CLIMBING:
                return R.mipmap.rock_climbing;
            case AppConstants.SPORT_ID.FITNESS:
                return R.mipmap.fitness;
            case AppConstants.SPORT_ID.DANCING:
                return R.mipmap.dancing;
            case AppConstants.SPORT_ID.PLANK:
                return R.mipmap.plank;
            case AppConstants.SPORT_ID.BODY_BUILDING_EXERCISE:
                return R.mipmap.body_building;
            case AppConstants.SPORT_ID.YOGA:
                return R.mipmap.yoga;
            case AppConstants.SPORT_ID.SHUTTLECOCK:
                return R.mipmap.shuttlecock;
            case AppConstants.SPORT_ID.MULTISPORT:
                return R.drawable.ic_sport_peach;
            default:
                return R.mipmap.pedometer;
        }
    }

    /**
     * The app has one icon set; callers tint it.
     */
    public static int getSportImageIdPeach(int code) {
        return getSportImageIdHD(code);
    }

    public static String getSleepTypeByValue(int value) {
        // Any other value gives "".
        switch (value) {
            case AppConstants.SLEEP_VALUES.AWAKE:
                return AppConstants.SLEEP_TYPES.AWAKE;
            case AppConstants.SLEEP_VALUES.LIGHT_SLEEP:
                return AppConstants.SLEEP_TYPES.LIGHT_SLEEP;
            case AppConstants.SLEEP_VALUES.DEEP_SLEEP:
                return AppConstants.SLEEP_TYPES.DEEP_SLEEP;
            default:
                return "";
        }
    }

    /**
     * The SDK's band type, except that "l16" bands are model 7, as ConnectionActivity stores them.
     */
    public static int getBracelet_type(String bandName) {
        // contains is case-sensitive, so only the lowercase "l16" matches; other names go to the
        // SDK's own mapping.
        if (bandName != null && bandName.contains("l16"))
            return AppConstants.BandType.I6HR;
        return WristBandDevice.bracelet_type(bandName);
    }

    // ---------------------------------------------------------------- charts

    /**
     * Styles a bar chart and labels its x axis for the range, with bars at x = 1..N: 1 daily
     * (hours), 2 weekly (Sun..Sat), 3 monthly (days), 4 yearly (Jan..Dec).
     */
    public static void setBarChartProperties(Context context, BarChart chart, final int range) {
        // The font path comes from the application_font string resource, and the Typeface is
        // loaded from assets again on every call.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.application_font));
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getLegend().setEnabled(false);

        // getShortWeekdays is indexed by the Calendar day constants, with index 0 empty and 1 for
        // Sunday through 7 for Saturday, so bar x maps directly; getShortMonths is 0-based, hence
        // months[x - 1] below.
        final String[] weekDays = DateFormatSymbols.getInstance().getShortWeekdays();
        final String[] months = DateFormatSymbols.getInstance().getShortMonths();
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTypeface(typeface);
        // false asks for about 7 or 12 labels without forcing them onto exact positions; other
        // ranges use the chart's default count.
        if (range == 2)
            xAxis.setLabelCount(7, false);
        else if (range == 4)
            xAxis.setLabelCount(12, false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int x = Math.round(value);
                // Only whole x values get a label; the axis may ask for positions such as 2.5,
                // which stay blank, while 3.0 gives "3" or Tuesday's short name.
                if (Math.abs(value - x) > 0.01f)
                    return "";
                switch (range) {
                    case 2:
                        return x >= 1 && x <= 7 ? weekDays[x] : "";
                    case 4:
                        return x >= 1 && x <= 12 ? months[x - 1] : "";
                    default:
                        // Daily, monthly and any other range show the bar number; 0 and negatives
                        // stay blank.
                        return x >= 1 ? String.valueOf(x) : "";
                }
            }
        });

        chart.getAxisLeft().setTypeface(typeface);
        // Both y axes start at 0, so bars are measured from zero even when every value is high.
        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisRight().setTypeface(typeface);
        chart.getAxisRight().setAxisMinimum(0);
    }

    /**
     * Styles a line chart whose x values are hours of the day (0-24).
     */
    public static void setLineChartProperties(Context context, LineChart chart) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.application_font));
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(typeface);
        // A fixed x range of 0 to 24 with 7 forced labels puts labels every 4 hours: 0, 4, ...,
        // 24.
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(24);
        xAxis.setLabelCount(7, true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Hours become minutes: 13.5 gives 810, which prints as "13:30"; the value 24
                // prints as "24:00".
                int minutes = Math.round(value * 60);
                return formatTimeSTR(getHours(minutes)) + ":" + formatTimeSTR(getMinutes(minutes));
            }
        });

        chart.getAxisLeft().setTypeface(typeface);
        chart.getAxisLeft().setAxisMinimum(0);
        // Only the left axis shows values.
        chart.getAxisRight().setEnabled(false);
    }

    public static LineData setLineChartDataSetProperties(Context context, ArrayList<Entry> entries, String label) {
        // The entries list is handed to the data set as given; the chart's single data set comes
        // from it.
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setDrawIcons(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(1f);
        dataSet.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        dataSet.setDrawFilled(true);
        // The graph_fade drawable fills the area under the line in place of a flat colour.
        Drawable fill = ContextCompat.getDrawable(context, R.drawable.graph_fade);
        dataSet.setFillDrawable(fill);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        return new LineData(dataSets);
    }

    // ---------------------------------------------------------------- device, OS, connectivity

    /**
     * True when the phone's Bluetooth is on (not whether the band is connected).
     */
    public static boolean isBluetoothConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device with no Bluetooth, which gives false.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to turn Bluetooth on; the answer comes to the Activity's onActivityResult
     * with request code 1.
     */
    public static void enableBluetooth(Context context) {
        ((Activity) context).startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), AppConstants.REQUEST_ENABLE_BT);
    }

    public static void setBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null)
            return;
        // enable() and disable() return before the radio changes state, so isBluetoothConnected
        // can still report the old state right after this call.
        if (enable)
            adapter.enable();
        else
            adapter.disable();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider counts as location being on.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no active network, which gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the user has let this app read notifications (NotificationService).
     */
    public static boolean isNotificationAccessGiven(Context context) {
        // getEnabledListenerPackages reads the system list of packages that have notification
        // listener access.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions getRunningServices returns only the calling app's own
        // services, which still covers this app's service classes; the match is on the fully
        // qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    public static String getDeviceUniqueID(Context context) {
        // ANDROID_ID; on Android 8 and later its value is per app signing key and user, not per
        // device alone.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersion() {
        // Uses the application-wide context held by AppConfig, so it can be called without a
        // Context.
        return getAppVersion(AppConfig.getContext());
    }

    public static String getAppVersion(Context context) {
        try {
            // versionName from the installed package; "" when the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The phone's battery level in percent.
     */
    public static int getBatteryPercentage(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // getIntProperty returns 0 or Integer.MIN_VALUE, depending on the target SDK, when the
        // property is not supported.
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Sounds the notification tone and vibrates, so the user can find the phone.
     */
    @SuppressWarnings("deprecation")
    public static void findPhone(Context context) {
        // The default notification tone; null when none is set, in which case only the vibration
        // runs.
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null)
            ringtone.play();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
            vibrator.vibrate(1000);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token belongs to the whole window, so any view in the window hides the
        // keyboard.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token.
        if (view == null)
            view = activity.getWindow().getDecorView();
        hideKeyboard(activity, view);
    }

    /**
     * False when all rows fit, so the list cannot scroll.
     */
    public static boolean isRecyclerScrollable(RecyclerView recyclerView) {
        // 1 checks downward and -1 upward scrolling.
        return recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1);
    }

    /**
     * The asset's text, or null when it cannot be read.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from available(); for an asset stream this is the full length.
            byte[] buffer = new byte[is.available()];
            int read = is.read(buffer);
            is.close();
            // Math.max turns a -1 read count into 0, which gives "" instead of an exception.
            return new String(buffer, 0, Math.max(read, 0), Charset.forName("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "loadJSONFromAsset: " + e.getMessage());
            return null;
        }
    }

    // ---------------------------------------------------------------- files

    /**
     * Copies the database to NubandLog/Nuband.db on external storage; null when the copy fails.
     */
    public static File createDBBackup(Context context) {
        // getDatabasePath gives the app's private database file.
        File source = context.getDatabasePath(AppConstants.DATABASE_NAME);
        File folder = new File(Environment.getExternalStorageDirectory(), "NubandLog");
        // The result of mkdirs is not checked; if the folder cannot be made, FileOutputStream
        // throws and the method returns null.
        if (!folder.exists())
            folder.mkdirs();
        File backup = new File(folder, AppConstants.DATABASE_NAME);
        try {
            InputStream in = new FileInputStream(source);
            // FileOutputStream truncates an existing file, so each backup replaces the last one.
            OutputStream out = new FileOutputStream(backup);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end, which stops the loop; a full 8192-byte chunk is written
            // at a time.
            while ((length = in.read(buffer)) > 0)
                out.write(buffer, 0, length);
            in.close();
            out.close();
            return backup;
        } catch (IOException e) {
            Log.e(TAG, "createDBBackup: " + e.getMessage());
            return null;
        }
    }

    /**
     * Deletes the text log that FileHelper.ExportToTextfile writes for the signed-in user.
     */
    public static void deleteLogFile() {
        File folder = new File(Environment.getExternalStorageDirectory(), "NubandLog");
        // With no stored user_id the name becomes "NubandProLogs_.txt".
        File logFile = new File(folder, "NubandProLogs_".concat(AppConfig.preferenceGetString("user_id", "")).concat(".txt"));
        if (logFile.exists())
            logFile.delete();
    }

    // ---------------------------------------------------------------- jobs

    public static boolean isJobServiceOn(Context context, int jobId) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Only the calling app's own scheduled jobs are listed, so the id is matched against this
        // app's jobs alone.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getId() == jobId)
                return true;
        }
        return false;
    }

    /**
     * Schedules the daily log clean-up (CleanupLogsJobService).
     */
    public static void scheduleEveryDayJob(Context context) {
        // Scheduling again with the same id replaces the job already scheduled under it, so
        // repeated calls leave one daily job.
        JobInfo job = new JobInfo.Builder(AppConstants.JOB_ID_CLEANUP_LOGS, new ComponentName(context, CleanupLogsJobService.class))
                .setPeriodic(ONE_DAY_MILLIS)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(job);
    }

    /**
     * Schedules one run of the band reconnection (SyncJobService), replacing a pending one.
     * Returns JobScheduler.RESULT_SUCCESS or RESULT_FAILURE.
     */
    public static int scheduleJob(Context context) {
        JobInfo job = new JobInfo.Builder(AppConstants.JOB_ID_RECONNECTION, new ComponentName(context, SyncJobService.class))
                .setMinimumLatency(RECONNECTION_DELAY_MILLIS)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return scheduler.schedule(job);
    }

    public static void stopJob() {
        // Uses AppConfig's context, so callers need no Context; cancelling an id with no job
        // scheduled does nothing.
        JobScheduler scheduler = (JobScheduler) AppConfig.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(AppConstants.JOB_ID_RECONNECTION);
    }

    /**
     * Values the activity log (ebg.nuband.Utility.FileHelper) writes with every row.
     */
    public static class FileHelper {

        /**
         * The signed-in user's profile from preference "personal_information"; null when none is
         * stored.
         */
        public static PersonalInformation getProfile() {
            // A new Gson per call; stored JSON that no longer fits PersonalInformation makes Gson
            // throw JsonSyntaxException.
            return new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
        }

        /**
         * Now as "dd/MM/yyyy hh:mm:ss a", the form readAndUpdateCsv parses back.
         */
        public static String getDate() {
            // Same pattern as Utility.getCurrentDateTime, in the local time zone.
            return new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault()).format(new Date());
        }

        public static String getMacAddress() {
            // The stored "address" preference, or "" when none is stored.
            return AppConfig.preferenceGetString("address", "");
        }

        /**
         * The paired band's name; the log adds the model the band reported.
         */
        public static String getBandModel() {
            // The stored "name" preference, or "" when none is stored.
            return AppConfig.preferenceGetString("name", "");
        }

        /**
         * Throws on text that does not parse, so readAndUpdateCsv skips the rewrite.
         */
        public static long getTimeMills(String date, SimpleDateFormat format) throws ParseException {
            // Epoch milliseconds read in the formatter's own time zone; as with any
            // DateFormat.parse(String), trailing text after a valid date is ignored.
            return format.parse(date).getTime();
        }
    }
}
