/*
 * A quiz screen that teaches animal words in the language stored in the kimlik table. Each round
 * shows one word's picture and four answer buttons, each paired with a sound button. soruHazirla
 * picks the question word from those not yet learned, fills four random slots through cevapAta,
 * and starts background downloads of each word's audio into the cache. cevapClicked adds or
 * removes one from the word's counter and refreshes the ozet summary row; a word counts as learned
 * at 3. When all 144 words are learned, a reset button replaces the quiz.
 */
package com.misavel.fauna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Activity holding the quiz state; every database query builds its column names by prefixing the
 * language code held in hangiDil.
 */
public class soruCevap extends Activity {

    private dbManager dbMgr;
    /**
     * hangiDil is the language code read once in onCreate and used as a column-name prefix, e.g.
     * "EN" gives columns ENsay and EN_ses. soru is the current question's kelime_ID, compared with
     * the clicked button's tag.
     */
    String hangiDil, HKSu, soru;
    ImageView imgHa, imgSu, imgTo, imgSoru;

    /**
     * Layout must be sized before the database is opened and the first question is prepared,
     * because soruHazirla only changes visibility and contents of views that ekranYerlestir
     * already placed.
     */
    public void onCreate(Bundle ekran) {

        super.onCreate(ekran);
        setContentView(R.layout.soru_cevap);

        // ADMOB
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        imgHa = (ImageView) findViewById(R.id.imgHava);
        imgSu = (ImageView) findViewById(R.id.imgSu);
        imgTo = (ImageView) findViewById(R.id.imgToprak);
        imgSoru = (ImageView) findViewById(R.id.imgSoru);
        // The three category icons start dimmed; soruHazirla raises one to full opacity once all
        // words of that category are learned.
        imgHa.setAlpha(0.2f); imgSu.setAlpha(0.2f); imgTo.setAlpha(0.2f);

        // Cihaza göre yerleşilmeli
        ekranYerlestir();

        // hangiDil must be read before soruHazirla, since every query there embeds it.
        dbMgr = new dbManager(this);

        // Hangi dilde çalışılıyor
        hangiDil = dbMgr.readQry("select hangiDil from kimlik");

        // Soru hazırla
        soruHazirla();
    }

    /**
     * Back leaves the quiz for the language selection screen and closes this one, as prevClicked
     * does.
     */
    @Override
    public void onBackPressed() {
        Intent ekrS = new Intent(getApplicationContext(),dilSecim.class);
        startActivity(ekrS);
        this.finish();
    }

