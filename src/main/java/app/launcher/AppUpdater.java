/*
 * Asks the download server for a plugin's URL, downloads that file into the app's files directory
 * and hands it to ApkInstaller. checkUpdate builds and enqueues the request on a scheduler applied
 * by MessagePoster. A usable URL starts downloadInBackground, which calls downloadFile, and a
 * successful save followed by stream completion runs an InstallTask. On every failure path,
 * postAppEvent sends an EventBus event for the plugin's package, but only when that package is in
 * LauncherModer's favorites.
 */
package app.launcher;

import app.core.PhoneUtils;
import com.torvetra.privacy.bean.DownLoadPluginURLRequest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.data.LauncherModer;
import com.torvetra.privacy.launcher.LauncherActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.HttpURLConnection;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class AppUpdater {
	private Context context;
	private String downloadUrl;

	public AppUpdater(Context context) {
		this.context = context;
	}

	/**
	 * taskKey is the only plugin requested, and its package name keys every failure event.
	 */
	public void checkUpdate(final DownLoadPluginURLRequest.Plugins taskKey) {
		MessagePoster.getInstance()
				.applyScheduler(Observable.create(new Observable.OnSubscribe<Boolean>() {
					@Override
					public void call(final Subscriber<? super Boolean> subscriber) {
						DownLoadPluginURLRequest pendingTask = new DownLoadPluginURLRequest();
						pendingTask.setFrame_version_code(getVersionCode(context));
						pendingTask.setImei(PhoneUtils.getImei(LauncherApplication.getInstance()));
						// The version comes from a fixed package first; if that package is not
						// installed and the name is empty, this app's own version is used instead.
						String version = PackageUtils.getVersionName(LauncherApplication.getInstance(), "com.youtang.youtang_private_space_multi");
						if(TextUtils.isEmpty(version)){
							version = PackageUtils.getVersionName(LauncherApplication.getInstance(), LauncherApplication.getInstance().getPackageName());
						}
						pendingTask.setApp_version(version);
						pendingTask.setPlugins(new DownLoadPluginURLRequest.Plugins[]{taskKey});

						// enqueue returns at once, and the reply arrives in the callback. The
						// Observable only runs this block on MessagePoster's scheduler and never
						// emits to its subscriber.
						Call<DownloadPluginUrlResult> call = DownloadApiClient.getInstance().postPendingTask(pendingTask);
						call.enqueue(new Callback<DownloadPluginUrlResult>() {
							@Override
							public void onResponse(Call<DownloadPluginUrlResult> call, Response<DownloadPluginUrlResult> response) {
								DownloadPluginUrlResult downloadPluginUrlResult = response.body();
								// Three cases fall back to postAppEvent: a status other than 200,
								// a null body, or a missing head, body or URL array, including an
								// empty array.
								if (HttpURLConnection.HTTP_OK == response.code()) {
									if (downloadPluginUrlResult != null) {
										if (downloadPluginUrlResult.getHead() != null
												&& downloadPluginUrlResult.getBody() != null
												&& downloadPluginUrlResult.getBody().getUrl() != null
												&& downloadPluginUrlResult.getBody().getUrl().length > 0) {
											String[] plugins = downloadPluginUrlResult.getBody().getUrl();
											// Only the first URL is used. It is kept in the field
											// so the new thread can read it.
											downloadUrl = plugins[0];

											new Thread(new Runnable() {
												@Override
												public void run() {
													downloadInBackground(downloadUrl, taskKey.getPackage_name());
												}
											}).start();
										} else {
											postAppEvent(taskKey.getPackage_name());
										}
									} else {
										postAppEvent(taskKey.getPackage_name());
									}
								} else {
									postAppEvent(taskKey.getPackage_name());
								}
							}

							@Override
							public void onFailure(Call<DownloadPluginUrlResult> call, Throwable t) {
								postAppEvent(taskKey.getPackage_name());
								// A transport failure shows a toast asking the user to check the
								// network. It also posts action 7 for a fixed package name, in
								// addition to the favorites event.
								Toast.makeText(context, "请检查您的网络连接", Toast.LENGTH_LONG).show();

								AppEvent appEvent = new AppEvent();
								appEvent.setPckName("com.torvetra.aaa");
								appEvent.setAction(7);
								EventBus.getDefault().post(appEvent);
							}
						});
					}
				})).subscribe();
	}

	//包名在 LauncherModer 列表中时发送 action 10 事件
	private void postAppEvent(String packageName) {
		// Other packages get no event, so a failed update for them leaves no signal on the bus.
		if(LauncherModer.getFavoritePackages().contains(packageName)) {
			AppEvent appEvent = new AppEvent();
			appEvent.setPckName(packageName);
			appEvent.setAction(10);
			EventBus.getDefault().post(appEvent);
		}
	}



	/**
	 * Returns the fixed package's versionCode as text, or "1" when ctx is null or that package is
	 * not installed.
	 */
	public static String getVersionCode(Context ctx) {
		String version = "1";
		try {
			if (ctx != null) {
				PackageManager manager = ctx.getPackageManager();
				PackageInfo info = manager.getPackageInfo("com.youtang.youtang_private_space_multi", 0);
				version = info.versionCode + "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * A null url is skipped without posting any event.
	 */
	public void downloadInBackground(final String url, final String name) {
		new Thread(new Runnable() {
			public void run() {
				if (url != null) {
					downloadFile(url, name);
				}
			}
		}).start();
	}

	/**
	 * Save-name example: ".../files/v2/plugin.apk" gives fileName "plugin.apk", parant
	 * ".../files/v2" and newFileName "v2-plugin.apk". Files sharing a name under different folders
	 * therefore get different paths. The return value is always 1 and says nothing about the
	 * download, which finishes asynchronously.
	 */
	public int downloadFile(String downloadUrl, final String packageName) {
		Observable<ResponseBody> observable = DownloadApiClient.getInstance().download(downloadUrl);

		String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
		String parant = downloadUrl.substring(0, downloadUrl.length() - fileName.length() - 1);
		String newFileName = parant.substring(parant.lastIndexOf("/") + 1) + "-" + fileName;

		final String temp = getDownloadDir();
		final String savePath = temp + File.separator + newFileName;

		observable.subscribe(new Subscriber<ResponseBody>() {
			// completed stays false unless saveBody succeeded, so onCompleted after a failed or
			// absent body installs nothing.
			boolean completed = false;

			@Override
			public void onCompleted() {
				if (completed) {
					installApk(savePath);
				}
			}

			@Override
			public void onError(Throwable e) {
				postAppEvent(packageName);
				// The toast is shown on LauncherActivity's UI thread, and only while that activity
				// exists.
				Activity context = LauncherActivity.getInstance();
				if(context != null) {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AppUpdater.this.context, "当前网络异常，下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			@Override
			public void onNext(ResponseBody responseBody) {
				saveBody(responseBody);
			}

			public void saveBody(ResponseBody responseBody) {
				// The whole stream is written here on the thread that delivers onNext. A false
				// result is routed to onError, so failure handling stays in one place.
				completed = FileDownloader.saveBody(context, responseBody, savePath, packageName);
				if (!completed) {
					onError(new Throwable());
				}
			}
		});

		return 1;
	}


	public void installApk(String temp) {
		new Thread(new InstallTask(temp)).start();
	}


	/**
	 * The path of the app-private files directory, turned into a String by concatenation.
	 */
	public String getDownloadDir() {
		return context.getFilesDir() + "";
	}

	/**
	 * ApkInstaller holds the path as static state, so setApkPath must run before installApk.
	 */
	class InstallTask implements Runnable {
		private String apkPath;

		private InstallTask(String apkPath) {
			this.apkPath = apkPath;
		}

		@Override
		public void run() {
			ApkInstaller.setApkPath(apkPath);
			ApkInstaller.installApk(context);
		}
	}
}
