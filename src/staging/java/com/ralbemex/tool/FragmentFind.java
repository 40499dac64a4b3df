package com.ralbemex.tool;

import android.support.v4.app.Fragment;

/** Placeholder of the staged build: the real FragmentFind is not in the build yet. */
public class FragmentFind extends Fragment {
}
