/*
 * Runs two promotion calls that block on the calling thread. fetchPromotion posts device id,
 * version name, page, size and the remaining count. It makes two attempts when nothing is parsed,
 * then reports the page's list or status 0 to the listener. reportGameStatistics merges a new
 * click with the clicks cached in preferences and saves the merged list first. It clears the cache
 * only when the server replies with status "000000", so unsent clicks survive failures and are
 * sent again later.
 */
package app.core;

import app.launcher.PrefsStore;
import app.launcher.PackageUtils;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.GameParkStatisticsRequestBean;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import java.io.IOException;
import java.util.ArrayList;

public class GameParkReporter {

    public static void fetchPromotion(GameParkListener listener, int page, int size, int totalRest)
            throws IOException {
        // 构建请求推广参数
        GameParkRequestBean requestBean = new GameParkRequestBean(
                PhoneUtils.getDeviceId(LauncherApplication.getInstance()),
                PackageUtils.getVersionName(LauncherApplication.getInstance(),
                        "com.torvetra.torvetra_private_space"),
                page, totalRest,
                size
        );
        requestBean.setChannel("yingyongbao");
        PromotionRequest requestAPI = new PromotionRequest();
        requestAPI.setRequestBody(requestBean);
        // Null here means no body, no HTTP 200 or a failed check in ApiRequest. An IOException
        // goes to the caller with no retry.
        GetGameParkResponseBean gameParkInfo = requestAPI.executeAndParse();
        // 第一次请求可能返回null，此时再请求一次
        if (gameParkInfo != null) {
            // Only status code "000000" delivers the list. Any other code, or a missing head,
            // reports status 0 for the page.
            if (gameParkInfo.getHead() != null
                    && "000000".equals(gameParkInfo.getHead().getStatuscode())
                    ) {
                // 返回当前页的数据和当前页
                listener.onListLoaded(gameParkInfo.getBody(), page);
            } else {
                // 请求数据失败
                listener.onStatusChanged(0, page);
            }
        } else {
            // 首次请求未取到数据，重试一次
            gameParkInfo = requestAPI.executeAndParse();
            // The retry reuses the same request object and body. A second null also ends in status
            // 0, with no further attempts.
            if (gameParkInfo != null) {
                if (gameParkInfo.getHead() != null
                        && "000000".equals(gameParkInfo.getHead().getStatuscode())
                        ) {
                    // 返回当前页的数据和当前页
                    listener.onListLoaded(gameParkInfo.getBody(), page);
                } else {
                    // 请求数据失败
                    listener.onStatusChanged(0, page);
                }
            } else {
                // 请求数据失败
                listener.onStatusChanged(0, page);
            }
        }
    }

    /**
     * 上报游戏点击统计，连同之前缓存的未上报数据一起上报，上报成功后清除缓存。
     *
     * @param pck      推广应用的标识
     * @param clickNum 推广的应用的点击动作
     * @throws IOException
     */
    public static void reportGameStatistics(int pck, int clickNum) throws IOException {
        ArrayList<GameParkStatisticsRequestBean.AppInfo> appInfos = new ArrayList<>();
        // The new click goes first, followed by any cached entries.
        appInfos.add(
                new GameParkStatisticsRequestBean.AppInfo(pck, clickNum)
        );
        // 缓存游戏推广点击结果
        ArrayList<GameParkStatisticsRequestBean.AppInfo> arrayList = (ArrayList<GameParkStatisticsRequestBean.AppInfo>) PrefsStore.getInstance().getObject(LauncherApplication.getInstance(), "gameinfo_list", "");
        if (arrayList != null && arrayList.size() > 0) {
            appInfos.addAll(arrayList);
        }
        // The list is saved before sending, so if the request fails or throws, the merged list
        // stays cached and goes out with the next click.
        saveGameInfoList(appInfos);
        GameParkStatisticsRequestBean requestBean = new GameParkStatisticsRequestBean(
                PhoneUtils.getDeviceId(LauncherApplication.getInstance()),
                PackageUtils.getVersionName(LauncherApplication.getInstance(),
                        "com.torvetra.torvetra_private_space"),
                appInfos
        );
        StatisticsRequest requestAPI = new StatisticsRequest();
        requestAPI.setRequestBody(requestBean);
        GameParkStatisticsResponse response = requestAPI.executeAndParse();
        if (response != null && response.getHead() != null
                && "000000".equals(response.getHead().getStatuscode())) {
            // The cache is cleared only on confirmed success; any other result keeps it.
            PrefsStore.getInstance().removeObject(LauncherApplication.getInstance(), "gameinfo_list");
        }
    }

    /**
     * 保存需要上报的数据列表
     *
     * @param appInfos 需要上报的列表
     */
    private static void saveGameInfoList(ArrayList<GameParkStatisticsRequestBean.AppInfo> appInfos) {
        PrefsStore.getInstance().putObject(LauncherApplication.getInstance(), "gameinfo_list", appInfos);
    }
}
