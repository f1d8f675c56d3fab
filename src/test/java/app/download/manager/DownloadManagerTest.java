/*
 * Tests the file DownloadManager against the ShopTest server: a download is stored in the app's
 * files folder under the URL's last path segment, a file already there is given back without
 * fetching again, and a missing resource is reported as an error.
 */
package app.download.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import server.ShopTest;

public class DownloadManagerTest extends ShopTest {

    /**
     * Runs one download and waits for its callback, returning the stored file's path or the text
     * error.
     */
    private static String download(String url) {
        // One-element array so the anonymous callback can set a value that this method reads after
        // await.
        final String[] heard = new String[1];
        DownloadManager.getInstance().download(url, null, new DownloadManager.DownloadCallback() {
            public void onSuccess(String url, Uri fileUri) { heard[0] = fileUri.getPath(); }
            public void onError(String error) { heard[0] = "error"; }
        });
        await(() -> heard[0] != null);
        return heard[0];
    }

    @Test
    public void anImageLandsInTheFilesFolderAndIsReused() throws Exception {
        String url = server.rootUrl() + "/images/p1001.png";
        File file = new File(download(url));
        // The file name is taken from the URL, so p1001.png lands as p1001.png in the files
        // folder.
        assertEquals(new File(DownloadManager.context.getFilesDir(), "p1001.png"), file);
        byte[] png = Files.readAllBytes(file.toPath());
        // 0x89 followed by P begins the PNG signature, showing the image bytes were written.
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);

        // a stored file counts as cached: the second download gives it back as it is
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // The overwritten bytes survive, proving the second call did not download again.
        assertEquals(file.getPath(), download(url));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aMissingImageIsAnError() {
        assertEquals("error", download(server.rootUrl() + "/images/none.png"));
        // A failed download leaves no file behind.
        assertTrue(!new File(DownloadManager.context.getFilesDir(), "none.png").exists());
    }
}
