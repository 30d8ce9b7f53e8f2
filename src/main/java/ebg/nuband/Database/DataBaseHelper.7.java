package ebg.nuband.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;

import ebg.nuband.AppConfig;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.SportsAllActivityDataModel;
import ebg.nuband.Model.WaterDetailModel;
import ebg.nuband.Model.WaterGoalModel;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class DataBaseHelper extends SQLiteOpenHelper {

    private String TAG = getClass().getSimpleName();


    /**
     * The date is compared unquoted, so it must be the numeric yyyyMMdd form to match stored rows.
     */
    public void deleteWaterGoal(WaterGoalModel goalModel) {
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
     * Despite the name, this returns the row with the greatest water_goal_date. It returns null
     * when the table is empty or the query fails.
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
     * Returns the stored target for the date, or falls back to the preference goal when there is
     * no row or the query fails. The date is concatenated without quotes, so it must be the
     * numeric yyyyMMdd form.
     */
    public int getWaterGoalByDay(String date) {
        String query = "SELECT * FROM NubandWaterGoal WHERE water_goal_date = " + date;
        // -1 is the "not found" marker, so a stored target of -1 would also trigger the fallback.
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
            goal = information.getWaterGoal();
            // The fallback is persisted only for today's date. Past or future days keep returning
            // the preference goal without a row.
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
     * Ensures NubandWaterGoal has rows up to currentDate and returns a goal. The return value is
     * the preference goal unless the gap-filling branch runs, in which case it is the newest
     * stored target. Dates are compared as formatted strings, which relies on the fixed-width
     * yyyyMMdd layout.
     */
    public int fillUpWaterGoal(String currentDate) {
        // The "personal_information" preference must hold PersonalInformation JSON. Gson yields
        // null for the empty default, and the next line would then throw.
        PersonalInformation information = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
        int goal = information.getWaterGoal();
        try {
            WaterGoalModel minimumGoal = getWaterGoalMinimum();
            Log.e("WaterGoalNull", "" + (minimumGoal == null));
            if (minimumGoal != null) {
                Calendar fillUpDate = Calendar.getInstance();
                fillUpDate.setTime(AppConstants.yyyyMMdd.parse(currentDate));
                Calendar minimumDate = Calendar.getInstance();
                minimumDate.setTime(AppConstants.yyyyMMdd.parse(minimumGoal.getDate()));
                minimumDate.add(Calendar.DATE, 1);
                // This holds when the newest stored date plus one day is after currentDate,
                // meaning the newest stored date is currentDate or later. Only currentDate is then
                // written, with a target of 5000 rather than the preference goal.
                if (AppConstants.yyyyMMdd.format(minimumDate.getTime()).compareTo(currentDate) > 0) {
                    WaterGoalModel goalModel = new WaterGoalModel();
                    goalModel.setDate(currentDate);
                    goalModel.setTarget(5000);
                    setWaterGoal(goalModel);
                } else {
                    goal = minimumGoal.getTarget();
                    // A second day is added here, so rows are written from two days after the
                    // newest stored date through currentDate inclusive, each copying the newest
                    // target. If currentDate is earlier than that, nothing is written.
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





    /**
     * onCreate runs before every insert, so table creation there must tolerate tables that already
     * exist. Errors are logged and swallowed, so callers cannot tell whether the insert happened.
     */
    public void insertWaterDetail(WaterDetailModel detailModel) {
        try {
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

    /**
     * The week is always resolved within the current year from Utility, whatever year the data is
     * in.
     */
    public ArrayList<WaterDetailModel> getWaterDetailByWeek(int week) {
        ArrayList<WaterDetailModel> logList = new ArrayList<>();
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
     * Filters in Java after loading every row. Only the month number is matched, so entries from
     * any year with that month are included.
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
     * Loads the whole table and keeps only rows whose date falls in the given year.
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
     * The table name is placed into the SQL as given, so it must be an existing table name. This
     * removes every row in that table.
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

    static Cursor cursor;

    /**
     * Returns the summed steps for view_type 1 = day, 2 = week, 3 = month, 4 = year. Any other
     * view_type leaves the query empty and the method returns 0. Day totals come from
     * NubandSportActivity filtered by sport type, while the other views read NubandActivity with
     * no type filter.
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
            // The week comes from Utility.getCurrentWeek(), so only the current week of the given
            // year is used. The day and month arguments are ignored here.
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
            // Without GROUP BY the aggregate yields a single row, and the loop keeps the last
            // value it reads. The result is 0 when nothing matches.
            while (cursor.moveToNext()) {
                totalSteps = cursor.getInt(cursor.getColumnIndex("sportSteps"));
            }
            cursor.close();
            // This closes the helper's shared database, not just the local handle.
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getTotalStepsForShare: " + e.getMessage());
        }
        return totalSteps;
    }

    /**
     * Uses the same view_type scheme as getTotalStepsForShare, but every view reads
     * NubandSportActivity and the type argument is not applied.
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
     * Returns totals for one sport type and period. When no row matches, an empty model is
     * returned rather than null.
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
            // This assigns the static cursor field, not a local one, so it is shared by every
            // instance of the helper.
            cursor = db.rawQuery(query, null);
            Log.e("CuesrorSize", "" + cursor.getCount());
            while (cursor.moveToNext()) {
                aActivityAllDataModel = new SportsAllActivityDataModel();
                aActivityAllDataModel.setCalorie(cursor.getDouble(cursor.getColumnIndex("sportStepsCalories")));
                // view_type on the model is always set to 2, whatever view_type was requested.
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
     * Returns {sum of activity for sleep_type 3, sum of activity for sleep_type 4} for the week
     * (2), month (3) or year (4). View type 1 has no query, so it returns {0, 0}.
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
        // The second pass repeats the same period filter for sleep_type 4 and fills index 1.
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
     * Sums water amounts in Java over the whole table. The week and month filters ignore the year,
     * so matching weeks or months from other years are added in as well.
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
     * Returns the inclusive seven-day range of the given week as yyyyMMdd strings, {first day,
     * last day}. The week start follows the default Calendar locale, so the range can differ
     * between devices.
     */
    public String[] getStartEndDate(int year, int week) {
        String from = "";
        String to = "";

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.WEEK_OF_YEAR, week);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // Steps back to the first day of the week. For example, if DAY_OF_WEEK is 4, this adds 1 -
        // 4 = -3 days. Adding 6 afterwards gives the seventh day, so both ends of the BETWEEN and
        // >=/<= filters are included.
        cal.add(Calendar.DATE, 1 - day);
        from = AppConstants.yyyyMMdd.format(cal.getTime());
        cal.add(Calendar.DATE, 6);
        to = AppConstants.yyyyMMdd.format(cal.getTime());
        return new String[]{from, to};
    }

    /**
     * Builds a SQL expression that turns the integer year, month and day columns into an
     * eight-digit text date. For example, year 2024, month 3, day 7 becomes '2024' || '03' || '07'
     * = '20240307'. Left padding keeps the width fixed, so text comparison against
     * AppConstants.yyyyMMdd strings orders dates correctly only while both use this same digit
     * layout.
     */
    public String getCUSDATE(String PM_YEAR, String PMS_MONTH, String PM_DAY) {
        return "(substr('0000'||" + PM_YEAR + ", -4, 4)|| substr('00'||" + PMS_MONTH + ", -2, 2) || substr('00'||" + PM_DAY + ", -2, 2))";
    }

}