    /**
     * Builds one round, or shows the reset state when everything is learned. It is called from
     * onCreate and 800 ms after each correct answer.
     */
    public void soruHazirla() {

        // Eğer son doğruda buraya geldiyse, görünümü eski haline getir
        gosterGizle(View.VISIBLE);

        // Ozet tabloyu güncelle
        ProgressBar pbYuzde;
        // Each category icon lights up only when its learned count equals the category's fixed
        // size: 34 for BH (air), 20 for AS (water), 90 for CK (land). These sum to 144, the
        // progress bar maximum.
        String sayi = dbMgr.readQry("select count(*) from kelime where hava_kara_su='BH' and "+hangiDil+"say=3");
        if (sayi.equals("34")) { imgHa.setAlpha(1f); }
        sayi = dbMgr.readQry("select count(*) from kelime where hava_kara_su='AS' and "+hangiDil+"say=3");
        if (sayi.equals("20")) { imgSu.setAlpha(1f); }
        sayi = dbMgr.readQry("select count(*) from kelime where hava_kara_su='CK' and "+hangiDil+"say=3");
        if (sayi.equals("90")) { imgTo.setAlpha(1f); }
        // Yuzde
        pbYuzde = (ProgressBar) findViewById(R.id.pbYuzde);
        pbYuzde.setMax(144);
        sayi = dbMgr.readQry("select count(*) from kelime where "+hangiDil+"say=3");
        dbMgr.execQry("update ozet set toplam="+sayi+" where hangiDil='"+hangiDil+"'");
        // With all 144 words at counter 3 no word is left to ask, so the question image and answer
        // controls are hidden and only the reset button remains.
        if (sayi.equals("144")) {
            pbYuzde.setProgress(144);

            // Reset butonu aç
            Button btnReset = (Button) findViewById(R.id.btnReset);
            btnReset.setVisibility(View.VISIBLE);
            imgSoru.setVisibility(View.GONE);
            gosterGizle(View.GONE);

            // İşlemlere devam etmesi gereksiz
        } else {
            // The count query returns the number as text, so it is parsed here. The question query
            // then sorts by hava_kara_su before RANDOM(), so the word comes from the
            // alphabetically first category that still has unlearned words (AS, then BH, then CK),
            // chosen at random within it.
            pbYuzde.setProgress(Integer.parseInt(sayi));

            // Soru için kelime
            String kID = dbMgr.readQry("SELECT kelime_ID FROM kelime WHERE "+hangiDil+"say<3 ORDER BY hava_kara_su, RANDOM() LIMIT 1");
            HKSu = dbMgr.readQry("SELECT hava_kara_su FROM kelime WHERE kelime_ID="+kID);
            // sart is left without its closing parenthesis so later steps can append more IDs;
            // each query adds the ")". After three steps it reads " kelime_ID not in (12,40,7", so
            // all four words differ.
            String sart = " kelime_ID not in ("+kID;
            // soru must be set before soruResmi, which builds the drawable name from it.
            soru = kID;
            soruResmi();

            // The four slot digits; each pick removes its digit, so the four words land on four
            // different button pairs in random order.
            String secenek = "0123";

            // 1
            Random rand = new Random();
            // The correct word takes a random slot from all four; later picks choose only among
            // the digits still left.
            int rnd = rand.nextInt(secenek.length());
            final String r1 = secenek.substring(rnd, rnd+1);
            cevapAta(kID, r1);
            secenek = secenek.replace(r1, "");
            // ses
            final String ses1 = dbMgr.readQry("select "+hangiDil+"_ses from kelime where kelime_ID="+kID);
            final String k1 = kID;
            // Calls the task's doInBackground directly on a new thread, so the download runs off
            // the UI thread; the returned status string is not used here.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        DownloadTask dlMP3_1 = new DownloadTask(soruCevap.this);
                        // The sound path read from the database is appended to this host. The file
                        // is cached under the language and word ID k1, so no other word's download
                        // writes it.
                        dlMP3_1.doInBackground("http://www.collinsdictionary.com"+ses1, k1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            // 2
            rand = new Random();
            rnd = rand.nextInt(secenek.length());
            final String r2 = secenek.substring(rnd, rnd+1);
            // The first distractor excludes only the question word. Distractors may come from any
            // category and any counter value, including learned words.
            kID = dbMgr.readQry("SELECT kelime_ID FROM kelime WHERE "+sart+") ORDER BY RANDOM() LIMIT 1");
            cevapAta(kID, r2);
            secenek = secenek.replace(r2, "");
            // ses
            final String ses2 = dbMgr.readQry("select "+hangiDil+"_ses from kelime where kelime_ID="+kID);
            final String k2 = kID;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        DownloadTask dlMP3_2 = new DownloadTask(soruCevap.this);
                        dlMP3_2.doInBackground("http://www.collinsdictionary.com"+ses2, k2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            // 3
            sart += "," + kID;
            // A fresh Random is created for each slot; the index is always below the remaining
            // length (2 here, then 1).
            rand = new Random();
            rnd = rand.nextInt(secenek.length());
            final String r3 = secenek.substring(rnd, rnd+1);
            kID = dbMgr.readQry("SELECT kelime_ID FROM kelime WHERE "+sart+") ORDER BY RANDOM() LIMIT 1");
            cevapAta(kID, r3);
            secenek = secenek.replace(r3, "");
            // ses
            final String ses3 = dbMgr.readQry("select "+hangiDil+"_ses from kelime where kelime_ID="+kID);
            final String k3 = kID;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        DownloadTask dlMP3_3 = new DownloadTask(soruCevap.this);
                        dlMP3_3.doInBackground("http://www.collinsdictionary.com"+ses3, k3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            // 4
            sart += "," + kID;
            rand = new Random();
            rnd = rand.nextInt(secenek.length());
            // Only one digit is left here, so rnd is 0 and r4 takes the last free slot.
            final String r4 = secenek.substring(rnd, rnd+1);
            kID = dbMgr.readQry("SELECT kelime_ID FROM kelime WHERE "+sart+") ORDER BY RANDOM() LIMIT 1");
            cevapAta(kID, r4);
            // ses
            final String ses4 = dbMgr.readQry("select "+hangiDil+"_ses from kelime where kelime_ID="+kID);
            final String k4 = kID;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        DownloadTask dlMP3_4 = new DownloadTask(soruCevap.this);
                        dlMP3_4.doInBackground("http://www.collinsdictionary.com" + ses4, k4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Shows the question picture, a drawable named "h" followed by the word ID, e.g. h12. It is
     * also called after a wrong answer to replace the cevap_y image.
     */
    public void soruResmi() {

        Resources resources = getBaseContext().getResources();
        final int resourceId = resources.getIdentifier("h"+soru, "drawable",
                getBaseContext().getPackageName());

        // getIdentifier returns 0 when no drawable has that name.
        Drawable d = getResources().getDrawable(resourceId);
        imgSoru.setBackground(d);
    }

    /**
     * Binds word kelimeID to slot btnNo ("0" to "3"): the slot's sound and answer buttons both get
     * the ID as tag, and the answer button shows the word in the current language, padded with two
     * spaces on each side.
     */
    public void cevapAta(String kelimeID, String btnNo) {

        // Slot 1 buttons are the default, so any btnNo other than "1" to "3" fills slot 1.
        Button btnS = (Button) findViewById(R.id.imbSes1); Button btnC = (Button) findViewById(R.id.imbCevap1);

        if (btnNo.equals("0")) {
            btnS = (Button) findViewById(R.id.imbSes1); btnC = (Button) findViewById(R.id.imbCevap1);
        }
        if (btnNo.equals("1")) {
            btnS = (Button) findViewById(R.id.imbSes2); btnC = (Button) findViewById(R.id.imbCevap2);
        }
        if (btnNo.equals("2")) {
            btnS = (Button) findViewById(R.id.imbSes3); btnC = (Button) findViewById(R.id.imbCevap3);
        }
        if (btnNo.equals("3")) {
            btnS = (Button) findViewById(R.id.imbSes4); btnC = (Button) findViewById(R.id.imbCevap4);
        }
        // The tags link the buttons back to the word; sesClicked uses them for the file name and
        // cevapClicked compares them with soru.
        btnS.setTag(kelimeID);
        btnC.setTag(kelimeID);
        btnC.setText("  "+ dbMgr.readQry("SELECT "+hangiDil+" FROM kelime WHERE kelime_ID="+kelimeID) + "  ");
    }

    /**
     * Plays the audio downloaded for the word tagged on the clicked sound button, with a new
     * MediaPlayer each time.
     */
    public void sesClicked(View v) {

        Button btn = (Button) v;

        // Plays the cached file named after the language and the button's tag, the word ID that
        // cevapAta set and DownloadTask used, for example "sesEN12.mp3".
        File file = new File(getCacheDir()+"/ses"+hangiDil+btn.getTag()+".mp3");
        file.setReadable(true, false);

        MediaPlayer mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mp.setDataSource(file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            // No such file yet (the download is still running or failed): there is nothing to play.
            mp.release();
            return;
        }

        // Preparation is asynchronous; playback starts in onPrepared, and the player is released
        // when it finishes.
        mp.prepareAsync();

        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                mp.release();
            }
        });

        // Returning false makes MediaPlayer call the completion listener after an error, so the
        // player is stopped and released on that path too.
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;

            }
        });

    }

