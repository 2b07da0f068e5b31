package com.mivazo.bombujmanual;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page at extra "url", titled with extra "name".
 */
public class WebViewCast extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        Player.show(this, getIntent().getStringExtra("url"));
    }
}
