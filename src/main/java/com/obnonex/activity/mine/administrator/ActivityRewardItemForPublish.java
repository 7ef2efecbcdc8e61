/*
 * Form for creating or editing a BaseItem. An item passed in the launching Intent pre-fills the
 * fields. The icon is chosen with an image picker and uploaded through DialogUploadProgress, and
 * the URI is picked from LiveTag entries loaded from ApiClient. Two required values live in view
 * tags rather than fields: the icon URL on imageSelect and the chosen tag value on txtURISelect.
 * Tags are fetched on every onStart, and each successful load posts TagRestorer to preselect the
 * tag matching the edited item's URL. submit() validates the form, copies it into the item and
 * calls update or save depending on whether an item was passed in.
 */
package com.obnonex.activity.mine.administrator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.BaseItem;
import com.obnonex.entity.app.LiveTag;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

@SuppressWarnings("unchecked")
public class ActivityRewardItemForPublish extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.edtName)
    EditText edtName = null;
    @BindView(R.id.edtTitle)
    EditText edtTitle = null;
    @BindView(R.id.edtContent)
    EditText edtContent = null;
    @BindView(R.id.imageSelect)
    ImageView imageSelect = null;
    @BindView(R.id.edtAction)
    EditText edtAction = null;
    @BindView(R.id.txtURISelect)
    TextView txtURISelect = null;
    @BindView(R.id.edtParams)
    EditText edtParams = null;
    @BindView(R.id.txtTriangleURI)
    TextView txtTriangleURI = null;
    @BindView(R.id.btnCommit)
    Button btnCommit = null;

    /**
     * Item being edited, read from the Intent extra keyed by the BaseItem class name; null means
     * submit() builds and saves a new item.
     */
    BaseItem item  = null;
    /**
     * LiveTag list from the latest successful loadTags; null until the first response arrives,
     * which onUriSelect checks before opening the dialog.
     */
    List<LiveTag> tags = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_item_publish);
        ButterKnife.bind(this);

        // isNeedImmersion() here always returns true, so the page is always wired and the error
        // toast is never shown for this class.
        if(isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageclazz) {

        super.setPageClass(pageclazz);

        // These listeners and the fields below use the bound views, so this must run after
        // ButterKnife.bind in onCreate.
        imgBack.setOnClickListener(this);
        imageSelect.setOnClickListener(this);
        txtURISelect.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        txtTriangleURI.setTypeface(App.getInstance().getIconTypeface());

        item = (BaseItem) getIntent().getSerializableExtra(BaseItem.class.getName());
        if(null != item){
            edtName.setText(""+item.getName());
            edtTitle.setText(""+item.getTitle());
            edtContent.setText(""+item.getInfo());

            if(!StringUtils.isEmpty(item.getAction())) {
                edtAction.setText("" + item.getAction());
            }

            if(!StringUtils.isEmpty(item.getParams())) {
                edtParams.setText(item.getParams());
            }

            DataUtils.loadImage(imageSelect, item.getIcon(), 0, R.drawable.default_image);
            // The icon URL is stored as the view's tag; submit() reads it back from there, so an
            // edited item passes the icon check without a new upload.
            imageSelect.setTag(item.getIcon());

            // The URI choice is cleared so TagRestorer, which only acts while this tag is null,
            // can fill it once the tags arrive.
            txtURISelect.setText("");
            txtURISelect.setTag(null);
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so returning from the image picker reloads the tag list and posts
        // TagRestorer again.
        loadTags();
    }

    @Override
    public void onClick(View v) {

        // Taps that ClickGuard.isFastClick() flags are dropped before any action runs.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.imageSelect:
                openImagePicker();
                break;

            case R.id.txtURISelect:
                onUriSelect();
                break;

            case R.id.btnCommit:
                submit();
                break;
        }
    }

    public void goBack(){
        finish();
    }

    public void openImagePicker(){
        // Request code 7 is the one onActivityResult checks for the picked image.
        startImagePicker(7);
    }

    public void onUriSelect(){
        // Before the first tag response the tap starts another load and shows a wait message
        // instead of opening an empty dialog.
        if(null == tags){
            showToast("正在获取数据，请稍后再试！");
            loadTags();
            return;
        }

        showTagDialog(tags);
    }

    public void submit() {

        // Checks run in form order and stop at the first failure; an empty text field shows its
        // own hint as the message.
        String name = edtName.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            showToast(edtName.getHint().toString());
            return;
        }

        String title = edtTitle.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            showToast(edtTitle.getHint().toString());
            return;
        }
        String content = edtContent.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showToast(edtContent.getHint().toString());
            return;
        }
        // The icon comes from the ImageView tag, set either from the edited item or from a
        // finished upload.
        String icon = (String) imageSelect.getTag();
        if (StringUtils.isEmpty(icon)) {
            showToast("请选择图片");
            return;
        }

        // Action and params may be empty; only name, title, content, icon and URI are required.
        String action = edtAction.getText().toString().trim();
        // The URI submitted is the LiveTag value stored as the tag, not the name displayed in the
        // view.
        String uri = (String) txtURISelect.getTag();
        if (StringUtils.isEmpty(uri)) {
            showToast("请输入URI");
            return;
        }

        String params = edtParams.getText().toString().trim();

        // When editing, the passed-in item is changed in place, so properties not on this form
        // keep their values; position is set to 0 in both cases.
        final BaseItem st = item != null ? item : new BaseItem();
        st.setIcon(icon);
        st.setTitle(title);
        st.setInfo(content);
        st.setAction(action);
        st.setUrl(uri);
        st.setName(name);
        st.setPosition(0);
        st.setParams(params);

        ResponseCallback rb = new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {

                // A null response counts as failure; only a non-null one returns RESULT_OK, which
                // lets the caller reload its list, and closes the screen.
                if (obj != null) {
                    showToast("发布成功！");
                    setResult(RESULT_OK, null);
                    finish();
                } else {
                    showToast("发布失败！");
                }
            }

            @Override
            public void onFailure(Throwable exp) {
                showToast("网络异常，请稍后重试！");
            }
        };

        // An existing item is updated, a new one is added
        if(item != null){
            ApiClient.getInstance().updateBaseItem(rb, st);
        } else {
            ApiClient.getInstance().saveBaseItem(rb, st);
        }
    }

    protected void showTagDialog(final List<LiveTag> tags){

        // Labels are built from tag names in list order, so the chosen index maps straight back
        // into the same tags list.
        List<String> list = new ArrayList<>();
        for(LiveTag item : tags){
            list.add(item.getName());
        }
        String[] array = list.toArray(new String[list.size()]);

        AlertDialog dialog= new AlertDialog.Builder(getActivity2())
                .setTitle("【URI选择】")
                .setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        LiveTag tag = tags.get(which);
                        txtURISelect.setText(""+tag.getName());
                        txtURISelect.setTag(tag.getValue());

                        dialog.dismiss();
                    }
                })
                .show();
        dialog.setCanceledOnTouchOutside(true);
    }

    private void startImagePicker(int requestCode) {

        // Set up for a single image with the camera option; the result returns to onActivityResult
        // under the given request code.
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(true);
        selector.count(1);
        selector.multi();
        selector.origin((ArrayList<String>)null);
        selector.start(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 7 && resultCode == RESULT_OK) {

            // Paths arrive under the "select_result" extra; a missing or empty list does nothing.
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {

                DialogUploadProgress dialog = new DialogUploadProgress(getActivity2(), paths, new DialogUploadProgress.UploadCallback() {
                    @Override
                    public void onFinished(Dialog dialog, List<String> fids) {

                        dialog.dismiss();
                        // The upload can finish after the screen has gone, so the view update is
                        // skipped when hasActivity() returns false.
                        if (!hasActivity()) {
                            return;
                        }

                        if (fids != null && fids.size() > 0) {
                            // Only the first returned id is used; it becomes both the displayed
                            // image and the tag submit() sends as the icon.
                            String url = fids.get(0);
                            DataUtils.loadImage(imageSelect, url, 0, R.drawable.default_image);
                            imageSelect.setTag(url);

                        } else {
                            showToast("上传图片失败！");
                        }
                    }
                });

                // An outside tap does not close the upload dialog, but the back key does.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    /**
     * Selects the tag whose value matches the URL of the edited item.
     */
    class TagRestorer implements Runnable{

        /**
         * List the restorer was built with, used only for the null and empty check.
         */
        List<LiveTag> tags = null;
        public TagRestorer(List<LiveTag> tags){
            this.tags = tags;
        }

        @Override
        public void run() {

            // Posted from a network callback, so it stops when hasActivity() returns false.
            if(!hasActivity()){
                return;
            }

            if(null == tags || tags.size() <= 0){
                return;
            }

            // Acts only for an edited item whose URI is still unset, so a choice made before the
            // tags arrived is kept.
            if(null != item && null == txtURISelect.getTag()) {

                LiveTag selected = null;
                // Searches the activity's tags field for the first tag whose value equals the
                // item's URL; with no match the URI stays unset.
                for (LiveTag tag : ActivityRewardItemForPublish.this.tags) {
                    if (tag.getValue().equals(item.getUrl())) {
                        selected = tag;
                        break;
                    }
                }

                if (null != selected) {
                    txtURISelect.setText(selected.getName());
                    txtURISelect.setTag(selected.getValue());
                }
            }
        }
    }

    protected void loadTags() {

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {

                List<LiveTag> data = (List<LiveTag>)obj;
                if(null != data) {
                    tags = data;
                    // The restorer is posted through getHandler() rather than run inside the
                    // callback.
                    getHandler().post(new TagRestorer(tags));
                } else {
                    showToast("获取数据失败！");
                }
            }

            @Override
            public void onFailure(Throwable exp) {
                Logger.log("获取记录列表", "错误 -> "+exp);
            }
        };

        // Asks for tag list 1, while ActivityRewardRules asks for 3.
        ApiClient.getInstance().loadLiveTags(callback, 1);
    }
}
