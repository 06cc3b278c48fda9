/*
 * Second-level help screen opened from HelpHintActivity. initData reads the tapped item's position
 * string and its first-level position from the launching intent, then asks the presenter for data.
 * showHints builds a HelpHintDirAdapter from the presenter's list plus those two positions.
 * Tapping any row opens HelpWebView, and the return icon closes the screen.
 */
package com.torvetra.privacy.launcher.help;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvetra.launcher.R;
import com.torvetra.privacy.base.BaseActivity;
import app.core.BasePresenter;
import com.torvetra.privacy.bean.AppEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class HelpHintDirActivity extends BaseActivity implements HelpHintView {

    String className = HelpHintDirActivity.class.getSimpleName();
    /**
     * Both positions come from the launching intent and are only read when showHints builds the
     * adapter.
     */
    private int firstLevelPosition;
    private String selectedPosition;
    private List<Map<String, String[]>> helpData = new ArrayList<Map<String, String[]>>();

    @BindView(R.id.help_hint_return)
    ImageView helpHintReturn;

    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;



    @Override
    protected int getLayoutId() {
        return R.layout.help_hint_layout;
    }

    @Override
    protected void initData() {
        // With no intent, selectedPosition stays null and firstLevelPosition stays 0. A missing
        // "firstLevelTouchPosition" extra also gives 0, the default passed to getIntExtra.
        Intent mIntent = getIntent();
        if(mIntent != null){
            selectedPosition = mIntent.getStringExtra("positionStr");
            firstLevelPosition = mIntent.getIntExtra("firstLevelTouchPosition",0);
        }

        // The extras must be read before the presenter call below, because showHints passes them
        // to the adapter. Reordering would hand the adapter null and 0.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        ((HelpHintPresenter) presenter).showHints(helpData);

    }

    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public HelpHintPresenter createPresenter() {
        return new HelpHintPresenter();
    }



    /**
     * Each call replaces the adapter and listener, using the positions captured in initData.
     */
    @Override
    public void showHints(List<Map<String, String[]>> helpData) {
        HelpHintDirAdapter mAdapter;
        mAdapter = new HelpHintDirAdapter(helpData,firstLevelPosition,selectedPosition);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new HelpHintDirAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String positionStr, int firstLevelTouchPosition) {

                // The row's positionStr and firstLevelTouchPosition are not put on this intent, so
                // HelpWebView receives no extras from this click.
                Intent mIntent = new Intent();
                mIntent.setClass(HelpHintDirActivity.this,HelpWebView.class);
                startActivity(mIntent);

            }
        });

    }


    @OnClick({R.id.help_hint_return})
    public void myOnclick(View v){

        switch (v.getId()){

            case R.id.help_hint_return:
                this.finish();
                break;

        }
    }


    public void onEventMainThread(AppEvent appEvent) {}
}
