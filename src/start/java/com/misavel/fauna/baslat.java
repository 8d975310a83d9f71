package com.misavel.fauna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sozluk.sesSunucusu;

/**
 * The start: under Robolectric it does for the app what Android does and no more. It starts
 * acilis, runs the main looper's timers, starts each activity that the app asks for, delivers the
 * taps named in -Ddokunus (view ids, comma-separated; BACK presses Back), lets about a second pass
 * after each and prints each screen. With -Dsesler=<folder> the dictionary's sound server is
 * replaced by one serving that folder, and a sound plays only when its file exists.
 *
 *   mvn -q test -Dtest=baslat -Ddokunus=imbNext,imbCevap1
 */
@RunWith(RobolectricTestRunner.class)
public class baslat {
	private ActivityController<? extends Activity> kontrol;
	private Toast sonToast;
	private String sonSahne;
	private final List<ShadowMediaPlayer> oynaticilar = new ArrayList<>();

	@Test
	public void calistir() throws Exception {
		sesSunucusu sunucu = null;
		if (System.getProperty("sesler") != null) {
			sunucu = new sesSunucusu(new File(System.getProperty("sesler")));
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", Integer.toString(sunucu.port()));
			ShadowMediaPlayer.setMediaInfoProvider(kaynak ->
				new File((String) ReflectionHelpers.getField(kaynak, "dataSource")).isFile()
					? new ShadowMediaPlayer.MediaInfo() : null);
			ShadowMediaPlayer.setCreateListener((oynatici, golge) -> oynaticilar.add(golge));
		}
		kontrol = Robolectric.buildActivity(acilis.class).setup();
		gecir(sunucu);
		for (String dokunus : System.getProperty("dokunus", "").split(",")) {
			if (dokunus.isEmpty() || ShadowProcess.wasKilled(android.os.Process.myPid())) {
				continue;
			}
			System.out.println("> " + dokunus);
			Activity ekran = kontrol.get();
			if (dokunus.equals("BACK")) {
				ekran.onBackPressed();
			} else {
				int id = ekran.getResources().getIdentifier(dokunus, "id", ekran.getPackageName());
				View hedef = id == 0 ? null : ekran.findViewById(id);
				if (hedef == null || !hedef.isShown()) {
					System.out.println("Ekranda yok: " + dokunus);
					continue;
				}
				dokun(hedef);
			}
			try {
				gecir(sunucu);
			} catch (RuntimeException hata) {
				// As on a device, an exception on the main thread ends the app.
				Throwable neden = hata;
				while (neden.getCause() != null) {
					neden = neden.getCause();
				}
				System.out.println("Uygulama çöktü: " + neden);
				break;
			}
		}
		if (sunucu != null) {
			sunucu.durdur();
		}
	}

	private static void dokun(View hedef) {
		long an = SystemClock.uptimeMillis();
		for (int hareket : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent olay = MotionEvent.obtain(an, an, hareket, hedef.getWidth() / 2f, hedef.getHeight() / 2f, 0);
			hedef.dispatchTouchEvent(olay);
			olay.recycle();
		}
	}

	/** Shows the screen as the step left it, then lets about a second pass and shows it again. */
	private void gecir(sesSunucusu sunucu) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		goster();
		if (sunucu != null) {
			Thread.sleep(1000);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		goster();
	}

	/** Starts the activity that the app asked for, then prints the screen when it changed. */
	private void goster() throws Exception {
		Intent istek = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (istek != null) {
			if (kontrol.get().isFinishing()) {
				kontrol.pause().stop().destroy();
			}
			kontrol = Robolectric.buildActivity(
				Class.forName(istek.getComponent().getClassName()).asSubclass(Activity.class), istek).setup();
			shadowOf(Looper.getMainLooper()).idle();
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != sonToast) {
			sonToast = toast;
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (ShadowMediaPlayer golge : oynaticilar) {
			if (golge.getState() == ShadowMediaPlayer.State.STARTED) {
				System.out.println("Çalıyor: " + ReflectionHelpers.getField(golge.getDataSource(), "dataSource"));
			}
		}
		oynaticilar.clear();
		String sahne;
		if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
			sahne = "Uygulama süreci sonlandı\n";
		} else {
			Activity ekran = kontrol.get();
			StringBuilder metin = new StringBuilder("== " + ekran.getClass().getSimpleName()
				+ (ekran.isFinishing() ? " (kapanıyor)" : "") + "\n");
			yaz(ekran.findViewById(android.R.id.content), metin);
			sahne = metin.toString();
		}
		if (!sahne.equals(sonSahne)) {
			sonSahne = sahne;
			System.out.print(sahne);
		}
	}

	private static void yaz(View gorunum, StringBuilder metin) {
		if (gorunum.getVisibility() != View.VISIBLE) {
			return;
		}
		if (gorunum.getId() != View.NO_ID && gorunum.getId() != android.R.id.content) {
			StringBuilder satir = new StringBuilder(gorunum.getResources().getResourceEntryName(gorunum.getId()));
			if (gorunum instanceof TextView) {
				satir.append(" \"").append(((TextView) gorunum).getText().toString().replace("\n", "\\n")).append('"');
			}
			if (gorunum instanceof ProgressBar) {
				ProgressBar cubuk = (ProgressBar) gorunum;
				satir.append(' ').append(cubuk.getProgress()).append('/').append(cubuk.getMax());
			}
			if (gorunum instanceof ImageView) {
				Drawable resim = ((ImageView) gorunum).getDrawable();
				satir.append(' ').append(ad(gorunum, resim != null ? resim : gorunum.getBackground()));
				if (gorunum.getAlpha() < 1f) {
					satir.append(" (soluk)");
				}
			}
			metin.append("  ").append(satir).append('\n');
		}
		if (gorunum instanceof ViewGroup) {
			ViewGroup grup = (ViewGroup) gorunum;
			for (int i = 0; i < grup.getChildCount(); i++) {
				yaz(grup.getChildAt(i), metin);
			}
		}
	}

	private static String ad(View gorunum, Drawable resim) {
		int kaynak = resim == null ? 0 : shadowOf(resim).getCreatedFromResId();
		return kaynak <= 0 ? "-" : "@drawable/" + gorunum.getResources().getResourceEntryName(kaynak);
	}
}
