/*
 * A dialog that asks for an organization code and offers Cancel, OK and Query buttons. Cancel and
 * OK hide the soft keyboard and pass on to VerifyCallback. OK and Query both reject a code that is
 * empty after trimming with a toast and keep the dialog open. Query switches to a waiting state,
 * stores the code in lastCode and calls onQuery. onQuery is empty here, so any lookup comes from
 * an override.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cm.common.util.StringUtils;

import com.squareup.picasso.Picasso;
import com.obnonex.App;
import com.obnonex.R;

public class DialogVerifyOrganization extends Dialog implements View.OnClickListener {

  @BindView(R.id.txtTitle)
  TextView txtTitle = null;
  @BindView(R.id.edtCode)
  EditText edtCode = null;
  @BindView(R.id.imgIcon)
  ImageView imgIcon = null;
  @BindView(R.id.txtContent)
  TextView txtContent = null;
  @BindView(R.id.btnQuery)
  Button btnQuery = null;
  @BindView(R.id.btnCancel)
  Button btnCancel = null;
  @BindView(R.id.btnOk)
  Button btnOk = null;

  // user callback
  public interface VerifyCallback {
    public void onCancel(Dialog dlg);
    public void onConfirm(Dialog dlg, String code);
  }
  /**
   * With no callback set, Cancel and OK only hide the keyboard.
   */
  VerifyCallback callback = null;
  Context context = null;

  // tmp var
  String lastCode;

  /**
   * The constructor is protected, so the dialog is created through a subclass or from within this
   * package.
   */
  protected DialogVerifyOrganization(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnCancel: {
        ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        if (callback != null) {
          callback.onCancel(this);
        }
        break;
      }
      case R.id.btnOk: {
        ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // Trimming makes a code of only spaces count as empty.
        String code = edtCode.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
          Toast.makeText(context, "请输入公会代码！", Toast.LENGTH_SHORT).show();
          // The return skips the callback, so the dialog stays open for another try.
          return;
        }
       // always confirm
        if (callback != null) {
          callback.onConfirm(this, code);
        }
        break;
      }
      case R.id.btnQuery: {
        String code = edtCode.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
          Toast.makeText(context, "请输入公会代码！", Toast.LENGTH_SHORT).show();
          return;
        }
        showQuerying();
        // lastCode is set before onQuery, so an override can read it when its result comes back.
        lastCode = code;
        onQuery(code);
        break;
      }
    }
  }

  /**
   * Hiding the Query button blocks a second query while one is pending. A placeholder icon and a
   * waiting message are shown instead.
   */
  protected void showQuerying() {
    btnQuery.setVisibility(View.GONE);
    imgIcon.setVisibility(View.VISIBLE);
    Picasso.with(App.getInstance())
      .load(R.drawable.user_null)
      .into(imgIcon);
    txtContent.setVisibility(View.VISIBLE);
    txtContent.setText("查询中，请稍后...");
  }

  protected  void onQuery(String code) {
    // subclass implement
  }
}
