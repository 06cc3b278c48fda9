/*
 * Lists channel apps from a list of Body objects whose installStatus string drives each row. Rows
 * with "0" fetch the package size and offer a download, rows with "1" show a spinning loader, and
 * rows with "2" use the installed icon and launch the app. Download progress arrives through
 * onProgress and is posted to progressHandler, which rewrites the matching rows' name and status
 * before refreshing the list. Long presses open a popup with shortcut and uninstall actions, which
 * are grayed out unless the row's status is "2". The Body objects are shared with the caller and
 * changed in place.
 */
package com.torvetra.privacy.adapter;

import app.launcher.PackageUtils;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.AppInfo;
import com.torvetra.privacy.bean.channel.ChannelAppRes.Body;
import com.torvetra.privacy.net.FileDownloader;
import com.torvetra.privacy.net.PluginDownloader;
import com.torvetra.privacy.utils.ChannelManager;
import com.torvetra.privacy.utils.PopupPositioner;
import com.torvetra.privacy.utils.ProtocolUtil;
import com.torvetra.privacy.utils.ShortcutUtils;
import com.torvetra.privacy.utils.StringUtils;
import com.torvetra.privacy.widget.ConfirmDialog;
import com.torvetra.privacy.widget.RoundImageView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ChannelAppAdapter extends BaseAdapter implements FileDownloader.ProgressListener {
	private Context context;
	/**
	 * Holds the most recently shown popup, which its item clicks dismiss.
	 */
	private PopupWindow popupWindow;
	ArrayList<Body> channelApps = new ArrayList<>();

	public ChannelAppAdapter(ArrayList<Body> channelApps, Context context) {
		this.context = context;
		this.channelApps = channelApps;
		// The adapter registers itself as the progress listener of a FileDownloader created here.
		FileDownloader fileDownloader = new FileDownloader();
		fileDownloader.setProgressListener(this);
	}

	/**
	 * Builds the long-press menu for one row; ApplicationInfo is looked up only for a "2" row,
	 * otherwise PackageUtils.getAppInfo receives null.
	 */
	private View buildPopup(final Body body) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_pop, null);
		String pck = body.getPackage_name();
		ApplicationInfo applicationInfo = null;
		try {
			if(body.getInstallStatus().equals("2")) {
				applicationInfo = context.getPackageManager().getApplicationInfo(
						pck, 0);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package is logged and leaves applicationInfo null.
			e.printStackTrace();
		}
		final AppInfo appInfo = PackageUtils.getAppInfo(applicationInfo);
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shortcut creates a launcher shortcut; delete asks for confirmation, then removes
				// the shortcut and starts uninstalling the package.
				switch (v.getId()) {
				case R.id.tv_shortcut:
					ShortcutUtils.createShortcut(context, appInfo);
					break;
				case R.id.tv_delete_app:
					final Resources resources = context.getResources();
					ConfirmDialog confirmDialog = new ConfirmDialog(context,
							appInfo.getTitle().toString(),
							resources.getString(R.string.uninstall_tip),
							resources.getString(R.string.confirm),
							resources.getString(R.string.cancle),
							new ConfirmDialog.DialogListener() {
								@Override
								public void onConfirm() {

									ShortcutUtils.removeShortcut(context,
											appInfo);
									PackageUtils.uninstallApp(context,
											appInfo.getPckName());
								}
								@Override
								public void onCancel() {

								}
							});

					confirmDialog.show();
					break;
				default:
					break;
				}
				// Whichever item was tapped, the popup closes afterward.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		};
		// The clone and hide-icon entries of the shared layout are not offered here.
		TextView appClone = (TextView) view.findViewById(R.id.tv_app_fake);
		appClone.setVisibility(View.GONE);
		TextView hideIcon = (TextView) view.findViewById(R.id.tv_hide_icon);
		hideIcon.setVisibility(View.GONE);
		TextView shortcut = (TextView) view.findViewById(R.id.tv_shortcut);
		shortcut.setOnClickListener(clickListener);
		TextView delete = (TextView) view.findViewById(R.id.tv_delete_app);
		delete.setOnClickListener(clickListener);
		// setOnClickListener marks a view clickable, so disabling must come after the listeners
		// above for the grayed items to ignore taps.
		if(!body.getInstallStatus().equals("2")){
			shortcut.setClickable(false);
			shortcut.setTextColor(context.getResources().getColor(R.color.gray));
			delete.setClickable(false);
			delete.setTextColor(context.getResources().getColor(R.color.gray));
		}
		return view;
	}

	private void showPopup(View anchor,Body body) {
		View content = buildPopup(body);
		// The popup is focusable, and a background drawable is set so that a touch outside it
		// dismisses it.
		popupWindow = new PopupWindow(content,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		int[] pos = PopupPositioner.computePosition(anchor, content);
		// Shifts the position computed by PopupPositioner 50 pixels to the right.
		pos[0] += 50;
		popupWindow.showAtLocation(anchor, Gravity.START | Gravity.TOP,
				pos[0], pos[1]);
	}

	private void startDownload(String url, String name) {
		PluginDownloader downloader = new PluginDownloader(context);
		downloader.downloadInBackground(url, name);
	}

	@Override
	public void onProgress(String url, long current, long total,String pck) {
		float percent = (float) (current * 1.0 / (total * 1.0));
		// Percentage with two decimals: current 512 of total 2048 gives 0.25 × 100, formatted as
		// "25.00%".
		String format = String.format("%.2f",(current * 1.0 / (total * 1.0))*100d)+"%";

		// The values travel in a what=1 message, so the list changes on the handler's thread and
		// not on the thread that calls onProgress.
		Message msg = progressHandler.obtainMessage();
		msg.what=1;
		Bundle bundle = new Bundle();
		bundle.putString("formats",format);
		bundle.putString("pck",pck);
		msg.setData(bundle);
		progressHandler.sendMessage(msg);
	}

	/**
	 * Created with no Looper argument, the handler is bound to the thread that constructs the
	 * adapter, and handleMessage runs there.
	 */
	private Handler progressHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what ==1) {
				Bundle data = msg.getData();
				String formats = data.getString("formats");
				String pck = data.getString("pck");
				// A message lacking either the percentage or the package changes nothing.
				if (TextUtils.isEmpty(formats) | TextUtils.isEmpty(pck)) {
				} else {
					// Every row with that package is updated, not only the first: its name becomes
					// "下载" plus the percentage, such as "下载25.00%", and its status becomes "1" so
					// getView shows the loader.
					for (int i = 0; i < channelApps.size(); i++) {
						String rowPackage = channelApps.get(i).getPackage_name();
						String name = channelApps.get(i).getName();
						if (pck.equals(rowPackage)) {
							String format = "下载" + formats;
							((Body) getItem(i)).setName(format);
							((Body) getItem(i)).setInstallStatus("1");
							ChannelAppAdapter.this.notifyDataSetChanged();
						}
					}
				}
			}
		}
	};
	@Override
	public int getCount() {
		// A null list reports zero rows.
		return channelApps != null ? channelApps.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return channelApps.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {


		ChannelAppAdapter.ChannelViewHolder holder;
		// Rows are recycled through ChannelViewHolder, so each branch below sets the view's state
		// explicitly rather than relying on the layout's defaults.
		if(convertView==null){
			holder=new ChannelViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.picture_item,null);
			holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rl_picture_item);
			holder.iconView=(RoundImageView)convertView.findViewById(R.id.item_image);
			holder.loadingView=(ImageView)convertView.findViewById(R.id.icon_loading);
			holder.nameView=(TextView)convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		}else{
			holder=(ChannelViewHolder)convertView.getTag();
		}
		final Body body = channelApps.get(position);
		Drawable icon = null;
		// Installed rows take their icon from the package manager; if the lookup fails or the row
		// is not installed, icon stays null and icon_url is loaded through Glide with disk caching
		// off.
		if(body.getInstallStatus().equals("2")){
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(body.getPackage_name(), 0);
				PackageManager packageManager = context.getPackageManager();
	 			 icon = packageInfo.applicationInfo.loadIcon(packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (icon != null) {
			holder.iconView.setAlpha(1.0f);
			holder.iconView.setImageDrawable(icon);
		} else {
			Glide.with(context).load(body.getIcon_url()).a(R.drawable.logo)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(holder.iconView);
		}
		holder.nameView.setText(body.getName());
		// Recycled views may carry a loader started for a "1" row, so "0" and "2" stop it; these
		// casts require loadingView's drawable to implement Animatable.
		if (body.getInstallStatus().equals("0")) {
			holder.loadingView.setVisibility(View.GONE);
			if (((Animatable) holder.loadingView.getDrawable()).isRunning()) {
				((Animatable) holder.loadingView.getDrawable()).stop();
			}
		}
		if (body.getInstallStatus().equals("1")) {
			holder.loadingView.setVisibility(View.VISIBLE);
			((Animatable) holder.loadingView.getDrawable()).start();
		}
		if (body.getInstallStatus().equals("2")) {
			holder.loadingView.setVisibility(View.GONE);
			if (((Animatable) holder.loadingView.getDrawable()).isRunning()) {
				((Animatable) holder.loadingView.getDrawable()).stop();
			}
		}
		final ChannelViewHolder viewHolder=holder;
		holder.iconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String installStatus = body.getInstallStatus();
				// The icon ignores further taps while a request or dialog is pending; the
				// callbacks below turn it back on.
				viewHolder.iconView.setClickable(false);
				if (installStatus.equals("0")) {
					if(!ProtocolUtil.isNetworkAvailable()){
						Toast.makeText(context, context.getString(R.string.net_error),Toast.LENGTH_SHORT).show();
					}else{
						// The size query is a GET with 5-second connect and read timeouts that
						// emits Content-Length, which HttpURLConnection reports as -1 when the
						// header is absent; any exception goes to onError.
						Observable.create(new Observable.OnSubscribe<Integer>() {
							@Override
							public void call(Subscriber<? super Integer> subscriber) {
								String downloadUrl = body.getDownload_url();
								HttpURLConnection urlConnection = null;
								try {
									URL url = new URL(downloadUrl);
									urlConnection = (HttpURLConnection) url.openConnection();
									urlConnection.setRequestMethod("GET");
									urlConnection.setConnectTimeout(5000);
									urlConnection.setDoInput(true);
									urlConnection.setReadTimeout(5000);
									urlConnection.setRequestProperty("User-Agent", "Fiddler");
									urlConnection.setRequestProperty("Content-Type", "application/json");
									urlConnection.setRequestProperty("Charset", "utf-8");
									urlConnection.connect();
									int contentLength = urlConnection.getContentLength();
									subscriber.onNext(contentLength);
								} catch (Exception e) {
									e.printStackTrace();
									subscriber.onError(e);
								}
							}
						}).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
							@Override
							public void call() {
								// Chained after subscribeOn, this action runs on the subscribing
								// click thread, so the loader and toast appear before the io work
								// starts.
								viewHolder.loadingView.setVisibility(View.VISIBLE);
								((Animatable) viewHolder.loadingView.getDrawable()).start();
								String loadingText ="努力获取"+ body.getName() + "包大小";
								Toast.makeText(context, loadingText, Toast.LENGTH_SHORT).show();
							}
						}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
							// observeOn routes these callbacks to the main thread, so they can
							// change views and show dialogs.
							@Override
							public void onCompleted() {
								viewHolder.iconView.setClickable(true);
							}

							@Override
							public void onError(Throwable throwable) {
								// On failure the icon is re-enabled and the loader stopped, and no
								// dialog appears.
								viewHolder.iconView.setClickable(true);
								viewHolder.loadingView.setVisibility(View.GONE);
								if (((Animatable) viewHolder.loadingView.getDrawable()).isRunning()) {
									((Animatable) viewHolder.loadingView.getDrawable()).stop();
								}
							}

							@Override
							public void onNext(Integer integer) {
								viewHolder.loadingView.setVisibility(View.GONE);
								if (((Animatable) viewHolder.loadingView.getDrawable()).isRunning()) {
									((Animatable) viewHolder.loadingView.getDrawable()).stop();
								}
								// The byte count goes into a confirmation; confirming downloads
								// download_url under the package name, and either choice
								// re-enables the icon.
								String formatFileSize = StringUtils.formatFileSize(integer);
								StringBuilder sb = new StringBuilder();
								sb.append("此安装包大小为").append(formatFileSize).append(",是否确认现在下载?");
								ConfirmDialog confirmDialog = new ConfirmDialog(
										context, body.getName(),
										sb.toString(),
										context.getString(R.string.confirm),
										context.getString(R.string.cancle),
										new ConfirmDialog.DialogListener() {
											@Override
											public void onConfirm() {
												startDownload(
														body.getDownload_url(),
														body.getPackage_name());
												viewHolder.iconView.setClickable(true);
											}

											@Override
											public void onCancel() {
												viewHolder.iconView.setClickable(true);
											}
										});
								confirmDialog.show();
							}
						});
					}
				} else if (installStatus.equals("2")) {
					// NEW_TASK is needed because the activity starts from the application object
					// rather than an activity; the launch is then reported through reportTimes
					// with 2.
					Intent launchIntent = PackageUtils.getLaunchIntent(
							body.getPackage_name(),
							Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					if(launchIntent!=null){
						viewHolder.iconView.setClickable(true);
						LauncherApplication
								.getInstance().startActivity(launchIntent);
						ChannelManager.getInstance().reportTimes(body,2);
					}
				}

			}
		});
		// Both long-press listeners return true, so the press is consumed and no click follows;
		// the popup is always anchored to the row's root layout.
		holder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showPopup(viewHolder.rootLayout,body);
			return true;
			}
		});
		holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showPopup(view,body);
				return true;
			}
		});
		return convertView;
	}
	/**
	 * Caches a row's child views in its tag so that getView skips repeated findViewById lookups.
	 */
	private class ChannelViewHolder{
		public RoundImageView iconView;
		public ImageView loadingView;
		public TextView nameView;
		public RelativeLayout rootLayout;

	}
}
