/*
 * Shows the user's agent tasks, loaded a page at a time from UserAgentTaskService, with a more
 * button that opens a one-item menu for adding a task. onCreateView binds the more button first,
 * then sets up the list and requests the page at pageIndex; the reply replaces the adapter with
 * one over the page's data. Choosing 添加 in the menu pushes an AgentTaskListFragment onto the host
 * activity's back stack, above this fragment.
 */
package com.obnonex.plus.view.agenttask;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zennora.live.service.BaseRequest;
import com.zennora.live.service.base.ResponseListener;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.interactive.UserAgentTaskService;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.interactive.UserAgentTask;
import com.obnonex.entity.user.User;
import com.obnonex.plus.R;
import com.obnonex.plus.base.BaseTitleFragment;
import com.obnonex.plus.base.PlusBaseActivity;
import com.obnonex.plus.base.view.item.PlusTitlePopup;
import com.obnonex.plus.base.view.item.PopupItem;

public class UserAgentTaskFragment extends BaseTitleFragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Page request parameters: pageIndex starts at 0 and pageSize asks for 10 entries per page.
     */
    private int pageSize = 10;
    private int pageIndex = 0;
    /**
     * Kept as the anchor that the popup menu is shown under.
     */
    private View moreButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.plus_user_agent_task_list_fragment, container, false);

        bindMoreButton(root);

        recyclerView = (RecyclerView) root.findViewById(R.id.userAgentTaskList);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        loadPage(pageIndex);

        return root;
    }

    private void bindMoreButton(View root) {
        moreButton = root.findViewById(R.id.imgMore);
        // Without imgMore in the layout, no click listener is set, so the menu can never open.
        if (moreButton == null) {
            return;
        }

        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    public void showMoreMenu() {
        // A new popup is built on each click. The item is added before show, so show finds the
        // adapter stale and builds the list with it.
        PlusTitlePopup popup = new PlusTitlePopup(getContext(), ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popup.setListener(new PlusTitlePopup.PopupItemListener() {
            @Override
            public void onItemSelected(PopupItem item, int position) {
                // The item is matched by its title text; the title here is the String passed to
                // PopupItem, so String.equals compares it by content.
                if(item.title.equals("添加")) {
                    ((PlusBaseActivity)getActivity()).addFragment(new AgentTaskListFragment());
                }
            }
        });
        // -1 is not a positive resource id, so the item gets no icon.
        popup.addItem(new PopupItem(getContext(), "添加", -1));
        popup.show(moreButton);
    }

    /**
     * The parameter shadows the pageIndex field; the service call gets this argument together with
     * the pageSize field.
     */
    private void loadPage(int pageIndex) {
        BaseRequest.send(ServiceManager.getService(UserAgentTaskService.class).page(pageIndex, pageSize), new ResponseListener() {
            @Override
            public void onData(Object data) {
                PageData<DataFeed<UserAgentTask, User>> taskPage = (PageData<DataFeed<UserAgentTask, User>>) data;
                handlePage(taskPage);
            }

            public void handlePage(PageData<DataFeed<UserAgentTask, User>> taskPage) {
                onPageLoaded(taskPage);
            }

            @Override
            public void onMessage(String message) {
                // This is null once the fragment is detached, and the message is then dropped
                // instead of toasting without a context.
                Context context = getContext();
                if (context == null) {
                    return;
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onPageLoaded(PageData<DataFeed<UserAgentTask, User>> taskPage) {
        adapter = new UserAgentTaskAdapter(taskPage.getData());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getTitle() {
        return "豆播活动";
    }
}
