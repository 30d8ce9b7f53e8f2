/*
 * Wraps a list of app name and status pairs. The outer model only holds the list, while each
 * Notification cannot be changed once it is built.
 */
package ebg.nuband.Model;

import java.util.ArrayList;

/**
 * The push notification switches as logged to the CSV: one app name with "ON" or "OFF" each.
 */
public class PushNotificationModel {
    /**
     * Stays null until setNotificationArrayList runs. The getter returns this same list object, so
     * changes made through it show here.
     */
    private ArrayList<Notification> notificationArrayList;

    public PushNotificationModel() {

    }

    public ArrayList<Notification> getNotificationArrayList() {
        return notificationArrayList;
    }

    public void setNotificationArrayList(ArrayList<Notification> notificationArrayList) {
        this.notificationArrayList = notificationArrayList;
    }

    public static class Notification {
        private String appName;
        private String notificationStatus;

        public Notification(String appName, String notificationStatus) {
            this.appName = appName;
            this.notificationStatus = notificationStatus;
        }

        public String getAppName() {
            return appName;
        }

        public String getNotificationStatus() {
            return notificationStatus;
        }
    }
}
