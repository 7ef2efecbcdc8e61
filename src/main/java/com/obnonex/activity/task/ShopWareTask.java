/*
 * Runs the gift-sending flow for one receiver: it fetches ware groups, shows a confirmation dialog
 * for the first ware of the first group, and on OK either spends a free gift or checks and pays
 * the ware's cost before sending the gift. Each step is an asynchronous ApiClient call whose
 * success callback starts the next step. Every failure ends the chain with a text message posted
 * through the shared Handler. After a successful send the listener receives the stored position,
 * so the caller can refresh that item.
 */
package com.obnonex.activity.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import cm.common.util.Logger;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.medium.UserWare;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.medium.WareGroup;
import com.obnonex.entity.user.PostAddress;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogTaskShopWare;

import java.util.List;

public class ShopWareTask implements Runnable {

  Context context = null;

  Handler handler = null;

  long receiverId = 0;

  /**
   * Passed back unchanged to the listener after a successful send.
   */
  int position = 0;

  ResultListener refreshListener = null;

  public ShopWareTask(Context context, Handler handler, long receiverId, int position, ResultListener listener) {
    this.context = context;
    this.handler = handler;
    this.receiverId = receiverId;
    this.position = position;
    this.refreshListener = listener;
  }

  protected void sendMessage(String msg) {
    // Messages go out with what 0 and the text as obj, so the receiving handler must read obj as a
    // String.
    this.handler.obtainMessage(0, msg).sendToTarget();
  }

  @Override
  public void run() {
    // Without a context or a logged-in user the task ends silently and sends no message.
    if (this.context == null) {
      return;
    }

    if (PrefStore.getUser() == null) {
      return;
    }

    this.queryWares();
  }

  protected void queryWares() {
    ApiClient.getInstance().loadWareGroups(new ResponseCallback() {
      @Override
      public void onSuccess(Object result) {
        List<WareGroup> wareGroups = (List<WareGroup>) result;
        // Only the first group's first ware is offered; a null or empty list at either level
        // reports failure.
        if (wareGroups == null || wareGroups.size() <= 0) {
          Logger.log("获取商品", "失败");
          ShopWareTask.this.sendMessage("获取物品列表失败！");
          return;
        }

        List<Ware> wares = wareGroups.get(0).getWares();
        if (wares == null || wares.size() <= 0) {
          ShopWareTask.this.sendMessage("获取物品列表失败！");
          return;
        }

        // The dialog is shown through the handler rather than from the API callback; any exception
        // while showing it is only printed.
        ShopWareTask.this.handler.post(new Runnable() {
          @Override
          public void run() {
            try{
              ShopWareTask.this.showWareDialog(wares.get(0));
            }catch (Exception e){
              e.printStackTrace();
            }
          }
        });
      }

      @Override
      public void onError(Throwable error) {
        // A request error is only logged, and no message reaches the user.
        Logger.log("获取商品", "错误 -> "+error);
      }
    }, 3);
  }

  protected void showWareDialog(Ware ware) {
    DialogTaskShopWare dialogShopWare = new DialogTaskShopWare(context, "", "", ware,
            new DialogTaskShopWare.ShopWareListener() {
      @Override
      public void onCancel(Dialog dialog) {
        dialog.dismiss();
      }

      @Override
      public void onOk(Dialog dialog, Ware ware) {
        dialog.dismiss();
        ShopWareTask.this.checkFreeGift(ware);
      }
    });

    dialogShopWare.setCanceledOnTouchOutside(false);
    // The back key can dismiss the dialog, but a tap outside it cannot.
    dialogShopWare.setCancelable(true);
    dialogShopWare.show();
  }

  protected void checkFreeGift(Ware ware) {
    ApiClient.getInstance().loadAllMedium(new ResponseCallback() {
      @Override
      public void onSuccess(Object result) {
        List<UserMedium> userMediums = (List<UserMedium>) result;
        if (userMediums != null) {
          UserMedium freeMedium = null;
          for (UserMedium userMedium : userMediums) {
            // The first medium of type 7 decides: a count of at least 1 sends the gift with no
            // exchange, while zero or a missing entry falls through to the cost check.
            if (userMedium.getMediumType() == 7) {
              freeMedium = userMedium;
              break;
            }
          }
          boolean hasFreeGift = freeMedium != null && freeMedium.getCount() >= 1;
          if (hasFreeGift) {
            ShopWareTask.this.sendGift(ware);
          } else {
            ShopWareTask.this.checkWareCost(ware);
          }
        } else {
          ShopWareTask.this.sendMessage("获取豆花信息失败，请稍后重试！");
        }
      }

      @Override
      public void onError(Throwable error) {
        ShopWareTask.this.sendMessage("获取豆花信息失败，请稍后重试！");
      }
    });
  }

  protected void checkWareCost(Ware ware) {
    ApiClient.getInstance().loadAllMedium(new ResponseCallback() {
      @Override
      public void onSuccess(Object result) {
        List<UserMedium> userMediums = (List<UserMedium>) result;
        if (userMediums != null) {
          UserMedium beanCode = null;
          for (UserMedium userMedium : userMediums) {
            if (userMedium.getMediumType() == 6) {
              beanCode = userMedium;
              break;
            }
          }
          // The first medium of type 6 must cover the ware's cost; with a count of 10, a cost of
          // 10 passes and a cost of 11 reports a shortage.
          boolean hasEnoughCode = beanCode != null && beanCode.getCount() >= ware.getCostMedium();
          if (hasEnoughCode) {
            ShopWareTask.this.exchangeWare(ware);
          } else {
            ShopWareTask.this.sendMessage("您的豆角不足！");
          }
        } else {
          ShopWareTask.this.sendMessage("获取豆角信息失败，请稍后重试！");
        }
      }

      @Override
      public void onError(Throwable error) {
        ShopWareTask.this.sendMessage("获取豆角信息失败，请稍后重试！");
      }
    });
  }

  protected void exchangeWare(Ware ware) {
    // Orders the ware with a null address; a non-null result means the exchange went through, and
    // the gift is sent next.
    ApiClient.getInstance().orderWare(new ResponseCallback() {
      @Override
      public void onSuccess(Object result) {
        UserWare userWare = (UserWare) result;
        if (userWare != null) {
          ShopWareTask.this.sendGift(ware);
        } else {
          ShopWareTask.this.sendMessage("兑换失败！");
        }
      }

      @Override
      public void onError(Throwable error) {
        ShopWareTask.this.sendMessage("网络异常，请稍后重试！");
      }
    }, ware.getId(), (PostAddress) null);
  }

  protected void sendGift(Ware ware) {
    // Sends the ware's medium and medium type to receiverId; on success the listener is told first
    // and the success message is posted after.
    ApiClient.getInstance().sendGift(new ResponseCallback() {
      @Override
      public void onSuccess(Object result) {
        UserBill userBill = (UserBill) result;
        if (userBill != null) {
          if (ShopWareTask.this.refreshListener != null) {
            ShopWareTask.this.refreshListener.onResult(true, ShopWareTask.this.position);
          }
          ShopWareTask.this.sendMessage("送礼成功！");
        } else {
          ShopWareTask.this.sendMessage("送礼失败！");
        }
      }

      @Override
      public void onError(Throwable error) {
        ShopWareTask.this.sendMessage("网络异常，请稍后重试！");
      }
    }, this.receiverId, ware.getMedium(), ware.getMediumType());
  }
}
