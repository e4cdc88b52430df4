/*
 * Gson adapter for Float with the same rules as the Double one: lenient reads, string writes.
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
 * 构件：FloatConverter
 */
public class FloatConverter implements JsonSerializer<Float>,
        JsonDeserializer<Float> {

    @Override
    public Float deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        // Both JSON numbers and quoted numbers are read here, so 2.5 and "2.5" both give 2.5f.
        String str = json.getAsString();
        // An empty or blank string yields 0f. Other text that is not a number makes parseFloat
        // throw NumberFormatException.
        return str == null || "".equals(str.trim()) ? 0f : Float.parseFloat(str);
    }

    @Override
    public JsonElement serialize(Float src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // The value is written through Float.toString, so 2.5f is sent as the JSON string "2.5". A
        // null value becomes JSON null.
        return src == null ? JsonNull.INSTANCE : new JsonPrimitive(src.toString());
    }

}
