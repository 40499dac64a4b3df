package com.ralbemex.tool;

import com.ralbemex.grzxbgcx.R;

/**
 * Attribute sets read by the app's own views.
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class Styleable {

        /** 0 active colour, 1 disabled colour, 2 line colour, 3 text size, 4 line height,
         * 5 tab padding, 6 show divider, 7 divider colour. */
        public static final int[] switchTitle = R.styleable.switchTitle;

        private Styleable() {
        }
    }
}
