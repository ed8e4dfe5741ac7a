/*
 * Shows one bet record in detail, read as JSON from the intent extra "bettinginfoserializable".
 * initData parses it once into a BettingAllListData and then fills the layout's synthetic views
 * from top to bottom: header icon, name and period, the draw result, the status texts, the order
 * fields and the settlement time. gameid chooses one of four ways to draw the result. Three of
 * them go through helpers that split kj_balls on single spaces and put other widgets in place of
 * the plain text view. setStatusText and doubleToString turn status and win into the two status
 * labels, and setXypkImage turns each card token into a card image.
 */
package co.galrilor.android.plugin.proxycenter.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.proxycenter.R
import co.galrilor.android.plugin.proxycenter.model.BettingAllListData
import co.galrilor.ui.tocleanmvp.base.BaseActivity

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_betting_all_details.*

import org.jetbrains.anko.backgroundDrawable

import java.text.DecimalFormat

class BettingAllTetailsActivity : BaseActivity() {
    private var uploadUrl = "http://upload.example/app"

    override fun initView(view: View?) {

    }

    override fun bindLayout(): Int = R.layout.activity_betting_all_details

    override fun initData() {
        // The anonymous TypeToken subclass gives Gson the full type to build, and the parsed
        // object is the only data source for every view filled below.
        val betting = Gson().fromJson<BettingAllListData>(
            intent.getStringExtra("bettinginfoserializable"), object : TypeToken<BettingAllListData>() {

            }.type
        )
        // Pressing the left image of the title bar closes the screen.
        all_dwtails_title.setOnLeftImageClick {
            finish()
        }
        // All view filling sits behind this check, so when the layout has no cp_name view none of
        // the fields are set.
        if (cp_name != null) {
            // The icon is loaded only for a non-empty URL; otherwise cp_icon keeps whatever image
            // the layout gives it.
            if (betting.icon.isNotEmpty()) {
                Glide.with(this).load(betting.icon).into(cp_icon)
            }
            cp_name.text = betting?.game_name
            // The period number is inserted into a formatted string resource.
            cp_date.text = getString(R.string.string_betting_tetails_qishu, betting?.qishu)


            // gameid picks how kj_balls is shown: "54" as three card images, "51" as three labels,
            // "37" and "17" as an addition, and any other id as the raw text.
            when (betting.gameid) {
                "54" ->
                    setXypkUI(betting?.kj_balls)
                "51" ->
                    setTiziUI(betting?.kj_balls)
                "37", "17" -> {
                    // shown as "a + b + c = sum"
                    if (betting.kj_balls.isNullOrBlank()) {
                        cp_win_code.text = ""
                    } else {
                        // This needs at least four space-separated tokens, so "3 5 6 14" becomes
                        // "3 + 5 + 6 = 14"; with fewer tokens, indexing throws
                        // IndexOutOfBoundsException.
                        val wincode = betting.kj_balls.split(" ")
                        cp_win_code.text = "${wincode[0]} + ${wincode[1]} + ${wincode[2]} = ${wincode[3]}"
                    }
                }
                else -> cp_win_code.text = betting?.kj_balls
            }

            // This fills both status labels from status and win; see setStatusText for how each
            // status value is handled.
            setStatusText(cp_status, cp_touzhu_status, betting.status, betting.win)
            cp_dingdanhao.text = betting?.zhudan
            cp_touzhu_price.text = betting?.price
            cp_touzhu_count.text = betting?.zhushu
            cp_touzhu_fandian.text = betting?.fandian
            cp_touzhu_peilv.text = betting?.peilv
            cp_touzhu_date.text = betting?.tz_time
            cp_touzhu_cp_name.text = betting?.wanfa

            cp_winner.text = betting?.xiangqing
            // While status is 0 or 1, which setStatusText labels as not yet drawn, the settlement
            // time is shown as "--".
            if (betting.status == 0 || betting.status == 1) {
                cp_win_date.text = "--"
            } else {
                cp_win_date.text = betting?.js_time
            }
        }
    }

