/*
 * Robolectric tests for the junk cleaner screen, run against sparse files created in a temporary
 * folder that is mounted as external storage. AsyncTask work is captured in the worker list
 * instead of running, so scan() can first check that the loading panel is showing and then call
 * work() to run the queued walk and drain the main thread. The first test checks each category's
 * count and size and the grand total. It then checks that ticked boxes are still ticked on a
 * freshly opened screen, and that cleaning deletes only the ticked categories before opening the
 * success screen. The second test covers empty storage.
 */
package com.android.toolbox.activity;

import static com.android.toolbox.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanJunkTest {
    /**
     * JUnit gives each test a fresh root and deletes it afterwards, so files from one test never
     * show up in the other test's scan.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    /**
     * Holds AsyncTask bodies in the order they were submitted; nothing in it runs until work() is
     * called.
     */
    private final List<Runnable> worker = new ArrayList<>();

    /**
     * The executor override and the storage root must be in place before any activity is built, or
     * the scan would read the wrong directory and run its tasks at once.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        ShadowPausedAsyncTask.overrideExecutor(worker::add);
    }

    /**
     * Runs the walks handed to the worker thread, then what they post back to the main thread.
     */
    private void work() {
        // The loop re-checks for emptiness after each run, so a task that queues another task is
        // drained too; taking index 0 keeps the tasks first-in, first-out.
        while (!worker.isEmpty()) {
            worker.remove(0).run();
        }
        idle(0);
    }

    /**
     * setLength extends the file without writing data, so a 101 MB file costs almost no disk.
     * mkdirs creates nested parents such as Android/data/x/cache first, because RandomAccessFile
     * does not create directories.
     */
    private File file(String path, long length) throws Exception {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile sparse = new RandomAccessFile(file, "rw")) {
            sparse.setLength(length);
        }
        return file;
    }

    /**
     * Each call builds a new activity through create, start and resume, so calling it twice also
     * shows which choices outlive a screen.
     */
    private CleanJunkActivity scan() {
        CleanJunkActivity screen = Robolectric.buildActivity(CleanJunkActivity.class).setup().get();
        idle(2000);
        // The walk waits for the worker; the main thread still shows the loading panel.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_load).getVisibility());
        work();
        return screen;
    }

    private static String text(CleanJunkActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void scanCountsEachCategoryAndCleanDeletesOnlyTheTickedOnes() throws Exception {
        // Shifting by 20 converts MB to bytes: 2 << 20 is 2,097,152 bytes, which is shown as 2.00
        // MB.
        File apk = file("a.apk", 2 << 20);
        File movie = file(".recyclebin/Movie.zip", 101 << 20);
        File download = file("0/Download/doc.txt", 1 << 20);
        File recycled = file(".recyclebin/old.jpg", 1 << 20);
        File cache = file("Android/data/x/cache/c.bin", 5 << 20);
        // An empty folder gives the folder count its single entry, although no file lies inside
        // it.
        new File(storage.getRoot(), "0/empty").mkdirs();

        CleanJunkActivity screen = scan();
        assertEquals("1 file, 2.00 MB to clean", text(screen, R.id.tvCountApk));
        assertEquals("1 file, 101.00 MB to clean", text(screen, R.id.tvLargefile));
        assertEquals("1 files, 1.00 MB to clean", text(screen, R.id.tvCountDownload));
        // Both recycle-bin files count here, 101 + 1 = 102 MB, while Movie.zip also fills the
        // large-file row.
        assertEquals("2 files, 102.00 MB to clean", text(screen, R.id.tvCountRecyclebin));
        assertEquals("5.00 MB ", text(screen, R.id.tvCacheSize));
        assertEquals("1 folder", text(screen, R.id.tvCountEmptyFolder));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_nothing).getVisibility());
        // The large zip in the recycle bin counts once: 2 + 1 + 1 + 101 + 5 MB.
        assertEquals(110, Double.parseDouble(text(screen, R.id.tvTotal)), 0.01);

        // These clicks tick APK and Download on the first screen; the rescan then opens a new
        // screen to show that the choice was kept.
        screen.findViewById(R.id.cbAPKFile).performClick();
        screen.findViewById(R.id.cbDownload).performClick();
        screen = scan();
        assertTrue(((CheckBox) screen.findViewById(R.id.cbAPKFile)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.cbDownload)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.cbCache)).isChecked());

        // The delete runs on the worker, so the APK still exists after the main thread idles and
        // disappears only once work() runs the task.
        screen.findViewById(R.id.btnClean).performClick();
        idle(2000);
        assertTrue(apk.exists());
        work();
        assertFalse(apk.exists());
        assertFalse(download.exists());
        assertTrue(movie.exists() && recycled.exists() && cache.exists());
        Intent success = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(SuccessCleanActivity.class.getName(), success.getComponent().getClassName());
        // ShadowStatFs uses 4096-byte blocks, so 256000 available blocks are 1,048,576,000 bytes,
        // which is 1000 MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024000, 256000, 256000);
        // The success screen is built from the captured intent, so it gets whatever extras the
        // cleaner put in it.
        TextView result = Robolectric.buildActivity(SuccessCleanActivity.class, success).setup().get().findViewById(R.id.tvResult);
        assertEquals("Free space now: 1000 MB", result.getText().toString());
    }

    @Test
    public void emptyStorageShowsNothingToClean() {
        CleanJunkActivity screen = scan();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_nothing).getVisibility());
        // With no files, the total is the double zero formatted as "0.0", and the nothing-to-clean
        // panel is shown.
        assertEquals("0.0", text(screen, R.id.tvTotal));
    }
}
