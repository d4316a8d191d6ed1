/*
 * Pager adapter base whose page objects are the views themselves. A page matches only its own
 * view, and destroyed pages are recycled and removed from the container. Each page reports
 * POSITION_NONE, so a data change makes the pager rebuild its pages.
 */
package com.norvilia.withme.ui.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.norvilia.withme.utils.ViewUtils;

abstract public class BasePageAdapter extends PagerAdapter {


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o ;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(object != null && object instanceof View){

            ViewUtils.recycle((View)object);
            container.removeView((View)object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
