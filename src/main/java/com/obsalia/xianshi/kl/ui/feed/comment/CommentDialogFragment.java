/*
 * Shows a bottom-anchored comment input dialog, hands the typed text to its host activity through
 * CommentInputCallback, and keeps a draft in the host between openings. newInstance packs the news
 * id, the reply target, the first-level id and the level into arguments. onCreate reads them back,
 * and then onCreateDialog builds the views, restores the draft and pops up the keyboard. Input is
 * capped at 200 characters, and the send button is enabled only while there is text. Dismissing
 * and cancelling save the current text as the draft; the cancel button and the back key clear it
 * first, so they save an empty draft.
 */
package com.obsalia.xianshi.kl.ui.feed.comment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.CommentEntity;

public class CommentDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Defaults to 1 (a top-level comment) and is overwritten from the arguments in onCreate; it is
     * passed back unchanged to submitComment.
     */
    private int level = 1;
    /**
     * Id of the first-level comment a reply belongs to (0 for a new top-level comment), forwarded
     * as-is to submitComment.
     */
    private int firstLevelId;
    private EditText editText;
    private TextView sendButton;
    private InputMethodManager inputMethodManager;
    private CommentInputCallback callback;
    /**
     * Null when writing a top-level comment; when set, its user's nickname is added to the input
     * hint and it is passed to submitComment.
     */
    @Nullable
    private CommentEntity replyTo;
    @Nullable
    private int newsId;

    /**
     * Attached only after restoreDraft, so restoring a draft neither truncates it nor toggles the
     * send button through these callbacks.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //超过200字时截断，并保持光标位置
            Editable editable = editText.getText();
            int len = editable.length();

            // setText below runs the watcher again, but the new length is exactly 200, so this
            // branch does not recurse. Example: a paste brings the text to 205 characters with the
            // cursor at 205; the text is cut to 200 and the cursor is clamped to 200.
            if (len > 200) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, 200);
                // setText replaces the content and discards the old selection, so the Editable is
                // fetched again and the saved cursor position is put back.
                editText.setText(newStr);
                editable = editText.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Disabling is enough to block clicks on a disabled view, so only the enabling branch
            // also sets clickable.
            String editContent = editText.getText().toString();
            if (!editContent.isEmpty()) {
                sendButton.setEnabled(true);
                sendButton.setClickable(true);
            } else {
                sendButton.setEnabled(false);
            }
        }
    };

    /**
     * A new top-level comment: no reply target, first-level id 0 and level 1.
     */
    public static CommentDialogFragment newInstance(@NonNull int newsId) {
        return newInstance(newsId, null, 0, 1);
    }

    /**
     * A reply to an existing comment: its id becomes the first-level id and the level is 2.
     * commentEntity must be non-null here, because its id is read before the arguments are built.
     */
    public static CommentDialogFragment newInstance(@NonNull int newsId, @Nullable CommentEntity commentEntity) {
        return newInstance(newsId, commentEntity, commentEntity.id, 2);
    }

    /**
     * Argument keys must match the ones read in onCreate. The comment is stored only when
     * non-null, so replyTo stays null for top-level comments.
     */
    public static CommentDialogFragment newInstance(@NonNull int newsId, @Nullable CommentEntity commentEntity,
                                                    int firstLevelId, int level) {
        Bundle args = new Bundle();
        CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
        args.putInt("news_id", newsId);
        args.putInt("first_level_id", firstLevelId);
        args.putInt("level", level);
        if (commentEntity != null) {
            args.putParcelable("comment", commentEntity);
        }
        commentDialogFragment.setArguments(args);
        return commentDialogFragment;
    }

    /**
     * Fails early if the host activity does not implement CommentInputCallback, because
     * restoreDraft later casts the activity to that type.
     */
    @Override
    public void onAttach(Context context) {
        if (!(getActivity() instanceof CommentInputCallback)) {
            throw new IllegalStateException("DialogFragment 所在的 activity 必须实现 DialogFragmentDataCallback 接口");
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: newsId 0, firstLevelId 0, level 1, replyTo null.
        Bundle origin = getArguments();
        if (origin != null) {
            this.newsId = origin.getInt("news_id");
            this.firstLevelId = origin.getInt("first_level_id");
            this.level = origin.getInt("level");
            this.replyTo = origin.getParcelable("comment");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog is built here rather than from a fragment view: no title, closes on an
        // outside touch (which ends in onCancel), and sits at the bottom at full width.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fragment_comment_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);
        }

        editText = (EditText) dialog.findViewById(R.id.edit_comment);
        TextView cancelCommentButton = (TextView) dialog.findViewById(R.id.comment_cancel);
        sendButton = (TextView) dialog.findViewById(R.id.comment_send);

        // restoreDraft also assigns callback, which onClick, cancelComment, onDismiss and onCancel
        // all use, so it must run before any of them can fire.
        restoreDraft();

        showKeyboardOnLayout();

        editText.addTextChangedListener(textWatcher);

        sendButton.setOnClickListener(this);
        cancelCommentButton.setOnClickListener(this);

        if (replyTo != null && replyTo.user != null) {
            editText.setHint(getString(R.string.comment_hint_reply) + replyTo.user.getNickname());
        }
        return dialog;
    }

    private void restoreDraft() {
        // The cast is guarded by the check in onAttach.
        callback = (CommentInputCallback) getActivity();
        editText.setText(callback.getDraft());
        // Places the cursor after the restored text. getDraft is called three times and is
        // expected to return the same non-null string each time.
        editText.setSelection(callback.getDraft().length());
        if (callback.getDraft().isEmpty()) {
            sendButton.setEnabled(false);
        }
    }

    private void showKeyboardOnLayout() {
        //弹出输入法
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The listener removes itself only after showSoftInput reports success, so it retries on
        // every layout pass until the keyboard actually appears.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && inputMethodManager.showSoftInput(editText, 0)) {
                    // The removal method was renamed in API 16; older devices need the deprecated
                    // name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        editText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_send:
                // Sending does not close or clear the dialog; what happens after submission is
                // left to the callback.
                callback.submitComment(newsId, replyTo, editText.getText().toString(), firstLevelId, level);
                break;
            case R.id.comment_cancel:
                cancelComment();
                break;
            default:
                break;
        }
    }


    /**
     * The text is cleared before saving, so the stored draft becomes empty. dismiss then triggers
     * onDismiss, which saves the same empty text again.
     */
    public void cancelComment() {
        editText.setText("");
        callback.saveDraft(editText.getText().toString());
        dismiss();
    }

    /**
     * Saves whatever is in the input, so closing without cancelling keeps the draft for the next
     * opening.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.saveDraft(editText.getText().toString());
        super.onDismiss(dialog);
    }

    /**
     * Reached on an outside touch; it stores the draft the same way as dismissal.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        callback.saveDraft(editText.getText().toString());
        super.onCancel(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is installed again on every resume and replaces the previous one.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Acts only on the key release (any action other than ACTION_DOWN). It returns
                    // true for both down and up, so the dialog's default back handling never runs
                    // and the draft is discarded through cancelComment instead.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        cancelComment();
                        editText.clearFocus();
                        InputMethodManager imm =
                                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && imm.isActive()) {
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Must be implemented by the host activity; getDraft must not return null.
     */
    public interface CommentInputCallback {
        String getDraft();

        void submitComment(int newsId, @Nullable CommentEntity replyTo, String content, int lastFirstLevelId, int lastLevel);

        void saveDraft(String draft);
    }
}
