/*
 * Builds a lowercase hex SHA-1 hash over the user token UUID plus purchase details, and formats
 * purchase dates. Both use the device's default time zone for the date text.
 */
package app.helpers;

import com.android.billingclient.api.Purchase;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.milerio.base.MilerioApplication;

public class PurchaseHashes {

    /**
     * Emits two lowercase hex characters per byte, high nibble first. The mask keeps sign
     * extension out, so byte -1 gives "ff" and 0x3F gives "3f".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            for (int i = 0; i < 2; ++i) {
                // High nibble first, then low nibble
                int half = (b >>> ((1 - i) * 4)) & 0xf;
                buf.append((char) ((0 <= half) && (half <= 9) ? '0' + half : 'a' + (half - 10)));
            }
        }
        return buf.toString();
    }

    /**
     * The hashed text is the user token UUID, then the formatted date, count, third
     * underscore-separated SKU part, purchase token and order ID, joined by "_". The SKU needs at
     * least three such parts or the indexing throws. The method returns null if SHA-1 or
     * ISO-8859-1 is unavailable.
     */
    public static String buildPurchaseHash(Purchase purchase, int count) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String hashPreHash = simpleDateFormat.format(new Date(purchase.getPurchaseTime())) + "_"
                + count + "_"
                + purchase.getSku().split("_")[2] + "_"
                + purchase.getPurchaseToken() + "_"
                + purchase.getOrderId();

        String hash = null;
        try {
            hash = sha1(MilerioApplication.getInstance().getUserPreferences().getUserTokenUuid() + "_" + hashPreHash);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignore) {
        }

        return hash;
    }

    public static String formatPurchaseDate(Purchase purchase) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(purchase.getPurchaseTime()));
    }

    private static String sha1(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] sha1hash;
        // Characters outside ISO-8859-1 become '?' before hashing, so distinct strings made only
        // of such characters can hash the same.
        byte[] textBytes = text.getBytes("iso-8859-1");
        md.update(textBytes, 0, textBytes.length);
        sha1hash = md.digest();
        return toHex(sha1hash);
    }
}
