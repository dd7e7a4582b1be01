/*
 * Holds one in-game notice with a title and a body in four language variants, plus its start and
 * end times. The parse method turns the body text for a chosen language into a list of
 * CommonContent blocks, one per <key=value,...> tag. It then starts each block's image loading on
 * its own, from a local cache file or a download. Because of that, parse marks the notice as
 * loaded at once, and loadFinished must then be polled until every block reports itself loaded.
 */
package com.brivavan.moegirlcafe.bean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.restaurant.Statics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeBean extends SerializableBean {

    public int id;
    /**
     * Each title and content field has suffixed variants; getTitle and getContent pick one by
     * language index 0 to 3.
     */
    public String title = "";
    public String title_tw = "";
    public String title_ja = "";
    public String title_en = "";

    public long date;
    public long end_date;

    public String content = "";
    public String content_tw = "";
    public String content_ja = "";
    public String content_en = "";

    public String team = "萌娘餐厅2运营团队";

    /**
     * Set true as soon as parse has built the block list, so it does not mean the images have
     * arrived.
     */
    private boolean loaded;

    /**
     * Cleared and rebuilt on every parse call, so blocks from an earlier language are dropped.
     */
    private ArrayList<CommonContent> contents = new ArrayList<CommonContent>();

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public ArrayList<CommonContent> getContents() {
        return contents;
    }

    /**
     * Index 0 is the base text, 1 is _tw, 2 is _en and 3 is _ja; any other index falls back to the
     * base content.
     */
    public String getContent(int lang) {
        if (lang == 0) {
            return content;
        } else if (lang == 1) {
            return content_tw;
        } else if (lang == 2) {
            return content_en;
        } else if (lang == 3) {
            return content_ja;
        }
        return content;
    }

    public void parse(int lang) {
        contents.clear();

        // Regex '.' does not match line breaks, so CRLF and LFCR pairs become a literal
        // backslash-n to let a tag span lines; txtContent turns them back into real newlines.
        String str = getContent(lang).replace("\r\n", "\\n").replace("\n\r", "\\n");
        // The non-greedy pattern matches each <...> tag separately, so two tags on one line give
        // two blocks.
        Matcher m = Pattern.compile("\\<.*?\\>").matcher(str);
        while (m.find()) {
            final CommonContent content = new CommonContent();
            String s = m.group();
            str = str.replace(s, "");
            s = s.substring(1, s.length() - 1);
            // Each comma-separated item must contain '='; a value cannot hold a comma, and only
            // the text before a second '=' is kept.
            String[] ss = s.split(",");
            for (int i = 0; i < ss.length; i++) {
                String sss = ss[i];
                String[] a = sss.split("=");
                a[0] = a[0].trim();
                if (a[0].equals("type")) {
                    // A type other than img or txt leaves the block's default type unchanged.
                    if (a[1].equals("img")) {
                        content.type = 1;
                    } else if (a[1].equals("txt")) {
                        content.type = 0;
                    }
                } else if (a[0].equals("imgUrl")) {
                    String url = a[1];
                    // Only the text after the last '/' is kept, so "img/a.png" is cached as
                    // notice_img/a.png under Statics.mainArchivePath.
                    String imgName = url.substring(url.lastIndexOf("/") + 1);
                    final FileHandle handle = Gdx.files.external(Statics.mainArchivePath + "notice_img/" + imgName);
                    if (handle.exists()) {
                        // The cached file is turned into an Image inside a runnable posted to the
                        // libGDX application thread, so the block's image is set later, not during
                        // parse.
                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    content.img = Image.createImage(handle);
                                    content.img.setLinear();
                                } catch (IOException e) {

                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        // When there is no cached file, the URL and the cache handle are passed to
                        // Tool.getImageFromUrl; a null result leaves the block without an image.
                        Tool.getImageFromUrl(a[1], handle, new Callback() {

                            @Override
                            public void callback(Object obj) {
                                if (obj == null)
                                    return;
                                content.img = (Image) obj;
                                content.img.setLinear();
                            }
                        });
                    }

                } else if (a[0].equals("txtContent")) {
                    content.content = a[1].replace("\\n", "\n");
                } else if (a[0].equals("x")) {
                    content.rect.x = Float.parseFloat(a[1]);
                } else if (a[0].equals("y")) {
                    content.rect.y = Float.parseFloat(a[1]);
                } else if (a[0].equals("w")) {
                    content.rect.width = Float.parseFloat(a[1]);
                } else if (a[0].equals("h")) {
                    content.rect.height = Float.parseFloat(a[1]);
                } else if (a[0].equals("scale")) {
                    content.scale = a[1];
                }
            }
            contents.add(content);
        }
        loaded = true;
    }

    /**
     * Returns true for an empty list. Otherwise it stops at the first block whose isLoaded is
     * false.
     */
    public boolean loadFinished() {
        for (int i = 0; i < contents.size(); i++) {
            if (!contents.get(i).isLoaded()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Index 2 maps to English and 3 to Japanese, as in getContent, but an unknown index falls back
     * to title_en rather than the base title.
     */
    public String getTitle(int lang) {
        if (lang == 0) {
            return title;
        } else if (lang == 1) {
            return title_tw;
        } else if (lang == 3) {
            return title_ja;
        } else if (lang == 2) {
            return title_en;
        }
        return title_en;
    }
}
