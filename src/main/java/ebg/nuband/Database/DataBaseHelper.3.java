package ebg.nuband.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import ebg.nuband.Model.AlarmListModel;
import ebg.nuband.Model.ScheduleListModel;
import ebg.nuband.Model.SportsListModel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * TAG is the simple class name, so log lines carry the runtime class name.
	 */
	private String TAG = getClass().getSimpleName();

	/**
	 * Shared by every instance. Each query method reassigns it and closes it before returning,
	 * unless an exception is thrown first.
	 */
	static Cursor cursor;

	/**
	 * This method to get the sports details for list view
	 * 
	 * @return ArrayList<SportsListModel>
	 */
	public ArrayList<SportsListModel> getSportsData() {
		// The list is returned even when the query throws, so callers get an empty or partly
		// filled list instead of an exception.
		ArrayList<SportsListModel> data = new ArrayList<SportsListModel>();
		try {
			// Reads open the database through getWritableDatabase. this.close() at the end closes
			// it again, and the next call reopens it.
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			// Rows come ordered by sport_byte_code, so the walking row with code 1 sorts near the
			// start when codes are numeric.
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
				// Flags are stored as 1 or 0. Any value other than 1 reads as false.
				model.setSport_reminder((cursor.getInt(cursor.getColumnIndex("sport_is_reminder")) == 1 ? true : false));
				model.setSport_reminder_hour(cursor.getInt(cursor.getColumnIndex("sport_reminder_hour")));
				model.setSport_reminder_minute(cursor.getInt(cursor.getColumnIndex("sport_reminder_minute")));
				model.setSport_repeat_sunday((cursor.getInt(cursor.getColumnIndex("sport_repeat_sunday")) == 1 ? true : false));
				model.setSport_repeat_monday((cursor.getInt(cursor.getColumnIndex("sport_repeat_monday")) == 1 ? true : false));
				// This column is spelled with a capital S everywhere in this class. SQLite matches
				// column names without regard to case.
				model.setSport_repeat_tuesday((cursor.getInt(cursor.getColumnIndex("Sport_repeat_tuesday")) == 1 ? true : false));
				model.setSport_repeat_wednesday((cursor.getInt(cursor.getColumnIndex("sport_repeat_wednesday")) == 1 ? true : false));
				model.setSport_repeat_thursday((cursor.getInt(cursor.getColumnIndex("sport_repeat_thursday")) == 1 ? true : false));
				model.setSport_repeat_friday((cursor.getInt(cursor.getColumnIndex("sport_repeat_friday")) == 1 ? true : false));
				model.setSport_repeat_saturday((cursor.getInt(cursor.getColumnIndex("sport_repeat_saturday")) == 1 ? true : false));

				data.add(model);
			}
			// Close the cursor before the helper, because the cursor reads from the open database.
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
		Date dtDate = new java.util.Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(dtDate);
		// DAY_OF_WEEK is always one of SUNDAY..SATURDAY, so the switch always sets fieldname and
		// the WHERE clause is never left without a column.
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
		// fieldname comes only from the fixed strings above, so only a known column name is joined
		// into the SQL.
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
		// Hour and minute are ints, so only digits are joined into the query text.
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
		// Every row with sport_byte_code 1 is removed, not just the first.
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
		// Calories are steps times 0.061 as a string. For example, 10000 steps gives about 610.
		// The string is a Java double, so it may carry extra floating-point digits.
		String calories = (items * 0.061) + "";
		SQLiteDatabase mDatabase = this.getWritableDatabase();
		// Deleting first and then inserting leaves exactly one code 1 row, even if several existed
		// before.
		String query = "DELETE FROM NubandSportsDetail WHERE sport_byte_code=1";
		mDatabase.execSQL(query);
		// The new row is named "walking" with code "1" and target days "Everyday". The reminder is
		// off at 0:00.
		SportsListModel model = new SportsListModel("walking", "1", items, calories, "Everyday", false, 0, 0);
		// All seven repeat flags are set so that the walking target shows up in every
		// getSportsDataByDay result.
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
		// Both updates use the same steps value. The calorie update follows the same
		// 0.061-per-step rule as deleteAndInsertSteps.
		String steps_query = "UPDATE NubandSportsDetail SET sport_taget_steps = '" + items + "' WHERE sport_byte_code=1";
		String calories = (items * 0.061) + "";
		String calorie_query = "UPDATE NubandSportsDetail SET sport_taget_calories = '" + calories + "' WHERE sport_byte_code=1";
		SQLiteDatabase mDatabase = this.getWritableDatabase();
		// The two statements run separately, not inside one transaction. If the second one fails,
		// the steps are changed but the calories are not.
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
			// Only the row with this sp_id changes. The id stored in the model is not used for
			// matching.
			String whereclause = "sp_id = " + spid;
			// update() changes no row when spid matches nothing, and nothing is inserted in that
			// case.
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
		SQLiteDatabase mDatabase = this.getWritableDatabase();
		// spid is an int, so only digits end up inside the quotes.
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
		// 0 means either no matching rows or a failed query.
		return count;
	}

	/**
	 * This method to get the target steps of the sport with the given code
	 * 
	 * @param code
	 * @return
	 */
	public int getSportsTargetByCode(int code) {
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
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("year", model.getYear());
			contentValues.put("month", model.getMonth());
			contentValues.put("day", model.getDay());
			contentValues.put("hours", model.getHours());
			contentValues.put("minute", model.getMinute());
			contentValues.put("content", model.getContent());
			// insert() returns -1 on failure instead of throwing, and that result is not checked
			// here.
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
		SQLiteDatabase mDatabase = this.getWritableDatabase();
		// Rows are matched on scid, which is the id that getScheduleData puts into the model.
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
		// This must run before updateAlarmDetails, because the WHERE clause is built from the
		// model's alarm id.
		int id = getFreeAlarmId();
		model.setAlarmid(id);
		model.setStatus(1);
		// Only rows that already exist are updated. If no row has this id, nothing is written, yet
		// the id is still returned.
		updateAlarmDetails(model);
		return id;
	}

	/**
	 * This method to update the alarm details
	 * 
	 * @param model
	 */
	public void updateAlarmDetails(AlarmListModel model) {
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			// weekdays is a single value stored as an integer and read back as a byte in the list
			// methods.
			contentValues.put("weekdays", model.getWeek());
			contentValues.put("hours", model.getHours());
			contentValues.put("minute", model.getMinute());
			contentValues.put("message", model.getMessage());
			// Status values used in this class: 0 means deleted, 1 means active, 2 means
			// deactivated.
			contentValues.put("alarm_status", model.getStatus());
			String whereclause = "alarmid = " + model.getAlarmid();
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
		ArrayList<AlarmListModel> data = new ArrayList<AlarmListModel>();
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			// Rows with status 0 count as deleted and are skipped. Deactivated rows with status 2
			// are still returned.
			String query = "SELECT * FROM NubandAlarmDetail WHERE alarm_status != 0 ORDER BY hours, minute";
			cursor = mDatabase.rawQuery(query, null);
			while (cursor.moveToNext()) {
				AlarmListModel model = new AlarmListModel();
				model.setAlarmid(cursor.getInt(cursor.getColumnIndex("alarmid")));
				// The cast to byte keeps only the low 8 bits of the stored value.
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
		ArrayList<AlarmListModel> data = new ArrayList<AlarmListModel>();
		try {
			SQLiteDatabase mDatabase = this.getWritableDatabase();
			// Returns every row, deleted ones included, sorted by time of day.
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
		// Status 2 keeps the alarm listed in getAlarmActiveData while marking it inactive.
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
		// The row is kept and only its status is set to 0, so the same alarmid can be filled again
		// later.
		String query = "UPDATE NubandAlarmDetail SET alarm_status = 0 WHERE alarmid = '" + get_spid + "'";
		mDatabase.execSQL(query);
	}

}
