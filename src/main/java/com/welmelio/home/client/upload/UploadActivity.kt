/*
 * Lets the user preview picked images, fill in work details and send them all as one multipart
 * form, then polls until the server reports a new work id and opens that work. The upload button
 * builds the form and shows a progress dialog. A ProgressManager listener keyed on the upload URL
 * feeds that dialog. Once Authorize reports a token, the button hands the form to
 * ProfileManager.uploadWorks. A non-empty convert key in the reply starts ScheduleService with the
 * same action string the registered receiver listens for, and each check broadcast makes the
 * receiver call uploadStatus with the stored reply. Checks repeat until illustId is positive, then
 * polling stops and the work is loaded into PhotoActivity.
 */
package com.welmelio.home.client.upload

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.StringUtils
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.detail.PhotoActivity
import com.welmelio.home.databinding.ActivityUploadBinding
import com.welmelio.home.utils.ScheduleService
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.RubySSLSocketFactory
import com.welmelio.pixivhelper.domain.PixivDNS
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.illust.Illusts
import com.welmelio.pixivhelper.user.Oauth
import com.welmelio.pixivhelper.user.ProfileManager
import com.welmelio.pixivhelper.user.UploadResult
import com.welmelio.pixivhelper.user.UploadStatus
import com.maning.mndialoglibrary.MProgressBarDialog

import java.io.IOException
import java.util.concurrent.TimeUnit


import me.jessyan.progressmanager.ProgressListener
import me.jessyan.progressmanager.ProgressManager
import me.jessyan.progressmanager.body.ProgressInfo

import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

class UploadActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key under which the caller passes the serializable list of image Uris read
         * in onCreate.
         */
        const val uploadImageNames = "uploadImageNames"
    }

    /**
     * Created in onCreate and given the client below; used for the upload, as the base of the
     * ProfileManager for every status check, and again in startLoadingIllust.
     */
    private var authorize: Authorize? = null
    /**
     * Built lazily by client() and cached, so every request shares one progress-tracked client.
     */
    private var httpClient: OkHttpClient? = null
    lateinit var binding: ActivityUploadBinding
    /**
     * The order of this list fixes both the pager's page order and the files[index] field names;
     * setupViewPager and uploadWorks dereference it with !!, so the extra must be present.
     */
    private var imageList: ArrayList<Uri>? = null
    /**
     * Kept in a field because the upload callbacks run after uploadWorks returns and must dismiss
     * the dialog; null until the first upload attempt.
     */
    private var progressBarDialog: MProgressBarDialog? = null
    /**
     * Set only when authorization succeeds; the check receiver dereferences it, so checks must
     * start after uploadWorks has reached ProfileManager.
     */
    private var manager: ProfileManager? = null
    /**
     * Holds the reply with the convert key; the receiver passes it to every status check.
     */
    private var uploadResult: UploadResult? = null
    private var viewPager: ViewPager? = null
    private var viewPagerAdapter: UploadWorksViewPagerAdapter? = null
    /**
     * One page view per image, built in setupViewPager and shown by the pager adapter.
     */
    private val uploadSingleWorkViews = ArrayList<UploadSingleWorkView>()

    /**
     * Uses 100 s read, 60 s connect and a 3600 s (1*3600) timeout per write, so a large
     * multi-image body is not cut off while streaming. The pool keeps up to 32 idle connections
     * for 5 minutes. ProgressManager.with wraps the builder so that listeners registered by URL
     * receive byte counts.
     */
    fun client(): OkHttpClient {
        if (httpClient == null) {
            val client = OkHttpClient.Builder()
            client.readTimeout(100, TimeUnit.SECONDS)
            client.connectTimeout(60, TimeUnit.SECONDS)
            client.writeTimeout(1*3600, TimeUnit.SECONDS)
            client.connectionPool(ConnectionPool(32, 5L, TimeUnit.MINUTES))
            // The server certificate is checked against the platform's trust store, and it must name
            // the host or one of the API hosts
            client.sslSocketFactory(RubySSLSocketFactory(), PixivHelperService.systemTrustManager())
            client.hostnameVerifier(PixivHelperService::peerMatchesApiHost)
            client.dns(PixivDNS())
            httpClient = ProgressManager.getInstance().with(client).build()
        }
        return this.httpClient!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before anything else, so check broadcasts reach the receiver for the whole
        // life of the activity; onDestroy unregisters it.
        val filter = IntentFilter("com.welmelio.upload.check")
        registerReceiver(receiver, filter)
        val intent = intent
        this.authorize = Authorize(this)
        // Token requests made by Authorize go through this same client, with its TLS, DNS and
        // progress settings.
        this.authorize!!.client = this.client()
        // The cast is unchecked, so the extra must hold a list of Uri.
        this.imageList = intent.getSerializableExtra(uploadImageNames) as ArrayList<Uri>?
        this.binding = ActivityUploadBinding.inflate(layoutInflater)
        this.setContentView(this.binding.root)
        // setupViewPager runs after setContentView because it finds the pager by id, and after
        // imageList is set because it builds one page per image.
        this.setupViews()
        this.setupViewPager()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

    private fun setupViews() {
        val self = this
        this.binding.backButton.setOnClickListener {
            self.finish()
        }
        this.binding.uploadButton.setOnClickListener {
            // Only an IOException thrown while the form is being built (for example when an image
            // cannot be opened) lands here. Failures after the request is sent arrive through the
            // callbacks, which reset the button themselves.
            try {
                self.uploadWorks()
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(self, e.localizedMessage, Toast.LENGTH_SHORT).show()
                self.binding.uploadButton.isEnabled = true
                self.binding.uploadButton.setText(R.string.upload)
            }
        }
    }

    /**
     * Every upload uses the same fixed boundary string, so the part separators are identical from
     * one request to the next.
     */
    private fun generateBoundary(): String {
        return "--boundary-1FD45595-2C68-45CB-A43B-F90A07BBB8C9-pixiv"
    }

    @Throws(IOException::class)
    private fun uploadWorks() {
        val self = this
        // The button is disabled first so a second tap cannot start a parallel upload; the failure
        // paths below re-enable it.
        this.binding.uploadButton.isEnabled = false
        this.binding.uploadButton.setText(R.string.uploading)
        val multipartBuilder = MultipartBody.Builder(this.generateBoundary())
        // Title and caption are sent even when empty; only a null text leaves them out.
        if (this.binding.worksTitle.text != null) {
            multipartBuilder.addFormDataPart("title", self.binding.worksTitle.text.toString())
        }
        if (this.binding.worksDescription.text != null) {
            multipartBuilder.addFormDataPart("caption", self.binding.worksDescription.text.toString())
        }
        val tags =  self.binding.worksTags.text?.toString()
        if (tags != null) {
            // Tags are split on single spaces and empty pieces are dropped. For example, "cat  dog
            // " gives tags[0]=cat and tags[1]=dog. Tabs and newlines are not treated as
            // separators.
            Regex(" ").split(tags).filter(String::isNotEmpty).toTypedArray().forEachIndexed { index, tag ->
                multipartBuilder.addFormDataPart("tags[$index]", tag)
            }
        }
        // Spinner position 0 sends illust and any other position sends manga; setType(FORM) makes
        // the body multipart/form-data.
        multipartBuilder.addFormDataPart("type", if (self.binding.workType.selectedItemPosition == 0) "illust" else "manga").setType(MultipartBody.FORM)

        // Position 0 maps to public, 1 to mypixiv and 2 to private; any other position falls back
        // to public.
        var restrictions = "public"
        if (self.binding.worksRestrictions.selectedItemPosition != 0) {
            restrictions = if (self.binding.worksRestrictions.selectedItemPosition == 1) {
                "mypixiv"
            } else {
                if (self.binding.worksRestrictions.selectedItemPosition == 2) {
                    "private"
                } else {
                    "public"
                }
            }
        }
        multipartBuilder.addFormDataPart("restrict", restrictions)

        // Same mapping pattern: 0 gives none, 1 gives r18, 2 gives r18g, and any other position
        // gives none.
        var gradingLimit = "none"
        if (self.binding.worksGradingLimit.selectedItemPosition != 0) {
            gradingLimit = if (self.binding.worksGradingLimit.selectedItemPosition == 1) {
                "r18"
            } else {
                if (self.binding.worksGradingLimit.selectedItemPosition == 2) {
                    "r18g"
                } else {
                    "none"
                }
            }
        }
        multipartBuilder.addFormDataPart("x_restrict", gradingLimit)

        // Position 0 sends false; any other position sends true.
        var sexualDescription = "true"
        if (self.binding.worksSexualDescription.selectedItemPosition == 0) {
            sexualDescription = "false"
        }
        multipartBuilder.addFormDataPart("is_sexual", sexualDescription)
        // These two fields send the raw spinner index, so reordering the spinner entries changes
        // the value sent.
        multipartBuilder.addFormDataPart("illust_ai_type", self.binding.illustAiTypeDescription.selectedItemPosition.toString())
        multipartBuilder.addFormDataPart("comment_access_control", self.binding.commentAccessControlDescription.selectedItemPosition.toString())

        // Each image is read fully into memory and added as files[index] named image.jpeg with
        // type image/jpg, whatever its real format. A stream that opens as null is skipped, which
        // leaves a gap in the index numbering.
        for ((index, value) in this.imageList!!.withIndex()) {
            val inputStream = this.contentResolver.openInputStream(value)
            inputStream.use {
                val byteArray = it?.readBytes()
                if (byteArray != null) {
                    multipartBuilder.addFormDataPart("files[$index]", "image.jpeg", byteArray.toRequestBody("image/jpg".toMediaTypeOrNull(), 0, byteArray.size))
                }
            }
        }

        // The dialog is shown at 0 before the request exists and is stored in the field so the
        // later callbacks can dismiss it.
        val progressBarDialog: MProgressBarDialog = MProgressBarDialog.Builder(this)
            .setStyle(1)
            .build()
        progressBarDialog.showProgress(0, this.getString(R.string.uploading))
        self.progressBarDialog = progressBarDialog
        // The listener is keyed on the full upload URL, so it only sees requests to that address
        // made through client(). On an error it restores the button and closes the dialog.
        ProgressManager.getInstance().addRequestListener(Hostname.app_api_pixiv_net.rawValue + "/v2/upload/illust", object : ProgressListener {
            override fun onProgress(progressInfo: ProgressInfo) {
                val progressNumber: Float
                val progressNumberFormat: String
                // The percentage is truncated to an integer: 3,000,000 of 12,000,000 bytes gives
                // 0.25, shown as 25, and 0.999 shows as 99.
                progressNumber = progressInfo.currentbytes.toFloat() / progressInfo.contentLength
                progressNumberFormat = (progressNumber * 100).toInt().toString()
                progressBarDialog.showProgress(progressNumberFormat.toInt(), self.getString(R.string.uploading))
            }

            override fun onError(id: Long, e: Exception) {
                Toast.makeText(self, e.localizedMessage, Toast.LENGTH_SHORT).show()
                self.binding.uploadButton.isEnabled = true
                self.binding.uploadButton.setText(R.string.upload)
                progressBarDialog.dismiss()
            }
        })
        // The whole form, images included, is built before authorization starts. On success a new
        // ProfileManager is made from the authorized instance, stored for the receiver, and used
        // to send the form.
        this.authorize!!.authorizeIfNeeded(object: Authorize.AuthorizeCallback {
            override fun onFailure(authorize: Authorize, exception: Exception) {
                self.runOnUiThread {
                    Toast.makeText(self, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                    self.binding.uploadButton.isEnabled = true
                    self.binding.uploadButton.setText(R.string.upload)
                    progressBarDialog.dismiss()
                }
            }

            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                self.manager = ProfileManager(authorize)
                self.manager!!.uploadWorks(multipartBuilder, self.uploadResultCallback)
            }
        })
    }

    /**
     * A non-empty convertKey is what status polling needs, so it is stored and polling starts. An
     * empty key only resets the button and dialog, without showing any message.
     */
    private val uploadResultCallback = object: ProfileManager.UploadResultCallback {
        override fun onFailure(manager: ProfileManager, exception: Exception) {
            this@UploadActivity.runOnUiThread {
                Toast.makeText(this@UploadActivity, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                this@UploadActivity.binding.uploadButton.isEnabled = true
                this@UploadActivity.binding.uploadButton.setText(R.string.upload)
                this@UploadActivity.progressBarDialog!!.dismiss()
            }
        }

        override fun onResponse(manager: ProfileManager, uploadResult: UploadResult) {
            if (!StringUtils.isEmpty(uploadResult.convertKey)) {
                this@UploadActivity.uploadResult = uploadResult
                this@UploadActivity.startCheckUploadStatus()
                this@UploadActivity.progressBarDialog!!.dismiss()
            } else {
                this@UploadActivity.runOnUiThread {
                    this@UploadActivity.binding.uploadButton.isEnabled = true
                    this@UploadActivity.binding.uploadButton.setText(R.string.upload)
                    this@UploadActivity.progressBarDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Starts ScheduleService with the action string the receiver is registered for. Each non-final
     * status calls this again, which is how the next check is requested.
     */
    private fun startCheckUploadStatus() {
        val context = this as Context
        Intent(context, ScheduleService::class.java).also {
            it.putExtra("actionName", "com.welmelio.upload.check")
            startService(it)
        }
    }

    /**
     * On failure a toast is shown and the UI is reset. A positive illustId is the finished state:
     * the dialog, the button and polling are torn down and the new work is fetched. An id of 0 or
     * below starts another round.
     */
    private val uploadStatusCallback = object: ProfileManager.UploadStatusCallback {
        override fun onFailure(manager: ProfileManager, exception: Exception) {
            this@UploadActivity.runOnUiThread {
                Toast.makeText(this@UploadActivity, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                if (this@UploadActivity.progressBarDialog != null) {
                    this@UploadActivity.progressBarDialog!!.dismiss()
                }
                this@UploadActivity.binding.uploadButton.isEnabled = true
                this@UploadActivity.binding.uploadButton.setText(R.string.upload)
                this@UploadActivity.stopCheckUploadStatus()
            }
        }

        override fun onResponse(manager: ProfileManager, uploadStatus: UploadStatus) {
            this@UploadActivity.runOnUiThread {
                if (uploadStatus.illustId > 0) {
                    if (this@UploadActivity.progressBarDialog != null) {
                        this@UploadActivity.progressBarDialog!!.dismiss()
                    }
                    this@UploadActivity.binding.uploadButton.isEnabled = true
                    this@UploadActivity.binding.uploadButton.setText(R.string.upload)
                    this@UploadActivity.stopCheckUploadStatus()
                    startLoadingIllust(uploadStatus.illustId.toString())
                } else {
                    startCheckUploadStatus()
                }
            }
        }
    }

    /**
     * Checks the action again even though the IntentFilter already does, and sends one status
     * request per broadcast using the stored uploadResult.
     */
    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null && action == "com.welmelio.upload.check") {
                this@UploadActivity.manager!!.uploadStatus(this@UploadActivity.uploadResult, uploadStatusCallback)
            }
        }
    }

    /**
     * Cancels an AlarmManager alarm that matches a broadcast PendingIntent for the check action
     * with request code 0, then stops ScheduleService. The cancel only takes effect if an alarm
     * was set with an equal intent.
     */
    private fun stopCheckUploadStatus() {
        val context = this as Context
        val intent = Intent(context, ScheduleService::class.java)
        val pendingIntent = PendingIntent.getBroadcast(context, 0, Intent("com.welmelio.upload.check"), PendingIntent.FLAG_IMMUTABLE)
        val manager = context.getSystemService(ALARM_SERVICE) as AlarmManager
        manager.cancel(pendingIntent)
        stopService(intent)
    }

    /**
     * Fetches the new work by id and opens it in PhotoActivity at position 0, then finishes this
     * activity so Back does not return to the filled-in form. A failure only shows a toast and
     * leaves the form open.
     */
    private fun startLoadingIllust(illustId: String) {
        val illustManager: IllustManager = IllustManager(this.authorize!!)
        illustManager.illust(illustId, object : IllustManager.IllustCallback {
            override fun onFailure(illustManager: IllustManager, exception: Exception) {
                this@UploadActivity.runOnUiThread {
                    Toast.makeText(this@UploadActivity, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(illustManager: IllustManager, illust: Illust) {
                val intent = Intent(this@UploadActivity, PhotoActivity::class.java)
                Illusts().illusts.add(illust)
                intent.putExtra("PhotoActivity", illust as Parcelable)
                intent.putExtra("com.welmelio.pixivlite.detail.position", 0)
                this@UploadActivity.startActivity(intent)
                this@UploadActivity.finish()
            }
        })
    }

    /**
     * Builds one UploadSingleWorkView per Uri, in list order; clearing first keeps the list from
     * doubling if this runs again.
     */
    private fun setupViewPager() {
        this.viewPager = this.findViewById(R.id.upload_view_pager)
        this.uploadSingleWorkViews.clear()
        for (value in this.imageList!!) {
            val uploadSingleWorkView = UploadSingleWorkView(this)
            uploadSingleWorkView.uri = value
            this.uploadSingleWorkViews.add(uploadSingleWorkView)
        }
        this.viewPagerAdapter = UploadWorksViewPagerAdapter(this.uploadSingleWorkViews)
        this.viewPager?.adapter = this.viewPagerAdapter
        this.viewPagerAdapter!!.notifyDataSetChanged()
    }

    /**
     * Each page is the prebuilt view itself, so instantiateItem returns the view as the page key
     * and isViewFromObject compares with ==. destroyItem removes the view from the container, but
     * it stays in the list and is added back when its page is needed again.
     */
    private inner class UploadWorksViewPagerAdapter (private val views: ArrayList<UploadSingleWorkView>): PagerAdapter() {
        override fun getCount(): Int {
            return this.views.size
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = this.views[position]
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(this.views[position])
        }
    }
}
