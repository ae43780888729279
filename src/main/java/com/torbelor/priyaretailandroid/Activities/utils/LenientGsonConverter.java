/*
 * A Retrofit converter that parses response bodies with a lenient Gson reader, so it accepts JSON
 * that strict parsing would reject. If reading throws an IOException, it falls back to the
 * inherited GsonConverter parse. Request bodies still go through GsonConverter unchanged.
 */
package com.torbelor.priyaretailandroid.Activities.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;

public class LenientGsonConverter extends GsonConverter {

    private Gson mGson;

    public LenientGsonConverter(Gson gson) {
        super(gson);
        mGson = gson;
    }

    public LenientGsonConverter(Gson gson, String charset) {
        super(gson, charset);
        mGson = gson;
    }

    @Override
    public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {

        Object result;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(typedInput.in()));
            // Lenient mode lets Gson accept non-standard JSON, such as unquoted names or
            // single-quoted strings.
            jsonReader.setLenient(true);
            result = mGson.fromJson(jsonReader, type);
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException, the superclass parses the same TypedInput. An unchecked Gson parse
            // error is not caught here and leaves fromBody.
            return super.fromBody(typedInput, type);
        }

        closeStream(typedInput);
        return result;

    }

    private void closeStream(TypedInput in) {
        try {
            in.in().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
