/*
 * Holds one slider image value as a string, null until set.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

public class SliderImageObject {
      String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
