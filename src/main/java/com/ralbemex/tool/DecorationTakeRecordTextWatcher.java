package com.ralbemex.tool;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the amount a valid partial amount as the keypad appends to it: no leading or second
 * point, at most seven integer digits and two decimals. The cursor stays at the end.
 */
class DecorationTakeRecordTextWatcher implements TextWatcher {

    final DecorationTakeRecordActivity activity;

    DecorationTakeRecordTextWatcher(DecorationTakeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        StringBuilder amount = new StringBuilder();
        int point = -1;
        for (char c : text.toCharArray()) {
            if (c == '.') {
                // A point is dropped when one is already kept or when no digit precedes it.
                if (point != -1 || amount.length() == 0) {
                    continue;
                }
                // The number of integer digits before the point; "123." gives 3.
                point = amount.length();
            } else if (point == -1 ? amount.length() >= 7 : amount.length() - point > 2) {
                // Extra digits are dropped: more than seven before a point, or more than two after
                // it. For example, "12.345" becomes "12.34".
                continue;
            }
            amount.append(c);
        }
        // Setting the text runs this watcher again, which then finds nothing to change.
        if (!amount.toString().equals(text)) {
            activity.valueEdit.setText(amount);
            activity.valueEdit.setSelection(amount.length());
        }
    }
}
