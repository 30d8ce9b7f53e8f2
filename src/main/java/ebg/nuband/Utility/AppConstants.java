/*
 * Gathers the app's shared constants into nested groups: request codes, database and data-group
 * names, date and number formatters, band and sport identifiers, server endpoint URLs,
 * intent-extra, preference and log keys, and dialog texts and identifiers. It also has one method
 * that builds the default daily reminder list. Most fields are static final primitives or strings
 * with constant initializers, which the compiler inlines into every class that reads them. The
 * non-final ones are read at run time, and any code can reassign them: the formatters, API codes,
 * URLs, a few tunables and the shared GoogleApiClient. URL fields are built by concatenation once,
 * when their nested class initializes, so a system property must be set before that first use to
 * take effect.
 */
package ebg.nuband.Utility;

import com.google.android.gms.common.api.GoogleApiClient;

import ebg.nuband.Model.ReminderModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds only static members and nested classes, so no instance is needed to read anything here.
 * Static final fields with constant initializers are compile-time constants, so a changed value
 * reaches a reader only when that reader is recompiled. Non-final fields are fetched each time
 * they are read.
 */
public class AppConstants {

    /**
     * Same text as this file's package prefix; renaming the package does not update it.
     */
    public static final String PACKAGE_NAME = "ebg.nuband";
    /**
     * Request codes come back unchanged in onActivityResult or onRequestPermissionsResult, where
     * they are matched against these values. Each one must therefore differ from any other code
     * the same activity issues. The support library's FragmentActivity accepts only codes that fit
     * in the lower 16 bits, and all of these do.
     */
    public static final int REQUEST_ENABLE_BT = 1;
    public static final int RC_SETTINGS_CAMERA = 123;
    public static final int RC_CALL = 164;
    public static final int RC_STORAGE = 163;
    public static final int RC_SIGNIN_ALL_PERMISSIONS = 143;
    public static final int RC_SIGNIN_COMPULSORY_PERMISSIONS = 153;
    public static final int RC_STORAGE_PERMISSION = 173;
    public static final int SPLASH_DURATION = 2500;
    /**
     * Database file name and schema version. When SQLiteOpenHelper is handed these, it calls
     * onUpgrade if the stored version is lower than this number. If the stored version is higher
     * it calls onDowngrade, which throws by default, so the version may only go up.
     */
    public static final String DATABASE_NAME = "Nuband.db";
    public static final int DATABASE_VERSION = 2;
    /**
     * Wherever these strings name stored tables or keys, the data is found by its exact text.
     * Renaming one therefore leaves data written under the old name unreachable rather than moving
     * it.
     */
    public static final String SEGMENT_DATA = "segment_data";
    public static final String HEART_RATE_DATA = "heart_rate_data";
    public static final String ACTIVITY_DATA = "activity_data";
    public static final String PERSONAL_INFO = "personal_info";
    public static final String DEVICE_SETTINGS_INFO = "device_settings_info";
    /**
     * JobScheduler treats a job scheduled with an ID the app already has pending as a replacement
     * for that job, so JOB_ID_RECONNECTION and JOB_ID_CLEANUP_LOGS are distinct.
     * TROUBLESHOOT_CONNECTION (2) shares neither of their values. It is also not the same number
     * as REQUESTCODE.TROUBLESHOOT_CONNECTION (6), so the two can't be swapped for each other.
     */
    public static final int JOB_ID_RECONNECTION = 0;
    public static final int JOB_ID_CLEANUP_LOGS = 1;
    public static final int TROUBLESHOOT_CONNECTION = 2;


    /**
     * Log labels for sports history entries. The same texts also sit in the LOG class, for example
     * "Sports History", "Start Time", "UID", and "Sports Calories" as LOG_SUB_TYPE_CALORIES.
     * Renaming one set leaves the other unchanged, and logs written with each would then differ.
     */
    public static final String LOG_ACTIVITY_SPORTS_HISTORY = "Sports History";
    public static final String LOG_SUB_TYPE_SPORTS_START_TIME = "Start Time";
    public static final String LOG_SUB_TYPE_SPORTS_END_TIME = "End Time";
    public static final String LOG_SUB_TYPE_SPORTS_CALORIES = "Sports Calories";
    public static final String LOG_SUB_TYPE_SPORTS_STEPS = "Steps";
    public static final String LOG_SUB_TYPE_SPORTS_DISTANCE = "Distance";
    public static final String LOG_SUB_TYPE_SPORTS_DAY = "Day";
    public static final String LOG_SUB_TYPE_SPORTS_UID = "UID";
    public static final String LOG_SUB_TYPE_SPORTS_MONTH = "Month";
    public static final String LOG_SUB_TYPE_SPORTS_YEAR = "Year";

    /**
     * One Google Play services client shared by every reader. It starts null and only changes when
     * some code assigns it. Being static, it keeps whatever it references for the life of the
     * process, and all callers see the same object, connected or not.
     */
    public static GoogleApiClient mGoogleApiClient;

    /**
     * Date formatters built once at class load, with the default locale captured at that moment,
     * so a later locale change in the process does not alter month names. MMM gives the short
     * month text and MMMM the full one. datef joins day, short month and year with hyphens; date
     * uses the full month and datem the short one, each separated by commas and spaces.
     */
    public static SimpleDateFormat datef = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
    public static SimpleDateFormat date = new SimpleDateFormat("dd, MMMM, yyyy", Locale.getDefault());
    public static SimpleDateFormat datem = new SimpleDateFormat("dd, MMM, yyyy", Locale.getDefault());
    /**
     * Single-field formatters: dayf and monthf give two-digit, zero-padded numbers (day 5 prints
     * as "05"), and yearf gives four digits. Parsing with these, as with every SimpleDateFormat
     * here, is lenient by default. An out-of-range day such as 32 therefore rolls into the next
     * month instead of failing.
     */
    public static SimpleDateFormat dayf = new SimpleDateFormat("dd", Locale.getDefault());
    public static SimpleDateFormat monthf = new SimpleDateFormat("MM", Locale.getDefault());
    public static SimpleDateFormat yearf = new SimpleDateFormat("yyyy", Locale.getDefault());

    /**
     * Compact numeric patterns. With four-digit years, text from yyyyMM (6 characters), yyyyMMdd
     * (8) and yyyyMMddHHmmss (14) compares in the same order as the times it encodes, so these
     * strings sort correctly. HHmmss gives six digits on the 24-hour clock, so 3 PM prints its
     * hour as 15.
     */
    public static SimpleDateFormat yyyyMM = new SimpleDateFormat("yyyyMM", Locale.getDefault());
    public static SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * yyyy_MM_dd and dd_MM_yyyy differ in field order as well as separator: the first puts the
     * year first with hyphens, the second the day first with slashes. Text produced by one makes
     * the other's parse throw a ParseException at the first separator mismatch.
     */
    public static SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    public static SimpleDateFormat dd_MM_yyyy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public static SimpleDateFormat HHmmss = new SimpleDateFormat("HHmmss", Locale.getDefault());

    /**
     * Number formatter showing at most four fraction digits, with no trailing zeros, rounded
     * half-even. For example, 1.23456 becomes "1.2346", 2.50 becomes "2.5" and 3.0 becomes "3". It
     * takes its decimal separator from the default locale when built, so output may use a comma,
     * and text parsed back with it must follow the same convention.
     */
    public static NumberFormat nf = new DecimalFormat("#.####");
    /**
     * Same pattern as date but a separate object, so changes made to one through its setters do
     * not affect the other.
     */
    public static SimpleDateFormat dateFormatProfile = new SimpleDateFormat("dd, MMMM, yyyy", Locale.getDefault());


    /**
     * Unlike the final constants above, these three are plain statics: any code can reassign them,
     * and each read sees the latest value. OS holds a value, while RequestDataKey.OS holds the key
     * "os" under which such a value would be sent.
     */
    public static String OS="Android";
    public static long DELAY_MILLIS = 3000;
    public static long BATTERY_LOW = 10;

    /**
     * Band model names used as text. The field I6HR here is a String, while BandType.I6HR is the
     * int 7; they share a name but not a type, so one cannot stand in for the other.
     */
    public static class BandModel {
        public static final String I6HR = "I6HR";
        public static final String I6H9 = "I6H9";
    }

