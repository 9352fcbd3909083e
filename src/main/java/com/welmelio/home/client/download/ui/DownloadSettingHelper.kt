/*
 * Builds the download settings dialog view, filling its widgets from DownloadSettings and saving
 * changes. The ordered-download switch is saved as soon as it changes, while the group store
 * method and background download values are saved only when the dialog calls onClick. The listener
 * decides whether background download may be turned on, and the directory button hands off to a
 * GrantUriActivityResultHelper.
 */
package com.welmelio.home.client.download.ui

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import com.welmelio.home.R
import com.welmelio.home.helper.GrantUriActivityResultHelper
import com.welmelio.home.utils.getDisplayName

class DownloadSettingHelper(
    var activity: AppCompatActivity ,
    var listener: OnDownloadPathSelectedListener) : DialogInterface.OnClickListener {

    /**
     * Created on first access, which in this class is a tap on the directory button.
     */
    val activityResultHelper : GrantUriActivityResultHelper by lazy {
        GrantUriActivityResultHelper()
    }

    lateinit var view : View
    private lateinit var groupStoreMethodSpinner : Spinner
    private lateinit var backgroundDownloadSwitch : SwitchCompat
    private lateinit var selectDirectoryButton : AppCompatButton
    private lateinit var downloadUrlText : TextView
    private lateinit var orderDownloadSwitch : SwitchCompat
    init {
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_download_setting, null)
        groupStoreMethodSpinner = view.findViewById(R.id.group_store_method)
        backgroundDownloadSwitch = view.findViewById(R.id.background_download)
        selectDirectoryButton = view.findViewById(R.id.select_download_url)
        downloadUrlText = view.findViewById(R.id.download_url_text)
        orderDownloadSwitch = view.findViewById(R.id.order_download)
        groupStoreMethodSpinner.setSelection(DownloadSettings.groupStoreMethod)
        backgroundDownloadSwitch.isChecked = DownloadSettings.backgroundDownload
        // The spinner is usable only while background download is on, and the switch listener
        // keeps the two in step.
        groupStoreMethodSpinner.isEnabled = DownloadSettings.backgroundDownload
        orderDownloadSwitch.isChecked = DownloadSettings.orderlyDownload
        downloadUrlText.text = DownloadSettings.downloadPath.getDisplayName(activity)
        downloadUrlText.setHorizontallyScrolling(true)

        backgroundDownloadSwitch.setOnCheckedChangeListener { _, isOn ->
            if (listener.onBackgroundDownloadValueChanged(isOn)) {
                groupStoreMethodSpinner.isEnabled = isOn
            } else {
                backgroundDownloadSwitch.isChecked = false
            }
        }

        orderDownloadSwitch.setOnCheckedChangeListener { _, isChecked ->
            DownloadSettings.putOrderlyDownload(isChecked)
        }

        selectDirectoryButton.setOnClickListener {
            activityResultHelper.startActivityForResult()
        }
    }

    /**
     * The which argument is not checked, so every button this listener is attached to saves the
     * spinner position and the switch state.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val position = groupStoreMethodSpinner.selectedItemPosition
        DownloadSettings.putGroupStoreMethod(position)
        DownloadSettings.putBackgroundDownload(backgroundDownloadSwitch.isChecked)
    }

    interface OnDownloadPathSelectedListener {

        fun onBackgroundDownloadValueChanged(isOn: Boolean) : Boolean

    }
}
