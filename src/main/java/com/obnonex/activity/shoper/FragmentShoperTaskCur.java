/*
 * Shows one shopper task at a time and lets the user act on it. fetchCurrentTask pulls a task from
 * the server, or the holder activity returns one, and either path stores it in currentTask and
 * posts a TaskViewUpdater to render it. The user uploads a voucher image, whose network path is
 * kept in imgPic's tag. They can then exchange the task, cancel it or move it to pending, each
 * through updateUserTask2 with code 2, 4 or 6. Network callbacks never touch views directly: they
 * post Runnables to the handler, and each Runnable checks isFragmentReady first.
 */
package com.obnonex.activity.shoper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.squareup.picasso.Picasso;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.job.UserWorkerTask;
import com.obnonex.entity.medium.UserWare;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.user.PostAddress;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogUploadProgress;

import me.nereo.multi_image_selector.MultiImageSelector;

import java.util.ArrayList;
import java.util.List;

public class FragmentShoperTaskCur extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Creates the fragment with the given bundle as its arguments.
     */
    public static FragmentShoperTaskCur newInstance(Bundle bundle) {
        FragmentShoperTaskCur fragment = new FragmentShoperTaskCur();

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Holds the ButterKnife binding made in onCreateView, which onDestroyView releases.
     */
    private Unbinder unbinder = null;

    /**
     * Besides showing the voucher image, its tag carries the uploaded image's path, which
     * openImages and exchangeTask read back.
     */
    @BindView(R.id.imgPic) ImageView imgPic = null;
    @BindView(R.id.btnUpload) Button btnUpload = null;
    @BindView(R.id.btnChat) Button btnChat = null;
    @BindView(R.id.btnTaskHolder) Button btnTaskHolder = null;

    @BindView(R.id.txtDoNext) TextView txtDoNext = null;
    @BindView(R.id.txtDoDeal) TextView txtDoDeal = null;
    @BindView(R.id.txtDoCancel) TextView txtDoCancel = null;
    @BindView(R.id.txtDoHolder) TextView txtDoHolder = null;

    @BindView(R.id.txtTaskId) TextView txtTaskId = null;
    @BindView(R.id.txtTaskTime) TextView txtTaskTime = null;
    @BindView(R.id.imgTaskIcon) ImageView imgTaskIcon = null;
    @BindView(R.id.txtTaskDesc1) TextView txtTaskDesc1 = null;
    @BindView(R.id.txtTaskDesc2) TextView txtTaskDesc2 = null;

    @BindView(R.id.txtLabel1) TextView txtLabel1 = null;
    @BindView(R.id.txtLabel2) TextView txtLabel2 = null;
    @BindView(R.id.txtLabel3) TextView txtLabel3 = null;
    @BindView(R.id.txtLabel4) TextView txtLabel4 = null;
    @BindView(R.id.txtLabel5) TextView txtLabel5 = null;

    @BindView(R.id.txtName) TextView txtName = null;
    @BindView(R.id.txtPhone) TextView txtPhone = null;
    @BindView(R.id.txtCode) TextView txtCode = null;
    @BindView(R.id.txtAddress) TextView txtAddress = null;
    @BindView(R.id.txtRemark) TextView txtRemark = null;

    @BindView(R.id.view1) View view1 = null;
    @BindView(R.id.view2) View view2 = null;
    @BindView(R.id.view3) View view3 = null;
    @BindView(R.id.view4) View view4 = null;
    @BindView(R.id.view5) View view5 = null;

    /**
     * Created in initViews only when the layout contains frame_parent, so it can stay null while
     * initViews still reports success.
     */
    StatusViewHelper frameHelper = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_shoper_task_cur, container, false);

        // Binding must happen before initViews and setPageClass, because setPageClass attaches
        // listeners to the bound views.
        unbinder = ButterKnife.bind(this, view);

        // Click listeners are wired only when initViews succeeds; otherwise a toast is shown and
        // none of the views react to taps.
        if (initViews(view)) {
            this.setPageClass(this.getClass());
        } else {
            this.showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Released after super so the bound view fields are dropped together with the view they
        // belong to.
        unbinder.unbind();

        // A confirm dialog from cancelTask or moveToPending may still be open, and it is closed so
        // it does not outlive the view it was shown over.
        if (tipsDialog != null) {
            tipsDialog.dismiss();

            tipsDialog = null;
        }

        // Resetting the guard lets loadData pass its check again when the view is recreated.
        loaded = false;
    }

    @Override
    protected boolean initViews(View view) {
        // frame_parent is optional; a layout without it skips the status helper entirely.
        ViewGroup frameParent = (ViewGroup)view.findViewById(R.id.frame_parent);
        if (frameParent != null) {
            frameHelper = StatusViewHelper.create(getActivity(), this, frameParent);
            if (null == frameHelper) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        // Every view here routes to this fragment's onClick, which dispatches by view id.
        txtTaskId.setOnClickListener(this);

        txtName.setOnClickListener(this);
        txtPhone.setOnClickListener(this);
        txtCode.setOnClickListener(this);
        txtAddress.setOnClickListener(this);
        txtRemark.setOnClickListener(this);

        imgPic.setOnClickListener(this);

        btnUpload.setOnClickListener(this);

        btnChat.setOnClickListener(this);
        btnTaskHolder.setOnClickListener(this);

        txtDoNext.setOnClickListener(this);
        txtDoDeal.setOnClickListener(this);
        txtDoCancel.setOnClickListener(this);
        txtDoHolder.setOnClickListener(this);

        this.getArguments();

        return true;
    }

    boolean loaded = false; //保证不被重复调用, 多次请求接口
    @Override
    public void loadData() {
        if (!loaded) {
            loaded = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the fragment becomes visible, and the loaded flag limits loadData
        // to the first call after each view creation.
        this.loadData();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped, so one quick double tap does not start two requests or
        // open two dialogs.
        if (ClickGuard.isFastClick()) return;

        switch (view.getId()) {

            case R.id.btnUpload:    //上传图片
                onUploadClick();
                break;

            case R.id.btnChat:  //私聊用户
                openChat();
                break;

            case R.id.btnTaskHolder:    //打开待兑的列表
                openTaskHolder();
                break;

            case R.id.txtDoNext:
                onNextClick();
                break;

            case R.id.txtDoDeal:
                exchangeTask();
                break;

            case R.id.txtDoCancel:  //放弃任务
                cancelTask();
                break;

            case R.id.txtDoHolder:  //加入待处理列表
                moveToPending();
                break;

            case R.id.txtTaskId:
            {
                copyText(txtTaskId);
                break;
            }

            case R.id.txtName:  //联系名字
            {
                copyText(txtName);
                break;
            }

            case R.id.txtPhone: //联系电话
            {
                copyText(txtPhone);
                break;
            }

            case R.id.txtCode: //邮编
            {
                copyText(txtCode);
                break;
            }

            case R.id.txtAddress: //邮寄地址
            {
                copyText(txtAddress);
                break;
            }

            case R.id.txtRemark: //备注信息
            {
                copyText(txtRemark);
                break;
            }

            case R.id.imgPic: //打开插图
            {
                openImages();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Copies the view's current text and shows a toast only when the clipboard write reports
     * success.
     */
    public void copyText(TextView textView) {
        String text = textView.getText().toString();
        if (DataUtils.copyToClipboard(App.getInstance(), "" + text)) {
            showToast("已复制到粘贴板！");
        }
    }

    /**
     * Does nothing until a voucher has been uploaded, because the tag is set only by setPicture
     * with a non-empty path; otherwise it opens the image viewer with a one-element list under
     * "list".
     */
    public void openImages() {
        String icon = (String) imgPic.getTag();
        if (StringUtils.isEmpty(icon)) return;

        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(icon);

        Intent intent = new Intent(App.getInstance(), ActivityImages.class);
        intent.putStringArrayListExtra("list", imgs);
        startActivity(intent);
    }

    public void onUploadClick() {
        pickImages();
    }

    /**
     * Needs a current task with a user ware. It then asks the server for the ware owner's basic
     * info by uid and, on success, posts a PrivateChatOpener to open the chat on the handler.
     */
    public void openChat() {
        if (currentTask == null) {
            showToast("请先获取任务！");
            return;
        }

        if (currentTask.getUserWare() == null) {
            showToast("当前任务状态异常！");
            return;
        }

        ServiceApi.getBasicUserInfo("" + currentTask.getUserWare().getUid(),
                new ResultListener() {
                    @Override
                    public void onResult(boolean ok, Object data) {
                        User user = (User) data;
                        if (ok) {
                            // currentTask is read when the response arrives, not at click time, so
                            // a task replaced in between is the one passed to the chat.
                            getHandler().post(new PrivateChatOpener(user, currentTask));
                        }
                    }
                });
    }

    /**
     * Request code 17 is matched in onActivityResult, where the chosen task replaces the current
     * one.
     */
    public void openTaskHolder() {
        Intent intent = new Intent(App.getInstance(), ActivityShoperTaskHolder.class);
        this.startActivityForResult(intent, 17);
    }

    public void onNextClick() {
        this.fetchCurrentTask();
    }

    /**
     * Requires both a current task and an uploaded voucher path. It sends the task id, code 2 and
     * the path; on a non-null result it clears currentTask and posts a null TaskViewUpdater to
     * blank the screen. Errors are only logged, and the user sees no message.
     */
    public void exchangeTask() {
        if (currentTask == null) {
            showToast("请先获取任务！");
            return;
        }

        String icon = (String) imgPic.getTag();
        if (StringUtils.isEmpty(icon)) {
            showToast("请先上传imgPic兑换凭证");
            return;
        }

        ApiClient.getInstance().updateUserTask2(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    showToast("兑换成功！");
                    currentTask = null;
                    getHandler().post(new TaskViewUpdater(null));
                } else {
                    showToast("兑换失败！");
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("更新当前待兑换信息", "错误 -> " + error);
            }
        }, currentTask.getId(), 2, icon);
    }

    /**
     * Shared by cancelTask and moveToPending, so only the most recently opened confirm dialog is
     * tracked; each close path nulls it out so the other checks can tell it is gone.
     */
    DialogCommonTips tipsDialog = null;
    /**
     * Asks for confirmation first. Confirming sends code 4 with no image. The dialog closes only
     * after a non-null result; on a null result or an error it stays open, so the user can retry
     * or dismiss it.
     */
    public void cancelTask() {
        if (currentTask == null) {
            showToast("请先获取任务！");
            return;
        }

        tipsDialog = new DialogCommonTips(getActivity(),
                "温馨提示", "是否取消当前任务？", "取消后将获取下一个新任务。");
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                ApiClient.getInstance().updateUserTask2(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            showToast("取消任务成功！");
                            currentTask = null;

                            // Dismissal goes through the handler and the readiness check because
                            // the response can arrive after the view has been destroyed.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentReady()) return;

                                    if (tipsDialog != null) {
                                        tipsDialog.dismiss();
                                        tipsDialog = null;
                                    }
                                }
                            });

                            getHandler().post(new TaskViewUpdater(null));
                        } else {
                            showToast("取消任务失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.log("更新当前待兑换信息", "错误 -> " + error);
                    }
                }, currentTask.getId(), 4, null);
            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "确定");
        // Touching outside does not close the dialog, but the back key still cancels it.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /**
     * Same flow as cancelTask, except it sends code 6 and uses different dialog and toast texts.
     */
    public void moveToPending() {
        if (currentTask == null) {
            showToast("请先获取任务！");
            return;
        }

        tipsDialog = new DialogCommonTips(getActivity(),
                "温馨提示", "是否将当前任务放入待处理列表？", "操作后将获取下一个新任务。" );
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                ApiClient.getInstance().updateUserTask2(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            showToast("转移待处理任务成功！");
                            currentTask = null;

                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentReady()) return;

                                    if (tipsDialog != null) {
                                        tipsDialog.dismiss();
                                        tipsDialog = null;
                                    }
                                }
                            });

                            getHandler().post(new TaskViewUpdater(null));
                        } else {
                            showToast("转移待处理任务失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.log("更新当前待兑换信息", "错误 -> " + error);
                    }
                }, currentTask.getId(), 6, null);
            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "确定");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /*
    * 设置兑换凭证图片, 空值时清除
    * */
    protected void setPicture(String icon) {
        // Clearing the tag as well as the bitmap matters, because exchangeTask refuses to proceed
        // while the tag is empty.
        if (StringUtils.isEmpty(icon)) {
            imgPic.setTag(null);
            imgPic.setImageBitmap(null);
        } else {
            imgPic.setTag(icon);
            Picasso.with(App.getInstance())
                    .load(icon).into(imgPic);
        }
    }

    /**
     * Set by fetchCurrentTask and by the holder result; cleared after a successful exchange,
     * cancel or move; read by openChat and the three action methods as their precondition.
     */
    UserWorkerTask currentTask = null;
    protected void fetchCurrentTask() {
        // The result is cast straight to a task; a null result is stored as well and renders the
        // empty "no new task" state.
        ApiClient.getInstance().pullOneTask(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                UserWorkerTask task = (UserWorkerTask) result;
                currentTask = task;
                getHandler().post(new TaskViewUpdater(task));
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取当前待兑换信息", "错误 -> " + error);
            }
        });
    }

    /**
     * Renders a task on the handler's thread. A null task blanks every field; a non-null task is
     * checked for a complete user ware before its fields are filled.
     */
    class TaskViewUpdater implements Runnable {
        UserWorkerTask task = null;

        public TaskViewUpdater(UserWorkerTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) return;

            if (task != null) {
                // Clears any previous voucher first, so a newly shown task never carries over the
                // last task's uploaded image.
                setPicture("");
                UserWare userWare = task.getUserWare();
                if (userWare == null) {
                    txtTaskId.setText("订单ID: " + task.getId() + " (状态异常)");
                    return;
                }

                final Ware ware = userWare.getWare();
                PostAddress postAddress = userWare.getPostAddress();

                // The ware and address must be present and the user ware state must be 2.
                // Otherwise only the id line is updated, with an abnormal-state note, and the
                // remaining fields keep whatever the previous task left there.
                if (ware == null
                        || postAddress == null
                            || 2 != userWare.getState()) {
                    txtTaskId.setText("订单ID: " + task.getId() + " (状态异常)");
                    return;
                }

                //基础信息
                txtTaskId.setText("订单ID: " + task.getId());
                // The tag keeps the raw id, separate from the prefixed display text.
                txtTaskId.setTag(task.getId());

                // The creation time is divided by 1000 before formatting, so for example
                // 1500000000000 becomes 1500000000.
                String str = StringUtils.formatTime(task.getTimeCreate() / 1000L,
                        "yyyy-MM-dd HH:mm:ss");
                txtTaskTime.setText(str);

                DataUtils.loadImage(imgTaskIcon, ware.getIcon(),
                        1,
                        R.drawable.logo_icon);
                // The ware name is parsed as HTML, so markup in it is rendered rather than shown
                // literally.
                txtTaskDesc1.setText(Html.fromHtml(ware.getName()));
                txtTaskDesc2.setText(ware.getCostMedium()
                        + " "
                        + DataUtils.getCoinName(ware.getCostMediumType()));

                //邮寄地址
                bindTaskDetail(ware, postAddress);
            } else {
                txtTaskId.setText("当前没有新的任务");
                txtTaskTime.setText("");

                imgTaskIcon.setImageBitmap(null);
                txtTaskDesc1.setText("");
                txtTaskDesc2.setText("");

                txtLabel1.setText("");
                txtLabel2.setText("");
                txtLabel3.setText("");
                txtLabel4.setText("");
                txtLabel5.setText("");

                txtName.setText("");
                txtPhone.setText("");
                txtCode.setText("");
                txtAddress.setText("");
                txtRemark.setText("");

                setPicture("");
            }
        }

        /**
         * Picks labels, field values and row visibility by the ware's post type. Type 0 hides
         * view3 and shows view4, type 1 does the reverse, and type 2 shows both. A null or unknown
         * type maps to -1, matches no branch, and leaves the previous labels and values on screen.
         */
        protected void bindTaskDetail(final Ware ware, PostAddress postAddress) {
            int postType = -1;
            if (ware.getPostType() != null) {
                postType = ware.getPostType();
            }

            if (0 == postType) { //快递
                txtLabel1.setText("名　　字");
                txtLabel2.setText("联系电话");
                txtLabel3.setText("");
                txtLabel4.setText("邮寄地址");
                txtLabel5.setText("备注信息");

                txtName.setText("" + postAddress.getUserName());
                txtPhone.setText("" + postAddress.getPhone());
                txtCode.setText("");
                txtAddress.setText("" + postAddress.getContent());
                txtRemark.setText("" + postAddress.getRemark());

                view3.setVisibility(View.GONE);
                view4.setVisibility(View.VISIBLE);
            } else if (1 == postType) {
                txtLabel1.setText("名　　字");
                txtLabel2.setText("联系电话");
                txtLabel3.setText("平台账号");
                txtLabel4.setText("");
                txtLabel5.setText("备注信息");

                txtName.setText("" + postAddress.getUserName());
                txtPhone.setText("" + postAddress.getPhone());
                txtCode.setText("" + postAddress.getPostCode());
                txtAddress.setText("");
                txtRemark.setText("" + postAddress.getRemark());

                view4.setVisibility(View.GONE);
                view3.setVisibility(View.VISIBLE);
            } else if (2 == postType) {
                view3.setVisibility(View.VISIBLE);
                view4.setVisibility(View.VISIBLE);

                txtLabel1.setText("昵　　称");
                txtLabel2.setText("联系电话");
                txtLabel3.setText("微信号码");
                txtLabel4.setText("游戏区服");
                txtLabel5.setText("备注信息");

                txtName.setText("" + postAddress.getUserName());
                txtPhone.setText("" + postAddress.getPhone());
                txtCode.setText("" + postAddress.getPostCode());
                txtAddress.setText("" + postAddress.getContent());
                txtRemark.setText("" + postAddress.getRemark());
            }
        }
    };

    /**
     * Opens the image selector, with camera capture allowed and at most one image, under request
     * code 7 so the result comes back to this fragment's onActivityResult.
     */
    private void pickImages() {
        MultiImageSelector builder = MultiImageSelector.create(getActivity());

        builder.showCamera(true); // 显示拍照
        builder.count(1); //最大选择数量
        builder.multi();
        builder.origin(null); // 默认值
        builder.start(this, 7); //和startActivityForResult一样, 不过使用fragment去OnActivityResult
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (7 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                List<String> result = data
                        .getStringArrayListExtra("select_result");
                if (result != null && result.size() > 0) {
                    // The upload dialog receives the selected local paths and reports a list of
                    // paths when it finishes; the first entry becomes the voucher shown in imgPic.
                    DialogUploadProgress dialog = new DialogUploadProgress(getActivity(), result,
                            new DialogUploadProgress.UploadCallback() {
                                @Override
                                public void onFinished(Dialog dialog, List<String> localList) {
                                    // The dialog is dismissed before the readiness check so it
                                    // closes even when the fragment's view is already gone.
                                    dialog.dismiss();

                                    if (!isFragmentReady()) return;

                                    if (localList != null && localList.size() > 0) {
                                        String imageNetPath = localList.get(0);
                                        setPicture(imageNetPath);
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
        } else if (17 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // The holder activity returns the chosen task as a serializable extra keyed by the
                // task class name. A missing extra yields null, which clears currentTask and
                // blanks the screen.
                UserWorkerTask task = (UserWorkerTask) data.getSerializableExtra(UserWorkerTask.class.getName());
                currentTask = task;
                getHandler().post(new TaskViewUpdater(task));
            }
        }
    }

    /**
     * Builds a chat contact entry from the logged-in user's id and the target user's id, nickname
     * and avatar. It passes that entry, serialized, together with the task to the private chat
     * screen, and does nothing when no user is stored locally.
     */
    class PrivateChatOpener implements Runnable {
        User user = null;
        UserWorkerTask task = null;
        public PrivateChatOpener(User toUser, UserWorkerTask t) {
            this.user = toUser;
            this.task = t;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) return;

            User fromUser = PrefStore.getUser();
            if (fromUser == null) return;

            table_msg_user dbUser = new table_msg_user("" + fromUser.getId(), ""+user.getId(),
                    user.getNickname(), user.getAvatar());

            Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
            intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(dbUser));
            intent.putExtra(UserWorkerTask.class.getName(), task);
            startActivity(intent);
        }
    }

}
