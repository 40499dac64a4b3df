package com.ralbemex.tool;

/** Placeholder of the staged build: the real WebActivity is not in the build yet. */
public class WebActivity extends BaseActivity {
}
