/*
 * Shows the current user's agent-application state and lets them submit an invite code or continue
 * to ActivityIdentificationBeaner. Each onStart calls loadAgent, which fetches a UserAgent through
 * ApiClient, stores it in the agent field and posts an AgentStateRunnable. That runnable sets the
 * tips text, invite-code view and button from its snapshot of the agent. btnOper routes to
 * submitInviteCode, which acts on whether agent is null. A successful createAgent call reloads the
 * agent so the page redraws in its new state.
 */
package com.obnonex.activity.beaner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.tools.ClickGuard;

/**
 * The view fields stay null until ButterKnife.bind runs in onCreate.
 */
public class ActivityOutAgentReadme extends BaseActivity implements View.OnClickListener
{
	@BindView(R.id.imgBack)
	ImageView imgBack = null;
	@BindView(R.id.txtContactWeixin)
	TextView txtContactWeixin = null;
	@BindView(R.id.txtTips)
	TextView txtTips = null;
	@BindView(R.id.viewAskCode)
	View viewAskCode = null;
	@BindView(R.id.edtAskCode)
	EditText edtAskCode = null;
	@BindView(R.id.btnOper)
	Button btnOper = null;

	/**
	 * Null before the first load finishes and whenever the load callback yields null.
	 * submitInviteCode treats null as the invite-code case.
	 */
	UserAgent agent = null;
	
	@Override
    protected boolean isNeedImmersion() {
        return true;
    }

    /**
     * Copies the agent into its own field when posted, so the view update uses that snapshot even
     * if the activity's field changes before it runs.
     */
    class AgentStateRunnable implements Runnable
    {
        UserAgent agent = null;
        public AgentStateRunnable(UserAgent agent_in)
        {
            agent = agent_in;
        }

        @Override
        public void run()
        {
            // Returns without touching any view when hasActivity() is false.
            if (!hasActivity())
                return;

            // The tips start hidden, and only the state-0 branch and the final branch show them
            // again.
            txtTips.setVisibility(View.GONE);
            if (agent == null)
            {
                btnOper.setText("\u63D0\u4EA4\u9080\u8BF7\u7801");
                btnOper.setVisibility(View.VISIBLE);
                viewAskCode.setVisibility(View.VISIBLE);
            }
            else
            {
                viewAskCode.setVisibility(View.GONE);
                // State 0 shows the button with one tip and state 1 hides the button. Any other
                // value, for example 2 or -1, shows the button disabled with a different tip.
                if (agent.getState() == 0)
                {
                    btnOper.setText("\u8C46\u64AD\u7533\u8BF7");
                    btnOper.setVisibility(View.VISIBLE);

                    txtTips.setVisibility(View.VISIBLE);
                    txtTips.setText("\u8BF7\u586B\u5199\u60A8\u7684\u7533\u8BF7\u8D44\u6599\u3002\n\n\u5BA1\u6838\u5C06\u5728\u4E00\u4E2A\u5DE5\u4F5C\u65E5\u5185\u5B8C\u6210\uFF01");
                }
                else if (1 == agent.getState())
                {
                    btnOper.setText("");
                    btnOper.setVisibility(View.GONE);
                }
                else// application submitted, waiting for review
                {
                    btnOper.setEnabled(false);
                    btnOper.setText("\u5F85\u5BA1\u6838");
                    btnOper.setVisibility(View.VISIBLE);

                    txtTips.setVisibility(View.VISIBLE);
                    txtTips.setText("\u60A8\u7684\u7533\u8BF7\u8D44\u6599\u5DF2\u7ECF\u63D0\u4EA4\u3002\n\n\u8BF7\u8010\u5FC3\u7B49\u5F85\u5BA1\u6838\u7ED3\u679C\uFF01");
                }
            }
        }
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_out_agent_readme);
		ButterKnife.bind(this);

		// isNeedImmersion always returns true here, so setPageClass wires the click listeners.
		// This must come after ButterKnife.bind, or the views are still null.
		if (isNeedImmersion())
			this.setPageClass(getClass());
		else
			showToast("Init UI Error !");
	}
	
	@Override
	protected boolean setPageClass(Class pageClass) {
		super.setPageClass(pageClass);

		imgBack.setOnClickListener(this);
		txtContactWeixin.setOnClickListener(this);
		btnOper.setOnClickListener(this);
		
		return true;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Reloading on every onStart refreshes the state whenever the page becomes visible again,
		// for example after returning from ActivityIdentificationBeaner.
		loadAgent();
	}

	@Override
	public void onClick(View v)
	{
		// A click is dropped before any action runs when ClickGuard.isFastClick() returns true.
		if (ClickGuard.isFastClick())
			return;

		switch (v.getId())
		{
			case R.id.imgBack:
				goBack();
				break;
			case R.id.txtContactWeixin:
				copyWeixin();
				break;
			case R.id.btnOper:
				submitInviteCode();
				break;
		}
	}
	
	public void goBack()
	{
		finish();
	}
	
	public void copyWeixin()
	{
		// The toast appears only when copyToClipboard reports success; on failure nothing is
		// shown.
		if(DataUtils.copyToClipboard(App.getInstance(), "10000001"))
			showToast("\u590D\u5236\u5FAE\u4FE1\u53F7\u6210\u529F\uFF01");
	}
	
	public void submitInviteCode()
	{
		if(agent == null)
		{
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

			// The code is trimmed first, so one made only of spaces counts as empty and is
			// rejected without a request.
			String inviteCode = edtAskCode.getText().toString().trim();
			if(StringUtils.isEmpty(inviteCode))
			{
				showToast("\u8BF7\u8F93\u5165\u9080\u8BF7\u7801\uFF01");
				return;
			}

			ApiClient.getInstance().createAgent(new ResponseCallback() {
				@Override
				public void onSuccess(Object responseObject) {
					// A null result shows the rejection toast. Only a non-null UserAgent triggers
					// loadAgent, which posts a fresh AgentStateRunnable. onFailure only logs, so
					// the user sees no message.
					UserAgent agent_new = (UserAgent)responseObject;
					if(agent_new != null)
					{
                        loadAgent();
						showToast("\u9A8C\u8BC1\u9080\u8BF7\u7801\u6210\u529F\uFF01");
					}
					else
					{
						showToast("\u60A8\u7684\u9080\u8BF7\u7801\u9A8C\u8BC1\u4E0D\u6B63\u786E\uFF01");
					}
				}
				@Override
				public void onFailure(Throwable error) {
					Logger.log("\u8C46\u64AD\u9080\u8BF7\u7801\u9A8C\u8BC1", "\u9519\u8BEF -> " + error);
				}
			}, inviteCode);
		}
		else
		{
			Intent intent = new Intent(App.getInstance(), ActivityIdentificationBeaner.class);
			// The key is UserAgent's class name, so the receiving page must read the extra with
			// that same key.
			intent.putExtra(UserAgent.class.getName(), agent);
			startActivity(intent);
		}
	}

	protected void loadAgent()
	{
		ApiClient.getInstance().loadUserAgent(new ResponseCallback() {
			@Override
			public void onSuccess(Object responseObject)
			{
				// Assigned before posting, so a click made before the runnable runs already sees
				// the new agent.
				agent = (UserAgent)responseObject;
				ActivityOutAgentReadme.this.getHandler().post(new AgentStateRunnable(agent));
			}
			@Override
			public void onFailure(Throwable error) {
				Logger.log("\u83B7\u53D6\u8C46\u64AD\u8BA4\u8BC1", "\u5931\u8D25");
			}
		});
	}
}
