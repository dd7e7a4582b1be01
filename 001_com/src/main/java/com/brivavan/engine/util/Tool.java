/*
 * Static helper kit for a libGDX game: random draws on one shared Random, image and pixmap loading
 * through Image, CatFileReader and Gdx, HTTP downloads, 2D geometry tests and distances,
 * millisecond-to-text time formatting, and string splitting. Apart from the shared random field
 * and the unit-suffix strings ddd, hhh, mmm and sss, which the suffix-style formatters read at
 * each call, the methods keep no state between calls. The named-file image loaders append
 * Sys.imageSuffix unless the name already ends in it or ".jpg". Each image loader handles an
 * IOException by logging it and returning null instead of throwing. getImageFromUrl downloads on
 * the calling thread but builds the image and fires the callback on the render thread through
 * Gdx.app.postRunnable.
 */
package com.brivavan.engine.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.j2me.lcdui.ext.GifImage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

public class Tool {
	public static final float GRAVITY_EARTH = 9.8f;
	public static final float P2M = 32;
	/**
	 * Reciprocal of P2M, so multiplying by M2P undoes multiplying by P2M: 64 * M2P gives 2.
	 */
	public static final float M2P = 1 / P2M;
	/**
	 * Shared by the random helpers below; getSequence makes its own Random instead.
	 */
	public static Random random = new Random();
	/**
	 * Unit suffixes appended by the _HMS, _HM, _MS and DHMS formatters; they are public and
	 * non-final, so a change is seen by every later formatting call.
	 */
	public static String ddd = "d",hhh="h",mmm="m",sss="s";
	
	public static int getRandom() {
		// The unsigned shift clears the sign bit, giving 0..Integer.MAX_VALUE, so the modulo in
		// the callers below never goes negative.
		return random.nextInt() >>> 1;
	}
	
	public static float getRandomFloat(){
		return random.nextFloat();
	}

	public static int getRandom(int n) {
		// n of 0 returns 0 instead of dividing by zero; for positive n the result is in [0, n),
		// e.g. n = 6 gives 0..5.
		if (n == 0)return 0;
		return (random.nextInt() >>> 1) % n;
	}
	
	public static int getRandomIn(int m, int n) {
		// Both ends are inclusive: m = 3, n = 5 makes the span 3, so the result is 3, 4 or 5.
		return Tool.getRandom() % (n - m + 1) + m;
	}
	
	public static float getRandomIn(float m,float n){
		// The offset is the float draw scaled by the whole span.
		float s=n-m;
		// nextFloat is below 1, so the result lies in [m, n).
		return (Tool.getRandomFloat()*s+m);
	}
	
	public static Image getImage(String filename){
		return getImage(filename,true);
	}

	public static Image getImage(String filename, boolean hasImgSuffix) {
		// With hasImgSuffix false the name passes through untouched; otherwise "hero" becomes
		// "hero" plus Sys.imageSuffix, while "bg.jpg" is left as it is.
		if (hasImgSuffix && !filename.endsWith(".jpg") && !filename.endsWith(Sys.imageSuffix)) {
			filename += Sys.imageSuffix;
		}
		
		Image img = null;
		try {
			
			// On IOException the failure is only logged, so callers must check for a null image.
			img = Image.createImage(filename);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine","error loading["+Sys.imageSuffix+"] " +filename);
		}
		return img;
	}
	public static Image getImage(String filename, int x, int y) {
		if (!filename.endsWith(".jpg") && !filename.endsWith(Sys.imageSuffix)) {
			filename += Sys.imageSuffix;
		}
		Image img = null;
		try {
			// The suffix rule is always applied here; x and y go to the createImage overload that
			// takes them.
			img = Image.createImage(filename, x, y);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine","error loading["+Sys.imageSuffix+"] " +filename);
		}
		return img;
	}
	public static Image getImageFromSdCard(String filename) {
		if (!filename.endsWith(".jpg") && !filename.endsWith(Sys.imageSuffix)) {
			filename += Sys.imageSuffix;
		}
		Image img = null;
		try {
			// Uses the createImage overload that takes an extra int, here 1; a failure gives null,
			// as in getImage.
			img = Image.createImage(filename,1);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine","error loading[" + Sys.imageSuffix + "] "+ filename);
		}
		return img;
	}
	
	public static void getImageFromUrl(final String url, final Callback callback){
		getImageFromUrl(url, null, callback);
	}
	
