/*
 * Holds a single badge count, kept as text rather than a number.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

public class BadgeCount {



    String badgeCount;

    public String getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(String badgeCount) {
        this.badgeCount = badgeCount;
    }
}
