/*
 * Shows one Ware's icon, name, price and description in a transparent dialog, and reports close
 * and buy taps to an OnGoodsListener. The constructor sets the layout, binds the views, then runs
 * initUi and initData. onClick routes clicks by view id. The dialog never dismisses itself; the
 * listener receives it and decides what to do.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.medium.Ware;

public class DialogShopGoods extends Dialog implements View.OnClickListener {

    Context context = null;
    OnGoodsListener listener = null;
    Ware ware = null;

    @BindView(R.id.imgClose)
    ImageView imgClose = null;

    @BindView(R.id.imgIcon)
    ImageView imgIcon = null;

    @BindView(R.id.txtName)
    TextView txtName = null;

    @BindView(R.id.txtCost)
    TextView txtCost = null;

    @BindView(R.id.txtDesc)
    TextView txtDesc = null;

    @BindView(R.id.txtBuy)
    TextView txtBuy = null;


    public DialogShopGoods(Context context, Ware ware, OnGoodsListener listener) {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;
        this.ware = ware;

        // The layout must be set before ButterKnife.bind, which finds the annotated views inside
        // it.
        setContentView(R.layout.dialog_shop_goods);
        ButterKnife.bind(this);

        // initUi returns true here, so initData runs. An override returning false gets a toast
        // instead, leaving the views empty and the click listeners unset.
        if (initUi()) {
            initData();
        } else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean initUi() {

        return true;
    }

    protected boolean initData() {

        imgClose.setOnClickListener(this);
        txtBuy.setOnClickListener(this);

        DataUtils.loadImageRounded(imgIcon, ware.getIcon(), 1, R.drawable.logo_icon);
        // Both name and description go through Html.fromHtml, so markup in the Ware text is
        // rendered rather than shown literally.
        txtName.setText(Html.fromHtml(ware.getName()));

        // medium type 4 is priced in cents
        if (4 == ware.getCostMediumType()) {
            // For example, a cost of 1999 becomes "<coin name> 19.99 " through float division by
            // 100. Other types print the integer first, as in "50 <coin name>".
            txtCost.setText(String.format("%s %.2f ", DataUtils.getCoinName(ware.getCostMediumType()), ((float) ware.getCostMedium()) / 100F));
        } else {
            txtCost.setText(String.format("%d %s", ware.getCostMedium(), DataUtils.getCoinName(ware.getCostMediumType())));
        }
        // Appending "" means Html.fromHtml never receives null; a null info is shown as the text
        // "null".
        txtDesc.setText(Html.fromHtml(ware.getInfo() + ""));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.imgClose:     //关闭
                if (null != listener) {
                    listener.onGoodsClose(this);
                }
                break;
            case R.id.txtBuy:  //买
                if (null != listener) {
                    listener.onGoodsBuy(this, ware);
                }
                break;
            default:
                break;
        }
    }


    public interface OnGoodsListener {
        void onGoodsClose(Dialog dialog);

        void onGoodsBuy(Dialog dialog, Ware ware);
    }
}
