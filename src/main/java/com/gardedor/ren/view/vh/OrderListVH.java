/*
 * Shows one order as a row in a list: bindData casts the bean to OrderBean and fills the cover
 * image, order number, hospital, department or doctor, type, status, amount and one action button.
 * Clicks follow two paths. The delete icon and the action button go to the listener passed in, and
 * each carries the bound order as its tag. A click on the row itself goes through onClick to the
 * item listener with the row position. All views are looked up once in the constructor and then
 * reused on every bind.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.Bean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.view.imp.OnItemClickListener;

public class OrderListVH extends BaseViewHolder implements View.OnClickListener{

    ImageView mOrderIconImg;//订单科室或套餐封面图片
    TextView mOrderIconTV;
    ImageView mIconTypeImg;
    TextView mOrderNo;
    ImageView mDelete;
    TextView mHospital;
    TextView mHospitalType;
    TextView mDepartment;
    TextView mDepartmentNameText;
    TextView mOrderType;
    TextView mOrderSatus;
    TextView mToatalAmout;
    TextView mOrderStatusBton;
    /**
     * Click handler shared by the delete icon and the action button; it receives the clicked view
     * and can read the OrderBean from its tag.
     */
    View.OnClickListener listener;
    Context mContext;
    ViewGroup parent;
    OnItemClickListener mOnItemClickListener;

    public OrderListVH(View itemView,View.OnClickListener listener,ViewGroup parent,Context context,OnItemClickListener onItemClickListener) {
        super(itemView);
        this.listener = listener;
        this.parent = parent;
        this.mContext = context;
        this.mOnItemClickListener = onItemClickListener;
        mOrderIconImg = (ImageView) itemView.findViewById(R.id.order_icon);
        mOrderIconTV = (TextView) itemView.findViewById(R.id.order_icon_type_text);
        mIconTypeImg = (ImageView) itemView.findViewById(R.id.order_icon_type);
        mOrderNo = (TextView) itemView.findViewById(R.id.order_no);
        mDelete = (ImageView) itemView.findViewById(R.id.order_delete);
        mHospital = (TextView) itemView.findViewById(R.id.order_hospital_name);
        mHospitalType = (TextView) itemView.findViewById(R.id.order_hospital_sanjia);
        mDepartment = (TextView) itemView.findViewById(R.id.order_department_name);
        mDepartmentNameText = (TextView) itemView.findViewById(R.id.order_department);
        mOrderType = (TextView) itemView.findViewById(R.id.order_type_name);
        mOrderSatus = (TextView) itemView.findViewById(R.id.order_state);
        mToatalAmout = (TextView) itemView.findViewById(R.id.order_money);
        mOrderStatusBton = (TextView) itemView.findViewById(R.id.order_now_pay);
        // These two use the outer listener instead of this holder, so their clicks never reach the
        // row's item listener.
        mDelete.setOnClickListener(listener);
        mOrderStatusBton.setOnClickListener(listener);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(Bean bean, int pos) {
        OrderBean ob = (OrderBean) bean;
        // Tags are reset on every bind, so a reused row's buttons refer to the order now shown and
        // not the one bound before.
        mDelete.setTag(ob);
        mOrderStatusBton.setTag(ob);
        //科室或者套餐 封面图
        Glide.with(mContext).load(ob.pic).error(R.drawable.hospital_icon0).
                transform(new GlideRoundTransform(mContext,4)). into(mOrderIconImg);

        mOrderNo.setText("订单编号："+ob.order_no);
        // The title prefers name and falls back to hospital_name when name is null or empty.
        if (TextUtils.isEmpty(ob.name)){
            mHospital.setText(ob.hospital_name);
        }else {
            mHospital.setText(ob.name);
        }

        // The badge is hidden rather than left blank when there is no type text.
        if (TextUtils.isEmpty(ob.type_text)){
            mHospitalType.setVisibility(View.GONE);
        }else {
            mHospitalType.setVisibility(View.VISIBLE);
            mHospitalType.setText(ob.type_text);
        }
        Log.d("TAG", "dd:"+ob.department_name);
        // The label and the value are shown or hidden together; with a doctor the value reads
        // "dept-doc" for department "dept" and doctor "doc".
        if (TextUtils.isEmpty(ob.department_name)){
            mDepartmentNameText.setVisibility(View.GONE);
            mDepartment.setVisibility(View.GONE);
        }else {
            mDepartmentNameText.setVisibility(View.VISIBLE);
            mDepartment.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(ob.doctor_name)){
                mDepartment.setText(ob.department_name);
            }else {
                mDepartment.setText(ob.department_name+"-"+ob.doctor_name);
            }
        }

        mOrderType.setText(ob.appointment_name);
        mOrderSatus.setText(ob.status_text);

        // show_status "0" shows the amount, while "1" and "2" hide it.
        if ("0".equals(ob.show_status)){
            mToatalAmout.setVisibility(View.VISIBLE);
        }else if ("1".equals(ob.show_status)){
            mToatalAmout.setVisibility(View.GONE);
        }else  if ("2".equals(ob.show_status)){
            mToatalAmout.setVisibility(View.GONE);
        }
        // The amount text is set whatever the visibility chosen above.
        mToatalAmout.setText("订单金额  "+ob.total_amount);

        // The action button can appear only when cancel_status is "1": status "1" gives a pay
        // button on a red background, and status "4" with appointment_type "4" gives a
        // comment-doctor button in green. Statuses 2, 3, 5, 6 and 7, other appointment types, and
        // cancel_status "2" all hide it.
        if ("1".equals(ob.cancel_status)){  //可以取消
            if ("1".equals(ob.status)){ //待支付，无法取消
                mOrderStatusBton.setText("立即付款");
                mOrderStatusBton.setBackgroundResource(R.drawable.color_f95e64_bg);
                mOrderStatusBton.setVisibility(View.VISIBLE);
            }else if ("2".equals(ob.status)){    // 待住院
                mOrderStatusBton.setVisibility(View.GONE);
            }else if ("3".equals(ob.status)){//待核销
                mOrderStatusBton.setVisibility(View.GONE);
            }else if ("5".equals(ob.status)){ //退款失败，无法取消
                mOrderStatusBton.setVisibility(View.GONE);
            }else if ("6".equals(ob.status)){    //已退款，无法再取消
                mOrderStatusBton.setVisibility(View.GONE);
            }else if ("7".equals(ob.status)){ //已取消，无法再取消
                mOrderStatusBton.setVisibility(View.GONE);
            }else if ("4".equals(ob.status)){//已完成
                if ("4".equals(ob.appointment_type)){
                    mOrderStatusBton.setText("评论医生");
                    mOrderStatusBton.setBackgroundResource(R.color.color_43af80);
                    mOrderStatusBton.setVisibility(View.VISIBLE);
                }else if("1".equals(ob.appointment_type)){
                    mOrderStatusBton.setVisibility(View.GONE);
                }else{
                    mOrderStatusBton.setVisibility(View.GONE);
                }
            }
        }else if ("2".equals(ob.cancel_status)){   //无法取消
            mOrderStatusBton.setVisibility(View.GONE);
        }

        //订单的形式
        mOrderIconTV.setText(ob.short_name);
    }

    /**
     * Forwards a row tap to the item listener with the position from getPosition(), and does
     * nothing when no listener was given.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(v,getPosition());
        }
    }
}
