/*
 * Shows one page of mall functions in a grid and opens MallFunDetailActivity with the tapped
 * FunctionBean. The page is chosen by index, which picks a list out of the static
 * MallActivity.mFunList. init reads index once, so setIndex must be called before the view is
 * created.
 */
package com.gardedor.ren.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.FunctionBean;
import com.gardedor.ren.custom.AsiaGridView;
import com.gardedor.ren.view.activity.MallActivity;
import com.gardedor.ren.view.activity.MallFunDetailActivity;
import com.gardedor.ren.view.adapter.MallFunAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */
@SuppressLint("InflateParams")
public class MallFunFragment extends BaseFragment implements View.OnClickListener{
    
    View mView;
    
    AsiaGridView mAsiaGridView;
    
    List<FunctionBean> mFunctionList = new ArrayList<FunctionBean>();
    
    /**
     * Defaults to the first page; setIndex changes it.
     */
    int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        init();
        return mView;
    }
    @Override
    public void init() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_mall_fun, null);
        // The list is taken from the shared static by reference; the grid and the click listener
        // both read it.
        mFunctionList = MallActivity.mFunList.get(index);
        initView();
    }

    @Override
    public void initView() {
        mAsiaGridView = (AsiaGridView) mView.findViewById(R.id.fun_gridview);
        MallFunAdapter adapter = new MallFunAdapter(mFunctionList, mActivity);
        mAsiaGridView.setAdapter(adapter);
        mAsiaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(mActivity, MallFunDetailActivity.class);
                // The position is reduced modulo the list size before indexing: with 6 functions,
                // position 7 opens entry 1.
                intent.putExtra(MallFunDetailActivity.FUN_TAG, mFunctionList.get(position % mFunctionList.size()));
                startActivity(intent);
            }
            
        });
    }

    @Override
    public void onClick(View v) {
        
    }
    
    public void setIndex(int num){
        index = num;
    }
}
