/*
 * Shows a full-screen dialog with three images that slide up from below in a staggered order, and
 * reports which one the user taps. showDialog inflates the layout and starts showAnim for each
 * image. It wires each tap to report 1, 2 or 3 to the AccountCount callback, slide the images down
 * with closeAnim and dismiss the dialog. Cancelling instead reports onCancel. All delays go
 * through one Handler created with the object, so it must be built on a thread with a Looper,
 * normally the UI thread.
 */
package com.weltario.play.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltario.play.animotor.KickBackAnimator;
import com.weltario.play.support.NutsResUtils;

public class AccountDailog {
    private Context mContext;
private    Dialog dialog;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, and every delayed
     * animation step runs there.
     */
    private Handler mHandler = new Handler();
    public AccountDailog(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public void showDialog(final AccountCount accountCount) {
        // Each call builds a new Dialog. The field holds only the latest one; the images dismiss
        // their own dialog.
        dialog = new Dialog(mContext, NutsResUtils.getResId(mContext, "My_dialog_style", "style"));
        final Dialog shown = dialog;
        dialog.setCancelable(true);
        View dialogView = LayoutInflater.from(mContext).inflate(NutsResUtils.getResId(mContext, "nuts_account_dialog", "layout"), null);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The dialog is shown before the images are found and animated; showAnim hides each image
        // first, so none appears at rest before its slide starts.
        dialog.show();
        final ImageView img01 = (ImageView) dialogView.findViewById(NutsResUtils.getResId(mContext, "img_01", "id"));
        final ImageView img02 = (ImageView) dialogView.findViewById(NutsResUtils.getResId(mContext, "img_02", "id"));
        final ImageView img03 = (ImageView) dialogView.findViewById(NutsResUtils.getResId(mContext, "img_03", "id"));
        // Start delays of 150, 200 and 250 ms stagger the entries, so with 600 ms slides img01
        // lands at 750 ms and img03 at 850 ms.
        showAnim(img01, 150);
        showAnim(img02, 200);
        showAnim(img03, 250);
        img01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                accountCount.onSucess(1);
                // Exits run in reverse order: img03 at 100 ms, img02 at 150 ms, img01 at 200 ms.
                // The dismiss() below runs at once, before any of these delayed slides begins.
                closeAnim(img03, 100, 380);
                closeAnim(img02, 150, 430);
                closeAnim(img01, 200, 480);
                shown.dismiss();
                dialog = null;
            }
        });
        img02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                accountCount.onSucess(2);
                closeAnim(img03, 100, 380);
                closeAnim(img02, 150, 430);
                closeAnim(img01, 200, 480);
                shown.dismiss();
                dialog = null;
            }
        });
        img03.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                accountCount.onSucess(3);
                closeAnim(img03, 100, 380);
                closeAnim(img02, 150, 430);
                closeAnim(img01, 200, 480);
                shown.dismiss();
                dialog = null;
            }
        });
        // Only cancellation, such as the back key allowed by setCancelable(true), reaches this
        // listener; the dismiss() calls after a tap do not, so a tap reports onSucess alone.
        dialog.setOnCancelListener(
                new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        accountCount.onCancel();
                    }
                });

    }

    /**
     * onSucess receives 1, 2 or 3 for img01, img02 or img03, and onCancel signals the dialog was
     * cancelled without a choice.
     */
    public interface AccountCount {
        public void onSucess(int whichs);

        public void onCancel();

    }

    /**
     * Hides the image at once. After delay ms it makes the image visible and slides translationY
     * from 1000 px to 0 over 600 ms, with KickBackAnimator as the evaluator shaping the motion.
     */
    private void showAnim(final ImageView img, final int delay) {
        img.setVisibility(View.INVISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                img.setVisibility(View.VISIBLE);
                ValueAnimator slideAnim = ObjectAnimator.ofFloat(img, "translationY", 1000, 0);
                slideAnim.setDuration(600);
                KickBackAnimator kickAnimator = new KickBackAnimator();
                kickAnimator.setDuration(600);
                slideAnim.setEvaluator(kickAnimator);
                slideAnim.start();
                slideAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        img.clearAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

            }
        }, delay);
    }

    /**
     * Reverse of showAnim: after delay1 ms it slides translationY from 0 to 1000 over 600 ms, then
     * sets the image INVISIBLE when the slide ends.
     */
    private void closeAnim(final ImageView img, final int delay1, final int delay2) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ValueAnimator slideAnim = ObjectAnimator.ofFloat(img, "translationY", 0, 1000);
                slideAnim.setDuration(600);
                KickBackAnimator kickAnimator = new KickBackAnimator();
                kickAnimator.setDuration(600);
                slideAnim.setEvaluator(kickAnimator);
                slideAnim.start();
                slideAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        img.setVisibility(View.INVISIBLE);
                        img.clearAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

            }
        }, delay1);

    }
}
