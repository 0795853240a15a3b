/*
 * Serves as a pass-through entry screen: it starts MainActivity and then finishes itself, so it
 * does not stay on the back stack.
 */
package com.drarano.dlinknetworkassistant.base;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drarano.dlinknetworkassistant.main.MainActivity;

public class LaunchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 呼叫父類別的 onCreate 方法。
        super.onCreate(savedInstanceState);

        // A Resources.NotFoundException thrown while starting MainActivity is caught here, so
        // finish() below still runs.
        try {
            // 開啟 MainActivity。
            startActivity(new Intent(this, MainActivity.class));
        } catch (Resources.NotFoundException e) {
            e.getStackTrace();
        }

        // 結束此 Activity。
        finish();
    }
}
