/*
 * Binds the home screen. The constructor points its static lists at the ones held by GardeDorApp,
 * looks up the title bar, the four top entries and the ten grid cells, and attaches the shared
 * click listener to each tappable view. bindData then walks the top and middle lists in order. It
 * puts each entry's text and Glide-loaded image into the slot with the same index, and replaces
 * the city label when a value is passed.
 */
package com.gardedor.ren.view.initview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.app.GardeDorApp;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.bean.MainModelBean;

import java.util.ArrayList;
import java.util.List;

public class MainView extends BaseView {

    /**
     * Static, so every MainView shares them. Each constructor call replaces these references, so
     * the empty lists created here are only seen before the first MainView is built.
     */
    public static List<MainModelBean> mUpList = new ArrayList<>();//主界面上部分
    public static List<MainModelBean> mMiddleList = new ArrayList<>();//主界面中部部分
    public static List<FocusPicBean> mModelFocucePicList = new ArrayList<>();//主要展示部分
    public static List<FocusPicBean> mMiddleFocucePicList = new ArrayList<>();//中部展示部分
    public static List<DepartmentBean> mDepartmentList = new ArrayList<>();//科室
    public static List<HospitalBean> mHospitalList = new ArrayList<>();//医院
    public static String mCity="";

    TextView mCityText;
    ImageView mAddress, mPhone, mSearch;
    LinearLayout mUpView1, mUpView2, mUpView3, mUpView4;
    List<ImageView> upImageViewList = new ArrayList<>();
    List<TextView> upTextViewList = new ArrayList<>();
    /**
     * Index i of this array pairs with index i of upTextViewID and of mUpList, so the four ids
     * must stay in the same order in both arrays.
     */
    int[] upImageViewID = new int[]{R.id.main_up_1_image, R.id.main_up_2_image, R.id.main_up_3_image, R.id.main_up_4_image};
    int[] upTextViewID = new int[]{R.id.main_up_1_text, R.id.main_up_2_text, R.id.main_up_3_text, R.id.main_up_4_text};

    RelativeLayout mRow11, mRow12, mRow13, mRow14, mRow21, mRow23, mRow31, mRow32, mRow33, mRow34;
    List<ImageView> mImageViewList = new ArrayList<>();
    List<TextView> mTextViewList = new ArrayList<>();
    /**
     * Ten cells in three rows, but row 2 has only cells 1 and 3. So mMiddleList index 4 fills row
     * 2 cell 1, index 5 fills row 2 cell 3 and index 6 fills row 3 cell 1.
     */
    int[] mImageViewID = new int[]{R.id.main_row_1_1_image, R.id.main_row_1_2_image, R.id.main_row_1_3_image, R.id.main_row_1_4_image,
            R.id.main_row_2_1_image, R.id.main_row_2_3_image, R.id.main_row_3_1_image, R.id.main_row_3_2_image, R.id.main_row_3_3_image,
            R.id.main_row_3_4_image};
    int[] mTextViewID = new int[]{R.id.main_row_1_1_text, R.id.main_row_1_2_text, R.id.main_row_1_3_text, R.id.main_row_1_4_text,
            R.id.main_row_2_1_text, R.id.main_row_2_3_text, R.id.main_row_3_1_text, R.id.main_row_3_2_text, R.id.main_row_3_3_text,
            R.id.main_row_3_4_text};
    ImageView mRow11Image, mRow12Image, mRow13Image, mRow14Image;
    TextView mRow11Text, mRow12Text, mRow13Text, mRow14Text;

