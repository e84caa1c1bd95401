/*
 * Converts an applet's screenshot list to one JSON array string for a TEXT column with Gson and
 * back, for example ["u1","u2"] and a two-element List.
 */
package com.tencent.tvmanager.storage.db.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * Stores an applet's screenshot URLs in one TEXT column as a JSON array.
 */
public class ScreenshotsConverter implements PropertyConverter<List<String>, String> {

    /**
     * One Gson instance is reused for every conversion.
     */
    private final Gson gson = new Gson();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // The anonymous TypeToken keeps the List<String> element type at runtime; a null column
        // value gives back a null list.
        return gson.fromJson(databaseValue, new TypeToken<List<String>>() {}.getType());
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return gson.toJson(entityProperty);
    }
}
