/*
 * Binds the launcher activity's views to its fields and sends taps on the help hint to its click
 * handler, ButterKnife style. The constructor looks up each required view id in source through the
 * Finder, casts it when the field has a specific type, and stores it on target. unbind later nulls
 * those same fields and detaches the click listener. Calls must come in the order construct once,
 * then unbind once.
 */
package com.torvetra.privacy.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torvetra.launcher.R;
import com.torvetra.privacy.widget.PageIndicator;
import com.torvetra.privacy.widget.WorkSpace;

public class LauncherActivityBinding<T extends LauncherActivity> implements Unbinder {
  protected T target;

  private View helpHintView;

  public LauncherActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing from source, and castView fails if the view
    // is not of the expected class, so a layout change shows up at binding time rather than later.
    view = finder.findRequiredView(source, R.id.workSpace, "field 'workSpace'");
    target.workSpace = finder.castView(view, R.id.workSpace, "field 'workSpace'", WorkSpace.class);
    view = finder.findRequiredView(source, R.id.main_contanetView, "field 'mainContentView'");
    target.mainContentView = finder.castView(view, R.id.main_contanetView, "field 'mainContentView'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'", ImageView.class);
    view = finder.findRequiredView(source, R.id.pageIndicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.pageIndicator, "field 'mPageIndicator'", PageIndicator.class);
    view = finder.findRequiredView(source, R.id.deleteContainer, "field 'deleteContainer'");
    target.deleteContainer = view;
    view = finder.findRequiredView(source, R.id.commonZone, "field 'commonZone'");
    target.commonZone = view;
    view = finder.findRequiredView(source, R.id.versionName, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.versionName, "field 'versionName'", TextView.class);
    view = finder.findRequiredView(source, R.id.help_hint, "field 'helpHint' and method 'myOnclick'");
    target.helpHint = finder.castView(view, R.id.help_hint, "field 'helpHint'", ImageView.class);
    // The view is kept in its own field so unbind can still reach it to remove the listener after
    // target.helpHint has been nulled.
    helpHintView = view;
    // A debouncing listener collapses rapid repeat taps into a single call to target.myOnclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myOnclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.mainLayout, "field 'rootLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, because every field was already cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.workSpace = null;
    target.mainContentView = null;
    target.loading = null;
    target.mPageIndicator = null;
    target.deleteContainer = null;
    target.commonZone = null;
    target.versionName = null;
    target.helpHint = null;
    target.rootLayout = null;

    helpHintView.setOnClickListener(null);
    helpHintView = null;

    this.target = null;
  }
}
