/*
 * Shows the user's list of patients with pull-to-refresh, slide-to-delete, edit and add, and lets
 * one be picked as the default patient for the calling screen. PersonListPNet loads the list on
 * start, on refresh and on every onResume. getPersonList swaps in the new list and a new adapter,
 * or shows the failure image when the list is empty. A delete runs from the onOver callback
 * through PersonDeletePNet to onDelete, and mPosition carries the row index between them. A click
 * on an item_person_list_icon view calls SetFamilyPNet, and onSuccess then returns that patient's
 * name, age and fid under PERSON_LIST_RESULT_CODE before finishing.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.custom.HorizontalSlideDeleteListView;
import com.gardedor.ren.presenter.net.PersonDeletePNet;
import com.gardedor.ren.presenter.net.PersonListPNet;
import com.gardedor.ren.presenter.net.SetFamilyPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.HorizontalSlideAdapter;
import com.gardedor.ren.view.imp.IAnimationOver;
import com.gardedor.ren.view.imp.IPersonDelete;
import com.gardedor.ren.view.imp.IPersonList;
import com.gardedor.ren.view.imp.ISetFamily;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PersonListActivity extends BaseActivity implements IPersonDelete,
        IAnimationOver,ISetFamily,SwipeRefreshLayout.OnRefreshListener,IPersonList,View.OnClickListener {
    public static final String PERSON_NAME = "person_name";
    public static final String PERSON_AGE = "person_age";
    public static final String PERSON_FID = "person_fid";
    /**
     * Result code set by onSuccess; the returned intent carries the PERSON_NAME, PERSON_AGE and
     * PERSON_FID extras.
     */
    public static final int PERSON_LIST_RESULT_CODE = 0x111;

    SwipeRefreshLayout mSwipeRefreshLayout;
    HorizontalSlideDeleteListView mListView;
    ImageView mFaileImg;
    PersonListPNet mPersonListPNet;

    List<PersonBean> mPersonList = new ArrayList<>();
    HorizontalSlideAdapter mAdapter = null;

    /**
     * Row index of the latest delete request, saved by onOver and removed by onDelete; a second
     * request made before the first is answered replaces it.
     */
    int mPosition;

    String mPersonName = "";
    String mPersonAge = "";
    String mPersonfid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    public void init(){
        setContentView(R.layout.activity_person_list);
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        setProgressDialogShow(true);

        mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.person_list_swf);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mListView = (HorizontalSlideDeleteListView) $(R.id.person_list_listview);

        mFaileImg = (ImageView) $(R.id.failure);

        mPersonListPNet = new PersonListPNet(mActivity,this);
        mPersonListPNet.getPersonList();
    }

    private void initTitle(){
        ImageView img = (ImageView) findViewById(R.id.title_left_img);
        img.setImageResource(R.drawable.back);
        TextView text = (TextView) findViewById(R.id.title_left_text);
        text.setText("返回");

        TextView title = (TextView) findViewById(R.id.title_middle_title);
        title.setText("就诊患者");

        LinearLayout layout_back = (LinearLayout) findViewById(R.id.title_back_layout);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout ll = (RelativeLayout) $(R.id.title_right_layout);
        ll.setOnClickListener(this);

        TextView right = (TextView) findViewById(R.id.title_right_text);
        right.setText("添加");
        ImageView right_img = (ImageView) findViewById(R.id.title_right_img);
        right_img.setImageResource(R.drawable.icon_add);
    }

    @Override
    public void onClick(View v) {
        // Item views carry their PersonBean as a tag; the add branch never dereferences pb, so the
        // title button needs no tag.
        PersonBean pb = (PersonBean) v.getTag();
        switch (v.getId()){
            case R.id.item_person_list_icon:
                mPersonName = pb.user_name;
                mPersonAge = pb.age;
                mPersonfid = pb.fid;
                SetFamilyPNet sfp = new SetFamilyPNet(mActivity,this);
                // Name, age and fid are kept in fields because onSuccess runs only after the
                // server answers, and it puts them into the result intent.
                sfp.setFamily(pb.fid);
                setProgressDialogShow(true);
                break;
            case R.id.item_person_list_edit://编辑
                Intent intent = new Intent(mActivity, AddPersonActivity.class);
                intent.putExtra("person_detail",pb);
                // AddPersonActivity serves both cases: "2" with the person_detail extra here, and
                // "1" with no person below.
                intent.putExtra("operator_type","2");
                startActivity(intent);
                break;
            case R.id.title_right_layout://添加
                Intent intent1 = new Intent(mActivity,AddPersonActivity.class);
                intent1.putExtra("operator_type","1");
                startActivity(intent1);
                break;
        }
    }


    @Override
    public void onError(String errorString) {
        // Any non-empty error is shown as a network failure and swaps the list for the failure
        // image; an empty message leaves the views as they are. The dialog is closed either way.
        if(!errorString.isEmpty()){
            ToastUtils.showLong(mActivity,"请检查网络");
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mFaileImg.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(R.drawable.failure).into(mFaileImg);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        setProgressDialogShow(false);
    }

    @Override
    public void getPersonList(List<PersonBean> list) {
        if(list.size() > 0){
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mFaileImg.setVisibility(View.GONE);

            // The fields now point at the passed list, and the new adapter is built on that same
            // object, so later removals in onDelete change the rows the adapter shows.
            mPersonList.clear();
            mPersonList = list;
            mAdapter = new HorizontalSlideAdapter(mActivity,mPersonList,this,this);
            mListView.setAdapter(mAdapter);
        }else{
            // An empty list is shown the same way as a network failure, with the failure image in
            // place of the list.
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mFaileImg.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(R.drawable.failure).into(mFaileImg);
        }

        mSwipeRefreshLayout.setRefreshing(false);
        setProgressDialogShow(false);
    }

    @Override
    public void onRefresh() {
        // Until the reload arrives, mAdapter stays null, and onDelete leaves mPersonList
        // untouched.
        mAdapter = null;
        mSwipeRefreshLayout.setRefreshing(true);
        setProgressDialogShow(true);
        mPersonListPNet.getPersonList();
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // 设置默认就诊人成功
        if(isSuccess){
            // The reload and adapter refresh run just before finish, which returns the chosen
            // patient to the caller under PERSON_LIST_RESULT_CODE.
            mPersonListPNet.getPersonList();
            setProgressDialogShow(true);

            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }

            Intent intent = new Intent();
            intent.putExtra(PERSON_NAME,mPersonName);
            intent.putExtra(PERSON_AGE,mPersonAge);
            intent.putExtra(PERSON_FID,mPersonfid);
            setResult(PERSON_LIST_RESULT_CODE,intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PersonListActivity");
        MobclickAgent.onResume(this);
        // Reloads each time the screen comes back to the foreground, for example after
        // AddPersonActivity closes, so added or edited patients appear.
        if(mPersonListPNet != null){
            mPersonListPNet.getPersonList();
            setProgressDialogShow(true);
        }
    }

    @Override
    public void onOver(boolean isOver, int position) {
        if(isOver){
            mPosition = position;
            PersonDeletePNet pd = new PersonDeletePNet(mActivity,this);
            // position indexes mPersonList, the list the adapter was built on, so the fid sent
            // belongs to the slid row.
            pd.deletePerson(mPersonList.get(position).fid);
        }
    }


    @Override
    public void onDelete(boolean isDelete) {
        if(isDelete){
            if(mAdapter != null){
                // The row is dropped locally once the server confirms, without reloading the list.
                mPersonList.remove(mPosition);
                mAdapter.notifyDataSetChanged();
            }
            ToastUtils.showLong(mActivity,"删除成功");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent calls in onResume so the page's start and end are both
        // recorded.
        MobclickAgent.onPageEnd("PersonListActivity");
        MobclickAgent.onPause(this);
    }
}
