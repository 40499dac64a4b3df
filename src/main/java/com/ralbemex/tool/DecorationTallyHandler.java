/*
 * Receives the tally book fragment's load and sync results on the handler's thread and starts the
 * next step. Codes 200 and 65545 lead to a book load or a server sync. 65537 delivers the books
 * and calls showProgressAndRefresh, 65542 delivers the current book's categories, and 65544
 * delivers the total spent. Any other code, including 204, only closes the progress dialog.
 */
package com.ralbemex.tool;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.DecorationBookData;
import com.ralbemex.data.DecorationCategoryData;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import java.util.List;

class DecorationTallyHandler extends Handler {
    final FragmentDecorationTallyBook book;

    DecorationTallyHandler(FragmentDecorationTallyBook outer) {
        book = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress dialog closes first on every message, so a failure code such as 204 still
        // ends the spinner.
        if (book.progressDialog != null)
            book.progressDialog.dismiss();
        switch (msg.what) {
            // 200 is sent after the default data was saved. The flag is set first so the next load
            // does not seed it again. A logged-in user then syncs with the server first.
            case 200: {
                UserPrefs.getInstance(book.getActivity()).setDefaultDataInited(true);
                if (UserPrefs.getInstance(book.getActivity()).isLoggedIn()) {
                    book.syncFromServer();
                } else {
                    book.showProgressAndLoad();
                }
            }
            break;
            case 65545: {
                UserPrefs.getInstance(book.getActivity()).setLastSyncTime(System.currentTimeMillis());
                book.showProgressAndLoad();
            }
            break;
            case 65537: { //获取账本接口
                book.books = (List<DecorationBookData>) msg.obj;
                // An empty or null book list leaves the screen unchanged and starts no category
                // refresh.
                if (CommonUtils.isNotEmpty(book.books)) {
                    book.restoreCurrentBook();
                    // After the current book is restored, a placeholder book with id -1 is
                    // appended, so the list holds one item more than the store returned.
                    DecorationBookData addon = new DecorationBookData(-1, "", "", 0);
                    book.books.add(addon);
                    book.selectCurrentBookInList();

                    book.showProgressAndRefresh();
                }
            }
            break;
            case 65542://当前账本的分类列表
                book.categoryDataList = (List<DecorationCategoryData>) msg.obj;
                // A null category list is ignored. Otherwise the totals are recomputed before the
                // adapter receives the list.
                if (book.categoryDataList != null) {
                    book.updateCategoryTotals();
                    book.expandAdapter.updateData(book.categoryDataList);
                }
                break;
            case 65544://累计花费总金额
                // msg.obj must be a Float, because unboxing a null throws.
                float cost = (Float) msg.obj;
                book.totalExpenditureText.setText(CommonUtils.formatMoney(cost));
                book.totalExpenditure = cost;
                // The header bar is redrawn with the new total against the stored budget.
                book.header.setProgressValues(book.totalExpenditure, book.budget);
                break;
            default:
                break;
        }
    }
}
