/*
 * Checks that SpacedInputWatcher, attached to an EditText, rewrites any text set on it to upper
 * case in groups of four separated by spaces.
 */
package app.input.spacing;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpacedInputWatcherTest {

    @Test
    public void groupsTypedTextInUpperCaseFours() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.addTextChangedListener(new SpacedInputWatcher(editText));
        editText.setText("abcd1234ef");
        assertEquals("ABCD 1234 EF", editText.getText().toString());
        // Separators such as - and / are dropped before regrouping: "ab-cd/e" becomes "ABCD E",
        // not "AB-C D/E".
        editText.setText("ab-cd/e");
        assertEquals("ABCD E", editText.getText().toString());
    }
}
