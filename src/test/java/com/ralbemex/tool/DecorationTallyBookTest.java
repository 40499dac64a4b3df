/*
 * Robolectric tests of the renovation tally book, tool 1012, hosted in ToolSingleActivity. open()
 * builds the host and takes the book fragment from tool_content, record() saves an amount through
 * DecorationTakeRecordActivity's keypad, and the book's dataStore is read back to see what was
 * stored. The DAO, the database helper and the event bus are static singletons, and the fragment
 * keeps edit mode and the current book in static fields, so setUp clears them all before each
 * test. Work the screens post is run by idling the main looper after each step. Only the sync
 * tests start a local server, and they log in by saving a session cookie in UserPrefs.
 */
package com.ralbemex.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbemex.data.DecorationBookData;
import com.ralbemex.data.DecorationItemRecordData;
import com.ralbemex.data.DecorationSubCategoryData;
import com.ralbemex.TestSupport;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.standin.StandInServer;
import com.ralbemex.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The renovation book (tool 1012): its screens as the user works them. */
@RunWith(RobolectricTestRunner.class)
public class DecorationTallyBookTest {

    /**
     * Both fields are replaced on every open(), so after a second open the assertions read the new
     * host and fragment.
     */
    private ToolSingleActivity host;
    private FragmentDecorationTallyBook book;

