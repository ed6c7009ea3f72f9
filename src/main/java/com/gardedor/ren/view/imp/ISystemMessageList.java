/*
 * Delivers two MessageBean values, a first and a second, in one call.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.MessageBean;

public interface ISystemMessageList extends IBase {
    void getMessage(MessageBean firstMessage, MessageBean secondMessage);
}
