package com.ralbemex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralbemex.data.DecorationSubCategoryData;
import com.ralbemex.util.CommonUtils;

/**
 * 创建自定义开销类别
 */
class NameConfirmClickListener implements View.OnClickListener {

    final DecorationSubCategoryDialog.DialogBuilder builder;

    NameConfirmClickListener(DecorationSubCategoryDialog.DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before validation, so it also closes when the name is rejected.
        CommonUtils.hideKeyboard(builder.context, DecorationSubCategoryDialog.DialogBuilder.nameInput);
        String name = DecorationSubCategoryDialog.DialogBuilder.nameInput.getText().toString();
        // Only empty text is rejected; a name of spaces passes.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(builder.context, "请输入自定义名称", Toast.LENGTH_SHORT).show();
        } else {
            if (builder.listener != null) {
                // Only the name is filled in; the caller must supply the id and category.
                DecorationSubCategoryData subCategory = new DecorationSubCategoryData();
                subCategory.setName(name);
                builder.listener.onConfirm(subCategory);
            }
        }
    }
}
