// Stand-in for AHBottomNavigation's AHNotification: the badge text of a tab and its colours (0:
// the navigation's notification colours). An empty one shows no badge.
package com.aurelhubert.ahbottomnavigation.notification;

public class AHNotification {
    private String text;
    private int textColor;
    private int backgroundColor;

    public AHNotification() {
    }

    public static AHNotification justText(String text) {
        AHNotification notification = new AHNotification();
        notification.text = text;
        return notification;
    }

    public boolean isEmpty() {
        return text == null || text.isEmpty();
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
