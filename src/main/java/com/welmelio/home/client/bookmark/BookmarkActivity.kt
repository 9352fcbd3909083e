/*
 * Shows bookmarks in two tabs, illustrations and novels, inside a ViewPager with a sliding tab
 * strip. onCreate sets the layout, binds the toolbar and back button, and then builds the pager.
 * Building the pager chooses public or private mode from the intent and creates the novel view
 * model through a custom factory. It also takes over fragments the system restored, gives both
 * fragments the same restrict, and hands them to the adapter. The order of the fragments list and
 * the order of the tab titles must match.
 */
package com.welmelio.home.client.bookmark

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseFragment
import com.welmelio.home.client.base.BaseGalleryActivity
import com.welmelio.home.client.novel.bookmark.NovelBookmarkRepository
import com.welmelio.home.client.novel.bookmark.NovelBookmarkViewModel
import com.welmelio.home.client.ranking.ViewPagerAdapter
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.novel.NovelManager
import com.flyco.tablayout.SlidingTabLayout

class BookmarkActivity : BaseGalleryActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var backButton: ImageButton
    private lateinit var titleTextView: TextView
    private lateinit var viewPager: ViewPager
    private lateinit var slidingTabLayout: SlidingTabLayout
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    private val fragments = ArrayList<BaseFragment>()

    // 创建Fragment实例
    private var illustBookmarkFragment = BookmarkFragment()
    /**
     * Both fragments are vars so setupViewPager can swap these fresh instances for ones the system
     * restored after recreation.
     */
    private var novelBookmarkFragment = NovelBookmarkFragment()

    private lateinit var novelBookmarkViewModel: NovelBookmarkViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmark)

        setupViews()
        setupViewPager()
    }

    private fun setupViews() {
        toolbar = findViewById(R.id.toolbar)
        backButton = findViewById(R.id.back_button)
        titleTextView = findViewById(R.id.title)
        viewPager = findViewById(R.id.view_pager)
        slidingTabLayout = findViewById(R.id.sliding_tab_layout)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        backButton.setOnClickListener {
            finish()
        }
    }

    /**
     * The RESTRICT_KEY extra picks the mode: true gives Restrict.pub, while false or a missing
     * extra gives Restrict.pri.
     */
    private fun setupViewPager() {
        // 收藏模式：公开 / 不公开
        val restrict = if (intent.getBooleanExtra(RESTRICT_KEY, false)) {
            Restrict.pub
        } else {
            Restrict.pri
        }
        val authorize = Authorize(this@BookmarkActivity) //登录信息
        val novelManager = NovelManager(authorize)
        val bookmarkRepository =
            NovelBookmarkRepository(
                authorize,
                novelManager
            ) // 初始化 Repository（注入所需依赖）

        // 使用ViewModelProvider创建带自定义工厂的ViewModel
        novelBookmarkViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Only NovelBookmarkViewModel can be built here. It gets the repository and the
                // application context rather than this activity, and any other class throws. When
                // a model is already retained for this activity, ViewModelProvider returns it
                // without calling the factory.
                if (modelClass.isAssignableFrom(NovelBookmarkViewModel::class.java)) {
                    return NovelBookmarkViewModel(
                        bookmarkRepository,
                        this@BookmarkActivity.applicationContext  // 传递 Application Context
                    ) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        })[NovelBookmarkViewModel::class.java]

        // 重建时复用系统恢复的Fragment实例
        supportFragmentManager.fragments.forEach {
            // After recreation the fragment manager already holds restored fragments. Adopting
            // them makes the pager show those instances, and the steps below still set their
            // fields, because plain fields are not restored.
            when (it) {
                is NovelBookmarkFragment -> novelBookmarkFragment = it
                is BookmarkFragment -> illustBookmarkFragment = it
            }
        }

        // restrict is assigned on every run, including recreation, because it lives only in a
        // fragment field.
        illustBookmarkFragment.restrict = restrict
        fragments.add(illustBookmarkFragment)

        novelBookmarkFragment.novelBookmarkViewModel = novelBookmarkViewModel
        novelBookmarkFragment.restrict = restrict
        fragments.add(novelBookmarkFragment)

        // Positions in the fragments list become tab positions: 0 is illustrations and 1 is
        // novels.
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = viewPagerAdapter

        val tabTitles = arrayOf<String?>(
            getString(R.string.illust_bookmark),
            getString(R.string.novel_bookmark) // 确保此字符串存在于 strings.xml
        )
        // Titles are paired with pages by index, so this array must stay in the same order as
        // fragments.
        slidingTabLayout.setViewPager(viewPager, tabTitles)
    }

    companion object {
        const val RESTRICT_KEY = "restrict"
    }
}
