/*
 * Builds step chains: chain starts a Knot, then appends steps, and end closes them into a Chain.
 */
package com.alrelix.rely.chain

/**
 * 创建一个链
 */
fun <E> chain(block: suspend Box.() -> E): Knot<Unit, E> {
    return Knot({}, { block() })
}

/**
 * 结束链
 */
infix fun <S> Knot<*, S>.end(course: suspend Box.(S) -> Unit): Chain<Unit> {
    val knot = then(course)
    return Chain(knot)
}

fun <S, E> Knot<*, S>.then(
    course: suspend Box.(S) -> E
): Knot<S, E> {
    val knot = Knot(this, course)
    // Shares the previous knot's Box so that all linked steps read and write the same data.
    knot.box = this.box
    return knot
}
