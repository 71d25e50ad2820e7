/*
 * Shows the user's saved wallpapers as a three-column grid. A tap opens a preview, and a long
 * press asks whether to delete the wallpaper. loadData fetches the works of WALLPAPER_CREATOR_TYPE
 * from userDBHelper and passes them to addInflateData. receiveEvent reloads the list only on a
 * wallpaper-create event, and a confirmed delete calls loadData itself. When the list is empty, a
 * prompt and a button lead to the wallpaper maker, and the floating button does the same.
 */
package red.maw.qq.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import red.maw.qq.R
import red.maw.qq.adapter.ItemViewDelegate
import red.maw.qq.adapter.ViewHolder
import red.maw.qq.app.ListFragment
import red.maw.qq.consts.userDBHelper
import red.maw.qq.db.WALLPAPER_CREATOR_TYPE
import red.maw.qq.db.beans.MyMakerWorkBean
import red.maw.qq.events.EventData
import red.maw.qq.events.EventInterface
import red.maw.qq.events.EventType
import red.maw.qq.module.WallpaperMakerNActivity
import red.maw.qq.module.WallpaperPreviewActivity

class WallpaperListFragment : ListFragment<MyMakerWorkBean>(), EventInterface {

    override fun initViews() {
        super.initViews()
        // Text of the empty-state prompt and its button label.
        setEmptyText("您还没有制作壁纸，点击'创作'按钮去制作")
        setEmptyBtn("创作")
        setEmptyBtnClick(View.OnClickListener {
            activity?. also { activity -> WallpaperMakerNActivity.toWallpaperMakerNActivity(activity) }
        })
        // The floating button opens the same maker screen as the empty-state button.
        fabBtn?. setOnClickListener { activity?. also { activity -> WallpaperMakerNActivity.toWallpaperMakerNActivity(activity) } }
    }

    override fun getItemViewDelegates(): ArrayList<ItemViewDelegate<MyMakerWorkBean>> {
        return arrayListOf(object : ItemViewDelegate<MyMakerWorkBean> {
            override fun getItemViewLayoutId(): Int {
                return R.layout.item_wallpaper_rv
            }

            override fun isForViewType(item: MyMakerWorkBean?, position: Int): Boolean {
                return true
            }

            override fun convert(holder: ViewHolder?, item: MyMakerWorkBean?, position: Int) {
                item?. also { my ->
                    (holder?.getView(R.id.wallpaperIv) as ImageView?)?. also { iv ->
                        activity?. also { act ->
                            Glide.with(act).load(my.imgPath).into(iv)
                            // The thumbnail loads from imgPath, but the preview is opened with
                            // path.
                            iv.setOnClickListener {
                                WallpaperPreviewActivity.toWallpaperPreviewActivity(act, my.path)
                            }
                        }
                        // Returning true consumes the long press, so it does not also count as a
                        // tap.
                        iv.setOnLongClickListener {
                            showDeleteWallpaperDialog(position, my.path)
                            true
                        }
                    }
                }
            }

        })
    }

    override fun loadData() {
        addInflateData(userDBHelper.getMyMakerWorkByType(WALLPAPER_CREATOR_TYPE))
    }

    override fun receiveEvent(eventData: EventData) {
        // Deletions are not handled here, because the confirm handler in showDeleteWallpaperDialog
        // already reloads the list.
        if (eventData.type == EventType.EVENT_WALLPAPER_CREATE) {
            loadData()
        }
    }

    /**
     * position is the adapter position captured when the row was bound.
     */
    private fun showDeleteWallpaperDialog(position: Int, path: String) {
        // With no context, no dialog is shown.
        context?.also { contxt ->
            val dialog = AlertDialog.Builder(contxt).create()
            // The view is inflated without a parent and then set as the dialog's content.
            val view = LayoutInflater.from(contxt).inflate(R.layout.dialog_tip, null)
            // Cancel only closes the dialog and leaves the stored work as it is.
            view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                dialog.dismiss()
            }
            view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
                // The dialog closes first. The stored work is then deleted by path, and the list is
                // read again without it.
                dialog.dismiss()
                // deleteMyWorkByPath takes a list, so the single path is wrapped in one.
                userDBHelper.deleteMyWorkByPath(arrayListOf(path))
                loadData()
            }
            dialog.setView(view)
            dialog.show()
        }
    }

    companion object {
        fun newInstance(): WallpaperListFragment {
            return WallpaperListFragment()
        }
    }

    override fun getGridLayoutSpanCount(): Int {
        // The grid has three columns.
        return 3
    }
}
