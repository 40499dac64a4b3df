package com.ralbemex.tool;

/** Placeholder of the staged build: the real GoodAppActivity is not in the build yet. */
public class GoodAppActivity extends BaseActivity {
}
