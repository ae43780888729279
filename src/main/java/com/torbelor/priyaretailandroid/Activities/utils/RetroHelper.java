/*
 * Builds Retrofit 1 RestAdapters for two hosts. getAdapter targets StringConstants.BASE_URL and
 * sets 30-second OkHttp timeouts; getAdapterOne targets BASE_URL_ONE with a default OkHttpClient.
 * Both parse responses with LenientGsonConverter and send Retrofit's BASIC request and response
 * log lines to Logcat. Every call builds a new Gson, client and adapter, and stores the caller's
 * application context in a static field.
 */
package com.torbelor.priyaretailandroid.Activities.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class RetroHelper {

    /**
     * Holds the application context rather than the context passed in, so this static field does
     * not keep an Activity alive. Each adapter call overwrites it, and it becomes null when null
     * is passed.
     */
    private static Context mContext;

    public static RestAdapter getAdapter(Context context, String Url) {

        Gson gson = new GsonBuilder().create();

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mContext = context != null ? context.getApplicationContext() : null;
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint((StringConstants.BASE_URL + Url))
                .setConverter(new LenientGsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        Log.i("Retro Helper", message);
                    }
                })
                .setClient(new OkClient(okHttpClient))
                .build();

        return adapter;

    }

    public static RestAdapter getAdapterOne(Context context, String Url) {

        Gson gson = new GsonBuilder().create();

        mContext = context != null ? context.getApplicationContext() : null;
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint((StringConstants.BASE_URL_ONE + Url))
                .setConverter(new LenientGsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        Log.i("Retro Helper", message);
                    }
                })
                .setClient(new OkClient(new OkHttpClient()))
                .build();

        return adapter;

    }

    /**
     * Returns the whole body as a String, or null if reading fails. toBody returns null, so this
     * converter cannot serialize request bodies.
     */
    private static class StringConverter implements Converter {
        @Override
        public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {

            String text = null;
            try {
                text = fromStream(typedInput.in());
            } catch (IOException ignored) {/*NOP*/ }

            return text;
        }

        @Override
        public TypedOutput toBody(Object o) {
            return null;
        }

        public static String fromStream(InputStream in) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder out = new StringBuilder();
            // Every line, including the last, is followed by the platform line separator. On
            // Android, "a\r\nb" is therefore read as "a\nb\n", and an empty body yields an empty
            // string.
            String newLine = System.getProperty("line.separator");
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
                out.append(newLine);
            }
            return out.toString();
        }
    }

}
