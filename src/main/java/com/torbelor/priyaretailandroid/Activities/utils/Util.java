package com.torbelor.priyaretailandroid.Activities.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.torbelor.torbelor.R;

import retrofit.RetrofitError;

/**
 * Shared helpers. The preferences are one store kept statically, so every screen reads the same
 * file whatever Context it passed; a key never written reads as null. There is one progress
 * dialog for all instances, so any Util can dismiss the dialog another one showed. Dialogs asked
 * for on a context that is not an Activity are shown as a Toast instead.
 */
public class Util {

    private static final String PREFERENCES_NAME = "userdetails";

    private static Context mContext;
    private static SharedPreferences sharedPreferences;
    private static ProgressDialog progressDialog;

    public static void getSharedpreferences(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sharedPreferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        if (sharedPreferences == null) {
            return null;
        }
        return sharedPreferences.getString(key, null);
    }

    public static void setString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public ServiceOperations getBaseClassService(Context context, String url) {
        return RetroHelper.getAdapter(context, url).create(ServiceOperations.class);
    }

    /**
     * Shows the shared progress dialog, closing any one still open. On a context that is not an
     * Activity nothing is shown.
     */
    public void showProgressDialog(Context context) {
        if (isActivityShowing(context)) {
            showProgressDialogOne(context);
        } else {
            dismissDialog();
        }
    }

    /**
     * Same as showProgressDialog, but returns the dialog as well. It is kept as the shared dialog,
     * so dismissDialog closes it too. On a context that is not an Activity the dialog is returned
     * without being shown.
     */
    public static ProgressDialog showProgressDialogOne(Context context) {
        closeProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        if (isActivityShowing(context)) {
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * Closes the shared progress dialog. Safe when none is open and when called again.
     */
    public void dismissDialog() {
        closeProgressDialog();
    }

    private static void closeProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the screen that showed it is already gone
            }
            progressDialog = null;
        }
    }

    public void serviceCallFailermsg(RetrofitError error, Context context) {
        // A fragment that has left its screen passes no context: there is nowhere to show it.
        if (context == null) return;
        String message;
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            message = "Unable to reach the server. Please check your connection and try again.";
        } else if (error.getKind() == RetrofitError.Kind.HTTP && error.getResponse() != null) {
            message = "Server error " + error.getResponse().getStatus() + ". Please try again later.";
        } else {
            message = "Something went wrong. Please try again later.";
        }
        showMessage(context, context.getString(R.string.app_name), message);
    }

    public void serviceCallFailermsgerror(String error, Context context) {
        showMessage(context, context.getString(R.string.app_name), error);
    }

    public void singelButtonAlertDialog(Context context, String title, String message) {
        showMessage(context, title, message);
    }

    private static void showMessage(Context context, String title, String message) {
        if (!isActivityShowing(context)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    private static boolean isActivityShowing(Context context) {
        Activity activity = getActivity(context);
        return activity != null && !activity.isFinishing();
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
