package com.torbelor.priyaretailandroid.Activities.CardData;

import java.util.Calendar;

/**
 *
 * Freezes the shared clock at a fixed time. Always call unfreeze() when done.
 */
public class FrozenClock extends Clock {

  /**
   * Freeze clocks with the supplied value.
   */
  public static void freeze(Calendar calendarInstance) {
    // This writes to the shared instance, so the freeze applies to every caller until unfreeze().
    getInstance().calendarInstance = calendarInstance;
  }

  /**
   * Unfreeze clocks.
   */
  public static void unfreeze() {
    getInstance().calendarInstance = null;
  }

}
