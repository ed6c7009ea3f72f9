/*
 * Keeps the banner paging and image loading of NewsBannerAdapter and changes only what a tap
 * opens.
 */
package com.gardedor.ren.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.view.activity.DoctorMienActivity;

import java.util.List;

/**
 * Banner of the group consultation screen; a picture with a group id opens that group's page,
 * others their web page.
 */
public class MeetingMainAdapter extends NewsBannerAdapter {

    public MeetingMainAdapter(List<FocusPicBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected void onPicClick(FocusPicBean bean) {
        // A group id takes precedence over a web URL: a picture with both opens DoctorMienActivity
        // with the id under GROUP_ID. Without a group id the tap goes to openWeb, which does
        // nothing if the URL is empty as well.
        if (!TextUtils.isEmpty(bean.grp_id)) {
            Intent intent = new Intent(mContext, DoctorMienActivity.class);
            intent.putExtra(DoctorMienActivity.GROUP_ID, bean.grp_id);
            mContext.startActivity(intent);
        } else {
            openWeb(bean.web_url);
        }
    }
}
