/*
 * Lets the user fill in a consultation request, fetches price and case options when the screen
 * opens, and submits the request before opening the payment screen with the returned order. The
 * request holds a case, a description, photos, a name, a phone number, an SMS code and an expert
 * count. Photos live in mFileList, whose last entry is normally a placeholder file named after the
 * upload icon resource. Tapping the placeholder starts picking, and the placeholder is stripped
 * before upload and appended again in onPostResume. Picked photos come back through
 * onActivityResult or onCompressed, which put them at the front and trim the list to ten entries.
 * The chosen case is shared with ChooseCaseActivity through static fields and shown again in
 * onResume.
 */
package com.gardedor.ren.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CaseBean;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.crophelper.CropHandler;
import com.gardedor.ren.crophelper.CropHelper;
import com.gardedor.ren.crophelper.CropParams;
import com.gardedor.ren.custom.AsiaGridView;
import com.gardedor.ren.custom.CountDownTime;
import com.gardedor.ren.presenter.net.GetMeetingCodePNet;
import com.gardedor.ren.presenter.net.MeetingPricePNet;
import com.gardedor.ren.presenter.net.MeetingSubmitPNet;
import com.gardedor.ren.utils.BitmapUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.ICountDownTime;
import com.gardedor.ren.view.imp.ILogin;
import com.gardedor.ren.view.imp.IMeetingPrice;
import com.gardedor.ren.view.imp.ISubmit;
import com.gardedor.ren.view.vh.ImageVH;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the replies of its price, code and submit presenters, the countdown timer and the crop
 * helper through the interface methods overridden below.
 */
