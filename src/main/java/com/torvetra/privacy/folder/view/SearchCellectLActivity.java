/*
 * A place search screen. Typed text is sent as a Baidu suggestion query limited to one city.
 * Results that have both a key and a city fill the list, and tapping one returns its point and key
 * to the caller. The city comes from the "city" extra and defaults to Beijing. initSearch must run
 * before setupSearchInput because the text watcher uses suggestionSearch; both search objects are
 * destroyed in onDestroy.
 */
package com.torvetra.privacy.folder.view;

import app.core.SuggestionListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.torvetra.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCellectLActivity extends AppCompatActivity implements View.OnClickListener,
        OnGetSuggestionResultListener {

    private ImageView backButton,cleanButton,searchButton;
    private ListView suggestionList;
    private EditText searchEdit;
    private PoiSearch poiSearch;
    private String city;
    /**
     * This activity is registered as its result listener in initSearch, so each request ends in
     * onGetSuggestionResult.
     */
    private SuggestionSearch suggestionSearch = null;
    /**
     * The same list object is handed to the adapter and is only cleared and refilled in place, so
     * notifyDataSetChanged is enough to show new results.
     */
    private List<SuggestionResult.SuggestionInfo> suggestions;
    private SuggestionListAdapter suggestionAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_cellect);
        backButton = (ImageView) findViewById(R.id.iv_Back);
        cleanButton = (ImageView) findViewById(R.id.iv_edtext_clean);
        searchButton = (ImageView)findViewById(R.id.iv_icon_search);
        suggestionList = (ListView)findViewById(R.id.rv_collect_history);
        searchEdit = (EditText)findViewById(R.id.et_seareh);
        backButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        if(TextUtils.isEmpty(city)){
            city = "北京市";
        }
        initSearch();
        setupSearchInput();
    }

    private void initSearch() {
        suggestions = new ArrayList<>();
        poiSearch = PoiSearch.newInstance();
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        suggestionAdapter = new SuggestionListAdapter(this,suggestions);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SuggestionResult.SuggestionInfo suggestionInfo = (SuggestionResult.SuggestionInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("location",suggestionInfo.getPt());
                intent.putExtra("name",suggestionInfo.getKey());
                // The result code is 1, not RESULT_OK, so the caller must check for 1. "location"
                // carries the suggestion's point and "name" carries its key.
                setResult(1,intent);
                finish();
            }
        });
    }

    private void setupSearchInput(){
        // The field is cleared before the watcher is attached, so this reset sends no request.
        searchEdit.setText("");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field sends no request, so deleting all the text by hand leaves the
                // last results on screen.
                if(s.length()>0){
                    suggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(s.toString()).city(city));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_Back:
                finish();
                break;
            case R.id.iv_edtext_clean:
                searchEdit.setText("");
                // setText("") still fires the watcher, but the length is 0 so no request goes out;
                // the list is emptied by hand and the adapter is notified.
                suggestions.clear();
                suggestionAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_icon_search:
                // The trimmed text is searched as a POI query in the same city as the suggestions.
                searchPoi(searchEdit.getText().toString().trim());
                break;
        }
    }

    private void searchPoi(String keyWord){
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyWord));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both Baidu search objects are destroyed here, paired with their newInstance calls in
        // initSearch.
        poiSearch.destroy();
        suggestionSearch.destroy();
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // A null result, or one with no suggestion list, leaves the current list unchanged.
        if(result!=null &&result.getAllSuggestions()!=null){
            suggestions.clear();
            for(SuggestionResult.SuggestionInfo suggestionInfo :result.getAllSuggestions()){
                // Entries without a key or a city are dropped. For example, five suggestions where
                // one lacks a city show four rows.
                if (!TextUtils.isEmpty(suggestionInfo.key) && !TextUtils.isEmpty(suggestionInfo.getCity())) {
                    suggestions.add(suggestionInfo);
                }
            }
            suggestionAdapter.notifyDataSetChanged();
        }
    }
}
