/*
 * Generic ListView adapter that hands row creation and binding to a holder class supplied as a
 * Class object. The holder is built by reflection, builds its own row view and is stored in that
 * view's tag. Each getView then updates the tagged holder with the context, position, list size
 * and item, so recycled rows reuse their holder.
 */
package com.gardedor.ren.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 基类Adapter
 */
public class FHBaseAdapter<D> extends BaseAdapter {
    private Context mContext;
    private List<D> mDataList;
    private Class<?> mVHClazz;
    private View.OnClickListener mOnClickListener;

    public FHBaseAdapter(Context context, List<D> dataList, Class<? extends IUpdatableViewHolder> vhClazz, View.OnClickListener onClickListener) {
        mContext = context;
        mVHClazz = vhClazz;
        mDataList = dataList;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public D getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        // A holder and a view are created only for a fresh row; recycled views already carry their
        // holder in the tag.
        if (convertView == null) {
            IUpdatableViewHolder vh = newViewHolderInstance();
            convertView = vh.newView();
            convertView.setTag(vh);
        }
        // Binds only when the position lies inside the list; otherwise the view is returned
        // unchanged.
        if (mDataList != null && mDataList.size() > pos) {
            IUpdatableViewHolder vh = (IUpdatableViewHolder) convertView.getTag();
            vh.updateView(mContext, pos, mDataList.size(), mDataList.get(pos));
        }
        return convertView;
    }

    public IUpdatableViewHolder newViewHolderInstance() {
        IUpdatableViewHolder vh = null;
        try {
            // The holder class needs a public constructor taking exactly (Context,
            // View.OnClickListener), because getConstructor finds no other. Any reflection failure
            // is printed and null is returned.
            vh = (IUpdatableViewHolder) mVHClazz.getConstructor(Context.class, View.OnClickListener.class).newInstance(mContext, mOnClickListener);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return vh;
    }

    public interface IUpdatableViewHolder {
        View newView();

        void updateView(Context context, int pos, int count, Object data);
    }
}
