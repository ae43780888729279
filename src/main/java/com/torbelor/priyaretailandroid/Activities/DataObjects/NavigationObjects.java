package com.torbelor.priyaretailandroid.Activities.DataObjects;

/**
 * A drawer category: its title and its category id, as text.
 */
public class NavigationObjects {

    String postTitle;
    String id;

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
