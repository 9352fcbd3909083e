/*
 * Shows the static user agreement layout, whose back button finishes the activity and returns to
 * the previous screen.
 */
package com.welmelio.home.client.setting

import android.os.Bundle
import android.widget.ImageButton

import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity

class UserAgreementActivity : BaseActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_agreement)
        
        val backButton = findViewById<ImageButton>(R.id.back_button)
        backButton.setOnClickListener { finish() }
    }
}
