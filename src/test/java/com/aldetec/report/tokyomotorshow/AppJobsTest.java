/*
 * Drives the app under Robolectric from its launcher: the list of rows, a tap that opens
 * PreviewActivity on that row's image set, stepping through the set by buttons and by flings, and
 * saving the shown image plus a MediaStore row. Every test starts again from launch(), and openRow
 * chains the list tap into a built preview, so no preview state carries between tests. Shown
 * images are checked by comparing the top-left pixel of the displayed bitmap with that of the
 * expected drawable decoded again.
 */
package com.aldetec.report.tokyomotorshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs, each from the launcher activity as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /** The manifest's launcher activity, created by the host from the launch intent. */
    static Activity launch() throws Exception {
        // The package manager's launch intent names whichever activity the manifest marks as
        // launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.aldetec.report.tokyomotorshow");
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the returned list is laid
        // out and clickable.
        return Robolectric.buildActivity(cls, launch).setup().get();
    }

    /** Taps row N of the list and opens the preview it starts. */
    public static PreviewActivity openRow(int row) throws Exception {
        Activity list = launch();
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, row, row);
        // Robolectric records started activities without launching them; this reads the intent the
        // row click recorded.
        Intent next = shadowOf(list).getNextStartedActivity();
        // The preview is built from that recorded intent, so it receives the extras the click put
        // in.
        return Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
    }

    private static int shownColor(PreviewActivity preview) {
        ImageView image = (ImageView) preview.findViewById(R.id.image_car);
        // The cast expects the preview to have set a BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static int color(PreviewActivity preview, int drawable) {
        // Decoding the resource again gives a reference pixel independent of how the preview
        // loaded it.
        return BitmapFactory.decodeResource(preview.getResources(), drawable).getPixel(0, 0);
    }

    /**
     * Checks what each step changes: the image, the "(NN/MM)" counter, and each arrow's
     * visibility, which must be VISIBLE or INVISIBLE, never GONE.
     */
    private static void assertShows(PreviewActivity preview, int drawable, String counter, int left, int right) {
        assertEquals(color(preview, drawable), shownColor(preview));
        assertEquals(counter, ((TextView) preview.findViewById(R.id.text_view_num)).getText().toString());
        assertEquals(left, preview.findViewById(R.id.btn_left).getVisibility());
        assertEquals(right, preview.findViewById(R.id.btn_right).getVisibility());
    }

    @Test
    public void startShowsTheSixteenRowsWithIconAndName() throws Exception {
        Activity list = launch();
        assertEquals(ListActivity.class, list.getClass());
        ListView listView = (ListView) list.findViewById(R.id.list);
        assertEquals(16, listView.getAdapter().getCount());
        for (int i = 0; i < 16; i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            String name = ((TextView) row.findViewById(R.id.item_text)).getText().toString();
            // Relies on str_list_01 to str_list_16 having consecutive resource ids, so str_list_01
            // + i is row i's name.
            assertEquals(list.getString(R.string.str_list_01 + i), name);
            assertNotNull(((ImageView) row.findViewById(R.id.item_img)).getDrawable());
            System.out.println("row " + i + ": " + name);
        }
    }

    @Test
    public void tappingARowOpensItsSetAtTheFirstImage() throws Exception {
        // Row 2 opens at the first of twelve images, so only the right arrow shows; rows 11 and 13
        // hold a single image each, so both arrows stay hidden.
        assertShows(openRow(2), R.drawable.s66001, "(01/12)", View.INVISIBLE, View.VISIBLE);
        assertShows(openRow(11), R.drawable.xlander01, "(01/01)", View.INVISIBLE, View.INVISIBLE);
        assertShows(openRow(13), R.drawable.slsamggt01, "(01/01)", View.INVISIBLE, View.INVISIBLE);
    }

    @Test
    public void buttonsStepThroughTheSetAndHideArrowsAtTheEnds() throws Exception {
        PreviewActivity preview = openRow(3);
        View right = preview.findViewById(R.id.btn_right);
        View left = preview.findViewById(R.id.btn_left);
        // From (01/04), one click gives 02, two more reach 04, where the right arrow hides.
        right.performClick();
        assertShows(preview, R.drawable.xrphev02, "(02/04)", View.VISIBLE, View.VISIBLE);
        right.performClick();
        right.performClick();
        assertShows(preview, R.drawable.xrphev04, "(04/04)", View.VISIBLE, View.INVISIBLE);
        // performClick fires even on an INVISIBLE view, so this checks that the preview itself
        // refuses to step past the last image.
        right.performClick();
        assertShows(preview, R.drawable.xrphev04, "(04/04)", View.VISIBLE, View.INVISIBLE);
        left.performClick();
        assertShows(preview, R.drawable.xrphev03, "(03/04)", View.VISIBLE, View.VISIBLE);
        // Walking back from 03, two clicks reach 01, where the left arrow hides.
        left.performClick();
        left.performClick();
        assertShows(preview, R.drawable.xrphev01, "(01/04)", View.INVISIBLE, View.VISIBLE);
    }

    private static void fling(Activity activity, float fromX, float fromY, float toX, float toY) {
        // All three events share downTime t and span 20 ms with one midpoint move, so a gesture
        // detector sees a short, fast stroke.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void flingsLeftAndRightStepAndASteepFlingDoesNothing() throws Exception {
        PreviewActivity preview = openRow(10);
        // dx = -200, dy = 10: mostly horizontal right-to-left, so it advances from 01 to 02 of the
        // row's two images.
        fling(preview, 300, 200, 100, 210);
        assertShows(preview, R.drawable.vezel02, "(02/02)", View.VISIBLE, View.INVISIBLE);
        // dx = 200 but dy = 400: vertical dominates, so nothing changes and the view stays at 02.
        fling(preview, 100, 100, 300, 500);
        assertShows(preview, R.drawable.vezel02, "(02/02)", View.VISIBLE, View.INVISIBLE);
        // dx = 200, dy = -10: left-to-right steps back to 01.
        fling(preview, 100, 200, 300, 190);
        assertShows(preview, R.drawable.vezel01, "(01/02)", View.INVISIBLE, View.VISIBLE);
    }

    @Test
    public void saveWritesTheShownImageAndItsMediaRow() throws Exception {
        PreviewActivity preview = openRow(0);
        preview.findViewById(R.id.btn_save).performClick();
        assertEquals("success save image.", ShadowToast.getTextOfLatestToast());

        // One save is expected to leave exactly one file in the ReportMotorShow folder at the root
        // of external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "ReportMotorShow").listFiles();
        assertEquals(1, saved.length);
        // Eight digits, an underscore, six digits, then .jpg.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        int expected = color(preview, R.drawable.hondansx01);
        int written = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(8, 8);
        // JPEG is lossy, so pixel (8, 8) is compared with a tolerance: for shift 0, 8 and 16
        // (blue, green, red) each channel must differ by less than 8, e.g. 200 against 195 passes;
        // alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xff) - (written >> shift & 0xff)) < 8);
        }

        // Robolectric records each insert on the content resolver; the first must be the media row
        // for the new file.
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(preview.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
        ContentValues values = rows.get(0).getContentValues();
        // The row links to the file through the _data column holding its absolute path.
        assertEquals(saved[0].getAbsolutePath(), values.getAsString("_data"));
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    @Test
    public void saveToastsFailureWhenTheFileCannotBeWritten() throws Exception {
        PreviewActivity preview = openRow(0);
        // A plain file where the folder should be makes the write fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ReportMotorShow").createNewFile());
        preview.findViewById(R.id.btn_save).performClick();
        assertEquals("fail save image.", ShadowToast.getTextOfLatestToast());
        // No insert after a failed write shows the media row is added only once the file is
        // written.
        assertTrue(shadowOf(preview.getContentResolver()).getInsertStatements().isEmpty());
    }
}
