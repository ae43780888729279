/*
 * Holds one product variant, with a getter and a setter per field and no checks or conversion.
 * Fields that are never set stay null.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * A product variant, all text. varId is the variant's own product id.
 */
public class ProductDiscriptionObject {

    String productName;
    String productImage;
    String varId;
    /**
     * The quantity is text, so it must be parsed before any arithmetic.
     */
    String productQuantity;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getVarId() {
        return varId;
    }

    public void setVarId(String varId) {
        this.varId = varId;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }
}
