/*
 * Product holder for search results. Along with the product fields, it carries a quantity, brand
 * names, a count and a list of BadgeCount entries. The six-argument constructor fills only the
 * product fields and quantity. Everything else keeps its initial value: count starts at "0", the
 * badge list starts empty, and the remaining strings start as null.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

import java.util.ArrayList;
import java.util.List;

public class SideNavigationListSearchObjects {
    /**
     * Leaves every string null except count, which keeps its "0" initializer.
     */
    public SideNavigationListSearchObjects(){}

    public SideNavigationListSearchObjects(String prodectName, String productPrice, String productImgae, String productDiscription, String productid, String quantity) {
        this.prodectName = prodectName;
        this.productPrice = productPrice;
        this.productImgae = productImgae;
        this.productDiscription = productDiscription;
        this.productid = productid;
        this.quantity = quantity;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    String brandNames;
    /**
     * A separate field from quantity with its own accessors; the constructor and setQuantity never
     * touch it.
     */
    String quanity;
    /**
     * Starts as "0" rather than null, so callers can parse it before any setCount call.
     */
    String count="0";
    String quantity;

    public String getBrandNames() {
        return brandNames;
    }

    public void setBrandNames(String brandNames) {
        this.brandNames = brandNames;
    }

    /**
     * Starts as an empty, non-null list; setBagdeCountList replaces the reference outright and
     * will store null if given null.
     */
    List<BadgeCount> bagdeCountList = new ArrayList<>();

    public List<BadgeCount> getBagdeCountList() {
        return bagdeCountList;
    }

    public void setBagdeCountList(List<BadgeCount> bagdeCountList) {
        this.bagdeCountList = bagdeCountList;
    }
    public String getQuanity() {
        return quanity;
    }

    public void setQuanity(String quanity) {
        this.quanity = quanity;
    }

    public String getCount() {
        return this.count;
    }

    /**
     * Returns the value just stored, so a caller can set the count and use it in one expression.
     */
    public String setCount(String count) {
        this.count = count;
        return this.count;
    }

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

    String prodectName;
    String productPrice;
    String productImgae;
    String productDiscription;
    String productid;
}
