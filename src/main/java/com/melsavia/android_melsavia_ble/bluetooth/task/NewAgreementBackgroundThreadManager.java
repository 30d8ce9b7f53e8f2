package com.melsavia.android_melsavia_ble.bluetooth.task;

/**
 * Owns the command queue and the one BackgroundThread that writes its tasks to the band in order.
 * WristBandDevice calls removeTask when a frame's write completes; BackgroundThread calls it when
 * a task has waited 6 s.
 */
public class NewAgreementBackgroundThreadManager {

    private static NewAgreementBackgroundThreadManager instance;
    private final Queue<ITask> queue = new Queue<ITask>();

    private NewAgreementBackgroundThreadManager() {
        // One writer thread, created with the singleton, keeps frames in queue order.
        BackgroundThread thread = new BackgroundThread("NewAgreementBackgroundThread", queue);
        // Daemon, so it does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized NewAgreementBackgroundThreadManager getInstance() {
        if (instance == null) {
            instance = new NewAgreementBackgroundThreadManager();
        }
        return instance;
    }

    public void addTask(ITask task) {
        queue.add(task);
    }

    public void removeTask() {
        // Removes whatever task is at the head, not a particular one.
        queue.removeHead();
    }

    public void clearQueue() {
        queue.clear();
    }
}
