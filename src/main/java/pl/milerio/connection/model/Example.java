/*
 * Holds a question and an answer decoded from the JSON keys q_example and a_example, plus a
 * counter that Gson fills from the key counter and that Example$$Parcelable also carries.
 */
package pl.milerio.connection.model;

import com.google.gson.annotations.SerializedName;

public class Example {

    @SerializedName("a_example")
    private String answer;

    private int counter;

    @SerializedName("q_example")
    private String question;

    public String getAnswer() {
        return answer;
    }

    public int getCounter() {
        return counter;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
