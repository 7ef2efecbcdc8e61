/*
 * Shows a single organization, passed as a serialized Org extra, with its name, info and barcode
 * image, and lets the user share that image through a dialog. setPageClass reads the extra and
 * closes the screen when it is missing, then enables sharing only when the code URL is not empty.
 * The share dialog is built on demand, then dismissed and dropped after each choice and when the
 * screen is destroyed. shareBarcode copies the barcode view's drawing cache into a new bitmap,
 * hands it to DataUtils.shareImageToWeChat and recycles the copy. The edit controls are hidden.
 */
package com.obnonex.activity.mine.organization;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.BitmapUtils;
import cm.common.util.StringUtils;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.org.Org;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.ShareDialog;

/**
 * 公会信息
 */
public class ActivityOrganizationDetail extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.imgBack)
	ImageView imgBack = null;
	@BindView(R.id.btnShare)
	Button btnShare = null;
	@BindView(R.id.txtTitle)
	TextView txtTitle = null;
	@BindView(R.id.imgBarcode)
	ImageView imgBarcode = null;
	@BindView(R.id.txtInfo)
	TextView txtInfo = null;
	@BindView(R.id.txtEditBarcode)
	TextView txtEditBarcode = null;
	@BindView(R.id.txtEditInfo)
	TextView txtEditInfo = null;

	/**
	 * Null until the first share tap and again after each choice or onDestroy, so each open may
	 * build a fresh dialog.
	 */
	ShareDialog shareDialog = null;
	Org org = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_organization_detail);
		ButterKnife.bind(this);
		if (isNeedImmersion()) {
			setPageClass(getClass());
		} else {
			showToast("Init UI Error !");
		}
	}

	@Override
	protected boolean setPageClass(Class pageClass) {
		super.setPageClass(pageClass);

		imgBack.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		txtEditBarcode.setOnClickListener(this);
		txtEditInfo.setOnClickListener(this);
		txtEditBarcode.setTypeface(App.getInstance().getIconTypeface());
		txtEditInfo.setTypeface(App.getInstance().getIconTypeface());

		// Read with the Org's full class name as the key; a launcher must put the extra under that
		// same key.
		org = (Org) getIntent().getSerializableExtra(Org.class.getName());
		if (org == null) {
			showToast("参数错误！");
			finish();
			// onCreate ignores this return value, so the finish call is what actually closes the
			// screen.
			return false;
		}

		DataUtils.loadImage(imgBarcode, org.getCodeUrl(), 0, null);
		// An empty code URL disables the share button and greys its text, so the share dialog
		// cannot be opened without an image.
		boolean btnEnable = !StringUtils.isEmpty(org.getCodeUrl());
		btnShare.setEnabled(btnEnable);
		btnShare.setTextColor(getResources().getColor(btnEnable ? R.color.green_half : R.color.gray));
		// Concatenating with an empty string makes a null name or info show as the text "null"
		// rather than failing.
		txtTitle.setText(org.getName() + "");
		txtInfo.setText(org.getInfo() + "");
		txtEditBarcode.setVisibility(View.GONE);
		txtEditInfo.setVisibility(View.GONE);

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps the dialog from outliving the screen that owns it.
		if (shareDialog != null) {
			shareDialog.dismiss();
			shareDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isFastClick()) {
			return;
		}

		switch (v.getId()) {
			case R.id.imgBack:
				goBack();
				break;
			case R.id.btnShare:
				showShareDialog();
				break;
			case R.id.txtEditBarcode:
				onEditBarcode();
				break;
			case R.id.txtEditInfo:
				onEditInfo();
				break;
		}
	}

	public void goBack() {
		finish();
	}

	public void showShareDialog() {
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this, new ShareDialog.OnShareListener() {
				@Override
				public void onShare(Dialog dialog, int shareType) {
					// Type 1 passes true and type 16 passes false to shareBarcode; any other type
					// shares nothing but still closes the dialog.
					if (1 == shareType) {
						shareBarcode(true);
					}
					else if (16 == shareType) {
						shareBarcode(false);
					}
					// Dropping the reference means the next share tap constructs a new dialog.
					if (shareDialog != null) {
						shareDialog.dismiss();
						shareDialog = null;
					}
				}
			});
		}
		shareDialog.show();
	}

	public void shareBarcode(boolean wxSession) {

		ImageView imgBarcode1 = imgBarcode;

		// The cache is copied with createBitmap because disabling the drawing cache on the next
		// line releases the cached bitmap.
		imgBarcode1.setDrawingCacheEnabled(true);
		Bitmap cache = imgBarcode1.getDrawingCache();
		Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
		imgBarcode1.setDrawingCacheEnabled(false);

		// With no cache, for example when the view has no size yet, nothing is shared.
		if (bitmap == null) {
			return;
		}

		DataUtils.shareImageToWeChat(wxSession, bitmap);
		// The copy is recycled right after the share call returns.
		BitmapUtils.recycle(bitmap);
	}

	@Override
	protected boolean isNeedImmersion() {
		return true;
	}

	public void onEditBarcode() {

	}

	public void onEditInfo() {

	}
}
