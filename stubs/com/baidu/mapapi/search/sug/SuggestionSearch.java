/*
 * Part of the map SDK stand-in (com.baidu.mapapi, not served): suggests the places of the city
 * whose names hold the keyword, answering on the main thread as the SDK does.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();
        // This stub matches places from a local file, unlike the Baidu SDK, which asks its online
        // suggestion service.
        for (Map<String, Object> place : Places.find(option.city, option.keyword)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = (String) place.get("name");
            info.city = (String) place.get("city");
            info.district = (String) place.get("district");
            info.pt = new LatLng((Double) place.get("latitude"), (Double) place.get("longitude"));
            suggestions.add(info);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult(suggestions));
                }
            }
        });
        return true;
    }
}