    /**
     * Integer band type codes. The named models take the unbroken run 1 to 7, and DUMMY (-1) and
     * UNKNOW (100) sit outside it, so neither marker collides with a model. A new model needs a
     * value not already used here.
     */
    public static class BandType {
        public static final int DUMMY = -1;
        public static final int I5PLUS = 1;
        public static final int V6 = 2;
        public static final int I7 = 3;
        public static final int I5PRO = 4;
        public static final int I6PRO = 5;
        public static final int R1 = 6;
        public static final int I6HR = 7;
        public static final int UNKNOW = 100;
    }


    /**
     * Sport identifiers in two unbroken runs, 1 to 5 and 128 to 146. No value repeats, so each
     * maps back to exactly one name, and as final ints they can serve as switch case labels.
     */
    public static class SPORT_ID {
        public static final int PEDOMETER = 1;
        public static final int SIT_UP = 2;
        public static final int PUSHUP = 3;
        public static final int ROPE_SKIPPING = 4;
        public static final int MOUNTAIN_CLIMBING = 5;
        public static final int BADMINTON = 128;
        public static final int BASKETBALL = 129;
        public static final int FOOTBALL = 130;
        public static final int SWIMMING = 131;
        public static final int VOLLEBALL = 132;
        public static final int TABLE_TENNIS = 133;
        public static final int BOWLING = 134;
        public static final int TENNIS = 135;
        public static final int CYCLING = 136;
        public static final int SKIING = 137;
        public static final int SKATING = 138;
        public static final int ROCK_CLIMBING = 139;
        public static final int FITNESS = 140;
        public static final int DANCING = 141;
        public static final int PLANK = 142;
        public static final int BODY_BUILDING_EXERCISE = 143;
        public static final int YOGA = 144;
        public static final int SHUTTLECOCK = 145;
        public static final int MULTISPORT = 146;
    }

    /**
     * Numeric request identifiers, 1 to 31 with no gaps, each named like the matching field in
     * API_URL (SIGN_UP, LOGIN and so on). These fields are not final, so they are not constant
     * expressions: a switch cannot use them as case labels, and comparisons need if-chains with
     * ==. Any code may also reassign one, and every later read then sees the new number.
     */
    public static class API_CODE {

        public static int SET_DATA_ACTIVITY = 1;
        public static int SET_DATA_HEART_RATE = 2;
        public static int SET_DATA_SPORTS_TYPES = 3;
        public static int SET_DATA_SPORTS_DETAIL = 4;
        public static int SET_DATA_SCHEDULE_DETAIL = 5;
        public static int SET_DATA_ALARM_DETAIL = 6;
        public static int SET_DATA_SPORTS_ACITIVITY = 7;
        public static int SET_DATA_VIBRATION_MODES = 8;
        public static int SET_DATA_VIBRATION_COUNTS = 9;
        public static int SET_DATA_VIBRATION_SETTING = 10;
        public static int SET_DATA_SLEEP_DATA = 11;
        public static int SET_DATA_STEPS_GOAL = 12;
        public static int SET_DATA_WATER_GOAL = 13;
        public static int SET_DATA_WATER_DETAIL = 14;
        public static int SET_SEDENTARY_DETAIL = 15;
        public static int SET_OTHER_SETTING_DETAIL = 16;
        public static int SIGN_UP = 17;
        public static int LOGIN = 18;
        public static int UPDATE_PROFILE = 19;
        public static int DELETE_SPORT_GOALS = 20;
        public static int DELETE_SCHEDULE = 21;
        public static int SYNC_GET_STEPS_DATA = 22;
        public static int SYNC_GET_SLEEP_DATA = 23;
        public static int SYNC_GET_HR_DATA = 24;
        public static int SYNC_GET_WATER_GOAL_DATA = 25;
        public static int SYNC_GET_WATER_DETAIL_DATA = 26;
        public static int SYNC_GET_SPORT_ACTIVITY_DATA = 27;
        public static int SYNC_GET_SPORT_GOAL_DATA = 28;
        public static int SYNC_GET_SETTING_DATA = 29;
        public static int FORGOT_PASSWORD = 30;
        public static int UPDATE_VERSIONS = 31;

    }

    /**
     * Parameter names for request bodies, matched by exact text. Several differ from their field
     * names, e.g. STEP_GOAL is "steps_goal", FIRMWARE_VERSION is "firmware_ver" and
     * BAND_MAC_ADDRESS is "mac_address". When matching a payload, search by value rather than by
     * field name.
     */
    public static class RequestDataKey {


        public static final String USERID = "user_id";
        public static final String LOGIN_TYPE = "login_type";
        public static final String FULL_NAME = "full_name";
        public static final String EMAIL = "email";
        public static final String PASSWORD = "password";
        public static final String GENDER = "gender";
        public static final String HEIGHT = "height";
        public static final String HEIGHT_UNIT = "height_unit";
        public static final String IS_SKIP = "is_skip";
        public static final String WEIGHT = "weight";
        public static final String WEIGHT_UNIT = "weight_unit";
        public static final String BIRTH_DATE = "birth_date";
        public static final String STEP_GOAL = "steps_goal";
        public static final String DRINK_WATER_GOAL = "drink_water_goal";
        public static final String FIRMWARE_VERSION = "firmware_ver";
        public static final String APP_VERSION = "app_ver";
        /**
         * Inside RequestDataKey the simple name OS refers to this key, shadowing AppConstants.OS.
         * Code in this class that wants the outer value must qualify it.
         */
        public static final String OS = "os";
        public static final String PRODUCT_NAME = "product_name";
        public static final String DEVICE_ID = "device_id";
        public static final String BAND_MAC_ADDRESS = "mac_address";
        public static final String SYNC_ALL = "sync_all";


    }

    /**
     * The base address field is not final, so any code can assign a different one. Readers that
     * copied it earlier keep the old text.
     */
    public static class RETROFIT {

        public static String BASE_URL = "https://service.example";
    }


    /**
     * Firmware locations. Each derived field is computed once, in declaration order, when this
     * class initializes; I5_DIR and I6HR_DIR come first so the strings after them can use them.
     * Reassigning a directory or BASE_URL later does not update the strings already built from it.
     */
    public static class FIRMWARE_URL {

        public static String I5_DIR = "firmwares/itouch";
        public static String I6HR_DIR = "firmwares/flashhr";

        /**
         * Each path is a fixed prefix followed by the same directory text the URL fields below
         * use. Each FTP path and its URL counterpart therefore differ only in their prefix.
         */
        public static String FTP_SERVER_I5_PATH = "/public_html/" + I5_DIR;
        public static String FTP_SERVER_FLASH_HR_PATH = "/public_html/" + I6HR_DIR;

        /**
         * System.getProperty is consulted once, at class initialization, so a property set
         * afterwards is ignored. The default value ends in a query parameter with an empty value,
         * so the directory appended below becomes that parameter's value. URL_DIR_I5, for example,
         * ends with "type=firmwares/itouch/".
         */
        public static String BASE_URL = System.getProperty("nuband.firmware.url", "https://server.example/nuband/firmwares/get_file_list.php?type=");
        public static String URL_DIR_I5 = BASE_URL + I5_DIR + "/";
        public static String URL_DIR_I6HR = BASE_URL + I6HR_DIR + "/";


    }

    public static class API_URL {

