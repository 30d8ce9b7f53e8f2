package com.melsavia.android_melsavia_ble.bluetooth.task;

/**
 * One unit of work for the BackgroundThread.
 */
public interface ITask {

    /**
     * Runs on the BackgroundThread. The task stays queued until removeTask.
     */
    void task();
}
