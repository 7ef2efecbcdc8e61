/*
 * Runs a progress dialog whose tick task is posted on a handler when the dialog is attached and
 * removed when it is detached, while the close button and close() report to an OnCloseListener
 * with the autoClose flag. handler and tickTask must be set before the dialog is shown.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.obnonex.R;

@SuppressWarnings("unused,WeakerAccess")
public class DialogDelayProgress extends Dialog implements View.OnClickListener {

  boolean autoClose = false;

  OnCloseListener listener;
  int elapsedSeconds, tickCount;
  Handler handler;
  Runnable tickTask;

  @BindView(R.id.txtDelayTime) TextView txtDelayTime;
  @BindView(R.id.btnClose) Button btnClose;
  @BindView(R.id.viewProgress) View viewProgress;
  @BindView(R.id.viewError) View viewError;

  @Override // Dialog#onAttachedToWindow() //
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // advance the counters and start the tick task at once //
    elapsedSeconds += tickCount++;
    handler.postDelayed(tickTask, 0);
  }

  @Override // Dialog#onDetachedFromWindow() //
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // A null token removes every pending callback and message on this handler, so the tick task
    // stops after detach.
    handler.removeCallbacksAndMessages(null);
  }

  @SuppressWarnings("unused,WeakerAccess")
  public interface OnCloseListener {
    void onClose(Dialog dialog, boolean autoClose);
  }

  @Override // View.OnClickListener#onClick(View) //
  public void onClick(View view) {
    int resId = view.getId();

    if (resId == R.id.btnClose) {
      close();
    }
  }

  /**
   * Only notifies; the dialog is not dismissed here.
   */
  public void close() {
    if (listener != null) {
      listener.onClose(this, autoClose);
    }
  }

  @SuppressWarnings("unused,WeakerAccess")
  protected DialogDelayProgress(Context context) {
    super(context);
  }

}
