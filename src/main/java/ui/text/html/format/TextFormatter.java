package ui.text.html.format;

import androidx.core.text.HtmlCompat;

/**
 * Turns a string holding simple HTML markup into styled text.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /** flags as for HtmlCompat.fromHtml (0 = HtmlCompat.FROM_HTML_MODE_LEGACY). */
    public static CharSequence format(String html, int flags) {
        return HtmlCompat.fromHtml(html, flags);
    }
}
