package ebg.nuband.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.melsavia.android_melsavia_ble.model.TB_v3_heartRate_data_hours;

import ebg.nuband.AppConfig;
import ebg.nuband.Model.HeartRateGraphModel;
import ebg.nuband.Model.HeartRateListModel;
import ebg.nuband.Model.SportTypes;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.Utility.AppConstants;
import java.util.ArrayList;
import java.util.Calendar;

public class DataBaseHelper extends SQLiteOpenHelper
{
    private String TAG = this.getClass().getSimpleName();

    /**
     * This single static cursor is reassigned by every query method. Each method closes it before
     * returning on the normal path.
     */
    static Cursor cursor = null;

    public float[] getActivitydataByYearMonth(int year, int month)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Calendar.MONTH is 0-based, while the caller passes 1 to 12.
        cal.set(Calendar.MONTH, month - 1);

        // The array length follows the real month length, for example 29 for February in a leap
        // year, so each day has exactly one slot.
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        float[] steps = new float[daysInMonth];
        for (int i = 0; i < steps.length; i++)
        {
            steps[i] = 0;
        }

        String tmpDate = AppConstants.yyyyMM.format(cal.getTime());
        // CUSDATE zero-pads the parts into yyyyMMdd so it can be compared as text with
        // AppConstants.yyyyMMdd. For example, year 2023, month 5 and day 7 become "20230507". The
        // HAVING prefix match then keeps only the requested month, such as "202305%".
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

            // This moves the calendar back to day 1 of the month. If the current day is 15, it
            // adds -14. The walk below depends on starting at the first day, because it only ever
            // moves forward.
            cal.add(Calendar.DAY_OF_MONTH, 1 - cal.get(Calendar.DAY_OF_MONTH));

            // The day counter carries over between rows, the calendar only moves forward
            int dayIndex = 0;
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    // Rows arrive in ascending CUSDATE order. For each row, the calendar advances
                    // one day at a time until it reaches that row's date. Days with no row are
                    // skipped and keep their 0. If a row's date is never reached, dayIndex ends at
                    // daysInMonth and every later row is ignored.
                    for (; dayIndex < daysInMonth; dayIndex++)
                    {
                        if (cursor.getString(cursor.getColumnIndex("CUSDATE")).equals(AppConstants.yyyyMMdd.format(cal.getTime())))
                        {
                            // The day of month is 1-based, so it is shifted to the 0-based array
                            // slot. Only steps are read, although calories and distance are
                            // totalled as well.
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
            // This closes the helper's database after every read. The next call reopens it through
            // getWritableDatabase.
            this.close();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in getActivitydataByYearMonth: " + e.getMessage());
        }
        return steps;
    }

