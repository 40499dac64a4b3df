package com.ralbemex.tool;

import android.support.v4.app.Fragment;

/** Placeholder of the staged build: the real FragmentP2PCompare is not in the build yet. */
public class FragmentP2PCompare extends Fragment {
}
