/*
 * Robolectric tests that write rows to the activity log CSV through FileHelper. They then run the
 * job registered with the JobScheduler under id 1 and compare the time column of the remaining
 * rows with the rows that should be kept. runScheduledJobOn waits until the job has both rewritten
 * the file and reported itself finished.
 */
package ebg.nuband.service;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import au.com.bytecode.opencsv.CSVReader;
import ebg.nuband.AppConfig;
import ebg.nuband.Utility.FileHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily job AppConfig schedules prunes the activity log to the last 7 days.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanupLogsJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInFreshProcess() throws Exception {
        // a new process: the log helper is made again, for this app
        Field helper = FileHelper.class.getDeclaredField("mFileHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        AppConfig.preferencePutString("personal_information", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userid\":\"7\"}");
    }

    @Test
    public void dailyJobKeepsTheLastSevenDays() throws Exception {
        // The rows are from 10 days ago at 09:59:30, 8 days ago at 23:59:30, 7 days ago at
        // 00:59:30 and today at 08:59:30. Only the last two must remain, so the row from 7 days
        // ago still counts as kept.
        List<String> times = Arrays.asList(daysAgo(10, 9), daysAgo(8, 23), daysAgo(7, 0), daysAgo(0, 8));
        runScheduledJobOn(times);
        assertEquals(times.subList(2, 4), logTimes());
    }

    @Test
    public void logWithinSevenDaysStaysWhole() throws Exception {
        // All rows are at most 6 days old, so none may be dropped.
        List<String> times = Arrays.asList(daysAgo(6, 9), daysAgo(2, 13), daysAgo(0, 8));
        runScheduledJobOn(times);
        assertEquals(times, logTimes());
    }

    private void runScheduledJobOn(List<String> times) throws Exception {
        for (String time : times) {
            // The time goes in as the second argument, and logTimes reads it back from column 1.
            FileHelper.getInstance(app).appendDataToCsv(time, null, "Device Connection Status", "C0:22:33:44:55:66", "iTouch", "", "");
        }
        File log = new File(app.getFilesDir(), "NubandLog/log_file.csv");
        // Sets the file's modified time 60 s back and reads it back, so a rewrite by the job shows
        // up as a different lastModified value.
        log.setLastModified(System.currentTimeMillis() - 60000);
        long written = log.lastModified();

        // The job with id 1 must already be pending. Its service class is looked up by name from
        // the job's component.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(job.getService().getClassName());
        JobService service = (JobService) Robolectric.buildService(type).create().get();
        service.onStartJob(null);
        // Polls every 10 ms, up to 500 times (about 5 s), until the file has changed and the job
        // has finished.
        for (int i = 0; i < 500 && (log.lastModified() == written || !shadowOf(service).getIsJobFinished()); i++) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service).getIsJobFinished()); // its wakelock is let go
    }

    private List<String> logTimes() throws Exception {
        List<String> times = new ArrayList<String>();
        // Every row of the log is read, and column 1 of each row is its time.
        for (String[] row : new CSVReader(new FileReader(new File(app.getFilesDir(), "NubandLog/log_file.csv"))).readAll()) {
            times.add(row[1]);
        }
        return times;
    }

    /** The log's time text for hour:59:30 on the day the given number of days ago. */
    private static String daysAgo(int days, int hour) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DATE, -days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 59);
        time.set(Calendar.SECOND, 30);
        // Formats in 12-hour time with AM/PM in the default locale. For example, daysAgo(7, 0)
        // gives 12:59:30 AM on the day 7 days ago.
        return new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault()).format(time.getTime());
    }
}
