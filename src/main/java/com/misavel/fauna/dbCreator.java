/*
 * Builds the app's SQLite database on its first opening and fills it. kimlik gets one row holding
 * "EN". ozet gets one zeroed row per code in diller. kelime gets a name, count and sound-path
 * column per code, with one row per tab-separated line of the raw resource. Each row's id comes
 * from its line number and also names its sound file.
 */
package com.misavel.fauna;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Creates the word database: kimlik (the chosen language), ozet (a row per language) and kelime
 * (the 144 words of res/raw/kelimeler, one a line: its category, then its name in each code).
 */
public class dbCreator extends SQLiteOpenHelper {
	/**
	 * The order of this array fixes both the kelime column order and the field order of each
	 * resource line: field 1+i is the word's name for diller[i], so TR is field 1 and SV is field
	 * 20. The tests loop over this same array.
	 */
	static final String[] diller = {"TR","AR","CN","CS","DA","DE","EN","ES","FI","FR","GR","IT",
		"JA","KO","NL","NW","PL","PT","RU","SV"};
	private final Context context;

	public dbCreator(Context context) {
		// onCreate runs only when fauna.db does not exist yet; at version 1, onUpgrade is never
		// reached.
		super(context, "fauna.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table kimlik (hangiDil text)");
		db.execSQL("insert into kimlik (hangiDil) values (?)", new Object[]{"EN"});
		db.execSQL("create table ozet (hangiDil text primary key, hava integer, kara integer,"
			+ " su integer, toplam integer, yanlis integer)");
		StringBuilder kolonlar = new StringBuilder();
		StringBuilder ekle = new StringBuilder();
		StringBuilder soru = new StringBuilder();
		for (String dil : diller) {
			db.execSQL("insert into ozet values (?,0,0,0,0,0)", new Object[]{dil});
			// Each code adds three columns, for example "TR text, TRsay integer default 0, TR_ses
			// text". The say column is left out of the insert, so every word starts at 0.
			kolonlar.append(", ").append(dil).append(" text, ").append(dil)
				.append("say integer default 0, ").append(dil).append("_ses text");
			ekle.append(", ").append(dil).append(", ").append(dil).append("_ses");
			soru.append(",?,?");
		}
		db.execSQL("create table kelime (kelime_ID integer primary key, hava_kara_su text" + kolonlar + ")");
		// The insert has two fixed values plus two per code, 2 + 2·20 = 42 placeholders, matching
		// the length of degerler.
		String sql = "insert into kelime (kelime_ID, hava_kara_su" + ekle + ") values (?,?" + soru + ")";
		try (BufferedReader okuyucu = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.kelimeler), StandardCharsets.UTF_8))) {
			String satir;
			int id = 0;
			while ((satir = okuyucu.readLine()) != null) {
				String[] alan = satir.split("\t");
				Object[] degerler = new Object[2 + 2 * diller.length];
				// The id counts lines from 1, so the nth line becomes kelime_ID n.
				degerler[0] = ++id;
				degerler[1] = alan[0];
				for (int i = 0; i < diller.length; i++) {
					degerler[2 + 2 * i] = alan[1 + i];
					// For example, on the third line DE (index 5) gets "/sounds/DE/3.mp3".
					degerler[3 + 2 * i] = "/sounds/" + diller[i] + "/" + id + ".mp3";
				}
				db.execSQL(sql, degerler);
			}
		} catch (IOException e) {
			// onCreate cannot throw a checked exception, so a read failure leaves it unchecked.
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int eskiSurum, int yeniSurum) {
	}
}
