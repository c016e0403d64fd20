/*
 * Fades a view's alpha to 1 or 0 over 100 ms, setting its visibility only once the animation ends.
 */
package app.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewFader {

    public static void fadeView(final View view, final boolean visible, final boolean hideWithGone) {

        // The visibility change waits for onAnimationEnd. A view fading out stays VISIBLE and
        // fading in stays GONE or INVISIBLE until then. hideWithGone picks GONE, which frees the
        // view's layout space, over INVISIBLE.
        view.animate().alpha(visible ? 1 : 0).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                view.clearAnimation();
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    if (hideWithGone) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }).start();
    }
}
