/*
 * Stand-in for the lock-pattern library (group.pals.android.lib.ui.lockpattern), which no registry
 * serves: a 3x3 grid of buttons, tapped in order, that creates a pattern or compares one.
 */
package group.pals.android.lib.ui.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import group.pals.android.lib.ui.lockpattern.prefs.SecurityPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a 3x3 grid of buttons; each tap appends that cell's digit and disables it, and Continue
 * passes the digits to onContinue, which resets the grid. When creating, a second matching drawing
 * is encrypted, returned and, with auto-save set, stored in SecurityPrefs. When comparing, the
 * encrypted drawing must equal the intent's pattern or the stored one.
 */
public class LockPatternActivity extends Activity {
    public static final String ACTION_CREATE_PATTERN = "group.pals.android.lib.ui.lockpattern.create_pattern";
    public static final String ACTION_COMPARE_PATTERN = "group.pals.android.lib.ui.lockpattern.compare_pattern";
    /** The pattern, encrypted, as a char[]. */
    public static final String EXTRA_PATTERN = "group.pals.android.lib.ui.lockpattern.pattern";

    private final StringBuilder drawn = new StringBuilder();
    private final List<Button> cells = new ArrayList<Button>();
    /** While creating: the pattern drawn the first time, waiting to be confirmed. */
    private String first;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(this);
        message.setText(isCreating() ? "Draw an unlock pattern" : "Draw your unlock pattern");
        root.addView(message);
        for (int row = 0; row < 3; row++) {
            LinearLayout line = new LinearLayout(this);
            for (int col = 0; col < 3; col++) {
                final Button cell = new Button(this);
                cell.setText(String.valueOf(row * 3 + col + 1));
                cell.setOnClickListener(v -> {
                    drawn.append(cell.getText());
                    cell.setEnabled(false);
                });
                cells.add(cell);
                line.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(line);
        }
        Button go = new Button(this);
        go.setText("Continue");
        go.setOnClickListener(v -> onContinue());
        root.addView(go);
        setContentView(root);
    }

    private boolean isCreating() {
        return ACTION_CREATE_PATTERN.equals(getIntent().getAction());
    }

    private void onContinue() {
        if (drawn.length() == 0) {
            return;
        }
        String pattern = drawn.toString();
        drawn.setLength(0);
        for (Button cell : cells) {
            cell.setEnabled(true);
        }
        if (isCreating()) {
            if (first == null) {
                first = pattern;
                message.setText("Draw the pattern again to confirm");
            } else if (!first.equals(pattern)) {
                first = null;
                message.setText("The patterns differ: draw an unlock pattern");
            } else {
                char[] encrypted = encrypt(pattern);
                if (SecurityPrefs.isAutoSavePattern(this)) {
                    SecurityPrefs.setPattern(this, encrypted);
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, encrypted));
                finish();
            }
        } else {
            char[] expected = getIntent().getCharArrayExtra(EXTRA_PATTERN);
            if (expected == null) {
                expected = SecurityPrefs.getPattern(this);
            }
            if (Arrays.equals(expected, encrypt(pattern))) {
                setResult(RESULT_OK);
                finish();
            } else {
                message.setText("Wrong pattern, try again");
            }
        }
    }

    private char[] encrypt(String pattern) {
        String encrypter = SecurityPrefs.getEncrypterClass(this);
        if (encrypter == null) {
            return pattern.toCharArray();
        }
        try {
            return ((IEncrypter) Class.forName(encrypter).getDeclaredConstructor().newInstance()).encrypt(this, pattern);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
