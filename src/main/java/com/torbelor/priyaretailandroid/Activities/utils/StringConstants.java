/*
 * Holds the app's fixed strings: the two service base URLs, an image URL prefix, and a set of key
 * names.
 */
package com.torbelor.priyaretailandroid.Activities.utils;

public class StringConstants {

    /**
     * This value is read once, when the class initialises. Setting the priya.base.url system
     * property later has no effect, and if the property is absent the default shop URL is used.
     */
    public static final String BASE_URL = System.getProperty("priya.base.url", "https://shop.example/");
    public static final String IMAGE_URL = "http://shop.example/temp2/temp/";
    public static final String BASE_URL_ONE = "https://fcm.googleapis.com/fcm";
    public static final String LASTNAME = "last_name";
    public static final String EMAILID = "EmailID";
    public static final String FCMTOKEN = "fcmtoken";
    public static final String CATID = "catid";
    public static final String PASSWORD = "password";
    public static final String MOBILENUMBER = "mobilenumber";
    public static final String VARID = "VARID";
    public static final String WALLETS = "wallets";
    public static final String EXAMSTATUS = "examstatus";
    public static final String STATUS = "status";
    public static final String EXAMId = "examid";
    public static final String BADGECOUNT = "badgecount";
    public static final String TOKEN = "token";
}
