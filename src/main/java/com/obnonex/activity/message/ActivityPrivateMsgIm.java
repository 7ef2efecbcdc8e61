/*
 * Runs a one-to-one chat screen between the logged-in user and the conversation partner named in
 * the launching intent. On start it restores stored history from DbMgr into a MultiChatAdapter.
 * Outgoing text and images are saved to the database, echoed into the list and broadcast as
 * "action.im.msg.send"; a ServiceBroadcastReceiver feeds delivery and receive results into
 * handler6, which filters them and posts a ReceiveMsgRunnable to rebuild the matching row. Fields
 * shared across callbacks carry most of the state: lastMsgTime for time separators, lastSentText
 * and lastSendTime for duplicate suppression, the btnShoperInfo tag and pendingTask for the order
 * being handled, and a single tipDialog that every dialog runnable replaces. While the screen
 * lives, a heartbeat writes the current time to CacheData every three seconds, and onDestroy
 * resets that value to zero.
 */
package com.obnonex.activity.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.ActivityReport;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.adapter.MultiChatAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.MessageUtil;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.DbMgr;
import com.obnonex.data.database.dbClass.table_msg_data;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.chat.ImEvent;
import com.obnonex.entity.chat.ImMessage;
import com.obnonex.entity.job.UserWorkerTask;
import com.obnonex.entity.medium.UserWare;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.user.PostAddress;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserRole;
import com.obnonex.receiver.ServiceBroadcastReceiver;
import com.obnonex.struct.ChatItem;
import com.obnonex.tools.AreaManager;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.ActionPopup;
import com.obnonex.views.dialog.DialogAgentForUser;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogUploadProgress;
import com.obnonex.views.popmenu.PopMenuItem;
import com.obnonex.views.popmenu.TitlePopup;
import cm.common.util.Logger;
import cm.common.util.StringUtils;
import me.nereo.multi_image_selector.MultiImageSelector;

import java.util.ArrayList;
import java.util.List;

