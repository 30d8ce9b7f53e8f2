/*
 * Turns each server operation into a map of form fields and hands it to a new VolleyServiceCall,
 * passing the caller's ApiResponse and integer REQUEST_TYPE through unchanged so replies can be
 * told apart. Account calls (sign-up, login, password reset, profile, versions) fill fields from
 * their arguments plus device id and app version. Upload calls take a data string the caller has
 * already serialized. Download calls build their own JSON payload from the stored user id. No
 * state is kept between calls: every method reads device id, app version and shared preferences at
 * the moment it runs and creates its own VolleyServiceCall, and an isSync flag, where present,
 * chooses postDataVolleySync over postDataVolley.
 */
package ebg.nuband.Volley;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import ebg.nuband.AppConfig;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.SyncRequest.GetAllDataRequestModel;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpService {
    /**
     * Posts a new account; name, email, password and login type are put in the map as given and
     * may be null. Device id, the OS constant and the app version are read now and forced to
     * strings by the "" + prefix, so a null device id would be sent as the text "null".
     */
    public static void SignUp(final Context context, final int REQUEST_TYPE, String fullName, String email, String password, String loginType, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SIGN_UP;
        Map<String, String> map = new HashMap<>();
        map.put("full_name", fullName);
        map.put("email", email);
        map.put("password", password);
        map.put("login_type", loginType);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        map.put("os", "" + AppConstants.OS);
        map.put("app_ver", "" + Utility.getAppVersion(context));
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolley(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Sends email and password with the same device id, OS and app version fields as SignUp; no
     * full_name or login_type field is put in the map.
     */
    public static void Login(final Context context, final int REQUEST_TYPE, String email, int loginType, String password, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.LOGIN;
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        map.put("os", "" + AppConstants.OS);
        map.put("app_ver", "" + Utility.getAppVersion(context));
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolley(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Sends only the email; unlike SignUp and Login it passes the text "Please wait..." as the
     * third VolleyServiceCall argument instead of null.
     */
    public static void ForgotPassword(final Context context, final int REQUEST_TYPE, String email, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.FORGOT_PASSWORD;
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, "Please wait...");
        vs.postDataVolley(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Copies the profile model into string fields; every value goes through "" +, so a null getter
     * result is sent as "null", and full_name is filled from getFirstName. The isSync flag picks
     * both the send method and the third constructor argument: true uses postDataVolleySync with
     * null, false uses postDataVolley with "Please wait...".
     */
    public static void UpdateProfile(final Context context, final PersonalInformation personalInformation, final int REQUEST_TYPE, final ApiResponse onApiResponse, boolean isSync) {
        String request_url = AppConstants.API_URL.UPDATE_PROFILE;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + personalInformation.getUserid());
        map.put("full_name", "" + personalInformation.getFirstName());
        // Gender travels as a digit: isMale() true gives "1", false gives "0".
        map.put("gender", "" + (personalInformation.isMale() ? 1 : 0));
        map.put("birth_date", "" + personalInformation.getBirthday());
        map.put("height", "" + personalInformation.getHeight());
        map.put("weight", "" + personalInformation.getWeight());
        map.put("steps_goal", "" + personalInformation.getStepsGoal());
        map.put("drink_water_goal", "" + personalInformation.getWaterGoal());
        map.put("height_unit", "" + personalInformation.getUnitHeight());
        map.put("weight_unit", "" + personalInformation.getUnitWeight());
        // The MAC address comes from the "address" preference and is an empty string when that
        // preference is unset.
        map.put("mac_address", "" + AppConfig.preferenceGetString("address", ""));

        // The stored model number chooses product_name: the values 1 and 7 each select one fixed
        // name, and any other value, including the default -1 when the preference is missing,
        // sends an empty string, so the field is present in every request.
        int model = AppConfig.preferenceGetInteger("user_device_model", -1);
        if (model == 1) {
            map.put("product_name", "Braceli5-3744");
        } else if (model == 7) {
            map.put("product_name", "Bracel13-5226");
        } else {
            map.put("product_name", "");
        }
        if (isSync) {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
        } else {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, "Please wait...");
            vs.postDataVolley(REQUEST_TYPE, request_url, map, null);
        }
    }

    /**
     * Upload pattern shared by most set* methods below: the caller's already-serialized data
     * string is sent untouched in "data" next to the device id, the whole map is logged, and the
     * request goes through postDataVolleySync with a null third argument.
     */
    public static void setActivityData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_ACTIVITY;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        // The log line prints the full data payload, so its size grows with the uploaded records.
        Log.e("Request", "" + map.toString());
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Same upload pattern as setActivityData, sent to the heart-rate endpoint.
     */
    public static void setHeartRate(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_HEART_RATE;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Same upload pattern as setActivityData, sent to the sports-detail endpoint.
     */
    public static void setSportsDetailData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_SPORTS_DETAIL;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Same upload pattern, sent to the endpoint for deleting sport goals; what is deleted is
     * decided by the contents of data.
     */
    public static void setDeleteSportGoalData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.DELETE_SPORT_GOALS;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Same upload pattern, sent to the water-goal endpoint.
     */
    public static void setWaterGoalData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_WATER_GOAL;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Same upload pattern, sent to the water-detail endpoint.
     */
    public static void setWaterDetailData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_WATER_DETAIL;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Same upload pattern, sent to the schedule-detail endpoint.
     */
    public static void setScheduleDetailData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_SCHEDULE_DETAIL;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Same upload pattern, sent to the schedule-deletion endpoint; the data string decides which
     * schedules are affected.
     */
    public static void setDeletedScheduleDetailData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.DELETE_SCHEDULE;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Same upload pattern, sent to the alarm-detail endpoint.
     */
    public static void setAlarmDetailData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_ALARM_DETAIL;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }


    /**
     * Same upload pattern, sent to the sports-activity endpoint.
     */
    public static void setSportsActivityData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_SPORTS_ACITIVITY;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Same upload pattern, sent to the vibration-setting endpoint.
     */
    public static void setVibrationSettingsData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_VIBRATION_SETTING;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Download pattern shared by the get*FromServer methods: one GetAllDataRequestModel holding
     * synAll and the stored user id is wrapped in a list, so Gson emits a JSON array with a single
     * object, which goes in "data" beside the device id.
     */
    public static void getStepsDataFromServer(final Context context, int synAll, boolean isSync, final int REQUEST_TYPE, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SYNC_GET_STEPS_DATA;

        GetAllDataRequestModel getAllData = new GetAllDataRequestModel();
        getAllData.setSync_all(synAll);
        // The user id is stored as a string and parsed here; a missing preference yields 0, and a
        // non-numeric value throws NumberFormatException out of this method before any request is
        // made.
        getAllData.setUser_id(Integer.parseInt(AppConfig.preferenceGetString("user_id", "0")));

        ArrayList<GetAllDataRequestModel> requestModels = new ArrayList<>();
        requestModels.add(getAllData);

        Map<String, String> map = new HashMap<>();
        // Serializing the list rather than the bare object is what puts the payload inside square
        // brackets.
        map.put("data", new Gson().toJson(requestModels));
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        // Both branches pass null as the third argument, so isSync only decides between
        // postDataVolleySync and postDataVolley.
        if (isSync) {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
        } else {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolley(REQUEST_TYPE, request_url, map, null);
        }
    }

    /**
     * Same download pattern as getStepsDataFromServer, sent to the sleep endpoint.
     */
    public static void getSleepDataFromServer(final Context context, int synAll, boolean isSync, final int REQUEST_TYPE, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SYNC_GET_SLEEP_DATA;

        GetAllDataRequestModel getAllData = new GetAllDataRequestModel();
        getAllData.setSync_all(synAll);
        // Same parse as in getStepsDataFromServer: a user id of 0 when unset, an exception when
        // not a number.
        getAllData.setUser_id(Integer.parseInt(AppConfig.preferenceGetString("user_id", "0")));

        ArrayList<GetAllDataRequestModel> requestModels = new ArrayList<>();
        requestModels.add(getAllData);

        Map<String, String> map = new HashMap<>();
        map.put("data", new Gson().toJson(requestModels));
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        if (isSync) {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
        } else {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolley(REQUEST_TYPE, request_url, map, null);
        }
    }

    /**
     * Same download pattern as getStepsDataFromServer, sent to the heart-rate endpoint.
     */
    public static void getHRDataFromServer(final Context context, int synAll, boolean isSync, final int REQUEST_TYPE, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SYNC_GET_HR_DATA;

        GetAllDataRequestModel getAllData = new GetAllDataRequestModel();
        getAllData.setSync_all(synAll);
        getAllData.setUser_id(Integer.parseInt(AppConfig.preferenceGetString("user_id", "0")));

        ArrayList<GetAllDataRequestModel> requestModels = new ArrayList<>();
        requestModels.add(getAllData);

        Map<String, String> map = new HashMap<>();
        map.put("data", new Gson().toJson(requestModels));
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        if (isSync) {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
        } else {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolley(REQUEST_TYPE, request_url, map, null);
        }
    }

    /**
     * Same download pattern, sent to the water-goal endpoint.
     */
    public static void getWaterGoalDataFromServer(final Context context, int synAll, boolean isSync, final int REQUEST_TYPE, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SYNC_GET_WATER_GOAL_DATA;

        GetAllDataRequestModel getAllData = new GetAllDataRequestModel();
        getAllData.setSync_all(synAll);
        getAllData.setUser_id(Integer.parseInt(AppConfig.preferenceGetString("user_id", "0")));

        ArrayList<GetAllDataRequestModel> requestModels = new ArrayList<>();
        requestModels.add(getAllData);

        Map<String, String> map = new HashMap<>();
        map.put("data", new Gson().toJson(requestModels));
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        if (isSync) {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
        } else {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolley(REQUEST_TYPE, request_url, map, null);
        }
    }

    /**
     * Same download pattern, sent to the water-detail endpoint.
     */
    public static void getWaterDetailDataFromServer(final Context context, int synAll, boolean isSync, final int REQUEST_TYPE, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SYNC_GET_WATER_DETAIL_DATA;

        GetAllDataRequestModel getAllData = new GetAllDataRequestModel();
        getAllData.setSync_all(synAll);
        getAllData.setUser_id(Integer.parseInt(AppConfig.preferenceGetString("user_id", "0")));

        ArrayList<GetAllDataRequestModel> requestModels = new ArrayList<>();
        requestModels.add(getAllData);

        Map<String, String> map = new HashMap<>();
        map.put("data", new Gson().toJson(requestModels));
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        if (isSync) {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
        } else {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolley(REQUEST_TYPE, request_url, map, null);
        }
    }

    /**
     * Same download pattern, sent to the sport-activity endpoint.
     */
    public static void getSportActivityDetailDataFromServer(final Context context, int synAll, boolean isSync, final int REQUEST_TYPE, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SYNC_GET_SPORT_ACTIVITY_DATA;

        GetAllDataRequestModel getAllData = new GetAllDataRequestModel();
        getAllData.setSync_all(synAll);
        getAllData.setUser_id(Integer.parseInt(AppConfig.preferenceGetString("user_id", "0")));

        ArrayList<GetAllDataRequestModel> requestModels = new ArrayList<>();
        requestModels.add(getAllData);

        Map<String, String> map = new HashMap<>();
        map.put("data", new Gson().toJson(requestModels));
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        if (isSync) {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
        } else {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolley(REQUEST_TYPE, request_url, map, null);
        }
    }

    /**
     * Same download pattern, sent to the sport-goal endpoint.
     */
    public static void getSportGoalDataFromServer(final Context context, int synAll, boolean isSync, final int REQUEST_TYPE, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SYNC_GET_SPORT_GOAL_DATA;

        GetAllDataRequestModel getAllData = new GetAllDataRequestModel();
        getAllData.setSync_all(synAll);
        getAllData.setUser_id(Integer.parseInt(AppConfig.preferenceGetString("user_id", "0")));

        ArrayList<GetAllDataRequestModel> requestModels = new ArrayList<>();
        requestModels.add(getAllData);

        Map<String, String> map = new HashMap<>();
        map.put("data", new Gson().toJson(requestModels));
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        if (isSync) {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
        } else {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolley(REQUEST_TYPE, request_url, map, null);
        }
    }

    /**
     * Same download pattern, sent to the settings endpoint.
     */
    public static void getSettingsDataFromServer(final Context context, int synAll, boolean isSync, final int REQUEST_TYPE, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SYNC_GET_SETTING_DATA;

        GetAllDataRequestModel getAllData = new GetAllDataRequestModel();
        getAllData.setSync_all(synAll);
        getAllData.setUser_id(Integer.parseInt(AppConfig.preferenceGetString("user_id", "0")));

        ArrayList<GetAllDataRequestModel> requestModels = new ArrayList<>();
        requestModels.add(getAllData);

        Map<String, String> map = new HashMap<>();
        map.put("data", new Gson().toJson(requestModels));
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        if (isSync) {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
        } else {
            VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
            vs.postDataVolley(REQUEST_TYPE, request_url, map, null);
        }
    }

    /**
     * Unlike the uploads above, sends only the data field, with no device id and no log line, and
     * goes through getDataVolleySync instead of postDataVolleySync.
     */
    public static void setSportsTypeData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_SPORTS_TYPES;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.getDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Same data-only getDataVolleySync call as setSportsTypeData, for vibration modes.
     */
    public static void setVibrationModesData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_VIBRATION_MODES;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.getDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Same data-only getDataVolleySync call as setSportsTypeData, for vibration counts.
     */
    public static void setVibrationCountsData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_VIBRATION_COUNTS;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.getDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Returns to the device-id upload pattern of setActivityData, sent through postDataVolleySync
     * to the sleep endpoint.
     */
    public static void setSleepData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_SLEEP_DATA;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Same data-only getDataVolleySync call as setSportsTypeData, for the steps goal.
     */
    public static void setStepsGoalData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_DATA_STEPS_GOAL;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.getDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Device-id upload pattern of setActivityData, sent to the sedentary endpoint.
     */
    public static void setSedentaryData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_SEDENTARY_DETAIL;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("device_id", "" + Utility.getDeviceUniqueID(context));
        Log.e("Request", "" + map.toString());
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Same data-only getDataVolleySync call as setSportsTypeData, for the remaining settings.
     */
    public static void setOtherSettingData(final Context context, final int REQUEST_TYPE, String data, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.SET_OTHER_SETTING_DETAIL;

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.getDataVolleySync(REQUEST_TYPE, request_url, map, null);
    }

    /**
     * Reports the app and firmware versions with postDataVolley; the user id comes from the
     * argument rather than from preferences as in the download calls, and the OS and app version
     * are read at call time.
     */
    public static void updateVersions(final Context context, String user_id, String firmware_ver, final int REQUEST_TYPE, final ApiResponse onApiResponse) {
        String request_url = AppConstants.API_URL.UPDATE_VERSIONS;

        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("os", "" + AppConstants.OS);
        map.put("app_ver", "" + Utility.getAppVersion(context));
        map.put("firmware_ver", firmware_ver);
        VolleyServiceCall vs = new VolleyServiceCall(onApiResponse, context, null);
        vs.postDataVolley(REQUEST_TYPE, request_url, map, null);
    }
}
