package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * A product of a paid package: name and image as text, and a numeric id.
 */
public class PaidProductObject {

    String proName;
    String proImage;
    long id;

    public String getProName() {
        return proName;
    }

    public String getProImage() {
        return proImage;
    }

    public long getId() {
        return id;
    }
}
