/*
 * Fills a ListView with orders, picking one of four row layouts from each OrderBean's type string
 * and binding that order's fields into it. When no recycled row is given, getView inflates the
 * layout and stores its child views in a ViewHolder kept as the row's tag. For new and recycled
 * rows alike, it then binds the order for the row's type. All rows share one caller-supplied click
 * listener. The delete view and the pay/review view carry their OrderBean as a tag, so the
 * listener can tell which order was tapped. The MEETING1 and mall layouts also host nested lists
 * built from the order's doctor or goods list.
 */
package com.gardedor.ren.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.custom.ListViewForScrollView;
import com.gardedor.ren.custom.ScrollListView;
import com.gardedor.ren.view.vh.OrderGoodsVH;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list. The adapter keeps that reference and
	 * reads it on every call, so edits to it appear once the list view refreshes.
	 */
	List<OrderBean> mList = new ArrayList<OrderBean>();
	Context mContext;
	/**
	 * One listener serves every delete, pay and review view in all four layouts, and is also
	 * handed to the goods sub-adapter. Each clicked view carries its OrderBean as its tag.
	 */
	View.OnClickListener mListener;
	/**
	 * These are the view type codes returned by getItemViewType. ListView requires them to lie
	 * between 0 and getViewTypeCount() - 1, hence 0 to 3.
	 */
	private int NORMAL = 0;
	private int MEETING1 = 1;
	private int MEETING2 = 2;
	private int MALL_GOODS = 3;
	public OrderAdapter(List<OrderBean> mList, Context mContext, View.OnClickListener mListener) {
		this.mList = mList;
		this.mContext = mContext;
		this.mListener = mListener;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an order's id changes whenever items are inserted or
		// removed before it.
		return position;
	}

	/**
	 * 根据订单类型选择布局：
	 * 9 -> MEETING1，15/10 -> MEETING2，14 -> MALL_GOODS，其余 -> NORMAL
	 * @param position
	 * @return
	 */
	@Override
	public int getItemViewType(int position) {
		// Example: type "10" fails the "9" test and matches the second test, giving MEETING2 (2).
		// A null type fails every equals test and falls through to NORMAL.
		return
				"9".equals(mList.get(position).type)?MEETING1:
						("15".equals(mList.get(position).type)||"10".equals(mList.get(position).type)? MEETING2:
								("14".equals(mList.get(position).type)? MALL_GOODS:NORMAL));
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of codes getItemViewType can return. ListView keeps a recycle
		// pool per type, so a convertView always comes from a row of the same type.
		return 4;
	}

	/**
	 * NewApi lint is suppressed because the MEETING2 branch calls View.setBackground and
	 * Context.getDrawable, which need API levels above older minimums.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		int type = NORMAL;
		ViewHolder vh = null;
		// With no recycled row, the layout for this type is inflated and its children are looked
		// up once. The holder is stored as the tag so later recycles skip findViewById. Inflating
		// with a null root drops the XML root's layout_* attributes.
		if (convertView == null) {
			vh = new ViewHolder();
			type = getItemViewType(position);
			if (type == NORMAL){
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_order_list, null);
				vh.mOrderIconImg = (ImageView) convertView
						.findViewById(R.id.order_icon);
				vh.mOrderIconTV = (TextView) convertView
						.findViewById(R.id.order_icon_type_text);
				vh.mIconTypeImg = (ImageView) convertView
						.findViewById(R.id.order_icon_type);
				vh.mOrderNo = (TextView) convertView
						.findViewById(R.id.order_no);
				vh.mDelete = (ImageView) convertView
						.findViewById(R.id.order_delete);
				vh.mHospital = (TextView) convertView
						.findViewById(R.id.order_hospital_name);
				vh.mHospitalType = (TextView) convertView
						.findViewById(R.id.order_hospital_sanjia);
				vh.mDepartment = (TextView) convertView
						.findViewById(R.id.order_department_name);
				vh.mDepartmentNameText=(TextView) convertView
						.findViewById(R.id.order_department);

				vh.mOrderType = (TextView) convertView
						.findViewById(R.id.order_type_name);
				vh.mOrderSatus = (TextView) convertView
						.findViewById(R.id.order_state);
				vh.mToatalAmout = (TextView) convertView
						.findViewById(R.id.order_money);
				vh.mOrderStatusBton = (TextView) convertView
						.findViewById(R.id.order_now_pay);
				convertView.setTag(vh);
			}else if (type == MEETING1){
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_order, null);
				vh.mOrderNoTV=(TextView) convertView
						.findViewById(R.id.order_no);
				vh.mDelete = (ImageView) convertView
						.findViewById(R.id.order_delete);

				vh.mAvatarsImg = (ImageView) convertView
						.findViewById(R.id.icon_doctor_avatars);

				// Only the MEETING1 layout has the nested doctor list.
				vh.mListViewForScrollView=(ListViewForScrollView) convertView
						.findViewById(R.id.doctor_listview);

				vh.mOrderType=(TextView) convertView
						.findViewById(R.id.order_type);
				vh.mDepartmentTV=(TextView) convertView
						.findViewById(R.id.order_department);
				vh.mPayStateTV=(TextView) convertView
						.findViewById(R.id.order_state);
				vh.mPayNumTV=(TextView) convertView
						.findViewById(R.id.order_price_num);
				vh.mPayBton=(Button) convertView
						.findViewById(R.id.order_now_pay);
				convertView.setTag(vh);
			}else if (type == MEETING2){
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_order_1, null);
				vh.mOrderNoTV=(TextView) convertView
						.findViewById(R.id.order_no);
				vh.mDelete = (ImageView) convertView
						.findViewById(R.id.order_delete);

				vh.mAvatarsImg = (ImageView) convertView
						.findViewById(R.id.icon_doctor_avatars);
				vh.mOrderType=(TextView) convertView
						.findViewById(R.id.order_type);
				vh.mDepartmentTV=(TextView) convertView
						.findViewById(R.id.order_department);
				vh.mPayStateTV=(TextView) convertView
						.findViewById(R.id.order_state);
				vh.mPayNumTV=(TextView) convertView
						.findViewById(R.id.order_price_num);
				vh.mPayBton=(Button) convertView
						.findViewById(R.id.order_now_pay);
				// These two title views exist only in MEETING2 and are filled differently for type
				// "15" and type "10".
				vh.mHelpReTV= (TextView) convertView.findViewById(R.id.meeting_title_tj);
				vh.mLinkTV = (TextView) convertView.findViewById(R.id.meeting_title_link);
				convertView.setTag(vh);
			}else if (type == MALL_GOODS){
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_mall, null);
				vh.mGoodsOrderNoTV=(TextView) convertView
						.findViewById(R.id.order_no);
				vh.mDelete = (ImageView) convertView
						.findViewById(R.id.order_delete);

				vh.mGoodsListView = (ScrollListView) convertView
						.findViewById(R.id.order_goods_listview);
				vh.mGoodsOrderStateTV = (TextView) convertView
						.findViewById(R.id.order_state);
				vh.mGoodsTotalTV = (TextView) convertView
						.findViewById(R.id.order_money);
				vh.mGoodsPayTV=(TextView) convertView
						.findViewById(R.id.order_now_pay);
				convertView.setTag(vh);
			}
		} else {
			// Recycling is per view type, so the tag here is a holder built for this same layout.
			// Only that layout's fields in it are set.
			type = getItemViewType(position);
			if (type == NORMAL){
				vh = (ViewHolder) convertView.getTag();
			}else if (type == MEETING1){
				vh = (ViewHolder) convertView.getTag();
			}else if (type == MEETING2){
				vh = (ViewHolder) convertView.getTag();
			}else if (type == MALL_GOODS){
				vh = (ViewHolder) convertView.getTag();
			}
		}
		// Binding runs for new and recycled rows alike. Any visibility, text or background set for
		// one order stays on the row until the next bind changes it.
		type = getItemViewType(position);
		if (type == NORMAL){
			// 设置数据
			final OrderBean ob = mList.get(position);
			// The hospital picture is loaded with a rounded transform, and hospital_icon0 is shown
			// if loading fails.
			Glide.with(mContext).
					load(ob.pic).
					error(R.drawable.hospital_icon0).
					transform(new GlideRoundTransform(mContext, 4)).
					into(vh.mOrderIconImg);

			vh.mOrderIconTV.setText(ob.short_name);
			vh.mOrderNo.setText("订单编号：" + ob.order_no);
			// The OrderBean is the tag on both clickable views, so the shared listener gets the
			// order directly rather than a position.
			vh.mDelete.setOnClickListener(mListener);
			vh.mDelete.setTag(ob);
			vh.mOrderStatusBton.setTag(ob);
			vh.mOrderStatusBton.setOnClickListener(mListener);

			vh.mHospital.setText(ob.hospital_name);// 医院名称
			vh.mHospitalType.setText(ob.type_text);
			vh.mOrderType.setText(ob.appointment_name);// 订单类别
			// An empty or null department hides both the label and the value. Otherwise the value
			// reads "A" for department A, or "A-B" when doctor B is also set.
			if (TextUtils.isEmpty(ob.department_name)) {
				vh.mDepartmentNameText.setVisibility(View.GONE);
				vh.mDepartment.setVisibility(View.GONE);

			} else {
				vh.mDepartmentNameText.setVisibility(View.VISIBLE);
				vh.mDepartment.setVisibility(View.VISIBLE);
				if(TextUtils.isEmpty(ob.doctor_name)){
					vh.mDepartment.setText(ob.department_name);
				}else{
					vh.mDepartment.setText(ob.department_name + "-" + ob.doctor_name);
				}
			}

			vh.mOrderSatus.setText(ob.status_text);// 状态
			//判断是否要显示价格
			if("0".equals(ob.show_status)){
				// show_status "0" shows the amount and "1" or "2" hide it. The amount text below
				// is written in every case.
				vh.mToatalAmout.setVisibility(View.VISIBLE);
			}else if ("1".equals(ob.show_status)){
				vh.mToatalAmout.setVisibility(View.GONE);
			}else if ("2".equals(ob.show_status)){
				vh.mToatalAmout.setVisibility(View.GONE);
			}
			vh.mToatalAmout.setText("订单金额  " + ob.total_amount);// 金额
			//判断是否显示按钮
			if("1".equals(ob.cancel_status)){
				// status picks the button only when cancel_status is "1". Status "1" shows a pay
				// button. Status "2", "3", "5", "6" or "7" hides it, and "2" also hides delete.
				// Status "4" shows a review button only while is_review is "0". cancel_status "2"
				// hides the button.
				if("1".equals(ob.status)){
					vh.mOrderStatusBton.setText("立即付款");
					vh.mOrderStatusBton.setBackgroundResource(R.drawable.color_f95e64_bg);
					vh.mOrderStatusBton.setVisibility(View.VISIBLE);
				}else if("2".equals(ob.status)||"3".equals(ob.status)||"5".equals(ob.status)||"6".equals(ob.status)||"7".equals(ob.status)){
					vh.mOrderStatusBton.setVisibility(View.GONE);
					if("2".equals(ob.status)){
						vh.mDelete.setVisibility(View.GONE);
					}else {
						vh.mDelete.setVisibility(View.VISIBLE);
					}
				}else if("4".equals(ob.status)){
					vh.mOrderStatusBton.setText("去评论");
					vh.mOrderStatusBton.setBackgroundResource(R.drawable.color_44b181_bg);
					// This reads the same bean as ob, from the list again.
					if(mList.get(position).is_review.equals("0")){
						vh.mOrderStatusBton.setVisibility(View.VISIBLE);
					}else {
						vh.mOrderStatusBton.setVisibility(View.GONE);
					}

				}
			}else if("2".equals(ob.cancel_status)){
				vh.mOrderStatusBton.setVisibility(View.GONE);
			}

		}else if(type == MEETING1){
			OrderBean ob = mList.get(position);
			vh.mOrderNoTV.setText("订单编号："+ob.order_no);
			vh.mDelete.setOnClickListener(mListener);
			vh.mDelete.setTag(ob);

			Glide.with(mContext).
					load(ob.pic).
					error(R.drawable.hospital_icon0).
					transform(new GlideRoundTransform(mContext, 10)).
					into(vh.mAvatarsImg);

			// With an empty or null doctor list the adapter is cleared, so a recycled view does
			// not show the previous order's doctors.
			if(ob.list != null && ob.list.size() >0){
				// A new doctor adapter is built on every bind, because the recycled row may have
				// shown another order's doctors.
				OrderDoctorAdapter adapter = new OrderDoctorAdapter(ob.list,mContext);
				vh.mListViewForScrollView.setAdapter(adapter);
			}else {
				vh.mListViewForScrollView.setAdapter(null);
			}

			vh.mOrderType.setText("类型："+ob.appointment_name);
			vh.mDepartmentTV.setText("科室："+ob.department_name);
			vh.mPayStateTV.setText("状态："+ob.status_text);

			vh.mPayNumTV.setText("会诊金额：  ￥"+ob.total_amount);

			// The amount text is recoloured: its first four characters (the label before the
			// colon) are grey, and an orange span starts at index 4.
			SpannableStringBuilder builder=new SpannableStringBuilder(vh.mPayNumTV.getText().toString());
			//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
			ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666));
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff8936));
			builder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(whiteSpan, 4, vh.mPayNumTV.length()-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			vh.mPayNumTV.setText(builder);
//判断是否显示按钮
			if("1".equals(ob.cancel_status)){
				// These are the same cancel_status and status rules as the NORMAL row, applied to
				// mPayBton.
				if("1".equals(ob.status)){
					vh.mPayBton.setText("立即付款");
					vh.mPayBton.setBackgroundResource(R.drawable.color_f95e64_bg);
					vh.mPayBton.setVisibility(View.VISIBLE);
				}else if ("2".equals(ob.status)||"3".equals(ob.status)||"5".equals(ob.status)||"6".equals(ob.status)||"7".equals(ob.status)){
					vh.mPayBton.setVisibility(View.GONE);
					if("2".equals(ob.status)){
						vh.mDelete.setVisibility(View.GONE);
					}else {
						vh.mDelete.setVisibility(View.VISIBLE);
					}
				}else if("4".equals(ob.status)){
					vh.mPayBton.setText("去评论");
					vh.mPayBton.setBackgroundResource(R.drawable.color_44b181_bg);

					if(mList.get(position).is_review.equals("0")){
						vh.mPayBton.setVisibility(View.VISIBLE);
					}else{
						vh.mPayBton.setVisibility(View.GONE);
					}
				}
			}else if("2".equals(ob.cancel_status)){
				vh.mPayBton.setVisibility(View.GONE);
			}
			// The tag and listener are set after the status block, on every bind, so a recycled
			// button points at the current order.
			vh.mPayBton.setTag(ob);
			vh.mPayBton.setOnClickListener(mListener);

		}else if(type == MEETING2){
			OrderBean ob = mList.get(position);
			vh.mOrderNoTV.setText("订单编号："+ob.order_no);
			vh.mDelete.setOnClickListener(mListener);
			vh.mDelete.setTag(ob);

			Glide.with(mContext).
					load(ob.pic).
					error(R.drawable.hospital_icon0).
					transform(new GlideRoundTransform(mContext, 10)).
					into(vh.mAvatarsImg);
			vh.mOrderType.setText("类型："+ob.appointment_name);
			vh.mDepartmentTV.setText("科室："+ob.department_name);
			vh.mPayStateTV.setText("状态："+ob.status_text);

			vh.mPayNumTV.setText("会诊金额：  ￥"+ob.total_amount);

			// Type "15" shows the diagnosis category in dark text on a transparent background. Any
			// other type reaching here ("10") shows a contact notice in white on a drawable.
			if("15".equals(ob.type)){
				vh.mHelpReTV.setText("上门中医");
				vh.mLinkTV.setText("类别："+ob.diagnosis_type_name);
				vh.mLinkTV.setTextColor(mContext.getResources().getColor(R.color.color_333333));
				// The background is reset explicitly because a recycled MEETING2 row may still
				// carry the drawable set for a type "10" order.
				vh.mLinkTV.setBackgroundColor(mContext.getResources().getColor(R.color.trans));
			}else {
				vh.mHelpReTV.setText("帮我推荐：");
				vh.mLinkTV.setText("正在与您取得联系");
				vh.mLinkTV.setTextColor(mContext.getResources().getColor(R.color.white));
				vh.mLinkTV.setBackground(mContext.getDrawable(R.drawable.color_f2be45_bg));
			}

			SpannableStringBuilder builder=new SpannableStringBuilder(vh.mPayNumTV.getText().toString());
			//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
			ForegroundColorSpan c666666 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666));
			ForegroundColorSpan cff8936 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff8936));
			builder.setSpan(c666666, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The same grey-then-orange colouring as MEETING1 is applied to the amount line.
			builder.setSpan(cff8936, 4, vh.mPayNumTV.length()-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			vh.mPayNumTV.setText(builder);
//判断是否显示按钮
			vh.mPayBton.setTag(ob);
			vh.mPayBton.setOnClickListener(mListener);
			// These are the same status rules as the other layouts, applied to mPayBton.
			if("1".equals(ob.cancel_status)){
				if("1".equals(ob.status)){
					vh.mPayBton.setText("立即付款");
					vh.mPayBton.setBackgroundResource(R.drawable.color_f95e64_bg);
					vh.mPayBton.setVisibility(View.VISIBLE);
				}else if ("2".equals(ob.status)||"3".equals(ob.status)||"5".equals(ob.status)||"6".equals(ob.status)||"7".equals(ob.status)){
					vh.mPayBton.setVisibility(View.GONE);
					if("2".equals(ob.status)){
						vh.mDelete.setVisibility(View.GONE);
					}else {
						vh.mDelete.setVisibility(View.VISIBLE);
					}
				}else if("4".equals(ob.status)){
					vh.mPayBton.setText("去评论");
					vh.mPayBton.setBackgroundResource(R.drawable.color_44b181_bg);

					if(mList.get(position).is_review.equals("0")){
						vh.mPayBton.setVisibility(View.VISIBLE);
					}else{
						vh.mPayBton.setVisibility(View.GONE);
					}
				}
			}else if("2".equals(ob.cancel_status)){
				vh.mPayBton.setVisibility(View.GONE);
			}

		}else if (type == MALL_GOODS){
			OrderBean mallBean = mList.get(position);
			vh.mGoodsOrderNoTV.setText("订单编号："+mallBean.order_no);
			vh.mDelete.setTag(mallBean);
			vh.mDelete.setOnClickListener(mListener);
			// Like the doctor list, an empty goods list clears any adapter left on the recycled
			// view.
			if(mallBean.goodsList != null&&mallBean.goodsList.size()>0){
				// The goods rows are bound through OrderGoodsVH, and the shared listener is passed
				// along with the goods list.
				FHBaseAdapter<GoodsBean> adapter = new FHBaseAdapter<GoodsBean>(mContext,mallBean.goodsList,OrderGoodsVH.class,mListener);
				vh.mGoodsListView.setAdapter(adapter);
			}else {
				vh.mGoodsListView.setAdapter(null);
			}

			vh.mGoodsPayTV.setTag(mallBean);
			vh.mGoodsPayTV.setOnClickListener(mListener);

			// These are the same status rules as the other layouts, applied to the mall pay/review
			// view.
			if ("1".equals(mallBean.cancel_status)){
				if("1".equals(mallBean.status)){
					vh.mGoodsPayTV.setText("立即付款");
					vh.mGoodsPayTV.setBackgroundResource(R.drawable.color_f95e64_bg);
					vh.mGoodsPayTV.setVisibility(View.VISIBLE);
				}else if ("2".equals(mallBean.status)||"3".equals(mallBean.status)||"5".equals(mallBean.status)||"6".equals(mallBean.status)||"7".equals(mallBean.status)){
					vh.mGoodsPayTV.setVisibility(View.GONE);
					if("2".equals(mallBean.status)){
						vh.mDelete.setVisibility(View.GONE);
					}else {
						vh.mDelete.setVisibility(View.VISIBLE);
					}
				}else if("4".equals(mallBean.status)){
					vh.mGoodsPayTV.setText("去评论");
					vh.mGoodsPayTV.setBackgroundResource(R.drawable.color_44b181_bg);

					if(mList.get(position).is_review.equals("0")){
						vh.mGoodsPayTV.setVisibility(View.VISIBLE);
					}else{
						vh.mGoodsPayTV.setVisibility(View.GONE);
					}
				}
			}else if ("2".equals(mallBean.cancel_status)){
				vh.mGoodsPayTV.setVisibility(View.GONE);
			}

			vh.mGoodsOrderStateTV.setText("状态："+mallBean.status_text);

			vh.mGoodsTotalTV.setText("订单金额 "+mallBean.total_amount);

			// Example: "订单金额 58" is coloured grey for indices 0–3 (the label) and orange from
			// index 4 to the end, covering the space and "58".
			SpannableStringBuilder buidler=new SpannableStringBuilder(vh.mGoodsTotalTV.getText().toString());
			//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
			ForegroundColorSpan c666666 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666));
			ForegroundColorSpan cff8936 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff8936));
			buidler.setSpan(c666666, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			buidler.setSpan(cff8936, 4, vh.mGoodsTotalTV.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			vh.mGoodsTotalTV.setText(buidler);
		}
		return convertView;
	}

	/**
	 * A single holder class serves all four layouts. Each layout fills only its own group of
	 * fields, and mDelete and mOrderType are shared by layouts that use the same view ids.
	 */
	class ViewHolder {

		//这个是普通的
		ImageView mOrderIconImg;// 医院图标
		TextView mOrderIconTV;// 医院缩写
		ImageView mIconTypeImg;// 三甲图标
		TextView mOrderNo;// 单号名称
		ImageView mDelete;// 删除按钮

		TextView mHospital;// 医院名称
		TextView mHospitalType;// 医院类型
		TextView mDepartment;// 科室名称
		TextView mDepartmentNameText;

		TextView mOederTypeTV;

		TextView mOrderType;// 订单类别
		TextView mOrderSatus;// 订单状态
		TextView mToatalAmout;// 总金额
		TextView mOrderStatusBton;// 付款/评论按钮
		//这个是会诊
		TextView mOrderNoTV;
		ListViewForScrollView mListViewForScrollView;
		ImageView mAvatarsImg;
		TextView mDepartmentTV;
		TextView mPayStateTV;
		TextView mPayNumTV;
		Button mPayBton;
		//这个是商城
		TextView mGoodsOrderNoTV;
		ScrollListView mGoodsListView;
		TextView mGoodsOrderStateTV;
		TextView mGoodsTotalTV;
		TextView mGoodsPayTV;

		/**
		 * Only the MEETING2 layout sets these.
		 */
		TextView mHelpReTV,mLinkTV;
	}
}
