package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * A shop banner: its image name and the category id it opens.
 */
public class ShopListViewObject {

    String shopImage;
    String menuId;

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }
}
