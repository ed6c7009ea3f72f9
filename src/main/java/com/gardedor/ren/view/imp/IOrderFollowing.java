/*
 * Delivers a list of Following entries; failures come through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.Following;

import java.util.List;

public interface IOrderFollowing extends IBase {
    void getFollowingLIist(List<Following> myFollowingBean);
}
