/*
 * Shows one page of illust search results on top of BaseGalleryFragment and holds that page's
 * keyword, sort order and filters. Each load first obtains authorization, then asks IllustManager
 * for one of three things: a single illust when the keyword is all digits, the next page when
 * nextUrl is set, or a new search built from the filters and Settings. Results arrive through the
 * inherited illustsCallback; single-illust lookups go through illustCallback, which wraps them.
 * Loading starts when the view is created and again whenever the host activity calls startLoading.
 */
package com.welmelio.home.client.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmelio.home.client.base.BaseGalleryFragment
import com.welmelio.home.client.setting.Settings
import com.welmelio.home.databinding.FragmentSearchResultBinding
import com.welmelio.home.utils.isAllDigit
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.illust.Illusts
import com.welmelio.pixivhelper.user.Oauth

class SearchResultFragment : BaseGalleryFragment() {

    companion object {
        const val ARGUMENT_WORD = "word"
        const val ARGUMENT_SORT = "sort"
        const val ARGUMENT_TARGET = "target"
    }


    private lateinit var binding: FragmentSearchResultBinding


    /**
     * While word is null, startLoading does nothing. Any change clears nextUrl so paging starts
     * over.
     */
    var word: String? = null
        set(value) {
            field = value
            nextUrl = null
        }

    private var authorize: Authorize? = null

    /**
     * When set, it is added to the query text after a space.
     */
    var searchRank: String? = null

    var sortSearchOption: SortSearchOption = SortSearchOption.date_asc

    var bookmarkLimitEnable: Boolean = false
    var bookmarkCountLimit: Int = 0

    var viewLimitEnable: Boolean = false
    var viewCountLimit: Int = 0


    /**
     * Null means the target comes from Settings.getSearchType() at load time.
     */
    var targetSearchOption: TargetSearchOption? = null


    /**
     * Creates the Authorize object once a context exists and reuses it afterwards. It returns null
     * while the fragment is detached, and then no request is made.
     */
    private fun getAuthorize(): Authorize? {
        if (authorize == null) {
            context?.let {
                authorize = Authorize(requireContext())
            }
        }
        return authorize
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are optional; when present, they override values the host assigned directly,
        // and valueOf throws on unknown names.
        arguments?.let {
            word = it.getString(ARGUMENT_WORD)
            it.getString(ARGUMENT_SORT)?.let { sort ->
                sortSearchOption = SortSearchOption.valueOf(sort)
            }
            it.getString(ARGUMENT_TARGET)?.let { target ->
                targetSearchOption = TargetSearchOption.valueOf(target)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchResultBinding.inflate(inflater, container, false)
        // These are base-class fields, so the gallery code can work with this page's list and
        // refresh views.
        recyclerView = binding.recyclerView
        refreshLayout = binding.refreshLayout
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // First load, once the views that show progress and results exist.
        startLoading()
    }

    override suspend fun selectIllust(illusts: Illusts): Illusts {
        // Copies the items into a new Illusts and carries next_url across so paging continues. The
        // cast works because mutableListOf creates an ArrayList on the JVM.
        return super.selectIllust(Illusts().also {
            mutableListOf<Illust>().apply {
                for (ill in illusts.illusts) {
                    add(ill)
                }
            }.also { illustList ->
                it.illusts = illustList as ArrayList<Illust>
            }
            it.next_url = illusts.next_url
        })
    }

    // Wraps a single illust lookup into an Illusts result for the gallery callback
    private val illustCallback: IllustManager.IllustCallback =
        object : IllustManager.IllustCallback {
            override fun onFailure(manager: IllustManager, exception: Exception) {
                illustsCallback.onFailure(manager, exception)
            }

            // A single illust is wrapped as a one-item Illusts, so an id lookup is displayed the
            // same way as a search page.
            override fun onResponse(manager: IllustManager, illust: Illust) {
                illustsCallback.onResponse(manager, Illusts().also {
                    it.illusts.add(illust!!)
                })
            }
        }

    /**
     * isLoadingMore is not read; nextUrl alone decides between the next page and a new query.
     */
    override fun startLoading(isLoadingMore: Boolean) {
        word?.let { word ->
            getAuthorize()?.authorizeIfNeeded(object : Authorize.AuthorizeCallback {
                override fun onResponse(authorize: Authorize, oauth: Oauth) {
                    IllustManager(authorize).apply {
                        // A keyword made only of digits is looked up as an illust id
                        if (word.isAllDigit()) {
                            illust(word, illustCallback)
                        } else {
                            nextUrl?.let {
                                nextpage(nextUrl, illustsCallback)
                            } ?: let {
                                // SearchDuration.All sends neither a start date nor an end date;
                                // any other duration sends both.
                                val settingDuration = SearchDuration.createSearchDuration(
                                        Settings.getSearchDuration()
                                )
                                val startDate: String? =
                                    if (settingDuration != SearchDuration.All) {
                                        settingDuration.startDate()
                                    } else {
                                        null
                                    }
                                val endDate: String? = if (settingDuration != SearchDuration.All) {
                                    settingDuration.endDate()
                                } else {
                                    null
                                }
                                // The search throws at the searchTarget!! arguments below if
                                // neither the option nor Settings gives a value.
                                val searchTarget: String? = targetSearchOption?.rawValue ?: let {
                                    Settings.getSearchType()
                                }
                                val search = sortSearchOption
                                val user = oauth.user
                                // For example, with the bookmark filter enabled and
                                // bookmarkCountLimit 1000, the search gets 1000; when the filter
                                // is disabled, it gets null.
                                val limit: Int?
                                if (bookmarkLimitEnable) {
                                    limit = bookmarkCountLimit
                                } else {
                                    limit = null
                                }

                                var searchStr = word
                                searchRank?.let {
                                    // For example, word "cat" with searchRank "x" is sent as "cat
                                    // x".
                                    searchStr += " $it"
                                }
                                // Popular sort for a non-premium user goes through popularSearch,
                                // which takes no limit, so the bookmark filter does not reach that
                                // request.
                                if (search == SortSearchOption.popular_desc && !user.is_premium) {
                                    popularSearch(
                                        searchStr,
                                        search.rawValue,
                                        searchTarget!!,
                                        startDate,
                                        endDate,
                                        illustsCallback
                                    )
                                } else {
                                    search(
                                        searchStr,
                                        search.rawValue,
                                        searchTarget!!,
                                        startDate,
                                        endDate,
                                        limit,
                                        illustsCallback
                                    )
                                }
                            }
                        }
                    }
                }

                override fun onFailure(authorize: Authorize, exception: Exception) {
                    // If authorization fails, no request is made; the base class's login status is
                    // updated instead.
                    setLoginStatus()
                }
            })
        }
    }
}
