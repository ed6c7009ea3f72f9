/*
 * Binds a DoctorBean to a RecyclerView doctor row and turns taps and long presses on the row into
 * position callbacks. The constructor looks up the avatar and five text views once and registers
 * the holder as the row's click and long-click listener; bindData fills the views, and onClick and
 * onLongClick forward getPosition to the matching listener when one is set.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.Bean;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.gardedor.ren.view.imp.OnLongClickListener;

public class FindFamouceDoctorVH extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
    View.OnClickListener listener;
    OnItemClickListener mOnItemClickListener;
    OnLongClickListener mOnLongClickListener;
    ViewGroup parent;
    Context mContext;

    ImageView mDoctorAvatar;
    TextView mDoctorName;
    TextView mDoctorJobName;
    TextView mHospital;
    TextView mDepartment;
    TextView mRecommandLevel;

    public FindFamouceDoctorVH(View itemView, View.OnClickListener listener, ViewGroup parent, Context context,
            OnItemClickListener onItemClickListener, OnLongClickListener onLongClickListener) {
        super(itemView);
        this.listener = listener;
        this.parent = parent;
        mContext = context;
        mOnItemClickListener = onItemClickListener;
        mOnLongClickListener = onLongClickListener;
        mDoctorAvatar = (ImageView) itemView.findViewById(R.id.famous_doctor_avatar);
        mDoctorName = (TextView) itemView.findViewById(R.id.famous_doctor_name);
        mDoctorJobName = (TextView) itemView.findViewById(R.id.famous_doctor_job_name);
        mHospital = (TextView) itemView.findViewById(R.id.famous_doctor_hospital);
        mDepartment = (TextView) itemView.findViewById(R.id.famous_doctor_department);
        mRecommandLevel = (TextView) itemView.findViewById(R.id.famous_doctor_recommand_level);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void bindData(Bean data, int position) {
        DoctorBean db = (DoctorBean) data;

        // Setting default_avatar first clears whatever photo a recycled holder showed, so the old
        // doctor's image is not visible while Glide loads the new one; a failed load also ends on
        // default_avatar.
        mDoctorAvatar.setImageResource(R.drawable.default_avatar);
        Glide.with(mContext)
                .load(db.avatar_file)
                .error(R.drawable.default_avatar)
                .transform(new GlideRoundTransform(mContext, 10))
                .into(mDoctorAvatar);

        mDoctorJobName.setText(db.job_name);
        mDoctorName.setText(db.user_name);
        mHospital.setText(db.hospital_name);
        mDepartment.setText(db.department_name);
        // rec_index and rec_symbol are joined with Java's + into one recommendation label.
        mRecommandLevel.setText(db.rec_index + db.rec_symbol);
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true marks the long press consumed, so the same press does not also reach
        // onClick.
        if (mOnLongClickListener != null) {
            mOnLongClickListener.onLongClick(view, getPosition());
            return true;
        }
        // Without a long-click listener the press is left unconsumed, so releasing it runs onClick.
        return false;
    }

    @Override
    public void onClick(View view) {
        // With no item listener the tap is ignored; the position is read when the tap happens, so
        // it follows any move of the holder after bindData.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, getPosition());
        }
    }

}
