/*
 * Hosts the weekly and the new ranking lists in one container and switches between them with two
 * tabs. Both fragments are added once and then only shown or hidden, so each keeps its loaded list
 * while the other is on screen. The current tab is shown by turning its own view off and the other
 * one on.
 */
package com.norvilia.withme.module.telchat.superlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvilia.withme.base.BaseBarActivity;

import zsdhyfjgsdfkljsdf.ksjdhfdflkjgdf.szldkjfhdfgdf.R;

public class SuperListActivity extends BaseBarActivity {

    private TextView leftTab;
    private TextView rightTab;

    private WeekListFragment weekFragment;
    private NewListFragment newFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_list_view);

        // Sets up the bar with only the back action.
        initBarActions(new Integer[]{R.id.action_back});
        setTitle("超级榜单");

        leftTab = (TextView) findView(R.id.tab_left);
        rightTab = (TextView) findView(R.id.tab_right);
        setViewClickListener(R.id.tab_left_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        setViewClickListener(R.id.tab_right_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });

        // On a fresh start both fragments are created and added under the tags "week" and "new",
        // the same tags used to find them again after recreation.
        if (savedInstanceState == null) {
            weekFragment = new WeekListFragment();
            newFragment = new NewListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, weekFragment, "week")
                    .add(R.id.fragment_container, newFragment, "new")
                    .commit();
        } else {
            // A recreated screen gets both fragments back from the saved state.
            weekFragment = (WeekListFragment) getSupportFragmentManager().findFragmentByTag("week");
            newFragment = (NewListFragment) getSupportFragmentManager().findFragmentByTag("new");
        }

        // The weekly tab is selected on every creation, including after a recreation.
        selectTab(0);
    }

    // Tab 0 shows the weekly list, any other index shows the new list.
    private void selectTab(int index) {
        switch (index) {
            case 0:
                // The selected tab is disabled and the other enabled, so the current tab appears
                // different from the other.
                leftTab.setEnabled(false);
                rightTab.setEnabled(true);
                // Show and hide leave both fragments attached, so switching back does not rebuild
                // or reload a list.
                getSupportFragmentManager().beginTransaction()
                        .show(weekFragment)
                        .hide(newFragment)
                        .commit();
                break;
            default:
                leftTab.setEnabled(true);
                rightTab.setEnabled(false);
                getSupportFragmentManager().beginTransaction()
                        .hide(weekFragment)
                        .show(newFragment)
                        .commit();

                break;
        }
    }
}