    /**
     * A blank result only clears the text. Otherwise the text view is hidden, the item_xypk block
     * is shown, and each of the first three tokens becomes a card image, so at least three tokens
     * are needed.
     */
    private fun setXypkUI(kj_balls: String?) {
        if (kj_balls.isNullOrBlank()) {
            cp_win_code.text = ""
        } else {
            cp_win_code.visibility = View.GONE
            item_xypk.visibility = View.VISIBLE
            val mImgXypk1 = findViewById<ImageView>(R.id.mImgXypk1)
            val mImgXypk2 = findViewById<ImageView>(R.id.mImgXypk2)
            val mImgXypk3 = findViewById<ImageView>(R.id.mImgXypk3)
            val wincode = kj_balls!!.split(" ")
            setXypkImage(mImgXypk1, wincode[0])
            setXypkImage(mImgXypk2, wincode[1])
            setXypkImage(mImgXypk3, wincode[2])
        }
    }

    /**
     * Each of the first three tokens picks one of two labels: "0" picks the first and any other
     * value the second, so "0 1 0" gives 左, 4 and 单. A blank result only clears the text and
     * leaves the three labels as the layout has them.
     */
    private fun setTiziUI(kj_balls: String?) {
        if (kj_balls.isNullOrBlank()) {
            cp_win_code.text = ""
        } else {
            cp_win_code.visibility = View.GONE
            tizi_1.visibility = View.VISIBLE
            tizi_2.visibility = View.VISIBLE
            tizi_3.visibility = View.VISIBLE
            val wincode = kj_balls!!.split(" ")
            tizi_1.text = if (wincode[0] == "0") "左" else "右"
            tizi_2.text = if (wincode[1] == "0") "3" else "4"
            tizi_3.text = if (wincode[2] == "0") "单" else "双"
            // The third label's background follows its own text, so 单 gets shape_tizi_single and 双
            // gets shape_tizi_double.
            if (tizi_3.text == "单") {
                tizi_3.backgroundDrawable = resources.getDrawable(R.drawable.shape_tizi_single)
            } else {
                tizi_3.backgroundDrawable = resources.getDrawable(R.drawable.shape_tizi_double)
            }
        }

    }


    private fun setStatusText(cp_status: TextView, cp_touzhu_status: TextView, status: Int, win: String) {
        if (status == 0 || 1 == status) {
            cp_status.text = getString(R.string.string_to_be_open)
            cp_touzhu_status.text = getString(R.string.string_to_be_open)
        }
        if (2 == status || 3 == status) {
            // For example, win "12.5" is above zero, so the first label gets the amount text built
            // from "12.50".
            if (win.toDouble() > 0) {
                cp_status.text = getString(R.string.string_to_be_win, doubleToString(win.toDouble()))
                cp_touzhu_status.text = getString(R.string.string_winning)
            } else {
                cp_status.text = getString(R.string.string_not_winning)
                cp_touzhu_status.text = getString(R.string.string_not_winning)
            }
        }
        if (4 == status) {
            cp_status.text = getString(R.string.string_has_withdrawn)
            cp_touzhu_status.text = getString(R.string.string_has_withdrawn)
        }
    }

    /**
     * The result has at least one integer digit and exactly two decimals, using the default
     * locale's symbols; 3.0 becomes "3.00" and 0.456 becomes "0.46".
     */
    fun doubleToString(num: Double): String {
        val df = DecimalFormat("0.00")
        return df.format(num)
    }

