/*
 * Receives the help list, built as one single-entry title-to-contents map per row.
 */
package com.torvetra.privacy.launcher.help;

import com.torvetra.privacy.base.BaseView;

import java.util.List;
import java.util.Map;

public interface HelpHintView extends BaseView {
    void showHints(List<Map<String, String[]>> hints);
}
