/*
 * Runs a two-stage third-party login through UMShareAPI on the WEIXIN platform and then starts a
 * bind request. initBindWechat must be called first: it fills the static fields that both
 * listeners and the other two methods read, and calling it again replaces them for every caller.
 * doOauthVerify starts authorization, and umAuthListener saves the returned tokens to SPUtils and
 * then requests profile data. mUMAuthListener saves sex, nickname and avatar, then hands the
 * stored ISuccess to BindThirdPNet.bind. The host Activity must forward its activity results
 * through onActivityResult.
 */
package com.gardedor.ren.view.bindwechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.gardedor.ren.presenter.net.BindThirdPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.view.imp.IBase;
import com.gardedor.ren.view.imp.ISuccess;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindWechat {
	
	/**
	 * Static and shared by all callers; both listeners use it for SPUtils and toasts, so it must
	 * be set by initBindWechat before any callback arrives.
	 */
	private static Activity mContext;
	private static UMShareAPI mShareAPI;
	private static ISuccess mISuccess;
	private static SHARE_MEDIA platform;
	/**
	 * First stage: a successful authorization stores expiry, open id, access token and refresh
	 * token, then chains to the profile request.
	 */
	private static UMAuthListener umAuthListener = new UMAuthListener() {

		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			try {
				Gson g = new Gson();
				// Going through Gson into a JSONObject lets optString return an empty string for
				// any missing key, so each setter gets "" rather than null; a JSONException is
				// only logged, and then the profile request never starts.
				JSONObject object = new JSONObject(g.toJson(data));
				SPUtils sp = new SPUtils(mContext);
				String expires_in = object.optString("expires_in");
				sp.setExpires_in(expires_in);
				String openid = object.optString("openid");
				sp.setOpenID(openid);
				String token = object.optString("access_token");
				sp.setWechatAccessToken(token);
				String refresh_token = object.optString("refresh_token");
				sp.setRefreshToken(refresh_token);
				// The callback's own platform parameter shadows the static field here, so the
				// profile request goes to the platform that just authorized.
				mShareAPI.getPlatformInfo(mContext, platform, mUMAuthListener);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
			Toast.makeText(mContext, "Authorize fail",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int action) {
			Toast.makeText(mContext, "Authorize cancel",
					Toast.LENGTH_SHORT).show();
		}
	};
	
	
	/**
	 * Second stage: saves the profile fields and only then starts the bind, so BindThirdPNet can
	 * read them from SPUtils storage.
	 */
	private static UMAuthListener mUMAuthListener = new UMAuthListener() {

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			Toast.makeText(mContext, "获取消息失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
			try {
				Gson g = new Gson();
				JSONObject object = new JSONObject(g.toJson(map));
				SPUtils sp = new SPUtils(mContext);
				String sex = object.optString("sex");
				// Only "1" becomes "m"; any other value, including a missing key read as "", is
				// stored as "f".
				if("1".equals(sex)){
					sp.setSex("m");
				}else{
					sp.setSex("f");
				}
				String name = object.optString("nickname");
				sp.setNichName(name);
				String avatar = object.optString("headimgurl");
				sp.setHeadImgUrl(avatar);
				// Uses the ISuccess saved by initBindWechat, so the result of the bind goes to
				// whichever caller initialized last.
				BindThirdPNet bp = new BindThirdPNet(mContext,mISuccess);
				bp.bind();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
			Toast.makeText(mContext, "取消获取消息", Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * Precondition: context must be an Activity and iBase must implement ISuccess, since both are
	 * cast without a check.
	 */
	public static void initBindWechat(Context context,IBase iBase){
		mContext = (Activity) context;
		mShareAPI = UMShareAPI.get(context);
		platform = SHARE_MEDIA.WEIXIN;
		mISuccess = (ISuccess) iBase;
	}
	
	public static void doOauthVerify(){
		mShareAPI.doOauthVerify(mContext,platform,umAuthListener);
	}
	
	/**
	 * Hosts call this from their own onActivityResult so UMShareAPI receives the result of the
	 * authorization screen.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
