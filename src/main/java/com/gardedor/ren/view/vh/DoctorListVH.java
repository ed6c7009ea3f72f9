/*
 * Shows one doctor per list row: newView inflates item_fomous_doctor and caches the avatar and
 * five text views, and updateView fills them from a DoctorBean. updateView relies on those cached
 * views, so it must follow newView on the same instance.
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

@SuppressLint("InflateParams")
public class DoctorListVH implements FHBaseAdapter.IUpdatableViewHolder {

    Context mContext;
    View.OnClickListener mList;
    View mView;
    ImageView mDoctorAvatar;
    TextView mDoctorName;
    TextView mDoctorJobName;
    TextView mHospital;
    TextView mDepartment;
    TextView mRecommandLevel;
    
    public DoctorListVH(Context context, View.OnClickListener list) {
        mContext = context;
        mList = list;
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

        // Resetting to default_avatar before the asynchronous load keeps a reused row from showing
        // the previous doctor's photo while the new one is fetched.
        mDoctorAvatar.setImageResource(R.drawable.default_avatar);
        // If avatar_file cannot be loaded Glide falls back to default_avatar; GlideRoundTransform
        // is given 10.
        Glide.with(mContext)
                .load(db.avatar_file)
                .error(R.drawable.default_avatar)
                .transform(new GlideRoundTransform(mContext, 10))
                .into(mDoctorAvatar);

        mDoctorJobName.setText(db.job_name);
        mDoctorName.setText(db.user_name);
        mHospital.setText(db.hospital_name);
        mDepartment.setText(db.department_name);
        // The recommendation line is built with Java's + on rec_index and rec_symbol and shown as
        // one text.
        mRecommandLevel.setText(db.rec_index + db.rec_symbol);
    }

}
