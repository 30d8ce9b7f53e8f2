/*
 * Android scheduled job that, on a background thread, has the shared FileHelper load the CSV into
 * its list, then read and update it.
 */
package ebg.nuband.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import ebg.nuband.Utility.FileHelper;

import needle.Needle;

public class CleanupLogsJobService extends JobService {

    private static final String TAG = "CleanupLogsJobService";

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Log.e(TAG, "Service Running");

        Needle.onBackgroundThread().execute(new Runnable() {
            @Override
            public void run() {

                FileHelper fileHelper = FileHelper.getInstance(CleanupLogsJobService.this);
                fileHelper.storeCsvInList();
                fileHelper.readAndUpdateCsv();
                // Passing false tells the scheduler not to retry.
                jobFinished(jobParameters, false);
            }
        });
        // Returning true keeps the job open until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // True asks the system to reschedule a job stopped early.
        return true;
    }

}
