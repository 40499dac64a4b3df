/*
 * Runnable that stores the monthly records of the current book in activity.monthList and then
 * sends 65543 to uiHandler, so the handler hands the list to the adapter.
 */
package com.ralbemex.tool;

/**
 * Queries the month list for the current book.
 */
class DecorationRecordLoadTask implements Runnable {

    final DecorationRecordListActivity activity;

    DecorationRecordLoadTask(DecorationRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no current book, book id 0 is queried. The field is assigned before the message is
        // sent, so the handler always reads the new list.
        activity.monthList = activity.decorationDb.getMonthlyRecords(activity.currentBook == null ? 0 : activity.currentBook.getBookId(), activity.uiHandler);
        activity.uiHandler.sendEmptyMessage(65543);
    }
}
