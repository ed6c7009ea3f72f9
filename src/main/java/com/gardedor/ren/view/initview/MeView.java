/*
 * Drives the profile screen. The constructor wires the settings button, the avatar and each menu
 * row to the shared click listener, keeps the profile text views, and starts a UserPNet request
 * with the passed IUser. bindData then fills the avatar, name, reputation and income from a
 * UserBean, clearing any empty field.
 */
package com.gardedor.ren.view.initview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.custom.CircleImageView;
import com.gardedor.ren.presenter.net.UserPNet;
import com.gardedor.ren.view.imp.IUser;

import java.util.List;

public class MeView extends BaseView {

    CircleImageView mPersonAvatar;
    TextView mPersonName, mMeSuccess, mInCome;
    /**
     * Handed to UserPNet together with the context when the request is made.
     */
    IUser user;

    public MeView(IUser iUser, Context context, View v, View.OnClickListener mOnClickListener, Object[] object) {
        super(context, v, mOnClickListener, object);
        user = iUser;

        ImageView setting = (ImageView) v.findViewById(R.id.me_setting);
        setting.setOnClickListener(mOnClickListener);
        RelativeLayout personLayout = (RelativeLayout) v.findViewById(R.id.me_person_layout);
        personLayout.setOnClickListener(mOnClickListener);
        RelativeLayout familyLayout = (RelativeLayout) v.findViewById(R.id.me_family_layout);
        familyLayout.setOnClickListener(mOnClickListener);
        RelativeLayout orderListLayout = (RelativeLayout) v.findViewById(R.id.me_order_list_layout);
        orderListLayout.setOnClickListener(mOnClickListener);
        RelativeLayout storeLayout = (RelativeLayout) v.findViewById(R.id.me_store_layout);
        storeLayout.setOnClickListener(mOnClickListener);
        RelativeLayout conpouLayout = (RelativeLayout) v.findViewById(R.id.me_conpou_list_layout);
        conpouLayout.setOnClickListener(mOnClickListener);
        RelativeLayout systemList = (RelativeLayout) v.findViewById(R.id.me_system_list_layout);
        systemList.setOnClickListener(mOnClickListener);
        RelativeLayout shareLayout = (RelativeLayout) v.findViewById(R.id.me_share_layout);
        shareLayout.setOnClickListener(mOnClickListener);
        mPersonAvatar = (CircleImageView) v.findViewById(R.id.me_avatar);
        mPersonAvatar.setOnClickListener(mOnClickListener);
        mPersonName = (TextView) v.findViewById(R.id.me_person_name);
        mMeSuccess = (TextView) v.findViewById(R.id.me_success_text);
        mInCome = (TextView) v.findViewById(R.id.me_income_text);


        // The request starts at construction time, after all views are looked up; mContext was set
        // by BaseView's constructor.
        UserPNet up = new UserPNet(mContext, user);
        up.getData();
    }


    /**
     * ob must be a non-null UserBean, or the cast or field access throws; the list argument is
     * ignored.
     */
    @Override
    public void bindData(Object ob, List<? extends Object> list) {

        UserBean ub = (UserBean) ob;
        // If the load fails, default_avatar is shown instead.
        Glide.with(mContext).load(ub.avatar_file).error(R.drawable.default_avatar).into(mPersonAvatar);
        // TextUtils.isEmpty treats null and empty alike; both clear the label, so no value from an
        // earlier bind stays on screen.
        if (TextUtils.isEmpty(ub.user_name)) {
            mPersonName.setText("");
        } else {
            mPersonName.setText(ub.user_name);
        }
        if (TextUtils.isEmpty(ub.reputation)) {
            mMeSuccess.setText("");
        } else {
            // The prefix is added only when there is a value, so an empty reputation never shows a
            // bare label.
            mMeSuccess.setText("成就：" + ub.reputation);
        }
        if (TextUtils.isEmpty(ub.money)) {
            mInCome.setText("");
        } else {
            mInCome.setText("收入：" + ub.money);
        }

    }
}
