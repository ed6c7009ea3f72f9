/*
 * Delivers comment lists through separate first-load and load-more callbacks, plus onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.CommentBean;

import java.util.List;

public interface IGetCommentList extends IBase {
    void getCommentList(List<CommentBean> commentList);
    void getMoreCommentList(List<CommentBean> commentList);
}
