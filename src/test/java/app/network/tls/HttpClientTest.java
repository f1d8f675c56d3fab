/*
 * Checks that HttpClient.get refuses a plain HTTP URL by throwing a RuntimeException with a fixed
 * message.
 */
package app.network.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {

    @Test
    public void refusesANonHttpsUrl() throws Exception {
        // An anonymous subclass with no overrides, so get runs as HttpClient defines it.
        HttpClient client = new HttpClient() {
        };
        try {
            client.get("http://127.0.0.1:9/", Collections.emptyMap());
            fail("a plain HTTP URL was accepted");
        } catch (RuntimeException e) {
            assertEquals("Trying to connect to a URL that is not HTTPS.", e.getMessage());
        }
    }
}
