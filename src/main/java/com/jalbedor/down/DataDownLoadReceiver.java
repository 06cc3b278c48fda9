/*
 * Handles a download-finished broadcast. A background thread checks splash, info, pop and banner
 * ads in turn. For each ad whose type matches and whose download-pending flag in DownloadConfig is
 * set, it clears the flag and reports every tracking URL in its list. Splash and info also store
 * the downloaded package name in DownloadConfig.packageName, which DataInstallReceiver matches
 * later, and open the ad's deeplink when possible. The calling thread then copies the stored
 * record for the download id to a place named by DownloadKeys.STORAGE_KEY.
 */
package com.jalbedor.down;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalbedor.sdk.DeeplinkUtils;
import com.jalbedor.sdk.LogUtils;
import com.jalbedor.sdk.PopAdObject;
import com.jalbedor.sdk.SplashADInfo;

public class DataDownLoadReceiver extends BroadcastReceiver {
	
	/**
	 * Set on each broadcast, and cleared by the worker only after a splash or info deeplink opens;
	 * the calling thread reads it without waiting for the worker.
	 */
	private boolean downloadPending;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		downloadPending = true;
	new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				// One try wraps all four blocks, so an exception in one of them, such as a null
				// type or URL list, skips the rest.
				if (DownloadConfig.splashType.equals("splash")&&DownloadConfig.splashDownloadPending) {
        			DownloadConfig.splashDownloadPending = false;
        				// Splitting on the full-width tilde turns "a～b" into two reports, and an
        				// empty list still yields one empty entry.
        				String[] downloadcomplete=SplashADInfo.downloadcomplete.split("～");
        		    		for (int i = 0; i < downloadcomplete.length; i++) {
        		    			LogUtils.sendReportHttpRequest(context, downloadcomplete[i]);
        		    			System.out.println("++++++下载完成SplashADInfo.downloadcomplete++++++"+downloadcomplete[i]);
        					}
        	    			DownloadConfig.packageName=DeeplinkUtils.getDeeplinkUtils().apkPackage(context, DownloadConfig.apkPath);
        	    			
        	    	    	if (DeeplinkUtils.getDeeplinkUtils().CanOpenDeeplink(context, SplashADInfo.dplink)) {
        	    	    		DeeplinkUtils.getDeeplinkUtils().OpenDeeplink2(context, SplashADInfo.dplink);
        	    	    		downloadPending = false;
        	    	    	}
        	    	    }
			     if (DownloadConfig.infoType.equals("info")&&DownloadConfig.infoDownloadPending) {
					DownloadConfig.infoDownloadPending = false;
					String[] downloadcomplete=DownloadConfig.infoDownloadComplete.split("～");
					for (int i = 0; i < downloadcomplete.length; i++) {
						LogUtils.sendReportHttpRequest(context, downloadcomplete[i]);
						System.out.println("++++++下载完成InfoadDown.downloadcomplete++++++"+downloadcomplete[i]);
					}
					DownloadConfig.packageName=DeeplinkUtils.getDeeplinkUtils().apkPackage(context, DownloadConfig.apkPath);
	    	    	if (DeeplinkUtils.getDeeplinkUtils().CanOpenDeeplink(context, DownloadConfig.infoDeeplink)) {
	    	    		DeeplinkUtils.getDeeplinkUtils().OpenDeeplink(context, DownloadConfig.infoDeeplink);
	    	    		downloadPending = false;
	    	    	}
			    	}
			     if (DownloadConfig.popType.equals("popad")&&DownloadConfig.popDownloadPending) {
					DownloadConfig.popDownloadPending = false;
					 String[] downloadcomplete=PopAdObject.downloadcomplete1.split("～");
					for (int i = 0; i < downloadcomplete.length; i++) {
						LogUtils.sendReportHttpRequest(context, downloadcomplete[i]);
						System.out.println("++++++下载完成PopAdObject.downloadcomplete++++++"+downloadcomplete[i]);
					}
					downloadPending = true;
				}
			     if (DownloadConfig.bannerType.equals("banner")&&DownloadConfig.bannerDownloadPending) {
						DownloadConfig.bannerDownloadPending = false;
						 String[] downloadcomplete=DownloadConfig.bannerDownloadComplete.split("～");
						for (int i = 0; i < downloadcomplete.length; i++) {
							LogUtils.sendReportHttpRequest(context, downloadcomplete[i]);
							System.out.println("++++++下载完成AdResponse.downloadcomplete++++++"+downloadcomplete[i]);
						}
						downloadPending = true;
					}
					}catch (Exception e) {
			             e.printStackTrace();
					}
			}
		}).start();
		if (downloadPending) {
			try {
				// If the extra is missing the id is -1, so the lookup key is "-1".
				long id = intent.getLongExtra("extra_download_id", -1L);
	            String key = DownloadStorage.get(context, id + "", "data", "");
	            if (TextUtils.isEmpty(key)) {
	            	return;
	            }
	            
	            System.out.println("++++++下载完成onReceive++++++");
				String data = key;
				// The value saved under DownloadKeys.STORAGE_KEY names where the data goes: it is
				// written with keys cid and "data", and STORAGE_KEY is removed only after both
				// writes.
				String cid = DownloadStorage.get(context, DownloadKeys.STORAGE_KEY);
				DownloadStorage.put(context, cid, cid, cid);
				DownloadStorage.put(context, cid, "data", data);
				DownloadStorage.remove(context, DownloadKeys.STORAGE_KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
