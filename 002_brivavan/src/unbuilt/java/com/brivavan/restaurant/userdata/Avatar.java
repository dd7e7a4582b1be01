/*
 * Keeps one shared avatar entry per id (built from a family prefix, the user id, the location and
 * a size suffix) and counts how many holders use it. getAvatar either reuses an entry and adds one
 * to its count or creates and registers a new one; clear gives a count back on the render thread.
 * getImage serves the cached image, re-reads it from external storage after recycleImage, or
 * starts at most one network fetch through MGC2Client whose callback stores the image or marks the
 * entry as having none. reload and loadGif drop the image so the next getImage fetches again.
 */
package com.brivavan.restaurant.userdata;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.j2me.lcdui.ext.GifImage;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.net.MGC2Client;

import java.util.ArrayList;

public class Avatar {
	
	
	/**
	 * These values index suffix and gifSuffix, so only 0, 1 and 2 are valid.
	 */
	public static final int SIZE_BIG = 0, SIZE_MEDIUM=1, SIZE_SMALL=2;
	private static final String[] suffix={"","m","s_gif"};
	private static final String[] gifSuffix={"_gif","m_gif","s_gif"};
	
	public static final int TYPE_USER = 0, TYPE_FAMILY=1;
	
	/**
	 * Parallel lists: index i in all three describes the same entry, and avatarSums holds its
	 * holder count.
	 */
	public static ArrayList<Integer> avatarSums = new ArrayList<Integer>();
	public static ArrayList<Avatar> avatars = new ArrayList<Avatar>();
	public static ArrayList<String> avatarNames = new ArrayList<String>();
	
	private Image avatar;
	private boolean isRecycledImage = false;
	private boolean couldLoadImage = true;
	
	private boolean needRefresh;
	private int userId;
	private int location;
	private int size;
	public int type;
	public long last_modify_avatar_time;
	
	public long nextCheckTime;
	
	public boolean isJpgButHaveGif;
	
	private boolean noAvatar;
	
	public String avatarId;
	
	private boolean avatarLoading;
	private boolean forceLoadGif;
	
	private Avatar(int userId,int type,long last_modify_avatar_time,int location,int size,boolean needRefresh) {
		this.userId=userId;
		this.type=type;
		this.last_modify_avatar_time=last_modify_avatar_time;
		this.location=location;
		this.size=size;
		this.needRefresh=needRefresh;
		// The suffix depends on quality and network settings at construction; for example, family
		// user 12, location 0, medium size without gif gives "f12-0m".
		avatarId = (type==Avatar.TYPE_FAMILY?"f":"")+userId+"-"+location+getSuffix(size);
	}
	
	public static Avatar getAvatar(int userId,int type,long last_modify_avatar_time,int location,int size,boolean needRefresh){
		String avatarId = (type==Avatar.TYPE_FAMILY?"f":"")+userId+"-"+location+getSuffix(size);
		Avatar avatar;
		try {
			// If the lookup throws, the catch block still appends a fresh entry so the three lists
			// keep equal length.
			int index = avatarNames.indexOf(avatarId);
			if (index==-1) {
				avatar = new Avatar(userId, type, last_modify_avatar_time, location, size, needRefresh);
				avatars.add(avatar);
				avatarSums.add(1);
				avatarNames.add(avatarId);
			}else {
				avatar = avatars.get(index);
				avatarSums.set(index, new Integer(avatarSums.get(index).intValue()+1));
			}
		} catch (Exception e) {
			e.printStackTrace();
			avatar = new Avatar(userId, type, last_modify_avatar_time, location, size, needRefresh);
			avatars.add(avatar);
			avatarSums.add(1);
			avatarNames.add(avatarId);
		}
		
		return avatar;
	}
	
