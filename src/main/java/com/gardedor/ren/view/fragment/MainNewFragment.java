/*
 * Builds the home screen: it inflates one layout, wires the search box, call entry, banner,
 * function grid, three promotion slots, hot-department grid and hospital list, and sends taps to
 * other screens. Content arrives through callbacks. MainNewPDB is started at once, and MainNewPNet
 * is started only when a location fix reaches onLocationListener; both are given this fragment as
 * their IMainNew listener. getMainData then swaps in the lists that the click handlers index into,
 * so taps before any data arrives see empty lists. Alongside this, the location fills the city
 * label, a user-info fetch stores avatar and phone through SPUtils, and a version fetch can raise
 * an update dialog.
 */
package com.gardedor.ren.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.bean.MainModelBean;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.bean.VersionBean;
import com.gardedor.ren.custom.AsiaGridView;
import com.gardedor.ren.custom.ListViewForScrollView;
import com.gardedor.ren.custom.bannerview.CircleFlowIndicator;
import com.gardedor.ren.custom.bannerview.ViewFlow;
import com.gardedor.ren.presenter.db.MainNewPDB;
import com.gardedor.ren.presenter.net.GetAvatarInfoPNet;
import com.gardedor.ren.presenter.net.GetVersionPNet;
import com.gardedor.ren.presenter.net.MainNewPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.DepartmentListActivity2;
import com.gardedor.ren.view.activity.FindFamousDoctorActivity;
import com.gardedor.ren.view.activity.HospitalDetailActivity2;
import com.gardedor.ren.view.activity.ScreenHospitalActivity;
import com.gardedor.ren.view.activity.SearchActivity;
import com.gardedor.ren.view.activity.activitymanager.Go2OtherActivity;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.adapter.ImagePagerAdapter;
import com.gardedor.ren.view.adapter.MainFunAdapter;
import com.gardedor.ren.view.bd.BDLocationUtil;
import com.gardedor.ren.view.imp.IGetVersion;
import com.gardedor.ren.view.imp.IMainNew;
import com.gardedor.ren.view.imp.IUser;
import com.gardedor.ren.view.vh.MainDepartmentVH;
import com.gardedor.ren.view.vh.MainHospitalVH;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 
 */
