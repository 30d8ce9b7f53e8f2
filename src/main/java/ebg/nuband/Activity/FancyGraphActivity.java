/*
 * Shows fitness charts for one chosen metric (steps, calories, heart rate, sleep, water or a
 * stored sport type) over a day, week, month or year, and shares a summary of that metric. A
 * vertical RecyclerView works as a snapping picker: its scroll offset is summed into allPixels,
 * rounded to a row and marked selected, while onGraphChanged stores a chosen graph id in curGraph.
 * The range buttons set curRange, and showGraph then hides every chart and dispatches on both
 * fields to one display routine. Daily data is drawn as a line or pie chart and longer ranges on
 * the shared bar chart, each routine bucketing DataBaseHelper rows per hour, day or month. The
 * share icon reads the same two fields to fill a Bundle for ShareActivity.
 */
package ebg.nuband.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.melsavia.android_melsavia_ble.model.CurrData_0x29;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;

import ebg.nuband.Adapter.GraphListAdapter;
import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.CaloriesAxisValueFormatter;
import ebg.nuband.CustomClass.CaloryMarkerView;
import ebg.nuband.CustomClass.HeartLineDataSet;
import ebg.nuband.CustomClass.MyMarkerView;
import ebg.nuband.CustomClass.SleepBarDataSet;
import ebg.nuband.CustomClass.StepsBarDataSet;
import ebg.nuband.CustomClass.TimeAxisValueFormatter;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.GraphViewModel;
import ebg.nuband.Model.HeartRateGraphModel;
import ebg.nuband.Model.HeartRateListModel;
import ebg.nuband.Model.SportTypes;
import ebg.nuband.Model.SportsActivityModel;
import ebg.nuband.Model.SportsAllActivityDataModel;
import ebg.nuband.Model.StepsChartObject;
import ebg.nuband.Model.WaterDetailModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the picker state (curGraph, curRange), the scroll bookkeeping for the snapping list and
 * the chart views, and acts as its own checked-change listener for the four range buttons.
 */