    /**
     * Rebinds the static lists to the ones held by GardeDorApp, so later changes to those lists show
     * up here without copying.
     */
    public MainView(Context context, View v, View.OnClickListener mOnClickListener, Object... object) {
        super(context, v, mOnClickListener, object);
        mUpList = GardeDorApp.mUpList;
        mMiddleList = GardeDorApp.mMiddleList;
        mModelFocucePicList = GardeDorApp.mModelFocucePicList;
        mMiddleFocucePicList = GardeDorApp.mMiddleFocucePicList;
        mDepartmentList = GardeDorApp.mDepartmentList;
        mHospitalList = GardeDorApp.mHospitalList;
        mCity = GardeDorApp.mCity;

        /****************获取控件开始操作********************/
        mCityText = (TextView) v.findViewById(R.id.title_text_left);
        // Fixed default label; bindData overwrites it only when it receives a non-null city.
        mCityText.setText("北京");
        mAddress = (ImageView) v.findViewById(R.id.title_image_left);
        // The title buttons, top entries and grid cells all share one listener, which must tell
        // them apart by view id.
        mAddress.setOnClickListener(mOnClickListener);
        mPhone = (ImageView) v.findViewById(R.id.title_image_right);
        mPhone.setOnClickListener(mOnClickListener);
        mSearch = (ImageView) v.findViewById(R.id.title_image_right_left);
        mSearch.setOnClickListener(mOnClickListener);
        mUpView1 = (LinearLayout) v.findViewById(R.id.main_up_1);
        mUpView1.setOnClickListener(mOnClickListener);
        mUpView2 = (LinearLayout) v.findViewById(R.id.main_up_2);
        mUpView2.setOnClickListener(mOnClickListener);
        mUpView3 = (LinearLayout) v.findViewById(R.id.main_up_3);
        mUpView3.setOnClickListener(mOnClickListener);
        mUpView4 = (LinearLayout) v.findViewById(R.id.main_up_4);
        mUpView4.setOnClickListener(mOnClickListener);
        // The lists are filled in array order, giving the positional pairing bindData relies on. A
        // missing id adds null, which fails only when that slot is bound.
        for (int i = 0; i < upImageViewID.length; i++) {
            ImageView iv = (ImageView) v.findViewById(upImageViewID[i]);
            upImageViewList.add(iv);
        }
        for (int i = 0; i < upTextViewID.length; i++) {
            TextView tv = (TextView) v.findViewById(upTextViewID[i]);
            upTextViewList.add(tv);
        }

        mRow11 = (RelativeLayout) v.findViewById(R.id.main_row_1_1);
        mRow11.setOnClickListener(mOnClickListener);
        mRow12 = (RelativeLayout) v.findViewById(R.id.main_row_1_2);
        mRow12.setOnClickListener(mOnClickListener);
        mRow13 = (RelativeLayout) v.findViewById(R.id.main_row_1_3);
        mRow13.setOnClickListener(mOnClickListener);
        mRow14 = (RelativeLayout) v.findViewById(R.id.main_row_1_4);
        mRow14.setOnClickListener(mOnClickListener);
        mRow21 = (RelativeLayout) v.findViewById(R.id.main_row_2_1);
        mRow21.setOnClickListener(mOnClickListener);
        mRow23 = (RelativeLayout) v.findViewById(R.id.main_row_2_3);
        mRow23.setOnClickListener(mOnClickListener);
        mRow31 = (RelativeLayout) v.findViewById(R.id.main_row_3_1);
        mRow31.setOnClickListener(mOnClickListener);
        mRow32 = (RelativeLayout) v.findViewById(R.id.main_row_3_2);
        mRow32.setOnClickListener(mOnClickListener);
        mRow33 = (RelativeLayout) v.findViewById(R.id.main_row_3_3);
        mRow33.setOnClickListener(mOnClickListener);
        mRow34 = (RelativeLayout) v.findViewById(R.id.main_row_3_4);
        mRow34.setOnClickListener(mOnClickListener);

        for (int j = 0; j < mImageViewID.length; j++) {
            ImageView iv = (ImageView) v.findViewById(mImageViewID[j]);
            mImageViewList.add(iv);
        }
        for (int j = 0; j < mTextViewID.length; j++) {

            TextView tv = (TextView) v.findViewById(mTextViewID[j]);
            mTextViewList.add(tv);
        }


        /****************结束操作********************/


    }

    /**
     * The list argument is ignored; data comes from the static lists, which must be filled before
     * this call. Extra entries throw IndexOutOfBoundsException, so mUpList may hold at most four
     * entries and mMiddleList at most ten. Shorter lists leave the remaining slots unchanged.
     */
    @Override
    public void bindData(Object ob, List<? extends Object> list) {

        for (int i = 0; i < mUpList.size(); i++) {
                upTextViewList.get(i).setText(mUpList.get(i).pic_text);
                // Glide loads the URL asynchronously into the image view with the same index.
                Glide.with(mContext).load(mUpList.get(i).pic_url).into(upImageViewList.get(i));
        }
        for (int j = 0; j < mMiddleList.size(); j++) {
            mTextViewList.get(j).setText(mMiddleList.get(j).pic_text);
            Glide.with(mContext).load(mMiddleList.get(j).pic_url).into(mImageViewList.get(j));
        }
        // When non-null, ob must be a String or the cast throws ClassCastException; null keeps the
        // current label.
        if(ob!=null)
        {
            String city = (String) ob;
            mCityText.setText(city);
        }



    }


}
