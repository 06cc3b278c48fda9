/*
 * Shows the top-level help topics as a vertical list. On start, initData hands the empty helpData
 * list to the presenter, and the presenter reports back through showHints, which binds a
 * HelpHintAdapter. Tapping an item opens HelpHintDirActivity with the tapped position string and
 * first-level position as extras. The return icon closes the screen.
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

public class HelpHintActivity extends BaseActivity implements HelpHintView {
    String className = HelpHintActivity.class.getSimpleName();
    private List<Map<String, String[]>> helpData = new ArrayList<Map<String, String[]>>();

    @BindView(R.id.help_hint_return)
    ImageView helpHintReturn;

    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.help_hint_layout;
    }

    /**
     * The layout manager is set before the presenter is asked for data, so the adapter that
     * showHints attaches already has a manager. The cast holds only while the presenter comes from
     * createPresenter.
     */
    @Override
    protected void initData() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        ((HelpHintPresenter) presenter).showHints(helpData);
    }

    /**
     * Delegates to createPresenter so the presenter is always a HelpHintPresenter, which the cast
     * in initData depends on.
     */
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public HelpHintPresenter createPresenter() {
        return new HelpHintPresenter();
    }

    /**
     * Each call builds a new adapter and listener, replacing whatever the list showed before.
     */
    @Override
    public void showHints(List<Map<String, String[]>> helpData) {
        HelpHintAdapter mAdapter;
        mAdapter = new HelpHintAdapter(helpData);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new HelpHintAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String positionStr, int firstLevelTouchPosition) {

                Intent intent;
                intent = new Intent();
                intent.setClass(HelpHintActivity.this, HelpHintDirActivity.class);
                // These extra keys must match the names HelpHintDirActivity.initData reads; a
                // mismatch there yields null and 0.
                intent.putExtra("positionStr", positionStr);
                intent.putExtra("firstLevelTouchPosition", firstLevelTouchPosition);
                startActivity(intent);
            }
        });
    }

    public void onEventMainThread(AppEvent appEvent) {
    }

    @OnClick({R.id.help_hint_return})
    public void myOnclick(View v) {

        switch (v.getId()) {

            case R.id.help_hint_return:
                this.finish();
                break;

        }
    }

}
