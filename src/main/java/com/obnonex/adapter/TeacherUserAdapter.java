/*
 * Lists users in a RecyclerView with avatar, nickname, location, gender, age and role label, and
 * reports row taps and taps on a button to a UserActionListener. Items arrive as TypeData wrappers
 * through addItems, which skips null or empty input, and are removed with clear; both redraw the
 * whole list. Only view type 0 has a layout: createItemViewHolder inflates it, and UserViewHolder
 * passes the item to bindUserView. Because holders are reused across positions, bindUserView sets
 * its text fields on every bind, in both branches where a value may be missing.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.AreaManager;

import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TeacherUserAdapter extends RecyclerView.Adapter {

    Context context = null;
    List<TypeData> items = new ArrayList<TypeData>();

    public interface UserActionListener
    {
        void onUserSelected(User user);
        void onBeTeachClicked(User user);
    }

    /**
     * Receives row taps and button taps; when null, both are ignored.
     */
    UserActionListener listener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItemViewHolder((BaseUserViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        return createItemViewHolder(viewGroup, viewType);
    }

    public TeacherUserAdapter(Context context, UserActionListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Null or empty input returns early so nothing is redrawn; otherwise the items are appended to
     * the existing ones.
     */
    public void addItems(List<TypeData> typeDatas)
    {
        if(null == typeDatas || typeDatas.size() <= 0)
            return;

        items.addAll(typeDatas);
        notifyDataSetChanged();
    }

    public void clear()
    {
        items.clear();
        notifyDataSetChanged();
    }

    public BaseUserViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

        // view type 0: user item
        switch (viewType)
        {
            case 0:
            {
                return new UserViewHolder(layoutInflater.inflate(R.layout.list_item_teacher_user, viewGroup, false));
            }
        }

        // Only type 0 gets a holder, so every TypeData added must carry type 0.
        return null;
    }

    public void bindItemViewHolder(BaseUserViewHolder baseViewHolder, int position)
    {
        baseViewHolder.bind(items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount()
    {
        return (null == items) ? 0 : items.size();
    }

    public abstract class BaseUserViewHolder extends RecyclerView.ViewHolder
    {
        public BaseUserViewHolder(View itemView)
        {
            super(itemView);
        }

        abstract void bind(Object object, int position);
    }

    private class UserViewHolder extends BaseUserViewHolder
    {
        public UserViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object object, int position) {
            // Binds only when the holder's type is 0; any other type leaves the row as inflated.
            int type = getItemViewType();
            if(type == 0)
            {
                bindUserView(itemView, (TypeData)object, position);
            }
        }
    }

    /**
     * The item's data must be a User. A null user hides the row's frame and returns before any
     * other view is touched.
     */
    public void bindUserView(View itemView, TypeData typeData, int position)
    {
        View viewFrame = itemView.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
        TextView txtNickname = (TextView) itemView.findViewById(R.id.txtNickname);
        TextView txtId = (TextView) itemView.findViewById(R.id.txtId);
        TextView txtCity = (TextView) itemView.findViewById(R.id.txtCity);
        TextView txtArea = (TextView) itemView.findViewById(R.id.txtArea);
        View viewExtInfo = itemView.findViewById(R.id.viewExtInfo);

        View viewBgGenderAge = itemView.findViewById(R.id.viewBgGenderAge);
        TextView txtGender = (TextView) itemView.findViewById(R.id.txtGender);
        TextView txtAge = (TextView) itemView.findViewById(R.id.txtAge);
        TextView txtIdentify = (TextView) itemView.findViewById(R.id.txtIdentify);
        View viewRole = itemView.findViewById(R.id.viewRole);
        TextView txtIconRole = (TextView) itemView.findViewById(R.id.txtIconRole);
        TextView txtRole = (TextView) itemView.findViewById(R.id.txtRole);
        Button btnBeTeach = (Button) itemView.findViewById(R.id.btnBeTeach);

        User user = (User)(typeData.getData());

        if(null == user)
        {
            viewFrame.setVisibility(View.GONE);
            return;
        }

        viewFrame.setVisibility(View.VISIBLE);
        // The ID and extra-info sections are hidden on each bind, although the ID text is still
        // filled below.
        txtId.setVisibility(View.GONE);
        viewExtInfo.setVisibility(View.GONE);

        // The location code is resolved through AreaManager, and the city and district values are
        // shortened with DataUtils.ellipsizeText and a limit of 10. An unknown code clears both
        // fields so a reused row does not keep the previous user's place.
        AreaManager.AreaCode areaCode = AreaManager.getInstance().findAreaByCode(user.getLocationCode());
        if(areaCode != null) {
            txtCity.setText(DataUtils.ellipsizeText(areaCode.cityCode, 10));
            txtArea.setText(DataUtils.ellipsizeText(areaCode.districtCode, 10));
        }
        else {
            txtCity.setText("");
            txtArea.setText("");
        }

        String ellipsize = DataUtils.ellipsizeText(user.getNickname(), 10);
        txtNickname.setText(ellipsize);
        txtId.setText("ID: " + user.getId());

        DataUtils.loadImageRounded(imgIcon, user.getAvatar(), 1, R.drawable.user_null);

        // Role 0 decides whether the identify badge is shown; its text is set either way.
        boolean bTeacher = DataUtils.hasUserRole(user, 0);
        txtIdentify.setVisibility(bTeacher ? View.VISIBLE : View.GONE);
        txtIdentify.setText(DataUtils.getRoleName(0));

        // The label box is hidden when DataUtils.getUserLabel returns empty. Its background, like
        // the gender box, depends on whether the gender is 2 or any other value.
        String label = DataUtils.getUserLabel(user);
        viewRole.setVisibility(StringUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        viewRole.setBackgroundResource(2 == user.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);
        txtIconRole.setTypeface(App.getInstance().getIconTypeface());
        txtRole.setText(label);

        txtGender.setTypeface(App.getInstance().getIconTypeface());
        txtGender.setText(2 == user.getGender() ? R.string.icon_female : R.string.icon_male);
        viewBgGenderAge.setBackgroundResource(2 == user.getGender() ? R.drawable.bg_pink_round : R.drawable.bg_blue_round);

        String strAge = "";
        // Age is the current calendar year minus the year of the millisecond birthday, floored at
        // 0, so a birth year 25 before the current one gives 25 whatever the month. A birthday of
        // 0 or less leaves the age text empty.
        if(user.getBirthday() > 0) {
            Date date1 = new Date(user.getBirthday());
            Calendar cld1 = Calendar.getInstance();
            cld1.setTime(date1);
            int year1 = cld1.get(Calendar.YEAR);

            Date date2 = new Date(System.currentTimeMillis());
            Calendar cld2 = Calendar.getInstance();
            cld2.setTime(date2);
            int year2 = cld2.get(Calendar.YEAR);

            int year = Math.max(0, (year2 - year1));
            strAge = "" + year;
        }
        txtAge.setText(strAge);

        // The User goes into the tag so the listener receives the user bound at tap time.
        btnBeTeach.setTag(user);
        btnBeTeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = (User)view.getTag();
                if(listener != null)
                    listener.onBeTeachClicked(user);
            }
        });

        // A tap on the frame reports the user to onUserSelected, separately from the button's
        // onBeTeachClicked.
        viewFrame.setTag(user);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = (User)view.getTag();
                if(listener != null)
                    listener.onUserSelected(user);
            }
        });
    }
}
