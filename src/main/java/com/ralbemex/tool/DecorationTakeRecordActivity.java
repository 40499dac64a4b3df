/*
 * Records one decoration expense, either as a new record or as an edit of the record passed in the
 * intent. onCreate reads the category list, the optional record and the start tab index from the
 * intent, and marks the record's sub-category as selected. initViews then builds the tab strip and
 * the sub-category grid. Tab clicks, grid actions and sub-category additions keep currentCategory
 * and currentSubCategory up to date. When the custom keyboard's ok key is pressed, validateInput,
 * insertRecord and updateRecord read those two fields, and a successful save posts to EventBus and
 * closes the screen.
 */
package com.ralbemex.tool;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.adapter.DecorationSubCategoryAdapter;
import com.ralbemex.data.DecorationCategoryData;
import com.ralbemex.data.DecorationItemRecordData;
import com.ralbemex.data.DecorationSubCategoryData;
import com.ralbemex.data.DecorationSummaryData;
import com.ralbemex.database.DecorationTallyDao;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.CustomScrollview;
import com.ralbemex.ui.DecorationKeyboard;
import com.ralbemex.ui.DecorationLinearLayout;
import com.ralbemex.ui.DecorationSubCategoryDialog;
import com.ralbemex.ui.InnerGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 记一笔
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DecorationTakeRecordActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, CaiyiSwitchTitle.OnTabClickListener, DecorationKeyboard.OnKeyClickListener{

    private TextView headerRight;
    DecorationKeyboard keyboard;
    EditText valueEdit;
    private EditText remarkEdit;
    private CaiyiSwitchTitle switchTitle;
    CustomScrollview scroller;
    private InnerGridView subCategoryGrid;
    DecorationSubCategoryAdapter adapter;
    private DecorationLinearLayout content;
    /**
     * Set and cleared by onLayoutChange from the root view's height changes; the complete button
     * reads it to decide whether to hide the soft input.
     */
    boolean keyboardVisible;
    /**
     * Accepts 1 to 7 integer digits with an optional fraction of 1 or 2 digits: "1234.5" matches,
     * while "12345678", "1.234" and ".5" do not.
     */
    private Pattern amountPattern = Pattern.compile("^\\d{1,7}(\\.\\d{1,2})?$");
    private View valueView;
    private View remarkView;
    DecorationSubCategoryDialog categoryDialog;
    private View rootView;
    private List<DecorationCategoryData> categories;
    private DecorationItemRecordData record;
    private int categoryIndex;
    private View keyboardView;
    /**
     * When true, the next onSubCategoryAdded selects the newly loaded sub-category, scrolls to it
     * and resets this flag.
     */
    boolean selectPending;
    DecorationCategoryData currentCategory;
    /**
     * Null means no sub-category is chosen, and validateInput then refuses to save.
     */
    DecorationSubCategoryData currentSubCategory;
    InputMethodManager inputMethodManager;
    DecorationTallyDao dataManager;
    private List<String> categoryNames = new ArrayList<>();
    /**
     * Used to post the scroll runnable after an addition and handed to the sub-category dialog
     * when it shows its input keyboard.
     */
    private Handler handler = new DecorationTakeRecordHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration_take_record);
        dataManager = DecorationTallyDao.getInstance(getApplicationContext());
        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The category list and optional record come from the intent; a missing list becomes an
        // empty one.
        categories = getIntent().getParcelableArrayListExtra("decoration_category_list");
        record = getIntent().getParcelableExtra("record_data");
        categoryIndex = getIntent().getIntExtra("decoration_category_index", 0);
        if(categories == null) {
            categories = new ArrayList<DecorationCategoryData>();
        }
        // Must run before initViews, which reads categoryIndex and the selected flags that this
        // call sets.
        if(record != null) {
            selectFromRecord();
        }
        initViews();
    }

    /**
     * Looks up the record's category by id and keeps the intent's index when no category matches.
     * It then marks the first sub-category whose id equals the record's as selected, leaving the
     * other flags as they are.
     */
    private void selectFromRecord() {
        for(int i = 0; i < categories.size(); i++) {
            if(record.getCategoryId() == categories.get(i).getCategoryId()) {
                categoryIndex = i;
                break;
            }
        }
        if(categories.get(categoryIndex).getSubCategoryData() != null) {
            for(DecorationSubCategoryData data: categories.get(categoryIndex).getSubCategoryData()) {
                if(data.getSubCategoryId() == record.getSubCategoryId()) {
                    data.setSelected(true);
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout listener is added here on every resume and never removed.
        rootView.addOnLayoutChangeListener(this);
    }

    private void initViews() {
        ImageView backBtn = (ImageView) findViewById(R.id.header_back);
        backBtn.setOnClickListener(this);
        backBtn.setImageResource(R.drawable.head_close);
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText("记一笔");

        rootView = findViewById(R.id.root_view);
        switchTitle = (CaiyiSwitchTitle) findViewById(R.id.switch_title);
        scroller = (CustomScrollview)findViewById(R.id.scroller);
        subCategoryGrid = (InnerGridView)findViewById(R.id.sub_category_grid);
        content = (DecorationLinearLayout) findViewById(R.id.content);
        headerRight = (TextView) findViewById(R.id.header_right);
        headerRight.setText("完成");
        headerRight.setTextColor(getResources().getColor(R.color.decoration_green));
        headerRight.setOnClickListener(this);
        keyboard = (DecorationKeyboard) findViewById(R.id.decoration_keyboard);
        keyboard.setOnKeyClickListener(this);
        remarkEdit = (EditText) keyboard.findViewById(R.id.remark_edit);
        valueEdit = (EditText) keyboard.findViewById(R.id.value_edit);
        remarkView = keyboard.findViewById(R.id.remark_view);
        valueView = keyboard.findViewById(R.id.value_view);
        keyboard.findViewById(R.id.remark_btn).setOnClickListener(this);
        keyboard.findViewById(R.id.complete_btn).setOnClickListener(this);
        keyboardView = keyboard.findViewById(R.id.keyboard);

        // The edit fields are looked up above, so the listeners can be attached only now.
        bindListeners();

        // Names are added in the same order as categories, so a tab index is also an index into
        // categories.
        for(DecorationCategoryData data: categories) {
            categoryNames.add(data.getName());
        }

        switchTitle.bindTitles(categoryNames, DecorationTakeRecordActivity.this);

        subCategoryGrid.setAdapter(adapter = new DecorationSubCategoryAdapter(DecorationTakeRecordActivity.this));
        switchTitle.selectTab(categoryIndex);
        currentCategory = categories.get(categoryIndex);
        // A default sub-category is chosen here only when the list has more than one entry; with
        // one entry or none, currentSubCategory stays null.
        if(currentCategory != null && currentCategory.getSubCategoryData() != null && currentCategory.getSubCategoryData().size() > 1) {
            int selectedIndex = findSelectedIndex();
            // When nothing is selected, the first entry is flagged as selected. Under a category
            // named "自定义", currentSubCategory is set back to null, so the user still has to pick
            // one.
            if(selectedIndex == -1) {
                currentSubCategory = currentCategory.getSubCategoryData().get(0);
                currentSubCategory.setSelected(true);
                if(currentCategory.getName().equals("自定义")) {
                    currentSubCategory = null;
                }
            } else {
                currentSubCategory = currentCategory.getSubCategoryData().get(selectedIndex);
            }
        }
        if(record != null) {
            remarkEdit.setText(record.getRemark());
            // String concatenation turns the float into text, so 12.5 becomes "12.5" and 300
            // becomes "300.0".
            valueEdit.setText(record.getExpenditure() + "");
        }
        adapter.setData(currentCategory.getSubCategoryData());
        adapter.setActionListener(new DecorationTakeRecordCategoryListener(this));
        scroller.setOnScrollLisener(new DecorationTakeRecordScrollListener(this));
    }

    /**
     * Sets or clears the delete flag on every sub-category and refreshes the grid. The header's
     * "完成" button is visible only in delete mode, and clicking it calls this method with false.
     */
    private void setDeleteMode(boolean isDelete) {
        for(DecorationSubCategoryData data: currentCategory.getSubCategoryData()) {
            data.setShowDelete(isDelete);
        }
        adapter.setData(currentCategory.getSubCategoryData());
        if(isDelete) {
            headerRight.setVisibility(View.VISIBLE);
        } else {
            headerRight.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        remarkEdit.setOnFocusChangeListener(new DecorationTakeRecordFocusListener(this));
        valueEdit.setOnTouchListener(new DecorationTakeRecordTouchListener(this));
        valueEdit.addTextChangedListener(new DecorationTakeRecordTextWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_right:
                setDeleteMode(false);
                break;

            case R.id.complete_btn:
                // Takes focus off the remark, hides the soft input when the layout check saw it
                // open, and switches back to the amount view.
                remarkEdit.clearFocus();
                if(keyboardVisible) {
                    inputMethodManager.hideSoftInputFromWindow(keyboard.getWindowToken(), 0);
                }
                valueView.setVisibility(View.VISIBLE);
                remarkView.setVisibility(View.GONE);
                break;

            case R.id.remark_btn:
                // Swaps to the remark view and toggles the soft input so the remark can be typed.
                valueView.setVisibility(View.GONE);
                remarkView.setVisibility(View.VISIBLE);
                remarkEdit.requestFocus();
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-out animation replaces the default exit transition.
        overridePendingTransition(R.anim.push_bottom_none, R.anim.push_bottom_out);
    }

    /**
     * Reloads the category's sub-categories from the DAO and re-appends the current list's last
     * entry after them. The list in currentCategory and the one in the matching categories entry
     * are both rebuilt this way. Nothing changes when the id is not found in categories.
     */
    public void onSubCategoryAdded(DecorationSubCategoryData subCategoryData) {
        List<DecorationSubCategoryData> subs = dataManager.getSubCategoriesByCategory(currentCategory.getCategoryId());
        DecorationSubCategoryData addData = currentCategory.getSubCategoryData().get(currentCategory.getSubCategoryData().size() - 1);
        // Read before the list is replaced, so the delete state can be restored after the rebuild.
        boolean isDelete = currentCategory.getSubCategoryData().get(0).isShowDelete();
        DecorationCategoryData category = findCategory(currentCategory.getCategoryId());
        if(category != null) {
            currentCategory.getSubCategoryData().clear();
            currentCategory.getSubCategoryData().addAll(subs);
            currentCategory.getSubCategoryData().add(addData);
            category.getSubCategoryData().clear();
            category.getSubCategoryData().addAll(subs);
            category.getSubCategoryData().add(addData);
            selectDefaultSubCategory();
            if(selectPending) {
                // Index size-2 is the last reloaded entry, just before the re-appended one. With 5
                // reloaded entries plus 1 appended, the size is 6 and index 4 is selected.
                currentSubCategory = currentCategory.getSubCategoryData().get(currentCategory.getSubCategoryData().size() - 2);
                deselectOthers(currentSubCategory);
                currentSubCategory.setSelected(true);
                handler.post(new DecorationTakeRecordScrollRunnable(this));
                selectPending = false;
            }
            // Delete mode stays on only while a user sub-category is still in the list; otherwise
            // the grid leaves delete mode.
            if(isDelete) {
                if(hasUserSubCategory()) {
                    setDeleteMode(true);
                } else {
                    setDeleteMode(false);
                }
            } else {
                adapter.setData(currentCategory.getSubCategoryData());
            }
            // The new sub-category is announced to EventBus subscribers only after the lists have
            // been rebuilt.
            EventBus.getDefault().post(subCategoryData);
        }
    }

    /**
     * A long press enters delete mode, but only while the category has a user-added sub-category.
     */
    void handleLongClick(boolean isDelete) {
        if(hasUserSubCategory()) {
            setDeleteMode(isDelete);
        }
    }

    /**
     * An id greater than the fixed threshold is what this check treats as user-added. A null list
     * counts as having none.
     */
    private boolean hasUserSubCategory() {
        if(currentCategory.getSubCategoryData() != null) {
            for(DecorationSubCategoryData sub: currentCategory.getSubCategoryData()) {
                if(sub.getSubCategoryId() > 1467857119221L) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first category with a matching id, or null when there is none.
     */
    private DecorationCategoryData findCategory(int categoryId) {
        DecorationCategoryData selected = null;
        for(DecorationCategoryData category: categories) {
            if(category.getCategoryId() == categoryId) {
                selected = category;
                break;
            }
        }
        return selected;
    }

    @Override
    public void onTabClick(int index) {
        // The index comes from the tab strip, whose titles follow the order of categories.
        currentCategory = categories.get(index);
        selectDefaultSubCategory();
        adapter.setData(currentCategory.getSubCategoryData());
    }

    /**
     * When nothing is selected, the first entry becomes the default unless it is "自定义", in which
     * case no sub-category counts as chosen; otherwise the tab's selected entry is the one chosen.
     */
    private void selectDefaultSubCategory() {
        int selectedIndex = findSelectedIndex();
        if(selectedIndex == -1) {
            // Reads entry 0, so the current category's sub-category list must not be empty.
            if("自定义".equals(currentCategory.getSubCategoryData().get(0).getName())) {
                currentSubCategory = null;
            } else {
                currentCategory.getSubCategoryData().get(0).setSelected(true);
                currentSubCategory = currentCategory.getSubCategoryData().get(0);
            }
        } else {
            currentSubCategory = currentCategory.getSubCategoryData().get(selectedIndex);
        }
    }

    // The root view shrinks when the soft keyboard shows and grows back when it hides.
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // A drop of more than 100 pixels in the bottom edge means the keyboard opened; for
        // example, 1800 to 1000 is a drop of 800. Zero values are skipped, so the first layout
        // pass does not count.
        if(bottom != 0 && oldBottom != 0 && oldBottom - bottom > 100) {
            keyboardVisible = true;
        } else if(bottom != 0 && oldBottom != 0 && bottom - oldBottom > 100) {
            keyboardVisible = false;
            // Focus leaves the remark field when the soft keyboard closes.
            remarkEdit.clearFocus();
        }
    }

    @Override
    public void onKeyClick(DecorationKeyboard.KeyAction action, String value) {
        // Digit keys fall through to the final append, so "12" plus a "5" key becomes "125". The
        // other keys blank value first, so only the existing text is rewritten. The ok, valid-edit
        // and del paths return before the append.
        switch (action) {
            case num:
                break;
            case ok:
                if(validateInput()) {
                    // A non-null record means this screen is editing rather than adding.
                    if(record != null) {
                        if(updateRecord()) {
                            finish();
                        } else {
                            showToast("修改失败");
                        }
                        return;
                    } else {
                        if(insertRecord()) {
                            value = "";
                            finish();
                        } else {
                            value = "";
                            showToast("新增记录失败");
                        }
                    }
                } else {
                    return;
                }
                break;
            case clear:
                value = "";
                valueEdit.setText("");
                break;
            case del:
                // Removes the last character, so "12.5" becomes "12.", and does nothing on empty
                // text.
                String pre = valueEdit.getText().toString();
                if(TextUtils.isEmpty(pre)) {
                    return;
                }
                valueEdit.getSelectionEnd();
                pre = pre.substring(0, pre.length() - 1);
                valueEdit.setText(pre);
                return;
            case operator:
                value = "";
                break;
            default:
                value = "";
                break;
        }
        valueEdit.setText(valueEdit.getText() + value);
    }

    /**
     * Builds a new record from the current category, sub-category, amount and remark.
     * validateInput has already ensured that currentSubCategory is non-null. If parsing fails, the
     * expenditure keeps the record's default.
     */
    private boolean insertRecord() {
        boolean inserted = false;
        DecorationItemRecordData record = new DecorationItemRecordData();
        record.setBookId(currentCategory.getBookId());
        record.setCategoryId(currentCategory.getCategoryId());
        record.setSubCategoryId(currentSubCategory.getSubCategoryId());
        try {
            record.setExpenditure(Float.parseFloat(valueEdit.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        record.setRemark(remarkEdit.getText().toString());

        // A one-record summary with the same totals is posted to EventBus, but only when the DAO
        // insert succeeds.
        DecorationSummaryData summary = new DecorationSummaryData();
        summary.setName(currentSubCategory.getName());
        summary.setRecordSize(1);
        summary.setRemarks(record.getRemark());
        summary.setTotalExpenditure(record.getExpenditure());
        summary.setSubCategoryId(currentSubCategory.getSubCategoryId());
        summary.setCategoryId(currentCategory.getCategoryId());

        if(dataManager.insertRecord(record)) {
            inserted = true;
            EventBus.getDefault().post(summary);
        }

        return inserted;
    }

    /**
     * Changes the intent's record in place, keeping its book id and other fields, and posts that
     * same object after a successful update.
     */
    private boolean updateRecord() {
        boolean updated = false;
        record.setCategoryId(currentCategory.getCategoryId());
        record.setSubCategoryId(currentSubCategory.getSubCategoryId());
        try {
            record.setExpenditure(Float.parseFloat(valueEdit.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        record.setRemark(remarkEdit.getText().toString());

        if(dataManager.updateRecord(record, false)) {
            updated = true;
            EventBus.getDefault().post(record);
        }

        return updated;
    }

    /**
     * Checks run in order: a chosen sub-category first, then a non-empty amount that matches
     * amountPattern. Each failure shows its own toast.
     */
    private boolean validateInput() {
        boolean valid = false;
        if(currentSubCategory == null) {
            showToast("请选择一个分类");
        } else if(TextUtils.isEmpty(valueEdit.getText()) || !amountPattern.matcher(valueEdit.getText()).matches()) {
            showToast("请输入有效金额");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Scans in list order and stops at the first "自定义" entry, even if a later entry is selected.
     * For example, [A, 自定义, B selected] gives -1, while [A, B selected, 自定义] gives 1.
     */
    private int findSelectedIndex() {
        int selectedIndex = -1;
        if(currentCategory != null && currentCategory.getSubCategoryData() != null) {
            for(int i=0; i<currentCategory.getSubCategoryData().size();i++) {
                if("自定义".equals(currentCategory.getSubCategoryData().get(i).getName())) {
                    selectedIndex = -1;
                    break;
                } else if(currentCategory.getSubCategoryData().get(i).isSelected()) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        return selectedIndex;
    }

    /**
     * Matches entries by id, so any entry that shares current's id keeps its flag.
     */
    void deselectOthers(DecorationSubCategoryData current) {
        if(current != null && currentCategory != null && currentCategory.getSubCategoryData() != null) {
            for(DecorationSubCategoryData data: currentCategory.getSubCategoryData()) {
                if(current.getSubCategoryId() != data.getSubCategoryId()) {
                    data.setSelected(false);
                }
            }
        }
    }

    /**
     * The dialog is built once with the current category, and later calls reuse it. On reuse it is
     * pointed at the current category and shown again if hidden; every call asks it to show its
     * input keyboard through the handler.
     */
    final void showCategoryDialog() {
        if(categoryDialog == null) {
            categoryDialog = new DecorationSubCategoryDialog.DialogBuilder(this)
                    .setCategoryId(currentCategory.getCategoryId()).setListener(new DecorationTakeRecordDialogListener(this)).build();
            categoryDialog.show();
        } else {
            categoryDialog.selectLogo(currentCategory.getCategoryId());
            if(!categoryDialog.isShowing()) {
                categoryDialog.show();
            }
        }
        categoryDialog.showInputKeyboard(handler);
    }
}
