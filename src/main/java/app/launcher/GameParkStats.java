/*
 * Talks to the game park backend: fetchGameParks requests one page of promotion entries and
 * reports the outcome to a listener, while the two report methods send usage records. Both report
 * methods share a pending list stored under the preference key "gameinfo_list". New records are
 * merged with any saved ones, and the merged list is written back before sending. The list is
 * removed only when the server answers with status "000000", so records from a failed or throwing
 * report stay stored and are sent again with the next report.
 */
package app.launcher;

import app.core.PhoneUtils;
import app.core.GameParkRequestBean;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.GameParkStatisticsRequestBean;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import java.io.IOException;
import java.util.ArrayList;

public class GameParkStats {

    /**
     * The listener gets exactly one callback per call: onListLoaded only for status "000000",
     * otherwise onFailure with reqCode 0. An IOException propagates instead.
     */
    public static void fetchGameParks(GameParkListener listener, int infoType, int pageSize, int pageIndex)
            throws IOException {
        // The bean's constructor takes pageIndex before pageSize, the reverse of this method's
        // parameter order.
        GameParkRequestBean requestBean = new GameParkRequestBean(
                PhoneUtils.getDeviceId(LauncherApplication.getInstance()),
                PackageUtils.getVersionName(LauncherApplication.getInstance(),
                        "com.youtang.youtang_private_space_multi"),
                infoType, pageIndex, pageSize
        );
        requestBean.setChannel("baiduzhushou");
        GamePromotionRequest request = new GamePromotionRequest();
        request.setParams(requestBean);
        // A null result triggers the single retry below; a non-null result with a missing head or
        // any other status code is reported as a failure without retrying.
        final GetGameParkResponseBean resultBean = request.getResult();
        if (resultBean != null) {
            if (resultBean.getHead() != null && "000000".equals(resultBean.getHead().getStatuscode())) {
                listener.onListLoaded(resultBean.getBody(), infoType);
            } else {
                listener.onFailure(0, infoType);
            }
        } else {
            // Retry the request once before reporting failure
            final GetGameParkResponseBean retryResult = request.getResult();
            if (retryResult != null) {
                if (retryResult.getHead() != null && "000000".equals(retryResult.getHead().getStatuscode())) {
                    listener.onListLoaded(retryResult.getBody(), infoType);
                } else {
                    listener.onFailure(0, infoType);
                }
            } else {
                listener.onFailure(0, infoType);
            }
        }
    }

    /**
     * Builds one record from the two codes, appends any saved records after it, and sends the
     * whole list; if the request throws, the merged list stays stored.
     */
    public static void reportGameInfo(int appType, int actionType) throws IOException {
        ArrayList<GameParkStatisticsRequestBean.AppInfo> appInfos = new ArrayList<>();
        GameParkStatisticsRequestBean.AppInfo appInfo = new GameParkStatisticsRequestBean.AppInfo(
                appType,
                actionType
        );
        appInfos.add(appInfo);
        ArrayList<GameParkStatisticsRequestBean.AppInfo> objectArrayList =
                (ArrayList<GameParkStatisticsRequestBean.AppInfo>) PrefsStore.getInstance().getObject(LauncherApplication.getInstance(), "gameinfo_list", null);
        // A null or empty stored list adds nothing; with one saved record, the list now holds two
        // entries, the new one first.
        if (objectArrayList != null && objectArrayList.size() > 0) {
            appInfos.addAll(objectArrayList);
        }
        // Saving before the network call keeps the records if the call fails or throws.
        saveGameList(appInfos);
        GameParkStatisticsRequestBean statisticsRequestBean = new GameParkStatisticsRequestBean(
                PhoneUtils.getDeviceId(LauncherApplication.getInstance()),
                PackageUtils.getVersionName(LauncherApplication.getInstance(), "com.youtang.youtang_private_space_multi"),
                appInfos
        );
        StatisticsRequest request = new StatisticsRequest();
        request.setParams(statisticsRequestBean);
        final GameParkStatisticsResponse responseBean = request.getResult();
        if (responseBean != null && responseBean.getHead() != null && "000000".equals(responseBean.getHead().getStatuscode())) {
            // Only a success status clears the queue; any other answer keeps all the sent records
            // for the next call.
            PrefsStore.getInstance().removeObject(LauncherApplication.getInstance(), "gameinfo_list");
        }
    }

    /**
     * Same flow as reportGameInfo for a caller-supplied list: the given records come first, then
     * the saved ones. Copying into a new list keeps the caller's list out of the merge.
     */
    public static void reportGameList(ArrayList<GameParkStatisticsRequestBean.AppInfo> appInfos) throws IOException {
        ArrayList<GameParkStatisticsRequestBean.AppInfo> filteredList = new ArrayList<GameParkStatisticsRequestBean.AppInfo>();
        filteredList.addAll(appInfos);
        final ArrayList<GameParkStatisticsRequestBean.AppInfo> savedList =
                (ArrayList<GameParkStatisticsRequestBean.AppInfo>) PrefsStore.getInstance().getObject(LauncherApplication.getInstance(), "gameinfo_list", null);
        if (savedList != null && savedList.size() > 0) {
            filteredList.addAll(savedList);
        }
        saveGameList(filteredList);
        GameParkStatisticsRequestBean statisticsRequestBean = new GameParkStatisticsRequestBean(
                PhoneUtils.getDeviceId(LauncherApplication.getInstance()),
                PackageUtils.getVersionName(LauncherApplication.getInstance(), "com.youtang.youtang_private_space_multi"),
                filteredList
        );
        StatisticsRequest request = new StatisticsRequest();
        request.setParams(statisticsRequestBean);
        final GameParkStatisticsResponse resultInfo = request.getResult();
        if (resultInfo != null && resultInfo.getHead() != null && "000000".equals(resultInfo.getHead().getStatuscode())) {
            PrefsStore.getInstance().removeObject(LauncherApplication.getInstance(), "gameinfo_list");
        }
    }

    /**
     * Overwrites the stored pending list, so callers must pass the full merged list, not only the
     * new records.
     */
    private static void saveGameList(ArrayList<GameParkStatisticsRequestBean.AppInfo> appInfos) {
        PrefsStore.getInstance().putObject(LauncherApplication.getInstance(), "gameinfo_list", appInfos);
    }

}
