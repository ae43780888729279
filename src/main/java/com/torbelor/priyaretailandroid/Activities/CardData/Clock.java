package com.torbelor.priyaretailandroid.Activities.CardData;

import java.util.Calendar;

/**
 * Shared clock. It gives the frozen Calendar while FrozenClock has one set, otherwise the
 * current time.
 */
public class Clock {

    private static Clock instance;

    Calendar calendarInstance;

    protected Clock() {
    }

    public static synchronized Clock getInstance() {
        if (instance == null) {
            instance = new Clock();
        }
        return instance;
    }

    public Calendar getCalendarInstance() {
        if (calendarInstance != null) {
            return calendarInstance;
        }
        return Calendar.getInstance();
    }
}
