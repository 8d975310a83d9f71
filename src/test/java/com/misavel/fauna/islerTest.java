/*
 * Drives the app's activities under Robolectric through testTabani's helpers and checks each
 * feature against the database that dbCreator builds: the opening delay, the language wheel, exit
 * on a double Back, and the question screen's answers, counts and reset. The sound tests point the
 * JVM's HTTP proxy at a local server through vekil and record each MediaPlayer shadow the app
 * creates. They wait with bekle for the download threads, then dinle taps each sound button and
 * checks the cached file it plays. vekiliKaldir clears the proxy after every test.
 */
package com.misavel.fauna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sozluk.sesSunucusu;

/** One test a job the app offers, through the app's activities as Android joins them. */
public class islerTest extends testTabani {
	/**
	 * SESLER[i] is the sound button beside answer button CEVAPLAR[i]; dinle depends on that shared
	 * index.
	 */
	static final int[] SESLER = {R.id.imbSes1, R.id.imbSes2, R.id.imbSes3, R.id.imbSes4};

	@Test
	public void acilisBirSaniyeSonraCarkiAcar() {
		acilis a = ac(acilis.class);
		// gecsin(0) runs only what is already due, so no activity has been requested yet; after
		// 1000 ms dilSecim is.
		gecsin(0);
		assertNull(acilan());
		gecsin(1000);
		assertEquals("dilSecim", acilan());
		assertTrue(a.isFinishing());
	}

	@Test
	public void carkGecerliDiliGosterir() {
		dilSecim d = ac(dilSecim.class);
		// A fresh database has toplam 0 for EN, hence "%0".
		assertEquals("English\n%0", ((TextView) d.findViewById(R.id.txtDilAd)).getText().toString());
		assertEquals("uen", resim(((ImageView) d.findViewById(R.id.secilen)).getDrawable()));
		assertTrue(d.findViewById(R.id.imbSV).isShown());
	}

	@Test
	public void dilSecilipSaklanir() {
		dilSecim d = ac(dilSecim.class);
		Button tr = d.findViewById(R.id.imbTR);
		// Down and up are sent apart so the pressed state can be checked between them: the colour
		// filter appears on down, but the language changes only on up.
		dokun(tr, MotionEvent.ACTION_DOWN);
		assertNotNull(tr.getBackground().getColorFilter());
		assertEquals("English\n%0", ((TextView) d.findViewById(R.id.txtDilAd)).getText().toString());
		dokun(tr, MotionEvent.ACTION_UP);
		assertNull(tr.getBackground().getColorFilter());
		assertEquals("utr", resim(((ImageView) d.findViewById(R.id.secilen)).getDrawable()));
		assertEquals("TR", oku("select hangiDil from kimlik"));
		// A new activity reads kimlik again, which shows the choice was stored and not just held
		// by the view.
		d = ac(dilSecim.class);
		assertEquals("Turkish\n%0", ((TextView) d.findViewById(R.id.txtDilAd)).getText().toString());
	}

