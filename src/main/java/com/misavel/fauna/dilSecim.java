/*
 * Language picker screen. Twenty language buttons sit on a ring sized to 90% of the screen width.
 * The centre of the ring shows the selected language's image, its English name and a progress
 * percentage. The current code is read from table kimlik at start-up. Releasing a button shows
 * that language through secAta and writes it back to kimlik, and progress is read from table ozet
 * as a count out of 144.
 */
package com.misavel.fauna;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

public class dilSecim extends Activity {
	private dbManager dbMgr;
	String hangiDil;
	/**
	 * True only during the 2000 ms after a first Back press. A second press inside that window
	 * ends the app.
	 */
	Boolean GeriTusunaBasildi;
	
	public void onCreate(Bundle ekran) {
		super.onCreate(ekran);
		setContentView(R.layout.dilsecim);
		GeriTusunaBasildi = false;
		dbMgr = new dbManager(this);
		// readQry returns "0" when kimlik has no row, so kimlik needs a row whose hangiDil is one
		// of secAta's twenty codes.
		hangiDil = dbMgr.readQry("select hangiDil from kimlik");
		secAta(hangiDil);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// On a 1080x1920 screen, gen=972, ortX=540 and ortY=960. fark=960-486=474 is the top of a
		// gen-sized square centred vertically, and every ring coordinate below is offset by it.
		float gen = size.x * 0.9f;
		float ortX = size.x/2f;
		float ortY = size.y/2f;
		float fark = ortY - gen/2;
		
		// For the example screen nGen=97, so the button is 97x194 with left margin 1080-146=934
		// and top margin 1920-291=1629.
		Integer nGen = Math.round((gen) * 0.1f);
		Button sonraki = (Button) findViewById(R.id.imbNext);
		RelativeLayout.LayoutParams nextLP = new RelativeLayout.LayoutParams(nGen, nGen*2);
		nextLP.setMargins (size.x - Math.round(nGen*1.5f), size.y-(nGen *3), 0,0);
		sonraki.setLayoutParams(nextLP);

		ImageView secilen = (ImageView) findViewById(R.id.secilen);
		// secSize=340 and yarim=170, so the image's left margin is 540-170=370 and its top margin
		// is round(126.36+474)=600.
		int secSize = Math.round((gen) * 0.35f);
		int yarim = Math.round(secSize/2);
		RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(secSize,secSize);
		lP.setMargins (Math.round(ortX) - yarim, Math.round(gen *0.13f + fark), 0,0);
		secilen.setLayoutParams(lP);
		
		ImageView cember = (ImageView) findViewById(R.id.imgCember);
		yarim = Math.round(gen/2);
		RelativeLayout.LayoutParams cemberLP = new RelativeLayout.LayoutParams(Math.round(gen),Math.round(gen));
		// The ring image is gen square with left margin 54. Its top is 6.5% of gen above centred,
		// giving round(960-549.18)=411.
		cemberLP.setMargins (Math.round(ortX) - yarim, Math.round(ortY -(gen/2 + gen * 0.065f)), 0,0);
		cember.setLayoutParams(cemberLP);

		// Each pair is a ring point as a fraction of gen, ordered clockwise from TR at the top.
		// For TR, X=419 and Y=round(36.45+474)=510. sekil then sets margins 482 and 447.
		sekil ((Button) findViewById(R.id.imbTR), Math.round(gen * 0.43125f), Math.round(gen * 0.0375f + fark));
		sekil ((Button) findViewById(R.id.imbAR), Math.round(gen * 0.55625f), Math.round(gen * 0.05313f + fark));
		sekil ((Button) findViewById(R.id.imbCN), Math.round(gen * 0.66562f), Math.round(gen * 0.10625f + fark));
		sekil ((Button) findViewById(R.id.imbCS), Math.round(gen * 0.75625f), Math.round(gen * 0.19375f + fark));
		sekil ((Button) findViewById(R.id.imbDA), Math.round(gen * 0.80937f), Math.round(gen * 0.30625f + fark));
		sekil ((Button) findViewById(R.id.imbDE), Math.round(gen * 0.82812f), Math.round(gen * 0.43125f + fark));
		sekil ((Button) findViewById(R.id.imbEN), Math.round(gen * 0.80937f), Math.round(gen * 0.55f + fark));
		sekil ((Button) findViewById(R.id.imbES), Math.round(gen * 0.75625f), Math.round(gen * 0.66563f + fark));
		sekil ((Button) findViewById(R.id.imbFI), Math.round(gen * 0.67187f), Math.round(gen * 0.75938f + fark));
		sekil ((Button) findViewById(R.id.imbFR), Math.round(gen * 0.55625f), Math.round(gen * 0.80938f + fark));
		sekil ((Button) findViewById(R.id.imbGR), Math.round(gen * 0.43125f), Math.round(gen * 0.82188f + fark));
		sekil ((Button) findViewById(R.id.imbIT), Math.round(gen * 0.30937f), Math.round(gen * 0.80938f + fark));
		sekil ((Button) findViewById(R.id.imbJA), Math.round(gen * 0.20000f), Math.round(gen * 0.75000f + fark));
		sekil ((Button) findViewById(R.id.imbKO), Math.round(gen * 0.10937f), Math.round(gen * 0.66563f + fark));
		sekil ((Button) findViewById(R.id.imbNL), Math.round(gen * 0.05312f), Math.round(gen * 0.55000f + fark));
		sekil ((Button) findViewById(R.id.imbNW), Math.round(gen * 0.02500f), Math.round(gen * 0.43125f + fark));
		sekil ((Button) findViewById(R.id.imbPL), Math.round(gen * 0.05312f), Math.round(gen * 0.30625f + fark));
		sekil ((Button) findViewById(R.id.imbPT), Math.round(gen * 0.10937f), Math.round(gen * 0.19375f + fark));
		sekil ((Button) findViewById(R.id.imbRU), Math.round(gen * 0.20000f), Math.round(gen * 0.10625f + fark));
		sekil ((Button) findViewById(R.id.imbSV), Math.round(gen * 0.30937f), Math.round(gen * 0.05313f + fark));
	}

