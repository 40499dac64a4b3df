/*
 * Fetches the identity questions for a report application and sends back the chosen answers.
 * onCreateView requests the questions with the session parameters. QuestionCallback parses each
 * Question tag into the questions list, attaches the Option tags after it as choices, and gives
 * the list to the adapter. The adapter reports each pick through onOptionSelected, which stores it
 * on the question at that position. Submitting checks that every question has an answer, joins the
 * answers and posts them. ApplyCallback then replaces this screen with the after-apply note.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.QuestionListAdapter;
import com.ralbemex.data.AuthenticationOptionsData;
import com.ralbemex.data.AuthenticationQuestionData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.http.HttpCallback;
import com.ralbemex.net.http.request.RequestBuilder;
import com.ralbemex.util.UserPrefs;
import com.squareup.okhttp.Request;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Applying for a report: the service's identity questions, answered one option each, then sent.
 */
public class FragmentCIQuestion extends Fragment implements View.OnClickListener,
        QuestionListAdapter.OptionSelectedListener {
    /**
     * This one list is both the parse target and the adapter's data, so positions the adapter
     * reports index it directly.
     */
    private final List<AuthenticationQuestionData> questions = new ArrayList<AuthenticationQuestionData>();
    private QuestionListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ci_question, null);
        view.findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.header_title)).setText("身份验证");
        view.findViewById(R.id.question_submit).setOnClickListener(this);
        adapter = new QuestionListAdapter(getActivity());
        adapter.setListener(this);
        ((ListView) view.findViewById(R.id.question_list)).setAdapter(adapter);
        new RequestBuilder().setUrl(UserPrefs.getInstance(getActivity()).getCreditQuestionUrl())
                .setParams(((CreditInfoLoginActivity) getActivity()).sessionParams())
                .execute(new QuestionCallback());
        return view;
    }

    @Override
    public void onOptionSelected(int position, int value) {
        // A later pick for the same question overwrites the earlier one.
        questions.get(position).setAnswer(value);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button and the header back view use this listener, so any click other
        // than submit closes the screen.
        if (view.getId() != R.id.question_submit) {
            getActivity().finish();
            return;
        }
        StringBuilder answers = new StringBuilder();
        for (AuthenticationQuestionData question : questions) {
            // An answer of zero or less counts as unanswered. One such question stops the whole
            // submit with a toast, and nothing is sent.
            if (question.getAnswer() <= 0) {
                toast("请回答全部问题");
                return;
            }
            // Answers are joined in list order, which is the order of questions in the reply:
            // answers 2, 1 and 4 give "2,1,4". With no questions loaded, the loop never runs and
            // an empty string is sent.
            answers.append(answers.length() == 0 ? "" : ",").append(question.getAnswer());
        }
        HashMap<String, String> params = ((CreditInfoLoginActivity) getActivity()).sessionParams();
        params.put("answers", answers.toString());
        new RequestBuilder().setUrl(UserPrefs.getInstance(getActivity()).getCreditApplyUrl())
                .setParams(params).execute(new ApplyCallback());
    }

    private void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private class QuestionCallback extends HttpCallback<XmlHelperData> {
        @Override
        public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
            XmlPullParser p = data.getParser();
            // This holds the most recent Question so that the Option tags after it attach to it.
            AuthenticationQuestionData question = null;
            for (int event = p.getEventType(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
                if (event == XmlPullParser.START_TAG && "Question".equals(p.getName())) {
                    question = new AuthenticationQuestionData();
                    // index must be numeric. A missing or non-numeric value throws
                    // NumberFormatException out of onSuccess.
                    question.setIndex(Integer.parseInt(p.getAttributeValue(null, "index")));
                    question.setQuestion(p.getAttributeValue(null, "text"));
                    questions.add(question);
                } else if (event == XmlPullParser.START_TAG && "Option".equals(p.getName())) {
                    // Each option joins the question opened most recently, so options must follow
                    // their question in the reply.
                    question.getOptions().add(new AuthenticationOptionsData(p.getAttributeValue(null, "text")));
                }
            }
            // The list goes to the adapter only after the whole document has been read.
            adapter.setData(questions);
        }

        @Override
        public void onFailure(Request request, Exception e) {
            // A failed request gets the generic message, while onError shows the server's own
            // text.
            toast(getString(R.string.friendly_error_toast));
        }

        @Override
        public void onError(String msg) {
            toast(msg);
        }
    }

    private class ApplyCallback extends HttpCallback<XmlHelperData> {
        /**
         * Any successful reply moves on to the after-apply note; its body is not read.
         */
        @Override
        public void onSuccess(XmlHelperData data) {
            ((CreditInfoLoginActivity) getActivity()).show(new FragmentCIDealAfterApply());
        }

        @Override
        public void onFailure(Request request, Exception e) {
            toast(getString(R.string.friendly_error_toast));
        }

        @Override
        public void onError(String msg) {
            toast(msg);
        }
    }
}
