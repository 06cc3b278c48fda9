/*
 * ButterKnife binder for HelpWebView: bind casts the target to HelpWebView, and createUnbinder
 * returns a HelpWebViewBinder built from the target, finder and source.
 */
package com.torvetra.privacy.launcher.help;

import app.launcher.HelpWebViewBinder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HelpWebView_ViewBinder implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createUnbinder(finder, (HelpWebView)target, source);
    }

    public Unbinder createUnbinder(Finder finder, HelpWebView target, Object source) {
        return new HelpWebViewBinder<HelpWebView>(target, finder, source);
    }
}
