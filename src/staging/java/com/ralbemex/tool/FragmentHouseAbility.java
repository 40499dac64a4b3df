package com.ralbemex.tool;

import android.support.v4.app.Fragment;

/** Placeholder of the staged build: the real FragmentHouseAbility is not in the build yet. */
public class FragmentHouseAbility extends Fragment {
}
