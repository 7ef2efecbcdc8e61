/*
 * Shows one user's agent details (id, name, qq code, wx code, description) in a full-width dialog.
 * From there the user can copy the id or qq code, open a QR dialog for the wx code, or confirm.
 * The constructor inflates the layout, binds the views, wires the click listeners and then fills
 * the texts. fillData stores each copyable value in its link's tag, and the click handlers read
 * the tags back rather than the user. Confirmation hands the user to OnConfirmListener without
 * dismissing the dialog.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.tools.ScreenUtils;

@SuppressWarnings("unused,WeakerAccess")
public class DialogEnsureNetRed extends Dialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog, User user);
    }

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

    @BindView(R.id.btnOk)
    Button btnOk = null;

    @BindView(R.id.imgActorHead)
    ImageView imgActorHead = null;

    @BindView(R.id.txtActorId)
    TextView txtActorId = null;

    @BindView(R.id.txtActorName)
    TextView txtActorName = null;

    @BindView(R.id.txtActorQQ)
    TextView txtActorQQ = null;

    @BindView(R.id.txtActorWeixin)
    TextView txtActorWeixin = null;

    @BindView(R.id.txtActorReadme)
    TextView txtActorReadme = null;

    @BindView(R.id.txtActorCopyId)
    TextView txtActorCopyId = null;

    @BindView(R.id.txtActorCopyQQ)
    TextView txtActorCopyQQ = null;

    @BindView(R.id.txtActorCopyWexin)
    TextView txtActorCopyWexin = null;

    // configurations //
    Context context = null;
    /**
     * Must be non-null with a non-null UserAgent, since fillData dereferences both without checks.
     */
    User user = null;
    OnConfirmListener listener = null;

    public DialogEnsureNetRed(Context context, User user, OnConfirmListener listener) {
        super(context, R.style.DialogThemeTransparent);

        this.context = context;
        this.listener = listener;

        this.user = user;

        setContentView(R.layout.dialog_ensure_netred);
        // Binding must follow setContentView: the lookups search the dialog's window decor view,
        // and before inflation the required views are absent, so binding throws.
        ButterKnife.bind(this);

        // initViews as written returns true, so the toast shows only if an override returns false.
        boolean initUI = initViews();
        if (initUI) {
            fillData();
        } else Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
    }

    protected boolean initViews() {
        btnOk.setOnClickListener(this);
        imgActorHead.setOnClickListener(this);

        txtActorCopyId.setOnClickListener(this);
        txtActorCopyQQ.setOnClickListener(this);
        txtActorCopyWexin.setOnClickListener(this);

        // screen width, height wraps the content //
        getWindow().setLayout(ScreenUtils.getScreenWidth(App.getInstance()), WindowManager.LayoutParams.WRAP_CONTENT);
        return true;
    }

    protected boolean fillData() {
        UserAgent agent = user.getUserAgent();
        UserPlatform platform = agent.getUserPlatform();
        // A missing platform gives an empty id and name, which hides the id copy link below;
        // appending "" turns the id into a string.
        String sid = (platform == null) ? "" : (platform.getPlatformUserId() + "");
        String sname = (platform == null) ? "" : (platform.getPlatformUserName() + "");
        String sqq = agent.getQqCode();
        String swx = agent.getWxCode();

        // With the head image gone it cannot be tapped, so openPersonal is reached only by a
        // direct call or if the image is shown again.
        imgActorHead.setVisibility(View.GONE);

        txtActorReadme.setText(!StringUtils.isEmpty(agent.getInfo()) ? agent.getInfo() : "");
        txtActorName.setText(!StringUtils.isEmpty(sname) ? sname : "");
        txtActorId.setText(!StringUtils.isEmpty(sid) ? sid : "");
        txtActorQQ.setText(!StringUtils.isEmpty(sqq) ? sqq : "");
        // When a wx code exists, the text shows a fixed label instead of the code; the code itself
        // is kept in the copy link's tag for the QR dialog.
        txtActorWeixin.setText(!StringUtils.isEmpty(swx) ? "\u5df2\u4e0a\u4f20\u4e8c\u7ef4\u7801" : "");

        //设置拷贝数据 //
        txtActorCopyId.setTag(sid);
        // INVISIBLE keeps the link's space in the layout. For example, sid "" hides the link,
        // while sid "123" shows it and copyId later copies "123".
        txtActorCopyId.setVisibility(StringUtils.isEmpty(sid) ? View.INVISIBLE : View.VISIBLE);

        txtActorCopyQQ.setTag(sqq);
        txtActorCopyQQ.setVisibility(StringUtils.isEmpty(sqq) ? View.INVISIBLE : View.VISIBLE);

        txtActorCopyWexin.setTag(swx);
        txtActorCopyWexin.setVisibility(StringUtils.isEmpty(swx) ? View.INVISIBLE : View.VISIBLE);

        // Pans instead of resizing when the keyboard opens, and keeps the keyboard hidden when the
        // dialog appears.
        int flagsSoftInput = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        getWindow().setSoftInputMode(flagsSoftInput);
        return true;
    }

    @Override // Dialog#onAttachedToWindow() //
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override // Dialog#onDetachedFromWindow() //
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override // View.OnClickListener#onClick(View) //
    public void onClick(View view) {
        int resId = view.getId();

        if (resId == R.id.btnOk) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Closes any open keyboard through the decor view's window token before reporting; the
            // dialog stays open unless the listener dismisses it.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

            if (listener != null) {
                listener.onConfirm(this, user);
            }
        } else if (resId == R.id.imgActorHead) {
            openPersonal();
        } else if (resId == R.id.txtActorCopyId) {
            copyId();
        } else if (resId == R.id.txtActorCopyQQ) {
            copyQQ();
        } else if (resId == R.id.txtActorCopyWexin) {
            showWeixinQrcode();
        } else {
            ; // unsupported operations //
        }
    }

    public void openPersonal() {
        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
        // The user travels serialized, keyed by the User class name, so the receiving activity has
        // to read it with that key.
        intent.putExtra(User.class.getName(), DataUtils.serialize(user));
        // Started through the context given to the constructor, not through the application
        // instance used to build the intent.
        context.startActivity(intent);
    }

    public void copyId() {
        String sid = (String) txtActorCopyId.getTag();
        // The tag was set by fillData; an empty value leaves the clipboard alone.
        if (StringUtils.isEmpty(sid)) return;

        boolean rsp = DataUtils.copyToClipboard(App.getInstance(), sid);
        if (rsp) {
            Toast.makeText(context, "\u590d\u5236ID\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
        }
    }

    public void copyQQ() {
        String sqq = (String) txtActorCopyQQ.getTag();
        if (StringUtils.isEmpty(sqq)) return;

        boolean rsp = DataUtils.copyToClipboard(App.getInstance(), sqq);
        if (rsp) {
            Toast.makeText(context, "\u590d\u5236QQ\u7fa4\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
        }
    }

    public void showWeixinQrcode() {
        String swx = (String) txtActorCopyWexin.getTag();
        if (StringUtils.isEmpty(swx)) return;

        // Passes two fixed texts and the stored wx code to DialogQrcode; the new dialog closes on
        // back or on a tap outside it.
        DialogQrcode dialog = new DialogQrcode(context, "\u8c46\u64ad\u5fae\u4fe1\u7fa4", "\u6b22\u8fce\u626b\u7801\u8fdb\u7fa4\uff01", swx);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

}
