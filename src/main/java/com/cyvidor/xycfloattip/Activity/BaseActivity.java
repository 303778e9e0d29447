package com.cyvidor.xycfloattip.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyvidor.xycfloattip.App.MyApp;

/**
 * Superclass of every screen: registers each activity with MyApp so that MyApp.exit() can finish it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }
}
