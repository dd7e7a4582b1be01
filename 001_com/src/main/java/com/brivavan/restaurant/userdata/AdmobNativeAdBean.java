/*
 * Holds the content of one native ad: its text fields, an optional logo and a list of images.
 * isDataLegal decides whether the ad can be shown. The two tryGet methods pick an image to draw.
 * clear hands every image back through recycle and marks the bean as cleared.
 */
package com.brivavan.restaurant.userdata;

import com.brivavan.j2me.lcdui.Image;

import java.util.ArrayList;

public class AdmobNativeAdBean {
    public String NativeAdAdvertiser;
    public Image NativeAdLogo;
    public ArrayList<Image> NativeAdImage;
    public String NativeAdBody;
    public String NativeAdCallToAction;
    public String NativeHeadline;
    public String Price;
    public String Rating;
    public boolean isInstallAd;
    public boolean cleared;

    public AdmobNativeAdBean() {
        this.NativeAdImage = new ArrayList<Image>();
    }

    /**
     * Only the first image plus the advertiser, body and call-to-action text are required;
     * headline, price, rating and logo may be missing.
     */
    public boolean isDataLegal() {
        return this.NativeAdImage.size() > 0 && this.NativeAdAdvertiser != null && this.NativeAdBody != null && this.NativeAdCallToAction != null;
    }

    public Image tryGetBigImage() {
        if (this.NativeAdImage.size() > 0) {
            return this.NativeAdImage.get(0);
        }
        return null;
    }

    /**
     * Prefers the logo and falls back to the first ad image, so an ad with no logo still has a
     * small picture.
     */
    public Image tryGetSmallImage() {
        if (this.NativeAdLogo != null) {
            return this.NativeAdLogo;
        }
        if (this.NativeAdImage.size() > 0) {
            return this.NativeAdImage.get(0);
        }
        return null;
    }

    /**
     * After this call both image getters return null, because the logo is nulled and the list is
     * emptied.
     */
    public void clear() {
        this.cleared = true;
        if (this.NativeAdLogo != null) {
            this.NativeAdLogo.recycle();
            this.NativeAdLogo = null;
        }
        if (this.NativeAdImage.size() > 0) {
            for (int i = 0; i < this.NativeAdImage.size(); ++i) {
                this.NativeAdImage.get(i).recycle();
            }
            this.NativeAdImage.clear();
        }
    }
}
