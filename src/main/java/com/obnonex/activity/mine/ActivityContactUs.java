/*
 * Shows a contact screen with an image and a text, whose values come from client config entries 25
 * and 12, and lets the user share the displayed image. setPageClass loads the image, enables
 * sharing only when the image URL is non-empty and fills the text. Tapping share opens a
 * ShareDialog whose callback maps types 1 and 16 to the two shareImage modes and then discards the
 * dialog. onDestroy dismisses any dialog that is still held.
 */
package com.obnonex.activity.mine;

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

import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.ShareDialog;

public class ActivityContactUs extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnShare)
    Button btnShare = null;
    @BindView(R.id.imgView)
    ImageView imgView = null;
    @BindView(R.id.txtOffical)
    TextView txtOffical = null;

    ShareDialog shareDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_contact_us);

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

        // Config entry 25 is dereferenced directly, so it must exist. An empty value leaves
        // sharing disabled below.
        String imgUrl = PrefStore.getClientConfig(25).getValue();
        DataUtils.loadImage(imgView, imgUrl, 0, null);

        // For example, an empty URL gives enable false, a disabled button and gray text, while any
        // non-empty URL gives an enabled button in green_half.
        boolean enable = !StringUtils.isEmpty(imgUrl);
        btnShare.setEnabled(enable);
        btnShare.setTextColor(getResources().getColor(enable ? R.color.green_half : R.color.gray));

        String txtUrl = PrefStore.getClientConfig(12).getValue();
        txtOffical.setText(txtUrl);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btnShare:
                showShareDialog();
                break;
            case R.id.imgBack:
                goBack();
                break;
            default:
                break;
        }
    }

    public void goBack() {
        finish();
    }

    public void showShareDialog() {
        // The dialog is created on first use and reused until a share choice discards it, and the
        // next tap then builds a fresh one.
        if(shareDialog == null) {
            shareDialog = new ShareDialog(this, new ShareDialog.OnShareListener() {
                @Override
                public void onShare(Dialog dialog, int type) {
                    // Type 1 shares with shareFriend true and type 16 with false. Any other type
                    // only closes the dialog.
                    if(1 == type) {
                        shareImage(true);
                    } else if(16 == type) {
                        shareImage(false);
                    }
                    if(shareDialog != null) {
                        shareDialog.dismiss();
                        shareDialog = null;
                    }
                }
            });
        }
        shareDialog.show();
    }

    public void shareImage(boolean shareFriend) {
        // The drawing cache renders the ImageView into a bitmap. The copy is taken before the
        // cache is disabled, because disabling it can release the cached bitmap.
        imgView.setDrawingCacheEnabled(true);
        Bitmap cache = imgView.getDrawingCache();
        Bitmap bm = cache == null ? null : Bitmap.createBitmap(cache);
        imgView.setDrawingCacheEnabled(false);
        // If no image has been drawn yet, the cache is null and the share is skipped.
        if(null == bm) return;

        DataUtils.shareImageToWeChat(shareFriend,bm);

        // The copy is recycled as soon as the share call returns, so that call must be finished
        // with the bitmap by then.
        BitmapUtils.recycle(bm);//回收资源
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
