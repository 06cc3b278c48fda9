/*
 * Butter Knife binder for HelpHintActivity: bind passes the target, finder and source to a new
 * HelpHintActivityUnbinder and returns it.
 */
package com.torvetra.privacy.launcher.help;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HelpHintActivity_ViewBinder
    implements ViewBinder<HelpHintActivity> {
  @Override
  public Unbinder bind(Finder finder, HelpHintActivity target, Object source) {
    // The type argument is inferred from HelpHintActivity.
    return new HelpHintActivityUnbinder<>(target, finder, source);
  }
}