    /**
     * Hides all answer and sound buttons at once, so no second click can count before the 800 ms
     * delay below restores or rebuilds them.
     */
    public void cevapClicked(View v) {
        Button btn = (Button) v;

        // Tıklamayı disable et
        gosterGizle(View.GONE);

        // Doğru/yanlış?
        String tg = btn.getTag().toString();
        if (tg.equals(soru)) {
            // The counter is read before the increment, so the feedback image shows the previous
            // count: a word at 2 shows cevap_d2 and then reaches 3, counts as learned, and is no
            // longer picked as a question.
            String kac = dbMgr.readQry("select "+hangiDil+"say from kelime where kelime_ID="+soru);
            if (kac.equals("0")) {imgSoru.setBackground(getResources().getDrawable(R.drawable.cevap_d0)); }
            if (kac.equals("1")) {imgSoru.setBackground(getResources().getDrawable(R.drawable.cevap_d1));}
            if (kac.equals("2")) {imgSoru.setBackground(getResources().getDrawable(R.drawable.cevap_d2));}

            // doğru yap
            dbMgr.execQry("update kelime set "+hangiDil+"say = "+hangiDil+"say + 1 where kelime_ID="+soru);

            // Ozet tabloyu güncelle
            String sayi;
            // Recomputes the ozet row for this language: learned counts for BH go to hava, CK to
            // kara, AS to su, and the overall count to toplam.
            sayi = dbMgr.readQry("select count(kelime_ID) from kelime where "+hangiDil+"say=3 and hava_kara_su='BH'");
            dbMgr.execQry("update ozet set hava="+sayi+" where hangiDil='"+hangiDil+"'");
            sayi = dbMgr.readQry("select count(kelime_ID) from kelime where "+hangiDil+"say=3 and hava_kara_su='CK'");
            dbMgr.execQry("update ozet set kara="+sayi+" where hangiDil='"+hangiDil+"'");
            sayi = dbMgr.readQry("select count(kelime_ID) from kelime where "+hangiDil+"say=3 and hava_kara_su='AS'");
            dbMgr.execQry("update ozet set su="+sayi+" where hangiDil='"+hangiDil+"'");
            sayi = dbMgr.readQry("select count(kelime_ID) from kelime where "+hangiDil+"say=3");
            dbMgr.execQry("update ozet set toplam="+sayi+" where hangiDil='"+hangiDil+"'");

            // After 800 ms of feedback a new round starts, which also refreshes the icons and
            // progress bar.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    soruHazirla();
                }
            }, 800);

        } else {
            // On a wrong answer the word loses one step, but the "say>0" condition keeps the
            // counter from going below 0; the wrong answer is also counted in ozet.yanlis.
            imgSoru.setBackground(getResources().getDrawable(R.drawable.cevap_y));

            // yanlış yap
            dbMgr.execQry("update kelime set "+hangiDil+"say = "+hangiDil+"say - 1 where kelime_ID="+soru+" and "+hangiDil+"say>0");
            dbMgr.execQry("update ozet set yanlis=yanlis+1 where hangiDil='"+hangiDil+"'");

            // After the delay the same question and the same four options return, since the
            // buttons keep their tags and texts.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soruResmi();
                    gosterGizle(View.VISIBLE);
                }
            }, 800);

        }
    }

    /**
     * Clears every word's counter and the learned counts for this language only; ozet.yanlis is
     * left as it was. The screen then returns to language selection.
     */
    public void resetClicked(View v) {

        dbMgr.execQry("update kelime set "+hangiDil+"say=0");
        dbMgr.execQry("update ozet set hava=0,kara=0,su=0,toplam=0 where hangiDil='"+hangiDil+"'");

        // Dil seçimine git
        Intent ekrS = new Intent(getApplicationContext(),dilSecim.class);
        startActivity(ekrS);
        this.finish();

    }

    /**
     * Sets one visibility on all eight quiz buttons and the frame image. It does not touch the
     * question image or the reset button.
     */
    public void gosterGizle(int durum) {

        Button S1 = (Button) findViewById(R.id.imbSes1); S1.setVisibility(durum);
        Button S2 = (Button) findViewById(R.id.imbSes2); S2.setVisibility(durum);
        Button S3 = (Button) findViewById(R.id.imbSes3); S3.setVisibility(durum);
        Button S4 = (Button) findViewById(R.id.imbSes4); S4.setVisibility(durum);
        Button C1 = (Button) findViewById(R.id.imbCevap1); C1.setVisibility(durum);
        Button C2 = (Button) findViewById(R.id.imbCevap2); C2.setVisibility(durum);
        Button C3 = (Button) findViewById(R.id.imbCevap3); C3.setVisibility(durum);
        Button C4 = (Button) findViewById(R.id.imbCevap4); C4.setVisibility(durum);
        ImageView Cer = (ImageView) findViewById(R.id.imgCerceve); Cer.setVisibility(durum);
    }

    /**
     * Sizes and places views from the screen size in pixels using left and top margins. Widths and
     * heights scale with screen width; vertical positions scale with screen height.
     */
    public void ekranYerlestir() {

        // Ekran boyutları için
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Prev
        ImageButton imbPrev = (ImageButton) findViewById(R.id.imbPrev);
        RelativeLayout.LayoutParams layPrev = new RelativeLayout.LayoutParams(Math.round(size.x*0.1F),
                Math.round(size.x * 0.2F));
        layPrev.setMargins(Math.round(size.x*0.01F), Math.round(size.y*0.02F), 0, 0);
        imbPrev.setLayoutParams(layPrev);

        // Ses1
        Button imbS1 = (Button) findViewById(R.id.imbSes1);
        // Sound buttons are squares of 8.5% of width at 18% from the left. On a 1080x1920 screen
        // each is 92 px, and the four rows sit at 63%, 69%, 75% and 81% of height (1210, 1325,
        // 1440, 1555 px).
        RelativeLayout.LayoutParams layS1 = new RelativeLayout.LayoutParams(Math.round(size.x*0.085F),
                Math.round(size.x * 0.085F));
        layS1.setMargins(Math.round(size.x*0.18F), Math.round(size.y*0.63F), 0, 0);
        imbS1.setLayoutParams(layS1);

        // Ses2
        Button imbS2 = (Button) findViewById(R.id.imbSes2);
        RelativeLayout.LayoutParams layS2 = new RelativeLayout.LayoutParams(Math.round(size.x*0.085F),
                Math.round(size.x * 0.085F));
        layS2.setMargins(Math.round(size.x*0.18F), Math.round(size.y*0.69F), 0, 0);
        imbS2.setLayoutParams(layS2);

        // Ses3
        Button imbS3 = (Button) findViewById(R.id.imbSes3);
        RelativeLayout.LayoutParams layS3 = new RelativeLayout.LayoutParams(Math.round(size.x*0.085F),
                Math.round(size.x * 0.085F));
        layS3.setMargins(Math.round(size.x*0.18F), Math.round(size.y*0.75F), 0, 0);
        imbS3.setLayoutParams(layS3);

        // Ses4
        Button imbS4 = (Button) findViewById(R.id.imbSes4);
        RelativeLayout.LayoutParams layS4 = new RelativeLayout.LayoutParams(Math.round(size.x*0.085F),
                Math.round(size.x * 0.085F));
        layS4.setMargins(Math.round(size.x*0.18F), Math.round(size.y*0.81F), 0, 0);
        imbS4.setLayoutParams(layS4);

        // Cevap1
        Button imbC1 = (Button) findViewById(R.id.imbCevap1);
        // Answer buttons share those rows, start at 26% of width and span 60% of it; on a 1080 px
        // screen they are 648x98 px.
        RelativeLayout.LayoutParams layC1 = new RelativeLayout.LayoutParams(Math.round(size.x*0.6F),
                Math.round(size.x * 0.091146F));
        layC1.setMargins(Math.round(size.x*0.26F), Math.round(size.y*0.63F), 0, 0);
        imbC1.setLayoutParams(layC1);

        // Cevap2
        Button imbC2 = (Button) findViewById(R.id.imbCevap2);
        RelativeLayout.LayoutParams layC2 = new RelativeLayout.LayoutParams(Math.round(size.x*0.6F),
                Math.round(size.x * 0.091146F));
        layC2.setMargins(Math.round(size.x*0.26F), Math.round(size.y*0.69F), 0, 0);
        imbC2.setLayoutParams(layC2);

        // Cevap3
        Button imbC3 = (Button) findViewById(R.id.imbCevap3);
        RelativeLayout.LayoutParams layC3 = new RelativeLayout.LayoutParams(Math.round(size.x*0.6F),
                Math.round(size.x * 0.091146F));
        layC3.setMargins(Math.round(size.x*0.26F), Math.round(size.y*0.75F), 0, 0);
        imbC3.setLayoutParams(layC3);

        // Cevap4
        Button imbC4 = (Button) findViewById(R.id.imbCevap4);
        RelativeLayout.LayoutParams layC4 = new RelativeLayout.LayoutParams(Math.round(size.x*0.6F),
                Math.round(size.x * 0.091146F));
        layC4.setMargins(Math.round(size.x*0.26F), Math.round(size.y*0.81F), 0, 0);
        imbC4.setLayoutParams(layC4);

        // Su
        ImageView imgSu = (ImageView) findViewById(R.id.imgSu);
        // The three category icons sit in a row 1% below the top, placed at 23.8%, 43.2% and 62.9%
        // of width.
        RelativeLayout.LayoutParams laySu = new RelativeLayout.LayoutParams(Math.round(size.x*0.110677F),
                Math.round(size.x * 0.130208F));
        laySu.setMargins(Math.round(size.x*0.238281F), Math.round(size.y*0.01F), 0, 0);
        imgSu.setLayoutParams(laySu);

        // Hava
        ImageView imgHa = (ImageView) findViewById(R.id.imgHava);
        RelativeLayout.LayoutParams layHa = new RelativeLayout.LayoutParams(Math.round(size.x*0.110677F),
                Math.round(size.x * 0.130208F));
        layHa.setMargins(Math.round(size.x*0.432292F), Math.round(size.y*0.01F), 0, 0);
        imgHa.setLayoutParams(layHa);

        // Toprak
        ImageView imgTo = (ImageView) findViewById(R.id.imgToprak);
        RelativeLayout.LayoutParams layTo = new RelativeLayout.LayoutParams(Math.round(size.x*0.110677F),
                Math.round(size.x * 0.130208F));
        layTo.setMargins(Math.round(size.x*0.628906F), Math.round(size.y*0.01F), 0, 0);
        imgTo.setLayoutParams(layTo);

        // Soru
        ImageView imgSoru = (ImageView) findViewById(R.id.imgSoru);
        RelativeLayout.LayoutParams laySoru = new RelativeLayout.LayoutParams(Math.round(size.x*0.8F),
                Math.round(size.x * 0.8F));
        laySoru.setMargins(Math.round(size.x*0.1F), Math.round(size.y*0.1F), 0, 0);
        imgSoru.setLayoutParams(laySoru);

        // Reset butonu
        Button btnReset = (Button) findViewById(R.id.btnReset);
        RelativeLayout.LayoutParams layReset = new RelativeLayout.LayoutParams(Math.round(size.x*0.8F),
                Math.round(size.x * 0.8F));
        layReset.setMargins(Math.round(size.x*0.1F), Math.round(size.y*0.1F), 0, 0);
        btnReset.setLayoutParams(layReset);
        // The reset button shares the question area's square and stays hidden until soruHazirla
        // finds all words learned.
        btnReset.setVisibility(View.GONE);

        // Çerçeve
        ImageView imgCerceve = (ImageView) findViewById(R.id.imgCerceve);
        RelativeLayout.LayoutParams layCerc = new RelativeLayout.LayoutParams(Math.round(size.x*0.8F),
                Math.round(size.x * 0.8F));
        layCerc.setMargins(Math.round(size.x*0.1F), Math.round(size.y*0.1F), 0, 0);
        imgCerceve.setLayoutParams(layCerc);

        // Progressbar
        ProgressBar pbYuzde = (ProgressBar) findViewById(R.id.pbYuzde);
        // The progress bar is fixed at 10 px high and sits just above the question square, which
        // starts at 10% of height.
        RelativeLayout.LayoutParams layYuzde = new RelativeLayout.LayoutParams(Math.round(size.x*0.8F), 10);
        layYuzde.setMargins(Math.round(size.x*0.1F), Math.round(size.y*0.09F), 0, 0);
        pbYuzde.setLayoutParams(layYuzde);
        int color = Color.WHITE;
        // SRC_IN tints both progress drawables plain white.
        pbYuzde.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        pbYuzde.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);

    }

    /**
     * Same navigation as the back button.
     */
    public void prevClicked(View v) {

        // Dil seçimine git
        Intent ekrS = new Intent(getApplicationContext(),dilSecim.class);
        startActivity(ekrS);
        this.finish();

    }

    /**
     * Downloads one audio file. The parameters are the full URL and the word ID used in the cache
     * file name. It returns null on success, or a text describing the failure.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        public DownloadTask(Context context) {
            // The context is only used to show the failure Toast in onPostExecute.
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                String kelimeID = sUrl[1];
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-200 reply returns before the cache file is opened, so no file is
                    // created or overwritten.
                    return "Server returned " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }

                // input stream to read file
                input = connection.getInputStream();

                // output stream to write file
                File dosya = new File(getCacheDir(), "ses"+hangiDil+kelimeID+".mp3");
                // Overwrites the word's file in this language. The four downloads run at the same
                // time, and the next question's cannot change another word's file.
                output = new FileOutputStream(dosya);

                // Copies the body in 4096-byte chunks until read returns -1.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure, such as a bad URL or network error, becomes the returned text
                // instead of being thrown.
                return e.toString();
            } finally {
                // Both streams are closed before the connection is released, on success, error or
                // early return alike.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
                if (connection != null) connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * A non-null result means the download failed and is shown as a long Toast.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null)
                Toast.makeText(context, "Dosya indirme hatası " + result, Toast.LENGTH_LONG).show();
        }
    }

}
