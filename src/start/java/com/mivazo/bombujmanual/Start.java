package com.mivazo.bombujmanual;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in Robolectric, its host here (mvn -q test -Dtest=Start). It does the host's
 * part only: creates Picasso's provider as Android does from the manifest, builds MainActivity, runs
 * the main looper until the home screen's loads end, and prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        host();
        print(home().getWindow().getDecorView());
    }

    /** Creates the content providers of the manifest that the app uses, as Android does at start. */
    static void host() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Builds MainActivity and runs the main looper until the home screen's loads end. */
    static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progressBar7);
        runUntil(() -> progress.getVisibility() != View.VISIBLE);
        return activity;
    }

    /** Runs the main looper, while the app's background tasks go on, until done holds. */
    static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
