/*
 * Checks that FileUtils.runOnFiles passes a plain file straight to the callback, and that for a
 * directory it walks every nested folder and calls back once per regular file, with no calls for
 * directories.
 */
package net.ixdebex.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void runOnFilesGivesAFileAlone() throws Exception {
        File f = tmp.newFile("a");
        List<File> seen = new ArrayList<>();
        FileUtils.runOnFiles(f, seen::add);
        assertEquals(List.of(f), seen);
    }

    @Test
    public void runOnFilesGivesEveryFileUnderNestedFoldersAndNoDirectory() throws Exception {
        File a = tmp.newFile("a");
        // The empty folder gives the walker a directory with no files, so any call made for a
        // directory would show up in the count.
        tmp.newFolder("x", "empty");
        tmp.newFolder("x", "y");
        File b = tmp.newFile("x/b");
        File c = tmp.newFile("x/y/c");
        List<File> seen = new ArrayList<>();
        FileUtils.runOnFiles(tmp.getRoot(), seen::add);
        // The size check catches a file reported twice, which the set comparison would hide; sets
        // are used because visit order is not asserted.
        assertEquals(3, seen.size());
        assertEquals(new HashSet<>(Arrays.asList(a, b, c)), new HashSet<>(seen));
    }
}
