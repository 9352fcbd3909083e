/*
 * Screen that inflates its view-binding layout and shows it as content, adding nothing further to
 * what BaseActivity provides.
 */
package com.welmelio.home.client.premium

import android.os.Bundle
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.databinding.ActivityCheckoutCounterBinding

class CheckoutCounterActivity : BaseActivity() {
    private lateinit var binding: ActivityCheckoutCounterBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckoutCounterBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
