/*
 * Defines a serializable drawing step that can be applied to a Path or written to a Writer.
 */
package zone.luo.draw.actions

import android.graphics.Path

import java.io.IOException
import java.io.Serializable
import java.io.Writer

interface Action : Serializable {

    fun perform(path: Path)

    @Throws(IOException::class)
    fun perform(writer: Writer)
}
