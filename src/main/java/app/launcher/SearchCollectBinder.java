/*
 * Binds the search collect activity's back button, clear button, search icon, history list and
 * search field into its fields. The three clickable views all send debounced clicks to the single
 * onViewClicked method, which must tell them apart by the clicked view. unbind nulls the five
 * fields, removes the three listeners and clears target, and it may run only once.
 */
package app.launcher;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torvetra.launcher.R;
import com.torvetra.privacy.folder.view.SearchCellectLActivity;

public class SearchCollectBinder<T extends SearchCellectLActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View ivEdtextCleanView;

  private View ivIconSearchView;

  public SearchCollectBinder(final T target, Finder finder, Object source) {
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
    view = finder.findRequiredView(source, R.id.iv_edtext_clean, "field 'mIvEdtextClean' and method 'onViewClicked'");
    target.mIvEdtextClean = finder.castView(view, R.id.iv_edtext_clean, "field 'mIvEdtextClean'", ImageView.class);
    ivEdtextCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_icon_search, "field 'mIvIconSearch' and method 'onViewClicked'");
    target.mIvIconSearch = finder.castView(view, R.id.iv_icon_search, "field 'mIvIconSearch'", ImageView.class);
    ivIconSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The history list and the edit field have no click binding, so only their fields are set here
    // and nulled later.
    target.mRvCollectHistory = finder.findRequiredViewAsType(source, R.id.rv_collect_history, "field 'mRvCollectHistory'", ListView.class);
    target.mEtSeareh = finder.findRequiredViewAsType(source, R.id.et_seareh, "field 'mEtSeareh'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws IllegalStateException on a second call, because target is set to null as the last
    // step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mIvEdtextClean = null;
    target.mIvIconSearch = null;
    target.mRvCollectHistory = null;
    target.mEtSeareh = null;

    // Listener removal uses the binder's own view references, because the target fields are
    // already null at this point.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivEdtextCleanView.setOnClickListener(null);
    ivEdtextCleanView = null;
    ivIconSearchView.setOnClickListener(null);
    ivIconSearchView = null;

    this.target = null;
  }
}
