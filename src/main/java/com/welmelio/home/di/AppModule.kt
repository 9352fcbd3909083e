/*
 * Hilt module installed in the singleton component that tells Dagger how to build the app's shared
 * services. One Preferences DataStore backs both settings stores. One Authorize instance is passed
 * to every pixiv manager and novel repository. A Room database supplies the DAO used by
 * TranslateManager. One Retrofit produces five API services, and three of those feed
 * PurchaseService. Dagger picks providers by return type and builds @Singleton ones once per
 * component; unscoped ones run on every injection.
 */
package com.welmelio.home.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import com.welmelio.home.client.comic.translate.models.ComicTranslateApiService
import com.welmelio.home.client.imageproxy.models.ImageProxyApiService
import com.welmelio.home.client.novel.bookmark.NovelBookmarkRepository
import com.welmelio.home.client.novel.database.TranslationCacheDao
import com.welmelio.home.client.novel.database.TranslationCacheDatabase
import com.welmelio.home.client.novel.model.TranslateManager
import com.welmelio.home.client.novel.search.NovelSearchRepository
import com.welmelio.home.client.novel.series.NovelSeriesRepository
import com.welmelio.home.client.novel.setting.FontSettingsStore
import com.welmelio.home.client.reader.utils.PersistentSettingStore
import com.welmelio.home.client.recharge.models.BalanceApiService
import com.welmelio.home.client.recharge.models.CommodityApiService
import com.welmelio.home.client.recharge.models.PaymentApiService
import com.welmelio.home.client.recharge.models.PurchaseService
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.domain.ConfigManager
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.novel.NovelManager
import com.welmelio.pixivhelper.trendingtag.TrendingTagManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    /**
     * The delegate builds the DataStore on first access and returns that same instance afterwards,
     * so every unscoped provider call below shares one store saved under the name setting-store.
     */
    private val Context.settingStore : DataStore<Preferences> by preferencesDataStore("setting-store")

    @Provides
    fun provideUserStore(@ApplicationContext context: Context): DataStore<Preferences> {
        return context.settingStore
    }

    @Provides
    fun providePersistentSettingStore(dataStore: DataStore<Preferences>): PersistentSettingStore {
        return PersistentSettingStore(dataStore)
    }

    @Provides
    fun provideFontSettingStore(dataStore: DataStore<Preferences>): FontSettingsStore {
        return FontSettingsStore(dataStore)
    }

    @Provides
    @Singleton
    fun provideAuthorize(@ApplicationContext context: Context): Authorize {
        return Authorize(context)
    }

    @Provides
    @Singleton
    fun provideNovelManager(authorize: Authorize): NovelManager {
        return NovelManager(authorize)
    }

    @Provides
    @Singleton
    fun provideIllustManager(authorize: Authorize): IllustManager {
        return IllustManager(authorize)
    }

    @Provides
    @Singleton
    fun providerTrendingTagManager(authorize: Authorize): TrendingTagManager {
        return TrendingTagManager(authorize)
    }

    @Provides
    @Singleton
    fun provideTranslationCacheDatabase(@ApplicationContext context: Context) : TranslationCacheDatabase {
        return Room.databaseBuilder(
            context,
            TranslationCacheDatabase::class.java,
            "translation.db"
        ).build()
    }

    @Provides
    @Singleton
    fun provideCacheDao(db: TranslationCacheDatabase): TranslationCacheDao {
        return db.cacheDao()
    }

    @Provides
    @Singleton
    fun provideTranslateManager(cacheDao: TranslationCacheDao): TranslateManager {
        return TranslateManager(cacheDao)
    }


    /**
     * This one Retrofit serves the payment, commodity, balance, comic translation and image-proxy
     * services; their relative endpoint paths resolve against the maker's server (ConfigManager).
     */
    @Provides
    @Singleton
    fun provideRetrofit(): Retrofit {
        // trimEnd plus "/" leaves exactly one trailing slash, which Retrofit requires in a base
        // URL with a path. For example, ".../api//" and ".../api" both become ".../api/". The
        // server is read once, at first injection, so later changes in ConfigManager do not reach
        // this instance.
        return Retrofit.Builder()
            .baseUrl(ConfigManager.getInstance().premiumServer.trimEnd('/') + "/")
            .client(PixivHelperService.normalClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun providePaymentApiService(retrofit: Retrofit): PaymentApiService {
        // create builds a proxy from the interface's annotations. All five services share this
        // base URL, HTTP client and Gson JSON mapping.
        return retrofit.create(PaymentApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideCommodityApiService(retrofit: Retrofit): CommodityApiService {
        return retrofit.create(CommodityApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideBalanceApiService(retrofit: Retrofit): BalanceApiService {
        return retrofit.create(BalanceApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideComicTranslateApiService(retrofit: Retrofit): ComicTranslateApiService {
        return retrofit.create(ComicTranslateApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideImageProxyApiService(retrofit: Retrofit): ImageProxyApiService {
        return retrofit.create(ImageProxyApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideCommodityManager(
        commodityApiService: CommodityApiService,
        balanceApiService: BalanceApiService,
        paymentApiService: PaymentApiService
    ): PurchaseService {
        return PurchaseService(
            commodityApiService,
            balanceApiService,
            paymentApiService
        )
    }

    @Provides
    @Singleton
    fun provideNovelSearchRepository(
        authorize: Authorize,
        novelManager: NovelManager,
        trendingTagManager: TrendingTagManager
    ): NovelSearchRepository {
        return NovelSearchRepository(authorize, novelManager, trendingTagManager)
    }

    @Provides
    @Singleton
    fun provideNovelSeriesRepository(
        authorize: Authorize,
        novelManager: NovelManager
    ): NovelSeriesRepository {
        return NovelSeriesRepository(authorize, novelManager)
    }

    @Provides
    @Singleton
    fun provideNovelBookmarkRepository(
        authorize: Authorize,
        novelManager: NovelManager
    ): NovelBookmarkRepository {
        return NovelBookmarkRepository(authorize, novelManager)
    }
}
