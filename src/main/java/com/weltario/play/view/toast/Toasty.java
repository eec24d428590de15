/*
 * Each public method picks a sign and a background colour and hands them to custom. custom builds
 * the toast's view by hand: a white, vertically centred TextView on a rounded, solid-colour
 * GradientDrawable. The short overloads default to Toast.LENGTH_SHORT with the sign shown; warning
 * has only the full form.
 */
package com.weltario.play.view.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts in four kinds, each with its own colour and, if asked, a leading sign: success (green,
 * ✔), info (blue, i), warning (orange, !) and error (red, ✖). The caller shows the returned toast.
 */
public class Toasty {

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, "\u2714 ", Color.parseColor("#388E3C"), duration, withIcon);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, "i  ", Color.parseColor("#3F51B5"), duration, withIcon);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, "!  ", Color.parseColor("#E65100"), duration, withIcon);
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, "\u2716 ", Color.parseColor("#D32F2F"), duration, withIcon);
    }

    private static Toast custom(Context context, CharSequence message, String sign, int color, int duration, boolean withIcon) {
        // Padding and corner radius are given in dp and turned into pixels with the display
        // density; at density 3 the side padding is 48 px and the corner radius 60 px.
        float dp = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        // When withIcon is false only the message is shown; each sign string carries its own
        // trailing space or spaces to set it off from the message.
        text.setText(withIcon ? sign + message : message);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding((int) (16 * dp), (int) (10 * dp), (int) (16 * dp), (int) (10 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(20 * dp);
        text.setBackground(background);
        // A Toast made with the constructor and given a view through setView shows that view in
        // place of the system's toast layout.
        Toast toast = new Toast(context);
        toast.setView(text);
        // duration is passed on unchecked; Toast defines LENGTH_SHORT and LENGTH_LONG for it.
        toast.setDuration(duration);
        return toast;
    }
}
