/*
 * Turns a successful response body into an object of the class given at construction. The body is
 * read as one string and passed, with that class, to a deserializer, which is a new
 * JsonDeserializer for each callback unless one is supplied. A DeserializeException is rewrapped
 * as an HttpException with code 1002.
 */
package com.ju.lib.datacommunication.network.http.core.callback;

import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.deserialization.DeserializeException;
import com.ju.lib.datacommunication.network.http.core.deserialization.IDeserializer;
import com.ju.lib.datacommunication.network.http.core.deserialization.JsonDeserializer;

public abstract class DeserializationCallback<T> extends AbstractCallback<T> {

    private static final String TAG = "HTTP." + DeserializationCallback.class.getSimpleName();

    private Class<T> mCls;
    private IDeserializer mDeserializer;

    private static final IDeserializer getDefaultDeserializer() {
        return new JsonDeserializer();
    }

    public DeserializationCallback(Class<T> cls) {
        this(cls, getDefaultDeserializer());
    }

    public DeserializationCallback(Class<T> cls, IDeserializer deserializer) {
        // A null deserializer is rejected here, at construction, rather than when the first
        // response is parsed.
        if (deserializer == null) {
            throw new NullPointerException("Deserializer is null! ");
        }
        mCls = cls;
        mDeserializer = deserializer;
    }

    @Override
    final T parse(HiResponse response) throws HttpException {
        T data;
        try {
            HiResponse.Body body = response.getBody();
            String bodyStr = body.string();
            data = mDeserializer.transform(bodyStr, mCls);
        } catch (DeserializeException e) {
            // Only DeserializeException is rewrapped; other runtime exceptions from reading or
            // transforming reach the base callback, which reports them with code -1.
            throw new HttpException(1002, "Parse response error! ", e);
        }

        return data;
    }

}
