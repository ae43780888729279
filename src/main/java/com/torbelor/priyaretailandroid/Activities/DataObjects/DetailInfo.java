/*
 * Holds one package product row, filled through setters and read through getters with no checks.
 * Every field except sequence stays null until it is set.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * A package product row, all text. The sequence is never set and reads as an empty text.
 */
public class DetailInfo {

    String sequence = "";
    String image;
    String name;
    String productId;
    String packageName;
    /**
     * The quantity is kept as text, so callers have to parse it before computing with it.
     */
    String quantity;

    public String getSequence() {
        return sequence;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
