/*
 * Butter Knife style binding for a help web view. The constructor looks up the required return
 * button and routes its debounced clicks to the target's myOnclick. unbind removes that listener
 * and drops both references.
 */
package app.launcher;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torvetra.launcher.R;
import com.torvetra.privacy.launcher.help.HelpWebView;

public class HelpWebViewBinder<T extends HelpWebView> implements Unbinder {
  protected T target;

  private View helpHintReturnView;

  public HelpWebViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.help_hint_return, "method 'myOnclick'");
    helpHintReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because the first call clears target as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    helpHintReturnView.setOnClickListener(null);
    helpHintReturnView = null;

    this.target = null;
  }
}
