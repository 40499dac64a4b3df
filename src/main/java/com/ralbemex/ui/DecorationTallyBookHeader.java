package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralbemex.grzxbgcx.R;

/**
 * The head of the decoration book: back, books and records buttons, the total spend, the budget
 * (or the button that sets one), a bar of spend against budget and the add-record button.
 */
public class DecorationTallyBookHeader extends LinearLayout {

    private final ProgressBar progressBar;

    private final View addImg;

    public DecorationTallyBookHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated into this view, so the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.decoration_tally_book_header, this, true);
        progressBar = (ProgressBar) findViewById(R.id.budget_progress);
        addImg = findViewById(R.id.add_record);
    }

    public View getAddImg() {
        return addImg;
    }

    /**
     * Fills the bar by the share of the budget spent, full at or over budget. A budget of 0 means
     * no budget and leaves the bar empty.
     */
    public void setProgressValues(float totalExpenditure, float budget) {
        // Treated as a percentage: a spend of 250 against a budget of 1000 gives 25, and 1200 is
        // capped at 100. A negative budget counts as no budget.
        progressBar.setProgress(budget > 0 ? (int) Math.min(100, totalExpenditure * 100 / budget) : 0);
    }
}
