/*
 * Robolectric tests for the app's pagers, page adapter and auto-scroller. Each pager test passes
 * its pager through shown, which puts it in an activity window and gives it an ImagePages adapter.
 * The test then drives the pager with scroll calls, with main-looper time from idle, or with touch
 * events. Results are read back as current items from scrollToNext, as the private scroller's
 * duration, as the pages' view properties, or as the calls a ListView subclass records.
 */
package com.norvilia.withme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;

import com.norvilia.withme.ui.view.scroll.AutoScroller;
import com.norvilia.withme.ui.viewpager.BasePageAdapter;
import com.norvilia.withme.ui.viewpager.ItemViewProvider;
import com.norvilia.withme.ui.viewpager.PlayViewPager;
import com.norvilia.withme.ui.viewpager.TravelViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Pages that each hold an image, as a screen's adapter would make them. */
    static class ImagePages extends BasePageAdapter implements ItemViewProvider {
        /**
         * One frame per index, each holding a single ImageView with a solid colour. Tests reach
         * this list through getAdapter to check each page's parent and drawable.
         */
        final List<FrameLayout> pages = new ArrayList<>();

        ImagePages(Context context, int count) {
            for (int i = 0; i < count; i++) {
                ImageView image = new ImageView(context);
                image.setImageDrawable(new ColorDrawable(0xFF336699));
                pages.add(new FrameLayout(context));
                pages.get(i).addView(image);
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The frame itself is returned as the page's key. ImagePages overrides no destroyItem,
            // so pageAdapterRecyclesAndRemovesDestroyedPages checks what BasePageAdapter does with
            // pages that leave the kept range.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public View getViewAt(int position) {
            // A position past the end gives null rather than an exception; a negative position
            // still throws from ArrayList.get.
            return position < pages.size() ? pages.get(position) : null;
        }
    }

    /** ViewPager fills its pages only once it is in a window, as on a screen. */
    private static <T extends ViewPager> T shown(T pager, int pages) {
        // The pager goes into the window before it gets its adapter, and idle(0) then runs the
        // tasks already queued on the main looper without moving the clock.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(pager);
        pager.setAdapter(new ImagePages(pager.getContext(), pages));
        idle(0);
        return pager;
    }

    private static void idle(long millis) {
        // This advances the paused main looper's clock by millis and runs every task due by then;
        // with 0 it runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Records the current item after each call and joins the items as "[a, b, ...]", so a whole
     * sequence is checked with one string compare.
     */
    private static String scrollToNext(PlayViewPager pager, int times) {
        int[] items = new int[times];
        for (int i = 0; i < times; i++) {
            pager.scrollToNext();
            items[i] = pager.getCurrentItem();
        }
        return Arrays.toString(items);
    }

    /**
     * Reads ViewPager's private mScroller by reflection, so this throws NoSuchFieldException if
     * the support library names the field otherwise. getDuration gives the length of the last
     * scroll that was started.
     */
    private static int duration(ViewPager pager) throws Exception {
        Field field = ViewPager.class.getDeclaredField("mScroller");
        field.setAccessible(true);
        return ((Scroller) field.get(pager)).getDuration();
    }

    @Test
    public void playViewPagerGoesBackAndForthWithStretchedScrolls() throws Exception {
        PlayViewPager pager = shown(new PlayViewPager(context), 3);
        assertEquals("[1, 2, 1, 0, 1]", scrollToNext(pager, 5));
        ViewPager plain = shown(new ViewPager(context), 3);
        plain.setCurrentItem(1, true);
        pager.setCurrentItem(2, true);
        // Both moves are one page: plain goes from 0 to 1, and pager goes from 1 to 2, since the
        // five scrolls above end on 1. The ratio therefore measures only the stretch factor, and
        // the 1 ms tolerance allows for whole-millisecond rounding.
        assertEquals(duration(plain) * 2.5, duration(pager), 1);
    }

    @Test
    public void playViewPagerStopsAtTheEndsWithoutCycleAndIgnoresOnePage() {
        PlayViewPager pager = shown(new PlayViewPager(context), 3);
        pager.setCycle(false);
        // Without cycling, a pager at the last page stays there: 0 goes to 1, then 2, then 2
        // again.
        assertEquals("[1, 2, 2]", scrollToNext(pager, 3));
        PlayViewPager back = shown(new PlayViewPager(context), 3);
        // Four scrolls from 0 end at 0 while it is heading backwards. With cycling then turned
        // off, the next scroll stays at 0, and a one-page pager never leaves 0 even with cycling
        // on.
        assertEquals("[1, 2, 1, 0]", scrollToNext(back, 4));
        back.setCycle(false);
        assertEquals("[0]", scrollToNext(back, 1));
        assertEquals("[0, 0]", scrollToNext(shown(new PlayViewPager(context), 1), 2));
    }

    @Test
    public void travelViewPagerTransformsScrollingPagesAndResetsWhenSettled() {
        TravelViewPager pager = shown(new TravelViewPager(context), 3);
        List<FrameLayout> pages = ((ImagePages) pager.getAdapter()).pages;
        pager.setCurrentItem(1, true);
        // A one-page scroll of 200 ms lasts 2000 ms at factor 10: at 1000 ms it is under way.
        idle(1000);
        // Nothing draws in the test, so computeScroll is called by hand to move the pager to the
        // scroller's position at this moment.
        pager.computeScroll();
        View left = pages.get(0);
        View right = pages.get(1);
        // Example: if the left page is scaled to 1.15, its alpha must be 1 - 0.15 / 0.3 = 0.5. The
        // right page's alpha is then 0.5, and its translation must sit one pager width left of the
        // left page's.
        assertTrue(left.getScaleX() > 1 && left.getScaleX() < 1.3f);
        assertEquals(1 - (left.getScaleX() - 1) / 0.3f, left.getAlpha(), 0.01);
        assertEquals(1 - left.getAlpha(), right.getAlpha(), 0.01);
        assertEquals(left.getTranslationX() - pager.getWidth(), right.getTranslationX(), 1);

        // Another 2000 ms brings the total to 3000 ms, past the 2000 ms scroll. Each page's scale
        // times its alpha must then be exactly 1, and its translation 0.
        idle(2000);
        pager.computeScroll();
        for (View page : pages) {
            assertEquals(1, page.getScaleX() * page.getAlpha(), 0);
            assertEquals(0, page.getTranslationX(), 0);
        }
    }

    @Test
    public void travelViewPagerCallsClickListenerOnStillTapOnly() throws Exception {
        TravelViewPager pager = shown(new TravelViewPager(context), 3);
        // The count is kept in an array because the anonymous listener can only capture an
        // effectively final local.
        final int[] clicks = {0};
        pager.setOnViewPagerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        // Both taps last 60 ms. The one ending at x 103 moves only 3 px across and 2 px down,
        // while the one ending at x 300 moves 200 px across, so only the first counts as a click.
        for (float upX : new float[]{103, 300}) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            // The real 60 ms sleep matches the events' own times of 0 and 60, so the tap lasts 60
            // ms by either clock.
            Thread.sleep(60);
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, upX, 102, 0));
        }
        assertEquals(1, clicks[0]);
    }

    @Test
    public void pageAdapterRecyclesAndRemovesDestroyedPages() {
        ViewPager pager = shown(new ViewPager(context), 3);
        List<FrameLayout> pages = ((ImagePages) pager.getAdapter()).pages;
        assertNotNull(pages.get(0).getParent());
        // With the default offscreen limit of one page, a jump from 0 to 2 leaves page 0 outside
        // the kept pages 1 to 2. The test expects that page detached with its image cleared, while
        // page 2 keeps its image.
        pager.setCurrentItem(2, false);
        assertNull(pages.get(0).getParent());
        assertNull(((ImageView) pages.get(0).getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) pages.get(2).getChildAt(0)).getDrawable());
    }

    @Test
    public void autoScrollerScrollsFasterInDistancesDirectionUntilStopped() {
        final List<Integer> scrolls = new ArrayList<>();
        // The ListView subclass records each distance instead of scrolling, so the test sees only
        // what AutoScroller asks for.
        AutoScroller scroller = new AutoScroller(new ListView(context) {
            @Override
            public void smoothScrollBy(int distance, int duration) {
                scrolls.add(distance);
            }
        });
        scroller.start(3);
        idle(20 * 12);
        // Thirteen calls over 240 ms fit one call at start and one per 20 ms. The first call asks
        // for 60, which is 3 times 20, and the thirteenth asks for 61, so the step grows.
        assertEquals(13, scrolls.size());
        assertEquals(60, (int) scrolls.get(0));
        assertEquals(61, (int) scrolls.get(12));
        scroller.stop();
        idle(200);
        // No call comes in the 200 ms after stop. Restarting with -3 gives -60 at once, so the
        // sign of the argument sets the direction.
        assertEquals(13, scrolls.size());
        scroller.start(-3);
        idle(0);
        assertEquals(-60, (int) scrolls.get(13));
    }
}