	/**
	 * Reads the whole body into memory, writes it to temp (or to a new temp file when temp is
	 * null) and posts the decode. A failure before posting calls callback(null) on the calling
	 * thread, and a decode failure calls callback(null) on the render thread.
	 */
	public static void getImageFromUrl(final String url,FileHandle temp, final Callback callback){
		HttpURLConnection con = null;
		InputStream in = null;
		try{
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("GET");
			con.setDoOutput(false); 
			con.setDoInput(true); 
			con.connect();
			
			in =con.getInputStream();
			DataInputStream dis= new DataInputStream(in);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			int len = 0;
			while(len!=-1){
				// read returns -1 at the end of the stream, which ends the loop; only the len
				// bytes actually read are copied.
				byte[] buffer = new byte[1024];
				len = dis.read(buffer);
				if (len != -1) {
					bos.write(buffer, 0, len);
				}
			}
			byte[] data = bos.toByteArray();
			// Without a target file, FileHandle.tempFile makes one; mkdirs ensures the parent
			// folder exists before writeBytes with append false overwrites the file.
			if(temp==null) temp = FileHandle.tempFile("temp");
			temp.parent().mkdirs();
			temp.writeBytes(data, false);
			// A final copy is needed because the anonymous Runnable can only capture effectively
			// final locals, and temp may be reassigned above.
			final FileHandle imgFile=temp;
			// the image is created on the rendering thread
			Gdx.app.postRunnable(new Runnable(){
				@Override
				public void run() {
					try{
						Image img = GifImage.createImage(imgFile);
						callback.callback(img);
					}catch (Exception e) {
						e.printStackTrace();
						callback.callback(null);
					}
				}
				
			});
		}catch (Exception e) {
			System.out.println(e.getMessage());
			callback.callback(null);
		}finally{
			// Runs on both success and failure: the stream is closed and the connection released,
			// and close errors are ignored.
			if(in!=null) try{in.close();}catch(IOException e){}
			if(con!=null) con.disconnect();
		}

	}
	
	public static Image getImage(Texture texture) {
		Image img = null;
		try {
			img = Image.createImage(texture);
		} catch (IOException e) {
			// Returns null after logging; the texture appears in the message through its toString.
			Gdx.app.debug("cat-engine", "error loading[" + Sys.imageSuffix + "] " + texture);
		}
		return img;
	}

	public static Pixmap getPixmap(String url) {
		return new Pixmap(CatFileReader.read(url));
	}
	public static Pixmap getTransparentPixmap(String url) {
		Pixmap p = new Pixmap(CatFileReader.read(url));
		// Copying into a new RGBA8888 pixmap gives the result an alpha channel whatever the source
		// format was; the source is disposed, and the caller owns and must dispose the returned
		// pixmap.
		Pixmap t = new Pixmap(p.getWidth(), p.getHeight(), Pixmap.Format.RGBA8888);
		t.drawPixmap(p, 0, 0);
		p.dispose();
		return t;
	}

	public static DataInputStream getDataInputStream(String url) {
		return CatFileReader.getStream(url);
	}
	
	public static DataInputStream getDataInputStream(String fileName,int id){
		FileHandle fh =CatFileReader.read(fileName, id);
		// Returns null when CatFileReader finds no handle for this file name and id.
		if(fh!=null)return new DataInputStream(fh.read());
		return null;
	}

