// Stand-in for androidx.percentlayout:percentlayout (PercentLayoutHelper), which the registry does
// not serve: only the percentage fields the app sets from code (width, start margin).
package androidx.percentlayout.widget;

public class PercentLayoutHelper {

    /**
     * Percentages as fractions of the parent's inner width, e.g. 0.25f; a negative value means
     * "not set".
     */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float startMarginPercent = -1f;
    }

    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }
}
