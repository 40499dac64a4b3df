/*
 * A dialog for typing a custom sub-category name, with a logo derived from a category id.
 * DialogBuilder inflates the view and wires confirm and cancel to handlers that read the builder's
 * listener at click time. It keeps the name field, logo view and category id in static fields.
 * Because they are static, selectLogo, showInputKeyboard and both handlers act on the views of the
 * most recent build, and build must have run before any of them.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.DecorationSubCategoryData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.grzxbgcx.R;

/**
 * 开销类别子分类自定义名称输入对话框
 */
public class DecorationSubCategoryDialog extends Dialog {

    public DecorationSubCategoryDialog(Context context, int theme) {
        super(context, theme);
    }

    public DecorationSubCategoryDialog(Context context) {
        this(context, R.style.dialog);
    }

    public static class DialogBuilder {

        Context context;
        ActionListener listener;
        /**
         * Static, so every builder and dialog shares it, and each build replaces it.
         */
        static EditText nameInput;
        private static ImageView logoView;

        /**
         * build reads this to pick the initial logo, so setCategoryId has to come before build.
         */
        private static int categoryId;

        public interface ActionListener {
            /**
             * 输入自定义名称
             * @param subCategory 子分类数据
             */
            void onConfirm(DecorationSubCategoryData subCategory);

            /**
             * 取消输入
             */
            void onCancel();
        }

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setCategoryId(int categoryId) {
            DialogBuilder.categoryId = categoryId;
            return this;
        }

        public DecorationSubCategoryDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            DecorationSubCategoryDialog dialog = new DecorationSubCategoryDialog(context);
            // Tapping outside closes the dialog without calling onCancel; only the cancel button
            // reaches that callback.
            dialog.setCanceledOnTouchOutside(true);

            View view = inflater.inflate(R.layout.decoration_subcategory_dialog, null);
            nameInput = (EditText)view.findViewById(R.id.name);
            logoView = (ImageView) view.findViewById(R.id.custom_logo);
            int defaultRes = RalbemexMap.getSubCategoryLogo(new DecorationSubCategoryData(-1L, categoryId, true));

            logoView.setImageResource(defaultRes);

            TextView confirmView = (TextView) view.findViewById(R.id.confirm);
            TextView cancleView = (TextView) view.findViewById(R.id.cancel);
            cancleView.setOnClickListener(new DialogCancelClickListener(this));
            // The handlers keep the builder, not its listener, so a listener set after build still
            // receives the clicks.
            confirmView.setOnClickListener(new NameConfirmClickListener(this));
            dialog.setContentView(view);
            return dialog;
        }

        public DialogBuilder setListener(ActionListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * 清空输入并切换图标
     */
    public void selectLogo(int categoryId) {
        DialogBuilder.nameInput.setText("");
        // Overwrites the shared categoryId, so later builds start from this category's logo.
        DialogBuilder.categoryId = categoryId;
        int logo = RalbemexMap.getSubCategoryLogo(new DecorationSubCategoryData(-1L, categoryId, true));
        DialogBuilder.logoView.setImageResource(logo);
    }

    // 延迟显示软键盘
    public void showInputKeyboard(Handler handler) {
        DialogBuilder.nameInput.requestFocus();
        // Focus moves to the field at once, and the keyboard is requested 300 ms later on the
        // given handler's thread.
        handler.postDelayed(new KeyboardShowTask(this), 300);
    }

}