	/**
	 * The output size comes from the diffuse texture, and every pixel of both textures is read at
	 * the same coordinates, so the alpha texture must be at least w by h.
	 */
	public static Image loadDiffuseAndAlpha(String diffuseTexture,String alphaTexture) {

		Texture texture1 = new Texture(Gdx.files.internal(diffuseTexture));
		Texture texture2 = new Texture(Gdx.files.internal(alphaTexture));

		int w = texture1.getWidth();
		int h = texture1.getHeight();
		Gdx2DPixmap npd = new Gdx2DPixmap(w, h, 4);

		TextureData data = texture2.getTextureData();
		// prepare followed by consumePixmap pulls each texture's pixel data into a Pixmap so that
		// getPixel can read it on the CPU.
		data.prepare();
		Pixmap dp = data.consumePixmap();

		TextureData td = texture1.getTextureData();
		td.prepare();
		Pixmap tp = td.consumePixmap();
		// every channel of the diffuse pixel is scaled by the alpha texture's alpha
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				// The top byte of the alpha-texture pixel becomes the factor a (0..255); a channel
				// value of 200 with a = 128 gives 200 * 128 / 255, truncated to 100.
				int a = (dp.getPixel(i, j) >> 24) & 0xFF;
				int c = tp.getPixel(i, j);
				int b = (int) (((c >> 0) & 0xFF) * (float) a / 255f);
				int g = (int) (((c >> 8) & 0xFF) * (float) a / 255f);
				int r = (int) (((c >> 16) & 0xFF) * (float) a / 255f);
				int ca = (int) (((c >> 24) & 0xFF) * (float) a / 255f);

				// toIntBits packs its first argument lowest and its fourth highest, so this
				// argument order puts each scaled byte back at the byte position it was read from.
				npd.setPixel(i, j, Color.toIntBits(b, g, r, ca));
			}
		}
	
		// The new texture is built before the sources are freed; afterwards every intermediate
		// texture and pixmap is released, and only t lives on inside the returned Image.
		Texture t=new Texture(new Pixmap(npd));
		texture1.dispose();
		texture2.dispose();
		npd.dispose();
		data.disposePixmap();
		td.disposePixmap();
		dp.dispose();
		tp.dispose();
		try {
			return Image.createImage(t);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine","error loading[" + Sys.imageSuffix + "] "+ diffuseTexture);
		}
		return null;
	}
	
	public static boolean intersects(int x, int y, int w, int h, int x1, int y1, int w1, int h1) {
		// Tests overlap by centre distance: boxes overlap when the gap between centres on each
		// axis is at most half the summed sizes, and touching edges count. For (0,0,10,10) against
		// (10,0,10,10), the centres are 5 and 15, the gap is 10 and the half-sum is 10, so the
		// result is true; >> 1 truncates odd sizes.
		int distancex = Math.abs((x + (w >> 1)) - (x1 + (w1 >> 1)));
		int distancey = Math.abs((y + (h >> 1)) - (y1 + (h1 >> 1)));
		return distancex <= ((w + w1) >> 1) && distancey <= ((h + h1) >> 1);
	}

	public static boolean intersects(float x, float y, float w, float h, float x1, float y1, float w1, float h1) {
		// The same test in floats, without truncation of half sizes.
		float distancex = Math.abs((x + w*0.5f) - (x1 + w1*0.5f)), distancey = Math.abs((y + h*0.5f) - (y1 + h1*0.5f));
		return distancex <= (w + w1) * 0.5f && distancey <= (h+ h1)* 0.5f;
	}
	
	public static boolean inside(float px,float py,Rectangle rect){
		// A null rectangle contains nothing.
		if(rect==null)return false;
		float W=rect.width;
		float H=rect.height;
		float X=rect.x;
		float Y=rect.y;
        if (W < 0 || H < 0 || px < X || py < Y) {
            return false;
        }
        W += X;
        H += Y;
        // Left and top edges are inclusive, right and bottom exclusive: rect (0,0,10,10) contains
        // (0,0) but not (10,5).
        return ((W < X || W > px) &&
                (H < Y || H > py));
	}

	public static double pointToLine(double x1, double y1, double x2, double y2, double px, double py) {
		return Math.sqrt(pointToLineSq(x1, y1, x2, y2, px, py));
	}

	/**
	 * Squared distance from (px,py) to the segment between the two endpoints. l, s and e are the
	 * squared lengths of the segment and of the lines from each endpoint to the point; s > l + e
	 * or e > l + s means the point projects beyond an end. Segment (0,0)-(10,0) with point (12,1):
	 * l = 100, s = 145, e = 5, and 145 > 105, so the result is Double.MAX_VALUE. With point (5,3):
	 * dot = 50, so ps = 34 - 2500 / 100 = 9.
	 */
	public static double pointToLineSq(double x1, double y1, double x2, double y2, double px, double py) {
		double l = lineSpaceSq(x1, y1, x2, y2);
		double s = lineSpaceSq(x1, y1, px, py);
		double e = lineSpaceSq(x2, y2, px, py);
		if (s > (l + e) || e > (l + s)) {
			return Double.MAX_VALUE;
		}
		double dx = x2 - x1;
		double dy = y2 - y1;
		double vx = px - x1;
		double vy = py - y1;
		double dot = vx * dx + vy * dy;
		double ps = vx * vx + vy * vy - dot * dot / (dx * dx + dy * dy);
		// Rounding can make ps slightly negative for points on the line, so it is clamped to 0.
		return ps < 0 ? 0 : ps;
	}

	public static double lineSpaceSq(double x1, double y1, double x2, double y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	public static boolean getProb(int n) {
		// True for about one draw in n; n must not be zero.
		return getRandom() % n == 0;
	}

	public static boolean getProb(int a, int n) {
		// getRandomIn(0, n) yields 0..n, so the chance is a/(n+1): a = 30 and n = 100 give 30/101.
		return getRandomIn(0, n) < a;
	}

	public static double getDistance(float x1, float y1, float x2, float y2) {
		float x = (x1 - x2);
		float y = (y1 - y2);
		float l = x * x + y * y;
		return Math.sqrt(l);
	}

	public static double getDistance(double x1, double y1, double x2, double y2) {
		// Identical points return 0 without doing the arithmetic.
		if (x1 == x2 && y1 == y2){
			return 0;
		}
		double x = (x1 - x2);
		double y = (y1 - y2);
		double l = x * x + y * y;
		return Math.sqrt(l);
	}

	public static float getDistanceF(float x1, float y1, float x2, float y2) {
		float x = (x1 - x2);
		float y = (y1 - y2);
		float l = x * x + y * y;
		return (float) Math.sqrt(l);
	}
	
	public static int getDistanceI(float x1, float y1, float x2, float y2) {
		float x = (x1 - x2);
		float y = (y1 - y2);
		float l = x * x + y * y;
		// The squared length is truncated to an int before the integer sqrt, so the result is
		// floored: (0,0)-(3,4) gives 5, and (0,0)-(1,1) gives sqrt(2) floored to 1.
		return (int) sqrt((int)l);
	}
	
	public static boolean getRandomBoolean() {
		// nextInt % 2 is 0 for every even draw, negative or not, so this is true about half the
		// time.
		return random.nextInt() % 2 == 0;
	}

	/**
	 * mm is in milliseconds. Hours are not wrapped unless overaday is set, which applies % 24;
	 * adding 60 before % 60 changes nothing for the non-negative mm that get here. 3725000 gives h
	 * = 1, m = 62 % 60 = 2 and s = 3725 % 60 = 5, so the result is "1:02:05".
	 */
	public static String mmToTimeHHMMSS(long mm, boolean overaday) {
		if (mm < 0) {
			return "0:00:00";
		}
		long h = (mm) / 3600000;
		
		if (overaday) {
			h %= 24;
		}
		long m = ((mm) / (60 * 1000) + 60) % 60;
		long s = ((mm) / 1000 + 60) % 60;
		StringBuffer sb = new StringBuffer();
		sb.append(h).append(":").append(m < 10 ? "0" + m : "" + m).append(":").append(s < 10 ? "0" + s : "" + s);
		return sb.toString();
	}

	/**
	 * With overaday, 90000000 gives h = 25 % 24 = 1 and m = 1500 % 60 = 0, so the result is
	 * "1:00".
	 */
	public static String mmToTimeHHMM(long mm, boolean overaday) {
		if (mm < 0) {
			return "00:00";
		}
		long h = (mm) / 3600000;
		if (overaday) {
			h %= 24;
		}
		long m = ((mm) / (60 * 1000) + 60) % 60;
		StringBuffer sb = new StringBuffer();
		sb.append(h).append(":").append(m < 10 ? "0" + "" + m : "" + m);
		return sb.toString();
	}

	/**
	 * Hours are dropped and minutes wrap at 60: 3725000 gives "02:05".
	 */
	public static String mmToTimeMMSS(int mm) {
		if (mm < 0) {
			return "00:00";
		}
		int m = ((mm) / (60 * 1000) + 60) % 60;
		int s = ((mm) / 1000 + 60) % 60;
		StringBuffer sb = new StringBuffer();
		sb.append(m < 10 ? "0" + m : "" + m).append(":").append(s < 10 ? "0" + s : "" + s);
		return sb.toString();
	}
	
	/**
	 * Hours are omitted when zero, and minutes are omitted only when both hours and minutes are
	 * zero. With the default suffixes, 65000 gives "01m05s" and 3605000 gives "1h00m05s".
	 */
	public static String mmToTimeHHMMSS_HMS(long mm, boolean overaday) {
		if (mm < 0) {
			return "0"+hhh+"00"+mmm+"00"+sss;
		}
		long h = (mm) / 3600000;
		if (overaday) {
			h %= 24;
		}
		long m = ((mm) / (60 * 1000) + 60) % 60;
		long s = ((mm) / 1000 + 60) % 60;
		StringBuffer sb = new StringBuffer();
		if(h>0){
			sb.append(h);
			sb.append(hhh);
		}
		if(m>0){
			sb.append(m < 10 ? "0" + m : "" + m);
			sb.append(mmm);
		}else{
			if(h>0){
				sb.append( "00" + mmm);
			}
		}
		sb.append(s < 10 ? "0" + s : "" + s).append(sss);
		return sb.toString();
	}
	
	/**
	 * Days come from whole 24-hour units and the hours are taken % 24. 90061000 gives d = 1, h =
	 * 25 % 24 = 1, m = 1 and s = 1, so the result is "1d1:01:01".
	 */
	public static String mmToTimeDDHHMMSS(long mm) {
		if (mm < 0) {
			return "0:0:00"+mmm+"00";
		}
		long d=mm/(3600000*24);
		long h = (mm) /(3600000)%24;
		long m = ((mm) / (60 * 1000) + 60) % 60;
		long s = ((mm) / 1000 + 60) % 60;

		StringBuffer sb = new StringBuffer();
		if(d>0){
			sb.append(d);
			sb.append("d");
		}
		if(h>0){
			sb.append(h);
			sb.append(":");
		}
		if(m>0){
			sb.append(m < 10 ? "0" + m : "" + m);
			sb.append(":");
		}else{
			if(h>0){
				sb.append( "00"+":");
			}
		}
		sb.append(s < 10 ? "0" + s : "" + s).append("");
		return sb.toString();
	}
	
	/**
	 * Same breakdown as mmToTimeDDHHMMSS with the configurable suffixes: 90061000 gives
	 * "1d1h01m01s".
	 */
	public static String mmToTimeDDHHMMSSDHMS(long mm) {
		if (mm < 0) {
			return "0"+ddd+"0"+hhh+"00"+mmm+"00"+sss;
		}
		long d=mm/(3600000*24);
		long h = (mm) /(3600000)%24;
		long m = ((mm) / (60 * 1000) + 60) % 60;
		long s = ((mm) / 1000 + 60) % 60;

		StringBuffer sb = new StringBuffer();
		if(d>0){
			sb.append(d);
			sb.append(ddd);
		}
		if(h>0){
			sb.append(h);
			sb.append(hhh);
		}
		if(m>0){
			sb.append(m < 10 ? "0" + m : "" + m);
			sb.append(mmm);
		}else{
			if(h>0){
				sb.append( "00" + mmm);
			}
		}
		sb.append(s < 10 ? "0" + s : "" + s).append(sss);
		return sb.toString();
	}
	
	public static String mmToTimeYYYYMMDDHHMMSS(long mm) {
		// The Date getters follow the JVM default time zone; getYear counts from 1900 and getMonth
		// is zero-based, hence the adjustments.
		Date date =new Date(mm);
		int y=date.getYear()+1900;
		int m=date.getMonth()+1;
		int d=date.getDate();
		int h=date.getHours();
		int mi=date.getMinutes();
		int s=date.getSeconds();
		StringBuffer sb = new StringBuffer();
		// The fields are concatenated without separators, giving 14 digits for a four-digit year.
		sb.append(""+y);
		sb.append(m < 10 ? "0" + m : "" + m);
		sb.append(d < 10 ? "0" + d : "" + d);
		sb.append(h < 10 ? "0" + h : "" + h);
		sb.append(mi < 10 ? "0" + mi : "" + mi);
		sb.append(s < 10 ? "0" + s : "" + s);
		return sb.toString();
	}
	
	public static int mmToTimeYYYYMMDD(long mm) {
		Date date =new Date(mm);
		int y=date.getYear()+1900;
		int m=date.getMonth()+1;
		int d=date.getDate();
		// Month and day each take two decimal digits below the year, so the resulting numbers sort
		// in calendar order.
		return y*10000+m*100+d;
	}
	
	/**
	 * Minutes are always shown and hours only when non-zero: 5400000 gives "1h30m".
	 */
	public static String mmToTimeHHMM_HM(long mm, boolean overaday) {
		if (mm < 0) {
			return "0"+hhh+"00"+mmm;
		}
		long h = (mm) / 3600000;
		if (overaday) {
			h %= 24;
		}
		long m = ((mm) / (60 * 1000) + 60) % 60;
		
		StringBuffer sb = new StringBuffer();
		if(h>0){
			sb.append(h);
			sb.append(hhh);
		}
		sb.append(m < 10 ? "0" + m : "" + m).append(mmm);
		return sb.toString();
	}
	
	/**
	 * Hours are dropped, so minutes wrap at 60: 65000 gives "01m05s" and 5000 gives "05s".
	 */
	public static String mmToTimeMMSS_MS(int mm) {
		if (mm < 0) {
			return "0"+mmm+"00"+sss;
		}
		int m = ((mm) / (60 * 1000) + 60) % 60;
		int s = ((mm) / 1000 + 60) % 60;
		StringBuffer sb = new StringBuffer();
		if(m>0){
			sb.append(m < 10 ? "0" + m : "" + m);
			sb.append(mmm);
		}
		sb.append(s < 10 ? "0" + s : "" + s).append(sss);
		return sb.toString();
	}

	public static String getNumStr(int num) {
		String str = "";
		String s = num + "";

		Vector v = new Vector();
		for (int l = 0; l < s.length(); l++) {
			v.addElement(new Character(s.charAt(l)));
		}

		// thousands separators
		for (int i = s.length() - 3; i > (num < 0 ? 1 : 0); i = i - 3) {
			v.insertElementAt(new Character(','), i);

		}

		for (int k = 0; k < v.size(); k++) {
			str += v.elementAt(k);
		}

		return str;
	}
	public static float scaleNum(int m,float n){
        try {
            // Rounds half-up to m decimal places. If BigDecimal rejects the value, as with NaN or
            // infinity, the catch returns n truncated to an int.
            BigDecimal bd = new BigDecimal(n);
            BigDecimal bd2 = bd.setScale(m, BigDecimal.ROUND_HALF_UP);
            return bd2.floatValue();
        } catch (Exception nfe) {
            return (int) n;
        }
	}

	public static double scaleNum(int m, double n){
        try {
            // n is narrowed to float first, so the result carries only float precision.
            BigDecimal bd = new BigDecimal((float)n);
            BigDecimal bd2 = bd.setScale(m, BigDecimal.ROUND_HALF_UP);
            return bd2.doubleValue();
        } catch (Exception nfe) {
            return (int) n;
        }
	}

	/**
	 * 得到随机序列
	 */
	public static int[] getSequence(int num) {
		// Starts from the identity 0..num-1 and swaps each slot with a random slot, so the result
		// is always a permutation; num = 0 gives an empty array.
		int[] res = new int[num];
		for (int i = 0; i < num; i++) {
			res[i] = i;
		}

		Random rx = new Random();
		for (int ii = 0; ii < num; ii++) {
			int s = rx.nextInt(num);
			int t = res[ii];
			res[ii] = res[s];
			res[s] = t;
		}

		return res;
	}

	public static int getRandomPosNeg() {
		// Returns 1 for even draws and -1 for odd ones, roughly equally often.
		return random.nextInt() % 2 == 0 ? 1 : -1;
	}

	public static float getAngle(float x1, float y1, float x2, float y2) {
		// The + 270 and % 360 shift the atan2 degrees into [0, 360): a target in the +y direction
		// gives 0, -x gives 90, -y gives 180 and +x gives 270.
		return (float) (Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI + 270) % 360;
	}
	
	public static int getAngleI(float x1, float y1, float x2, float y2) {
		// The cast to int happens before % 360, so fractional degrees are truncated.
		return (int) (Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI + 270) % 360;
	}

	public static float getAngle(float x1, float y1, float x2, float y2, float offset) {
		// offset is added before % 360; because Java's % keeps the sign of the dividend, an offset
		// negative enough yields a negative angle.
		return (float) (Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI + 270 + offset) % 360;
	}
	
	public static int getAngleI(float x1, float y1, float x2, float y2, int offset) {
		return (int) (Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI + 270 + offset) % 360;
	}

	/**
	 * Splits velocity in proportion to |dx| and |dy|, so |vx| + |vy| equals velocity: dx = 3, dy =
	 * 1 and velocity = 8 give (6, 2).
	 */
	public static float[] calcSpeed(float x1, float y1, float x2, float y2, float velocity) {
		float[] temp = new float[2];
		float dx = x2 - x1;
		float dy = y2 - y1;
		float ds = Math.abs(dx) + Math.abs(dy);
		temp[0] = dx / ds * velocity;
		temp[1] = dy / ds * velocity;
		return temp;
	}
	
	public static boolean inTriangle(Point point, Point p1, Point a, Point b) {  
		// The point is inside when the three sub-triangles it forms add up to the whole area
		// within 0.0001, so points on an edge count as inside.
		if (Math.abs(triangleArea(p1, a, b) - (triangleArea(point, p1, a) + triangleArea(point, p1, b) + triangleArea(point, a, b))) < 0.0001) {  
			return true;  
		} else {  
			return false;  
		}          
	}  
	private static double triangleArea(Point a, Point b, Point c) {  
		// Shoelace formula: half the absolute cross-product sum gives the triangle area.
		return Math.abs((a.x * b.y + b.x * c.y + c.x * a.y - b.x * a.y - c.x * b.y - a.x * c.y)/2.0);     
	}  
	
	/**
	 * 函数原型为 y=aX*X+bX+c; 由于已知有3个点坐标，所以可以将其代入方程 则会有3个方程式
	 * 
	 * y1=aX1*X1+bX1+c y2=aX2*X2+bX2+c y3=aX3*X3+bX3+c
	 * 
	 * @return {a, b, c}
	 */
	public static float[] parseCurve(int x1, int y1, int x2, int y2) {
		// The solved parabola passes through (x1, y1), (x1 + x2, y1) and (x1 + x2/2, y1 - y2), so
		// x2 is a horizontal span and y2 the apex height toward smaller y. (0, 0, 10, 5) gives a =
		// 0.2, b = -2 and c = 0: y is 0 at x = 0 and x = 10, and -5 at x = 5.
		float[] value = new float[3];
		int x22 = x2 / 2 + x1;
		int x33 = x1 + x2;
		int a1 = x1 * x1;
		int a2 = x22 * x22;
		int a3 = x33 * x33;

		// b1 reduces to y2, the required difference y(x1) - y(x22); b2 = 0 forces y(x33) to equal
		// y(x1).
		int b1 = y1 - (y1 - y2);
		int b2 = 0;

		int c1 = a1 - a2;
		int d11 = x1 - x22;
		int f1 = a1 - a3;
		int f2 = x1 - x33;
		value[1] = (float) (b2 * c1 - b1 * f1) / (f2 * c1 - f1 * d11);
		value[0] = (b1 - value[1] * d11) / c1;
		value[2] = y1 - (value[0] * x1 * x1) - value[1] * x1;
		return value;
	}

	//数组中有木有这个东西
	public static boolean contains(ArrayList a, Object t) {
		// A null list or null target gives false; otherwise it scans linearly, calling equals on
		// each element.
		if (a == null || t == null)
			return false;
		for (int i = 0; i < a.size(); i++) {
			Object o = a.get(i);
			if (o.equals(t))
				return true;
		}
		return false;
	}

	public static int mmToDay(long day) {
		// The argument is milliseconds; the division truncates to whole days.
		return (int) (day / (24 * 3600 * 1000));
	}
	
	public static String trimNum(int num,int length){
		String temp=num+"";
		int curLen=temp.length();
		// Strings already at or over the target length come back unchanged; otherwise zeros are
		// prefixed, e.g. trimNum(7, 3) gives "007".
		if(curLen >= length)return temp;
		for(int i=0;i<length-curLen;i++){
			temp="0"+temp;
		}
		return temp;
	}
	
	/**
	 * 连接到网络
	 * @throws IOException
	 */
	public static HttpURLConnection connect(String site) throws IOException{
		// The connection is left open; the caller must read it and call disconnect, as
		// getNetResource does.
		HttpURLConnection con = (HttpURLConnection) new URL(site)
		.openConnection();
		con.setDoOutput(true); 
		con.setDoInput(true); 
		con.connect();
		return con;
	}
	
	/**
	 * Reads the entire body into memory; an IOException propagates to the caller only after the
	 * finally block has closed the stream and disconnected.
	 */
	public static byte[] getNetResource(String url) throws IOException{
		HttpURLConnection con = connect(url);
		InputStream in = null;
		try {
			in =con.getInputStream();
			DataInputStream dis= new DataInputStream(in);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			int len = 0;
			while(len!=-1){
				byte[] buffer = new byte[1024];
				len = dis.read(buffer);
				if (len != -1) {
					bos.write(buffer, 0, len);
				}			
			}
			byte[] data = bos.toByteArray();
			return data;
		} finally {
			if (in != null) try { in.close(); } catch (IOException e) {}
			con.disconnect();
		}
	}
	
	public static int getCharUnicodeLength(String str){
		int length = 0;
		for(int i=0;i<str.length();i++){
			String ch = str.charAt(i)+"";
			// A char whose default-charset encoding is one byte counts 1, any other counts 2, so
			// "ab" gives 2.
			if(ch.getBytes().length==1){
				length += 1;				
			}else{
				length += 2;				
			}
		}
		return length;
	}
	
	public static String getFileName(String path){
		// Only "/" is treated as a separator: "a/b/c.png" gives "c.png", and a path ending in "/"
		// gives "".
		int a = path.lastIndexOf("/");
		if(a==-1){
			return path;
		}else{
			return path.substring(a+1);
		}
	}
	
	/**
	 * 将src这个字符串根据最大长度来分割
	 * @param charOrImageLen 每个字的宽度或者每个小图片的宽度
	 * @param src 要切割的字符串
	 * @param maxWidth 最大的宽度
	 * @return 切割好的字符串
	 */
	@Deprecated
	public static String[] cutString(int charOrImageLen,String src,int maxWidth){
		// Each row holds a fixed count of maxWidth / charOrImageLen characters. With width 10,
		// maxWidth 30 and the 7 chars "abcdefg", that is 3 per row; 70 % 30 is not 0, so rows = 7
		// / 3 + 1 = 3, giving "abc", "def" and "g".
		int oneStringLength=maxWidth/charOrImageLen;
		int row=0;
		if((src.length()*charOrImageLen)%maxWidth==0){
			row=src.length()/oneStringLength;
		}else{
			row=src.length()/oneStringLength+1;
		}
		String[] strArray=new String[row];
		for(int i=0;i<row-1;i++){
			strArray[i]=src.substring(i*oneStringLength,(i+1)*oneStringLength);
		}
		strArray[row-1]=src.substring((row-1)*oneStringLength);
		return strArray;
	}
	
	/**
	 * 第二种切割方式,实现按" "分割 
	 * @param charOrImageLen 每个字的宽度或者每个小图片的宽度
	 * @param src 要切割的字符串
	 * @param maxWidth 最大的宽度
	 * @return 切割好的字符串
	 */
	@Deprecated
	public static String[] cutToken(int charOrImageLen,String src,int maxWidth){
		// Greedy wrap: each word costs (length + 1) * charOrImageLen, counting its trailing space.
		// With width 1, maxWidth 8 and "ab cde fg", the running costs are 3, 7 and 10; 10
		// overflows, so "ab cde " is emitted and "fg " starts the last line. Each line keeps a
		// trailing space.
		String[] strs=split(src," ");
		Vector vec=new Vector();
		int lenght=0;
		int temp=0;
		for(int i=0;i<strs.length;i++){
			lenght=(strs[i].length()+1)*charOrImageLen+lenght;
			
			if(lenght>maxWidth){
				StringBuffer sb=new StringBuffer();
				for(int j=temp;j<i;j++){
					sb.append(strs[j]);
					sb.append(" ");
				}
				vec.addElement(sb.toString());
				temp=i;
				lenght=(strs[i].length()+1)*charOrImageLen;
			}
		}
		StringBuffer sb=new StringBuffer();
		for(int j=temp;j<strs.length;j++){
			sb.append(strs[j]);
			sb.append(" ");
		}
		vec.addElement(sb.toString());
		String[] newStr=new String[vec.size()];
		vec.copyInto(newStr);
		return newStr;
	}
	
	@Deprecated
	public static String[] cutToken(int charOrImageLen,String src,int maxWidth,String token){
		// Splits on token but rejoins the words with a space, so the token does not survive into
		// the lines.
		String[] strs=split(src,token);
		Vector vec=new Vector();
		int lenght=0;
		int temp=0;
		for(int i=0;i<strs.length;i++){
			lenght=(strs[i].length()+1)*charOrImageLen+lenght;
			
			if(lenght>maxWidth){
				StringBuffer sb=new StringBuffer();
				for(int j=temp;j<i;j++){
					sb.append(strs[j]);
					sb.append(" ");
				}
				vec.addElement(sb.toString());
				temp=i;
				lenght=(strs[i].length()+1)*charOrImageLen;
			}
		}
		StringBuffer sb=new StringBuffer();
		for(int j=temp;j<strs.length;j++){
			sb.append(strs[j]);
			sb.append(" ");
		}
		vec.addElement(sb.toString());
		String[] newStr=new String[vec.size()];
		vec.copyInto(newStr);
		return newStr;
	}

	@Deprecated
	public static String[] split(String src, String ch) {
		Vector v = new Vector();
		int po1 = src.indexOf(ch);
		int count = ch.length();
		int po2 = 0;
		while (po1 < src.length() && po1 != -1) {
			v.addElement(src.substring(po2, po1));
			po2 = po1 + count;
			po1 = src.indexOf(ch, po1 + count);
		}
		v.addElement(src.substring(po2));

		String[] out = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			out[i] = (String) v.elementAt(i);
		}
	
		return out;
	}
	
	//依次得到当前时间
	public static String getTimeStr(int y,int m,int d,int h,int mm,int ss){
		
		// Each field of the current time is left-padded with zeros to its given minimum width;
		// longer values are kept whole. Widths 4, 2, 2, 2, 2, 2 give a 14-digit stamp in the same
		// layout as mmToTimeYYYYMMDDHHMMSS.
		Date now = new Date();
		String year = (now.getYear() + 1900 )+"";
		String month = (now.getMonth() + 1 )+"";
		String date = now.getDate()+"";
		String hours = now.getHours()+"";
		String minutes = now.getMinutes()+"";
		String seconds = now.getSeconds()+"";
		while(year.length()<y){
			year = "0" + year;
		}
		while(month.length()<m){
			month = "0" + month;
		}
		while(date.length()<d){
			date = "0" + date;
		}
		while(hours.length()<h){
			hours = "0" + hours;
		}
		while(minutes.length()<mm){
			minutes = "0" + minutes;
		}
		while(seconds.length()<ss){
			seconds = "0" + seconds;
		}
		return year + month + date + hours + minutes + seconds;
	}
	
	public static boolean contains(int rx, int ry, int rw, int rh, int X, int Y, int W, int H) {
		// OR-ing the sizes is negative exactly when any one of them is negative.
		if ((rw | rh | W | H) < 0) {
			return false;
		}
		if (X < rx || Y < ry) {
			return false;
		}
		// Checks that (X, Y, W, H) lies wholly inside (rx, ry, rw, rh). After each addition, a sum
		// not above its start means the int addition wrapped, and the branches compare the far
		// edges with that in mind. Outer (0,0,10,10) holds (2,2,8,8), since the far edge 10 is not
		// past 10, but not (2,2,9,8), whose far edge is 11.
		W += X;
		rw += rx;
		if (W <= X) {
			if (rw >= rx || W > rw) return false;
		} else {
			if (rw >= rx && W > rw) return false;
		}
		H += Y;
		rh += ry;
		if (H <= Y) {
			if (rh >= ry || H > rh) return false;
		} else {
			if (rh >= ry && H > rh) return false;
		}
		return true;
	}

	public static boolean inside(int px, int py, int x, int y, int w, int h) {
		if (w < 0 || h < 0) {
			return false;
		}
		// All four edges are inclusive: (0,0,10,10) contains (10,10).
		return px >= x && py >= y
				&& px >= x && px <= x + w
				&& py >= y && py <= y + h;
	}

	/*********************************************************
	 ** 方法：长整型开根号 
	 ** sqrt(long L) 
	 ** 输入参数：长整型数值L 
	 ** 功能描述：计算长整型的开根号，得到的数值为长整型 
	 ***********************************************************/
	public static final long sqrt(long L) {
		// Computes the floor of the square root one bit per pass; a walks down through powers of
		// four. When the candidate i + a fits in the remainder L, it is subtracted and the bit is
		// kept in i. sqrt(10) gives 3; a negative L never fits, so the result stays 0.
		long i = 0;
		long a = 4611686018427387904L;
		while (a > 0) {
			if ((i + a) <= L) {
				L -= i + a;
				i = (i >> 1) + a;
			} else {
				i = i >> 1;
			}
			a >>= 2;
		}
		return i;
	}
	
	public static float getBigger(float a,float b){
		if(a>b) return a;
		else return b;
	}
	
	public static float getSmaller(float a,float b){
		if(b>a) return a;
		else return b;
	}
	public static int getDistanceI2(float x1, float y1, float x2, float y2) {
		float x = (x1 - x2);
		float y = (y1 - y2);
		float l = x * x + y * y;
		// Squared distance truncated to an int, with no square root: (0,0)-(3,4) gives 25, for
		// comparing against a squared radius.
		return (int) l;
	}
	/**
	 * Intersection of the infinite lines AB and CD by Cramer's rule. A(0,0) B(2,2) C(0,2) D(2,0)
	 * give det = 8, crossCD = 4 and crossAB = 0, so the result is (1, 1). For parallel lines det
	 * is 0, and float division then yields infinity or NaN.
	 */
	public static float[] getIntersectPoint(float ax,float ay,float bx,float by,float cx,float cy,float dx,float dy){
		float abX = bx - ax;
		float cdY = cy - dy;
		float cdX = dx - cx;
		float abY = ay - by;
		float det = abX * cdY - cdX * abY;
		float crossCD = cy * dx - cx * dy;
		float crossAB = ay * bx - ax * by;
		float interX = (abX * crossCD - cdX * crossAB) / det;
		float interY = (crossAB * cdY - crossCD * abY) / det;
		return new float[]{interX,interY};
		
	}
	public static boolean inside(float newX, float newY, float x, float y,
			float w, float h) {
		// Zero or negative sizes contain nothing; the edges themselves count as inside.
		return !(w <= 0 || h <= 0
				|| newX < x || newY < y
				|| newX < x || newX > x + w
				|| newY < y || newY > y + h);
	}
	public static float getMax(float x,float y,float z){
		// The last else is reached only when a NaN makes every comparison false, and then x is
		// returned.
		if(x >= y && x>=z){
			return x;
		}else if(y>=x && y>=z){
			return y;
		}else if(z>=x && z>=y){
			return z;
		}else{
			return x;
		}
	}
	
	public static float getMin(float x,float y,float z){
		if(x <= y && x<=z){
			return x;
		}else if(y<=x && y<=z){
			return y;
		}else if(z<=x && z<=y){
			return z;
		}else{
			return x;
		}
	}
	
	public static int getMaxId(float x,float y,float z){
		// Ties go to the earliest index: (3, 5, 5) gives 1.
		if(x >= y && x>=z){
			return 0;
		}else if(y>=x && y>=z){
			return 1;
		}else if(z>=x && z>=y){
			return 2;
		}else{
			return 0;
		}
	}
	
	public static int getMinId(float x,float y,float z){
		// Ties go to the earliest index, and a NaN that fails every comparison falls back to 0.
		if(x <= y && x<=z){
			return 0;
		}else if(y<=x && y<=z){
			return 1;
		}else if(z<=x && z<=y){
			return 2;
		}else{
			return 0;
		}
	}
	
	public static long getTimeMM(long time,int hourCount){
		// Adds hourCount hours in milliseconds; the 1000L makes the final product a long. 2 adds
		// 7200000, and negative counts move the time back.
		return time+hourCount*3600*1000L;
	}
}