    // ball encodes the card: rank = ball / 4 + 1, suit = ball % 4
    fun setXypkImage(iv: ImageView, ball: String) {
        // An empty token leaves the image untouched; a non-numeric one makes parseInt throw
        // NumberFormatException.
        if (ball.isNotEmpty()) {
            // Worked example: ball "13" gives size 13 / 4 + 1 = 4 and color 13 % 4 = 1, so pk_4_3
            // is shown. Tokens 0 to 51 cover sizes 1 to 13, while 52 or more gives a size with no
            // branch, so the image stays as it was.
            val size: Int = Integer.parseInt(ball) / 4 + 1
            val color: Int = Integer.parseInt(ball) % 4
            when (size) {
                1 -> {
                    // The image suffix runs opposite to color: color 0 takes suffix 4 and color 3
                    // takes suffix 1, the same in every size branch.
                    when (color) {
                        0 -> iv.setImageResource(R.mipmap.pk_a_4)
                        1 -> iv.setImageResource(R.mipmap.pk_a_3)
                        2 -> iv.setImageResource(R.mipmap.pk_a_2)
                        3 -> iv.setImageResource(R.mipmap.pk_a_1)
                    }
                }
                2 -> {
                    when (color) {
                        0 -> iv.setImageResource(R.mipmap.pk_2_4)
                        1 -> iv.setImageResource(R.mipmap.pk_2_3)
                        2 -> iv.setImageResource(R.mipmap.pk_2_2)
                        3 -> iv.setImageResource(R.mipmap.pk_2_1)
                    }
                }
                3 -> {
                    when (color) {
                        0 -> iv.setImageResource(R.mipmap.pk_3_4)
                        1 -> iv.setImageResource(R.mipmap.pk_3_3)
                        2 -> iv.setImageResource(R.mipmap.pk_3_2)
                        3 -> iv.setImageResource(R.mipmap.pk_3_1)
                    }
                }
                4 -> {
                    when (color) {
                        0 -> iv.setImageResource(R.mipmap.pk_4_4)
                        1 -> iv.setImageResource(R.mipmap.pk_4_3)
                        2 -> iv.setImageResource(R.mipmap.pk_4_2)
                        3 -> iv.setImageResource(R.mipmap.pk_4_1)
                    }
                }
                5 -> {
                    when (color) {
                        0 -> iv.setImageResource(R.mipmap.pk_5_4)
                        1 -> iv.setImageResource(R.mipmap.pk_5_3)
                        2 -> iv.setImageResource(R.mipmap.pk_5_2)
                        3 -> iv.setImageResource(R.mipmap.pk_5_1)
                    }
                }
                6 -> {
                    when (color) {
                        0 -> iv.setImageResource(R.mipmap.pk_6_4)
                        1 -> iv.setImageResource(R.mipmap.pk_6_3)
                        2 -> iv.setImageResource(R.mipmap.pk_6_2)
                        3 -> iv.setImageResource(R.mipmap.pk_6_1)
                    }
                }
                7 -> {
                    when (color) {
                        0 -> iv.setImageResource(R.mipmap.pk_7_4)
                        1 -> iv.setImageResource(R.mipmap.pk_7_3)
                        2 -> iv.setImageResource(R.mipmap.pk_7_2)
                        3 -> iv.setImageResource(R.mipmap.pk_7_1)
                    }
                }
                8 -> {
                    when (color) {
                        0 -> iv.setImageResource(R.mipmap.pk_8_4)
                        1 -> iv.setImageResource(R.mipmap.pk_8_3)
                        2 -> iv.setImageResource(R.mipmap.pk_8_2)
                        3 -> iv.setImageResource(R.mipmap.pk_8_1)
                    }
                }
                9 -> {
                    when (color) {
                        0 -> iv.setImageResource(R.mipmap.pk_9_4)
                        1 -> iv.setImageResource(R.mipmap.pk_9_3)
                        2 -> iv.setImageResource(R.mipmap.pk_9_2)
                        3 -> iv.setImageResource(R.mipmap.pk_9_1)
                    }
                }
                10 -> {
                    when (color) {
                        0 -> iv.setImageResource(R.mipmap.pk_10_4)
                        1 -> iv.setImageResource(R.mipmap.pk_10_3)
                        2 -> iv.setImageResource(R.mipmap.pk_10_2)
                        3 -> iv.setImageResource(R.mipmap.pk_10_1)
                    }
                }
                11 -> {
                    when (color) {
                        0 -> iv.setImageResource(R.mipmap.pk_11_4)
                        1 -> iv.setImageResource(R.mipmap.pk_11_3)
                        2 -> iv.setImageResource(R.mipmap.pk_11_2)
                        3 -> iv.setImageResource(R.mipmap.pk_11_1)
                    }
                }
                12 -> {
                    when (color) {
                        0 -> iv.setImageResource(R.mipmap.pk_12_4)
                        1 -> iv.setImageResource(R.mipmap.pk_12_3)
                        2 -> iv.setImageResource(R.mipmap.pk_12_2)
                        3 -> iv.setImageResource(R.mipmap.pk_12_1)
                    }
                }
                13 -> {
                    when (color) {
                        0 -> iv.setImageResource(R.mipmap.pk_13_4)
                        1 -> iv.setImageResource(R.mipmap.pk_13_3)
                        2 -> iv.setImageResource(R.mipmap.pk_13_2)
                        3 -> iv.setImageResource(R.mipmap.pk_13_1)
                    }
                }
            }
        }

    }
}
