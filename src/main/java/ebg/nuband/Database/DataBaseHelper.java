/*
 * Keeps a fitness band's data in one local SQLite file: daily step summaries, hourly heart rate,
 * sport sessions and their type names, sport plans, schedules, a fixed pool of alarm slots,
 * vibration settings, sleep segments, step and water goals, and a water intake log. One shared
 * instance comes from getInstance. Each method opens the writable database, builds its SQL by
 * string concatenation or ContentValues, maps rows into model objects, and usually closes the
 * database or the helper before returning, so the next call reopens it. Most queries on band data
 * (activity, heart rate, sport sessions, sleep, step goals) filter on the "last_band_address"
 * preference, so rows from several bands sit side by side and what a call sees depends on that
 * preference at the time. Dates are matched either by separate day, month and year columns or by
 * eight-digit text built in SQL by getCUSDATE and compared with the bounds from getStartEndDate;
 * most failures are logged and turned into a default return value.
 */
package ebg.nuband.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.model.CurrData_0x29;
import com.melsavia.android_melsavia_ble.model.TB_v3_heartRate_data_hours;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;
import com.melsavia.android_melsavia_ble.model.TB_v3_sport_data;

import ebg.nuband.AppConfig;
import ebg.nuband.Model.AlarmListModel;
import ebg.nuband.Model.HeartRateGraphModel;
import ebg.nuband.Model.HeartRateListModel;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.ScheduleListModel;
import ebg.nuband.Model.SportTypes;
import ebg.nuband.Model.SportsActivityModel;
import ebg.nuband.Model.SportsAllActivityDataModel;
import ebg.nuband.Model.SportsGoalModel;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.Model.StepsGoalModel;
import ebg.nuband.Model.VibrationCount;
import ebg.nuband.Model.VibrationMode;
import ebg.nuband.Model.VibrationSettings;
import ebg.nuband.Model.WaterDetailModel;
import ebg.nuband.Model.WaterGoalModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Single SQLiteOpenHelper for the whole app. The constructor is private, so getInstance is the
 * only way to get it, and every method below shares the one cached SQLiteDatabase that
 * getWritableDatabase hands out and close() releases. Many methods close that shared database
 * before they return, so a caller holding a database or cursor from one method must finish with it
 * before calling another.
 */