        /**
         * Every endpoint below is fixed from this private base when the class loads. The system
         * property "nuband.api.url" points it at another host.
         */
        private static String BASE_URL = System.getProperty("nuband.api.url", "https://server.example/api/");
        /**
         * Each endpoint is the base followed by its path name exactly as written, with case kept.
         * LOGIN, for example, is the base plus "login", and SET_DATA_ACTIVITY is the base plus
         * "SyncStepsData".
         */
        public static String SIGN_UP = BASE_URL + "registration";
        public static String LOGIN = BASE_URL + "login";
        public static String FORGOT_PASSWORD = BASE_URL + "forgotpass";
        public static String UPDATE_PROFILE = BASE_URL + "insert_update_cust_profile_data";
        public static String SET_DATA_ACTIVITY = BASE_URL + "SyncStepsData";
        public static String SET_DATA_HEART_RATE = BASE_URL + "SyncHeartRateData";
        public static String SET_DATA_SPORTS_TYPES = BASE_URL + "";
        public static String SET_DATA_SPORTS_DETAIL = BASE_URL + "SyncSportsGoalData";
        public static String SET_DATA_SCHEDULE_DETAIL = BASE_URL + "sync_schedule_info";
        public static String SET_DATA_ALARM_DETAIL = BASE_URL + "sync_alarm_info";
        public static String SET_DATA_SPORTS_ACITIVITY = BASE_URL + "sync_sport_activity_details";
        public static String SET_DATA_VIBRATION_MODES = BASE_URL + "";
        public static String SET_DATA_VIBRATION_COUNTS = BASE_URL + "";
        public static String SET_DATA_VIBRATION_SETTING = BASE_URL + "sync_vibration_info";
        public static String SET_DATA_SLEEP_DATA = BASE_URL + "SyncSleepData";
        public static String SET_DATA_STEPS_GOAL = BASE_URL + "";
        public static String SET_DATA_WATER_GOAL = BASE_URL + "sync_water_goal_data";
        public static String SET_DATA_WATER_DETAIL = BASE_URL + "sync_water_details_data";
        public static String SET_SEDENTARY_DETAIL = BASE_URL + "sync_sedentary_info";
        public static String SET_OTHER_SETTING_DETAIL = BASE_URL + "";
        public static String DELETE_SPORT_GOALS = BASE_URL + "sport_goal_delete";
        public static String DELETE_SCHEDULE = BASE_URL + "delete_schedule_info";


        /**
         * Download-side endpoints. Each SYNC_GET_* field has an API_CODE field of the same name,
         * numbered 22 to 29.
         */
        public static String SYNC_GET_STEPS_DATA = BASE_URL + "sync_get_steps_data";
        public static String SYNC_GET_SLEEP_DATA = BASE_URL + "sync_get_sleep_details";
        public static String SYNC_GET_HR_DATA = BASE_URL + "sync_get_heart_rate_details";
        public static String SYNC_GET_WATER_DETAIL_DATA = BASE_URL + "sync_get_water_details";
        public static String SYNC_GET_WATER_GOAL_DATA = BASE_URL + "sync_get_water_goal";
        public static String SYNC_GET_SPORT_ACTIVITY_DATA = BASE_URL + "sync_get_sport_activity_details";
        public static String SYNC_GET_SPORT_GOAL_DATA = BASE_URL + "sync_get_sports_goal_details";
        public static String SYNC_GET_SETTING_DATA = BASE_URL + "sync_setting_details";

        public static String UPDATE_VERSIONS = BASE_URL + "update_firmware_ver";
    }


    /**
     * Mail recipients. EMAIL_TO is an array, the form Intent.EXTRA_EMAIL takes. Neither the fields
     * nor the array elements are fixed, so any code can replace the whole array or a single entry,
     * and every later reader sees the change.
     */
    public static class EMAIL_PARAMS {
        public static String[] EMAIL_TO = {"info@company.example"};
        public static String EMAIL_BCC = "support@server.example";
    }

    /**
     * Two distinct item kinds for a list. View-type codes only need to differ from each other;
     * they need not follow any order.
     */
    public static class VIEW_TYPE {
        public static final int VIEW_TYPE_PADDING = 1;
        public static final int VIEW_TYPE_ITEM = 2;
    }

    /**
     * Fallback profile values. GENDER is a boolean, and this class gives no mapping for its two
     * states, so its meaning comes from the code that consumes it.
     */
    public static class DEFAULT_USER_INFO {
        public static final boolean GENDER = true;
        public static final int STEPS_GOAL = 4000;
        public static final int WATER_GOAL = 5000;
        public static final int AGE = 21;
        public static final int HEIGHT = 175;
        public static final int WEIGHT = 65;
    }

    public static class USER_FIELD {
        public static final int MINIMUM_DOB_YEAR = 1901;
    }

    /**
     * Unit labels compared as text. String.equals is case-sensitive, so "CM" or "Kg" would not
     * match these lowercase values.
     */
    public static class UNITS_HEIGHT {
        public static final String CM = "cm";
        public static final String FEET = "feet";
    }

    public static class UNITS_WEIGHT {
        public static final String KG = "kg";
        public static final String LBS = "lbs";
    }

    /**
     * Device family names matched by exact text. FLASH_HR's "flashHR" differs in case from the
     * "flashhr" directory in FIRMWARE_URL, so one cannot be built from the other without a case
     * change.
     */
    public static class DEVICE_TYPE {
        public static final String ITOUCH = "iThouch";
        public static final String FLASH_HR = "flashHR";
    }


    /**
     * Default daily reminders. The fields have no access modifier, so only code in this package
     * reads them directly; other code gets them through getReminderList.
     */
    public static class Reminder {

        /**
         * Hours use the 24-hour clock: the 2 PM message pairs with 14 and the 11 PM one with 23.
         * Minutes reuse just three values: 0, 40 and 50.
         */
        final static int REMINDER_HOUR_7 = 7;
        final static int REMINDER_HOUR_8 = 8;
        final static int REMINDER_HOUR_10 = 10;
        final static int REMINDER_HOUR_11 = 11;
        final static int REMINDER_HOUR_12 = 12;
        final static int REMINDER_HOUR_14 = 14;
        final static int REMINDER_HOUR_16 = 16;
        final static int REMINDER_HOUR_17 = 17;
        final static int REMINDER_HOUR_18 = 18;
        final static int REMINDER_HOUR_22 = 22;
        final static int REMINDER_HOUR_23 = 23;
        final static int REMINDER_MINUTE_0 = 0;
        final static int REMINDER_MINUTE_40 = 40;
        final static int REMINDER_MINUTE_50 = 50;
        /**
         * Each message name states the time it belongs to, and getReminderList pairs it with the
         * matching hour and minute constants.
         */
        final static String REMINDER_7_00_AM_MESSAGE = "Good morning! A cup of lukewarm water on an empty stomach keeps you healthy.";
        final static String REMINDER_8_40_AM_MESSAGE = "Ready to begin today's studies or working? Let's have some water to keep playing well!!";
        final static String REMINDER_10_00_AM_MESSAGE = "Have some water to keep playing well!!";
        final static String REMINDER_11_50_AM_MESSAGE = "A glass of water before lunch will help for better digestion and keep fit.";
        final static String REMINDER_12_00_PM_MESSAGE = "A good lunch helps keep a high spirit for studying and working.";
        final static String REMINDER_2_00_PM_MESSAGE = "Drinking water makes you healthier and more beautiful, go ahead!";
        final static String REMINDER_4_00_PM_MESSAGE = "Drinking water helps to relieve stress, please take good care of yourself.";
        final static String REMINDER_5_50_PM_MESSAGE = "Digesting food requires water. It is a good idea to drink more water daily.";
        final static String REMINDER_6_00_PM_MESSAGE = "Time for dinner, a light meal makes for better health.";
        final static String REMINDER_10_00_PM_MESSAGE = "You have done a good job today. It's time to have a cup of beauty water as well as beauty sleep!";
        final static String REMINDER_11_00_PM_MESSAGE = "Early to bed and early to rise makes a man healthy, wealthy and wise. Time for a good nights rest. See you tomorrow.";


