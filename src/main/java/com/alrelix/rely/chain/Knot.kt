/*
 * Chains suspend steps: each knot gets a value from a lambda or the previous knot's start, then
 * passes it to its course, with its Box as receiver.
 */
package com.alrelix.rely.chain

class Knot <S, E> {
    var originKnot: Knot<*, S>? = null
    val index: Int
    private val origin: suspend Box.() -> S
    private val course: suspend Box.(S) -> E
    var chain: Chain<*>? = null
    var box = Box()

    constructor(cause: Knot<*, S>, course: suspend Box.(S) -> E) {
        this.course = course
        this.originKnot = cause
        this.origin = { cause.start() }
        // The first knot has index 0, so a third knot has index 2.
        this.index = cause.index + 1
    }

    constructor(cause: suspend Box.() -> S, course: suspend Box.(S) -> E) {
        this.course = course
        this.origin = cause
        this.index = 0
    }

    fun destroy() {
        box.clear()
        // Recurses back through every earlier knot to the first one.
        originKnot?.destroy()
        originKnot = null
        chain = null
    }

    suspend fun start(): E {
        // Knots are counted from the end of the chain
        chain?.let { it.currentStep = it.stepCount - index - 1 }
        // A local copy keeps both calls on one Box even if the field is reassigned during
        // suspension.
        val box = box
        return box.origin().let { box.course(it) }
    }
}
