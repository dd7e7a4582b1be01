/*
 * Static Android and libgdx helpers for screen captures saved as PNG, Bitmap to Pixmap conversion,
 * asset and file loading, stream copying, URL download and random integers. Capture methods read
 * the libgdx frame buffer, build an RGB_565 Bitmap, optionally rescale it through a Canvas, and
 * write it under Gdx.files.external. Loaders share one BitmapFactory.Options set to RGB_565, so
 * decoded images carry no alpha channel. The copy and load helpers print exceptions and return
 * false or null instead of throwing, and they release streams through closeQuietly. The random
 * helpers share one Random created in the static block.
 */
package com.brivavan.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.brivavan.engine.Global;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class AndroidTools {
	public static final int CM = 0;
	public static final int CU = 1;
	public static final int CT = 2;
	
	private static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
	
	public static Random random;
	
	private static final String suffix="/assets";
	
	static {
		sBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		random = new Random();
	}

	public static File makeCapture(String name) throws IOException {
		return makeCapture(name,1);
	}
	/**
	 * Frame buffer bytes come four per pixel; each group is reordered so its fourth byte becomes
	 * the top byte of the int. When scale is not 1, the bitmap is redrawn at (w*scale, h*scale),
	 * for example 1280x720 at 0.5 giving 640x360, and the full-size bitmap is recycled.
	 */
	public static File makeCapture(String name,float scale) throws IOException {
		if (!name.endsWith(".png")) {
			name += ".png";
		}
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		int[] iarray = new int[w * h];
		byte[] barray = ScreenUtils.getFrameBufferPixels(true);
		for (int i = 0; i < w * h; ++i) {
			int pos = i * 4;
			iarray[i] = byteToInt2(barray[pos + 3], barray[pos], barray[pos + 1],
					barray[pos + 2]);
		}
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(iarray, w, h, Bitmap.Config.RGB_565);
		if(scale!=1){
			int sw = (int)(w*scale);
			int sh = (int)(h*scale);
			
			Bitmap b = Bitmap.createBitmap(sw, sh, Bitmap.Config.RGB_565);
			Canvas c = new Canvas(b);
			Paint p = new Paint();
			Rect r1 = new Rect(0,0,w,h); 
			Rect r2 = new Rect(0,0,sw,sh);
			c.drawBitmap(bitmap, r1, r2, p);
			bitmap.recycle();
			bitmap = b;
		}
		
		FileHandle fh = Gdx.files.external(name);
		fh.parent().mkdirs();
		File file = fh.file();
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, dos);
		dos.close();
		bitmap.recycle();
		bitmap = null;
		return file;
	}
	
	
	/**
	 * x, y, ww and hh are in HUD units and are mapped to screen pixels by the screen-to-HUD ratio.
	 * With a 1280-pixel screen and Global.HUDWidth 640, scaleW is 2, so ww 100 reads 200 pixels.
	 * The region is first resized back to ww by hh, and scale is then applied to that size.
	 */
	public static File makeCapture(String name,float scale,int x,int y,int ww,int hh) throws IOException {
		if (!name.endsWith(".png")) {
			name += ".png";
		}
		float w = (float)Gdx.graphics.getWidth();
		float h = (float)Gdx.graphics.getHeight();
		float scaleW = w/Global.HUDWidth;
		float scaleH = h/Global.HUDHeight;
		int width = (int)(ww*scaleW);
		int height = (int)(hh*scaleH);
		int[] iarray = new int[width * height];
		
		byte[] barray = ScreenUtils.getFrameBufferPixels((int)(x*scaleW),(int)(y*scaleH),width,height, true);
		for (int i = 0; i < width * height; ++i) {
			int pos = i * 4;
			iarray[i] = byteToInt2(barray[pos + 3], barray[pos], barray[pos + 1],
					barray[pos + 2]);
		}
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(iarray, width, height, Bitmap.Config.RGB_565);
		if(width!=ww||height!=hh){
			int tmpw =ww;
			int tmph =hh;
			Bitmap b = Bitmap.createBitmap(tmpw, tmph, Bitmap.Config.RGB_565);
			Canvas c = new Canvas(b);
			Paint p = new Paint();
			Rect r1 = new Rect(0,0,width,height); 
			Rect r2 = new Rect(0,0,tmpw,tmph);
			c.drawBitmap(bitmap, r1, r2, p);
			bitmap.recycle();
			bitmap = b;
		}
		
		if(scale!=1){
			int sw = (int)(ww*scale);
			int sh = (int)(hh*scale);
			
			Bitmap b = Bitmap.createBitmap(sw, sh, Bitmap.Config.RGB_565);
			Canvas c = new Canvas(b);
			Paint p = new Paint();
			Rect r1 = new Rect(0,0,ww,hh); 
			Rect r2 = new Rect(0,0,sw,sh);
			c.drawBitmap(bitmap, r1, r2, p);
			bitmap.recycle();
			bitmap = b;
		}
		
		FileHandle fh = Gdx.files.external(name);
		fh.parent().mkdirs();
		File file = fh.file();
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, dos);
		dos.close();
		bitmap.recycle();
		bitmap = null;
		return file;
	}

	/**
	 * The Pixmap is sized to the next power of two in each dimension, so a 100x60 bitmap yields
	 * 128x64 with only its top-left 100x60 area drawn. Each ARGB pixel is split into channels and
	 * plotted one pixel at a time.
	 */
	public static Pixmap convertBitmapToPixmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Pixmap pixmap = new Pixmap(MathUtils.nextPowerOfTwo(width),
				MathUtils.nextPowerOfTwo(height), Pixmap.Format.RGBA8888);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int pixel = pixels[x + y * width];
				int red = ((pixel >> 16) & 0xFF);
				int green = ((pixel >> 8) & 0xFF);
				int blue = ((pixel >> 0) & 0xFF);
				int alpha = ((pixel >> 24) & 0xFF);

				pixmap.setColor(red / 255f, green / 255f, blue / 255f, alpha / 255f);
				pixmap.drawPixel(x, y);
			}
		}

		return pixmap;
	}

	/**
	 * Takes a round trip through an in-memory PNG so that Gdx2DPixmap can decode the result from a
	 * byte stream.
	 */
	public static Gdx2DPixmap convertBitmapToGdx2DPixmap(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		byte[] buffer = bos.toByteArray();
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		return Gdx2DPixmap.newPixmap(bais, 4);
	}
	
	public static Bitmap createImageFromAssets(String imagePath) {
		try {
			if(!imagePath.startsWith(suffix))  imagePath = suffix+imagePath;//Android Asset 中资源路径加上assets
			// The path is resolved as a classpath resource, so "/img/a.png" becomes
			// "/assets/img/a.png". Any failure, including a missing resource, makes the method
			// return null.
			InputStream is = AndroidTools.class.getResourceAsStream(imagePath);
			try {
				return BitmapFactory.decodeStream(is, null, sBitmapOptions);
			} finally {
				closeQuietly(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap createImage(File file) {
		try {
			FileInputStream fis = new FileInputStream(file);
			try {
				return BitmapFactory.decodeStream(fis, null, sBitmapOptions);
			} finally {
				closeQuietly(fis);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static Bitmap createImage(int w, int h) {
		return Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
	}

	// Packs four bytes into an int, first argument being the most significant
	public static int byteToInt2(byte b2, byte b1, byte b0, byte b_1) {
		int value = 0;
		value = 0;
		value = (value << 8) | (b2 & 0xFF);
		value = (value << 8) | (b1 & 0xFF);
		value = (value << 8) | (b0 & 0xFF);
		value = (value << 8) | (b_1 & 0xFF);
		return value;

	}
	
	public static DataInputStream getDataInputStream(Activity activity,String entry){
		String file = entry;
		// Asset paths are relative, so a leading slash is dropped. The method returns null when
		// the asset cannot be opened.
		if(file.startsWith("/")){
			file = file.substring(1);
		}
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(activity.getAssets().open(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dis;
	}
	
	/**
	 * Both streams are closed, including dis. Any exception gives false.
	 */
	public static boolean copyFile(DataInputStream dis,File outputFile){
		FileOutputStream fos = null;
		try{
			outputFile.createNewFile();
			fos = new FileOutputStream(outputFile);
			
	        byte[] buffer = new byte[4096]; int len;
	        while((len = dis.read(buffer)) != -1){
	            fos.write(buffer, 0, len);
	        }

	        fos.flush();
	        fos.close();
	        
			dis.close();
		}catch(Exception exception){
			exception.printStackTrace();
			return false;
		}finally{
			closeQuietly(fos);
			closeQuietly(dis);
		}
		return true;
	}
	
	public static boolean copyFile(String src,String des){
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try{
			File srcFile = new File(src);
			File desFile = new File(des);
			// File.equals compares path names. Copying a file onto itself would truncate it when
			// fos opens, before anything is read.
			if(srcFile.equals(desFile)) return false;
			desFile.createNewFile();
			fis = new FileInputStream(srcFile);
			fos = new FileOutputStream(desFile);
			
			byte[] buffer = new byte[4096]; int len;
	        while((len = fis.read(buffer)) != -1){
	            fos.write(buffer, 0, len);
	        }

	        fos.flush();
	        fos.close();
	        fis.close();
		}catch(Exception exception){
			exception.printStackTrace();
			return false;
		}finally{
			closeQuietly(fos);
			closeQuietly(fis);
		}
		
		return true;
	}
	
	
	/**
	 * Data is written to des + "_temp" and renamed only after the whole body has arrived. If
	 * reading fails, the exception propagates and des is left untouched.
	 */
	public static void downloadFile(String src,String des)throws IOException {
		URL url = new URL(src);
		URLConnection conn = url.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		OutputStream os = null;
		try {
		os = new FileOutputStream(des+"_temp");
		byte[] buffer = new byte[1024];
		int len = 0;
		while((len=is.read(buffer))!=-1){
		   os.write(buffer,0,len);
		}
		} finally {
			closeQuietly(is);
			if (os != null) os.close();
		}
		
		new File(des+"_temp").renameTo(new File(des));
	}

	public static int getRandom(int num) {
		// The unsigned shift clears the sign bit, giving 0 to 2^31-1, so a positive num yields 0
		// to num-1. A num of 0 throws ArithmeticException.
		return (random.nextInt() >>> 1) % num;
	}

	public static int getRandomIn(int min, int max) {
		// Both bounds are inclusive. With min 3 and max 5, the modulus is 3, so the result is 3, 4
		// or 5.
		return getRandom() % (max - min + 1) + min;
	}
	
	public static int getRandom() {
		return random.nextInt() >>> 1;
	}
	
	public static void copyFromAssetsToSDCard(Activity a, String src, String des) {
		System.out.println("copy "+src+" -> "+des);
		DataInputStream dis = null;
		FileOutputStream fos = null;
		try {

			// The whole asset is buffered in memory in 16 KB reads and written in one call after
			// the parent directories exist. Errors are printed, not thrown.
			dis = new DataInputStream(a.getAssets().open(src));

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int len = 0;
			System.out.println("size="+baos.size());
			while(len!=-1){
				byte[] bytes = new byte[64 * 256];
				len = dis.read(bytes);
				if (len != -1) {
					baos.write(bytes, 0, len);
				}
			}

			byte[] b = baos.toByteArray();
			File file = new File(des);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			fos = new FileOutputStream(file);
			fos.write(b);
			dis.close();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(dis);
			closeQuietly(fos);
		}
	}

	/**
	 * Null is ignored, which lets finally blocks close streams that were never opened or were
	 * already closed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