        /**
         * Builds a new list and new ReminderModel objects on every call, so a caller may add,
         * remove or change entries without affecting what another caller got. Entries are numbered
         * 1 to 11 in time order, from 7:00 to 23:00; entry 2, for instance, is hour 8, minute 40
         * with the before-work message. ReminderModel's constructor receives the number, hour,
         * minute and message in that order.
         */
        public static ArrayList<ReminderModel> getReminderList() {
            ArrayList<ReminderModel> reminderList = new ArrayList<>();
            // The first arguments are numbered by hand, so inserting an entry means renumbering
            // the ones after it to keep 1 to 11 in time order.
            reminderList.add(new ReminderModel(1, REMINDER_HOUR_7, REMINDER_MINUTE_0, REMINDER_7_00_AM_MESSAGE));
            reminderList.add(new ReminderModel(2, REMINDER_HOUR_8, REMINDER_MINUTE_40, REMINDER_8_40_AM_MESSAGE));
            reminderList.add(new ReminderModel(3, REMINDER_HOUR_10, REMINDER_MINUTE_0, REMINDER_10_00_AM_MESSAGE));
            reminderList.add(new ReminderModel(4, REMINDER_HOUR_11, REMINDER_MINUTE_50, REMINDER_11_50_AM_MESSAGE));
            reminderList.add(new ReminderModel(5, REMINDER_HOUR_12, REMINDER_MINUTE_0, REMINDER_12_00_PM_MESSAGE));
            reminderList.add(new ReminderModel(6, REMINDER_HOUR_14, REMINDER_MINUTE_0, REMINDER_2_00_PM_MESSAGE));
            reminderList.add(new ReminderModel(7, REMINDER_HOUR_16, REMINDER_MINUTE_0, REMINDER_4_00_PM_MESSAGE));
            reminderList.add(new ReminderModel(8, REMINDER_HOUR_17, REMINDER_MINUTE_50, REMINDER_5_50_PM_MESSAGE));
            reminderList.add(new ReminderModel(9, REMINDER_HOUR_18, REMINDER_MINUTE_0, REMINDER_6_00_PM_MESSAGE));
            reminderList.add(new ReminderModel(10, REMINDER_HOUR_22, REMINDER_MINUTE_0, REMINDER_10_00_PM_MESSAGE));
            reminderList.add(new ReminderModel(11, REMINDER_HOUR_23, REMINDER_MINUTE_0, REMINDER_11_00_PM_MESSAGE));

            return reminderList;
        }


    }

    /**
     * Status texts compared or shown as whole strings. A status check must use these constants,
     * since UNPAIRED is the two-word "Device Unpaired" rather than a single word like the other
     * two.
     */
    public static class CONNECTION_STATUS {
        public static final String CONNECTED = "Connected";
        public static final String DISCONNECTED = "Disconnected";
        public static final String UNPAIRED = "Device Unpaired";

    }

    /**
     * LABEL_FIRMWARE_VERSION has the same text as LOG.LOG_SUB_DEVICE_SW_VERSION, and
     * LABEL_CONNECTION_STATUS the same as LOG.LOG_SUB_CONNECTION_STATUS. They are separate fields,
     * so changing a caption leaves the log label as it was.
     */
    public static class LABELS {
        public static final String LABEL_DEVICE_NAME = "Device Name";
        public static final String LABEL_DEVICE_ADDRESS = "Device Address";
        public static final String LABEL_CONNECTION_STATUS = "Connection Status";
        public static final String LABEL_FIRMWARE_VERSION = "Firmware Version";

    }

    /**
     * Bare folder names with no path separator; callers supply the parent directory.
     */
    public static class DIR_NAMES {
        public static final String FIRMWARE = "zer_upg";
        public static final String CAMERA = "NubandEBG";
    }

    /**
     * TIME_EMPTY is the zero time as display text, with two digits on each side of the colon.
     */
    public static class TIME {
        public static final String TIME_EMPTY = "00:00";
        public static final String TODAY = "Today";
    }


    /**
     * Heart-rate bounds of 60 and 100. The lower bound must stay below the higher for any range
     * built from them to be non-empty.
     */
    public static class DEFAULT_CONSTANTS {
        public static final int HEART_RATE_HIGHER_LIMIT = 100;
        public static final int HEART_RATE_LOWER_LIMIT = 60;
    }

    /**
     * Display names for sleep states. SLEEP_VALUES holds ints under the same three names plus
     * OFFSET, but no formula linking the two sets is given here.
     */
    public static class SLEEP_TYPES {
        public static final String AWAKE = "Awake";
        public static final String DEEP_SLEEP = "Deep Sleep";
        public static final String LIGHT_SLEEP = "Light Sleep";
    }

    public static class SLEEP_VALUES {
        public static final int AWAKE = 4;
        public static final int LIGHT_SLEEP = 8;
        public static final int DEEP_SLEEP = 11;
        public static final int OFFSET = 13;

    }


    /**
     * Graph kinds numbered 1 to 6 without gaps. Each value is distinct, so a switch over them
     * reaches exactly one branch.
     */
    public static class GRAPH_TYPE {
        public static final int GRAPH_SLEEP = 1;
        public static final int GRAPH_HEART_RATE = 2;
        public static final int GRAPH_SLEEP_RANGE = 3;
        public static final int STACKED_COLORIES_CHART = 4;
        public static final int GRAPH_HEART_RATE_REPORT = 5;
        public static final int GRAPH_WATER_REPORT = 6;
    }

    public static class GRAPH_ITEMS {
        public static final String STEPS = "Steps";
        public static final String SLEEP = "Sleep";
        public static final String HEART_RATE = "Heart rate";
        public static final String CALORIES = "Calories";
        public static final String DRINK_WATER = "Drink Water";


    }

    /**
     * Item ids are distinct, with DEFAULT at 0 and STEPS at 1; the others lie between 483 and 487,
     * with 484 unused. A new id must avoid every listed value.
     */
    public static class GRAPH_ITEMS_ID {

        public static final int DEFAULT = 0;
        public static final int STEPS = 1;
        public static final int SLEEP = 486;
        public static final int HEART_RATE = 487;
        public static final int CALORIES = 483;
        public static final int WATER = 485;


    }

    /**
     * Unit captions. KCAL and CALORIES hold the same text, and HEIGHT and WEIGHT repeat
     * UNITS_HEIGHT.CM and UNITS_WEIGHT.KG, so each pair must change together for screens to stay
     * consistent.
     */
    public static class MEASURE_UNIT {
        public static final String STEP = "Steps";
        public static final String SLEEP = "Hours";
        public static final String HEART_RATE = "Heart rate";
        public static final String KCAL = "kcal";
        public static final String HEIGHT = "cm";
        public static final String WEIGHT = "kg";
        public static final String AGE = "Years";
        public static final String MINUTES = "Minutes";
        public static final String COUNT = "Count";
        public static final String LITRE = "Litre";
        public static final String CALORIES = "kcal";

    }

    /**
     * Alarm states 0, 1 and 2, plus a cap. MAX_ALARM_LIMIT is 6, and
     * DialogMessage.ALARM_MAX_LIMIT_ERROR spells out "6" in its text, so raising the limit also
     * means editing that message.
     */
    public static class ALARM_SETTING {
        public static final int ALARM_DISABLE = 2;
        public static final int ALARM_ON = 1;
        public static final int ALARM_OFF = 0;
        public static final int MAX_ALARM_LIMIT = 6;
        public static final String ALARM_DEFAULT_MESSAGE = "";
    }

    /**
     * VIBRATION_MAX_COUNT is 16, and the default count ID of 4 lies below it.
     */
    public static class VIBRATION_SETTING_MODULES {
        public static final int VIBRATION_MAX_COUNT = 16;
        public static final String MODULE_INCOMING_CALL = "Incoming Call";
        public static final String MODULE_ALARM = "Alarm";
        public static final String MODULE_SCHEDULE = "Schedule";
        public static final String MODULE_SEDENTARY = "Sedentary Reminder";
        public static final String MODULE_MESSAGE_PUSH = "Message Push";
        public static final String MODULE_CHARGING = "Charging";
        public static final String MODULE_USUAL = "Usual";
        public static final int VIBRATION_COUNT_ID_DEFAULT = 4;
        public static final int VIBRATION_MODE_ID_DEFAULT = 1;


        /**
         * Fixed order of the seven modules, from index 0 (Incoming Call) to index 6 (Usual). Code
         * that stores or looks up a module by position depends on this order, so new modules
         * belong at the end. The reference is final but the array is not, so an element can still
         * be overwritten.
         */
        public static final String[] MODULE_LIST = {MODULE_INCOMING_CALL, MODULE_ALARM, MODULE_SCHEDULE, MODULE_SEDENTARY, MODULE_MESSAGE_PUSH, MODULE_CHARGING, MODULE_USUAL};

    }

