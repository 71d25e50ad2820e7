/*
 * Turns an element category number into a set of pages, one StickerElementSelectView for each
 * bundled JSON asset under stickers/. Each page has an indicator label in the same position.
 * Category 1 yields the 21 body pages. Any other value yields the 3 face pages. In each branch the
 * page count equals the label count.
 */
package red.maw.qq.views.stickermaker

import android.content.Context
import android.util.Log
import android.view.View
import red.maw.qq.R
import red.maw.qq.views.StickerSelectListTabView

/**
 * 创作元素 下单个列表
 */
class StickerElementSelectTabView(var elementType: Int, whenItemClick: ((type: String, isLine: Boolean, path: String) -> Unit)?, context: Context) : StickerSelectListTabView(context, type = elementType, whenItemClick = whenItemClick) {

    override val selectViews: ArrayList<View>
        get() {
            val list = ArrayList<View>()
            Log.e("--------->", "type------->$type")
            // type is the elementType passed to the parent constructor. For example,
            // StickerElementView passes 1 for body pages and 2 for faces; 2 lands in the else
            // branch.
            if (type == 1) {
                arrayListOf("body1.json", "body2.json", "body3.json", "body4.json", "body5.json", "body6.json","body7.json", "body8.json", "body9.json", "body10.json", "body11.json", "body12.json","body13.json", "body14.json", "body15.json", "body16.json", "body17.json", "body18.json","body19.json", "body20.json", "body21.json").forEach {
                    list.add(StickerElementSelectView("stickers/$it", whenItemClick, context))
                }
            } else {
                arrayListOf("face1.json", "face2.json", "face3.json").forEach {
                    list.add(StickerElementSelectView("stickers/$it", whenItemClick, context))
                }
            }
            return list
        }
    override val indicators: ArrayList<String>
        get() = if (type == 1) arrayListOf("阿狮马", "嗷大喵", "包被子", "刀剑枪药", "动漫", "恶搞兔", "给跪","坏坏", "嚯哈", "哭泣", "你懂得", "跪地小人","趴着", "双人互动", "睡觉", "兔子", "汪蛋", "猥琐萌","熊猫人", "圆脸","杂项") else arrayListOf("真人脸", "卡通脸","进攻的兵长")
    override val layoutId: Int
        get() = R.layout.view_sticker_maker_element_select_tab
}
