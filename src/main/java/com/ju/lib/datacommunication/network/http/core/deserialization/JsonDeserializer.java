/*
 * Parses a JSON string into an instance of the given class with LoganSquare, wrapping any failure
 * in a DeserializeException whose message includes the whole input.
 */
package com.ju.lib.datacommunication.network.http.core.deserialization;

import com.bluelinelabs.logansquare.LoganSquare;

/**
 * LoganSquare JSON deserialization.
 */
public class JsonDeserializer implements IDeserializer {

    @Override
    public <T> T transform(String data, Class<T> cls) throws DeserializeException {
        try {
            return LoganSquare.parse(data, cls);
        } catch (Exception e) {
            throw new DeserializeException("Parse response error! " + data, e);
        }
    }

}
