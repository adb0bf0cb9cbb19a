/*
 * Robolectric tests for the main dashboard. The setup fakes a battery at 55% and 31.2 degrees and
 * memory of 4000 MB with 1000 MB free, then launches the screen and idles so that its gauges can
 * tick up. The tests check the texts and gauge values, that the ticks stop and the service is
 * started, and that every button and its matching drawer item open the same tool screen. A
 * separate test drags a CircularSeekBar1 and checks which listener calls it makes.
 */
package com.android.toolbox.activity;

import static com.android.toolbox.Phone.idle;
import static com.android.toolbox.Phone.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.Phone;
import com.android.toolbox.service.MyService;
import com.android.toolbox.view.CircularSeekBar;
import com.android.toolbox.view.CircularSeekBar1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // The temperature is given in tenths: 312 is shown as "31.2", and the integer gauge holds
        // 31.
        Phone.battery(55, 312);
        // 1000 MB free of 4000 MB means 3000 MB used, and 3000 / 4000 is the 75 shown by the RAM
        // text and gauge.
        Phone.memory(4000, 1000);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The gauges tick toward their targets on the main looper, and 2000 ms is enough for all
        // three to arrive.
        idle(2000);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int gauge(int id) {
        return ((CircularSeekBar) activity.findViewById(id)).getProgress();
    }

    @Test
    public void gaugesShowRamBatteryLevelAndTemperature() {
        assertEquals("75", text(R.id.tvRamuse));
        assertEquals("3000MB / 4000MB", text(R.id.tvInfoRamuse));
        assertEquals("55", text(R.id.tvRom));
        assertEquals("31.2", text(R.id.tvCPU));
        assertEquals(75, gauge(R.id.prRam));
        assertEquals(55, gauge(R.id.prRom));
        assertEquals(31, gauge(R.id.prCpu));
        // The ticks stop once every gauge has reached its value.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertEquals(MyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void buttonsAndDrawerItemsOpenTheirTools() {
        // Clearing the activities started during launch means nextStarted() reports only what each
        // click starts.
        shadowOf(Phone.app()).clearNextStartedActivities();
        // The three arrays are matched by index: the button and drawer item at the same index must
        // both open the class at that index.
        int[] buttons = {R.id.btnCLean, R.id.btnBoost, R.id.btnBattery, R.id.btnCooler, R.id.btnSettings, R.id.btnAppmanager};
        int[] items = {R.id.nav_cleaner, R.id.nav_booster, R.id.nav_battery, R.id.nav_cooler, R.id.nav_setting, R.id.nav_app};
        Class<?>[] screens = {CleanJunkActivity.class, BoostActivity.class, BatterySaver.class, ScanActivity.class,
                SettingActivity.class, AppManagerACtivity.class};
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
            // The drawer is opened without animation so that the menu action finds it open; the
            // checks below then prove that the item closed it.
            drawer.openDrawer(GravityCompat.START, false);
            navigation.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), nextStarted());
            idle(1000);
            drawer.computeScroll(); // the close animation advances when the drawer draws
            idle(100);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // The notification item has no button counterpart, so it is checked once outside the loop.
        navigation.getMenu().performIdentifierAction(R.id.nav_noti, 0);
        assertEquals(NotificationBoxActivity.class.getName(), nextStarted());
    }

    @Test
    public void dragSetsTheGaugeAndItsListenerHearsOnlyChanges() {
        final List<String> heard = new ArrayList<>();
        CircularSeekBar1 gauge = new CircularSeekBar1(activity);
        // A 100 x 100 layout puts the circle's centre at (50, 50), which the touch coordinates
        // below are measured from.
        gauge.layout(0, 0, 100, 100);
        gauge.setOnSeekBarChangeListener(new CircularSeekBar1.SeekBarListener1() {
            @Override
            public void onProgressChanged(CircularSeekBar1 seekBar, int progress, boolean fromUser) {
                heard.add(progress + " " + fromUser);
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar1 seekBar) {
                heard.add("start");
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar1 seekBar) {
                heard.add("stop");
            }
        });
        // Pressing at (50, 0), the top of the circle, sends "start". Moving to (100, 50), a
        // quarter turn clockwise, sets progress 25 and reports it as coming from the user.
        gauge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 0, 0));
        gauge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 50, 0));
        // Repeating the same position changes nothing, so no second "25 true" is heard.
        gauge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 50, 0));
        gauge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 50, 0));
        // Setting 25 again equals the current value and is silent; 60 is a change and is reported
        // as not coming from the user.
        gauge.setProgress(25);
        gauge.setProgress(60);
        assertEquals(Arrays.asList("start", "25 true", "stop", "60 false"), heard);
    }
}
