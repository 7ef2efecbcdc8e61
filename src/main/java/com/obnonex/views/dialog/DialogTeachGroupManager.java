/*
 * Collects a group QR code image from the user before confirming. The dialog shows a check code
 * read from client config 37, plus upload, confirm and cancel buttons. Upload is only forwarded to
 * the TeachGroupListener. showQrCode is the only method that sets the imgPic tag confirm needs; it
 * stores the URL there and loads the image with Picasso. Confirm reads that tag, refuses with a
 * toast until it is set, then passes the URL to onConfirm.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.squareup.picasso.Picasso;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.PrefStore;

public class DialogTeachGroupManager extends Dialog implements View.OnClickListener {

    Context context = null;

    TeachGroupListener listener = null;

    @BindView(R.id.btnCancel)
    Button btnCancel = null;

    @BindView(R.id.btnOk)
    Button btnOk = null;

    @BindView(R.id.btnUpload)
    Button btnUpload = null;

    @BindView(R.id.imgPic)
    ImageView imgPic = null;

    @BindView(R.id.txtCheckCode)
    TextView txtCheckCode = null;


    public DialogTeachGroupManager(Context context, TeachGroupListener listener) {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;

        setContentView(R.layout.dialog_teach_manager);
        ButterKnife.bind(this);

        if (initUi()) {
            initData();
        } else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected boolean initUi() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        return true;
    }

    protected boolean initData() {
        String checkCode = PrefStore.getClientConfig(37).getValue();
        // Prefixing "" makes a null value show as the text "null" instead of clearing the view.
        txtCheckCode.setText("" + checkCode);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnCancel:

                notifyCancel();
                break;
            case R.id.btnOk:
                confirm();
                break;
            case R.id.btnUpload:
                upload();
                break;
            default:
                break;
        }
    }

    protected void notifyCancel() {
        if (null != listener) {
            listener.onCancel(this);
        }
    }

    protected void confirm() {
        // The tag is null until showQrCode has stored a non-empty URL, so the isEmpty check covers
        // both the unset and the empty case.
        String qrCode = (String) imgPic.getTag();
        if (StringUtils.isEmpty(qrCode)) {
            Toast.makeText(context, "请先上传微信群二维码图片", Toast.LENGTH_SHORT).show();
            return;
        }

        if (null != listener) {
            listener.onConfirm(this, qrCode);
        }
    }

    protected void upload() {
        if (null != listener) {
            listener.onUpload(this);
        }
    }


    public void showQrCode(String qrCode) {
        // Empty or null URLs are ignored, leaving any earlier image and tag in place.
        if (StringUtils.isEmpty(qrCode))
            return;
        if (null != imgPic) {
            // The tag is set before loading, so confirm can succeed while Picasso is still
            // fetching or even if the load fails.
            imgPic.setTag(qrCode);
            Picasso.with(App.getInstance()).load(qrCode).into(imgPic);
        }
    }


    public interface TeachGroupListener {
        void onConfirm(Dialog dialog, String imgUrl);

        void onCancel(Dialog dialog);

        void onUpload(Dialog dialog);
    }
}
