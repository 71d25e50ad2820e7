/*
 * Abstract list fragment for element type T that adds nothing to ListFragment.
 */
package red.maw.qq.app

abstract class AdFragment<T> : ListFragment<T>(){
}
