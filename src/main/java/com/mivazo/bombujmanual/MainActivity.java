/*
 * The launcher activity, which places the Serials fragment into the content view; ViewDialog shows
 * a thank-you message that its single button only dismisses.
 */
package com.mivazo.bombujmanual;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: hosts the Serials home fragment.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transaction runs only on first creation; after a recreation the fragment manager
        // restores the existing fragment, and replacing it would discard that restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new Serials())
                    .commit();
        }
    }

    /**
     * A short message with a button that closes it.
     */
    public static class ViewDialog {

        public void showDialog(Activity activity) {
            // With a null listener, the positive button just dismisses the dialog.
            new AlertDialog.Builder(activity)
                    .setMessage("Ďakujeme, že pozeráte s nami. Príjemnú zábavu!")
                    .setPositiveButton("Zavrieť", null)
                    .show();
        }
    }
}
