/*
 * Hooks LauncherActivity into the view-binding framework: bind simply forwards to bindActivity,
 * which returns a new LauncherActivityBinder built from the target, finder and source as the
 * Unbinder.
 */
package com.torvetra.privacy.launcher;

import app.launcher.LauncherActivityBinder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LauncherActivity_ViewBinder implements ViewBinder<LauncherActivity> {
  @Override
  public Unbinder bind(Finder finder, LauncherActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, LauncherActivity target, Object source) {
    return new LauncherActivityBinder<>(target, finder, source);
  }
}
