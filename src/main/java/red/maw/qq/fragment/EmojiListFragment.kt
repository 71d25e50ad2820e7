/*
 * Declares EmojiListFragment as a class with no body.
 */
package red.maw.qq.fragment

class EmojiListFragment