public class ActivityPrivateMsgIm extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.imgBack)
	ImageView imgBack = null;
	
	@BindView(R.id.imgMore)
	ImageView imgMore = null;
	
	@BindView(R.id.txtTitle)
	TextView txtTitle = null;
	
	@BindView(R.id.viewRole)
	View viewRole = null;

	@BindView(R.id.txtIconRole)
	TextView txtIconRole = null;
	
	@BindView(R.id.txtRole)
	TextView txtRole = null;
	
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView = null;
	
	@BindView(R.id.edtMessage)
	EditText edtMessage = null;
	
	@BindView(R.id.btnMsg)
	Button btnMsg = null;
	
	@BindView(R.id.btnPreMsg)
	Button btnPreMsg = null;
	
	@BindView(R.id.btnShoperInfo)
	Button btnShoperInfo =  null;
	
	@BindView(R.id.btnAgentAuth)
	Button btnAgentAuth = null;
	
	@BindView(R.id.viewUserInfo)
	View viewUserInfo = null;    //用户信息视图
    @BindView(R.id.imgUserIcon)
    ImageView imgUserIcon = null;
    @BindView(R.id.txtUserNickname)
    TextView txtUserNickname = null;
    @BindView(R.id.txtUserBirthday)
    TextView txtUserBirthday = null;
    @BindView(R.id.txtUserGender)
    TextView txtUserGender = null;
    @BindView(R.id.txtUserCity)
    TextView txtUserCity = null;
	
	/**
	 * Holds every row of the list: history, time separators (type 0), the other side's messages
	 * (type 1) and own messages (type 2).
	 */
	MultiChatAdapter chatAdapter = null;
	/**
	 * Millisecond time of the last row fed to addTimeTip; a new separator is added only when a
	 * message is at least one minute later than this.
	 */
	long lastMsgTime = 0;
	/**
	 * Logged-in user captured in setPageClass; the order and phrase requests and the agent range
	 * check read it later without a null check.
	 */
	User selfUser = null;
	/**
	 * Conversation partner's full profile; it stays null until the fetch in onStart succeeds, so
	 * the role checks in showMorePopup depend on that fetch.
	 */
	User targetUser = null;
	/**
	 * Conversation record taken from the intent; its user id keys the database lookups, the
	 * broadcasts and the filter in handler6.
	 */
	table_msg_user msgUser = null; //和谁聊天
	/**
	 * Registered in onCreate and unregistered in onDestroy; nulling it keeps the unregister from
	 * running twice.
	 */
	ServiceBroadcastReceiver receiver = null;
	/**
	 * Set when the input box is tapped and consumed by the RecyclerView layout listener, so the
	 * list scrolls after the keyboard has resized the layout.
	 */
	boolean needScrollToBottom = false;
	/**
	 * Compared with new text in sendMessage: the same text sent again within 8 seconds is dropped.
	 */
	String lastSentText = "";         //最后一次发送的内容
	/**
	 * Time of the last accepted send; reset to 0 by ReceiveMsgRunnable so the same text can be
	 * sent again right away.
	 */
	long lastSendTime = 0;
	
	/**
	 * At most one tip or order dialog is kept; every runnable that shows one dismisses the
	 * previous one first, and onDestroy dismisses whatever is left.
	 */
	DialogCommonTips tipDialog = null;
	DialogAgentForUser agentDialog = null;
	
	/**
	 * Guards the one-time summary notice that UserInfoRunnable appends when the partner has role
	 * 16.
	 */
	boolean roleMsgSent = false;
	
	/**
	 * Task last shown in the order dialog; submitOrderImage falls back to it when the button tag
	 * holds no task.
	 */
	UserWorkerTask pendingTask = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_private_msg_im);
		// Views must be bound before setPageClass runs, because it sets listeners and text on
		// them.
		ButterKnife.bind(this);
		
		//初始化界面
		if(isNeedImmersion()) {
			// isNeedImmersion always returns true, so setPageClass is always reached and the error
			// toast is never shown.
			setPageClass(getClass());
		} else {
			showToast("Init UI Error !");
		}
		
		//注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.im.msg.recv");
		// Receiver results reach handler6, whose callback only acts on messages with what == 2.
		receiver = new ServiceBroadcastReceiver(handler6);
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected boolean isNeedImmersion() {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        
		// Also stops the HeartbeatRunnable, which reschedules itself on handler6.
		handler6.removeCallbacksAndMessages(null);
		
		//取消广播接收器
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		
		if(tipDialog != null) {
			tipDialog.dismiss();
			tipDialog = null;
		}
		
		if(agentDialog != null) {
			agentDialog.dismiss();
			agentDialog = null;
		}
		
		// Resetting the live time to 0 lets code reading CacheData see that no chat screen is
		// alive.
		CacheData.getInstance().setLastChatLiveTimeMs(0);
		
		//清除用户消息未读标记
		clearUnread();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitChat();
				return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected boolean setPageClass(Class c) {
		// Reads and validates the intent extras, then wires views, listeners and history; returns
		// false after finish() when the conversation or the logged-in user is missing.
		super.setPageClass(c);
		
		imgMore.setOnClickListener(this);
		
		//获取会话用户
		table_msg_user chatUser = null;
		try {
			byte[] b = getIntent().getByteArrayExtra(table_msg_user.class.getName());
			// The conversation record arrives as a serialized byte array under the class name; a
			// missing or bad extra leaves chatUser null and ends the screen.
			chatUser = (table_msg_user)DataUtils.deserialize(b);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(chatUser == null) {
			showToast("参数错误！");
			finish();
			return false;
		}
		msgUser = chatUser;

		//获取用户信息
		User self = PrefStore.getUser();
		if(self == null) {
			showToast("请先登陆用户！");
			finish();
			return false;
		}
		selfUser = self;
		
		//当前待兑换信息
		UserWorkerTask task = (UserWorkerTask)getIntent().getSerializableExtra(UserWorkerTask.class.getName());
		
		// Records which partner is currently open, alongside the heartbeat started on the next
		// line.
		CacheData.getInstance().setLastChatUserid(msgUser.getUserid());
		handler6.post(new HeartbeatRunnable());
		
		//点击监听
		imgBack.setOnClickListener(this);
		btnMsg.setOnClickListener(this);
		btnPreMsg.setOnClickListener(this);
		btnShoperInfo.setOnClickListener(this);
		btnAgentAuth.setOnClickListener(this);
		
		//更新发送按钮
		btnMsg.setText(getResources().getString(R.string.icon_text_moreAdd));
		// The send button shows icon-font glyphs, so its text is either the "more" or the "send"
		// icon string; onSendClick decides what to do by comparing that text.
		btnMsg.setTypeface(App.getInstance().getIconTypeface());
		
		//聊天视图
		chatAdapter = new MultiChatAdapter(this);
		chatAdapter.setAvatarClickListener(new MultiChatAdapter.OnAvatarClickListener() {
			@Override
			public void onAvatarClick(ChatItem item) {
				User user = PrefStore.getUser();
				if (user == null) return;
				// The adapter's uid is turned into a string, since openUserProfile and the profile
				// request take a string id.
				String userUid = "" + item.getUid();
				if (!StringUtils.isEmpty(userUid)) {
					openUserProfile(userUid);
				}
			}
		});
		
		chatAdapter.setClickListener(new MultiChatAdapter.OnMessageClickListener() {
			@Override
			public void onMessageClick(ChatItem clicked) {
				ChatItem.MessageInfo messageInfo = clicked.getMessageInfo();
				if(messageInfo != null) {
					// Only image messages respond to a tap: the message content is the image
					// location, wrapped in a one-item "list" for ActivityImages.
					if("image".equals(messageInfo.getMediaType())) {
						String sImgUrl = clicked.getMsgContent();
						List<String> urlList = new ArrayList<>();
						urlList.add(sImgUrl);
						Intent intent = new Intent(App.getInstance(), ActivityImages.class);
						intent.putStringArrayListExtra("list", new ArrayList<>(urlList));
						startActivity(intent);
					} else if("".equals(messageInfo.getMediaType())) {

					}
				}
			}
		});

		chatAdapter.setLongClickListener(new MultiChatAdapter.OnMessageLongClickListener() {
			@Override
			public void onMessageLongClick(final ChatItem clicked, View anchor, float x, float y) {
				ChatItem.MessageInfo messageInfo = clicked.getMessageInfo();
				if(messageInfo != null) {
					if("image".equals(messageInfo.getMediaType())) {
						ActionPopup actionPopup = new ActionPopup(getActivity2(), new ActionPopup.OnActionClickListener() {
							@Override
							public void onActionClick(ActionPopup actionPopup, ActionPopup.ActionItem actionItem) {
								actionPopup.dismiss();

								// Action type 0 is the only item added below; the ChatItem travels
								// as the action's data.
								if(actionItem.getType() == 0) {
									String sImgUrl = ((ChatItem)actionItem.getData()).getMsgContent();
									List<String> urlList = new ArrayList<>();
									urlList.add(sImgUrl);
									Intent intent = new Intent(App.getInstance(), ActivityImages.class);
									intent.putStringArrayListExtra("list", new ArrayList<>(urlList));
									startActivity(intent);
								}
							}
						}, new ActionPopup.ActionItem(0, "查看图片", clicked));
						actionPopup.setBackgroundDrawable(getActivity2().getResources().getDrawable(R.color.transparent));
						actionPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, (int)x, (int)y);
					} else if("".equals(messageInfo.getMediaType())) {
						ActionPopup actionPopup = new ActionPopup(getActivity2(), new ActionPopup.OnActionClickListener() {
							@Override
							public void onActionClick(ActionPopup actionPopup, ActionPopup.ActionItem actionItem) {
								actionPopup.dismiss();

								if (actionItem.getType() == 0) {
									ChatItem chatItem = (ChatItem)actionItem.getData();
									// The toast appears only when the copy helper reports success.
									if (DataUtils.copyToClipboard(App.getInstance(), chatItem.getMsgContent())) {
										showToast("复制成功！");
									}
								}
							}
						}, new ActionPopup.ActionItem(0, "复制文本", clicked));

						actionPopup.setBackgroundDrawable(getActivity2().getResources().getDrawable(R.color.transparent));
						actionPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, (int)x, (int)y);
					} 
				}
			}
		});

		// Items are added and updated inside the list without changing the RecyclerView's own
		// size, which is what this flag declares.
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(chatAdapter);
		recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Clearing the flag first limits the scroll to the first layout change after a
				// tap, not every later one.
				if(needScrollToBottom) {
					needScrollToBottom = false;
					scrollToBottom();
				}
			}
		});
		
		//加载消息记录
		table_msg_user msgFrom = DbMgr.instance().getMsgUser(self.getId()+"", ActivityPrivateMsgIm.this.msgUser.getUserid());
		// Type 2 is the same value sendMessage broadcasts as the private-chat type and uses in
		// clearUnread.
		List<table_msg_data> msgList = DbMgr.instance().getMsgDataList(self.getId()+"", ActivityPrivateMsgIm.this.msgUser.getUserid(), 2);
		if(msgFrom != null && msgList != null) {
			if(msgList != null) {
				for(table_msg_data data : msgList) {
					// Called before each stored message so time separators appear between records
					// more than a minute apart.
					addTimeTip(data.getTime());
					
					//更新聊天消息
					String imgUrl = data.getObj();
					String arg1 = data.getArg1();
					String arg2 = data.getArg2();
					String arg3 = data.getArg3();
					
					// Own messages become type 2 with the user's own avatar and a blank name; the
					// partner's become type 1 with the stored name and image.
					chatAdapter.addMessage(new ChatItem(
							data.isSender() ? 2 : 1,
							data.getContent(),
							data.isSender() ? self.getAvatar() : msgFrom.getUserimg(), 
							data.isSender() ? "" : msgFrom.getUsername(), 
							(data.isSender() ? self.getId() : msgFrom.getUserid())+"",
							null,
							new ChatItem.MessageInfo(imgUrl, arg1, arg2, arg3, data.getTime())));
				}
			}
			// After history, lastMsgTime is set to now, so a message arriving within a minute of
			// opening gets no separator; for example, one arriving 30 s later gives step = 30000,
			// below 60000.
			lastMsgTime = System.currentTimeMillis();
		}
		
		// 消息清除未读标记
		clearUnread();
		// Scrolls to the last item once history is loaded, even if nothing was loaded.
		scrollToBottom();
		
		//设置聊天底部视图
		boolean isTutor = DataUtils.hasUserRole(self, 2);
		boolean isCertified = DataUtils.hasUserRole(self, 3);
		boolean isTeacher = DataUtils.hasUserRole(self, 4);
		boolean isRegisterAgent = DataUtils.hasUserRole(self, 5);
		boolean isCelebCoach = DataUtils.hasUserRole(self, 7);
		boolean isMentor = DataUtils.hasUserRole(self, 11);
		boolean isShoper = DataUtils.hasUserRole(self, 16);
		
		// Bottom buttons depend on the logged-in user's roles: phrases for roles 2, 3 or 7, order
		// info for role 16, agent authorization for roles 2 or 7.
		btnPreMsg.setVisibility((isTutor || isCertified || isCelebCoach) ? View.VISIBLE : View.GONE);
		btnShoperInfo.setVisibility(isShoper ? View.VISIBLE : View.GONE);
		// The task passed in the intent, possibly null, is kept as the button tag; onPreMsgClick,
		// onShoperInfoClick and submitOrderImage read it from there.
		btnShoperInfo.setTag(task);
		btnAgentAuth.setVisibility((isTutor || isCelebCoach) ? View.VISIBLE : View.GONE);
		
		//消息编辑框
		edtMessage.requestFocus();
		// Tapping the box raises the keyboard, which changes the list's layout; the flag makes the
		// layout listener scroll to the bottom then.
		edtMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//点击后布局变化时滚动到底部
				needScrollToBottom = true;
			}
		});
		edtMessage.setImeOptions(EditorInfo.IME_ACTION_SEND);
		edtMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed by returning true; only the send action triggers
                // onSendClick.
                if (actionId == EditorInfo.IME_NULL) {
                } else if(actionId == EditorInfo.IME_ACTION_SEND) {
                	onSendClick();
                }
                return true;
			}
		});
		
		//消息框输入监听
		edtMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty, so the button keeps the "more" icon and a
				// tap opens the image menu, not a send.
				String content = s.toString().trim();
				if(!StringUtils.isEmpty(content)) {
					btnMsg.setText(getResources().getString(R.string.icon_text_send));
				} else {
					btnMsg.setText(getResources().getString(R.string.icon_text_moreAdd));
				}
			}
		});

		// The title comes from the intent's record, not from the fetched profile.
		txtTitle.setText(chatUser.getUsername());
		viewRole.setVisibility(View.GONE);

		//显示用户信息:个人信息和标签
		viewUserInfo.setVisibility(isTutor || isCelebCoach ? View.VISIBLE : View.GONE);
		
		return true;
	}

	@Override
	protected void onStart() {
		// The partner profile is fetched on every start; on success it is stored and the header
		// update is posted to the activity handler.
		super.onStart();
		
		// 加载个人信息
		ServiceApi.getBasicUserInfo(ActivityPrivateMsgIm.this.msgUser.getUserid(), new ResultListener() {
            @Override
            public void onResult(boolean success, Object resultObject) {
                if (success && resultObject != null) {
                	targetUser = (User) resultObject;
					getHandler().post(new UserInfoRunnable(ActivityPrivateMsgIm.this.targetUser));
                }
            }
        });
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated clicks are dropped before any dispatch.
		if(ClickGuard.isFastClick()) return;
		
		switch (v.getId()) {
			case R.id.imgBack:
				exitChat();
				break;
			case R.id.btnMsg:
				onSendClick();
				break;
			case R.id.imgMore:
				showMorePopup();
				break;
			case R.id.btnPreMsg:
				onPreMsgClick();
				break;
			case R.id.btnShoperInfo:
				onShoperInfoClick();
				break;
			case R.id.btnAgentAuth:
				showAgentAuthDialog();
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		exitChat();
	}
	
	//退出聊天
	public void exitChat() {
		// Hides the keyboard using the decor view's window token, then finishes.
		InputMethodManager imm = (InputMethodManager) getActivity2().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		finish();
	}
	
	//右上更多选项
	public void showMorePopup() {
		// Role checks use the fetched partner profile, so the report item appears only after
		// onStart's fetch has set targetUser and the partner has role 7 or 11.
		boolean isTutor = DataUtils.hasUserRole(targetUser, 2);
		boolean isCertified = DataUtils.hasUserRole(targetUser, 3);
		boolean isTeacher = DataUtils.hasUserRole(targetUser, 4);
		boolean isRegisterAgent = DataUtils.hasUserRole(targetUser, 5);
		boolean isCelebCoach = DataUtils.hasUserRole(targetUser, 7);
		boolean isMentor = DataUtils.hasUserRole(targetUser, 11);
		
		//顶栏目弹出按钮
		TitlePopup briefPopup = new TitlePopup(this, -2, -2);
		//给Item设置监听
		briefPopup.setOnItemClickListener(new TitlePopup.OnItemClickListener2() {
			@Override
			public void onItemClick(PopMenuItem item, int position) {
				// Menu items are matched by title text, so the titles below must stay identical;
				// the refresh item has no action.
				if(item.title.equals("刷新")) {
					
				} else if(item.title.equals("Ta的主页")) {
					openUserProfile(ActivityPrivateMsgIm.this.msgUser.getUserid());
				} else if(item.title.equals("举报")) {
					openReport();
				}
			}
		});
		
		//添加Item
		briefPopup.addMenuItem(new PopMenuItem(this, "刷新", -1));
		briefPopup.addMenuItem(new PopMenuItem(this, "Ta的主页", -1));
		
		if(isCelebCoach || isMentor) {
			briefPopup.addMenuItem(new PopMenuItem(this, "举报", -1));
		}
		briefPopup.show(imgMore);
	}
	
	//发送点击事件
	public void onSendClick() {
	    try {
            // The button label acts as the mode switch set by the text watcher: the send icon
            // means send the trimmed text, anything else opens the "more" menu.
            if (btnMsg.getText().toString().equals(getResources().getString(R.string.icon_text_send))) {
                String message = edtMessage.getText().toString().trim();
                if (StringUtils.isEmpty(message)) return;
                sendMessage(message, "", "");
            } else {
                String[] items = new String[]{"发送图片"};
                new AlertDialog.Builder(getActivity2())
                        .setTitle("【更多】")
                        .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                	// Request code 7 is handled in onActivityResult by sending the
                                	// first picked image.
                                	pickImages(7);
                                }
                                dialog.dismiss();
                            }
                        }).show()
                        .setCanceledOnTouchOutside(true);
            }
		}catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	//常用语
	public void onPreMsgClick() {
		// A task already held in the button tag means the exchange phrases are shown at once
		// without a request.
		UserWorkerTask task = (UserWorkerTask)btnShoperInfo.getTag();
		if(task != null) {
			getHandler().post(new CommonPhrasesRunnable(true));
			return;
		}
		
		//加载对应的兑换订单信息
		ApiClient.getInstance().listUserWorkerTasks(new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				List<UserWorkerTask> taskList = (List<UserWorkerTask>)result;
				// Exchange phrases are shown only when the server returns at least one task
				// between the two users; otherwise role-based phrases are chosen.
				getHandler().post(new CommonPhrasesRunnable((taskList != null && taskList.size() > 0)));
			}
			
			@Override
			public void onError(Throwable error) {
				Logger.log("获取定向用户的兑换订单列表", "错误 -> " + error);
				showToast("网络异常，请稍后重试！");
			}
		}, selfUser.getId(), StringUtils.toLong(msgUser.getUserid(), 0L));
	}

	//用户订单信息
	public void onShoperInfoClick() {
		//取缓存的兑换信息
		UserWorkerTask task = (UserWorkerTask)btnShoperInfo.getTag();
		// A task held in the tag goes straight to the order dialog; otherwise the list is fetched
		// and the user picks one.
		if(task != null) {
			getHandler().post(new WorkerTaskDialogRunnable(task));
			return;
		}
		
		//加载对应的兑换订单信息
		ApiClient.getInstance().listUserWorkerTasks(new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				List<UserWorkerTask> taskList = (List<UserWorkerTask>)result;
				if(taskList != null) {
					// A null list is only logged; an empty list reaches WorkerTaskListRunnable,
					// which shows a toast.
					getHandler().post(new WorkerTaskListRunnable(taskList));
				} else {
					Logger.log("获取定向用户的兑换订单列表", "失败");
				}
			}
			
			@Override
			public void onError(Throwable error) {
				Logger.log("获取定向用户的兑换订单列表", "错误 -> " + error);
			}
		}, selfUser.getId(), StringUtils.toLong(msgUser.getUserid(), 0L));
	}

	protected void showAgentAuthDialog() {
		// Authorization flow: the dialog's confirm fetches the chosen user, rejects anyone holding
		// role 7, checks region when the caller lacks role 2, then calls appointRole2 and reports
		// the outcome in a tip dialog.
		User self = PrefStore.getUser();
		if(self == null) return;
		
		//调遣用户授权
		if(agentDialog != null) {
			// Any earlier dialog is dismissed so only one authorization dialog exists.
			agentDialog.dismiss();
			agentDialog = null;
		}
		
		agentDialog = new DialogAgentForUser(getActivity2(), self, null, new DialogAgentForUser.AgentForUserListener() {
			@Override
			public void onCancel(Dialog dialog) {
				dialog.dismiss();
			}
			
			@Override
			public void onConfirm(Dialog dialog, long targetUserid, int roleId, final int roleLevel) {
				ServiceApi.getBasicUserInfo("" + targetUserid, new ResultListener() {
					@Override
					public void onResult(boolean success, Object resultObject) {
						User ouser = (User) resultObject;
						if(success && ouser != null) {
							//已经是大使的用户不能再授权
							UserRole teacherRole = DataUtils.getUserRole(ouser, 7);
							// A user who already has role 7 cannot be given it again.
							if(teacherRole != null) {
								getHandler().post(new ShowTipRunnable("该用户已经是大使！"));
								return;
							}
							
							//判断大区，省份相等
							if(!DataUtils.hasUserRole(selfUser, 2)) {
								// Callers without role 2 may only authorize users whose location
								// codes start with the same two digits.
								String sCode0 = selfUser.getLocationCode();
								String sCode1 = ouser.getLocationCode();
								if(StringUtils.isEmpty(sCode0) || StringUtils.isEmpty(sCode1)) {
									getHandler().post(new ShowTipRunnable("该用户不在您的管辖范围"));
									return;
								}
								
								// Only the first two characters are compared; for example "440300"
								// and "441900" both give 44 and pass, while "440300" and "110000"
								// give 44 and 11 and are rejected.
								sCode0 = sCode0.substring(0, 2);
								sCode1 = sCode1.substring(0, 2);
								
								int iCode0 = StringUtils.toInt(sCode0, 0);
								int iCode1 = StringUtils.toInt(sCode1, 0);
								// A prefix that parses to 0, or fails to parse, is also rejected,
								// since toInt falls back to 0.
								if(iCode0 != iCode1 || iCode1 <=0) {
									getHandler().post(new ShowTipRunnable("该用户不在您的管辖范围"));
									return;
								}
							}
							
							//给该用户授权角色
							ApiClient.getInstance().appointRole2(new ResponseCallback() {
								@Override
								public void onSuccess(Object result) {
									//授权成功
									getHandler().post(new ShowTipRunnable("授权成功，请稍后刷新！"));
									// Posted after the tip so the success message shows before the
									// authorization dialog closes; hasActivity guards against a
									// finished screen.
									getHandler().post(new Runnable() {
										@Override
										public void run() {
											if(!hasActivity()) return;
											
											//关闭授权面板
											if(agentDialog != null) {
												agentDialog.dismiss();
												agentDialog = null;
											}
										}
									});
								}
								
								@Override
								public void onError(Throwable error) {
									Logger.log("用户角色授权", "错误 -> " + error);
									getHandler().post(new ShowTipRunnable("授权失败！"));
								}
							}, targetUserid, roleId, roleLevel);
						} else {
							// Reached when the lookup fails or returns no user.
							showToast("查询不到该用户信息！");
						}
					}
				});
			}
		});
		// Back dismisses the dialog but outside taps do not.
		agentDialog.setCancelable(true);
		agentDialog.setCanceledOnTouchOutside(false);
		agentDialog.show();
	}
	
	//构造一筆兌換，支持快递的
	protected List<String> buildOrderInfo(UserWorkerTask task) {
		// Builds the order-summary lines shown in the order dialog and sent as a message; task,
		// its UserWare and Ware must be non-null, as they are dereferenced without checks.
		List<String> strList = new ArrayList<>();
		UserWare userWare = task.getUserWare();
		Ware ware = userWare.getWare();
		PostAddress postAddress = userWare.getPostAddress();
		int postType = ware.getPostType();
		
		//基本信息
		strList.add("【订单信息】");
		strList.add("订单ID: " + task.getId());
		// Creation time is divided by 1000 because formatDate takes seconds here, as in addTimeTip
		// and the birthday display.
		strList.add("订单时间: " + StringUtils.formatDate(task.getTimeCreate() / 1000 , "yyyy-MM-dd HH:mm:ss"));
		
		//邮寄信息
		if(postAddress != null) {
			// postType picks which address fields are listed: 0 gives name, phone and address; 1
			// gives name, phone and postCode labelled as account; 2 gives nickname, phone,
			// postCode and content under other labels. Other values add only the remark; empty
			// fields are skipped.
			if(postType == 0) { //需要邮寄地址
				if(!StringUtils.isEmpty(postAddress.getUserName())) {
					strList.add(String.format("名字: <font color=\"#000000\">%s</font>  ", postAddress.getUserName()));
				}
				if(!StringUtils.isEmpty(postAddress.getPhone())) {
					strList.add(String.format("电话: <font color=\"#000000\">%s</font>  ", postAddress.getPhone()));
				}
				if(!StringUtils.isEmpty(postAddress.getContent())) {
					strList.add(String.format("邮寄地址: <font color=\"#000000\">%s</font>  ", postAddress.getContent()));
				}
			} else if(1 == postType) { //需要账号
				if(!StringUtils.isEmpty(postAddress.getUserName())) {
					strList.add(String.format("名字: <font color=\"#000000\">%s</font>  ", postAddress.getUserName()));
				}
				if(!StringUtils.isEmpty(postAddress.getPhone())) {
					strList.add(String.format("电话: <font color=\"#000000\">%s</font>  ", postAddress.getPhone()));
				}
				if(!StringUtils.isEmpty(postAddress.getPostCode())) {
					strList.add(String.format("账号: <font color=\"#000000\">%s</font>  ", postAddress.getPostCode()));
				}
			} else if(2 == postType) { //需要微信+区服
				if(!StringUtils.isEmpty(postAddress.getUserName())) {
					strList.add(String.format("昵称: <font color=\"#000000\">%s</font>  ", postAddress.getUserName()));
				}
				if(!StringUtils.isEmpty(postAddress.getPhone())) {
					strList.add(String.format("电话: <font color=\"#000000\">%s</font>  ", postAddress.getPhone()));
				}
				if(!StringUtils.isEmpty(postAddress.getPostCode())) {
					strList.add(String.format("微信: <font color=\"#000000\">%s</font>  ", postAddress.getPostCode()));
				}
				if(!StringUtils.isEmpty(postAddress.getContent())) {
					strList.add(String.format("区服: <font color=\"#000000\">%s</font>  ", postAddress.getContent()));
				}
			}
			
			// The remark is added for every postType, including unknown ones.
			if(!StringUtils.isEmpty(postAddress.getRemark())) {
				strList.add(String.format("备注信息: <font color=\"#000000\">%s</font>  ", postAddress.getRemark()));
			}
		}
		
		return strList;
	}
	
	protected void sendMessage(String text, String img, String not) {
		// Stores, broadcasts and echoes one outgoing message; img carries the media type ("image"
		// or empty) and not the media extra.
		User user = PrefStore.getUser();
		if(user == null) return;
		
		//防止重复发送
		if(lastSentText.equals(text) && (System.currentTimeMillis()) - lastSendTime < 8 * 1000L) {
			// Duplicate suppression: for example, the same text sent at t and again at t+5 s is
			// dropped, while at t+9 s it passes because 9000 ms is not below 8000.
			return;
		}
		
		//保存自己到联系人
		table_msg_user msgFrom = new table_msg_user(user.getId()+"", user.getId()+"", user.getNickname(), user.getAvatar());
		
		//保存会话 用户
		long sysTime = System.currentTimeMillis();
		// The conversation row is saved, keyed by the own id and the partner id, so the session
		// list contains this chat after a first send.
		DbMgr.instance().addMsgUser(new table_msg_user(
				msgFrom.getUserid(), 
				ActivityPrivateMsgIm.this.msgUser.getUserid(), 
				ActivityPrivateMsgIm.this.msgUser.getUsername(), 
				ActivityPrivateMsgIm.this.msgUser.getUserimg()));
		
		//保存会话的消息记录
		DbMgr.instance().addMsgData(new table_msg_data(
				msgFrom.getUserid(), 
				ActivityPrivateMsgIm.this.msgUser.getUserid(), 
				sysTime, 
				true, true, 
				text, 2, msgFrom.getUserid(), 
				"", "", img, not));
		
		//更新会话列表
		Intent intent = new Intent();  
		// Tells listeners of the session list to refresh; type 2 matches the private-chat type.
		intent.setAction("action.im.msg.update");
		intent.putExtra("type", 2);
		sendBroadcast(intent);
		
		//发送消息
		Bundle bundle = new Bundle();  
		Intent intent2 = new Intent();  
		// The send request goes out as a broadcast carrying a Bundle stored under Bundle's class
		// name; the result comes back through the receiver into handler6.
		intent2.setAction("action.im.msg.send");
		bundle.putSerializable(table_msg_user.class.getName(), msgFrom);
		bundle.putString("user-id", ActivityPrivateMsgIm.this.msgUser.getUserid());
		bundle.putString("user-name", ActivityPrivateMsgIm.this.msgUser.getUsername());
		bundle.putString("avatar", ActivityPrivateMsgIm.this.msgUser.getUserimg());
		bundle.putString("value", text);
		bundle.putInt("type", 2); //私聊
		// target-id carries the sender's own id, while user-id carries the partner's.
		bundle.putString("target-id", user.getId()+"");
		bundle.putString("media-type", img);
		bundle.putString("media-extra", not);

		bundle.putLong("sys-time", sysTime);
		bundle.putString("user-role", "");
		intent2.putExtra(Bundle.class.getName(), bundle);
		sendBroadcast(intent2);

		// Duplicate state is updated only after the message has been stored and broadcast; early
		// returns leave it unchanged.
		lastSentText = text;
		lastSendTime = System.currentTimeMillis();
		
		//更新聊天内容
		addTimeTip(System.currentTimeMillis());
		
		// Local echo of the sent message, type 2, with empty message id and status;
		// ReceiveMsgRunnable later rebuilds the row from the confirmed message.
		chatAdapter.addMessage(new ChatItem(2,
				text,
				user.getAvatar(), 
				"", 
				(user.getId())+"",
				null,
				new ChatItem.MessageInfo("", "", img, not, sysTime)));
		
		//更新位置
		scrollToBottom();
		
		//关闭键盘
		((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
	
	//添加时间提示条
	protected void addTimeTip(long sysTime) {
		// step is the gap to the previous message; when lastMsgTime is still 0, any real time
		// gives a huge step, so the first message always gets a separator.
		long step = sysTime - lastMsgTime;
		// For example, last message at 10:00:00: one at 10:00:45 gives 45000 ms and no separator,
		// one at 10:01:30 gives 90000 ms and a separator.
		if(step >= 1000L * 60) {
			if(0 == lastMsgTime) {
				lastMsgTime = sysTime;
			}
			// A separator is a type 0 row whose text is the formatted time; sysTime is divided by
			// 1000 for formatDate.
			chatAdapter.addMessage(new ChatItem(0,
					StringUtils.formatDate(sysTime / 1000 , "yyyy-MM-dd HH:mm:ss"), 
					"", 
					"", 
					"",
					null));
		}
		
		//更新最后一次数据
		lastMsgTime = sysTime;
	}
	
	// 选择照片
	private void pickImages(int requestcode) {
		MultiImageSelector selector = MultiImageSelector.create(this);
		selector.showCamera(true);
		// Only one image can be picked, so onActivityResult uses just the first path.
		selector.count(1);
		selector.multi();
		selector.origin(null);
		selector.start(this, requestcode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Code 7 comes from the "more" menu: the first picked path is sent as an image message.
		if (requestCode == 7) { // 用户发表照片
			if (resultCode == RESULT_OK) {
				List<String> paths = data.getStringArrayListExtra("select_result");
				if(paths != null && paths.size() > 0) {
					String imgUrl = paths.get(0);
					sendImage(imgUrl);
				}
			}
		} else if(20 == requestCode) {
			// Code 20 comes from the order dialog's submit button: the picked image is uploaded
			// and its first returned URL is submitted for the task.
			if (resultCode == RESULT_OK) {
				List<String> paths = data.getStringArrayListExtra("select_result");
				if(paths != null && paths.size() > 0) {
					DialogUploadProgress uploadDialog = new DialogUploadProgress(getActivity2(), paths, new DialogUploadProgress.UploadCallback() {
						@Override
						public void onFinished(Dialog dialog, List<String> urlList) {
							dialog.dismiss();
							// The upload may finish after the screen has gone, so nothing further
							// runs then.
							if (!hasActivity()) return;
							
							//获得url地址
							if (urlList != null && urlList.size() > 0) {
								String url = urlList.get(0);

								//提交图片
								submitOrderImage(url);
							} else {
								showToast("上传图片失败！");
							}
						}
					});
					uploadDialog.setCanceledOnTouchOutside(false);
					uploadDialog.setCancelable(true);
					uploadDialog.show();
				}
			}
		}
	}

	//提交订单图片
	protected void submitOrderImage(String imgUrl) {
		if(!hasActivity()) return;
		
		// The tagged task has priority; on success the tag is cleared and the button hidden, so
		// the order cannot be submitted again from it.
		UserWorkerTask task = (UserWorkerTask)btnShoperInfo.getTag();
		if(task != null) {
			//更新用户的兑换信息
			ApiClient.getInstance().updateUserTask2(new ResponseCallback() {
				@Override
				public void onSuccess(Object result) {
					if(result != null) {
						showToast("兑换成功！");
						
						getHandler().post(new Runnable() {
							@Override
							public void run() {
								if(!hasActivity()) return;

								btnShoperInfo.setTag(null);
								btnShoperInfo.setVisibility(View.GONE);
								
								if(tipDialog != null) {
									tipDialog.dismiss();
									tipDialog = null;
								}
							}
						});
					} else {
						showToast("兑换失败！");
					}
				}
				
				@Override
				public void onError(Throwable error) {
					Logger.log("更新当前待兑换信息", "错误 -> "+error);
				}
			}, task.getId(), 2, imgUrl);
		} else {
			//临时的提交
			if(pendingTask != null) {
				//更新用户的兑换信息
				ApiClient.getInstance().updateUserTask2(new ResponseCallback() {
					@Override
					public void onSuccess(Object result) {
						if(result != null) {
							showToast("兑换成功！");
							// pendingTask is cleared only when the update returns a non-null
							// result; errors are only logged and leave it set for another try.
							pendingTask = null;

							getHandler().post(new Runnable() {
								@Override
								public void run() {
									if(!hasActivity()) return;

									if(tipDialog != null) {
										tipDialog.dismiss();
										tipDialog = null;
									}
								}
							});
						} else {
							showToast("兑换失败！");
						}
					}

					@Override
					public void onError(Throwable error) {
						Logger.log("更新当前待兑换信息", "错误 -> "+error);
					}
				}, pendingTask.getId(), 2, imgUrl);
			}
		}
	}
	
	//向对方发送图片
	protected void sendImage(String imgUrl) {
		// The image location travels as the message text with media type "image", the value the
		// click listeners test.
		sendMessage("" + imgUrl, "image", "");
	}
	
	//清除用户消息未读标记
	protected void clearUnread() {
		User user = PrefStore.getUser();
		if (user != null && msgUser != null) {
			// Unread counts are cleared for this pair and type 2, then the session list is told to
			// refresh; nothing happens before msgUser is set.
			DbMgr.instance().clearUserMsgUnreadCount(user.getId()+"", ActivityPrivateMsgIm.this.msgUser.getUserid(), 2);
			
			//更新会话列表
			Intent intent = new Intent();  
	        intent.setAction("action.im.msg.update");
	        intent.putExtra("type", 2);
	        sendBroadcast(intent);
		}
	}
	
	//滚动到聊天底部
	protected void scrollToBottom() {
		// Scrolls to the last index; the list is never empty when the screen is set up normally,
		// since the first addTimeTip always adds a separator.
		recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
	}
	
	//打开用户主页
	protected void openUserProfile(String userUid) {
		// Fetches the full profile first, then opens ActivityPersonal on the activity handler with
		// the user serialized to bytes, the same convention setPageClass uses for its own extra.
		ServiceApi.getBasicUserInfo(userUid, new ResultListener() {
			@Override
            public void onResult(boolean success, Object resultObject) {
                final User u = (User) resultObject;
                if (success && u != null) {
					//打开用户主页
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (!hasActivity()) return;
	
							Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
							byte[] ss = DataUtils.serialize(u);
							intent.putExtra(User.class.getName(), ss);
	
							startActivity(intent);
						}
					});
                }
            }
        });
	}
	
	/**
	 * Opens the report screen for the current partner; the numeric extras are passed as fixed
	 * values.
	 */
	protected void openReport() {
		Intent intent = new Intent(App.getInstance(), ActivityReport.class);
		intent.putExtra("type", 1);
		intent.putExtra("report-type", 4);
		intent.putExtra("target-type", 8);
		intent.putExtra("target-id", "" + msgUser.getUserid());
		startActivity(intent);
	}

	/**
	 * Shows a single close-button notice in tipDialog, replacing any dialog already there; both
	 * listener callbacks dismiss it and clear the field.
	 */
	class ShowTipRunnable implements Runnable {
		String message = "";

		public ShowTipRunnable(String msg) {
			this.message = msg;
		}

		@Override
		public void run() {
			if(!hasActivity()) return;

			//确认弹窗
			if(tipDialog != null) {
				tipDialog.dismiss();
				tipDialog = null;
			}

			tipDialog = new DialogCommonTips(getActivity2(), "温馨提示", this.message);
			tipDialog.setListener(new DialogCommonTips.CommonTipsListener() {
				@Override
				public void onCancel(Dialog dialog) {
					if(tipDialog != null) {
						tipDialog.dismiss();
						tipDialog = null;
					}
				}

				@Override
				public void onOk(Dialog dialog) {
					if(tipDialog != null) {
						tipDialog.dismiss();
						tipDialog = null;
					}
				}
			});
			tipDialog.setCancelButton(true, "关闭");
			tipDialog.setOkButton(false, "");
			tipDialog.setCanceledOnTouchOutside(false);
			tipDialog.setCancelable(true);
			tipDialog.show();
		}
	}

	/**
	 * Fills the partner header from a fetched profile and, for partners with role 16, appends a
	 * one-time notice when the server lists tasks between the two users.
	 */
	class UserInfoRunnable implements Runnable {
		User user = null;

		public UserInfoRunnable(User user) {
			this.user = user;
		}

		@Override
		public void run() {
			if(!hasActivity()) return;
			if(this.user == null) return;

			//头像
			DataUtils.loadImageCircle(imgUserIcon, this.user.getAvatar(), 1, R.drawable.user_null);
			txtUserNickname.setText(this.user.getNickname());

			//生日
			String birthday = "";
			long birthdayMills = this.user.getBirthday();
			if(birthdayMills > 0) {
				// Birthday is shown only when positive; the millisecond value is divided by 1000
				// for formatDate.
				birthday = StringUtils.formatDate(birthdayMills / 1000, "yyyy-MM-dd");
			}
			txtUserBirthday.setText(birthday);

			//性别
			int gender = this.user.getGender();
			// Gender 2 gets one label and every other value, including 0, gets the other; the same
			// test picks the role badge background.
			txtUserGender.setText((2 == gender) ? "女生" : "男生");

			//所在城市
			txtUserCity.setText(this.user.getCity());

			//标签角色
			String roleName = DataUtils.getUserLabel(this.user);
			// The role badge shows only when DataUtils yields a non-empty label.
			viewRole.setVisibility(StringUtils.isEmpty(roleName) ? View.GONE : View.VISIBLE);
			viewRole.setBackgroundResource((2 == gender) ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);
			txtIconRole.setTypeface(App.getInstance().getIconTypeface());
			txtRole.setText(roleName);

			//信息预览
			boolean isShoper = DataUtils.hasUserRole(this.user, 16);
			if(isShoper) {
				// roleMsgSent is set only inside the posted runnable once tasks exist, so later
				// onStart fetches with no tasks keep asking.
				if(!roleMsgSent) {
					ApiClient.getInstance().listUserWorkerTasks(new ResponseCallback() {
						@Override
						public void onSuccess(Object result) {
							List<UserWorkerTask> taskList = (List<UserWorkerTask>) result;
							if (taskList != null) {
								if (taskList.size() > 0) {
									getHandler().post(new Runnable() {
										@Override
										public void run() {
											if(!hasActivity()) return;

											// Marking the notice as sent here stops later header
											// refreshes from adding it again.
											roleMsgSent = true;

											//追加聊天内容
											String summary = String.format("您正在与 <font color=\"#FF7F00\">示例应用官方兑换专员</font> <font color=\"#FF0000\">(ID%d) %s</font> 进行对话", user.getId(), user.getNickname());
											chatAdapter.addMessage(new ChatItem(0,
													summary,
													"",
													"",
													"",
													null));

											//更新位置
											scrollToBottom();
										}
									});
								}
							} else {
								Logger.log("获取定向用户的兑换订单列表", "失败");
							}
						}

						@Override
						public void onError(Throwable error) {
							Logger.log("获取定向用户的兑换订单列表", "错误 -> " + error);
						}
					}, user.getId(), selfUser.getId());
				}
			}
		}
	}

	/**
	 * Heartbeat: stamps the current time into CacheData, then reschedules itself on handler6 every
	 * 3000 ms until the activity is gone or onDestroy removes handler6's callbacks.
	 */
	class HeartbeatRunnable implements Runnable {
		@Override
		public void run() {
			if(!hasActivity()) return;

			long now = System.currentTimeMillis();
			CacheData.getInstance().setLastChatLiveTimeMs(now);

			handler6.postDelayed(this, 1000 * 3);
		}
	}

	//处理用户兑换任务列表
	class WorkerTaskListRunnable implements Runnable {
		/**
		 * Tasks returned for this conversation; each becomes a "订单:" plus id entry in a
		 * single-choice list.
		 */
		List<UserWorkerTask> tasks = null;

		public WorkerTaskListRunnable(List<UserWorkerTask> tasks) {
			this.tasks = tasks;
		}

		@Override
		public void run() {
			if(!hasActivity()) return;

			// Both a null and an empty list end with a toast and no dialog.
			if(tasks == null || tasks.size() <= 0) {
				showToast("没有可用订单信息！");
				return;
			}

			List<String> items = new ArrayList<>();
			for(UserWorkerTask task : tasks) {
				String item = "订单:" + task.getId();
				items.add(item);
			}

			final String[] titleArray = items.toArray(new String[items.size()]);
			new AlertDialog.Builder(getActivity2())
					.setTitle("【兑换订单列表】")
					.setSingleChoiceItems(titleArray, -1, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The chosen index maps straight into tasks because the titles were
							// built in the same order.
							UserWorkerTask task = tasks.get(which);

							//构造订单通知交给用户
							getHandler().post(new WorkerTaskDialogRunnable(task));

							dialog.dismiss();
						}
					}).show()
					.setCanceledOnTouchOutside(true);
		}
	}

	//定向订单对话框
	class WorkerTaskDialogRunnable implements Runnable {
		/**
		 * Task shown in the order dialog; run stores it in pendingTask so an image picked with
		 * request code 20 can be submitted for it.
		 */
		UserWorkerTask task = null;

		public WorkerTaskDialogRunnable(UserWorkerTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			if(!hasActivity()) return;
			// A finished screen or a null task leaves pendingTask and tipDialog untouched.
			if(this.task == null) return;

			//赋值
			pendingTask = this.task;

			List<String> strList = buildOrderInfo(task);

			if(tipDialog != null) {
				tipDialog.dismiss();
				tipDialog = null;
			}

			String[] strArray = strList.toArray(new String[strList.size()]);
			// Three buttons: close dismisses, "提交订单" picks an image for submission, and "发送订单信息"
			// sends the summary as a chat message.
			tipDialog = new DialogCommonTips(getActivity2(), strArray);
			tipDialog.setListener(new DialogCommonTips.CommonTipsListener() {
				@Override
				public void onCancel(Dialog dialog) {
					if(tipDialog != null) {
						tipDialog.dismiss();
						tipDialog = null;
					}
				}

				@Override
				public void onOk(Dialog dialog) {
					if(tipDialog != null) {
						tipDialog.dismiss();
						tipDialog = null;
					}

					//发送订单消息
					List<String> newList = buildOrderInfo(WorkerTaskDialogRunnable.this.task);
					// The summary is rebuilt at click time and joined with newlines; for example
					// lines A, B, C become "A\nB\nC" with no trailing newline.
					if(newList != null && newList.size() > 0) {
						String msgTxt = "";
						for(int i=0; i<newList.size(); i++) {
							msgTxt += newList.get(i);
							if(i != newList.size() - 1) {
								msgTxt += "\n";
							}
						}

						// Sent with empty media type, so it is treated as a plain text message and
						// goes through the 8-second duplicate check.
						sendMessage(msgTxt, "", "");
					}
				}
			});
			tipDialog.setMiddleListener(new DialogCommonTips.CommonTipsMiddleListener() {
				@Override
				public void onMiddleClick(Dialog dialog) {
					// Request code 20 leads to the upload branch of onActivityResult, then
					// submitOrderImage.
					pickImages(20);
				}
			});
			tipDialog.setMiddleButton(true, "提交订单");
			tipDialog.setCancelButton(true, "关闭");
			tipDialog.setOkButton(true, "发送订单信息");
			tipDialog.setCanceledOnTouchOutside(false);
			tipDialog.setCancelable(true);
			tipDialog.show();
		}
	}

	//显示常用语
	class CommonPhrasesRunnable implements Runnable {
		/**
		 * True selects the fixed exchange phrases; false selects phrases by the logged-in user's
		 * roles.
		 */
		boolean isExchanged = true;

		public CommonPhrasesRunnable(boolean exchanged) {
			this.isExchanged = exchanged;
		}

		@Override
		public void run() {
			if(!hasActivity()) return;

			showPhrases(this.isExchanged);
		}

		/**
		 * Chooses a block of phrases, splits it into lines and shows them shortened; picking one
		 * puts the full line into the input box. Without a matching role and without role 11 it
		 * returns and shows nothing.
		 */
		public void showPhrases(boolean exchanged) {
			String phrases = "";
			if(exchanged) {
				phrases = "你好，您是兑换了（点券，皮肤或者视频会员）是吗？\n" +
						"暂时王者荣耀不能送点券的，可以给您充值成Q币可以么？\n" +
						"你方便发给我qq号码么，我给您充q币做为兑换奖励，谢谢！\n" +
						"如果您没有qq，方便发给我微信收款二维码么，我以红包方式给你发放兑换奖励。\n" +
						"麻烦您方便把兑换成功纪录截图发给一下，我好做工具纪录，谢谢！\n" +
						"您好，您今天是兑换了是吗？\n" +
						"谢谢亲的配合，祝您生活愉快！";
			} else {
				User user = selfUser;
				if(user == null) return;

				boolean isTutor = DataUtils.hasUserRole(user, 2);
				boolean isCertified = DataUtils.hasUserRole(user, 3);
				boolean isTeacher = DataUtils.hasUserRole(user, 4);
				boolean isRegisterAgent = DataUtils.hasUserRole(user, 5);
				boolean isCelebCoach = DataUtils.hasUserRole(user, 7);
				boolean isMentor = DataUtils.hasUserRole(user, 11);
				UserRole userRole = DataUtils.getUserRole(user, 7);

				//模板文本
				if (isTutor) {
					phrases = "您好，我是APP的官方管理员，感谢你使用我们的产品。您遇到什么问题可以咨询我们，谢谢！\n" +
							"恭喜您已经成为导师，系统会给导师优先分配新用户作为学员，学员出师您可以获得额外奖励。\n" +
							"加入导师微信群，可以获得额外奖励，欢迎点击聊室顶部的二维码图标即可查看入群。\n" +
							"现在我们再招募城市大使志愿者，欢迎加入官方导师群报名。\n" +
							"城市大使会有专属头衔和聊天工具，对于优秀的大使我们会不定期给予表彰。";
				} else if(isCertified) {
					phrases = "您好，我是APP官方认证会长，感谢你使用我们的产品。如果您认证豆娘通过，欢迎加入我们公会，谢谢！\n" +
							"选择“我的”页面，进入“公会”，点“击申请加入公会”，输入demo查询到“示例公会”即可，期待您的加入。";
				} else if(isCelebCoach) {
					phrases = "您好，我是APP的（LOCATION）大使，感谢你使用我们的产品。您遇到什么问题可以咨询我们，谢谢！\n" +
							"恭喜您已经成为导师，系统会给导师优先分配新用户作为学员，学员出师您可以获得额外奖励。\n" +
							"学员至少获得一次比赛胜率获得荣耀既可出师，您也会获得相应奖励。\n" +
							"加入导师微信群，可以获得额外奖励，欢迎点击聊室顶部的二维码图标即可查看入群。\n" +
							"现在我们再招募城市大使志愿者，欢迎加入官方导师群报名。\n" +
							"城市大使会有专属头衔和聊天工具，对于优秀的大使我们会不定期给予表彰。";
				} else {
					if(!isMentor) return;
					phrases = "你好，我是官方系统为您指派的导师，您遇到什么问题可以随时咨询我，谢谢！\n" +
							"作为导师我希望能为您服务好，也希望您添加我的邀请码（USERID），我们都会获得奖励，谢谢！\n" +
							"比赛报名，正确提交胜利战绩，就可以获得荣耀值。\n" +
							"每周官方会做周排行活动，报名参加，有机会获得额外奖励。\n" +
							"皮肤等奖品兑换，在首页购物车入口进入，提交兑换一般三个工作日内既可到账。\n" +
							"如果不能开启浮窗或者截屏，请您查看权限是否打开。\n" +
							"这类详细的问题，您可以去“我的”->”反馈”提交，会有官方解答，谢谢。";
				}

				// The USERID and LOCATION placeholders are replaced by the own id and the area
				// name for the role-7 level; LOCATION stays as is when the user has no role 7 or
				// no name is found.
				phrases = phrases.replaceAll("USERID", "" + user.getId());
				if(userRole != null) {
					String locationName = AreaManager.getInstance().getNameByCode("" + userRole.getLevel());
					if(locationName != null) {
						phrases = phrases.replaceAll("LOCATION", locationName);
					}
				}
			}

			final String[] lines = phrases.split("\n");
			if(lines != null && lines.length > 0) {
				List<String> simpleList = new ArrayList<>();
				for(String content : lines) {
					// The list shows each line cut to 30 characters, while the click handler uses
					// the full line from lines.
					String sCropContent = DataUtils.ellipsizeText(content, 30);
					simpleList.add(sCropContent);
				}

				final String[] titleArray = simpleList.toArray(new String[simpleList.size()]);
				new AlertDialog.Builder(getActivity2())
						.setTitle("【常用语】")
						.setSingleChoiceItems(titleArray, -1, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String content = lines[which];
								if(!StringUtils.isEmpty(content)) {
									edtMessage.setText(content);
									// The cursor is placed after the inserted text; setting the
									// text also triggers the watcher, which switches the button to
									// send.
									edtMessage.setSelection(content.length());
								}
								dialog.dismiss();
							}
						}).show()
						.setCanceledOnTouchOutside(true);
			}
		}
	}

	//接收并处理消息
	class ReceiveMsgRunnable implements Runnable {
		/**
		 * Message object handed over by handler6 from the receiver's bundle.
		 */
		private ImMessage imMessage = null;
		/**
		 * handler6 passes the negation of the bundle's "is-self" flag, so this field is true when
		 * the bundle did not mark the message as self.
		 */
		private boolean isSelf = false;
		private String messageId = "";
		private String messageStatus = "";

		public ReceiveMsgRunnable(ImMessage imMessage, boolean isSelf, String messageId, String messageStatus) {
			this.imMessage = imMessage;
			this.isSelf = isSelf;
			this.messageId = messageId;
			this.messageStatus = messageStatus;
		}

		/**
		 * Rebuilds one chat row from a confirmed private message: picks direction by comparing the
		 * sender id with the logged-in user, adds a separator if needed, then updates the adapter
		 * by stored time.
		 */
		public void run() {
			if(!hasActivity()) return;

			User user = PrefStore.getUser();
			if(user == null) return;

			//私信消息
			if(ImMessage.TYPE_MY_PRIVATE == imMessage.getType()) {
				//清空输入框
				if(!this.isSelf) {
					// Clears the input and the duplicate state, so identical text can be sent
					// again at once.
					edtMessage.setText("");
					lastSentText = "";
					lastSendTime = 0;
				}

				ImEvent imEvent = MessageUtil.getPrivateImEvent(imMessage);
				if(imEvent != null) {
					Logger.log("IM私信通知", String.format("uid=%d username=%s data=%s", imEvent.getUid(), imEvent.getUsername(), imEvent.getMessage()));

					long sendUserId = imEvent.getUid();
					String sendUserName = imEvent.getUsername();
					String sendUserImg = imEvent.getUserAvatar();
					String sendUserUid = "" + sendUserId;
					String sendMsg = imEvent.getMessage();
					int type = 1;

					//判断消息的发送方
					if(sendUserId == user.getId()) {
						sendUserName = "";
						type = 2;
					}

					//添加时间条
					addTimeTip(System.currentTimeMillis());

					//更新聊天内容
					long msgTime = DbMgr.instance().getMsgDataWidthMsgTimeById(ReceiveMsgRunnable.this.messageId);
					// The row is updated by the stored time looked up for messageId, not by the
					// message's own time; the id and status go into MessageInfo.
					chatAdapter.updateMessage(msgTime, 
							new ChatItem(type,
							 sendMsg,
							 sendUserImg, 
							 sendUserName, 
							sendUserUid,
							null,
							new ChatItem.MessageInfo(ReceiveMsgRunnable.this.messageId,
									ReceiveMsgRunnable.this.messageStatus,
									imEvent.getMediaType(), 
									imEvent.getMediaExtra(), 
									msgTime)));

					//更新位置
					scrollToBottom();
				}
			}
		}
	}

	//接收处理后台发来的消息
	Handler handler6 = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only what == 2 is handled; a failed result shows a toast and nothing else.
			if(msg.what == 2) {
				Bundle bundle = (Bundle)msg.obj;
				boolean msgOk = bundle.getBoolean("is-msg-ok");
				boolean isSelf = bundle.getBoolean("is-self");
				String messageId = bundle.getString("message-id");
				String messageStatus = bundle.getString("message-status");

				if(!msgOk) {
					showToast("发送消息失败！");
				} else {
					try {
						ImMessage imMessage = (ImMessage)bundle.getSerializable(ImMessage.class.getName());
						if(imMessage != null) {
							ImEvent imEvent = MessageUtil.getPrivateImEvent(imMessage);
							// Only private events with source 2 are shown: either ones flagged as
							// self, or ones whose sender id equals the open partner's id, so
							// messages from other chats are ignored here.
							if(imEvent != null && 2 == imEvent.getSourceFrom() &&
									(isSelf || (!isSelf && (msgUser.getUserid()).equals(imEvent.getUid() + "")))) {
								getHandler().post(new ReceiveMsgRunnable(imMessage, !isSelf, messageId, messageStatus));
							}
						}
					}catch (Exception e) {
							e.printStackTrace();
					}
				}
			}
			// Returning false reports the message as not consumed by this callback.
			return false;
		}
	});
}
