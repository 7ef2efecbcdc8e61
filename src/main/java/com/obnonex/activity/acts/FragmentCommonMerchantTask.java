/*
 * Shows one merchant task inside a fragment and offers action links for it. onCreateView inflates
 * the layout, binds the annotated views through ButterKnife and then runs setPageClass.
 * setPageClass reads the task and flags from the arguments, decides which action links are visible
 * and calls bindTask to fill the task card. Taps on the links go through onClick, which drops fast
 * repeats and dispatches to methods that start other screens or send the sign request.
 * onDestroyView releases the bindings, so the bound fields must not be used after it.
 */
package com.obnonex.activity.acts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.StringUtils;

import com.norratec.ResponseCallback;
import com.norratec.ApiClient;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.acts.merchant.FragmentActivitesCodes;
import com.obnonex.activity.acts.merchant.FragmentMerchantActMembers;
import com.obnonex.activity.kaihei.FragmentActor;
import com.obnonex.activity.mine.ActivityMineInvites;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.merchant.Merchant;
import com.obnonex.entity.merchant.MerchantTask;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.merchant.MerchantTaskWare;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.List;

public class FragmentCommonMerchantTask extends BaseFragment implements OnClickListener {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; it is null
     * before the view exists.
     */
    private Unbinder unbinder = null;

	@BindView(R.id.frameContents)
    View frameContents = null;
	@BindView(R.id.viewPanel)
    View viewPanel = null;

	@BindView(R.id.txtActReadme)
    TextView txtActReadme = null;
	@BindView(R.id.txtActDetail)
    TextView txtActDetail = null;
	@BindView(R.id.txtActSign)
    TextView txtActSign = null;
	@BindView(R.id.txtActBaoming)
	TextView txtActBaoming = null;
	@BindView(R.id.txtActDouboList)
	TextView txtActDouboList = null;
	@BindView(R.id.txtActInvite)
	TextView txtActInvite = null;

    @BindView(R.id.viewAdPanel)
    View viewAdPanel = null;

    /**
     * The inflated layout, kept so bindTask can look up the card's views in it by id instead of
     * through bindings.
     */
    View rootView = null;
    /**
     * Set from the arguments in setPageClass and read later by bindTask and openCodeNotice, so it
     * stays null until setPageClass succeeds.
     */
    MerchantTaskItem taskItem = null;
    /**
     * Dismissed and cleared in onDestroyView when set.
     */
    DialogCommonTips dialog = null;

