/*
 * Builds the help data from string resources and hands it to the view. The list passed to
 * showHints is filled inside an Observable, emitted once, and the subscriber forwards it to the
 * view field's showHints. The class both implements HelpHintView and calls one, so a caller passes
 * in a list and gets that same list back, filled, through the view.
 */
package com.torvetra.privacy.launcher.help;

import android.content.Context;

import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import app.core.BasePresenter;
import app.core.RxThreadPool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 帮助提示数据加载
 */
public class HelpHintPresenter extends BasePresenter<HelpHintView> implements HelpHintView {
    private RxThreadPool manager = RxThreadPool.getInstance();
    String tag = HelpHintPresenter.class.getSimpleName();
    private Context context = LauncherApplication.getInstance();

    @Override
    public void showHints(List<Map<String, String[]>> hints) {

        // The caller's list is filled in place and emitted as it is. Entries already in the list
        // stay first, and a second call appends the titles again.
        final List<Map<String, String[]>> finalHints = hints;
        manager.applySchedulers(Observable.create(new Observable.OnSubscribe<List<Map<String, String[]>>>() {
            @Override
            public void call(Subscriber<? super List<Map<String, String[]>>> subscriber) {


                List<Map<String, String[]>> hints = finalHints;
                String[] helpHintInfos = context.getResources().getStringArray(R.array.help_hint_infos);

                String[] helpHintPermission = context.getResources().getStringArray(R.array.help_hint_permission);
                String[] helpHintConfuse = context.getResources().getStringArray(R.array.help_hint_confuse);
                String[] helpHintMiyou = context.getResources().getStringArray(R.array.help_hint_miyou);
                String[] helpHintLiuliang = context.getResources().getStringArray(R.array.help_hint_liuliang);
                String[] helpHintSetting = context.getResources().getStringArray(R.array.help_hint_setting);
                String[] helpHintOther = context.getResources().getStringArray(R.array.help_hint_other);
                // Contents are matched to titles by index: helpHintInfos[i] becomes the key for
                // helpHintsContents[i]. The title array must therefore follow this order of
                // content arrays and may hold at most six titles.
                String[][] helpHintsContents = {helpHintPermission, helpHintConfuse, helpHintMiyou, helpHintLiuliang, helpHintSetting, helpHintOther};
                for (int i = 0; i < helpHintInfos.length; i++) {
                    // Each title gets its own single-entry map, which is why the adapters read the
                    // title from the only key.
                    Map<String, String[]> map = new HashMap<>();
                    map.put(helpHintInfos[i], helpHintsContents[i]);
                    hints.add(map);
                }
                subscriber.onNext(hints);

            }
        }))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Map<String, String[]>>>() {
                    @Override
                    public void call(List<Map<String, String[]>> hints) {
                        view.showHints(hints);
                    }
                });
    }
}
