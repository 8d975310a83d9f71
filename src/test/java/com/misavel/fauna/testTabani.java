package com.misavel.fauna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the app's own database, activities built by Robolectric, taps and timers. */
@RunWith(RobolectricTestRunner.class)
public abstract class testTabani {
	static final int[] CEVAPLAR = {R.id.imbCevap1, R.id.imbCevap2, R.id.imbCevap3, R.id.imbCevap4};

	static <T extends Activity> T ac(Class<T> ekran) {
		return Robolectric.buildActivity(ekran).setup().get();
	}

	static String oku(String sorgu) {
		return new dbManager(RuntimeEnvironment.getApplication()).readQry(sorgu);
	}

	static void yaz(String komut) {
		new dbManager(RuntimeEnvironment.getApplication()).execQry(komut);
	}

	/** A touch on the view's middle, one event per action (a tap is down then up), then the looper idles. */
	static void dokun(View hedef, int... hareketler) {
		if (hareketler.length == 0) {
			hareketler = new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
		}
		long an = SystemClock.uptimeMillis();
		for (int hareket : hareketler) {
			hedef.dispatchTouchEvent(MotionEvent.obtain(an, an, hareket, hedef.getWidth() / 2f, hedef.getHeight() / 2f, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void gecsin(long milisaniye) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milisaniye));
	}

	/** The simple name of the activity that the app asked to start, or null. */
	static String acilan() {
		Intent istek = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return istek == null ? null : istek.getComponent().getShortClassName().substring(1);
	}

	/** The name of the drawable resource that the drawable was made from. */
	static String resim(Drawable cizim) {
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadowOf(cizim).getCreatedFromResId());
	}

	/** The answer button that holds the question's word, or one that doesn't. */
	static Button secenek(soruCevap s, boolean dogru) {
		for (int id : CEVAPLAR) {
			Button cevap = s.findViewById(id);
			if (cevap.getTag().equals(s.soru) == dogru) {
				return cevap;
			}
		}
		throw new AssertionError();
	}
}
