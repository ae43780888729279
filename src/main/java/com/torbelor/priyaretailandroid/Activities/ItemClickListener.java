package com.torbelor.priyaretailandroid.Activities;

import android.view.View;

/**
 * Click callback for a list row: the tapped view and its position in the list.
 */
public interface ItemClickListener {

    void onClick(View view, int position);
}
