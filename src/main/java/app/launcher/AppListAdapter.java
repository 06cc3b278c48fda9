/*
 * Shows a list of downloadable or installed apps as icon cells and drives their download prompt,
 * launch and long-press menu. getView picks each cell's icon and loading spinner from the body's
 * install status. For status "2" it loads the icon from the installed package; otherwise Glide
 * loads the icon URL. Tapping a cell whose status is "0" fetches the download's content length on
 * an io thread, asks for confirmation with that size, then hands the URL to AppUpdater. Progress
 * passed to onProgress is posted to progressHandler, which rewrites the matching body's name and
 * status and redraws the list.
 */
package app.launcher;

import app.core.AppInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.bean.channel.ChannelAppRes;
import com.torvetra.privacy.widget.RoundImageView;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AppListAdapter extends BaseAdapter implements FileDownloader.ProgressListener {
	private Context context;
	/**
	 * After the constructor runs this is the caller's own list object, so the caller, getView and
	 * the handler all see the same bodies, and the handler edits their name and status in place.
	 */
	ArrayList<ChannelAppRes.Body> bodies = new ArrayList<>();
	/**
	 * Preference key for the list of package names whose download progress text has reached
	 * "100.00%".
	 */
	public static String downloadedPckKey = "pcksDLoadFromSocial";
	/**
	 * Cached copy of that list; every completed download replaces it with a fresh read from
	 * PrefsStore before adding a package.
	 */
	private ArrayList<String> downloadedPcks = new ArrayList<>();

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates the adapter. onProgress may be called from any thread, but the list is only changed
	 * here in handleMessage.
	 */
	private Handler progressHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 carries progress. The bundle holds the formatted percentage under
			// "formats" and the package name under "pck"; a message missing either one is dropped.
			if(msg.what == 1) {
				Bundle d = msg.getData();
				String formats = d.getString("formats");
				String pck = d.getString("pck");
				if (TextUtils.isEmpty(formats) | TextUtils.isEmpty(pck)) {
					return;
				}
				// Every body with a matching package name is updated, so duplicate entries all
				// show the same progress.
				for (int i = 0; i < bodies.size(); i++) {
					String packageName = bodies.get(i).getPackage_name();
					String name = bodies.get(i).getName();
					if (pck.equals(packageName)) {
						// remember packages whose download has finished
						if(formats.equals("100.00%")){
							// The match is on the formatted text, so a download counts as finished
							// once its percentage rounds to 100.00, e.g. 999999 of 1000000 bytes.
							// Reading the stored list first keeps packages saved earlier, and the
							// null check covers a read that returns nothing.
							downloadedPcks = (ArrayList<String>) PrefsStore.getInstance().getObject(context, downloadedPckKey,"");
							if(downloadedPcks == null){
								downloadedPcks = new ArrayList<>();
							}
							// Each package is stored once, and the preference is rewritten only
							// when a new one is added.
							if(!downloadedPcks.contains(pck)){
								downloadedPcks.add(pck);
								PrefsStore.getInstance().putObject(context,downloadedPckKey,downloadedPcks);
							}
						}
						((ChannelAppRes.Body) getItem(i)).setName("下载" + formats);
						((ChannelAppRes.Body) getItem(i)).setInstallStatus("1");
						// The name becomes the download label plus the percentage, and the status
						// becomes "1", which makes getView show and start the loading animation
						// for that cell.
						notifyDataSetChanged();
					}
				}
			}
		}
	};

	@Override
	public void onProgress(String fileName, long transferredBytes, long totalBytes,String pckName) {
		float pr = (float) ((1.0 * transferredBytes) / (1.0 * totalBytes));
		// Example: 512 of 2048 bytes gives 0.25 * 100, formatted with two decimals as "25.00%".
		String result = String.format("%.2f", (1.0 * transferredBytes) / (1.0 * totalBytes) * 100) + "%";
		// The Message is taken from the handler's pool and delivered on progressHandler's thread.
		Message msg = progressHandler.obtainMessage();
		msg.what = 1;
		Bundle d = new Bundle();
		d.putString("formats",result);
		d.putString("pck",pckName);
		msg.setData(d);
		progressHandler.sendMessage(msg);
	}

	/**
	 * One bottom dialog shared by every cell; showAppMenu refills its icon, name and item listener
	 * for the pressed app each time it opens.
	 */
	private BottomRelativeDialog appMenu;

	public AppListAdapter(ArrayList<ChannelAppRes.Body> bodies,Context context) {
		this.context = context;
		this.bodies = bodies;

		FileDownloader downloader = new FileDownloader();
		downloader.setProgressListener(this);

		if(appMenu == null){
			// These three ids are the ones that showAppMenu's item listener switches on.
			appMenu = new BottomRelativeDialog(context,R.layout.dialog_social_bottom,new int[]{
					R.id.tv_hide_icon,R.id.tv_shortcut,R.id.tv_delete_app});
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, although getItem and getView index bodies directly.
		return bodies != null ? bodies.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return bodies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		AppViewHolder holder;
		// A one-element array, so the anonymous long-click listeners below can read the icon
		// chosen for this cell.
		final Drawable[] iconDrawable = {null};
		// Child views are looked up only for a newly inflated cell; a recycled convertView brings
		// its holder back through the tag.
		if (convertView == null) {
			holder = new AppViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.picture_item, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_picture_item);
			holder.icon = (RoundImageView) convertView
					.findViewById(R.id.item_image);
			holder.loadingIcon = (ImageView) convertView.findViewById(R.id.icon_loading);
			holder.title = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		final ChannelAppRes.Body body = this.bodies.get(position);

		// For status "2" the icon comes from the installed package. If that package is not found,
		// the icon stays null and the URL icon is used instead.
		if(body.getInstallStatus().equals("2")){
			Drawable localIcon = null;
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(body.getPackage_name(), 0);
				PackageManager pm = context.getPackageManager();
				localIcon = info.applicationInfo.loadIcon(pm);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			iconDrawable[0] = localIcon;
		}

		if (iconDrawable[0] != null) {
			holder.icon.setAlpha(1.0f);
			holder.icon.setImageDrawable(iconDrawable[0]);
		} else{
			// Disk caching is off, so the URL icon is downloaded again whenever it is not in
			// Glide's memory cache.
			Glide.with(context).load(body.getIcon_url()).placeholder(R.drawable.logo).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.icon);
		}
		// holder is assigned in both branches above, so it is not effectively final; the click
		// callbacks capture this copy instead.
		AppViewHolder holderRef = holder;
		holder.title.setText(body.getName());
		// The three status checks are separate ifs. "1" shows and starts the loading animation,
		// while "0" and "2" hide and stop it. Any other value leaves the recycled view as it was.
		if (body.getInstallStatus().equals("0")) {
			holder.loadingIcon.setVisibility(View.GONE);
			if (((Animatable) holder.loadingIcon.getDrawable()).isRunning()) {
				((Animatable) holder.loadingIcon.getDrawable()).stop();
			}
		}

		if (body.getInstallStatus().equals("1")) {
			holder.loadingIcon.setVisibility(View.VISIBLE);
			((Animatable) holder.loadingIcon.getDrawable()).start();
		}

		if (body.getInstallStatus().equals("2")) {
			holder.loadingIcon.setVisibility(View.GONE);
			if (((Animatable) holder.loadingIcon.getDrawable()).isRunning()) {
				((Animatable) holder.loadingIcon.getDrawable()).stop();
			}
		}

		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String installStatus = body.getInstallStatus();
				// Clicks are disabled at once so a second tap cannot start another lookup. The
				// dialog buttons, the Rx error path and a successful launch turn them back on.
				holderRef.icon.setClickable(false);
				if (installStatus.equals("0")) {
					if (!NetworkStateTracker.isNetworkAvailable()) {
						Toast.makeText(context, context.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
					} else {// 从网络上获取
						// The connection runs on the io scheduler; observeOn brings its result
						// back to the main thread for the dialog.
						Observable.create(new Observable.OnSubscribe<Integer>() {
							@Override
							public void call(Subscriber<? super Integer> subscriber) {
								// only the content length is needed, to show the package size
								String url = body.getDownload_url();
								HttpURLConnection conn = null;
								try {
									conn = (HttpURLConnection) new URL(url).openConnection();
									conn.setRequestMethod("GET");
									conn.setConnectTimeout(5000);
									conn.setDoInput(true);
									conn.setReadTimeout(5000);
									conn.setRequestProperty("User-Agent", "Fiddler");
									conn.setRequestProperty("Content-Type", "application/json");
									conn.setRequestProperty("Charset", "utf-8");
									conn.connect();
									// getContentLength returns -1 when the server sends no length,
									// and that value is what reaches the size prompt.
									subscriber.onNext(conn.getContentLength());
								} catch (Exception e) {
									e.printStackTrace();
									subscriber.onError(e);
								}
							}
						}).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
							@Override
							public void call() {
								// doOnSubscribe comes after subscribeOn, so this runs on the
								// subscribing click thread when subscription starts. It shows the
								// spinner while the size is fetched.
								holderRef.loadingIcon.setVisibility(View.VISIBLE);
								((Animatable) holderRef.loadingIcon.getDrawable()).start();

							}
						}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
							@Override
							public void onCompleted() {
								holderRef.icon.setClickable(true);
							}

							@Override
							public void onError(Throwable e) {
								// On any failure the icon becomes clickable again and the spinner
								// stops, with no message shown.
								holderRef.icon.setClickable(true);
								holderRef.loadingIcon.setVisibility(View.GONE);
								if (((Animatable) holderRef.loadingIcon.getDrawable()).isRunning()) {
									((Animatable) holderRef.loadingIcon.getDrawable()).stop();
								}
							}

							@Override
							public void onNext(Integer integer) {
								holderRef.loadingIcon.setVisibility(View.GONE);
								if (((Animatable) holderRef.loadingIcon.getDrawable()).isRunning()) {
									((Animatable) holderRef.loadingIcon.getDrawable()).stop();
								}
								// The formatted size and the cell's name fill the confirmation
								// dialog. Only the confirm button calls installApp with this
								// body's URL and package.
								String sizeFormat = StringUtils.formatSize(integer);
								String message = "此安装包大小为" + sizeFormat + ",是否确认现在下载?";
								new MessageDialog(AppListAdapter.this.context, body.getName(), message, AppListAdapter.this.context.getString(R.string.confirm), AppListAdapter.this.context.getString(R.string.cancle), new MessageDialog.OnDialogButtonListener() {

									@Override
									public void onOk() {

										installApp(body.getDownload_url(),body.getPackage_name());
										holderRef.icon.setClickable(true);
									}

									@Override
									public void onCancel() {
										holderRef.icon.setClickable(true);
									}
								}).show();
							}

						});
					}
				} else if (installStatus.equals("2")) {
					String packageName = body.getPackage_name();
					// The launch happens only when the package yields a launch intent. After it,
					// MessagePoster.postChannelTimes receives this body with the value 2.
					Intent intent = PackageUtils.getLaunchIntent(packageName,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					if(intent != null){
						holderRef.icon.setClickable(true);
						LauncherApplication.getInstance().startActivity(intent);
						MessagePoster.getInstance().postChannelTimes(body,2);
					}
				}

			}
		});

		// The icon and the whole cell (below) open the same menu, passing this cell's local icon
		// or null.
		holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showAppMenu(body,iconDrawable[0]);
				return true;
			}
		});

		holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showAppMenu(body,iconDrawable[0]);
				return true;
			}
		});

		return convertView;
	}

	class AppViewHolder {
		public RelativeLayout layout;
		public RoundImageView icon;
		public ImageView   loadingIcon;
		public TextView    title;
	}

	/**
	 * Does nothing when the dialog is missing or already open, so a second long press while it is
	 * showing is ignored.
	 */
	private void showAppMenu(final ChannelAppRes.Body body, Drawable localIcon){

		if(null != appMenu && !appMenu.isShowing()) {
			appMenu.show();

			TextView shortCut = (TextView) appMenu.findViewById(R.id.tv_shortcut);
			TextView delete = (TextView) appMenu.findViewById(R.id.tv_delete_app);
			ImageView appIcon = (ImageView) appMenu.findViewById(R.id.iv_icon);
			TextView appName = (TextView) appMenu.findViewById(R.id.tv_app_name);

			// Shortcut and delete are greyed out and unclickable unless the status is "2"; hide
			// stays active in every state.
			if(!body.getInstallStatus().equals("2")){
				shortCut.setClickable(false);
				shortCut.setTextColor(context.getResources().getColor(R.color.gray));
				delete.setClickable(false);
				delete.setTextColor(context.getResources().getColor(R.color.gray));
			}else{
				shortCut.setClickable(true);
				delete.setClickable(true);
				shortCut.setTextColor(context.getResources().getColor(R.color.bottom_dialog_text));
				delete.setTextColor(context.getResources().getColor(R.color.bottom_dialog_text_red));
			}

			appIcon.bringToFront();
			if(localIcon != null){
				appIcon.setImageDrawable(localIcon);
			}else{
				Glide.with(context).load(body.getIcon_url()).placeholder(R.drawable.logo).diskCacheStrategy(DiskCacheStrategy.NONE).into(appIcon);
			}
			appName.setText(body.getName());
			// info stays null unless the status is "2" and the package is found; createAppItem
			// receives it either way.
			ApplicationInfo info = null;
			String packageName = body.getPackage_name();
			try {
				if(body.getInstallStatus().equals("2")){
					info = context.getPackageManager().getApplicationInfo(packageName, 0);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			AppInfo appInfo = PackageUtils.createAppItem(info);

			// A new listener replaces the previous one on every showing, so it always acts on the
			// body pressed last.
			appMenu.setOnItemClickListener(new BottomRelativeDialog.OnItemClickListener() {
				@Override
				public void onItemClick(BottomRelativeDialog dialog, View view) {
					switch (view.getId()){
						case R.id.tv_hide_icon:
							// Hiding records the package through LauncherSqlManager, then posts
							// two AppEvents for it, with action 1 followed by action 16.
							LauncherSqlManager.getInstance().hideApp(packageName);
							AppEvent event = new AppEvent();
							event.setPckName(packageName);
							event.setAction(1);
							EventBus.getDefault().post(event);
							AppEvent event2 = new AppEvent();
							event2.setPckName(packageName);
							event2.setAction(16);
							EventBus.getDefault().post(event2);
							break;
						case R.id.tv_shortcut:
							ShortcutUtils.createShortcut(context,appInfo);
							break;
						case R.id.tv_delete_app:
							Resources resources = context.getResources();
							String uninstall_tip = resources.getString(R.string.uninstall_tip);
							String confirm = resources.getString(R.string.confirm);
							String cancle = resources.getString(R.string.cancle);


							// Uninstall first asks for confirmation, using appInfo's title as the
							// dialog title.
							new MessageDialog(context, appInfo.getTitle().toString(),
									uninstall_tip, confirm, cancle, new MessageDialog.OnDialogButtonListener() {
								@Override
								public void onOk() {
									// The observable emits true once through MessagePoster's
									// scheduler setup. The subscriber then removes the shortcut
									// before uninstalling the package.
									MessagePoster.getInstance().applyScheduler(Observable.create(new Observable.OnSubscribe<Boolean>() {
										@Override
										public void call(Subscriber<? super Boolean> subscriber) {
											subscriber.onNext(true);
										}
									})).subscribe(new Action1<Boolean>() {
										@Override
										public void call(Boolean aBoolean) {
											if (aBoolean) {
												ShortcutUtils.removeShortcut(context, appInfo);
												PackageUtils.uninstallApp(context, appInfo.getPckName());

											}
										}
									});
								}

								@Override
								public void onCancel() {

								}
							}).show();

							break;
						default:
							break;
					}

					// Every item click closes the menu afterwards; the uninstall confirmation is a
					// separate dialog that stays open.
					if (appMenu != null) {
						if (appMenu.isShowing()) {
							appMenu.cancel();
						}
					}
				}
			});
		}
	}

	/**
	 * Each call builds a new AppUpdater and starts its background download for this URL and
	 * package.
	 */
	private void installApp(String download_url,final String packageName){
		AppUpdater updater = new AppUpdater(context);
		updater.downloadInBackground(download_url,packageName);
	}

}
