/*
 * Delivers a list of WordBean entries; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.WordBean;

import java.util.List;

public interface IHistoryWord extends IBase {
    void getWordList(List<WordBean> data);
}