    public float[] getActivitydataByYear(int year)
    {
        Calendar cal = Calendar.getInstance();
        // Starts on January 1 of the requested year. Months are compared as yyyyMM, so the day
        // only needs to be valid.
        cal.set(year, 0, 1);

        int monthsInYear = 12;

        float[] steps = new float[monthsInYear];
        for (int i = 0; i < steps.length; i++)
        {
            steps[i] = 0;
        }

        String tmpDate = year + "";
        // Here CUSDATE is yyyyMM, for example "202305". The LIKE prefix is just the 4-digit year.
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
                    // This is the same forward-only walk as the monthly version, one month per
                    // step. Months without data stay 0.
                    for (; monthIndex < monthsInYear; monthIndex++)
                    {
                        if (cursor.getString(cursor.getColumnIndex("CUSDATE")).equals(AppConstants.yyyyMM.format(cal.getTime())))
                        {
                            // Calendar.MONTH is already 0-based, so it maps straight to the 0 to
                            // 11 slots.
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
        // Returns the id of an existing row for the same hour, day, month, year and band. It
        // returns 0 when the row is new. After an insert, the caller still gets 0, not the new row
        // id.
        long hr_id = checkHeartRatedataAvailable(heartRateData);
        setHeartRateData(hr_id, heartRateData);
        return hr_id;
    }

    /**
     * If several rows match, the last one read wins. 0 means no match, and it is also returned if
     * the query throws.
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
                // A comma is added after every value except the last, so the string never ends
                // with a separator.
                detailData += (heartRateData.getDetail_data()[i] == 255 ? 0 : heartRateData.getDetail_data()[i]) + ((heartRateData.getDetail_data().length - 1) > i ? "," : "");
            }
            cv.put("detail_data", detailData);

            // An id of 0 stands for "no existing row", so the hour is inserted. Otherwise the
            // existing row for that hour is overwritten.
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
     * Returns one entry per non-zero minute value, ordered by hour and then minute. The result is
     * empty when nothing matches or the query fails.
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
                        // Zeros, including the stored 255 values, are dropped. The minute is still
                        // the original index, so gaps in the minutes are kept.
                        if (!list[i].equals("0"))
                        {
                            HeartRateListModel heartRate = new HeartRateListModel();
                            heartRate.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                            heartRate.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                            heartRate.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                            heartRate.setHours(cursor.getInt(cursor.getColumnIndex("hours")));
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

    public HeartRateGraphModel[] getHeartRateDataForWeek(int year, int week)
    {
        // Slots 0 to 6 are the seven days of the week, counted from the calendar's first weekday.
        HeartRateGraphModel[] heartRateGraphModels = new HeartRateGraphModel[7];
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

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.WEEK_OF_YEAR, week);
            // DAY_OF_WEEK runs from 1 to 7. Adding 1 minus that value moves back to the day with
            // value 1. For example, on day 4 it moves back 3 days.
            cal.add(Calendar.DAY_OF_MONTH, 1 - cal.get(Calendar.DAY_OF_WEEK));

            // All slots share one ordered cursor. Each slot takes rows while their date equals the
            // slot's date. At the first row that differs, it steps back one row and advances the
            // calendar one day, so the next slot sees that row again. A day without rows leaves
            // its slot with no date and all-zero values.
            for (int j = 0; j < heartRateGraphModels.length; j++)
            {
                heartRateGraphModels[j] = new HeartRateGraphModel();
                if (cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        // The date is rebuilt here with the same zero-padding as yyyyMMdd. This is
                        // needed because the comparison is an exact text match.
                        String date = cursor.getInt(cursor.getColumnIndex("year")) + "";
                        int month = cursor.getInt(cursor.getColumnIndex("month"));
                        date += month < 10 ? "0" + month : month;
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
                                // A min of 0 means "not set yet", so the first non-zero value
                                // always becomes the min.
                                if (value != 0)
                                    if (heartRateGraphModels[j].getMin() > value || heartRateGraphModels[j].getMin() == 0)
                                        heartRateGraphModels[j].setMin(value);
                                // The running average is recomputed after each value, so it is
                                // correct whenever the loop stops.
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

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
            // This moves to day 1 of the month, the same way as in getActivitydataByYearMonth.
            cal.add(Calendar.DAY_OF_MONTH, 1 - cal.get(Calendar.DAY_OF_MONTH));

            // There is one slot per day of the requested month. The array is still null if an
            // exception happens before this line.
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
     * Returns 12 monthly summaries, January first. Each summary covers every stored hour in that
     * month.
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
            // This adds zero, so the day of month stays as it is. Only yyyyMM is compared below,
            // so the day does not matter.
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

                        // Only the month is compared, so all days of a month feed one slot. On a
                        // mismatch, the row is stepped back and the calendar advances one month.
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
     * Returns the last matching name, or an empty string when the code is unknown or the query
     * fails.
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
     * The energy is returned as text. It is an empty string when there is no match.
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
     * Lists only the sport types that have recorded activity for the current band address.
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
     * Returns the new row id. It returns -1 if an exception is thrown, and it is also -1 when
     * SQLite's insert reports a failure. The long id is narrowed to an int.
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

            code = (int) sqLiteDatabase.insert("NubandSportsDetail", null, cv);

            Log.e(TAG, "insert type in Table:" + sportsListModel.getSport_name());
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in insertSportsDetailDta:" + e);
        }
        return code;
    }

}
