/*
 * Wires taps on the help page's return button to the target's myOnclick through a debouncing
 * listener, and fails if the button id is missing from source. The button view is kept in a field
 * so unbind can detach the listener, and a second unbind throws because target is already null.
 */
package com.torvetra.privacy.launcher.help;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torvetra.launcher.R;

public class HelpWebViewBinding<T extends HelpWebView> implements Unbinder {
  protected T target;

  private View helpHintReturnClickView;

  public HelpWebViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.help_hint_return, "method 'myOnclick'");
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

    helpHintReturnClickView.setOnClickListener(null);
    helpHintReturnClickView = null;

    this.target = null;
  }
}
