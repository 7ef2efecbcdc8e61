package com.obnonex.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.norratec.HttpManager;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.acts.ActivityMineServeManager;
import com.obnonex.activity.home.ActivityFlyCollection;
import com.obnonex.activity.home.ActivityPlaymateInfo;
import com.obnonex.activity.mine.FragmentMyLogerAccount;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.org.Org;
import com.obnonex.entity.user.User;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogQrcode;

/**
 * Shows the stored user's playmate order and income counts, with links to related pages, the org
 * QR code and a contact number.
 */
public class ActivityMyPlaymate extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.imgBack)
    ImageView imgBack=null;
    @BindView(R.id.txtNumOrders)
    TextView txtNumOrders=null;
    @BindView(R.id.txtNumMoney)
    TextView txtNumMoney=null;
    @BindView(R.id.viewNumOrders)
    View viewNumOrders=null;
    @BindView(R.id.viewNumMoney)
    View viewNumMoney=null;
    @BindView(R.id.viewQrcode)
    View viewQrcode=null;
    @BindView(R.id.viewPublish)
    View viewPublish=null;
    @BindView(R.id.viewInfo)
    View viewInfo=null;
    @BindView(R.id.txtContact)
    TextView txtContact=null;

    String position="";
    Org org=null;
    DialogQrcode qrcodeDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_playmate);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass( pageClass);

        imgBack.setOnClickListener(this);
        viewNumOrders.setOnClickListener(this);
        viewNumMoney.setOnClickListener(this);
        viewQrcode.setOnClickListener(this);
        viewPublish.setOnClickListener(this);
        viewInfo.setOnClickListener(this);
        txtContact.setOnClickListener(this);

        // This displayed number and the one copied in copyQqNumber are separate literals; change
        // both together.
        txtContact.setText("有问题请联系会长（QQ 12345678）");

        // A missing or empty "position" extra closes the page. The field is assigned only after
        // this check passes.
        String position=getIntent().getStringExtra("position");
        if(StringUtils.isEmpty(position)){
            showToast("参数错误！");
            finish();
            return false;
        }

        this.position=position;

        // Counts come from the stored user; without one the two views keep their layout text.
        User user= PrefStore.getUser();
        if(null!=user){
            txtNumOrders.setText(""+user.getCountPlaymateOrder());
            txtNumMoney.setText(""+user.getCountPlaymateMedium());
        }

        return true;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Dismissing here keeps the dialog from outliving the activity window.
        if(null!=qrcodeDialog){
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }
    }

    @Override
    protected void onStart(){
        super.onStart();

        // The org is requested on every start, so the code URL follows the latest response.
        loadOrgInfo();
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (view.getId()){
            case R.id.imgBack:
                finishPage();
                break;
            case R.id.viewNumOrders:
                openMineServeManager();
                break;
            case R.id.viewNumMoney:
                openIncomeFragment();
                break;
            case R.id.viewQrcode:
                showQrcodeDialog();
                break;
            case R.id.viewPublish:
                openFlyCollection();
                break;
            case R.id.viewInfo:
                openPlaymateInfo();
                break;
            case R.id.txtContact:
                copyQqNumber();
                break;
        }
    }

    /**
     * 关闭页面
     */
    public void finishPage(){
        finish();
    }

    public void openMineServeManager(){
        Intent intent=new Intent(App.getInstance(), ActivityMineServeManager.class);
        startActivity(intent);
    }

    public void openIncomeFragment(){
        Intent intent=new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentMyLogerAccount.class.getName());
        intent.putExtra("bill-type",1);
        // "key" holds the class name of the fragment to show; bill-type, type and title are sent
        // along with it.
        intent.putExtra("type",208);
        intent.putExtra("title","豆主收入");
        startActivity(intent);
    }

    public void showQrcodeDialog(){

        // Before the org has loaded, this tap only starts a request, and the user must tap again
        // once it arrives.
        if(null==org){
            loadOrgInfo();
            showToast("正在查询公会信息，请稍后！");
            return;
        }

        String url=org.getCodeUrl();
        // No dialog is shown when the org has no code URL.
        if(StringUtils.isEmpty(url)) {
            return;
        }

        // Any earlier dialog is dismissed first so at most one is open.
        if(null!=qrcodeDialog){
            qrcodeDialog.dismiss();
            qrcodeDialog=null;
        }

        qrcodeDialog=new DialogQrcode(getActivity2(),"群二维码",
                "",url);
        qrcodeDialog.setCanceledOnTouchOutside(true);
        qrcodeDialog.setCancelable(true);
        qrcodeDialog.show();
    }

    public void openFlyCollection(){
        Intent intent=new Intent(App.getInstance(), ActivityFlyCollection.class);
        intent.putExtra("is-editable", true);
        intent.putExtra("position",1);
        startActivity(intent);
    }

    public void openPlaymateInfo(){
        Intent intent=new Intent(App.getInstance(), ActivityPlaymateInfo.class);
        startActivity(intent);
    }

    /**
     * Copies the fixed number and, only when the copy succeeds, shows a toast and tries to launch
     * the app by package name.
     */
    public void  copyQqNumber(){
        String numer ="12345678";

        if(StringUtils.isEmpty(numer)){
            return;
        }

        if(DataUtils.copyToClipboard(App.getInstance(),numer)){
            Toast.makeText(App.getInstance(),"复制QQ号成功！",Toast.LENGTH_SHORT).show();
            DataUtils.launchApp(App.getInstance(),"com.tencent.mobileqq",false);
        }
    }

    /**
     * Request 4 is cast to Org. A null result keeps any org already loaded and shows an error, so
     * showQrcodeDialog sees a new org only after a successful reply.
     */
    protected void loadOrgInfo(){

        HttpManager.getInstance().getOrg(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                Org org=(Org)o;
                if(null!=org){
                    ActivityMyPlaymate.this.org=org;
                }
                else {
                    showToast("查询公会信息失败！");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                showToast("网络异常，请稍后重试！");
            }
        },4);
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
