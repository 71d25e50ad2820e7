/*
 * Declares MyStickersView as a class with no members, constructor or superclass.
 */
package red.maw.qq.views.wallpaper.emoji

class MyStickersView
