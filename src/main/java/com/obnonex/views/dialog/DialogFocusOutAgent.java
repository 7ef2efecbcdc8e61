/*
 * Holds one User and shows an ok and a cancel button, forwarding the choice to an
 * OnFocusOutListener. btnOk calls onConfirm with the stored user, btnCancel calls onCancel, and
 * other ids are ignored. Neither path dismisses the dialog, and nothing is reported while no
 * listener is set.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obnonex.R;
import com.obnonex.entity.user.User;

@SuppressWarnings({"unused", "WeakerAccess"})
public class DialogFocusOutAgent extends Dialog implements View.OnClickListener {

  public interface OnFocusOutListener {
    void onCancel(Dialog dialog);
    void onConfirm(Dialog dialog, User user);
  }

  User user;
  // Set from within the package; onConfirm receives user as it stands, without a null check.
  OnFocusOutListener listener;

  @BindView(R.id.txtName) TextView txtName;
  @BindView(R.id.imgIcon) ImageView imgIcon;
  @BindView(R.id.btnCancel) Button btnCancel;
  @BindView(R.id.btnOk) Button btnOk;

  @Override // Dialog#onAttachedToWindow() //
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override // Dialog#onDetachedFromWindow() //
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override // View.OnClickListener#onClick(View) //
  public void onClick(View view) {
    int resId = view.getId();

    // Only views that have this dialog as their click listener arrive here, and they are matched
    // by id rather than by object.
    if (resId == R.id.btnOk) {
      notifyConfirm();
    } else if (resId == R.id.btnCancel) {
      notifyCancel();
    } else {
      ; // unsupported operations //
    }
  }

  protected void notifyCancel() {
    if (listener != null) {
      listener.onCancel(this);
    }
  }

  protected void notifyConfirm() {
    if (listener != null) {
      listener.onConfirm(this, user);
    }
  }

  @SuppressWarnings("unused,WeakerAccess")
  protected DialogFocusOutAgent(Context context) {
    super(context);
  }

}
