/*
 * Holds one package, with a getter and a setter for every field and no checks. HomeFragment fills
 * only packageId and packageimage from its reply, so name, details and amount stay null on the
 * objects it builds.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * A package, all text. packagD_details holds the comma-separated details.
 */
public class PackageDetailsObject {

    String packageId;
    String packageName;
    /**
     * Kept as a single string. Splitting it on commas is left to whoever reads it.
     */
    String packagD_details;
    String packageAmount;
    String packageimage;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackagD_details() {
        return packagD_details;
    }

    public void setPackagD_details(String packagD_details) {
        this.packagD_details = packagD_details;
    }

    public String getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(String packageAmount) {
        this.packageAmount = packageAmount;
    }

    public String getPackageimage() {
        return packageimage;
    }

    public void setPackageimage(String packageimage) {
        this.packageimage = packageimage;
    }
}
