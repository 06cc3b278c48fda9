/*
 * Shows a tip dialog in a custom style. Tapping the confirm view dismisses the dialog, then stores
 * "yes" under the key "no" through the Preferences singleton, using the context saved by the
 * constructor.
 */
package com.torvetra.privacy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torvetra.launcher.R;
import com.torvetra.privacy.utils.Preferences;

public class ImportTipDialog extends Dialog {

	private Context context;
	private Preferences helper;

	public ImportTipDialog(Context context) {
		super(context, R.style.my_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_import_tip);
		// The singleton is fetched here and not in the constructor, so helper is set before the
		// click listener can ever run.
		helper = Preferences.getInstance();
		findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ImportTipDialog.this.dismiss();
				helper.putValue(context,"no","yes");
			}
		});
	}
}
