/*
 * Tests ImageStats by redirecting System.out and System.err into in-memory buffers before each
 * test, restoring them afterwards, and matching the printed text. Test images are blank RGB PNGs
 * written into a temporary folder, so their dimensions are known exactly. Folder walks, missing
 * paths and non-image files are driven through printInfo and main in-process. The no-argument case
 * runs in a child JVM, because it expects the process to end with exit status 1.
 */
package net.ixdebex.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageStatsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These buffers collect whatever ImageStats prints during one test, and a fresh pair is made
     * for each test instance.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    /**
     * The real streams are saved at construction so restore can put them back after the test, even
     * when it fails.
     */
    private final PrintStream stdout = System.out;
    private final PrintStream stderr = System.err;

    @Before
    public void capture() {
        // Autoflush pushes each println into the buffer at once, so the text is present when the
        // assertions read it.
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
    }

    @After
    public void restore() {
        System.setOut(stdout);
        System.setErr(stderr);
    }

    private File png(File dir, String name, int w, int h) throws Exception {
        File f = new File(dir, name);
        // TYPE_INT_RGB yields an all-black image of the given size, and the file's byte length
        // comes from the PNG encoder.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    @Test
    public void printInfoPrintsStatsOfAnImage() throws Exception {
        File img = png(tmp.getRoot(), "a.png", 40, 30);
        ImageStats.printInfo(img);
        String s = out.toString();
        // The expected output is the path, a colon and newline, then "dimensions: 40x30" as width
        // by height, then a size equal to the file's length in bytes.
        assertTrue(s, s.startsWith(img + ":\n  dimensions: 40x30\n  size: " + img.length() + "\n"));
        assertTrue(s, s.contains("Colorspace: sRGB"));
    }

    @Test
    public void printInfoReportsMissingFile() {
        File none = new File(tmp.getRoot(), "none.png");
        ImageStats.printInfo(none);
        assertTrue(err.toString().contains("File " + none + " does not exist."));
        // A missing file must produce only the error line and no partial stats on stdout.
        assertEquals("", out.toString());
    }

    @Test
    public void mainWalksFolderAndSkipsNonImages() throws Exception {
        png(tmp.getRoot(), "a.png", 2, 2);
        png(tmp.newFolder("sub"), "b.png", 3, 2);
        // A text file under the walked root checks that an image read failure is reported on
        // stderr with its name while the other files still print.
        Files.writeString(tmp.newFile("notes.txt").toPath(), "not an image");
        ImageStats.main(new String[] {tmp.getRoot().toString()});
        assertTrue(out.toString().contains("a.png:\n  dimensions: 2x2"));
        assertTrue(out.toString().contains("b.png:\n  dimensions: 3x2"));
        assertTrue(err.toString().contains("Unable to instantiate ImageMagick Info object"));
        assertTrue(err.toString().contains("notes.txt"));
    }

    @Test
    public void mainReportsMissingPathAndGoesOn() throws Exception {
        File img = png(tmp.getRoot(), "a.png", 2, 2);
        // The missing path comes first, so the image's output proves processing continues past the
        // error.
        ImageStats.main(new String[] {"no/such/path", img.toString()});
        assertTrue(err.toString().contains("File or directory does not exist: no/such/path"));
        assertTrue(out.toString().contains(img + ":\n  dimensions: 2x2"));
    }

    @Test
    public void mainWithoutArgumentsPrintsUsageAndExits1() throws Exception {
        // The child uses the current java home and class path, so it runs this same build of
        // ImageStats.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").toString(),
                "-cp", System.getProperty("java.class.path"), ImageStats.class.getName()).start();
        // waitFor returns the child's exit status.
        assertEquals(1, p.waitFor());
        assertTrue(new String(p.getErrorStream().readAllBytes()).contains("ImageStats [image file or directories]"));
    }
}
