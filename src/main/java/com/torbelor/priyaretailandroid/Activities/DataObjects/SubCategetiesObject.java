/*
 * Plain holder for the data of one category and its subcategory: ids, parent id, names,
 * description, images, a time and a timestamp. All of these are strings passed through unchanged.
 * Several fields are declared after their accessors, which makes no difference in Java. Any field
 * never set reads as null.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

public class SubCategetiesObject {


    /**
     * Accessor names repeat these underscored field names, so any code that maps data onto this
     * object by name sees them as written.
     */
    String sub_category_id;
    String parent_id;
    String category_name;
    String category_desc;

    public String getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_desc() {
        return category_desc;
    }

    public void setCategory_desc(String category_desc) {
        this.category_desc = category_desc;
    }



    public String getSub_cat_image() {
        return sub_cat_image;
    }

    public void setSub_cat_image(String sub_cat_image) {
        this.sub_cat_image = sub_cat_image;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    public void setSub_category_name(String sub_category_name) {
        this.sub_category_name = sub_category_name;
    }

    String sub_cat_image;

    String sub_category_name;

    public String getCategory_image() {
        return category_image;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    String category_image;

    /**
     * category_time and timestamp are separate fields; setting one leaves the other unchanged, and
     * neither is parsed.
     */
    public String getCategory_time() {
        return category_time;
    }

    public void setCategory_time(String category_time) {
        this.category_time = category_time;
    }

    String category_time;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    String timestamp;


}
