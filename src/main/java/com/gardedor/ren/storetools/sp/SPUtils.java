package com.gardedor.ren.storetools.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 名称：SPUtils
 * 描述：用户信息本地化存储
 */
public class SPUtils {
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private static final String TOKEN = "token";//登录验证的TOKEN
    private static final String UID = "uid";//用户ID
    private static final String USER_NAME = "user_name";//用户名
    private static final String TELEPHONE = "telephone";//手机号码
    private static final String IS_LOGIN = "is_login";//是否已经登录
    private static final String JPUSH_REGISTER = "jpush_register";//极光推送registerID
    private static final String AVATAR = "avatar";//用户头像
    private static final String IS_FIRST = "is_first";//判断是否是第一次登录
    private static final String OTHER_AVATAR = "other_head";//医生头像
    private static final String OTHER_PHONE = "other_phone";//医生电话
    private static final String LAT = "lat";//纬度
    private static final String LON = "lon";//经度
    private static final String WECHAT_OPENID = "wechat_openid";//微信openid
    private static final String WECHAT_REFRESH_TOKEN = "refresh_token";//微信refresh_token
    private static final String WECHAT_ACCESS_TOKEN = "wechat_access_token";//微信access_token
    private static final String WECHAT_SEX = "wechat_sex";//微信sex
    private static final String WECHAT_HEADIMGURL = "wechat_headimgurl";//微信用户头像
    private static final String WECHAT_NICKNAME = "wechat_nickname";//微信nickname
    private static final String WECHAT_IS_BIND = "wechat_is_bind";//微信用户是否已经绑定
    private static final String WECHAT_EXPIRES_IN="expires_in";//微信access_token有效期
    private static final String SIGNATURE="signature";//签名
    public SPUtils(Context mContext) {
        this.mContext = mContext;
        // All values live in the private "gardedor_data" file; every getter falls back to "" or false
        // when a key is absent.
        mSharedPreferences = mContext.getSharedPreferences("gardedor_data", Context.MODE_PRIVATE);
        // One editor is shared by all setters; each setter commits right away, synchronously on
        // the calling thread.
        mEditor = mSharedPreferences.edit();
    }

    /**
     * 方法名：setToken
     * 功  能：保存请求TOKEN
     * 参  数：token
     * 返回值：无
     */
    public void setToken(String token) {
        // A null token is stored as a removal, so getToken then returns "".
        mEditor.putString(TOKEN, token);
        mEditor.commit();
    }

    /**
     * 方法名：getToken
     * 功  能：获取请求TOKEN
     * 参  数：无
     * 返回值：token
     */
    public String getToken() {
        return mSharedPreferences.getString(TOKEN, "");
    }


    /**
     * 方法名：setUID
     * 功  能：保存UID
     * 参  数：uid
     * 返回值：无
     */
    public void setUID(String uid) {
        mEditor.putString(UID, uid);
        mEditor.commit();
    }

    /**
     * 方法名：getUID
     * 功  能：获取用户ID
     * 参  数：无
     * 返回值：uid
     */
    public String getUID() {
        return mSharedPreferences.getString(UID, "");
    }

    /**
     * 方法名：setUserName
     * 功  能：存储用户姓名
     * 参  数：用户姓名
     * 返回值：无
     */
    public void setUserName(String userName) {
        mEditor.putString(USER_NAME, userName);
        mEditor.commit();
    }

    /**
     * 方法名：getUserName
     * 功  能：获取用户姓名
     * 参  数：无
     * 返回值：用户姓名
     */
    public String getUserName() {
        return mSharedPreferences.getString(USER_NAME, "");
    }

    /**
     * 方法名：setTelephone
     * 功  能：设置用户电话号码
     * 参  数：userTelephone
     * 返回值：无
     */
    public void setTelephone(String userTelephone) {
        mEditor.putString(TELEPHONE, userTelephone);
        mEditor.commit();
    }

    /**
     * 方法名：getTelephone
     * 功  能：获取用户电话号码
     * 参  数：无
     * 返回值：手机号码
     */
    public String getTelephone() {
        return mSharedPreferences.getString(TELEPHONE, "");
    }


    /**
     * 方法名：setIsLogin
     * 功  能：设置是否登录
     * 参  数：isLogin:是否登录
     * 返回值：无
     */
    public void setIsLogin(boolean isLogin) {
        mEditor.putBoolean(IS_LOGIN, isLogin);
        mEditor.commit();
    }

