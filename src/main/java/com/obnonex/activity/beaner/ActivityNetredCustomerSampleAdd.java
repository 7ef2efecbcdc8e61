/*
 * Creates a fans task for a platform user passed in the intent as a Serializable keyed by the
 * PlatformUser class name. setPageClass shows that user's platform, id, account and nickname as
 * fixed text and empties the four input fields. submitTask checks the inputs in order, stops at
 * the first failure with a toast, and builds a FansTask sent through ApiClient.saveFansTask2. On a
 * non-null result it sets RESULT_OK and finishes.
 */
package com.obnonex.activity.beaner;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.interactive.FansTask;
import com.obnonex.entity.interactive.PlatformUser;
import com.obnonex.tools.ClickGuard;

public class ActivityNetredCustomerSampleAdd extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.txtPlatform)
    TextView txtPlatform = null;
    @BindView(R.id.txtId)
    TextView txtId = null;
    @BindView(R.id.txtAccount)
    TextView txtAccount = null;
    @BindView(R.id.txtUsername)
    TextView txtUsername = null;

    @BindView(R.id.edtCount)
    EditText edtCount = null;
    @BindView(R.id.edtMedium)
    EditText edtMedium = null;
    @BindView(R.id.edtTitle)
    EditText edtTitle = null;
    @BindView(R.id.edtContent)
    EditText edtContent = null;

    @BindView(R.id.btnCommit)
    Button btnCommit = null;

    PlatformUser platformUser = null;

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_customer_sample_add);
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
        btnCommit.setOnClickListener(this);

        // The local variable shadows the field, which is assigned only after the null check.
        PlatformUser platformUser = (PlatformUser) getIntent().getSerializableExtra(PlatformUser.class.getName());
        if (platformUser == null){
            showToast("参数错误！");
            finish();
            // The screen finishes when the extra is missing; onCreate ignores the false return
            // value.
            return false;
        }
        this.platformUser = platformUser;

        // If no platform matches the id, the tag stays null and submitTask stops with a toast.
        Platform platform = DataUtils.getPlatformById(this.platformUser.getPlatformId());

        txtPlatform.setText("");
        txtPlatform.setTag(null);
        if (platform != null){
            txtPlatform.setText(platform.getName());
            txtPlatform.setTag(platform.getId());
        }

        txtId.setText(this.platformUser.getPlatformUserId());
        txtAccount.setText(this.platformUser.getPlatformUnionId());
        txtUsername.setText(this.platformUser.getPlatformUserName());

        edtCount.setText("");
        edtMedium.setText("");
        edtTitle.setText("");
        edtContent.setText("");

        return true;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick())
            return;

        switch (view.getId()){
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnCommit:
                submitTask();
                break;
        }
    }

    public void goBack(){
        finish();
    }

    public void submitTask(){
        // The tag was set from platform.getId() in setPageClass; null means the lookup failed.
        Integer platformId = (Integer) txtPlatform.getTag();
        if (platformId == null){
            showToast("直播平台异常！");
            return;
        }

        String platformUserId = txtId.getText().toString().trim();
        String unionId = txtAccount.getText().toString().trim();
        // Unlike the add screen, this one requires the platform id itself; an account alone is not
        // enough.
        if (StringUtils.isEmpty(platformUserId)){
            showToast("请输入直播平台ID！");
            return;
        }

        String username = txtUsername.getText().toString().trim();
        if (StringUtils.isEmpty(username)){
            showToast("请输入直播平台昵称！");
            return;
        }

        // -1 is the default passed to parseIntOrDefault, so any result of -1, including a typed
        // "-1", is rejected and the field's hint is shown.
        int fansCount = StringUtils.parseIntOrDefault(edtCount.getText().toString().trim(), -1);
        if (-1 == fansCount){
            // Concatenating with "" turns the CharSequence hint into a String; a null hint would
            // print as "null".
            showToast("" + edtCount.getHint());
            return;
        }

        int medium = StringUtils.parseIntOrDefault(edtMedium.getText().toString().trim(), -1);
        if (-1 == medium){
            showToast("" + edtMedium.getHint());
            return;
        }

        String title = edtTitle.getText().toString().trim();
        if (StringUtils.isEmpty(title)){
            showToast("" + edtTitle.getHint());
            return;
        }

        String info = edtContent.getText().toString().trim();
        if (StringUtils.isEmpty(info)){
            showToast("" + edtContent.getHint());
            return;
        }

        FansTask entity = new FansTask();

        entity.setPlatformId(platformId);
        entity.setPlatformUserId(platformUserId);
        entity.setMaxCount(fansCount);
        entity.setMedium(medium);
        // The medium type and position are always sent as 0; only the medium value comes from the
        // user.
        entity.setMediumType(0);
        entity.setTitle(title);
        entity.setInfo(info);
        entity.setPosition(0);
        // The icon comes from the passed platform user, not from anything entered on this screen.
        entity.setIcon(this.platformUser.getPlatformUserIcon());

        ApiClient.getInstance().saveFansTask2(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                // As in the add screen, a null result counts as failure and keeps the form open
                // for another attempt.
                if (o != null){
                    showToast("发布成功！");
                    setResult(RESULT_OK, null);
                    finish();
                }else {
                    showToast("发布失败！");
                }
            }

            @Override
            public void onError(Throwable t) {
                showToast("网络异常，请稍后重试！");
            }
        }, entity);
    }
}
