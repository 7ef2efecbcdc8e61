/*
 * Shows a payment sheet built from the "payPageResp" extra, lets the user pay with a cash channel,
 * with X coins, or with both, and starts that payment. onCreate parses the extra into payPageInfo,
 * applies a window style, starts a timeout countdown, builds the channel rows and ad slots, then
 * wires the coin checkbox, help, back and pay buttons. The selection lives in two places:
 * payChannel and the coin checkbox. getPayType, getCoinAmount and getPayAmount turn them into the
 * values sent to PayServer, and outcomes are shown by a result activity looked up by class name.
 * When the activity is destroyed, coin usage is settled with the server unless a payment has
 * succeeded.
 */
package com.zennora.open.xpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zennora.open.xpay.alipay.AlipayManager;
import com.zennora.open.xpay.model.PayOrderInfo;
import com.zennora.open.xpay.model.PayPageInfo;
import com.zennora.open.xpay.report.PayReporter;
import com.zennora.open.xpay.server.ErrorInfo;
import com.zennora.open.xpay.server.PayServer;
import com.zennora.open.xpay.server.PayServer.PayCallback;
import com.zennora.open.xpay.ui.LoadingUtil;
import com.zennora.open.xpay.wallet.WalletManager;
import com.zennora.open.xpay.wechat.WeChatManager;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends Activity {
  /**
   * Parsed page data read by nearly every method. Success paths set it to null, which makes
   * onDestroy skip the coin settlement.
   */
  private PayPageInfo payPageInfo;

  // 是否使用X币支付
  private CheckBox xCoinCheckBox;

  // 支付方式
  private int payChannel = 1;

  /**
   * Radio buttons of the channel rows. Entry i belongs to channelLayouts entry i and to
   * payPageInfo.channelTypes entry i; selectChannel relies on this alignment.
   */
  private List<RadioButton> channelRadioButtons = new ArrayList<RadioButton>();
  /**
   * Clickable channel rows in display order. selectChannel matches them by identity to find out
   * which channel was tapped.
   */
  private List<RelativeLayout> channelLayouts = new ArrayList<RelativeLayout>();

  /**
   * Copied from the "needTip" extra. When it is true, closing the page asks for confirmation
   * first.
   */
  private boolean needTip = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout is resolved by name through ResUtil, and every findViewById below resolves its id
    // by name against this layout.
    setContentView(ResUtil.getIdentifier(this, "wkxpay__pay_activity", "layout"));

    XPay.getInstance().log(2, "onCreate");
    // A translucent black window background leaves the calling screen visible but dimmed behind
    // the sheet.
    getWindow().setBackgroundDrawable(
        new ColorDrawable(Color.parseColor("#99000000")));

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

    Bundle extras = this.getIntent().getExtras();
    // needTip stays false when the extra is absent.
    if (extras.getBoolean("needTip", false)) {
      needTip = true;
    } else {
      needTip = false;
    }
    String payPageResp = extras.getString("payPageResp", null);
    payPageInfo = new PayPageInfo(payPageResp);

    // The style only changes the alpha and margins of the root layout, so it can be applied before
    // any content is filled in.
    applyLayoutForStyle(payPageInfo.getChannelStyle());
    PayReporter.getInstance().reportPageShow(payPageInfo.getOutTradeId());

    // 如果支付参数为空
    if (payPageResp == null) {
      showToast("支付参数不能为空");
      XPay.getInstance().log(-1, "支付参数不能为空");
      finish();
    } else {
      // When payPageInfo.timeoutMinutes run out, the activity finishes; for example, 15 minutes
      // gives a 900000 ms timer.
      startCountdown(payPageInfo.timeoutMinutes); // 启动倒计时
      // Channels must exist before onChannelClicked runs further down, because selecting coin-only
      // payment unchecks every button in channelRadioButtons.
      addPayChannels(); // 显示渠道
      // banner广告加载
      ImageView adTopIV =
          (ImageView) findViewById(ResUtil.getResId(this, "id", "wkxpay__pay_ad_iv"));
      // Each slot loads only when its position string equals getAdPosition ignoring case, so at
      // most one of "top", "xcoin" and "bottom" shows an image.
      loadAd(adTopIV, "top");

      // 商品描述和价格 来自输入
      TextView descTextView =
          (TextView) findViewById(ResUtil.getResId(this, "id", "wkxpay__desc_tv"));
      descTextView.setText(payPageInfo.productName);
      TextView priceTextView =
          (TextView) findViewById(ResUtil.getResId(this, "id", "wkxpay__price_tv"));
      priceTextView.setText(payPageInfo.priceText);

      String payType = payPageInfo.getPayType(); // 支付类型（cash:现金支付，coin:X币全付，mixed:混合支付）

      xCoinCheckBox =
          (CheckBox) findViewById(ResUtil.getResId(this, "id", "wkxpay__pay_x_coin_rb"));
      TextView payXCoinRateTV =
          (TextView) findViewById(ResUtil.getResId(this, "id", "wkxpay__pay_x_coin_rate_tv"));
      View payXCoinLayout =
          findViewById(ResUtil.getResId(this, "id", "wkxpay__pay_x_coin_layout"));
      // isXCoinEnabled decides whether the coin row is visible. Whether its checkbox can be used
      // is decided separately by the pay type below.
      payXCoinLayout.setVisibility(payPageInfo.isXCoinEnabled() ? View.VISIBLE : View.GONE);

      // xcoin广告位加载
      ImageView adXcoinIV =
          (ImageView) findViewById(ResUtil.getResId(this, "id", "wkxpay__pay_ad_xcoin_iv"));
      loadAd(adXcoinIV, "xcoin");

      // 交易底部广告位加载
      ImageView adBottomIV =
          (ImageView) findViewById(ResUtil.getResId(this, "id", "wkxpay__pay_ad_bottom_iv"));
      loadAd(adBottomIV, "bottom");

      // 反馈文案
      TextView feedbackTV =
          (TextView) findViewById(ResUtil.getResId(this, "id", "wkxpay__pay_feedback_tv"));
      // Feedback shows only when the flag is set and the text is non-empty. "||" marks line
      // breaks, so "a||b" shows on two lines. INVISIBLE keeps the view's space in the layout.
      if (payPageInfo.hasFeedback()) {
        if (TextUtils.isEmpty(payPageInfo.getFeedback())) {
          feedbackTV.setVisibility(View.INVISIBLE);
        } else {
          feedbackTV.setText(payPageInfo.getFeedback().trim().replace("||", "\n"));
        }
      } else {
        feedbackTV.setVisibility(View.INVISIBLE);
      }

      // "cash,coin", "coin" and "mixed" all enable the checkbox, and onChannelClicked then selects
      // coin use the same way a tap would. For plain "cash" the checkbox stays disabled, so
      // getPayType keeps returning "cash".
      if (payType.contains("coin") || payType.contains("mixed")) {
        payXCoinRateTV.setEnabled(true);
        xCoinCheckBox.setEnabled(true);
        onChannelClicked(xCoinCheckBox);
      } else {
        payXCoinRateTV.setEnabled(false);
        xCoinCheckBox.setEnabled(false);
      }
      // 设置支付页X币及兑换比例
      String text1 = "可用" + payPageInfo.getAvailableXCoinCount() + "个";
      String loadinxcoinCountsStr = "";
      if (payPageInfo.getXCoinRate() != null && payPageInfo.getXCoinRate().contains(":")) {
        loadinxcoinCountsStr = "(" + payPageInfo.getXCoinRate().split(":")[0] + "X币="
            + payPageInfo.getXCoinRate().split(":")[1] + "人民币)";
      }
      String text2 = loadinxcoinCountsStr;
      SpannableString styledText = new SpannableString(text1 + "\n" + text2);
      // Both spans start at text1.length(), so only the newline and the rate part are grey and
      // 12dp.
      styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), text1.length(),
          styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      styledText.setSpan(new AbsoluteSizeSpan(dpToPx(12)), text1.length(), styledText.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      payXCoinRateTV.setText(styledText);
      // Tapping the rate text does the same as tapping the checkbox.
      payXCoinRateTV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onChannelClicked(xCoinCheckBox);
        }
      });

      // The first amount shown already reflects the checkbox state set above.
      refreshRemainAmount();

      // X币帮助
      findViewById(ResUtil.getResId(this, "id", "wkxpay__pay_x_coin_help_tv")).setOnClickListener(
          new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              // The help is static HTML shown in a WebView with JavaScript and file access turned
              // off, with a close image underneath.
              AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this,
                  android.R.style.Theme_Holo_Light_Dialog);
              LinearLayout dialogLayout = new LinearLayout(PayActivity.this);
              dialogLayout.setOrientation(LinearLayout.VERTICAL);
              WebView helpWebView = new WebView(PayActivity.this);
              helpWebView.getSettings().setJavaScriptEnabled(false);
              helpWebView.getSettings().setAllowFileAccess(false);
              helpWebView.loadData(
                  "<html><head> <meta charset=\"utf-8\"> <style type=\"text/css\"> div{line-height: 25px; margin-left: 25px;}.itemtitle{color:#46ADF8;}</style> </head><body><div class=\"itemtitle\">X币：</div><div>支付中代替现金使用的一种</div><div>支付方式；</div><hr><div class=\"itemtitle\">使用条件：</div><div>1.订单金额大于0元；</div><div>2.X币数量大于1个；</div><div>3.X币支付，可用于订单全部</div><div>支付金额，或者与现金一起，</div><div>做混合支付；</div><hr><div class=\"itemtitle\">使用数量：</div><div>1.使用数量不做限制；</div><div>2.X币使用次数不限；</div></body></html>",
                  "text/html; charset=UTF-8", null);
              dialogLayout.addView(helpWebView);

              // 添加关闭按钮
              ImageView closeIV = new ImageView(PayActivity.this);
              closeIV.setImageDrawable(getResources().getDrawable(
                  ResUtil.getIdentifier(PayActivity.this, "wkxpay__close", "drawable")));
              closeIV.setPadding(0, dpToPx(20), 0, 0);
              dialogLayout.addView(closeIV);

              builder.setView(dialogLayout);
              final Dialog dialog = builder.show();

              // The dialog window and the layout's grandparent container are made transparent, so
              // only the WebView and the close icon are visible. Both are reached through the
              // dialog that builder.show() returned.
              dialog.getWindow().setBackgroundDrawable(
                  new ColorDrawable(getResources().getColor(android.R.color.transparent)));
              closeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                  dialog.dismiss();
                }
              });
              ((View) dialogLayout.getParent().getParent())
                  .setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
          });

      findViewById(ResUtil.getResId(PayActivity.this, "id", "wkxpay__back_btn"))
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The on-screen back button and the hardware back key both go through closePay.
              closePay();
            }
          });

      findViewById(ResUtil.getResId(PayActivity.this, "id", "wkxpay__start_pay_btn"))
          .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              // payChannel holds 1, 2 or 3 from the channel rows, or 0 for coins only. Each branch
              // reports the start, shows a loading dialog, requests pay data from PayServer with
              // the current pay type, coin amount and cash amount, then hands that data to the
              // channel.
              if (payChannel == 1) {
                if (!WeChatManager.getInstance().isWeChatInstalled(PayActivity.this)) {

                  // WeChat must be installed; without it the failure is reported and the user
                  // stays on the sheet with no server request.
                  PayReporter.getInstance().reportPayFailed(payPageInfo.getOutTradeId(), "未安装微信客户端");
                  showToast("设备没有安装微信，请选择其他支付方式");
                } else {
                  // getPayAmount is in fen and is parsed as a double for the report.
                  PayReporter.getInstance().reportPayStart(payPageInfo.getOutTradeId(),
                      Double.parseDouble(getPayAmount()), payPageInfo.productName, 1,
                      4);
                  final ProgressDialog loading = LoadingUtil.showLoading(PayActivity.this);
                  PayServer.getInstance().requestWeChatPay(getPayType(), getCoinAmount(),
                      getPayAmount(), payPageInfo.payParams, new PayCallback<PayReq>() {
                        @Override
                        public void onResult(ErrorInfo err, PayReq payReq) {
                          // A result that arrives after the page began finishing is dropped, and
                          // the loading dialog is not dismissed in that case.
                          if (PayActivity.this.isFinishing()) {
                            return;
                          }
                          loading.dismiss();
                          if (err != null) {
                            PayReporter.getInstance().reportPayFailed(payPageInfo.getOutTradeId(),
                                err.errorMsg);
                            // PAI_REPEAT_REQUEST opens a confirm dialog whose confirm button shows
                            // the result page as a success. Any other error only shows a toast.
                            if ("PAI_REPEAT_REQUEST".equals(err.errorCode)) {
                              showConfirmDialog(err.errorMsg, payChannel);
                            } else {
                              showToast(err.errorMsg);
                            }
                          } else { // 跳转微信页面
                            // Static fields on PayResultActivity receive the page info and this
                            // activity before control passes to WeChat. This callback handles no
                            // further result.
                            PayResultActivity.staticPayPageModel = payPageInfo;
                            PayResultActivity.weakPayActivity = PayActivity.this;
                            WeChatManager.getInstance().launchWeChatPay(payReq, PayActivity.this);
                          }
                        }
                      });
                }
              } else if (payChannel == 2) {

                PayReporter.getInstance().reportPayStart(payPageInfo.getOutTradeId(),
                    Double.parseDouble(getPayAmount()), payPageInfo.productName, 1,
                    2);

                final ProgressDialog loading = LoadingUtil.showLoading(PayActivity.this);
                PayServer.getInstance().requestAlipay(getPayType(), getCoinAmount(), getPayAmount(),
                    payPageInfo.payParams, new PayCallback<String>() {
                      @Override
                      public void onResult(ErrorInfo err, String payInfo) {
                        if (PayActivity.this.isFinishing()) {
                          return;
                        }
                        loading.dismiss();
                        if (err != null) {
                          PayReporter.getInstance().reportPayFailed(payPageInfo.getOutTradeId(),
                              err.errorMsg);
                          if ("PAI_REPEAT_REQUEST".equals(err.errorCode)) {
                            showConfirmDialog(err.errorMsg, payChannel);
                          } else {
                            showToast(err.errorMsg);
                          }
                        } else {
                          AlipayManager.getInstance().launchAlipay(payInfo, PayActivity.this, new XPay.Callback() {
                            @Override
                            public void onPayResult(int resultCode, String msg) {
                              if (PayActivity.this.isFinishing()) {
                                return;
                              }
                              // Result codes map as follows: 0 is reported as a cancel only; -1 is
                              // a failure with a toast, and the user stays on the sheet; -2 is a
                              // failure shown on the result page; 1 is a success shown on the
                              // result page.
                              if (resultCode == 0) {
                                PayReporter.getInstance()
                                    .reportPayCancel(payPageInfo.getOutTradeId());
                              } else if (resultCode == -1) {
                                PayReporter.getInstance().reportPayFailed(payPageInfo.getOutTradeId(),
                                    msg);
                                showToast(msg);
                              } else if (resultCode == -2) {
                                PayReporter.getInstance().reportPayFailed(payPageInfo.getOutTradeId(),
                                    msg);
                                launchResultActivity(false, msg, 2);
                              } else if (resultCode == 1) {
                                PayReporter.getInstance()
                                    .reportPaySuccess(payPageInfo.getOutTradeId());
                                launchResultActivity(true, "OK", 2);
                                // This runs after launchResultActivity, which still reads
                                // payPageInfo. Clearing it makes onDestroy skip coin settlement.
                                payPageInfo = null;
                              }
                            }
                          });
                        }
                      }
                    });
              } else if (payChannel == 3) {

                PayReporter.getInstance().reportPayStart(payPageInfo.getOutTradeId(),
                    Double.parseDouble(getPayAmount()), payPageInfo.productName, 1,
                    9);
                // Unlike the WeChat branch, the start is reported before the install check, so a
                // missing wallet reports both a start and a failure.
                if (!WalletManager.getInstance().isWalletInstalled(PayActivity.this)) {
                  showToast("暂不支持，请选择其他支付方式");
                  PayReporter.getInstance().reportPayFailed(payPageInfo.getOutTradeId(),
                      "暂不支持，请选择其他支付方式");
                  return;
                }
                final ProgressDialog loading = LoadingUtil.showLoading(PayActivity.this);
                PayServer.getInstance().requestWallet(getPayType(), getCoinAmount(), getPayAmount(),
                    payPageInfo.payParams, new PayCallback<String>() {
                      @Override
                      public void onResult(ErrorInfo err, String payInfo) {
                        if (PayActivity.this.isFinishing()) {
                          return;
                        }
                        loading.dismiss();
                        if (err != null) {
                          PayReporter.getInstance().reportPayFailed(payPageInfo.getOutTradeId(),
                              err.errorMsg);
                          if ("PAI_REPEAT_REQUEST".equals(err.errorCode)) {
                            showConfirmDialog(err.errorMsg, payChannel);
                          } else {
                            showToast(err.errorMsg);
                          }
                        } else {
                          WalletManager.getInstance().launchWalletPay(payInfo, PayActivity.this,
                              new XPay.Callback() {

                                @Override
                                public void onPayResult(int resultCode, String msg) {
                                  if (PayActivity.this.isFinishing()) {
                                    return;
                                  }
                                  // Same result-code mapping as the Alipay branch, with channel 3
                                  // passed to the result page.
                                  if (resultCode == 0) {
                                    PayReporter.getInstance()
                                        .reportPayCancel(payPageInfo.getOutTradeId());
                                  } else if (resultCode == -1) {
                                    PayReporter.getInstance().reportPayFailed(payPageInfo.getOutTradeId(),
                                        msg);
                                    showToast(msg);
                                  } else if (resultCode == -2) {
                                    PayReporter.getInstance().reportPayFailed(payPageInfo.getOutTradeId(),
                                        msg);
                                    launchResultActivity(false, msg, 3);
                                  } else if (resultCode == 1) {
                                    PayReporter.getInstance()
                                        .reportPaySuccess(payPageInfo.getOutTradeId());
                                    launchResultActivity(true, "OK", 3);
                                    payPageInfo = null;
                                  }
                                }
                              });
                        }
                      }
                    });
              } else if (payChannel == 0) {

                PayReporter.getInstance().reportPayStart(payPageInfo.getOutTradeId(),
                    Double.parseDouble(getPayAmount()), payPageInfo.productName, 1,
                    21);
                final ProgressDialog loading = LoadingUtil.showLoading(PayActivity.this);
                // Coins only: no external app is launched, and the server response alone decides
                // the outcome. A repeat-request error here gets only a toast.
                PayServer.getInstance().requestCoinPay(getPayType(), getCoinAmount(),
                    getPayAmount(), payPageInfo.payParams, new PayCallback<String>() {
                      @Override
                      public void onResult(ErrorInfo err, String result) {
                        if (PayActivity.this.isFinishing()) {
                          return;
                        }
                        loading.dismiss();
                        if (err != null) {
                          PayReporter.getInstance().reportPayFailed(payPageInfo.getOutTradeId(),
                              err.errorMsg);
                          showToast(err.errorMsg);
                        } else {
                          PayReporter.getInstance().reportPaySuccess(payPageInfo.getOutTradeId());

                          showToast("代币支付成功");
                          // Passing 0 as usePay tells the result page the payment used coins.
                          launchResultActivity(true, "OK", 0);
                          payPageInfo = null;
                        }
                      }
                    });
              }
            }
          });
    }

  }

  private void loadAd(final ImageView adIV, final String adPosition) {
    // Nothing happens unless ads are enabled and this slot's position matches the page's
    // configured position.
    if (payPageInfo.isAdEnabled() && adPosition.equalsIgnoreCase(payPageInfo.getAdPosition())) {
      // new Handler() binds to the calling thread's looper; called from onCreate this is the main
      // thread, so the request starts only after the current message is handled.
      Handler handler = new Handler();
      handler.post(new Runnable() {
        @Override
        public void run() {
          PayServer.getInstance().requestAdImage(payPageInfo.getAdId(),
              new PayCallback<String>() {
                @Override
                public void onResult(ErrorInfo err, String image) {
                  // On an error or a late reply the view keeps its prior visibility. On success
                  // the reply is decoded from URL-safe, unwrapped Base64 into a bitmap that
                  // becomes the view's background.
                  if (adIV != null && !PayActivity.this.isFinishing() && err == null) {
                    byte[] imageByte = Base64.decode(image, Base64.URL_SAFE | Base64.NO_WRAP);
                    Bitmap bimap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                    adIV.setVisibility(View.VISIBLE);
                    adIV.setBackgroundDrawable(new BitmapDrawable(bimap));
                    adIV.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        // The click reports the page's configured ad position, which equals
                        // adPosition ignoring case.
                        PayReporter.getInstance().reportAdClick(payPageInfo.getOutTradeId(),
                            payPageInfo.getAdPosition());
                      }
                    });
                  }
                }
              }
           );
        }
      });
    }
  }

  /**
   * 切换界面
   * @param isSuccess
   */
  private void launchResultActivity(Boolean isSuccess, String msg, int usePayString) {
    // Registers this activity with PayResultActivity, then opens "<app
    // package>.wxapi.WXPayEntryActivity", found by reflection. If that class is absent, only a
    // toast appears and nothing is launched.
    PayResultActivity.weakPayActivity = this;
    String packageName = getApplicationContext().getPackageName() + ".wxapi.WXPayEntryActivity";
    Class clz;
    try {
      clz = Class.forName(packageName);
    } catch (ClassNotFoundException e) {
      showToast("Class " + packageName + " NOT FOUND!");
      return;
    }
    Intent intent = new Intent(this, clz);
    // Every extra comes from payPageInfo, so callers must call this before clearing that field.
    intent.putExtra("payPageResp", this.payPageInfo.payParams.toString());
    intent.putExtra("productName", this.payPageInfo.productName);
    intent.putExtra("isSuccess", isSuccess);
    intent.putExtra("usePay", usePayString);
    intent.putExtra("msg", msg);
    intent.putExtra("outTradeId", this.payPageInfo.getOutTradeId());
    intent.putExtra("WK__XPAY_FLAG", true);// 标记为支付中心，已切换界面
    startActivity(intent);
  }

  private String getCoinAmount() {
    // The amount follows the page's allowed type, not the user's current choice. "mixed" is tested
    // first and uses getMixedCoinAmount; any other type containing "coin" uses getCoinAmountStr;
    // plain "cash" sends "0".
    String coinAmountStr = "0";
    if (payPageInfo.getPayType().contains("mixed")) {
      coinAmountStr = payPageInfo.getMixedCoinAmount();
    } else if (payPageInfo.getPayType().contains("coin")) {
      coinAmountStr = payPageInfo.getCoinAmountStr();
    }

    return coinAmountStr;
  }

  private void refreshRemainAmount() {
    TextView remainTV = (TextView) findViewById(ResUtil.getResId(this, "id", "wkxpay__pay_remain_tv"));
    TextView remainValueTV =
        (TextView) findViewById(ResUtil.getResId(this, "id", "wkxpay__pay_remain_value_tv"));

    // getPayAmount is in fen, and a negative amount is shown as ¥0.00.
    int payAmount = Integer.parseInt(getPayAmount());
    String remainText = "";
    if (payAmount < 0) {
      remainText = "¥0.00";
    } else {
      // The last two digits become the decimals: 1234 gives unit 4, then 123, decimal 3, yuan 12,
      // which yields "¥12.34". 5 gives "¥0.05".
      int unit = payAmount % 10;
      payAmount /= 10;
      int decimal = payAmount % 10;
      remainText = "¥" + (payAmount / 10) + "." + decimal + unit;
    }
    // The label depends on the page's pay type, not the current selection.
    remainTV.setText("cash".equalsIgnoreCase(payPageInfo.getPayType()) ? "现金支付：" : "还需支付：");
    remainValueTV.setText(remainText);
  }

  /**
   * 显示支付渠道
   */
  private void addPayChannels() {
    // A single listener serves every row and passes the tapped row to onChannelClicked.
    View.OnClickListener clickListener = new ChannelClickListener();
    LinearLayout layout_pay_channels_group =
        (LinearLayout) findViewById(ResUtil.getResId(this, "id", "wkxpay__pay_channels_group"));

    for (int i = 0; i < payPageInfo.channelTypes.size(); i++) {
      int payType = payPageInfo.channelTypes.get(i);
      final Pair<RelativeLayout, RadioButton> channelPair = createChannelItem(payType);
      channelPair.first.setOnClickListener(clickListener);
      layout_pay_channels_group.addView(channelPair.first);

      // Dividers go only between rows, never after the last one.
      if (i != payPageInfo.channelTypes.size() - 1) {
        layout_pay_channels_group.addView(createDividerView());
      }

      // banner广告加载
      if (payPageInfo.isAdEnabled()
          && Constant.getUsePayString(payType).equalsIgnoreCase(payPageInfo.getAdPosition())) {
        ImageView adTopIV = createAdImageView();
        layout_pay_channels_group.addView(adTopIV);
        loadAd(adTopIV, Constant.getUsePayString(payType));
      }

      // The first channel is preselected and becomes payChannel. Coin preselection later in
      // onCreate can still override this.
      if (i == 0) {
        payChannel = payType;
        channelPair.second.setChecked(true);
      }
      channelLayouts.add(channelPair.first);
      channelRadioButtons.add(channelPair.second);
    }
  }

  /**
   * 开始倒数计时
   *
   * @param minutes
   */
  private void startCountdown(int minutes) {
    final TextView timeLeftTV =
        (TextView) findViewById(ResUtil.getResId(this, "id", "wkxpay__time_left_tv"));
    // Ticks once per second. The int product is the full timeout in milliseconds.
    new CountDownTimer(minutes * 60 * 1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // For 3725000 ms left: seconds is 3725, secondsLeft 5, minutesLeft 2, hours 1, so the text
        // shows "1小时2分5秒".
        long seconds = millisUntilFinished / 1000;
        long secondsLeft = seconds % 60;
        long minutesLeft = (seconds / 60) % 60;
        long hours = seconds / 3600;
        if (hours > 0) {
          timeLeftTV.setText(String.format("支付剩余时间：%s小时%s分%s秒", hours, minutesLeft, secondsLeft));
        } else if (minutesLeft > 0) {
          timeLeftTV.setText(String.format("支付剩余时间：%s分%s秒", minutesLeft, secondsLeft));
        } else if (secondsLeft > 0) {
          timeLeftTV.setText(String.format("支付剩余时间：%s秒", secondsLeft));
        }
      }

      @Override
      public void onFinish() {
        // A timeout finishes the page directly, without closePay, its confirmation or its close
        // report.
        PayActivity.this.finish();
      }
    }.start();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed and routed through closePay, so the activity never finishes on back
    // without the close report.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      closePay();
      return true;
    }

    return false;
  }

  private void closePay() {
    // Without needTip the page closes at once. Otherwise a non-cancelable dialog asks first, and
    // only OK reports the close and finishes.
    if (!needTip) {
      PayReporter.getInstance().reportPageClose(payPageInfo.getOutTradeId());
      finish();
      XPay.getInstance().log(0, "取消支付");
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("是否结束当前支付？").setCancelable(false)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              PayReporter.getInstance().reportPageClose(payPageInfo.getOutTradeId());
              PayActivity.this.finish();
              XPay.getInstance().log(0, "取消支付");
            }
          }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
        }
      });
      AlertDialog alert = builder.create();
      alert.show();
    }
  }

  public void showToast(CharSequence text) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
  }

  private ImageView createAdImageView() {
    // Hidden until loadAd receives an image. It is 46dp tall, the same height as a channel row.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(46));

    ImageView adIV = new ImageView(this);
    adIV.setLayoutParams(lp);
    adIV.setVisibility(View.GONE);
    adIV.setScaleType(ScaleType.CENTER_CROP);
    return adIV;
  }

  private Pair<RelativeLayout, RadioButton> createChannelItem(int payType) {
    // Only channel types 1, 2 and 3 get a row, each with its own title and icon. Any other type
    // returns null.
    if (payType == 2 || payType == 1 || payType == 3) {
      Context context = getApplicationContext();
      String title;
      int iconRes;

      if (payType == 1) {
        title = "微信";
        iconRes = ResUtil.getIdentifier(this, "wkxpay__weixin_pay", "drawable");
      } else if (payType == 2) {
        title = "支付宝";
        iconRes = ResUtil.getIdentifier(this, "wkxpay__alipay_pay", "drawable");
      } else {
        title = "示例钱包";
        iconRes = ResUtil.getIdentifier(this, "wkxpay__wifi_pay", "drawable");
      }

      // 构建一个描述的布局
      RelativeLayout layout = new RelativeLayout(context);

      layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(46)));
      layout.setBackgroundColor(Color.WHITE);
      layout.setClickable(true);
      layout.setFocusable(true);

      // 添加描述文本
      TextView textView = new TextView(context);

      RelativeLayout.LayoutParams layoutParams =
          new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // -1 is RelativeLayout.TRUE and switches the rule on.
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
      textView.setLayoutParams(layoutParams);
      textView.setPadding(dpToPx(12), 0, 0, 0);
      textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
      textView.setCompoundDrawablePadding(dpToPx(12));
      textView.setText(title);
      textView.setTextSize(15);
      textView.setTextColor(0xFF333333);
      textView.setGravity(Gravity.CENTER_VERTICAL);

      layout.addView(textView);

      // 添加右侧的单选框
      RadioButton radioButton = new RadioButton(context);
      RelativeLayout.LayoutParams radioLayoutParams =
          new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      radioLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
      radioLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
      radioButton.setLayoutParams(radioLayoutParams);
      radioButton.setButtonDrawable(ResUtil.getIdentifier(this, "wkxpay__rb", "drawable"));
      // The radio is not clickable, so taps reach the row's listener and selectChannel alone
      // decides what is checked.
      radioButton.setClickable(false);
      // 为了好抠
      radioButton.setPadding(dpToPx(12), 0, 0, 0);

      layout.addView(radioButton);

      return Pair.create(layout, radioButton);
    } else {
      return null;
    }

  }

  private View createDividerView() {
    // A 1 px light-grey line whose white 12dp stub on the left indents it to match the rows' text
    // padding.
    LinearLayout divideLayout = new LinearLayout(getApplicationContext());
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
    divideLayout.setOrientation(LinearLayout.HORIZONTAL);
    divideLayout.setLayoutParams(layoutParams);
    divideLayout.setBackgroundColor(0xFFDDDDDD);

    View splitView = new View(getApplicationContext());
    LinearLayout.LayoutParams splitViewParams =
        new LinearLayout.LayoutParams(dpToPx(12), LayoutParams.MATCH_PARENT);

    splitView.setLayoutParams(splitViewParams);
    splitView.setBackgroundColor(0xFFFFFFFF);

    divideLayout.addView(splitView);
    return divideLayout;
  }

  /**
   * 从用户UI交互角度，实现选择渠道还是代币、混合
   * @param clickView
   */
  private void onChannelClicked(View clickView) {
    // 如果渠道只有mix，允许checkbox和radioButton同时存在
    if (payPageInfo.getPayType().contains("mixed")) {
      // In mixed mode the checkbox toggles on its own and any chosen channel stays checked, so
      // cash and coins can be combined.
      if (clickView == xCoinCheckBox) {
        xCoinCheckBox.setChecked(!xCoinCheckBox.isChecked());
      } else {
        selectChannel(clickView);
      }
    } else if ("cash".equals(payPageInfo.getPayType())) {
      selectChannel(clickView);
    } else if ("cash,coin".equals(payPageInfo.getPayType())
        || "coin".equals(payPageInfo.getPayType())) {
      // For "cash,coin" and "coin", coins and channels exclude each other. Tapping an already
      // checked checkbox changes nothing; the user leaves coin mode by picking a channel.
      if (clickView == xCoinCheckBox) {
        if (!xCoinCheckBox.isChecked()) {
          payChannel = 0;
          xCoinCheckBox.setChecked(true);
          for (int i = 0; i < channelLayouts.size(); i++) {
            channelRadioButtons.get(i).setChecked(false);
          }
        }
      } else {
        xCoinCheckBox.setChecked(false);
        selectChannel(clickView);
      }

    }
    // The amount due depends on the checkbox, so it is recomputed after every click.
    refreshRemainAmount();
  }

  private void selectChannel(View clickView) {
    for (int i = 0; i < channelLayouts.size(); i++) {
      RelativeLayout matchLayout = channelLayouts.get(i);
      RadioButton radioButton = channelRadioButtons.get(i);

      // The row index found here also picks payChannel from channelTypes, which relies on the
      // lists being aligned.
      if (clickView == matchLayout) {
        radioButton.setChecked(true);
        payChannel = payPageInfo.channelTypes.get(i);
      } else {
        radioButton.setChecked(false);
      }
    }
  }

  private int dpToPx(float dp) {
    return ResUtil.dpToPx(this.getApplicationContext(), dp);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    XPay.getInstance().log(2, "onDestroy");
    // Runs on every destroy while payPageInfo is still set, which covers back, timeout and failed
    // payments.
    if (payPageInfo != null && payPageInfo.getPayType() != null) {
      int coinAmount = 0;
      if (payPageInfo.getPayType().contains("coin") || payPageInfo.getPayType().contains("mixed")) { // 混合或者仅仅代币支付
        if (payPageInfo.getPayType().contains("mixed")
            && !TextUtils.isEmpty(payPageInfo.getMixedCoinAmount())) {
          // For a "mixed" page, getMixedCoinAmount is preferred. An empty value leaves coinAmount
          // at 0, which is still sent.
          coinAmount = Integer.parseInt(payPageInfo.getMixedCoinAmount()); // 使用的X币数量
        } else if (payPageInfo.getPayType().contains("coin")
            && !TextUtils.isEmpty(payPageInfo.getCoinAmountStr())) {
          coinAmount = Integer.parseInt(payPageInfo.getCoinAmountStr()); // 使用的X币数量
        }
        PayOrderInfo orderInfo = payPageInfo.getOrderInfo();
        // The settlement result is ignored because the activity is already gone.
        PayServer.getInstance().settleCoin(coinAmount, orderInfo.getOpenId(),
            orderInfo.getSessionKey(), orderInfo.getChannelNo(), payPageInfo.getNonceStr(),
            payPageInfo.getOutTradeId(), orderInfo.getAppid(), orderInfo.getSecret(),
            new PayCallback<Pair<Boolean, String>>() {
              @Override
              public void onResult(ErrorInfo err, Pair<Boolean, String> result) {
                // nothing to do
              }
            });
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    XPay.getInstance().log(2, "onPause");
  }

  @Override
  protected void onResume() {
    super.onResume();
    XPay.getInstance().log(2, "onResume");
  }

  /**
   * 获取当前支付类型（cash:现金支付，coin:X币全付，mixed:现金代币组合支付）
   * @return
   */
  private String getPayType() {
    // An unchecked box means "cash". A checked box with any channel checked means "mixed". A
    // checked box alone means "coin".
    if (!xCoinCheckBox.isChecked()) {
      return "cash";
    }
    boolean isSelectedChannel = false;
    for (int i = 0; i < channelLayouts.size(); i++) {
      RadioButton radioButton = channelRadioButtons.get(i);

      if (radioButton.isChecked()) {
        isSelectedChannel = true;
        break;
      }

    }
    if (isSelectedChannel) {
      return "mixed";
    } else {
      return "coin";
    }
  }

  /**
   * 获取当前应支付金额（混合支付，支付金额=订单金额-X币金额）
   * @return 单位分
   */
  private String getPayAmount() {
    // Example: amountFen 1000, rate "10:1" and 50 coins give 1000 - 50*100*1/10 = 500 fen.
    int payAmount = payPageInfo.amountFen;
    // Without a "coins:rmb" rate (as the rate line in onCreate) the coins convert to nothing.
    if (xCoinCheckBox.isChecked() && payPageInfo.getXCoinRate() != null
        && payPageInfo.getXCoinRate().contains(":")) {
      int xCoinF = Integer.parseInt(payPageInfo.getXCoinRate().split(":")[0]);
      int rmbF = Integer.parseInt(payPageInfo.getXCoinRate().split(":")[1]);

      // The double result is cast to int, which truncates. With rate "3:1" and 1 coin, 1000 -
      // 33.33 becomes 966. Enough coins can make the result negative.
      payAmount =
          (int) (payPageInfo.amountFen - (Integer.parseInt(getCoinAmount()) * 100.0 * rmbF / xCoinF));
    }
    return payAmount + "";
  }

  private void showConfirmDialog(String mesage, final int payType) {

    // OK treats the repeated request as paid and opens the result page for payType. Cancel only
    // closes the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(mesage);
    builder.setTitle("提示");
    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        launchResultActivity(true, "OK", payType);
      }
    });
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  private class ChannelClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      onChannelClicked(v);
    }
  }

  /**
   * 配置样式
   * @param style
   */
  private void applyLayoutForStyle(int style) {

    // The root's layout params are cast to FrameLayout.LayoutParams, so its parent must be a
    // FrameLayout.
    RelativeLayout mainLayout =
        (RelativeLayout) findViewById(ResUtil.getResId(this, "id", "wkxpay__pay_root_layout"));
    // Style 0 keeps the layout as inflated.
    if (style == 0) {
      return;
    } else if (style == 1) {
      int windowHeight = getResources().getDisplayMetrics().heightPixels;
      int windowWidth = getResources().getDisplayMetrics().widthPixels;
      mainLayout.setAlpha((float) 0.7);
      FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
      // For a 1080x1920 screen, style 1 gives margins of 108, 384, 108 and 192 px at 70% opacity.
      flp.setMargins(windowWidth / 10, windowHeight / 5, windowWidth / 10, windowHeight / 10);
    } else if (style == 2) {
      mainLayout.setAlpha((float) 0.9);
      FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();

      int windowHeight = getResources().getDisplayMetrics().heightPixels;

      // Style 2 spans the full width and leaves the top third of the screen empty, at 90% opacity.
      flp.setMargins(dpToPx(0), windowHeight / 3, dpToPx(0), dpToPx(0));
    } else if (style == 3) {
      int windowHeight = getResources().getDisplayMetrics().heightPixels;
      int windowWidth = getResources().getDisplayMetrics().widthPixels;
      FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
      float height = windowHeight;
      // For 1080x1920, style 3 gives a content width of about 0.382 of the height: left and right
      // margins of 173, top 488 and bottom 244.
      int left = (int) ((windowWidth - 0.38192397F * height) / 2.0F);
      float goldenHeight = height * 0.382F;
      flp.setMargins(left, (int) (2.0F * goldenHeight / 3.0F), left, (int) (goldenHeight * 1.0F / 3.0F));
    }
  }

}
