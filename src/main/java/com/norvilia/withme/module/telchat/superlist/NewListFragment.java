package com.norvilia.withme.module.telchat.superlist;

/**
 * The new list: the angels who joined last come first.
 */
public class NewListFragment extends BaseSuperListFragment {

    public static final int SORT_NEW = 2;

    @Override
    public int getSortType() {
        return SORT_NEW;
    }
}