    /**
     * Screen titles. DRINK_WATER_GOAL has the same text as GRAPH_ITEMS.DRINK_WATER, and SCHEDULE
     * the same as VIBRATION_SETTING_MODULES.MODULE_SCHEDULE, though each is its own field.
     */
    public static class TOOLBAR_TITLE {
        public static final String SCHEDULE = "Schedule";
        public static final String GOAL_LIST = "Goals List";
        public static final String ADD_SPORTS = "Add Sports";
        public static final String EDIT_SPORTS = "Edit Sports";
        public static final String SPORTS_TYPE = "Sport Type";
        public static final String SPORTS_TARGET = "Sport Target";
        public static final String ADD_SCHEDULE = "Add Schedule";
        public static final String EDIT_SCHEDULE = "Edit Schedule";
        public static final String SPORTS = "Sports";
        public static final String ALARM = "Alarm Setting";
        public static final String ADD_ALARM = "Add Alarm";
        public static final String EDIT_ALARM = "Edit Alarm";
        public static final String VIBRATION_SETTINGS = "Vibration Settings";
        public static final String VIBRATION_COUNT = "Vibration Count";
        public static final String VIBRATION_MODE = "Vibration Mode";
        public static final String SEDENTARY_SETTINGS = "Sedentary Settings";
        public static final String PERSONAL_INFORMATION = "User Information";
        public static final String SET_YOUR_GOAL = "Set your goal";
        public static final String DRINK_WATER_GOAL = "Drink Water";
        public static final String SCAN_DEVICE = "Scan Device ";
        public static final String PROFILE = "My Profile";
        public static final String EDIT = "Edit";
        public static final String GRAPH_VIEW = "Reports";
        public static final String SHARE = "Share";
    }

    /**
     * English day names fixed in code, independent of the default locale the date formatters use.
     */
    public static class DAYS_OF_WEEK {
        public static final String MONDAY = "Monday";
        public static final String TUESDAY = "Tuesday";
        public static final String WEDNESDAY = "Wednesday";
        public static final String THURSDAY = "Thursday";
        public static final String FRIDAY = "Friday";
        public static final String SATURDAY = "Saturday";
        public static final String SUNDAY = "Sunday";

    }

    /**
     * Intent extra key. Extras are looked up by exact, case-sensitive text, so the sender and the
     * receiver must use this same constant.
     */
    public static class INTENT_DATA_VIBRATION {

        public static final String SELECTED_MODULE = "selectedModule";
    }

    /**
     * Alarm extras use their own keys ("isEditAlarm", "selectedAlarm"), distinct from the
     * INTENTDATA ones. Both sets can therefore travel in one Intent without one value overwriting
     * the other.
     */
    public static class INTENTDATAALARM {
        public static final String SELECTED_DATA = "selectedAlarm";
        public static final String IS_EDIT = "isEditAlarm";
        public static final String ALARM_ID = "alarmid";
    }

    /**
     * General extra keys, each value distinct within this class. This matters because an Intent
     * holds one value per key, and a second put with the same key replaces the first.
     */
    public static class INTENTDATA {
        public static final String SELECTED_DATA = "selectedData";
        public static final String IS_EDIT = "isEdit";
        public static final String GOAL = "Goal";
        public static final String WATER = "Water";
        public static final String WATER_GOAL = "Water_Goal";
        public static final String SPORT_CODE = "Sportcode";
        public static final String SPORT_NAME = "Sportname";
        public static final String SPORT_TARGET = "Sporttarget";
        public static final String SPORT_ENERGY = "SportEnergy";
        public static final String MAKE_SELECTION = "make_selection";
        public static final String CALORIES = "calories";
        public static final String STEPS = "steps";
        public static final String TOTAL_SLEEP = "TotalSleep";
        public static final String PERSONAL_INFORMATION = "personal_information";
        public static final String ACTIVITY_DATA = "activity_detail";
        public static final String DEEP_SLEEP = "DeepSleep";
        public static final String LIGHT_SLEEP = "LidhtSleep";
        public static final String INPUT_FIELD = "input_user_field";
        public static final String AVG_HEART_RATE = "avgHeartRate";
        public static final String LOW_HEART_RATE = "lowHeartRate";
        public static final String HIGH_HEART_RATE = "highHeartRate";
        public static final String FROM_SIGN_UP = "from_signup";
        public static final String SHARE_FOR = "is_share_for";
        public static final String SHARE_DATE = "share_date";
        public static final String PROGRESS = "progress";
        public static final String FIRMWARE_URL = "firmware_url";
        public static final String FIRMWARE_VERSION = "firmware_version";
        public static final String IS_FROM_CONNECT = "is_from_connect";
        public static final String FROM_SCANNER = "from_scanner";
        public static final String FROM_CONNECTION = "from_connection";
        public static final String FROM_DASHBOARD = "from_dashboard";
        public static final String IS_FROM_SIGNIN = "is_from_signin";
    }

    /**
     * Activity request codes 1 to 6. SPORT_TYPE shares the value 1 with REQUEST_ENABLE_BT, so a
     * screen that launches both cannot tell their results apart by code alone.
     */
    public static class REQUESTCODE {

        public static final int SPORT_TYPE = 1;
        public static final int SPORT_TARGET = 2;
        public static final int SELECT_BAND_MODEL = 3;
        public static final int FANCY_GRAPH_ACTIVITY = 4;
        public static final int SPORT_LIST_ACTIVITY = 5;
        public static final int TROUBLESHOOT_CONNECTION = 6;
    }

    /**
     * The first four fields are uppercase key names. The provider ids below are lowercase values,
     * and comparisons with them are case-sensitive.
     */
    public static class UserDetails {
        public static final String FIRST_NAME = "FIRST_NAME";
        public static final String LAST_NAME = "LAST_NAME";
        public static final String EMAIL = "USER_EMAIL";
        public static final String LOGIN_APP = "LOGIN_APP";

        // Login provider identifiers
        public static final String APP_GOOGLE = "google";
        public static final String APP_NUBAND = "custom";
        public static final String APP_FACEBOOK = "fb";
    }

    /**
     * User-facing texts, some written to have something appended. UPGRADED_SUCCESSFULLY ends in
     * "version ", so appending V gives "...with version V". CANNOT_BE_GREATER_THAN stops before
     * its limit, so the caller adds the number with its own leading space.
     */
    public static class DialogMessage {


        public static final String YES = "YES";
        public static final String NO = "NO";
        public static final String LATER = "Later";
        public static final String NOW = "Upgrade Now";
        public static final String OK = "OK";
        public static final String CANCEL = "Cancel";
        public static final String TITLE_CONNECTIVITY = "Connectivity";
        public static final String DEVICE_NOT_CONNECTED = "Device is not connected. Connect now?";
        public static final String SERVICE_NOTIFICATION_MSG = "Keep Nuband Pro running...";
        public static final String LOGOUT = "Are you sure want to logout?";
        public static final String DELETE_ALARM = "Are you sure want to remove this alarm?";
        public static final String DELETE_SPORT = "Are you sure want to remove sport?";
        public static final String DELETE_SCHEDULE = "Are you sure want to remove schedule?";
        public static final String UNPAIR_DEVICE = "Are you sure want to unpair device?";
        /**
         * Unlike its neighbours, this is an identifier rather than display text; it is meant to be
         * compared, not shown.
         */
        public static final String DIALOG_IDENTIFY_UNPAIR_DEVICE = "identifier_unpair_device";
        public static final String TRY = "Try Again";
        public static final String CONNECT_NOW = "Connect";
        public static final String PAIRING = "Pairing";
        public static final String RECONNECTING = "Reconnecting...";
        public static final String CONNECTING = "Connecting";
        public static final String CONNECTIVITY = "Please check the internet connectivity.";
        public static final String TRY_AFTER_SOME_TIME = "Something went to wrong. Please try after sometime.";
        public static final String INVALID_EMAIL = "Invalid email address";
        public static final String INVALID_CREDENTIALS = "Invalid credentials";
        public static final String REQUEST_TIMEOUT = "Your request is timed out, please try again.";
        public static final String PLEASE_SELECT_BIRTHDATE = "Please select birthdate";
        public static final String BLUETOOTH_NOT_CONNECTED = "Bluetooth is not connected";
        public static final String LOCATION_NOT_CONNECTED = "GPS is not connected";
        public static final String DATA_NOT_AVAILABLE = "Data not available";
        public static final String TRY_AGAIN = "TRY AGAIN";
        public static final String FIRMWARE_UPGRADE_FAILED_TO_INITIATE = "Connection lost between device and your band. Please restart your device's bluetooth and try again";
        public static final String FIRMWARE_UPGRADE_FAILED = "There were some issues while upgrading the firmware. Please restart your device's bluetooth and try again";
        public static final String FIRMWARE_DOWNLOAD_FAILED = "Failed to download firmware. Please try again";

