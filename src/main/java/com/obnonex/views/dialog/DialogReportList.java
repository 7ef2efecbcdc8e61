/*
 * Shows a list of report reasons in a RecyclerView and hands the user's choice back through
 * ReportCallback. The reasons depend on the type passed in: type 1 adds two reasons, type 2 adds
 * one, and every type ends with the "其它" item. Choosing "其它" reveals a text panel with a live
 * counter that is capped at 200 characters, and submitting that item requires non-empty text. The
 * dialog never dismisses itself; both callback methods receive it and decide.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.adapter.AdapterReportList;

import java.util.ArrayList;
import java.util.List;

public class DialogReportList extends Dialog implements View.OnClickListener {

    /**
     * Both methods receive the dialog itself, so the receiver can dismiss it.
     */
    public interface ReportCallback {
        void onCancel(Dialog dialog);
        /**
         * reason is an empty string unless the "其它" item is selected, in which case it holds the
         * typed text.
         */
        void onSubmit(Dialog dialog, AdapterReportList.ChooseItem selected, String reason);
    }

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.btnGiveup)
    Button btnGiveup = null;
    @BindView(R.id.btnCommit)
    Button btnCommit = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;
    @BindView(R.id.viewEditPanel)
    View viewEditPanel = null;
    @BindView(R.id.edtContent)
    EditText edtContent = null;
    @BindView(R.id.txtRestNum)
    TextView txtRestNum = null;

    Context context = null;
    AdapterReportList adapter = null;
    /**
     * Null until the first choice. onCommit checks this before submitting.
     */
    AdapterReportList.ChooseItem selectedReason = null;
    /**
     * The values 1 and 2 add extra reasons in setupList. Any other value leaves only "其它".
     */
    int reportType = 1;
    ReportCallback callback = null;

    public DialogReportList(Context context,int type, ReportCallback callback) {
        super(context,R.style.DialogThemeTransparent);

        this.context = context;
        this.callback = callback;
        this.reportType = type;

        setContentView(R.layout.dialog_report_list);
        ButterKnife.bind(this);

        if(bindClickListeners()) {
            setupList();
        }else {
            Toast.makeText(this.context, "Init UI Error !",Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean bindClickListeners(){
        btnGiveup.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        return true;
    }

    protected boolean setupList(){

        List<AdapterReportList.ChooseItem> reasons = new ArrayList<>();
        if(1==reportType){
            reasons.add(new AdapterReportList.ChooseItem("游戏结果不对", false));
            reasons.add(new AdapterReportList.ChooseItem("游戏奖励不对", false));
        }else if(2==reportType){
            reasons.add(new AdapterReportList.ChooseItem("性别不对", false));
        }
        // Added for every type and always as the last item, which the scroll in onChoose relies
        // on.
        reasons.add(new AdapterReportList.ChooseItem("其它", false));

        // Stays hidden until "其它" is chosen.
        viewEditPanel.setVisibility(View.GONE);

        adapter = new AdapterReportList(context);
        adapter.addItems(reasons);
        adapter.setChooseListener(new AdapterReportList.OnChooseListener() {
            @Override
            public void onChoose(AdapterReportList.ChooseItem selected) {
                // The choice is kept here for onCommit and also passed to the adapter through
                // selectItem.
                selectedReason = selected;
                adapter.selectItem(selected);
                // Matches by the display name, so this literal must match the one added to the
                // list above and the one checked in onCommit.
                if("其它".equals(selected.getName())){
                    edtContent.requestFocus();
                    viewEditPanel.setVisibility(View.VISIBLE);
                    // Scrolls to the last row, which is the "其它" item just chosen.
                    recyclerView.scrollToPosition(adapter.getItemCount()-1);
                }else {
                    viewEditPanel.setVisibility(View.GONE);
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Shows 0/200 before any text is typed.
        txtRestNum.setText(String.format("%d/%d",0,200));
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Show the typed length and cut the text at 200 characters
                int res = 200 - s.length();
                // 200-res is simply s.length(). For example, 205 typed characters briefly show
                // 205/200; then the delete trims the text to 200, which runs this method again and
                // shows 200/200.
                txtRestNum.setText(String.format("%d/%d",200-res,200));
                if(res<0){
                    edtContent.getText().delete(200,s.length());
                }
            }
        });
        // Setting empty text after the watcher is attached runs afterTextChanged once, which keeps
        // the counter in step with the field.
        edtContent.setText("");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnGiveup:
                onGiveup();
                break;
            case R.id.btnCommit:
                onCommit();
                break;
            default:
                break;
        }
    }

    public void onGiveup(){
        if(callback!=null){
            callback.onCancel(this);
        }
    }

    public void onCommit(){

        // If no reason is chosen yet, shows a toast and stays open without calling back.
        if(selectedReason==null){
            Toast.makeText(context,"请选择一个选项",Toast.LENGTH_SHORT).show();
            return;
        }

        String content = "";
        // Only "其它" needs text. The other reasons are submitted with an empty string.
        if("其它".equals(selectedReason.getName())){
            content = edtContent.getText().toString();
            if(StringUtils.isEmpty(content)){
                Toast.makeText(context,"请输入描述信息",Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // With a null callback, a valid submission does nothing visible.
        if(callback!=null){
            callback.onSubmit(this,selectedReason,content);
        }
    }
}
