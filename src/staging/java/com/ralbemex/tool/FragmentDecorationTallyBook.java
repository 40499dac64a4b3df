package com.ralbemex.tool;

import android.support.v4.app.Fragment;

import com.ralbemex.data.DecorationSubCategoryData;

import java.util.HashMap;
import java.util.List;

/** Placeholder of the staged build: the real FragmentDecorationTallyBook is not in the build yet. */
public class FragmentDecorationTallyBook extends Fragment {
    public static HashMap<Integer, List<DecorationSubCategoryData>> subCategoriesByCategory;
    public static HashMap<Integer, Integer> categoryOnIcons, categoryOffIcons;
}
