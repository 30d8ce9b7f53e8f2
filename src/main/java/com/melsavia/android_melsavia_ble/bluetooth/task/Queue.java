package com.melsavia.android_melsavia_ble.bluetooth.task;

import java.util.LinkedList;

/**
 * Thread-safe FIFO shared by the manager and the BackgroundThread. getNew only peeks: the head
 * stays until removeHead, so a task leaves the queue once its write is done (or times out).
 */
public class Queue<T> {

    private final LinkedList<T> items = new LinkedList<T>();

    public synchronized void add(T item) {
        items.addLast(item);
        // Wakes a getNew that is waiting on an empty queue.
        notifyAll();
    }

    /**
     * The head, waiting while the queue is empty; null if the wait is interrupted.
     */
    public synchronized T getNew() {
        // A loop, not an if, so a wake-up that finds the queue emptied again keeps waiting.
        while (items.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Callers must handle null.
                return null;
            }
        }
        return items.getFirst();
    }

    public synchronized void removeHead() {
        // On an empty queue this does nothing, so a late removal is harmless there.
        if (!items.isEmpty()) {
            items.removeFirst();
        }
    }

    public synchronized void clear() {
        items.clear();
    }
}
