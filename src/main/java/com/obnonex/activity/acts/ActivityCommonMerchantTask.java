/*
 * Hosts FragmentCommonMerchantTask for one MerchantTaskItem received in the Intent, under a header
 * that shows the item's title as HTML. onCreate binds the views with ButterKnife, then calls
 * setPageClass. That method reads the item and two boolean flags and forwards all three to the
 * fragment placed in frameContents. If the item is missing, it shows an error toast and finishes.
 * The back icon closes the page, and btnExt opens ActivityFragment with FragmentLogerMerchant for
 * the item's merchant task id, using the taskItem that setPageClass stored.
 */
package com.obnonex.activity.acts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.acts.merchant.FragmentLogerMerchant;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.tools.ClickGuard;

public class ActivityCommonMerchantTask extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

    @BindView(R.id.btnExt)
    View btnExt = null;

    @BindView(R.id.frameContents)
    View frameContents = null;

    MerchantTaskItem taskItem = null;

    @Override
    protected boolean isNeedImmersion () {
        return true;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // 初始化视图
        setContentView (R.layout.activity_common_merchant_task);
        // Views must be bound before setPageClass attaches click listeners to imgBack and btnExt.
        ButterKnife.bind (this);
        if (isNeedImmersion ()) {
            setPageClass (this.getClass ());
        } else{
            showToast ("Init UI Error !");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy ();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    protected boolean setPageClass (Class cls) {
        super.setPageClass (cls);
        imgBack.setOnClickListener (this);
        btnExt.setOnClickListener (this);

        Intent intent = getIntent ();
        // Both flags default to false when the caller leaves them out, and they reach the fragment
        // unchanged under the same keys.
        Boolean bHide = intent.getBooleanExtra ("is-hide", false);
        Boolean bBaoming = intent.getBooleanExtra ("is-baoming", false);

        MerchantTaskItem mti = (MerchantTaskItem) intent.getSerializableExtra (MerchantTaskItem.class.getName ());
        if (mti == null) {
            showToast ("参数错误！");
            finish ();
            return false;
        } else {
            taskItem = mti;
            txtTitle.setText(Html.fromHtml (taskItem.getTitle ()));

            Bundle args = new Bundle ();
            args.putBoolean ("is-hide", bHide);
            args.putBoolean ("is-baoming", bBaoming);
            // The fragment gets the same item under the class-name key that the Intent used.
            args.putSerializable (MerchantTaskItem.class.getName (), mti);
            FragmentCommonMerchantTask fragment = FragmentCommonMerchantTask.newInstance (args);

            switchFragment (fragment,frameContents);
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart ();
    }

    @Override
    public void onClick (View view) {
        // 快速点击判断
        if (ClickGuard.isFastClick ()) return;
        switch (view.getId ()) {
            case R.id.btnExt:
                openLogger ();
                break;
            case R.id.imgBack:
                goBack ();
                break;
        }
    }

    public void goBack () {
        finish ();
    }

    public void openLogger () {
        Intent intent = new Intent (App.getInstance (), ActivityFragment.class);
        // ActivityFragment is told which fragment to show by that fragment's class name under
        // "key", with the merchant task id under "id".
        intent.putExtra ("key", FragmentLogerMerchant.class.getName ());
        intent.putExtra ("id", taskItem.getMerchantTaskId ());
        startActivity (intent);
    }
}
