/*
 * Shows the newest illustrations in a gallery list, reusing the paging and refresh handling of
 * BaseGalleryFragment. onCreateView gives the base class its recycler and refresh views.
 * onViewCreated wires the toolbar, the back button and the scroll-to-top button. startLoading
 * authorizes first, then asks IllustManager for either the first page or the page at nextUrl, and
 * results go to the inherited illustsCallback.
 */
package com.welmelio.home.client.finding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseGalleryFragment
import com.welmelio.home.databinding.FragmentLatestGalleryBinding
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.illust.LatestMode
import com.welmelio.pixivhelper.user.Oauth
import com.google.android.material.floatingactionbutton.FloatingActionButton

class LatestGalleryFragment: BaseGalleryFragment() {

    private lateinit var binding: FragmentLatestGalleryBinding
    private lateinit var toolbar: Toolbar
    private lateinit var backButton: ImageButton
    private lateinit var actionButton: FloatingActionButton
    var latestMode: LatestMode? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLatestGalleryBinding.inflate(inflater, container, false)
        // These inherited fields are set before returning, so they are ready when
        // super.onViewCreated and the click handlers use them.
        recyclerView = binding.recyclerView
        refreshLayout = binding.refreshLayout
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = binding.toolbar
        backButton = binding.backButton

        (activity as AppCompatActivity?)?.run {
            // The toolbar becomes the action bar with its title hidden, so only the layout's own
            // views show in it.
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        backButton.setOnClickListener {
            activity?.finish()
        }

        actionButton = view.findViewById(R.id.floatingActionButton)

        actionButton.setOnClickListener {
            // Jumps straight to the first item without smooth scrolling, and does nothing if the
            // list is null.
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun startLoading(isLoadingMore: Boolean) {
        val context = requireContext()

        // A failed authorization only refreshes the login status and requests no illustrations.
        Authorize(context).authorizeIfNeeded(object : Authorize.AuthorizeCallback{
            override fun onFailure(authorize: Authorize, exception: Exception) {
                setLoginStatus()
            }

            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                val manager = IllustManager(authorize)

                // A null nextUrl means a first load of the latest illustrations; otherwise the
                // stored continuation URL is followed.
                if (nextUrl == null) {
                    manager.newIllusts(LatestMode.illust, illustsCallback)
                } else {
                    manager.nextpage(nextUrl, illustsCallback)
                }
            }
        })
    }
}
