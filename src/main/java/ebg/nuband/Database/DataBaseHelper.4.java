package ebg.nuband.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.model.CurrData_0x29;
import com.melsavia.android_melsavia_ble.model.TB_v3_sport_data;

import ebg.nuband.AppConfig;
import ebg.nuband.Model.SportsActivityModel;
import ebg.nuband.Model.SportsAllActivityDataModel;
import ebg.nuband.Utility.AppConstants;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reads and writes the band's sport and daily activity records in the local SQLite store, always
 * scoped to the address saved under last_band_address.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private String TAG = getClass().getSimpleName();
    /**
     * One shared static cursor is reused by getSportsActivityDataByType and
     * getSportsActivityTotalDataByDate, so two of those calls running at once overwrite each
     * other's cursor.
     */
    static Cursor cursor;


    /**
     * Used to insert sport detail data into local SQLite Db
     *
     * @param tb_v3_sport_data contains sports data model object
     */
    public int insertSportsActivityDetailDta(TB_v3_sport_data tb_v3_sport_data) {
        int result = -1;
        try {
            // Every row is tagged with the last connected band's address, and every read here
            // filters on it, so records from another band stay hidden while a different address is
            // stored. With no stored address the tag is the empty string.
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
            // goal_complete_progress receives the same complete_progress value as the column
            // above.
            contentValues.put("goal_complete_progress", tb_v3_sport_data.getComplete_progress());


            // The detail JSON is parsed before the insert, so a parse failure or a null result
            // stops at the catch with nothing stored and -1 returned. A null result throws on the
            // first getter below.
            SportsActivityModel.Detail_data detail_data = new Gson().fromJson(tb_v3_sport_data.getDetail_data(), SportsActivityModel.Detail_data.class);

            contentValues.put("activity", detail_data.getActivity());
            contentValues.put("count", detail_data.getCount());
            contentValues.put("distance", detail_data.getDistance());
            contentValues.put("step", detail_data.getStep());

            // insert returns the new row id, or -1 when SQLite rejects the row; the cast to int
            // keeps that -1.
            result = (int) this.getWritableDatabase().insert("NubandSportActivity", null, contentValues);
            Log.e(TAG, "insert type in Table:" + tb_v3_sport_data.getSport_type());

            CurrData_0x29 currData_0x29 = new CurrData_0x29();
            currData_0x29.setDay(tb_v3_sport_data.getDay());
            currData_0x29.setMonth(tb_v3_sport_data.getMonth());
            currData_0x29.setYear(tb_v3_sport_data.getYear());
            currData_0x29.setSportType(tb_v3_sport_data.getSport_type());

            // add this sport's activity time to the matching daily activity row, if there is one
            int id = checkActivitydataAvailable(currData_0x29);
            if (id != 0) {
                // The new total is read, summed and written back, not incremented in SQL. For
                // example, a stored 30 plus a detail activity of 15 writes 45.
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
     * Returns the records of one sport type on the calendar's date, newest start time first. Year,
     * month and day come from parsing the AppConstants formatters' output, so they must produce
     * plain numbers or parseInt throws and an empty list is returned.
     */
    public ArrayList<SportsActivityModel> getSportsActivityDataByType(Calendar calendar, int type) {
        String address = AppConfig.preferenceGetString("last_band_address", "");

        ArrayList<SportsActivityModel> sportsActivityModels = new ArrayList<>();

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
            // close() shuts the helper's database after each read, so the next call reopens it
            // through getWritableDatabase. On an exception the cursor and database stay open.
            cursor.close();
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error in getSportsActivityDataByType: " + e.getMessage());
        }

        return sportsActivityModels;
    }

    /**
     * Returns one row per sport type for the calendar's date, with calories, steps, count and
     * activity summed over that day. A date with no records gives an empty list.
     */
    public ArrayList<SportsAllActivityDataModel> getSportsActivityTotalDataByDate(Calendar calendar) {
        String address = AppConfig.preferenceGetString("last_band_address", "");

        ArrayList<SportsAllActivityDataModel> allActivityDataModels = new ArrayList<>();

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
                // Every summary row is given view type 2.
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
        // Sport type 1 is the type these step helpers query.
        return getSportsActivityDataById(day, month, year, 1);
    }

    /**
     * Returns the records of one sport type for the given date, ordered by end time. Any failure
     * is logged and whatever was collected so far is returned.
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
            // The count check skips the loop when nothing matched; the midnight step below also
            // needs a non-empty list.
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
            Log.e(TAG, "Error in getSportsActivityDataById: " + e.getMessage());
        }
        return sportsActivityModels;
    }

    /**
     * Returns all sport types recorded on the given date, ordered by end time, with the same
     * midnight handling as getSportsActivityDataById.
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
        // Sport type 1 is the type these step helpers query.
        return getSportsActvityDataByIdByWeek(year, week, 1);

    }

    /**
     * Reads daily activity rows for a graph. typeQuery 2 takes the given week's date range, 3 one
     * month of a year and 4 a whole year. Any other value leaves the SQL empty, so rawQuery fails
     * and an empty list is returned.
     */
    public ArrayList<CurrData_0x29> getStepsActvityDataByIdByWeekForGraph(int year, int week, int month, int typeQuery) {
        String address = AppConfig.preferenceGetString("last_band_address", "");
        ArrayList<CurrData_0x29> sportsActivityModels = new ArrayList<>();
        String sql = "";
        if (typeQuery == 2) {
            // Two strings are expected back, start and end date, compared as text against the
            // CUSDATE expression. That only orders correctly if getCUSDATE and getStartEndDate
            // build the same text layout.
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
            // A whole year is ordered by day alone, so the same day number from different months
            // sits side by side.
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
     * Returns every sport record whose built date falls inside the given week's start and end
     * dates, in date order.
     */
    public ArrayList<SportsActivityModel> getSportsActivityDataByWeek(int year, int week) {
        String address = AppConfig.preferenceGetString("last_band_address", "");
        String[] strings = getStartEndDate(year, week);
        String Field = getCUSDATE("year", "month", "day");

        ArrayList<SportsActivityModel> sportsActivityModels = new ArrayList<>();

        // The CUSDATE alias is used in WHERE, which SQLite accepts. The date expression built from
        // year, month and day is repeated in ORDER BY.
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
     * Same week range as getSportsActivityDataByWeek, limited to one sport type. The type is
     * compared as a quoted string, and SQLite's column affinity decides whether it matches integer
     * values.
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
        // Sport type 1 is the type these step helpers query.
        return getSportsActvityDataByIdByMonth(year, month, 1);
    }

}
