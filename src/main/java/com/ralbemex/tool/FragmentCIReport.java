/*
 * Fetches the newest credit report for the logged-in session and fills four section views.
 * ReportCallback walks the XML reply once. A Report tag supplies the report time and reveals the
 * records area. Each section tag (Credit, Loan, Commonality, Query) builds its record from numeric
 * attributes, fills its view and makes its detail list current, and the Detail and Line tags that
 * follow fill that list in order. If no Report tag came, the info line asks the user to apply. The
 * apply button opens the question screen in the same host.
 */
package com.ralbemex.tool;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.data.CommonRecordData;
import com.ralbemex.data.CommonalityRecord;
import com.ralbemex.data.CreditRecord;
import com.ralbemex.data.LoanRecord;
import com.ralbemex.data.QueryRecord;
import com.ralbemex.data.RecordDetail;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.http.HttpCallback;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.ui.CreditInfoRecordView;
import com.ralbemex.util.UserPrefs;
import com.squareup.okhttp.Request;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.List;

/**
 * The logged-in account's newest report in four sections (cards, loans, public records,
 * queries), and the way to apply for a newer one.
 */
public class FragmentCIReport extends Fragment implements View.OnClickListener {
    /**
     * This line shows the report time, the no-report prompt, or an error message, depending on the
     * reply.
     */
    private TextView infoText;
    /**
     * The records area stays hidden until a Report tag is read. After parsing, its visibility
     * tells the callback whether a report came.
     */
    private View recordsView;
    private CreditInfoRecordView creditView, loanView, commonalityView, queryView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ci_report, null);
        view.findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.header_title)).setText("信用报告");
        infoText = (TextView) view.findViewById(R.id.report_info);
        recordsView = view.findViewById(R.id.report_records);
        creditView = (CreditInfoRecordView) view.findViewById(R.id.record_credit);
        loanView = (CreditInfoRecordView) view.findViewById(R.id.record_loan);
        commonalityView = (CreditInfoRecordView) view.findViewById(R.id.record_commonality);
        queryView = (CreditInfoRecordView) view.findViewById(R.id.record_query);
        view.findViewById(R.id.report_apply).setOnClickListener(this);
        // The request is sent each time the view is built and carries the session token from
        // login.
        new RequestBuilder().setUrl(UserPrefs.getInstance(getActivity()).getCreditReportUrl())
                .setParams(((CreditInfoLoginActivity) getActivity()).sessionParams())
                .execute(new ReportCallback());
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the apply button and the header back view use this listener, so every other click
        // closes the screen.
        if (view.getId() == R.id.report_apply) {
            ((CreditInfoLoginActivity) getActivity()).show(new FragmentCIQuestion());
        } else {
            getActivity().finish();
        }
    }

    /**
     * Reads a required integer attribute. A missing or non-numeric value throws
     * NumberFormatException out of onSuccess.
     */
    private static int count(XmlPullParser parser, String name) {
        return Integer.parseInt(parser.getAttributeValue(null, name));
    }

    /** Fills a section view; returns its detail parts for the lines that follow in the reply. */
    private static List<RecordDetail> show(CreditInfoRecordView view, String title,
                                           List<CommonRecordData> counts, List<RecordDetail> details) {
        view.setTitle(title);
        view.setRecordDataList(counts);
        view.setDetailData(details);
        // The returned list is the record's own detail list, the one that later Detail and Line
        // tags fill in.
        return details;
    }

    private class ReportCallback extends HttpCallback<XmlHelperData> {
        @Override
        public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
            Context context = getActivity();
            XmlPullParser p = data.getParser();
            // details and part together point at the current section's next detail, and detail is
            // where Line tags go.
            List<RecordDetail> details = null;
            RecordDetail detail = null;
            int part = 0;
            for (int event = p.getEventType(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
                // Only start tags are used; end tags and text are skipped, so the order of tags
                // counts but their nesting does not.
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = p.getName();
                if ("Report".equals(name)) {
                    infoText.setText("报告时间：" + p.getAttributeValue(null, "time"));
                    // Making the area visible also marks that a report came, which the check after
                    // the loop reads.
                    recordsView.setVisibility(View.VISIBLE);
                } else if ("Credit".equals(name)) {
                    CreditRecord r = new CreditRecord(context);
                    r.setAccountNum(count(p, "accountNum"));
                    r.setCloseNum(count(p, "closeNum"));
                    r.setAssuranceNum(count(p, "assuranceNum"));
                    r.setOverdueNum(count(p, "overdueNum"));
                    r.setSeriousOverdueNum(count(p, "seriousOverdueNum"));
                    // Resetting part makes the first Detail after this tag take the first detail
                    // of this section.
                    details = show(creditView, "信用卡", r.getRecordDataList(), r.getRecordDetailList());
                    part = 0;
                } else if ("Loan".equals(name)) {
                    LoanRecord r = new LoanRecord(context);
                    r.setAccountNum(count(p, "accountNum"));
                    r.setCloseNum(count(p, "closeNum"));
                    r.setAssuranceNum(count(p, "assuranceNum"));
                    r.setOverdueNum(count(p, "overdueNum"));
                    r.setSeriousOverdueNum(count(p, "seriousOverdueNum"));
                    details = show(loanView, "贷款", r.getRecordDataList(), r.getRecordDetailList());
                    part = 0;
                } else if ("Commonality".equals(name)) {
                    CommonalityRecord r = new CommonalityRecord(context);
                    r.setTelecomNum(count(p, "telecomNum"));
                    r.setCivilJudgeNum(count(p, "civilJudgeNum"));
                    r.setEnforceNum(count(p, "enforceNum"));
                    r.setAdministrativeNum(count(p, "administrativeNum"));
                    r.setOwingTaxesNum(count(p, "owingTaxesNum"));
                    details = show(commonalityView, "公共记录", r.getRecordDataList(), r.getRecordDetailList());
                    part = 0;
                } else if ("Query".equals(name)) {
                    QueryRecord r = new QueryRecord(context);
                    r.setOrganizationNum(count(p, "organizationNum"));
                    r.setPersonalNum(count(p, "personalNum"));
                    details = show(queryView, "查询记录", r.getRecordDataList(), r.getRecordDetailList());
                    part = 0;
                } else if ("Detail".equals(name)) {
                    // Details are matched by position, not by name: after a Loan tag, the second
                    // Detail tag fills the loan record's second detail. More Detail tags than the
                    // section's list holds throw IndexOutOfBoundsException.
                    detail = details.get(part++);
                    detail.setDetailCount(count(p, "count"));
                } else if ("Line".equals(name)) {
                    // Each Line adds one text to the detail opened most recently.
                    detail.getDetailList().add(p.getAttributeValue(null, "text"));
                }
            }
            // A successful reply with no Report tag means there is no report yet.
            if (recordsView.getVisibility() != View.VISIBLE) {
                infoText.setText("暂无信用报告，请申请");
            }
        }

        @Override
        public void onFailure(Request request, Exception e) {
            // Failures are written into the info line rather than shown as a toast, so the message
            // stays on screen.
            infoText.setText(R.string.friendly_error_toast);
        }

        @Override
        public void onError(String msg) {
            infoText.setText(msg);
        }
    }
}
