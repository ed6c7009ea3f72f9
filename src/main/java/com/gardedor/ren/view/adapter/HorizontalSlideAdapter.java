/*
 * Lists people (name, mobile, identity card number) in a ListView whose rows swipe left to reveal
 * a delete button. Each row is a HorizontalScrollView with its info block sized to the screen
 * width, which keeps the button off-screen at first. One touch listener, shared by every row,
 * pages a row open or back on finger-up and remembers the single open row in mScrollView. Pressing
 * delete animates the row away and then reports its position through IAnimationOver. Edit and
 * default-mark taps reach the listener given to the constructor.
 */
package com.gardedor.ren.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.view.imp.IAnimationOver;

import java.util.ArrayList;
import java.util.List;

public class HorizontalSlideAdapter extends BaseAdapter {
    String uid;
    /**
     * Public flag, set to true when a touch was used to close an open row rather than start a
     * swipe.
     */
    public boolean mLockOnTouch = false;
    private int mScreenWidth;

    private RelativeLayout.LayoutParams mParams;
    List<PersonBean> list = new ArrayList<>();
    Context context;
    View.OnClickListener mListener;
    IAnimationOver mIAnimationOver;
    /**
     * The row currently swiped open, or null. A single field covers all rows, so at most one open
     * row is tracked.
     */
    public HorizontalScrollView mScrollView;
    private DeleteButtonOnclickImpl mDelOnclickImpl;
    private ScrollViewScrollImpl mScrollImpl;

    public HorizontalSlideAdapter(Context context,
                                  List<PersonBean> objects, View.OnClickListener listener, IAnimationOver iao) {
        // Requires an Activity context, since the context is cast to one to read the screen's
        // pixel width.
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mParams = new RelativeLayout.LayoutParams(mScreenWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mDelOnclickImpl = new DeleteButtonOnclickImpl();
        mScrollImpl = new ScrollViewScrollImpl();
        list = objects;
        this.context = context;
        mListener = listener;
        mIAnimationOver = iao;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_person_list, null);
            holder.scrollView = (HorizontalScrollView) convertView;
            holder.scrollView.setOnTouchListener(mScrollImpl);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.item_person_list_info);
            holder.check = (ImageView) convertView.findViewById(R.id.item_person_list_icon);
            holder.check.setOnClickListener(mListener);

            holder.relationship = (TextView) convertView.findViewById(R.id.item_person_list_name);
            // With the full screen width, the info block fills the visible area and the delete
            // button lies beyond its right edge.
            holder.relativeLayout.setLayoutParams(mParams);
            holder.mobile = (TextView) convertView.findViewById(R.id.item_person_list_phone);
            holder.id = (TextView) convertView.findViewById(R.id.item_person_list_id);
            holder.edit = (ImageView) convertView.findViewById(R.id.item_person_list_edit);
            holder.edit.setOnClickListener(mListener);
            holder.deleteButton = (Button) convertView.findViewById(R.id.item_person_list_delete);
            holder.deleteButton.setOnClickListener(mDelOnclickImpl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Updated on each bind because a recycled view may now hold a different person. The delete
        // button carries the holder, so it reports the row's current index.
        holder.position = position;
        holder.deleteButton.setTag(holder);
        PersonBean pb = list.get(position);
        // The edit and default-mark views carry the bean, letting the passed-in listener read the
        // tapped person via getTag.
        holder.edit.setTag(pb);
        holder.check.setTag(pb);
        holder.mobile.setText(pb.mobile);
        holder.id.setText(pb.identity_card);
        holder.relationship.setText(pb.user_name);
        // An is_default of 1 shows the selected button image; any other number shows the plain
        // one.
        if (1 == Integer.valueOf(pb.is_default)) {
            holder.check.setImageResource(R.drawable.btn_op_pre);
        } else {
            holder.check.setImageResource(R.drawable.btn_op);
        }
        // Scrolls a possibly open recycled row back to the start, so the new item never appears
        // with delete showing.
        holder.scrollView.scrollTo(0, 0);
        return convertView;
    }

    public void scrollView(final HorizontalScrollView view, final int parameter) {
        // Posting defers pageScroll until the scroll view has finished with the current touch
        // event.
        view.post(new Runnable() {
            public void run() {
                view.pageScroll(parameter);
            }
        });
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        private HorizontalScrollView scrollView;
        private RelativeLayout relativeLayout;
        private ImageView check;
        private TextView mobile;
        private TextView id;
        private TextView relationship;
        private ImageView edit;
        private Button deleteButton;
        private int position;
    }

    private class DeleteButtonOnclickImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final ViewHolder holder = (ViewHolder) v.getTag();
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.anim_item_delete);
            holder.scrollView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the position is passed on; the item itself is not removed here.
                    mIAnimationOver.onOver(true, holder.position);
                }
            });
        }

    }

    private class ScrollViewScrollImpl implements View.OnTouchListener {

        private float startX = 0;
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // While some row is open, a down only closes it, clears the record, raises the
                    // lock flag and consumes the event, so it starts no swipe.
                    if (mScrollView != null) {
                        scrollView(mScrollView, View.FOCUS_LEFT);
                        mScrollView = null;
                        mLockOnTouch = true;
                        return true;
                    }
                    startX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    HorizontalScrollView scrollView = (HorizontalScrollView) v;
                    float deltX = event.getX();
                    // The row opens only after more than 50 pixels of leftward travel. A down at
                    // 300 with an up at 240 gives 300 > 290, so the row pages right and becomes
                    // the open row. An up at 260 gives 300 > 310, which is false, so the row pages
                    // back.
                    if (startX > (deltX+50)) {
                        startX = 0;
                        scrollView(scrollView, View.FOCUS_RIGHT);
                        mScrollView = scrollView;
                    } else {
                        scrollView(scrollView, View.FOCUS_LEFT);
                    }
                    break;
            }
            // Returning false keeps the HorizontalScrollView handling the events too, so it tracks
            // the finger before the posted page scroll settles it.
            return false;
        }
    }
}
