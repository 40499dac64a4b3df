package com.ralbemex.tool;

import android.support.v4.app.Fragment;

/** Placeholder of the staged build: the real FragmentWuXian is not in the build yet. */
public class FragmentWuXian extends Fragment {
}
