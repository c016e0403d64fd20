package pl.milerio.connection.model;

import java.util.HashMap;

/**
 * Payment redirect: the URL to open and the form fields to post to it.
 */
public class PaymentModel {

    private HashMap<String, String> post;

    private String url;

    public HashMap<String, String> getPost() {
        return post;
    }

    public String getUrl() {
        return url;
    }
}
