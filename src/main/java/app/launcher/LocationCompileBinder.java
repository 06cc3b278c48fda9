/*
 * Binds the location compile activity's back button, compile text, history list and delete button
 * into its fields. All three clickable views send debounced clicks to the single onViewClicked
 * method, which must tell them apart by the clicked view. unbind nulls the four fields, removes
 * the three listeners and clears target, and it may run only once.
 */
package app.launcher;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torvetra.launcher.R;
import com.torvetra.privacy.folder.view.LocationCompileActivity;

public class LocationCompileBinder<T extends LocationCompileActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View tvLocationCompileView;

  private View btLocationDeleteView;

  public LocationCompileBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once, cast into its field, kept in a private field for
    // unbind, and given a listener that passes on the clicked view.
    view = finder.findRequiredView(source, R.id.iv_Back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_Back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_location_compile, "field 'mTvLocationCompile' and method 'onViewClicked'");
    target.mTvLocationCompile = finder.castView(view, R.id.tv_location_compile, "field 'mTvLocationCompile'", TextView.class);
    tvLocationCompileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The history list has no click binding, so only its field is set here and nulled later.
    target.mRvCollectHistory = finder.findRequiredViewAsType(source, R.id.rv_collect_history, "field 'mRvCollectHistory'", ListView.class);
    view = finder.findRequiredView(source, R.id.bt_location_delete, "field 'mBtLocationDelete' and method 'onViewClicked'");
    target.mBtLocationDelete = finder.castView(view, R.id.bt_location_delete, "field 'mBtLocationDelete'", Button.class);
    btLocationDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws IllegalStateException on a second call, because target is set to null as the last
    // step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvLocationCompile = null;
    target.mRvCollectHistory = null;
    target.mBtLocationDelete = null;

    // Listener removal uses the binder's own view references, because the target fields are
    // already null at this point.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvLocationCompileView.setOnClickListener(null);
    tvLocationCompileView = null;
    btLocationDeleteView.setOnClickListener(null);
    btLocationDeleteView = null;

    this.target = null;
  }
}
