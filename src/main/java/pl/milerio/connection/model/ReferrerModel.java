/*
 * Copies three values out of the referrer details at construction; the class has no getters and
 * only one setter.
 */
package pl.milerio.connection.model;

import com.android.installreferrer.api.ReferrerDetails;

/**
 * Install referrer data, sent as JSON at registration and login.
 */
public class ReferrerModel {

    private String installReferrer;

    private long referrerClickTimestampSeconds;

    private long installBeginTimestampSeconds;

    /**
     * Left null by the constructor; only setExtraReferrer fills it, and it can be set at any time
     * after construction.
     */
    private String extraReferrer;

    public ReferrerModel(ReferrerDetails details) {
        installReferrer = details.getInstallReferrer();
        referrerClickTimestampSeconds = details.getReferrerClickTimestampSeconds();
        installBeginTimestampSeconds = details.getInstallBeginTimestampSeconds();
    }

    public void setExtraReferrer(String extraReferrer) {
        this.extraReferrer = extraReferrer;
    }
}
