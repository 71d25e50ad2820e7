package zone.luo.draw.interface_

/** Told by MyCanvas when undo and redo have something to do, or no longer have. */
interface CanvasListener {
    /**
     * Sent with strokes.isNotEmpty() after every undo, redo, clear or finished stroke.
     */
    fun toggleUndoVisibility(visible: Boolean)

    fun toggleRedoVisibility(visible: Boolean)
}
