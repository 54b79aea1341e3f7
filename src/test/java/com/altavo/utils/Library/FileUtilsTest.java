/*
 * Exercises FileUtils against real files in a JUnit temporary folder and in the test activity's
 * files directory. Bitmaps saved by either path are checked as JPEG by their first two bytes and
 * by the size BitmapFactory reads back. Copy, rename and delete are checked by their returned flag
 * or count and by what is left on disk. The two text writers are checked for overwrite versus
 * append, and for a directory they cannot create.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** FileUtils saves bitmaps as JPEG, copies, deletes, renames and writes text. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Bitmap bitmap;

    @Before
    public void setUp() {
        // A 40x20 solid bitmap, so a halved save is 20x10 and a full-size one stays 40x20.
        bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
    }

    /**
     * FF D8 is the JPEG start-of-image marker; inJustDecodeBounds makes decodeFile fill only
     * outWidth and outHeight, without pixels.
     */
    private static void assertJpeg(File file, int width, int height) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{bytes[0], bytes[1]});
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        assertEquals(width + "x" + height, bounds.outWidth + "x" + bounds.outHeight);
    }

    @Test
    public void savesBitmapsAsJpeg() throws Exception {
        File dir = tmp.getRoot();
        File old = new File(dir, "shot.jpg");
        Files.write(old.toPath(), "old".getBytes());
        // LOCAL_STORAGE works with a null context; 2 halves each side, 40x20 to 20x10, and the
        // existing "old" file is overwritten.
        FileUtils.saveLocalBitmap(null, FileUtils.SAVE_TYPE.LOCAL_STORAGE, bitmap, 2, dir.getPath(), "shot.jpg");
        assertJpeg(old, 20, 10);

        File cache = new File(dir, "cache.jpg");
        FileUtils.SaveBitmapToFileCache(bitmap, cache.getPath());
        assertJpeg(cache, 40, 20);
    }

    @Test
    public void thumbnailReplacesOnlyItself() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File other = new File(activity.getFilesDir(), "pic.jpg");
        Files.write(other.toPath(), "keep".getBytes());
        File thumb = new File(activity.getFilesDir(), "thumbnail/pic.jpg");
        thumb.getParentFile().mkdirs();
        Files.write(thumb.toPath(), "old".getBytes());

        // LOCAL_DATA with a null directory writes into thumbnail/ under the activity's files dir,
        // and 0 leaves the size at 40x20.
        FileUtils.saveLocalBitmap(activity, FileUtils.SAVE_TYPE.LOCAL_DATA, bitmap, 0, null, "pic.jpg");
        assertJpeg(thumb, 40, 20);
        // the file of the same name beside the thumbnail folder stays
        assertEquals("keep", new String(Files.readAllBytes(other.toPath())));
    }

    @Test
    public void copiesDeletesAndRenames() throws Exception {
        File src = tmp.newFile("a.bin");
        byte[] data = new byte[3000];
        // 3000 bytes of a repeating 0 to 255 pattern, so a chunk lost or moved in the copy changes
        // the comparison.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        Files.write(src.toPath(), data);
        File copy = new File(tmp.getRoot(), "b.bin");
        assertTrue(FileUtils.copyFile(src, copy.getPath()));
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
        // Returns false, rather than throwing, for a missing source and for a target whose
        // directories don't exist.
        assertFalse(FileUtils.copyFile(new File(tmp.getRoot(), "none"), copy.getPath()));
        assertFalse(FileUtils.copyFile(src, tmp.getRoot() + "/no/dir/c.bin"));

        File moved = new File(tmp.getRoot(), "c.bin");
        assertTrue(FileUtils.renameFile(copy.getPath(), moved.getPath()));
        assertTrue(moved.exists() && !copy.exists());
        // The second rename fails because its source is gone.
        assertFalse(FileUtils.renameFile(copy.getPath(), moved.getPath()));

        File tree = tmp.newFolder("tree", "inner");
        Files.write(new File(tree, "x.txt").toPath(), data);
        Files.write(new File(tree.getParentFile(), "y.txt").toPath(), data);
        // Removes the whole tree, nested folder and files included, and returns 1; a plain file
        // also gives 1 and a missing path gives 0.
        assertEquals(1, FileUtils.deleteFileDir(tree.getParent()));
        assertFalse(tree.getParentFile().exists());
        assertEquals(1, FileUtils.deleteFileDir(src.getPath()));
        assertFalse(src.exists());
        assertEquals(0, FileUtils.deleteFileDir(src.getPath()));
    }

    @Test
    public void writesAndAppendsText() throws Exception {
        String dir = tmp.getRoot() + "/logs";
        File file = new File(dir, "log.txt");
        // logs doesn't exist yet, so the first write has to create it; the second call overwrites,
        // leaving only "second".
        assertTrue(FileUtils.saveStringToFileNewRecord(dir, "log.txt", "first"));
        assertTrue(FileUtils.saveStringToFileNewRecord(dir, "log.txt", "second"));
        assertEquals("second", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        assertTrue(FileUtils.saveStringToFileAppendRecord(dir, "log.txt", " tail"));
        assertTrue(FileUtils.saveStringToFileAppendRecord(dir, "new.txt", "one"));
        String sep = System.lineSeparator();
        // Append writes the text followed by the platform line separator, and creates a file that
        // isn't there yet; the overwriting writer added no separator.
        assertEquals("second tail" + sep, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("one" + sep, new String(Files.readAllBytes(new File(dir, "new.txt").toPath()), StandardCharsets.UTF_8));

        // Two missing levels, a and b: both writers return false.
        assertFalse(FileUtils.saveStringToFileNewRecord(tmp.getRoot() + "/a/b", "x.txt", "deep"));
        assertFalse(FileUtils.saveStringToFileAppendRecord(tmp.getRoot() + "/a/b", "x.txt", "deep"));
    }
}
