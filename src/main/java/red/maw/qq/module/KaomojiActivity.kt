/*
 * Lets the user pick a kaomoji from categorized lists and hands it back to the screen that
 * launched it. Categories come from the end drawer's menu: menuIds and kaomojisArray are parallel,
 * so a menu id's index picks the string array resource to load. setKaomoji refills kaomojiList in
 * place and refreshes the adapter, title and checked item. Tapping a row returns the string with
 * RESULT_OK under the extra KAOMOJI and closes. initNavigationView runs before initRecycleView, so
 * the first category loads while mAdapter is still null.
 */
package red.maw.qq.module

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.RecyclerAdapter
import red.maw.qq.adapter.ViewHolder
import red.maw.qq.app.AdActivity
import red.maw.qq.consts.global
import red.maw.qq.ext.kaomojisArray
import red.maw.qq.ext.menuIds
import red.maw.qq.ext.resetLayout

class KaomojiActivity : AdActivity() {

    companion object {
        fun toKaomojiActivity(context : Activity, requestCode: Int) {
            context.startActivityForResult(Intent(context, KaomojiActivity::class.java), requestCode)
        }
    }

    /**
     * Created lazily in initRecycleView; until then the safe call in setKaomoji skips the refresh.
     */
    private var mAdapter: RecyclerAdapter<String>? = null
    private val kaomojiList: ArrayList<String> = arrayListOf()
    /**
     * Id of the category on screen; -1 means none yet, so the first setKaomoji call always loads.
     */
    private var currentMenuId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kaomoji)
        findViewById<RelativeLayout>(R.id.relativeLayoutAdContent)?.run {
            // The container view is handed to the banner ad setup inherited from AdActivity.
            initBannerAdManager(this)
        }

        // 设置临时占位状态栏
        findViewById<View>(R.id.view_temp_status_bar)?.run {
            this.resetLayout(null, global.statusBarHeight)
        }

        supportActionBar?.hide()
        findViewById<Toolbar>(R.id.toolbar)?.run {
            setNavigationOnClickListener {
                finish()
            }
            // setKaomoji, run just after, replaces this with the chosen category's menu title.
            this.title = "颜文字"

            setOnMenuItemClickListener {
                when(it.itemId) {
                    R.id.moreAction -> {
                        this@KaomojiActivity.findViewById<DrawerLayout>(R.id.drawer_layout)?.openDrawer(Gravity.END)
                        true
                    }
                    else -> false
                }
            }
        }

        initNavigationView()
        initRecycleView()
    }

    private fun initNavigationView() {
        findViewById<NavigationView>(R.id.nav_view)?.run {
            setNavigationItemSelectedListener {
                // The selected id must appear in menuIds; an id missing from it gives index -1 and
                // the array lookup throws.
                setKaomoji(it.itemId, kaomojisArray[menuIds.indexOf(it.itemId)])
                this@KaomojiActivity.findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawer(Gravity.END)
                // Returning false keeps NavigationView from marking the item itself; setKaomoji
                // sets the checked states instead.
                false
            }
            itemTextColor = this@KaomojiActivity.resources.getColorStateList(R.color.bg_nav_menu)
        }
        // Loads the first category at startup.
        setKaomoji(menuIds[0], kaomojisArray[0])
    }

    private fun setKaomoji(menuId: Int, arrayId: Int) {
        // Reselecting the category already shown leaves the list and title untouched.
        if (currentMenuId != menuId) {
            currentMenuId = menuId
            kaomojiList.clear()
            kaomojiList.addAll(resources.getStringArray(arrayId))
            mAdapter?.notifyDataSetChanged()
            val navView = findViewById<NavigationView>(R.id.nav_view)
            val item = navView?.menu?.findItem(menuId)
            findViewById<Toolbar>(R.id.toolbar)?.run {
                this.title = item?.title
            }
            // Checks only the chosen category's item and unchecks the rest; ids absent from the
            // menu are skipped.
            menuIds.forEach {
                val item = navView?.menu?.findItem(it) ?: return@forEach
                item.isChecked = (it == menuId)
            }
        }
    }

    private fun initRecycleView() {
        if (mAdapter == null) {
            mAdapter = RecyclerAdapter(this)
        }

        mAdapter?.run {
            addItemViewDelegate(object : ItemViewDelegate<String> {
                override fun getItemViewLayoutId(): Int {
                    return R.layout.item_kaomoji
                }

                // One view type serves every row.
                override fun isForViewType(item: String?, position: Int): Boolean {
                    return true
                }

                override fun convert(holder: ViewHolder?, item: String?, position: Int) {
                    // A null item would show as the text "null", since toString on null returns
                    // that.
                    holder?.withView<View>(R.id.kaomojiTv)?.setText(item.toString())
                    holder?.getView<View>(R.id.itemView)?.run {
                        this.setOnClickListener {
                            runOnUiThread {
                                val intent = Intent().apply {
                                    putExtra("KAOMOJI", item.toString())
                                }
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        }

                    }
                }

            })
        }

        findViewById<RecyclerView>(R.id.komojiRecyclerView)?.run {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@KaomojiActivity)
            addItemDecoration(DividerItemDecoration(this@KaomojiActivity, DividerItemDecoration.VERTICAL))
        }

        // kaomojiList is already filled by the first setKaomoji call.
        mAdapter?.setData(kaomojiList)

        // Simulates a tap on this view if the layout has it; what follows depends on its click
        // handler.
        findViewById<View>(R.id.menu_sub_cat_1)?.run {
            performClick()
        }
    }
}
