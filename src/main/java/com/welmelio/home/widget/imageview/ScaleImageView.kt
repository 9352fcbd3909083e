/*
 * Shows an image loaded by URL and draws a corner label over it. Once setInitSize has been called
 * and ScaleHelper reports itself valid, onMeasure takes the height from the helper for the given
 * width; otherwise normal ImageView measuring applies. Each view builds its own Coil loader on an
 * OkHttp client chosen by whether a system proxy is set. The label properties forward to
 * LabelViewHelper, passing this view with each new value.
 */
package com.welmelio.home.widget.imageview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import com.welmelio.home.R
import com.welmelio.pixivhelper.PixivHelperService
import com.lid.lib.LabelViewHelper
import okhttp3.OkHttpClient

class ScaleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
	companion object {
		/**
		 * 不限制高度
		 */
		const val NoMaxHeightLimit = -1

		/**
		 * 最大高度
		 */
		const val maxHeight = 1000
	}

	private val scaleHelper = ScaleHelper()
	private lateinit var labelViewHelper: LabelViewHelper

	private var imageLoader: ImageLoader? = null

	private fun createImageSearchClient(): OkHttpClient {
		// The builder is picked by whether PixivHelperService.systemProxy is set; the client is
		// built once per view, from init.
		val builder = if (PixivHelperService.systemProxy != null) {
			PixivHelperService.normalImageDownloadClientBuilder()

		} else {
			PixivHelperService.imageDownloadClientBuilder()
		}
		return builder.build()
	}


	init {
		// The helper must be assigned here because onDraw and every label property read this
		// lateinit field.
		labelViewHelper = LabelViewHelper(context, attrs, defStyleAttr)
		imageLoader = ImageLoader.Builder(context)
				.okHttpClient(createImageSearchClient())
				.build()
	}

	fun setInitSize(initWidth: Int, initHeight: Int) {
		scaleHelper.setInitSize(initWidth, initHeight)
		// requestLayout makes onMeasure run again so the new size is used.
		requestLayout()
	}


	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

		if (scaleHelper.valid()) {
			// The width comes from the spec size whatever its mode, and the height from the
			// helper, so the parent's height limit is ignored.
			val width = MeasureSpec.getSize(widthMeasureSpec)
			val height = scaleHelper.getMeasureHeight(width)
			setMeasuredDimension(width, height)
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		}
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		// The label is drawn after the image so it sits on top, using the measured size.
		labelViewHelper.onDraw(canvas, measuredWidth, measuredHeight)
	}

	fun loadImage(imageUrl: String) {
		// init always sets imageLoader, so the default Coil loader is only a fallback.
		val imageLoader = imageLoader ?: Coil.imageLoader(context)
		val drawable = ContextCompat.getDrawable(context, R.drawable.ic_placeholder_v1)
		// One drawable serves as the placeholder while loading and as the error image;
		// target(this) puts the result into this view.
		val request = ImageRequest.Builder(context)
				.data(imageUrl)
				.placeholder(drawable)
				.error(drawable)
				.target(this).build()
		imageLoader.enqueue(request)
	}

	var labelHeight: Int
		get() = labelViewHelper.getLabelHeight()
		set(value) {
			labelViewHelper.setLabelHeight(this, value)
		}

	/**
	 * 角标距离边界的距离
	 */
	var labelDistance: Int
		get() = labelViewHelper.getLabelDistance()
		set(value) {
			labelViewHelper.setLabelDistance(this, value)
		}

	//是否显示角标
	var labelVisual
		get(): Boolean = labelViewHelper.isLabelVisual()
		set(value) {
			labelViewHelper.setLabelVisual(this, value)
		}

	var labelOrientation
		get(): Int = labelViewHelper.getLabelOrientation()
		set(value) {
			labelViewHelper.setLabelOrientation(this, value)
		}

	//字体颜色
	var labelTextColor
		get(): Int = labelViewHelper.getLabelTextColor()
		set(value) {
			labelViewHelper.setLabelTextColor(this, value)
		}

	//背景颜色
	var labelBackgroundColor
		get(): Int = labelViewHelper.getLabelBackgroundColor()
		set(value) {
			labelViewHelper.setLabelBackgroundColor(this, value)
		}

	//字符串内容
	var labelText
		get(): String = labelViewHelper.getLabelText()
		set(value) {
			labelViewHelper.setLabelText(this, value)
		}

	var labelTextSize
		get(): Int = labelViewHelper.getLabelTextSize()
		set(value) {
			labelViewHelper.setLabelTextSize(this, value)
		}
}
