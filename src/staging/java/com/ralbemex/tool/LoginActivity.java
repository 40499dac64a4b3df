package com.ralbemex.tool;

/** Placeholder of the staged build: the real LoginActivity is not in the build yet. */
public class LoginActivity extends BaseActivity {
}
