/*
 * Shows a grid of channel apps from a server request, with a rotating ad banner above it. onCreate
 * builds the request on a scheduler and posts it through ApiClient. appSubscriber then filters,
 * labels and merges the reply with cached installed packages, persists both package maps and
 * refreshes the grid; for some error codes it rebuilds the grid from the cache alone. Ad info
 * loads on a single-thread executor and setupBanner is then posted to the UI thread. EventBus
 * events keep appList, the adapter and the persisted caches in step until onDestroy unregisters
 * and shuts the executor down.
 */
package com.torvetra.privacy.widget;

import com.torvetra.privacy.bean.channel.PostChannelInfo;
import app.launcher.AppListAdapter;
import app.launcher.ErrorSubscriber;
import app.launcher.ApiClient;
import app.launcher.LauncherSqlManager;
import app.launcher.Logger;
import app.launcher.MessagePoster;
import app.launcher.PackageUtils;
import app.launcher.PrefsStore;
import app.core.AdManager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvetra.bannerlib.BannerAdAdapter;
import com.torvetra.bannerlib.view.BannerView;
import com.torvetra.launcher.R;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.bean.channel.ChannelAppRes;
import com.torvetra.privacy.bean.channel.ChannelAppRes.Body;
import com.torvetra.privacy.net.ExceptionHandle;
import com.torvetra.virtual.helper.proto.AdInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class SocialChannelActivity extends Activity implements View.OnClickListener {

	private GridView gridView;
	/**
	 * handleResponse replaces this list with the response body, so refreshGrid builds a new
	 * adapter each time to point at the current list.
	 */
	private ArrayList<ChannelAppRes.Body> appList = new ArrayList<>();
	private AppListAdapter adapter;
	//本地已安装应用的包名缓存键值
	private String packageCacheKey = "channeAppResBodyPcks";
	//本地已安装应用的包名
	private HashMap<String, Integer> installedPackages = new HashMap<>();
	/**
	 * Key for the map of package names to ids from the last server list only; each response
	 * rewrites it, and action 9 reads it.
	 */
	private String pushPackageCacheKey = "channeAppResBodyPushPcks";
	private HashMap<String, Integer> pushPackages = new HashMap<>();

	private BannerView bannerView; //轮播图的view
	private int bannerHeight; //轮播图的高度
	/**
	 * Runs the ad info load and the ad event reports one at a time off the UI thread, in
	 * submission order.
	 */
	private ExecutorService executor;
	private AdInfo adInfo;
	private int screenWidth;
	private BannerAdAdapter bannerAdapter;
	/**
	 * adIds, adImageUrls and adLinks are parallel by banner position; clicks and page changes
	 * index all three with the same position.
	 */
	private int[] adIds;
	private List<String> adImageUrls;
	private List<String> adLinks;
	private ImageView backImage;

	/**
	 * onNext passes the reply to handleResponse; only error codes 1000, 1002, 1003 and 1005 get
	 * handling here, and any other code leaves the grid untouched.
	 */
	private Subscriber<ChannelAppRes> appSubscriber = new ErrorSubscriber<ChannelAppRes>(this) {
		@Override
		public void onNext(ChannelAppRes response) {
			handleResponse(response);
		}

		@Override
		public void onCompleted() {

		}

		@Override
		public void onException(ExceptionHandle.ResponseThrowable e) {

			switch (e.getCode()) {

				// For these codes the grid is rebuilt from the cached installed-package map: each
				// cached name that is still installed and not hidden becomes an entry with status
				// "2", its label and its cached id; a failed package lookup skips that name.
				case 1000:
				case 1002:
				case 1003:
				case 1005:
					installedPackages = (HashMap<String, Integer>) PrefsStore.getInstance().getObject(SocialChannelActivity.this, packageCacheKey, "");
					// When the cache yields null, nothing is rebuilt and the grid stays as it was.
					if (installedPackages != null) {
						appList.clear();
						for (String pckName : installedPackages.keySet()) {
							boolean isInstalled = PackageUtils.isPackageInstalled(SocialChannelActivity.this, pckName);
							Integer id = installedPackages.get(pckName);
							if (isInstalled) {
								Body body = new Body();
								try {
									if (!LauncherSqlManager.getInstance().isAppHidden(pckName)) {
										PackageManager pm = getPackageManager();
										String appName = pm.getPackageInfo(pckName, 0).applicationInfo.loadLabel(getPackageManager()).toString();
										body.setInstallStatus("2");
										body.setName(appName);
										body.setPackage_name(pckName);
										body.setId(id);
										appList.add(body);
									}
								} catch (PackageManager.NameNotFoundException e2) {
									e2.printStackTrace();
								}
							}
						}
						refreshGrid();
					}
					break;

			}
		}

		public void handleResponse(ChannelAppRes response) {
			// A null body means a rejected request; only the three head status codes below produce
			// a toast, and other codes are silent.
			if (response.getBody() != null) {
				appList = response.getBody();
				// Keeps only entries with position 0 that are not hidden; removal goes through the
				// iterator so the list can shrink while it is walked.
				Iterator<Body> iterator = appList.iterator();
				while (iterator.hasNext()) {
					Body body = iterator.next();
					int position = body.getPosition();
					if (position != 0)
						iterator.remove();
					else {
						boolean appHidden = LauncherSqlManager.getInstance().isAppHidden(body.getPackage_name());
						if (appHidden) {
							iterator.remove();
						}
					}

				}
				// The installed app's label replaces the server name; a failed lookup keeps the
				// server name. Install status is "2" for installed and "0" otherwise.
				for (int i = 0; i < appList.size(); i++) {
					Body body = appList.get(i);
					String pckName = body.getPackage_name();
					try {
						PackageManager pm = getPackageManager();
						PackageInfo info = pm.getPackageInfo(pckName, 0);
						if (info != null) {
							ApplicationInfo applicationInfo = info.applicationInfo;
							String appName = applicationInfo.loadLabel(getPackageManager()).toString();
							body.setName(appName);
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					boolean packageInstalled = PackageUtils.isPackageInstalled(SocialChannelActivity.this, body.getPackage_name());
					if (packageInstalled) {
						body.setInstallStatus("2");
					} else {
						body.setInstallStatus("0");
					}
				}
				// Saved before cached local apps are appended, so the push map holds only names
				// the server sent.
				savePushPackages(appList);
				// Holds package names, without duplicates, for the membership test below.
				ArrayList<String> allUrls = new ArrayList<String>();
				for (int i = 0; i < appList.size(); i++) {
					String url = appList.get(i).getPackage_name();
					if (!allUrls.contains(url)) {
						allUrls.add(url);
					}
				}
				HashMap<String, Integer> tempMap = (HashMap<String, Integer>) PrefsStore.getInstance().getObject(SocialChannelActivity.this, packageCacheKey, "");
				if (tempMap != null) {
					for (String pckName : tempMap.keySet()) {
						boolean isInstalled = PackageUtils.isPackageInstalled(SocialChannelActivity.this, pckName);
						Integer id = tempMap.get(pckName);
						// A cached name is appended only when the server list lacks it and it is
						// still installed; it must also not be hidden.
						if (!allUrls.contains(pckName) && isInstalled) {
							Body body = new Body();
							try {
								if (!LauncherSqlManager.getInstance().isAppHidden(pckName)) {
									PackageManager pm = getPackageManager();
									String appName = pm.getPackageInfo(pckName, 0).applicationInfo.loadLabel(getPackageManager()).toString();
									body.setInstallStatus("2");
									body.setName(appName);
									body.setPackage_name(pckName);
									body.setId(id);
									appList.add(body);
								}
							} catch (PackageManager.NameNotFoundException e2) {
								e2.printStackTrace();
							}
						}
					}
				}

				// Runs after the merge. Since saving only adds names, a package stays cached until
				// removeInstalledPackage drops it.
				saveInstalledPackages(appList);
				refreshGrid();
			} else {
				switch (response.getHead().getStatuscode()) {
					case "000013": {

						Toast.makeText(SocialChannelActivity.this, getResources().getString(R.string.imei_invalid), Toast.LENGTH_SHORT).show();
						break;
					}
					case "000014":

						Toast.makeText(SocialChannelActivity.this, getResources().getString(R.string.imei_black), Toast.LENGTH_SHORT).show();
						break;
					case "000015":
						Toast.makeText(SocialChannelActivity.this, getResources().getString(R.string.app_version_invalid), Toast.LENGTH_SHORT).show();
						break;
				}

			}
		}
	};

	/**
	 * Clears and rebuilds the push map from the given list; with duplicate names the first id
	 * wins, e.g. (a,1),(a,2) stores a→1.
	 */
	public void savePushPackages(ArrayList<Body> appList) {

		pushPackages.clear();
		for (Body app : appList) {
			String pckName = app.getPackage_name();
			int id = app.getId();
			if (!pushPackages.containsKey(pckName)) {
				pushPackages.put(pckName, id);
			}
		}

		PrefsStore.getInstance().putObject(this, pushPackageCacheKey, this.pushPackages);
	}

	/**
	 * Loads the cached map, adds names not yet present without overwriting existing ids, and
	 * writes it back, so the cache grows across responses.
	 */
	public void saveInstalledPackages(ArrayList<Body> appList) {

		// 已安装包名缓存
		installedPackages = (HashMap<String, Integer>) PrefsStore.getInstance().getObject(this, packageCacheKey, "");
		if (installedPackages == null)
			installedPackages = new HashMap<>();

		for (Body app : appList) {
			String pckName = app.getPackage_name();
			int id = app.getId();
			if (!installedPackages.containsKey(pckName)) {
				installedPackages.put(pckName, id);
			}
		}

		PrefsStore.getInstance().putObject(this, packageCacheKey, this.installedPackages);
		HashMap<String, Integer> localPckNames = (HashMap<String, Integer>) PrefsStore.getInstance().getObject(this, packageCacheKey, "");
	}

	/**
	 * Also reports the whole current list through MessagePoster with type 0 on every refresh.
	 */
	public void refreshGrid() {
		adapter = new AppListAdapter(appList, this);
		gridView.setAdapter(adapter);

		reportAppList();

	}

	private void reportAppList() {
		MessagePoster.getInstance().postChannelTimesAll(appList, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_social_channel);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;


		EventBus.getDefault().register(this);
		gridView = (GridView) findViewById(R.id.gridview);
		backImage=(ImageView)findViewById(R.id.image_back);
		backImage.setOnClickListener(this);

		// Emits one request built by PostChannelInfo; applyScheduler decides the threads, and the
		// callback posts it so the reply reaches appSubscriber.
		Observable<PostChannelInfo> postInfoRequest = Observable.create(new Observable.OnSubscribe<PostChannelInfo>() {
			@Override
			public void call(Subscriber<? super PostChannelInfo> subscriber) {
				subscriber.onNext(PostChannelInfo.createPostInfoRequest());
			}
		});

		MessagePoster.getInstance().applyScheduler(postInfoRequest).subscribe(new Action1<PostChannelInfo>() {
			@Override
			public void call(PostChannelInfo channelRequest) {
				ApiClient.getInstance().postChannelInfo(channelRequest, appSubscriber);
			}
		});

		// Must exist before loadAdInfo runs, since that method queues work on it.
		executor = Executors.newSingleThreadExecutor();

		loadAdInfo();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * A failed fetch is logged and leaves adInfo null. setupBanner is posted either way, so the
	 * banner then falls back to the default image.
	 */
	private void loadAdInfo() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					adInfo = AdManager.getInstance(SocialChannelActivity.this).getAdInfo(adPosition);
					// Logs true when no ad info was returned.
					Logger.info("SocialChannelActivity", "mAdInfo:" + (adInfo == null));
				} catch (Exception e) {
					Logger.error("SocialChannelActivity", "get adinfo error :" + e.toString());
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setupBanner();
					}
				});

			}
		});
	}

	private void setupBanner() {

		// Scales the banner to 300/1080 of the screen width, multiplying before dividing: 720 px
		// gives 720*300/1080 = 200 px.
		bannerHeight = screenWidth * 300 / 1080;

		bannerView = (BannerView) findViewById(R.id.bv);

		// Real ads show only when adInfo exists, its ad count is 0 and there is at least one image
		// URL; every other case shows the default background.
		if (adInfo != null) {
			if (adInfo.getAdCount() == 0) {
				bannerView.setManufacturer(0);
				adImageUrls = Arrays.asList(adInfo.getAdTags());
				adIds = adInfo.getAdIds();
				adLinks = Arrays.asList(adInfo.getAdNames());
				if (adImageUrls == null || adImageUrls.size() == 0)
					showDefaultBanner();
				else {
					// With one image, the exposure event for its first id is reported here
					// directly, with type 0.
					if (adImageUrls.size() == 1 && adIds != null && adIds.length > 0) {
						reportAdEvent(adPosition, adIds[0], 0);
					}
					showBanner();
				}
			} else {
				showDefaultBanner();
			}
		} else {
			showDefaultBanner();
		}
	}

	/**
	 * Queued on the executor; silently dropped once the executor is null or shut down. This class
	 * passes type 0 for exposure and 1 for clicks.
	 */
	private void reportAdEvent(final int position, final int adId, final int type) {
		if (executor != null && !executor.isShutdown()) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					AdManager.getInstance(SocialChannelActivity.this).reportAdEvent(position, adId, type);
				}
			});
		}
	}

	private void showBanner() {
		bannerAdapter = new BannerAdAdapter() {
			@Override
			public void onBannerClick(int position) {
				// Each step has its own bounds check, so a missing id skips only the report and a
				// missing or empty link skips only the navigation.
				if (adIds != null && adIds.length > position) {
					Log.d("SocialChannelActivity", "点击广告开始");
					reportAdEvent(adPosition, adIds[position], 1);
					Log.d("SocialChannelActivity", "点击广告结束");
				}
				if (adLinks != null && adLinks.size() > position && adLinks.get(position) != null &&
						adLinks.get(position).length() > 0) {
					Log.d("SocialChannelActivity", "页面跳转开始");
					PackageUtils.viewUri(SocialChannelActivity.this, adLinks.get(position));
					Log.d("SocialChannelActivity", "页面跳转结束");
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Goes through reportAdExposure, which reports each ad id at most once.
				if (adIds != null && adIds.length > position && position >= 0) {
					reportAdExposure(adPosition, adIds[position], 0);
				}

			}
		};
		// The slide delay is adWidth seconds, or 2000 ms when adWidth is 0: adWidth 5 gives 5000
		// ms.
		bannerView
				.setViewPagerIsScroll(true) //是否手动滑动
				.setDelayTime(adInfo.getAdWidth() == 0 ? 2000 : adInfo.getAdWidth() * 1000)
				.setParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight))
				.setImageLoader(new GlideImageLoader())
				.setUrls(adImageUrls)
				.setAdListener(bannerAdapter)
				.showAd();
	}

	/**
	 * Ad ids whose exposure this activity instance has already reported.
	 */
	private ArrayList<Integer> reportedAdIds = new ArrayList<>();
	private int adPosition = 0;

	/**
	 * Reports only while the screen is on or interactive, depending on API level, and the app is
	 * in the foreground, and only the first time for each id: a pager returning to id 7 reports it
	 * once.
	 */
	private void reportAdExposure(int position, int adId, int type) {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
			if (!pm.isScreenOn()) {
				Logger.info("SocialChannelActivity", "close screen");
				return;
			}
			Logger.info("SocialChannelActivity", "open screen");

		} else {
			if (!pm.isInteractive()) {
				return;
			}
		}
		boolean isAppInForeground = PackageUtils.isAppForeground(this);
		if (!isAppInForeground) {
			// not foreground
			Logger.info("SocialChannelActivity", "not is Foreground");
		} else {
			// upload ad info
			if (!reportedAdIds.contains(adId)) {
				reportAdEvent(position, adId, type);
				reportedAdIds.add(adId);
			}
			Logger.info("SocialChannelActivity", "upload Ad Info success");
		}
	}

	private void showDefaultBanner() {
		bannerView.setBackgroundResource(R.drawable.default_ad);
	}

	/**
	 * Reloads the cache, drops the name and writes the map back; a null cache writes nothing.
	 */
	public void removeInstalledPackage(String pckName) {
		// 已安装包名缓存
		installedPackages = (HashMap<String, Integer>) PrefsStore.getInstance().getObject(this, packageCacheKey, "");
		if (installedPackages != null) {
			if (installedPackages.keySet().contains(pckName)) {
				installedPackages.remove(pckName);
			}
			PrefsStore.getInstance().putObject(this, packageCacheKey, this.installedPackages);
		}
	}

	/**
	 * Handles actions 8, 9 and 16 and ignores any other. Adapter items are read by appList index,
	 * which matches because refreshGrid builds the adapter from appList.
	 */
	public void onEventMainThread(AppEvent event) {

		switch (event.getAction()) {
			// For each entry matching the event's package, refreshes its label and install status
			// in the adapter, redraws, and reports the entry with type 1.
			case 8: {
				String pckName = event.getPckName();
				for (int i = 0; i < appList.size(); i++) {
					Body recommoendResponse = appList.get(i);
					String url = recommoendResponse.getPackage_name();
					if (pckName.equals(url)) {
						try {
							PackageManager pm = getPackageManager();
							PackageInfo info = pm.getPackageInfo(url, 0);
							if (info != null) {
								ApplicationInfo applicationInfo = info.applicationInfo;
								String appName = applicationInfo.loadLabel(getPackageManager()).toString();
								((Body) gridView.getAdapter().getItem(i)).setName(appName);
							}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						boolean packageInstalled = PackageUtils.isPackageInstalled(SocialChannelActivity.this, url);
						if (packageInstalled) {
							((Body) gridView.getAdapter().getItem(i)).setInstallStatus("2");
						} else {
							((Body) gridView.getAdapter().getItem(i)).setInstallStatus("0");
						}
						((AppListAdapter) gridView.getAdapter()).notifyDataSetChanged();
						MessagePoster.getInstance().reportChannelTimes(recommoendResponse, 1);
					}
				}

				break;
			}

			// Marks the matching entry uninstalled. If the push cache lacks its name, it was only
			// a local cache entry, so it leaves the installed cache and the list. It is also
			// removed from the downloaded list.
			case 9: {

				String pckName = event.getPckName();
				if (pckName != null) {
					for (int i = 0; i < appList.size(); i++) {
						Body body = appList.get(i);
						String url = body.getPackage_name();
						if (pckName.equals(url)) {
							((Body) gridView.getAdapter().getItem(i)).setInstallStatus("0");
							pushPackages = (HashMap<String, Integer>) PrefsStore.getInstance().getObject(this, pushPackageCacheKey, "");
							if (pushPackages != null) {
								if (!pushPackages.keySet().contains(pckName)) {
									removeInstalledPackage(pckName);
									// Removing at index i is allowed because the loop breaks right
									// after this match.
									appList.remove(i);
								}
							}
							ArrayList<String> downloads = (ArrayList<String>) PrefsStore.getInstance().getObject(this, AppListAdapter.downloadedPckKey, "");
							if (downloads != null && downloads.contains(pckName)) {
								// Removes every copy of the name from the downloaded list, not
								// just the first.
								Iterator<String> iterator = downloads.iterator();
								while (iterator.hasNext()) {
									if (iterator.next().equals(pckName)) {
										iterator.remove();
									}
								}

								PrefsStore.getInstance().putObject(this, AppListAdapter.downloadedPckKey, downloads);
							}
							break;
						}
					}

				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
			// Drops the first entry whose package equals the event's; calling equals on the
			// entry's name means a null event name just matches nothing.
			case 16: {

				String pckName = event.getPckName();
				for (Iterator<Body> iterator = appList.iterator(); iterator.hasNext(); ) {
					Body recommoendResponse = iterator.next();
					String url = recommoendResponse.getPackage_name();
					if (url.equals(pckName)) {
						iterator.remove();
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered first so EventBus stops delivering to a finished activity; after shutdown,
		// queued tasks still finish but reportAdEvent stops queuing.
		EventBus.getDefault().unregister(this);
		if (executor != null) {
			executor.shutdown();
		}
		// Clears the banner's views and listener and drops the references.
		if (bannerView != null) {
			bannerView.removeAllViews();
			bannerView.removeAdListener();
			bannerView = null;
			bannerAdapter = null;
			Logger.info("SocialChannelActivity", "remove bannerView info");
		}
	}

	@Override
	public void onClick(View v) {

		// Only the back image is handled; it closes the activity.
		switch (v.getId()) {
			case R.id.image_back:
				finish();
				break;
		}
	}
}
