/*
 * Tab container for the emoji categories. It builds one EmojiAllChildFragment per JSON file in
 * fileList and gives each tab a label from getIndicators.
 */
package red.maw.qq.fragment

import androidx.fragment.app.Fragment
import red.maw.qq.app.TabFragment

class EmojiAllFragment : TabFragment() {
    private val fileList= arrayListOf<String>(
        "😂Smileys&Emotion.json",
        "👌People&Body.json",
        "🏼Component.json",
        "🐵Animals&Nature.json",
        "🍓Food&Drink.json",
        "🚌Travel&Places.json",
        "⚽Activities.json",
        "⌚Objects.json",
        "🛑Symbols.json",
        "🏁Flags.json",
    )
    override fun getFragments(): ArrayList<Fragment> {
        val list=arrayListOf<Fragment>()
        fileList.forEach {
            list.add(EmojiAllChildFragment.newInstance(it))
        }
        return list
    }
    override fun getIndicators(): ArrayList<String> {
        // Labels are matched to fileList by index: 10 each, in the same order. Reordering one list
        // without the other mislabels the tabs.
        return arrayListOf<String>("😂 笑脸和情感","👌 人类和身体","🏼 肤色和发型","🐵 动物和自然","🍓 食物和饮料","🚌 旅行和地点","⚽ 活动","⌚ 物品","🛑 符号","🏁 旗帜")
    }
    companion object {
        fun newInstance() =
            EmojiAllFragment()
    }
}
