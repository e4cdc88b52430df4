/*
 * Checks the Double and Float converters through a Gson that registers them for both the boxed and
 * the primitive types, since Gson matches adapters by exact type. Reading accepts numbers or
 * numeric text, turns empty or blank text into zero and keeps null as null. Writing gives the
 * number as quoted text.
 */
package com.beltavo.zhyl.staff.data.gsonconverter;

import com.beltavo.zhyl.staff.data.model.AddressData;
import com.beltavo.zhyl.staff.data.model.UserLocationData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import static org.junit.Assert.*;

public class ConverterTest {
    /** Registered as DataManager registers them. */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Double.class, new DoubleConverter())
            .registerTypeAdapter(double.class, new DoubleConverter())
            .registerTypeAdapter(Float.class, new FloatConverter())
            .registerTypeAdapter(float.class, new FloatConverter())
            .create();

    @Test
    public void doublesFromBlankTextAndNumbers() {
        // Empty text and a single space both read as 0.0 instead of failing.
        AddressData a = gson.fromJson("{\"lat\":\"\",\"lng\":\" \"}", AddressData.class);
        assertEquals(0.0, a.lat, 0);
        assertEquals(0.0, a.lng, 0);
        a = gson.fromJson("{\"lat\":\"22.54\",\"lng\":113.95}", AddressData.class);
        assertEquals(22.54, a.lat, 0);
        assertEquals(113.95, a.lng, 0);
        // Array elements go through the double adapter too, while a null array stays null and does
        // not become empty.
        UserLocationData l = gson.fromJson("{\"srcLocation\":[\"\",\"22.5\"],\"destLocation\":null}", UserLocationData.class);
        assertArrayEquals(new double[]{0, 22.5}, l.srcLocation, 0);
        assertNull(l.destLocation);
        assertNull(gson.fromJson("null", Double.class));
        assertEquals("\"1.5\"", gson.toJson(1.5));
    }

    @Test
    public void floatsFromBlankTextAndNumbers() {
        assertEquals(0f, gson.fromJson("\"\"", float.class), 0);
        assertEquals(0f, gson.fromJson("\"  \"", Float.class), 0);
        assertEquals(2.5f, gson.fromJson("\"2.5\"", Float.class), 0);
        assertEquals(-3f, gson.fromJson("-3", float.class), 0);
        assertEquals("\"2.5\"", gson.toJson(2.5f));
        try {
            // Only blank text becomes zero; other non-numeric text still throws.
            gson.fromJson("\"abc\"", Float.class);
            fail("non-numeric text must not pass as a number");
        } catch (NumberFormatException expected) {
        }
    }
}
