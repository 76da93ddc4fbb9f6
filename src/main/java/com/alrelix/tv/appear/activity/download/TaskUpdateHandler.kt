/*
 * Handles each batch of running task resources, but does nothing unless the activity's isEditing
 * is true. It passes the batch to every registered download observer. It then rebuilds the
 * activity's progress totals from all programs' resources, keeping a stopped count and a cover in
 * its own fields.
 */
package com.alrelix.tv.appear.activity.download

import com.alrelix.tv.model.DResource
import app.util.Log2

internal class TaskUpdateHandler(private val activity: DownloadActivity) : (ArrayList<DResource>) -> Unit {
  private var stoping = 0
  private var stopingCover = ""

  override fun invoke(taskHashs: ArrayList<DResource>) {
    if (!activity.isEditing) {
      return
    }
    Log2.log("taskHashs", "timer")
    stopingCover = ""
    activity.downloadObservable.values.forEach {
      it.notifyDResource(taskHashs)
    }
    // Counters restart from zero on every call, so the totals reflect only this batch.
    stoping = 0
    activity.totalProgress = 0
    activity.selectedProgress = 0
    taskHashs.forEach { task ->
      if (task.progress < task.total) {
        task.progress
        task.total
      }
    }
    // Sum up progress of unfinished resources; those without a running task count as stopped
    activity.allPrograms.forEachIndexed { _, program ->
      program.resources.forEach { resource ->
        if (resource.total > resource.progress) {
          val targetTask = taskHashs.firstOrNull { it.only == resource.only }
          if (targetTask == null) {
            stoping += 1
            // The cover comes from the first program holding any unfinished resource, whether that
            // resource is stopped or running.
            if (stopingCover.isEmpty()) {
              stopingCover = program.horizontalCover
            }
          } else {
            if (stopingCover.isEmpty()) {
              stopingCover = program.horizontalCover
            }
          }
          activity.selectedProgress += resource.progress
          activity.totalProgress += resource.total
        }
      }
    }
  }
}