        public static final String PLEASE_WAIT = "Please wait...";
        public static final String PHOTO_CAPTURED = "Photo Captured";
        public static final String UPGRADED_NOW = "New firmware version is available. Upgrade now? ";
        public static final String UPGRADED_OR_NOT = "Are sure you want install firmware?";
        public static final String UPGRADED_SUCCESSFULLY = "Firmware has been upgraded successfully with version ";
        public static final String UPDATE_SUCCESSFULLY = "Firmware has been installed successfully.";
        public static final String UPDATE_NOT_REQUIRED = "Device firmware upgrade is not required.";
        public static final String SYNCING = "Syncing...";
        public static final String PLEASE_WAIT_DATA_SYNCING = "Syncing Data, It may take a few minutes...";
        public static final String DEVICE_CONNECTION_TIMEOUT = "Connection timeout. Please try again?";
        public static final String SAVED_SUCCESSFULLY = "Saved Successfully";
        public static final String CANNOT_BE_EMPTY = "Cannot be empty";
        public static final String CANNOT_BE_GREATER_THAN = "Can't be greater then";
        public static final String PLEASE_SELECT_REMINDER_DURATION = "Please select reminder duration";
        public static final String SELECT_TIME_BEFORE_END_TIME = "Please select time before end time";
        public static final String SELECT_TIME_GREATER_THAN_START_TIME = "Please select time greater then start time";
        public static final String TURN_ON_SPORT_REMINDER = "Please turn on reminder";
        public static final String SELECT_SPORT_REPEAT_DAYS = "Please select week days";
        public static final String SELECT_SPORT_REMINDER_TIME = "Please select reminder time";
        public static final String SELECT_SPORT_TARGET = "Please select sport target";
        public static final String SELECT_SPORT = "Please select sport";
        public static final String SELECT_ATLEAST_ONE_DAYS = "Please select at least one day.";
        public static final String MAX_5_SPORTS = "Maximum of 5 sport types a day!";
        public static final String ALARM_MAX_LIMIT_ERROR = "Cannot add more than 6 alarms";
        public static final String MSG_NEW_UPDATE = "Check out the new update for Nuband Pro, Available now on Google Play.";
        public static final String MSG_CHECK_FIRMWARE_UPDATE = "Checking for firmware update...";
        public static final String SLEEP_DATA_NOT_AVAILABLE = "No Sleep Data Available.";
        public static final String VIB_SETTINGS_SAVED_SUCCESSFULLY = "Vibration settings has been changed Successfully.";
        public static final String MSG_SOMTHING_WRONG = "Oops, something went wrong, We’re sorry for the inconvenience!";
        public static final String ENTER_VALID_INPUT = "Enter valid input";
        public static final String SYNCING_TAKE_A_TIME = "Syncing... It may take a while";
        public static final String PLEASE_CHOOSE_SPORT = "Please choose sport";
        public static final String MSG_INVALID_FORGOT = "To use this feature you have to sign up from the app.";
        public static final String MSG_PREVIOUS_TIME_WITH_ONLY_TODAY = "Please select future time for today";

        //for notification listener service
        public static final String NOTIFICATION_AUTHORITY_MESSAGE = "Allow notification access?";
        /**
         * Same text as NOTIFICATION_AUTHORITY_MESSAGE. The two fields are independent, so editing
         * one does not change the other.
         */
        public static final String NOTIFICATION_AUTHORITY = "Allow notification access?";
        public static final String NOTIFICATION_ACCESS_MESSAGE = "Please select Nuband App.";
        public static final String CONNECTION_TO_PREV = "Connecting band";
        /**
         * Lowercase "success" differs from DialogTitle.SUCCESS ("Success"). String.equals is
         * case-sensitive, so the two never compare equal.
         */
        public static final String SUCCESS = "success";
    }

    public static class DialogTitle {
        public static final String SUCCESS = "Success";
        public static final String ALERT = "Alert";
        public static final String PASSWORD_SENT = "Password sent successfully";
        public static final String TITLE_UNPAIR_DEVICE = "Confirm Unpair";
        public static final String TITLE_CONNECTIVITY = "Connectivity";
        public static final String TITLE_NEW_FIRMWARE_FOUND = "Upgrade firmware";
        public static final String TITLE_FIRMWARE_UPDATED = "Upgraded successfully";
        public static final String TITLE_NEW_UPDATE = "New Update Available";
        public static final String TITLE_NOT_CONNECTED = "Connect Device";
    }

    /**
     * Declared without static, which makes this an inner class. Its fields are still constant
     * variables, which Java lets an inner class declare, so
     * AppConstants.DialogIdentifier.CONNECTIVITY reads without an enclosing instance. The same
     * holds for BandResultType, SHARE_FOR_INTENT_TYPES and SharedPreferenceKeys.
     */
    public class DialogIdentifier {

        /**
         * Dialog ids run from 1 to 19, then 33 to 35. A new id should avoid every value already
         * listed.
         */
        public static final int CONNECTIVITY = 1;
        public static final int LOG_OUT = 2;
        public static final int OK = 3;
        public static final int RESPONSE_ERROR = 4;
        public static final int REMOVE_SPORT = 5;
        public static final int REMOVE_SCHEDULE = 6;
        public static final int UNPAIR_DEVICE = 7;
        public static final int REMOVE_ALARM = 8;
        public static final int NOTIFICATION_AUTORITY = 9;
        public static final int DEVICE_CONNECTION_ON_SETTING = 10;
        public static final int DEVICE_CONNECTION_TIMEOUT = 11;
        public static final int RETRY_AFTER_SOME_TIME = 12;
        public static final int PASSWORD_SENT = 13;
        public static final int FIRMWARE_UPGRADE = 14;
        public static final int FIRMWARE_FOUND = 15;
        public static final int UPDATE_APP = 16;
        public static final int SOMTHING_WENT_WRONG = 16;
        public static final int FIRMWARE_UPDATE = 17;
        public static final int FIRMWARE_UPDATE_SUCCESS = 18;
        public static final int UPDATE_NOT_REQUIRED = 19;
        public static final int BATTERY_LOW = 33;
        public static final int FIRMWARE_UPGRADE_FAILED = 34;
        public static final int FAILED_TO_UPGRADE_FIRMWARE = 35;


    }

    public static class APPNAMES {
        public static final String APP_SIMPLE_NAME_WHATSAPP = "whatsapp";
        public static final String APP_SIMPLE_NAME_GMAIL_GOOGLE = "google";
        public static final String APP_SIMPLE_NAME_GMAIL_GM = "gm";
        public static final String APP_SIMPLE_NAME_SKYPE = "skype";
        public static final String APP_SIMPLE_NAME_FACEBOOK = "facebook";
        public static final String APP_SIMPLE_NAME_TWITTER = "twitter";
        public static final String APP_SIMPLE_NAME_WECHAT = "wechat";
        public static final String APP_SIMPLE_NAME_QQ = "qq";


    }


    /**
     * Command result codes kept as compile-time constants, so they can be case labels in a switch.
     * Each of the eleven values differs from the rest.
     */
    public class BandResultType {

        public static final int CMD_DEVICE_MESSAGE = 0;
        public static final int CMD_DEVICE_POWER = 1;
        public static final int CMD_PERSONAL_INFO = 33;
        public static final int CMD_device_settings = 25;
        public static final int CMD_alarm_info = 21;
        public static final int CMD_SETTING_HEARTRATE_PARAMS = 80;
        public static final int CMD_HEARTRATE_DATA = 81;
        public static final int CMD_HEARTRATE_DATA_HOUR = 83;
        public static final int CMD_MANUAL_MODE_CONTROL = 64;
        public static final int CMD_SEGMENT_DATA = 40;
        public static final int CMD_DIALY_CURR_DATA = 41;

    }

    /**
     * Each value spells its own field name, so a value read back from an Intent can be matched or
     * logged without a lookup table. The set has four dashboard kinds, plus six items (steps,
     * calories, sleep, heart rate, water, other sport) for each of the daily, weekly, monthly and
     * yearly reports: 28 values in all.
     */
    public class SHARE_FOR_INTENT_TYPES {
        public static final String DASHBOARD_STEPS_CALORIES = "DASHBOARD_STEPS_CALORIES";
        public static final String DASHBOARD_SLEEP = "DASHBOARD_SLEEP";
        public static final String DASHBOARD_HEART_RATE = "DASHBOARD_HEART_RATE";
        public static final String DASHBOARD_WATER = "DASHBOARD_WATER";