	@Test
	public void ikiSaniyeIcindeIkiGeriUygulamayiKapatir() {
		dilSecim d = ac(dilSecim.class);
		d.onBackPressed();
		assertEquals("Kapatmak için GERİ tuşuna tekrar basın", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isFinishing());
		// At 1999 ms after the first press, the second press still falls inside the window; the
		// next test shows that 2000 ms falls outside.
		gecsin(1999);
		d.onBackPressed();
		assertTrue(d.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void ikiSaniyeSonraIlkGeriUnutulur() {
		dilSecim d = ac(dilSecim.class);
		d.onBackPressed();
		gecsin(2000);
		d.onBackPressed();
		// Two toasts appear because a press after the window counts as a new first press.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(d.isFinishing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void ileriSinaviAcar() {
		dilSecim d = ac(dilSecim.class);
		dokun(d.findViewById(R.id.imbNext));
		assertEquals("soruCevap", acilan());
		assertTrue(d.isFinishing());
	}

	@Test
	public void soruSecilenDildeOgrenilmemisKelimeyiSorar() {
		yaz("update kimlik set hangiDil='DE'");
		// Only words 50 and 100 stay below 3 in DE, so the progress bar shows 144 − 2 = 142.
		yaz("update kelime set DEsay=3 where kelime_ID not in (50,100)");
		soruCevap s = ac(soruCevap.class);
		assertEquals("50", s.soru);
		assertEquals("h50", resim(s.findViewById(R.id.imgSoru).getBackground()));
		Set<String> adlar = new HashSet<>();
		for (int id : CEVAPLAR) {
			adlar.add(((Button) s.findViewById(id)).getText().toString().trim());
		}
		// Four distinct names, one of which must be word 50's German name.
		assertEquals(4, adlar.size());
		assertTrue(adlar.contains(oku("select DE from kelime where kelime_ID=50")));
		assertEquals(142, ((ProgressBar) s.findViewById(R.id.pbYuzde)).getProgress());
		// Only water has all its words at 3.
		assertEquals(1f, s.findViewById(R.id.imgSu).getAlpha(), 0);
		assertEquals(0.2f, s.findViewById(R.id.imgHava).getAlpha(), 0);
		assertEquals(0.2f, s.findViewById(R.id.imgToprak).getAlpha(), 0);
	}

	@Test
	public void dogruCevapSayariArtirirVeYeniSoruGetirir() {
		soruCevap s = ac(soruCevap.class);
		String soru = s.soru;
		dokun(secenek(s, true));
		// The image suffix follows the count before the answer: 0 here gives cevap_d0, and
		// kurallarTest shows 2 giving cevap_d2.
		assertEquals("cevap_d0", resim(s.findViewById(R.id.imgSoru).getBackground()));
		assertFalse(s.findViewById(R.id.imbCevap1).isShown());
		assertEquals("1", oku("select ENsay from kelime where kelime_ID=" + soru));
		// The answer buttons hide during the feedback and return after 800 ms, with a question
		// image named "h" plus an id.
		gecsin(800);
		assertTrue(s.findViewById(R.id.imbCevap1).isShown());
		assertTrue(resim(s.findViewById(R.id.imgSoru).getBackground()).startsWith("h"));
	}

	@Test
	public void yanlisCevapSayariSifirinAltinaIndirmez() {
		soruCevap s = ac(soruCevap.class);
		// Setting the count to 1 makes the first wrong answer drop it to 0; the second wrong
		// answer shows it stays at 0, while ozet's yanlis counts both.
		yaz("update kelime set ENsay=1 where kelime_ID=" + s.soru);
		List<String> once = secenekler(s);
		dokun(secenek(s, false));
		assertEquals("cevap_y", resim(s.findViewById(R.id.imgSoru).getBackground()));
		assertEquals("0", oku("select ENsay from kelime where kelime_ID=" + s.soru));
		gecsin(800);
		assertEquals("h" + s.soru, resim(s.findViewById(R.id.imgSoru).getBackground()));
		// The same four options come back after a wrong answer, so the question was not replaced.
		assertEquals(once, secenekler(s));
		dokun(secenek(s, false));
		assertEquals("0", oku("select ENsay from kelime where kelime_ID=" + s.soru));
		assertEquals("2", oku("select yanlis from ozet where hangiDil='EN'"));
	}

	@Test
	public void sesDugmesiSecenegininIndirilenSesiniCalar() throws Exception {
		File klasor = Files.createTempDirectory("sesler").toFile();
		File dil = new File(klasor, "sounds/EN");
		dil.mkdirs();
		// Files 1 to 144 sit under sounds/EN, the same path kelime's EN_ses column holds, so every
		// word's sound can be served.
		for (int id = 1; id <= 144; id++) {
			Files.write(new File(dil, id + ".mp3").toPath(), ("ses " + id).getBytes());
		}
		sesSunucusu sunucu = new sesSunucusu(klasor);
		List<ShadowMediaPlayer> oynaticilar = vekil(sunucu.port());
		try {
			soruCevap s = ac(soruCevap.class);
			// Waits for four cache files starting with "ses", one per option. A file can be listed
			// before its bytes are written, so a short sleep follows.
			bekle(() -> s.getCacheDir().list((k, ad) -> ad.startsWith("ses")).length >= 4);
			Thread.sleep(200);
			dinle(s, oynaticilar);
		} finally {
			sunucu.durdur();
		}
	}

	@Test
	public void sonrakiSorununSesiOncekininGecKalanIndirmesiyleBozulmaz() throws Exception {
		CountDownLatch birak = new CountDownLatch(1);
		AtomicInteger gelen = new AtomicInteger(), biten = new AtomicInteger();
		HttpServer sunucu = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		sunucu.setExecutor(Executors.newCachedThreadPool());
		sunucu.createContext("/", istek -> {
			try {
				// The first four requests, the first question's sounds, block until birak is
				// released, while later ones answer at once. Each body is "ses " plus the number
				// from the path: /sounds/EN/17.mp3 gives "ses 17".
				if (gelen.getAndIncrement() < 4) {
					birak.await();
				}
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			String yol = istek.getRequestURI().getPath();
			byte[] veri = ("ses " + yol.substring(yol.lastIndexOf('/') + 1, yol.length() - 4)).getBytes();
			istek.sendResponseHeaders(200, veri.length);
			istek.getResponseBody().write(veri);
			istek.close();
			biten.incrementAndGet();
		});
		sunucu.start();
		List<ShadowMediaPlayer> oynaticilar = vekil(sunucu.getAddress().getPort());
		try {
			soruCevap s = ac(soruCevap.class);
			// After the correct answer and 800 ms, the next question's four downloads finish first
			// (biten reaches 4). Releasing the blocked ones makes them finish late (8), and dinle
			// checks the buttons still play the current words' sounds.
			dokun(secenek(s, true));
			gecsin(800);
			bekle(() -> biten.get() >= 4);
			birak.countDown();
			bekle(() -> biten.get() >= 8);
			Thread.sleep(300);
			dinle(s, oynaticilar);
		} finally {
			sunucu.stop(0);
		}
	}

	@Test
	public void indirilemeyenSesCokertmez() throws Exception {
		// An empty folder makes every sound request return 404.
		sesSunucusu sunucu = new sesSunucusu(Files.createTempDirectory("bos").toFile());
		List<ShadowMediaPlayer> oynaticilar = vekil(sunucu.port());
		try {
			soruCevap s = ac(soruCevap.class);
			dokun(s.findViewById(SESLER[0]));
			// The player for the failed download ends in END, and the button stays on screen.
			assertEquals(ShadowMediaPlayer.State.END, oynaticilar.get(0).getState());
			assertTrue(s.findViewById(SESLER[0]).isShown());
		} finally {
			sunucu.durdur();
		}
	}

	@After
	public void vekiliKaldir() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Points the app's host at the port; players are created for files that exist, and listed. */
	static List<ShadowMediaPlayer> vekil(int port) {
		// Plain HTTP requests from the app go through this proxy, so its fixed host reaches the
		// local port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
		List<ShadowMediaPlayer> oynaticilar = new ArrayList<>();
		// A player gets media info only when its data source is an existing file, so only
		// downloaded sounds can start.
		ShadowMediaPlayer.setMediaInfoProvider(kaynak -> new File((String) ReflectionHelpers.getField(kaynak, "dataSource"))
			.isFile() ? new ShadowMediaPlayer.MediaInfo() : null);
		ShadowMediaPlayer.setCreateListener((oynatici, golge) -> oynaticilar.add(golge));
		return oynaticilar;
	}

	/** Waits up to ten seconds for what the app's download threads do. */
	static void bekle(BooleanSupplier kosul) throws InterruptedException {
		// Tries 100 times, 100 ms apart, and returns quietly on timeout, leaving the following
		// asserts to fail.
		for (int i = 0; i < 100 && !kosul.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
	}

	/** Each sound button plays the downloaded sound of the option beside it. */
	static void dinle(soruCevap s, List<ShadowMediaPlayer> oynaticilar) throws Exception {
		for (int slot = 0; slot < 4; slot++) {
			dokun(s.findViewById(SESLER[slot]));
			// The newest shadow in the list is the player this tap created.
			ShadowMediaPlayer golge = oynaticilar.get(oynaticilar.size() - 1);
			assertEquals(ShadowMediaPlayer.State.STARTED, golge.getState());
			File calan = new File((String) ReflectionHelpers.getField(golge.getDataSource(), "dataSource"));
			// Each answer button's tag holds its word's id, and the cached sound is named "sesEN"
			// plus that id.
			Object kelime = s.findViewById(CEVAPLAR[slot]).getTag();
			assertEquals(new File(s.getCacheDir(), "sesEN" + kelime + ".mp3"), calan);
			assertEquals("ses " + kelime, new String(Files.readAllBytes(calan.toPath())));
		}
	}

	@Test
	public void hepsiOgrenilinceSadeceBastanBaslaKalir() {
		// Every EN word is learned, and TR counts and toplam are set so the test can show that
		// reset touches only EN.
		yaz("update kelime set ENsay=3, TRsay=2");
		yaz("update ozet set toplam=7 where hangiDil='TR'");
		soruCevap s = ac(soruCevap.class);
		assertTrue(s.findViewById(R.id.btnReset).isShown());
		assertEquals(View.GONE, s.findViewById(R.id.imgSoru).getVisibility());
		assertFalse(s.findViewById(R.id.imbCevap1).isShown());
		assertEquals(144, ((ProgressBar) s.findViewById(R.id.pbYuzde)).getProgress());
		dokun(s.findViewById(R.id.btnReset));
		assertEquals("0", oku("select count(*) from kelime where ENsay>0"));
		assertEquals("0", oku("select toplam from ozet where hangiDil='EN'"));
		// Reset clears only the current language's counts and its ozet toplam; the TR values
		// survive.
		assertEquals("144", oku("select count(*) from kelime where TRsay=2"));
		assertEquals("7", oku("select toplam from ozet where hangiDil='TR'"));
		assertEquals("dilSecim", acilan());
		assertTrue(s.isFinishing());
	}

	@Test
	public void geriDugmesiVeGeriTusuCarkaDoner() {
		soruCevap s = ac(soruCevap.class);
		// The imbPrev button and the Back key both lead to dilSecim.
		dokun(s.findViewById(R.id.imbPrev));
		assertEquals("dilSecim", acilan());
		assertTrue(s.isFinishing());
		s = ac(soruCevap.class);
		s.onBackPressed();
		assertEquals("dilSecim", acilan());
		assertTrue(s.isFinishing());
	}

	/**
	 * The texts are kept untrimmed so that the comparison after a wrong answer catches any change.
	 */
	static List<String> secenekler(soruCevap s) {
		List<String> adlar = new ArrayList<>();
		for (int id : CEVAPLAR) {
			adlar.add(((Button) s.findViewById(id)).getText().toString());
		}
		return adlar;
	}
}
