/*
 * A horizontal scroll strip that lines its items up in one horizontal RadioGroup and can bring a
 * clicked item to the middle. addItemView tags each view with a position. onClicked reads that tag
 * back, finds the child at that index and smooth-scrolls so the child sits centred in the visible
 * width.
 */
package com.cy.yyjia.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.cy.yyjia.sdk.utils.ResourceUtils;

public class CenterShowHorizontalScrollView extends HorizontalScrollView {
    private RadioGroup mShowLinear;
    private Context context;

    public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The group is the scroll view's only direct child, since HorizontalScrollView hosts a
        // single child, and every item is added to it rather than to the scroll view.
        mShowLinear = new RadioGroup(context);
        mShowLinear.setOrientation(LinearLayout.HORIZONTAL);
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mShowLinear.setGravity(Gravity.CENTER_VERTICAL);
        addView(mShowLinear, lp);
    }

    /**
     * The stored position must equal the view's index in the group, because onClicked feeds it to
     * getChildAt, so add items in order starting from 0.
     */
    public void addItemView(View view, int position) {
        view.setTag(ResourceUtils.getIdById(context, "item_radiobutton_position"), position);
        mShowLinear.addView(view);
    }

    public LinearLayout getLinear() {
        return mShowLinear;
    }

    // 点击标题的时候调用该方法
    public void onClicked(View view) {
        // 计算滑动偏移量
        if (view.getTag(ResourceUtils.getIdById(context, "item_radiobutton_position")) != null) {
            // The tag is cast back to an int. addItemView always stores an int position, and views
            // without the tag are skipped by the check above.
            int position = (int) view.getTag(ResourceUtils.getIdById(context, "item_radiobutton_position"));
            View childAt = mShowLinear.getChildAt(position);
            int childWidth = childAt.getWidth();
            int width = getWidth();
            // Example: a 1000px wide strip and a 200px item whose left edge is at 900 give an
            // offset of 400 and a scroll target of 500. The item then shows from 400 to 600,
            // centred.
            int scrollOffset = width / 2 - childWidth / 2;
            int leftTitlePosition = childAt.getLeft();
            this.smoothScrollTo(leftTitlePosition - scrollOffset, 0);
        }
    }
}
