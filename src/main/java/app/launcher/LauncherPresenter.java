/*
 * Connects the launcher view to LauncherModer and outside services. Loading, refreshing and badge
 * counting run inside Observables passed through MessagePoster's applyScheduler, and each result
 * reaches the view only while isViewDetached is false. Some calls go out directly: the crash
 * service start, the channel request and the EventBus posts. Non-uninstall app events go through
 * the DeleteTargetController, so setDeleteTargetController must be called before onAppEvent
 * receives one.
 */
package app.launcher;

import app.core.AppInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.data.LauncherModer;
import com.torvetra.privacy.launcher.CrashService;
import com.torvetra.privacy.launcher.LauncherActivity;
import com.torvetra.privacy.widget.HotSetView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class LauncherPresenter extends BasePresenter<LauncherView.Callback2> {
	private final Context context;
	private MessagePoster scheduler;
	private DeleteTargetController deleteController;
	/**
	 * Provider read by updateMessageCounts; its rows must carry pkg_name, count and user_id
	 * columns.
	 */
	public static final Uri MESSAGE_COUNT_URI = Uri
			.parse("content://com.youtang.multi.torvetra_message_count/message_count");

	public LauncherPresenter() {
		this.scheduler = MessagePoster.getInstance();
		this.context = LauncherApplication.getInstance();
	}

	public void setDeleteTargetController(DeleteTargetController controller) {
		this.deleteController = controller;
	}

	/**
	 * Uses the version name of another fixed package when it has one, otherwise this app's own.
	 */
	public void setupTitle() {
		String title = PackageUtils.getVersionName(context,
				"com.youtang.youtang_private_space_multi");
		if (TextUtils.isEmpty(title)) {
			title = PackageUtils.getVersionName(context,
					context.getPackageName());
		}
		if (!isViewDetached())
			view.setTitle(title);
	}

	/**
	 * Acts only when the launching intent carries a Throwable under crash_info, which is then
	 * handed to CrashService.
	 */
	public void handleCrashInfo(LauncherActivity activity) {
		Intent it = activity.getIntent();
		Throwable crashInfo = (Throwable) it.getSerializableExtra("crash_info");
		if (crashInfo != null) {
			Intent crashService = new Intent(activity, CrashService.class);
			crashService.putExtra("crash_info", crashInfo);
			crashService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startService(crashService);
		}
	}

	public void postDeviceInfo() {
		MessagePoster.getInstance().applyScheduler(
				Observable.create(new Observable.OnSubscribe<ReportRequest[]>() {
					@Override
					public void call(Subscriber<? super ReportRequest[]> subscriber) {
						emitRequests(subscriber);
					}

					// Two requests are built: a device-info one and a click one labelled with this
					// app's package name and label. The subscriber below passes the first to the
					// API client's postDeviceInfo.
					public void emitRequests(
							Subscriber<? super ReportRequest[]> subscriber) {
						ReportRequest[] requests = new ReportRequest[2];
						requests[0] = ReportRequest
								.createPostDeviceInfoRequest();
						ApplicationInfo appInfo = context.getApplicationInfo();
						requests[1] = ReportRequest
								.createPostClickAppInfoRequest(
										appInfo.packageName, appInfo
												.loadLabel(
														context.getPackageManager())
												.toString());

						subscriber.onNext(requests);
					}
				})).subscribe(new Action1<ReportRequest[]>() {
			@Override
			public void call(ReportRequest[] requests) {
				ApiClient.createHttpClient().postDeviceInfo(requests[0]);
			}
		});
	}

	public void loadApps() {
		scheduler.applyScheduler(
				Observable.create(new Observable.OnSubscribe<Boolean>() {
					public void call(Subscriber<? super Boolean> subscriber) {
						emitLoad(subscriber);
					}

					// Hot sets load before apps; the true emitted afterwards is what triggers
					// onLoaded.
					public void emitLoad(Subscriber<? super Boolean> subscriber) {
						LauncherModer.getInstance().loadHotSets();
						LauncherModer.getInstance().loadApps();
						subscriber.onNext(true);
					}
				})).doOnSubscribe(new Action0() {
			// Shows the loading view when the subscription starts, before the load runs.
			public void call() {
				if (!isViewDetached())
					view.showLoading();
			}
		}).subscribeOn(AndroidSchedulers.mainThread()).subscribe(
				new Observer<Boolean>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Boolean hasLoaded) {
						onLoaded(hasLoaded);
					}

					public void onLoaded(Boolean hasLoaded) {
						if (hasLoaded && !isViewDetached()) {
							view.addPage(LauncherModer.getInstance().getAppPages());
							view.hideLoading();
						}
						// An empty stored value means no channel answer has been saved yet, so the
						// request is sent again on each load until one is saved.
						String hasPayChannel = (String) PreferencesHelper
								.getInstance().getValue(
										LauncherApplication.getInstance(),
										"hasPayChannel", "");
						if (TextUtils.isEmpty(hasPayChannel))
							checkPayChannel();
					}
				});
	}

	/**
	 * Sends the device id, the version from getPrivateVersionName and a fixed channel name
	 * asynchronously; failures are ignored.
	 */
	private void checkPayChannel() {
		ChannelRequest request = new ChannelRequest();
		request.setImei(DeviceIdProvider.getDeviceId(LauncherApplication
				.getInstance()));
		request.setApp_version(PackageUtils
				.getPrivateVersionName(LauncherApplication.getInstance()));
		request.setChannel("baiduzhushou");
		Call<ChannelResponse> call = ChannelApiClient.getInstance()
				.postChannelRequest(request);
		call.enqueue(new Callback<ChannelResponse>() {

			@Override
			public void onResponse(Call<ChannelResponse> call,
					Response<ChannelResponse> response) {
				int requestCode = response.code();
				ChannelResponse requestResponse = response.body();

				// Only a 200 response with a head and a body is stored, as the status text. For
				// example, status 1 is saved as "1" and also posts an AppEvent with action 18.
				if (requestCode == 200 && requestResponse != null
						&& requestResponse.getHead() != null
						&& requestResponse.getBody() != null) {
					int enable = requestResponse.getBody().getStatus();
					PreferencesHelper.getInstance().putValue(
							LauncherApplication.getInstance(), "hasPayChannel",
							String.valueOf(enable));
					if (enable == 1) {
						AppEvent evt = new AppEvent();
						evt.setAction(18);
						EventBus.getDefault().post(evt);
					}
				}
			}

			@Override
			public void onFailure(Call<ChannelResponse> call, Throwable t) {

			}
		});
	}

	public void refreshAppList() {
		scheduler.applyScheduler(
				Observable.create(new Observable.OnSubscribe<Boolean>() {
					@Override
					public void call(Subscriber<? super Boolean> subscriber) {
						emitRefresh(subscriber);
					}

					// Reloads apps only, not hot sets, and shows no loading view.
					public void emitRefresh(Subscriber<? super Boolean> subscriber) {
						LauncherModer.getInstance().loadApps();
						subscriber.onNext(true);
					}
				})).subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean refreshed) {
				onRefreshed(refreshed);
			}

			public void onRefreshed(Boolean refreshed) {
				if (!isViewDetached()) {
					view.addPage(LauncherModer.getInstance().getAppPages());
				}
			}
		});
	}

	public void observeAppChanges() {
		// Every hot-set item the model emits is passed to view.addFavorite.
		LauncherModer.getInstance().observeHotSets(new Action1<HotSetItem>() {
			@Override
			public void call(HotSetItem appInfo) {
				onFavoriteChanged(appInfo);
			}

			public void onFavoriteChanged(HotSetItem appInfo) {
				if (!isViewDetached())
					view.addFavorite(appInfo);
			}
		});
	}

	/**
	 * Non-uninstall events reach the model only when the controller returns true, meaning the
	 * event does not match the item being dragged; a match is consumed there.
	 */
	public void onAppEvent(AppEvent event, boolean isUninstallEvent) {
		if (isUninstallEvent) {
			LauncherModer.getInstance().handleAppEvent(event);
		} else if (deleteController.onAppEvent(event)) {
			Logger.debug("LauncherPresenterImpl",
					"--onEventMainThreadDirectDelete--");
			LauncherModer.getInstance().handleAppEvent(event);
		}
	}

	public void updateMessageCounts() {
		scheduler.applyScheduler(Observable
				.create(new Observable.OnSubscribe<Boolean>() {
					@Override
					public void call(Subscriber<? super Boolean> subscriber) {
						emitMessageCounts(subscriber);
					}

					public void emitMessageCounts(Subscriber<? super Boolean> subscriber) {
						// Counts are written straight into the model's app and hot-set objects,
						// and the view is then asked to redraw badges.
						List<ArrayList<AppInfo>> appList = LauncherModer.getInstance().getAppPages();
						HashMap<String, HotSetItem> favoriteMap = LauncherModer.getInstance().getHotSetMap();
						ContentResolver resolver = context.getContentResolver();
						Cursor cursor = null;
						try {
							cursor = resolver.query(MESSAGE_COUNT_URI, null,
									null, null, null);
							if (cursor != null) {
								while (cursor.moveToNext()) {
									String pkgName = cursor.getString(cursor
											.getColumnIndexOrThrow("pkg_name"));
									int count = cursor.getInt(cursor
											.getColumnIndexOrThrow("count"));
									int userId = cursor.getInt(cursor
											.getColumnIndexOrThrow("user_id"));
									if (!TextUtils.isEmpty(pkgName)) {
										// only the first matching app item gets the count
										boolean found = false;
										for (ArrayList<AppInfo> group : appList) {
											for (AppInfo app : group) {
												if (pkgName.equals(app
														.getPckName())
														&& app.getUserId() == userId) {
													app.setMessageCount(count);
													found = true;
													break;
												}
											}
											if (found)
												break;
										}
										// Hot sets are a fallback keyed only by package name, so
										// the row's user id is not compared there.
										if (!found
												&& favoriteMap
														.containsKey(pkgName)) {
											favoriteMap.get(pkgName)
													.setMsgCount(count);
										}
									}
								}
							}
						} catch (Exception e) {
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
						// Emitted even if the query failed part way, since exceptions are
						// swallowed above; rows read before the failure keep their counts.
						subscriber.onNext(new Boolean(true));
					}
				})).subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean updated) {
				onCountsUpdated(updated);
			}

			public void onCountsUpdated(Boolean updated) {
				if (!isViewDetached())
					view.refreshBadges();
			}
		});
	}

	/**
	 * Only direct children of type HotSetView are refreshed; a null container does nothing.
	 */
	public void refreshHotSets(LinearLayout container) {
		if (container == null)
			return;
		for (int i = 0; i < container.getChildCount(); ++i) {
			View child = container.getChildAt(i);
			if (child instanceof HotSetView)
				((HotSetView) child).refreshIcon();
		}
	}

	/**
	 * Resets the resource icon for packages in adPackages that have a positive icon id, and
	 * collects non-local apps that AdPackageMapper indexes. It then refreshes the pages, and only
	 * after that posts one report event with value 1 for each collected app.
	 */
	public void reloadAppIcons(ArrayList<ArrayList<AppInfo>> appList) {
		ArrayList<AppInfo> adApps = new ArrayList<AppInfo>();
		for (ArrayList<AppInfo> group : appList) {
			for (AppInfo app : group) {
				if (AdPackageMapper.adPackages.contains(app.getPckName())
						&& app.getIconId() > 0) {
					Drawable icon = context.getResources().getDrawable(
							app.getIconId());
					app.setIcon(icon);
				}
				if (AdPackageMapper.indexOf(app.getPckName()) != -1
						&& !SourceType.LOCAL.equals(app.getSource())) {
					adApps.add(app);
				}
			}
		}
		view.refreshPages();
		for (AppInfo app : adApps) {
			EventBus.getDefault().post(
					LauncherModer.createReportEvent(app.getPckName(), 1));
		}
	}
}
