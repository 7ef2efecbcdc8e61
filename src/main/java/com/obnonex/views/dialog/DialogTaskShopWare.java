/*
 * Shows an exchange offer for a Ware: what it costs on one side and what it gives on the other,
 * with an optional custom title and confirm text. The constructor sets the layout, binds the
 * views, applies the title and button text in initUi, then wires the clicks and fills in the
 * amounts in initData. Confirm passes the same Ware back to a ShopWareListener, and cancel passes
 * only the dialog. Neither one dismisses the dialog.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.medium.Ware;

public class DialogTaskShopWare extends Dialog implements View.OnClickListener {

    Context context = null;
    ShopWareListener listener = null;
    Ware ware = null;
    /**
     * An empty or null title or button text keeps whatever text the layout defines for that view.
     */
    String title="";
    String buttonText="";

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

    @BindView(R.id.btnCancel)
    Button btnCancel = null; // 取消

    @BindView(R.id.btnOk)
    Button btnOk = null; // 确定

    @BindView(R.id.imgGoods1)
    ImageView imgGoods1 = null; // 物品1

    @BindView(R.id.txtGoods1)
    TextView txtGoods1 = null; //物品1数量

    @BindView(R.id.imgGoods2)
    ImageView imgGoods2 = null; //物品2

    @BindView(R.id.txtGoods2)
    TextView txtGoods2 = null; //物品2数量


    public DialogTaskShopWare(Context context,String title,String buttonText, Ware ware, ShopWareListener listener) {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;
        this.ware = ware;
        this.title=title;
        this.buttonText=buttonText;

        setContentView(R.layout.dialog_task_shop_ware);
        ButterKnife.bind(this);

        if (initUi()) {
            initData();
        } else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean initUi() {
        if(!StringUtils.isEmpty(title)){
            txtTitle.setText(title);
        }
        if(!StringUtils.isEmpty(buttonText)){
            btnOk.setText(buttonText);
        }
        return true;
    }

    protected boolean initData() {

        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // The cost is printed as a whole number followed by the coin name, for example a cost of
        // 30 gives "30 <coin name>". No scaling is applied for any cost type.
        txtGoods1.setText(String.format("%d %s", ware.getCostMedium(), DataUtils.getCoinName(ware.getCostMediumType())));

        // imgGoods1 gets no image here and keeps its layout drawable. imgGoods2 shows the Ware's
        // own icon, with its medium amount and coin name printed the same way.
        DataUtils.loadImageRounded(imgGoods2, ware.getIcon(), 1, R.drawable.default_image);
        txtGoods2.setText(String.format("%d %s", ware.getMedium(), DataUtils.getCoinName(ware.getMediumType())));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnCancel://取消

                if (null != listener)
                    listener.onCancel(this);
                break;
            case R.id.btnOk://确定

                if (null != listener) {
                    // The Ware given to the constructor is passed back unchanged, so the listener
                    // knows which offer was confirmed.
                    listener.onOk(this, ware);
                }
                break;

            default:
                break;
        }
    }

    public interface ShopWareListener {
        /**
         * 提交
         *  @param dialog
         * @param ware
         */
        void onOk(Dialog dialog, Ware ware);

        void onCancel(Dialog dialog);
    }
}
