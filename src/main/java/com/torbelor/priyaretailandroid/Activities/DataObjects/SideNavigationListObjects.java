/*
 * Plain holder for one product's name, price, image, description and id, all as strings. Nothing
 * is validated or converted, and any field that is never set reads as null.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

public class SideNavigationListObjects {


    String prodectName;
    String productPrice;
    String productImgae;
    String productDiscription;

    public String getProdectName() {
        return prodectName;
    }

    public void setProdectName(String prodectName) {
        this.prodectName = prodectName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductImgae() {
        return productImgae;
    }

    public void setProductImgae(String productImgae) {
        this.productImgae = productImgae;
    }

    public String getProductDiscription() {
        return productDiscription;
    }

    public void setProductDiscription(String productDiscription) {
        this.productDiscription = productDiscription;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    /**
     * Declared after its accessors; position has no effect on behaviour.
     */
    String productid;
}
