/*
 * Collects a platform, a name, a front or back position and two image URLs, then builds an Army
 * and passes it to AlterArmyListener.onSave. Taps on the two images are forwarded to the listener,
 * and on OK the image views' tags are read back as those URLs. Cancel and OK both hide the
 * keyboard first, and the dialog never dismisses itself.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.user.Army;

public class DialogAlterArmy extends Dialog implements View.OnClickListener
{
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.txtPlatform)
    TextView txtPlatform = null;
    @BindView(R.id.edtName)
    EditText edtName = null;
    @BindView(R.id.radioFront)
    RadioButton radioFront = null;
    @BindView(R.id.radioBack)
    RadioButton radioBack = null;
    @BindView(R.id.imageWxCode)
    ImageView imageWxCode = null;
    @BindView(R.id.imageMarkSimple)
    ImageView imageMarkSimple = null;
    @BindView(R.id.btnCancel)
    Button btnCancel = null;
    @BindView(R.id.btnOk)
    Button btnOk = null;

    Context context = null;
    /**
     * OK refuses to save while this is null.
     */
    Platform platform = null;

    AlterArmyListener listener = null;
    /**
     * onWxCodeClick and onMarkSimpleClick pass the dialog itself, so the listener can reach it
     * when handling an image tap.
     */
    public interface AlterArmyListener
    {
        void onCancel(Dialog dialog);
        void onSave(Dialog dialog, Army item);
        void onWxCodeClick(Dialog dialog);
        void onMarkSimpleClick(Dialog dialog);
    }

    /**
     * Protected, so only subclasses or code in this package can build one.
     */
    protected DialogAlterArmy()
    {
        super(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnCancel:
            {
                //关闭键盘
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if (listener != null)
                {
                    listener.onCancel(this);
                }
            }
            break;

            case R.id.btnOk:
            {
                //关闭键盘
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if(platform == null)
                {
                    Toast.makeText(context, "请输选择平台！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String name = edtName.getText().toString().trim();
                if(StringUtils.isEmpty(name))
                {
                    Toast.makeText(context, "请输入名称！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The front button checked gives shadowPosition 0; any other state, including
                // neither button checked, gives 1.
                boolean isFront = radioFront.isChecked();

                // The tag is cast to String, so a tag of any other type throws ClassCastException;
                // a null or empty tag is rejected with a toast.
                String qrCodeUrl = (String) imageWxCode.getTag();
                if(StringUtils.isEmpty(qrCodeUrl))
                {
                    Toast.makeText(context, "请设置军团微信群二维码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String markSimpleUrl = (String) imageMarkSimple.getTag();
                if(StringUtils.isEmpty(markSimpleUrl))
                {
                    Toast.makeText(context, "请设置军团微信群二维码！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A new Army is built on every valid OK, holding only the fields collected here.
                final Army item = new Army();
                item.setPlatformId(platform.getId());
                item.setShadow(name);
                item.setShadowPosition(isFront?0:1);
                item.setCodeUrl(qrCodeUrl);
                item.setFansSimpleUrl(markSimpleUrl);

                if (listener != null)
                {
                    listener.onSave(this, item);
                }
            }
            break;

            case R.id.imageWxCode:
            {
                onWxCodeClick();
            }
            break;

            case R.id.imageMarkSimple:
            {
                onMarkSimpleClick();
            }
            break;
        }
    }

    /**
     * Public, so other code can trigger the same listener callback as a tap on the QR image.
     */
    public void onWxCodeClick()
    {
        if (listener != null)
        {
            listener.onWxCodeClick(this);
        }
    }

    public void onMarkSimpleClick()
    {
        if (listener != null)
        {
            listener.onMarkSimpleClick(this);
        }
    }

}
