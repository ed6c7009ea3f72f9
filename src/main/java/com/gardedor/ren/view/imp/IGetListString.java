/*
 * Delivers two string lists and a list of TestWebUrl entries together.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.TestWebUrl;

import java.util.List;

public interface IGetListString extends IBase {
    void getList(List<String> twoString, List<String> secretString, List<TestWebUrl> urls);
}
