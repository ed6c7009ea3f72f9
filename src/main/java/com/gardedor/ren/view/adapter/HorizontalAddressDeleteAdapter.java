/*
 * Shows addresses in a ListView where each row swipes left to reveal a delete button. Every row is
 * a HorizontalScrollView whose info block is sized to the screen width, so the button starts
 * off-screen. A single touch listener shared by all rows decides on finger-up whether to page a
 * row open or back, and keeps the one open row in mScrollView. Tapping delete plays a removal
 * animation on the row and, when it ends, reports the row's position through IAnimationOver. Taps
 * on edit and on the default mark go to the listener passed in.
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
import com.gardedor.ren.bean.AddressBean;
import com.gardedor.ren.view.imp.IAnimationOver;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAddressDeleteAdapter extends BaseAdapter {
    String uid;
    /**
     * Public flag, set to true when a touch was spent closing an open row instead of starting a
     * swipe.
     */
    public boolean mLockOnTouch = false;
    private int mScreenWidth;

    private RelativeLayout.LayoutParams mParams;
    List<AddressBean> list = new ArrayList<>();
    Context context;
    View.OnClickListener mListener;
    IAnimationOver mIAnimationOver;
    /**
     * The row currently swiped open, or null. There is one field for all rows, so only one open
     * row is tracked.
     */
    public HorizontalScrollView mScrollView;
    private DeleteButtonOnclickImpl mDelOnclickImpl;
    private ScrollViewScrollImpl mScrollImpl;

    public HorizontalAddressDeleteAdapter(Context context,
                               List<AddressBean> objects, View.OnClickListener listener, IAnimationOver iao) {
        // The context must be an Activity, because it is cast to one to read the screen's pixel
        // width.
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
            convertView = View.inflate(context, R.layout.item_address_list, null);
            holder.scrollView = (HorizontalScrollView) convertView;
            holder.scrollView.setOnTouchListener(mScrollImpl);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.item_person_list_info);
            holder.check = (ImageView) convertView.findViewById(R.id.item_person_list_icon);
            holder.check.setOnClickListener(mListener);

            holder.relationship = (TextView) convertView.findViewById(R.id.item_person_list_name);
            // Giving the info block the full screen width pushes the delete button past the
            // visible edge until the row scrolls.
            holder.relativeLayout.setLayoutParams(mParams);
            holder.mobile = (TextView) convertView.findViewById(R.id.item_person_list_phone);
            holder.address = (TextView) convertView.findViewById(R.id.item_person_list_address);
            holder.edit = (ImageView) convertView.findViewById(R.id.item_person_list_edit);
            holder.edit.setOnClickListener(mListener);
            holder.deleteButton = (Button) convertView.findViewById(R.id.item_person_list_delete);
            holder.deleteButton.setOnClickListener(mDelOnclickImpl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on every bind because a recycled view may now show another item. The delete
        // button carries the holder so that it reports the current position.
        holder.position = position;
        holder.deleteButton.setTag(holder);
        AddressBean pb = list.get(position);
        // The edit and default-mark views carry the bean, so the passed-in listener can get the
        // tapped address through getTag.
        holder.edit.setTag(pb);
        holder.check.setTag(pb);
        holder.mobile.setText(pb.mobile);
        holder.address.setText(pb.address_desc);
        holder.relationship.setText(pb.user_name);
        // An is_default of 1 shows the pressed icon; any other number shows the unpressed one.
        if (1 == Integer.valueOf(pb.is_default)) {
            holder.check.setImageResource(R.drawable.icon_meeting_pressed);
        } else {
            holder.check.setImageResource(R.drawable.icon_meeting_unpressed);
        }
        // A recycled row may have been left open, so each bind scrolls it back to the start and
        // hides the delete button.
        holder.scrollView.scrollTo(0, 0);
        return convertView;
    }

    public void scrollView(final HorizontalScrollView view, final int parameter) {
        // Posted so the page scroll runs after the scroll view has finished handling the current
        // touch event.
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
        private TextView address;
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
                    // Only the position is reported; this adapter does not remove the item itself.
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
                    // If a row is open, this down only closes it, clears the record, sets the lock
                    // flag and consumes the event, so no swipe starts from it.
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
                    // Opening needs more than 50 pixels of leftward travel. With a down at 300 and
                    // an up at 240, 300 > 290 holds, so the row pages right and is recorded as
                    // open. With an up at 260, 300 > 310 is false, so the row pages back.
                    if (startX > (deltX+50)) {
                        startX = 0;
                        scrollView(scrollView, View.FOCUS_RIGHT);
                        mScrollView = scrollView;
                    } else {
                        scrollView(scrollView, View.FOCUS_LEFT);
                    }
                    break;
            }
            // Returning false leaves the events to the HorizontalScrollView as well, so it follows
            // the finger before the posted page scroll settles it.
            return false;
        }
    }
}
