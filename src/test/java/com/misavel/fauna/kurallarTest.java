/*
 * Checks what the app's features rely on. It covers the content dbCreator writes on first opening
 * and how oku and yaz behave when no row matches or SQL fails. It also covers the wheel's
 * percentage taken from ozet's toplam, and how one correct answer updates ozet and the category
 * icons.
 */
package com.misavel.fauna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/** The rules that the jobs rest on: the word database, the wheel's percent and the counts. */
public class kurallarTest extends testTabani {

	@Test
	public void veritabaniIlkAcilistaKurulur() {
		assertEquals("EN", oku("select hangiDil from kimlik"));
		assertEquals("1", oku("select count(*) from kimlik"));
		// All 20 ozet rows start with every count at zero.
		assertEquals("20", oku("select count(*) from ozet where hava+kara+su+toplam+yanlis=0"));
		assertEquals("144", oku("select count(*) from kelime"));
		// The three category codes split the 144 words into 20 + 34 + 90.
		assertEquals("20", oku("select count(*) from kelime where hava_kara_su='AS'"));
		assertEquals("34", oku("select count(*) from kelime where hava_kara_su='BH'"));
		assertEquals("90", oku("select count(*) from kelime where hava_kara_su='CK'"));
		for (String dil : dbCreator.diller) {
			// For each code: 144 distinct non-blank names, each count at 0, and each sound path
			// built from the word's id.
			assertEquals(dil, "144", oku("select count(distinct " + dil + ") from kelime where trim(" + dil + ")<>''"
				+ " and " + dil + "say=0 and " + dil + "_ses='/sounds/" + dil + "/'||kelime_ID||'.mp3'"));
		}
	}

	@Test
	public void okuSatirYoksaSifirVerirYazHatadaDevamEder() {
		// A query with no matching row yields "0", not null.
		assertEquals("0", oku("select hangiDil from kimlik where hangiDil='XX'"));
		// A failing statement is swallowed, and later statements still run.
		yaz("update olmayanTablo set a=1");
		yaz("update kimlik set hangiDil='PL'");
		assertEquals("PL", oku("select hangiDil from kimlik"));
	}

	@Test
	public void yuzdeToplamin144teKaciVeYuzAncak144te() {
		dilSecim d = ac(dilSecim.class);
		TextView dilAd = d.findViewById(R.id.txtDilAd);
		// Even with FI's ozet row deleted, secAta still shows "%0".
		yaz("delete from ozet where hangiDil='FI'");
		d.secAta("FI");
		assertEquals("Finnish\n%0", dilAd.getText().toString());
		yaz("update ozet set toplam=143 where hangiDil='EN'");
		d.secAta("EN");
		// 143 of 144 is about 99.3 and is shown as %99, so only 144 reaches %100.
		assertEquals("English\n%99", dilAd.getText().toString());
		yaz("update ozet set toplam=144 where hangiDil='EN'");
		d.secAta("EN");
		assertEquals("English\n%100", dilAd.getText().toString());
	}

	@Test
	public void dogruCevapOzetiVeKategoriSimgeleriniGunceller() {
		yaz("update kelime set ENsay=3");
		// Word 1 is the only word below 3, so it becomes the question, and answering it correctly
		// completes EN.
		yaz("update kelime set ENsay=2 where kelime_ID=1");
		soruCevap s = ac(soruCevap.class);
		assertEquals("1", s.soru);
		assertEquals(0.2f, s.findViewById(R.id.imgSu).getAlpha(), 0);
		dokun(secenek(s, true));
		assertEquals("cevap_d2", resim(s.findViewById(R.id.imgSoru).getBackground()));
		// hava, kara and su now hold 34, 90 and 20, equal to the BH, CK and AS word counts, and
		// toplam holds 144. After 800 ms the water icon is at full alpha and reset is shown.
		assertEquals("34 90 20 144", oku("select hava||' '||kara||' '||su||' '||toplam from ozet where hangiDil='EN'"));
		gecsin(800);
		assertEquals(1f, s.findViewById(R.id.imgSu).getAlpha(), 0);
		assertTrue(s.findViewById(R.id.btnReset).isShown());
	}
}