        public static final String REPORT_DAILY_STEPS = "REPORT_DAILY_STEPS";
        public static final String REPORT_DAILY_CALORIES = "REPORT_DAILY_CALORIES";
        public static final String REPORT_DAILY_SLEEP = "REPORT_DAILY_SLEEP";
        public static final String REPORT_DAILY_HEART_RATE = "REPORT_DAILY_HEART_RATE";
        public static final String REPORT_DAILY_WATER = "REPORT_DAILY_WATER";
        public static final String REPORT_DAILY_OTHER_SPORT = "REPORT_DAILY_OTHER_SPORT";

        public static final String REPORT_WEEKLY_STEPS = "REPORT_WEEKLY_STEPS";
        public static final String REPORT_WEEKLY_CALORIES = "REPORT_WEEKLY_CALORIES";
        public static final String REPORT_WEEKLY_SLEEP = "REPORT_WEEKLY_SLEEP";
        public static final String REPORT_WEEKLY_HEART_RATE = "REPORT_WEEKLY_HEART_RATE";
        public static final String REPORT_WEEKLY_WATER = "REPORT_WEEKLY_WATER";
        public static final String REPORT_WEEKLY_OTHER_SPORT = "REPORT_WEEKLY_OTHER_SPORT";

        public static final String REPORT_MONTHLY_STEPS = "REPORT_MONTHLY_STEPS";
        public static final String REPORT_MONTHLY_CALORIES = "REPORT_MONTHLY_CALORIES";
        public static final String REPORT_MONTHLY_SLEEP = "REPORT_MONTHLY_SLEEP";
        public static final String REPORT_MONTHLY_HEART_RATE = "REPORT_MONTHLY_HEART_RATE";
        public static final String REPORT_MONTHLY_WATER = "REPORT_MONTHLY_WATER";
        public static final String REPORT_MONTHLY_OTHER_SPORT = "REPORT_MONTHLY_OTHER_SPORT";

        public static final String REPORT_YEARLY_STEPS = "REPORT_YEARLY_STEPS";
        public static final String REPORT_YEARLY_CALORIES = "REPORT_YEARLY_CALORIES";
        public static final String REPORT_YEARLY_SLEEP = "REPORT_YEARLY_SLEEP";
        public static final String REPORT_YEARLY_HEART_RATE = "REPORT_YEARLY_HEART_RATE";
        public static final String REPORT_YEARLY_WATER = "REPORT_YEARLY_WATER";
        public static final String REPORT_YEARLY_OTHER_SPORT = "REPORT_YEARLY_OTHER_SPORT";
    }

    /**
     * Keys for stored preferences. A stored value is found only by its exact key, so renaming a
     * value here strands data saved under the old text. Case styles are mixed ("BANDModel",
     * "Model", "IS_LOGGED_IN"), and keys are case-sensitive. USERID has the same text, "user_id",
     * as RequestDataKey.USERID, but the two are separate fields and change independently.
     */
    public class SharedPreferenceKeys {
        public static final String USER_EMAIL = "user_email_id";
        public static final String USER_PASSWORD = "user_pswd";
        public static final String USER_FNAME = "user_fname";
        public static final String USER_LNAME = "user_lname";
        public static final String USER_DEVICE_MODEL = "user_device_model";
        public static final String ADDRESS = "address";
        public static final String DEVICE = "device";
        public static final String NAME = "name";
        public static final String BATTERY = "battery";
        public static final String VERSION = "version";
        public static final String TIME_FORMATE = "time_format";
        public static final String BAND_MODEL = "BANDModel";
        public static final String IS_FIRST_TIME = "is_first_time";
        public static final String IS_RECONNECTING = "is_reconnecting";
        public static final String IS_SCANNING = "is_scanning";
        public static final String IS_DEFAULT_HEIGHT = "is_default_height";
        public static final String IS_DEFAULT_AGE = "is_default_age";
        public static final String IS_DEFAULT_WEIGHT = "is_default_weight";
        public static final String IS_DEFAULT_STEP_GOAL = "is_default_step_goal";
        public static final String IS_DEFAULT_WATER_GOAL = "is_default_water_goal";

        public static final String ALARM_TIME = "alarm_time";
        public static final String ACTIVITY_TRACKING_TYPE_APP = "activity_tracking_type";
        public static final String IS_FROM_OPEN_APP = "open_app";
        public static final String IS_CALL_METHOD = "call_method";
        public static final String START_CAMERA = "start_camera";
        public static final String USERID = "user_id";
        public static final String MODEL = "Model";
        public static final String REMINDER = "Reminder";
        public static final String ARRAY_USERID = "array_user_id";
        public static final String BAND_LIGHT = "band_light";
        public static final String PERSONAL_INFORMATION = "personal_information";
        public static final String SETTING_INFORMATION = "setting_information";
        public static final String SLEEP_MONITOR = "sleep_monitor";
        public static final String PLAMING_GESTURE = "palming_gesture";
        public static final String DEVICE_LANGUAGE = "device_language";
        public static final String DEVICE_INFO = "DeviceInfo";
        public static final String SEDENTARY_ALARM_FIRST_TIME = "sedentary_alarm_first_time";
        public static final String SEDENTARY_ALARM = "sedentary_alarm";
        public static final String LAST_BAND_ADDRESS = "last_band_address";
        public static final String SELECTED_BAND_NAME = "selected_band_model";
        public static final String PUSH_MESSAGE_ALL = "push_message_all";
        public static final String ARRAY_CHECK_FIRMWARE_DAY = "ARRAY_CHECK_FIRMWARE_DAY";


        public static final String IS_TRY_TO_RECONNECT = "IS_TRY_TO_RECONNECT";
        public static final String IS_FIRMWARE_CHECKED = "IS_FIRMWARE_CHECKED";
        public static final String IS_FROM = "IS_FROM";

        public static final String IS_LOGGED_IN_FROM = "IS_LOGGED_IN_FROM";
        public static final String IS_LOGGED_IN = "IS_LOGGED_IN";

        public static final String SDK_CONNECTION_STATUS = "sdk_connection_status";
        public static final String CONNECTION_STATUS = "connection_status";
        public static final String BAND_PAIRED = "pairing_status";
        public static final String NEXT_TOGGLE_IS_PAUSE = "scanning_action_pause";
        public static final String SELECTED_BAND = "selected_band";
        public static final String BAND_NOT_CONNECTED_AFTER_SIGNUP = "band_not_connected";

        public static final String SEDENTARY_DURATION = "sedentary_duration";
        public static final String SEDENTARY_START_TIME = "sedentary_start_time";
        public static final String SEDENTARY_END_TIME = "sedentary_end_time";
        public static final String SEDENTARY_MONDAY = "sedentary_monday";
        public static final String SEDENTARY_TUESDAY = "sedentary_tuesday";
        public static final String SEDENTARY_WEDNESDAY = "sedentary_wednesday";
        public static final String SEDENTARY_THURSDAY = "sedentary_thursday";
        public static final String SEDENTARY_FRIDAY = "sedentary_friday";
        public static final String SEDENTARY_SATURDAY = "sedentary_saturday";
        public static final String SEDENTARY_SUNDAY = "sedentary_sunday";
        public static final String VIBRATION_SETTINGS_EMPTY = "vib_settings";
        public static final String SEDENTARY_REPEAT = "sedentary_repeat";
    }

    /**
     * Log labels. Several repeat other fields' text: LOG_SUB_TYPE_DAY and LOG_SUB_TYPE_STEPS match
     * the sports labels at the top of AppConstants, and LOG_SUB_MON to LOG_SUB_SUN repeat
     * DAYS_OF_WEEK. Each is kept as its own field.
     */
    public static class LOG {
        public static final String LOG_TYPE_DATE = "Date";
        public static final String LOG_TYPE_USERID = "User ID";
        public static final String LOG_TYPE_USERNAME = "Username";
        public static final String LOG_TYPE_APP_VERSION = "App Version";
        public static final String LOG_TYPE_ACTIVITY_TYPE = "Activity Type";

