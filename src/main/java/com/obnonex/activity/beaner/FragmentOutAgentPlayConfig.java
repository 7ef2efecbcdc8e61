/*
 * Shows and edits the signed-in user's agent play settings: poster image, platform code, living
 * switch and interactive state, plus links to the codes, guards and URL editor screens. After
 * onCreateView binds the views, setPageClass attaches the click listeners and resets the views to
 * an "off" state. Each onStart then fetches the user from the server, and UpdateAgentTask copies
 * the agent onto the views. View tags act as shared state: the txtLabelUrl tag holds the platform
 * code, the imgPoster tag holds the poster, and the switchStatus and txtCarStatus tags hold true
 * or null. Every edit goes to ApiClient, and a successful reply is shown again through
 * UpdateAgentTask, either directly or after a fresh loadUserInfo.
 */
package com.obnonex.activity.beaner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogBeanerTokenInput;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogOutAgentGameCar;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

public class FragmentOutAgentPlayConfig extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    private Unbinder unbinder = null;
    @BindView(R.id.imgPoster) ImageView imgPoster = null;
    @BindView(R.id.txtLabelUrl) TextView txtLabelUrl = null;
    @BindView(R.id.switchStatus) Switch switchStatus = null;
    @BindView(R.id.txtCarStatus) TextView txtCarStatus = null;
    @BindView(R.id.txtCodesManager) TextView txtCodesManager = null;
    @BindView(R.id.txtGuardsManager) TextView txtGuardsManager = null;

    /**
     * Cached user, replaced on each successful loadUserInfo and read by the URL editor, codes
     * manager, game dialog and updateGameConfig; it can be null before the first load.
     */
    User user = null;
    StatusViewHelper frameController = null;
    boolean loadingFlag = false;
    /**
     * The dialog fields are kept so onDestroyView can dismiss any that are still open and clear
     * the reference.
     */
    DialogCommonTips tipsDialog = null;
    DialogBeanerTokenInput tokenInputDialog = null;
    DialogOutAgentGameCar gameCarDialog = null;

    public static FragmentOutAgentPlayConfig newInstance(Bundle args) {
        FragmentOutAgentPlayConfig fragment = new FragmentOutAgentPlayConfig();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_out_agent_play_config, container, false);
        // The Unbinder is kept so onDestroyView can release the six bound view fields.
        unbinder = ButterKnife.bind(this, view);

        // Click listeners and initial state are set only when initViews succeeds; on failure the
        // page shows but nothing reacts to clicks.
        if(!initViews(view)) {
            showToast("Init UI Error !");
        } else {
            setPageClass(getClass());
        }

        return view;
    }

    @Override
    public void  onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, so later posted tasks must check
        // isFragmentReady before touching views.
        unbinder.unbind();

        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        if(tokenInputDialog != null) {
            tokenInputDialog.dismiss();
            tokenInputDialog = null;
        }

        if (gameCarDialog != null) {
            gameCarDialog.dismiss();
            gameCarDialog = null;
        }
    }

    @Override
    protected boolean initViews(View view) {

        ViewGroup frame_parent = (ViewGroup) view.findViewById(R.id.frame_parent);
        if(frame_parent != null) {
            // The status helper is created only when the layout has frame_parent; if that view is
            // absent, initViews still returns true with frameController left null.
            frameController = StatusViewHelper.create(getActivity(), this, frame_parent);
            if(frameController == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        Bundle arguments = getArguments();

        imgPoster.setOnClickListener(this);
        txtLabelUrl.setOnClickListener(this);
        switchStatus.setOnClickListener(this);
        txtCarStatus.setOnClickListener(this);
        txtCodesManager.setOnClickListener(this);
        txtGuardsManager.setOnClickListener(this);

        // Views start blank and off until the server reply arrives; clearing the text does not
        // clear the txtLabelUrl tag.
        txtLabelUrl.setText("");
        user = PrefStore.getUser();
        setLivingState(false);
        setInteractiveState(false);


        return true;
    }

    @Override
    public void reload() {
        loadUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every onStart means that returning from the URL editor, info or codes
        // screens refetches the user and refreshes the views.
        reload();
    }

    protected void setLivingState(boolean status) {
        // The tag is Boolean true when on and null when off; toggleLiving reads it to decide the
        // next state.
        switchStatus.setTag(status ? true : null);
        switchStatus.setChecked(status);
    }

    protected void setInteractiveState(boolean status) {
        // Same true-or-null tag rule as the living switch; toggleInteractive reads it, and the
        // text and background color show the state.
        txtCarStatus.setTag(status ? true : null);
        txtCarStatus.setText(status ? "已开车" : "未开车");
        txtCarStatus.setBackgroundColor(status ? Color.GREEN : Color.RED);
    }

    @Override
    public void onClick(View v) {

        // Clicks are dropped whenever ClickGuard.isFastClick reports true.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgPoster:
                pickPoster();
                break;
            case R.id.txtLabelUrl:
                openLabelUrlEditor();
                break;
            case R.id.switchStatus:
                // Passing null asks toggleLiving to flip the current state taken from the switch
                // tag.
                toggleLiving((Boolean) null);
                break;
            case R.id.txtCarStatus:
                toggleInteractive(null);
                break;
            case R.id.txtCodesManager:
                openCodesManager();
                break;
            case R.id.txtGuardsManager:
                openGuardsManager();
                break;
            default:
                break;
        }
    }

    public void openLabelUrlEditor() {
        Context context = App.getInstance();
        Class clazz = ActivityActorPlayUrlConfig.class;

        if (user == null) {
            showToast("请先登陆用户！");
            return;
        }

        String value = txtLabelUrl.getText().toString();

        Intent intent = new Intent(context, clazz);
        intent.putExtra("value", value);
        // The editor screen gets the current label text as "value" together with the user id.
        intent.putExtra("user-id", user.getId());
        this.startActivity(intent);
    }

    public void toggleLiving(Boolean status) {

        if(status == null) {
            // The new state is the inverse of the tag: a null tag (off) gives true, and a true tag
            // gives false.
            status = (Boolean) switchStatus.getTag() == null;
        }

        // Only turning on is gated; it needs both a platform code in the txtLabelUrl tag and a
        // poster in the imgPoster tag, while turning off skips both checks.
        if (status) {

            String url = (String) txtLabelUrl.getTag();
            if(!StringUtils.isEmpty(url)) {
            } else {
                // The Switch has already changed its checked state on the click, so it is reset to
                // off before returning.
                setLivingState(false);
                showToast("请先配置您的开播链接！");
                return;
            }

            String posterTag = (String) imgPoster.getTag();
            if(!StringUtils.isEmpty(posterTag)) {
            } else {
                setLivingState(false);
                showToast("请先上传开播封面");
                return;
            }
        }

        User user = PrefStore.getUser();
        if (user == null) {
            showToast("请先登陆用户！");
            return;
        }

        Boolean finalStatus = status;

        // Sends field "living" as the text "true" or "false"; the switch and its tag are brought
        // in line with the server only when UpdateAgentTask runs on the returned agent.
        ApiClient.getInstance().updateUserAgentField(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                UserAgent agent = (UserAgent) response;
                if(agent != null) {
                    getHandler().post(new UpdateAgentTask(agent));
                } else {
                    Logger.log("豆播信息修改", "失败");
                    showToast("修改失败！");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log("豆播信息修改", "错误 -> " + throwable);
                showToast("网络异常，请稍后重试！");
            }
        }, user.getId(), "living", "" + finalStatus);
    }

    public void toggleInteractive(Boolean status) {

        if(status == null) {
            // As in toggleLiving, a null tag means the next state is on and requires a platform
            // code and a poster.
            status = (Boolean) txtCarStatus.getTag() == null;
        }

        if (status) {

            String url = (String) txtLabelUrl.getTag();
            if(!StringUtils.isEmpty(url)) {
            } else {
                setLivingState(false);
                showToast("请先配置您的开播链接！");
                return;
            }

            String posterTag = (String) imgPoster.getTag();
            if(!StringUtils.isEmpty(posterTag)) {
            } else {
                setLivingState(false);
                showToast("请先上传开播封面");
                return;
            }
        }

        if (PrefStore.getUser() == null) {
            showToast("请先登陆用户！");
            return;
        }

        // The state worked out above only decides whether the checks run; the dialog chooses the
        // final game, region, channel and interactive values passed to onConfirm.
        gameCarDialog = new DialogOutAgentGameCar(getActivity(), user.getUserAgent(), new DialogOutAgentGameCar.AgentGameCarListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if(gameCarDialog != null) {
                    gameCarDialog.dismiss();
                    gameCarDialog = null;
                }
            }

            @Override
            public void onConfirm(Dialog dialog, int gameId, int gameRegionId, int gameChannelId, boolean status) {

                // The dialog closes only after a successful update and stays open on failure, so
                // the user can retry.
                updateGameConfig(gameId, gameRegionId, gameChannelId, status, new ResultListener() {
                    @Override
                    public void onResult(boolean success, Object data) {

                        if(success) {

                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {

                                    // The reply can arrive after the view is destroyed, so the
                                    // dialog is touched only while the fragment is ready.
                                    if (!isFragmentReady()) {
                                        return;
                                    }

                                    if (gameCarDialog != null) {
                                        gameCarDialog.dismiss();
                                        gameCarDialog = null;
                                    }
                                }
                            });

                            showToast("操作成功！");

                        } else {
                            showToast("操作失败！");
                        }
                    }
                });

            }
        });
        // A touch outside the dialog does not close it, but the back key does, and that skips the
        // listener's onCancel.
        gameCarDialog.setCanceledOnTouchOutside(false);
        gameCarDialog.setCancelable(true);
        gameCarDialog.show();
    }

    public void openCodesManager() {
        Context context = App.getInstance();
        Class clazz = ActivityMerchanCodeMgr.class;

        if (user == null) {
            showToast("请先登陆用户！");
            return;
        }

        Intent intent = new Intent(context, clazz);
        intent.putExtra("user-id", user.getId());
        this.startActivity(intent);
    }

    /**
     * Unlike the other openers, this one needs no logged-in user and passes no extras.
     */
    public void openGuardsManager() {
        Context context = App.getInstance();
        Class clazz = ActivityGuardUsers.class;

        Intent intent = new Intent(context, clazz);
        this.startActivity(intent);
    }

    /**
     * Each value is sent as text; for example gameId 3 and interactive true become "3" and "true"
     * in the map.
     */
    public void updateGameConfig(int gameId, int gameRegionId, int gameChannelId, boolean interactive, ResultListener listener) {
        Map<String, String> kvPairs = new HashMap<String, String>();
        kvPairs.put("gameId", "" + gameId);
        kvPairs.put("gameRegionId", "" + gameRegionId);
        kvPairs.put("gameChannelId", "" + gameChannelId);
        kvPairs.put("interactive", "" + interactive);

        ApiClient.getInstance().updateUserAgent2(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                UserAgent agent = (UserAgent) response;
                if(agent != null) {
                    // On success the whole user is refetched instead of applying the returned
                    // agent, so the interactive label updates through loadUserInfo.
                    loadUserInfo();
                } else {
                    Logger.log("豆播信息修改", "失败");
                    showToast("修改失败！");
                }

                if(listener != null) {
                    // The listener's success flag is simply whether a non-null agent came back.
                    listener.onResult(agent != null, response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log("豆播信息修改", "错误 -> " + throwable);
                showToast("网络异常，请稍后重试！");

                if(listener != null) {
                    listener.onResult(false, null);
                }
            }
        }, this.user.getId(), kvPairs);
    }

    public void pickPoster() {
        openImagePicker();
    }

    protected void loadUserInfo() {

        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean success, Object data) {

                User user = (User) data;

                // Failed or empty replies are ignored and leave the cached user and views
                // unchanged.
                if (success && (user != null)) {
                    FragmentOutAgentPlayConfig.this.user = user;
                    // Saving here makes the PrefStore.getUser calls in toggleLiving and
                    // updatePoster see the fresh user.
                    PrefStore.saveUser(user);
                    getHandler().post(new UpdateAgentTask(user.getUserAgent()));
                }
            }
        });
    }

    private void openImagePicker() {

        MultiImageSelector config = MultiImageSelector.create(getActivity());
        config.showCamera(true);
        // The picker allows one image, and request code 7 is the code onActivityResult checks for.
        config.count(1);
        config.multi();
        config.origin((ArrayList)null);

        config.start(this, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(7 == requestCode && Activity.RESULT_OK == resultCode) {

            // The picker returns the chosen file paths under "select_result".
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");

            if(paths != null && paths.size() > 0) {
                // The upload dialog uploads the chosen paths and hands back the results; the first
                // result becomes the new poster value.
                DialogUploadProgress dialog = new DialogUploadProgress(getActivity(), paths, new DialogUploadProgress.UploadCallback() {
                    @Override
                    public void onFinished(Dialog dialog, List<String> results) {
                        // The dialog is dismissed before the readiness check, so it closes even
                        // when the fragment's view is already gone.
                        dialog.dismiss();

                        if(!isFragmentReady()) {
                            return;
                        }

                        if(results != null && results.size() > 0) {
                            String result = results.get(0);
                            updatePoster(result);
                        } else {
                            showToast("上传图片失败！");
                        }
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    protected void updatePoster(String path) {
        User user = PrefStore.getUser();
        if (user == null) {
            return;
        }

        // Writes the uploaded value to field "poster"; the poster view and its tag change only
        // after UpdateAgentTask applies the returned agent.
        ApiClient.getInstance().updateUserAgentField(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                UserAgent agent = (UserAgent) response;
                if(agent != null) {
                    getHandler().post(new UpdateAgentTask(agent));
                } else {
                    Logger.log("豆播信息修改", "失败");
                    showToast("修改失败！");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log("豆播信息修改", "错误 -> " + throwable);
                showToast("网络异常，请稍后重试！");
            }
        }, user.getId(), "poster", path);
    }

    /**
     * Applies one agent's data to the views; it is always posted through getHandler, and the
     * fragment checks readiness before running it.
     */
    class UpdateAgentTask implements Runnable {

        UserAgent agent = null;

        public UpdateAgentTask(UserAgent agent) {
            this.agent = agent;
        }

        @Override
        public void run() {

            if (!isFragmentReady()) {
                return;
            }

            if (agent == null) {
                return;
            }

            String key = agent.getPlatformCode();
            // A null platform code leaves the previous text and tag in place, while an empty
            // string replaces them.
            if(key != null) {
                txtLabelUrl.setTag(key);
                txtLabelUrl.setText(key);
            }

            Boolean living = agent.getLiving();
            // A null living or interactive flag counts as off.
            setLivingState(living != null && living);

            Boolean interactive = agent.getInteractive();
            setInteractiveState(interactive != null && interactive);

            // If the server reports living with no platform code, this asks the server to turn
            // living off; toggleLiving(false) skips the URL and poster checks.
            if(StringUtils.isEmpty(agent.getPlatformCode())) {
                if(living != null && living) {
                    toggleLiving(false);
                }
            }

            String poster = agent.getPoster();
            // An empty poster keeps the previous image and tag, so an earlier upload still
            // satisfies the poster check.
            if(!StringUtils.isEmpty(poster)) {
                imgPoster.setTag(poster);
                int width = 0;
                DataUtils.loadImage(imgPoster, poster, width, null);
            }

            // 完善豆播信息提示
            if (StringUtils.isEmpty(agent.getInfo()) &&
                    StringUtils.isEmpty(agent.getQqCode()) &&
                    StringUtils.isEmpty(agent.getWxCode())) {

                if (tipsDialog == null) {
                    tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "请先前往完善豆播信息！");
                }

                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (tipsDialog != null) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }
                        // Choosing cancel closes the whole hosting activity, not just the dialog.
                        getActivity().finish();
                    }

                    @Override
                    public void onOk(Dialog dialog) {

                        Intent intent = new Intent(App.getInstance(), ActivityOutAgentInfo.class);
                        // The dialog stays open while the info screen runs; on return, onStart
                        // reloads the user and the else branch dismisses the dialog once any of
                        // the three fields is filled.
                        startActivity(intent);
                    }
                });
                tipsDialog.setCancelButton(true, "放弃");
                tipsDialog.setOkButton(true, "前往");
                tipsDialog.setCanceledOnTouchOutside(false);
                // The dialog cannot be cancelled by back or an outside touch, so the user must
                // pick one of the two buttons.
                tipsDialog.setCancelable(false);
                tipsDialog.show();
            } else {
                if(tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }
        }
    }
}
