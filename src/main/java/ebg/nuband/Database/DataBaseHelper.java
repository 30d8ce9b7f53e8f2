package ebg.nuband.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.model.CurrData_0x29;

import ebg.nuband.AppConfig;
import ebg.nuband.Model.SportsGoalModel;
import ebg.nuband.Utility.AppConstants;
import java.util.Calendar;

@SuppressWarnings("deprecation")
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 2;
    private String TAG = getClass().getSimpleName();
    private final Context myContext;
    static Cursor cursor;

    private DataBaseHelper(Context pContext) {
        // Raising DATABASE_VERSION causes onUpgrade to run on existing installs. onCreate runs
        // only when the file does not exist yet.
        super(pContext, "Nuband.db", null, DATABASE_VERSION);
        this.myContext = pContext;
    }

    private static volatile DataBaseHelper mDataBaseHelper;

    /**
     * The method is synchronized, so concurrent first calls create one helper only. Later calls
     * return that instance and ignore the context they pass.
     */
    public static synchronized DataBaseHelper getInstance(Context context) {

        if (mDataBaseHelper == null) {
            mDataBaseHelper = new DataBaseHelper(context);
        }
        return mDataBaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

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
        db.execSQL(mSqlQry);

       
        /** VibrationModes Table **/

        mSqlQry = "CREATE TABLE IF NOT EXISTS VibrationModes"
                + "("
                + "mode_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "mode_name TEXT,"
                + "mode_value INTEGER"
                + ")";

        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);

       
        Log.e("INSERT", mSqlQry);

        /** Vibrationcounts Table **/
        mSqlQry = "CREATE TABLE IF NOT EXISTS Vibrationcounts"
                + "("
                + "count_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "count_name TEXT,"
                + "count_value INTEGER"
                + ")";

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
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);


        /*********** Steps Sport Goal Table **********************************************************/

        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandStepsGoal"
                + "("
                + "goal_band_address TEXT,"
                + "goal_date TEXT,"
                + "goal_target INTEGER"
                + ")";
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);


        /*********** Nuband Water Goal Table **********************************************************/

        mSqlQry = "CREATE TABLE IF NOT EXISTS NubandWaterGoal"
                + "("
                + "water_goal_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "water_goal_date TEXT,"
                + "water_goal_target INTEGER"
                + ")";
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
        db.execSQL(mSqlQry);
        Log.e("TABLE", mSqlQry);


    }

    @Override
    public void onUpgrade(SQLiteDatabase pDb, int pOldversion, int pNewVersion) {
        String mSqlQry = "";
        Log.e(TAG, "onUpgrade := oldversion : " + pOldversion + ", newVersion : " + pNewVersion);
        /**ADD HR ADDRESS COLUMN**/
         if (pOldversion == 1 && pNewVersion == 2) {
            // SQLite allows ADD COLUMN with NOT NULL only when a non-null default is given, and
            // the empty-string default also fills the existing rows.
            mSqlQry = "ALTER TABLE NubandHeartRateNew "
                    + "ADD COLUMN heartrate_band_address TEXT NOT NULL DEFAULT ''";
            pDb.execSQL(mSqlQry);
            Log.e("ALTER TABLE", mSqlQry);
        }

    }

    /**
     * Each call adds a new row with no duplicate check, so getGoal may later see several rows for
     * the same day and sport type. Errors are logged and swallowed.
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
     * Always returns a model, never null. When nothing matches, it is a fresh SportsGoalModel with
     * default fields. When several rows match, the last row's values win.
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
        Log.e(TAG, "insertActivityData");
        long id = 0;
        // The lookup must run before the write so the row for this day, sport type and band is
        // updated instead of duplicated.
        id = checkActivitydataAvailable(pCurrData0x29);
        setActivityData(id, pCurrData0x29);
        return id;
    }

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
            // Rows are tied to the band address held in preferences. Queries filter on the same
            // value, so data stays separate per band.
            values.put("steps_band_address", AppConfig.preferenceGetString("last_band_address", ""));

            // An id of 0 means no matching row was found. AUTOINCREMENT ids start at 1, so 0 never
            // names a real row.
            if (pId == 0) {
                values.put("activity_time", pCurrData0x29.getActivityTime());
                long a = db.insert("NubandActivity", null, values);
                Log.e("Insert ID:", a + "");
            } else {
                // On update, activity_time is added to the stored value, while every other column
                // is overwritten with the new reading. Calling this twice with the same data
                // therefore doubles activity_time.
                int activity = getActivityTimeById((int) pId);
                values.put("activity_time", activity + pCurrData0x29.getActivityTime());
                getWritableDatabase().update("NubandActivity", values, "id = " + pId, null);
                Log.e("Update ID:", pId + "");
            }

        } catch (Exception e) {
            Log.e(TAG, "Error in setActivityData:" + e);
        }

    }

    /**
     * A row matches on day, month, year, sport type and the last band address stored in
     * preferences. If several rows match, the last one read wins. If the query fails, the method
     * returns 0, which leads to an insert.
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
            // This closes the shared helper's database. The next getWritableDatabase call reopens
            // it, so callers that chain these methods keep working.
            this.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in checkActivitydataAvailable: " + e.getMessage());
        }
        return id;
    }

    /**
     * Returns 0 when no row has this id or the query fails, so the update then stores only the new
     * activity time.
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
     * Returns null when nothing matches for the current band. When several rows match, the last
     * one read is returned.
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

    public float[] getActivitydataByYearWeek(int pYear, int pWeek) {
        float[] mStepsPerWeek = new float[7];
        // the day index runs across all rows, so the week is walked at most once
        int dayIndex = 0;
        // Resets every slot to zero so days without activity report 0 steps.
        for (int i = 0; i < mStepsPerWeek.length; i++) {
            mStepsPerWeek[i] = 0f;
        }
        Calendar mRefrenceCalendar = Calendar.getInstance();

        mRefrenceCalendar.set(Calendar.YEAR, pYear);
        mRefrenceCalendar.set(Calendar.WEEK_OF_YEAR, pWeek);

        // Moves the calendar back to the Sunday of the requested week, because DAY_OF_WEEK runs
        // from Sunday = 1 to Saturday = 7. For a Wednesday (4) the offset is 1 - 4 = -3 days.
        int days = 1 - mRefrenceCalendar.get(Calendar.DAY_OF_WEEK);
        mRefrenceCalendar.add(Calendar.DATE, days);

        String mStartDate = AppConstants.yyyyMMdd.format(mRefrenceCalendar.getTime());

        // The calendar now sits on the Saturday that ends the week. Lines 556-557 clone it and
        // step back 6 days to get the Sunday again.
        mRefrenceCalendar.add(Calendar.DATE, 6);
        String mEndDate = AppConstants.yyyyMMdd.format(mRefrenceCalendar.getTime());
        // CUSDATE zero-pads year to 4, month to 2 and day to 2 digits, so plain string comparison
        // orders it like a date and it matches the yyyyMMdd format used for the bounds. For
        // example, year 123, month 3, day 7 gives "01230307". total() adds up the TEXT sport_*
        // columns as numbers and yields 0.0 rather than NULL for a group with no values. Rows are
        // grouped per day and limited to the current band address.
        String mStartEndDateQry = "SELECT (substr('0000'||year, -4, 4)|| substr('00'||month, -2, 2) || substr('00'||day, -2, 2)) AS CUSDATE, total(sport_steps) 'sport_steps', total(sport_calories) 'sport_calories', total(sport_distances) 'sport_distances' FROM NubandActivity WHERE steps_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "' GROUP BY CUSDATE HAVING CUSDATE >= '" + mStartDate + "'  AND CUSDATE <= '" + mEndDate + "' ORDER BY CUSDATE";
        Log.e("QueryIs", mStartEndDateQry + "");
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(mStartEndDateQry, null);
            Calendar mTmpWeekDate = (Calendar) mRefrenceCalendar.clone();
            mTmpWeekDate.add(Calendar.DATE, -6);
            // tmpdate walks forward from Sunday while the query rows are matched. mTmpWeekDate
            // keeps the untouched start of the week.
            Calendar tmpdate = (Calendar) mTmpWeekDate.clone();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Rows arrive in ascending CUSDATE order, so tmpdate only has to move forward.
                    // On a match the loop breaks without advancing dayIndex or tmpdate, so the
                    // next row resumes the search from that same day.
                    for (; dayIndex < 7; dayIndex++) {
                        if (cursor.getString(cursor.getColumnIndex("CUSDATE")).equals(AppConstants.yyyyMMdd.format(tmpdate.getTime()))) {
                            // DAY_OF_WEEK - 1 maps Sunday to slot 0 and Saturday to slot 6. Days
                            // with no row keep the 0f set above.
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

}
