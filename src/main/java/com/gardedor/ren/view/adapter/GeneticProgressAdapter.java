/*
 * Binds each string of the list to a CaseTextVH row through FHBaseAdapter, passing context first
 * and null as the last argument.
 */
package com.gardedor.ren.view.adapter;

import android.content.Context;

import com.gardedor.ren.view.vh.CaseTextVH;

import java.util.List;

/**
 * Rows of the genetic test process steps, one line of text each.
 */
public class GeneticProgressAdapter extends FHBaseAdapter<String> {

    public GeneticProgressAdapter(List<String> list, Context context) {
        super(context, list, CaseTextVH.class, null);
    }
}
