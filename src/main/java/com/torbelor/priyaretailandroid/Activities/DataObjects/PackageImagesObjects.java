package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * A package name with its image name.
 */
public class PackageImagesObjects {

    String packageName;
    String packageImage;

    public String getPackageName() {
        return packageName;
    }

    public String getPackageImage() {
        return packageImage;
    }
}
