/*
 * Checks the start-up work AppConfig does when Robolectric creates the application from the
 * manifest: the app instance it holds, the font behind each default typeface, writes through its
 * preference helper, and the daily clean-up job.
 */
package ebg.nuband;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The app as Robolectric starts it from the manifest: AppConfig has put the app font in place of
 * the default typefaces, opened the default preferences and scheduled the daily log clean-up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigStartTest {

    @Test
    public void startUpWorkIsDone() {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, AppConfig.getAppInstance());
        // All four built-in typefaces are replaced, and each one's shadow font description names
        // the asset it now uses.
        for (Typeface font : new Typeface[]{Typeface.DEFAULT, Typeface.MONOSPACE, Typeface.SERIF, Typeface.SANS_SERIF}) {
            assertEquals("Quicksand_Regular.otf", ((ShadowLegacyTypeface) Shadow.extract(font)).getFontDescription().getFamilyName());
        }

        AppConfig.preferencePutString("time_format", "24");
        // A value written by preferencePutString is read back from the default shared preferences,
        // so both use the same store.
        assertEquals("24", PreferenceManager.getDefaultSharedPreferences(app).getString("time_format", ""));

        // Job id 1 must be pending for CleanupLogsJobService, repeating every 86,400,000 ms, one
        // day.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals("ebg.nuband.service.CleanupLogsJobService", job.getService().getClassName());
        assertEquals(TimeUnit.DAYS.toMillis(1), job.getIntervalMillis());
    }
}
