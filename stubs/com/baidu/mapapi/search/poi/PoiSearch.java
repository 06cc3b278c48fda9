/*
 * Part of the map SDK stand-in (com.baidu.mapapi, not served): a city POI search over the same
 * places. The app sets no result listener, so its results stay with the search.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.Places;

import java.util.List;
import java.util.Map;

public class PoiSearch {
    private List<Map<String, Object>> lastResult;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        // This stub keeps the results; the Baidu SDK hands them to the search's listener.
        lastResult = Places.find(option.city, option.keyword);
        return true;
    }

    public void destroy() {
        lastResult = null;
    }
}
