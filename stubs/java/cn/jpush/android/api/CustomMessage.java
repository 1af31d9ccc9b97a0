// Stand-in for the JPush SDK's cn.jpush.android.api.CustomMessage (a custom "through" message).
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    /** The message's extras, a JSON object as text. */
    public String extra;
}
