/*
 * Shows a full-screen dialog with an animated message. snewInstance stores the message in the
 * arguments, and onCreate applies the dialog style by resource name. onCreateView then inflates
 * the layout, sets the text if a message was given, and starts a Titanic animation on that text
 * view.
 */
package com.weltario.play.fragment;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltario.play.support.NutsResUtils;
import com.weltario.play.view.Titanic;
import com.weltario.play.view.TitanicTextView;

@TargetApi(Build.VERSION_CODES.M)
public class NutsProgressDialogFragment extends DialogFragment {
    LinearLayout lin;
    TitanicTextView tv;
    private String mMessage;

    public static NutsProgressDialogFragment snewInstance(String message) {
        Bundle args = new Bundle();
        args.putString("DialogMessage", message);
        NutsProgressDialogFragment fragment = new NutsProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the full-screen theme
        // to take effect.
        setStyle(STYLE_NORMAL, NutsResUtils.getResId(getContext(), "Dialog_Fullscreen", "style"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_dialog", "layout"), null);
        lin = (LinearLayout) v.findViewById(NutsResUtils.getResId(getContext(), "progress_dialog", "id"));
        tv = (TitanicTextView) v.findViewById(NutsResUtils.getResId(getContext(), "nuts_dialog_info", "id"));
        mMessage = getArguments().getString("DialogMessage");
        // A null message leaves the layout's default text in place.
        if (mMessage != null) {
            tv.setText(mMessage);
        }

        // A new animation is started each time the view is created, so every recreation runs its
        // own instance.
        Titanic titanic = new Titanic();
        titanic.start(tv);
        return v;
    }
}