public class MainNewFragment extends BaseFragment implements View.OnClickListener, IMainNew, 
                                   BDLocationUtil.ILocationListener, IGetVersion, IUser{
    
    //使用的view
    View mView;
    
    //搜索框
    TextView mSearchTV;
    /**
     * Tapping it goes through onClick to phoneDialog, which asks for confirmation before calling.
     */
    LinearLayout mCallLayout;
    
    //显示的地址
    TextView mAddressTV;
    
    //banner部分
    ViewFlow mViewFlow;
    /**
     * Dots under the banner, attached to mViewFlow each time getMainData rebuilds the banner.
     */
    CircleFlowIndicator mFlowIndicator;
    
    //功能菜单部分
    AsiaGridView mFunListGV;
    /**
     * Backs the function grid; getMainData replaces the reference, and the grid click listener
     * reads the entry at the tapped position.
     */
    List<MainModelBean> mTopList = new ArrayList<MainModelBean>();
    
    //中间推广部分
    ImageView mMain1Img;
    TextView mMain1NameTV;
    TextView mMain1ContentTV;
    ImageView mMain2Img;
    TextView mMain2NameTV;
    TextView mMain2ContentTV;
    ImageView mMain3Img;
    TextView mMain3NameTV;
    TextView mMain3ContentTV;
    /**
     * Up to three promotion entries: index 0, 1 and 2 feed slots 1, 2 and 3, and onClick checks
     * the size before it reads an index.
     */
    List<MainModelBean> mCenterList = new ArrayList<MainModelBean>();
    
    //热门科室
    AsiaGridView mHotDepartmentGV;
    FHBaseAdapter<DepartmentBean> mDepartmentAdapter;
    /**
     * The grid click listener treats the last position in this list as the "more" entry.
     */
    List<DepartmentBean> mDepartmentList = new ArrayList<DepartmentBean>();
    
    //医院的部分
    ListViewForScrollView mListViewForScrollView;
    FHBaseAdapter<HospitalBean> mHospitalAdapter;
    /**
     * Read by position in the hospital list click listener to find the bean to open.
     */
    List<HospitalBean> mHospitalList = new ArrayList<HospitalBean>();
    RelativeLayout mMoreLayout;
    
    /**
     * Created near the end of initView; the grid and promotion clicks route through it using an
     * entry's type and web_url.
     */
    Go2OtherActivity mGo2OtherActivity;
    
    /**
     * Reused across loads: it is cleared before each rebuild, so the banner never holds URLs from
     * an older load.
     */
    ArrayList<String> imageUrlList = new ArrayList<String>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // init inflates mView and wires every child, so the view returned here is complete and its
        // loaders have already started.
        init();
        return mView;
    }
    @Override
    public void init() {
        // The layout is inflated with no parent, so the container passed to onCreateView is not
        // used and the root's layout_* attributes are not resolved against it.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_main_new, null);
        initView();
    }

    @Override
    public void initView() {
        mSearchTV = (TextView) mView.findViewById(R.id.input_search_content);
        mSearchTV.setOnClickListener(this);
        mCallLayout = (LinearLayout) mView.findViewById(R.id.call_layout);
        mCallLayout.setOnClickListener(this);
        
        mAddressTV = (TextView) mView.findViewById(R.id.input_search_address);
        
        mViewFlow = (ViewFlow) mView.findViewById(R.id.viewflow);
        mFlowIndicator = (CircleFlowIndicator) mView.findViewById(R.id.viewflowindic);
        
        mFunListGV = (AsiaGridView) mView.findViewById(R.id.fun_gridview);
        mFunListGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The tapped position indexes mTopList directly, which holds because the grid's
                // adapter was built from that same list in getMainData.
                mGo2OtherActivity.switchActivity(mTopList.get(position).type, "", mTopList.get(position).web_url);
            }
            });
        
        LinearLayout main1Layout = (LinearLayout) mView.findViewById(R.id.main1_layout);
        main1Layout.setOnClickListener(this);
        mMain1Img = (ImageView) mView.findViewById(R.id.main1_icon);
        mMain1NameTV = (TextView) mView.findViewById(R.id.main1_text_name);
        mMain1ContentTV = (TextView) mView.findViewById(R.id.main1_text_desc);
        
        RelativeLayout main2Layout = (RelativeLayout) mView.findViewById(R.id.main2_layout);
        main2Layout.setOnClickListener(this);
        mMain2Img = (ImageView) mView.findViewById(R.id.main2_icon);
        mMain2NameTV = (TextView) mView.findViewById(R.id.main2_text_name);
        mMain2ContentTV = (TextView) mView.findViewById(R.id.main2_text_desc);
        
        RelativeLayout main3Layout = (RelativeLayout) mView.findViewById(R.id.main3_layout);
        main3Layout.setOnClickListener(this);
        mMain3Img = (ImageView) mView.findViewById(R.id.main3_icon);
        mMain3NameTV = (TextView) mView.findViewById(R.id.main3_text_name);
        mMain3ContentTV = (TextView) mView.findViewById(R.id.main3_text_desc);
        
        mHotDepartmentGV = (AsiaGridView) mView.findViewById(R.id.main_department_gridview);
        mHotDepartmentGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The last cell opens the full department list with an empty hospital id. For
                // example, with 8 entries, position 7 opens the list and positions 0 to 6 open the
                // doctor search for that department.
                if(mDepartmentList.size() == position + 1){//点击了更多
                    Intent todepartmentlistintent = new Intent(mActivity, DepartmentListActivity2.class);
                    todepartmentlistintent.putExtra(DepartmentListActivity2.HOSPITAL_ID, "");
                    startActivity(todepartmentlistintent);
                }else{
                    Intent intent = new Intent(mActivity, FindFamousDoctorActivity.class);
                    // These string keys are what the receiving screen gets, so a change here
                    // changes what it receives.
                    intent.putExtra("department_id", 
                            mDepartmentList.get(position).department_id);
                    intent.putExtra("deparmtent_name", 
                            mDepartmentList.get(position).department_name);
                    startActivity(intent);
                }
            }
        });
        
        mListViewForScrollView = (ListViewForScrollView) mView.findViewById(R.id.main_normal_hospital_listview);
        mMoreLayout = (RelativeLayout) mView.findViewById(R.id.main_add_more);
        mMoreLayout.setOnClickListener(this);
        mListViewForScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent hospital_detail = new Intent(mActivity, HospitalDetailActivity2.class);
                // The whole HospitalBean travels as an extra, which only compiles because the bean
                // is Serializable or Parcelable.
                hospital_detail.putExtra("hospital_detail", mHospitalList.get(position));
                startActivity(hospital_detail);
            }
        });
        // Cached or local home data is requested before location, so the screen can fill in before
        // the network load that the location fix triggers.
        MainNewPDB mMainNewPDB = new MainNewPDB(mActivity, this);
        mMainNewPDB.getData();
        
        //定位自身的位置
        BDLocationUtil bd = BDLocationUtil.newInstance(mActivity);
        // Results come back through onLocationListener and onGetAddress.
        bd.start();
        bd.setILocationListener(this);
        
        mGo2OtherActivity = new Go2OtherActivity(mActivity);
        
        //获取用户信息
        GetAvatarInfoPNet gp = new GetAvatarInfoPNet(mActivity, this);
        // The result arrives in userInfo.
        gp.getData("13800000000");
        
        GetVersionPNet gp2 = new GetVersionPNet(mActivity, this);
        // The result arrives in getVersion, which may show the update dialog.
        gp2.getVersionData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.input_search_content:
            Intent intent = new Intent(mActivity, SearchActivity.class);
            startActivity(intent);
            break;
        case R.id.main_add_more://更多按钮，跳转至选择医院界面
            Intent intent2 = new Intent(mActivity, ScreenHospitalActivity.class);
            // Opens the hospital filter screen with category "1" preselected.
            intent2.putExtra("hospital_cate", "1");
            startActivity(intent2);
            
            break;
        case R.id.call_layout:
            phoneDialog();
            break;
            
        //三个推广图片
        case R.id.main1_layout:
            // Each slot needs enough entries to index: with only two promotions loaded, slots 1
            // and 2 navigate and slot 3 shows the busy toast.
            if(mCenterList != null && mCenterList.size() > 0){
                mGo2OtherActivity.switchActivity(mCenterList.get(0).type, "", mCenterList.get(0).web_url);
            }else{
                ToastUtils.showLong(mActivity, "网络有点小忙~");
            }
            break;
        case R.id.main2_layout:
            if(mCenterList != null && mCenterList.size() >= 2){
                mGo2OtherActivity.switchActivity(mCenterList.get(1).type, "", mCenterList.get(1).web_url);
            }else{
                ToastUtils.showLong(mActivity, "网络有点小忙~");
            }
            break;
        case R.id.main3_layout:
            if(mCenterList != null && mCenterList.size() >= 3){
                mGo2OtherActivity.switchActivity(mCenterList.get(2).type, "", mCenterList.get(2).web_url);
            }else{
                ToastUtils.showLong(mActivity, "网络有点小忙~");
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * dialog获取拨打电话
     */
    protected void phoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("确认拨打咨询电话？\n4000 000000");
        builder.setTitle("温馨提醒");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // ACTION_CALL places the call directly without opening the dialer, which Android
            // allows only when the CALL_PHONE permission is granted.
            Intent intent = new Intent( "android.intent.action.CALL", Uri .parse("tel:4000000000"));  
            startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    @Override
    public void onError(String errorString) {
        // An empty message shows no toast, but the progress dialog is hidden in both cases.
        if(!TextUtils.isEmpty(errorString))
        ToastUtils.showLong(mActivity, errorString);
        setProgressDialogShow(false);
    }

    @Override
    public void getMainData(List<FocusPicBean> picList,
            List<MainModelBean> topModeList, List<MainModelBean> centerModeList,
            List<DepartmentBean> hotDepartmentList,
            List<HospitalBean> hospitalList) {
        // The banner is rebuilt only when pictures arrive, so an empty or null list leaves the
        // previous banner running.
        if(picList != null && picList.size() > 0){
            imageUrlList.clear();
            for(int i = 0;i < picList.size(); i++){
                imageUrlList.add(picList.get(i).pic_url);
            }
            Log.d("TAG", "size:::" + picList.size() + " img_size::" + imageUrlList.size());
            ImagePagerAdapter adapter = new ImagePagerAdapter(mActivity, imageUrlList, picList);
            mViewFlow.setAdapter(adapter);
            adapter.setInfiniteLoop(true);
            mViewFlow.setmSideBuffer(imageUrlList.size()); 
            mViewFlow.setFlowIndicator(mFlowIndicator);
            mViewFlow.setTimeSpan(4500);
            // Starting far into the infinite loop lets the user swipe backwards at once. The index
            // is a multiple of the picture count, so the first picture shows: with 4 pictures the
            // selection is 4000, and 4000 % 4 = 0.
            mViewFlow.setSelection(imageUrlList.size() * 1000); 
            mViewFlow.startAutoFlowTimer();
        }
        if(topModeList != null && topModeList.size() > 0){
            // The caller's list is kept by reference, not copied, and the click listener indexes
            // it.
            mTopList = topModeList;
            MainFunAdapter adapter = new MainFunAdapter(topModeList, mActivity);
            mFunListGV.setAdapter(adapter);
        }
        if(centerModeList != null && centerModeList.size() > 0){
            mCenterList = centerModeList;
            Glide.with(mActivity).load(centerModeList.get(0).pic_url).into(mMain1Img);
            mMain1NameTV.setText(centerModeList.get(0).pic_text);
            mMain1ContentTV.setText(centerModeList.get(0).pic_desc_text);
            // Slots 2 and 3 are filled only when enough entries exist; otherwise they keep
            // whatever the layout or an earlier load put there.
            if(centerModeList.size() >= 2){
                Glide.with(mActivity).load(centerModeList.get(1).pic_url).into(mMain2Img);
                mMain2NameTV.setText(centerModeList.get(1).pic_text);
                mMain2ContentTV.setText(centerModeList.get(1).pic_desc_text);
            }
            if(centerModeList.size() >= 3){
                Glide.with(mActivity).load(centerModeList.get(2).pic_url).into(mMain3Img);
                mMain3NameTV.setText(centerModeList.get(2).pic_text);
                mMain3ContentTV.setText(centerModeList.get(2).pic_desc_text);
            }
        }
        if(hotDepartmentList != null && hotDepartmentList.size() > 0){
            mDepartmentList = hotDepartmentList;
            // Each cell is rendered by MainDepartmentVH, and this fragment is handed to the
            // adapter as well.
            mDepartmentAdapter = new FHBaseAdapter<DepartmentBean>(mActivity,hotDepartmentList,MainDepartmentVH.class,this);
            mHotDepartmentGV.setAdapter(mDepartmentAdapter);
        }
        if(hospitalList != null && hospitalList.size() > 0){
            mHospitalList = hospitalList;
            mHospitalAdapter = new FHBaseAdapter<HospitalBean>(mActivity,hospitalList,MainHospitalVH.class,this);
            mListViewForScrollView.setAdapter(mHospitalAdapter);
        }
    }
    @Override
    public void onLocationListener(double lat, double lon) {
        SPUtils sp = new SPUtils(mActivity);
        // Coordinates are stored as strings, built by concatenating with "", and the home request
        // below uses the same form.
        sp.setLat(lat + "");
        sp.setLon(lon + "");
        MainNewPNet mp = new MainNewPNet(mActivity, this);
        // The network home load starts only here, and locationFail does nothing, so without a fix
        // only the data from MainNewPDB is shown.
        mp.getData(lat + "", lon + "");
        Log.d("TAG", "lat:" + lat + " lon:" + lon);
    }
    @Override
    public void onGetAddress(String province, String city, String district,
            String street, String streetNumber) {
        Log.d("TAG", "p:" + province + " c:" + city + " di:" + district + " str:" +
                street + " str_num:" + streetNumber);
        // Shows the city name without its last character, so a 3-character name is shown with 2
        // characters; an empty city clears the label.
        if(city.length() > 0){
            mAddressTV.setText(city.substring(0, city.length() -1) + "");
        }else{
            mAddressTV.setText("");
        }
    }
    @Override
    public void locationFail() {
        
    }
    @Override
    public void getVersion(VersionBean vb) {
        if(vb != null){
            showVersionDialog(vb);
        }
    }
    @Override
    public void userInfo(UserBean user) {
        if(user != null){
            SPUtils sp = new SPUtils(mActivity);
            // Saved under the "other" avatar and phone keys; nothing is shown on screen from this
            // result.
            sp.setOtherAvatar(user.avatar_file);
            sp.setOtherPhone(user.user_name);
        }
    }
    /**
     * 版本
     */
    public void showVersionDialog(VersionBean vb) {
        // The server's version_code string is parsed to an int and compared with the installed
        // code: for example, server "12" against installed 11 offers the update, and an equal or
        // lower value does nothing.
        int code = Contants.versionCode(mActivity);
        if(vb != null){
            if (Integer.valueOf(vb.version_code) > code) {
                updata(vb.version_url);
            }
        }
    }
    /**
     * 更新app 
     */
    private void updata(final String path){
        // The dialog is built on getActivity() rather than mActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("目前有新版本发布，是否更新?");
        builder.setTitle("温馨提醒");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The version URL is handed to whatever app handles ACTION_VIEW for it.
                Uri uri = Uri.parse(path);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    
}
