/*
 * Shares one Avatar object per avatar id, so many views can show the same picture. Three static
 * lists (names, objects and use counts) are kept at matching indexes. getAvatar adds a use, and
 * clear gives one back on the render thread. getImage loads the picture lazily. Most calls start
 * at most one request through the network client and fill in the image when its callback runs.
 * After recycleImage, getImage instead reads the stored gif file from external storage. reload and
 * loadGif reset the state so the next getImage asks the client again.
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

    public static final int SIZE_BIG = 0, SIZE_MEDIUM = 1, SIZE_SMALL = 2;
    public static final int TYPE_USER = 0, TYPE_FAMILY = 1;

    /**
     * Indexed by SIZE_BIG, SIZE_MEDIUM and SIZE_SMALL. The small size has a gif suffix in both
     * tables.
     */
    private static final String suffix[] = new String[]{"", "m", "s_gif"};
    private static final String gifSuffix[] = new String[]{"_gif", "m_gif", "s_gif"};
    /**
     * Use count for the avatar at the same index in avatars and avatarNames.
     */
    public static ArrayList<Integer> avatarSums = new ArrayList<>();
    public static ArrayList<Avatar> avatars = new ArrayList<>();
    public static ArrayList<String> avatarNames = new ArrayList<>();
    public long last_modify_avatar_time;
    public boolean isJpgButHaveGif;
    private Image avatar;
    private int location, size;
    private int userId;
    public int type;
    private boolean needRefresh, forceLoadGif;
    private boolean couldLoadImage = true;
    private boolean isRecycledImage = false;
    /**
     * While the current time is before this value, getImage returns null without starting a
     * request, and loadingAvatar reports true.
     */
    public long nextCheckTime;
    private boolean avatarLoading;
    private boolean noAvatar;
    public String avatarId;

    /**
     * 请使用getAvatar获取Avatar
     */
    private Avatar(int userId, int type, long last_modify_avatar_time, int location, int size, boolean needRefresh) {
        this.userId = userId;
        this.type = type;
        this.last_modify_avatar_time = last_modify_avatar_time;
        this.location = location;
        this.size = size;
        this.needRefresh = needRefresh;
        // Must match the id that getAvatar builds, because clear finds the list entry by this
        // string.
        this.avatarId = (this.type == TYPE_FAMILY ? "f" : "") + userId + "-" + location + getSuffix(size);
    }

    public static Avatar getAvatar(int userId, int type, long last_modify_avatar_time, int location, int size, boolean needRefresh) {
        // Example: a family avatar for user 42, location 3, SIZE_SMALL gives "f42-3s_gif". The
        // suffix depends on the network settings at call time, so the same arguments can map to a
        // different entry later.
        String id = (type == TYPE_FAMILY ? "f" : "") + userId + "-" + location + getSuffix(size);
        try {
            int index = avatarNames.indexOf(id);
            if (index == -1) {
                Avatar n = new Avatar(userId, type, last_modify_avatar_time, location, size, needRefresh);
                avatars.add(n);
                avatarSums.add(1);
                avatarNames.add(id);
                return n;
            } else {
                Avatar n = avatars.get(index);
                int val = avatarSums.get(index);
                avatarSums.set(index, val + 1);
                return n;
            }
        } catch (Exception e) {
            // Any failure during lookup is handled like a miss: a new entry with count 1 is
            // appended to all three lists.
            e.printStackTrace();
            Avatar n = new Avatar(userId, type, last_modify_avatar_time, location, size, needRefresh);
            avatars.add(n);
            avatarSums.add(1);
            avatarNames.add(id);
            return n;
        }
    }

    public Image getImage() {
        if (noAvatar) {
            return null;
        }
        if (avatar == null) {
            // This path reads the gif-suffixed file for this user and location, whatever the
            // current network choice. If it fails once, couldLoadImage stays false and later calls
            // go on to the network path below.
            if (isRecycledImage && couldLoadImage) {
                FileHandle f = Gdx.files.external(Statics.mainArchivePath + userId + "/" + "avatar" + "/" + location + Avatar.getSuffix(true, size));
                try {
                    avatar = GifImage.createImage(f);
                } catch (Exception e) {
                    e.printStackTrace();
                    couldLoadImage = false;
                }
                return avatar;
            }

            if (System.currentTimeMillis() - nextCheckTime < 0)
                return null;
            // avatarLoading keeps repeated getImage calls from sending duplicate requests while
            // one is pending.
            if (!avatarLoading) {
                avatarLoading = true;
                MGC2Client.instance.getAvatar(this, userId, type, last_modify_avatar_time, location, size, needRefresh, forceLoadGif, true, new Callback() {
                    @Override
                    public void callback(Object o) {
                        if (o != null)
                            avatar = (Image) o;
                        avatarLoading = false;
                        // A null result sets noAvatar, so getImage returns null until reload
                        // clears the flag.
                        if (o == null) {
                            System.out.println("无法获取头像：" + userId + "-" + location + Avatar.getSuffix(size));
                            noAvatar = true;
                        } else
                            System.out.println("获取头像成功：" + userId + "-" + location + Avatar.getSuffix(size));
                    }
                });
            }
        }
        return avatar;
    }

    public boolean loadingAvatar() {
        return System.currentTimeMillis() - nextCheckTime < 0 || avatarLoading;
    }

    public void setAvatar(Image avatar) {
        this.avatar = avatar;
    }

    public boolean isNoAvatar() {
        return noAvatar;
    }

    public void reload() {
        // noAvatar is cleared at once, but the image and the loading flag are reset later on the
        // render thread. A getImage call in between can still see the old image.
        noAvatar = false;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (avatar != null) {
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

    /**
     * Runs later on the render thread. Each call gives back one count and drops the image, so the
     * next getImage loads it again. The last release removes the entry from all three lists and
     * recycles the shared image.
     */
    public void clear() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                int index = avatarNames.indexOf(avatarId);
                if (index != -1) {
                    int curr = avatarSums.get(index);
                    if (curr > 1) {
                        avatarSums.set(index, curr - 1);
                    } else {
                        avatarNames.remove(index);
                        avatarSums.remove(index);
                        Avatar old = avatars.remove(index);
                        if (old.avatar != null) {
                            old.avatar.recycle();
                            old.avatar = null;
                        }
                    }
                }
                avatar = null;
                avatarLoading = false;
            }
        });
    }

    /**
     * Replaces the image reference on every cached Avatar with a matching id, without recycling
     * the previous image.
     */
    public static void changeAllAvatarImg(String avatarId, Image av) {
        for (int i = 0; i < avatars.size(); i++) {
            Avatar a = avatars.get(i);
            if (a.avatarId.equals(avatarId))
                a.avatar = av;
        }
    }

    public static String getSuffix(boolean isGif, int size) {
        if (isGif)
            return gifSuffix[size];
        return suffix[size];
    }

    /**
     * Chooses the gif suffix only when high quality is on and either the user allows gifs on
     * mobile networks or networkType is 1.
     */
    private static String getSuffix(int size) {
        if (Statics.highQuality) {
            if (MGC2Client.instance.user.gameData.loadGifOnMobileNetwork || MGC2Client.instance.networkType == 1)
                return gifSuffix[size];
            else
                return suffix[size];
        } else {
            return suffix[size];
        }
    }

    /**
     * forceLoadGif is set only once and is passed to the client on every later request. A second
     * call does nothing.
     */
    public void loadGif() {
        if (!forceLoadGif) {
            forceLoadGif = true;
            reload();
        }
    }

    public void recycleImage() {//回收头像图片，之后getImage会从本地文件重新加载
        if (avatar != null) {
            // With this flag set, getImage reloads from the local file instead of asking the
            // client again.
            isRecycledImage = true;
            avatar.recycle();
            avatar = null;
        }
    }

}
