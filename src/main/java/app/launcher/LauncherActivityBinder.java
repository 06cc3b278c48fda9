/*
 * Binds the launcher activity's views into its fields and wires two debounced click handlers,
 * following the Butter Knife binder pattern. Every lookup is required, so the constructor can only
 * run once the layout with all listed ids is in place. unbind may run only once; it nulls every
 * field the constructor set and removes both click listeners.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torvetra.launcher.R;
import com.torvetra.privacy.launcher.LauncherActivity;
import com.torvetra.privacy.widget.PageIndicator;
import com.torvetra.privacy.widget.WorkSpace;

public class LauncherActivityBinder<T extends LauncherActivity> implements Unbinder {
  protected T target;

  private View vipView;

  private View helpHintView;

  public LauncherActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.workSpace = finder.findRequiredViewAsType(source, R.id.workSpace, "field 'workSpace'", WorkSpace.class);
    target.mainContentView = finder.findRequiredViewAsType(source, R.id.main_contanetView, "field 'mainContentView'", LinearLayout.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    target.mPageIndicator = finder.findRequiredViewAsType(source, R.id.pageIndicator, "field 'mPageIndicator'", PageIndicator.class);
    target.deleteContainer = finder.findRequiredView(source, R.id.deleteContainer, "field 'deleteContainer'");
    target.commonZone = finder.findRequiredView(source, R.id.commonZone, "field 'commonZone'");
    // The VIP view is assigned to mVipIv as a TextView and also gets a click listener; the raw
    // view is kept so that unbind can remove the listener.
    view = finder.findRequiredView(source, R.id.iv_vip, "field 'mVipIv' and method 'clickVipIcon'");
    target.mVipIv = finder.castView(view, R.id.iv_vip, "field 'mVipIv'", TextView.class);
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVipIcon(p0);
      }
    });
    // The help hint follows the same pattern: it is cast to ImageView and its clicks go to
    // myOnclick.
    view = finder.findRequiredView(source, R.id.help_hint, "field 'helpHint' and method 'myOnclick'");
    target.helpHint = finder.castView(view, R.id.help_hint, "field 'helpHint'", ImageView.class);
    helpHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnclick(p0);
      }
    });
    // Views without click handling are only assigned here and nulled in unbind.
    target.hotSetContainer = finder.findRequiredViewAsType(source, R.id.hotSetContainer, "field 'hotSetContainer'", LinearLayout.class);
    target.rootLayout = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'rootLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails fast if unbind was already called, since target is set to null as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.workSpace = null;
    target.mainContentView = null;
    target.loading = null;
    target.mPageIndicator = null;
    target.deleteContainer = null;
    target.commonZone = null;
    target.mVipIv = null;
    target.helpHint = null;
    target.hotSetContainer = null;
    target.rootLayout = null;

    // Listeners are removed through the binder's own view references, because the target's fields
    // were nulled just above.
    vipView.setOnClickListener(null);
    vipView = null;
    helpHintView.setOnClickListener(null);
    helpHintView = null;

    this.target = null;
  }
}
