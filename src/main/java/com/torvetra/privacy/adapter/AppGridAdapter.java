/*
 * Supplies the cells of an app grid from a caller-owned list of AppInfo. Each cell shows an icon,
 * a title, an unread-count badge and an import marker. moveItem reorders that same list in place,
 * renumbers every entry's position and saves each entry through AppDao, so the stored order
 * follows the shown order. setHiddenPosition and setHideMode together let one cell keep its slot
 * while not being drawn.
 */
package com.torvetra.privacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.bean.AppInfo;
import com.torvetra.privacy.database.AppDao;
import com.torvetra.privacy.utils.ChannelManager;
import com.torvetra.privacy.utils.GridMetrics;
import com.torvetra.privacy.widget.RoundImageView;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AppGridAdapter extends BaseAdapter {
    /**
     * Index of the cell to draw invisible; -1 matches no position, so by default nothing is
     * hidden.
     */
    private int hiddenPosition = -1;
    /**
     * Hiding happens only when this is 1; setting it does not refresh the grid, so it takes effect
     * at the next redraw.
     */
    private int hideMode = -1;
    private LayoutInflater inflater;
    private List<AppInfo> appList;
    private ChannelManager sortHelper = ChannelManager.getInstance();

    public AppGridAdapter(Context context, List<AppInfo> appList) {
        this.appList = appList;
        inflater = LayoutInflater.from(context);
    }

    public void setHiddenPosition(int hiddenPosition) {
        this.hiddenPosition = hiddenPosition;
        notifyDataSetChanged();
    }

    // 交换item
    public boolean moveItem(int from, int to, boolean swap) {
        // Moves the entry at from to index to by shifting the entries between them; for example
        // [A,B,C,D] with from 0 and to 2 swaps (0,1) then (1,2), giving [B,C,A,D]. Returns false
        // and changes nothing when an index is out of range, or when the target is an "empty" item
        // and swap is false.
        boolean isMove = true;

        if (from < appList.size() && to < appList.size() && from >= 0
                && to >= 0) {
            if (appList.get(to).getItemType().equals("empty") && !swap) {
                isMove = false;
                return isMove;
            }
            AppInfo tmp = appList.get(from);
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(appList, i, i + 1);
                }
            } else if (from > to) {
                for (int i = from; i > to; i--) {
                    Collections.swap(appList, i, i - 1);
                }
            }

            appList.set(to, tmp);
            // The counter is a field because the anonymous Func1 below must increment it;
            // resetting it here makes each renumbering start at 0.
            positionCounter = 0;
            // Nothing runs until subscribe is called; each emitted entry then gets its list index
            // as position and is saved, and the empty Action1 only starts the stream.
            sortHelper.applySchedulers(Observable.from(appList))
                    .map(new Func1<AppInfo, AppInfo>() {

                        @Override
                        public AppInfo call(AppInfo t) {
                            t.setPosition(positionCounter);
                            AppDao.getInstance().saveAppInfo(t);
                            positionCounter++;
                            return t;
                        }
                    }).subscribe(new Action1<AppInfo>() {

                @Override
                public void call(AppInfo t) {

                }
            });
        } else {
            isMove = false;
        }
        return isMove;
    }

    private int positionCounter = 0;

    public void setHideMode(int mode) {
        this.hideMode = mode;
    }

    public int getCount() {
        return appList.size();
    }

    public Object getItem(int position) {
        // A negative index is clamped to the first entry, so -1 returns item 0; an empty list
        // still throws IndexOutOfBoundsException.
        if (position < 0) {
            position = 0;
        }
        return appList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call, so nothing from a recycled convertView has to be
        // undone.
        View view = inflater.inflate(R.layout.grid_item, null);
        RoundImageView image = (RoundImageView) view
                .findViewById(R.id.item_image);
        TextView text = (TextView) view.findViewById(R.id.item_text);
        TextView count = (TextView) view.findViewById(R.id.countText);
        ImageView fast = (ImageView) view.findViewById(R.id.item_import_fast);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                GridMetrics.itemWidth, GridMetrics.itemHeight);
        view.setLayoutParams(params);

        AppInfo item = appList.get(position);
        image.setImageDrawable(item.getIcon());
        text.setText(item.getTitle());

        // The import marker is shown when importStatus is 1, then hidden again below for the
        // listed package names.
        if (item.getImportStatus() == 1) {
            fast.setVisibility(View.VISIBLE);
        }

        if (item.getPckName() != null) {
            if (item.getPckName().equals("com.torvetra.socialchannel")
                    || item.getPckName().equals("com.torvetra.party")
                    || item.getPckName().equals("com.torvetra.optimize")
                    || item.getPckName().equals("com.torvetra.wechathiddenset")
                    || item.getPckName().equals("com.torvetra.trafficapply")) {
                fast.setVisibility(View.GONE);
            }
            if (item.getPckName().equals("com.torvetra.xavatarplus")) {
                fast.setVisibility(View.GONE);
            }
        }
        // Badge rule: zero or negative counts hide it, 1 to 99 show the number, and larger counts
        // show "99+", so 150 becomes "99+".
        if (item.getMessageCount() <= 0) {
            count.setVisibility(View.GONE);
        } else {
            if (item.getMessageCount() > 99) {
                count.setText("99+");
            } else {
                count.setText(item.getMessageCount() + "");
            }
            count.setVisibility(View.VISIBLE);
        }

        // The hidden cell stays in the layout but is not drawn, which leaves a gap in its slot.
        if (position == hiddenPosition && hideMode == 1) {
            view.setVisibility(View.INVISIBLE);
        }
        // Returning false leaves every touch unconsumed, so the grid's own handling still receives
        // it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        return view;
    }


}
