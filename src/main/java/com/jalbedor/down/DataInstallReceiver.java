/*
 * Handles a package-installed broadcast by reporting install tracking URLs for ads still waiting
 * on an install. A background thread checks splash, info, pop and banner in turn. For each ad
 * whose type matches and whose install-pending flag in DownloadConfig is set, it clears the flag
 * and reports every URL in its "～"-separated list. Splash and info also require the installed
 * package to equal DownloadConfig.packageName, which DataDownLoadReceiver sets, while pop and
 * banner accept any installed package.
 */
package com.jalbedor.down;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalbedor.sdk.DeeplinkUtils;
import com.jalbedor.sdk.LogUtils;
import com.jalbedor.sdk.PopAdObject;
import com.jalbedor.sdk.SplashADInfo;

public class DataInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		System.out.println("安装-------------->");
		// Only package additions are handled, and any other action does no work.
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			try {
				System.out.println("准备安装--->" + intent.getData().getSchemeSpecificPart());
			// The data URI has the form "package:com.example.app", so the scheme-specific part is
			// "com.example.app".
			final String packageName = intent.getData().getSchemeSpecificPart();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
					// One try wraps all four blocks, so an exception in one of them, such as a
					// null type field, skips the rest.
					if (DownloadConfig.splashType.equals("splash")&&DownloadConfig.splashInstallPending&&packageName.equals(DownloadConfig.packageName)) {
	        			DownloadConfig.splashInstallPending = false;
	        			String[] downloadcomplete= SplashADInfo.installcomplete.split("～");
		        		for (int i = 0; i < downloadcomplete.length; i++) {
		        			LogUtils.sendReportHttpRequest(context, downloadcomplete[i]);
		        			System.out.println("++++++安装完成InfoadDown.installcomplete++++++"+downloadcomplete[i]);
		        		}
	        			// Splash and info wait for the package the download receiver recorded, and
	        			// launch it.
	        			DeeplinkUtils.getDeeplinkUtils().doStartApplicationWithPackageName(context, DownloadConfig.packageName);
	        		}
				     if (DownloadConfig.infoType.equals("info")&&DownloadConfig.infoInstallPending&&packageName.equals(DownloadConfig.packageName)) {
						DownloadConfig.infoInstallPending = false;
						String[] downloadcomplete=DownloadConfig.infoInstallComplete.split("～");
						for (int i = 0; i < downloadcomplete.length; i++) {
							LogUtils.sendReportHttpRequest(context, downloadcomplete[i]);
							System.out.println("++++++安装完成InfoadDown.installcomplete++++++"+downloadcomplete[i]);
						}
						DeeplinkUtils.getDeeplinkUtils().doStartApplicationWithPackageName(context, DownloadConfig.packageName);
					}
				     // There is no package check here, so the first install of any package after a
				     // pop download is reported.
				     if (DownloadConfig.popType.equals("popad")&&DownloadConfig.popInstallPending) {
						DownloadConfig.popInstallPending = false;
						String[] downloadcomplete=PopAdObject.installcomplete1.split("～");
						for (int i = 0; i < downloadcomplete.length; i++) {
							LogUtils.sendReportHttpRequest(context, downloadcomplete[i]);
							System.out.println("++++++安装完成PopAdObject.installcomplete++++++"+downloadcomplete[i]);
						}
					}
				     if (DownloadConfig.bannerType.equals("banner")&&DownloadConfig.bannerInstallPending) {
								DownloadConfig.bannerInstallPending = false;
								String[] downloadcomplete= DownloadConfig.bannerInstallComplete.split("～");
								for (int i = 0; i < downloadcomplete.length; i++) {
									LogUtils.sendReportHttpRequest(context, downloadcomplete[i]);
									System.out.println("++++++安装完成AdResponse.installcomplete++++++"+downloadcomplete[i]);
								}
							}
						}catch (Exception e) {
				             e.printStackTrace();
						}
						return;
						}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}
	}
