/*
 * Turns app-internal broadcasts into Messages on a Handler given by the registering component, so
 * handling runs on that Handler's thread. Each action maps to a fixed what code. Payloads ride in
 * arg1/arg2 as ints, or in obj as a bundle, a string, a serializable entity or the original
 * intent. Unused int slots are filled with -1. The receiver keeps no state besides the Handler,
 * and the handling side must agree on every code.
 */
package com.obnonex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obnonex.entity.activity.UserActivityTicket;
import com.obnonex.entity.chat.ImContent;

public class ServiceBroadcastReceiver extends BroadcastReceiver {

	/**
	 * onReceive uses this without a null check, so it must be non-null whenever a listed action
	 * can arrive.
	 */
	Handler handler = null;

	public ServiceBroadcastReceiver(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("main.user.login".equals(action)) {
			handler.sendEmptyMessage(4);
		} else if ("main.user.logout".equals(action)) {
			handler.sendEmptyMessage(5);
		} else if ("main.kaihei.float".equals(action)) {
			boolean isShow = intent.getBooleanExtra("is-show", false);
			boolean isAutoScreenshot = intent.getBooleanExtra("auto-screen-shot", false);
			// Both booleans are encoded as 1 or 0: isShow in arg1, isAutoScreenshot in arg2. For
			// example, is-show true with auto-screen-shot absent gives arg1 1 and arg2 0.
			handler.obtainMessage(9, isShow ? 1 : 0, isAutoScreenshot?1:0, null).sendToTarget();
		} else if ("main.kaihei.remove".equals(action)) {
			boolean result = intent.getBooleanExtra("is-result", false);
			// This two-argument overload puts the boxed Boolean in obj, not in arg1.
			handler.obtainMessage(10, result).sendToTarget();
		} else if ("action.im.msg.recv".equals(action)) {
			// The four IM message and notify actions share one shape and differ only in what (1,
			// 2, 21, 22). Each sends a fresh Message whose obj is the Bundle stored under the
			// Bundle class name, or null if the sender attached none.
			Message msg = new Message();
			msg.what = 2;
			msg.obj = intent.getBundleExtra(Bundle.class.getName());
			handler.sendMessage(msg);
		} else if ("action.im.msg.send".equals(action)) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = intent.getBundleExtra(Bundle.class.getName());
			handler.sendMessage(msg);
		} else if ("action.im.notify.send".equals(action)) {
			Message msg = new Message();
			msg.what = 21;
			msg.obj = intent.getBundleExtra(Bundle.class.getName());
			handler.sendMessage(msg);
		} else if ("action.im.notify.recv".equals(action)) {
			Message msg = new Message();
			msg.what = 22;
			msg.obj = intent.getBundleExtra(Bundle.class.getName());
			handler.sendMessage(msg);
		} else if ("action.im.msg.update".equals(action)) {
			// type defaults to -1 when absent, so the handler sees -1 in arg1 both for a missing
			// type and for an explicit -1.
			int type = intent.getIntExtra("type", -1);
			String channelKey = intent.getStringExtra("room-id");
			handler.obtainMessage(3, type, -1, channelKey).sendToTarget();
		} else if ("action.im.msg.notify".equals(action)) {
			ImContent content = (ImContent) intent.getSerializableExtra(ImContent.class.getName());
			handler.obtainMessage(29, -1, -1, content).sendToTarget();
		}else if ("main.request.screen.shot".equals(action)) {
			String key = intent.getStringExtra("key");
			handler.obtainMessage(11, -1, -1, key).sendToTarget();
		} else if ("main.result.screen.shot".equals(action)) {
			String imgUrl = intent.getStringExtra("key");
			handler.obtainMessage(12, -1, -1, imgUrl).sendToTarget();
		}else if ("main.kaihei.giveup".equals(action)) {
			UserActivityTicket ticket = (UserActivityTicket) intent.getSerializableExtra(UserActivityTicket.class.getName());
			handler.obtainMessage(13, -1, -1, ticket).sendToTarget();
		}else if ("main.notification.cancel".equals(action)) {
			handler.obtainMessage(14, -1, -1, null).sendToTarget();
		}else if ("main.youme.talk.preinit".equals(action)) {
			handler.obtainMessage(15, -1, -1, null).sendToTarget();
		}else if ("main.youme.talk.leave".equals(action)) {
			String channelId = intent.getStringExtra("room-id");
			handler.obtainMessage(19, -1, -1, channelId).sendToTarget();
		}else if ("main.youme.talk.inited".equals(action)) {
			handler.obtainMessage(16, -1, -1, null).sendToTarget();
		}else if ("main.youme.talk.joined".equals(action)) {
			handler.obtainMessage(17, -1, -1, null).sendToTarget();
		}else if ("main.youme.im.joined".equals(action)) {
			handler.obtainMessage(18, -1, -1, null).sendToTarget();
		}else if ("main.launch.kaihei".equals(action)) {
			// The whole intent is forwarded, so reading its extras is left to the handler.
			handler.obtainMessage(20, -1, -1, intent).sendToTarget();
		}else if ("action_youmei_im_channel_join".equals(action)) {
			String channelId = intent.getStringExtra("id");
			handler.obtainMessage(27, -1, -1, channelId).sendToTarget();
		}else if ("action_youmei_im_channel_exit".equals(action)) {
			String channelId = intent.getStringExtra("id");
			handler.obtainMessage(28, -1, -1, channelId).sendToTarget();
		}
	}
}
