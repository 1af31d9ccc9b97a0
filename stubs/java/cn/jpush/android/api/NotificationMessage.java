// Stand-in for the JPush SDK's cn.jpush.android.api.NotificationMessage (a push notification).
package cn.jpush.android.api;

public class NotificationMessage {
    /** The notification's extras, a JSON object as text. */
    public String notificationExtras;
}
