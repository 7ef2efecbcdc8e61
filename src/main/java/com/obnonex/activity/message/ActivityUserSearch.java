/*
 * Lets the user look up a single user by keyword. Typing enables or disables the search button.
 * Search starts from that button or from the keyboard's search action and calls
 * ServiceApi.getBasicUserInfo. Each outcome, including cleared input, is posted to the handler as
 * a SearchResultTask. That task replaces the list with zero or one entry and switches between the
 * RecyclerView and the empty-text message. Tapping a listed user opens ActivityPersonal with the
 * user serialized into the Intent.
 */
package com.obnonex.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserSearch extends BaseActivity implements View.OnClickListener {

    //顶栏
    @BindView(R.id.imgBack) ImageView imgBack = null;
    @BindView(R.id.btnSearch) Button btnSearch = null;
    @BindView(R.id.edtContent) EditText edtContent = null;

    //内容
    @BindView(R.id.recyclerView) RecyclerView recyclerView = null;
    /**
     * Shown in place of the list whenever there is no user to display.
     */
    @BindView(R.id.txtEmpty) TextView txtEmpty = null;//空提示框

    //列表适配器
    UserListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //布局
        setContentView(R.layout.activity_user_search);

        //ButterKnife
        ButterKnife.bind(this);

        //初始化
        if(isNeedImmersion()){
            setPageClass(getClass());
        }else{
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        //监听
        imgBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        // The input field takes focus as soon as the screen is set up.
        edtContent.requestFocus();
        edtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //搜索按钮
        edtContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL and any other action do nothing. Returning true consumes every editor
                // action, so no default handling runs.
                if(actionId == EditorInfo.IME_NULL){

                }
                else if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    search();
                }

                return true;
            }
        });

        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text is trimmed, so "  " counts as empty: it disables the button and resets the
                // results.
                String str = editable.toString().trim();
                if(!StringUtils.isEmpty(str)){
                    btnSearch.setEnabled(true);
                    // The ARGB colours are opaque black when enabled and opaque grey when
                    // disabled.
                    btnSearch.setTextColor(0xFF000000);
                }else{
                    btnSearch.setEnabled(false);
                    btnSearch.setTextColor(0xFF888888);

                    // Emptying the input also clears the last result and shows the generic empty
                    // message.
                    getHandler().post(new SearchResultTask(null, ""));
                }
            }
        });

        // Setting empty text fires afterTextChanged, so the button starts out disabled.
        edtContent.setText("");

        //用户列表适配器
        adapter = new UserListAdapter(getActivity2(), null);
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData data) {
                // The item's data is cast to User. An item without data opens nothing.
                User user = (User)data.getData();
                if(user != null){

                    Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                    // The user is passed as DataUtils.serialize output under User's class name.
                    intent.putExtra(User.class.getName(), DataUtils.serialize((Object) user));
                    ActivityUserSearch.this.startActivity(intent);
                }
            }

            @Override
            public void onGameClick(UserGame game) {

            }
        });

        //列表
        //Layout
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        //提示空
        getHandler().post(new SearchResultTask(null, ""));

        return true;
    }

    @Override
    public void onClick(View view) {
        if(!ClickGuard.isFastClick()) {

            int id = view.getId();
            switch (id) {

                //返回
                case R.id.imgBack:
                    goBack();
                    break;

                case R.id.btnSearch:
                    search();
                    break;
            }

        }
    }

    public void goBack() {
        finish();
    }

    //搜索
    public void search(){

        // The same trim rule as the text watcher applies, so whitespace-only input only shows a
        // toast.
        String keyword = edtContent.getText().toString().trim();
        if(StringUtils.isEmpty(keyword)){
            showToast("请输入搜索内容");
            return;
        }
        else {
            // keyword is captured by the callback and reused in the result message.
            ServiceApi.getBasicUserInfo(keyword, new ResultListener() {
                @Override
                public void onResult(boolean success, Object data) {

                    User user = null;
                    // Both branches post the same kind of task. user stays null when the call
                    // fails or returns no data, so the task shows the no-result text for this
                    // keyword.
                    if(success && data != null){
                        user = (User)data;
                        getHandler().post(new SearchResultTask(user, keyword));
                    }else{
                        getHandler().post(new SearchResultTask(user, keyword));
                    }

                }
            });
        }
    }

    /**
     * Carries one search outcome to the handler and applies it to the list and the empty text. A
     * null user means nothing was found, and an empty keyword means there is nothing to search
     * for.
     */
    class SearchResultTask implements Runnable{

        User user = null;
        String keyword = "";

        public SearchResultTask(User user, String keyword){
            this.user = user;
            this.keyword = keyword;
        }

        @Override
        public void run() {

            // Does nothing if the activity is gone by the time the task runs.
            if(!hasActivity())return;

            //列表适配器
            adapter.clear();

            if(user != null){
                recyclerView.setVisibility(View.VISIBLE);
                txtEmpty.setVisibility(View.GONE);
                txtEmpty.setText("");

                List<TypeData> list = new ArrayList<>();
                // The found user is wrapped as a single TypeData item of type 1 with no extra
                // data.
                list.add(new TypeData(1, user, null));

                adapter.addItems(list);
            }
            else {
                recyclerView.setVisibility(View.GONE);
                txtEmpty.setVisibility(View.VISIBLE);

                // Empty keyword gives the generic message; keyword abc gives 没有 "abc" 的搜索结果.
                if(StringUtils.isEmpty(keyword)){
                    txtEmpty.setText(String.format("没有内容"));
                }else{
                    txtEmpty.setText(String.format("没有 \"%s\" 的搜索结果", keyword));
                }
            }
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
