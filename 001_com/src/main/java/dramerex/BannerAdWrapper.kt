/*
 * Presents an InternalBannerAd as a BannerAdApi and ResponseInfoProvider without adding behavior;
 * the wrapper keeps no state beyond the wrapped instance, so its results, exceptions and side
 * effects are those of internalBannerAd.
 */
package dramerex

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo

/** Wrapper that forwards every call to the wrapped [InternalBannerAd]. */
class BannerAdWrapper(val internalBannerAd: InternalBannerAd) :
  BannerAdApi,
  ResponseInfoProvider {

  override fun getAdSize(): BannerAdSize {
    return internalBannerAd.getAdSize()
  }

  override fun getAdRequest(): AdRequest2 {
    return internalBannerAd.getAdRequest()
  }

  override fun getAdEvents(): AdEvents {
    return internalBannerAd.getAdEvents()
  }

  override fun getAdMetadata(): AdMetadata {
    return internalBannerAd.getAdMetadata()
  }

  override fun destroy() = internalBannerAd.destroy()

  /**
   * Suspends for as long as the wrapped call does and returns its result unchanged.
   */
  override suspend fun fetchResponse(): Any {
    return internalBannerAd.fetchResponse()
  }

  override fun getRevenue(): Double {
    return internalBannerAd.getRevenue()
  }

  override fun getAdUnitId(): String {
    return internalBannerAd.getAdUnitId()
  }

  /**
   * Reads and writes go straight to the wrapped ad, so a value set here is what any other holder
   * of internalBannerAd sees.
   */
  override var responseInfo: ResponseInfo
    get() = internalBannerAd.responseInfo
    set(value) {
      internalBannerAd.responseInfo = value
    }
}
