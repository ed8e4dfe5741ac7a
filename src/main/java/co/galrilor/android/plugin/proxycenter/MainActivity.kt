/*
 * Launcher screen with a single button that opens ProxyCenterActivity. The layout comes from
 * bindLayout, and initView attaches the click listener.
 */
package co.galrilor.android.plugin.proxycenter

import android.content.Intent
import android.view.View
import android.widget.Button

import co.galrilor.android.plugin.proxycenter.activity.pulgin.ProxyCenterActivity
import co.galrilor.ui.tocleanmvp.base.BaseActivity

class MainActivity : BaseActivity(),View.OnClickListener {



    public override fun bindLayout(): Int {
        return R.layout.activity_main
    }


    public override fun initView(view: View?) {

        this.findViewById<Button>(R.id.click_proxy).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The clicked view is matched by looking the button up again, so only that button starts
        // the proxy center.
        if (v == this.findViewById<Button>(R.id.click_proxy)) {

            val intent = Intent(this@MainActivity, ProxyCenterActivity::class.java)
            startActivity(intent)


        }
    }

}