@SuppressWarnings("deprecation")
public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Schema version passed to SQLiteOpenHelper. A device whose stored file has a lower number
     * gets onUpgrade on the next open. onUpgrade acts only on the step from 1 to 2, so any other
     * pair of versions leaves the tables as they are.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Log tag. getSimpleName yields the runtime class name, which here is DataBaseHelper.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * The context given when the single instance was first built. It is read only when the default
     * vibration modes are loaded from string array resources.
     */
    private final Context myContext;
    /**
     * One cursor shared by every method that assigns to it, across all callers. Each such reader
     * replaces it. A method that calls another reader while still walking its own rows therefore
     * uses a local cursor instead, as the vibration setting readers do.
     */
    static Cursor cursor;

    /**
     * The file is named Nuband.db and no cursor factory is passed, so the default cursors are
     * used.
     */
    private DataBaseHelper(Context pContext) {
        super(pContext, "Nuband.db", null, DATABASE_VERSION);
        this.myContext = pContext;
    }

    /**
     * Lazily created instance. volatile makes a finished assignment visible to other threads.
     */
    private static volatile DataBaseHelper mDataBaseHelper;

    /**
     * Synchronized so that two threads cannot both see null and build two helpers. After the first
     * call the context argument is ignored, so the first context passed stays in myContext for the
     * life of the process.
     */
    public static synchronized DataBaseHelper getInstance(Context context) {

        if (mDataBaseHelper == null) {
            mDataBaseHelper = new DataBaseHelper(context);
        }
        return mDataBaseHelper;
    }

    /**
     * Runs when the database file is first created. Every statement uses CREATE TABLE IF NOT
     * EXISTS, so running it again on an existing file only adds the tables that are missing.
     * insertWaterDetail relies on this by calling onCreate before each insert.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The same string is reused for each statement and also passed to Log, which prints the
        // full SQL under the TABLE tag.
        String mSqlQry = "";
        /*********** Activity Data table ******************************************************/


        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandActivity"
                + "("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "activity_time INTEGER,"
                + "steps_band_address TEXT,"
                + "count INTEGER,"
                + "day INTEGER,"
                + "month INTEGER,"
                + "year INTEGER,"
                + "start_time INTEGER,"
                + "end_time INTEGER,"
                + "sport_calories TEXT,"
                + "sport_distances TEXT,"
                + "sport_steps TEXT,"
                + "sport_type INTEGER,"
                + "uid LONG"
                + ")";
        // Daily step summary. setActivityData keeps at most one row per day, month, year, sport
        // type and steps_band_address by looking up before it writes; nothing in the schema
        // enforces this. Calories, distances and steps are TEXT, and the weekly, monthly and
        // yearly readers turn them into numbers with SQL total().
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);

        /***********Heart rate Data  table ******************************************************/


        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandHeartRateNew"
                + "("
                + "hr_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "hr_index INTEGER,"
                + "data_from TEXT,"
                + "year INTEGER,"
                + "month INTEGER,"
                + "day INTEGER,"
                + "week INTEGER,"
                + "hours INTEGER,"
                + "detail_data TEXT,"
                + "uploaded INTEGER,"
                + "reserved TEXT,"
                + "time_stamp LONG,"
                + "heartrate_band_address TEXT NOT NULL DEFAULT ''"
                + ")";
        // One row per hour of heart rate data. detail_data holds the minute readings as comma
        // separated text built by setHeartRateData. The band address column is declared exactly as
        // onUpgrade adds it, so new installs and upgraded ones end up with the same shape.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);

        /***********Heart rate Data Detail table ******************************************************/

        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandHeartRateDetail"
                + "("
                + "hr_detail_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "hr_id INTEGER,"
                + "hr_detail_rate_minute INTEGER,"
                + "hr_detail_rate INTEGER"
                + ")";
        // Table keyed by hr_id, holding one minute index and one rate per row.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);


        /*********** Sport Types Table **********************************************************/
        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandSportTypes"
                + "("
                + "sp_type_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sport_type_code TEXT,"
                + "sport_type_decimal_code INTEGER,"
                + "sport_energy TEXT,"
                + "sport_type_name TEXT"
                + ")";
        // Reference list of sport types. sport_type_decimal_code is the integer that the activity
        // tables store as sport_type, so it is the key used by getSportTypesActive and by the name
        // and energy lookups.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);

        /*********** Sports Detail Table **********************************************************/

        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandSportsDetail"
                + "("
                + "sp_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sport_name TEXT,"
                + "sport_byte_code TEXT,"
                + "sport_taget_steps INTEGER,"
                + "sport_taget_calories TEXT,"
                + "sport_is_reminder INTEGER,"
                + "sport_reminder_hour INTEGER,"
                + "sport_reminder_minute INTEGER,"
                + "sport_repeat_sunday INTEGER,"
                + "sport_repeat_monday INTEGER,"
                + "Sport_repeat_tuesday INTEGER,"
                + "sport_repeat_wednesday INTEGER,"
                + "sport_repeat_thursday INTEGER,"
                + "sport_repeat_friday INTEGER,"
                + "sport_repeat_saturday INTEGER,"
                + "sport_target_days TEXT"
                + ")";
        // User sport plans. The column names are spelled as written here ("taget", and a capital S
        // on the Tuesday column), and every query in this class repeats those spellings, so they
        // must stay in step. Repeat flags and the reminder flag are stored as 1 or 0.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);

        /*********** Schedule Detail Table **********************************************************/

        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandScheduleDetail"
                + "("
                + "scid INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "year INTEGER,"
                + "month INTEGER,"
                + "day INTEGER,"
                + "minute INTEGER,"
                + "hours INTEGER,"
                + "content TEXT"
                + ")";
        // Schedule entries, one row per note, with its date and time split into separate integer
        // columns.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);

        /*********** Alarm Detail Table **********************************************************/

        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandAlarmDetail"
                + "("
                + "alarmid INTEGER PRIMARY KEY,"
                + "weekdays INTEGER,"
                + "minute INTEGER,"
                + "hours INTEGER,"
                + "alarm_status INTEGER,"
                + "message TEXT"
                + ")";
        // Fixed pool of alarm slots. alarmid is a plain INTEGER PRIMARY KEY because
        // insertDefaultAlarmDetails assigns the slot numbers itself. alarm_status 0 marks a free
        // slot that getFreeAlarmId may hand out; activateAlarmDetailDta writes 1 and
        // deactivateAlarmData writes 2.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);

        /*********** Sport Activity Table **********************************************************/

        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandSportActivity"
                + "("
                + "sport_activity_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sport_band_address TEXT,"
                + "calorie TEXT,"
                + "complete_progress INTEGER,"
                + "day INTEGER,"
                + "activity INTEGER,"
                + "count INTEGER,"
                + "distance TEXT,"
                + "step INTEGER,"
                + "end_time INTEGER,"
                + "sport_index INTEGER,"
                + "month INTEGER,"
                + "reserved INTEGER,"
                + "sport_type INTEGER,"
                + "start_time INTEGER,"
                + "uid INTEGER,"
                + "week INTEGER,"
                + "goal_complete_progress INTEGER,"
                + "year INTEGER"
                + ")";
        // One row per sport session read from the band. Rows are inserted without a duplicate
        // check, so storing the same session twice keeps it twice. calorie and distance are TEXT,
        // converted when read with getDouble or summed with sum().
        db.execSQL(mSqlQry);

       
        /** VibrationModes Table **/

        mSqlQry = "CREATE TABLE IF NOT EXISTS VibrationModes"
                + "("
                + "mode_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "mode_name TEXT,"
                + "mode_value INTEGER"
                + ")";

        // Vibration mode names and values, filled by insertDefaultVibrationModes from resources.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);

       
        // mSqlQry still holds the VibrationModes CREATE statement, so this logs that same text
        // again under the INSERT tag.
        Log.e("INSERT", mSqlQry);

        /** Vibrationcounts Table **/
        mSqlQry = "CREATE TABLE IF NOT EXISTS Vibrationcounts"
                + "("
                + "count_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "count_name TEXT,"
                + "count_value INTEGER"
                + ")";

        // Vibration repeat counts, filled with sixteen rows by insertDefaultVibrationCounts.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);


        Log.e("INSERT", mSqlQry);

        /** VibrationSetting Table **/

        mSqlQry = "CREATE TABLE IF NOT EXISTS VibrationSetting"
                + "("
                + "module_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "module_name TEXT,"
                + "vibration_mode INTEGER, "
                + "vibration_count INTEGER"
                + ")";

        // Per-module vibration choice. vibration_mode and vibration_count hold a mode_id and a
        // count_id, which the readers turn back into objects with getVibrationModeById and
        // getVibrationCountById.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);


        Log.e("INSERT", mSqlQry);

        /*********** sleep Detail Table **********************************************************/

        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandSleepDetail"
                + "("
                + "sleep_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "band_address TEXT,"
                + "activity INTEGER,"
                + "day INTEGER,"
                + "end_time INTEGER,"
                + "sleep_index INTEGER,"
                + "month INTEGER,"
                + "reserved TEXT,"
                + "segment_end_time INTEGER,"
                + "segment_mode INTEGER,"
                + "segment_start_time INTEGER,"
                + "sleep_type INTEGER,"
                + "start_time INTEGER,"
                + "uid INTEGER,"
                + "week INTEGER,"
                + "year INTEGER"
                + ")";
        // Sleep segments from the band. getSleepDataList compares start_time with 1200 to split a
        // night across two calendar days, and getDeepLightSleepForDate sums activity per
        // sleep_type.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);

        /*********** All Sports Goal Table **********************************************************/

        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandAllSportGoal"
                + "("
                + "goal_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "goal_sport_type INTEGER,"
                + "goal_target INTEGER,"
                + "goal_week_days INTEGER,"
                + "goal_day INTEGER,"
                + "goal_month INTEGER,"
                + "goal_year INTEGER"
                + ")";
        // Per-sport goals keyed by date and sport type. Only insertGoal and getGoal use this
        // table.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);


        /*********** Steps Sport Goal Table **********************************************************/

        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandStepsGoal"
                + "("
                + "goal_band_address TEXT,"
                + "goal_date TEXT,"
                + "goal_target INTEGER"
                + ")";
        // This table has no primary key. setStepGoal keeps one row per goal_date and band by
        // deleting before it inserts. goal_date is eight-digit text, so ORDER BY goal_date sorts
        // in calendar order.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);


        /*********** Nuband Water Goal Table **********************************************************/

        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandWaterGoal"
                + "("
                + "water_goal_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "water_goal_date TEXT,"
                + "water_goal_target INTEGER"
                + ")";
        // Water goals per date. There is no band column, so the same goals apply whichever band is
        // connected. setWaterGoal keeps one row per date.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);


		/*********** Water Tracker Detail Table *************************************************/

        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandWaterDetail"
                + "("
                + "water_detail_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "water_detail_date TEXT,"
                + "water_detail_time TEXT,"
                + "water_detail_data INTEGER"
                + ")";
        // Water intake log, with many entries per date. The readers filter by water_detail_date
        // either in SQL or in Java through the Utility helpers.
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);


    }

    /**
     * Called by SQLiteOpenHelper when the stored version is lower than DATABASE_VERSION.
     */
    @Override
    public void onUpgrade(SQLiteDatabase pDb, int pOldversion, int pNewVersion) {
        String mSqlQry = "";
        Log.e(TAG, "onUpgrade := oldversion : " + pOldversion + ", newVersion : " + pNewVersion);
        /**ADD HR ADDRESS COLUMN**/
         if (pOldversion == 1 && pNewVersion == 2) {
            // SQLite only allows adding a NOT NULL column that has a non-null default, which is
            // why the default is the empty string. Rows stored before the upgrade get '' and so do
            // not match a real band address in later queries.
            mSqlQry = "ALTER TABLE NubandHeartRateNew "
                    + "ADD COLUMN heartrate_band_address TEXT NOT NULL DEFAULT ''";
            pDb.execSQL(mSqlQry);
            Log.e("ALTER TABLE", mSqlQry);
        }

    }

    /**
     * Always inserts a new row without checking for duplicates, so getGoal later sees the last of
     * any repeats. The database is closed afterwards, and any error is only logged.
     */
    public void insertGoal(SportsGoalModel pSportsGoalModel) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("goal_sport_type", pSportsGoalModel.getGoal_sport_type());
            values.put("goal_target", pSportsGoalModel.getGoal_target());
            values.put("goal_week_days", pSportsGoalModel.getGoal_week_days());
            values.put("goal_day", pSportsGoalModel.getGoal_day());
            values.put("goal_month", pSportsGoalModel.getGoal_month());
            values.put("goal_year", pSportsGoalModel.getGoal_year());
            db.insert("NubandAllSportGoal", null, values);
            Log.e(TAG, "insert data in Table:" + pSportsGoalModel.getGoal_sport_type());
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in insert data in Table:" + e);
        }

    }

    /**
     * The values are quoted in the SQL yet still match the INTEGER columns: SQLite applies numeric
     * affinity to a text literal compared with an INTEGER column, so '5' equals 5. The result is
     * never null. With no match the caller gets a fresh model with its default fields, and with
     * several matches the last row read wins.
     */
    public SportsGoalModel getGoal(SportsGoalModel pSportsGoalModel) {
        SportsGoalModel mSportsGoalModel = new SportsGoalModel();
        String query = "SELECT * FROM NubandAllSportGoal WHERE goal_day = '"
                + pSportsGoalModel.getGoal_day() + "' AND goal_month = '"
                + pSportsGoalModel.getGoal_month() + "' AND goal_year = '"
                + pSportsGoalModel.getGoal_year() + "' AND goal_sport_type = '"
                + pSportsGoalModel.getGoal_sport_type() + "'";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    mSportsGoalModel.setGoal_id(cursor.getInt(cursor.getColumnIndex("goal_id")));
                    mSportsGoalModel.setGoal_sport_type(cursor.getInt(cursor.getColumnIndex("goal_sport_type")));
                    mSportsGoalModel.setGoal_target(cursor.getInt(cursor.getColumnIndex("goal_target")));
                    mSportsGoalModel.setGoal_week_days(cursor.getInt(cursor.getColumnIndex("goal_week_days")));
                    mSportsGoalModel.setGoal_day(cursor.getInt(cursor.getColumnIndex("goal_day")));
                    mSportsGoalModel.setGoal_month(cursor.getInt(cursor.getColumnIndex("goal_month")));
                    mSportsGoalModel.setGoal_year(cursor.getInt(cursor.getColumnIndex("goal_year")));

                }

            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getGoal: " + e.getMessage());
        }
        return mSportsGoalModel;
    }

    /************
     * Activity Table Functions *******************************
     ***************************/

    public long insertActivityData(CurrData_0x29 pCurrData0x29) {
        // Upsert for one day's step summary. The return value is the id of the row that already
        // existed, or 0 when a new row was inserted; the new row's id is not returned. A second
        // sync of the same day and sport type returns that row's id and overwrites its values.
        Log.e(TAG, "insertActivityData");
        long id = 0;
        // The lookup runs first so that setActivityData knows whether to insert or update.
        id = checkActivitydataAvailable(pCurrData0x29);
        setActivityData(id, pCurrData0x29);
        return id;
    }

    /**
     * A pId of 0 means insert; any other value updates that row. Both branches put activity_time
     * from the band, so an update replaces any minutes that insertSportsActivityDetailDta added to
     * the row earlier.
     */
    private void setActivityData(long pId, CurrData_0x29 pCurrData0x29) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("count", pCurrData0x29.getCount());
            values.put("day", pCurrData0x29.getDay());
            values.put("month", pCurrData0x29.getMonth());
            values.put("year", pCurrData0x29.getYear());
            values.put("start_time", pCurrData0x29.getStartTime());
            values.put("end_time", pCurrData0x29.getEndTime());
            values.put("sport_calories", pCurrData0x29.getSportCalories());
            values.put("sport_distances", pCurrData0x29.getSportDistances());
            values.put("sport_steps", pCurrData0x29.getSportSteps());
            values.put("sport_type", pCurrData0x29.getSportType());
            values.put("uid", pCurrData0x29.getUid());
            // The band address is read from the preference at write time.
            // checkActivitydataAvailable reads the same preference, so the lookup and the write
            // agree as long as the preference does not change between them.
            values.put("steps_band_address", AppConfig.preferenceGetString("last_band_address", ""));

            if (pId == 0) {
                values.put("activity_time", pCurrData0x29.getActivityTime());
                long a = db.insert("NubandActivity", null, values);
                Log.e("Insert ID:", a + "");
            } else {
                values.put("activity_time", pCurrData0x29.getActivityTime());
                // getWritableDatabase returns the same open database the helper already holds, so
                // this update runs on db.
                getWritableDatabase().update("NubandActivity", values, "id = " + pId, null);
                Log.e("Update ID:", pId + "");
            }

        } catch (Exception e) {
            Log.e(TAG, "Error in setActivityData:" + e);
        }

    }

    /**
     * Returns the id of the last matching row, or 0 when there is none or the query fails. 0 works
     * as the not-found marker because AUTOINCREMENT ids start at 1.
     */
    private int checkActivitydataAvailable(CurrData_0x29 pCurrData0x29) {
        String mQuery = "SELECT id FROM NubandActivity WHERE day = '"
                + pCurrData0x29.getDay() + "' AND month = '"
                + pCurrData0x29.getMonth() + "' AND year = '"
                + pCurrData0x29.getYear() + "' AND sport_type = '"
                + pCurrData0x29.getSportType() + "' AND steps_band_address = '"
                + AppConfig.preferenceGetString("last_band_address", "") + "'";
        Log.e(TAG, "checkActivitydataAvailable -> " + mQuery);
        int id = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(mQuery, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    Log.e("ID", cursor.getString(cursor.getColumnIndex("id")));
                    id = cursor.getInt(cursor.getColumnIndex("id"));

                }

            }
            cursor.close();
            // Closes the helper's database. The next getWritableDatabase call in setActivityData
            // opens it again.
            this.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in checkActivitydataAvailable: " + e.getMessage());
        }
        return id;
    }

    /**
     * Reads activity_time for one row id and returns 0 when the row is missing.
     * insertSportsActivityDetailDta adds a session's activity minutes to this value.
     */
    private int getActivityTimeById(int pId) {

        String mQuery = "SELECT activity_time FROM NubandActivity WHERE id = '"
                + pId + "'";
        int activity = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(mQuery, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    Log.e("ID", cursor.getString(cursor.getColumnIndex("activity_time")));
                    activity = cursor.getInt(cursor.getColumnIndex("activity_time"));

                }

            }
            cursor.close();
            this.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getActivityTimeById: " + e.getMessage());
        }
        return activity;

    }

    /**
     * Returns null when no row matches the date, sport type and current band, so callers must
     * check for it. If several rows match, a new object is built per row and the last one is
     * returned. The band address column is not copied into the result.
     */
    public CurrData_0x29 getActivitydataByDate(int pDay, int pMonth, int pYear, int pSportType) {
        String mQuery = "SELECT * FROM NubandActivity WHERE day = '" + pDay
                + "' AND month = '" + pMonth + "' AND year = '" + pYear
                + "' AND sport_type = '" + pSportType + "' AND steps_band_address = '"
                + AppConfig.preferenceGetString("last_band_address", "") + "'";
        Log.e(TAG, "getActivitydataByDate: " + mQuery);
        CurrData_0x29 mCurrData0x29 = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(mQuery, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    Log.e("Location Name", cursor.getString(cursor.getColumnIndex("day")));
                    mCurrData0x29 = new CurrData_0x29();
                    mCurrData0x29.setActivityTime(cursor.getInt(cursor.getColumnIndex("activity_time")));
                    mCurrData0x29.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    mCurrData0x29.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                    mCurrData0x29.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                    mCurrData0x29.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                    mCurrData0x29.setStartTime(cursor.getInt(cursor.getColumnIndex("start_time")));
                    mCurrData0x29.setEndTime(cursor.getInt(cursor.getColumnIndex("end_time")));
                    mCurrData0x29.setSportCalories(cursor.getString(cursor.getColumnIndex("sport_calories")));
                    mCurrData0x29.setSportDistances(cursor.getString(cursor.getColumnIndex("sport_distances")));
                    mCurrData0x29.setSportSteps(cursor.getString(cursor.getColumnIndex("sport_steps")));
                    mCurrData0x29.setSportType(cursor.getInt(cursor.getColumnIndex("sport_type")));
                    mCurrData0x29.setUid(cursor.getLong(cursor.getColumnIndex("uid")));
                    Log.e("DATA", "" + new Gson().toJson(mCurrData0x29));

                }

            }
            cursor.close();
            this.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getActivitydataByDate: " + e.getMessage());

        }

        return mCurrData0x29;
    }

    /**
     * Returns seven step totals for the given week of the year, with index 0 for Sunday through 6
     * for Saturday. A day with no rows stays 0. Only the current band's rows count, and all sport
     * types of a day are added together.
     */
    public float[] getActivitydataByYearWeek(int pYear, int pWeek) {
        float[] mStepsPerWeek = new float[7];
        // the day index runs across all rows, so the week is walked at most once
        int dayIndex = 0;
        for (int i = 0; i < mStepsPerWeek.length; i++) {
            mStepsPerWeek[i] = 0f;
        }
        // The calendar starts from the current moment, so after year and week are set it still
        // holds today's day of the week. The next two lines move it back to that week's Sunday.
        Calendar mRefrenceCalendar = Calendar.getInstance();

        mRefrenceCalendar.set(Calendar.YEAR, pYear);
        mRefrenceCalendar.set(Calendar.WEEK_OF_YEAR, pWeek);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. On a Wednesday it is 4, so days is
        // -3, and adding -3 lands on Sunday.
        int days = 1 - mRefrenceCalendar.get(Calendar.DAY_OF_WEEK);
        mRefrenceCalendar.add(Calendar.DATE, days);

        String mStartDate = AppConstants.yyyyMMdd.format(mRefrenceCalendar.getTime());

        // The calendar now sits on Saturday. The clone made below steps back 6 days to reach
        // Sunday again.
        mRefrenceCalendar.add(Calendar.DATE, 6);
        String mEndDate = AppConstants.yyyyMMdd.format(mRefrenceCalendar.getTime());
        // CUSDATE pads each part to a fixed width. For month 3, '00'||3 is '003' and its last two
        // characters give '03'; for 12, '0012' gives '12'. Fixed width makes text order equal date
        // order, so HAVING can filter whole day groups with >= and <=. total() returns 0.0 rather
        // than NULL for an empty group and reads the TEXT step values as numbers.
        String mStartEndDateQry = "SELECT (substr('0000'||year, -4, 4)|| substr('00'||month, -2, 2) || substr('00'||day, -2, 2)) AS CUSDATE, total(sport_steps) 'sport_steps', total(sport_calories) 'sport_calories', total(sport_distances) 'sport_distances' FROM NubandActivity WHERE steps_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "' GROUP BY CUSDATE HAVING CUSDATE >= '" + mStartDate + "'  AND CUSDATE <= '" + mEndDate + "' ORDER BY CUSDATE";
        Log.e("QueryIs", mStartEndDateQry + "");
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(mStartEndDateQry, null);
            Calendar mTmpWeekDate = (Calendar) mRefrenceCalendar.clone();
            mTmpWeekDate.add(Calendar.DATE, -6);
            Calendar tmpdate = (Calendar) mTmpWeekDate.clone();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // For each row the calendar advances until it reaches the row's date; the
                    // value is stored and the loop breaks without advancing. Rows arrive in
                    // ascending date order. With rows for Monday and Thursday, the first row stops
                    // on Monday (index 1) and the second steps through Tuesday and Wednesday and
                    // stops on Thursday (index 4).
                    for (; dayIndex < 7; dayIndex++) {
                        if (cursor.getString(cursor.getColumnIndex("CUSDATE")).equals(AppConstants.yyyyMMdd.format(tmpdate.getTime()))) {
                            // DAY_OF_WEEK minus 1 maps Sunday to 0 and Saturday to 6, the same as
                            // the day's offset from the start of the week.
                            mStepsPerWeek[tmpdate.get(Calendar.DAY_OF_WEEK) - 1] = cursor.getFloat(cursor.getColumnIndex(("sport_steps")));
                            break;
                        } else {
                            tmpdate.add(Calendar.DATE, 1);
                        }

                    }

                }

            }

            cursor.close();
            this.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getActivitydataByYearWeek: " + e.getMessage());
        }

        return mStepsPerWeek;
    }

    /**
     * Returns one step total per day of the month, with index 0 for day 1. month runs from 1 to
     * 12, and a day without rows stays 0.
     */
    public float[] getActivitydataByYearMonth(int year, int month)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Day 1 first, so that a later day of today's month cannot roll into the next month. The
        // walk below depends on starting at the first day, because it only ever moves forward.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month - 1);

        // getActualMaximum gives the real length of that month, for example 29 for the second
        // month of a leap year. That length sizes both the array and the walk.
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        float[] steps = new float[daysInMonth];
        for (int i = 0; i < steps.length; i++)
        {
            steps[i] = 0;
        }

        // HAVING LIKE keeps the groups whose eight-digit CUSDATE starts with this text. The match
        // works only while the formatter produces the same year and month digits as the first six
        // characters of CUSDATE.
        String tmpDate = AppConstants.yyyyMM.format(cal.getTime());
        String q = "SELECT (substr('0000'||year, -4, 4)|| substr('00'||month, -2, 2) || substr('00'||day, -2, 2)) AS CUSDATE" +
                ", total(sport_steps) 'sport_steps'" +
                ", total(sport_calories) 'sport_calories'" +
                ", total(sport_distances) 'sport_distances'" +
                " FROM NubandActivity" +
                " WHERE " +
                "steps_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "'" +
                " GROUP BY CUSDATE" +
                " HAVING CUSDATE LIKE '" + tmpDate + "%'" +
                " ORDER BY CUSDATE";
        Log.e("QueryIs", q);
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(q, null);

            // The day counter carries over between rows, the calendar only moves forward
            int dayIndex = 0;
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    // Same forward walk as the weekly reader. dayIndex is never reset, so each row
                    // resumes from the last matched day and the month is covered at most once
                    // across all rows.
                    for (; dayIndex < daysInMonth; dayIndex++)
                    {
                        if (cursor.getString(cursor.getColumnIndex("CUSDATE")).equals(AppConstants.yyyyMMdd.format(cal.getTime())))
                        {
                            steps[cal.get(Calendar.DAY_OF_MONTH) - 1] = cursor.getFloat(cursor.getColumnIndex("sport_steps"));
                            break;
                        }
                        else
                        {
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                        }
                    }
                }
            }
            cursor.close();
            this.close();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in getActivitydataByYearMonth: " + e.getMessage());
        }
        return steps;
    }

    /**
     * Returns twelve monthly step totals for the current band, with index 0 for the first month.
     */
    public float[] getActivitydataByYear(int year)
    {
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, so this is the first day of the first month. The walk below
        // moves forward one month at a time.
        cal.set(year, 0, 1);

        int monthsInYear = 12;

        float[] steps = new float[monthsInYear];
        for (int i = 0; i < steps.length; i++)
        {
            steps[i] = 0;
        }

        // CUSDATE here is only year and month, six characters, so LIKE 'year%' keeps every month
        // group of that year.
        String tmpDate = year + "";
        String q = "SELECT (substr('0000'||year, -4, 4)|| substr('00'||month, -2, 2)) AS CUSDATE" +
                ", total(sport_steps) 'sport_steps'" +
                ", total(sport_calories) 'sport_calories'" +
                ", total(sport_distances) 'sport_distances'" +
                " FROM NubandActivity" +
                " WHERE " +
                "steps_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "'" +
                " GROUP BY CUSDATE" +
                " HAVING CUSDATE LIKE '" + tmpDate + "%'" +
                " ORDER BY CUSDATE";
        Log.e("QueryIs", q);
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(q, null);

            // The month counter carries over between rows, the calendar only moves forward
            int monthIndex = 0;
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    for (; monthIndex < monthsInYear; monthIndex++)
                    {
                        if (cursor.getString(cursor.getColumnIndex("CUSDATE")).equals(AppConstants.yyyyMM.format(cal.getTime())))
                        {
                            // Calendar.MONTH runs from 0 to 11, which is exactly the array index
                            // for that month.
                            steps[cal.get(Calendar.MONTH)] = cursor.getFloat(cursor.getColumnIndex("sport_steps"));
                            break;
                        }
                        else
                        {
                            cal.add(Calendar.MONTH, 1);
                        }
                    }
                }
            }
            cursor.close();
            this.close();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in getActivitydataByYear: " + e.getMessage());
        }
        return steps;
    }


    /**
     * HR information.
     **/
    public long insertHeartRateData(TB_v3_heartRate_data_hours heartRateData)
    {
        // Upsert for one hour of heart rate data. Returns the id of the row that already held that
        // hour, or 0 when a new row was inserted.
        long hr_id = checkHeartRatedataAvailable(heartRateData);
        setHeartRateData(hr_id, heartRateData);
        return hr_id;
    }

    /**
     * An hour is identified by hours, day, month, year and the current band; week and hr_index are
     * not part of the match. Returns the last matching hr_id, or 0.
     */
    private int checkHeartRatedataAvailable(TB_v3_heartRate_data_hours heartRateData)
    {
        String q = "SELECT hr_id FROM NubandHeartRateNew WHERE " +
                "hours = '" + heartRateData.getHours() + "' AND " +
                "day = '" + heartRateData.getDay() + "' AND " +
                "month = '" + heartRateData.getMonth() + "' AND " +
                "year = '" + heartRateData.getYear() + "' AND " +
                "heartrate_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "'";

        int hr_id = 0;
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(q, null);
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    hr_id = cursor.getInt(cursor.getColumnIndex("hr_id"));
                }
            }
            cursor.close();
            this.close();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in checkHeartRatedataAvailable: " + e.getMessage());
        }
        return hr_id;
    }

    /**
     * Builds the column values, turns the minute readings into one text field, then inserts a row
     * when hr_id is 0 or overwrites the existing row otherwise.
     */
    private void setHeartRateData(long hr_id, TB_v3_heartRate_data_hours heartRateData)
    {
        try
        {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("hr_index", heartRateData.getIndex());
            cv.put("data_from", heartRateData.getData_from());
            cv.put("year", heartRateData.getYear());
            cv.put("month", heartRateData.getMonth());
            cv.put("day", heartRateData.getDay());
            cv.put("week", heartRateData.getWeek());
            cv.put("hours", heartRateData.getHours());
            cv.put("uploaded", heartRateData.get_uploaded());
            cv.put("reserved", heartRateData.getReserved());
            cv.put("time_stamp", heartRateData.getTime_stamp());
            cv.put("heartrate_band_address", AppConfig.preferenceGetString("last_band_address", ""));

            // Comma separated per-minute values, 255 is stored as 0
            String detailData = "";
            for (int i = 0; i < heartRateData.getDetail_data().length; i++)
            {
                ContentValues updateCV = new ContentValues();
                updateCV.put("hr_id", hr_id);
                updateCV.put("hr_detail_rate_minute", i);
                // A comma follows every element except the last, so readings 72, 255 and 80 become
                // "72,0,80". An empty detail array gives an empty string.
                detailData += (heartRateData.getDetail_data()[i] == 255 ? 0 : heartRateData.getDetail_data()[i]) + ((heartRateData.getDetail_data().length - 1) > i ? "," : "");
            }
            cv.put("detail_data", detailData);

            // hr_id 0 means no row exists yet for that hour. The database is left open here.
            if (hr_id == 0)
            {
                long s = sqLiteDatabase.insert("NubandHeartRateNew", null, cv);
                Log.e("Insert ID:", "" + s);
            }
            else
            {
                sqLiteDatabase.update("NubandHeartRateNew", cv, "hr_id = " + hr_id, null);
                Log.e("Update ID:", "" + hr_id);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in setHeartRateData:" + e);
        }
    }

    /**
     * Expands the stored hours of one day into one model per non-zero minute, ordered by hour and
     * then by the minute's position in the list. An empty detail_data splits into one empty
     * element whose parse throws; the catch then ends the read and returns the models built so
     * far.
     */
    public ArrayList<HeartRateListModel> getHeartRateData(int day, int month, int year)
    {
        ArrayList<HeartRateListModel> heartRateListModels = new ArrayList<>();
        String q = "SELECT * " +
                "FROM NubandHeartRateNew " +
                "WHERE " +
                "day = '" + day + "' AND " +
                "month = '" + month + "' AND " +
                "year = '" + year + "' AND " +
                "heartrate_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "' " +
                "ORDER BY hours";
        Log.e(TAG, "Query: " + q);

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(q, null);
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    String detail_data = cursor.getString(cursor.getColumnIndex("detail_data"));
                    String[] list = detail_data.split(",");

                    for (int i = 0; i < list.length; i++)
                    {
                        if (!list[i].equals("0"))
                        {
                            HeartRateListModel heartRate = new HeartRateListModel();
                            heartRate.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                            heartRate.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                            heartRate.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                            heartRate.setHours(cursor.getInt(cursor.getColumnIndex("hours")));
                            // The minute is the position in the comma list, so 0 is the first
                            // reading of the hour.
                            heartRate.setMinute(i);
                            heartRate.setDetail_data(Integer.parseInt(list[i]));
                            heartRateListModels.add(heartRate);
                        }
                    }
                }
            }
            cursor.close();
            this.close();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in getHeartRateData: " + e.getMessage());
        }
        return heartRateListModels;
    }

    /**
     * Builds seven daily summaries, Sunday to Saturday, for the given week: the total, count, max,
     * min and average of the non-zero minute readings. A day without rows keeps a fresh model
     * whose date is never set.
     */
    public HeartRateGraphModel[] getHeartRateDataForWeek(int year, int week)
    {
        HeartRateGraphModel[] heartRateGraphModels = new HeartRateGraphModel[7];
        // getStartEndDate gives that week's Sunday and Saturday as eight-digit text, and CUSDATE
        // is compared against them. SQLite resolves the CUSDATE alias in WHERE.
        String[] startEndDate = getStartEndDate(year, week);
        String cusdate = getCUSDATE("year", "month", "day");
        String q = "SELECT " + cusdate + " as CUSDATE, * " +
                "FROM NubandHeartRateNew " +
                "WHERE " +
                "CUSDATE >= '" + startEndDate[0] + "' " +
                " AND " +
                "CUSDATE <= '" + startEndDate[1] + "' " +
                "AND heartrate_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "' " +
                "ORDER BY " + cusdate + ", hours";
        Log.e(TAG, "Query: " + q);

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(q, null);

            // Same Sunday computation as getStartEndDate, so the walk starts on the first day the
            // query can return.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.WEEK_OF_YEAR, week);
            cal.add(Calendar.DAY_OF_MONTH, 1 - cal.get(Calendar.DAY_OF_WEEK));

            // One cursor is shared across the seven days. For day j, rows are read while their
            // date equals cal's date. At the first row with another date, the cursor steps back
            // one, cal advances a day and the loop moves on to day j+1, which reads that row
            // again. A day with no rows is passed over this way: its model stays empty and the row
            // is tested against the next day.
            for (int j = 0; j < heartRateGraphModels.length; j++)
            {
                heartRateGraphModels[j] = new HeartRateGraphModel();
                if (cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        // The date text uses two-digit month and day (month 3 and day 7 become
                        // "03" and "07"), so it can be compared with the output of the yyyyMMdd
                        // formatter.
                        String date = cursor.getInt(cursor.getColumnIndex("year")) + "";
                        int month = cursor.getInt(cursor.getColumnIndex("month"));
                        date += month < 10 ? "0" + month : month;
                        int day = cursor.getInt(cursor.getColumnIndex("day"));
                        date += day < 10 ? "0" + day : day + "";

                        if (date.compareTo(AppConstants.yyyyMMdd.format(cal.getTime())) != 0)
                        {
                            // Stepping back puts the cursor before this row, so the next
                            // moveToNext in the following day's pass returns it again. On the
                            // first row this leaves the cursor before the start, which moveToNext
                            // also handles.
                            cursor.moveToPrevious();
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                            break;
                        }
                        heartRateGraphModels[j].setDate(date);

                        String detail_data = cursor.getString(cursor.getColumnIndex("detail_data"));
                        String[] list = detail_data.split(",");
                        for (int i = 0; i < list.length; i++)
                        {
                            if (!list[i].equals("0"))
                            {
                                int value = Integer.parseInt(list[i]);
                                heartRateGraphModels[j].setTotal(heartRateGraphModels[j].getTotal() + value);
                                heartRateGraphModels[j].setCounts(heartRateGraphModels[j].getCounts() + 1);
                                // A min of 0 counts as not set yet, so any reading replaces it.
                                // avg is recomputed after each reading from the running total and
                                // count.
                                if (heartRateGraphModels[j].getMax() < value)
                                    heartRateGraphModels[j].setMax(value);
                                if (value != 0)
                                    if (heartRateGraphModels[j].getMin() > value || heartRateGraphModels[j].getMin() == 0)
                                        heartRateGraphModels[j].setMin(value);
                                heartRateGraphModels[j].setAvg(heartRateGraphModels[j].getTotal() / heartRateGraphModels[j].getCounts());
                            }
                        }
                    }
                }
            }
            cursor.close();
            this.close();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in getHeartRateDataForWeek: " + e.getMessage());
        }
        return heartRateGraphModels;
    }

    /**
     * Same daily summary as the weekly reader, but for every day of a month, with index 0 for day
     * 1 and rows ordered by day and then hour. If an exception is thrown before the array is
     * created, the method returns null.
     */
    public HeartRateGraphModel[] getHeartRateDataForMonth(int year, int month)
    {
        String q = "SELECT * " +
                "FROM NubandHeartRateNew " +
                "WHERE " +
                "month = '" + month + "' AND " +
                "year = '" + year + "' " +
                "AND heartrate_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "' " +
                "ORDER BY day, hours";
        Log.e(TAG, "Query: " + q);

        HeartRateGraphModel[] heartRateGraphModels = null;
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(q, null);

            // DAY_OF_MONTH is set to 1 before MONTH so that a later day of the current month
            // cannot roll over into the next month, and so the walk starts on day 1.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, month - 1);

            // Sized by the month's real length, such as 30 or 31.
            heartRateGraphModels = new HeartRateGraphModel[cal.getActualMaximum(Calendar.DAY_OF_MONTH)];
            for (int j = 0; j < heartRateGraphModels.length; j++)
            {
                heartRateGraphModels[j] = new HeartRateGraphModel();
                if (cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        String date = cursor.getInt(cursor.getColumnIndex("year")) + "";
                        int month1 = cursor.getInt(cursor.getColumnIndex("month"));
                        date += month1 < 10 ? "0" + month1 : month1;
                        int day = cursor.getInt(cursor.getColumnIndex("day"));
                        date += day < 10 ? "0" + day : day + "";

                        if (date.compareTo(AppConstants.yyyyMMdd.format(cal.getTime())) != 0)
                        {
                            cursor.moveToPrevious();
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                            break;
                        }
                        heartRateGraphModels[j].setDate(date);

                        String detail_data = cursor.getString(cursor.getColumnIndex("detail_data"));
                        String[] list = detail_data.split(",");
                        for (int i = 0; i < list.length; i++)
                        {
                            if (!list[i].equals("0"))
                            {
                                int value = Integer.parseInt(list[i]);
                                heartRateGraphModels[j].setTotal(heartRateGraphModels[j].getTotal() + value);
                                heartRateGraphModels[j].setCounts(heartRateGraphModels[j].getCounts() + 1);
                                if (heartRateGraphModels[j].getMax() < value)
                                    heartRateGraphModels[j].setMax(value);
                                if (value != 0)
                                    if (heartRateGraphModels[j].getMin() > value || heartRateGraphModels[j].getMin() == 0)
                                        heartRateGraphModels[j].setMin(value);
                                heartRateGraphModels[j].setAvg(heartRateGraphModels[j].getTotal() / heartRateGraphModels[j].getCounts());
                            }
                        }
                    }
                }
            }
            cursor.close();
            this.close();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in getHeartRateDataForMonth: " + e.getMessage());
        }
        return heartRateGraphModels;
    }

    /**
     * Twelve monthly summaries of all non-zero minute readings of the year for the current band.
     * Rows are grouped by comparing their year and month with cal's yyyyMM text.
     */
    public HeartRateGraphModel[] getHeartRateDataForYear(int year)
    {
        String q = "SELECT * " +
                "FROM NubandHeartRateNew " +
                "WHERE " +
                "year = '" + year + "' " +
                "AND heartrate_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "' " +
                "ORDER BY month, day, hours";
        Log.e(TAG, "Query: " + q);

        HeartRateGraphModel[] heartRateGraphModels = null;
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(q, null);

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, 0);
            // Adding 0 days leaves the date unchanged, so the day of month stays at today's.
            // Calendar.add with MONTH clamps the day to the new month's length, so stepping from a
            // 31st still lands in the next month and the yyyyMM label advances by exactly one each
            // time.
            cal.add(Calendar.DAY_OF_MONTH, 1 - 1);

            heartRateGraphModels = new HeartRateGraphModel[12];
            for (int j = 0; j < heartRateGraphModels.length; j++)
            {
                heartRateGraphModels[j] = new HeartRateGraphModel();
                if (cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        String date = cursor.getInt(cursor.getColumnIndex("year")) + "";
                        int month = cursor.getInt(cursor.getColumnIndex("month"));
                        date += month < 10 ? "0" + month : month;

                        // Only year and month are compared, so every row of a month, across all
                        // its days and hours, feeds that month's model.
                        if (date.compareTo(AppConstants.yyyyMM.format(cal.getTime())) != 0)
                        {
                            cursor.moveToPrevious();
                            cal.add(Calendar.MONTH, 1);
                            break;
                        }
                        heartRateGraphModels[j].setDate(date);

                        String detail_data = cursor.getString(cursor.getColumnIndex("detail_data"));
                        String[] list = detail_data.split(",");
                        for (int i = 0; i < list.length; i++)
                        {
                            if (!list[i].equals("0"))
                            {
                                int value = Integer.parseInt(list[i]);
                                heartRateGraphModels[j].setTotal(heartRateGraphModels[j].getTotal() + value);
                                heartRateGraphModels[j].setCounts(heartRateGraphModels[j].getCounts() + 1);
                                if (heartRateGraphModels[j].getMax() < value)
                                    heartRateGraphModels[j].setMax(value);
                                if (value != 0)
                                    if (heartRateGraphModels[j].getMin() > value || heartRateGraphModels[j].getMin() == 0)
                                        heartRateGraphModels[j].setMin(value);
                                heartRateGraphModels[j].setAvg(heartRateGraphModels[j].getTotal() / heartRateGraphModels[j].getCounts());
                            }
                        }
                    }
                }
            }
            cursor.close();
            this.close();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in getHeartRateDataForYear: " + e.getMessage());
        }
        return heartRateGraphModels;
    }

    /**
     * Sport details.
     **/
    public void insertSportTypes(SportTypes body)
    {
        // Inserts every sport in the list without checking for existing rows, so a second call
        // adds duplicates and the lookup methods then return the last matching row. The database
        // is not closed here.
        try
        {
            final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            for (int i = 0; i < body.getSports().size(); i++)
            {
                ContentValues sports = new ContentValues();
                sports.put("sport_type_code", body.getSports().get(i).getSport_code());
                sports.put("sport_type_name", body.getSports().get(i).getSport_name());
                sports.put("sport_type_decimal_code", body.getSports().get(i).getSport_decimal_code());
                sports.put("sport_energy", body.getSports().get(i).getSport_energy());

                sqLiteDatabase.insert("NubandSportTypes", null, sports);
                Log.e(TAG, "insert type in Table:" + body.getSports().get(i).getSport_code());
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in insertSportTypes:" + e);
        }
    }

    /**
     * Returns the stored name for a sport code, or "" when there is none or the query fails. The
     * code is quoted but still matches the INTEGER column through SQLite's numeric affinity.
     */
    public String getSportNameByCode(int sport_decimal_code)
    {
        String sport_name = "";
        String q = "SELECT sport_type_name FROM NubandSportTypes WHERE sport_type_decimal_code = '" + sport_decimal_code + "'";
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(q, null);
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    sport_name = cursor.getString(cursor.getColumnIndex("sport_type_name"));
                }
            }
            cursor.close();
            this.close();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in getSportNameByCode: " + e.getMessage());
        }
        return sport_name;
    }

    /**
     * Same lookup as getSportNameByCode, but for the sport_energy text. Returns "" when the code
     * is missing.
     */
    public String getSportEnergyByCode(int sport_decimal_code)
    {
        String sport_energy = "";
        String q = "SELECT sport_energy FROM NubandSportTypes WHERE sport_type_decimal_code = '" + sport_decimal_code + "'";
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(q, null);
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    sport_energy = cursor.getString(cursor.getColumnIndex("sport_energy"));
                }
            }
            cursor.close();
            this.close();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in getSportEnergyByCode: " + e.getMessage());
        }
        return sport_energy;
    }

    /**
     * Lists the sport types that have at least one session stored for the current band. IN removes
     * repeats coming from the sessions, so each stored type row appears once. sport_energy is not
     * copied into the models.
     */
    public ArrayList<SportTypes.Sports> getSportTypesActive()
    {
        String last_band_address = AppConfig.preferenceGetString("last_band_address", "");
        ArrayList<SportTypes.Sports> activeSports = new ArrayList<>();
        String q = "SELECT *" +
                " FROM NubandSportTypes" +
                " WHERE sport_type_decimal_code IN" +
                " (SELECT sport_type FROM NubandSportActivity WHERE sport_band_address = '" + last_band_address + "')";
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(q, null);
            while (cursor.moveToNext())
            {
                SportTypes.Sports sport = new SportTypes.Sports();
                sport.setSport_code(cursor.getString(cursor.getColumnIndex("sport_type_code")));
                sport.setSport_decimal_code(cursor.getInt(cursor.getColumnIndex("sport_type_decimal_code")));
                sport.setSport_name(cursor.getString(cursor.getColumnIndex("sport_type_name")));
                activeSports.add(sport);
            }
            cursor.close();
            this.close();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in getSportTypesActive: " + e.getMessage());
        }
        return activeSports;
    }

    /**
     * Returns the new sp_id as an int, or -1 when the insert reports failure or an exception is
     * logged. Booleans are stored as 1 or 0, and the readers turn them back with == 1.
     */
    public int insertSportsDetailDta(SportsListModel sportsListModel)
    {
        int code = -1;
        try
        {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("sport_name", sportsListModel.getSport_name());
            cv.put("sport_byte_code", sportsListModel.getSport_bytecode());
            cv.put("sport_taget_steps", sportsListModel.getSport_target_steps());
            cv.put("sport_taget_calories", sportsListModel.getSport_target_calories());
            cv.put("sport_target_days", sportsListModel.getSport_target_days());
            cv.put("sport_is_reminder", sportsListModel.isSport_reminder() ? 1 : 0);
            cv.put("sport_reminder_hour", sportsListModel.getSport_reminder_hour());
            cv.put("sport_reminder_minute", sportsListModel.getSport_reminder_minute());
            cv.put("sport_repeat_sunday", sportsListModel.isSport_repeat_sunday() ? 1 : 0);
            cv.put("sport_repeat_monday", sportsListModel.isSport_repeat_monday() ? 1 : 0);
            cv.put("Sport_repeat_tuesday", sportsListModel.isSport_repeat_tuesday() ? 1 : 0);
            cv.put("sport_repeat_wednesday", sportsListModel.isSport_repeat_wednesday() ? 1 : 0);
            cv.put("sport_repeat_thursday", sportsListModel.isSport_repeat_thursday() ? 1 : 0);
            cv.put("sport_repeat_friday", sportsListModel.isSport_repeat_friday() ? 1 : 0);
            cv.put("sport_repeat_saturday", sportsListModel.isSport_repeat_saturday() ? 1 : 0);

            // SQLiteDatabase.insert returns a long row id, or -1 on failure; the cast keeps it as
            // an int.
            code = (int) sqLiteDatabase.insert("NubandSportsDetail", null, cv);

            Log.e(TAG, "insert type in Table:" + sportsListModel.getSport_name());
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in insertSportsDetailDta:" + e);
        }
        return code;
    }

	/**
	 * This method to get the sports details for list view
	 * 
	 * @return ArrayList<SportsListModel>
	 */
	public ArrayList<SportsListModel> getSportsData() {
		// Returns all sport plans sorted by sport_byte_code. That column is TEXT, so the order
		// follows text rules: "10" sorts before "2".
		ArrayList<SportsListModel> data = new ArrayList<SportsListModel>();
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			String query = "SELECT * FROM NubandSportsDetail order by sport_byte_code";
			cursor = mDatabase.rawQuery(query, null);
			while (cursor.moveToNext()) {
				SportsListModel model = new SportsListModel();
				model.setSpid(cursor.getInt(cursor.getColumnIndex("sp_id")));
				model.setSport_name(cursor.getString(cursor.getColumnIndex("sport_name")));
				model.setSport_bytecode(cursor.getString(cursor.getColumnIndex("sport_byte_code")));
				model.setSport_target_steps(cursor.getInt(cursor.getColumnIndex("sport_taget_steps")));
				model.setSport_target_calories(cursor.getString(cursor.getColumnIndex("sport_taget_calories")));
				model.setSport_target_days(cursor.getString(cursor.getColumnIndex("sport_target_days")));
				// Any stored value other than 1 reads back as false.
				model.setSport_reminder((cursor.getInt(cursor.getColumnIndex("sport_is_reminder")) == 1 ? true : false));
				model.setSport_reminder_hour(cursor.getInt(cursor.getColumnIndex("sport_reminder_hour")));
				model.setSport_reminder_minute(cursor.getInt(cursor.getColumnIndex("sport_reminder_minute")));
				model.setSport_repeat_sunday((cursor.getInt(cursor.getColumnIndex("sport_repeat_sunday")) == 1 ? true : false));
				model.setSport_repeat_monday((cursor.getInt(cursor.getColumnIndex("sport_repeat_monday")) == 1 ? true : false));
				model.setSport_repeat_tuesday((cursor.getInt(cursor.getColumnIndex("Sport_repeat_tuesday")) == 1 ? true : false));
				model.setSport_repeat_wednesday((cursor.getInt(cursor.getColumnIndex("sport_repeat_wednesday")) == 1 ? true : false));
				model.setSport_repeat_thursday((cursor.getInt(cursor.getColumnIndex("sport_repeat_thursday")) == 1 ? true : false));
				model.setSport_repeat_friday((cursor.getInt(cursor.getColumnIndex("sport_repeat_friday")) == 1 ? true : false));
				model.setSport_repeat_saturday((cursor.getInt(cursor.getColumnIndex("sport_repeat_saturday")) == 1 ? true : false));

				data.add(model);
			}
			cursor.close();
			this.close();
		} catch (Exception e) {
			Log.e(TAG, "Error in getSportsData: " + e.getMessage());
		}
		return data;
	}

	/**
	 * This method to get sports based on current day
	 * 
	 * @return ArrayList<SportsListModel>
	 */
	public ArrayList<SportsListModel> getSportsDataByDay() {
		// Picks the repeat column for today's weekday. DAY_OF_WEEK is 1 to 7, so one case matches,
		// and the column name goes straight into the SQL.
		Date dtDate = new java.util.Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(dtDate);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		String fieldname = "";
		switch (day) {
		case Calendar.SUNDAY:
			fieldname = "sport_repeat_sunday";
			break;
		case Calendar.MONDAY:
			fieldname = "sport_repeat_monday";
			break;
		case Calendar.TUESDAY:
			fieldname = "Sport_repeat_tuesday";
			break;
		case Calendar.WEDNESDAY:
			fieldname = "sport_repeat_wednesday";
			break;
		case Calendar.THURSDAY:
			fieldname = "sport_repeat_thursday";
			break;
		case Calendar.FRIDAY:
			fieldname = "sport_repeat_friday";
			break;
		case Calendar.SATURDAY:
			fieldname = "sport_repeat_saturday";
			break;
		}
		ArrayList<SportsListModel> data = new ArrayList<SportsListModel>();
		// '1' compares equal to the stored integer 1 through numeric affinity, so this returns the
		// plans that repeat today.
		String query = "SELECT * FROM NubandSportsDetail WHERE " + fieldname + " = '1'";

		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			cursor = mDatabase.rawQuery(query, null);
			while (cursor.moveToNext()) {
				SportsListModel model = new SportsListModel();
				model.setSpid(cursor.getInt(cursor.getColumnIndex("sp_id")));
				model.setSport_name(cursor.getString(cursor.getColumnIndex("sport_name")));
				model.setSport_bytecode(cursor.getString(cursor.getColumnIndex("sport_byte_code")));
				model.setSport_target_steps(cursor.getInt(cursor.getColumnIndex("sport_taget_steps")));
				model.setSport_target_calories(cursor.getString(cursor.getColumnIndex("sport_taget_calories")));
				model.setSport_target_days(cursor.getString(cursor.getColumnIndex("sport_target_days")));
				model.setSport_reminder((cursor.getInt(cursor.getColumnIndex("sport_is_reminder")) == 1 ? true : false));
				model.setSport_reminder_hour(cursor.getInt(cursor.getColumnIndex("sport_reminder_hour")));
				model.setSport_reminder_minute(cursor.getInt(cursor.getColumnIndex("sport_reminder_minute")));
				model.setSport_repeat_sunday((cursor.getInt(cursor.getColumnIndex("sport_repeat_sunday")) == 1 ? true : false));
				model.setSport_repeat_monday((cursor.getInt(cursor.getColumnIndex("sport_repeat_monday")) == 1 ? true : false));
				model.setSport_repeat_tuesday((cursor.getInt(cursor.getColumnIndex("Sport_repeat_tuesday")) == 1 ? true : false));
				model.setSport_repeat_wednesday((cursor.getInt(cursor.getColumnIndex("sport_repeat_wednesday")) == 1 ? true : false));
				model.setSport_repeat_thursday((cursor.getInt(cursor.getColumnIndex("sport_repeat_thursday")) == 1 ? true : false));
				model.setSport_repeat_friday((cursor.getInt(cursor.getColumnIndex("sport_repeat_friday")) == 1 ? true : false));
				model.setSport_repeat_saturday((cursor.getInt(cursor.getColumnIndex("sport_repeat_saturday")) == 1 ? true : false));

				data.add(model);
			}
			cursor.close();
			this.close();
		} catch (Exception e) {
			Log.e(TAG, "Error in getSportsDataByDay: " + e.getMessage());
		}
		return data;
	}

	/**
	 * This method to get sports for alarm
	 * 
	 * @param current_hour
	 * @param current_min
	 * @return ArrayList<SportsListModel>
	 */
	public ArrayList<SportsListModel> getSportsDataForAlarm(int current_hour, int current_min) {
		// Returns today's plans whose reminder is on and whose reminder hour and minute equal the
		// arguments exactly. A caller therefore has to ask during that exact minute to get them.
		Date dtDate = new java.util.Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(dtDate);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		String fieldname = "";
		switch (day) {
		case Calendar.SUNDAY:
			fieldname = "sport_repeat_sunday";
			break;
		case Calendar.MONDAY:
			fieldname = "sport_repeat_monday";
			break;
		case Calendar.TUESDAY:
			fieldname = "Sport_repeat_tuesday";
			break;
		case Calendar.WEDNESDAY:
			fieldname = "sport_repeat_wednesday";
			break;
		case Calendar.THURSDAY:
			fieldname = "sport_repeat_thursday";
			break;
		case Calendar.FRIDAY:
			fieldname = "sport_repeat_friday";
			break;
		case Calendar.SATURDAY:
			fieldname = "sport_repeat_saturday";
			break;
		}
		ArrayList<SportsListModel> data = new ArrayList<SportsListModel>();
		// Each condition compares a quoted number with an INTEGER column, which numeric affinity
		// turns into a numeric comparison.
		String query = "SELECT * FROM NubandSportsDetail WHERE " + fieldname + " = '1' AND sport_is_reminder = '1' AND sport_reminder_hour = '"
				+ current_hour + "' AND sport_reminder_minute = '" + current_min + "'";

		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			cursor = mDatabase.rawQuery(query, null);
			while (cursor.moveToNext()) {
				SportsListModel model = new SportsListModel();
				model.setSpid(cursor.getInt(cursor.getColumnIndex("sp_id")));
				model.setSport_name(cursor.getString(cursor.getColumnIndex("sport_name")));
				model.setSport_bytecode(cursor.getString(cursor.getColumnIndex("sport_byte_code")));
				model.setSport_target_steps(cursor.getInt(cursor.getColumnIndex("sport_taget_steps")));
				model.setSport_target_calories(cursor.getString(cursor.getColumnIndex("sport_taget_calories")));
				model.setSport_target_days(cursor.getString(cursor.getColumnIndex("sport_target_days")));
				model.setSport_reminder((cursor.getInt(cursor.getColumnIndex("sport_is_reminder")) == 1 ? true : false));
				model.setSport_reminder_hour(cursor.getInt(cursor.getColumnIndex("sport_reminder_hour")));
				model.setSport_reminder_minute(cursor.getInt(cursor.getColumnIndex("sport_reminder_minute")));
				model.setSport_repeat_sunday((cursor.getInt(cursor.getColumnIndex("sport_repeat_sunday")) == 1 ? true : false));
				model.setSport_repeat_monday((cursor.getInt(cursor.getColumnIndex("sport_repeat_monday")) == 1 ? true : false));
				model.setSport_repeat_tuesday((cursor.getInt(cursor.getColumnIndex("Sport_repeat_tuesday")) == 1 ? true : false));
				model.setSport_repeat_wednesday((cursor.getInt(cursor.getColumnIndex("sport_repeat_wednesday")) == 1 ? true : false));
				model.setSport_repeat_thursday((cursor.getInt(cursor.getColumnIndex("sport_repeat_thursday")) == 1 ? true : false));
				model.setSport_repeat_friday((cursor.getInt(cursor.getColumnIndex("sport_repeat_friday")) == 1 ? true : false));
				model.setSport_repeat_saturday((cursor.getInt(cursor.getColumnIndex("sport_repeat_saturday")) == 1 ? true : false));

				data.add(model);
			}
			cursor.close();
			this.close();
		} catch (Exception e) {
			Log.e(TAG, "Error in getSportsDataForAlarm: " + e.getMessage());
		}
		return data;
	}

	/**
	 * This method to delete the steps target record
	 */
	public void deleteStepsTarget() {
		// The column is TEXT, so SQLite converts the integer literal 1 to the text '1' before
		// comparing. This removes the row that deleteAndInsertSteps writes with byte code "1". The
		// database is closed afterwards.
		SQLiteDatabase mDatabase = this.getWritableDatabase();
		String query = "DELETE FROM NubandSportsDetail WHERE sport_byte_code=1";
		mDatabase.execSQL(query);
		mDatabase.close();
	}

	/**
	 * This method to replace the steps target with a new everyday record
	 * 
	 * @param items
	 */
	public void deleteAndInsertSteps(int items) {
		// Replaces the code-1 plan with an everyday plan for items steps. The calorie target is
		// items times 0.061, kept as the text of the double, so 1000 steps give a value close to
		// 61. The delete and the insert run as two separate statements, not in one transaction.
		String calories = (items * 0.061) + "";
		SQLiteDatabase mDatabase = this.getWritableDatabase();
		String query = "DELETE FROM NubandSportsDetail WHERE sport_byte_code=1";
		mDatabase.execSQL(query);
		SportsListModel model = new SportsListModel("walking", "1", items, calories, "Everyday", false, 0, 0);
		// All seven repeat flags are set so that getSportsDataByDay and getSportsDataForAlarm
		// match this plan on any weekday.
		model.setSport_repeat_sunday(true);
		model.setSport_repeat_monday(true);
		model.setSport_repeat_tuesday(true);
		model.setSport_repeat_wednesday(true);
		model.setSport_repeat_thursday(true);
		model.setSport_repeat_friday(true);
		model.setSport_repeat_saturday(true);
		insertSportsDetailDta(model);
	}

	/**
	 * This method to update the steps target and its calories
	 * 
	 * @param items
	 */
	public void updateStepsTarget(int items) {
		// Two UPDATE statements set the step target and the derived calorie text (items times
		// 0.061) on the code-1 plan. If no such plan exists, nothing changes.
		String steps_query = "UPDATE NubandSportsDetail SET sport_taget_steps = '" + items + "' WHERE sport_byte_code=1";
		String calories = (items * 0.061) + "";
		String calorie_query = "UPDATE NubandSportsDetail SET sport_taget_calories = '" + calories + "' WHERE sport_byte_code=1";
		SQLiteDatabase mDatabase = this.getWritableDatabase();
		mDatabase.execSQL(steps_query);
		mDatabase.execSQL(calorie_query);
		mDatabase.close();
	}

	/**
	 * This method to update the sports details
	 * 
	 * @param spid
	 * @param model
	 */
	public void updateSportsDetailDta(int spid, SportsListModel model) {
		// Overwrites every column of the plan with this sp_id from the model. The database stays
		// open.
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("sport_name", model.getSport_name());
			contentValues.put("sport_byte_code", model.getSport_bytecode());
			contentValues.put("sport_taget_steps", model.getSport_target_steps());
			contentValues.put("sport_taget_calories", model.getSport_target_calories());
			contentValues.put("sport_target_days", model.getSport_target_days());
			contentValues.put("sport_is_reminder", model.isSport_reminder() ? 1 : 0);
			contentValues.put("sport_reminder_hour", model.getSport_reminder_hour());
			contentValues.put("sport_reminder_minute", model.getSport_reminder_minute());
			contentValues.put("sport_repeat_sunday", model.isSport_repeat_sunday() ? 1 : 0);
			contentValues.put("sport_repeat_monday", model.isSport_repeat_monday() ? 1 : 0);
			contentValues.put("Sport_repeat_tuesday", model.isSport_repeat_tuesday() ? 1 : 0);
			contentValues.put("sport_repeat_wednesday", model.isSport_repeat_wednesday() ? 1 : 0);
			contentValues.put("sport_repeat_thursday", model.isSport_repeat_thursday() ? 1 : 0);
			contentValues.put("sport_repeat_friday", model.isSport_repeat_friday() ? 1 : 0);
			contentValues.put("sport_repeat_saturday", model.isSport_repeat_saturday() ? 1 : 0);
			// When no row has this sp_id, the update changes nothing and reports no error.
			String whereclause = "sp_id = " + spid;
			mDatabase.update("NubandSportsDetail", contentValues, whereclause, null);

			Log.e(TAG, "update type in Table:" + model.getSport_name());
		} catch (Exception exception) {
			Log.e(TAG, "Error in updateSportsDetailDta:" + exception);
		}
	}

	/**
	 * This method to get sports names
	 * 
	 * @return
	 */
	public ArrayList<String> getSportsName() {
		// Returns every plan name in table order and logs each one.
		ArrayList<String> data = new ArrayList<String>();
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			String query = "SELECT sport_name FROM NubandSportsDetail";
			cursor = mDatabase.rawQuery(query, null);
			while (cursor.moveToNext()) {
				data.add(cursor.getString(cursor.getColumnIndex("sport_name")));
				Log.e(TAG, "Sport Name: " + cursor.getString(cursor.getColumnIndex("sport_name")));
			}
			cursor.close();
			this.close();
		} catch (Exception e) {
			Log.e(TAG, "Error in getSportsName: " + e.getMessage());
		}
		return data;
	}

	/**
	 * This method to remove the sports
	 * 
	 * @param spid
	 */
	public void deleteSportsData(int spid) {
		// Removes one plan by sp_id. The database stays open.
		SQLiteDatabase mDatabase = this.getWritableDatabase();
		String query = "delete from NubandSportsDetail WHERE sp_id = '" + spid + "'";
		mDatabase.execSQL(query);
	}

	/**
	 * This method to check whether the day is already selected is not
	 * 
	 * @param fieldname
	 * @return
	 */
	public int checkRepateDayByDay(String fieldname) {
		// Returns how many plans have the given weekday flag set. fieldname is inserted as a
		// column name, so it must be one of the repeat column names spelled as in the schema, such
		// as "Sport_repeat_tuesday".
		String query = "SELECT * FROM NubandSportsDetail WHERE " + fieldname + " = '1'";
		int count = 0;
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			cursor = mDatabase.rawQuery(query, null);
			count = cursor.getCount();
			cursor.close();
			Log.e(TAG, "Count: " + count);
			this.close();
		} catch (Exception e) {
			Log.e(TAG, "Error in checkRepateDayByDay: " + e.getMessage());
		}
		return count;
	}

	/**
	 * This method to get the target steps of the sport with the given code
	 * 
	 * @param code
	 * @return
	 */
	public int getSportsTargetByCode(int code) {
		// Returns the step target of the plan with this byte code, or 0 when none matches; if
		// several rows match, the last one wins. The quoted code is compared as text against the
		// TEXT column.
		String query = "SELECT sport_taget_steps FROM NubandSportsDetail WHERE sport_byte_code = '" + code + "'";
		int data = 0;
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			cursor = mDatabase.rawQuery(query, null);
			while (cursor.moveToNext()) {
				data = cursor.getInt(cursor.getColumnIndex("sport_taget_steps"));
			}
			cursor.close();
			mDatabase.close();
		} catch (Exception e) {
			Log.e(TAG, "Error in getSportsTargetByCode: " + e.getMessage());
		}
		return data;
	}

	/**
	 * This method to insert the schedule details
	 * 
	 * @param model
	 */
	public void insertScheduleDetailDta(ScheduleListModel model) {
		// Inserts one schedule entry. The database stays open, and errors are only logged.
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("year", model.getYear());
			contentValues.put("month", model.getMonth());
			contentValues.put("day", model.getDay());
			contentValues.put("hours", model.getHours());
			contentValues.put("minute", model.getMinute());
			contentValues.put("content", model.getContent());
			mDatabase.insert("NubandScheduleDetail", null, contentValues);
			Log.e(TAG, "insert type in Table:" + model.getContent());
		} catch (Exception exception) {
			Log.e(TAG, "Error in insertScheduleDetailDta:" + exception);
		}
	}

	/**
	 * This method to get the schedule details for listview
	 * 
	 * @return
	 */
	public ArrayList<ScheduleListModel> getScheduleData() {
		// Returns all schedule entries in table order, or an empty list.
		ArrayList<ScheduleListModel> data = new ArrayList<ScheduleListModel>();
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			String query = "SELECT * FROM NubandScheduleDetail";
			cursor = mDatabase.rawQuery(query, null);
			while (cursor.moveToNext()) {
				ScheduleListModel model = new ScheduleListModel();
				model.setScid(cursor.getInt(cursor.getColumnIndex("scid")));
				model.setYear(cursor.getInt(cursor.getColumnIndex("year")));
				model.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
				model.setDay(cursor.getInt(cursor.getColumnIndex("day")));
				model.setHours(cursor.getInt(cursor.getColumnIndex("hours")));
				model.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				model.setContent(cursor.getString(cursor.getColumnIndex("content")));
				data.add(model);
			}
			cursor.close();
			this.close();
		} catch (Exception e) {
			Log.e(TAG, "Error in getScheduleData: " + e.getMessage());
		}
		return data;
	}

	/**
	 * This method to count the schedules on the given date
	 * 
	 * @param day
	 * @param month
	 * @param year
	 * @return
	 */
	public int checkScheduledataByDate(int day, int month, int year) {
		// Returns the number of schedule entries on one date, or 0 when there are none or the
		// query fails.
		String query = "SELECT * FROM NubandScheduleDetail WHERE day = '" + day + "' AND month = '" + month + "' AND year = '"
				+ year + "'";
		int count = 0;
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			cursor = mDatabase.rawQuery(query, null);
			count = cursor.getCount();
			cursor.close();
			Log.e(TAG, "Count: " + count);
			this.close();
		} catch (Exception e) {
			Log.e(TAG, "Error in checkScheduledataByDate: " + e.getMessage());
		}
		return count;
	}

	/**
	 * This method to delete the Schedule data
	 * 
	 * @param get_spid
	 */
	public void deleteScheduleData(int get_spid) {
		// Deletes one schedule entry by scid. Unlike alarms, schedule rows are removed outright.
		SQLiteDatabase mDatabase = this.getWritableDatabase();
		String query = "delete from NubandScheduleDetail WHERE scid = '" + get_spid + "'";
		mDatabase.execSQL(query);
	}

	/**
	 * This method to active the alarm details
	 * 
	 * @param model
	 * @return int - active id
	 */
	public int activateAlarmDetailDta(AlarmListModel model) {
		// Claims a free slot and writes the model into it with status 1. When no slot is free,
		// getFreeAlarmId returns -1, the update matches no row, and -1 comes back to the caller;
		// that is how a full pool shows.
		int id = getFreeAlarmId();
		model.setAlarmid(id);
		model.setStatus(1);
		updateAlarmDetails(model);
		return id;
	}

	/**
	 * This method to update the alarm details
	 * 
	 * @param model
	 */
	public void updateAlarmDetails(AlarmListModel model) {
		// Only updates and never inserts, so the slot row for the model's alarmid must already
		// exist. insertDefaultAlarmDetails creates those rows.
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("weekdays", model.getWeek());
			contentValues.put("hours", model.getHours());
			contentValues.put("minute", model.getMinute());
			contentValues.put("message", model.getMessage());
			contentValues.put("alarm_status", model.getStatus());
			String whereclause = "alarmid = " + model.getAlarmid();
			// The whole row is overwritten by the model's values, including its status.
			mDatabase.update("NubandAlarmDetail", contentValues, whereclause, null);

			Log.e(TAG, "insert type in Table:" + model.getMessage());

			mDatabase.close();
		} catch (Exception exception) {
			Log.e(TAG, "Error in updateAlarmDetails:" + exception);
		}
	}

	/**
	 * This method to get the alarms that are not deleted
	 * 
	 * @return ArrayList<AlarmListModel>
	 */
	public ArrayList<AlarmListModel> getAlarmActiveData() {
		// alarm_status != 0 keeps both active (1) and deactivated (2) alarms and leaves out free
		// slots. The result is ordered by time of day.
		ArrayList<AlarmListModel> data = new ArrayList<AlarmListModel>();
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			String query = "SELECT * FROM NubandAlarmDetail WHERE alarm_status != 0 ORDER BY hours, minute";
			cursor = mDatabase.rawQuery(query, null);
			while (cursor.moveToNext()) {
				AlarmListModel model = new AlarmListModel();
				model.setAlarmid(cursor.getInt(cursor.getColumnIndex("alarmid")));
				// The cast keeps the low eight bits of the stored weekdays value.
				model.setWeek((byte) cursor.getInt(cursor.getColumnIndex("weekdays")));
				model.setHours(cursor.getInt(cursor.getColumnIndex("hours")));
				model.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				model.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				model.setStatus(cursor.getInt(cursor.getColumnIndex("alarm_status")));
				data.add(model);
			}
			cursor.close();
			mDatabase.close();
		} catch (Exception e) {
			Log.e(TAG, "Error in getAlarmActiveData: " + e.getMessage());
		}
		return data;
	}

	/**
	 * This method to get Alarm data to list all alarm
	 * 
	 * @return ArrayList<AlarmListModel>
	 */
	public ArrayList<AlarmListModel> getAlarmList() {
		// Returns every slot, free ones included, ordered by time of day.
		ArrayList<AlarmListModel> data = new ArrayList<AlarmListModel>();
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			String query = "SELECT * FROM NubandAlarmDetail ORDER BY hours, minute";
			cursor = mDatabase.rawQuery(query, null);
			while (cursor.moveToNext()) {
				AlarmListModel model = new AlarmListModel();
				model.setAlarmid(cursor.getInt(cursor.getColumnIndex("alarmid")));
				model.setWeek((byte) cursor.getInt(cursor.getColumnIndex("weekdays")));
				model.setHours(cursor.getInt(cursor.getColumnIndex("hours")));
				model.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				model.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				model.setStatus(cursor.getInt(cursor.getColumnIndex("alarm_status")));
				data.add(model);
			}
			cursor.close();
			mDatabase.close();
		} catch (Exception e) {
			Log.e(TAG, "Error in getAlarmList: " + e.getMessage());
		}
		return data;
	}

	/**
	 * This method to DeActivate the alarm details existing in the datbase
	 * 
	 * @param get_spid
	 */
	public void deactivateAlarmData(int get_spid) {
		// Status 2 keeps the alarm listed by getAlarmActiveData and out of getFreeAlarmId's
		// choice. The database stays open.
		String query = "UPDATE NubandAlarmDetail SET alarm_status = 2 WHERE alarmid = '" + get_spid + "'";
		SQLiteDatabase mDatabase = this.getWritableDatabase();
		mDatabase.execSQL(query);
	}

	/**
	 * This method to delete the Alarm data
	 * 
	 * @param get_spid
	 */
	public void deleteAlarmData(int get_spid) {
		SQLiteDatabase mDatabase = this.getWritableDatabase();
		// Setting status 0 does not remove the row. It returns the slot to the free pool, and the
		// old time and message stay until the slot is reused.
		String query = "UPDATE NubandAlarmDetail SET alarm_status = 0 WHERE alarmid = '" + get_spid + "'";
		mDatabase.execSQL(query);
	}


    /**
     * Used to insert sport detail data into local SQLite Db
     *
     * @param tb_v3_sport_data contains sports data model object
     */
    public int insertSportsActivityDetailDta(TB_v3_sport_data tb_v3_sport_data) {
        // Stores one sport session for the current band and adds its activity minutes to that
        // day's summary row. Returns the new row id, or -1 when something before the insert fails.
        int result = -1;
        try {
            String address = AppConfig.preferenceGetString("last_band_address", "");
            ContentValues contentValues = new ContentValues();
            contentValues.put("sport_band_address", address);
            contentValues.put("calorie", tb_v3_sport_data.getCalorie());
            contentValues.put("complete_progress", tb_v3_sport_data.getComplete_progress());
            contentValues.put("day", tb_v3_sport_data.getDay());
            contentValues.put("end_time", tb_v3_sport_data.getEnd_time());
            contentValues.put("sport_index", tb_v3_sport_data.getIndex());
            contentValues.put("month", tb_v3_sport_data.getMonth());
            contentValues.put("reserved", tb_v3_sport_data.getReserved());
            contentValues.put("sport_type", tb_v3_sport_data.getSport_type());
            contentValues.put("start_time", tb_v3_sport_data.getStart_time());
            contentValues.put("uid", tb_v3_sport_data.getUid());
            contentValues.put("week", tb_v3_sport_data.getWeek());
            contentValues.put("year", tb_v3_sport_data.getYear());
            // goal_complete_progress starts equal to complete_progress at insert time.
            contentValues.put("goal_complete_progress", tb_v3_sport_data.getComplete_progress());


            // detail_data arrives as JSON. Gson parses it into activity, count, distance and step,
            // which get their own columns so that SQL can sum them.
            SportsActivityModel.Detail_data detail_data = new Gson().fromJson(tb_v3_sport_data.getDetail_data(), SportsActivityModel.Detail_data.class);

            contentValues.put("activity", detail_data.getActivity());
            contentValues.put("count", detail_data.getCount());
            contentValues.put("distance", detail_data.getDistance());
            contentValues.put("step", detail_data.getStep());

            // The session row is inserted before the summary update. If the update below throws,
            // the session stays stored and the catch still returns this id.
            result = (int) this.getWritableDatabase().insert("NubandSportActivity", null, contentValues);
            Log.e(TAG, "insert type in Table:" + tb_v3_sport_data.getSport_type());

            // Only date and sport type are set, because those are all that
            // checkActivitydataAvailable reads from the object; the band comes from the
            // preference.
            CurrData_0x29 currData_0x29 = new CurrData_0x29();
            currData_0x29.setDay(tb_v3_sport_data.getDay());
            currData_0x29.setMonth(tb_v3_sport_data.getMonth());
            currData_0x29.setYear(tb_v3_sport_data.getYear());
            currData_0x29.setSportType(tb_v3_sport_data.getSport_type());

            // add this sport's activity time to the matching daily activity row, if there is one
            int id = checkActivitydataAvailable(currData_0x29);
            if (id != 0) {
                // A stored activity_time of 30 and a session activity of 15 give 45. Both lookups
                // close the helper, and getWritableDatabase reopens it for this update.
                int time = getActivityTimeById(id) + detail_data.getActivity();
                ContentValues cv = new ContentValues();
                cv.put("activity_time", time);
                this.getWritableDatabase().update("NubandActivity", cv, "id = " + id, null);
            }
        }catch (Exception e){
            Log.e(TAG,"Error in insertSportsActivityDetailDta:"+e);
        }
        return result;
    }

    /**
     * Returns the current band's sessions of one sport type on the calendar's date, newest start
     * time first.
     */
    public ArrayList<SportsActivityModel> getSportsActivityDataByType(Calendar calendar, int type) {
        String address = AppConfig.preferenceGetString("last_band_address", "");

        ArrayList<SportsActivityModel> sportsActivityModels = new ArrayList<>();

        // The formatter text is parsed to int, so "03" becomes 3 and matches the INTEGER columns.
        String sql = "SELECT * FROM NubandSportActivity" +
                " WHERE sport_band_address = '" + address + "'" +
                " AND sport_type = " + type +
                " AND year = " + Integer.parseInt(AppConstants.yearf.format(calendar.getTime())) +
                " AND month = " + Integer.parseInt(AppConstants.monthf.format(calendar.getTime())) +
                " AND day = " + Integer.parseInt(AppConstants.dayf.format(calendar.getTime())) +
                " ORDER BY year DESC, month DESC, day DESC, start_time DESC";

        try {
            cursor = this.getWritableDatabase().rawQuery(sql, null);
            Log.e("CuesrorSize", "" + cursor.getCount());
            while (cursor.moveToNext()) {
                SportsActivityModel sportsActivityModel = new SportsActivityModel();
                // calorie is TEXT, and getDouble converts it to a number when it is read.
                sportsActivityModel.setCalorie(cursor.getDouble(cursor.getColumnIndex("calorie")));
                sportsActivityModel.setComplete_progress(cursor.getInt(cursor.getColumnIndex("complete_progress")));
                sportsActivityModel.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                sportsActivityModel.setEnd_time(cursor.getInt(cursor.getColumnIndex("end_time")));
                sportsActivityModel.setIndex(cursor.getInt(cursor.getColumnIndex("sport_index")));
                sportsActivityModel.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                sportsActivityModel.setReserved(cursor.getInt(cursor.getColumnIndex("reserved")));
                sportsActivityModel.setSport_type(cursor.getInt(cursor.getColumnIndex("sport_type")));
                sportsActivityModel.setStart_time(cursor.getInt(cursor.getColumnIndex("start_time")));
                sportsActivityModel.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                sportsActivityModel.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
                sportsActivityModel.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                sportsActivityModel.setGoal_progress(cursor.getInt(cursor.getColumnIndex("goal_complete_progress")));

                SportsActivityModel.Detail_data detail_data = new SportsActivityModel.Detail_data();
                detail_data.setActivity(cursor.getInt(cursor.getColumnIndex("activity")));
                detail_data.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                detail_data.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                detail_data.setStep(cursor.getInt(cursor.getColumnIndex("step")));

                sportsActivityModel.setDetail_data(detail_data);

                sportsActivityModels.add(sportsActivityModel);
            }
            cursor.close();
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSportsActivityDataByType: " + e.getMessage());
        }

        return sportsActivityModels;
    }

    /**
     * One model per sport type for the calendar's date, holding summed calories, steps, count and
     * activity. view_type is fixed at 2 for every model built here.
     */
    public ArrayList<SportsAllActivityDataModel> getSportsActivityTotalDataByDate(Calendar calendar) {
        String address = AppConfig.preferenceGetString("last_band_address", "");

        ArrayList<SportsAllActivityDataModel> allActivityDataModels = new ArrayList<>();

        // sum() over the TEXT calorie column converts each value to a number. A date with no
        // sessions gives no groups and so an empty list.
        String sql = "SELECT sport_type , sum(calorie) sportStepsCalories , sum(step) sportSteps , sum(count) sportCount , sum(activity) sportActivity FROM NubandSportActivity" +
                " WHERE sport_band_address = '" + address + "'" +
                " AND year = " + Integer.parseInt(AppConstants.yearf.format(calendar.getTime())) +
                " AND month = " + Integer.parseInt(AppConstants.monthf.format(calendar.getTime())) +
                " AND day = " + Integer.parseInt(AppConstants.dayf.format(calendar.getTime())) +
                " GROUP BY sport_type";

        try {
            cursor = this.getWritableDatabase().rawQuery(sql, null);
            Log.e("CuesrorSize", "" + cursor.getCount());
            while (cursor.moveToNext()) {
                SportsAllActivityDataModel sportsActivityModel = new SportsAllActivityDataModel();

                sportsActivityModel.setCalorie(cursor.getDouble(cursor.getColumnIndex("sportStepsCalories")));
                sportsActivityModel.setView_type(2);
                sportsActivityModel.setSport_type(cursor.getInt(cursor.getColumnIndex("sport_type")));

                sportsActivityModel.setActivity(cursor.getInt(cursor.getColumnIndex("sportActivity")));
                sportsActivityModel.setCount(cursor.getInt(cursor.getColumnIndex("sportCount")));
                sportsActivityModel.setSteps(cursor.getInt(cursor.getColumnIndex("sportSteps")));


                allActivityDataModels.add(sportsActivityModel);
            }
            cursor.close();
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSportsActivityTotalDataByDate: " + e.getMessage());
        }

        return allActivityDataModels;
    }

    /**
     * @param day   - pass day
     * @param month - pass month
     * @param year  - pass year
     * @return - step activity records of that day
     */
    public ArrayList<SportsActivityModel> getSportsActvityStepsData(int day, int month, int year) {
        // Delegates with sport type 1.
        return getSportsActivityDataById(day, month, year, 1);
    }

    /**
     * Sessions of one sport type on one date for the current band, ordered by end_time ascending,
     * so rows ending at 0 come first until the move below. This method uses a local cursor rather
     * than the shared field.
     */
    public ArrayList<SportsActivityModel> getSportsActivityDataById(int day, int month, int year, int typeOfSport) {
        String address = AppConfig.preferenceGetString("last_band_address", "");
        ArrayList<SportsActivityModel> sportsActivityModels = new ArrayList<>();

        String sql = "SELECT * FROM NubandSportActivity" +
                " WHERE sport_type = '" + typeOfSport + "'" +
                " AND sport_band_address = '" + address + "'" +
                " AND day = " + day +
                " AND month = " + month +
                " AND year = " + year +
                " ORDER BY end_time";

        try {
            Cursor cursor = this.getWritableDatabase().rawQuery(sql, null);
            Log.e("CuesrorSize", "" + cursor.getCount());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SportsActivityModel sportsActivityModel = new SportsActivityModel();
                    // calorie is read with getInt here, so a stored 12.7 comes back as 12, while
                    // getSportsActivityData reads it with getDouble.
                    sportsActivityModel.setCalorie(cursor.getInt(cursor.getColumnIndex("calorie")));
                    sportsActivityModel.setComplete_progress(cursor.getInt(cursor.getColumnIndex("complete_progress")));
                    sportsActivityModel.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                    sportsActivityModel.setEnd_time(cursor.getInt(cursor.getColumnIndex("end_time")));
                    sportsActivityModel.setIndex(cursor.getInt(cursor.getColumnIndex("sport_index")));
                    sportsActivityModel.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                    sportsActivityModel.setReserved(cursor.getInt(cursor.getColumnIndex("reserved")));
                    sportsActivityModel.setSport_type(cursor.getInt(cursor.getColumnIndex("sport_type")));
                    sportsActivityModel.setStart_time(cursor.getInt(cursor.getColumnIndex("start_time")));
                    sportsActivityModel.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                    sportsActivityModel.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
                    sportsActivityModel.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                    sportsActivityModel.setGoal_progress(cursor.getInt(cursor.getColumnIndex("goal_complete_progress")));
                    SportsActivityModel.Detail_data detail_data = new SportsActivityModel.Detail_data();
                    detail_data.setActivity(cursor.getInt(cursor.getColumnIndex("activity")));
                    detail_data.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    detail_data.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                    detail_data.setStep(cursor.getInt(cursor.getColumnIndex("step")));

                    sportsActivityModel.setDetail_data(detail_data);
                    sportsActivityModels.add(sportsActivityModel);
                }
            }
            // an end time of 0 is midnight: store it as minute 1440 and move it to the end
            if(sportsActivityModels.size()>0){
                // Only the first row is inspected, so if two rows end at 0, only the first is
                // moved to the end.
                if(sportsActivityModels.get(0).getEnd_time()==0){
                    SportsActivityModel sportsActivityModel=sportsActivityModels.remove(0);
                    sportsActivityModel.setEnd_time(1440);
                    sportsActivityModels.add(sportsActivityModel);
                }
            }
            cursor.close();
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSportsActivityDataById: " + e.getMessage());
        }
        return sportsActivityModels;
    }

    /**
     * Same as getSportsActivityDataById without the sport type filter, and with calorie read by
     * getDouble.
     */
    public ArrayList<SportsActivityModel> getSportsActivityData(int day, int month, int year) {
        String address = AppConfig.preferenceGetString("last_band_address", "");

        ArrayList<SportsActivityModel> sportsActivityModels = new ArrayList<>();


        String sql = "SELECT * FROM NubandSportActivity" +
                " WHERE sport_band_address = '" + address + "'" +
                " AND day = " + day +
                " AND month = " + month +
                " AND year = " + year +
                " ORDER BY end_time";


        try {
            Cursor cursor = this.getWritableDatabase().rawQuery(sql, null);
            Log.e("CuesrorSize", "" + cursor.getCount());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SportsActivityModel sportsActivityModel = new SportsActivityModel();
                    sportsActivityModel.setCalorie(cursor.getDouble(cursor.getColumnIndex("calorie")));
                    sportsActivityModel.setComplete_progress(cursor.getInt(cursor.getColumnIndex("complete_progress")));
                    sportsActivityModel.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                    sportsActivityModel.setEnd_time(cursor.getInt(cursor.getColumnIndex("end_time")));
                    sportsActivityModel.setIndex(cursor.getInt(cursor.getColumnIndex("sport_index")));
                    sportsActivityModel.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                    sportsActivityModel.setReserved(cursor.getInt(cursor.getColumnIndex("reserved")));
                    sportsActivityModel.setSport_type(cursor.getInt(cursor.getColumnIndex("sport_type")));
                    sportsActivityModel.setStart_time(cursor.getInt(cursor.getColumnIndex("start_time")));
                    sportsActivityModel.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                    sportsActivityModel.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
                    sportsActivityModel.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                    sportsActivityModel.setGoal_progress(cursor.getInt(cursor.getColumnIndex("goal_complete_progress")));
                    SportsActivityModel.Detail_data detail_data = new SportsActivityModel.Detail_data();
                    detail_data.setActivity(cursor.getInt(cursor.getColumnIndex("activity")));
                    detail_data.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    detail_data.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                    detail_data.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                    sportsActivityModel.setDetail_data(detail_data);
                    sportsActivityModels.add(sportsActivityModel);
                }
            }
            // an end time of 0 is midnight: store it as minute 1440 and move it to the end
            if(sportsActivityModels.size()>0){
                if(sportsActivityModels.get(0).getEnd_time()==0){
                    SportsActivityModel sportsActivityModel=sportsActivityModels.remove(0);
                    sportsActivityModel.setEnd_time(1440);
                    sportsActivityModels.add(sportsActivityModel);
                }
            }
            cursor.close();
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSportsActivityData: " + e.getMessage());
        }

        return sportsActivityModels;
    }

    public ArrayList<SportsActivityModel> getSportsActvityStepsDataByWeek(int year, int week) {
        // Delegates with sport type 1.
        return getSportsActvityDataByIdByWeek(year, week, 1);

    }

    /**
     * Reads daily summary rows for graphs. typeQuery 2 is the week given by year and week, 3 is a
     * month and 4 is a whole year; only these three values build a statement. month is used only
     * by 3, and week only by 2.
     */
    public ArrayList<CurrData_0x29> getStepsActvityDataByIdByWeekForGraph(int year, int week, int month, int typeQuery) {
        String address = AppConfig.preferenceGetString("last_band_address", "");
        ArrayList<CurrData_0x29> sportsActivityModels = new ArrayList<>();
        String sql = "";
        if (typeQuery == 2) {
            String[] strings = getStartEndDate(year, week);
            String Field = getCUSDATE("year", "month", "day");

            sql = "SELECT " + Field + " as CUSDATE" + ", * FROM NubandActivity" +
                    " WHERE steps_band_address = '" + address + "'" +
                    " AND CUSDATE >= '" + strings[0] + "'" +
                    "  AND CUSDATE <= '" + strings[1] + "'" + " ORDER BY " + Field;
        } else if (typeQuery == 3) {
            sql = "SELECT * FROM NubandActivity" +
                    " WHERE steps_band_address = '" + address + "'" +
                    " AND month = " + month +
                    " AND year = " + year +
                    " ORDER BY day";
        } else if (typeQuery == 4) {
            // The yearly statement is ordered by day alone, so rows from different months
            // interleave: every month's day 1 comes before any day 2.
            sql = "SELECT * FROM NubandActivity" +
                    " WHERE steps_band_address = '" + address + "'" +
                    " AND year = " + year +
                    " ORDER BY day";
        }

        Log.e("Steps Query", "-> " + sql);
        try {
            Cursor cursor = this.getWritableDatabase().rawQuery(sql, null);
            Log.e("CuesrorSize", "" + cursor.getCount());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    CurrData_0x29 sportsActivityModel = new CurrData_0x29();
                    sportsActivityModel.setActivityTime(cursor.getInt(cursor.getColumnIndex("activity_time")));
                    sportsActivityModel.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    sportsActivityModel.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                    sportsActivityModel.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                    sportsActivityModel.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                    sportsActivityModel.setStartTime(cursor.getInt(cursor.getColumnIndex("start_time")));
                    sportsActivityModel.setEndTime(cursor.getInt(cursor.getColumnIndex("end_time")));
                    sportsActivityModel.setSportSteps(cursor.getString(cursor.getColumnIndex("sport_steps")));
                    sportsActivityModel.setSportDistances(cursor.getString(cursor.getColumnIndex("sport_distances")));
                    sportsActivityModel.setSportCalories(cursor.getString(cursor.getColumnIndex("sport_calories")));
                    sportsActivityModel.setSportType(cursor.getInt(cursor.getColumnIndex("sport_type")));
                    sportsActivityModel.setUid(cursor.getLong(cursor.getColumnIndex("uid")));
                    sportsActivityModels.add(sportsActivityModel);
                }
            }
            cursor.close();
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSportsActivityDataByWeek: " + e.getMessage());
        }

        return sportsActivityModels;
    }

    /**
     * All sport types in the given week for the current band, ordered by date through the CUSDATE
     * expression.
     */
    public ArrayList<SportsActivityModel> getSportsActivityDataByWeek(int year, int week) {
        String address = AppConfig.preferenceGetString("last_band_address", "");
        String[] strings = getStartEndDate(year, week);
        String Field = getCUSDATE("year", "month", "day");

        ArrayList<SportsActivityModel> sportsActivityModels = new ArrayList<>();

        String sql = "SELECT " + Field + " as CUSDATE" + ", * FROM NubandSportActivity" +
                " WHERE sport_band_address = '" + address + "'" +
                " AND CUSDATE >= '" + strings[0] + "'" +
                "  AND CUSDATE <= '" + strings[1] + "'" + " ORDER BY " + Field;

        try {
            Cursor cursor = this.getWritableDatabase().rawQuery(sql, null);
            Log.e("CuesrorSize", "" + cursor.getCount());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SportsActivityModel sportsActivityModel = new SportsActivityModel();
                    sportsActivityModel.setCalorie(cursor.getDouble(cursor.getColumnIndex("calorie")));
                    sportsActivityModel.setComplete_progress(cursor.getInt(cursor.getColumnIndex("complete_progress")));
                    sportsActivityModel.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                    sportsActivityModel.setEnd_time(cursor.getInt(cursor.getColumnIndex("end_time")));
                    sportsActivityModel.setIndex(cursor.getInt(cursor.getColumnIndex("sport_index")));
                    sportsActivityModel.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                    sportsActivityModel.setReserved(cursor.getInt(cursor.getColumnIndex("reserved")));
                    sportsActivityModel.setSport_type(cursor.getInt(cursor.getColumnIndex("sport_type")));
                    sportsActivityModel.setStart_time(cursor.getInt(cursor.getColumnIndex("start_time")));
                    sportsActivityModel.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                    sportsActivityModel.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
                    sportsActivityModel.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                    sportsActivityModel.setGoal_progress(cursor.getInt(cursor.getColumnIndex("goal_complete_progress")));
                    SportsActivityModel.Detail_data detail_data = new SportsActivityModel.Detail_data();
                    detail_data.setActivity(cursor.getInt(cursor.getColumnIndex("activity")));
                    detail_data.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    detail_data.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                    detail_data.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                    sportsActivityModel.setDetail_data(detail_data);
                    sportsActivityModels.add(sportsActivityModel);
                }
            }
            cursor.close();
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSportsActivityDataByWeek: " + e.getMessage());
        }

        return sportsActivityModels;
    }

    /**
     * One sport type in the given week. As in getSportsActivityDataById, calorie is read with
     * getInt.
     */
    public ArrayList<SportsActivityModel> getSportsActvityDataByIdByWeek(int year, int week, int typeOfSport) {
        String address = AppConfig.preferenceGetString("last_band_address", "");
        String strings[] = getStartEndDate(year, week);
        String Field = getCUSDATE("year", "month", "day");
        ArrayList<SportsActivityModel> sportsActivityModels = new ArrayList<>();

        String sql = "SELECT " + Field + " as CUSDATE" + ", * FROM NubandSportActivity" +
                " WHERE sport_type = '" + typeOfSport + "'" +
                " AND sport_band_address = '" + address + "'" +
                " AND CUSDATE >= '" + strings[0] + "'" +
                "  AND CUSDATE <= '" + strings[1] + "'" +
                " ORDER BY " + Field;

        Log.e("query", "" + sql);
        try {
            Cursor cursor = this.getWritableDatabase().rawQuery(sql, null);
            Log.e("CuesrorSize", "" + cursor.getCount());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SportsActivityModel sportsActivityModel = new SportsActivityModel();
                    sportsActivityModel.setCalorie(cursor.getInt(cursor.getColumnIndex("calorie")));
                    sportsActivityModel.setComplete_progress(cursor.getInt(cursor.getColumnIndex("complete_progress")));
                    sportsActivityModel.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                    sportsActivityModel.setEnd_time(cursor.getInt(cursor.getColumnIndex("end_time")));
                    sportsActivityModel.setIndex(cursor.getInt(cursor.getColumnIndex("sport_index")));
                    sportsActivityModel.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                    sportsActivityModel.setReserved(cursor.getInt(cursor.getColumnIndex("reserved")));
                    sportsActivityModel.setSport_type(cursor.getInt(cursor.getColumnIndex("sport_type")));
                    sportsActivityModel.setStart_time(cursor.getInt(cursor.getColumnIndex("start_time")));
                    sportsActivityModel.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                    sportsActivityModel.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
                    sportsActivityModel.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                    sportsActivityModel.setGoal_progress(cursor.getInt(cursor.getColumnIndex("goal_complete_progress")));
                    SportsActivityModel.Detail_data detail_data = new SportsActivityModel.Detail_data();
                    detail_data.setActivity(cursor.getInt(cursor.getColumnIndex("activity")));
                    detail_data.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    detail_data.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                    detail_data.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                    sportsActivityModel.setDetail_data(detail_data);
                    sportsActivityModels.add(sportsActivityModel);
                }
            }
            cursor.close();
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSportsActvityDataByIdByWeek: " + e.getMessage());
        }

        return sportsActivityModels;
    }

    /**
     * @param year  - pass year
     * @param month - pass month
     * @return - step activity records of that month
     */
    public ArrayList<SportsActivityModel> getSportsActvityStepsDataByMonth(int year, int month) {
        // Delegates with sport type 1.
        return getSportsActvityDataByIdByMonth(year, month, 1);
    }

    /**
     * Returns the list of Sport activity data  by month
     */
    public ArrayList<SportsActivityModel> getSportsActvityDataByMonth(int year, int month) {

        String band_address = AppConfig.preferenceGetString("last_band_address", "");

        ArrayList<SportsActivityModel> activityModels = new ArrayList<SportsActivityModel>();

        // The band address is bound through the ? placeholder, while month and year are
        // concatenated as integers. Rows come ordered by day only.
        String query = "SELECT * FROM NubandSportActivity WHERE sport_band_address = ? AND month = " + month + " AND year = " + year + " ORDER BY day";

        try {
            final SQLiteDatabase mDatabase = this.getWritableDatabase();
            Cursor PagCursor = mDatabase.rawQuery(query, new String[]{band_address});

            Log.e("CuesrorSize", "" + PagCursor.getCount());
            while (PagCursor.moveToNext()) {
                SportsActivityModel act = new SportsActivityModel();

                act.setCalorie(PagCursor.getDouble(PagCursor.getColumnIndex("calorie")));

                act.setComplete_progress(PagCursor.getInt(PagCursor.getColumnIndex("complete_progress")));
                act.setDay(PagCursor.getInt(PagCursor.getColumnIndex("day")));
                act.setEnd_time(PagCursor.getInt(PagCursor.getColumnIndex("end_time")));
                act.setIndex(PagCursor.getInt(PagCursor.getColumnIndex("sport_index")));
                act.setMonth(PagCursor.getInt(PagCursor.getColumnIndex("month")));
                act.setReserved(PagCursor.getInt(PagCursor.getColumnIndex("reserved")));
                act.setSport_type(PagCursor.getInt(PagCursor.getColumnIndex("sport_type")));
                act.setStart_time(PagCursor.getInt(PagCursor.getColumnIndex("start_time")));
                act.setUid(PagCursor.getInt(PagCursor.getColumnIndex("uid")));
                act.setWeek(PagCursor.getInt(PagCursor.getColumnIndex("week")));
                act.setYear(PagCursor.getInt(PagCursor.getColumnIndex("year")));
                act.setGoal_progress(PagCursor.getInt(PagCursor.getColumnIndex("goal_complete_progress")));

                SportsActivityModel.Detail_data detail = new SportsActivityModel.Detail_data();
                detail.setActivity(PagCursor.getInt(PagCursor.getColumnIndex("activity")));
                detail.setCount(PagCursor.getInt(PagCursor.getColumnIndex("count")));
                detail.setDistance(PagCursor.getString(PagCursor.getColumnIndex("distance")));
                detail.setStep(PagCursor.getInt(PagCursor.getColumnIndex("step")));

                act.setDetail_data(detail);

                activityModels.add(act);
            }
            PagCursor.close();
            this.close();

        } catch (Exception e) {

            Log.e(TAG, "Error in getSportsActvityDataByMonth: "+e.getMessage());
        }
        return activityModels;
    }

    /**
     * Returns the list of Sport Activity data By Id By month
     */
    public ArrayList<SportsActivityModel> getSportsActvityDataByIdByMonth(int year, int month, int sport_type) {

        // Same as the monthly reader with a sport type filter added; calorie is read with getInt.
        String band_address = AppConfig.preferenceGetString("last_band_address", "");

        ArrayList<SportsActivityModel> activityModels = new ArrayList<SportsActivityModel>();

        String query = "SELECT * FROM NubandSportActivity WHERE sport_type = '" + sport_type + "' AND sport_band_address = ? AND month = " + month + " AND year = " + year + " ORDER BY day";

        try {
            final SQLiteDatabase mDatabase = this.getWritableDatabase();
            Cursor PagCursor = mDatabase.rawQuery(query, new String[]{band_address});

            Log.e("CuesrorSize", "" + PagCursor.getCount());
            while (PagCursor.moveToNext()) {
                SportsActivityModel act = new SportsActivityModel();

                act.setCalorie(PagCursor.getInt(PagCursor.getColumnIndex("calorie")));
                act.setComplete_progress(PagCursor.getInt(PagCursor.getColumnIndex("complete_progress")));
                act.setDay(PagCursor.getInt(PagCursor.getColumnIndex("day")));
                act.setEnd_time(PagCursor.getInt(PagCursor.getColumnIndex("end_time")));
                act.setIndex(PagCursor.getInt(PagCursor.getColumnIndex("sport_index")));
                act.setMonth(PagCursor.getInt(PagCursor.getColumnIndex("month")));
                act.setReserved(PagCursor.getInt(PagCursor.getColumnIndex("reserved")));
                act.setSport_type(PagCursor.getInt(PagCursor.getColumnIndex("sport_type")));
                act.setStart_time(PagCursor.getInt(PagCursor.getColumnIndex("start_time")));
                act.setUid(PagCursor.getInt(PagCursor.getColumnIndex("uid")));
                act.setWeek(PagCursor.getInt(PagCursor.getColumnIndex("week")));
                act.setYear(PagCursor.getInt(PagCursor.getColumnIndex("year")));
                act.setGoal_progress(PagCursor.getInt(PagCursor.getColumnIndex("goal_complete_progress")));

                SportsActivityModel.Detail_data detail = new SportsActivityModel.Detail_data();

                detail.setActivity(PagCursor.getInt(PagCursor.getColumnIndex("activity")));
                detail.setCount(PagCursor.getInt(PagCursor.getColumnIndex("count")));
                detail.setDistance(PagCursor.getString(PagCursor.getColumnIndex("distance")));
                detail.setStep(PagCursor.getInt(PagCursor.getColumnIndex("step")));

                act.setDetail_data(detail);

                activityModels.add(act);
            }
            PagCursor.close();
            this.close();

        } catch (Exception e) {

            Log.e(TAG, "Error in getSportsActvityDataByIdByMonth: "+e.getMessage());
        }
        return activityModels;
    }

    /**
     * Returns the list of Sport Activity Steps data By Year
     */
    public ArrayList<SportsActivityModel> getSportsActvityStepsDataByYear(int year) {

        // Delegates with sport type 1.
        return getSportsActivityDataByIdByYear(year, 1);
    }

    /**
     * Returns the list of Sport activity data By Year
     */
    public ArrayList<SportsActivityModel> getSportsActivityDataByYear(int year) {

        String band_address = AppConfig.preferenceGetString("last_band_address", "");

        ArrayList<SportsActivityModel> activityModels = new ArrayList<SportsActivityModel>();

        // ORDER BY day alone sorts a year's rows by day of month, not by date.
        String query = "SELECT * FROM NubandSportActivity WHERE sport_band_address = ? AND year = " + year + " ORDER BY day";

        try {
            final SQLiteDatabase mDatabase = this.getWritableDatabase();
            Cursor PagCursor = mDatabase.rawQuery(query, new String[]{band_address});

            Log.e("CuesrorSize", "" + PagCursor.getCount());
            while (PagCursor.moveToNext()) {
                SportsActivityModel act = new SportsActivityModel();

                act.setCalorie(PagCursor.getDouble(PagCursor.getColumnIndex("calorie")));
                act.setComplete_progress(PagCursor.getInt(PagCursor.getColumnIndex("complete_progress")));
                act.setDay(PagCursor.getInt(PagCursor.getColumnIndex("day")));
                act.setEnd_time(PagCursor.getInt(PagCursor.getColumnIndex("end_time")));
                act.setIndex(PagCursor.getInt(PagCursor.getColumnIndex("sport_index")));
                act.setMonth(PagCursor.getInt(PagCursor.getColumnIndex("month")));
                act.setReserved(PagCursor.getInt(PagCursor.getColumnIndex("reserved")));
                act.setSport_type(PagCursor.getInt(PagCursor.getColumnIndex("sport_type")));
                act.setStart_time(PagCursor.getInt(PagCursor.getColumnIndex("start_time")));
                act.setUid(PagCursor.getInt(PagCursor.getColumnIndex("uid")));
                act.setWeek(PagCursor.getInt(PagCursor.getColumnIndex("week")));
                act.setYear(PagCursor.getInt(PagCursor.getColumnIndex("year")));
                act.setGoal_progress(PagCursor.getInt(PagCursor.getColumnIndex("goal_complete_progress")));

                SportsActivityModel.Detail_data detail = new SportsActivityModel.Detail_data();
                detail.setActivity(PagCursor.getInt(PagCursor.getColumnIndex("activity")));
                detail.setCount(PagCursor.getInt(PagCursor.getColumnIndex("count")));
                detail.setDistance(PagCursor.getString(PagCursor.getColumnIndex("distance")));
                detail.setStep(PagCursor.getInt(PagCursor.getColumnIndex("step")));

                act.setDetail_data(detail);

                activityModels.add(act);
            }
            PagCursor.close();
            this.close();

        } catch (Exception e) {

            Log.e(TAG, "Error in getSportsActivityDataByYear: "+e.getMessage());
        }
        return activityModels;
    }

    /**
     * Returns the list of Sport activity data By Id By Year
     */
    public ArrayList<SportsActivityModel> getSportsActivityDataByIdByYear(int year, int sport_type) {

        // One sport type for a whole year, ordered by day of month, with calorie read by getInt.
        String band_address = AppConfig.preferenceGetString("last_band_address", "");

        ArrayList<SportsActivityModel> activityModels = new ArrayList<SportsActivityModel>();

        String query = "SELECT * FROM NubandSportActivity WHERE sport_type = '" + sport_type + "' AND sport_band_address = ? AND year = " + year + " ORDER BY day";

        try {
            final SQLiteDatabase mDatabase = this.getWritableDatabase();
            Cursor PagCursor = mDatabase.rawQuery(query, new String[]{band_address});

            Log.e("CuesrorSize", "" + PagCursor.getCount());

            while (PagCursor.moveToNext()) {
                SportsActivityModel act = new SportsActivityModel();

                act.setCalorie(PagCursor.getInt(PagCursor.getColumnIndex("calorie")));
                act.setComplete_progress(PagCursor.getInt(PagCursor.getColumnIndex("complete_progress")));
                act.setDay(PagCursor.getInt(PagCursor.getColumnIndex("day")));
                act.setEnd_time(PagCursor.getInt(PagCursor.getColumnIndex("end_time")));
                act.setIndex(PagCursor.getInt(PagCursor.getColumnIndex("sport_index")));
                act.setMonth(PagCursor.getInt(PagCursor.getColumnIndex("month")));
                act.setReserved(PagCursor.getInt(PagCursor.getColumnIndex("reserved")));
                act.setSport_type(PagCursor.getInt(PagCursor.getColumnIndex("sport_type")));
                act.setStart_time(PagCursor.getInt(PagCursor.getColumnIndex("start_time")));
                act.setUid(PagCursor.getInt(PagCursor.getColumnIndex("uid")));
                act.setWeek(PagCursor.getInt(PagCursor.getColumnIndex("week")));
                act.setYear(PagCursor.getInt(PagCursor.getColumnIndex("year")));
                act.setGoal_progress(PagCursor.getInt(PagCursor.getColumnIndex("goal_complete_progress")));

                SportsActivityModel.Detail_data detail = new SportsActivityModel.Detail_data();

                detail.setActivity(PagCursor.getInt(PagCursor.getColumnIndex("activity")));
                detail.setCount(PagCursor.getInt(PagCursor.getColumnIndex("count")));
                detail.setDistance(PagCursor.getString(PagCursor.getColumnIndex("distance")));
                detail.setStep(PagCursor.getInt(PagCursor.getColumnIndex("step")));

                act.setDetail_data(detail);

                activityModels.add(act);
            }
            PagCursor.close();
            this.close();

        } catch (Exception e) {

            Log.e(TAG, "Error in getSportsActivityDataByIdByYear: "+e.getMessage());
        }
        return activityModels;
    }


    /**
     * Returns the new mode_id, or -1 on failure.
     */
    public int insertVibrationMode(VibrationMode vibrationMode) {
        int id = -1;

        try {
            SQLiteDatabase mDatabase = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("mode_name", vibrationMode.getModeName());
            values.put("mode_value", vibrationMode.getModeValue());

            id = (int) mDatabase.insert("VibrationModes", null, values);
            mDatabase.close();
        } catch (Exception e) {

            Log.e(TAG, "Error in insertVibrationMode:"+e);
        }

        return id;
    }

    /**
     * Returns all modes sorted by mode_value, or an empty list when the table is empty or the
     * query fails.
     */
    public ArrayList<VibrationMode> getVibrationModeList() {
        ArrayList<VibrationMode> notificationSettingList = new ArrayList<VibrationMode>();
        try {
            SQLiteDatabase mDatabase = this.getWritableDatabase();
            String query = "SELECT * FROM VibrationModes ORDER BY mode_value";


            cursor = mDatabase.rawQuery(query, null);
            while (cursor.moveToNext()) {
                VibrationMode vibrationMode = new VibrationMode();
                vibrationMode.setModeId(cursor.getInt(cursor.getColumnIndex("mode_id")));
                vibrationMode.setModeName(cursor.getString(cursor.getColumnIndex("mode_name")));
                vibrationMode.setModeValue(cursor.getInt(cursor.getColumnIndex("mode_value")));
                notificationSettingList.add(vibrationMode);
            }
            cursor.close();
            mDatabase.close();
        } catch (Exception e) {

            Log.e(TAG, "Error in getVibrationModeList: "+e.getMessage());
        }
        return notificationSettingList;
    }

    /**
     * Returns null when no mode has this id. It uses the shared cursor, which is why callers that
     * are walking their own rows call it from a local cursor.
     */
    public VibrationMode getVibrationModeById(int id) {
        String query = "SELECT * FROM VibrationModes WHERE mode_id = " + id;
        VibrationMode vibrationMode = null;
        try {
            SQLiteDatabase mDatabase = this.getWritableDatabase();

            cursor = mDatabase.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                vibrationMode = new VibrationMode();
                vibrationMode.setModeId(cursor.getInt(cursor.getColumnIndex("mode_id")));
                vibrationMode.setModeName(cursor.getString(cursor.getColumnIndex("mode_name")));
                vibrationMode.setModeValue(cursor.getInt(cursor.getColumnIndex("mode_value")));
            }
        } catch (Exception e) {

            Log.e(TAG, "Error in getVibrationModeById: "+e.getMessage());
        }
        return vibrationMode;
    }

    /**
     * Deletes one mode. Settings that still point to its mode_id then resolve to null.
     */
    public void deleteVibrationModes(int mode_id) {
        SQLiteDatabase mDatabase = this.getWritableDatabase();
        mDatabase.execSQL("delete from VibrationModes WHERE mode_id = '" + mode_id + "'");
        mDatabase.close();
        return;
    }

    /**
     * Seeds the modes once: if any mode exists, the method returns at once. Names and values come
     * from two parallel string arrays in resources and are paired by position.
     */
    public void insertDefaultVibrationModes() {
        ArrayList<VibrationMode> notifSettingsList = getVibrationModeList();
        if (notifSettingsList != null && notifSettingsList.size() > 0)
            return;

        // If the values array is shorter than the names array, the index error is caught by the
        // same catch, so that entry falls back to its position. The finally block inserts a row
        // for every name either way.
        String[] notificationSettingsStr = myContext.getResources().getStringArray(R.array.vibration_mode_list);
        String[] notificationValuesStr = myContext.getResources().getStringArray(R.array.vibration_mode_values);
        VibrationMode[] vibrationModes = new VibrationMode[notificationSettingsStr.length];
        SQLiteDatabase mDatabase = this.getWritableDatabase();

        for (int i = 0; i < vibrationModes.length; i++) {
            VibrationMode notificationSetting = null;

            try {
                notificationSetting = new VibrationMode(notificationSettingsStr[i],
                        Integer.parseInt(notificationValuesStr[i]));

            } catch (Exception e) {
                // use the position as the value when the configured one can't be parsed
                notificationSetting = new VibrationMode(notificationSettingsStr[i], i);
            } finally {

                ContentValues cv = new ContentValues();
                cv.put("mode_name", notificationSetting.getModeName());
                cv.put("mode_value", notificationSetting.getModeValue());
                mDatabase.insert("VibrationModes", null, cv);
            }
        }

        mDatabase.close();
        return;
    }


    /**
     * Seeds sixteen counts with values 0 to 15, only when the table is empty. In a table that has
     * never held rows, AUTOINCREMENT gives them count_id 1 to 16, one more than count_value. On
     * such a table, count id 4 used by insertDefaultVibrationSettings is the row with count_value
     * 3.
     */
    public void insertDefaultVibrationCounts() {
        ArrayList<VibrationCount> VibrationCountList = getVibrationCountList();
        if (VibrationCountList == null || VibrationCountList.size() == 0) {

            SQLiteDatabase mDatabase = this.getWritableDatabase();

            for (int i = 0; i < 16; i++) {
                // Values above 1 get "Times", while 0 and 1 get "Time"; each name ends with a
                // space, as in "3 Times ".
                VibrationCount VibrationCount = new VibrationCount((i > 1 ? i + " Times " : i + " Time "), i);

                ContentValues cv = new ContentValues();
                cv.put("count_name", VibrationCount.getCountName());
                cv.put("count_value", VibrationCount.getCountValue());
                mDatabase.insert("Vibrationcounts", null, cv);
            }

            mDatabase.close();
        }
        return;
    }

    /**
     * Returns the new count_id, or -1 on failure.
     */
    public int insertVibrationCount(VibrationCount vibrationCount) {
        int id = -1;

        try {
            SQLiteDatabase mDatabase = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("count_name", vibrationCount.getCountName());
            values.put("count_value", vibrationCount.getCountValue());

            id = (int) mDatabase.insert("Vibrationcounts", null, values);
            mDatabase.close();
        } catch (Exception e) {

            Log.e(TAG, "Error in insertVibrationCount:"+e);
        }

        return id;
    }

    /**
     * Returns all counts sorted by count_value, or an empty list.
     */
    public ArrayList<VibrationCount> getVibrationCountList() {

        ArrayList<VibrationCount> VibrationCountList = new ArrayList<VibrationCount>();
        try {
            SQLiteDatabase mDatabase = this.getWritableDatabase();
            String query = "SELECT * FROM Vibrationcounts ORDER BY count_value";

            cursor = mDatabase.rawQuery(query, null);
            while (cursor.moveToNext()) {
                VibrationCount VibrationCount = new VibrationCount();
                VibrationCount.setCountId(cursor.getInt(cursor.getColumnIndex("count_id")));
                VibrationCount.setCountName(cursor.getString(cursor.getColumnIndex("count_name")));
                VibrationCount.setCountValue(cursor.getInt(cursor.getColumnIndex("count_value")));
                VibrationCountList.add(VibrationCount);
            }
            mDatabase.close();
        } catch (Exception e) {

            Log.e(TAG, "Error in getVibrationCountList: "+e.getMessage());
        }
        return VibrationCountList;
    }

    /**
     * Returns null when no count has this id. Like getVibrationModeById, it uses the shared
     * cursor.
     */
    public VibrationCount getVibrationCountById(int id) {
        String query = "SELECT * FROM Vibrationcounts WHERE count_id = " + id;
        VibrationCount VibrationCount = null;
        try {
            SQLiteDatabase mDatabase = this.getWritableDatabase();

            cursor = mDatabase.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                VibrationCount = new VibrationCount();
                VibrationCount.setCountId(cursor.getInt(cursor.getColumnIndex("count_id")));
                VibrationCount.setCountName(cursor.getString(cursor.getColumnIndex("count_name")));
                VibrationCount.setCountValue(cursor.getInt(cursor.getColumnIndex("count_value")));
            }
        } catch (Exception e) {

            Log.e(TAG, "Error in getVibrationCountById: "+e.getMessage());
        }
        return VibrationCount;
    }

    /**
     * Deletes one count. Settings that point to it then resolve to null.
     */
    public void deleteVibrationCount(int count_id) {
        SQLiteDatabase mDatabase = this.getWritableDatabase();
        mDatabase.execSQL("delete from Vibrationcounts WHERE count_id = '" + count_id + "'");
        mDatabase.close();
        return;
    }

    // METHOD VibrationSettings


    public int insertVibrationSettings(VibrationSettings vibrationSetting) {
        int id = -1;

        try {
            SQLiteDatabase mDatabase = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("module_name", vibrationSetting.getModuleName());
            values.put("vibration_mode", vibrationSetting.getVibrationMode().getModeId());
            values.put("vibration_count", vibrationSetting.getVibrationCount().getCountId());

            id = (int) mDatabase.insert("VibrationSetting", null, values);
            mDatabase.close();
        } catch (Exception e) {

            Log.e(TAG, "Error in insertVibrationSettings:"+e);
        }

        return id;
    }

    /**
     * Overwrites the name, mode and count of the row with the setting's module_id.
     */
    public int updateVibrationSettings(VibrationSettings vibrationSetting) {
        int id = -1;

        try {
            SQLiteDatabase mDatabase = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("module_id", vibrationSetting.getModuleId());
            values.put("module_name", vibrationSetting.getModuleName());
            values.put("vibration_mode", vibrationSetting.getVibrationMode().getModeId());
            values.put("vibration_count", vibrationSetting.getVibrationCount().getCountId());

            mDatabase.update("VibrationSetting", values, "module_id = " + vibrationSetting.getModuleId(), null);


            Log.e(TAG, "update type in Table:" + vibrationSetting.getModuleId());
            mDatabase.close();
        } catch (Exception e) {

            Log.e(TAG, "Error in updateVibrationSettings:"+e);
        }

        // id is never reassigned, so this returns -1 on every path.
        return id;
    }

    /**
     * Each row triggers two more lookups to turn the stored ids into objects. An id that no longer
     * exists gives null for that part.
     */
    public ArrayList<VibrationSettings> getVibrationSettingList() {
        Log.e("In", "getVibrationSettingList1");
        ArrayList<VibrationSettings> VibrationSettingList = new ArrayList<VibrationSettings>();
        try {
            SQLiteDatabase mDatabase = this.getWritableDatabase();
            String query = "SELECT * FROM VibrationSetting";

            // local cursor: the lookups below reuse the shared static one
            Cursor cursor = mDatabase.rawQuery(query, null);
            while (cursor.moveToNext()) {

                VibrationSettings VibrationSetting = new VibrationSettings();
                VibrationSetting.setModuleId(cursor.getInt(cursor.getColumnIndex("module_id")));
                VibrationSetting.setModuleName(cursor.getString(cursor.getColumnIndex("module_name")));
                // getVibrationModeById reassigns the shared static cursor, which is why the outer
                // loop walks its own local one.
                VibrationSetting.setVibrationMode(getVibrationModeById(cursor.getInt(cursor.getColumnIndex("vibration_mode"))));
                VibrationSetting.setVibrationCount(getVibrationCountById(cursor.getInt(cursor.getColumnIndex("vibration_count"))));
                VibrationSettingList.add(VibrationSetting);
            }

        } catch (Exception e) {

            Log.e(TAG, "Error in getVibrationSettingList: "+e.getMessage());
            e.printStackTrace();
        }
        return VibrationSettingList;
    }

    /**
     * Returns null when no setting has this module_id. The mode and count are resolved the same
     * way as in the list reader.
     */
    public VibrationSettings getVibrationSettingById(int id) {
        String query = "SELECT * FROM VibrationSetting WHERE module_id = " + id;
        VibrationSettings vibrationSetting = null;
        try {
            SQLiteDatabase mDatabase = this.getWritableDatabase();

            // local cursor: the lookups below reuse the shared static one
            Cursor cursor = mDatabase.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                vibrationSetting = new VibrationSettings();
                vibrationSetting.setModuleId(cursor.getInt(cursor.getColumnIndex("module_id")));
                vibrationSetting.setModuleName(cursor.getString(cursor.getColumnIndex("module_name")));
                vibrationSetting.setVibrationMode(getVibrationModeById(cursor.getInt(cursor.getColumnIndex("vibration_mode"))));
                vibrationSetting.setVibrationCount(getVibrationCountById(cursor.getInt(cursor.getColumnIndex("vibration_count"))));

            }
            mDatabase.close();
        } catch (Exception e) {

            Log.e(TAG, "Error in getVibrationSettingById: "+e.getMessage());
        }
        return vibrationSetting;
    }

    /**
     * Deletes one module's setting.
     */
    public void deleteVibrationSetting(int module_id) {
        SQLiteDatabase mDatabase = this.getWritableDatabase();
        mDatabase.execSQL("delete from VibrationSetting WHERE module_id = '" + module_id + "'");
        mDatabase.close();
        return;
    }


    // region CRUD_FOR_VIBRATION_SETTING


    public void insertDefaultVibrationSettings() {
        // Seeds one setting per module name, only when the table is empty. The modes and counts
        // must be seeded first: if mode id 1 or count id 4 is missing, the lookup returns null,
        // getModeId or getCountId throws, and nothing in this method catches it.
        ArrayList<VibrationSettings> vibrationSettingList = getVibrationSettingList();
        if (vibrationSettingList != null && vibrationSettingList.size() > 0) {
            return;
        }

        for (int i = 0; i < AppConstants.VIBRATION_SETTING_MODULES.MODULE_LIST.length; i++) {
            Log.e("In", "InsertSetting_" + i);
            String moduleName = AppConstants.VIBRATION_SETTING_MODULES.MODULE_LIST[i];
            int alertTypeId = 1;
            VibrationMode vibrationMode = getVibrationModeById(alertTypeId);
            // Every module starts with mode id 1 and count id 4, the same defaults for all.
            VibrationSettings vibrationSettings = new VibrationSettings(moduleName, vibrationMode, getVibrationCountById(4));
            ContentValues values = new ContentValues();
            values.put("module_name", vibrationSettings.getModuleName());
            values.put("vibration_mode", vibrationSettings.getVibrationMode().getModeId());
            values.put("vibration_count", vibrationSettings.getVibrationCount().getCountId());
            this.getWritableDatabase().insert("VibrationSetting", null, values);
        }
        // The vib_settings preference is cleared only after every module row has been inserted.
        AppConfig.preferencePutBoolean("vib_settings", false);
    }

    // endregion

    //region CRUD_FOR_ALARM_HELPER

    public int getFreeAlarmId() {
        // region LOCAL_DATA
        int result = -1;
        // Returns the alarmid of the first free slot (status 0) in whatever order SQLite returns
        // rows, or -1 when no slot is free or the query fails. The database is left open.
        SQLiteDatabase db = null;
        // endregion

        try {
            // region GETTING_THE_FREE_ALARM_ID_WHERE_ALARM_STATUS_IS_0
            String QUERY = "SELECT  alarmid FROM NubandAlarmDetail WHERE alarm_status = 0";
            db = this.getWritableDatabase();
            cursor = db.rawQuery(QUERY, null);
            Log.e("CursorCount", cursor.getCount() + "");
            while (cursor.moveToNext()) {

                result = cursor.getInt(cursor.getColumnIndex("alarmid"));
                break;
            }
            // endregion
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return result;
    }


    /**
     * Creates the alarm slot pool. When the table holds fewer rows than MAX_ALARM_LIMIT, every row
     * is deleted and slots 0 to MAX_ALARM_LIMIT minus 1 are inserted as free, so a short table
     * loses its existing alarms. With enough rows, nothing changes.
     */
    public void insertDefaultAlarmDetails() {
        String query = "SELECT COUNT(*) "
                + "total_count" + " FROM "
                + "NubandAlarmDetail";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            int alarmCount = cursor.getInt(cursor.getColumnIndex("total_count"));
            if (alarmCount < AppConstants.ALARM_SETTING.MAX_ALARM_LIMIT) {
                // deleteTableData closes the database, so each insert below fetches it again
                // through getWritableDatabase.
                deleteTableData("NubandAlarmDetail");
                AlarmListModel alarmListModel = new AlarmListModel(0, 0, "", (byte) 1);

                for (int i = 0; i < AppConstants.ALARM_SETTING.MAX_ALARM_LIMIT; i++) {
                    try {
                        SQLiteDatabase db1 = this.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        // alarmid is set explicitly, so the slot numbers run exactly from 0 up to
                        // the limit minus one, and these are the ids getFreeAlarmId hands out.
                        values.put("alarmid", i);
                        values.put("weekdays", alarmListModel.getWeek());
                        values.put("hours", alarmListModel.getHours());
                        values.put("minute", alarmListModel.getMinute());
                        values.put("message", alarmListModel.getMessage());
                        values.put("alarm_status", 0);

                        db1.insert("NubandAlarmDetail", null, values);
                        Log.e("InsertAlarm", i + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "Error in insertDefaultAlarmDetails1:" + e);
                    }
                }
            }
            // region CLOSING_THE_CURSOR
            if (cursor != null) {
                cursor.close();
            }
            // endregion
            // region CLOSING_THE_DATABASE
            if (db != null) {
                db.close();
            }
            // endregion

        } catch (Exception e) {
            Log.e(TAG, "Error in insertDefaultAlarmDetails: " + e.getMessage());
        }
    }

    // endregion

    // region CRUD_FOR_SLEEP

    public int insertSleepData(TB_v3_sleep_data data) {
        // region LOCAL_DATA
        long sleepId = -1;
        // Stores one sleep segment for the current band and returns its row id. It returns -1 when
        // the row is rejected, the insert fails or an exception occurs.
        SQLiteDatabase db = null;
        // endregion
        try {
            db = this.getWritableDatabase();
            String bank_address = AppConfig.preferenceGetString("last_band_address", "");
            // Rows whose year, month and day equal the three constants checked here are rejected.
            // A null data passes this check and then throws on the first getter, which the catch
            // turns into -1.
            if (data != null && data.getYear() == 1970 && data.getMonth() == 1 && data.getDay() == 1) {
                Log.e("insertSleepData", "Don't insert inconsistent data");
                return -1;
            }
            ContentValues values = new ContentValues();
            values.put("band_address", bank_address);
            values.put("activity", data.getActivity());
            values.put("day", data.getDay());
            values.put("end_time", data.getEnd_time());
            values.put("sleep_index", data.getIndex());
            values.put("month", data.getMonth());
            values.put("reserved", data.getReserved());
            values.put("segment_end_time", data.getSegment_end_time());
            values.put("segment_mode", data.getSegment_mode());
            values.put("segment_start_time", data.getSegment_start_time());
            values.put("sleep_type", data.getSleep_type());
            values.put("start_time", data.getStart_time());
            values.put("uid", data.getUid());
            values.put("week", data.getWeek());
            values.put("year", data.getYear());
            Log.e("insertSleepData", "insert proper data");
            sleepId = db.insert("NubandSleepDetail", null, values);
            db.close();

        } catch (Exception e) {
            Log.e(TAG, "Error in insertSleepData:" + e);
        }

        return (int) sleepId;
    }

    public ArrayList<TB_v3_sleep_data> getSleepDataListByDate(int day, int month, int year, int type) {
        // Unlike getSleepDataList, this query has no band address condition, so segments of every
        // band stored for that date and sleep type come back, in table order.
        String query = "SELECT * FROM NubandSleepDetail WHERE day = '" + day + "' AND month = '" + month + "' AND year = '" + year + "' AND sleep_type = '" + type + "'";
        ArrayList<TB_v3_sleep_data> data_list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                Log.e("DAY", cursor.getString(cursor.getColumnIndex("day")));
                TB_v3_sleep_data data = new TB_v3_sleep_data();
                data.setActivity(cursor.getInt(cursor.getColumnIndex("activity")));
                data.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                data.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                data.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                data.setStart_time(cursor.getInt(cursor.getColumnIndex("start_time")));
                data.setEnd_time(cursor.getInt(cursor.getColumnIndex("end_time")));
                data.setIndex(cursor.getInt(cursor.getColumnIndex("sleep_index")));
                data.setReserved(cursor.getInt(cursor.getColumnIndex("reserved")));
                data.setSegment_mode(cursor.getInt(cursor.getColumnIndex("segment_mode")));
                data.setSegment_start_time(cursor.getInt(cursor.getColumnIndex("segment_start_time")));
                data.setSegment_end_time(cursor.getInt(cursor.getColumnIndex("segment_end_time")));
                data.setSleep_type(cursor.getInt(cursor.getColumnIndex("sleep_type")));
                data.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
                data.setUid(cursor.getLong(cursor.getColumnIndex("uid")));
                Log.e("DATA", data + "");
                data_list.add(data);
            }
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSleepDataListByDate: " + e.getMessage());
        }
        return data_list;
    }

    public ArrayList<TB_v3_sleep_data> getSleepDataList(Calendar calendar) {
        // The date passed on is 4 days before the given one; Calendar rolls it back into the
        // previous month or year where needed.
        Calendar fourDaysBefore = (Calendar) calendar.clone();
        fourDaysBefore.add(Calendar.DATE, -4);
        int day = fourDaysBefore.get(Calendar.DAY_OF_MONTH);
        int month = fourDaysBefore.get(Calendar.MONTH) + 1;
        int year = fourDaysBefore.get(Calendar.YEAR);
        return getSleepDataList(day, month, year);
    }
    /**
     * Returns the current band's sleep segments for the night that ends on the given day, ordered
     * by date and start_time.
     */
    public ArrayList<TB_v3_sleep_data> getSleepDataList(int day, int month, int year) {
        Calendar cal = Calendar.getInstance();
        // month is 1 to 12, so 1 is subtracted for Calendar. The day before is then taken with
        // add, which crosses month and year ends: day 1 of month 3 gives the last day of month 2.
        cal.set(year, month - 1, day);
        cal.add(Calendar.DATE, -1);

        int prevDay = cal.get(Calendar.DAY_OF_MONTH);
        int prevMonth = cal.get(Calendar.MONTH) + 1;
        int prevYear = cal.get(Calendar.YEAR);
        ArrayList<TB_v3_sleep_data> data_list = new ArrayList<>();

        // sleep that started after noon on the previous day or up to noon on the given day
        String query = "SELECT * FROM NubandSleepDetail WHERE band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "' AND ((day = '" + prevDay + "' AND month = '" + prevMonth + "' AND year = '" + prevYear + "' AND start_time > '1200') OR(day = '" + day + "' AND month = '" + month + "' AND year = '" + year + "' AND start_time <= '1200')) ORDER BY year, month, day, start_time";
        Log.e("SQL", query);

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                Log.e("DAY", cursor.getString(cursor.getColumnIndex("day")));
                TB_v3_sleep_data data = new TB_v3_sleep_data();
                data.setActivity(cursor.getInt(cursor.getColumnIndex("activity")));
                data.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                data.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                data.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                data.setStart_time(cursor.getInt(cursor.getColumnIndex("start_time")));
                data.setEnd_time(cursor.getInt(cursor.getColumnIndex("end_time")));
                data.setIndex(cursor.getInt(cursor.getColumnIndex("sleep_index")));
                data.setReserved(cursor.getInt(cursor.getColumnIndex("reserved")));
                data.setSegment_mode(cursor.getInt(cursor.getColumnIndex("segment_mode")));
                data.setSegment_start_time(cursor.getInt(cursor.getColumnIndex("segment_start_time")));
                data.setSegment_end_time(cursor.getInt(cursor.getColumnIndex("segment_end_time")));
                data.setSleep_type(cursor.getInt(cursor.getColumnIndex("sleep_type")));
                data.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
                data.setUid(cursor.getLong(cursor.getColumnIndex("uid")));
                Log.e("DATA", data + "");
                data_list.add(data);
            }
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSleepDataList: " + e.getMessage());
        }

        return data_list;
    }

    /**
     * Splits the calendar into day, a month from 1 to 12, and year for the int overload.
     */
    public int[] getDeepLightSleepForDate(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        return getDeepLightSleepForDate(year, month, day);
    }

    /**
     * Returns three sums for the night ending on the given day. Index 0 adds the activity of
     * segments with sleep_type 3, index 1 those with sleep_type 4, and index 2 holds the rest of
     * the span from the first start to the last end. An empty night gives {0, 0, 0}.
     */
    public int[] getDeepLightSleepForDate(int year, int month, int day) {
        int result[] = new int[]{0, 0, 0};
        ArrayList<TB_v3_sleep_data> sleep = getSleepDataList(day, month, year);
        Log.e("SleepSize", sleep.size() + "");
        if (sleep.size() == 0) {
            return result;
        }
        for (int i = 0; i < sleep.size(); i++) {
            if (sleep.get(i).getSleep_type() == 3) {
                result[0] += sleep.get(i).getActivity();
            } else if (sleep.get(i).getSleep_type() == 4) {
                result[1] += sleep.get(i).getActivity();
            }
        }
        // The end of the span is taken from the last segment, which is the latest one because the
        // list is ordered by date and start time.
        int end = sleep.get(sleep.size() - 1).getEnd_time();
        int total = 0;
        if (sleep.size() != 0) {
            // If the first segment started on the previous day, the span is 1440 minus its start
            // plus the last end; otherwise it is end minus start. A start of 1380 the evening
            // before and an end of 420 give 1440 - 1380 + 420 = 480.
            total = sleep.get(0).getDay() != day ? total + 24 * 60 - sleep.get(0).getStart_time() : total - sleep.get(0).getStart_time();

            total += end;
            // A span of 1440 or more is brought back within one day by subtracting 1440.
            if (total >= 24 * 60) {
                total -= 24 * 60;
            }
        }
        // With a span of 480, 200 for type 3 and 220 for type 4, index 2 is 60. A negative
        // remainder is clamped to 0.
        result[2] = total - result[0] - result[1];
        if (result[2] < 0) {
            result[2] = 0;
        }

        Log.e("DL", result[0] + "");
        Log.e("DH", result[1] + "");
        Log.e("DA", result[2] + "");
        return result;
    }

    /**
     * All sleep segments of a year for the current band, in date and start order.
     */
    public ArrayList<TB_v3_sleep_data> getSleepDataYearly(int year) {
        ArrayList<TB_v3_sleep_data> data_list = new ArrayList<>();
        String query = "SELECT * FROM NubandSleepDetail WHERE band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "' AND year = '" + year + "' ORDER BY year, month, day, start_time";
        Log.e("SQL", query);

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                Log.e("DAY", cursor.getString(cursor.getColumnIndex("day")));
                TB_v3_sleep_data data = new TB_v3_sleep_data();
                data.setActivity(cursor.getInt(cursor.getColumnIndex("activity")));
                data.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                data.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                data.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                data.setStart_time(cursor.getInt(cursor.getColumnIndex("start_time")));
                data.setEnd_time(cursor.getInt(cursor.getColumnIndex("end_time")));
                data.setIndex(cursor.getInt(cursor.getColumnIndex("sleep_index")));
                data.setReserved(cursor.getInt(cursor.getColumnIndex("reserved")));
                data.setSegment_mode(cursor.getInt(cursor.getColumnIndex("segment_mode")));
                data.setSegment_start_time(cursor.getInt(cursor.getColumnIndex("segment_start_time")));
                data.setSegment_end_time(cursor.getInt(cursor.getColumnIndex("segment_end_time")));
                data.setSleep_type(cursor.getInt(cursor.getColumnIndex("sleep_type")));
                data.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
                data.setUid(cursor.getLong(cursor.getColumnIndex("uid")));
                Log.e("DATA", data + "");
                data_list.add(data);
            }
            if (cursor != null) {
                cursor.close();
            }
            this.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSleepDataYearly: " + e.getMessage());
        }

        return data_list;
    }



    // endregion

    // region CRUD_FOR_STEPS_GOAL


    public void setStepGoal(StepsGoalModel model) {
        // Keeps one goal per date and band: the old row is deleted first, then the new one is
        // inserted. deleteStepGoal closes the database, so it is fetched again here.
        try {
            deleteStepGoal(model);
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("goal_date", model.getDate());
            values.put("goal_target", model.getSteps());
            values.put("goal_band_address", AppConfig.preferenceGetString("last_band_address", ""));
            db.insert("NubandStepsGoal", null, values);
        } catch (Exception e) {
            Log.e(TAG, "Error in setStepGoal:" + e);
        }
    }


    /**
     * Makes sure every day from the newest stored goal up to date has a goal row, copying the
     * newest target forward, and returns that target. date is eight-digit text as produced by the
     * yyyyMMdd formatter. With no stored goal at all, date gets 4000 and 4000 is returned.
     */
    public int fillUpGoal(String date) {

        int steps = 4000;

        try {
            StepsGoalModel lastGoal = getStepsGoalLast();

            Log.e("StepsGoalNull", lastGoal == null ? "" + true : "" + false);
            if (lastGoal == null) {
                StepsGoalModel model = new StepsGoalModel();
                model.setDate(date);
                model.setSteps(steps);
                setStepGoal(model);
                return steps;
            } else {
                steps = lastGoal.getSteps();
            }
            Calendar today = Calendar.getInstance();
            today.setTime(AppConstants.yyyyMMdd.parse(date));

            Calendar last = Calendar.getInstance();
            last.setTime(AppConstants.yyyyMMdd.parse(lastGoal.getDate()));

            String lastF = AppConstants.yyyyMMdd.format(last.getTime());


            // When the newest stored goal is later than date, only date is written, with 4000,
            // while the value returned is the newest stored target.
            if (lastF.compareTo(date) > 0) {
                StepsGoalModel model = new StepsGoalModel();
                model.setDate(date);
                model.setSteps(4000);
                setStepGoal(model);

                return steps;
            }

            // Filling starts on the day after the newest goal. With a newest goal of 6000 on day 5
            // and date on day 8, rows for days 6, 7 and 8 are written with 6000. When date equals
            // the newest goal's date, the loop does not run.
            last.add(Calendar.DATE, 1);
            lastF = AppConstants.yyyyMMdd.format(last.getTime());


            // Fixed-width eight-digit text compares in calendar order, so <= stops after date
            // itself.
            while (lastF.compareTo(date) <= 0) {
                StepsGoalModel model = new StepsGoalModel();
                model.setDate(AppConstants.yyyyMMdd.format(last.getTime()));
                model.setSteps(lastGoal.getSteps());
                setStepGoal(model);


                last.add(Calendar.DATE, 1);

                lastF = AppConstants.yyyyMMdd.format(last.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return steps;
    }

    /**
     * Assigns the current band to goal rows that were saved without one.
     */
    public void updateStepsGoalBandAddress() {
        String query = "UPDATE NubandStepsGoal SET goal_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "' WHERE goal_band_address=''";
        Log.e("Update", query);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();

    }

    /**
     * Also writes the current band into the model. The date is concatenated without quotes, so
     * SQLite reads it as a number. Because goal_date has TEXT affinity, that number is turned back
     * into text before comparing, which matches the stored date as long as it is all digits with
     * no leading zero.
     */
    public void deleteStepGoal(StepsGoalModel model) {
        SQLiteDatabase db = null;
        try {
            model.setBandAddress(AppConfig.preferenceGetString("last_band_address", ""));
            String query = "DELETE FROM NubandStepsGoal WHERE goal_date = " + model.getDate() + " AND goal_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "'";
            db = this.getWritableDatabase();
            db.execSQL(query);
        } catch (Exception e) {
            Log.e(TAG, "Error in deleteStepGoal ");
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Today's goal through getStepsGoalByDay, which may also store it.
     */
    public int getStepsGoalForToday() {
        String today = AppConstants.yyyyMMdd.format(Calendar.getInstance().getTime());
        return getStepsGoalByDay(today);

    }

    /**
     * Returns the stored goal for date and the current band. When none is found, it falls back to
     * the steps goal in the personal_information preference, or to 4000 when that preference is
     * empty. That fallback is stored only when date is today, so past days are not filled in here.
     */
    public int getStepsGoalByDay(String date) {
        String query = "SELECT * FROM NubandStepsGoal WHERE goal_date = " + date + " AND goal_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "'";
        int result = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getInt(cursor.getColumnIndex("goal_target"));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in getStepsGoalByDay: " + e.getMessage());
        }

        if (result == -1) {
            PersonalInformation info = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
            result = info != null ? info.getStepsGoal() : 4000;
            if (date.equals(AppConstants.yyyyMMdd.format(Calendar.getInstance().getTime()))) {
                StepsGoalModel model = new StepsGoalModel();
                model.setDate(date);
                model.setSteps(result);
                setStepGoal(model);
            }
        }
        return result;
    }

    /**
     * Returns the goal row with the largest goal_date for the current band, or null when the band
     * has none.
     */
    public StepsGoalModel getStepsGoalLast() {
        String query = "SELECT * FROM NubandStepsGoal WHERE goal_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "' ORDER BY goal_date DESC " + " LIMIT 1";
        StepsGoalModel model = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                model = new StepsGoalModel();
                cursor.moveToFirst();
                model.setSteps(cursor.getInt(cursor.getColumnIndex("goal_target")));
                model.setDate(cursor.getString(cursor.getColumnIndex("goal_date")));
                model.setBandAddress(cursor.getString(cursor.getColumnIndex("goal_band_address")));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getStepsGoalLast: " + e.getMessage());
        }

        return model;
    }

    // endregion

    // region CRUD_FOR_WATER GOAL
    public void setWaterGoal(WaterGoalModel model) {
        // Deletes any goal for the model's date, then inserts the new one, so each date keeps one
        // row.
        try {
            deleteWaterGoal(model);
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues dateValue = new ContentValues();
            dateValue.put("water_goal_date", model.getDate());
            dateValue.put("water_goal_target", model.getTarget());
            db.insert("NubandWaterGoal", null, dateValue);
        } catch (Exception e) {
            Log.e(TAG, "Error in setWaterGoal:" + e);
        }
    }

 // endregion

    public void deleteWaterGoal(WaterGoalModel goalModel) {
        // Same unquoted date comparison as deleteStepGoal; it matches the stored eight-digit text
        // through TEXT affinity.
        String query = "DELETE FROM NubandWaterGoal WHERE water_goal_date = " + goalModel.getDate();
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL(query);
        } catch (Exception e) {
            Log.e(TAG, "Error in deleteWaterGoal");
        }
        db.close();
    }

    /**
     * Returns the row with the largest water_goal_date, or null when the table is empty.
     */
    public WaterGoalModel getWaterGoalMinimum() {
        String query = "SELECT * FROM NubandWaterGoal ORDER BY water_goal_date DESC  LIMIT 1";
        WaterGoalModel goalModel = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                goalModel = new WaterGoalModel();
                cursor.moveToFirst();
                goalModel.setTarget(cursor.getInt(cursor.getColumnIndex("water_goal_target")));
                goalModel.setDate(cursor.getString(cursor.getColumnIndex("water_goal_date")));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getWaterGoalMinimum: " + e.getMessage());
        }
        return goalModel;
    }

    /**
     * Returns the stored water goal for date. When it is missing, the water goal from the
     * personal_information preference is used, or 5000 when that preference is empty, and it is
     * stored only for today.
     */
    public int getWaterGoalByDay(String date) {
        String query = "SELECT * FROM NubandWaterGoal WHERE water_goal_date = " + date;
        int goal = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                goal = cursor.getInt(cursor.getColumnIndex("water_goal_target"));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in getWaterGoalByDay: " + e.getMessage());
        }
        if (goal == -1) {
            PersonalInformation information = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
            goal = information != null ? information.getWaterGoal() : 5000;
            if (date.equals(AppConstants.yyyyMMdd.format(Calendar.getInstance().getTime()))){
                WaterGoalModel goalModel = new WaterGoalModel();
                goalModel.setDate(date);
                goalModel.setTarget(goal);
                setWaterGoal(goalModel);
            }

        }

        return goal;
    }

    /**
     * Fills water goal rows up to currentDate. With a newest stored goal of 2500 on day 10 and
     * currentDate on day 12, days 11 and 12 are written with 2500 and 2500 is returned. With no
     * stored goal, currentDate gets the preference goal.
     */
    public int fillUpWaterGoal(String currentDate) {
        // Gson yields null for the empty default, and the goal is then the default 5000.
        PersonalInformation information = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
        int goal = information != null ? information.getWaterGoal() : 5000;
        try {
            WaterGoalModel minimumGoal = getWaterGoalMinimum();
            Log.e("WaterGoalNull", "" + (minimumGoal == null));
            if (minimumGoal != null) {
                Calendar fillUpDate = Calendar.getInstance();
                fillUpDate.setTime(AppConstants.yyyyMMdd.parse(currentDate));
                Calendar minimumDate = Calendar.getInstance();
                minimumDate.setTime(AppConstants.yyyyMMdd.parse(minimumGoal.getDate()));
                // This holds when the newest stored date is after currentDate. Only currentDate is
                // then written, with a target of 5000 rather than the preference goal.
                if (AppConstants.yyyyMMdd.format(minimumDate.getTime()).compareTo(currentDate) > 0) {
                    WaterGoalModel goalModel = new WaterGoalModel();
                    goalModel.setDate(currentDate);
                    goalModel.setTarget(5000);
                    setWaterGoal(goalModel);
                } else {
                    goal = minimumGoal.getTarget();
                    // Rows are written from the day after the newest stored date through
                    // currentDate inclusive, each copying the newest target.
                    minimumDate.add(Calendar.DATE, 1);
                    while (AppConstants.yyyyMMdd.format(minimumDate.getTime()).compareTo(currentDate) <= 0) {
                        WaterGoalModel goalModel = new WaterGoalModel();
                        goalModel.setDate(AppConstants.yyyyMMdd.format(minimumDate.getTime()));
                        goalModel.setTarget(goal);
                        setWaterGoal(goalModel);
                        minimumDate.add(Calendar.DATE, 1);
                    }

                }
            } else {
                WaterGoalModel goalModel = new WaterGoalModel();
                goalModel.setDate(currentDate);
                goalModel.setTarget(goal);
                setWaterGoal(goalModel);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return goal;

    }





    public void insertWaterDetail(WaterDetailModel detailModel) {
        try {
            // onCreate uses IF NOT EXISTS, so this call only creates tables missing from the file
            // before the insert. The database stays open afterwards.
            onCreate(getWritableDatabase());
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues content = new ContentValues();
            content.put("water_detail_date", detailModel.getDate());
            content.put("water_detail_time", detailModel.getTime());
            content.put("water_detail_data", detailModel.getData());
            db.insert("NubandWaterDetail", null, content);
            Log.e(TAG, "Insert status in Table:" + "Insert Success");
        } catch (Exception e) {
            Log.e(TAG, "Error in insertWaterDetail:" + e);
        }
    }

    /**
     * Returns every intake entry on date, in table order. The date is concatenated unquoted and
     * matches the TEXT column through the same conversion as in deleteWaterGoal.
     */
    public ArrayList<WaterDetailModel> getWaterDetail(String date) {
        ArrayList<WaterDetailModel> logList = new ArrayList<>();
        String query = "SELECT * FROM NubandWaterDetail" + " WHERE water_detail_date = " + date;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WaterDetailModel water_details = new WaterDetailModel();
                    water_details.setId(cursor.getInt(cursor.getColumnIndex("water_detail_id")));
                    water_details.setData(cursor.getInt(cursor.getColumnIndex("water_detail_data")));
                    water_details.setDate(cursor.getString(cursor.getColumnIndex("water_detail_date")));
                    water_details.setTime(cursor.getString(cursor.getColumnIndex("water_detail_time")));
                    logList.add(water_details);
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in get Log list: " + e.getMessage());
        }
        return logList;
    }

    public ArrayList<WaterDetailModel> getWaterDetailByWeek(int week) {
        ArrayList<WaterDetailModel> logList = new ArrayList<>();
        // The week is taken within the current year from Utility, not from a parameter. BETWEEN on
        // eight-digit text includes both the Sunday and the Saturday.
        String[] dateString = getStartEndDate(Utility.getCurrentYear(), week);
        String query = "SELECT * FROM NubandWaterDetail" + " WHERE water_detail_date BETWEEN '" + dateString[0] + "' AND '" + dateString[1] + "'";
        Log.e("query",""+query);
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WaterDetailModel water_details = new WaterDetailModel();
                    water_details.setId(cursor.getInt(cursor.getColumnIndex("water_detail_id")));
                    water_details.setData(cursor.getInt(cursor.getColumnIndex("water_detail_data")));
                    water_details.setDate(cursor.getString(cursor.getColumnIndex("water_detail_date")));
                    water_details.setTime(cursor.getString(cursor.getColumnIndex("water_detail_time")));
                    logList.add(water_details);
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getWaterDetailByWeek: " + e.getMessage());
        }
        return logList;
    }

    /**
     * Reads every intake row and keeps those whose date Utility maps to month. The year is not
     * checked, so that month of every stored year is included.
     */
    public ArrayList<WaterDetailModel> getWaterDetailByMonth(int month) {
        ArrayList<WaterDetailModel> logList = new ArrayList<>();
        String query = "SELECT * FROM NubandWaterDetail";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WaterDetailModel water_details = new WaterDetailModel();
                    if (Utility.getCurrentMonth(cursor.getString(cursor.getColumnIndex("water_detail_date"))) == month) {
                        water_details.setId(cursor.getInt(cursor.getColumnIndex("water_detail_id")));
                        water_details.setData(cursor.getInt(cursor.getColumnIndex("water_detail_data")));
                        water_details.setDate(cursor.getString(cursor.getColumnIndex("water_detail_date")));
                        water_details.setTime(cursor.getString(cursor.getColumnIndex("water_detail_time")));
                        logList.add(water_details);
                    }
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getWaterDetailByMonth: " + e.getMessage());
        }
        return logList;
    }

    /**
     * Reads every row and keeps those whose date Utility maps to year.
     */
    public ArrayList<WaterDetailModel> getWaterDetailByYear(int year) {
        ArrayList<WaterDetailModel> logList = new ArrayList<>();
        String query = "SELECT * FROM NubandWaterDetail";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WaterDetailModel water_details = new WaterDetailModel();
                    if (Utility.getCurrentYear(cursor.getString(cursor.getColumnIndex("water_detail_date"))) == year) {
                        water_details.setId(cursor.getInt(cursor.getColumnIndex("water_detail_id")));
                        water_details.setData(cursor.getInt(cursor.getColumnIndex("water_detail_data")));
                        water_details.setDate(cursor.getString(cursor.getColumnIndex("water_detail_date")));
                        water_details.setTime(cursor.getString(cursor.getColumnIndex("water_detail_time")));
                        logList.add(water_details);
                    }
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getWaterDetailByYear: " + e.getMessage());
        }
        return logList;
    }

    /**
     * Deletes every row of the named table. The name is concatenated into the SQL, and the
     * database is closed afterwards.
     */
    public void deleteTableData(String tableName) {
        String query = "DELETE FROM " + tableName;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL(query);
        } catch (Exception e) {
            Log.e(TAG, "Error in deleteTableData" + tableName + " " + e.getMessage());
        }
        db.close();
    }


    /**
     * Returns one step total for sharing. view_type 1 sums the session steps of type on one date;
     * 2 sums daily summary steps over the current week of the year; 3 covers a month and 4 a year.
     * Only view_type 1 uses type. Each statement is an aggregate with no GROUP BY, so it yields
     * one row, and a NULL sum reads back as 0.
     */
    public int getTotalStepsForShare(int day, int month, int year, int type, int view_type) {
        int totalSteps = 0;
        String band_address = AppConfig.preferenceGetString("last_band_address", "");
        SQLiteDatabase db;
        String query = "";
        if (view_type == 1) {
            query = "SELECT sport_type" +
                    " , sum(step) sportSteps" +
                    " FROM NubandSportActivity" +
                    " WHERE sport_type = '" + type + "'" +
                    " AND sport_band_address = '" + band_address + "'" +
                    " AND year = " + year +
                    " AND month = " + month +
                    " AND day = " + day;
        } else if (view_type == 2) {
            // The week is Utility's current week, combined with the given year; day and month do
            // not affect it.
            String[] weekStartEndDays = getStartEndDate(year, Utility.getCurrentWeek());
            String cusdate = getCUSDATE("year", "month", "day");
            query = "SELECT " +
                    cusdate + " as CUSDATE" +
                    ", sport_type , sum(sport_steps) sportSteps" +
                    " FROM NubandActivity" +
                    " WHERE steps_band_address = '" + band_address + "'" +
                    " AND CUSDATE >= '" + weekStartEndDays[0] + "'" +
                    "  AND CUSDATE <= '" + weekStartEndDays[1] + "'" +
                    " ORDER BY " + cusdate;
        } else if (view_type == 3) {
            query = "SELECT sport_type" +
                    " , sum(sport_steps) sportSteps" +
                    " FROM NubandActivity" +
                    " WHERE steps_band_address = '" + band_address + "'" +
                    " AND month = " + month +
                    " AND year = " + year +
                    " ORDER BY year, month, day";
        } else if (view_type == 4) {
            query = "SELECT sport_type" +
                    " , sum(sport_steps) sportSteps" +
                    " FROM NubandActivity" +
                    " WHERE steps_band_address = '" + band_address + "'" +
                    " AND year = " + year +
                    " ORDER BY year, month, day";
        }

        try {
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            Log.e("CuesrorSize", "" + cursor.getCount());
            while (cursor.moveToNext()) {
                totalSteps = cursor.getInt(cursor.getColumnIndex("sportSteps"));
            }
            cursor.close();
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getTotalStepsForShare: " + e.getMessage());
        }
        return totalSteps;
    }

    /**
     * Returns total session calories of all sport types for the chosen range; type is not used in
     * any branch. The views are the same as in getTotalStepsForShare, and the week again comes
     * from Utility.
     */
    public Double getTotalCaloriesForShare(int day, int month, int year, int type, int view_type) {
        Double totalCalories = 0.0;
        String band_address = AppConfig.preferenceGetString("last_band_address", "");
        SQLiteDatabase db;
        String query = "";
        if (view_type == 1) {
            query = "SELECT " +
                    " sum(calorie) sportStepsCalories" +
                    " FROM NubandSportActivity" +
                    " WHERE sport_band_address = '" + band_address + "'" +
                    " AND year = " + year +
                    " AND month = " + month +
                    " AND day = " + day;
        } else if (view_type == 2) {
            // The week range comes from the given year and Utility's current week number.
            String[] weekStartEndDays = getStartEndDate(year, Utility.getCurrentWeek());
            String cusdate = getCUSDATE("year", "month", "day");
            query = "SELECT " +
                    cusdate + " as CUSDATE" +
                    ",  sum(calorie) sportStepsCalories" +
                    " FROM NubandSportActivity" +
                    " WHERE sport_band_address = '" + band_address + "'" +
                    " AND CUSDATE >= '" + weekStartEndDays[0] + "'" +
                    "  AND CUSDATE <= '" + weekStartEndDays[1] + "'";
        } else if (view_type == 3) {
            query = "SELECT " +
                    " sum(calorie) sportStepsCalories" +
                    " FROM NubandSportActivity" +
                    " WHERE sport_band_address = '" + band_address + "'" +
                    " AND month = " + month +
                    " AND year = " + year;
        } else if (view_type == 4) {
            query = "SELECT " +
                    " sum(calorie) sportStepsCalories" +
                    " FROM NubandSportActivity" +
                    " WHERE sport_band_address = '" + band_address + "'" +
                    " AND year = " + year;
        }

        try {
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            Log.e("CuesrorSize", "" + cursor.getCount());
            while (cursor.moveToNext()) {
                totalCalories = cursor.getDouble(cursor.getColumnIndex("sportStepsCalories"));
            }
            cursor.close();
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getTotalCaloriesForShare: " + e.getMessage());
        }
        return totalCalories;
    }

    /**
     * Returns summed calories, steps, count and activity for one sport type over a day, the
     * current week, a month or a year, all taken from cal_pre. With no matching rows, the fresh
     * model made at the start comes back with its default fields.
     */
    public SportsAllActivityDataModel getSportsActivityTotalDataByDateForShare(int type, Calendar cal_pre, int view_type) {
        String band_address = AppConfig.preferenceGetString("last_band_address", "");
        SportsAllActivityDataModel aActivityAllDataModel = new SportsAllActivityDataModel();
        SQLiteDatabase db;
        String query = "";
        if (view_type == 1) {
            query = "SELECT sport_type" +
                    " , sum(calorie) sportStepsCalories" +
                    " , sum(step) sportSteps" +
                    " , sum(count) sportCount" +
                    " , sum(activity) sportActivity" +
                    " FROM NubandSportActivity" +
                    " WHERE sport_band_address = '" + band_address + "'" +
                    " AND sport_type = " + type +
                    " AND year = " + Integer.parseInt(AppConstants.yearf.format(cal_pre.getTime())) +
                    " AND month = " + Integer.parseInt(AppConstants.monthf.format(cal_pre.getTime())) +
                    " AND day = " + Integer.parseInt(AppConstants.dayf.format(cal_pre.getTime())) +
                    " GROUP BY sport_type";
        } else if (view_type == 2) {
            // The year comes from cal_pre and the week number from Utility's current week.
            String[] weekStartEndDays = getStartEndDate(Integer.parseInt(AppConstants.yearf.format(cal_pre.getTime())), Utility.getCurrentWeek());
            String cusdate = getCUSDATE("year", "month", "day");
            query = "SELECT " +
                    cusdate + " as CUSDATE" +
                    ", sport_type" +
                    " , sum(calorie) sportStepsCalories" +
                    " , sum(step) sportSteps" +
                    " , sum(count) sportCount" +
                    " , sum(activity) sportActivity" +
                    " FROM NubandSportActivity" +
                    " WHERE sport_band_address = '" + band_address + "'" +
                    " AND sport_type = " + type +
                    " AND CUSDATE >= '" + weekStartEndDays[0] + "'" +
                    "  AND CUSDATE <= '" + weekStartEndDays[1] + "'" +
                    " GROUP BY sport_type";
        } else if (view_type == 3) {
            query = "SELECT sport_type" +
                    " , sum(calorie) sportStepsCalories" +
                    " , sum(step) sportSteps" +
                    " , sum(count) sportCount" +
                    " , sum(activity) sportActivity" +
                    " FROM NubandSportActivity" +
                    " WHERE sport_band_address = '" + band_address + "'" +
                    " AND sport_type = " + type +
                    " AND year = " + Integer.parseInt(AppConstants.yearf.format(cal_pre.getTime())) +
                    " AND month = " + Integer.parseInt(AppConstants.monthf.format(cal_pre.getTime())) +
                    " GROUP BY sport_type";
        } else if (view_type == 4) {
            query = "SELECT sport_type" +
                    " , sum(calorie) sportStepsCalories" +
                    " , sum(step) sportSteps" +
                    " , sum(count) sportCount" +
                    " , sum(activity) sportActivity" +
                    " FROM NubandSportActivity" +
                    " WHERE sport_band_address = '" + band_address + "'" +
                    " AND sport_type = " + type +
                    " AND year = " + Integer.parseInt(AppConstants.yearf.format(cal_pre.getTime())) +
                    " GROUP BY sport_type";
        }

        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);
            Log.e("CuesrorSize", "" + cursor.getCount());
            // A new model replaces the starting one for each row; with GROUP BY sport_type and a
            // single type there is at most one row.
            while (cursor.moveToNext()) {
                aActivityAllDataModel = new SportsAllActivityDataModel();
                aActivityAllDataModel.setCalorie(cursor.getDouble(cursor.getColumnIndex("sportStepsCalories")));
                aActivityAllDataModel.setView_type(2);
                aActivityAllDataModel.setSport_type(type);
                aActivityAllDataModel.setActivity(cursor.getInt(cursor.getColumnIndex("sportActivity")));
                aActivityAllDataModel.setCount(cursor.getInt(cursor.getColumnIndex("sportCount")));
                aActivityAllDataModel.setSteps(cursor.getInt(cursor.getColumnIndex("sportSteps")));
            }
            cursor.close();
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSportsActivityTotalDataByDateForShare: " + e.getMessage());
        }
        return aActivityAllDataModel;
    }


    /**
     * Returns two sums of sleep activity for sharing: index 0 for sleep_type 3 and index 1 for
     * sleep_type 4, each from its own query. Views 2, 3 and 4 cover a week, a month and a year.
     * Any other value leaves both queries empty and the array at {0, 0}.
     */
    public int[] getSleepDataForShare(int week_of_year, int month, int year, int view_type) {
        int[] sleepData = new int[]{0, 0};
        String band_address = AppConfig.preferenceGetString("last_band_address", "");
        String query = "";
        Cursor cursor = null;
        SQLiteDatabase db;
        if (view_type == 2) {
            String[] weekStartEndDays = getStartEndDate(year, week_of_year);
            query = "SELECT " +
                    getCUSDATE("year", "month", "day") + " as CUSDATE" +
                    ", sum(activity) sleepActivity" +
                    " FROM NubandSleepDetail" +
                    " WHERE band_address = '" + band_address + "'" +
                    " AND sleep_type = " + 3 +
                    " AND CUSDATE >= '" + weekStartEndDays[0] + "'" +
                    " AND CUSDATE <= '" + weekStartEndDays[1] + "'";
        } else if (view_type == 3) {
            query = "SELECT" +
                    " sum(activity) sleepActivity" +
                    " FROM NubandSleepDetail" +
                    " WHERE band_address = '" + band_address + "'" +
                    " AND sleep_type = " + 3 +
                    " AND month = " + month +
                    " AND year = " + year;
        } else if (view_type == 3) {
            query = "SELECT" +
                    " sum(activity) sleepActivity" +
                    " FROM NubandSleepDetail" +
                    " WHERE band_address = '" + band_address + "'" +
                    " AND sleep_type = " + 3 +
                    " AND month = " + month +
                    " AND year = " + year;
        } else if (view_type == 4) {
            query = "SELECT" +
                    " sum(activity) sleepActivity" +
                    " FROM NubandSleepDetail" +
                    " WHERE band_address = '" + band_address + "'" +
                    " AND sleep_type = " + 3 +
                    " AND year = " + year;
        }
        Log.e("SQL", query);

        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);
            Log.e("CuesrorSize", "" + cursor.getCount());
            while (cursor.moveToNext()) {
                sleepData[0] = cursor.getInt(cursor.getColumnIndex("sleepActivity"));
            }
            cursor.close();
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSleepDataForShare: " + e.getMessage());
        }
        // The second pass repeats the range choice with sleep_type 4 and reuses the local cursor
        // variable.
        query = "";
        if (view_type == 2) {
            String[] weekStartEndDays = getStartEndDate(year, week_of_year);
            query = "SELECT " +
                    getCUSDATE("year", "month", "day") + " as CUSDATE" +
                    ", sum(activity) sleepActivity" +
                    " FROM NubandSleepDetail" +
                    " WHERE band_address = '" + band_address + "'" +
                    " AND sleep_type = " + 4 +
                    " AND CUSDATE >= '" + weekStartEndDays[0] + "'" +
                    " AND CUSDATE <= '" + weekStartEndDays[1] + "'";
        } else if (view_type == 3) {
            query = "SELECT" +
                    " sum(activity) sleepActivity" +
                    " FROM NubandSleepDetail" +
                    " WHERE band_address = '" + band_address + "'" +
                    " AND sleep_type = " + 4 +
                    " AND month = " + month +
                    " AND year = " + year;
        } else if (view_type == 4) {
            query = "SELECT" +
                    " sum(activity) sleepActivity" +
                    " FROM NubandSleepDetail" +
                    " WHERE band_address = '" + band_address + "'" +
                    " AND sleep_type = " + 4 +
                    " AND year = " + year;
        }
        Log.e("SQL", query);

        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                sleepData[1] = cursor.getInt(cursor.getColumnIndex("sleepActivity"));
            }
            cursor.close();
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSleepDataForShare: " + e.getMessage());
        }
        return sleepData;
    }

    /**
     * Sums intake for sharing by reading every row and filtering in Java: view 2 by week number, 3
     * by month and 4 by year, through the Utility helpers. The week and month checks ignore the
     * year, and view_type 1 returns 0.
     */
    public int getWaterDetailForShare(int week, int month, int year, int view_type) {
        int totalWater = 0;
        String query = "SELECT * FROM NubandWaterDetail";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (view_type == 2) {
                        if (Utility.getCurrentWeek(cursor.getString(cursor.getColumnIndex("water_detail_date"))) == week) {
                            totalWater += cursor.getInt(cursor.getColumnIndex("water_detail_data"));
                        }
                    } else if (view_type == 3) {
                        if (Utility.getCurrentMonth(cursor.getString(cursor.getColumnIndex("water_detail_date"))) == month) {
                            totalWater += cursor.getInt(cursor.getColumnIndex("water_detail_data"));
                        }
                    } else if (view_type == 4) {
                        if (Utility.getCurrentYear(cursor.getString(cursor.getColumnIndex("water_detail_date"))) == year) {
                            totalWater += cursor.getInt(cursor.getColumnIndex("water_detail_data"));
                        }
                    }
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getWaterDetailForShare: " + e.getMessage());
        }
        return totalWater;
    }

    /**
     * Returns the Sunday and Saturday of the given week of the year as yyyyMMdd text. The calendar
     * starts from today, so setting the week keeps today's weekday. How WEEK_OF_YEAR is counted
     * follows the default locale's calendar rules.
     */
    public String[] getStartEndDate(int year, int week) {
        String from = "";
        String to = "";

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.WEEK_OF_YEAR, week);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // If the set week lands on a Thursday, DAY_OF_WEEK is 5 and adding -4 reaches Sunday;
        // adding 6 after that reaches Saturday.
        cal.add(Calendar.DATE, 1 - day);
        from = AppConstants.yyyyMMdd.format(cal.getTime());
        cal.add(Calendar.DATE, 6);
        to = AppConstants.yyyyMMdd.format(cal.getTime());
        return new String[]{from, to};
    }

    /**
     * Returns SQL text, not a value: an expression that joins the given column names into
     * eight-digit yyyyMMdd text, padding month 7 to '07'. Callers place it in SELECT, WHERE and
     * ORDER BY, so the arguments must be column names.
     */
    public String getCUSDATE(String PM_YEAR, String PMS_MONTH, String PM_DAY) {
        return "(substr('0000'||" + PM_YEAR + ", -4, 4)|| substr('00'||" + PMS_MONTH + ", -2, 2) || substr('00'||" + PM_DAY + ", -2, 2))";
    }

}
