/*
 * Empty activity shell: onCreate calls only the superclass and sets no content view.
 */
package com.Zenbevio.decodeadservice;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
