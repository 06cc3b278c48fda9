/*
 * Part of the map SDK stand-in (com.baidu.mapapi, not served).
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