public class RecommandDoctorActivity extends BaseActivity implements ISubmit,
        ILogin, CropHandler, View.OnClickListener,ICountDownTime,IMeetingPrice {

    TextView mCaseTV;
    EditText mIllContentEdit;
    AsiaGridView mAsiaGridView;
    EditText mNameEdit;
    EditText mPhoneEdit;
    EditText mInputCodeEdit;
    Button mGetCodeBton;
    EditText mPersonNumEdit;
    Button mSubmitBton;
    TextView mPersonTV;

    /**
     * Adapter over mFileList; after each pick a new adapter is built and set on the grid rather
     * than the old one being notified.
     */
    FHBaseAdapter<File> mImageAdapter;
    TextView mTitle;
    String mIllContentStr = "";
    /**
     * Bitmaps decoded alongside picked photos; the grid itself is driven by mFileList.
     */
    List<Bitmap> mBitmapList = new ArrayList<>();
    /**
     * Files shown in the grid and uploaded on submit.
     */
    List<File> mFileList = new ArrayList<>();

    /**
     * Static so ChooseCaseActivity can read the list and write back the chosen case; the list
     * outlives this screen and carries over to the next instance.
     */
    public static List<CaseBean> mCaseBeanList = new ArrayList<>();
    public static CaseBean mCaseBean = null;
    PriceBean mPriceBean = null;
    OrderBean mOrderBean = null;


    String mNameStr = "";
    String mPhoneStr = "";
    String mPersonNumStr = "";

    /**
     * Intent extra key; when the extra is present and non-empty, the expert count is fixed to its
     * value.
     */
    public static String PERSON_NUM = "person_num";
    String mPersonNumNoRecommandStr = "";

    /**
     * Request code for ChoosePictureStyleActivity; its reply is dispatched by result code in
     * onActivityResult, not by this value.
     */
    private static int CHOOSE_PIC_STYLE = 10;

    CropParams mCropParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        // initTitle must run before initView, because initView writes to mTitle when the expert
        // count comes fixed.
        setContentView(R.layout.activity_recommand_doctor);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mCaseBean = null; // a case chosen for an earlier consultation is not carried over
        mPersonNumNoRecommandStr = intent.getStringExtra(PERSON_NUM);
    }

    @Override
    public void initView() {
        // Stays visible until the price request answers through onPriceInfo or onError.
        setProgressDialogShow(true);

        RelativeLayout caseLayout = (RelativeLayout) $(R.id.patient_case_layout);
        mCaseTV = (TextView) $(R.id.patient_case);
        caseLayout.setOnClickListener(this);

        mIllContentEdit = (EditText) $(R.id.patient_case_edit);
        mAsiaGridView = (AsiaGridView) $(R.id.case_gridview);

        mNameEdit = (EditText) $(R.id.patient_name_edit);
        mPhoneEdit = (EditText) $(R.id.patient_mobile_edit);
        mInputCodeEdit = (EditText) $(R.id.input_code);
        mGetCodeBton = (Button) $(R.id.get_code_bton);
        mGetCodeBton.setOnClickListener(this);
        mSubmitBton = (Button) $(R.id.next_bton);
        mSubmitBton.setOnClickListener(this);

        ImageView clearphone = (ImageView) $(R.id.patient_mobile_cancel);
        clearphone.setOnClickListener(this);

        mPersonNumEdit = (EditText) $(R.id.people_num_edit);
        mPersonTV = (TextView) $(R.id.people_num);

        Bitmap bm = BitmapUtils.createBitmap(mActivity, R.drawable.icon_upload_pic);
        mBitmapList.add(bm);

        // The upload icon resource acts as the "add photo" placeholder at the end of the list
        Uri uri = Uri.parse("android.resource://" + mActivity.getResources().
                getResourcePackageName(R.drawable.icon_upload_pic) + "/"
                + mActivity.getResources().getResourceTypeName(R.drawable.icon_upload_pic) + "/"
                + mActivity.getResources()
                .getResourceEntryName(R.drawable.icon_upload_pic));


        // The Uri path is the resource type followed by the entry name, so this File's name equals
        // the icon's entry name; that name is how the placeholder is recognised everywhere in this
        // class.
        final File f = new File(uri.getPath());
        mFileList.add(f);
        Log.d("TAG","URL:" + uri + " size:" + new File(uri.getPath()).length());

            mImageAdapter = new FHBaseAdapter<File>(mActivity, mFileList, ImageVH.class, this);
            mAsiaGridView.setAdapter(mImageAdapter);
            mAsiaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("TAG","listname:" + mFileList.get(position).getName() + " name:" + f.getName());
                    // Only the placeholder tile starts picking; taps on real photos do nothing.
                    if (mFileList.get(position).getName().equals(f.getName())) {
                        mCropParams.refreshUri();
                        Intent intent = new Intent(mActivity, ChoosePictureStyleActivity.class);
                        startActivityForResult(intent, CHOOSE_PIC_STYLE);
                    }
                }
            });

        mAsiaGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tile can be offered for deletion, the placeholder included; deleteDialog
                // puts the placeholder back when it was removed.
                deleteDialog(position,f);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // A fixed count makes the field read-only by dropping its key listener, and it switches
        // the title and the label.
        if (!TextUtils.isEmpty(mPersonNumNoRecommandStr)) {
            mPersonNumEdit.setKeyListener(null);
            mPersonNumEdit.setText(mPersonNumNoRecommandStr);
            mTitle.setText("会诊风采");
            mPersonTV.setText("会诊专家人数:");
        }

        MeetingPricePNet mp = new MeetingPricePNet(mActivity,this);
        // The reply lands in onPriceInfo, or in onError on failure.
        mp.getData("");

        // Created here, after the grid listeners are set; a tap cannot reach the grid before
        // initView returns.
        mCropParams = new CropParams(mActivity);
    }

    private void initTitle() {

        ImageView img = (ImageView)findViewById(R.id.title_left_img);
        img.setImageResource(R.drawable.back);
        TextView text = (TextView)findViewById(R.id.title_left_text);
        text.setText("返回");

        mTitle = (TextView)findViewById(R.id.title_middle_title);
        mTitle.setText("帮我推荐");
        LinearLayout back_layout = (LinearLayout)findViewById(R.id.title_back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommandDoctorActivity.this.finish();
            }
        });

    }

    /**
     * Removes the long-pressed entry once the user confirms, then restores the placeholder at the
     * end if it is gone. Example: with [a, b, placeholder], deleting index 2 leaves [a, b]; the
     * size 2 is below 10 and the last name differs, so the placeholder is appended again.
     */
    private void deleteDialog(final int position,final File f) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setMessage("确定删除这个照片？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mFileList.remove(position);

                // With ten or more entries left, the placeholder is not restored here.
                if (mFileList.size() < 10) {
                    if (mFileList.isEmpty() || !mFileList.get(mFileList.size()-1).getName().equals(f.getName())) {
                        mFileList.add(f);
                    }

                }
                mImageAdapter.notifyDataSetChanged();
            }
        });
        dialog.setNegativeButton("取消",null);
        dialog.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patient_case_layout:
                Intent intent = new Intent(mActivity,ChooseCaseActivity.class);
                startActivity(intent);
                break;
            case R.id.get_code_bton:
                // The countdown runs for 60 s with a tick each second; ticks go to
                // progressUntilFinished, and the end goes to onFinish, which re-enables the
                // button.
                if (isValid()) {
                    CountDownTime cdTimer = new CountDownTime(60 * 1000, 1000, this);
                    cdTimer.start();
                    mGetCodeBton.setBackground(getResources().getDrawable(R.drawable.color_c9c9c9_bg));
                    mGetCodeBton.setClickable(false);
                    GetMeetingCodePNet gp = new GetMeetingCodePNet(mActivity,this);
                    // isValid has just filled mPhoneStr; the reply lands in getCode.
                    gp.getCode(mPhoneStr);
                }
                break;
            case R.id.patient_mobile_cancel:
                mPhoneEdit.setText("");
                break;
            case R.id.next_bton:
                // Runs on every tap, before the input is validated.
                ActivityManager.getInstance().popActivity(this);
                String code = mInputCodeEdit.getText().toString();
                mNameStr = mNameEdit.getText().toString();
                mIllContentStr = mIllContentEdit.getText().toString();
                MeetingSubmitPNet mp = new MeetingSubmitPNet(mActivity,this);
                // The two branches differ only in the case id they send.
                if (isValid()) {
                    if (mCaseBean !=null ) {
                        setProgressDialogShow(true);
                        setProgressDialogShow(true);
                        // The trailing placeholder is removed so only real photos are uploaded;
                        // it is removed only when it is actually last. onPostResume restores it
                        // when the screen resumes.
                        removeTrailingAddTile();
                        // Sends the id of the case picked in ChooseCaseActivity; the reply lands
                        // in onSuccess or onError.
                        mp.submit(mNameStr,mPhoneStr,mIllContentStr,mFileList,"","","0","0",
                                mCaseBean.case_id,code,"1",mPersonNumStr);

                    } else {
                        setProgressDialogShow(true);
                        removeTrailingAddTile();
                        // Without a chosen case, an empty case id is sent.
                        mp.submit(mNameStr,mPhoneStr,mIllContentStr,mFileList,"","","0","0",
                                "",code,"1",mPersonNumStr);
                    }


                }
                break;
        }
    }

    /**
     * Returns true when the input is valid. It also fills mPhoneStr and
     * mPersonNumStr as a side effect, which the code request and submit then read.
     */
    private boolean isValid() {
        mPhoneStr = mPhoneEdit.getText().toString();
        if (!TextUtils.isEmpty(mPersonNumNoRecommandStr)) {
            mPersonNumStr = mPersonNumNoRecommandStr;
        } else {
            mPersonNumStr = mPersonNumEdit.getText().toString();
        }

        // The checks run in order, and only the first failure is toasted. Example: a count of "3"
        // with a phone of "1380000" passes both count checks, then fails the 11-digit length
        // check.
        if (TextUtils.isEmpty(mPersonNumStr)) {
            ToastUtils.showLong(mActivity,"请输入期望专家人数");
        } else if (Integer.valueOf(mPersonNumStr) < 2) {
            ToastUtils.showLong(mActivity,"会诊至少需要两位专家");
        } else if (TextUtils.isEmpty(mPhoneStr)) {
            ToastUtils.showLong(mActivity,"请输入手机号");
        } else if (mPhoneStr.length() != 11) {
            ToastUtils.showLong(mActivity,"请输入正确的手机号");
        } else {
            return true;
        }
        return false;
    }

    private void removeTrailingAddTile() {
        // This is the same name the placeholder File carries; a list without the placeholder at
        // its end is left as it is.
        String name = getResources().getResourceEntryName(R.drawable.icon_upload_pic);
        if (!mFileList.isEmpty() && mFileList.get(mFileList.size() - 1).getName().equals(name)) {
            mFileList.remove(mFileList.size() - 1);
        }
    }

    @Override
    public void onFinish(boolean isFinish) {
        // Only a finished countdown restores the button's text, colour, background and
        // clickability.
        if (isFinish) {
            mGetCodeBton.setText("获取验证码");
            mGetCodeBton.setTextColor(getResources().getColor(R.color.white));
            mGetCodeBton.setBackground(getResources().getDrawable(R.drawable.color_44b181_bg));
            mGetCodeBton.setClickable(true);
        }
    }

    @Override
    public void progressUntilFinished(long millisUntilFinished) {
        // Integer division drops the fraction, so 42,999 ms shows as 42秒.
        mGetCodeBton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ChooseCaseActivity writes the static field, and the chosen case's name appears here when
        // the user returns.
        if (mCaseBean != null) {
            mCaseTV.setText(mCaseBean.disease_name);
        }

    }

    @Override
    public void onError(String errorString) {
        // An empty message dismisses the dialog without a toast.
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtils.showLong(mActivity,errorString);
        }
        setProgressDialogShow(false);
    }

    @Override
    public void getCode(boolean isGet) {
        if (isGet) {
            ToastUtils.showLong(mActivity,"短信已发送，请注意查看");
        }
    }

    @Override
    public void login(boolean isLogin) {

    }

    @Override
    public void onSuccess(OrderBean order) {
        // A null order only dismisses the dialog.
        if (order != null) {
            mOrderBean = order;
            ActivityManager.getInstance().popActivity(this);
            Intent intent = new Intent(mActivity,PayMeetingActivity.class);
            // The payment screen gets the order as an extra under PAY_TAG.
            intent.putExtra(PayMeetingActivity.PAY_TAG,mOrderBean);
            startActivity(intent);
        }
        setProgressDialogShow(false);
    }

    @Override
    public void onPriceInfo(List<DoctorBean> docList, PriceBean price, List<CaseBean> caseList) {
        mPriceBean = price;
        // An empty case list keeps whatever the static field already held, which can come from an
        // earlier instance.
        if (caseList.size() > 0 ){
            mCaseBeanList = caseList;
        }
        setProgressDialogShow(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // CropHelper sees every result first; this activity is passed to it as the handler whose
        // callbacks, such as onCompressed, receive its outcome.
        CropHelper.handleResult(this, requestCode, resultCode, data);
        // Dispatch is by result code. -1 is Activity.RESULT_OK and is read as a photo list under
        // "photos". 20 opens the camera and 21 opens the gallery selector.
        switch (resultCode) {
            case -1:
                if (data != null) {
                    if (data.getExtras() != null) {
                        setProgressDialogShow(true);
                        // The progress dialog is dismissed whether or not a photo list came back.
                        List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable(
                                "photos");
                        if (photos != null && !photos.isEmpty()) {
                            for (int i = 0;i<photos.size();i++) {
                                // Each photo goes in at index 0, so a selection ends up in reverse
                                // order ahead of older photos, and the placeholder stays last.
                                mFileList.add(0,new File(photos.get(i).getOriginalPath()));
                                Log.d("TAG","file_size::" + new File(photos.get(i).getOriginalPath()).length());
                                mBitmapList.add(0,BitmapUtils.createBitmap(photos.get(i).getOriginalPath()));
                            }

                            // Trimming cuts from the tail. Example: 8 photos plus the placeholder
                            // and 3 new picks make 12 entries. Indices 11 and 10 go, which are the
                            // placeholder and the last older photo, leaving 10 photos.
                            // onPostResume then appends the placeholder again.
                            if (mFileList.size() > 10) {
                                for (int i = mFileList.size() - 1;i >= 10;i--) {
                                    mFileList.remove(i);
                                }
                                ToastUtils.showLong(mActivity,"最多可选10张照片");
                            }
                            mImageAdapter =
                                    new FHBaseAdapter<File>(mActivity, mFileList, ImageVH.class, this);
                            mAsiaGridView.setAdapter(mImageAdapter);

                        }
                        // Reached whether or not photos came back, so the dialog shown above never
                        // stays up.
                        setProgressDialogShow(false);
                    }
                }
                break;
            case 20:
                // Camera capture without cropping but with compression; the compressed image comes
                // back through onCompressed.
                mCropParams.enable = false;
                mCropParams.compress = true;
                Intent i = CropHelper.buildCameraIntent(mCropParams);
                startActivityForResult(i, 128);
                break;
            case 21:
                // The selector answers with RESULT_OK and a "photos" extra, which the -1 case
                // above reads.
                CommonUtils.launchActivityForResult(this, PhotoSelectorActivity.class, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 不剪切照片回调，整张照片压缩好的Uri
     *
     * @param uri
     */
    @Override
    public void onCompressed(Uri uri) {
        String path = uri.getPath();
        // Front insertion and tail trimming to ten entries work the same way as for gallery picks.
        mFileList.add(0,new File(path));

        Log.d("TAG","list::" + mFileList.size() + " content:" + mFileList.toString());
        if (mFileList.size() > 10) {
            for (int i = mFileList.size() - 1;i >= 10;i--) {
                mFileList.remove(i);
            }
            ToastUtils.showLong(mActivity,"最多可选10张照片");
        }
        // A new adapter is set rather than the old one being notified.
        mImageAdapter = new FHBaseAdapter<File>(mActivity, mFileList, ImageVH.class, this);
        mAsiaGridView.setAdapter(mImageAdapter);
    }


    @Override
    public void onPhotoCropped(Uri uri) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailed(String message) {
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // Lets CropHelper start its intents from this activity, so their results return to
        // onActivityResult.
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        // Hands CropHelper the params configured in onActivityResult and refreshed on each
        // placeholder tap.
        return mCropParams;
    }

    @Override
    protected void onPostResume() {
        // Runs after onActivityResult and onResume. Whatever picks, trimming or a submit removed,
        // the placeholder is appended again when it is missing from the end, and an empty list
        // gets it too.
        super.onPostResume();
        Uri uri = Uri.parse("android.resource://" + mActivity.getResources().
                getResourcePackageName(R.drawable.icon_upload_pic) + "/"
                + mActivity.getResources().getResourceTypeName(R.drawable.icon_upload_pic) + "/"
                + mActivity.getResources()
                .getResourceEntryName(R.drawable.icon_upload_pic));
        File f = new File(uri.getPath());
        if (mFileList.size() == 0) {
            mFileList.add(f);
        } else if (!mFileList.get(mFileList.size()-1).getName().equals(f.getName())){
            mFileList.add(f);
        }

    }
}