    @Before
    public void setUp() throws Exception {
        // These singletons would still hold an earlier test's Application (and its database).
        for (String[] f : new String[][]{{"com.ralbemex.database.DecorationTallyDao", "instance"},
                {"com.ralbemex.database.AbstractDatabase$DatabaseOpenHelper", "instance"},
                {"de.greenrobot.event.EventBus", "defaultInstance"}}) {
            // Class.forName names nested classes with $, and the fields are private statics, hence
            // setAccessible. Setting each to null makes the next getInstance build a new one for
            // this test's Application; a renamed field makes every test here fail with
            // NoSuchFieldException.
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The fragment's static fields also survive between tests, so a previous test's edit mode
        // or selected book would otherwise carry over.
        FragmentDecorationTallyBook.editMode = false;
        FragmentDecorationTallyBook.currentBook = null;
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving the clock; saves, reloads
        // and list refreshes that the screens post finish here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void open(Intent intent) {
        host = Robolectric.buildActivity(ToolSingleActivity.class, intent).setup().get();
        // Setup posts work such as seeding and loading, so the looper is idled before the fragment
        // is read.
        idle();
        book = (FragmentDecorationTallyBook) host.getSupportFragmentManager().findFragmentById(R.id.tool_content);
    }

    void open() {
        open(new Intent().putExtra("TOOLID_KEY", "1012"));
    }

    String text(Object from, int id) {
        // Accepts an Activity, a Dialog or a View; any other object fails the View cast.
        View view = from instanceof Activity ? ((Activity) from).findViewById(id)
                : from instanceof Dialog ? ((Dialog) from).findViewById(id) : ((View) from).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    View bookView(int id) {
        return book.getView().findViewById(id);
    }

    /** The drawer slides as it is drawn, and Robolectric draws nothing: its frames are run here. */
    boolean drawerOpen() {
        DrawerLayout drawer = (DrawerLayout) bookView(R.id.drawerlayout);
        // Sixty frames of 16 ms give the slide about a second of animation, and computeScroll
        // advances the drawer's settling on each frame.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return drawer.isDrawerOpen(Gravity.LEFT);
    }

    AdapterView<?> grid() {
        return (AdapterView<?>) bookView(R.id.book_grid);
    }

    /** Taps item i of a grid or list as the user does: its view's own click listener. */
    static View tap(AdapterView<?> grid, int i) {
        // The view comes fresh from the adapter with no convertView, and its own click listener is
        // fired rather than the AdapterView's item click, so only listeners set in getView react.
        View item = grid.getAdapter().getView(i, null, grid);
        item.performClick();
        return item;
    }

    static void keys(Activity tr, String keys) {
        for (char c : keys.toCharArray()) {
            // '.', 'c' and 'k' map to key_point, key_clear and key_ok, and digits map to key_ plus
            // the digit, so "c80k" presses key_clear, key_8, key_0, key_ok. Ids are found by name
            // with getIdentifier, so the keypad's id names must keep this pattern.
            String name = c == '.' ? "point" : c == 'c' ? "clear" : c == 'k' ? "ok" : String.valueOf(c);
            tr.findViewById(tr.getResources().getIdentifier("key_" + name, "id", tr.getPackageName())).performClick();
        }
    }

    DecorationTakeRecordActivity takeRecordScreen() {
        // Pops the next intent the host started and builds the take-record screen from it, so
        // extras such as record_data reach the activity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DecorationTakeRecordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DecorationTakeRecordActivity.class, intent).setup().get();
    }

    /** Records an amount on 地砖, from the header's add button. */
    void record(String amount) {
        book.header.getAddImg().performClick();
        DecorationTakeRecordActivity tr = takeRecordScreen();
        // Tile 0 of the sub-category grid is picked, then ok is pressed after the amount.
        // Finishing means the record was accepted, and idling lets the book refresh.
        tap((AdapterView<?>) tr.findViewById(R.id.sub_category_grid), 0);
        keys(tr, amount + "k");
        assertTrue(tr.isFinishing());
        idle();
    }

    @Test
    public void firstOpenFromTheHomeBannerSeedsOnceAndShowsTheEmptyBook() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home banner starts the tool, and the intent it started is built into the host
        // directly.
        main.findViewById(R.id.houseloantotal_zhuangxiu).performClick();
        open(shadowOf(main).getNextStartedActivity());
        assertEquals("1012", host.getIntent().getStringExtra("TOOLID_KEY"));

        List<DecorationBookData> books = book.dataStore.getBooks();
        assertEquals(1, books.size());
        assertEquals("装修账本", books.get(0).getBookName());
        // Seeding makes one book, 54 sub-categories and 5 groups, all empty, so percentages,
        // counts and the total are zero and the budget shows its add button.
        assertEquals(54, book.dataStore.getSubCategories().size());
        assertEquals(5, book.expandAdapter.getGroupCount());
        View group = book.expandAdapter.getGroupView(0, false, null, book.categoryList);
        assertEquals("建材", text(group, R.id.name));
        assertEquals("0.0%", text(group, R.id.percent));
        assertEquals("0笔", text(group, R.id.recordNum));
        assertEquals("0.00", text(bookView(R.id.decoration_header), R.id.total_expenditure));
        assertEquals(View.VISIBLE, bookView(R.id.add_budget).getVisibility());
        assertEquals(View.GONE, bookView(R.id.budget_view).getVisibility());

        ExpandableListView list = book.categoryList;   // row 0 is the pull-down header
        // Flat position 1 is group 0 and position 2 is group 1 here, as the expand states that
        // follow confirm. Each click is followed by idling so that what it posts runs.
        list.performItemClick(list.getChildAt(1), 1, 0);
        idle();
        list.performItemClick(list.getChildAt(2), 2, 0);
        idle();
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertTrue(list.isGroupExpanded(1));   // until its rows have folded away
        idle();
        assertFalse(list.isGroupExpanded(1));

        // Opening again must not seed again: there is still one book and 54 sub-categories, and
        // the grid shows the book plus the add tile, two cells.
        open();
        assertEquals(1, book.dataStore.getBooks().size());
        assertEquals(54, book.dataStore.getSubCategories().size());
        assertEquals(2, grid().getAdapter().getCount());
    }

    @Test
    public void booksAreCreatedSwitchedAndEditedInTheDrawer() {
        open();
        // The book button opens the drawer, and drawerOpen runs its slide before checking.
        bookView(R.id.book).performClick();
        assertTrue(drawerOpen());

        // With one book, tile 1 is the add tile; confirming with an empty name is refused with a
        // toast.
        tap(grid(), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("请输入账本名称", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.book_name)).setText("新房");
        dialog.findViewById(R.id.confirm).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // There are three cells now, two books and the add tile. The new book is second in
        // getBooks and gets #708CD3 when no colour is picked.
        assertEquals(3, grid().getAdapter().getCount());
        DecorationBookData created = book.dataStore.getBooks().get(1);
        assertEquals("新房", created.getBookName());
        assertEquals("#708CD3", created.getBookColor());

        // Outside edit mode, a tap on a book switches to it, saves its id in UserPrefs and closes
        // the drawer.
        tap(grid(), 1);
        idle();
        assertEquals(created.getBookId(), FragmentDecorationTallyBook.currentBook.getBookId());
        assertEquals(created.getBookId(), UserPrefs.getInstance(host).getDecorationBookId());
        assertFalse(drawerOpen());

        // Edit mode relabels the button 完成, and modify needs a selected book first.
        bookView(R.id.edit).performClick();
        assertEquals("完成", text(book.getView(), R.id.edit));
        bookView(R.id.modify).performClick();
        assertEquals("请选择一个账本", ShadowToast.getTextOfLatestToast());
        tap(grid(), 2);   // the add tile opens the new-book dialog even now
        // The same dialog object is shown again with its name field emptied.
        assertTrue(dialog.isShowing());
        assertEquals("", text(dialog, R.id.book_name));
        dialog.findViewById(R.id.cancel).performClick();
        tap(grid(), 1);
        bookView(R.id.modify).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("新房", text(dialog, R.id.book_name));
        // Colour tile 2 gives #E87285. Confirming renames and recolours the book and leaves edit
        // mode, so the button reads 编辑 again.
        tap((AdapterView<?>) dialog.findViewById(R.id.color_grid), 2);
        ((TextView) dialog.findViewById(R.id.book_name)).setText("旧房");
        dialog.findViewById(R.id.confirm).performClick();
        idle();
        DecorationBookData edited = book.dataStore.getBooks().get(1);
        assertEquals("旧房", edited.getBookName());
        assertEquals("#E87285", edited.getBookColor());
        assertEquals("编辑", text(book.getView(), R.id.edit));
        // Each tile keeps its own book's colour.
        View first = grid().getAdapter().getView(0, null, grid());
        // Tile 1 is bound after tile 0, so a background shared between tiles would show book 1's
        // colour on tile 0 too.
        grid().getAdapter().getView(1, null, grid());
        assertEquals(Color.parseColor(book.dataStore.getBooks().get(0).getBookColor()), ((GradientDrawable)
                first.findViewById(R.id.book_name).getBackground()).getColor().getDefaultColor());

        // Left in edit mode, the tool opened again is in normal mode: a tap switches the book.
        bookView(R.id.edit).performClick();
        open();
        assertEquals("编辑", text(book.getView(), R.id.edit));
        tap(grid(), 0);
        // Tile 0 is the seeded default book, whose id is 1467857115581.
        assertEquals(1467857115581L, FragmentDecorationTallyBook.currentBook.getBookId());
    }

    @Test
    public void deletingBooksKeepsTheDefaultBookAndOneBookAtLeast() {
        open();
        bookView(R.id.edit).performClick();
        // In edit mode, delete needs a selection; with only the default book selected, the
        // keep-one-book rule answers first.
        bookView(R.id.delete).performClick();
        assertEquals("请选择要删除的账本", ShadowToast.getTextOfLatestToast());
        tap(grid(), 0);
        bookView(R.id.delete).performClick();
        assertEquals("至少要保留一个账本", ShadowToast.getTextOfLatestToast());
        // close leaves edit mode, as the later edit click must enter it again, so the next tap on
        // tile 1 adds a book.
        bookView(R.id.close).performClick();

        tap(grid(), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.book_name)).setText("新房");
        dialog.findViewById(R.id.confirm).performClick();
        idle();
        bookView(R.id.edit).performClick();
        tap(grid(), 0);
        bookView(R.id.delete).performClick();
        // With two books, deleting the selected default book is refused by name, and both books
        // remain.
        assertEquals("装修账本不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(2, book.dataStore.getBooks().size());
        // Tile 0 is tapped again before tile 1, and the delete then removes only the added book,
        // leaving the default book and two grid cells.
        tap(grid(), 0);
        tap(grid(), 1);
        bookView(R.id.delete).performClick();
        idle();
        List<DecorationBookData> books = book.dataStore.getBooks();
        assertEquals(1, books.size());
        assertEquals("装修账本", books.get(0).getBookName());
        assertEquals(2, grid().getAdapter().getCount());
    }

    @Test
    public void budgetTakesOnlyAValidAmountAndShowsAgainstTheSpend() {
        open();
        // 300 is spent before any budget exists; 0.5 is refused and the dialog stays up.
        record("300");
        bookView(R.id.add_budget).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.budget)).setText("0.5");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.budget)).setText("1500");
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1500f, book.dataStore.getBooks().get(0).getBudget(), 0);
        assertEquals("1,500.00", text(book.getView(), R.id.budget));
        assertEquals(View.VISIBLE, bookView(R.id.budget_view).getVisibility());
        assertEquals(View.GONE, bookView(R.id.add_budget).getVisibility());
        // Progress is the spend as a percentage of the budget: 300 / 1500 × 100 = 20.
        assertEquals(20, ((ProgressBar) bookView(R.id.budget_progress)).getProgress());
    }

    @Test
    public void aRecordNeedsASubCategoryAndAValidAmountThenShowsInItsGroup() {
        open();
        // The "+" of 其它, which has no sub-category but 自定义
        book.expandAdapter.getGroupView(4, false, null, book.categoryList).findViewById(R.id.add).performClick();
        DecorationTakeRecordActivity tr = takeRecordScreen();
        // Pressing ok with no sub-category chosen is refused; tile 1 of tab 0 is 墙砖.
        keys(tr, "5k");
        assertEquals("请选择一个分类", ShadowToast.getTextOfLatestToast());
        // The first child of switch_title holds the tab views.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) tr.findViewById(R.id.switch_title)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        tap((AdapterView<?>) tr.findViewById(R.id.sub_category_grid), 1);
        // Away to another tab and back: 墙砖 is still the one chosen.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        // Typing '1.' and then pressing ok is refused as an amount.
        keys(tr, "1.k");
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());
        // The field keeps at most seven digits, so eight digits typed after clearing give 1234567.
        keys(tr, "c12345678");
        assertEquals("1234567", tr.valueEdit.getText().toString());
        // Traced: clear, then '.' on an empty field is ignored, then 5, '.', 5 and 5; the third
        // decimal is dropped, giving 5.55.
        keys(tr, "c.5.555");
        assertEquals("5.55", tr.valueEdit.getText().toString());
        // The remark is entered and completed before ok, so it is saved with the record.
        tr.findViewById(R.id.remark_btn).performClick();
        ((TextView) tr.findViewById(R.id.remark_edit)).setText("客厅");
        tr.findViewById(R.id.complete_btn).performClick();
        keys(tr, "k");
        assertTrue(tr.isFinishing());
        idle();

        // The record was started from group 4's button but lands in the chosen sub-category's
        // group 0, which is expanded and holds 100% of the 5.55 spent.
        DecorationItemRecordData saved = book.dataStore.getRecordsByBook(1467857115581L).get(0);
        assertEquals(1467857116111L, saved.getSubCategoryId());
        assertEquals(5.55f, saved.getExpenditure(), 0);
        assertEquals("客厅", saved.getRemark());
        assertEquals("5.55", text(book.getView(), R.id.total_expenditure));
        assertTrue(book.categoryList.isGroupExpanded(0));
        View group = book.expandAdapter.getGroupView(0, true, null, book.categoryList);
        assertEquals("100.0%", text(group, R.id.percent));
        assertEquals("1笔", text(group, R.id.recordNum));
        View child = book.expandAdapter.getRealChildView(0, 0, true, null, book.categoryList);
        assertEquals("墙砖", text(child, R.id.name));
        assertEquals("5.55", text(child, R.id.total_price));
    }

    @Test
    public void aRecordOpensForEditingFromItsSummaryRowOrTheRecordDialog() {
        open();
        record("100");
        book.expandAdapter.getRealChildView(0, 0, true, null, book.categoryList).performClick();
        DecorationTakeRecordActivity tr = takeRecordScreen();
        // Opening from the summary row fills the field from the stored float, hence 100.0, and ok
        // then updates that record instead of adding a new one.
        assertEquals("100.0", tr.valueEdit.getText().toString());
        keys(tr, "c80k");
        assertTrue(tr.isFinishing());
        idle();
        List<DecorationItemRecordData> records = book.dataStore.getRecordsByBook(1467857115581L);
        assertEquals(1, records.size());
        assertEquals(80f, records.get(0).getExpenditure(), 0);
        assertEquals("80.00", text(book.getView(), R.id.total_expenditure));

        record("20");
        // The group now shows the new record alone; a tap on it reloads the whole book first.
        book.categoryList.performItemClick(book.categoryList.getChildAt(1), 1, 0);
        idle();
        View summary = book.expandAdapter.getRealChildView(0, 0, true, null, book.categoryList);
        // The reloaded summary counts both records of 地砖.
        assertEquals("2笔", text(summary, R.id.record_size));
        summary.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("地砖", text(dialog, R.id.list_dialog_title));
        // Row 1 of the record dialog is the 80 record. Its date is written without zero padding,
        // and a tap closes the dialog and opens that record.
        View row = tap((ListView) dialog.findViewById(R.id.list_dialog_list), 1);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DATE) + "日", text(row, R.id.time));
        assertEquals("80.00", text(row, R.id.expenditure));
        assertFalse(dialog.isShowing());
        DecorationItemRecordData opened = takeRecordScreen().getIntent().getParcelableExtra("record_data");
        assertEquals(records.get(0).getRecordId(), opened.getRecordId());
    }

    @Test
    public void customSubCategoriesAreAddedAndDeleted() {
        open();
        // The header's add label reads 记一笔.
        assertEquals("记一笔", text(bookView(R.id.decoration_header), R.id.add_record));
        book.header.getAddImg().performClick();
        DecorationTakeRecordActivity tr = takeRecordScreen();
        AdapterView<?> grid = (AdapterView<?>) tr.findViewById(R.id.sub_category_grid);
        View headerRight = tr.findViewById(R.id.header_right);
        // A long press enters delete mode only when a user-made sub-category exists; with only the
        // seeded ones, header_right stays hidden.
        grid.getAdapter().getView(0, null, grid).performLongClick();
        assertEquals(View.GONE, headerRight.getVisibility());   // nothing of the user's to delete yet

        // The last tile is the custom-name tile, and an empty name is refused.
        int custom = grid.getAdapter().getCount() - 1;
        tap(grid, custom);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("请输入自定义名称", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.name)).setText("吊灯");
        dialog.findViewById(R.id.confirm).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The new sub-category takes the custom tile's place and pushes it one on. That gives one
        // more tile, the new one selected, an id above 1467857119221, and 55 sub-categories
        // stored.
        assertEquals(custom + 2, grid.getAdapter().getCount());
        DecorationSubCategoryData added = (DecorationSubCategoryData) grid.getAdapter().getItem(custom);
        assertEquals("吊灯", added.getName());
        assertTrue(added.isSelected());
        assertTrue(added.getSubCategoryId() > 1467857119221L);
        assertEquals(55, tr.dataManager.getSubCategories().size());

        // Delete mode now opens. Built-in tiles show no delete button, and deleting the custom one
        // restores 54 and ends delete mode, since nothing deletable remains.
        grid.getAdapter().getView(0, null, grid).performLongClick();
        assertEquals(View.VISIBLE, headerRight.getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete).getVisibility());
        grid.getAdapter().getView(custom, null, grid).findViewById(R.id.delete).performClick();
        assertEquals(custom + 1, grid.getAdapter().getCount());
        assertEquals(54, tr.dataManager.getSubCategories().size());
        assertEquals(View.GONE, headerRight.getVisibility());

        // The custom tile reopens the same dialog with its name field cleared.
        tap(grid, custom);
        assertTrue(dialog.isShowing());
        assertEquals("", text(dialog, R.id.name));

        dialog.dismiss();   // a tap on the word 关闭 reaches header_back, which closes the screen
        View back = tr.findViewById(R.id.header_back);
        TextView close = (TextView) ((ViewGroup) back.getParent()).getChildAt(1);
        assertEquals("关闭", close.getText().toString());
        int[] at = new int[2];
        // The touch goes through the decor view at the centre of the 关闭 text in window
        // coordinates, DOWN then UP at the same time, as a real tap arrives.
        close.getLocationInWindow(at);
        long t = System.currentTimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            tr.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    at[0] + close.getWidth() / 2f, at[1] + close.getHeight() / 2f, 0));
        }
        idle();
        assertTrue(tr.isFinishing());
    }

    @Test
    public void recordsShowByMonthAndDayAndASwipedRowIsDeleted() {
        open();
        record("300");
        bookView(R.id.record).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        DecorationRecordListActivity list = Robolectric.buildActivity(DecorationRecordListActivity.class, intent).setup().get();
        idle();
        assertEquals("流水共1笔", text(list, R.id.flow_count));
        assertEquals("300.00", text(list, R.id.expenditure));
        // There is one record of 300 and no budget set, so the budget reads 0.
        assertEquals("0", text(list, R.id.budget));
        Calendar now = Calendar.getInstance();
        ListView months = (ListView) list.findViewById(R.id.record_list);
        View month = months.getChildAt(0);
        // Month headers are zero-padded with %02d, while the day in a row is not.
        assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), text(month, R.id.date));
        // The month's list view holds its day rows in its first child.
        ViewGroup rows = (ViewGroup) ((ViewGroup) month.findViewById(R.id.list)).getChildAt(0);
        View row = rows.getChildAt(0);
        assertEquals("地砖", text(row, R.id.sub_category_name));
        assertEquals(now.get(Calendar.DATE) + "日", text(row, R.id.day_text));
        // A tap on a row starts the edit screen with the record in record_data.
        row.performClick();
        assertNotNull(shadowOf(list).getNextStartedActivity().getParcelableExtra("record_data"));

        long t = SystemClock.uptimeMillis();
        // A drag of 100 px to the left at y 20 (250 → 200 → 150) swipes the row open, and it must
        // scroll by exactly the delete button's width.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 250}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 150}}) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], 20, 0));
        }
        View delete = row.findViewById(R.id.delete_btn);
        assertTrue(delete.getWidth() > 0);
        assertEquals(delete.getWidth(), row.getScrollX());
        // Deleting empties the stored records, the month list and the count, and the book
        // fragment's total drops back to 0.00.
        delete.performClick();
        idle();
        assertEquals(0, book.dataStore.getRecordsByBook(1467857115581L).size());
        assertEquals(0, months.getAdapter().getCount());
        assertEquals("流水共0笔", text(list, R.id.flow_count));
        assertEquals("0.00", text(book.getView(), R.id.total_expenditure));
    }

    @Test
    public void pullingTheSummaryDownFarEnoughOpensTakeRecord() {
        open();
        // Each drag goes down at x 100 from y 10 to far; only 300 opens take-record.
        // getNextStartedActivity consumes the intent, so each pass checks only its own drag, after
        // a second of idling for what it posted.
        for (int far : new int[]{100, 300}) {
            long t = SystemClock.uptimeMillis();
            for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, far / 2},
                    {MotionEvent.ACTION_MOVE, far}, {MotionEvent.ACTION_UP, far}}) {
                book.categoryList.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(far == 300, shadowOf(host).getNextStartedActivity() != null);
        }
    }

    // ---- sync, with the stand-in server ----

    private StandInServer server;

    /**
     * Only the sync tests start the server, so it may be null here.
     */
    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    void logIn(String account) {
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        // The saved Set-Cookie header carries a new session of the account into the app's
        // requests, and setLoggedIn marks the user as logged in.
        prefs.saveHeader("Set-Cookie", "sid=" + server.newSession(account) + "; Path=/");
        prefs.setLoggedIn(true);
    }

    void awaitSync() throws Exception {
        // Resetting toasts after each success makes the next awaitSync wait for a new 同步成功 instead
        // of matching this one.
        TestSupport.waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        ShadowToast.reset();
    }

    @Test
    public void syncLoggedOutAsksForLoginAndSyncsOnItsResult() throws Exception {
        startServer();
        open();
        bookView(R.id.sync).performClick();
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The support library starts a fragment's activities for result with the fragment's index
        // in the upper 16 bits of the request code, so only the low 16 bits hold 1000.
        assertEquals(1000, login.requestCode & 0xffff);
        logIn("13800000000");
        // Login is done in the prefs first; delivering RESULT_OK then starts the sync.
        shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK, null);
        awaitSync();
        assertTrue(UserPrefs.getInstance(host).getLastSyncTime() > 0);
    }

    @Test
    public void syncLoggedInSendsChangesAndImportsTheAccountsMergedSet() throws Exception {
        startServer();
        logIn("13900000000");
        open();
        awaitSync();   // the first open seeds, then syncs
        record("300");
        // What the next sync sends: the changes since this one.
        assertEquals(1, book.dataStore.exportBackup().getJSONArray("record").size());
        assertEquals(0, book.dataStore.exportBackup().getJSONArray("book").size());
        // Another device of the account sends a record of the default book.
        HttpURLConnection other = (HttpURLConnection) new URL(UserPrefs.getInstance(host).getDecorationSyncUrl()).openConnection();
        other.setRequestProperty("Cookie", "sid=" + server.newSession("13900000000"));
        other.setDoOutput(true);
        // The other device posts a form field named data holding JSON with one 2000 record in the
        // default book. The reply is the account's merged set, which has the book but not yet the
        // local 300.
        other.getOutputStream().write(("data=" + URLEncoder.encode("{\"record\":[{\"recordId\":1467900000000,"
                + "\"bookId\":1467857115581,\"categoryId\":1,\"subCategoryId\":1467857117101,"
                + "\"updateTime\":1467900000000,\"expenditure\":2000,\"remark\":\"设计\"}]}", "UTF-8")).getBytes());
        String reply = new String(other.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(reply.contains("\"bookName\":\"装修账本\""));
        assertFalse(reply.contains("\"expenditure\":300"));

        // Syncing sends the 300 and imports the 2000, giving 2300 in total, still one book and two
        // records; a later GET from the other device then sees the 300.
        bookView(R.id.sync).performClick();
        awaitSync();
        assertEquals("2300.00", text(book.getView(), R.id.total_expenditure));
        assertEquals(1, book.dataStore.getBooks().size());
        assertEquals(2, book.dataStore.getRecordsByBook(1467857115581L).size());
        other = (HttpURLConnection) new URL(UserPrefs.getInstance(host).getDecorationSyncUrl()).openConnection();
        other.setRequestProperty("Cookie", "sid=" + server.newSession("13900000000"));
        assertTrue(new String(other.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"expenditure\":300"));
    }

    @Test
    public void aFailedSyncEndsTheSpinnerAndKeepsTheLocalBook() throws Exception {
        startServer();
        open();
        UserPrefs.getInstance(host).setLoggedIn(true);   // a session the server does not know
        for (int attempt = 0; attempt < 2; attempt++) {
            bookView(R.id.sync).performClick();
            // The spinner shows during the attempt and must close once the attempt fails, while
            // the local book stays with its two grid cells.
            assertTrue(book.progressDialog.isShowing());
            TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            assertEquals(2, grid().getAdapter().getCount());
            server.stop();   // next, no server at all
        }
        // Cleared so that tearDown does not stop the already stopped server again.
        server = null;
    }
}
