/*
 * Provides a search screen whose result area is driven by SearchTask runnables posted to the
 * activity's handler. Each task clears the AdapterRoom list and then shows either a single Org row
 * with type 3 or an empty-state message that quotes the keyword when one is given. setPageClass
 * wires the back and search buttons and the keyboard search action to search(), which checks for a
 * non-blank query. It also adds a text watcher that enables the search button only for non-blank
 * text and posts an empty task when the text is cleared. Tapping an Org row only shows a toast.
 */
package com.obnonex.activity.mine.organization;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

import com.obnonex.R;
import com.obnonex.adapter.AdapterRoom;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.org.Org;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrganizationSearch extends BaseActivity implements View.OnClickListener
{
    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.btnSearch)
    Button btnSearch = null;

    @BindView(R.id.edtContent)
    EditText edtContent = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    @BindView(R.id.txtEmpty)
    TextView txtEmpty = null;

    /**
     * Created in setPageClass before the first SearchTask is posted, since each task reads it.
     */
    AdapterRoom adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_organization_search);

        ButterKnife.bind(this);

        if(isNeedImmersion())
        {
            setPageClass(this.getClass());
        }
        else
        {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion()
    {
        return true;
    }

    @Override
    protected boolean setPageClass(Class cls)
    {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);

        btnSearch.setOnClickListener(this);

        // Focus goes to the query field when the screen opens.
        edtContent.requestFocus();
        edtContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

            }
        });
        // The keyboard shows a search key; onEditorAction returns true for every action, so the
        // field consumes all of them, but only the search action runs search().
        edtContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    search();
                }

                return true;
            }
        });
        edtContent.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // The text is trimmed first, so a query of only spaces counts as empty: the button
                // turns gray and disabled, and the list goes back to the empty state.
                String content = s.toString().trim();
                if (!StringUtils.isEmpty(content))
                {
                    btnSearch.setEnabled(true);
                    btnSearch.setTextColor(Color.BLACK);
                }
                else
                {
                    btnSearch.setEnabled(false);
                    btnSearch.setTextColor(Color.GRAY);

                    {
                        Handler handler = getHandler();
                        handler.post(new SearchTask(null, ""));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        });
        edtContent.setText("");

        adapter = new AdapterRoom(this.getActivity2());
        adapter.setOnItemClickListener(new AdapterRoom.OnItemClickListener2()
        {
            @Override
            public void onItemClick(TypeData data)
            {
                // Type 3 is the tag SearchTask gives Org rows; the cast below relies on that
                // pairing.
                if(3 == data.getType())
                {
                    Org t = (Org)data.getData();

                    showToast("敬请期待");
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity2()));
        recyclerView.setAdapter(adapter);

        {
            // Shows the empty state before any search has run.
            Handler handler = getHandler();
            handler.post(new SearchTask(null, ""));
        }

        return true;
    }

    @Override
    public void onClick(View v)
    {
        if(ClickGuard.isFastClick())
        {
            return;
        }

        switch (v.getId())
        {
            case R.id.imgBack:
            {
                goBack();
            }
            break;

            case R.id.btnSearch:
            {
                search();
            }
            break;
        }
    }

    public void goBack()
    {
        finish();
    }

    public void search()
    {
        // Blank or space-only input gets a prompt and returns; a non-blank query passes the check.
        if(StringUtils.isEmpty(edtContent.getText().toString().trim()))
        {
            showToast("请输入搜索内容");
            return;
        }
    }

    /**
     * Carries one result to display: org is the found organization or null for none, and keyword
     * is echoed in the empty message.
     */
    class SearchTask implements Runnable
    {
        Org org = null;
        String keyword = "";

        public SearchTask(final Org t, final String key)
        {
            org = t;
            keyword = key;
        }

        @Override
        public void run() {
            // A task may run after the screen has closed, so it stops when hasActivity reports the
            // activity gone.
            if(!hasActivity())
            {
                return;
            }

            // Old rows are cleared first in both branches, so each task fully replaces the list.
            adapter.clearData();

            if(org != null)
            {
                recyclerView.setVisibility(View.VISIBLE);
                txtEmpty.setVisibility(View.GONE);
                txtEmpty.setText("");

                List<TypeData> list = new ArrayList<TypeData>();
                list.add(new TypeData(3, org, null));
                adapter.addData(list);
            }
            else
            {
                recyclerView.setVisibility(View.GONE);
                txtEmpty.setVisibility(View.VISIBLE);
                // With no org and keyword "abc", the message quotes abc; an empty keyword gives
                // the generic no-content text.
                if(StringUtils.isEmpty(keyword))
                {
                    txtEmpty.setText(String.format("没有内容"));
                }
                else
                {
                    txtEmpty.setText(String.format("没有 \"%s\" 的搜索结果", keyword));
                }
            }
        }
    }
}
