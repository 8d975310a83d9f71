/*
 * Shows a splash layout for 1000 ms, then starts dilSecim and finishes itself, so Back from
 * dilSecim does not return here.
 */
package com.misavel.fauna;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class acilis extends Activity {
    private final int SPLASH_DISPLAY_LENGTH = 1000;

	public void onCreate(Bundle ekran) {
		super.onCreate(ekran);
		setContentView(R.layout.acilis);

	    new Handler().postDelayed(new Runnable(){
			  @Override
			  public void run() {
			    Intent i = new Intent(getBaseContext(),dilSecim.class);
			    startActivity(i);
			    finish();
			  }
	    }, SPLASH_DISPLAY_LENGTH);
	}
}
