/*
 * Robolectric tests of the app-manager screen. The setup installs three fake packages through the
 * shadow PackageManager, each backed by a temp file of the wanted package size. It then opens the
 * screen and indexes the list rows by their shown title. The tests check that the system app is
 * absent, the sizes and permission tags each row shows, and that the uninstall button starts a
 * delete request for its package.
 */
package com.android.toolbox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.Phone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppManagerACtivity screen;
    private final Map<String, View> rows = new HashMap<>();

    private void install(String packageName, String label, int flags, long size, String... permissions) throws Exception {
        // getUserApps reads the size from the file at sourceDir, so a real file is made and
        // setLength gives it the exact length without writing data.
        File apk = folder.newFile(packageName + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(size);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The tests expect these requested permissions to drive the row tags: boot-completed shows
        // the autostart tag, and accessibility binding shows the background tag.
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(Phone.app().getPackageManager()).installPackage(info);
    }

    @Before
    public void listApps() throws Exception {
        install("com.example.alarm", "Alarm", 0, 3 << 20, "android.permission.RECEIVE_BOOT_COMPLETED");
        install("com.example.reader", "Reader", 0, 5 << 10, "android.permission.BIND_ACCESSIBILITY_SERVICE");
        install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM, 1 << 20);
        screen = Robolectric.buildActivity(AppManagerACtivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvApps);
        // Rows are keyed by their title so the tests find them regardless of list order.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(text(row, R.id.tvAppTitle), row);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsUserAppsWithSizeAndTags() {
        assertNull(rows.get("Phone"));
        View alarm = rows.get("Alarm");
        View reader = rows.get("Reader");
        // The expected text matches SizeFormatter.convertStorage: 3 << 20 bytes is exactly 3 MB
        // and 5 << 10 is exactly 5 KB, both printed with %.0f.
        assertEquals("3 MB", text(alarm, R.id.tvAppSize));
        assertEquals("5 KB", text(reader, R.id.tvAppSize));
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.tvAutostart).getVisibility());
        assertEquals(View.GONE, alarm.findViewById(R.id.tvBackground).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.tvAutostart).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.tvBackground).getVisibility());
    }

    @Test
    public void uninstallButtonAsksToDeleteThatPackage() {
        rows.get("Reader").findViewById(R.id.btnUninstall).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        // The data is a package: URI, the form ACTION_DELETE uses to name the app to remove.
        assertEquals("package:com.example.reader", intent.getDataString());
    }
}
