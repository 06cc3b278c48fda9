/*
 * Butter Knife binder for HelpHintDirActivity: bind passes the target, finder and source to a new
 * HelpHintDirActivityUnbinder and returns it.
 */
package com.torvetra.privacy.launcher.help;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HelpHintDirActivity_ViewBinder
    implements ViewBinder<HelpHintDirActivity> {
  @Override
  public Unbinder bind(Finder finder, HelpHintDirActivity target, Object source) {
    // The type argument is inferred from HelpHintDirActivity.
    return new HelpHintDirActivityUnbinder<>(target, finder, source);
  }
}
