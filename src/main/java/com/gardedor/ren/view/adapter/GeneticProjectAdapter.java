/*
 * Binds each GeneticBean to a TestProjectVH row through FHBaseAdapter; the constructor passes the
 * list and context to the base in the base's argument order.
 */
package com.gardedor.ren.view.adapter;

import android.content.Context;

import com.gardedor.ren.bean.GeneticBean;
import com.gardedor.ren.view.vh.TestProjectVH;

import java.util.List;

/**
 * Rows of the genetic test projects (picture and name), as on the project list screen.
 */
public class GeneticProjectAdapter extends FHBaseAdapter<GeneticBean> {

    public GeneticProjectAdapter(List<GeneticBean> list, Context context) {
        super(context, list, TestProjectVH.class, null);
    }
}
