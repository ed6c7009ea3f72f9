/*
 * Delivers a user, a danmaku hot-word list, card lists split into top and non-top, and activity
 * poll entries in a single call, plus onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.ActivityBean;
import com.gardedor.ren.bean.CardBean;
import com.gardedor.ren.bean.DanmakuBean;
import com.gardedor.ren.bean.UserBean;

import java.util.List;

public interface IAssociator extends IBase {
    void getData(UserBean userBean, List<DanmakuBean> hotWords, List<CardBean> topList, List<CardBean> noTopList, List<ActivityBean> poll);
}
