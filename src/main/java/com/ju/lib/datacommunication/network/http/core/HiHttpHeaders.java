package com.ju.lib.datacommunication.network.http.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HTTP header lines in order. Names compare without case.
 */
public final class HiHttpHeaders {

    private final List<String> mNamesAndValues;

    private HiHttpHeaders(Builder builder) {
        mNamesAndValues = Collections.unmodifiableList(new ArrayList<>(builder.mNamesAndValues));
    }

    /**
     * The last value given for the name, or null.
     */
    public String get(String name) {
        for (int i = mNamesAndValues.size() - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(mNamesAndValues.get(i))) {
                return mNamesAndValues.get(i + 1);
            }
        }
        return null;
    }

    public int size() {
        return mNamesAndValues.size() / 2;
    }

    public String name(int index) {
        return mNamesAndValues.get(index * 2);
    }

    public String value(int index) {
        return mNamesAndValues.get(index * 2 + 1);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            builder.append(name(i)).append(": ").append(value(i)).append('\n');
        }
        return builder.toString();
    }

    public static final class Builder {
        private final List<String> mNamesAndValues = new ArrayList<>();

        public Builder add(String name, String value) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("name is empty");
            }
            if (value == null) {
                throw new NullPointerException("value == null, name = " + name);
            }
            mNamesAndValues.add(name);
            mNamesAndValues.add(value.trim());
            return this;
        }

        /**
         * Replaces every value of the name with this one.
         */
        public Builder set(String name, String value) {
            removeAll(name);
            return add(name, value);
        }

        public Builder removeAll(String name) {
            for (int i = 0; i < mNamesAndValues.size(); i += 2) {
                if (name.equalsIgnoreCase(mNamesAndValues.get(i))) {
                    mNamesAndValues.remove(i);
                    mNamesAndValues.remove(i);
                    i -= 2;
                }
            }
            return this;
        }

        public HiHttpHeaders build() {
            return new HiHttpHeaders(this);
        }
    }
}
