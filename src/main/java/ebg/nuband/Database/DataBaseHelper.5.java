package ebg.nuband.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ebg.nuband.AppConfig;
import ebg.nuband.Model.SportsActivityModel;
import ebg.nuband.Model.VibrationCount;
import ebg.nuband.Model.VibrationMode;
import ebg.nuband.Model.VibrationSettings;
import ebg.nuband.R;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

    static Cursor cursor;

    private String TAG = getClass().getSimpleName();

    private final Context myContext;

    /**
     * Returns the list of Sport activity data  by month
     */
    public ArrayList<SportsActivityModel> getSportsActvityDataByMonth(int year, int month) {

        // Rows are filtered to the band address last saved in preferences, so switching bands
        // changes what every query here returns.
        String band_address = AppConfig.preferenceGetString("last_band_address", "");

        ArrayList<SportsActivityModel> activityModels = new ArrayList<SportsActivityModel>();

        // The band address is bound as a parameter, while month and year are ints written into the
        // SQL text.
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
            // This closes the helper's shared database. The next getWritableDatabase call opens it
            // again.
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

        String band_address = AppConfig.preferenceGetString("last_band_address", "");

        ArrayList<SportsActivityModel> activityModels = new ArrayList<SportsActivityModel>();

        // sport_type is compared as a quoted literal. SQLite's column affinity still lets it match
        // numeric values.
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

        return getSportsActivityDataByIdByYear(year, 1);
    }

    /**
     * Returns the list of Sport activity data By Year
     */
    public ArrayList<SportsActivityModel> getSportsActivityDataByYear(int year) {

        String band_address = AppConfig.preferenceGetString("last_band_address", "");

        ArrayList<SportsActivityModel> activityModels = new ArrayList<SportsActivityModel>();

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
     * Returns the new row id, or -1 when the insert fails or throws; the long row id is narrowed
     * to int.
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
     * Modes come back sorted by mode_value rather than by id, so list position follows the
     * configured value. An empty list means either no rows or a failed query.
     */
    public ArrayList<VibrationMode> getVibrationModeList() {
        ArrayList<VibrationMode> notificationSettingList = new ArrayList<VibrationMode>();
        try {
            SQLiteDatabase mDatabase = this.getWritableDatabase();
            String query = "SELECT * FROM VibrationModes ORDER BY mode_value";


            // This assigns the shared static cursor, so any other lookup that runs at the same
            // time replaces it.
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
     * Returns null when no row has this id or the query throws. When ids repeat, only the first
     * row is read.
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
     * Deletes every row with this id. A missing id changes nothing.
     */
    public void deleteVibrationModes(int mode_id) {
        SQLiteDatabase mDatabase = this.getWritableDatabase();
        mDatabase.execSQL("delete from VibrationModes WHERE mode_id = '" + mode_id + "'");
        mDatabase.close();
        return;
    }

    /**
     * Seeds the table only while it is empty, so calling this on every start adds no duplicate
     * rows.
     */
    public void insertDefaultVibrationModes() {
        ArrayList<VibrationMode> notifSettingsList = getVibrationModeList();
        if (notifSettingsList != null && notifSettingsList.size() > 0)
            return;

        // Names and values are paired by index, and the names array sets the count. If the values
        // array is shorter, the out-of-range read is caught below and the position is used
        // instead.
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

                // This runs in finally, so every name gets a row even when its value could not be
                // parsed.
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
     * Seeds sixteen rows with values 0 to 15, only when the table is empty. Labels keep a trailing
     * space, for example "1 Time " and "2 Times ".
     */
    public void insertDefaultVibrationCounts() {
        ArrayList<VibrationCount> VibrationCountList = getVibrationCountList();
        if (VibrationCountList == null || VibrationCountList.size() == 0) {

            SQLiteDatabase mDatabase = this.getWritableDatabase();

            for (int i = 0; i < 16; i++) {
                // Only values above 1 take the plural, so 0 is labelled "0 Time ".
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
     * Returns the new row id, or -1 when the insert fails or throws.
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
     * Counts come back sorted by count_value. An empty list means either no rows or a failed
     * query.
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
     * Returns null when no row has this id or the query throws.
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
     * Deletes by count_id. Settings that still point to this id will later load with a null count.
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
     * Rows are matched on module_id, so the setting must carry an id that is already stored. When
     * nothing matches, no row changes.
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

        return id;
    }

    /**
     * Each row's mode and count are looked up by id. If that id is no longer in its table, the
     * field is set to null.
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
                // This lookup reassigns the static cursor, which is why the loop walks a local
                // one.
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
     * Returns null when no setting has this id or the query throws. The linked mode and count may
     * also be null.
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
     * Deletes by module_id. A missing id changes nothing.
     */
    public void deleteVibrationSetting(int module_id) {
        SQLiteDatabase mDatabase = this.getWritableDatabase();
        mDatabase.execSQL("delete from VibrationSetting WHERE module_id = '" + module_id + "'");
        mDatabase.close();
        return;
    }
}
