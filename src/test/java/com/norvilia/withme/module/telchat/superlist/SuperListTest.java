/*
 * Tests the super list screen against AngelServer under Robolectric: launching, tabs and
 * recreation, list contents and filtering, how rows are drawn, pull-to-load, server failure,
 * opening details, calling and loading avatars. Each test gets a fresh server before it runs, and
 * the server is stopped after it. Network work runs on real threads, so the helpers drain what
 * those threads post to the main looper until a condition holds or the time runs out.
 */
package com.norvilia.withme.module.telchat.superlist;

import static com.norvilia.withme.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvilia.withme.TestSupport;
import com.norvilia.withme.WMApplication;
import com.norvilia.withme.module.telchat.detail.AngelDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.AngelServer;
import zsdhyfjgsdfkljsdf.ksjdhfdflkjgdf.szldkjfhdfgdf.R;

@RunWith(RobolectricTestRunner.class)
public class SuperListTest {

    /**
     * Null once a test has stopped the server itself, so stopServer skips it.
     */
    private AngelServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * setup takes the activity through create, start and resume, so its pages are attached when
     * this returns.
     */
    private static Activity launch() {
        return Robolectric.buildActivity(SuperListActivity.class).setup().get();
    }

    /** The view of the fragment added at index: 0 weekly, 1 new. */
    private static View page(Activity activity, int index) {
        // Depends on the weekly fragment being added to the container before the new one.
        return ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(index);
    }

    /**
     * Waits until the page's first answer has filled its adapter, and fails after ten seconds
     * through waitUntil.
     */
    private static ListView loaded(Activity activity, int index) throws InterruptedException {
        ListView list = (ListView) page(activity, index).findViewById(android.R.id.list);
        waitUntil(() -> list.getCount() > 0);
        return list;
    }

