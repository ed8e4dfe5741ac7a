package co.galrilor.android.plugin.proxycenter.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import java.util.Random

/**
 * Captcha picture. Each createBitmap draws a new random code of digits and lower-case letters over
 * a few noise lines; code holds the text of the latest picture.
 */
class AuthCodeView private constructor() {

    private val random = Random()

    var code: String = ""
        private set

    fun createBitmap(): Bitmap {
        code = (1..CODE_LENGTH).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = HEIGHT * 0.6f
        paint.isFakeBoldText = true
        // Each character gets its own colour and a small vertical jitter.
        for (i in 0 until CODE_LENGTH) {
            paint.color = randomColor()
            canvas.drawText(code[i].toString(), (WIDTH / CODE_LENGTH) * (i + 0.25f),
                    HEIGHT * 0.65f + random.nextInt(HEIGHT / 5), paint)
        }
        paint.strokeWidth = 2f
        for (i in 0 until LINE_COUNT) {
            paint.color = randomColor()
            canvas.drawLine(random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(),
                    random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(), paint)
        }
        return bitmap
    }

    // Dark enough to read on the white background.
    private fun randomColor(): Int = Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160))

    companion object {
        private const val CHARS = "0123456789abcdefghijklmnopqrstuvwxyz"
        private const val CODE_LENGTH = 4
        private const val LINE_COUNT = 4
        private const val WIDTH = 200
        private const val HEIGHT = 70
        private val instance = AuthCodeView()

        @JvmStatic
        fun getInstance(): AuthCodeView = instance
    }
}
