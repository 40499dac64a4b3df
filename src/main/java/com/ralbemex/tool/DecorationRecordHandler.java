/*
 * Main-thread handler that updates DecorationRecordListActivity's views from messages. Message
 * 65543 gives the loaded monthList to the adapter; 65544 shows a total amount and a record count.
 * Other message codes are ignored.
 */
package com.ralbemex.tool;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.util.CommonUtils;

class DecorationRecordHandler extends Handler {

    final DecorationRecordListActivity activity;

    DecorationRecordHandler(DecorationRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Posted by DecorationRecordLoadTask once monthList has been filled; an empty result
            // empties the list.
            case 65543:// 查询某个账本的月度统计列表
                activity.recordAdapter.setData(activity.monthList);
                break;
            case 65544:
                // obj must hold a boxed Float and arg1 the count. Any other object type makes the
                // cast throw.
                float amount = (float) msg.obj;
                int count = msg.arg1;
                activity.expenditureView.setText(CommonUtils.formatAmount(amount));
                activity.flowCountView.setText("流水共" + count + "笔");
                break;
        }
    }
}