    /**
     * A null convertView makes the adapter build a fresh row, whatever the list has laid out on
     * screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int imageRes(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Only the down and up points count for PullRefreshFeature: drag(list, 300, 100) gives dy
     * -200, a pull-up, and drag(list, 100, 300) gives +200, a pull-down.
     */
    private static void drag(ListView list, float fromY, float toY) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * The pause gives pool threads time to answer; idling the looper then runs what they posted,
     * without waiting on any condition.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        waitUntil(() -> true);
    }

    /**
     * Robolectric's application must be WMApplication, and the manifest's launcher must resolve to
     * SuperListActivity.
     */
    @Test
    public void launcherStartsApplicationThenSuperList() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WMApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(SuperListActivity.class, launch).setup().get();
        assertEquals(launch.getComponent(), activity.getComponentName());
    }

    /**
     * A disabled left tab and a hidden page 1 mean the weekly list is selected; the back action
     * finishes through BaseBarActivity's listener.
     */
    @Test
    public void screenShowsBarAndWeeklyTabAndBackCloses() {
        Activity activity = launch();
        assertEquals("超级榜单", text(activity.getWindow().getDecorView(), R.id.bar_title));
        assertFalse(activity.findViewById(R.id.tab_left).isEnabled());
        assertEquals(View.GONE, page(activity, 1).getVisibility());
        activity.findViewById(R.id.action_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsSwitchListsAlsoOnARecreatedScreen() throws Exception {
        ActivityController<SuperListActivity> controller = Robolectric.buildActivity(SuperListActivity.class).setup();
        Activity activity = controller.get();
        // Clicks go to the tab layouts, while the tab views' enabled state shows the choice:
        // disabled means selected.
        activity.findViewById(R.id.tab_right_layout).performClick();
        settle();
        assertEquals(View.GONE, page(activity, 0).getVisibility());
        assertEquals(View.VISIBLE, page(activity, 1).getVisibility());
        assertTrue(activity.findViewById(R.id.tab_left).isEnabled());
        assertFalse(activity.findViewById(R.id.tab_right).isEnabled());
        activity.findViewById(R.id.tab_left_layout).performClick();
        settle();
        assertEquals(View.VISIBLE, page(activity, 0).getVisibility());
        assertFalse(activity.findViewById(R.id.tab_left).isEnabled());
        // As on rotation: the restored lists are the only ones, and the tabs still toggle them.
        activity = controller.recreate().get();
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount());
        activity.findViewById(R.id.tab_right_layout).performClick();
        settle();
        assertEquals(View.GONE, page(activity, 0).getVisibility());
        assertEquals(View.VISIBLE, page(activity, 1).getVisibility());
    }

    @Test
    public void listsShowTwentyAngelsInTheirSortOrder() throws Exception {
        Activity activity = launch();
        // Both pages request their lists at launch, even the hidden new list.
        ListView week = loaded(activity, 0);
        ListView newest = loaded(activity, 1);
        assertEquals(20, week.getCount());
        assertEquals(20, newest.getCount());
        // From the stand-in's data: most good evaluations, and the latest to join.
        assertEquals("星辰", text(row(week, 0), R.id.angel_name));
        assertEquals("好评:259 | 通话时长:330分钟", text(row(week, 0), R.id.angel_message));
        assertEquals("北辰", text(row(newest, 0), R.id.angel_name));
    }

    @Test
    public void savedSexFiltersTheLists() throws Exception {
        // Saved before launch, so the first requests already carry the filter value 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("call_settings", Context.MODE_PRIVATE)
                .edit().putInt("sex", 1).commit();
        ListView week = loaded(launch(), 0);
        assertEquals(8, week.getCount());
        assertEquals("小雨", text(row(week, 1), R.id.angel_name));
    }

    @Test
    public void rowsShowMedalOrRankAndStatusIcon() throws Exception {
        ListView week = loaded(launch(), 0);
        // Positions 0 to 2 get the medals in this order and hide their number.
        int[] medals = {R.drawable.ic_angel_no1, R.drawable.ic_angel_no2, R.drawable.ic_angel_no3};
        // 星辰, 安然 and 七七 have call status 1, 2 and 3; 阿月, 18th, has 2.
        int[] status = {R.drawable.ic_angel_bd_call, R.drawable.ic_angel_bd_calling, R.drawable.ic_angel_bd_zzz};
        for (int i = 0; i < 3; i++) {
            View row = row(week, i);
            assertEquals(medals[i], imageRes(row, R.id.angel_mc));
            assertEquals(View.GONE, row.findViewById(R.id.angel_num).getVisibility());
            assertEquals(status[i], imageRes(row, R.id.angel_status));
        }
        // A recycled medal row turns into a numbered one.
        View recycled = week.getAdapter().getView(17, row(week, 0), week);
        assertEquals("18", text(recycled, R.id.angel_num));
        assertEquals(View.GONE, recycled.findViewById(R.id.angel_mc).getVisibility());
        assertEquals(R.drawable.ic_angel_bd_calling, imageRes(recycled, R.id.angel_status));
    }

    @Test
    public void pullUpAtTheEndLoadsAgainOneRequestAtATime() throws Exception {
        Activity activity = launch();
        ListView week = loaded(activity, 0);
        loaded(activity, 1);
        // So far, one list request for each page.
        assertEquals(2, server.listRequests());
        // Pull-down at the top and pull-up away from the end send nothing.
        drag(week, 100, 300);
        // The list can still scroll down here, so this pull-up is not at the end.
        drag(week, 300, 250);
        // Selecting the last of the 20 rows brings the list to its end, so pull-ups count from now
        // on.
        week.setSelection(19);
        settle();
        assertEquals(2, server.listRequests());

        // Two pull-ups give one request: the second comes before the first answer has been posted
        // back, as the count of 3 shows.
        drag(week, 300, 100);
        drag(week, 300, 100);
        settle();
        assertEquals(3, server.listRequests());
        // The stand-in holds 22 angels: the two beyond the first 20 now show.
        assertEquals(22, week.getCount());
        assertEquals("北辰", text(row(week, 21), R.id.angel_name));
        // At the new end, one more pull-up sends a fourth request.
        week.setSelection(21);
        settle();
        drag(week, 300, 100);
        settle();
        assertEquals(4, server.listRequests());
        // Once the activity is finishing, pull-ups send nothing more.
        activity.finish();
        drag(week, 300, 100);
        settle();
        assertEquals(4, server.listRequests());
    }

    @Test
    public void unreachableServerLeavesListEmptyAndPullUpTriesAgain() throws Exception {
        // Stopped before launch, so the first request fails and only onFinish runs.
        server.stop();
        ListView week = (ListView) page(launch(), 0).findViewById(android.R.id.list);
        settle();
        assertEquals(0, week.getCount());
        server = TestSupport.startServer();
        // The empty list cannot scroll either way, so PullRefreshFeature counts this pull-up as
        // being at the end.
        drag(week, 300, 100);
        waitUntil(() -> week.getCount() == 20);
    }

    @Test
    public void rowTapOpensThatAngelsDetail() throws Exception {
        Activity activity = launch();
        // A tap on row 1 of the weekly list; Robolectric records the Intent instead of starting
        // it, so the detail screen is built from that Intent here.
        row(loaded(activity, 0), 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AngelDetailActivity.class.getName(), next.getComponent().getClassName());
        View detail = Robolectric.buildActivity(AngelDetailActivity.class, next).setup().get().getWindow().getDecorView();
        assertEquals("安然", text(detail, R.id.angel_name));
        assertEquals("好评:255 | 通话时长:754分钟", text(detail, R.id.angel_message));
    }

    @Test
    public void callAreaAsksServerAndShowsItsAnswer() throws Exception {
        ListView week = loaded(launch(), 0);
        // The toasts expected for rows 0, 1 and 2, then for row 0 again with the server down,
        // which leaves CallManager's failure message.
        String[] answers = {"正在呼叫，请稍候", "对方正在通话中", "对方正在休息", "网络不给力，请稍后再试"};
        for (int i = 0; i < answers.length; i++) {
            if (i == 3) server.stop();
            // Clears the last toast, so the wait below sees only the toast from this click.
            ShadowToast.reset();
            row(week, i % 3).findViewById(R.id.angel_call_layout).performClick();
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(answers[i], ShadowToast.getTextOfLatestToast());
        }
        // The server was already stopped above; clearing the field keeps stopServer from stopping
        // it a second time.
        server = null;
    }

    @Test
    public void avatarShowsDefaultIconThenThePhoto() throws Exception {
        // Right after the row is built, only the default resource is set; the photo arrives later
        // from ImageLoader's threads.
        ImageView avatar = (ImageView) row(loaded(launch(), 0), 0).findViewById(R.id.angel_avatar);
        assertEquals(R.drawable.ic_default_icon, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // The default icon is 48 px wide, the photo is scaled to 120.
        waitUntil(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 120);
    }
}
