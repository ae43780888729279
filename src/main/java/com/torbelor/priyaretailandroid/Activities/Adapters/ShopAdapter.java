/*
 * Declares an empty class with no fields or methods.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

public class ShopAdapter {
}
