/*
 * A bottom sheet that shows up to four share targets and reports which one was tapped. A bit mask
 * picks which targets are visible. Chat (0x1) and friend (0x10) are always on, and the
 * constructor's value is ORed in to add face-to-face (0x100) or albums (0x1000). A tap passes that
 * target's own bit value to the listener.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.obnonex.R;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.BottomDialog;

public class ShareDialog extends BottomDialog implements View.OnClickListener {

    public interface OnShareListener {
        void onShare(Dialog dlg, int to);
    }

    Context context = null;
    // 默认显示：聊天(0x1) | 好友(0x10)
    int flags = 17;
    OnShareListener listener = null;
    View chatView = null;
    View friendView = null;
    View face2FaceView = null;
    View albumsView = null;

    public ShareDialog(Context context, int to, OnShareListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // For example, passing 0x1000 gives 0x1011, which shows chat, friend and albums.
        this.flags |= to;

        if (isNeedImmersion()) {
            applyFlags();
        }
        else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    public ShareDialog(Context context, OnShareListener listener) {
        // A value of 0 adds nothing, so only the two defaults show.
        this(context, 0, listener);
    }

    /**
     * Inflates the layout and finds the four target views; applyFlags needs these views, so this
     * runs first.
     */
    protected boolean isNeedImmersion() {
        View view = getLayoutInflater().inflate(R.layout.dialog_share_view, null);
        setContentView(view);

        chatView = view.findViewById(R.id.viewToChat);
        friendView = view.findViewById(R.id.viewToFriend);
        face2FaceView = view.findViewById(R.id.viewFace2Face);
        albumsView = view.findViewById(R.id.viewAlbums);

        return true;
    }

    protected boolean applyFlags() {
        // Each view is visible only when its own bit is set in flags.
        chatView.setVisibility(1 == (flags & 0x1) ? View.VISIBLE : View.GONE);
        friendView.setVisibility(16 == (flags & 0x10) ? View.VISIBLE : View.GONE);
        face2FaceView.setVisibility(256 == (flags & 0x100) ? View.VISIBLE : View.GONE);
        albumsView.setVisibility(4096 == (flags & 0x1000) ? View.VISIBLE : View.GONE);

        chatView.setOnClickListener(this);
        friendView.setOnClickListener(this);
        face2FaceView.setOnClickListener(this);
        albumsView.setOnClickListener(this);

        return true;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.viewToChat:
                if (null != listener) {
                    // The value passed matches the visibility bit of the tapped target.
                    listener.onShare(this, 1);
                }
                break;

            case R.id.viewToFriend:
                if (null != listener) {
                    listener.onShare(this, 16);
                }
                break;

            case R.id.viewFace2Face:
                if (null != listener) {
                    listener.onShare(this, 256);
                }
                break;

            case R.id.viewAlbums:
                if (null != listener) {
                    listener.onShare(this, 4096);
                }
                break;
        }
    }
}
