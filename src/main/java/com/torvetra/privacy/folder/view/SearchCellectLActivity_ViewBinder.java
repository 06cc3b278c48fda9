/*
 * Binds a SearchCellectLActivity for ButterKnife by returning a new SearchCellectLActivityUnbinder
 * built from the target activity, finder and source.
 */
package com.torvetra.privacy.folder.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchCellectLActivity_ViewBinder implements ViewBinder<SearchCellectLActivity> {
  @Override
  public Unbinder bind(Finder finder, SearchCellectLActivity target, Object source) {
    return new SearchCellectLActivityUnbinder<>(target, finder, source);
  }
}
