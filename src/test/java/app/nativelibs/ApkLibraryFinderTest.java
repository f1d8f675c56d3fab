/*
 * Writes a small zip laid out like an APK into a temporary folder, points a Context's
 * ApplicationInfo.sourceDir at it and asks ApkLibraryFinder for native libraries. The finder must
 * find lib/x86_64/libfoo.so even though arm64-v8a comes first in the ABI list, since only x86_64
 * holds it, and must return null for a library under no listed ABI.
 */
package app.nativelibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkLibraryFinderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void findsALibraryInTheApkAndReportsAMissingOne() throws Exception {
        File apk = folder.newFile("base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("lib/x86_64/libfoo.so"));
            // Four bytes, so the entry size checked below is 4; they begin with the ELF magic.
            zip.write(new byte[] {0x7f, 'E', 'L', 'F'});
            zip.closeEntry();
        }
        ApplicationInfo info = new ApplicationInfo();
        info.sourceDir = apk.getPath();
        // Only getApplicationInfo is overridden, so the finder reads the zip's path from sourceDir
        // while everything else comes from the Robolectric application.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };
        ApkLibraryFinder finder = new ApkLibraryFinder();

        ApkLibraryFinder.ZipLibrary found = finder.findLibrary(context, new String[] {"arm64-v8a", "x86_64"},
                "libfoo.so", null);
        assertEquals("lib/x86_64/libfoo.so", found.zipEntry.getName());
        assertEquals(4, found.zipEntry.getSize());
        // The found entry comes with its open ZipFile, which the caller closes.
        found.zipFile.close();

        assertNull(finder.findLibrary(context, new String[] {"arm64-v8a", "x86_64"}, "libbar.so", null));
        // x86_64 is the first ABI reported for libfoo.so, as it is the only one the zip holds it
        // under.
        assertEquals("x86_64", finder.getSupportedAbis(context, "libfoo.so")[0]);
    }
}
