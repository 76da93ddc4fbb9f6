/*
 * Wraps the coroutine scopes and dispatchers behind small functions. Callers launch work on a
 * process-wide background scope or on the main scope. The background scope uses a SupervisorJob,
 * so a failing child does not cancel the others.
 */
package com.alrelix.rely

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Runs on the Default dispatcher unless a launch passes another context.
 */
private val app by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
private val main by lazy { MainScope() }

fun appScope(): CoroutineScope = app
fun mainScope(): CoroutineScope = main
fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Default
fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main
fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO

/**
 * The context is merged into the app scope's, so launchOnMain still runs under the SupervisorJob,
 * only on the main thread.
 */
fun launchCoroutine(context: CoroutineContext = defaultDispatcher(), block: suspend CoroutineScope.() -> Unit): Job =
    appScope().launch(context, block = block)

fun launchCoroutine(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job = launchCoroutine(mainDispatcher(), block)

fun <T> asyncOn(context: CoroutineContext = defaultDispatcher(), block: suspend CoroutineScope.() -> T): Deferred<T> =
    appScope().async(context, block = block)

fun <T> asyncOn(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Deferred<T> = scope.async(block = block)

/**
 * Suspends the caller until block finishes on the given context, then returns its result.
 */
suspend fun <T> runOn(context: CoroutineContext = defaultDispatcher(), block: suspend CoroutineScope.() -> T): T =
    withContext(context, block)
