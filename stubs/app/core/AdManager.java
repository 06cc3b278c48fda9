/*
 * Stand-in for the virtual-space engine's ad and assist API (the engine is not rebuilt): it keeps
 * the assist and score-mode switches and the reported ad events in memory, and has no ads to
 * give.
 */
package app.core;

import android.content.Context;

import com.torvetra.virtual.helper.proto.AdInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdManager {
    private static AdManager instance;
    private final List<int[]> reportedEvents = new ArrayList<>();
    private final Set<String> enabled = new HashSet<>();

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** The ad of a position: none here. */
    public AdInfo getAdInfo(int position) {
        return null;
    }

    /** action is 1 for a click and 0 for an exposure. */
    public void reportAdEvent(int position, int adId, int action) {
        reportedEvents.add(new int[]{position, adId, action});
    }

    public boolean isPraiseEnabled() {
        return enabled.contains("praise");
    }

    public void setPraiseEnabled(boolean on) {
        set("praise", on);
    }

    public boolean isRecallEnabled(String pkg, int userId) {
        return enabled.contains("recall:" + pkg + ":" + userId);
    }

    public void setRecallEnabled(String pkg, int userId, boolean on) {
        set("recall:" + pkg + ":" + userId, on);
    }

    public boolean isVoiceForwardEnabled(String pkg, int userId) {
        return enabled.contains("voice:" + pkg + ":" + userId);
    }

    public void setVoiceForwardEnabled(String pkg, int userId, boolean on) {
        set("voice:" + pkg + ":" + userId, on);
    }

    public boolean isEnabled() {
        return enabled.contains("score");
    }

    public void enableScoreMode() {
        set("score", true);
    }

    public void disableScoreMode() {
        set("score", false);
    }

    private void set(String key, boolean on) {
        if (on) {
            enabled.add(key);
        } else {
            enabled.remove(key);
        }
    }
}
