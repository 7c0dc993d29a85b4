// Stand-in for the CircularAnim library (not served on Maven Central): only the members this app calls.
package top.wefor.circularanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

/** 以某个 view 为圆心，用一层颜色/图片铺满整个 Activity 的圆形展开动画。 */
public class CircularAnim {
    private static final long DURATION = 618;

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public static FullActivityBuilder fullActivity(Activity activity, View triggerView) {
        return new FullActivityBuilder(activity, triggerView);
    }

    public static class FullActivityBuilder {
        private final Activity activity;
        private final View triggerView;
        private int colorOrImageRes = android.R.color.white;

        FullActivityBuilder(Activity activity, View triggerView) {
            this.activity = activity;
            this.triggerView = triggerView;
        }

        public FullActivityBuilder colorOrImageRes(int colorOrImageRes) {
            this.colorOrImageRes = colorOrImageRes;
            return this;
        }

        /** 盖上一层 view，从 triggerView 中心展开到整屏，结束时调用 listener，然后移除这层 view。 */
        public void go(final OnAnimationEndListener listener) {
            // Unlike the CircularAnim library, which skips the reveal below Android 5.0 and just
            // calls the listener, this stub has no API-level check and always builds the reveal
            // with ViewAnimationUtils.createCircularReveal, which exists only from API 21.
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            final View cover = new View(activity);
            cover.setBackgroundResource(colorOrImageRes);
            decor.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            cover.post(new Runnable() {
                @Override
                public void run() {
                    int[] trigger = new int[2];
                    int[] root = new int[2];
                    triggerView.getLocationInWindow(trigger);
                    decor.getLocationInWindow(root);
                    int cx = trigger[0] - root[0] + triggerView.getWidth() / 2;
                    int cy = trigger[1] - root[1] + triggerView.getHeight() / 2;
                    float radius = (float) Math.hypot(Math.max(cx, decor.getWidth() - cx),
                            Math.max(cy, decor.getHeight() - cy));
                    Animator anim = ViewAnimationUtils.createCircularReveal(cover, cx, cy, 0, radius);
                    anim.setDuration(DURATION);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            listener.onAnimationEnd();
                            decor.removeView(cover);
                        }
                    });
                    anim.start();
                }
            });
        }
    }
}
