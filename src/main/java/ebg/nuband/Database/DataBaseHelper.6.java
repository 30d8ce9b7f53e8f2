package ebg.nuband.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;

import ebg.nuband.AppConfig;
import ebg.nuband.Model.AlarmListModel;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.StepsGoalModel;
import ebg.nuband.Model.VibrationMode;
import ebg.nuband.Model.VibrationSettings;
import ebg.nuband.Model.WaterGoalModel;
import ebg.nuband.Utility.AppConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One helper covers vibration settings, alarm slots, sleep segments, step goals and water goals.
 * Sleep and step-goal rows are scoped to the band address stored under "last_band_address", so
 * switching bands changes which rows these queries see.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    // region DATA_MEMBERS
    private String TAG = this.getClass().getSimpleName();
    /**
     * This cursor is static and shared by every instance and method that assigns it, so two
     * overlapping calls can replace each other's cursor before it is closed.
     */
    static Cursor cursor;
    // endregion

    // region CRUD_FOR_VIBRATION_SETTING


    public void insertDefaultVibrationSettings() {
        // Seeding happens only when the table is empty; any existing row, even a partial set,
        // skips it.
        ArrayList<VibrationSettings> vibrationSettingList = getVibrationSettingList();
        if (vibrationSettingList != null && vibrationSettingList.size() > 0) {
            return;
        }

        // Each module in MODULE_LIST gets one row, all with mode id 1 and count id 4.
        for (int i = 0; i < AppConstants.VIBRATION_SETTING_MODULES.MODULE_LIST.length; i++) {
            Log.e("In", "InsertSetting_" + i);
            String moduleName = AppConstants.VIBRATION_SETTING_MODULES.MODULE_LIST[i];
            int alertTypeId = 1;
            VibrationMode vibrationMode = getVibrationModeById(alertTypeId);
            VibrationSettings vibrationSettings = new VibrationSettings(moduleName, vibrationMode, getVibrationCountById(4));
            ContentValues values = new ContentValues();
            values.put("module_name", vibrationSettings.getModuleName());
            values.put("vibration_mode", vibrationSettings.getVibrationMode().getModeId());
            values.put("vibration_count", vibrationSettings.getVibrationCount().getCountId());
            this.getWritableDatabase().insert("VibrationSetting", null, values);
        }
        // The flag is cleared once seeding has run.
        AppConfig.preferencePutBoolean("vib_settings", false);
    }

    // endregion

    //region CRUD_FOR_ALARM_HELPER

    public int getFreeAlarmId() {
        // region LOCAL_DATA
        int result = -1;
        // The result is -1 both when no slot is free and when the query throws, so callers cannot
        // tell those cases apart.
        SQLiteDatabase db = null;
        // endregion

        try {
            // region GETTING_THE_FREE_ALARM_ID_WHERE_ALARM_STATUS_IS_0
            String QUERY = "SELECT  alarmid FROM NubandAlarmDetail WHERE alarm_status = 0";
            db = this.getWritableDatabase();
            cursor = db.rawQuery(QUERY, null);
            Log.e("CursorCount", cursor.getCount() + "");
            // Only the first row matters, so the loop stops after reading one id; SQLite gives no
            // order here without ORDER BY.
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
     * This keeps exactly six alarm slots, ids 0 to 5, all free (alarm_status 0) with empty time
     * and message.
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
            // Any count below six wipes the table and rebuilds all six, so a partial set never
            // survives. Six or more rows are left as they are.
            if (alarmCount < 6) {
                deleteTableData("NubandAlarmDetail");
                AlarmListModel alarmListModel = new AlarmListModel(0, 0, "", (byte) 1);

                for (int i = 0; i < 6; i++) {
                    // Each slot is inserted in its own try, so one failed insert is logged and the
                    // other slots are still written.
                    try {
                        SQLiteDatabase db1 = this.getWritableDatabase();
                        ContentValues values = new ContentValues();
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
        SQLiteDatabase db = null;
        // endregion
        try {
            db = this.getWritableDatabase();
            String bank_address = AppConfig.preferenceGetString("last_band_address", "");
            // Segments dated 1 January 1970 are rejected before any write. A null data passes this
            // check and then throws at the first getter, which the catch below turns into -1.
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
            values.put("segment_start_time", data.getStart_time());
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

        // The insert returns a long row id, cast to int here; -1 means a rejected row or a failed
        // insert.
        return (int) sleepId;
    }

    public ArrayList<TB_v3_sleep_data> getSleepDataListByDate(int day, int month, int year, int type) {
        // Unlike the other sleep queries, this one does not filter by band address.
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
            // The whole helper is closed after the read, so the next call reopens the database.
            this.close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSleepDataListByDate: " + e.getMessage());
        }
        return data_list;
    }

    public ArrayList<TB_v3_sleep_data> getSleepDataList(Calendar calendar) {
        // The day of month is passed on with 4 subtracted and is not normalised here. The
        // two-argument overload normalises it through Calendar.set, so a value of 0 or less rolls
        // back into the previous month.
        int day = calendar.get(Calendar.DAY_OF_MONTH)-4;
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        return getSleepDataList(day, month, year);
    }
    /**
     * Returns the night that ends on the given day. It includes segments from the previous day
     * with start_time above 1200 and segments from the given day with start_time up to 1200. They
     * are sorted oldest first, which getDeepLightSleepForDate depends on.
     */
    public ArrayList<TB_v3_sleep_data> getSleepDataList(int day, int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        // Calendar handles month and year rollover, so 1 March steps back to the last day of
        // February and 1 January steps back to 31 December of the year before.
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
     * Calendar months are 0-based, so one is added to match the stored month. The result holds
     * [type-3 activity, type-4 activity, remaining span], all in the same minute units as
     * start_time and end_time.
     */
    public int[] getDeepLightSleepForDate(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        return getDeepLightSleepForDate(year, month, day);
    }

    public int[] getDeepLightSleepForDate(int year, int month, int day) {
        int result[] = new int[]{0, 0, 0};
        ArrayList<TB_v3_sleep_data> sleep = getSleepDataList(day, month, year);
        Log.e("SleepSize", sleep.size() + "");
        // With no segments all three values stay 0, and this early return also guards the index of
        // the last element below.
        if (sleep.size() == 0) {
            return result;
        }
        for (int i = 0; i < sleep.size(); i++) {
            // Activity of sleep_type 3 sums into slot 0 and sleep_type 4 into slot 1. Other types
            // count only toward the span.
            if (sleep.get(i).getSleep_type() == 3) {
                result[0] += sleep.get(i).getActivity();
            } else if (sleep.get(i).getSleep_type() == 4) {
                result[1] += sleep.get(i).getActivity();
            }
        }
        // The span runs from the first segment's start to the last segment's end, which relies on
        // the ascending sort from getSleepDataList.
        int end = sleep.get(sleep.size() - 1).getEnd_time();
        int total = 0;
        if (sleep.size() != 0) {
            // If the first segment began on the previous day, the span counts the minutes left
            // until midnight. Example: a start of 1380 on the previous day and an end of 420 gives
            // 1440-1380 = 60, plus 420 = 480. If it began on the given day, a start of 60 and an
            // end of 420 give -60+420 = 360.
            total = sleep.get(0).getDay() != day ? total + 24 * 60 - sleep.get(0).getStart_time() : total - sleep.get(0).getStart_time();

            total += end;
            // Spans of a full day or more wrap back by 1440.
            if (total >= 24 * 60) {
                total -= 24 * 60;
            }
        }
        // The third slot is whatever the span leaves after both summed types. It is clamped at 0
        // because the activity sums can exceed the computed span.
        result[2] = total - result[0] - result[1];
        if (result[2] < 0) {
            result[2] = 0;
        }

        Log.e("DL", result[0] + "");
        Log.e("DH", result[1] + "");
        Log.e("DA", result[2] + "");
        return result;
    }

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
        try {
            // Any existing goal for this date and band is removed first, so each date keeps one
            // row per band.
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
     * Ensures step-goal rows exist up to the given yyyyMMdd date and returns the step count in
     * effect. With no stored goal, it stores and returns 4000.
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


            // Dates in the fixed-width yyyyMMdd form sort the same as strings and as dates, so
            // compareTo orders them correctly. When the latest stored goal is after the given
            // date, the given date gets 4000 stored, but the latest goal's steps are returned.
            if (lastF.compareTo(date) > 0) {
                StepsGoalModel model = new StepsGoalModel();
                model.setDate(date);
                model.setSteps(4000);
                setStepGoal(model);

                return steps;
            }

            // Backfilling starts the day after the latest stored goal. Every day up to and
            // including the given date copies that goal's step count, so gaps between app uses
            // keep the last goal.
            last.add(Calendar.DATE, 1);
            lastF = AppConstants.yyyyMMdd.format(last.getTime());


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

    public void updateStepsGoalBandAddress() {
        // Rows saved before any band was known carry an empty address. This assigns them to the
        // current band.
        String query = "UPDATE NubandStepsGoal SET goal_band_address = '" + AppConfig.preferenceGetString("last_band_address", "") + "' WHERE goal_band_address=''";
        Log.e("Update", query);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();

    }

    public void deleteStepGoal(StepsGoalModel model) {
        SQLiteDatabase db = null;
        try {
            // The model's band address is overwritten with the current preference as a side effect
            // of deleting.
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

    public int getStepsGoalForToday() {
        String today = AppConstants.yyyyMMdd.format(Calendar.getInstance().getTime());
        return getStepsGoalByDay(today);

    }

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

        // Without a stored row, the goal falls back to the step goal in the saved personal
        // information, or to 4000 if none is saved. Only today's date persists this fallback, so
        // past days are not frozen to the current profile value.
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

    public StepsGoalModel getStepsGoalLast() {
        // Latest by goal_date for the current band; the yyyyMMdd form makes descending order
        // chronological. Returns null when this band has no goal.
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
        try {
            // Replaces any goal for the same date so each date keeps one row. Unlike step goals,
            // water goals are not tied to a band address.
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


}
