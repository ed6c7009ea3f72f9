/*
 * Keeps search history in ControllerDB under KEYS.HISTORY_WORD: setData inserts a word, getData
 * reads the stored list back as WordBeans for the IHistoryWord view, and the two delete methods
 * clear the key or remove one content value.
 */
package com.gardedor.ren.presenter.db;

import android.content.Context;

import com.gardedor.ren.bean.WordBean;
import com.gardedor.ren.storetools.KEYS;
import com.gardedor.ren.storetools.database.ControllerDB;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IHistoryWord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPDB extends BasePDB {

    Context mContext;

    IHistoryWord mIHistoryWord;

    Map<String, String> mWordMap = new HashMap<>();

    public SearchPDB(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        // Throws ClassCastException unless the view implements IHistoryWord.
        mIHistoryWord = (IHistoryWord) iBase;
    }

    public void getData() {

        ControllerDB controllerDB = new ControllerDB(mContext);
        List<String> wordList = controllerDB.getListContentByName(KEYS.HISTORY_WORD);

        List<WordBean> list = new ArrayList<>();

        if (wordList.size() > 0) {
            for (int i = 0; i < wordList.size(); i++) {
                WordBean bean = new WordBean();
                // Only even indices become words; for example ["a", "x", "b", "y"] yields a and b.
                if (i % 2 == 0) {
                    bean.word = wordList.get(i);
                    list.add(bean);
                }

            }
            // Skipped entirely when nothing is stored.
            mIHistoryWord.getWordList(list);

        }


    }

    public void setData(String word) {
        ControllerDB controllerDB = new ControllerDB(mContext);
        // Each call inserts a row; duplicate words are not checked here.
        controllerDB.insert(KEYS.HISTORY_WORD, word, null);

    }

    public void delete() {
        ControllerDB db = new ControllerDB(mContext);
        db.delete(KEYS.HISTORY_WORD);
    }

    public void delete(String del_content) {
        ControllerDB db = new ControllerDB(mContext);
        db.deleteContent(del_content);
    }
}
