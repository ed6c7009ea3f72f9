/*
 * Application subclass that runs once per app process at startup and sets up background detection,
 * instant-messaging offline notifications and push registration (main process only), the map SDK
 * and a location client, social-share keys, JPush, and the shared image loader. It also serves as
 * an app-wide callback sink. Each location fix starts a MainPNet home-data request with this
 * object as listener and saves the coordinates through SPUtils. The list, version and address
 * callbacks store their results in public static fields that any code can read directly.
 * ImageLoader.init runs last in onCreate and must run before anything displays images through
 * ImageLoader.
 */
package com.gardedor.ren.app;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.bean.MainModelBean;
import com.gardedor.ren.bean.VersionBean;
import com.gardedor.ren.im.utils.Foreground;
import com.gardedor.ren.presenter.net.MainPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.Contants;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.bd.BDLocationUtil;
import com.gardedor.ren.view.imp.IGetVersion;
import com.gardedor.ren.view.imp.IMain;
import com.gardedor.ren.view.imp.IMainNew;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.umeng.socialize.PlatformConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GardeDorApp extends MultiDexApplication implements IGetVersion, IMain, BDLocationUtil.ILocationListener, IMainNew {

    /**
     * Set in onCreate to the application context; stays null until then.
     */
    private static Context context;

    /**
     * Stays null until getVersion receives a non-null bean, and is then replaced only by later
     * non-null beans.
     */
    public static VersionBean mVersionBean = null;

    /**
     * The static lists start empty. The callbacks below replace the reference with the caller's
     * own list object rather than copying it, so later changes the caller makes to that list show
     * up here.
     */
    public static List<MainModelBean> mUpList = new ArrayList<MainModelBean>();// 上部数据

    public static List<MainModelBean> mMiddleList = new ArrayList<MainModelBean>();

    public static List<FocusPicBean> mModelFocucePicList = new ArrayList<FocusPicBean>();// 轮播图

    public static List<FocusPicBean> mMiddleFocucePicList = new ArrayList<FocusPicBean>();// 中部轮播图

    public static List<DepartmentBean> mDepartmentList = new ArrayList<DepartmentBean>();// 热门科室

    public static List<HospitalBean> mHospitalList = new ArrayList<HospitalBean>();// 热门医院

    /**
     * Empty until the first address callback, then overwritten on each callback with whatever city
     * value is passed.
     */
    public static String mCity = "";// 城市

    @Override
    public void onCreate() {
        super.onCreate();

        /** 后台切换检测 **/
        Foreground.init(this);

        context = this.getApplicationContext();

        // Application.onCreate runs in every process of the app, so this check keeps the
        // offline-notification listener and push registration to the main process and avoids
        // setting them up once per extra process.
        if (MsfSdkUtils.isMainProcess(this)) {
            /**
             * 1、当应用在前台时，如果当前消息不是急待处理消息，仅弹出消息提示，
             * 如果是急待处理消息，播放铃声
             * 2、当应用在后台运行时，如果需要消息提醒，弹出系统通知栏。对于重要消息，
             * 进行铃声提示。
             *
             */
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener()
            {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification)
                {
                    // Only notifications whose group option is ReceiveAndNotify produce a system
                    // notification with the logo icon; notifications with any other option are
                    // dropped without showing anything.
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify)
                    {
                        //消息被设置为需要提醒
                        notification.doNotify(getApplicationContext(), R.drawable.logo);
                    }
                }
            });
            // Push registration runs after the offline listener is set and still inside the
            // main-process check.
            registerPush();
        }

        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        // 定位
        BDLocationUtil bd = BDLocationUtil.newInstance(getApplicationContext());
        bd.start();
        // This object becomes the location listener, so fixes, addresses and failures arrive
        // through onLocationListener, onGetAddress and locationFail below.
        bd.setILocationListener(this);


        //微信 appid appsecret
        PlatformConfig.setWeixin(Contants.WECHAT_APPID, Contants.WECHAT_APPSECRET);

        //极光推送
        // 初始化 JPush
        JPushInterface.init(getApplicationContext());

        // 关闭日志
        JPushInterface.setDebugMode(false);

        //-------------------------ImageLoader 图片缓存 开始---------------------------------------
        DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true)//启用EXIF和JPEG图像格式
                .resetViewBeforeLoading(true)//设置图片在加载前是否重置、复位
                .showImageOnLoading(R.drawable.ic_picture_loading)//下载期间显示的图片
                .showImageOnFail(R.drawable.ic_picture_loadfailed)//加载失败显示的图片
                .delayBeforeLoading(0)
                .build();

        // The default options apply to every ImageLoader display call that passes no options of
        // its own. Cached bitmaps in memory are bounded to 480x800, and up to 5 threads load
        // images in parallel.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(defaultDisplayImageOptions)
                .memoryCacheExtraOptions(480, 800)// 内存缓存文件的最大长宽
                .threadPoolSize(5)//线程池内加载的数量
                .build();
        //-----------------------------ImageLoader 图片缓存 结束---------------------------------
        ImageLoader.getInstance().init(config);
    }


    @Override
    public void onError(String errorString) {
        // Any non-empty error text shows the same generic network toast; the text itself is not
        // displayed, and an empty or null string is ignored.
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtils.showLong(getApplicationContext(), "请检查网络");
        }
    }

    @Override
    public void mainUpModel(List<MainModelBean> mList) {
        // Expects a non-null list. An empty result leaves the previously stored list in place, so
        // readers keep the last non-empty data; the other five list callbacks follow the same
        // rule.
        if (mList.size() > 0) {
            mUpList = mList;
        }
    }

    @Override
    public void mainMiddleModel(List<MainModelBean> mList) {
        if (mList.size() > 0) {
            mMiddleList = mList;
        }
    }

    @Override
    public void mainMiddleFocusPic(List<FocusPicBean> mList) {
        if (mList.size() > 0) {
            mMiddleFocucePicList = mList;
        }
    }

    @Override
    public void mainFocusPic(List<FocusPicBean> mList) {
        if (mList.size() > 0) {
            mModelFocucePicList = mList;
        }
    }

    @Override
    public void mainDepartment(List<DepartmentBean> mList) {
        if (mList.size() > 0) {
            mDepartmentList = mList;
        }
    }

    @Override
    public void mainHospital(List<HospitalBean> mList) {
        if (mList.size() > 0) {
            mHospitalList = mList;
        }
    }


    @Override
    public void onLocationListener(double la, double lo) {
        // Logs the raw coordinates at error level under the tag TAG.
        Log.e("TAG", "2323=" + la + " 4444=" + lo);
        // A new MainPNet is created for every fix, with this object as listener, so each fix sends
        // its own request. The doubles become strings through Double.toString, for example 116.4
        // becomes "116.4".
        MainPNet mMainPNet = new MainPNet(getApplicationContext(), this);
        mMainPNet.getData(la + "", lo + "");

        // Persists the same string forms of latitude and longitude that were sent in the request.
        SPUtils sp = new SPUtils(getApplicationContext());
        sp.setLat(la + "");
        sp.setLon(lo + "");
    }

    @Override
    public void onGetAddress(String province, String city, String district, String street, String streetNumber) {
        // Keeps only the city; the province, district and street values are not stored.
        mCity = city;
    }

    @Override
    public void locationFail() {
        // Only logs the failure; no retry is attempted here.
        Log.e("TAG", "2323=1221222222222222222222222222");
    }

    @Override
    public void getVersion(VersionBean vb) {
        // A null bean is ignored, so an earlier version result survives a failed lookup.
        if (vb != null) {
            mVersionBean = vb;
        }
    }

    @Override
    public void getMainData(List<FocusPicBean> mFocusPicList, List<MainModelBean> mTopModeList, List<MainModelBean> mCenterModeList, List<DepartmentBean> mHotDepartmentList, List<HospitalBean> mHospitalList) {

    }

    /**
     * Returns the application context captured in onCreate, or null if called before onCreate has
     * run.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 小米推送
     */
    public void registerPush() {
        String vendor = android.os.Build.MANUFACTURER;
        // Build.MANUFACTURER is the device maker string reported by the system.
        Log.e("TAG", "vendor:" + vendor);
        //小米推送注册
        if (vendor.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
            // Registers with the Xiaomi push service only when the manufacturer string contains
            // xiaomi after lower-casing with Locale.ENGLISH. The fixed locale keeps the match
            // independent of the device language, so "Xiaomi" becomes "xiaomi" and matches.
            MiPushClient.registerPush(this, GlobalData.MIPUSH_APPID, GlobalData.MIPUSH_APPKEY);
        } else if (vendor.toLowerCase(Locale.ENGLISH).contains("huawei")) {

        }
    }
}
