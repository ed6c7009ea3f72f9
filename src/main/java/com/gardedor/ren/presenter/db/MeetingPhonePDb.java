/*
 * Reads the stored phone string from SPUtils under MeetingActivity.PHONE_STORE, splits it on "&"
 * and gives the pieces to the IMeetingPhone view.
 */
package com.gardedor.ren.presenter.db;

import android.content.Context;

import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.view.activity.MeetingActivity;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.IMeetingPhone;

import java.util.ArrayList;

public class MeetingPhonePDb extends BasePDB {

    Context mContext;

    IMeetingPhone mIMeetingPhone;

    public MeetingPhonePDb(Context context, IBase iBase) {
        super(context, iBase);
        mContext = context;
        mIMeetingPhone = (IMeetingPhone) iBase;
    }

    public void getPhone() {
        SPUtils spUtils = new SPUtils(mContext);
        String data = spUtils.getData(MeetingActivity.PHONE_STORE);
        // Example: "123&456" yields ["123", "456"]; an empty stored string yields [""], so the
        // view gets one empty entry.
        String[] phoneArray = data.split("&");
        ArrayList<String> list=new ArrayList<>();
        if(phoneArray.length>0){
            for(int i = 0;i<phoneArray.length;i++){
                list.add(phoneArray[i]);
            }
        }

        // Called even when the list ends up empty.
        mIMeetingPhone.getPhoneList(list);

    }
}
