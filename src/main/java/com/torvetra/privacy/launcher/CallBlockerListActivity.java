/*
 * Lists blocked calls in a ListView whose adapter is built over the blockedCalls list. A
 * ContactNameLoader started in onCreate reports its results through onContactsLoaded. A non-empty
 * result replaces the list contents and refreshes the adapter, while a null or empty one hides the
 * list and shows the empty-state text. The back button finishes the activity.
 */
package com.torvetra.privacy.launcher;

import app.core.BlockedCall;
import app.core.ContactNameLoader;
import app.core.PhoneListAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvetra.launcher.R;

import java.util.ArrayList;

public class CallBlockerListActivity extends Activity implements ContactNameLoader.ContactLoadCallback, View.OnClickListener {
    ListView callBlockerList;
    ArrayList<BlockedCall> blockedCalls = new ArrayList<>();
    PhoneListAdapter callBlockerAdapter;
    ContactNameLoader callBlockerLoader;
    TextView noCallText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercept_phone);
        callBlockerList = (ListView) findViewById(R.id.contactsList);
        callBlockerAdapter = new PhoneListAdapter(this, blockedCalls);
        callBlockerList.setAdapter(callBlockerAdapter);
        callBlockerLoader = new ContactNameLoader(this);
        callBlockerLoader.setCallback(this);
        callBlockerLoader.loadContactNames();

        findViewById(R.id.backButton).setOnClickListener(this);
        noCallText = (TextView) findViewById(R.id.noCallText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
        }
    }

    @Override
    public void onContactsLoaded(ArrayList<BlockedCall> contacts) {
        if (null != contacts && contacts.size() > 0) {
            // Clearing first keeps a repeated callback from duplicating rows. The list is changed
            // in place because it is the instance passed to the adapter's constructor.
            blockedCalls.clear();
            blockedCalls.addAll(contacts);
            callBlockerAdapter.notifyDataSetChanged();
        } else {
            callBlockerList.setVisibility(View.GONE);
            noCallText.setVisibility(View.VISIBLE);
        }
    }
}
