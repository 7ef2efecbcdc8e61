/*
 * Shows six on/off message settings as TextViews whose text is swapped between two icon-font glyph
 * strings. The constructor lets ButterKnife fill the view fields, then initViews wires the clicks
 * and posts LoadSettingsTask, which copies positions 0..5 from UserConfigHolder into the glyphs
 * once the dialog is showing. Tapping a row only flips its glyph on screen; pressing OK reads all
 * six glyphs back and sends them through ApiClient.saveUserConfigs. A non-null result replaces the
 * holder's configs and dismisses the dialog. Every toast and the dismiss from those callbacks go
 * through the shared handler.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.UserConfigHolder;
import com.obnonex.entity.user.UserConfig;

import java.util.ArrayList;
import java.util.List;

public class DialogMessageSetting extends Dialog implements View.OnClickListener {

    @BindView(R.id.btnCancel)
    Button btnCancel = null;
    @BindView(R.id.btnOk)
    Button btnOk = null;
    @BindView(R.id.txtChkChat)
    TextView txtChkChat = null;
    @BindView(R.id.txtChkVistor)
    TextView txtChkVistor = null;
    @BindView(R.id.txtChkBlogMsg)
    TextView txtChkBlogMsg = null;
    @BindView(R.id.txtChkBlogPraise)
    TextView txtChkBlogPraise = null;
    @BindView(R.id.txtChkSystem)
    TextView txtChkSystem = null;
    @BindView(R.id.txtChkChannelMsg)
    TextView txtChkChannelMsg = null;

    /**
     * Kept for resource lookups and toasts; it is the same context handed to the Dialog
     * superclass.
     */
    Context context = null;

    /**
     * Created when the field is initialised, so it is bound to the Looper of the constructing
     * thread; all deferred UI work in this class is posted here.
     */
    Handler handler = new Handler();

    public DialogMessageSetting(Context context) {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        setContentView(R.layout.dialog_message_setting);
        // Must run before initViews, which dereferences the bound fields; until bind fills them
        // they are still null.
        ButterKnife.bind(this);
        // checkInit returns true here, so the error toast is reached only if a subclass overrides
        // it to return false.
        if (checkInit()) {
            initViews();
        } else {
            Toast.makeText(context,
                    "Init UI Error !",
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean initViews() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        txtChkChat.setOnClickListener(this);
        txtChkVistor.setOnClickListener(this);
        txtChkBlogMsg.setOnClickListener(this);
        txtChkBlogPraise.setOnClickListener(this);
        txtChkSystem.setOnClickListener(this);
        txtChkChannelMsg.setOnClickListener(this);

        // The checkbox glyph strings render as icons only in the app's icon typeface, so each
        // toggle row gets it before any text is set.
        txtChkChat.setTypeface(App.getInstance().getIconTypeface());
        txtChkVistor.setTypeface(App.getInstance().getIconTypeface());
        txtChkBlogMsg.setTypeface(App.getInstance().getIconTypeface());
        txtChkBlogPraise.setTypeface(App.getInstance().getIconTypeface());
        txtChkSystem.setTypeface(App.getInstance().getIconTypeface());
        txtChkChannelMsg.setTypeface(App.getInstance().getIconTypeface());

        // Posting rather than calling defers the load until the constructor's caller has had a
        // chance to call show(); LoadSettingsTask does nothing if the dialog is not showing when
        // it runs, leaving the layout's initial text.
        handler.post(new LoadSettingsTask());

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
        return true;
    }

    @Override
    public void onClick(View v) {
        // Cancel closes without saving; the toggle cases only change what a row displays, and
        // nothing is stored until OK runs saveSettings.
        switch (v.getId()) {
            case R.id.btnCancel: {
                dismiss();
                break;
            }

            case R.id.btnOk: {
                saveSettings();
                break;
            }

            case R.id.txtChkChat: {
                setChecked(txtChkChat, !isChecked(txtChkChat));
                break;
            }

            case R.id.txtChkVistor: {
                setChecked(txtChkVistor, !isChecked(txtChkVistor));
                break;
            }

            case R.id.txtChkBlogMsg: {
                setChecked(txtChkBlogMsg, !isChecked(txtChkBlogMsg));
                break;
            }

            case R.id.txtChkBlogPraise: {
                setChecked(txtChkBlogPraise, !isChecked(txtChkBlogPraise));
                break;
            }

            case R.id.txtChkSystem: {
                setChecked(txtChkSystem, !isChecked(txtChkSystem));
                break;
            }

            case R.id.txtChkChannelMsg: {
                setChecked(txtChkChannelMsg, !isChecked(txtChkChannelMsg));
                break;
            }
        }
    }

    /**
     * A row's checked state lives only in its text: it counts as checked only when the text equals
     * icon_checkbox_yes exactly, so a null view or any other text, such as the layout's initial
     * text, reads as false.
     */
    protected boolean isChecked(TextView textView) {
        if(textView != null){
            return textView.getText().toString()
                    .equals(context.getResources().getString(R.string.icon_checkbox_yes));
        }
        return false;
    }

    /**
     * Writes the yes or no glyph and ignores a null view; for example, tapping a row that shows
     * the yes glyph gives isChecked true, so onClick passes false and the row switches to the no
     * glyph.
     */
    protected void setChecked(TextView textView, boolean checked) {
        if (textView != null) {
            textView.setText(context.getResources().getString(checked ? R.string.icon_checkbox_yes : R.string.icon_checkbox_no));
        }
    }

    /**
     * Inner (non-static) class so it can read the dialog's view fields, context and isShowing.
     */
    class LoadSettingsTask implements Runnable {

        public LoadSettingsTask() {
        }

        @Override
        public void run() {
            // Skips the update when the dialog was never shown or is already gone by the time the
            // posted task runs.
            if (!isShowing()) return;

            // config positions 0..5: chat, visitor, blog message, blog praise, system, channel message
            boolean chat = UserConfigHolder.getInstance().isConfigEnabled(0);
            boolean visitor = UserConfigHolder.getInstance().isConfigEnabled(1);
            boolean blogMsg = UserConfigHolder.getInstance().isConfigEnabled(2);
            boolean blogPraise = UserConfigHolder.getInstance().isConfigEnabled(3);
            boolean system = UserConfigHolder.getInstance().isConfigEnabled(4);
            boolean channelMsg = UserConfigHolder.getInstance().isConfigEnabled(5);

            // Same glyph choice as setChecked, so isChecked reads these rows back correctly when
            // OK is pressed.
            txtChkChat.setText(context.getResources().getString(chat ? R.string.icon_checkbox_yes : R.string.icon_checkbox_no));
            txtChkVistor.setText(context.getResources().getString(visitor ? R.string.icon_checkbox_yes : R.string.icon_checkbox_no));
            txtChkBlogMsg.setText(context.getResources().getString(blogMsg ? R.string.icon_checkbox_yes : R.string.icon_checkbox_no));
            txtChkBlogPraise.setText(context.getResources().getString(blogPraise ? R.string.icon_checkbox_yes : R.string.icon_checkbox_no));
            txtChkSystem.setText(context.getResources().getString(system ? R.string.icon_checkbox_yes : R.string.icon_checkbox_no));
            txtChkChannelMsg.setText(context.getResources().getString(channelMsg ? R.string.icon_checkbox_yes : R.string.icon_checkbox_no));
        }
    }

    /**
     * Builds one UserConfig per row, using the same position numbers 0..5 that LoadSettingsTask
     * reads, so a saved row maps back to the same checkbox.
     */
    protected void saveSettings() {
        boolean chat = isChecked(txtChkChat);
        boolean visitor = isChecked(txtChkVistor);
        boolean blogMsg = isChecked(txtChkBlogMsg);
        boolean blogPraise = isChecked(txtChkBlogPraise);
        boolean system = isChecked(txtChkSystem);
        boolean channelMsg = isChecked(txtChkChannelMsg);

        List<UserConfig> userConfigs = new ArrayList<>();

        UserConfig userConfig = new UserConfig();
        userConfig.setPosition(0);
        // Concatenating with an empty string turns the boolean into the text "true" or "false".
        userConfig.setValue("" + chat);
        userConfigs.add(userConfig);

        userConfig = new UserConfig();
        userConfig.setPosition(1);
        userConfig.setValue("" + visitor);
        userConfigs.add(userConfig);

        userConfig = new UserConfig();
        userConfig.setPosition(2);
        userConfig.setValue("" + blogMsg);
        userConfigs.add(userConfig);

        userConfig = new UserConfig();
        userConfig.setPosition(3);
        userConfig.setValue("" + blogPraise);
        userConfigs.add(userConfig);

        userConfig = new UserConfig();
        userConfig.setPosition(4);
        userConfig.setValue("" + system);
        userConfigs.add(userConfig);

        userConfig = new UserConfig();
        userConfig.setPosition(5);
        userConfig.setValue("" + channelMsg);
        userConfigs.add(userConfig);

        // Each outcome below posts its UI work through handler instead of touching the dialog or
        // toasting directly inside the callback.
        ApiClient.getInstance().saveUserConfigs(new ResponseCallback() {
            @Override
            public void onResult(Object object) {
                // A null result counts as failure and keeps the dialog open; a non-null one is
                // cast to a raw List and replaces the holder's configs, so the next
                // LoadSettingsTask shows what the server returned.
                if (object != null) {
                    List temp = (List) object;

                    UserConfigHolder.getInstance().setUserConfigs(temp);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            Toast.makeText(context,
                                    "保存设置成功！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,
                                    "保存设置失败！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,
                                "网络异常，请稍后重试！",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, userConfigs);
    }

    /**
     * Hook consulted by the constructor before initViews; returning false shows an error toast and
     * leaves the views unwired.
     */
    protected boolean checkInit() {
        return true;
    }
}
