/*
 * Shows one TutorRoom passed in the launching Intent under TutorRoom's class name. The screen sets
 * the title, shows a QR-code button only when the room has a code URL, and shows an agent panel
 * only for users with role 7. It also places a FragmentTeachGroupUsers holding the same room into
 * frameGroup. setPageClass reads the room first; when it is missing, the method shows a toast,
 * finishes and returns false before any of the later setup. The QR button opens DialogQrcode with
 * the room's code URL, and the other clickable label only shows a toast.
 */
package com.obnonex.activity.message;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.room.TutorRoom;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogQrcode;

public class ActivityTeachGroupUser extends BaseActivity implements View.OnClickListener {

    //顶栏
    @BindView(R.id.imgBack) ImageView imgBack = null;
    @BindView(R.id.txtTitle) TextView txtTitle = null;
    @BindView(R.id.btnQrcode) Button btnQrcode = null;

    //代理区域
    @BindView(R.id.viewAgentPanel) View viewAgentPanel = null;
    @BindView(R.id.txtGongdouNum) TextView txtGongdouNum = null;
    @BindView(R.id.txtGongdouLoger) TextView txtGongdouLoger = null;

    //群信息
    @BindView(R.id.frameGroup) View frameGroup = null;

    //我的群
    TutorRoom room = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //布局
        setContentView(R.layout.activity_teach_group_user);

        //ButterKnife
        ButterKnife.bind(this);

        //初始化
        if(isNeedImmersion()){
            // The false returned for a missing room is ignored here, because setPageClass has
            // already called finish.
            setPageClass(getClass());
        }else{
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        // The base setup runs before the listeners and views below are touched.
        super.setPageClass(pageClass);

        //监听
        imgBack.setOnClickListener(this);
        btnQrcode.setOnClickListener(this);

        txtGongdouLoger.setOnClickListener(this);

        //我的群
        Intent intent = getIntent();
        // The extra key is the full class name of TutorRoom. The same key is used when the room is
        // handed to the fragment.
        room = (TutorRoom)intent.getSerializableExtra(TutorRoom.class.getName());
        // The listeners above are already set, but the activity is finishing, so the rest of the
        // setup is skipped.
        if(room == null){
            showToast("参数错误！");
            finish();
            return  false;
        }

        //按钮
        Typeface typeface = App.getInstance().getIconTypeface();
        // The button's text is drawn with the app's icon typeface.
        btnQrcode.setTypeface(typeface);
        // With an empty code URL the button is hidden, so showQrcodeDialog is only reached when a
        // URL exists.
        if(StringUtils.isEmpty(room.getCodeUrl()))btnQrcode.setVisibility(View.GONE);

        //标题
        if(!StringUtils.isEmpty(room.getName())) txtTitle.setText(room.getName());

        //是否开启代理
        boolean vip = DataUtils.hasUserRole(PrefStore.getUser(), 7);
        // The panel is shown only when DataUtils.hasUserRole reports role 7 for the stored user;
        // otherwise it is removed from layout.
        viewAgentPanel.setVisibility(vip ? View.VISIBLE : View.GONE);

        //群布局
        Bundle bundle = new Bundle();
        // The fragment gets the same room object under the same key.
        bundle.putSerializable(TutorRoom.class.getName(), room);
        FragmentTeachGroupUsers fragment = FragmentTeachGroupUsers.newInstance(bundle);
        switchFragment(fragment, frameGroup);

        return  true;
    }

    @Override
    public void onStart(){
        super.onStart();

    }

    @Override
    public void onClick(View view) {
        // Taps that ClickGuard reports as too fast are ignored.
        if(!ClickGuard.isFastClick()) {

            int id = view.getId();
            switch (id) {

                //返回
                case R.id.imgBack:
                    goBack();
                    break;

                case R.id.btnQrcode:
                    showQrcodeDialog();
                    break;

                case R.id.txtGongdouLoger:
                    showComingSoon();
                    break;

            }

        }
    }

    public void goBack() {
        finish();
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    //显示二维码
    public void showQrcodeDialog(){

        // room is non-null here, because the button listener only stays active when setPageClass
        // got past the null check.
        DialogQrcode dialog = new  DialogQrcode(getActivity2(), "导师群二维码", "加入导师群获取 200豆币 奖励！", room.getCodeUrl());
        // The dialog can be dismissed by tapping outside it or by pressing back.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    //敬请期待
    public void showComingSoon(){
        showToast("敬请期待");
    }
}
