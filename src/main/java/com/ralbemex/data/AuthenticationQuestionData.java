package com.ralbemex.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One identity question: its number, text and options; answer is the chosen 1-based option
 * number, 0 while unanswered.
 */
public class AuthenticationQuestionData {

    private int index;
    private String question;
    /**
     * Created once and has no setter; callers fill the list returned by getOptions.
     */
    private List<AuthenticationOptionsData> options = new ArrayList<AuthenticationOptionsData>();
    /**
     * Starts at 0, meaning unanswered; 1 picks the first option.
     */
    private int answer;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<AuthenticationOptionsData> getOptions() {
        return options;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }
}
