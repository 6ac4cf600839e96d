/*
 * Checks NetEntity, the reply envelope, by parsing JSON through the parser class named in its
 * HttpResponse annotation, then reading the code, the message, the freeze flag and the typed views
 * of data, hotCity and applyCountData.
 */
package com.calvaza.www.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.xutils.http.annotation.HttpResponse;

public class NetEntityTest {

    /**
     * Target type for the typed views; its fields match the JSON keys name and count.
     */
    public static class City {
        String name;
        int count;
    }

    /** Parsed through the parser that NetEntity's annotation names, as xUtils does. */
    private static NetEntity parse(String reply) throws Throwable {
        // The annotation's parser class is instantiated reflectively, and the result is cast
        // because parse returns Object.
        return (NetEntity) NetEntity.class.getAnnotation(HttpResponse.class).parser().newInstance()
                .parse(NetEntity.class, NetEntity.class, reply);
    }

    @Test
    public void replyFillsTheEnvelope() throws Throwable {
        NetEntity entity = parse("{\"code\":\"200\",\"message\":\"ok\",\"freeze\":\"1\","
                + "\"data\":{\"name\":\"Shanghai\",\"count\":3},"
                + "\"hotCity\":[{\"name\":\"Beijing\",\"count\":1},{\"name\":\"Hangzhou\",\"count\":2}],"
                + "\"applyCountData\":{\"name\":\"applied\",\"count\":7}}");
        assertEquals("200", entity.getCode());
        assertEquals("ok", entity.getMessage());
        // Across the three tests, freeze "1" reads as true, while "0" and a missing freeze read as
        // false.
        assertTrue(entity.isFreeze());
        assertEquals("Shanghai", entity.toObj(City.class).name);
        assertEquals(3, entity.toObj(City.class).count);
        // data is an object here, so its list view gives null; in the same way, hotCity as an
        // array gives null from toObjCity.
        assertNull(entity.toList(City.class));
        List<City> cities = entity.toListCity(City.class);
        assertEquals(2, cities.size());
        assertEquals("Hangzhou", cities.get(1).name);
        assertEquals(7, entity.toObjApplyCountData(City.class).count);
        assertNull(entity.toObjCity(City.class));
    }

    @Test
    public void arrayDataConvertsToList() throws Throwable {
        NetEntity entity = parse("{\"code\":\"200\",\"freeze\":\"0\",\"data\":[{\"name\":\"a\"},{\"name\":\"b\"}],"
                + "\"hotCity\":{\"name\":\"Shanghai\"}}");
        assertFalse(entity.isFreeze());
        assertEquals("b", entity.toList(City.class).get(1).name);
        assertEquals("Shanghai", entity.toObjCity(City.class).name);
    }

    @Test
    public void absentOrMalformedPartsGiveNull() throws Throwable {
        // data is a plain string and hotCity and applyCountData are missing, yet every view
        // returns null instead of throwing.
        NetEntity entity = parse("{\"code\":\"500\",\"data\":\"not an object\"}");
        assertFalse(entity.isFreeze());
        assertNull(entity.toObj(City.class));
        assertNull(entity.toList(City.class));
        assertNull(entity.toObjCity(City.class));
        assertNull(entity.toListCity(City.class));
        assertNull(entity.toObjApplyCountData(City.class));
    }
}
