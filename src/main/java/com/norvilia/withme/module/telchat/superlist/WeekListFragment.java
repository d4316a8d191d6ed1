package com.norvilia.withme.module.telchat.superlist;

/**
 * The weekly list: ranked by good evaluations.
 */
public class WeekListFragment extends BaseSuperListFragment {

    public static final int SORT_WEEK = 1;

    @Override
    public int getSortType() {
        return SORT_WEEK;
    }
}
