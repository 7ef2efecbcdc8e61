/*
 * Composes and publishes a post: text with a live character counter, a four-column grid of picked
 * images, and a commit button. After ButterKnife binds the views, setPageClass reads the
 * arguments, wires the listeners and calls setTypeAndImages, which stores the type, fills the
 * image grid and prefills text for some types. Commit checks the cached user's profile and a
 * server-configured cooldown. It then uploads any local images through DialogUploadProgress and
 * posts a PublishTask that sends the text, the images and the cached location to ApiClient. On
 * success the task finishes the host activity with RESULT_OK.
 */
package com.obnonex.activity.near;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.config.ConfigHolder;
import com.obnonex.activity.mine.edit.ActivityMineEdit;
import com.obnonex.adapter.ImageSelectAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.CacheData;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogUploadProgress;
import me.nereo.multi_image_selector.MultiImageSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布内容片段
 *
 */
public class FragmentAddDynamic extends BaseFragment implements View.OnClickListener{

    //region 字段声明

    private Unbinder unbinder = null;

    @BindView(R.id.txtRestNum)
    TextView txtRestNum = null;

    @BindView(R.id.edtContent)
    EditText edtContent = null;

    //九宫格属性
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    @BindView(R.id.btnCommit)
    Button btnCommit = null;

    ImageSelectAdapter imageAdapter = null;
    /**
     * Image paths currently in the grid; entries may be local file paths or http URLs. The list is
     * replaced by the argument list, by setParams or by the selector result.
     */
    ArrayList<String> selectedImages = null;
    /**
     * Cap handed to both the adapter and the image selector; setTypeAndImages lowers it for type 2
     * when images are supplied.
     */
    int maxImageCount = 9;

    /**
     * Rebuilt on each commit that has images: local paths go to pendingUploads, while paths
     * starting with "http" go to uploadedUrls as already uploaded.
     */
    ArrayList<String> pendingUploads = null;
    ArrayList<String> uploadedUrls = null;

    String content = "";
    int type = 0;
    /**
     * Passed through to addBlog unchanged; only setParams sets it.
     */
    String extraData = "";

    DialogUploadProgress uploadDialog = null;

    DialogCommonTips tipsDialog = null;

    /**
     * Read by PublishTask to choose which success toast is shown.
     */
    boolean isTask = false;//是否是任务提交进来的

    //endregion



    //region 构造函数/初始化

    public static FragmentAddDynamic newInstance(Bundle args){
        // setPageClass calls methods on getArguments() directly, so args must be a non-null
        // Bundle.
        FragmentAddDynamic fragment = new FragmentAddDynamic();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View resView = inflater.inflate(R.layout.view_dynamic_add, container, false);
        // Binding must happen before setPageClass, because setPageClass uses the bound views right
        // away.
        unbinder = ButterKnife.bind(this, resView);
        boolean initResult = initViews(resView);
        if(initResult){
            setPageClass(this.getClass());
        }else{
            showToast("Init UI Error !");
        }

        return resView;
    }

    @Override
    protected boolean initViews(View resView) {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any dialogs that are still showing before the view goes away. unbind then
        // clears the bound view fields, so it comes last.
        if(tipsDialog != null){
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if(uploadDialog != null){
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        unbinder.unbind();
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        Bundle arguments = getArguments();
        isTask = arguments.getBoolean("is-task",false);
        content = arguments.getString("content");

        btnCommit.setOnClickListener(this);

        // Defaults to 2048 characters when the argument is absent.
        final int maxTextCount = arguments.getInt("max-text-count",2048);
        txtRestNum.setText(String.format("%d/%d",0,maxTextCount));
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example with a maximum of 2048 and 2050 typed characters: restNum is -2, the
                // counter shows 2050/2048, and delete(2048, 2050) trims the text. That edit runs
                // this watcher again, which shows 2048/2048.
                int restNum = maxTextCount - s.length();
                txtRestNum.setText(String.format("%d/%d",maxTextCount-restNum,maxTextCount));
                if(restNum < 0){
                    edtContent.getText().delete(maxTextCount, s.length());
                }
                // The button is enabled and shown white only while the text is non-empty, and gray
                // otherwise.
                boolean enabled = !StringUtils.isEmpty(s.toString());
                btnCommit.setEnabled(enabled);
                btnCommit.setTextColor(getResources().getColor(enabled?R.color.white:R.color.gray_dark));
            }
        });

