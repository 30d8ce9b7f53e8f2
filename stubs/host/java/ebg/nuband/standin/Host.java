// Stand-in for the Android system's part in running the app, on Robolectric: it launches the
// manifest's launcher activity (Robolectric has created AppConfig from the manifest first), starts
// each activity the app asks for, lets the app's threads and looper run, and draws a screen to a PNG.
package ebg.nuband.standin;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /** Creates the content providers the manifest declares, as the system does when the app's process starts. */
    @SuppressWarnings("unchecked")
    public Host() throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(name, PackageManager.GET_PROVIDERS);
        // installed apps are signed; this one with a local debug key
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).signatures =
                new Signature[]{new Signature("ebg.nuband debug key".getBytes())};
        // These run after the Application's onCreate; Android creates an app's providers before
        // calling it.
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** Starts the activity that the manifest names for MAIN / LAUNCHER. */
    public Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return start(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
    }

    /** Starts an activity from its intent, as the system does after startActivity. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the new activity to resumed while the one below stays resumed; Android
        // pauses that one first.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        return controller.get();
    }

    /** The activity goes to the background and comes back, as when the user leaves it and returns. */
    public void pauseAndResume(Activity activity) {
        for (ActivityController<? extends Activity> controller : running) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume();
            }
        }
    }

    /**
     * Lets the app run for up to the given time (its looper and its own threads); when it starts
     * an activity, starts it, destroys the activities that finished, and returns the new one.
     * Returns null when the app started none in that time.
     */
    public Activity next(long maxMillis) throws ClassNotFoundException {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            idle(100);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                Activity activity = start(intent);
                // Finished activities are destroyed only here, once a new one has started, not
                // soon after finish() as on a device.
                for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                    if (controller.get().isFinishing()) {
                        controller.pause().stop().destroy();
                        running.remove(controller);
                    }
                }
                return activity;
            }
        }
        return null;
    }

    /**
     * Lets the app run until the top activity finishes (the user went back, or the app closed
     * it), destroys it and resumes the one below, as the system does; returns that one, or null.
     */
    public Activity back(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end && !running.isEmpty()) {
            idle(100);
            ActivityController<? extends Activity> top = running.get(running.size() - 1);
            if (top.get().isFinishing()) {
                top.pause().stop().destroy();
                running.remove(top);
                return running.isEmpty() ? null : running.get(running.size() - 1).pause().resume().get();
            }
        }
        return null;
    }

    /**
     * Destroys every activity still running, top first, as when the user leaves the app for good
     * (so none of them still hears the app's events in a later run of the same process).
     */
    public void close() {
        for (int i = running.size() - 1; i >= 0; i--) {
            running.remove(i).pause().stop().destroy();
        }
    }

    /**
     * Runs the pending job with the given id as the system does when its time has come: takes it
     * off the pending list (a one-off job), creates its service and starts the job (the app's jobs
     * read no parameters). Returns the service, or null when no such job is pending.
     */
    @SuppressWarnings("unchecked")
    public static JobService runJob(int id) throws ClassNotFoundException {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(id);
        if (job == null) {
            return null;
        }
        scheduler.cancel(id);
        JobService service = Robolectric.buildService((Class<? extends JobService>) Class.forName(job.getService().getClassName())).create().get();
        // The system passes JobParameters; here it is null, so a job that uses them fails.
        service.onStartJob(null);
        return service;
    }

    /** Runs the main looper and gives the app's own threads the given real time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            SystemClock.sleep(0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