	@Override
	public void onBackPressed() {
		if (GeriTusunaBasildi){
	        finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			GeriTusunaBasildi = true;
		 	Toast.makeText(this, "Kapatmak için GERİ tuşuna tekrar basın", Toast.LENGTH_SHORT).show();
		 	new Handler().postDelayed(new Runnable() {
		        @Override
		        public void run() {
		        	GeriTusunaBasildi = false;                       
		        }
		      }, 2000);
		}
	}	
	
	/**
	 * Recomputes gen from the display rather than taking it from onCreate. Each button is 13% of
	 * gen square, 126 px in the example, with yarim=63.
	 */
	public void sekil (Button btn, int X, int Y){
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		float gen = size.x * 0.9f;
		int btnSize = Math.round(gen * 0.13f);
		int yarim = Math.round(btnSize/2);
		RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(btnSize,btnSize);
		// Shifts X right and Y up by half a button.
		lP.setMargins (X + yarim, Y - yarim, 0,0);
		btn.setLayoutParams(lP);

		btn.setOnTouchListener (new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	Button pBtn = (Button) v; 
	        	// Only ACTION_UP selects a language. Every other action, including DOWN and MOVE,
	        	// tints the button with translucent black to show it is pressed. The button's tag
	        	// must be one of secAta's codes.
	        	if (event.getAction() == MotionEvent.ACTION_UP) {
		            pBtn.getBackground().clearColorFilter();	   
		            String tg = pBtn.getTag().toString();
	    			secAta (tg);
	    			dbMgr.execQry("update kimlik set hangiDil='" + tg + "'");
	        	} else {
	        		pBtn.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);           
	        	}
	        	// Consuming every event keeps the gesture routed here, so ACTION_UP arrives after
	        	// ACTION_DOWN.
	        	return true;
	        }
		});
	}
	
	/**
	 * secDil must be one of the codes in ulkeler, because x indexes dilEN directly. dilTR, dilEN
	 * and ulkeler share one order.
	 */
	public void secAta (String secDil){
		String[] dilTR = {"Türkçe","Arapça","Çince","Çekce","Danimarkaca","Almanca","İngilizce",
			"İspanyolca","Fince","Fransızca","Yunanca","İtalyanca","Japonca","Korece","Hollandaca",
			"Norveççe", "Lehce", "Portekizce", "Rusca", "İsveçce"};
		String[] dilEN = {"Turkish","Arabic","Chinese","Czech","Danish","German","English",
				"Spanish","Finnish","French","Greek","Italian","Japanese","Korean","Dutch",
				"Norwegian", "Polish", "Portuguese", "Russian", "Swedish"};
		String[] ulkeler = new String[20];
		ulkeler[0] = "TR";ulkeler[1] = "AR";ulkeler[2] = "CN";ulkeler[3] = "CS";ulkeler[4] = "DA";
		ulkeler[5] = "DE";ulkeler[6] = "EN";ulkeler[7] = "ES";ulkeler[8] = "FI";ulkeler[9] = "FR";
		ulkeler[10]="GR";ulkeler[11]="IT";ulkeler[12]="JA";ulkeler[13]="KO";ulkeler[14]="NL";
		ulkeler[15]="NW";ulkeler[16]="PL";ulkeler[17]="PT";ulkeler[18]="RU";ulkeler[19]="SV";
		List<String> aUlke = Arrays.asList(ulkeler);
		TextView txtDil=(TextView)findViewById(R.id.txtDilAd);
		ImageView secilen = (ImageView) findViewById(R.id.secilen);

    	// The count of finished items for this language, or "0" when ozet has no row.
    	String sayi = dbMgr.readQry("select toplam from ozet where hangiDil='"+secDil+"'");
    	float sy = Float.parseFloat(sayi) / 144 ;
    	// Math.round gives an int, which Float.toString prints with a decimal part. For example,
    	// sayi=100 gives 69.44, which rounds to 69 and prints as "69.0", and the substring keeps
    	// "69".
    	String yuzde = Float.toString (Math.round(100f * sy));
    	yuzde = yuzde.substring(0,yuzde.indexOf("."));
    	// A value that rounds to 100 is shown as 99 unless sayi is exactly the text "144", so 100%
    	// appears only for the full count.
    	if (yuzde.equals("100") && !sayi.equals("144")){
    		yuzde = "99";
    	}
   		int x = aUlke.indexOf(secDil) ;

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		float ortX = size.x/2f;
		float ortY = size.y/2f;

    	txtDil.setText(dilEN[x]+"\n%"+yuzde);
		// measure(0,0) asks for the text's natural size with no limits. The label is then sized to
		// fit, centred horizontally, and its top edge is set at the screen's vertical middle.
		txtDil.measure(0,0);
		RelativeLayout.LayoutParams tLP = new RelativeLayout.LayoutParams(txtDil.getMeasuredWidth(),txtDil.getMeasuredHeight());
		tLP.setMargins(Math.round(ortX - txtDil.getMeasuredWidth()/2), Math.round(ortY) , 0,0);
		txtDil.setLayoutParams(tLP);
    	// At most one branch matches, so an unknown code leaves the previous image in place.
    	if (secDil.equals("AR")) { secilen.setImageResource(R.drawable.uar);  };
        if (secDil.equals("CN")) { secilen.setImageResource(R.drawable.ucn);  };
        if (secDil.equals("TR")) { secilen.setImageResource(R.drawable.utr);  };
        if (secDil.equals("CS")) { secilen.setImageResource(R.drawable.ucs);  };
        if (secDil.equals("DA")) { secilen.setImageResource(R.drawable.uda);  };
        if (secDil.equals("DE")) { secilen.setImageResource(R.drawable.ude);  };
        if (secDil.equals("EN")) { secilen.setImageResource(R.drawable.uen);  };
        if (secDil.equals("ES")) { secilen.setImageResource(R.drawable.ues);  };
        if (secDil.equals("FI")) { secilen.setImageResource(R.drawable.ufi);  };
        if (secDil.equals("FR")) { secilen.setImageResource(R.drawable.ufr);  };
        if (secDil.equals("GR")) { secilen.setImageResource(R.drawable.ugr);  };
        if (secDil.equals("IT")) { secilen.setImageResource(R.drawable.uit);  };
        if (secDil.equals("JA")) { secilen.setImageResource(R.drawable.uja);  };
        if (secDil.equals("KO")) { secilen.setImageResource(R.drawable.uko);  };
        if (secDil.equals("NL")) { secilen.setImageResource(R.drawable.unl);  };
        if (secDil.equals("NW")) { secilen.setImageResource(R.drawable.unw);  };
        if (secDil.equals("PL")) { secilen.setImageResource(R.drawable.upl);  };
        if (secDil.equals("PT")) { secilen.setImageResource(R.drawable.upt);  };
        if (secDil.equals("RU")) { secilen.setImageResource(R.drawable.uru);  };
        if (secDil.equals("SV")) { secilen.setImageResource(R.drawable.usv);  };
	}
	
	/**
	 * Opens soruCevap and finishes this screen, which removes it from the back stack.
	 */
	public void nextClicked(View v) {
    	Intent ekrS = new Intent(getApplicationContext(),soruCevap.class);
	    startActivity(ekrS);
	    finish();
	}

}
