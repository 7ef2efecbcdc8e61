/*
 * Shows a user's invite codes as a list, lets the user copy a code, and can request new codes.
 * onCreate binds the views and runs setPageClass, which reads the required user id from the
 * intent, wires the clicks and builds the adapter. Every onStart reloads the list from the server.
 * Both the load and the create request post a CodeListUpdater, which decides whether the add
 * button or the list is shown. userId and adapter must therefore be set before either request
 * runs.
 */
package com.obnonex.activity.beaner;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.InviteGameAdapter;
import com.obnonex.adapter.MultiAdapterKaiheiShop;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.InviteCode;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import cm.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivityMerchanCodeMgr extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtAdd)
    TextView txtAdd = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Holds the value of the "user-id" extra; -1 is also what the intent lookup returns when the
     * extra is absent.
     */
    long userId = -1;
    InviteGameAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchan_code_mgr);
        ButterKnife.bind(this);
        // isNeedImmersion returns true in this class, so setPageClass runs.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class c) {
        super.setPageClass(c);
        imgBack.setOnClickListener(this);
        txtAdd.setOnClickListener(this);
        // The add button starts hidden and is shown only by CodeListUpdater when no code is
        // currently valid.
        txtAdd.setVisibility(View.GONE);

        long useridOffset = getIntent().getLongExtra("user-id",-1);
        // A missing extra gives the default -1, so the page shows an error and closes before the
        // adapter exists.
        if(-1==useridOffset)
        {
            showToast("参数错误！");
            finish();
            return false;
        }
        userId = useridOffset;

        /** 推广记录列表 */
        adapter = new InviteGameAdapter(getActivity2(), null);
        // Row copy action: the row's TypeData carries an InviteCode, whose code goes to the
        // clipboard; the toast appears only when DataUtils reports success.
        adapter.setOperations("复制", new MultiAdapterKaiheiShop.OnOper1ClickListener() {
            @Override
            public void onOper1Click(TypeData data) {
                InviteCode c = (InviteCode) data.getData();
                String code = c.getCode();
                // copy
                if (DataUtils.copyToClipboard(App.getInstance(), code)) {
                    Toast.makeText(App.getInstance(), "复制成功！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the page fetches the codes again.
        loadCodeList();
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.txtAdd:
                requestNewCode();
                break;
        }
    }


    public void goBack() {
        finish();
    }

    public void requestNewCode() {
        // 请求新增码
        ApiClient.getInstance().createMerchantCodes(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                List<InviteCode> codes = (List<InviteCode>) response;
                if (codes != null) {
                    getHandler().post(new CodeListUpdater(codes));
                } else {
                    showToast("操作失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        }, userId);
    }

    /**
     * 请求邀请码信息
     */
    protected void loadCodeList() {
        // Failures here are only logged, which leaves the current list and button state as they
        // were.
        ApiClient.getInstance().listInviteCodes(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                List<InviteCode> codes = (List<InviteCode>) response;
                if (codes != null) {
                    getHandler().post(new CodeListUpdater(codes));
                } else {
                    Logger.log("获取记录列表", "失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("获取记录列表", "错误 -> " + e);
            }
        }, userId, 2);
    }

    /**
     * 刷新记录列表信息
     */
    class CodeListUpdater implements Runnable {
        List<InviteCode> codes = null;

        public CodeListUpdater(List<InviteCode> _codes) {
            codes = _codes;
        }

        @Override
        public void run() {
            // The response can arrive after the activity is gone; in that case the views are not
            // touched.
            if (!hasActivity()) {
                return;
            }
            // 过期判断
            boolean isExpired = true;
            // Codes count as expired unless one has both times set and now lies in its inclusive
            // window. With enable 1000 and expire 2000, now 2000 is valid, while now 2001 with no
            // other code is expired.
            long ts = System.currentTimeMillis();
            if (codes != null) {
                for (InviteCode code : codes) {
                    Long timeEnable = code.getTimeEnable();
                    Long timeExpire = code.getTimeExpire();
                    if (timeEnable != null && timeExpire != null) {
                        if (timeEnable <= ts && ts <= timeExpire) {
                            isExpired = false;
                            break;
                        }
                    }
                }
            }
            // With no valid code only the add button shows. Otherwise the button hides and the
            // adapter's rows are replaced by every returned code, expired ones included, each
            // wrapped as TypeData type 1.
            if (isExpired) {
                txtAdd.setVisibility(View.VISIBLE);
            } else {
                txtAdd.setVisibility(View.GONE);
                List<TypeData> list = new ArrayList<>();
                for (InviteCode code : codes) {
                    list.add(new TypeData(1, code, null));
                }
                adapter.clear();
                adapter.addItems(list);
            }
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
