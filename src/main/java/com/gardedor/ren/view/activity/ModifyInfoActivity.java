/*
 * Shows the user's avatar, nickname and mobile number from a UserBean passed in the launching
 * intent, and lets each one be changed. Tapping a row starts a child activity for a result.
 * onActivityResult first switches on the result code (picture source chosen, new name, new
 * mobile), then on its own request codes for a gallery pick or a camera capture. A picked or
 * captured image is scaled, written as a PNG under the new-photo directory and uploaded through
 * ModifyInfoPNet, which reports back through the ISuccess callbacks. The camera's target file is
 * carried across activity recreation through the saved instance state.
 */
package com.gardedor.ren.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.app.GlobalData;
import com.gardedor.ren.bean.UserBean;
import com.gardedor.ren.custom.CircleImageView;
import com.gardedor.ren.presenter.net.ModifyInfoPNet;
import com.gardedor.ren.utils.ImageFactory;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;

public class ModifyInfoActivity extends BaseActivity implements ISuccess,View.OnClickListener {
    /**
     * Extra key under which the UserBean is passed into this screen and on into
     * ModifyNameActivity.
     */
    public static final String USER_INFO = "user_info_tag";
    UserBean mUserBean;// 用户
    CircleImageView mUserAvatar; // 头像
    TextView mUserName;// 昵称
    TextView mUserMobile; // 手机号
    /**
     * Request codes for the gallery picker and the camera. onActivityResult checks them against
     * requestCode, separately from the codes 1 to 3 used for the child screens.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_WITH_DATA = 3023;
    /**
     * Directory the camera writes its full-size capture into; doTakePhoto creates it when it does
     * not exist.
     */
    private static File PHOTO_DIR = new File(GlobalData.ABSOLUTE_PATH
            + "/CameraCache/c");
    /**
     * Directory for the scaled PNG that gets uploaded; it is created when missing before each
     * write.
     */
    private static File NEW_PHOTO_DIR = new File(GlobalData.ABSOLUTE_PATH
            + "/NewCameraCache/c");
    /**
     * File handed to the camera as its output target. The result intent does not carry this path,
     * so it is saved in onSaveInstanceState and restored in onCreate.
     */
    File mImageFile;
    private static final String IMAGE_FILE_KEY = "image_file";
    /**
     * Path of the last scaled PNG. The upload at the end of onActivityResult builds its File from
     * this value, so it must be assigned before the bitmap check that starts the upload.
     */
    String mNewPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target before init, so a capture result that arrives after
        // recreation can still find its file.
        if (savedInstanceState != null && savedInstanceState.getString(IMAGE_FILE_KEY) != null) {
            mImageFile = new File(savedInstanceState.getString(IMAGE_FILE_KEY));
        }
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mImageFile != null) {
            outState.putString(IMAGE_FILE_KEY, mImageFile.getAbsolutePath());
        }
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_modify_info);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        mUserBean = (UserBean) getIntent().getSerializableExtra(USER_INFO);
    }

    @Override
    public void initView() {

        RelativeLayout avatarLayout = (RelativeLayout) $(R.id.modify_avatar_layout);
        avatarLayout.setOnClickListener(this);
        mUserAvatar = (CircleImageView) $(R.id.modify_avatar);

        RelativeLayout nameLayout = (RelativeLayout) $(R.id.modify_name_layout);
        nameLayout.setOnClickListener(this);
        mUserName = (TextView) $(R.id.modify_name);

        RelativeLayout mobileLayout = (RelativeLayout) $(R.id.modify_mobile_layout);
        mobileLayout.setOnClickListener(this);
        mUserMobile = (TextView) $(R.id.modify_mobile);

        // With no bean in the intent, the three views keep their layout defaults.
        if (mUserBean != null) {
            // Glide loads the avatar asynchronously and shows the default avatar if the load
            // fails.
            Glide.with(mActivity).load(mUserBean.avatar_file).error(R.drawable.default_avatar).into(mUserAvatar);
            mUserName.setText(mUserBean.user_name);
            mUserMobile.setText(mUserBean.mobile);
        }
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.title_left_text)).setText("返回");
        ((TextView) findViewById(R.id.title_middle_title)).setText("个人中心");

        ((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The codes 1, 2 and 3 are not checked on return; results are routed by the result code
        // each child sets.
        switch (v.getId()){
            case R.id.modify_avatar_layout:
                Intent intent = new Intent(mActivity,ChoosePictureStyleActivity.class);
                startActivityForResult(intent,1);
                break;
            case R.id.modify_name_layout:
                Intent intent3 = new Intent(mActivity,ModifyNameActivity.class);
                // ModifyNameActivity prefills its input from this bean.
                intent3.putExtra(ModifyInfoActivity.USER_INFO,mUserBean);
                startActivityForResult(intent3,2);
                break;
            case R.id.modify_mobile_layout:
                Intent intent2 = new Intent(mActivity,ModifyMobileActivity.class);
                startActivityForResult(intent2,3);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is handled first. The style chooser reports gallery or camera through its
        // result code and this screen then launches that source. The name and mobile screens
        // return their new values under their own result codes.
        super.onActivityResult(requestCode, resultCode, data);
        // 获取图片
        switch (resultCode){
            case ChoosePictureStyleActivity.DCIM:
                // The dialog is hidden before the picker or camera opens; it is shown again only
                // when an upload starts.
                setProgressDialogShow(false);
                getPicFromDCIM();
                break;
            case ChoosePictureStyleActivity.CAMERA:
                setProgressDialogShow(false);
                doTakePhoto();
                break;
            case ModifyNameActivity.MODIFY_USER_INFO_RESULT_CODE:
                // The bean is updated as well as the label, so a second name edit opens prefilled
                // with the new name.
                mUserBean.user_name = data.getStringExtra(ModifyNameActivity.MODIFY_USER_INFO_NAME);
                mUserName.setText(mUserBean.user_name);
                break;
            case ModifyMobileActivity.MODIFY_USER_INFO_MOBILE:
                mUserBean.mobile = data.getStringExtra(ModifyMobileActivity.MODIFY_MOBILE_TAG);
                mUserMobile.setText(mUserBean.mobile);
                break;

        }
        // bitmap stays null unless one of the two image request codes produced a decoded image,
        // and that alone decides whether the upload below runs.
        Bitmap bitmap = null;
        if (requestCode == PHOTO_PICKED_WITH_DATA) {
            if (data != null) {
                Uri uri = data.getData();
                // The gallery returns a content URI, which getPath turns into a file path. A null
                // path leaves bitmap null, so nothing is stored or uploaded.
                String selectedImagePath = getPath(uri);
                // Gallery images go through ImageFactory.ratio with 120f by 120f, while camera
                // captures use 200f by 200f.
                bitmap = selectedImagePath == null ? null : new ImageFactory().ratio(selectedImagePath,
                        120f, 120f);
                try {
                    if (!NEW_PHOTO_DIR.exists()) {
                        NEW_PHOTO_DIR.mkdirs();
                    }
                    // A fresh millis-based name is used each time, for example
                    // NewCameraCache/c/<millis>.png, so earlier uploads are not overwritten.
                    mNewPath = NEW_PHOTO_DIR.getAbsolutePath() + "/"
                            + System.currentTimeMillis() + ".png";
                    if (bitmap != null) {
                        new ImageFactory().storeImage(bitmap, mNewPath);
                        mUserAvatar.setImageBitmap(bitmap);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA_WITH_DATA) {
            // Depends on mImageFile having been set by doTakePhoto or restored in onCreate.
            String path = mImageFile.getAbsolutePath();
            bitmap = new ImageFactory().ratio(path, 200f, 200f);
            try {
                if (!NEW_PHOTO_DIR.exists()) {
                    NEW_PHOTO_DIR.mkdirs();
                }
                mNewPath = NEW_PHOTO_DIR.getAbsolutePath() + "/"
                        + System.currentTimeMillis() + ".png";
                if (bitmap != null) {
                    new ImageFactory().storeImage(bitmap, mNewPath);
                    mUserAvatar.setImageBitmap(bitmap);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Single exit for both image paths: a decoded bitmap is shown and the stored PNG is
        // uploaded with an empty name, the file and 2. ModifyNameActivity calls the same method
        // with a name, null and 1. With no bitmap, only the dialog is closed.
        if (bitmap != null) {
            mUserAvatar.setImageBitmap(bitmap);
            setProgressDialogShow(true);
            ModifyInfoPNet mp = new ModifyInfoPNet(mActivity,this);
            mp.updateUser("",new File(mNewPath),2);
        } else {
            setProgressDialogShow(false);
        }

    }
    /**
     * Opens the system image picker on external media; the choice returns under
     * PHOTO_PICKED_WITH_DATA.
     */
    private void getPicFromDCIM() {
        // 从外部获取
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }
    /**
     * Makes sure the capture directory exists, then asks a camera app to write to a new
     * millis-named file through EXTRA_OUTPUT. If no app can handle the intent,
     * ActivityNotFoundException is caught and a toast is shown instead.
     */
    protected void doTakePhoto() {
        if (!PHOTO_DIR.exists()) {
            PHOTO_DIR.mkdirs();
        }

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,
                    null);
            String name = System.currentTimeMillis() + ".png";
            // Assigned before launch so that onSaveInstanceState can persist it while the camera
            // is in front.
            mImageFile = new File(PHOTO_DIR, name);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mImageFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "photoPickerNotFoundText",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. Returns null when
     * the query gives no cursor, the column is absent or there is no row. managedQuery leaves
     * closing the cursor to the activity's lifecycle.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index;
        try {
            column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }

    /**
     * The failure toast appears only for a non-empty message, but the dialog is closed in every
     * case.
     */
    @Override
    public void onError(String errorString) {
        if (!errorString.isEmpty()){
            ToastUtils.showLong(mActivity,"修改失败");
        }
        setProgressDialogShow(false);
    }

    /**
     * The avatar was already shown locally before the upload began; this only reports the outcome
     * and closes the dialog.
     */
    @Override
    public void onSuccess(boolean isSuccess) {
        if (isSuccess){
            ToastUtils.showLong(mActivity,"修改成功");
        }
        setProgressDialogShow(false);
    }

    /**
     * Starts analytics page and session timing; onPause ends both.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ModifyInfoActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyInfoActivity"); // onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
