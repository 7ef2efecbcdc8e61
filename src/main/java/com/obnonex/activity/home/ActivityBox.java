/*
 * Runs a screen where the user sees which items a box can contain, how many boxes they own, and
 * can exchange currency for a box or open one. onCreate binds the views and setPageClass wires the
 * buttons, leaving open and buy disabled. onStart posts two loaders that fetch the box
 * configuration and the owned-box count, and each loader retries after 3 seconds on some failures.
 * Each click passes a fast-click guard and then posts a task to the handler. Exchange checks the
 * balance, asks for confirmation and then sends the request; open fetches the owned boxes and
 * opens the first one. Every prompt uses the single tipDialog field, which is dismissed before it
 * is replaced and again in onDestroy.
 */
package com.obnonex.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.BoxWebService;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.AdapterBox;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.box.Box;
import com.obnonex.entity.box.BoxItem;
import com.obnonex.entity.box.UserBox;
import com.obnonex.entity.box.UserBoxItem;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.medium.Ware;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class ActivityBox extends BaseActivity implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreate fills these view fields, so anything that touches them,
     * setPageClass included, must run after binding.
     */
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtRestBox)
    TextView txtRestBox = null;
    @BindView(R.id.txtOpenBox)
    TextView txtOpenBox = null;
    @BindView(R.id.txtBuyBox)
    TextView txtBuyBox = null;
    @BindView(R.id.frameBoxLogger)
    View frameBoxLogger = null;
    @BindView(R.id.recyclerViewBox)
    RecyclerView recyclerViewBox = null;

    /**
     * Set to the first configuration entry by loadBoxRunnable and null until then; ExchangeBoxTask
     * checks for that null and shows a toast instead of exchanging.
     */
    Box currentBox = null;
    AdapterBox boxAdapter = null;
    /**
     * The one dialog slot shared by the balance, confirm and open-result prompts; each one
     * dismisses and nulls it before creating its own, so at most one is tracked at a time.
     */
    DialogCommonTips tipDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box);
        // Must come before setPageClass, which calls setOnClickListener on the bound views and
        // would hit null fields otherwise.
        ButterKnife.bind(this);

        // isNeedImmersion as defined here always returns true, so this class always takes the
        // setPageClass branch.
        if (this.isNeedImmersion()) {
            this.setPageClass(this.getClass());
        } else {
            this.showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any prompt still showing so its window is not left attached to a destroyed
        // activity.
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    @Override
    protected boolean setPageClass(Class clazz) {

        super.setPageClass(clazz);
        imgBack.setOnClickListener(this);
        txtOpenBox.setOnClickListener(this);
        txtBuyBox.setOnClickListener(this);
        // Buttons stay disabled until the box configuration has been loaded
        txtOpenBox.setEnabled(false);
        txtBuyBox.setEnabled(false);
        FragmentBoxLoger fragmentLoger = FragmentBoxLoger.newInstance(new Bundle());
        switchFragment(fragmentLoger, frameBoxLogger);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so both loads repeat each time; posting
        // defers them past the start callback.
        getHandler().post(loadBoxRunnable);
        getHandler().post(refreshRestRunnable);
    }

    @Override
    public void onClick(View v) {
        // Drops clicks the guard reports as too quick, so repeated taps cannot queue duplicate
        // open or exchange tasks.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int viewID = v.getId();
        switch (viewID) {
            case R.id.imgBack:
                back();
                break;
            case R.id.txtOpenBox:
                openBox();
                break;
            case R.id.txtBuyBox:
                exchangeBox();
                break;
        }
    }

    public void back() {
        finish();
    }

    public void openBox() {
        getHandler().post(new OpenBoxTask());
    }

    public void exchangeBox() {
        // Reads currentBox when the click happens; if the configuration has not loaded yet, the
        // task gets null and only shows a toast.
        getHandler().post(new ExchangeBoxTask(currentBox));
    }

    /**
     * Reports true only when the service returns a non-null list, and false with null data on a
     * null list or on failure; a null listener is allowed, and then only the log runs.
     */
    protected void loadMyBoxes(final ResultListener listener) {
        BoxWebService.getInstance().loadMyBoxes(new ResponseCallback() {
            @Override
            public void onSuccess(Object extra) {
                List<UserBox> items = (List<UserBox>)extra;
                if (listener != null) {
                    listener.onResult(items != null, items);
                }
                if (items == null) {
                    Logger.log("获取我的盒子列表", "失败");
                }
            }
            @Override
            public void onFailure(Throwable t) {
                Logger.log("获取我的盒子列表", "错误 -> " + t);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        });
    }

    /**
     * Same count update as refreshRestRunnable, but a failure shows a toast once instead of
     * retrying; called after each successful exchange or open.
     */
    protected void refreshRestBox() {
        loadMyBoxes(new ResultListener() {
            @Override
            public void onResult(boolean result, Object data) {
                if (result) {
                    final List<UserBox> boxs = (List<UserBox>) data;
                    // The count is taken from the first owned entry only: a list whose first
                    // UserBox has count 3 shows 3, and an empty list shows 0.
                    final int rest =  boxs.size() > 0 ? boxs.get(0).getCount() : 0;
                    getHandler().post(new Runnable() {
                        public void run() {
                            if (!hasActivity()) {
                                return;
                            }
                            // Concatenation turns the int into text, because TextView.setText(int)
                            // would treat the number as a resource id.
                            txtRestBox.setText("" + rest);
                        }
                    });
                } else {
                    showToast("获取我的盒子失败！");
                }
            }
        });
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    // Shows the number of remaining boxes, retrying every 3 seconds on failure
    Runnable refreshRestRunnable = new Runnable() {
        @Override
        public void run () {
            // Success means loadMyBoxes got a non-null list; that list may still be empty, which
            // shows 0.
            loadMyBoxes(new ResultListener() {
                @Override
                public void onResult(boolean result, Object data) {
                    if (result) {
                        final List<UserBox> items = (List<UserBox>)data;
                        final int box_count = items.size() > 0 ? items.get(0).getCount() : 0;
                        getHandler().post(new Runnable() {
                            public void run () {
                                if (!hasActivity()) {
                                    return;
                                }
                                txtRestBox.setText("" + box_count);
                            }
                        });
                    } else {
                        // Re-posts this same Runnable, so attempts repeat every 3000 ms until
                        // loadMyBoxes reports success.
                        getHandler().postDelayed(refreshRestRunnable, 3000);
                    }
                }
            });
        }
    };

    // Loads the box configuration, retrying every 3 seconds on failure
    Runnable loadBoxRunnable = new Runnable() {
        @Override
        public void run() {
            BoxWebService.getInstance().loadBoxes(new ResponseCallback() {
                @Override
                public void onSuccess(Object extra) {
                    List<Box> boxes = (List<Box>)extra;
                    // A null list is retried after 3 s, but an empty list is only logged, so
                    // currentBox stays null and the buttons stay disabled.
                    if (boxes != null) {
                        if (boxes.size() > 0) {
                            currentBox = boxes.get(0);
                            // The UI changes go through the handler rather than running directly
                            // inside the service callback.
                            getHandler().post(new ShowBoxItemsTask(currentBox));
                        } else {
                            Logger.log("获取盒子配置列表", "没有盒子配置");
                        }
                    } else {
                        Logger.log("获取盒子配置列表", "失败");
                        getHandler().postDelayed(loadBoxRunnable, 3 * 1000);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Logger.log("获取盒子配置列表", "错误 -> " + t);
                    getHandler().postDelayed(loadBoxRunnable, 3 * 1000);
                }
            });
        }
    };

    /**
     * Turns the chosen Box into the buttons' enabled state and the grid of possible rewards.
     */
    class ShowBoxItemsTask implements Runnable {

        Box box = null;

        public ShowBoxItemsTask(Box box) {
            this.box = box;
        }

        public void run() {
            if (!hasActivity()) {
                return;
            }
            // The buttons are enabled as soon as a configuration exists, even when it lists no
            // items and the grid is left unfilled.
            txtOpenBox.setEnabled(true);
            txtBuyBox.setEnabled(true);
            List<BoxItem> boxItems = box.getBoxItems();
            if (boxItems == null || boxItems.size() <= 0){
                return;
            }
            // A header row followed by one entry per possible item
            List<TypeData> items = new ArrayList<>();
            // Rows are tagged 0 for the header text with its colour and 1 for each BoxItem, so n
            // items give n + 1 rows.
            items.add(new TypeData(0, "打开盒子将获得以下随机物品", R.color.gray_dark));
            for (BoxItem item : boxItems) {
                items.add(new TypeData(1, item, null));
            }
            boxAdapter = new AdapterBox(getActivity2());
            boxAdapter.replaceData(items);
            // Six columns, vertical and not reversed; each run builds a fresh adapter and layout
            // manager.
            recyclerViewBox.setLayoutManager(new GridLayoutManager(getActivity2(), 6, GridLayoutManager.VERTICAL, false));
            recyclerViewBox.setAdapter(boxAdapter);
        }
    }

    /**
     * Tells the user they cannot afford the box, showing the price and coin name; the OK button
     * sends them to ActivityHomeReward.
     */
    class InsufficientBalanceDialog implements Runnable {

        int amount = 0;
        int coinType = 0;

        public InsufficientBalanceDialog(int amount, int coinType) {
            this.amount = amount;
            this.coinType = coinType;
        }

        public void run() {
            if (!hasActivity()) {
                return;
            }
            if (tipDialog != null) {
                tipDialog.dismiss();
                tipDialog = null;
            }
            // With amount 50, the detail line reads the prefix, then 50, then the name DataUtils
            // gives for coinType.
            tipDialog = new DialogCommonTips(getActivity2(), "温馨提示", "您的余额不足！", String.format("需要 %d %s", amount, DataUtils.getCoinName(coinType)));
            tipDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                    // Uses the application instance as the intent's context but starts it from
                    // this activity, after the prompt is closed.
                    Intent intent = new Intent(App.getInstance(), ActivityHomeReward.class);
                    startActivity(intent);
                }
            });
            tipDialog.setCancelButton(true, "关闭");
            tipDialog.setOkButton(true, "获取" + DataUtils.getCoinName(coinType));
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(true);
            tipDialog.show();
        }
    }

    /**
     * Holds the box passed in at click time and runs the exchange flow: balance check, then either
     * the shortfall prompt or the confirm prompt, then the exchange request.
     */
    class ExchangeBoxTask implements Runnable {

        Box box = null;

        ExchangeBoxTask(Box o) {
            box = o;
        }

        public void run() {
            if (!hasActivity()) {
                return;
            }
            if (box == null) {
                showToast("正在通讯，请稍后再试，确保网络畅通！");
                return;
            }
            // The price is the box's medium count and medium type, captured as finals for use in
            // the async callbacks.
            final int needCount = box.getMedium();
            final int needType = box.getMediumType();
            ApiClient.getInstance().loadAllMedium(new ResponseCallback() {
                @Override
                public void onSuccess(Object extra) {
                    List<UserMedium> items = (List<UserMedium>) extra;
                    if (items != null) {
                        boolean enough = false;
                        for (UserMedium item : items) {
                            // Entries are not summed: with a need of 100 of type 2, a single entry
                            // (2, 120) passes, while (2, 60) plus (2, 60) fails, and so does (1,
                            // 500).
                            if (item.getMediumType() == needType && item.getCount() >= needCount) {
                                enough = true;
                                break;
                            }
                        }
                        if (enough) {
                            // The confirm prompt is posted so that it is built only after a fresh
                            // hasActivity check.
                            getHandler().post(new Runnable() {
                                public void run() {
                                    if (!hasActivity()) {
                                        return;
                                    }
                                    showExchangeConfirm(needCount, needType);
                                }
                            });

                        } else {
                            getHandler().post(new InsufficientBalanceDialog(needCount, needType));
                        }
                    } else {
                        Logger.log("获取Money", "失败");
                        showToast("检查余额失败！");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Logger.log("获取Money", "异常");
                    showToast("网络异常，请稍后重试！");
                }
            });
        }

        /**
         * Shows the deduction amount and coin name; OK sends the exchange and Cancel just closes
         * the prompt.
         */
        protected void showExchangeConfirm(int amount, int coinType) {
            if (tipDialog != null) {
                tipDialog.dismiss();
                tipDialog = null;
            }
            tipDialog = new DialogCommonTips(getActivity2(), "温馨提示", "请确认是否兑换盒子？", String.format("兑换成功后，将扣除您 %d %s", amount, DataUtils.getCoinName(coinType)));
            tipDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    // The listener is called only on success, so after a failed exchange the
                    // prompt stays open with a toast and the user can press OK again.
                    exchangeRequest(new ResultListener() {
                        @Override
                        public void onResult(boolean result, Object data) {
                            if (result) {
                                if (tipDialog != null) {
                                    tipDialog.dismiss();
                                    tipDialog = null;
                                }
                            }
                        }
                    });

                }
            });
            tipDialog.setCancelButton(true, "放弃");
            tipDialog.setOkButton(true, "兑换");
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(true);
            tipDialog.show();
        }

        /**
         * Sends box.getId() to the service; a non-null UserBox counts as success and triggers the
         * dialog close, a count refresh and a timestamped toast.
         */
        protected void exchangeRequest(final ResultListener listener) {
            BoxWebService.getInstance().exchangeBox(new ResponseCallback() {
                @Override
                public void onSuccess(Object extra) {
                    UserBox userBox = (UserBox) extra;
                    if (userBox != null) {
                        if (listener != null) {
                            listener.onResult(true, null);
                        }
                        refreshRestBox();
                        // System.currentTimeMillis() is divided by 1000, so formatTime receives
                        // seconds.
                        String tips = StringUtils.formatTime(System.currentTimeMillis() / 1000, "HH:mm:ss");
                        tips += " 您已成功兑换一个盒子！";
                        showToast(tips);
                    } else {
                        Logger.log("兑换盒子", "失败");
                        showToast("兑换盒子失败！");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Logger.log("兑换盒子", "异常");
                    showToast("网络异常，请稍后重试！");
                }
            }, box.getId());
        }
    }

    /**
     * Re-fetches the owned boxes at click time rather than trusting the displayed count, then
     * opens the first one.
     */
    class OpenBoxTask implements Runnable {

        @Override
        public void run() {

            if (!hasActivity()) {
                return;
            }

            loadMyBoxes(new ResultListener() {
                @Override
                public void onResult(boolean result, Object data) {
                    if (result) {
                        List<UserBox> items = (List<UserBox>)data;
                        // An empty list means nothing to open; the request is sent only when at
                        // least one UserBox exists.
                        if (items == null || items.size() <= 0) {
                            showToast("您已经没有盒子！");
                            return;
                        }
                        // Only the first owned entry is used; its getBoxId is sent to the service.
                        UserBox userBox = items.get(0);
                        openBoxRequest(userBox);
                    } else {
                        showToast("获取我的盒子失败！");
                    }
                }
            });

        }

        /**
         * The service answers with a UserBoxItem; null means no usable box, and a non-null item is
         * shown and followed by a count refresh.
         */
        protected void openBoxRequest(final UserBox box) {
            BoxWebService.getInstance().openBox(new ResponseCallback() {
                @Override
                public void onSuccess(Object extra) {

                    final UserBoxItem item = (UserBoxItem) extra;
                    if (item != null) {
                        getHandler().post(new Runnable() {
                            public void run() {
                                if (!hasActivity()) {
                                    return;
                                }
                                // A null ware means the box was empty, so the message changes
                                // instead of reading a name.
                                Ware ware = item.getWare();
                                String wareName = null;
                                if (ware != null) {
                                    wareName = "获得：" + ware.getName();
                                } else {
                                    wareName = "里面空空如也！";
                                }
                                String tips = StringUtils.formatTime(System.currentTimeMillis() / 1000, "HH:mm:ss");
                                tips += " " + "打开盒子。" + wareName;
                                showToast(tips);
                                // The same text goes both to the toast and to the result dialog,
                                // and then the remaining count is reloaded from the server.
                                showOpenResult(wareName);
                                refreshRestBox();
                            }
                        });
                    } else {
                        showToast("您没有可用盒子！");
                        Logger.log("打开盒子", "失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    showToast("网络异常，请稍后重试！");
                    Logger.log("打开盒子", "错误 -> " + t);
                }
            }, box.getBoxId());
        }

        /**
         * Shows the open result with only a close button, so both listener paths just dismiss and
         * clear tipDialog.
         */
        protected void showOpenResult(String result) {
            if (tipDialog != null) {
                tipDialog.dismiss();
                tipDialog = null;
            }
            tipDialog = new DialogCommonTips(getActivity2(), "开盒提示", "您打开了一个盒子。", result);
            tipDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }
            });
            tipDialog.setCancelButton(true, "关闭");
            // Hides the OK button, so Cancel, the back key or dismissal are the only ways to close
            // this prompt.
            tipDialog.setOkButton(false, "");
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(true);
            tipDialog.show();
        }
    }
}
