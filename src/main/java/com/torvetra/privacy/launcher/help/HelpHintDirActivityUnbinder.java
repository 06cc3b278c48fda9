/*
 * Applies the help-hint binding to HelpHintDirActivity: the list and the return button are found
 * by id and stored in the target, return taps go to target.myOnclick, and unbind undoes
 * everything.
 */
package com.torvetra.privacy.launcher.help;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torvetra.launcher.R;

/**
 * unbind may run once; a second call finds target null and throws IllegalStateException.
 */
public class HelpHintDirActivityUnbinder<T extends HelpHintDirActivity> implements Unbinder {
  protected T target;

  private View helpHintReturnClickView;

  public HelpHintDirActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.my_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.help_hint_return, "field 'helpHintReturn' and method 'myOnclick'");
    target.helpHintReturn = finder.castView(view, R.id.help_hint_return, "field 'helpHintReturn'", ImageView.class);
    // The button is remembered so that unbind can remove the click listener, which refers to the
    // target.
    helpHintReturnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myOnclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.helpHintReturn = null;

    helpHintReturnClickView.setOnClickListener(null);
    // Removing the listener stops taps from reaching the target after unbind.
    helpHintReturnClickView = null;

    this.target = null;
  }
}
