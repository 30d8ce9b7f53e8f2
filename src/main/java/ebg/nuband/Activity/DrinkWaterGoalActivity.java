/*
 * Shows today's water intake against the user's daily goal as a filling wave, and lets the user
 * add an intake in litres, which is stored in millilitres. The Save ripple has two states kept in
 * isAddOpen: the first tap reveals the input and turns the button into Save, and the second tap
 * validates, inserts a dated row and collapses the input. Cancel collapses the input without
 * saving. setWaveGoalProgress reads the goal from the stored personal-information JSON and sums
 * today's rows from the database. It then updates the wave level and the three text totals, and it
 * runs once at start and after every save.
 */
package ebg.nuband.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.CustomClass.WaveHelper;
import ebg.nuband.CustomClass.WaveView;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.WaterDetailModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;

public class DrinkWaterGoalActivity extends BaseActivity implements DialogButtonClickListener, TextWatcher {
    TextView tvSave, tv_goal, tv_goal_archived, tv_goal_remain;
    View view;
    Context context;
    RippleView rpvSave, rpvCancel;
    WaveView waveGoalProgress;
    WaveHelper mWaveHelper;
    EditText etWater;
    TextInputLayout inWaterData;
    /**
     * True while the input field is shown; it decides whether the Save ripple opens the input or
     * saves it, and whether Cancel does anything.
     */
    boolean isAddOpen = false;
    DataBaseHelper helper;
    TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        helper = DataBaseHelper.getInstance(context);
        init();
        setListener();
    }

    private void init() {
        setToolbar_title("Drink Water");
        showBackArrow(true);

        view = LayoutInflater.from(this).inflate(R.layout.activity_drinkwater, container);


        waveGoalProgress = (WaveView)view.findViewById(R.id.waveGoalProgress);
        waveGoalProgress.setShapeType(WaveView.ShapeType.SQUARE);
        waveGoalProgress.setWaveColor(
                getResources().getColor(R.color.waveColorLight),
                getResources().getColor(R.color.waveColorDark));

        // The wave starts empty and setWaveGoalProgress sets the real level a few lines below.
        waveGoalProgress.setWaterLevelRatio(0f);
        rpvSave = (RippleView)view.findViewById(R.id.rpvSave);
        tvSave = (TextView) view.findViewById(R.id.tvSave);
        rpvCancel = (RippleView) view.findViewById(R.id.rpvCancel);

        tv_goal = (TextView) view.findViewById(R.id.tv_goal);
        tv_goal_archived = (TextView) view.findViewById(R.id.tv_goal_archived);
        tv_goal_remain = (TextView) view.findViewById(R.id.tv_goal_remain);
        etWater = (EditText) view.findViewById(R.id.etWater);
        inWaterData = (TextInputLayout) view.findViewById(R.id.inputWaterData);
        // The unit suffix also ends up in validate's empty-input error, because that message is
        // built from this hint.
        inWaterData.setHint(inWaterData.getHint() + " (In Litre)");
        setWaveGoalProgress();

    }

    private void setListener() {

        etWater.addTextChangedListener(this);
        rpvSave.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (isAddOpen) {
                    if (validate()) {
                        WaterDetailModel model = new WaterDetailModel();
                        Calendar calendar = Calendar.getInstance();
                        // Date and time use the same date formatter that setWaveGoalProgress
                        // queries with, so the new row counts toward today's total right away.
                        model.setDate(AppConstants.yyyyMMdd.format(calendar.getTime()));
                        model.setTime(AppConstants.HHmmss.format(calendar.getTime()));
                        Log.e("DateInserted", model.getDate());
                        // Litres typed by the user become whole millilitres, for example "1.25"
                        // becomes 1250; the cast drops any fractional millilitre.
                        model.setData((int)(Float.valueOf(etWater.getText().toString().trim())*1000));
                        helper.insertWaterDetail(model);
                        etWater.setText("");
                        Utility.hideKeyboard(DrinkWaterGoalActivity.this, etWater);
                        Utility.showToast(DrinkWaterGoalActivity.this, "Saved Successfully", Toast.LENGTH_SHORT);
                        isAddOpen = false;
                        inWaterData.setVisibility(View.GONE);
                        tvSave.setText(getResources().getString(R.string.add));
                        rpvCancel.setVisibility(View.GONE);
                        // The totals and the wave level are recomputed from the database rather
                        // than adjusted in place.
                        setWaveGoalProgress();
                    }
                } else {
                    isAddOpen = true;
                    inWaterData.setVisibility(View.VISIBLE);
                    tvSave.setText(getResources().getString(R.string.save));
                    rpvCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        rpvCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // Only acts while the input is open; it clears both error slots so a stale error
                // is gone when the input is reopened.
                if (isAddOpen) {
                    etWater.setText("");
                    etWater.setError(null);
                    inWaterData.setError(null);
                    Utility.hideKeyboard(DrinkWaterGoalActivity.this, etWater);
                    isAddOpen = false;
                    inWaterData.setVisibility(View.GONE);
                    rpvCancel.setVisibility(View.GONE);
                    tvSave.setText(getResources().getString(R.string.add));
                }

            }
        });

    }

    @Override
    public void onPositiveButtonClicked(int dialogId) {

    }

    @Override
    public void onNegativeButtonClicked(int dialogId) {

    }


    private void setWaveGoalProgress() {
        // The water goal is in millilitres, as the divisions by 1000 when shown in litres reflect.
        PersonalInformation personalInformation = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);

        int goal = (personalInformation.getWaterGoal());
        Calendar calendar = Calendar.getInstance();
        ArrayList<WaterDetailModel> waterList = helper.getWaterDetail(AppConstants.yyyyMMdd.format(calendar.getTime()));
        int archived = 0;
        if (waterList.size() > 0) {
            for (WaterDetailModel model : waterList) {
                archived += model.getData();
            }
        }
        float waveProgressCount = 0;
        // Example: goal 2000 and archived 500 give a ratio of 0.25. Reaching or passing the goal
        // caps the ratio at 1.0, and a goal of 0 also lands on 1.0, so the division never sees
        // zero.
        if (goal > archived) {
            waveProgressCount = (float) archived / (float) goal;
        } else {
            waveProgressCount = 1.0f;
        }
        Log.d("Wave Level: ", "" + waveProgressCount);
        waveGoalProgress.setWaterLevelRatio(waveProgressCount);
        // The wave animation does not depend on the level, so one WaveHelper is made on the first
        // refresh and kept; onResume and onPause start and cancel it.
        if (mWaveHelper == null)
            mWaveHelper = new WaveHelper(waveGoalProgress);
        waveGoalProgress.setWaterLevelRatio(waveProgressCount);
        waveGoalProgress.setBorder(0,  Color.parseColor("#008CA7"));

        // Millilitre totals are shown in litres through the shared number format.
        tv_goal.setText(AppConstants.nf.format(personalInformation.getWaterGoal() / 1000.0) + " Litre");
        tv_goal_archived.setText(AppConstants.nf.format(archived / 1000.0) + " Litre");

        if (goal > archived) {
            // Example: goal 2000 and archived 500 show 1500 / 1000.0 = 1.5 litres left; once the
            // goal is met the remainder is fixed at 0 instead of going negative.
            tv_goal_remain.setText(AppConstants.nf.format((personalInformation.getWaterGoal() - archived) / 1000.0) + " Litre");
        } else {
            tv_goal_remain.setText("0 Litre");
        }
    }

    private boolean validate() {
        // Only empty input and the exact strings "." and "0" are rejected here; any other text
        // goes on to Float.valueOf in the save handler.
        if (TextUtils.isEmpty(etWater.getText().toString().trim())) {
            inWaterData.setError(inWaterData.getHint() + " Cannot be empty");
            requestFocus(etWater);
            return false;
        } else if (etWater.getText().toString().trim().equals(".") || etWater.getText().toString().trim().equals("0")) {
            inWaterData.setError("Enter valid input");
            requestFocus(etWater);
            return false;
        } else {
            return true;
        }
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if(mWaveHelper != null)
        mWaveHelper.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mWaveHelper != null)
        mWaveHelper.cancel();
    }




    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing anything clears the error shown by validate.
        if (!s.toString().equals("")) {
            inWaterData.setErrorEnabled(false);
        }
    }







}
