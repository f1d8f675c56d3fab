/*
 * Keeps an EditText's text in groups of four uppercase letters or digits separated by single
 * spaces. onTextChanged records whether the last user edit removed text (count 0), and
 * afterTextChanged rewrites the Editable in place. Every change to the Editable fires the watcher
 * again, so the formatting flag makes those nested calls do nothing until the pass ends.
 */
package app.input.spacing;

import android.text.Editable;
import android.widget.EditText;

import app.amount.common.SimpleTextWatcher;

public final class SpacedInputWatcher extends SimpleTextWatcher {

    public static final String SPACE = String.valueOf(' ');

    public final EditText editText;

    public boolean deleting;
    public boolean formatting;

    public SpacedInputWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!formatting) {
            formatting = true;
            int length = editable.length();
            for (int i = 0; i < length; i++) {
                final char current = editable.charAt(i);
                // The separator slots are the 0-based indexes 4, 9 and 14. For "ABCDE", index 4
                // holds 'E', so a space is inserted there, giving "ABCD E".
                if ((i + 1) % 5 == 0) { // every fifth position holds a space
                    if (current != ' ') { // if current char is not space
                        // A symbol such as '-' in a separator slot is replaced by a space, which
                        // keeps the length the same.
                        if (!Character.isLetterOrDigit(current)) {
                            editable.replace(i, i + 1, SPACE);
                        } else {
                            editable.insert(i, SPACE);
                            // The loop bound is refreshed because the insert made the text one
                            // character longer.
                            length = editable.length();
                            // While deleting, a selection edge just after the inserted space is
                            // moved back one, so the cursor stays where the user was deleting.
                            if (deleting) {
                                int start = editText.getSelectionStart();
                                int end = editText.getSelectionEnd();
                                if (start - 1 == i) {
                                    --start;
                                }
                                if (end - 1 == i) {
                                    --end;
                                }
                                editText.setSelection(start, end);
                            }
                        }
                    }
                } else {
                    if (!Character.isLetterOrDigit(current)) {
                        editable.delete(i, i + 1);
                        length = editable.length();
                        // The next character has moved into index i, so it is checked next.
                        i--;
                    } else {
                        Character character = null;
                        if (Character.isLowerCase(current)) {
                            character = Character.toUpperCase(current);
                        }
                        if (character != null) {
                            editable.replace(i, i + 1, String.valueOf(character));
                        }
                    }
                }
            }
            formatting = false;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!formatting) {
            deleting = count == 0;
        }
    }
}
