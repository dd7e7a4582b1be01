/*
 * Shows a hidden Android EditText over the game view so text can be typed with the system
 * keyboard, then hands the result to a Callback on the libGDX thread. show starts a session by
 * cancelling any earlier one, setting up the field and posting a keyboard request. Submit, cancel,
 * the Back key and a keyboard dismissed by the user all end the session through closeEditor. The
 * active flag, callback and generation counter are shared by these paths, and generation lets late
 * posted work see that its session ended.
 */
package com.brivavan.moegirlcafe2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;

final class NativeTextInputController {
    private final Activity activity;
    private final View gameView;
    private final EditText editor;
    private boolean active;
    private boolean imeWasVisible;
    private Callback callback;
    /**
     * Incremented only by cancel; posted runnables capture it and do nothing if it has changed. It
     * is volatile because the submit runnable reads it on the libGDX thread.
     */
    private volatile int generation;

    NativeTextInputController(Activity activity, View gameView) {
        this.activity = activity;
        this.gameView = gameView;
        if (Build.VERSION.SDK_INT >= 26) {
            gameView.setDefaultFocusHighlightEnabled(false);
        }

        this.editor = new EditText(activity) {
            @Override
            public boolean onKeyPreIme(int keyCode, android.view.KeyEvent event) {
                // While a session is active, Back is consumed on both press and release so it
                // never reaches the activity. It cancels once, on a release that was not
                // cancelled.
                if (active && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        cancel();
                    }
                    return true;
                }
                return super.onKeyPreIme(keyCode, event);
            }

            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {
                super.onWindowFocusChanged(hasWindowFocus);
                // Regaining window focus, for example after a system dialog, requests the keyboard
                // again for a session that is still active.
                if (hasWindowFocus && active) {
                    scheduleKeyboard();
                }
            }
        };
        editor.setBackgroundColor(Color.DKGRAY);
        editor.setTextColor(Color.WHITE);
        editor.setHintTextColor(Color.LTGRAY);
        editor.setSingleLine(true);
        editor.setFocusableInTouchMode(true);
        editor.setVisibility(View.INVISIBLE);
        editor.setSaveEnabled(false);
        if (Build.VERSION.SDK_INT >= 26) {
            editor.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
        if (Build.VERSION.SDK_INT >= 30) {
            editor.setOnApplyWindowInsetsListener((view, insets) -> {
                boolean imeVisible = insets.isVisible(WindowInsets.Type.ime());
                // Cancels only when the keyboard was seen open during this session and is now
                // hidden. imeWasVisible stays false while inactive, so insets that arrive before
                // the keyboard opens do not cancel.
                if (active && imeWasVisible && !imeVisible) {
                    cancel();
                }
                imeWasVisible = active && imeVisible;
                return insets;
            });
        }
    }

    EditText getEditor() {
        return editor;
    }

    void show(final String hint, final String initialText, final int keyboardType, Callback callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Ends any earlier session and increments generation, so a callback still queued from that
        // session is dropped.
        cancel();
        active = true;
        this.callback = callback;

        int inputType;
        // 2 gives a masked password field, 1 gives a visible-password field without suggestions,
        // and any other value gives text with capitalised sentences.
        if (keyboardType == 2) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        } else if (keyboardType == 1) {
            inputType = InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        } else {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        }

        editor.setInputType(inputType);
        editor.setSingleLine(true);
        editor.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editor.setText(initialText == null ? "" : initialText);
        editor.setHint(hint);
        editor.setSelection(editor.length());
        editor.setOnEditorActionListener((v, actionId, event) -> {
            // Hardware Enter arrives with a key event. Both press and release are consumed, and
            // only an uncancelled release submits, so one press submits once. The soft keyboard's
            // Done arrives through actionId and may come with a null event.
            boolean submitKey = event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER);
            if (submitKey) {
                if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    submit();
                }
                return true;
            }

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit();
                return true;
            }

            return false;
        });

        editor.setVisibility(View.VISIBLE);
        editor.bringToFront();
        editor.requestFocus();
        editor.requestApplyInsets();
        scheduleKeyboard();
    }

    private void scheduleKeyboard() {
        // Captured now because the check runs later from the UI queue, possibly after a cancel.
        final int expectedGeneration = generation;
        editor.post(() -> {
            if (!active || expectedGeneration != generation || !editor.hasFocus()
                    || !editor.hasWindowFocus() || !editor.isAttachedToWindow()) {
                return;
            }
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(editor, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private void submit() {
        if (!active) {
            return;
        }

        // Read before closeEditor clears the callback and empties the text.
        Callback activeCallback = callback;
        String value = editor.getText().toString();
        int expectedGeneration = generation;
        closeEditor();
        // If Gdx.app is null, the text is dropped. The generation check skips the callback when
        // cancel or a new show runs before the libGDX thread gets to it; submit itself does not
        // change generation.
        if (activeCallback != null && Gdx.app != null) {
            Gdx.app.postRunnable(() -> {
                if (expectedGeneration == generation) {
                    activeCallback.callback(value);
                }
            });
        }
    }

    void cancel() {
        generation++;
        closeEditor();
    }

    private void closeEditor() {
        active = false;
        imeWasVisible = false;
        callback = null;
        // Detaching the listener stops a late editor action from submitting a session that has
        // closed.
        editor.setOnEditorActionListener(null);

        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editor.getWindowToken(), 0);
        }
        editor.clearFocus();
        editor.setVisibility(View.INVISIBLE);
        editor.setText("");
        // Hands focus back so that key input returns to the game view.
        gameView.requestFocus();
    }
}
