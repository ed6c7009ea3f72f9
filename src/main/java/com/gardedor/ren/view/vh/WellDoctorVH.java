/*
 * Builds a recommended-doctor row for FHBaseAdapter: newView inflates the layout and caches its
 * six views, and updateView fills them from a DoctorBean. It sets a rounded avatar with a default
 * fallback, the job title, name, hospital, department and recommendation level.
 */
package com.gardedor.ren.view.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

/**
 * Suppresses the lint warning for inflating with a null root in newView.
 */
@SuppressLint("InflateParams")
public class WellDoctorVH implements FHBaseAdapter.IUpdatableViewHolder{

    View mView;//view根布局
    ImageView mDoctorAvatar;//医生头像
    TextView mDoctorName;//医生名字
    TextView mDoctorJobName;//医生职位
    TextView mHospital;//所属医院
    TextView mDepartment;//所属科室
    TextView mRecommandLevel;//推荐等级


    Context mContext;
    View.OnClickListener mOnClickListener;


    public WellDoctorVH(Context context,View.OnClickListener l){
        mContext = context;
        mOnClickListener = l;
    }

    @Override
    public View newView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_fomous_doctor, null);
        mDoctorAvatar = (ImageView) mView.findViewById(R.id.famous_doctor_avatar);
        mDoctorName = (TextView) mView.findViewById(R.id.famous_doctor_name);
        mDoctorJobName = (TextView) mView.findViewById(R.id.famous_doctor_job_name);
        mHospital = (TextView) mView.findViewById(R.id.famous_doctor_hospital);
        mDepartment = (TextView) mView.findViewById(R.id.famous_doctor_department);
        mRecommandLevel = (TextView) mView.findViewById(R.id.famous_doctor_recommand_level);
        return mView;
    }

    @Override
    public void updateView(Context context, int pos, int size, Object obj) {
        DoctorBean db = (DoctorBean) obj;
        // The default avatar is set first so that a reused row does not show the previous doctor
        // while Glide loads; the same image is used if the load fails.
        mDoctorAvatar.setImageResource(R.drawable.default_avatar);
        Glide.with(mContext).load(db.avatar_file).
                error(R.drawable.default_avatar).transform(new GlideRoundTransform(mContext,4)).into(mDoctorAvatar);

        mDoctorJobName.setText(db.job_name);
        // The name here comes from user_name, while StarDocototVH uses doctor_name.
        mDoctorName.setText(db.user_name);
        mHospital.setText(db.hospital_name);
        mDepartment.setText(db.department_name);
        // Shows rec_index followed directly by rec_symbol, with no separator.
        mRecommandLevel.setText(db.rec_index+db.rec_symbol);
    }
}