	/**
	 * setPageClass expects args to hold a MerchantTaskItem under MerchantTaskItem's class name,
	 * plus optional "is-hide" and "is-baoming" booleans.
	 */
	public static FragmentCommonMerchantTask newInstance(Bundle args) {
		FragmentCommonMerchantTask fragment = new FragmentCommonMerchantTask();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.view_common_merchant_task, container, false);
		// Binding must happen before setPageClass runs, because setPageClass uses the bound text
		// views and panels.
		unbinder = ButterKnife.bind(this, rootView);
        // Assigned before initViews so that setPageClass can pass it to bindTask.
        this.rootView = rootView;
		// initViews in this class returns true, so setPageClass runs; a false result would only
		// show an error toast and leave the links unwired.
		if(initViews(this.rootView)) {
			setPageClass(this.getClass());
		} else {
			showToast("Init UI Error !");
		}
		return rootView;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the binding's unbind throws if it is called twice, so this
        // relies on one onCreateView for each onDestroyView.
        unbinder.unbind();
        if(dialog!=null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void onDetail() {
    }

    public void onReadme() {
    }

	@Override
	protected boolean setPageClass(Class clazz) {
		// All six links are wired to onClick and then hidden, so only the checks below decide
		// which of them show.
		super.setPageClass(clazz);

        txtActReadme.setOnClickListener(this);
        txtActDetail.setOnClickListener(this);
        txtActSign.setOnClickListener(this);
        txtActBaoming.setOnClickListener(this);
		txtActDouboList.setOnClickListener(this);
		txtActInvite.setOnClickListener(this);

        txtActReadme.setVisibility(View.GONE);
        txtActDetail.setVisibility(View.GONE);
        txtActSign.setVisibility(View.GONE);
        txtActBaoming.setVisibility(View.GONE);
		txtActDouboList.setVisibility(View.GONE);
		txtActInvite.setVisibility(View.GONE);

		Bundle args = getArguments();

		// Both flags default to false when they are missing from the arguments.
		Boolean isHide = args.getBoolean("is-hide", false);

        Boolean isBaoming = args.getBoolean("is-baoming", false);

		MerchantTaskItem task = (MerchantTaskItem) args.getSerializable(MerchantTaskItem.class.getName());
		// A missing task shows a toast, finishes the hosting activity and returns false without
		// binding anything.
		if(task==null) {
			showToast("参数错误！");
			getActivity().finish();
			return false;
		}
		taskItem = task;

		User user = PrefStore.getUser();
		// A null user is treated the same as a user whose daily sign flag is null.
		Boolean dailySign = user==null ? null : user.getDailySign();

		// The sign link shows only for a "sign-in" task whose daily sign flag is null or false;
		// when the flag is true the link stays hidden.
		if(taskItem.getPosition().equals("sign-in")
                && (dailySign==null || !dailySign)) {
			txtActSign.setVisibility(View.VISIBLE);
		}

		if(isBaoming!=null && isBaoming) {
            txtActBaoming.setVisibility(View.VISIBLE);
        }

		// is-hide hides the whole viewPanel.
		if(isHide!=null && isHide) {
			viewPanel.setVisibility(View.GONE);
		}

		// The invite link shows only when the position is "user-invite".
		if(!taskItem.getPosition().equals("agent-fans")
                && taskItem.getPosition().equals("user-invite")) {
			txtActInvite.setVisibility(View.VISIBLE);
		}

        // The card is bound from taskItem wrapped in a TypeData, so bindTask and its click
        // handlers see the same object as the field.
        bindTask(rootView, new TypeData(0, taskItem, null));

        // The ad panel is hidden on every bind.
        viewAdPanel.setVisibility(View.GONE);

		return true;
	}

	@Override
	protected boolean initViews(View rootView) {

        // Does no extra setup; returning true lets onCreateView go on to setPageClass.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickGuard reports as fast repeats are dropped before any action runs.
        if(ClickGuard.isFastClick()) {
            return;
        }

        switch (view.getId()) {
		case R.id.txtActReadme:
			onReadme();
			break;
		case R.id.txtActDetail:
			onDetail();
			break;
		case R.id.txtActSign:
            signIn();
			break;
		case R.id.txtActBaoming:
			openCodePage();
			break;
			case R.id.txtActDouboList:
				openDouboList();
				break;
			case R.id.txtActInvite:
				openInvites();
				break;
        }
    }

    /**
     * Opens the code list for the current task through ActivityFragment, passing the list
     * fragment's class name under "key", the task id under "id" and a notice text. It does nothing
     * before a task is set.
     */
    public void openCodeNotice() {
        if(taskItem==null) {
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("notice", "抽奖码说明：不需要使用，只做为凭证，随机抽取，抽中号码会公示！");
        intent.putExtra("key", FragmentActivitesCodes.class.getName());
        intent.putExtra("id", taskItem.getId());
        startActivity(intent);
    }

	/**
	 * Opens ActivityMerchanCodePage without any extras.
	 */
	public void openCodePage() {
		startActivity(new Intent(App.getInstance(), ActivityMerchanCodePage.class));
	}

	/**
	 * Opens ActivityFragment with FragmentActor's class name under "key", type 0 and a title.
	 */
	public void openDouboList() {
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentActor.class.getName());
		intent.putExtra("type", 0);
		intent.putExtra("title", "订阅豆播");
		startActivity(intent);
	}

	public void openInvites() {
		startActivity(new Intent(App.getInstance(), ActivityMineInvites.class));
	}

    /**
     * Sends the sign request through ApiClient. A non-null result shows one toast and a null
     * result shows another; onError shows a network toast.
     */
    public void signIn() {
        ApiClient.getInstance().saveUserAction2(new ResponseCallback() {
            @Override
            public void onResult(Object object) {
                if (object != null) {
                    showToast("签到成功！");
                } else {
                    showToast("签到失败！");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    /**
     * Fills the task card found in rootView with the merchant icon and names, the description with
     * an expand link, the start time, the member count, an optional code link and up to three ware
     * slots. Views are looked up by id on each call, and every slot is reset before it is filled,
     * so a rebind leaves no stale images or names.
     */
    public void bindTask(View rootView, TypeData typeData) {
        View frameView = rootView.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) rootView.findViewById(R.id.imgIcon);
        TextView txtTitle1 = (TextView) rootView.findViewById(R.id.txtTitle1);
        TextView txtTitle2 = (TextView) rootView.findViewById(R.id.txtTitle2);
        TextView txtDesc = (TextView) rootView.findViewById(R.id.txtDesc);
        TextView txtExp = (TextView) rootView.findViewById(R.id.txtExp);

        View viewWare1 = rootView.findViewById(R.id.viewWare1);
        View viewWare2 = rootView.findViewById(R.id.viewWare2);
        View viewWare3 = rootView.findViewById(R.id.viewWare3);
        ImageView imgWare1 = (ImageView) rootView.findViewById(R.id.imgWare1);
        ImageView imgWare2 = (ImageView) rootView.findViewById(R.id.imgWare2);
        ImageView imgWare3 = (ImageView) rootView.findViewById(R.id.imgWare3);
        TextView txtWareName1 = (TextView) rootView.findViewById(R.id.txtWareName1);
        TextView txtWareName2 = (TextView) rootView.findViewById(R.id.txtWareName2);
        TextView txtWareName3 = (TextView) rootView.findViewById(R.id.txtWareName3);

        TextView txt1 = (TextView) rootView.findViewById(R.id.txt1);
        TextView txt2 = (TextView) rootView.findViewById(R.id.txt2);
        TextView txt3 = (TextView) rootView.findViewById(R.id.txt3);
        View viewLine = rootView.findViewById(R.id.viewLine);

        // When typeData is null, the line and the whole frame stay invisible and nothing else is
        // touched.
        viewLine.setVisibility(View.INVISIBLE);
        if(typeData==null) {
            frameView.setVisibility(View.INVISIBLE);
            return;
        }
        frameView.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);

        // typeData must carry a MerchantTaskItem whose task and merchant are set. The title falls
        // back to the task's title when the item's own title is empty.
        MerchantTaskItem item = (MerchantTaskItem) typeData.getData();
        MerchantTask task = item.getMerchantTask();
        Merchant merchant = task.getMerchant();

        DataUtils.loadImageRounded(imgIcon, merchant.getIcon(), 1, null);
        String title = item.getTitle();
        txtTitle1.setText(Html.fromHtml(StringUtils.isEmpty(title) ?
                task.getTitle() : title));
        txtTitle2.setText(Html.fromHtml(merchant.getName()));

        // A description longer than 100 characters is cut: a 150-character text shows its first
        // 100 characters plus "...", and the expand link keeps the full text in its tag.
        String desc = task.getInfo();
        if(desc.length()>100) {
            txtDesc.setText(Html.fromHtml(desc.substring(0, 100) + "..."));
            // A tag of false on the description means it is collapsed; the click handler below
            // flips it.
            txtDesc.setTag(false);
            txtExp.setVisibility(View.VISIBLE);
            txtExp.setTag(Pair.create(txtDesc, desc));
            // Toggles the description between its truncated and full text
            txtExp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Pair<TextView, String> pair= (Pair<TextView, String>) view.getTag();
                    TextView txt = pair.first;
                    String desc = pair.second;
                    // Flipping the Boolean tag switches between the full text and the same
                    // 100-character cut, and the link label changes to match.
                    Boolean isExpand = !(Boolean)txt.getTag();
                    txt.setTag(isExpand);
                    ((TextView)view).setText(isExpand?"收缩阅读":"展开阅读");
                    txt.setText(Html.fromHtml(isExpand ?
                            desc : (desc.substring(0, 100) + "...")));
                }
            });
        } else {
            txtDesc.setText(Html.fromHtml(desc));
            txtExp.setVisibility(View.GONE);
        }

        // A start time of zero or less leaves the field blank. Otherwise getTimeStart()/1000 is
        // formatted, so 90000 becomes 90 before formatting.
        txt1.setText(item.getTimeStart()>0 ?
                StringUtils.formatTime(item.getTimeStart()/1000, "yyyy-MM-dd HH:mm") : "");
        txt2.setText(String.format("参加人数 %d", item.getCount()));
        // The TypeData is stored in the tag so the click handler can open the member list for this
        // card. This listener bypasses onClick, so openActMembers applies its own fast-click
        // guard.
        txt2.setTag(typeData);
        txt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                openActMembers(typeData);
            }
        });
        // Cleared first so that a card without the code flag shows no label. The flag is read from
        // the taskItem field, which setPageClass makes the same item as the one in typeData.
        txt3.setText("");
        if(taskItem.getCode()!=null && taskItem.getCode()) {
            txt3.setText("抽奖码");
            txt3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCodeNotice();
                }
            });
        }

        // All three ware slots are hidden and emptied before the list is applied.
        viewWare1.setVisibility(View.GONE);
        viewWare2.setVisibility(View.GONE);
        viewWare3.setVisibility(View.GONE);
        imgWare1.setImageBitmap(null);
        imgWare2.setImageBitmap(null);
        imgWare3.setImageBitmap(null);
        txtWareName1.setText("");
        txtWareName2.setText("");
        txtWareName3.setText("");

        // A null or empty list leaves all slots hidden. Only the first three wares are shown, so a
        // list of five fills slots one to three and the rest are ignored.
        List<MerchantTaskWare> taskWares = item.getTaskWares();
        if(taskWares!=null) {
            if(taskWares.size()>0) {
                MerchantTaskWare taskWare = taskWares.get(0);
                viewWare1.setVisibility(View.VISIBLE);
                loadIcon(imgWare1, taskWare.getMerchantWare().getIcon());
                txtWareName1.setText("" + taskWare.getMerchantWare().getName());
            }
            if(taskWares.size()>1) {
                MerchantTaskWare taskWare = taskWares.get(1);
                viewWare2.setVisibility(View.VISIBLE);
                loadIcon(imgWare2, taskWare.getMerchantWare().getIcon());
                txtWareName2.setText("" + taskWare.getMerchantWare().getName());
            }
            if(taskWares.size()>2) {
                MerchantTaskWare taskWare = taskWares.get(2);
                viewWare3.setVisibility(View.VISIBLE);
                loadIcon(imgWare3, taskWare.getMerchantWare().getIcon());
                txtWareName3.setText("" + taskWare.getMerchantWare().getName());
            }
        }

        frameView.setTag(item);
        frameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * An empty url clears and hides the image; otherwise the image is made visible and loaded
     * through DataUtils.
     */
    protected void loadIcon(ImageView img, String url) {
        if(StringUtils.isEmpty(url)) {
            img.setImageBitmap(null);
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            DataUtils.loadImage(img, url, 0, null);
        }
    }

    /**
     * Starts ActivityFragment with FragmentMerchantActMembers's class name and the item id. A fast
     * repeat, a null typeData or a null item ends the call early.
     */
    protected void openActMembers(TypeData typeData) {
        if(ClickGuard.isFastClick()) {
            return;
        }
        if(typeData==null) {
            return;
        }
        MerchantTaskItem item = (MerchantTaskItem) typeData.getData();
        if(item==null) {
            return;
        }
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentMerchantActMembers.class.getName());
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }
}
