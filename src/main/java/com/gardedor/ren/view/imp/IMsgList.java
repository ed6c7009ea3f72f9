/*
 * Delivers message lists through first-load and load-more callbacks, plus onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.MessageBean;

import java.util.List;

public interface IMsgList extends IBase {
    void getMessageList(List<MessageBean> list);
    void getMoreMsgList(List<MessageBean> list);
}