	public Image getImage(){
		if (noAvatar) {
			return null;
		}
		if (avatar==null) {
			// After recycleImage the image is read back from the gif file on disk; if that fails,
			// couldLoadImage turns false and later calls take the network path instead.
			if (this.isRecycledImage&&this.couldLoadImage) {
				//重新加载imgae
				FileHandle file = Gdx.files.external(Statics.mainArchivePath + userId+"/avatar/" + location + getSuffix(true, size));
				try {
					avatar = GifImage.createImage(file);
				} catch (Exception e) {
					e.printStackTrace();
					this.couldLoadImage = false;
				}
				return avatar;
			}
			
			// Until nextCheckTime has passed, no request is started and null is returned.
			if (System.currentTimeMillis()-nextCheckTime<0) {
				return null;
			}
			if (!avatarLoading) {
				
				// Set before the request so calls from later frames do not start a second fetch;
				// the callback clears it.
				avatarLoading = true;
				MGC2Client.instance.getAvatar(this, userId, type, last_modify_avatar_time, location, size, needRefresh,forceLoadGif, true, new Callback() {
					@Override
					public void callback(Object obj) {
						if (obj!=null) {
							avatar = (Image) obj;
						}
						avatarLoading = false;
						// A null result sets noAvatar, so getImage returns null from then on until
						// reload.
						if (obj==null) {
							System.out.println("无法获取头像："+userId+"-"+location+getSuffix(size));
							noAvatar = true;
						}else {
							System.out.println("获取头像成功："+userId+"-"+location+getSuffix(size));
						}
									
					}
				});
			}
		}
		return avatar;
	}
	
	public boolean loadingAvatar(){
		// True while waiting for nextCheckTime or while a fetch is in flight.
		return System.currentTimeMillis()-nextCheckTime<0 || avatarLoading;
	}
	
	public void setAvatar(Image img) {
		avatar = img;
	}
	
	public boolean isNoAvatar() {
		return noAvatar;
	}
	
	public void reload() {
		// noAvatar is cleared at once, while recycling the image is posted to the render thread;
		// afterwards getImage fetches again.
		noAvatar = false;
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				if (avatar!=null) {
					avatar.recycle();
					avatar = null;
				}
				avatarLoading = false;
			}
		});
	}
	
	public int getUserId() {
		return userId;
	}
	
	public void clear(){
		// Runs later on the render thread. Each call gives back one count and drops the image, so
		// the next getImage loads it again. The last holder removes the entry from all three lists
		// and recycles the shared image.
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				
				int index = avatarNames.indexOf(avatarId);
				if (index!=-1) {
					int sum = avatarSums.get(index);
					if (sum>1) {
						avatarSums.set(index, sum-1);
					}else {
						avatarNames.remove(index);
						avatarSums.remove(index);
						Avatar a = avatars.remove(index);
						// This recycles the registry's instance; this object's own field is
						// cleared just below.
						if (a.avatar!=null) {
							a.avatar.recycle();
							a.avatar=null;
						}
					}
					
				}
				
				avatar = null;
				avatarLoading = false;
				
			}
		});
		
	}
	
	/**
	 * Every entry with a matching id gets the same image object; the old images are not recycled
	 * here.
	 */
	public static void changeAllAvatarImg(String id,Image img){
		Avatar temp;
		for (int i = 0; i < avatars.size(); i++) {
			temp = avatars.get(i);
			if (temp.avatarId.equals(id)) {
				temp.avatar = img;
			}
		}
	}
	
	public static String getSuffix(boolean isGif,int size){
		return isGif?gifSuffix[size]:suffix[size];
	}
	
	private static String getSuffix(int size){
		// The gif suffix is used only in high quality mode, and only when the user allows gifs on
		// mobile networks or networkType is 1.
		if (Statics.highQuality) {
			if (MGC2Client.instance.user.gameData.loadGifOnMobileNetwork||MGC2Client.instance.networkType==1) {
				return gifSuffix[size];
			}else {
				return suffix[size];
			}
		}else {
			return suffix[size];
		}
	}
	
	public void loadGif() {
		// Only the first call reloads; forceLoadGif is then passed to every later fetch.
		if (!forceLoadGif) {
			forceLoadGif = true;
			reload();
		}
	}
	
	public void recycleImage() {
		if (avatar!=null) {
			// The flag makes the next getImage reload from the local file rather than the network.
			this.isRecycledImage = true;
			avatar.recycle();
			avatar = null;
		}
	}
}