        // setText runs the watcher, which sets the initial counter and button state.
        if(!StringUtils.isEmpty(content)){
            edtContent.setText(content);
        }else{
            edtContent.setText("");
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4, LinearLayoutManager.VERTICAL,false));
        imageAdapter = new ImageSelectAdapter(getActivity(), new ImageSelectAdapter.AddClickListener() {
            @Override
            public void onAddClick() {
                openImagePicker();
            }
        });
        recyclerView.setAdapter(imageAdapter);

        // This local variable shadows the field; setTypeAndImages stores it into the field.
        int type = arguments.getInt("type",0);
        ArrayList<String> images =  arguments.getStringArrayList("list");
        setTypeAndImages(type,images);

        return true;
    }

    /**
     * Lets the host change the type and images after creation and supply the tag later sent as
     * extraData.
     */
    public void setParams(int type,ArrayList<String> images,String tag){
        setTypeAndImages(type,images);
        extraData = tag;
    }

    /**
     * 设置内容
     *
     * @param type 0普通文字 1邀请码 2比赛
     * @param images 已经存在的图片
     */
    public void setTypeAndImages(int type, ArrayList<String> images){

        this.type = type;

        // A null list keeps the current selection instead of clearing it.
        if(images != null){
            selectedImages = images;
        }
        if(2 == this.type){
            // For type 2 with prefilled images, the cap becomes their count, so 3 images give a
            // cap of 3. With no images the cap stays at its current value.
            int maxCount =  selectedImages != null && selectedImages.size() > 0 ? selectedImages.size() : maxImageCount;
            maxImageCount = maxCount;
        }else if(1 == type){
        }

        // The text watcher runs only on edits, so the button state is set here explicitly when the
        // text is blank.
        if(StringUtils.isEmpty(edtContent.getText().toString().trim())){
            btnCommit.setEnabled(false);
            btnCommit.setTextColor(getResources().getColor(R.color.gray_dark));
        }

        // Prefilled images cannot be removed from the grid.
        if(selectedImages != null && selectedImages.size() > 0){
            imageAdapter.setDeletable(false);
        }

        imageAdapter.setImagePaths(selectedImages);
        imageAdapter.setMaxCount(maxImageCount);

        // This local variable shadows the field. Type 0 prefills nothing, type 1 builds an invite
        // message with the user's id, and type 2 uses a fixed contest message. The cursor is then
        // placed at the end.
        String content = "";

        if(0 == type){

        }else if(1 == type){
            User userSelf = PrefStore.getUser();
            if(userSelf != null){
                content = String.format("招收徒弟了~ 我的邀请码是%d，实力开黑!\n填写我的邀请码你将获得豆角，带你躺带你飞！",userSelf.getId());
            }
        }else if(2 == type){
            content = "我在星玩社报名比赛，获胜赢得了大量豆角，时刻准备兑换奖品啦！";
        }

        if(!StringUtils.isEmpty(content)){
            edtContent.setText(content);
            edtContent.setSelection(content.length());
        }

    }

    //endregion



    //region 提交

    @Override
    public void onClick(View v) {

        // Drops rapid repeated taps so that a single tap commits only once.
        if(ClickGuard.isFastClick()){
            return;
        }

        int id = v.getId();
        if(id == R.id.btnCommit){
            commit();
        }
    }

    public void commit(){

        //验证页面是否还活着
        if(!isFragmentReady()){
            return;
        }

        // -1 means no type was chosen, so publishing stops with a prompt.
        if(-1 == type){
            showToast("请选择发布类型！");
            return;
        }

        User user = PrefStore.getUser();
        if(user == null){
            return;
        }

        // Birthday is compared as epoch milliseconds. If it is unset, or less than ten 365-day
        // years have passed since it, the user is offered the profile edit screen. A birthday 5
        // years ago therefore blocks the post.
        long millisUntilNow = System.currentTimeMillis()-user.getBirthday();
        // The long cast matters: 365*24*60*60*1000 is 31,536,000,000, which overflows int.
        long millisOneYear = ((long)365)*24*60*60*1000;
        if(user.getBirthday() <= 0 || millisUntilNow < 10*millisOneYear) {
            DialogCommonTips tips = new DialogCommonTips(getActivity(),"温馨提示","请完善个人资料的年龄，\n以便更好地展示自己。\n是否前往?");
            tips.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onOk(Dialog dlg) {
                    dlg.dismiss();
                    Intent intent = new Intent(App.getInstance(), ActivityMineEdit.class);
                    startActivity(intent);
                }

                @Override
                public void onCancel(Dialog dlg) {
                    dlg.dismiss();
                }
            });
            tips.show();
            return;
        }

        // An empty nickname, a nickname containing the fixed default-name marker, or a missing
        // avatar also sends the user toward profile editing.
        if(StringUtils.isEmpty(user.getNickname()) || -1 != user.getNickname().indexOf("豆角用户") || StringUtils.isEmpty(user.getAvatar())){
            DialogCommonTips tips = new DialogCommonTips(getActivity(),"温馨提示","请完善个人资料的头像及昵称，\n以便更好地展示自己。\n是否前往?");
            tips.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onOk(Dialog dlg) {
                    dlg.dismiss();
                    Intent intent = new Intent(App.getInstance(),ActivityMineEdit.class);
                    startActivity(intent);
                }

                @Override
                public void onCancel(Dialog dlg) {
                    dlg.dismiss();
                }
            });
            tips.show();
            return;
        }
        String contentTemp = edtContent.getText().toString().trim();

        if (StringUtils.isEmpty(contentTemp)) {
            showToast("请先填写内容描述！");
            return;
        }

        final String text = contentTemp;
        // Copies the selection so that a later picker result cannot change the list this post
        // uses.
        final List<String> paths = new ArrayList<String>();
        if (selectedImages != null) {
            for (String path : selectedImages) {
                paths.add(path);
            }
        }

        final List<String> images = paths;

                // Config entry 9 is parsed as the cooldown in milliseconds, and a default of 0
                // disables it. With 60000 and the last post 30 s ago, blogPubCd is 30000, so the
                // post is refused.
                long pubDelayTime = StringUtils.toLong(PrefStore.getClientConfig(9).getValue(),0);
                long blogPubCd = System.currentTimeMillis() - CacheData.getInstance().getLastBlogPubTime();
                if(blogPubCd < pubDelayTime) {
                    showToast("请休息一会儿再发布，您说话太快了！");
                    return;
                }

                // The timestamp is stored before uploading or publishing, so the cooldown starts
                // even if the post later fails.
                CacheData.getInstance().setLastBlogPubTime(System.currentTimeMillis());

                if (images.size() > 0) {

                    pendingUploads = new ArrayList<String>();
                    uploadedUrls = new ArrayList<String>();
                    for (String path : images) {
                        if (path.startsWith("http")) {
                            uploadedUrls.add(path);
                        } else {
                            pendingUploads.add(path);
                        }
                    }

                    // Only local files need uploading; if every path is already a URL, the post is
                    // published directly.
                    if (pendingUploads.size() > 0) {

                        // Keeps at most one upload dialog alive.
                        if (uploadDialog != null) {
                            uploadDialog.dismiss();
                            uploadDialog = null;
                        }
                        uploadDialog = new DialogUploadProgress(getActivity(), pendingUploads, new DialogUploadProgress.UploadCallback() {

                            @Override
                            public void onFinished(Dialog dialog, List<String> uploadedImages) {

                                // Publishes only when the upload returned images; a null or empty
                                // result just closes the dialog. Existing URLs come first, then
                                // new uploads, so with mixed images the order can differ from the
                                // selection.
                                if (uploadedImages != null && uploadedImages.size() > 0) {
                                    List<String> allImages = new ArrayList<String>();
                                    allImages.addAll(uploadedUrls);
                                    allImages.addAll(uploadedImages);
                                    getHandler().post(new PublishTask(text, allImages, type));
                                }

                                if (uploadDialog != null) {
                                    uploadDialog.dismiss();
                                    uploadDialog = null;
                                }

                            }
                        });
                        // The dialog can be cancelled with back but not by touching outside it.
                        uploadDialog.setCanceledOnTouchOutside(false);
                        uploadDialog.setCancelable(true);
                        uploadDialog.show();
                    } else {
                        getHandler().post(new PublishTask(text, uploadedUrls, type));
                    }
                } else {

                    // With no images, null is sent as the image list.
                    getHandler().post(new PublishTask(text, null, type));
                }
    }

    /**
     * Runnable posted to the fragment's handler that snapshots the content, images and type. It
     * reads extraData and isTask from the fragment only when it runs.
     */
    class PublishTask implements Runnable {

        String content = "";
        List<String> images = null;
        int type = 0;

        public PublishTask(String content, List<String> images, int type) {
            this.content = content;
            this.images = images;
            this.type = type;
        }

        @Override
        public void run() {

            String addrStr = "";
            double latitude = 0;
            double longitude = 0;

            // Without cached GPS data the post goes out with an empty address and coordinates 0,0.
            ConfigHolder.LocationInfo locInfo = CacheData.getInstance().getGpsData();
            if(locInfo != null){
                addrStr = locInfo.address;
                latitude = locInfo.latitude;
                longitude = locInfo.longitude;
            }

            // Note the argument order: longitude is passed before latitude.
            ApiClient.getInstance().addBlog(new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    // A successful call that returns null data is treated as a failure.
                    if (data != null) {

                        if(isTask) {
                            showToast("您已成功发布新手帖，请耐心等待系统审核，可领取任务奖励！");
                        }else {
                            showToast("提交动态成功，请耐心等待系统审核！");
                        }

                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {

                                // The check is repeated because this runnable runs later, after
                                // the fragment may have been detached.
                                if(!isFragmentReady()){ return; }

                                // Reports success to the calling activity before closing it, then
                                // hides the keyboard.
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();

                                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                            }
                        });

                    } else {
                        showToast("提交失败，请稍后再试！");
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // Errors are only logged; the user sees no message.
                    Logger.error("提交建议与反馈", "错误 -> " + error);
                }
            }, content,addrStr, longitude, latitude, images, type,extraData,"");

        }
    }

    //endregion



    //region 九宫格操作

    private void openImagePicker() {

        //open multi-image selector module
        MultiImageSelector selector = MultiImageSelector.create(getActivity());
        // Configures the selector with the camera enabled, the current cap, multi-select mode and
        // the current selection preselected. Request code 7 is matched in onActivityResult.
        selector.showCamera(true);
        selector.count(maxImageCount);
        selector.multi();
        selector.origin(selectedImages);
        selector.start(this, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            // Replaces the whole selection with the list the selector returns under
            // "select_result".
            selectedImages = data.getStringArrayListExtra("select_result");

            imageAdapter.setImagePaths(selectedImages);
            imageAdapter.notifyDataSetChanged();
        }
    }

    //endregion
}