public class FancyGraphActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Created inside the one-shot pre-draw callback, after the list height is known; setItemValue
     * marks the centred row on it.
     */
    GraphListAdapter adapter;
    /**
     * Picker rows rebuilt by getGraphList; index 0 and the last index are padding rows, so the
     * first real row sits at list position 1.
     */
    ArrayList<GraphViewModel> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Measured height of the picker list in pixels, captured once in the pre-draw callback.
     */
    public int finalHeight;
    /**
     * Height of one picker row in pixels from R.dimen.graph_icon_height; dividing the scroll
     * offset by it gives how many rows have scrolled past the top.
     */
    public float viewItemHeight;
    /**
     * Half of the list height left over after one row; the padding rows use it so the first and
     * last real rows can reach the middle. Example: list 600 px and row 120 px give 240 px.
     */
    public float paddingItemHeight;
    /**
     * Running vertical scroll offset of the picker in pixels, summed from each onScrolled dy and
     * set to 0 when the layout manager is installed; all snapping and selection maths read it.
     */
    public int allPixels;

    View view;
    ImageView img_share;
    LineChart linechart;
    BarChart mBarchart, mBarChartSleep;
    LinearLayout loSteps;
    RadioButton btnDaily, btnWeekly, btnMonthly, btnYearly;
    /**
     * Id of the graph on screen; 1 matches the Steps row id in getGraphList and the Steps unit in
     * getUnitOnGraph, so the screen opens on steps. Read by showGraph, the share handler and the
     * unit helpers.
     */
    int curGraph = 1;

    /**
     * Selected time range, one of the RANGE_ constants below; the daily value routes to line and
     * pie charts, the other three to the bar chart.
     */
    int curRange = RANGE_DAILY;
    private static final int RANGE_DAILY = 1;
    private static final int RANGE_WEEKLY = 2;
    private static final int RANGE_MONTHLY = 3;
    private static final int RANGE_YEARLY = 4;

    /**
     * Entry buffer shared by displayLineChart and displayWaterDailyLineChart; each clears it
     * first, so it holds only the line drawn last.
     */
    ArrayList<Entry> chartEntries = new ArrayList<>();
    PieChart pieChart;
    /**
     * Active sport types from the database, read in init before the picker is built; getGraphList
     * appends a picker row for each except code 1.
     */
    ArrayList<SportTypes.Sports> sportList;
    /**
     * Database access obtained in onCreate; every chart and share path queries through it.
     */
    DataBaseHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper must be set before init, because init reads the sport types from it straight
        // away.
        helper = DataBaseHelper.getInstance(FancyGraphActivity.this);
        init();
        // Listeners are attached after init, since they need the buttons and share icon that init
        // looks up.
        setListener();

    }

    /**
     * Hides the action bar, inflates the layout, loads sport types, sets up the picker and finds
     * each chart view; it ends by drawing the daily steps line, matching the starting values of
     * curGraph and curRange.
     */
    private void init() {
        getSupportActionBar().hide();
        // The layout is inflated into container from the base activity, and every later
        // findViewById goes through the returned view.
        view = LayoutInflater.from(this).inflate(R.layout.activity_fancy_graph, container);

        sportList = helper.getSportTypesActive();

        // At this point prepareSliderList only posts two runnables and registers a pre-draw
        // listener; the list is filled later, when it is first drawn.
        prepareSliderList();

        btnDaily = view.findViewById(R.id.btnDaily);
        btnWeekly = view.findViewById(R.id.btnWeekly);
        btnMonthly = view.findViewById(R.id.btnMonthly);
        btnYearly = view.findViewById(R.id.btnYearly);
        img_share = view.findViewById(R.id.img_share);
        mBarchart = view.findViewById(R.id.barchart);
        mBarChartSleep = view.findViewById(R.id.barchartSleep);
        pieChart = (PieChart) view.findViewById(R.id.pieChart);
        linechart = view.findViewById(R.id.linechart);
        loSteps = view.findViewById(R.id.loStepsLabels);
        // Mode 1 shows the line chart and hides the main bar chart before any data is drawn.
        visibleChart(1);
        // The bar chart starts with the weekly configuration (2 equals RANGE_WEEKLY); each bar
        // routine reapplies the configuration for its own range.
        Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, 2);
        Utility.setLineChartProperties(FancyGraphActivity.this, linechart);
        // With curGraph at 1 this draws the current day's steps line.
        displayLineChart();


    }

    /**
     * Wires the four range buttons to onCheckedChanged and the share icon to a handler that builds
     * a Bundle from curGraph and curRange and opens ShareActivity without extra flags.
     */
    private void setListener() {
        btnDaily.setOnCheckedChangeListener(this);
        btnWeekly.setOnCheckedChangeListener(this);
        btnMonthly.setOnCheckedChangeListener(this);
        btnYearly.setOnCheckedChangeListener(this);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // One case per built-in graph id; the default case covers the sport-type rows,
                // whose ids are their sport codes.
                switch (curGraph) {
                    case AppConstants.GRAPH_ITEMS_ID.STEPS: // steps
                        // The last argument passes the range, so the helper totals steps over the
                        // day, week, month or year.
                        int calculatedValue = helper.getTotalStepsForShare(Utility.getCurrentDay(), Utility.getCurrentMonth(), Utility.getCurrentYear(), 1, curRange);
                        bundle.putString("steps", calculatedValue + "");
                        // 1 is RANGE_DAILY; only the daily steps share carries a goal and a
                        // computed progress value.
                        if (curRange == 1) {
                            bundle.putString("share_date", AppConstants.date.format(Calendar.getInstance().getTime()) + "");
                            bundle.putString("is_share_for", "REPORT_DAILY_STEPS");

                            String stepAim = "" + helper.getStepsGoalByDay(AppConstants.yyyyMMdd.format(Calendar.getInstance().getTime()));
                            // Progress is steps as a truncated percentage of the day's goal, which
                            // is read as a string and parsed back to a double. Example: 6500 steps
                            // against 10000 gives 65.
                            double i = (int) ((calculatedValue * 100) / Double.parseDouble(stepAim));
                            double roundOff = Utility.round(i,2);
                            bundle.putInt("progress", (int)roundOff);
                            bundle.putString("Goal", stepAim + "");
                        } else {
                            // week stays an empty array unless curRange is weekly, monthly or
                            // yearly; its first two elements are joined with a dash as the share
                            // date.
                            String[] week = {};
                            if (curRange == RANGE_WEEKLY) {
                                week = Utility.getCurrentWeekDates();
                                bundle.putString("is_share_for", "REPORT_WEEKLY_STEPS");
                            } else if (curRange == RANGE_MONTHLY) {
                                week = Utility.getCurrentMonthDates();
                                bundle.putString("is_share_for", "REPORT_MONTHLY_STEPS");
                            } else if (curRange == RANGE_YEARLY) {
                                week = Utility.getCurrentYearDates();
                                bundle.putString("is_share_for", "REPORT_YEARLY_STEPS");
                            }

                            bundle.putString("share_date", week[0] + " - " + week[1]);
                            // Longer ranges have no goal, so progress is fixed at 100 and Goal is
                            // left empty.
                            bundle.putInt("progress", 100);
                            bundle.putString("Goal", "");
                        }
                        Utility.redirectToActivity(FancyGraphActivity.this, ShareActivity.class, false, false, bundle);

                        break;
                    case AppConstants.GRAPH_ITEMS_ID.CALORIES: // calories
                        bundle = new Bundle();
                        // Calories use the same range-aware total as steps, converted to float for
                        // the string.
                        float totalCalories = helper.getTotalCaloriesForShare(Utility.getCurrentDay(), Utility.getCurrentMonth(), Utility.getCurrentYear(), 1,curRange).floatValue();
                        bundle.putString("calories", totalCalories + "");

                        if (curRange == 1) {
                            bundle.putString("share_date", AppConstants.date.format(Calendar.getInstance().getTime()) + "");
                            bundle.putString("is_share_for", "REPORT_DAILY_CALORIES");
                        } else {
                            String[] week = {};
                            if (curRange == RANGE_WEEKLY) {
                                week = Utility.getCurrentWeekDates();
                                bundle.putString("is_share_for", "REPORT_WEEKLY_CALORIES");
                            } else if (curRange == RANGE_MONTHLY) {
                                week = Utility.getCurrentMonthDates();
                                bundle.putString("is_share_for", "REPORT_MONTHLY_CALORIES");
                            } else if (curRange == RANGE_YEARLY) {
                                week = Utility.getCurrentYearDates();
                                bundle.putString("is_share_for", "REPORT_YEARLY_CALORIES");
                            }
                            bundle.putString("share_date", week[0] + " - " + week[1]);
                        }
                        Utility.redirectToActivity(FancyGraphActivity.this, ShareActivity.class, false, false, bundle);
                        break;
                    case AppConstants.GRAPH_ITEMS_ID.HEART_RATE: // heart rate
                        bundle = new Bundle();
                        // Filled with the period's two dates for the non-daily ranges.
                        String[] sharedDate = {};

                        if (curRange == RANGE_DAILY) {
                            bundle.putString("share_date", AppConstants.date.format(Calendar.getInstance().getTime()));
                            bundle.putString("is_share_for", "REPORT_DAILY_HEART_RATE");

                            // Daily share statistics come from the raw readings for the current
                            // date; min and max are seeded from the first reading so the loop only
                            // compares.
                            ArrayList<HeartRateListModel> heartRateList = helper.getHeartRateData(Utility.getCurrentDay(), Utility.getCurrentMonth(), Utility.getCurrentYear());

                            if (heartRateList.size() > 0) {
                                int max = 0;
                                int min = heartRateList.get(0).getDetail_data();
                                max = heartRateList.get(0).getDetail_data();
                                float avg = 0;
                                for (HeartRateListModel model : heartRateList) {
                                    if (model.getDetail_data() < min) {
                                        min = model.getDetail_data();
                                    }
                                    if (model.getDetail_data() > max) {
                                        max = model.getDetail_data();
                                    }
                                    avg += model.getDetail_data();
                                }

                                // The average is the plain mean of the readings, truncated when
                                // stored. Example: 70, 80 and 95 give 81.67, stored as 81.
                                avg = avg / heartRateList.size();

                                bundle.putString("avgHeartRate", "" + (int) avg);
                                bundle.putString("highHeartRate", "" + max);
                                bundle.putString("lowHeartRate", "" + min);

                            } else {
                                bundle.putString("avgHeartRate", "0");
                                bundle.putString("highHeartRate", "0");
                                bundle.putString("lowHeartRate", "0");
                            }

                            Utility.redirectToActivity(FancyGraphActivity.this, ShareActivity.class, false, false, bundle);
                        } else {
                            // For longer ranges the helper returns summary models, each with min,
                            // max and avg.
                            HeartRateGraphModel[] heartRateWeek = {};
                            if (curRange == RANGE_WEEKLY) {
                                sharedDate = Utility.getCurrentWeekDates();
                                bundle.putString("is_share_for", "REPORT_WEEKLY_HEART_RATE");
                                heartRateWeek = helper.getHeartRateDataForWeek(Utility.getCurrentYear(), Utility.getCurrentWeek());
                            } else if (curRange == RANGE_MONTHLY) {
                                sharedDate = Utility.getCurrentMonthDates();
                                bundle.putString("is_share_for", "REPORT_MONTHLY_HEART_RATE");
                                heartRateWeek = helper.getHeartRateDataForMonth(Utility.getCurrentYear(), Utility.getCurrentMonth());
                            } else if (curRange == RANGE_YEARLY) {
                                sharedDate = Utility.getCurrentYearDates();
                                bundle.putString("is_share_for", "REPORT_YEARLY_HEART_RATE");
                                heartRateWeek = helper.getHeartRateDataForYear(Utility.getCurrentYear());
                            }

                            bundle.putString("share_date", sharedDate[0] + " - " + sharedDate[1]);

                            if (heartRateWeek.length > 0) {
                                int min = 0;
                                int max = 0;

                                // Seeds both min and max from the first model whose min is
                                // non-zero, so slots holding 0 do not pull the low value to zero;
                                // the next loop then raises max.
                                for (HeartRateGraphModel model : heartRateWeek) {
                                    if (model.getMin() != 0) {
                                        min = (int) model.getMin();
                                        max = (int) model.getMin();
                                        break;
                                    }
                                }
                                float avg = 0;
                                int totalWeeks = 0;
                                // Only models with a non-zero min count toward the extremes and
                                // the average. Example: (60, 90, 75), (0, 0, 0) and (55, 110, 80)
                                // give low 55, high 110 and average (75 + 80) / 2 = 77.5, stored
                                // as 77.
                                for (HeartRateGraphModel model : heartRateWeek) {
                                    if (model.getMin() != 0) {
                                        if (model.getMin() < min) {
                                            min = (int) model.getMin();
                                        }
                                        if (model.getMax() > max) {
                                            max = (int) model.getMax();
                                        }
                                        avg += model.getAvg();
                                        totalWeeks++;
                                    }
                                }

                                bundle.putString("avgHeartRate", "" + (int) (avg / totalWeeks));
                                bundle.putString("highHeartRate", "" + max);
                                bundle.putString("lowHeartRate", "" + min);
                            } else {
                                bundle.putString("avgHeartRate", "0");
                                bundle.putString("highHeartRate", "0");
                                bundle.putString("lowHeartRate", "0");
                            }

                            Utility.redirectToActivity(FancyGraphActivity.this, ShareActivity.class, false, false, bundle);
                        }

                        break;
                    case AppConstants.GRAPH_ITEMS_ID.SLEEP: // sleep
                        bundle = new Bundle();
                        if (curRange == RANGE_DAILY) {
                            bundle.putString("is_share_for", "REPORT_DAILY_SLEEP");
                            bundle.putString("share_date", AppConstants.date.format(Calendar.getInstance().getTime()));

                            // Index 0 is deep and 1 is light sleep, stored under the DeepSleep and
                            // LidhtSleep keys; the total is their sum, each split into hours and
                            // minutes through Utility.
                            int[] slepData = helper.getDeepLightSleepForDate(Utility.getCurrentYear(), Utility.getCurrentMonth(), Utility.getCurrentDay());
                            int totalSleep = slepData[0] + slepData[1];

                            bundle.putString("TotalSleep", Utility.formatTimeSTR(Utility.getHours(totalSleep)) + ":" + Utility.formatTimeSTR(Utility.getMinutes(totalSleep)));
                            bundle.putString("DeepSleep", Utility.formatTimeSTR(Utility.getHours(slepData[0])) + ":" + Utility.formatTimeSTR(Utility.getMinutes(slepData[0])));
                            bundle.putString("LidhtSleep", Utility.formatTimeSTR(Utility.getHours(slepData[1])) + ":" + Utility.formatTimeSTR(Utility.getMinutes(slepData[1])));


                            Utility.redirectToActivity(FancyGraphActivity.this, ShareActivity.class, false, false, bundle);
                        } else {
                            String[] week = {};
                            // For longer ranges the helper receives the current week, month and
                            // year plus the range, and returns the same deep and light pair.
                            int[] slepData = helper.getSleepDataForShare(Utility.getCurrentWeek(), Utility.getCurrentMonth(), Utility.getCurrentYear(), curRange);
                            int totalSleep = slepData[0] + slepData[1];
                            if (curRange == RANGE_WEEKLY) {
                                week = Utility.getCurrentWeekDates();
                                bundle.putString("is_share_for", "REPORT_WEEKLY_SLEEP");
                            } else if (curRange == RANGE_MONTHLY) {
                                week = Utility.getCurrentMonthDates();
                                bundle.putString("is_share_for", "REPORT_MONTHLY_SLEEP");
                            } else if (curRange == RANGE_YEARLY) {
                                week = Utility.getCurrentYearDates();
                                bundle.putString("is_share_for", "REPORT_YEARLY_SLEEP");
                            }
                            bundle.putString("share_date", week[0] + " - " + week[1]);

                            bundle.putString("TotalSleep", Utility.formatTimeSTR(Utility.getHours(totalSleep)) + ":" + Utility.formatTimeSTR(Utility.getMinutes(totalSleep)));
                            bundle.putString("DeepSleep", Utility.formatTimeSTR(Utility.getHours(slepData[0])) + ":" + Utility.formatTimeSTR(Utility.getMinutes(slepData[0])));
                            bundle.putString("LidhtSleep", Utility.formatTimeSTR(Utility.getHours(slepData[1])) + ":" + Utility.formatTimeSTR(Utility.getMinutes(slepData[1])));

                            Utility.redirectToActivity(FancyGraphActivity.this, ShareActivity.class, false, false, bundle);
                        }
                        break;
                    case AppConstants.GRAPH_ITEMS_ID.WATER: // drink water
                        bundle = new Bundle();
                        if (curRange == RANGE_DAILY) {
                            bundle.putString("is_share_for", "REPORT_DAILY_WATER");
                            bundle.putString("share_date", AppConstants.date.format(Calendar.getInstance().getTime()) + "");

                            // Daily water: the goal and the day's entries are both looked up by
                            // the date formatted with AppConstants.yyyyMMdd.
                            String goal = "" + helper.getWaterGoalByDay(AppConstants.yyyyMMdd.format(Calendar.getInstance().getTime()));
                            ArrayList<WaterDetailModel> waterList = helper.getWaterDetail(AppConstants.yyyyMMdd.format(Calendar.getInstance().getTime()));
                            int sum = 0;
                            if (waterList.size() > 0) {
                                for (WaterDetailModel model : waterList) {
                                    sum += model.getData();
                                }
                            }

                            // Percentage of the goal reached, truncated and then capped at 100.
                            // Example: 2500 against a goal of 2000 gives 125, sent as 100.
                            double goalRemaining = (int) ((sum * 100) / Double.parseDouble(goal));
                            goalRemaining = Utility.round(goalRemaining, 2);

                            if (goalRemaining > 100) {
                                goalRemaining = 100;
                            }

                            // Stored amounts are divided by 1000 before nf formats them with a
                            // Litre suffix; the goal gets the same division. Example: 2500 becomes
                            // 2.5.
                            bundle.putString("Water", AppConstants.nf.format(sum / 1000.0) + " Litre");
                            bundle.putInt("progress", (int) goalRemaining);
                            bundle.putString("Water_Goal", AppConstants.nf.format(Double.parseDouble(goal) / 1000) + "");
                        } else {
                            String[] week = {};
                            // The non-daily water total comes from the helper as one sum for the
                            // range.
                            int sum = helper.getWaterDetailForShare(Utility.getCurrentWeek(), Utility.getCurrentMonth(), Utility.getCurrentYear(), curRange);
                            if (curRange == RANGE_WEEKLY) {
                                week = Utility.getCurrentWeekDates();
                                bundle.putString("is_share_for", "REPORT_WEEKLY_WATER");
                            } else if (curRange == RANGE_MONTHLY) {
                                week = Utility.getCurrentMonthDates();
                                bundle.putString("is_share_for", "REPORT_MONTHLY_WATER");
                            } else if (curRange == RANGE_YEARLY) {
                                week = Utility.getCurrentYearDates();
                                bundle.putString("is_share_for", "REPORT_YEARLY_WATER");
                            }

                            bundle.putString("Water", AppConstants.nf.format(sum / 1000.0) + " Litre");
                            bundle.putInt("progress", 100);
                            bundle.putString("Water_Goal", "");

                            bundle.putString("share_date", week[0] + " - " + week[1]);
                        }

                        Utility.redirectToActivity(FancyGraphActivity.this, ShareActivity.class, false, false, bundle);
                        break;
                    default: //other sport activity
                        bundle = new Bundle();
                        if (curRange == 1) {
                            bundle.putString("is_share_for", "REPORT_DAILY_OTHER_SPORT");
                            bundle.putString("share_date", AppConstants.date.format(Calendar.getInstance().getTime()));
                        } else {
                            String[] week = {};
                            if (curRange == RANGE_WEEKLY) {
                                week = Utility.getCurrentWeekDates();
                                bundle.putString("is_share_for", "REPORT_WEEKLY_OTHER_SPORT");
                            } else if (curRange == RANGE_MONTHLY) {
                                week = Utility.getCurrentMonthDates();
                                bundle.putString("is_share_for", "REPORT_MONTHLY_OTHER_SPORT");
                            } else if (curRange == RANGE_YEARLY) {
                                week = Utility.getCurrentYearDates();
                                bundle.putString("is_share_for", "REPORT_YEARLY_OTHER_SPORT");
                            }
                            bundle.putString("share_date", week[0] + " - " + week[1]);
                        }

                        // For sport rows the helper totals the sport matching curGraph over the
                        // range, from the current calendar time; the model is passed whole as a
                        // Serializable.
                        SportsAllActivityDataModel activityDetailModel = helper.getSportsActivityTotalDataByDateForShare(curGraph, Calendar.getInstance(), curRange);
                        if (activityDetailModel.getSport_type() == 0)//for when data not available
                            activityDetailModel.setSport_type(curGraph);
                        bundle.putSerializable("activity_detail", activityDetailModel);

                        Utility.redirectToActivity(FancyGraphActivity.this, ShareActivity.class, false, false, bundle);
                        break;
                }
            }
        });
    }

    /**
     * Toggles between the line chart (mode 1) and the main bar chart (mode 2); any other mode
     * leaves both unchanged, and the pie and sleep charts are not touched.
     */
    private void visibleChart(int mode) {
        if (mode == 1) {
            mBarchart.setVisibility(View.GONE);
            linechart.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            mBarchart.setVisibility(View.VISIBLE);
            linechart.setVisibility(View.GONE);
        }
    }

    /**
     * Two posted runnables mark the centred row at 50 ms and 100 ms, the second after scrolling to
     * the top; the pre-draw listener waits for measurement, derives row and padding heights,
     * installs the layout manager and snapping listener, then creates the adapter.
     */
    public void prepareSliderList() {
        recyclerView = (RecyclerView) view.findViewById(R.id.rvActivities);
        if (recyclerView != null) {

            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setItemValue();
                }
            }, 50);

            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(0);
                    setItemValue();
                }
            }, 100);

        }

        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so the setup runs once even
                // though pre-draw fires before every frame.
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                finalHeight = recyclerView.getMeasuredHeight();

                // Row height comes from the dimension resource rather than a measured child, so
                // rows must be laid out at that height for the snapping maths to line up.
                viewItemHeight = getResources().getDimension(R.dimen.graph_icon_height);

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Example: a 600 px list with 120 px rows gives 240 px of padding above and below,
                // letting row 1 sit centred at offset 0.
                paddingItemHeight = (finalHeight - viewItemHeight) / 2;

                // The offset starts at zero because the new layout manager places the list at its
                // top.
                allPixels = 0;
                Context context = getApplicationContext();
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);

                // Snapping: when scrolling stops, the list is scrolled to the nearest row; the two
                // flags keep the snap's own scroll from starting another snap.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Synchronises on the listener object itself; the scroll callbacks arrive
                        // on the UI thread.
                        synchronized (this) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Settling after a user drag: the flag is cleared and the snap
                                // runs; the snap's own scroll then settles in the else branch.
                                if (userScrolled) {
                                    userScrolled = false;
                                    calculatePositionAndScrollItem(recyclerView);
                                } else { //user clicked via setCenterItem
                                    // Settling after a programmatic scroll: the flag is rearmed
                                    // for the next drag, and a further snap runs only when
                                    // setCenterItem started the scroll.
                                    userScrolled = true;
                                    if (userClicked) {
                                        userClicked = false;
                                        calculatePositionAndScrollItem(recyclerView);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // dy is positive when moving down the list, so allPixels tracks the
                        // absolute offset from the top.
                        allPixels = allPixels + dy;
                    }
                });


                // The rows are built here, after sportList is loaded, and handed to the adapter
                // together with the padding height in whole pixels.
                getGraphList();
                adapter = new GraphListAdapter(FancyGraphActivity.this, FancyGraphActivity.this, arrayList, (int) paddingItemHeight);
                recyclerView.setAdapter(adapter);

                // Selection starts at position 0; the posted setItemValue calls later select
                // round(offset / row height) + 1, which is position 1 at offset 0.
                adapter.setSelecteditem(0);
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    /**
     * Entry point for a chosen graph: stores its id and redraws with the current range.
     */
    public void onGraphChanged(int state) {
        curGraph = state;
        showGraph();
    }

    /**
     * Hides the step labels, pie, line and main bar charts, then draws one chart picked by
     * curGraph and curRange; daily sleep and calories use the pie, other daily graphs the line
     * chart, and longer ranges the main bar chart.
     */
    public void showGraph() {
        loSteps.setVisibility(View.GONE);
        pieChart.setVisibility(View.GONE);
        linechart.setVisibility(View.GONE);
        mBarchart.setVisibility(View.GONE);
        // Pie routines make the pie visible themselves, so only the line-chart cases set
        // visibility here.
        if (curRange == RANGE_DAILY) {
            Log.e("In", "If");
            switch (curGraph) {
                case AppConstants.GRAPH_ITEMS_ID.SLEEP: // sleep
                    displaySleepPieChart();
                    break;
                case AppConstants.GRAPH_ITEMS_ID.CALORIES: // calories
                    displayCaloriesPieChart();
                    break;
                case AppConstants.GRAPH_ITEMS_ID.HEART_RATE: // heart rate
                    linechart.setVisibility(View.VISIBLE);
                    displayHeartRateChart();
                    break;
                case AppConstants.GRAPH_ITEMS_ID.WATER: // drink water
                    Log.e("call", "displayBarChart");
                    linechart.setVisibility(View.VISIBLE);
                    displayWaterDailyLineChart();
                    break;
                case AppConstants.GRAPH_ITEMS_ID.STEPS: // steps
                    Log.e("call", "displayLineChart");
                    linechart.setVisibility(View.VISIBLE);
                    displayLineChart();
                    break;
                default:
                    Log.e("call", "displayLineSportChart");
                    linechart.setVisibility(View.VISIBLE);
                    displayLineSportChart();
                    break;
            }

        } else {
            Log.e("In", "Else");
            // Every non-daily graph shares mBarchart, and each bar routine begins with
            // resetBarChart to drop the previous graph's data, limit lines and legend.
            mBarchart.setVisibility(View.VISIBLE);
            switch (curGraph) {
                case AppConstants.GRAPH_ITEMS_ID.HEART_RATE: // heart rate
                    displayHeartBarChart();
                    break;
                case AppConstants.GRAPH_ITEMS_ID.WATER: // drink water
                    displayWaterBarChart();
                    break;
                case AppConstants.GRAPH_ITEMS_ID.STEPS: // steps
                    displayBarChart();
                    break;
                case AppConstants.GRAPH_ITEMS_ID.SLEEP: // sleep
                    displaySleepBarChart();
                    break;
                case AppConstants.GRAPH_ITEMS_ID.CALORIES: // calories
                    displayStackedBarChart();
                    break;
                default:
                    displaySportBarChart();
                    break;
            }
        }
    }


    /**
     * Builds the picker rows in a fixed order with padding rows at both ends; the first argument
     * is the graph id that later becomes curGraph, the third is the row type, 1 for padding and 2
     * for a real row.
     */
    private void getGraphList() {
        arrayList = new ArrayList<>();
        arrayList.add(new GraphViewModel(0, "PaddingItem ", 1));
        arrayList.add(new GraphViewModel(1, "Steps", 2));
        arrayList.add(new GraphViewModel(483, "Calories", 2));
        // The heart rate row is added only when the stored integer preference "Model" equals 7, so
        // the list positions of the following rows differ by one between the two cases.
        if(AppConfig.preferenceGetInteger("Model", 0) == 7)
            arrayList.add(new GraphViewModel(487, "Heart rate", 2));
        arrayList.add(new GraphViewModel(486, "Sleep", 2));
        arrayList.add(new GraphViewModel(485, "Drink Water", 2));
        // Appends each active sport type with its name passed through Utility.getFirstCap; code 1
        // is skipped because the Steps row already uses id 1.
        for(int i=0;i<sportList.size();i++)
        {
            if(sportList.get(i).getSport_decimal_code()!=1)
            arrayList.add(new GraphViewModel(sportList.get(i).getSport_decimal_code(), Utility.getFirstCap(sportList.get(i).getSport_name()), 2));
        }

        // The trailing padding row lets the last real row reach the centre.
        arrayList.add(new GraphViewModel(0, "PaddingItem ", 1));
    }

    /**
     * Rounds the scroll offset to a whole number of rows and scrolls there. Example: offset 240 px
     * with 100 px rows gives round(2.4) = 2.
     */
    private void calculatePositionAndScrollItem(RecyclerView recyclerView) {
        int expectedPositionItem = Math.round(allPixels / viewItemHeight);

        Log.e("Fancy", "ALLLPIX-> " + allPixels);
        Log.e("Fancy", "EXpectedPositionItem -> " + expectedPositionItem);
        //case last Item
        if (expectedPositionItem == -1) {
            // A rounded -1 comes only from a negative offset, and is clamped to the first row.
            expectedPositionItem = 0;
        } else if (expectedPositionItem >= recyclerView.getAdapter().getItemCount() - 2) {
            // Offsets at or past the last real row are pulled back one. Example: 9 items (2
            // padding plus 7 real) with an expected value of 7 give 6.
            expectedPositionItem -= 1;
        }
        scrollListToPositionItem(recyclerView, expectedPositionItem);
    }

    private void scrollListToPositionItem(RecyclerView recyclerView, int position) {
        // Scrolls by the gap between the target row's offset and the current one. Example:
        // position 2, 100 px rows and offset 240 give -40, scrolling up 40 px; setItemValue then
        // reads the offset from before this animated scroll.
        float scrollInPositionY = (position * viewItemHeight) - allPixels;
        if (scrollInPositionY != 0) {
            recyclerView.smoothScrollBy(0, (int) scrollInPositionY);
        }
        setItemValue();
    }

    /**
     * Scrolls the item selected by the user into the center of the list.
     */
    public void setCenterItem(int positionSelected) {
        //scroll height equals position of the item * item height
        float scrollInPositionY = (positionSelected - 1) * viewItemHeight - allPixels;
        // Example: tapping position 3 with 100 px rows at offset 0 scrolls by 200 px, an offset
        // that setItemValue maps back to position 3; a zero distance means the row is already
        // centred and no scroll starts.
        if (scrollInPositionY != 0) {
            // Marks the scroll as started by a tap, so the scroll listener snaps once more when it
            // settles.
            userClicked = true;
            recyclerView.smoothScrollBy(0, (int) scrollInPositionY);
        }
    }

    //set CENTER Item
    private void setItemValue() {
        //CALCULATE Position Item
        int expectedPositionItem = Math.round(allPixels / viewItemHeight);
        Log.e("Fancy", "allPixels--->" + Math.round(allPixels));
        Log.e("Fancy", "viewItemHeight->" + viewItemHeight);
        Log.e("Fancy", "expectedPositionItem->" + expectedPositionItem);
        Log.e("Fancy", "setMiddleItem" + (expectedPositionItem + 1));
        // The +1 skips the leading padding row: offset 0 selects position 1, the first real row.
        adapter.setSelecteditem(expectedPositionItem + 1);
    }


    /**
     * True while the next idle state is expected to follow a user drag; the scroll listener clears
     * it for the snap's own scroll.
     */
    boolean userScrolled = true;
    /**
     * Set by setCenterItem so that the settle after a tapped scroll triggers one snap.
     */
    boolean userClicked = false;

    /**
     * Plots the day's heart readings on the line chart with x in hours from 0 to 24; gaps of two
     * hours or more are filled with hourly zeros, long runs of equal readings are thinned, and a
     * point at exactly 100 is inserted wherever the line crosses 100, so both sides meet at the
     * limit line.
     */
    public void displayHeartRateChart() {
        ArrayList<Entry> heartEntry = new ArrayList<>();
        // clear drops the previous graph's data and zoomOut resets the viewport before new entries
        // are added.
        linechart.clear();
        linechart.zoomOut();
        heartEntry.clear();
        ArrayList<HeartRateListModel> heartRateList = helper.getHeartRateData(Utility.getCurrentDay(), Utility.getCurrentMonth(), Utility.getCurrentYear());
        if (heartRateList.size() > 0) {
            int max = 0;
            int min = heartRateList.get(0).getDetail_data();
            max = heartRateList.get(0).getDetail_data();
            float avg = 0;
            for (HeartRateListModel model : heartRateList) {
                if (model.getDetail_data() < min) {
                    min = model.getDetail_data();
                }
                if (model.getDetail_data() > max) {
                    max = model.getDetail_data();
                }
                avg += model.getDetail_data();
            }

            avg = avg / heartRateList.size();

        }
        // A 120 point followed by a 0 point at x 0, so the data spans at least 0 to 120 and the
        // line starts from the baseline.
        heartEntry.add(new Entry(0, 120));
        heartEntry.add(new Entry(0, 0));
        // With no readings the line is flat zero at every second hour up to 24.
        if (heartRateList.size() == 0) {
            for (int i = 2; i <= 24; i = i + 2) {
                heartEntry.add(new Entry(i, 0));
            }
        } else {
            // prevEnd is the minute of the day of the last plotted point, prevPos the index of the
            // last plotted reading (-1 before the first), and lineStraightCount counts skipped
            // repeats.
            int prevEnd = 0;
            int prevPos = -1;
            int lineStraightCount = 0;
            // hourly zero values fill the gaps between readings
            for (int i = 0; i < heartRateList.size(); i++) {
                // Integer division, so only gaps of 120 minutes or more are filled. Example: last
                // point at 0 and a reading at 185 (03:05): 185 / 60 = 3 > 1, prevEnd becomes 60,
                // and zeros are added at x 1, 2 and 3.
                if (((heartRateList.get(i).getHours() * 60 + heartRateList.get(i).getMinute()) - prevEnd) / 60 > 1) {
                    // Rounds prevEnd down to the hour before stepping one hour on, so fill points
                    // fall on whole hours.
                    if (prevEnd % 60 != 0) {
                        prevEnd = prevEnd - (prevEnd % 60);
                    }
                    prevEnd = 60 + prevEnd;
                    for (int j = prevEnd; j < (heartRateList.get(i).getHours() * 60 + heartRateList.get(i).getMinute()); j = j + 60) {
                        heartEntry.add(new Entry(j / 60f, 0));
                    }
                }


                // an inner reading equal to the last plotted one is skipped, except every 10th repeat
                boolean isRepeated = false;
                // The first and last readings are never treated as repeats, so the line starts and
                // ends at real readings.
                if (i > 0 && i < heartRateList.size() - 1) {
                    if (prevPos != -1) {
                        if (heartRateList.get(i).getDetail_data() == heartRateList.get(prevPos).getDetail_data()) {
                            isRepeated = true;
                            lineStraightCount++;

                        }
                    }
                }


                // Repeats are skipped until ten accumulate; the tenth repeat is plotted and the
                // count resets. Example: eleven equal readings in the middle of the day plot the
                // first and the eleventh.
                if (!isRepeated || lineStraightCount == 10) {

                    boolean isHighRange = false;
                    boolean isPrevHighRange = false;

                    // A reading above 100 counts as high; 100 itself counts as low.
                    if (heartRateList.get(i).getDetail_data() > 100) {  //change curve when it crosses line
                        isHighRange = true;
                    }

                    if (heartEntry.size() > 0) {

                        // Compares with whichever point was added last, which may be a gap-fill
                        // zero.
                        if (heartEntry.get(heartEntry.size() - 1).getY() > 100) {   //change it back
                            isPrevHighRange = true;
                        }
                    }


                    // when the line crosses 100, add the interpolated crossing point
                    if (heartEntry.size() > 0) {
                        // Linear interpolation in minutes between the last point and this reading.
                        // Example: 90 at 540 (09:00) then 110 at 570 gives (100 - 90) / (110 - 90)
                        // = 0.5, so the point lands at 555 minutes, x 9.25, y 100.
                        if (isHighRange != isPrevHighRange) {
                            float crossingValue;
                            float newX;
                            float newY = 100;
                            float d2y = heartRateList.get(i).getDetail_data();
                            float d1y = heartEntry.get(heartEntry.size() - 1).getY();
                            float d2x = heartRateList.get(i).getHours() * 60 + heartRateList.get(i).getMinute();
                            // Entry x values are in hours, so the last point's x is multiplied
                            // back to minutes to match d2x.
                            float d1x = heartEntry.get(heartEntry.size() - 1).getX() * 60;
                            if (isHighRange) { //if value above line
                                crossingValue = (100 - d1y) / (d2y - d1y);
                            } else {    //if value below line
                                crossingValue = (d1y - 100) / (d1y - d2y);
                            }
                            newX = d1x + crossingValue * (d2x - d1x);

                            // When either end is exactly 100 the line already touches the limit
                            // there, so no extra point is added.
                            if (d2y != 100 && d1y != 100)       //skip one point on line
                                heartEntry.add(new Entry(newX / 60, newY));
                        }
                    }

                    // The reading model travels with the entry as its data object.
                    heartEntry.add(new Entry((heartRateList.get(i).getHours() * 60 + heartRateList.get(i).getMinute()) / 60f, heartRateList.get(i).getDetail_data(), heartRateList.get(i)));
                    prevEnd = heartRateList.get(i).getHours() * 60 + heartRateList.get(i).getMinute();

                    // After the last reading, zeros continue from the next whole hour to 24:00
                    // (1440 minutes). Example: a last reading at 500 rounds to 480, then 540,
                    // adding x 9 through 24.
                    if (i == heartRateList.size() - 1) {
                        if (prevEnd % 60 != 0) {
                            prevEnd = prevEnd - (prevEnd % 60);
                        }
                        prevEnd = 60 + prevEnd;
                        for (int j = prevEnd; j <= 1440; j += 60) {
                            heartEntry.add(new Entry(j / 60f, 0));
                        }
                    }
                    // Reset after each plotted point, so the ten-repeat count restarts from the
                    // reading just plotted.
                    lineStraightCount = 0;
                    prevPos = i;
                }

            }


        }


        // Dashed reference lines at 100 and 60 on the left axis; the legend is hidden because
        // there is a single series.
        LimitLine ll2 = new LimitLine(100f);
        ll2.setLineColor(ContextCompat.getColor(this, R.color.rateNormal));
        ll2.setLineWidth(1f);
        ll2.enableDashedLine(10f, 10f, 0f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll2.setTextSize(10f);

        LimitLine ll1 = new LimitLine(60f);   //for limit line
        ll1.setLineWidth(1f);
        ll1.setLineColor(ContextCompat.getColor(this, R.color.colorLightGray));
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setTextSize(10f);


        // Marker mode 2 with the sleep marker layout; the chart view is set so the marker stays
        // inside the chart.
        MyMarkerView mv = new MyMarkerView(FancyGraphActivity.this, R.layout.custom_marker_view_sleep, 2);
        mv.setChartView(linechart);
        linechart.setMarker(mv);

        YAxis leftAxis = linechart.getAxisLeft();
        leftAxis.addLimitLine(ll2);
        linechart.getLegend().setEnabled(false);
        leftAxis.addLimitLine(ll1);

        linechart.getXAxis().setDrawGridLines(false);
        linechart.getAxisLeft().setDrawGridLines(false);
        linechart.getAxisLeft().setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.application_font)));
        linechart.getAxisRight().setDrawGridLines(false);
        linechart.getAxisRight().setEnabled(false);
        linechart.setGridBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        // HeartLineDataSet wraps the entries; circles and values are off and the area under the
        // line is filled.
        LineDataSet set1 = new HeartLineDataSet(heartEntry, "Heart rate", this);

        set1.setDrawIcons(false);
        set1.setDrawCircles(false);
        set1.setColors(ColorTemplate.MATERIAL_COLORS);
        set1.setCircleColor(ContextCompat.getColor(this, R.color.colorPrimary));
        set1.setLineWidth(1f);
        set1.setCircleRadius(1f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(9f);
        set1.setDrawValues(false);
        set1.setDrawFilled(true);
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets
        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        // set data
        linechart.setData(data);
    }


    /**
     * Draws calories for longer ranges as one stacked bar per day or month, with one stack segment
     * per sport type seen in the period; types are collected in first-seen order and their index
     * picks both the stack column and the colour. A null or empty query returns before any data is
     * set.
     */
    private void displayStackedBarChart() {
        resetBarChart();
        ArrayList<BarEntry> values = new ArrayList<>();
        // Raw list of Integer sport codes; the contains checks and the (Integer) casts depend on
        // that.
        List arrayStringList = new ArrayList<>();
        switch (curRange) {
            case RANGE_DAILY:
                break;
            case RANGE_WEEKLY:
                // The range-specific axis setup runs before any data is set.
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_WEEKLY);
                ArrayList<SportsActivityModel> sportsWeek = helper.getSportsActivityDataByWeek(Utility.getCurrentYear(), Utility.getCurrentWeek());
                if (sportsWeek != null && sportsWeek.size() != 0) {
                    for (int i = 0; i < sportsWeek.size(); i++) {
                        if (!arrayStringList.contains(sportsWeek.get(i).getSport_type()))
                            arrayStringList.add(sportsWeek.get(i).getSport_type());
                    }

                    // x-axis number of values equal to 7
                    float[][] dataSet = new float[7][arrayStringList.size()];

                    // Java already zeroes new float arrays; this loop just makes the starting
                    // value explicit.
                    for (int i = 0; i < dataSet.length; i++) {
                        for (int j = 0; j < arrayStringList.size(); j++) {
                            dataSet[i][j] = 0;
                        }
                    }

                    // Each record's day, month and year are rebuilt into a Date so Calendar can
                    // give its weekday; DAY_OF_WEEK 1 (Sunday) to 7 maps to rows 0 to 6.
                    for (int i = 0; i < sportsWeek.size(); i++) {
                        Date d = new Date();
                        d.setDate(sportsWeek.get(i).getDay());
                        d.setMonth(sportsWeek.get(i).getMonth() - 1);
                        d.setYear(sportsWeek.get(i).getYear() - 1900);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(d);
                        for (int j = 0; j < arrayStringList.size(); j++) {
                            // Unboxes the Integer before comparing, so sport codes are compared by
                            // value.
                            if ((Integer) arrayStringList.get(j) == sportsWeek.get(i).getSport_type()) {
                                dataSet[cal.get(cal.DAY_OF_WEEK) - 1][j] = (float) (dataSet[cal.get(cal.DAY_OF_WEEK) - 1][j] + sportsWeek.get(i).getCalorie());
                            }
                        }
                    }

                    values = new ArrayList<>();
                    for (int i = 1; i <= dataSet.length; i++) {
                        // x runs from 1 to 7; each entry stacks the day's per-sport calories and
                        // carries the sport list as its data.
                        values.add(new BarEntry(i, dataSet[i - 1], arrayStringList));
                    }
                    mBarchart.getAxisLeft().resetAxisMaximum();
                    mBarchart.getAxisRight().resetAxisMaximum();
                } else return;
                break;

            case RANGE_MONTHLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_MONTHLY);
                ArrayList<SportsActivityModel> sportsMonth = helper.getSportsActvityDataByMonth(Utility.getCurrentYear(), Utility.getCurrentMonth());
                if (sportsMonth != null && sportsMonth.size() != 0) {
                    Calendar cal = Calendar.getInstance();
                    Date d = new Date();
                    cal.setTime(d);
                    for (int i = 0; i < sportsMonth.size(); i++) {
                        if (!arrayStringList.contains(sportsMonth.get(i).getSport_type()))
                            arrayStringList.add(sportsMonth.get(i).getSport_type());
                    }

                    // Sized to the number of days in the current month, so 28 to 31 bars.
                    float[][] dataSet = new float[cal.getActualMaximum(Calendar.DAY_OF_MONTH)][arrayStringList.size()];

                    for (int i = 0; i < dataSet.length; i++) {
                        for (int j = 0; j < arrayStringList.size(); j++) {
                            dataSet[i][j] = 0;
                        }
                    }

                    for (int i = 0; i < sportsMonth.size(); i++) {
                        Date date = new Date();
                        date.setDate(sportsMonth.get(i).getDay());
                        date.setMonth(sportsMonth.get(i).getMonth() - 1);
                        date.setYear(sportsMonth.get(i).getYear() - 1900);
                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTime(date);
                        for (int j = 0; j < arrayStringList.size(); j++) {
                            if ((Integer) arrayStringList.get(j) == sportsMonth.get(i).getSport_type()) {
                                // Records go to the row for their day of the month minus 1.
                                dataSet[cal1.get(Calendar.DAY_OF_MONTH) - 1][j] = (float) (dataSet[cal1.get(Calendar.DAY_OF_MONTH) - 1][j] + sportsMonth.get(i).getCalorie());
                            }

                        }
                    }
                    values = new ArrayList<>();
                    for (int i = 1; i <= dataSet.length; i++) {
                        values.add(new BarEntry(i, dataSet[i - 1], arrayStringList));
                    }
                    mBarchart.getAxisLeft().resetAxisMaximum();
                    mBarchart.getAxisRight().resetAxisMaximum();
                } else return;
                break;
            case RANGE_YEARLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_YEARLY);
                ArrayList<SportsActivityModel> sportsYear = helper.getSportsActivityDataByYear(Utility.getCurrentYear());
                if (sportsYear != null && sportsYear.size() != 0) {

                    for (int i = 0; i < sportsYear.size(); i++) {
                        if (!arrayStringList.contains(sportsYear.get(i).getSport_type()))
                            arrayStringList.add(sportsYear.get(i).getSport_type());
                    }
                    // x-axis number of values equal to 12
                    float[][] dataSet = new float[12][arrayStringList.size()];

                    for (int i = 0; i < dataSet.length; i++) {
                        for (int j = 0; j < arrayStringList.size(); j++) {
                            dataSet[i][j] = 0;
                        }
                    }

                    for (int i = 0; i < sportsYear.size(); i++) {

                        for (int j = 0; j < arrayStringList.size(); j++) {
                            if ((Integer) arrayStringList.get(j) == sportsYear.get(i).getSport_type()) {
                                // Yearly records use the stored month directly, so month 1 goes to
                                // row 0.
                                dataSet[sportsYear.get(i).getMonth() - 1][j] = (float) (dataSet[sportsYear.get(i).getMonth() - 1][j] + sportsYear.get(i).getCalorie());
                            }
                        }
                    }
                    values = new ArrayList<>();
                    for (int i = 1; i <= dataSet.length; i++) {
                        values.add(new BarEntry(i, dataSet[i - 1], arrayStringList));
                    }
                    mBarchart.getAxisLeft().resetAxisMaximum();
                    mBarchart.getAxisRight().resetAxisMaximum();
                } else return;
                break;
        }
        // Marker mode 4, bound to the bar chart.
        CaloryMarkerView mv = new CaloryMarkerView(FancyGraphActivity.this, R.layout.custom_marker_view_sleep, 4);
        mv.setChartView(mBarchart); // For bounds control
        mBarchart.setMarker(mv); // Set the marker to the chart
        BarDataSet set1;
        // resetBarChart has called clear, which in MPAndroidChart drops the chart's data, so the
        // else branch builds a fresh set on each call.
        if (mBarchart.getData() != null &&
                mBarchart.getData().getDataSetCount() > 0) {
            set1 = (StepsBarDataSet) mBarchart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mBarchart.getData().notifyDataChanged();
            mBarchart.notifyDataSetChanged();
        } else {
            set1 = new StepsBarDataSet(values, getUnitOnGraph(), context);
            set1.setDrawIcons(false);
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            // One colour per sport type, taken in order from the concatenated palettes of
            // getColors.
            set1.setColors(getColors(arrayStringList.size()));
            String[] arrayString = new String[arrayStringList.size()];

            for (int i = 0; i < arrayStringList.size(); i++) {
                arrayString[i] = Utility.getSportNameById((Integer) arrayStringList.get(i));
            }

            // With several sports each stack segment gets its sport name in the legend; with one
            // sport the set label carries it.
            if (arrayString.length > 1)
                set1.setStackLabels(arrayString);
            else if (arrayString.length == 1)
                set1.setLabel(arrayString[0]);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setDrawValues(false);

            mBarchart.getLegend().setEnabled(true);
            mBarchart.getLegend().setXEntrySpace(5f);
            // Bars at 0.9 of an x unit leave a small gap between neighbours.
            data.setBarWidth(0.9f); // set custom bar width

            mBarchart.setData(data);

        }
        // Labels stay under each bar, unlike the grouped charts, which centre them on each group.
        mBarchart.getXAxis().setCenterAxisLabels(false);
        mBarchart.invalidate(); // refresh
    }

    /**
     * Concatenates six ColorTemplate palettes in a fixed order and returns the first size colours,
     * so a given stack index always gets the same colour; size must not exceed the combined
     * palette length, since the list is read by index.
     */
    private int[] getColors(int size) {
        // have as many colors as stack-values per entry
        int[] colors = new int[size];
        ArrayList<Integer> colorsl = new ArrayList<>();

        for (int i = 0; i < ColorTemplate.MATERIAL_COLORS.length; i++) {
            colorsl.add(ColorTemplate.MATERIAL_COLORS[i]);
        }
        for (int i = 0; i < ColorTemplate.COLORFUL_COLORS.length; i++) {
            colorsl.add(ColorTemplate.COLORFUL_COLORS[i]);
        }
        for (int i = 0; i < ColorTemplate.PASTEL_COLORS.length; i++) {
            colorsl.add(ColorTemplate.PASTEL_COLORS[i]);
        }
        for (int i = 0; i < ColorTemplate.JOYFUL_COLORS.length; i++) {
            colorsl.add(ColorTemplate.JOYFUL_COLORS[i]);
        }
        for (int i = 0; i < ColorTemplate.LIBERTY_COLORS.length; i++) {
            colorsl.add(ColorTemplate.LIBERTY_COLORS[i]);
        }
        for (int i = 0; i < ColorTemplate.VORDIPLOM_COLORS.length; i++) {
            colorsl.add(ColorTemplate.VORDIPLOM_COLORS[i]);
        }

        for (int i = 0; i < colors.length; i++) {
            colors[i] = colorsl.get(i);
        }
        return colors;
    }

    /**
     * Sums steps or calories per weekday, day of the month or month; for steps on a week or month
     * each bar carries a StepsChartObject with date, daily goal and steps, and a limit line marks
     * the code-1 target with the axis top set to the larger of target and best day, plus 1000.
     */
    private void displayBarChart() {
        resetBarChart();

        ArrayList<BarEntry> values = new ArrayList<>();
        // Starting value for the y maximum. Example: a target of 8000 and a best day of 9500 give
        // an axis top of 10500.
        int yMax = helper.getSportsTargetByCode(1);    //take max value from bar chart for y is max
        switch (curRange) {
            case RANGE_DAILY:
                break;
            case RANGE_WEEKLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_WEEKLY);
                ArrayList<CurrData_0x29> currWeekData = null;
                currWeekData = new ArrayList<>();

                // One helper call serves all three ranges, told which through curRange.
                currWeekData = helper.getStepsActvityDataByIdByWeekForGraph(Utility.getCurrentYear(), Utility.getCurrentWeek(), Utility.getCurrentMonth(), curRange);
                float[] dataSet = new float[7];
                for (int i = 0; i < dataSet.length; i++) {
                    dataSet[i] = 0;
                }
                Calendar cal1 = Calendar.getInstance();
                // Moves to the day before this week's Sunday. Example: on a Wednesday (DAY_OF_WEEK
                // 4) it goes back 4 days to Saturday, and the first add in the entry loop lands on
                // Sunday, matching column 0.
                cal1.add(Calendar.DATE, -cal1.get(Calendar.DAY_OF_WEEK));
                for (int i = 0; i < currWeekData.size(); i++) {
                    // Only steps and calories are accumulated; for any other curGraph the columns
                    // stay zero.
                    if (curGraph == AppConstants.GRAPH_ITEMS_ID.STEPS) {

                        Date d = new Date();
                        d.setDate(currWeekData.get(i).getDay());
                        d.setMonth(currWeekData.get(i).getMonth() - 1);
                        d.setYear(currWeekData.get(i).getYear() - 1900);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(d);

                        // Steps arrive as strings; null or blank adds nothing, otherwise the
                        // parsed int is added to the weekday column.
                        if (currWeekData.get(i).getSportSteps() != null && !TextUtils.isEmpty(currWeekData.get(i).getSportSteps().trim())) {
                            dataSet[cal.get(Calendar.DAY_OF_WEEK) - 1] += Integer.parseInt(currWeekData.get(i).getSportSteps());
                        } else
                            dataSet[cal.get(Calendar.DAY_OF_WEEK) - 1] += 0;
                    } else if (curGraph == AppConstants.GRAPH_ITEMS_ID.CALORIES) {
                        Date d = new Date();
                        d.setDate(currWeekData.get(i).getDay());
                        d.setMonth(currWeekData.get(i).getMonth() - 1);
                        d.setYear(currWeekData.get(i).getYear() - 1900);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(d);

                        if (currWeekData.get(i).getSportCalories() != null && !TextUtils.isEmpty(currWeekData.get(i).getSportCalories().trim())) {
                            dataSet[cal.get(Calendar.DAY_OF_WEEK) - 1] += Float.parseFloat(currWeekData.get(i).getSportCalories());
                        } else
                            dataSet[cal.get(Calendar.DAY_OF_WEEK) - 1] += 0;
                    }
                }


                values = new ArrayList<>();
                for (int i = 1; i <= dataSet.length; i++) {
                    if (curGraph == AppConstants.GRAPH_ITEMS_ID.STEPS) {
                        StepsChartObject object = new StepsChartObject();
                        // Advances one day per bar, so bar i carries the date of column i - 1,
                        // which is used to look up that day's goal.
                        cal1.add(Calendar.DATE, 1);
                        object.setDate(AppConstants.yyyyMMdd.format(cal1.getTime()));
                        object.setTarget(helper.getStepsGoalByDay(object.getDate()));
                        object.setSteps((int) dataSet[i - 1]);
                        values.add(new BarEntry(i, dataSet[i - 1], object));
                        // Tracks the best day so the axis stays above the tallest bar.
                        if (yMax < (int) dataSet[i - 1])
                            yMax = (int) dataSet[i - 1];
                    } else {
                        values.add(new BarEntry(i, dataSet[i - 1]));
                    }
                }

                if (curGraph == AppConstants.GRAPH_ITEMS_ID.STEPS) {
                    // The same limit line goes on both axes at the code-1 target value, with an
                    // empty label, separate from the per-day goals attached to the bars.
                    LimitLine ll1 = new LimitLine(helper.getSportsTargetByCode(1), "");   //for limit line
                    ll1.setLineWidth(4f);
                    ll1.enableDashedLine(10f, 10f, 0f);
                    ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                    ll1.setTextSize(10f);
                    mBarchart.getAxisLeft().addLimitLine(ll1);
                    mBarchart.getAxisRight().addLimitLine(ll1);
                    mBarchart.getAxisLeft().setAxisMaximum(yMax + 1000);
                    mBarchart.getAxisRight().setAxisMaximum(yMax + 1000);
                } else {
                    mBarchart.getAxisLeft().resetAxisMaximum();
                    mBarchart.getAxisRight().resetAxisMaximum();
                }
                break;

            case RANGE_MONTHLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_MONTHLY);
                ArrayList<CurrData_0x29> currMonthData = null;
                currMonthData = new ArrayList<>();

                currMonthData = helper.getStepsActvityDataByIdByWeekForGraph(Utility.getCurrentYear(), Utility.getCurrentWeek(), Utility.getCurrentMonth(), curRange);
                Calendar c = Calendar.getInstance();
                Date d = new Date();
                c.setTime(d);
                // One slot per day of the current month.
                float[] monthDataSet = new float[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
                for (int i = 0; i < monthDataSet.length; i++) {
                    monthDataSet[i] = 0;
                }
                Calendar cal = Calendar.getInstance();
                // Steps back by the day of the month to the last day of the previous month; the
                // first add in the entry loop then gives day 1.
                cal.add(Calendar.DATE, -cal.get(Calendar.DAY_OF_MONTH));
                for (int i = 0; i < currMonthData.size(); i++) {
                    if (curGraph == AppConstants.GRAPH_ITEMS_ID.STEPS) {
                        Date date = new Date();
                        date.setDate(currMonthData.get(i).getDay());
                        date.setMonth(currMonthData.get(i).getMonth() - 1);
                        date.setYear(currMonthData.get(i).getYear() - 1900);
                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTime(date);
                        if (currMonthData.get(i).getSportSteps() != null && !TextUtils.isEmpty(currMonthData.get(i).getSportSteps().trim())) {
                            // Records go to the slot for their day of the month minus 1.
                            monthDataSet[cal2.get(Calendar.DAY_OF_MONTH) - 1] = monthDataSet[cal2.get(Calendar.DAY_OF_MONTH) - 1] + Integer.parseInt(currMonthData.get(i).getSportSteps());
                        } else
                            monthDataSet[cal2.get(Calendar.DAY_OF_MONTH) - 1] += 0;
                    } else if (curGraph == AppConstants.GRAPH_ITEMS_ID.CALORIES) {
                        Date date = new Date();
                        date.setDate(currMonthData.get(i).getDay());
                        date.setMonth(currMonthData.get(i).getMonth() - 1);
                        date.setYear(currMonthData.get(i).getYear() - 1900);
                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTime(date);
                        if (currMonthData.get(i).getSportCalories() != null && !TextUtils.isEmpty(currMonthData.get(i).getSportCalories().trim())) {
                            monthDataSet[cal2.get(Calendar.DAY_OF_MONTH) - 1] = monthDataSet[cal2.get(Calendar.DAY_OF_MONTH) - 1] + Float.parseFloat(currMonthData.get(i).getSportCalories());
                        } else
                            monthDataSet[cal2.get(Calendar.DAY_OF_MONTH) - 1] += 0;
                    }
                }

                values = new ArrayList<>();
                for (int i = 1; i <= monthDataSet.length; i++) {
                    if (curGraph == AppConstants.GRAPH_ITEMS_ID.STEPS) {
                        StepsChartObject object = new StepsChartObject();
                        cal.add(Calendar.DATE, 1);
                        object.setDate(AppConstants.yyyyMMdd.format(cal.getTime()));
                        Log.e("DateGet", object.getDate());
                        object.setTarget(helper.getStepsGoalByDay(object.getDate()));
                        object.setSteps((int) monthDataSet[i - 1]);
                        values.add(new BarEntry(i, monthDataSet[i - 1], object));
                        if (yMax < (int) monthDataSet[i - 1])
                            yMax = (int) monthDataSet[i - 1];
                    } else {
                        values.add(new BarEntry(i, monthDataSet[i - 1]));
                    }
                }
                values.add(new BarEntry(0, 0));

                if (curGraph == AppConstants.GRAPH_ITEMS_ID.STEPS) {

                    LimitLine ll1 = new LimitLine(helper.getSportsTargetByCode(1), "");   //for limit line
                    ll1.setLineWidth(4f);
                    ll1.enableDashedLine(10f, 10f, 0f);
                    ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                    ll1.setTextSize(10f);
                    mBarchart.getAxisLeft().addLimitLine(ll1);
                    mBarchart.getAxisRight().addLimitLine(ll1);
                    mBarchart.getAxisLeft().setAxisMaximum(yMax + 1000);
                    mBarchart.getAxisRight().setAxisMaximum(yMax + 1000);
                } else {
                    // For calories any limit lines are removed and both axis maxima return to
                    // automatic.
                    mBarchart.getAxisLeft().removeAllLimitLines();
                    mBarchart.getAxisRight().removeAllLimitLines();
                    mBarchart.getAxisLeft().resetAxisMaximum();
                    mBarchart.getAxisRight().resetAxisMaximum();
                }
                break;

            case RANGE_YEARLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_YEARLY);
                ArrayList<CurrData_0x29> currData = null;
                currData = new ArrayList<>();

                currData = helper.getStepsActvityDataByIdByWeekForGraph(Utility.getCurrentYear(), Utility.getCurrentWeek(), Utility.getCurrentMonth(), curRange);
                // Twelve monthly totals; each record goes to its month minus 1.
                float[] dataYear = new float[12];
                for (int i = 0; i < dataYear.length; i++) {
                    dataYear[i] = 0;
                }
                for (int i = 0; i < currData.size(); i++) {
                    if (curGraph == AppConstants.GRAPH_ITEMS_ID.STEPS) {
                        if (currData.get(i).getSportSteps() != null && !TextUtils.isEmpty(currData.get(i).getSportSteps().trim())) {
                            dataYear[currData.get(i).getMonth() - 1] += Integer.parseInt(currData.get(i).getSportSteps());
                        } else
                            dataYear[currData.get(i).getMonth() - 1] += 0;
                    } else if (curGraph == AppConstants.GRAPH_ITEMS_ID.CALORIES) {
                        if (currData.get(i).getSportCalories() != null && !TextUtils.isEmpty(currData.get(i).getSportCalories().trim())) {
                            dataYear[currData.get(i).getMonth() - 1] += Float.parseFloat(currData.get(i).getSportCalories());
                        } else
                            dataYear[currData.get(i).getMonth() - 1] += 0;
                    }
                }

                values = new ArrayList<>();
                for (int i = 1; i <= dataYear.length; i++) {
                    // Yearly bars carry no StepsChartObject and get no target line.
                    values.add(new BarEntry(i, dataYear[i - 1]));
                }

                mBarchart.getAxisLeft().resetAxisMaximum();
                mBarchart.getAxisRight().resetAxisMaximum();
                break;
        }

        StepsBarDataSet set1;
        if (mBarchart.getData() != null &&
                mBarchart.getData().getDataSetCount() > 0) {
            set1 = (StepsBarDataSet) mBarchart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mBarchart.getData().notifyDataChanged();
            mBarchart.notifyDataSetChanged();
        } else {
            // StepsBarDataSet receives the unit label from getUnitOnGraph and the context.
            set1 = new StepsBarDataSet(values, getUnitOnGraph(), context);
            set1.setDrawIcons(false);
            // 3 and 2 are the monthly and weekly ranges; steps there get a custom two-entry legend
            // for target achieved (green) and not achieved (red).
            if (curGraph == AppConstants.GRAPH_ITEMS_ID.STEPS && (curRange == 3 || curRange == 2)) {
                set1.setColors(ColorTemplate.MATERIAL_COLORS);
                mBarchart.getLegend().setEnabled(true);
                Legend legend = mBarchart.getLegend();
                LegendEntry entry1 = new LegendEntry();
                entry1.label = "Target achieved";
                entry1.formColor = ContextCompat.getColor(this, R.color.colorGreen);
                LegendEntry entry2 = new LegendEntry();
                entry2.label = "Target under achieved";
                entry2.formColor = ContextCompat.getColor(this, R.color.colorRed);
                List<LegendEntry> entries = new ArrayList<LegendEntry>();

                entries.add(entry1);
                entries.add(entry2);

                legend.setCustom(entries);
                // xEntrySpace and yEntrySpace call AFTER setCustom(entries)
                legend.setXEntrySpace(5f);
                legend.setYEntrySpace(5f);

            } else {
                // Any other case gets a single mint green colour and the normal legend, and the
                // step labels stay hidden.
                set1.setColors(new int[]{Color.rgb(104, 241, 175)});
                mBarchart.getLegend().setEnabled(true);
                loSteps.setVisibility(View.GONE);
            }
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setDrawValues(false);
            data.setBarWidth(0.9f); // set custom bar width

            mBarchart.setData(data);

        }
        mBarchart.getXAxis().setCenterAxisLabels(false);
        mBarchart.invalidate(); // refresh
    }

    /**
     * Maps curGraph to the unit used in dataset labels: 1 steps, 485 litres, 483 kcal, 4 count,
     * and minutes for every other id, including sleep and heart rate.
     */
    private String getUnitOnGraph() {
        switch (curGraph) {
            case 1:
                return "Steps";
            case 485:
                return "Litre";
            case 483:
                return "kcal";
            case 4:
                return "Count";
            default:
                return "Minutes";
        }
    }

    /**
     * Picks the per-record quantity matching the unit: the detail count for "Count", the detail
     * activity value for "Minutes", and 0 for any other unit, so the steps, water and calories ids
     * yield 0 here.
     */
    private int getUnitValue(SportsActivityModel model) {
        switch (getUnitOnGraph()) {
            case "Count":
                return model.getDetail_data().getCount();
            case "Minutes":
                return model.getDetail_data().getActivity();
            default:
                return 0;
        }
    }

    /**
     * For a sport-type graph over a week, month or year, draws two grouped series per slot: the
     * sport's unit value from getUnitValue and its calories. The daily range returns straight away
     * without data.
     */
    private void displaySportBarChart() {
        resetBarChart();
        float[][] dataSet = null;
        switch (curRange) {
            case RANGE_DAILY:
                return;
            case RANGE_WEEKLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_WEEKLY);
                // Each range has its own helper query, filtered by the sport code in curGraph.
                ArrayList<SportsActivityModel> sportsWeek = helper.getSportsActvityDataByIdByWeek(Utility.getCurrentYear(), Utility.getCurrentWeek(), curGraph);

                // one row per day of the week
                dataSet = new float[7][2];
                for (int i = 0; i < dataSet.length; i++) {
                    dataSet[i][0] = 0;
                    dataSet[i][1] = 0;
                }
                for (int i = 0; i < sportsWeek.size(); i++) {
                    Date d = new Date();
                    d.setDate(sportsWeek.get(i).getDay());
                    d.setMonth(sportsWeek.get(i).getMonth() - 1);
                    d.setYear(sportsWeek.get(i).getYear() - 1900);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(d);
                    // Column 0 sums the unit value and column 1 the calories, per weekday starting
                    // on Sunday.
                    dataSet[cal.get(cal.DAY_OF_WEEK) - 1][0] += (float) getUnitValue(sportsWeek.get(i));
                    dataSet[cal.get(cal.DAY_OF_WEEK) - 1][1] = (float) (dataSet[cal.get(cal.DAY_OF_WEEK) - 1][1] + sportsWeek.get(i).getCalorie());
                }
                break;

            case RANGE_MONTHLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_MONTHLY);
                ArrayList<SportsActivityModel> sportsMonth = helper.getSportsActvityDataByIdByMonth(Utility.getCurrentYear(), Utility.getCurrentMonth(), curGraph);


                //values;
                Calendar c = Calendar.getInstance();
                Date d = new Date();
                c.setTime(d);
                // One row per day of the current month.
                dataSet = new float[c.getActualMaximum(Calendar.DAY_OF_MONTH)][2];
                for (int i = 0; i < dataSet.length; i++) {
                    dataSet[i][0] = 0;
                    dataSet[i][1] = 0;
                }
                for (int i = 0; i < sportsMonth.size(); i++) {
                    Date date = new Date();
                    date.setDate(sportsMonth.get(i).getDay());
                    date.setMonth(sportsMonth.get(i).getMonth() - 1);
                    date.setYear(sportsMonth.get(i).getYear() - 1900);
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(date);

                    dataSet[cal1.get(cal1.DAY_OF_MONTH) - 1][0] += (float) getUnitValue(sportsMonth.get(i));
                    dataSet[cal1.get(cal1.DAY_OF_MONTH) - 1][1] = (float) (dataSet[cal1.get(cal1.DAY_OF_MONTH) - 1][1] + sportsMonth.get(i).getCalorie());
                }
                break;
            case RANGE_YEARLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_YEARLY);
                ArrayList<SportsActivityModel> sportsYear = helper.getSportsActivityDataByIdByYear(Utility.getCurrentYear(), curGraph);

                dataSet = new float[12][2];
                for (int i = 0; i < dataSet.length; i++) {
                    dataSet[i][0] = 0;
                    dataSet[i][1] = 0;
                }
                for (int i = 0; i < sportsYear.size(); i++) {
                    Date date = new Date();
                    date.setDate(sportsYear.get(i).getDay());
                    date.setMonth(sportsYear.get(i).getMonth() - 1);
                    date.setYear(sportsYear.get(i).getYear() - 1900);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Yearly rows are chosen by Calendar.MONTH of the rebuilt date, 0 for January.
                    dataSet[cal.get(Calendar.MONTH)][0] += (float) getUnitValue(sportsYear.get(i));
                    dataSet[cal.get(Calendar.MONTH)][1] = (float) (dataSet[cal.get(Calendar.MONTH)][1] + sportsYear.get(i).getCalorie());
                }
                break;
        }

        //setting values

        ArrayList<BarEntry> valueSteps = new ArrayList<>();
        ArrayList<BarEntry> valueCalories = new ArrayList<>();
        // dataSet stays null only for a range value outside the switch.
        if (dataSet == null) return;
        for (int i = 1; i <= dataSet.length; i++) {
            valueSteps.add(new BarEntry(i, dataSet[i - 1][0]));
            valueCalories.add(new BarEntry(i, dataSet[i - 1][1]));
        }

        // Each series gets one extra entry of value 1 at the x just past the last slot: 8 for a
        // week, 13 for a year.
        valueSteps.add(new BarEntry(valueSteps.size() + 1, 1));
        valueCalories.add(new BarEntry(valueCalories.size() + 1, 1));

        BarDataSet set1, set2;
        if (mBarchart.getData() != null &&
                mBarchart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mBarchart.getData().getDataSetByIndex(0);
            set2 = (BarDataSet) mBarchart.getData().getDataSetByIndex(1);
            set1.setValues(valueSteps);
            set2.setValues(valueCalories);
            mBarchart.getData().notifyDataChanged();
            mBarchart.notifyDataSetChanged();
        } else {
            // The first label is the unit followed by a space; the second series is always
            // calories.
            set1 = new BarDataSet(valueSteps, getUnitOnGraph() + " ");
            set2 = new BarDataSet(valueCalories, "kcal");
            set1.setColor(Color.rgb(104, 241, 175));
            set2.setColor(Color.rgb(164, 228, 251));
            set2.setColor(Color.rgb(255, 102, 0));

            // create a data object with the datasets
            BarData data = new BarData(set1, set2);
            data.setValueTextSize(10f);
            data.setDrawValues(false);
            // LargeValueFormatter shortens large numbers, though drawing of values is switched off
            // here.
            data.setValueFormatter(new LargeValueFormatter());
            mBarchart.setData(data);

        }

        //  specify the width each bar should have
        mBarchart.getBarData().setBarWidth(0.45f);

        // restrict the x-axis range
        mBarchart.getXAxis().setAxisMinValue(1);

        mBarchart.getXAxis().setCenterAxisLabels(true);
        // With groupSpace 0.06 and barSpace 0.02, (0.45 + 0.02) × 2 + 0.06 = 1.0, so each pair
        // fills exactly one x unit from 1, which is why the bar width is 0.45 and labels are
        // centred.
        mBarchart.groupBars(1f, 0.06f, 0.02f);

        // Both y axes start at 0.
        mBarchart.getAxisLeft().setAxisMinValue(0f);
        mBarchart.getAxisRight().setAxisMinValue(0f);

        mBarchart.invalidate(); // refresh
        mBarchart.getLegend().setXEntrySpace(5f);

    }

    /**
     * Shows deep and light sleep side by side per day (week, month) or per month (year), in hours,
     * with dashed limit lines at the average of each over the slots that have any sleep.
     */
    private void displaySleepBarChart() {
        resetBarChart();
        float[][] dataSet = null;
        // Sums of deep and light minutes across all slots, turned into averages near the end.
        float avgDeepSleepSeconfs = 0;
        float avgLightSleepSeconfs = 0;
        // Counts slots where deep or light is non-zero; used as the divisor for both averages.
        int totalDaysWithData = 0;
        Calendar cal = Calendar.getInstance();

        switch (curRange) {
            case RANGE_DAILY:
                break;
            case RANGE_WEEKLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_WEEKLY);

                //values; x axis considers time so it will be 7 days
                dataSet = new float[7][2];

                // Moves to the Sunday of the current week. Example: on a Wednesday DAY_OF_WEEK is
                // 4, so the calendar goes back 3 days.
                cal.add(Calendar.DAY_OF_MONTH, 1 - cal.get(Calendar.DAY_OF_WEEK));
                for (int i = 0; i < dataSet.length; i++) {
                    // One helper call per day, month passed 1-based; index 0 is deep and 1 is
                    // light.
                    int[] sleepArray = helper.getDeepLightSleepForDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                    dataSet[i][0] = (float) sleepArray[0];
                    dataSet[i][1] = (float) sleepArray[1];
                    avgDeepSleepSeconfs += (float) sleepArray[0];
                    avgLightSleepSeconfs += (float) sleepArray[1];
                    if (!(sleepArray[0] == 0 && sleepArray[1] == 0))
                        totalDaysWithData++;
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }
                break;
            case RANGE_MONTHLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_MONTHLY);

                //values; x axis considers time so it will be 31 days
                dataSet = new float[31][2];
                // Moves to day 1 of the current month and reads 31 consecutive days from there.
                cal.add(Calendar.DAY_OF_MONTH, 1 - cal.get(Calendar.DAY_OF_MONTH));
                for (int i = 0; i < dataSet.length; i++) {
                    int[] sleepArray = helper.getDeepLightSleepForDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                    dataSet[i][0] = (float) sleepArray[0];
                    dataSet[i][1] = (float) sleepArray[1];
                    avgDeepSleepSeconfs += (float) sleepArray[0];
                    avgLightSleepSeconfs += (float) sleepArray[1];
                    if (!(sleepArray[0] == 0 && sleepArray[1] == 0))
                        totalDaysWithData++;
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }

                break;
            case RANGE_YEARLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_YEARLY);
                // Yearly sleep comes as raw records, summed into months by type.
                ArrayList<TB_v3_sleep_data> sportsYear = helper.getSleepDataYearly(Utility.getCurrentYear());
                dataSet = new float[12][2];
                for (int i = 0; i < dataSet.length; i++) {
                    dataSet[i][0] = 0;
                    dataSet[i][1] = 0;
                }
                for (int i = 0; i < sportsYear.size(); i++) {
                    // Type 3 adds to deep and type 4 to light; other types are left out.
                    if (sportsYear.get(i).getSleep_type() == 3) {
                        dataSet[sportsYear.get(i).getMonth() - 1][0] += (float) sportsYear.get(i).getActivity();
                    } else if (sportsYear.get(i).getSleep_type() == 4) {
                        dataSet[sportsYear.get(i).getMonth() - 1][1] += (float) sportsYear.get(i).getActivity();
                    }
                }

                // In yearly mode each month with any sleep counts as one slot for the averages.
                for (float[] array : dataSet) {
                    avgDeepSleepSeconfs += array[0];
                    avgLightSleepSeconfs += array[1];
                    if (!(array[0] == 0 && array[1] == 0))
                        totalDaysWithData++;
                }

                break;
        }

        //setting values

        ArrayList<BarEntry> valueDeepSleep = new ArrayList<>();
        ArrayList<BarEntry> valueLightSleep = new ArrayList<>();
        if (dataSet == null) return;
        for (int i = 1; i <= dataSet.length; i++) {
            // Example: 150 minutes becomes a 2.5 hour bar.
            valueDeepSleep.add(new BarEntry(i, dataSet[i - 1][0] / 60));  //converting minutes into hours
            valueLightSleep.add(new BarEntry(i, dataSet[i - 1][1] / 60));
        }

        valueDeepSleep.add(new BarEntry(valueDeepSleep.size(), 1));
        valueLightSleep.add(new BarEntry(valueDeepSleep.size(), 1));

        BarDataSet set1, set2;
        if (mBarchart.getData() != null &&
                mBarchart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mBarchart.getData().getDataSetByIndex(0);
            set2 = (BarDataSet) mBarchart.getData().getDataSetByIndex(1);
            set1.setValues(valueDeepSleep);
            set2.setValues(valueLightSleep);
            mBarchart.getData().notifyDataChanged();
            mBarchart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(valueDeepSleep, "Deep Sleep ");
            set2 = new BarDataSet(valueLightSleep, "Light Sleep (In Hours)");
            set1.setColor(ContextCompat.getColor(this, R.color.deepSleep));
            set2.setColor(ContextCompat.getColor(this, R.color.lightSleep));

            // create a data object with the datasets
            BarData data = new BarData(set1, set2);
            data.setValueTextSize(10f);
            data.setDrawValues(false);
            data.setValueFormatter(new LargeValueFormatter());
            mBarchart.setData(data);

        }

        // Guards the division; with no data both sums are zero, the averages stay zero and no
        // limit line is drawn.
        if (totalDaysWithData == 0) totalDaysWithData = 1;
        // Example: a week with deep sleep of 120, 90 and 150 minutes on three days averages 120,
        // drawn at 2.0 hours.
        avgDeepSleepSeconfs = (avgDeepSleepSeconfs / totalDaysWithData); // divide by total days with data
        avgLightSleepSeconfs = (avgLightSleepSeconfs / totalDaysWithData); // divide by total days with data

        // Marker mode 3 with the standard marker layout.
        MyMarkerView mv = new MyMarkerView(FancyGraphActivity.this, R.layout.custom_marker_view, 3);
        mv.setChartView(mBarchart); // For bounds control
        mBarchart.setMarker(mv); // Set the marker to the chart

        //  specify the width each bar should have
        mBarchart.getBarData().setBarWidth(0.45f);

        // restrict the x-axis range
        mBarchart.getXAxis().setAxisMinValue(1);

        mBarchart.getXAxis().setCenterAxisLabels(true);
        // Same grouping numbers as the sport chart, so each deep and light pair fills one x unit.
        mBarchart.groupBars(1f, 0.06f, 0.02f);

        mBarchart.getAxisLeft().setAxisMinValue(0f);
        mBarchart.getAxisRight().setAxisMinValue(0f);

        mBarchart.getAxisLeft().setDrawGridLines(false);
        mBarchart.getAxisRight().setDrawGridLines(false);

        mBarchart.getLegend().setXEntrySpace(5f);

        if (avgDeepSleepSeconfs > 0) {
            // The line sits at the average in hours, and the label shows the average minutes
            // formatted by Utility.getTimeByMinutes.
            LimitLine ll1 = new LimitLine(avgDeepSleepSeconfs / 60, "Avg. Deep Sleep(" + Utility.getTimeByMinutes(avgDeepSleepSeconfs) + ")");   //for limit line
            ll1.setLineWidth(1f);
            ll1.setLineColor(ContextCompat.getColor(this, R.color.deepSleep));
            ll1.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
            ll1.enableDashedLine(10f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(10f);
            ll1.setTextStyle(Paint.Style.FILL);
            mBarchart.getAxisLeft().addLimitLine(ll1);
            mBarchart.getAxisRight().addLimitLine(ll1);
        }
        if (avgLightSleepSeconfs > 0) {
            LimitLine ll1 = new LimitLine(avgLightSleepSeconfs / 60, "Avg. Light Sleep(" + Utility.getTimeByMinutes(avgLightSleepSeconfs) + ")");   //for limit line
            ll1.setLineWidth(1f);
            ll1.setLineColor(ContextCompat.getColor(this, R.color.lightSleep));
            ll1.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
            ll1.enableDashedLine(10f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(10f);
            ll1.setTextStyle(Paint.Style.FILL);
            mBarchart.getAxisLeft().addLimitLine(ll1);
            mBarchart.getAxisRight().addLimitLine(ll1);
        }

        mBarchart.invalidate(); // refresh
    }

    /**
     * Shows lowest and highest heart rate per slot as grouped bars, from the helper's summary
     * models for the week, month or year, with a limit line at the mean of the non-zero slot
     * averages.
     */
    private void displayHeartBarChart() {
        resetBarChart();
        float[][] dataSet = null;
        int avgCount = 0;
        float avgHeartBeats = 0;
        HeartRateGraphModel[] heartRateModel = {};
        switch (curRange) {
            case RANGE_DAILY:
                break;
            case RANGE_WEEKLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_WEEKLY);
                heartRateModel = helper.getHeartRateDataForWeek(Utility.getCurrentYear(), Utility.getCurrentWeek());
                // The array length follows whatever the helper returns, so the bar count is not
                // fixed here.
                dataSet = new float[heartRateModel.length][2];

                for (int i = 0; i < dataSet.length; i++) {
                    dataSet[i][0] = heartRateModel[i].getMin();
                    dataSet[i][1] = heartRateModel[i].getMax();
                    // Slots with a zero average are left out of the mean, but their min and max
                    // still become bars.
                    if (heartRateModel[i].getAvg() != 0) {
                        avgHeartBeats += heartRateModel[i].getAvg();
                        avgCount++;
                    }
                }
                break;
            case RANGE_MONTHLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_MONTHLY);

                heartRateModel = helper.getHeartRateDataForMonth(Utility.getCurrentYear(), Utility.getCurrentMonth());

                dataSet = new float[heartRateModel.length][2];

                for (int i = 0; i < dataSet.length; i++) {
                    dataSet[i][0] = heartRateModel[i].getMin();
                    dataSet[i][1] = heartRateModel[i].getMax();
                    if (heartRateModel[i].getAvg() != 0) {
                        avgHeartBeats += heartRateModel[i].getAvg();
                        avgCount++;
                    }
                }

                break;
            case RANGE_YEARLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_YEARLY);

                heartRateModel = helper.getHeartRateDataForYear(Utility.getCurrentYear());
                dataSet = new float[heartRateModel.length][2];
                for (int i = 0; i < dataSet.length; i++) {
                    dataSet[i][0] = heartRateModel[i].getMin();
                    dataSet[i][1] = heartRateModel[i].getMax();
                    if (heartRateModel[i].getAvg() != 0) {
                        avgHeartBeats += heartRateModel[i].getAvg();
                        avgCount++;
                    }
                }
                break;
        }

        //setting values

        ArrayList<BarEntry> valueDeepSleep = new ArrayList<>();
        ArrayList<BarEntry> valueLightSleep = new ArrayList<>();
        if (dataSet == null) return;
        for (int i = 1; i <= dataSet.length; i++) {
            valueDeepSleep.add(new BarEntry(i, dataSet[i - 1][0]));
            valueLightSleep.add(new BarEntry(i, dataSet[i - 1][1]));
        }

        valueDeepSleep.add(new BarEntry(valueDeepSleep.size(), 1));
        valueLightSleep.add(new BarEntry(valueDeepSleep.size(), 1));

        BarDataSet set1, set2;
        if (mBarchart.getData() != null &&
                mBarchart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mBarchart.getData().getDataSetByIndex(0);
            set2 = (BarDataSet) mBarchart.getData().getDataSetByIndex(1);
            set1.setValues(valueDeepSleep);
            set2.setValues(valueLightSleep);
            mBarchart.getData().notifyDataChanged();
            mBarchart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(valueDeepSleep, "Lowest heart rate");
            set2 = new BarDataSet(valueLightSleep, "Highest heart rate");
            set1.setColor(ContextCompat.getColor(this, R.color.lightSleep));
            set2.setColor(ContextCompat.getColor(this, R.color.deepSleep));

            // create a data object with the datasets
            BarData data = new BarData(set1, set2);
            data.setValueTextSize(10f);
            data.setDrawValues(false);
            data.setValueFormatter(new LargeValueFormatter());
            mBarchart.setData(data);
        }

        // Example: slot averages 72, 0 and 78 give (72 + 78) / 2 = 75; with no non-zero slot the
        // divisor becomes 1, the sum stays 0 and no line is drawn.
        avgHeartBeats = (avgHeartBeats / (avgCount == 0 ? 1 : avgCount));

        // Marker mode 5 with the standard marker layout.
        MyMarkerView mv = new MyMarkerView(FancyGraphActivity.this, R.layout.custom_marker_view, 5);
        mv.setChartView(mBarchart); // For bounds control
        mBarchart.setMarker(mv); // Set the marker to the chart

        //  specify the width each bar should have
        mBarchart.getBarData().setBarWidth(0.45f);

        // restrict the x-axis range
        mBarchart.getXAxis().setAxisMinValue(1);

        mBarchart.getXAxis().setCenterAxisLabels(true);
        // Same grouping numbers as the sleep chart, so each low and high pair fills one x unit.
        mBarchart.groupBars(1f, 0.06f, 0.02f);

        mBarchart.getAxisLeft().setAxisMinValue(0f);
        mBarchart.getAxisRight().setAxisMinValue(0f);

        mBarchart.getAxisLeft().setDrawGridLines(false);
        mBarchart.getAxisRight().setDrawGridLines(false);

        mBarchart.getLegend().setXEntrySpace(5f);

        if (avgHeartBeats > 0) {
            // The label shows the mean with two decimals and a bpm suffix, for example 75.00 bpm.
            LimitLine ll1 = new LimitLine(avgHeartBeats, "Avg. Heart rate: " + String.format("%.2f bpm", avgHeartBeats));   //for limit line
            ll1.setLineWidth(1f);
            ll1.setLineColor(ContextCompat.getColor(this, R.color.deepSleep));
            ll1.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
            ll1.enableDashedLine(10f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll1.setTextSize(10f);
            ll1.setTextStyle(Paint.Style.FILL);
            mBarchart.getAxisLeft().addLimitLine(ll1);
            mBarchart.getAxisRight().addLimitLine(ll1);
        }

        mBarchart.invalidate(); // refresh
    }

    /**
     * Returns mBarchart to a neutral state before each bar routine: values cleared and data
     * dropped, zoom reset, limit lines removed on both axes, grid lines back on, automatic axis
     * maxima, zoom gestures off and custom legend entries removed.
     */
    private void resetBarChart() {
        mBarchart.getLegend().setEnabled(true);
        if (mBarchart.getData() != null)
            mBarchart.getData().clearValues();
        // clear drops the data object, so each bar routine builds its data set anew.
        mBarchart.clear();
        mBarchart.zoomOut();
        mBarchart.resetZoom();
        mBarchart.getAxisLeft().removeAllLimitLines();
        mBarchart.getAxisRight().removeAllLimitLines();
        mBarchart.getAxisLeft().setDrawGridLines(true);
        mBarchart.getAxisRight().setDrawGridLines(true);
        mBarchart.getAxisLeft().resetAxisMaximum();
        mBarchart.getAxisRight().resetAxisMaximum();
        mBarchart.invalidate(); // refresh
        mBarchart.setNoDataText("Data not available");
        mBarchart.setDoubleTapToZoomEnabled(false);
        mBarchart.setPinchZoom(false);
        // Undoes the custom target legend that displayBarChart sets for steps.
        mBarchart.getLegend().resetCustom();
    }

    /**
     * Removes the pie's entries one at a time from the front; the pie must already hold data,
     * since getData is dereferenced.
     */
    public void resetPieChart() {
        // The count is read once before removing, because the entry count shrinks inside the loop.
        int size = pieChart.getData().getDataSet().getEntryCount();
        for (int i = 0; i < size; i++) {
            pieChart.getData().getDataSet().removeFirst();
        }
    }

    //Display pieChart graph
    private void displayCaloriesPieChart() {
        // Draws the current day's calories by sport type as a donut with the date in the centre;
        // the chart is cleared and styled first, and with no sport records it returns before
        // setting data, so the no-data text shows.
        pieChart.invalidate();
        pieChart.clear();
        pieChart.setVisibility(View.VISIBLE);
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setCenterText(AppConstants.date.format(new Date()));

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(40f);
        pieChart.setTransparentCircleRadius(42f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setNoDataText("Data not available");
        ArrayList<PieEntry> yValues = new ArrayList<>();

        // Records are grouped by sport type in first-seen order, and dataSet[j] sums the calories
        // of the j-th type.
        ArrayList<SportsActivityModel> sportsList = helper.getSportsActivityData(Utility.getCurrentDay(), Utility.getCurrentMonth(), Utility.getCurrentYear());
        List arrayList = new ArrayList();
        for (int i = 0; i < sportsList.size(); i++) {
            if (!arrayList.contains(sportsList.get(i).getSport_type()))
                arrayList.add(sportsList.get(i).getSport_type());
        }

        float[] dataSet = new float[arrayList.size()];
        for (int i = 0; i < dataSet.length; i++) {
            dataSet[i] = 0;
        }
        for (int i = 0; i < sportsList.size(); i++) {
            for (int j = 0; j < arrayList.size(); j++) {
                if ((Integer) arrayList.get(j) == sportsList.get(i).getSport_type()) {
                    dataSet[j] = (float) (dataSet[j] + sportsList.get(i).getCalorie());
                }
            }
        }

        for (int i = 0; i < arrayList.size(); i++) {
            // Each slice is labelled with the sport name and carries the Integer sport code as its
            // data.
            yValues.add(new PieEntry(dataSet[i], Utility.getSportNameById((Integer) arrayList.get(i)), arrayList.get(i)));
        }


        if (yValues.size() == 0)
            return;

        // Slice colours are four palettes in order plus holo blue; MPAndroidChart repeats the list
        // when there are more slices than colours.
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        PieDataSet dataSet1 = new PieDataSet(yValues, "");
        dataSet1.setDrawIcons(false);
        dataSet1.setDrawValues(true);
        dataSet1.setSliceSpace(3f);
        dataSet1.setIconsOffset(new MPPointF(0, 40));
        dataSet1.setSelectionShift(5f);
        dataSet1.setColors(colors);
        dataSet1.setValueLinePart1OffsetPercentage(80.f);
        dataSet1.setValueLinePart1Length(0.2f);
        dataSet1.setValueLinePart2Length(1.2f);
        dataSet1.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data1 = new PieData(dataSet1);
        // Values are formatted by CaloriesAxisValueFormatter and drawn outside the slices on
        // leader lines.
        data1.setValueFormatter(new CaloriesAxisValueFormatter());
        data1.setValueTextColor(Color.BLACK);
        data1.setValueTextSize(11f);
        pieChart.setData(data1);
        pieChart.getLegend().setEnabled(true);
        pieChart.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        pieChart.setDrawSliceText(false);
        // undo all highlights
        pieChart.highlightValues(null);
        // Animates the slices along Y over 1400 ms.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        pieChart.invalidate();
        pieChart.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the current day's deep, light and awake totals as three slices, styled like the
     * calories pie; with all three at zero it returns before setting data.
     */
    private void displaySleepPieChart() {
        pieChart.invalidate();
        pieChart.clear();
        pieChart.setVisibility(View.VISIBLE);
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setCenterText(AppConstants.date.format(new Date()));

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(40f);
        pieChart.setTransparentCircleRadius(42f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setNoDataText("No Sleep Data Available.");

        Calendar cal = Calendar.getInstance();

        // The helper takes the current Calendar and returns at least three values: deep, light and
        // awake.
        int[] sleepArray = helper.getDeepLightSleepForDate(cal);
        ArrayList<PieEntry> yValues = new ArrayList<>();
        // isEntry stays true only when all three values are zero or less; the method then returns
        // and the no-sleep text shows.
        boolean isEntry = true;
        if (sleepArray[0] > 0) isEntry = false;
        if (sleepArray[1] > 0) isEntry = false;
        if (sleepArray[2] > 0) isEntry = false;
        if (isEntry) return;

        // The entry data 11, 8 and 4 are the same heights openSleepModule uses for deep, light and
        // awake on its timeline.
        yValues.add(new PieEntry(sleepArray[0], "Deep Sleep", 11));
        yValues.add(new PieEntry(sleepArray[1], "Light Sleep", 8));
        yValues.add(new PieEntry(sleepArray[2], "Awake", 4));

        PieDataSet dataSet = new PieDataSet(yValues, "");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        // Colours follow the slice order: deep, light, awake.
        List<Integer> colors1 = new ArrayList<>();
        colors1.add(ContextCompat.getColor(this, R.color.deepSleep));
        colors1.add(ContextCompat.getColor(this, R.color.lightSleep));
        colors1.add(ContextCompat.getColor(this, R.color.awake));

        dataSet.setColors(colors1);
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(1.2f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data1 = new PieData(dataSet);
        // TimeAxisValueFormatter formats the slice values.
        data1.setValueFormatter(new TimeAxisValueFormatter());
        data1.setValueTextSize(11f);
        data1.setValueTextColor(Color.BLACK);
        pieChart.setData(data1);
        pieChart.getLegend().setEnabled(true);
        pieChart.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        pieChart.setDrawSliceText(false);
        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        pieChart.invalidate();
        pieChart.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the current night on mBarChartSleep as a timeline of one bar per minute whose height
     * marks the stage, 11 deep, 8 light and 4 awake; records are placed relative to the first
     * record's start, and the x-axis formatter turns positions back into clock times. Returns
     * early when there are no records.
     */
    public void openSleepModule() {
        ArrayList<Entry> sleepArray = new ArrayList<>();
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        sleepArray.clear();
        ArrayList<TB_v3_sleep_data> sleeplist;
        mBarChartSleep.clear();
        // Records for the current date in the order the helper returns them; the first record's
        // start anchors the timeline.
        sleeplist = helper.getSleepDataList(currentDay, currentMonth, currentYear);

        if (sleeplist.size() == 0) {
            return;
        }

        int sleepEndTime = sleeplist.get(sleeplist.size() - 1).getEnd_time();
        int timeGap = 0;

        // When the first record is dated another day, timeGap is the minutes from its start to
        // midnight. Example: a start at 22:30 (1350 minutes) gives 90.
        if (sleeplist.get(0).getDay() != currentDay) {
            timeGap = ((24 * 60) - (sleeplist.get(0).getStart_time()));
        } else {
            // Otherwise timeGap is minus the first start. Example: a start at 01:00 gives -60.
            timeGap = 0 - sleeplist.get(0).getStart_time();
        }

        int finalSleepEndTime = sleepEndTime + timeGap;


        TB_v3_sleep_data models1 = new TB_v3_sleep_data();
        models1.setStart_time(0);
        models1.setEnd_time(0);
        models1.setSleep_type(1);

        // End of the last placed segment; a record starting anywhere else means a gap.
        int prevSleep = sleeplist.get(0).getStart_time();
        int setData = 0;

        for (int j = 0; j < sleeplist.size(); j++) {
            // Type 1 maps to the awake height 4, type 3 to deep 11, type 4 to light 8; any other
            // type gives -1 and is skipped.
            if (sleeplist.get(j).getSleep_type() == 1) {
                setData = 4;
            } else if (sleeplist.get(j).getSleep_type() == 3) {
                setData = 11;
            } else if (sleeplist.get(j).getSleep_type() == 4) {
                setData = 8;
            } else {
                setData = -1;
            }


            if (setData != -1) {
                // A gap before this record is drawn as awake, height 4, ending at this record's
                // start and carrying a synthetic type-1 model that spans the gap.
                if (sleeplist.get(j).getStart_time() != prevSleep) {
                    TB_v3_sleep_data models = new TB_v3_sleep_data();
                    models.setStart_time(prevSleep);
                    models.setEnd_time(sleeplist.get(j).getStart_time());
                    models.setSleep_type(1);
                    if (sleeplist.get(j).getDay() != currentDay) {
                        // Records from the earlier day are placed as minutes since the first
                        // start.
                        sleepArray.add(new Entry((sleeplist.get(j).getStart_time()) - (sleeplist.get(0).getStart_time()), 4, models));
                    } else {
                        // Records on the current day are shifted by timeGap. Example: with timeGap
                        // 90, a point at 06:00 (360) lands at 450, which is 7.5 hours after 22:30.
                        sleepArray.add(new Entry(sleeplist.get(j).getStart_time() + timeGap, 4, models));
                    }
                }
                // The end point uses the earlier-day scale only when the record is dated another
                // day and ends at or after the first start; otherwise the timeGap shift is used.
                if (sleeplist.get(j).getDay() != currentDay && sleeplist.get(j).getEnd_time() >= sleeplist.get(0).getStart_time()) {
                    sleepArray.add(new Entry((sleeplist.get(j).getEnd_time()) - sleeplist.get(0).getStart_time(), setData, sleeplist.get(j)));
                } else {
                    sleepArray.add(new Entry(sleeplist.get(j).getEnd_time() + timeGap, setData, sleeplist.get(j)));
                }
                // Only records with a valid type move prevSleep forward.
                prevSleep = sleeplist.get(j).getEnd_time();
            }


        }

        // create a dataset and give it a type
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();


        mBarChartSleep.setVisibility(View.VISIBLE);
        mBarChartSleep.clear();
        yVals1.clear();
        mBarChartSleep.getDescription().setEnabled(false);

        MyMarkerView mv = new MyMarkerView(FancyGraphActivity.this, R.layout.custom_marker_view_sleep, 1);
        mv.setChartView(mBarChartSleep); // For bounds control
        mBarChartSleep.setMarker(mv); // Set the marker to the chart


        // Five evenly forced labels across the timeline.
        mBarChartSleep.getXAxis().setLabelCount(5, true);
        mBarChartSleep.getLegend().setEnabled(true);
        mBarChartSleep.setTouchEnabled(true);
        mBarChartSleep.setPinchZoom(false);
        mBarChartSleep.setDoubleTapToZoomEnabled(false);
        mBarChartSleep.setNoDataText("No Sleep Data Available.");
        mBarChartSleep.setScaleEnabled(false);
        mBarChartSleep.setHighlightFullBarEnabled(false);
        mBarChartSleep.setDrawGridBackground(false);

        XAxis xAxis = mBarChartSleep.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Captured for the formatter, which runs later when the chart draws.
        final int finalTimeGap = timeGap;
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int timeGap = finalTimeGap;
                // Turns a position back into minutes of the day. Example with timeGap 90: 450
                // gives 360, 06:00; 30 gives -60, which wraps to 30 + 1350 = 1380, 23:00.
                float v = value - timeGap;
                if (v < 0) {
                    v = value + (24 * 60 - timeGap);
                }
                // Values past a full day use value + (1440 - timeGap) instead.
                int minutes = (int) (v > (24 * 60) ? value + (24 * 60 - finalTimeGap) : v);
                int h = Utility.getHours(minutes);
                int m = Utility.getMinutes(minutes);
                return Utility.formatTimeSTR(h) + ":" + Utility.formatTimeSTR(m);
            }
        });

        YAxis leftAxis = mBarChartSleep.getAxisLeft();
        // A fixed 0 to 12 range fits the tallest stage, 11; the labels are blank because the
        // heights only encode the stage.
        leftAxis.setAxisMaximum(12f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(11, true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }
        });

        YAxis rightAxis = mBarChartSleep.getAxisRight();
        rightAxis.setEnabled(false);
        Legend l = mBarChartSleep.getLegend();
        l.setEnabled(false);


        // Expands each point into one bar per minute from just after the previous point up to this
        // one, all at this point's height and data. Example: points at 30 (light) and 90 (deep)
        // give light bars at 0 to 30 and deep bars at 31 to 90.
        for (int i = 0; i < sleepArray.size(); i++) {
            if (i != 0) {
                float prevX = sleepArray.get(i - 1).getX();
                for (float a = prevX + 1; a <= sleepArray.get(i).getX(); a++) {
                    yVals1.add(new BarEntry(a, sleepArray.get(i).getY(), sleepArray.get(i).getData()));
                }
            } else {
                // The first point fills from minute 0.
                for (float a = 0; a <= sleepArray.get(i).getX(); a++) {
                    yVals1.add(new BarEntry(a, sleepArray.get(i).getY(), sleepArray.get(i).getData()));
                }
            }
        }

        //set data to chart
        BarDataSet set1;
        // The chart was cleared above, which drops its data, so the else branch builds the
        // SleepBarDataSet.
        if (mBarChartSleep.getData() != null &&
                mBarChartSleep.getData().getDataSetCount() > 0) {
            mBarChartSleep.getData().notifyDataChanged();
            mBarChartSleep.notifyDataSetChanged();
        } else {
            set1 = new SleepBarDataSet(yVals1, "", this);
            set1.setDrawIcons(false);

            set1.setHighLightAlpha(0);// to removing multiple click event on bar

            set1.setColors(ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets1 = new ArrayList<IBarDataSet>();
            dataSets1.add(set1);
            BarData data1 = new BarData(dataSets1);
            data1.setValueTextSize(10f);
            data1.setDrawValues(false);
            // Width 1.0 makes adjacent minute bars touch, so the stages read as a continuous band.
            data1.setBarWidth(1.0f);
            mBarChartSleep.setData(data1);
        }
    }

    /**
     * Draws the current day's water entries as a line in litres against hours, with hourly zeros
     * in long gaps and after the last entry.
     */
    private void displayWaterDailyLineChart() {
        linechart.clear();
        linechart.zoomOut();
        chartEntries.clear();
        // Entries for Utility.getCurrentDate(); each has a time string and an amount.
        ArrayList<WaterDetailModel> waterDetailsList = helper.getWaterDetail(Utility.getCurrentDate());
        chartEntries.add(new Entry(0, 0));
        if (waterDetailsList.size() == 0) {
            for (int i = 2; i <= 24; i = i + 2) {
                chartEntries.add(new Entry(i, 0));
            }
        } else {
            int prevEnd = 0;
            for (int i = 0; i < waterDetailsList.size(); i++) {
                DateFormat timeFormatter = AppConstants.HHmmss;
                Date date = new Date();
                // If a time string fails to parse, date keeps its initial value, the current
                // moment, and the entry is plotted at the present time.
                try {
                    date = timeFormatter.parse(waterDetailsList.get(i).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(date);
                int hours = cal2.get(Calendar.HOUR_OF_DAY);
                int minutes = cal2.get(Calendar.MINUTE);
                // Minutes since midnight, for example 14:30 gives 870.
                int endTime = (hours * 60) + minutes;

                // Same rule as the steps line: only gaps of 120 minutes or more get hourly zeros.
                if (((endTime) - prevEnd) / 60 > 1) {
                    if (prevEnd % 60 != 0) {
                        prevEnd = prevEnd - (prevEnd % 60);
                    }
                    prevEnd = 60 + prevEnd;
                    for (int j = prevEnd; j < endTime; j = j + 60) {
                        chartEntries.add(new Entry(j / 60f, 0, j));
                    }
                }

                // The amount is divided by 1000 to match the Litre label, and the minute value is
                // attached as entry data.
                chartEntries.add(new Entry((endTime) / 60f, (waterDetailsList.get(i).getData() / 1000f), endTime));

                if (i == waterDetailsList.size() - 1) {
                    // The tail starts at the entry's own minute rather than the next whole hour.
                    // Example: a last entry at 500 gives zeros at 500, 560 and so on up to 1400.
                    for (int j = (endTime); j <= 1440; j += 60) {
                        chartEntries.add(new Entry(j / 60f, 0, j));
                    }
                }
                prevEnd = endTime;
            }
        }

        // Marker mode 6; the dataset styling comes from Utility.setLineChartDataSetProperties with
        // the Litre label.
        final MyMarkerView mv = new MyMarkerView(FancyGraphActivity.this, R.layout.custom_marker_view_sleep, 6);
        mv.setChartView(linechart); // For bounds control
        linechart.setMarker(mv); // Set the marker to the chart
        LineData sportsLineDataSet = Utility.setLineChartDataSetProperties(FancyGraphActivity.this, chartEntries, "Litre");
        linechart.setData(sportsLineDataSet);
        linechart.getLegend().setEnabled(true);
        linechart.getLegend().setXEntrySpace(5f);
        linechart.getLegend().setFormSize(10f);
        linechart.zoomOut();
    }

    /**
     * Sums water in litres per hour (daily), per weekday, per day of the month or per month, drawn
     * as single bars.
     */
    private void displayWaterBarChart() {
        resetBarChart();
        float[] slotWiseReading = null;
        ArrayList<WaterDetailModel> allList = null;
        switch (curRange) {
            case RANGE_DAILY://Hr
                // 1 equals RANGE_DAILY here.
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, 1);
                allList = helper.getWaterDetail(Utility.getCurrentDate());
                Log.e("CursorSizeWater", "" + allList.size());

                // 24 hourly slots; a reading in hour h goes to slot h - 1 and shows at x h.
                slotWiseReading = new float[24];
                for (int i = 0; i < slotWiseReading.length; i++) {
                    slotWiseReading[i] = 0;
                }

                for (int i = 0; i < allList.size(); i++) {
                    DateFormat timeFormatter = AppConstants.HHmmss;
                    Date date = new Date();
                    try {
                        // A failed parse leaves date at the current moment, as in the line chart.
                        date = timeFormatter.parse(allList.get(i).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    slotWiseReading[cal.get(Calendar.HOUR_OF_DAY) - 1] = (float) (slotWiseReading[cal.get(Calendar.HOUR_OF_DAY) - 1] + (allList.get(i).getData() / 1000.0));
                }
                break;

            case RANGE_WEEKLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_WEEKLY);
                // The week, month and year queries take only the current week, month or year
                // number.
                allList = helper.getWaterDetailByWeek(Utility.getCurrentWeek());

                Log.e("CursorSizeWater", "" + allList.size());

                slotWiseReading = new float[7];

                for (int i = 0; i < slotWiseReading.length; i++) {
                    slotWiseReading[i] = 0;
                }

                for (int i = 0; i < allList.size(); i++) {
                    DateFormat timeFormatter = AppConstants.yyyyMMdd;
                    Date date = new Date();
                    try {
                        date = timeFormatter.parse(allList.get(i).getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Dates are parsed with yyyyMMdd; DAY_OF_WEEK 1 (Sunday) is slot 0.
                    slotWiseReading[cal.get(Calendar.DAY_OF_WEEK) - 1] = (float) (slotWiseReading[cal.get(Calendar.DAY_OF_WEEK) - 1] + (allList.get(i).getData() / 1000.0));
                }
                break;
            case RANGE_MONTHLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_MONTHLY);
                allList = helper.getWaterDetailByMonth(Utility.getCurrentMonth());

                Log.e("CursorSizeWater", "" + allList.size());

                Calendar calnder = Calendar.getInstance();
                calnder.setTime(new Date());

                // One slot per day of the current month.
                slotWiseReading = new float[calnder.getActualMaximum(Calendar.DAY_OF_MONTH)];

                for (int i = 0; i < slotWiseReading.length; i++) {
                    slotWiseReading[i] = 0;
                }

                for (int i = 0; i < allList.size(); i++) {
                    DateFormat timeFormatter = AppConstants.yyyyMMdd;
                    Date date = new Date();
                    try {
                        date = timeFormatter.parse(allList.get(i).getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    slotWiseReading[cal.get(Calendar.DAY_OF_MONTH) - 1] = (float) (slotWiseReading[cal.get(Calendar.DAY_OF_MONTH) - 1] + (allList.get(i).getData() / 1000.0));
                }

                break;

            case RANGE_YEARLY:
                Utility.setBarChartProperties(FancyGraphActivity.this, mBarchart, RANGE_YEARLY);
                allList = helper.getWaterDetailByYear(Utility.getCurrentYear());

                Log.e("CursorSizeWater", "" + allList.size());

                slotWiseReading = new float[12];
                for (int i = 0; i < slotWiseReading.length; i++) {
                    slotWiseReading[i] = 0;
                }

                for (int i = 0; i < allList.size(); i++) {
                    DateFormat timeFormatter = AppConstants.yyyyMMdd;
                    Date date = new Date();
                    try {
                        date = timeFormatter.parse(allList.get(i).getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Calendar.MONTH is 0-based, so January is slot 0.
                    slotWiseReading[cal.get(Calendar.MONTH)] = (float) (slotWiseReading[cal.get(Calendar.MONTH)] + (allList.get(i).getData() / 1000.0));
                }

                break;

        }
        ArrayList<BarEntry> values = new ArrayList<>();
        // slotWiseReading stays null only for a range value outside the switch.
        if (slotWiseReading == null) return;
        for (int i = 1; i <= slotWiseReading.length; i++) {
            values.add(new BarEntry(i, slotWiseReading[i - 1]));
        }
        BarDataSet set1;
        if (mBarchart.getData() != null &&
                mBarchart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mBarchart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mBarchart.getData().notifyDataChanged();
            mBarchart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values, getUnitOnGraph());
            set1.setColor(Color.rgb(104, 241, 175));

            // create a data object with the datasets
            BarData data = new BarData(set1);
            data.setValueTextSize(10f);
            data.setDrawValues(false);
            data.setValueFormatter(new LargeValueFormatter());
            mBarchart.setData(data);

        }

        //  specify the width each bar should have
        mBarchart.getBarData().setBarWidth(0.45f);
        // Limit lines are removed again so none from another graph remain.
        mBarchart.getAxisLeft().removeAllLimitLines();
        mBarchart.getAxisRight().removeAllLimitLines();
        // A single series, so labels stay under the bars instead of centred on groups.
        mBarchart.getXAxis().setCenterAxisLabels(false);
        // restrict the x-axis range
        mBarchart.getXAxis().setAxisMinValue(1);
        mBarchart.getAxisLeft().setAxisMinValue(0f);
        mBarchart.getAxisRight().setAxisMinValue(0f);

        mBarchart.invalidate(); // refresh
    }

    /**
     * Draws the daily line for steps or calories from the day's step activity records, x in hours;
     * each record adds one point at its end time, preceded by hourly zeros when the gap is two
     * hours or more, and the day closes with hourly zeros to 24:00.
     */
    public void displayLineChart() {
        linechart.clear();
        linechart.zoomOut();
        chartEntries.clear();
        // The same step query feeds both the steps and calories variants.
        ArrayList<SportsActivityModel> lineList = helper.getSportsActvityStepsData(Utility.getCurrentDay(), Utility.getCurrentMonth(), Utility.getCurrentYear());
        // Starting point at midnight with value 0.
        chartEntries.add(new Entry(0, 0));
        if (lineList.size() == 0) {
            for (int i = 2; i <= 24; i = i + 2) {
                chartEntries.add(new Entry(i, 0));
            }
        } else {
            int prevEnd = 0;
            for (int i = 0; i < lineList.size(); i++) {

                // The gap test uses the record's start time while points use the end time.
                // Example: previous end 480 (08:00) and next start 640: 160 / 60 = 2 > 1, so zeros
                // are added at 540 and 600.
                if (((lineList.get(i).getStart_time()) - prevEnd) / 60 > 1) {
                    if (prevEnd % 60 != 0) {
                        prevEnd = prevEnd - (prevEnd % 60);
                    }
                    prevEnd = 60 + prevEnd;
                    for (int j = prevEnd; j < (lineList.get(i).getStart_time()); j = j + 60) {
                        chartEntries.add(new Entry(j / 60f, 0));
                    }
                }
                // Steps use the detail step count and calories the record's calorie value; for any
                // other curGraph only the zero points are added.
                if (curGraph == AppConstants.GRAPH_ITEMS_ID.STEPS) {
                    chartEntries.add(new Entry((lineList.get(i).getEnd_time()) / 60f, lineList.get(i).getDetail_data().getStep()));
                } else if (curGraph == AppConstants.GRAPH_ITEMS_ID.CALORIES) {
                    Log.e("(x,y)", "(" + (lineList.get(i).getEnd_time()) / 60f + ", " + lineList.get(i).getCalorie() + ")");
                    chartEntries.add(new Entry((lineList.get(i).getEnd_time()) / 60f, (float) (lineList.get(i).getCalorie())));
                }
                prevEnd = lineList.get(i).getEnd_time();
                // After the last record, zeros continue from the next whole hour. Example: an end
                // at 1000 rounds to 960, then 1020, giving zeros at x 17 through 24.
                if (i == lineList.size() - 1) {
                    if (prevEnd % 60 != 0) {
                        prevEnd = prevEnd - (prevEnd % 60);
                    }
                    prevEnd = 60 + prevEnd;
                    for (int j = prevEnd; j <= 1440; j = j + 60) {
                        chartEntries.add(new Entry(j / 60f, 0));
                    }
                }
            }

        }
        if (curGraph == AppConstants.GRAPH_ITEMS_ID.STEPS) {
            LineData sportsLineDataSet = Utility.setLineChartDataSetProperties(FancyGraphActivity.this, chartEntries, "Steps");
            linechart.setData(sportsLineDataSet);
            // Only the steps variant reapplies the shared line-chart properties after setting
            // data.
            Utility.setLineChartProperties(FancyGraphActivity.this, linechart);
        } else if (curGraph == AppConstants.GRAPH_ITEMS_ID.CALORIES) {
            LineData sportsLineDataSet = Utility.setLineChartDataSetProperties(FancyGraphActivity.this, chartEntries, "kcal");
            linechart.setData(sportsLineDataSet);
        } else {
            LineData sportsLineDataSet = Utility.setLineChartDataSetProperties(FancyGraphActivity.this, chartEntries, "Minutes");
            linechart.setData(sportsLineDataSet);
        }
        linechart.zoomOut();
        linechart.getLegend().setEnabled(true);
        linechart.getLegend().setXEntrySpace(5f);
        linechart.getLegend().setFormSize(10f);
    }

    /**
     * Draws the daily line for a sport type: one series of the unit value from getUnitValue and
     * one of calories, sharing the same x points in hours, the same gap zeros and the same tail
     * zeros.
     */
    public void displayLineSportChart() {
        linechart.clear();
        linechart.zoomOut();
        ArrayList<Entry> chartValues = new ArrayList<>();
        ArrayList<Entry> calChartValues = new ArrayList<>();

        // Records filtered by the sport code in curGraph.
        ArrayList<SportsActivityModel> lineList = helper.getSportsActivityDataById(Utility.getCurrentDay(), Utility.getCurrentMonth(), Utility.getCurrentYear(), curGraph);

        // Only the unit series gets the midnight zero; the calories series starts at its first
        // record or fill point.
        chartValues.add(new Entry(0, 0));
        // With no records both series are flat zeros at every second hour.
        if (lineList.size() == 0) {
            for (int i = 2; i <= 24; i = i + 2) {
                chartValues.add(new Entry(i, 0));
                calChartValues.add(new Entry(i, 0));
            }
        } else {
            int prevEnd = 0;
            for (int i = 0; i < lineList.size(); i++) {

                if (((lineList.get(i).getStart_time()) - prevEnd) / 60 > 1) {
                    if (prevEnd % 60 != 0) {
                        prevEnd = prevEnd - (prevEnd % 60);
                    }
                    prevEnd = 60 + prevEnd;
                    for (int j = prevEnd; j < (lineList.get(i).getStart_time()); j = j + 60) {
                        chartValues.add(new Entry(j / 60f, 0));
                        calChartValues.add(new Entry(j / 60f, 0));
                    }
                }
                // Both series get a point at the record's end time, the unit value and the
                // calories respectively.
                chartValues.add(new Entry((lineList.get(i).getEnd_time()) / 60f, getUnitValue(lineList.get(i))));
                calChartValues.add(new Entry((lineList.get(i).getEnd_time()) / 60f, (float) lineList.get(i).getCalorie()));
                prevEnd = lineList.get(i).getEnd_time();
                if (i == lineList.size() - 1) {
                    if (prevEnd % 60 != 0) {
                        prevEnd = prevEnd - (prevEnd % 60);
                    }
                    prevEnd = 60 + prevEnd;
                    for (int j = prevEnd; j <= 1440; j = j + 60) {
                        chartValues.add(new Entry(j / 60f, 0));
                        calChartValues.add(new Entry(j / 60f, 0));
                    }
                }
            }
        }

        LineDataSet lineDataSet, lineDataSet2;
        // The unit series is labelled by getUnitOnGraph and the second series kcal.
        lineDataSet = new LineDataSet(chartValues, getUnitOnGraph());
        lineDataSet2 = new LineDataSet(calChartValues, "kcal");

        lineDataSet.setDrawIcons(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet2.setDrawCircles(false);

        lineDataSet.setColor(Color.BLACK);
        lineDataSet.setCircleColor(Color.BLACK);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(9f);
        lineDataSet2.setDrawValues(false);
        lineDataSet2.setColor(getResources().getColor(R.color.colorPeach));
        lineDataSet2.setCircleColor(getResources().getColor(R.color.colorPeach));
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(FancyGraphActivity.this, R.drawable.graph_fade);
            lineDataSet.setFillDrawable(drawable);
        } else {
            lineDataSet.setFillColor(getResources().getColor(R.color.colorPrimary));
        }

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        dataSets.add(lineDataSet2);
        LineData lineData = new LineData(dataSets);
        linechart.setData(lineData);
        // Marker mode -1 with the standard layout, bound to the line chart.
        final MyMarkerView mv = new MyMarkerView(FancyGraphActivity.this, R.layout.custom_marker_view, -1);
        mv.setChartView(linechart); // For bounds control
        linechart.setMarker(mv); // Set the marker to the chart
        linechart.zoomOut();
        Log.e("Final", "LineGraph");

    }

    /**
     * Sets curRange from whichever range button became checked, bolds that button and sets the
     * other three to normal, then redraws; for a callback about a button being unchecked no branch
     * matches, and showGraph redraws with the range unchanged.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        if (compoundButton == btnDaily && b) {
            curRange = RANGE_DAILY;
            ChangeStyleRadiobutton(btnDaily, true);
            ChangeStyleRadiobutton(btnWeekly, false);
            ChangeStyleRadiobutton(btnMonthly, false);
            ChangeStyleRadiobutton(btnYearly, false);
        }
        if (compoundButton == btnWeekly && b) {
            curRange = RANGE_WEEKLY;
            ChangeStyleRadiobutton(btnDaily, false);
            ChangeStyleRadiobutton(btnWeekly, true);
            ChangeStyleRadiobutton(btnMonthly, false);
            ChangeStyleRadiobutton(btnYearly, false);
        }
        if (compoundButton == btnMonthly && b) {
            curRange = RANGE_MONTHLY;
            ChangeStyleRadiobutton(btnDaily, false);
            ChangeStyleRadiobutton(btnWeekly, false);
            ChangeStyleRadiobutton(btnMonthly, true);
            ChangeStyleRadiobutton(btnYearly, false);
        }
        if (compoundButton == btnYearly && b) {
            curRange = RANGE_YEARLY;
            ChangeStyleRadiobutton(btnDaily, false);
            ChangeStyleRadiobutton(btnWeekly, false);
            ChangeStyleRadiobutton(btnMonthly, false);
            ChangeStyleRadiobutton(btnYearly, true);
        }
        // Runs on every callback, so each range change redraws the current graph.
        showGraph();
    }

    /**
     * Applies the application font from assets in bold or normal style; the typeface is loaded
     * again on each call.
     */
    public void ChangeStyleRadiobutton(RadioButton button, boolean isBold) {
        if (isBold) {
            button.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.application_font)), Typeface.BOLD);
        } else {
            button.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.application_font)), Typeface.NORMAL);
        }
    }
}
