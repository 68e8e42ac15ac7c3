/*
 * Feeds a growing list of strings into a MarqueeScroller builder and restarts the scrolling
 * animation whenever new strings arrive. The presenter keeps one builder for its lifetime, so
 * every start goes through the same scroller and stop cancels whatever it last scheduled.
 */
package com.obsalia.xianshi.kl.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalia.xianshi.kl.base.presenter.ListCallback;
import com.obsalia.xianshi.kl.task.view.CommentTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 	跑马灯滚动的封装
 */
public class MarqueePresenter {

    private ViewGroup container;
    private TextView textView;

    /**
     * Strings are only appended, never cleared, so the marquee cycles through everything added so
     * far.
     */
    private List<String> items = new ArrayList<>();

    //动画滚动
    private MarqueeScroller.MarqueeBuilder marquee = MarqueeScroller.builder();

    public MarqueePresenter(ViewGroup container, TextView textView) {
        this.container = container;
        this.textView = textView;
    }

    /**
     * 添加标签数据，更新视图
     *
     * @param list 要添加的item
     */
    public void addItems(List<String> list) {
        // An empty list returns before start, so a running marquee is left alone.
        if (list.size() == 0) {
            return;
        }

        items.addAll(list);

        start();
    }

    /**
     * 启动动画
     */
    public void start() {
        if (container == null || textView == null || items == null || items.size() == 0) {
            return;
        }

        // Stopping first keeps two scroll loops from running on the same scroller.
        marquee.stop();
        marquee.setContainer(container)
                .setTexts(items)
                .setTextView(textView)
                .start();
    }

    /**
     * 停止动画
     */
    public void stop() {
        marquee.stop();
    }

    public CommentTagView createItemView(ListCallback callback, Context context) {
        CommentTagView view = new CommentTagView(context);
        view.attachView(callback);
        return view;
    }

}
