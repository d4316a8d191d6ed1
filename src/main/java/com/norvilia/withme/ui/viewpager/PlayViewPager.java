package com.norvilia.withme.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.norvilia.withme.ui.view.DurationScroller;

import java.lang.reflect.Field;

/**
 * 用于可轮播的ViewPager
 */
public class PlayViewPager extends ViewPager{
    // 0: 向前轮播, 1: 向后轮播
    private int direction = 1 ;
    /**
     * When false, scrollToNext does nothing at either end and leaves direction unchanged.
     */
    private boolean cycle = true ;
    private DurationScroller scroller ;


    public PlayViewPager(Context context) {
        super(context);
        setupScroller();
    }

    public PlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScroller();
    }

    private void setupScroller( ){
        replaceScroller();
        // This is only a default. TravelViewPager replaces it with 10 through setDurationFactor.
        scroller.setScrollDurationFactor(2.5f);
    }

    public void setDurationFactor(float factor){
        scroller.setScrollDurationFactor(factor);
    }
    /**
     * 通过反射将ViewPager内置的Scroller替换成能设置滚动时长系数的DurationScroller,
     * 这样就能够控制翻页动画的速度了
     */
    private void replaceScroller( ) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            // DurationScroller(Context context, Interpolator interpolator)
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            // get(null) works only if the field is static. Otherwise the exception lands in the
            // catch below.
            scroller = new DurationScroller(getContext(),
                    (Interpolator) interpolatorField.get(null));

            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /**
     * Steps one index in the current direction. At an end, when cycling, it reverses and passes
     * the neighbour of the end index, so pages go back and forth rather than wrap. With count 3
     * moving forward from item 2, index 3 equals count, so direction becomes 0 and
     * setCurrentItem() gets 1.
     */
    public void scrollToNext(){
        PagerAdapter adapter = this.getAdapter();

        int currentIndex = getCurrentItem();
        if(adapter != null){

            int count = adapter.getCount();
            // With one page there is nothing to move to. This also keeps count - 2 from going
            // negative.
            if(count < 2){return ;}
            int index ;
            if(direction == 0){
                index = currentIndex - 1 ;
            } else {
                index = currentIndex + 1 ;
            }

            if(index < 0){
                if(cycle){
                    direction = 1 ;
                    setCurrentItem(1, true);
                }

            } else if(index == count ){
                if(cycle){
                    direction = 0 ;
                    setCurrentItem(count - 2 , true);
                }

            } else {
                setCurrentItem(index , true) ;
            }

        }
    }
}