    /**
     * 方法名：getIsLogin
     * 功  能：获取是否登录
     * 参  数：无
     * 返回值：isLogin:是否登录
     */
    public boolean getIsLogin() {
        return mSharedPreferences.getBoolean(IS_LOGIN, false);
    }

    /**
     * 方法名：setIS_FIRST
     * 功  能：设置是否第一次
     * 参  数：isFirst:是否第一次
     * 返回值：无
     */
    public void setIS_FIRST(boolean isFirst) {
        mEditor.putBoolean(IS_FIRST, isFirst);
        mEditor.commit();
    }

    /**
     * 方法名：getIS_FIRST
     * 功  能：获取是否第一次
     * 参  数：无
     * 返回值：isFirst:是否第一次
     */
    public boolean getIS_FIRST() {
        // When is_first has never been written, this returns false.
        return mSharedPreferences.getBoolean(IS_FIRST, false);
    }


    /**
     * 方法名:setJPushRegister
     * 功  能：存储极光推送的reg_id
     * 参  数：reg_id
     * 返回值：无
     */
    public void setJPushRegister(String reg_id) {
        mEditor.putString(JPUSH_REGISTER, reg_id);
        mEditor.commit();
    }

    /**
     * 方法名：getJPushRegister
     * 功  能：获取极光推送的reg_id
     * 参  数：无
     * 返回值：reg_id
     */
    public String getJPushRegister() {
        return mSharedPreferences.getString(JPUSH_REGISTER, "");
    }


    /**
     * 方法名：setAvatar
     * 功  能：写入用户头像
     * 参  数：avatar:用户头像
     * 返回值：无
     */
    public void setAvatar(String avatar) {
        mEditor.putString(AVATAR, avatar);
        mEditor.commit();
    }

    /**
     * 方法名：getAvatar
     * 功  能：获取用户头像
     * 参  数：无
     * 返回值：avatar:用户头像
     */
    public String getAvatar() {
        return mSharedPreferences.getString(AVATAR, "");
    }


    /**
     * 方法名：setOtherAvatar
     * 功  能：写入医生头像
     * 参  数：avatar:医生头像
     * 返回值：无
     */
    public void setOtherAvatar(String avatar) {
        mEditor.putString(OTHER_AVATAR, avatar);
        mEditor.commit();
    }

    /**
     * 方法名：getOtherAvatar
     * 功  能：获取医生头像
     * 参  数：无
     * 返回值：avatar:医生头像
     */
    public String getOtherAvatar() {
        return mSharedPreferences.getString(OTHER_AVATAR, "");
    }

    /**
     * 方法名：setOtherPhone
     * 功  能：存储医生电话
     * 参  数：phone:医生电话
     * 返回值：无
     */
    public void setOtherPhone(String phone) {
        mEditor.putString(OTHER_PHONE, phone);
        mEditor.commit();
    }

    /**
     * 方法名：getOhterPhone
     * 功  能：获取医生电话
     * 参  数：无
     * 返回值：phone:医生电话
     */
    public String getOhterPhone() {
        return mSharedPreferences.getString(OTHER_PHONE, "");
    }


    /**
     * 方法名：exit
     * 功  能：删除用户信息
     * 参  数：无
     * 返回值：无
     */
    public void exit() {
        mEditor.putString(TOKEN, "");
        mEditor.putString(UID, "");
        mEditor.putString(USER_NAME, "");
        mEditor.putString(TELEPHONE, "");
        mEditor.putBoolean(IS_LOGIN, false);
        // The signature is cleared together with the account data, although it has its own setter.
        mEditor.putString(SIGNATURE,"");
        mEditor.putString(AVATAR, "");
        mEditor.putString(OTHER_AVATAR, "");
        mEditor.putString(OTHER_PHONE, "");
        mEditor.commit();

    }

    /**
     * This writes any string key, so a caller can overwrite the named fields above with the same
     * key text.
     */
    public void setData(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }


    /**
     * A key stored as a boolean, such as is_login, makes getString throw ClassCastException.
     */
    public String getData(String key) {
        return mSharedPreferences.getString(key, "");
    }

