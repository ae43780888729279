/*
 * Plain holder for one package's name, amount, item list, delivery charges, points, bank
 * transactions and discount. Every value is a string stored and returned unchanged, so amounts and
 * discounts must be parsed by whoever does arithmetic on them, and any field that is never set
 * reads as null.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

public class PackagesObject {

    String packageName;
    String packageAmount;
    String packageItems;
    /**
     * Its getter and setter share this spelling, so any code that maps data onto this object by
     * name must use it as written.
     */
    String deleviryCharges;
    String noPoints;
    String bankTransactions;
    String discount;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(String packageAmount) {
        this.packageAmount = packageAmount;
    }

    public String getPackageItems() {
        return packageItems;
    }

    public void setPackageItems(String packageItems) {
        this.packageItems = packageItems;
    }

    public String getDeleviryCharges() {
        return deleviryCharges;
    }

    public void setDeleviryCharges(String deleviryCharges) {
        this.deleviryCharges = deleviryCharges;
    }

    public String getNoPoints() {
        return noPoints;
    }

    public void setNoPoints(String noPoints) {
        this.noPoints = noPoints;
    }

    public String getBankTransactions() {
        return bankTransactions;
    }

    public void setBankTransactions(String bankTransactions) {
        this.bankTransactions = bankTransactions;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
