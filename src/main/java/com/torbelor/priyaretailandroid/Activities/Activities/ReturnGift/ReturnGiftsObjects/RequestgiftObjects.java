/*
 * Plain holder for one gift request: seven string fields filled through setters with no checks or
 * conversion, so any field never set stays null.
 */
package com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsObjects;

/**
 * A gift request the user raised, all text.
 */
public class RequestgiftObjects {

    /**
     * Fields are package-private, so code in this package can read or assign them directly as well
     * as through the accessors.
     */
    String request_for;
    String sender_name;
    String gift_name;
    String relation;
    String heldon;
    String request_id;
    String request_raised_by;

    public void setRequest_for(String request_for) {
        this.request_for = request_for;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setHeldon(String heldon) {
        this.heldon = heldon;
    }

    /**
     * request_id is kept as text like every other field; nothing here parses or validates it.
     */
    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getRequest_raised_by() {
        return request_raised_by;
    }

    public void setRequest_raised_by(String request_raised_by) {
        this.request_raised_by = request_raised_by;
    }
}
