package com.ralbemex.data;

/**
 * One option of an identity question.
 */
public class AuthenticationOptionsData {

    private String option;

    /**
     * Holds only the option text; its number is its 1-based place in the question's list.
     */
    public AuthenticationOptionsData(String option) {
        this.option = option;
    }

    public String getOption() {
        return option;
    }
}
