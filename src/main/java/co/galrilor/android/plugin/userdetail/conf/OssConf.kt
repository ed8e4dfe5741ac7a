/*
 * Reads theme settings stored in Preference under "oss-images-" keys and applies them to views as
 * background selectors, strokes, fills and text colours. getOssConfValue builds the key, and
 * getDefColInt turns the "defColor" value into a colour int. Every styling extension calls
 * getDefColInt again, so a changed preference shows up the next time a view is styled. The View
 * extensions that return a view return the receiver for chaining. A stored value that is not valid
 * hex makes Color.parseColor throw.
 */
package co.galrilor.android.plugin.userdetail.conf

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import co.galrilor.android.commonlib.utils.Preference
import co.galrilor.tools.SelectorFactory

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

/**
 * Prefixes the key, so "defColor" is looked up as "oss-images-defColor"; with no arguments it
 * reads "oss-images-cp" and falls back to an empty string.
 */
fun getOssConfValue(key:String="cp",defVal:String=""): String {
    return Preference.spGetString("oss-images-"+key,defVal)
}


/**
 * Builds a pressed/default shape selector: the default fill comes from getDefColInt and the
 * pressed fill from pressCol, given as hex without "#". radius and sWidth are dp values converted
 * with Anko's dip.
 */
fun View.setDefaultColorSelector(pressCol:String="fd7c34",radius:Int=3
                                 ,sWidth:Float=1f,dSCol:String="",pSCol:String=""):View {
    val pressedColor :Int= Color.parseColor("#"+pressCol)
    val defaultColor :Int= getDefColInt()
    // Empty stroke colours fall back to the matching fill colour
    val strokeColor:Int=if (dSCol.isEmpty())defaultColor else Color.parseColor("#"+dSCol)
    val pressedStrokeColor:Int=if (pSCol.isEmpty())pressedColor else Color.parseColor("#"+pSCol)
    this.backgroundDrawable =SelectorFactory.newShapeSelector()
        .setDefaultStrokeColor(strokeColor)
        .setDefaultBgColor(defaultColor)
        .setCornerRadius(context.dip(radius))
        .setStrokeWidth(context.dip(sWidth))
        .setPressedStrokeColor(pressedStrokeColor)
        .setPressedBgColor(pressedColor).create()
    return this
}

/**
 * A supplied GradientDrawable is restyled and installed. Otherwise the current background is
 * mutated before it is changed, so a drawable state shared with other views is not altered. Any
 * other drawable type leaves the view as it was.
 */
fun View.setDefaultSelectorStrokeColor(drawable: Drawable?=null,defaultColor: Int?=null,sWidth:Float=1f):View{

    if (drawable is GradientDrawable){
        drawable.setStroke(context.dip(sWidth), getDefColInt())
        if (defaultColor!=null){
            drawable.setColor(defaultColor)
        }
        backgroundDrawable =drawable
    }else{
        if (background is GradientDrawable){
            (background.mutate() as GradientDrawable).apply {
                    setStroke(context.dip(sWidth),getDefColInt())
                if (defaultColor!=null){
                    setColor(defaultColor)
                }
            }
        }
    }
    return this
}
/**
 * The fill always comes from getDefColInt. As with the stroke variant, the existing background is
 * mutated when no GradientDrawable is passed in.
 */
fun View.setDefaultSelectorBgColor(drawable: Drawable?=null,defaultColor: String="fd7c34"):View{
    if (drawable is GradientDrawable){
        drawable.setColor(getDefColInt())
        backgroundDrawable =drawable
    }else{
        if (background is GradientDrawable){
            (background.mutate() as GradientDrawable).apply {
                setColor(getDefColInt())
            }
        }
    }
    return this
}


fun View.setDefLoginBtnSelector(){
    // The pressed colour comes from the "defPColor" setting, with "c96000" as the fallback; the
    // default fill still comes from "defColor".
    setDefaultColorSelector(getOssConfValue("defPColor","c96000"))
}

/**
 * Gives a white button outlined in the theme colour, with 3dp corners and a 1dp stroke. No pressed
 * colours are set.
 */
fun View.writeDefBtnSelector(){
    val defaultColor :Int= getDefColInt()
    this.backgroundDrawable=SelectorFactory.newShapeSelector()
        .setDefaultStrokeColor(defaultColor)
        .setDefaultBgColor(Color.WHITE)
        .setCornerRadius(context.dip(3))
        .setStrokeWidth(context.dip(1))
        .create()

}

fun TextView.setTvDefaultColor():View{
    this.textColor = getDefColInt()
    return this
}
fun View.setViewDefaultColor():View{
    this.backgroundColor = getDefColInt()
    return this
}
/**
 * The stored value must leave out "#"; for example "1a2b3c" becomes "#1a2b3c", and with nothing
 * stored the colour is "#fd7c34".
 */
fun getDefColInt() = Color.parseColor(
    "#" +
            getOssConfValue(
                "defColor",
                "fd7c34"
            )
)
