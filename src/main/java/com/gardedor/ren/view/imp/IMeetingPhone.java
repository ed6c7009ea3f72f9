/*
 * Delivers phone entries as an ArrayList of strings; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import java.util.ArrayList;

public interface IMeetingPhone extends IBase {
    void getPhoneList(ArrayList<String> list);
}
