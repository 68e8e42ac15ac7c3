/*
 * Cycles a TextView through a list of strings, sliding each one up through its container every two
 * seconds. The builder owns one scroller; start schedules a self-reposting task on a TimeoutTimer
 * and stop removes it.
 */
package com.obsalia.xianshi.kl.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class MarqueeScroller {

    private TimeoutTimer timer;
    private Runnable scrollTask;
    /**
     * Position of the next text; it survives stop and restart, so a restarted marquee continues
     * where it left off.
     */
    private int index = 0;

    // 开始滚动
    private void startScroll(final List<String> texts, final View container, final TextView textView) {
        timer = new TimeoutTimer();
        scrollTask = new Runnable() {

            @Override
            public void run() {
                // Wraps to the first text after the last; an empty list throws at get(0).
                if (index == texts.size()) {
                    index = 0;
                }

                textView.setText(texts.get(index++));
                // The text slides from the container's padded inner height to fully above the top:
                // height 120, padding 10 and 10, and text height 40 give a move from 100 to -40.
                float from = container.getHeight() - (container.getPaddingTop() + container.getPaddingBottom());
                float to = -textView.getHeight();

                ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationY", from, to)
                        .setDuration(2000);
                animator.start();

                // The repost delay equals the animation duration, so each text finishes its slide
                // as the next one begins.
                timer.postDelayed(scrollTask, 2000); //每隔2000ms循环执行run方法
            }
        };
        timer.post(scrollTask);
    }

    // 停止滚动
    private void stopScroll() {
        timer.removeCallbacks(scrollTask);
    }

    public static MarqueeBuilder builder() {
        return new MarqueeBuilder();
    }

    public static class MarqueeBuilder {

        View container;
        TextView textView;
        List texts;

        MarqueeScroller scroller = new MarqueeScroller();

        public MarqueeBuilder setContainer(View container) {
            this.container = container;
            return this;
        }

        public MarqueeBuilder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public MarqueeBuilder setTexts(List texts) {
            this.texts = texts;
            return this;
        }

        public void start() {
            if (textView != null) {
                scroller.startScroll(texts, container, textView);
            }
        }

        public void stop() {
            if (scroller.timer == null) {
                return;
            }

            scroller.stopScroll();
        }
    }
}
