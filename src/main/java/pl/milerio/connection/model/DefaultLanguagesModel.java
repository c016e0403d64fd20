/*
 * Holds two language values read from JSON: a_lang fills answerLang and q_lang fills questionLang.
 */
package pl.milerio.connection.model;

import com.google.gson.annotations.SerializedName;

public class DefaultLanguagesModel {

    @SerializedName("a_lang")
    private String answerLang;

    @SerializedName("q_lang")
    private String questionLang;

    public String getAnswerLang() {
        return answerLang;
    }

    public String getQuestionLang() {
        return questionLang;
    }

    public void setAnswerLang(String answerLang) {
        this.answerLang = answerLang;
    }

    public void setQuestionLang(String questionLang) {
        this.questionLang = questionLang;
    }
}