    /**
     * 方法名：setLat
     * 功  能：存纬度
     * 参  数：lat
     * 返回值：无
     */
    public void setLat(String lat){
        // Latitude and longitude are stored as strings, so callers parse them and must handle "".
        mEditor.putString(LAT,lat);
        mEditor.commit();
    }

    public void setLon(String lon){
        mEditor.putString(LON,lon);
        mEditor.commit();
    }

    public String getLat(){
        return mSharedPreferences.getString(LAT,"");
    }

    public String getLon(){
        return mSharedPreferences.getString(LON,"");
    }

    /**
     * 方法名：setOpenID
     * 功  能：存微信的openid
     * 参  数：openid
     * 返回值：无
     */
    public void setOpenID(String openid){
        mEditor.putString(WECHAT_OPENID,openid);
        mEditor.commit();
    }

    public String getOpenID(){
        return mSharedPreferences.getString(WECHAT_OPENID,"");
    }

    /**
     * 方法名：setRefreshToken
     * 功  能：存微信的refresh_token
     * 参  数：refresh_token
     * 返回值：无
     */
    public void setRefreshToken(String refresh_token){
        mEditor.putString(WECHAT_REFRESH_TOKEN,refresh_token);
        mEditor.commit();
    }

    public String getRefreshToken(){
        return mSharedPreferences.getString(WECHAT_REFRESH_TOKEN,"");
    }

    /**
     * 方法名：setWechatAccessToken
     * 功  能：存微信access_token
     * 参  数：access_token
     * 返回值：无
     */
    public void setWechatAccessToken(String access_token){
        mEditor.putString(WECHAT_ACCESS_TOKEN,access_token);
        mEditor.commit();
    }

    public String  getWechatAccessToken(){
        return mSharedPreferences.getString(WECHAT_ACCESS_TOKEN,"");
    }

    /**
     * 方法名：setExpires_in
     * 功  能：存微信access_token有效期
     * 参  数：expires_in
     * 返回值：无
     */
    public void setExpires_in(String expires_in){
        // The validity period is kept as text exactly as received; nothing here converts it or
        // checks expiry.
        mEditor.putString(WECHAT_EXPIRES_IN,expires_in);
        mEditor.commit();
    }

    public String getExpires_in(){
        return mSharedPreferences.getString(WECHAT_EXPIRES_IN,"");
    }

    /**
     * 方法名：setSex
     * 功  能：存微信sex
     * 参  数：sex
     * 返回值：无
     */
    public void setSex(String sex){
        mEditor.putString(WECHAT_SEX,sex);
        mEditor.commit();
    }

    public String getSex(){
        return mSharedPreferences.getString(WECHAT_SEX,"");
    }
    /**
     * 方法名：setHeadImgUrl
     * 功  能：存微信用户头像地址
     * 参  数：headimgurl
     * 返回值：无
     */
    public void setHeadImgUrl(String headimgurl){
        mEditor.putString(WECHAT_HEADIMGURL,headimgurl);
        mEditor.commit();
    }

    public String getHeadImgUrl(){
        return mSharedPreferences.getString(WECHAT_HEADIMGURL,"");
    }

    /**
     * 方法名：setNichName
     * 功  能：存微信昵称
     * 参  数：nickname
     * 返回值：无
     */
    public void setNichName(String nickname){
        mEditor.putString(WECHAT_NICKNAME,nickname);
        mEditor.commit();
    }

    public String getNichName(){
        return mSharedPreferences.getString(WECHAT_NICKNAME,"");
    }


    /**
     * 方法名：setWechatIsBind
     * 功  能：存微信是否已绑定
     * 参  数：isBind
     * 返回值：无
     */

    public void setWechatIsBind(boolean isBind){
        // The bound flag is not reset by exit(), so it survives logout.
        mEditor.putBoolean(WECHAT_IS_BIND,isBind);
        mEditor.commit();
    }

    public boolean getWechatIsBind(){
        return mSharedPreferences.getBoolean(WECHAT_IS_BIND,false);
    }


    /**
     * 方法名：setSig
     * 功  能：存签名
     * 参  数：sig
     * 返回值：无
     */

    public void setSig(String sig){
        mEditor.putString(SIGNATURE,sig);
        mEditor.commit();
    }

    public String getSig(){
        return mSharedPreferences.getString(SIGNATURE,"");
    }

}
