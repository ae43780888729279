/*
 * Plain holder for a delivery address: first and last name, address line, country, city, pincode
 * and mobile number, all as strings. Nothing is validated, so the pincode and mobile keep whatever
 * formatting was supplied.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

public class UserAddress {

    /**
     * Fields start with capitals; each setter's lower-case parameter differs from the field name,
     * which is why the setters assign without using this.
     */
    String FirstName;
    String LastName;
    String Address;
    String Country;
    String City;
    String Pincode;
    String Mobile;




    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }
}
