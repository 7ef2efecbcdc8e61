/*
 * Shows a User's avatar and a greeting text in a transparent dialog with a single close control,
 * whose tap is passed to a SupportAgentListener. The constructor sets the layout, binds the views,
 * wires the close click in initUi and fills the content in initData. The greeting comes from up to
 * three sources tried in order, and the first non-empty one wins.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;

public class DialogShowSupportAgent extends Dialog implements View.OnClickListener {

    Context context = null;
    SupportAgentListener listener = null;

    Handler handler = new Handler();

    @BindView(R.id.txtClose)
    TextView txtClose = null;

    @BindView(R.id.txtContent)
    TextView txtContent = null; //内容

    @BindView(R.id.imgHead)
    ImageView imgHead = null;//头像

    User user = null;

    public DialogShowSupportAgent(Context context, User user, SupportAgentListener listener) {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;
        this.user = user;

        setContentView(R.layout.dialog_show_support_agent);
        ButterKnife.bind(this);

        if (initUi()) {
            initData();
        } else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean initUi() {
        txtClose.setOnClickListener(this);
        return true;
    }

    protected boolean initData() {
        // The avatar is cropped to a circle, with user_null shown as the fallback drawable.
        DataUtils.loadImageCircle(imgHead, user.getAvatar(), 0, R.drawable.user_null);
        // hello text falls back to the user's intro, then to client config 8001
        String info = user.getUserAgent().getHelloContent();
        if (StringUtils.isEmpty(info)) {
            // If the agent's hello content is empty, the user's intro is tried next.
            info = user.getIntro();
        }
        if(StringUtils.isEmpty(info)){
            info = PrefStore.getClientConfig(8001).getValue();
        }
        // When all three sources are empty or null, the final isEmpty check sets "" instead of
        // passing null to setText.
        txtContent.setText(StringUtils.isEmpty(info) ? "" : info);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // Only txtClose has this dialog as its click listener, so this is the one case
            // reached. Dismissal is left to the listener.
            case R.id.txtClose://关闭

                if (null != listener)
                    listener.onClose(this);
                break;

            default:
                break;
        }
    }

    public interface SupportAgentListener {
        void onClose(Dialog dialog);

    }
}
