package com.ju.lib.datacommunication.network.http.core.deserialization;

/**
 * Turns a response body into a bean.
 */
public interface IDeserializer {

    <T> T transform(String data, Class<T> cls) throws DeserializeException;
}
