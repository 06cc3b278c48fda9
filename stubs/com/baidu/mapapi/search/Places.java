/*
 * Part of the map SDK stand-in (com.baidu.mapapi, not served): the places its searches look in,
 * read from places.json beside this file.
 */
package com.baidu.mapapi.search;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Places {

    /** The places of the city whose name holds the keyword. */
    public static List<Map<String, Object>> find(String city, String keyword) {
        List<Map<String, Object>> found = new ArrayList<>();
        try {
            String json = new String(Files.readAllBytes(new File("stubs/com/baidu/mapapi/search/places.json").toPath()),
                    StandardCharsets.UTF_8);
            List<Map<String, Object>> places = new Gson().fromJson(json, new TypeToken<List<Map<String, Object>>>() { }.getType());
            for (Map<String, Object> place : places) {
                if ((city == null || city.equals(place.get("city"))) && keyword != null
                        && ((String) place.get("name")).contains(keyword)) {
                    found.add(place);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }
}