        public static final String LOG_ACTIVITY_ADD_ALARM = "Add Alarm";
        public static final String LOG_ACTIVITY_UPDATE_ALARM = "Update Alarm";
        public static final String LOG_ACTIVITY_CLOSE_ALARM = "Close Alarm";
        public static final String LOG_ACTIVITY_ADD_SCHEDULE = "Add Schedule";
        public static final String LOG_ACTIVITY_DELETE_SCHEDULE = "Delete Schedule";
        public static final String LOG_ACTIVITY_ADD_SPORT_GOLE = "Add Sport Goal";
        public static final String LOG_ACTIVITY_UPDATE_SPORT_GOLE = "Update Sport Goal";
        public static final String LOG_ACTIVITY_REMOVE_SPORT_GOLE = "Remove Sport Goal";
        public static final String LOG_ACTIVITY_DEVICE_CONNECTION_STATUS = "Device Connection Status";
        public static final String LOG_ACTIVITY_DEVICE_INFO = "Device Information";
        public static final String LOG_ACTIVITY_DEVICE_SETTING = "Device Settings";
        public static final String LOG_ACTIVITY_HEART_RATE_HISTORY = "Heartrate History";
        public static final String LOG_ACTIVITY_POWER = "Power";
        public static final String LOG_ACTIVITY_SET_LANGUAGE = "Set Language";
        public static final String LOG_ACTIVITY_SET_PERSONAL_INFORMATION = "Set Personal Information";
        public static final String LOG_ACTIVITY_SET_PLAMING_GESTURE = "Set Palming Gesture";
        public static final String LOG_ACTIVITY_SET_PUSH_NOTIFICAITON_SETTING = "Set Push Notification Settings";
        public static final String LOG_ACTIVITY_SET_REMINDER = "Set Reminder";
        public static final String LOG_ACTIVITY_SET_REMINDER_LIGHT = "Set Reminder Light";
        public static final String LOG_ACTIVITY_SET_SEDENTARY = "Set Sedentary Settings";
        public static final String LOG_ACTIVITY_SET_SLEEP_MONITOR = "Set Sleep Monitor";
        public static final String LOG_ACTIVITY_SET_TIME_FORMAT = "Set Time Format";
        public static final String LOG_ACTIVITY_SET_VIBRATION_SETTING = "Set Vibration Settings";
        public static final String LOG_ACTIVITY_SLEEP_HISTORY = "Sleep History";
        public static final String LOG_ACTIVITY_SPORTS_HISTORY = "Sports History";
        public static final String LOG_ACTIVITY_STEPS = "Steps Activity";
        public static final String LOG_ACTIVITY_SYNC_TIME = "Sync Time";
        public static final String LOG_ACTIVITY_UPDATE_FIRMWARE = "Update Firmware";
        public static final String LOG_ACTIVITY_UPDATE_FIRMWARE_AID = "Update Firmware Aid";
        public static final String LOG_WATER_GOAL = "Drink Water Goal";

        public static final String LOG_SUB_AGE = "Age";
        public static final String LOG_SUB_ALARM_ID = "Alarm Id";
        public static final String LOG_SUB_AUTO_HR = "Auto HR";
        public static final String LOG_SUB_AUTO_SLEEP = "Auto Sleep Monitor";
        public static final String LOG_SUB_BAND_MODEL = "Band Model";
        public static final String LOG_SUB_BAND_NAME = "Band Name";
        public static final String LOG_SUB_CONNECTION_STATUS = "Connection Status";
        public static final String LOG_SUB_DEVICE_MODEL = "Device Model";
        public static final String LOG_SUB_DEVICE_POWER = "Power %";
        public static final String LOG_SUB_DEVICE_SW_VERSION = "Firmware Version";
        public static final String LOG_SUB_DURATION = "Duration (Minutes)";
        public static final String LOG_SUB_END_HOUR = "End Hour";
        public static final String LOG_SUB_FIND_PHONE = "Find Phone";
        public static final String LOG_SUB_GENDER = "Gender";
        public static final String LOG_SUB_GESTURE = "Plaming Gesture";
        public static final String LOG_SUB_HEARTRATES = "Heartrates (60 Minutes)";
        public static final String LOG_SUB_HEIGHT = "Height";
        public static final String LOG_SUB_HOUR = "Hour";
        public static final String LOG_SUB_ID = "Id";
        public static final String LOG_SUB_IS_24_HOURS = "is24Hours Time Format";
        public static final String LOG_SUB_IS_DD_MM_FORMAT = "isDD_MM Date Format";
        public static final String LOG_SUB_LANGAUGE = "Language";
        public static final String LOG_SUB_LIGHT = "Reminder Light";
        public static final String LOG_SUB_MAC_ADDRESS = "MacAddress";
        public static final String LOG_SUB_MESSAGE = "Message";
        public static final String LOG_SUB_MINUTE = "Minute";
        public static final String LOG_SUB_MON = "Monday";
        public static final String LOG_SUB_TUE = "Tuesday";
        public static final String LOG_SUB_WED = "Wednesday";
        public static final String LOG_SUB_THU = "Thursday";
        public static final String LOG_SUB_FRI = "Friday";
        public static final String LOG_SUB_SAT = "Saturday";
        public static final String LOG_SUB_SUN = "Sunday";
        public static final String LOG_SUB_REMINDER = "Reminder";
        public static final String LOG_SUB_REPEAT = "Repeat";
        public static final String LOG_SUB_SCREEN = "Screen";
        public static final String LOG_SUB_SEGMENT_END_TIME = "Segment Endtime";
        public static final String LOG_SUB_SEGMENT_MODE = "Segment Mode";
        public static final String LOG_SUB_SEGMENT_START_TIME = "Segment Starttime";
        public static final String LOG_SUB_SLEEP_TYPE = "Sleep Type";
        public static final String LOG_SUB_SPORT_CALORIES = "Sport Calories";
        public static final String LOG_SUB_SPORT_DAYS = "Sport Days";
        public static final String LOG_SUB_SPORT_IS_REMINDER = "Sport Reminder";
        public static final String LOG_SUB_SPORT_IS_REMINDER_TIME = "Sport Reminder Time";
        public static final String LOG_SUB_SPORT_NAME = "Sport Name";
        public static final String LOG_SUB_SPORT_TARGET = "Sport Target";
        public static final String LOG_SUB_START_HOUR = "Start Hour";
        public static final String LOG_SUB_STATUS = "Status";
        public static final String LOG_SUB_STEPS = "Steps";
        public static final String LOG_SUB_SYNC_TIME = "Sync Time";
        public static final String LOG_SUB_TIME_FORMAT = "Time Format";
        public static final String LOG_SUB_TIME_STAMP = "Timestamp";
        public static final String LOG_SUB_UNIT = "Unit";
        public static final String LOG_SUB_VERSION_UPDATED_FROM = "Version Updated From";
        public static final String LOG_SUB_VERSION_UPDATED_TO = "Version Updated To";
        public static final String LOG_SUB_VIBRATION_COUNT = "Vibration Count";
        public static final String LOG_SUB_VIBRATION_MODE = "Vibration Mode";
        public static final String LOG_SUB_VIBRATION_MODULE = "Vibration Module";
        public static final String LOG_SUB_WEIGHT = "Weight";

        public static final String LOG_SUB_TYPE_ACTIVITY = "Activity";
        public static final String LOG_SUB_TYPE_CALORIES = "Sports Calories";
        public static final String LOG_SUB_TYPE_COUNT = "count";
        public static final String LOG_SUB_TYPE_DAY = "Day";
        public static final String LOG_SUB_TYPE_DISTANCE = "Distance";
        public static final String LOG_SUB_TYPE_END_TIME = "End Time";
        public static final String LOG_SUB_TYPE_INDEX = "Index";
        public static final String LOG_SUB_TYPE_MONTH = "Month";
        public static final String LOG_SUB_TYPE_SPORTS_TYPE = "Sport Type";
        public static final String LOG_SUB_TYPE_START_TIME = "Start Time";
        public static final String LOG_SUB_TYPE_STEPS = "Steps";
        public static final String LOG_SUB_TYPE_UID = "UID";
        public static final String LOG_SUB_TYPE_WEEK = "Week";
        public static final String LOG_SUB_TYPE_YEAR = "Year";
    }

}
