/*
 * Shows the about screen, removing the title bar before setContentView loads the about layout, as
 * Android requires.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class about extends Activity 
{

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
      	requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.about);
    }
}
