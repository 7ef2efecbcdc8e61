/*
 * Creates a room: the user types a name, sets a cover image shown in imageBackground, and taps one
 * of the supplied background entries in a three-column grid. Tapping the cover image only notifies
 * the callback. setBackground, called with a local file path, decodes the bitmap and stores that
 * path as the view's tag. That tag is the only record of the chosen cover: onOk reads it, and
 * onAttachedToWindow uses it to reload the bitmap after onDetachedFromWindow has recycled it.
 */
package com.obnonex.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.BitmapUtils;
import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.adapter.ChooseAdapter;
import com.obnonex.data.DataUtils;
import com.obnonex.struct.TypeData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialogRoomCreate extends Dialog implements View.OnClickListener {
    public interface RoomCreateCallback {
        void onCancel(Dialog dialog);
        void onBackgroundClick(Dialog dialog);
        /**
         * picUri is the local cover path taken from the image tag. picUrl is the grid entry
         * tapped, and it is empty if none was tapped.
         */
        void onConfirm(Dialog dialog, String roomName, String picUri, String picUrl);
    }

    @BindView(R.id.btnCancel)
    Button btnCancel = null;
    @BindView(R.id.btnOk)
    Button btnOk = null;
    @BindView(R.id.edtRoomName)
    EditText edtRoomName = null;
    @BindView(R.id.imageBackground)
    ImageView imageBackground = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    Activity activity = null;
    List<String> backgrounds = null;
    /**
     * Stays empty until a grid item is clicked. onOk passes it on without checking it.
     */
    String selectedBackground ="";
    /**
     * Owned by the dialog: it is recycled when replaced and when the window detaches.
     */
    Bitmap backgroundBitmap  = null;
    RoomCreateCallback callback = null;

    public DialogRoomCreate(Activity activity ,List<String> backgrounds,RoomCreateCallback callback) {
        super(activity,R.style.DialogThemeTransparent);

        this.activity = activity;
        this.callback = callback;
        this.backgrounds = backgrounds;

        setContentView(R.layout.dialog_room_create);
        ButterKnife.bind(this);

        if(bindClickListeners()) {
            setupList();
        }else {
            Toast.makeText(this.activity, "Init UI Error !",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tag still holds the last path after detaching freed the bitmap, so reattaching
        // reloads it. The tag is cleared first, so if the file has since vanished the tag stays
        // empty and onOk asks for a cover again.
        String path = (String) imageBackground.getTag();
        if(backgroundBitmap == null && !StringUtils.isEmpty(path)){
            imageBackground.setTag("");
            setBackground(path);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The drawable is removed before recycling so the view never draws a recycled bitmap.
        imageBackground.setImageDrawable(null);
        BitmapUtils.recycle(backgroundBitmap);
        backgroundBitmap = null;
    }

    protected boolean bindClickListeners(){
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        imageBackground.setOnClickListener(this);

        return true;
    }

    protected boolean setupList() {

        edtRoomName.setText("");
        // An empty tag means no cover has been chosen, which is exactly what onOk checks.
        imageBackground.setTag("");

        List<TypeData> list = new ArrayList<>();
        for(String background: backgrounds){
            // Each background string becomes the data of a TypeData, and onItemClick casts it back
            // to String.
            list.add(new TypeData(1,background,null));
        }

        GridLayoutManager gridLayoutManager= new GridLayoutManager(activity,3);
        recyclerView.setLayoutManager(gridLayoutManager);
        ChooseAdapter adapter = new ChooseAdapter(activity, true, new ChooseAdapter.ChooseListener() {
            @Override
            public void onItemClick(TypeData item) {
                selectedBackground = (String)item.getData();
            }
        });
        adapter.addItems(list);
        recyclerView.setAdapter(adapter);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return true;
    }

    public void setBackground(String imagePath){
        if(StringUtils.isEmpty(imagePath)){
            return;
        }

        File image = new File(imagePath);
        // A missing file is ignored, leaving the previous bitmap and tag in place.
        if(!image.exists()) {
            return;
        }

        if(imageBackground!=null){
            // The old bitmap is recycled before the new one is decoded. The tag is set last, after
            // the view has the new image.
            BitmapUtils.recycle(backgroundBitmap);
            backgroundBitmap = DataUtils.decodeSampledBitmap(imagePath);
            imageBackground.setImageBitmap(backgroundBitmap);
            imageBackground.setTag(imagePath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel:
                onCancel();
                break;
            case R.id.btnOk:
                onOk();
                break;
            case R.id.imageBackground:
                onBackgroundClick();
                break;
        }
    }

    protected void onBackgroundClick(){
        if(callback!=null){
            callback.onBackgroundClick(this);
        }
    }

    protected void onCancel(){
        if(callback!=null){
            callback.onCancel(this);
        }
    }

    protected void onOk(){

        String roomName = edtRoomName.getText().toString().trim();
        // The name is trimmed, so a name made only of spaces is refused with a toast.
        if(StringUtils.isEmpty(roomName)){
            Toast.makeText(activity,"请输入房间名称",Toast.LENGTH_SHORT).show();
            return ;
        }

        String picUri = (String) imageBackground.getTag();
        if(StringUtils.isEmpty(picUri)){
            Toast.makeText(activity,"请选择封面图片",Toast.LENGTH_SHORT).show();
            return ;
        }

        String picUrl = selectedBackground;

        // The dialog stays open; dismissing it is left to the callback.
        if(callback!=null){
            callback.onConfirm(this,roomName,picUri,picUrl);
        }
    }
}
