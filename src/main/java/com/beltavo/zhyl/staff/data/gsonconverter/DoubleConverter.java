/*
 * Gson adapter that reads a Double leniently and writes it back as a JSON string.
 */
package com.beltavo.zhyl.staff.data.gsonconverter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * 构件：DoubleConverter
 */
public class DoubleConverter implements JsonSerializer<Double>,
        JsonDeserializer<Double> {

    @Override
    public Double deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        // Reading through getAsString accepts both JSON numbers and quoted numbers, so 3.5 and
        // "3.5" both give 3.5.
        String str = json.getAsString();
        // An empty or all-blank string such as "  " yields 0.0 instead of failing. Any other text
        // that is not a number, such as "abc", throws NumberFormatException from parseDouble.
        return str == null || "".equals(str.trim()) ? 0.0 : Double.parseDouble(str);
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // The value is written as text, so 1.0 becomes the JSON string "1.0" and not a number. A
        // null value becomes JSON null.
        return src == null ? JsonNull.INSTANCE : new JsonPrimitive(src.toString());
    }

}
