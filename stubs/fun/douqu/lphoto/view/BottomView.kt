/* Stand-in for the lphoto library's BottomView (not served): the app's own views.BottomView. */
package `fun`.douqu.lphoto.view

typealias BottomView = red.maw.qq.views.BottomView
