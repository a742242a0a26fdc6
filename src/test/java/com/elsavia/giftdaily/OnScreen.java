package com.elsavia.giftdaily;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** What a user sees: the texts of the shown views of a screen or a part of it. */
public final class OnScreen {

    private OnScreen() {
    }

    /** The intent a caller builds to open a screen (e.g. {@code c -> X.start(c)}). */
    public static Intent intentFrom(Consumer<Activity> caller) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(from);
        return shadowOf(from).getNextStartedActivity();
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null) {
            collect(view, texts);
        }
        return texts;
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        for (String shown : texts(view)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
