/*
 * Delivers coupons already split into usable and unusable lists, with separate initial and update
 * callbacks.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.CouponBean;

import java.util.List;

public interface ICouponList extends IBase {
    void getCouponList(List<CouponBean> usable, List<CouponBean> unusable);
    void updateCouponList(List<CouponBean> usable, List<CouponBean> unusable);
}
