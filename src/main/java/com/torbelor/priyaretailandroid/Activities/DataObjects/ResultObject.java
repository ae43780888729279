/*
 * Holds one result row, with a getter and a setter per field and no checks.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * A result row, all text. sno is the rank shown.
 */
public class ResultObject {

    String userId;
    /**
     * Marks and time spent are text, so sorting them as strings puts "10" before "9". Parse them
     * before comparing.
     */
    String totalmarks;
    String timespend;
    String sno;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTotalmarks() {
        return totalmarks;
    }

    public void setTotalmarks(String totalmarks) {
        this.totalmarks = totalmarks;
    }

    public String getTimespend() {
        return timespend;
    }

    public void setTimespend(String timespend) {
        this.timespend = timespend;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }
}
