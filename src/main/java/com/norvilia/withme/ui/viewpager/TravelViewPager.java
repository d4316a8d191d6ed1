/*
 * Adds a pinned cross-fade page effect and tap detection to PlayViewPager. onPageScrolled records
 * which page a scroll started from and picks a direction. It then hands the page at position and
 * the one after it to applyTransform, fetching both through an adapter that implements
 * ItemViewProvider. Once the offset settles, it drops hardware layers and resets pages within two
 * of the current item. dispatchTouchEvent times down and up events to report short, still taps to
 * the click listener while passing every event on.
 */
package com.norvilia.withme.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * While pages scroll, the page at position grows and fades out, and the page after it fades in;
 * both are moved along with the offset. Every transform is undone once the offset settles.
 */
public class TravelViewPager extends PlayViewPager {

    public static enum State {
        IDLE,
        GOING_LEFT, // 左划
        GOING_RIGHT // 右划
    }
    static class TouchRecord{
        long downTime ;
        float downX ;
        float downY ;
    }
    private State state = State.IDLE;
    /**
     * Current item captured when a scroll starts from IDLE; it is compared with position to tell
     * the direction.
     */
    private int anchorItem = 0;

    /**
     * Scale the outgoing page reaches at full progress; at progress 0.5 it is 1 + 0.5*0.3 = 1.15.
     */
    private float maxScale = 1.3f;
    private float translation;
    private float scale;

    private ItemViewProvider pageProvider;

    private TouchRecord touch = new TouchRecord() ;
    private View.OnClickListener clickListener ;

    public TravelViewPager(Context context) {
        super(context);
        initDurationFactor();

    }

    public TravelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDurationFactor();
    }

    private void initDurationFactor() {
        // Runs after the PlayViewPager constructor has set 2.5, so this factor of 10 replaces it.
        setDurationFactor(10);
    }

    public void setOnViewPagerClickListener(View.OnClickListener onClickListener){
        this.clickListener = onClickListener ;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // With any other adapter, the provider is not set from it; with no provider, getPageView
        // returns null and applyTransform skips both pages.
        if (adapter instanceof ItemViewProvider) {
            this.pageProvider = (ItemViewProvider) adapter;
        }
    }

    private void  applyTransform(View leftView,View rightView, float progress, float translationOffset) {
        // increasing the scale factor by 1 so that the view do not get smaller than the original size
        if(state == State.IDLE) {
            return;
        }
        if (rightView != null) {
            setHardwareLayer(rightView, true);

            // ViewPager lays the next page width+margin to the right and scrolls by the offset, so
            // this shift pins it at the left edge. For example, width 1000, margin 0 and offset
            // 400 give a laid-out x of 600 and a translation of -600.
            translation = -getWidth()-getPageMargin() + translationOffset;
            rightView.setTranslationX(translation);
            rightView.setAlpha(progress);
        }
        if (leftView != null) {
            setHardwareLayer(leftView, true);

            // Adding the offset cancels the scroll, so the outgoing page also stays put while it
            // grows and fades. Progress 0.25 gives it scale 1.075 and alpha 0.75, and gives the
            // incoming page alpha 0.25.
            translation = translationOffset;
            scale = 1f + progress * (maxScale - 1);

            leftView.setTranslationX(translation);
            leftView.setScaleX(scale);
            leftView.setScaleY(scale);

            leftView.setAlpha(1 - progress);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the first scroll event out of IDLE records the anchor; it stays fixed until the
        // offset settles.
        if(state == State.IDLE && positionOffset > 0){
            anchorItem = getCurrentItem();
        }
        // Dragging toward the next page keeps position equal to the anchor (GOING_RIGHT); dragging
        // back makes position anchor-1 (GOING_LEFT).
        state = position == anchorItem ? State.GOING_RIGHT : State.GOING_LEFT;
        applyTransform(getPageView(position), getPageView(position+1), positionOffset, positionOffsetPixels);
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // An offset below 0.0001 counts as settled. Layers are dropped, state returns to IDLE so
        // the next scroll captures a new anchor, and nearby pages get identity transforms.
        if(isSettled(positionOffset)){
            clearLayers();
            state = State.IDLE ;
            resetPageTransforms();
        }
    }

    private boolean isSettled(float positionOffset) {
        return Math.abs(positionOffset) < 0.0001;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking removes the pointer-index bits; secondary-pointer events then match neither
        // case.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touch.downTime = System.currentTimeMillis() ;
                touch.downX = ev.getX() ;
                touch.downY = ev.getY();
                break ;
            case MotionEvent.ACTION_UP:
                // A tap is an up 20 to 2000 ms after down that moved under 10 px on each axis. For
                // example, 150 ms with a 4 px drift reports a click.
                if(System.currentTimeMillis() - touch.downTime > 20 && (System.currentTimeMillis()-touch.downTime) < 2000){
                    if(Math.abs(ev.getX() - touch.downX) < 10 && Math.abs(ev.getY() - touch.downY) < 10){
                        if(clickListener != null){
                            clickListener.onClick(this);
                        }
                    }
                }
                break ;
        }
        return super.dispatchTouchEvent(ev);
    }


    public View getPageView(int position) {
        return pageProvider == null ? null : pageProvider.getViewAt(position);
    }

    public void resetPageTransforms(){
        // Covers current-2 to current+2, with negatives clamped to 0. So item 0 visits 0, 1 and 2,
        // and item 5 visits 3 to 7.
        for(int position = getCurrentItem() - 2; position <= getCurrentItem() + 2; position++) {
            if(position < 0)position = 0 ;
            View view = getPageView(position);
            if (view != null) {
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setAlpha(1);
            }
        }
    }

    private void clearLayers() {
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child.getLayerType() != View.LAYER_TYPE_NONE) {
                child.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    private void setHardwareLayer(View view, boolean hardwareLayer) {
        int layerType = hardwareLayer ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
        int currentType = view.getLayerType();
        // Skipping an unchanged type avoids resetting the layer on every scroll event.
        if(layerType != currentType){
            view.setLayerType(layerType, null);
        }
    }


}
