package com.ralbemex.tool;

import android.support.v4.app.Fragment;

/** Placeholder of the staged build: the real FragmentCarloan is not in the build yet. */
public class FragmentCarloan extends Fragment {
}
