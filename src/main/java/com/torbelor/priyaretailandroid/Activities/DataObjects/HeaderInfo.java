package com.torbelor.priyaretailandroid.Activities.DataObjects;

import java.util.ArrayList;

/**
 * A group of package products under one name. The product list starts empty, never null.
 */
public class HeaderInfo {

    ArrayList<DetailInfo> productList = new ArrayList<DetailInfo>();
    String name;

    public ArrayList<DetailInfo> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<DetailInfo> productList) {
        this.productList = productList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
