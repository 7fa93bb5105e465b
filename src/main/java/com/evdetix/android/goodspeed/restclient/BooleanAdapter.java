/*
 * Gson adapter for Boolean. It passes JSON null through as null and reads true or false literals,
 * printing which branch ran to standard output.
 */
package com.evdetix.android.goodspeed.restclient;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class BooleanAdapter extends TypeAdapter<Boolean>  {
    @Override
    public Boolean read(JsonReader reader) throws IOException {
        // nextNull must consume the null token. Without it the reader would stay on that token and
        // the next read would fail.
        if(reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            System.out.println("Token is null");
            return null;
        }
        // nextBoolean throws if the token is not a JSON boolean. For example, a quoted string such
        // as "true" fails the whole parse.
        Boolean value = reader.nextBoolean();
        if(value.equals(true)) {
            System.out.println("Return true");
            return true;
        }
        System.out.println("Return false");
        return false;
    }

    @Override
    public void write(JsonWriter writer, Boolean value) throws IOException {
        // A null value is written as JSON null, and anything else as a boolean literal.
        if(value==null) {
            System.out.println("Value is null");
            writer.nullValue();
        } else {
            writer.value(value);
        }
    }

}
