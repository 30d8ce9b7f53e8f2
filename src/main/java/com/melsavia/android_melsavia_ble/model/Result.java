package com.melsavia.android_melsavia_ble.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of every parsed reply. It has no fields of its own, so a parcel carries nothing; toJson and
 * getFieldMap expose the fields of the concrete reply.
 */
public class Result implements Parcelable, Serializable {

    public Result() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing.
     */
    protected Result(Parcel source) {
    }

    public String toJson() {
        // Gson serialises the runtime class's fields, so the output shows the concrete reply's
        // fields.
        return new Gson().toJson(this);
    }

    /**
     * Instance fields of the reply and its superclasses, by field name.
     */
    public Map<String, Object> getFieldMap() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // getClass() is always Result or a subclass, so the walk ends at Result. A plain Result
        // gives an empty map.
        for (Class<?> c = getClass(); c != Result.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                // Needed because the reply fields are private.
                f.setAccessible(true);
                try {
                    map.put(f.getName(), f.get(this));
                } catch (IllegalAccessException e) {
                    // An unreadable field keeps its key with a null value, so the key set does not
                    // depend on access.
                    map.put(f.getName(), null);
                }
            }
        }
        return map;
    }

    public Map<String, Object> getContentMap() {
        return getFieldMap();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
