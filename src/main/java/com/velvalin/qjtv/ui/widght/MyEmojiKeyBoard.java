/*
 * Input bar with a face toggle, an edit box and a send button, above a grid panel that is hidden
 * by default. The grid holds EMOJI_COUNT emoji cells, then one backspace cell, then the image
 * faces given to setFaceData; the adapter and the click handler both rely on this order and find a
 * face at position - EMOJI_COUNT - 1. The toggle swaps the panel and the soft keyboard. Every
 * action goes only to the OnOperationListener; this view itself never changes the edit box text.
 */
package com.velvalin.qjtv.ui.widght;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论/聊天输入条：表情按钮、输入框、发送按钮；表情按钮打开下面的表情面板
 * （emoji、退格键、setFaceData 给的图片表情）。所有操作都交给 OnOperationListener。
 */
public class MyEmojiKeyBoard extends LinearLayout {
    /**
     * Emoji cells are consecutive code points starting here; with EMOJI_COUNT equal to 80, they
     * run from 0x1F600 to 0x1F64F.
     */
    private static final int FIRST_EMOJI = 0x1F600;
    private static final int EMOJI_COUNT = 0x50;
    private static final String BACKSPACE = "⌫";

    private final EditText editText;
    private final GridView panel;
    private final List<String> faces = new ArrayList<>();
    private OnOperationListener listener;

    public MyEmojiKeyBoard(Context context) {
        this(context, null);
    }

    public MyEmojiKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF5F5F5);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(6);
        bar.setPadding(pad, pad, pad, pad);
        TextView faceButton = new TextView(context);
        // Character.toChars is needed because code points above 0xFFFF are stored as a surrogate
        // pair; casting to a single char would cut the value short.
        faceButton.setText(new String(Character.toChars(FIRST_EMOJI)));
        faceButton.setTextSize(22);
        faceButton.setPadding(pad, 0, pad, 0);
        bar.addView(faceButton);
        editText = new EditText(context);
        editText.setMaxLines(4);
        // A width of 0 with weight 1 makes the edit box fill all the space left between the face
        // button and the send button.
        bar.addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(send);
        addView(bar);

        panel = new GridView(context);
        panel.setNumColumns(8);
        panel.setVisibility(GONE);
        panel.setAdapter(new PanelAdapter());
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));

        faceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the panel is showing, it is hidden and the keyboard is shown; otherwise the
                // keyboard is hidden and the panel is shown, so the two replace each other instead
                // of stacking.
                if (panel.getVisibility() == VISIBLE) {
                    hideLayout();
                    // Focus is requested before showSoftInput because the input method attaches to
                    // the focused view.
                    setFocus();
                    inputMethodManager(getContext()).showSoftInput(editText, 0);
                } else {
                    hideKeyboard(getContext());
                    panel.setVisibility(VISIBLE);
                }
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the edit box only closes the panel; opening the keyboard is left to the
                // platform's own focus handling.
                hideLayout();
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The current text is passed as it is, including an empty string, and the box
                    // is not cleared here; clearing is up to the listener.
                    listener.send(editText.getText().toString());
                }
            }
        });
        panel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                // The position is mapped to a cell: position 10 is emoji 0x1F60A, position 80 is
                // the backspace cell, and position 81 is faces.get(0).
                if (position < EMOJI_COUNT) {
                    listener.selectedEmoji(new Emojicon(emoji(position)));
                } else if (position == EMOJI_COUNT) {
                    listener.selectedBackSpace(new Emojicon(BACKSPACE));
                } else {
                    listener.selectedFace(new Faceicon(faces.get(position - EMOJI_COUNT - 1)));
                }
            }
        });
    }

    private static String emoji(int index) {
        return new String(Character.toChars(FIRST_EMOJI + index));
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    /** 图片表情（图片文件路径），排在 emoji 和退格键后面。 */
    public void setFaceData(List<String> faceData) {
        // The list is copied into the view's own list, so later changes to the caller's list do
        // not affect the panel; a null argument makes addAll throw NullPointerException.
        faces.clear();
        faces.addAll(faceData);
        ((BaseAdapter) panel.getAdapter()).notifyDataSetChanged();
    }

    public EditText getEditTextBox() {
        return editText;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setFocus() {
        editText.requestFocus();
    }

    /** 收起表情面板。 */
    public void hideLayout() {
        panel.setVisibility(GONE);
    }

    /** 收起软键盘。 */
    public void hideKeyboard(Context context) {
        inputMethodManager(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private class PanelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Example: 80 emoji cells plus 1 backspace cell plus 3 faces gives 84 cells.
            return EMOJI_COUNT + 1 + faces.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is built on every call and convertView is ignored; each cell is 40dp
            // high and takes its column's full width.
            int size = dp(40);
            View cell;
            if (position <= EMOJI_COUNT) {
                TextView tv = new TextView(getContext());
                tv.setText(position < EMOJI_COUNT ? emoji(position) : BACKSPACE);
                tv.setTextSize(22);
                tv.setGravity(Gravity.CENTER);
                cell = tv;
            } else {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Face entries are treated as local file paths and turned into file URIs for
                // loading.
                iv.setImageURI(Uri.fromFile(new File(faces.get(position - EMOJI_COUNT - 1))));
                cell = iv;
            }
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            return cell;
        }
    }
}
