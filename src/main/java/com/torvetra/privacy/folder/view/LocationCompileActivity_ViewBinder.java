/*
 * Binds a LocationCompileActivity for ButterKnife by returning a new
 * LocationCompileActivityUnbinder built from the target activity, finder and source.
 */
package com.torvetra.privacy.folder.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationCompileActivity_ViewBinder implements ViewBinder<LocationCompileActivity> {
  @Override
  public Unbinder bind(Finder finder, LocationCompileActivity target, Object source) {
    return new LocationCompileActivityUnbinder<>(target, finder, source);
  }
}
