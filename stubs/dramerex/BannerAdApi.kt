// Stand-in for the banner-ad types of the Google Mobile Ads SDK that dramerex.BannerAdWrapper implements and wraps.
package dramerex

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo

interface BannerAdSize

interface AdRequest2

interface AdEvents

interface AdMetadata

interface BannerAdApi {
  fun getAdSize(): BannerAdSize

  fun getAdRequest(): AdRequest2

  fun getAdEvents(): AdEvents

  fun getAdMetadata(): AdMetadata

  fun destroy()

  suspend fun fetchResponse(): Any

  fun getRevenue(): Double

  fun getAdUnitId(): String
}

interface ResponseInfoProvider {
  var responseInfo: ResponseInfo
}

/** A loaded banner; nothing creates one here, since no ad ever loads. */
interface InternalBannerAd : BannerAdApi, ResponseInfoProvider
