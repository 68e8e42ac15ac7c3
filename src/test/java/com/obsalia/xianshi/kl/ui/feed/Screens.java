package com.obsalia.xianshi.kl.ui.feed;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.BillEntity;
import com.obsalia.xianshi.kl.net.ApiClient;
import com.obsalia.xianshi.kl.ui.feed.news.NewsFragment;
import com.obsalia.xianshi.kl.ui.home.MainActivity;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubhost.Host;

/**
 * What a user does on the feed screens, for the feed and article tests: open the home screen, find
 * a text, tap, drag, scroll a list to a row.
 */
public final class Screens {

    private Screens() {
    }

    /** From the app's start to the home screen: skips the guide on a first run. */
    public static MainActivity home(Host host) {
        Activity first = host.launch();
        // The first run shows a guide screen instead of the home screen; skipping it and settling
        // brings up the activity now in front.
        if (!(first instanceof MainActivity)) {
            first.findViewById(R.id.guide_login_skip_btn).performClick();
            first = host.settle();
        }
        final MainActivity main = (MainActivity) first;
        // Waits until the current feed fragment exists and holds a non-empty newsList; feed(main)
        // can be null before the fragment is attached.
        until(host, () -> feed(main) != null && ReflectionHelpers.getField(feed(main), "newsList") != null
                && !((List<?>) ReflectionHelpers.getField(feed(main), "newsList")).isEmpty());
        return main;
    }

    /** Lets the app run until the condition holds (answers come from the server in their own time). */
    public static void until(Host host, BooleanSupplier condition) {
        // At most 20 rounds of 500 ms, 10 s of app time in all. It returns quietly if the
        // condition never holds, so callers must assert afterwards.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            host.run(500);
        }
    }

    public static NewsFragment feed(MainActivity main) {
        return main.getAbstractsFragment().getCurrentNews();
    }

    public static RecyclerView list(NewsFragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerview);
    }

    /** Scrolls the list until a row shows the text, and returns that row. */
    public static View row(Host host, RecyclerView list, String text) {
        // Scrolls one position at a time and checks every child shown after each scroll. The item
        // count is read on each pass, so rows added while scrolling are searched too.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            host.settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Host.text(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A finger's tap: down and up in the middle of the view; a disabled view ignores it, as on a device. */
    public static void tap(Host host, View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down, a short press, so it counts as a click rather than a long
        // press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    /** A finger's slow drag on the view from one height to another, in steps. */
    public static void drag(Host host, View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty even steps ending exactly on toY; from 0 to 1000 the moves land at 50, 100, …
            // 1000, 100 ms apart. Up follows at 2100, 100 ms after the last move.
            float y = fromY + (toY - fromY) * i / 20;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 2100, MotionEvent.ACTION_UP, x, toY, 0));
        host.settle();
    }

    /** The gold paid to the signed-in user under this bill description, in all. */
    public static int paid(String desc) {
        int sum = 0;
        // Blocks until the first answer arrives; bills with another description add 0.
        for (BillEntity bill : ApiClient.getInstance().getApiService().getBills(1).blockingFirst().getData()) {
            sum += desc.equals(bill.desc) ? bill.value : 0;
        }
        return sum;
    }
}
