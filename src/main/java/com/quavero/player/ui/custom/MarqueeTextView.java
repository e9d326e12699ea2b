/*
 * Shows one MarqueeItem at a time in an inflated row, cycling through items on a handler loop.
 * scrollRunnable fills the row's three text views from the item at currentIndex, fades and slides
 * the row up into place over 300 ms, then moves the index on and reposts itself every 3400 ms.
 * setItems must supply a non-null list before the runnable runs, since it reads items.size() on
 * every pass.
 */
package com.quavero.player.ui.custom;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import anim.AnimationEndListener;

import com.orangelight.mediaflow.R;

import java.util.List;

import model.MarqueeItem;

public class MarqueeTextView extends LinearLayout {

    public View itemView;
    public List<MarqueeItem> items; // 存放滚动数据
    public int currentIndex = 0;
    public TextView nicknameText, productNameText, timeText;
    public Handler handler = new Handler();
    public Runnable scrollRunnable;
    public boolean isRunning = false;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 加载ItemView
        itemView = LayoutInflater.from(context).inflate(R.layout.item_marquee, this, true);
        nicknameText = itemView.findViewById(R.id.nickname);
        productNameText = itemView.findViewById(R.id.productName);
        timeText = itemView.findViewById(R.id.time);

        // 轮播任务
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // An index past the end, possible if setItems swapped in a shorter list, skips the
                // display for this pass but is still wrapped below.
                if (items.size() > currentIndex) {
                    MarqueeItem item = items.get(currentIndex);
                    nicknameText.setText(item.nickname);
                    productNameText.setText("购买了" + item.productName);
                    timeText.setText(item.time);
                    itemView.setY(MarqueeTextView.this.getHeight());
                    // The row is hidden before the animation starts so the new text never shows in
                    // the old position.
                    itemView.setAlpha(0f);
                    // 开启向上滚动动画
                    PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY", MarqueeTextView.this.getHeight() / 2f, 0);
                    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(itemView, translateY, alpha);
                    animator.setDuration(300);
                    animator.addListener(new AnimationEndListener(MarqueeTextView.this));
                    animator.start();
                }
                // 旋转滚动
                currentIndex = items.isEmpty() ? 0 : (currentIndex + 1) % items.size();
                handler.postDelayed(this, 3400); // 设置滚动间隔
            }
        };
    }

    public void setItems(List<MarqueeItem> items) {
        this.items = items;
    }
}
