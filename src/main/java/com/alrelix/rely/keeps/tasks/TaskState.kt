/*
 * Lifecycle states of a task, from waiting through its outcome.
 */
package com.alrelix.rely.keeps.tasks

enum class TaskState { WAITING, EXECUTING, DONE, FAILED, TIMEOUT }
