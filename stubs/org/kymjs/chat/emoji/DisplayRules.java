// Stand-in for the KJChat library (not served on Maven Central): only the members this app calls.
package org.kymjs.chat.emoji;

import android.text.Editable;
import android.widget.EditText;

public class DisplayRules {
    /** 删除光标前的一个字符（emoji 等代理对算一个）；有选中文字时删除选中部分。 */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(start - Character.charCount(Character.codePointBefore(text, start)), start);
        }
    }
}
